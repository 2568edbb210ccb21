/*
 * ButterKnife view binding for AdvabcedSettingHolder: the constructor looks up three views in the
 * item layout by id and assigns them to the holder's public fields, and unbind clears them again.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class AdvabcedSettingAdapter$AdvabcedSettingHolder_ViewBinding implements Unbinder {
  private AdvabcedSettingAdapter.AdvabcedSettingHolder target;

  @UiThread
  public AdvabcedSettingAdapter$AdvabcedSettingHolder_ViewBinding(
      AdvabcedSettingAdapter.AdvabcedSettingHolder target, View source) {
    this.target = target;

    // Throws if the view id is missing or the view has the wrong type, naming the field in the
    // message.
    target.mTvItemContent = Utils.findRequiredViewAsType(source, R.id.tv_item_content, "field 'mTvItemContent'", TextView.class);
    target.mImgItem = Utils.findRequiredViewAsType(source, R.id.img_item, "field 'mImgItem'", ImageView.class);
    target.mRlItemSetting = Utils.findRequiredViewAsType(source, R.id.rl_item_setting, "field 'mRlItemSetting'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvabcedSettingAdapter.AdvabcedSettingHolder target = this.target;
    // A second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the holder is no longer reachable from this binding.
    this.target = null;

    target.mTvItemContent = null;
    target.mImgItem = null;
    target.mRlItemSetting = null;
  }
}
