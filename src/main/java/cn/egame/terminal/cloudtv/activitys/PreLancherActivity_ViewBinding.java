/*
 * Binds six view fields of PreLancherActivity by id: the loading background, the guide horizontal
 * view and its container, and the loading row with its image and text. unbind clears them again.
 */
package cn.egame.terminal.cloudtv.activitys;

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
import cn.egame.terminal.cloudtv.baselibrary.view.horizontalview.HorizontalView;

public class PreLancherActivity_ViewBinding implements Unbinder {
  private PreLancherActivity activity;

  @UiThread
  public PreLancherActivity_ViewBinding(PreLancherActivity target) {
    // The one-argument form searches the window's decor view, so it works only after the content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreLancherActivity_ViewBinding(PreLancherActivity target, View source) {
    this.activity = target;

    // Each required lookup throws if the id is missing from the inflated layout or the view is not
    // of the requested class; the quoted text names the field.
    target.loading_bg = Utils.findRequiredViewAsType(source, R.id.loading_bg, "field 'loading_bg'", ImageView.class);
    target.mGuideHv = Utils.findRequiredViewAsType(source, R.id.guide_hv, "field 'mGuideHv'", HorizontalView.class);
    target.mUserGuideRl = Utils.findRequiredViewAsType(source, R.id.user_guide_rl, "field 'mUserGuideRl'", RelativeLayout.class);
    target.loadLinear = Utils.findRequiredViewAsType(source, R.id.load_linear, "field 'loadLinear'", LinearLayout.class);
    target.loadImage = Utils.findRequiredViewAsType(source, R.id.load_image, "field 'loadImage'", ImageView.class);
    target.loadText = Utils.findRequiredViewAsType(source, R.id.load_text, "field 'loadText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreLancherActivity target = activity;
    // Guards against a second unbind, which would find the reference already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // The fields are nulled so the activity no longer holds the views after unbind.
    target.loading_bg = null;
    target.mGuideHv = null;
    target.mUserGuideRl = null;
    target.loadLinear = null;
    target.loadImage = null;
    target.loadText = null;
  }
}
