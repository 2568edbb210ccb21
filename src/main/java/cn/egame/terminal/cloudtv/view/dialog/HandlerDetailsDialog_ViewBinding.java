/*
 * Assigns HandlerDetailsDialog's background image view and its two text buttons from the layout by
 * id, and sets them to null on unbind. Each lookup is typed, so a view of another class under one
 * of these ids fails at bind time rather than on first use.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class HandlerDetailsDialog_ViewBinding implements Unbinder {
  private HandlerDetailsDialog target;

  @UiThread
  public HandlerDetailsDialog_ViewBinding(HandlerDetailsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandlerDetailsDialog_ViewBinding(HandlerDetailsDialog target, View source) {
    this.target = target;

    target.mShoubingBackgroud = Utils.findRequiredViewAsType(source, R.id.shoubing_backgroud, "field 'mShoubingBackgroud'", ImageView.class);
    target.mTvKnow = Utils.findRequiredViewAsType(source, R.id.tv_know, "field 'mTvKnow'", TextView.class);
    target.mTvNoRemind = Utils.findRequiredViewAsType(source, R.id.tv_no_remind, "field 'mTvNoRemind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandlerDetailsDialog target = this.target;
    // Guards against a double unbind: the first call clears target, so a second call sees null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShoubingBackgroud = null;
    target.mTvKnow = null;
    target.mTvNoRemind = null;
  }
}
