/*
 * Binds DisplayImageActivity's pager and dot-container fields to views found by id under a root
 * view, and unbind nulls them again. The one-argument constructor uses the window's decor view as
 * that root. unbind works once; a second call throws IllegalStateException.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class DisplayImageActivity_ViewBinding implements Unbinder {
  private DisplayImageActivity target;

  @UiThread
  public DisplayImageActivity_ViewBinding(DisplayImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisplayImageActivity_ViewBinding(DisplayImageActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or of
    // the wrong type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_image_dot, "field 'llDot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.llDot = null;
  }
}
