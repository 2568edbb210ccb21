/*
 * Copies the views of one list row into the public fields of a GloablPresenter.ViewHolder and
 * later clears them. The constructor looks up each view by id and expected type through
 * Utils.findRequiredViewAsType. Unbind sets every one of those fields back to null and may run
 * only once per binding.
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

/**
 * Implements Unbinder, so the caller keeps this object and calls unbind when the row's views
 * should be released.
 */
public class GloablPresenter$ViewHolder_ViewBinding implements Unbinder {
  private GloablPresenter.ViewHolder holder;

  @UiThread
  public GloablPresenter$ViewHolder_ViewBinding(GloablPresenter.ViewHolder target, View source) {
    // The target is kept so unbind knows which holder to clear; a null value afterwards marks this
    // binding as spent.
    this.holder = target;

    // Each id here must equal the @BindView id on the same field in GloablPresenter.ViewHolder.
    // The quoted text names the field in the error raised when the row has no such view or it has
    // another type.
    target.mRlItem = Utils.findRequiredViewAsType(source, 2131362386, "field 'mRlItem'", RelativeLayout.class);
    target.mLlexlpand = Utils.findRequiredViewAsType(source, 2131362256, "field 'mLlexlpand'", LinearLayout.class);
    target.ImgItem = Utils.findRequiredViewAsType(source, 2131362103, "field 'ImgItem'", ImageView.class);
    target.mLLitemTime = Utils.findRequiredViewAsType(source, 2131362260, "field 'mLLitemTime'", LinearLayout.class);
    target.mTvItemContent = Utils.findRequiredViewAsType(source, 2131362579, "field 'mTvItemContent'", TextView.class);
    target.mTvitemTips = Utils.findRequiredViewAsType(source, 2131362590, "field 'mTvitemTips'", TextView.class);
    target.mImgCenter = Utils.findRequiredViewAsType(source, 2131362088, "field 'mImgCenter'", ImageView.class);
    target.mImgHandNumb = Utils.findRequiredViewAsType(source, 2131362093, "field 'mImgHandNumb'", ImageView.class);
    target.mLlCenter = Utils.findRequiredViewAsType(source, 2131362251, "field 'mLlCenter'", LinearLayout.class);
    target.mTvItemTitle = Utils.findRequiredViewAsType(source, 2131362591, "field 'mTvItemTitle'", TextView.class);
    target.mTvVipBg = Utils.findRequiredViewAsType(source, 2131362757, "field 'mTvVipBg'", TextView.class);
    target.mTvOpenVip = Utils.findRequiredViewAsType(source, 2131362634, "field 'mTvOpenVip'", TextView.class);
    target.mImgDown = Utils.findRequiredViewAsType(source, 2131362092, "field 'mImgDown'", ImageView.class);
    target.mTvItemDwon = Utils.findRequiredViewAsType(source, 2131362582, "field 'mTvItemDwon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GloablPresenter.ViewHolder holder = this.holder;
    // A second unbind finds the holder already null and throws, rather than silently clearing
    // nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mRlItem = null;
    holder.mLlexlpand = null;
    holder.ImgItem = null;
    holder.mLLitemTime = null;
    holder.mTvItemContent = null;
    holder.mTvitemTips = null;
    holder.mImgCenter = null;
    holder.mImgHandNumb = null;
    holder.mLlCenter = null;
    holder.mTvItemTitle = null;
    holder.mTvVipBg = null;
    holder.mTvOpenVip = null;
    holder.mImgDown = null;
    holder.mTvItemDwon = null;
  }
}
