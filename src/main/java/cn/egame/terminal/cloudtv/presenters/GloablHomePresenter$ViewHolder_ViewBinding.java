/*
 * Looks up the fourteen views of one home list row by id and stores them in the matching fields of
 * a GloablHomePresenter.ViewHolder, then clears those fields again in unbind. The constructor does
 * every lookup at once, so a row layout missing any of these ids fails when binding starts. unbind
 * may run only once per instance.
 */
package cn.egame.terminal.cloudtv.presenters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class GloablHomePresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private GloablHomePresenter.ViewHolder target;

  @UiThread
  public GloablHomePresenter$ViewHolder_ViewBinding(GloablHomePresenter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class raises an exception whose
    // message uses the quoted field description.
    target.mRlItem = Utils.findRequiredViewAsType(source, R.id.rl_global_item_root, "field 'mRlItem'", RelativeLayout.class);
    target.mLlexlpand = Utils.findRequiredViewAsType(source, R.id.ll_global_item_expand, "field 'mLlexlpand'", LinearLayout.class);
    target.ImgItem = Utils.findRequiredViewAsType(source, R.id.iv_user_item, "field 'ImgItem'", ImageView.class);
    target.mLLitemTime = Utils.findRequiredViewAsType(source, R.id.ll_global_item_time, "field 'mLLitemTime'", LinearLayout.class);
    target.mTvItemContent = Utils.findRequiredViewAsType(source, R.id.tv_global_item_num, "field 'mTvItemContent'", TextView.class);
    target.mTvitemTips = Utils.findRequiredViewAsType(source, R.id.tv_global_item_tips, "field 'mTvitemTips'", TextView.class);
    target.mImgCenter = Utils.findRequiredViewAsType(source, R.id.iv_global_item, "field 'mImgCenter'", ImageView.class);
    target.mImgHandNumb = Utils.findRequiredViewAsType(source, R.id.iv_global_item_num, "field 'mImgHandNumb'", ImageView.class);
    target.mLlCenter = Utils.findRequiredViewAsType(source, R.id.ll_global_center, "field 'mLlCenter'", LinearLayout.class);
    target.mTvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_global_focus_show, "field 'mTvItemTitle'", TextView.class);
    target.mTvVipBg = Utils.findRequiredViewAsType(source, R.id.tv_globl_item_vip, "field 'mTvVipBg'", TextView.class);
    target.mTvOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_globla_item_open, "field 'mTvOpenVip'", TextView.class);
    target.mImgDown = Utils.findRequiredViewAsType(source, R.id.iv_global_down, "field 'mImgDown'", ImageView.class);
    target.mTvItemDwon = Utils.findRequiredViewAsType(source, R.id.tv_global_item_name, "field 'mTvItemDwon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GloablHomePresenter.ViewHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object no longer references the holder even if a caller
    // keeps it.
    this.target = null;

    // Dropping the view references lets the row's views be collected while the holder object
    // itself stays alive.
    target.mRlItem = null;
    target.mLlexlpand = null;
    target.ImgItem = null;
    target.mLLitemTime = null;
    target.mTvItemContent = null;
    target.mTvitemTips = null;
    target.mImgCenter = null;
    target.mImgHandNumb = null;
    target.mLlCenter = null;
    target.mTvItemTitle = null;
    target.mTvVipBg = null;
    target.mTvOpenVip = null;
    target.mImgDown = null;
    target.mTvItemDwon = null;
  }
}
