/*
 * Links the guide activity's background image and horizontal page view to their views by id, and
 * clears both on unbind. A second unbind throws, because the stored activity is already null.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.baselibrary.view.horizontalview.HorizontalView;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity activity;

  @UiThread
  public UserGuideActivity_ViewBinding(UserGuideActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserGuideActivity_ViewBinding(UserGuideActivity target, View source) {
    this.activity = target;

    target.mGuideHv = Utils.findRequiredViewAsType(source, R.id.guide_hv, "field 'mGuideHv'", HorizontalView.class);
    target.mGuideImgBg = Utils.findRequiredViewAsType(source, R.id.guide_img_bg, "field 'mGuideImgBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGuideActivity target = this.activity;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    target.mGuideHv = null;
    target.mGuideImgBg = null;
  }
}
