/*
 * Wires two text views from a dialog's layout into the dialog's tvNoSure and tvSure fields, and
 * clears them again on unbind. The lookups are typed, so a missing id or a view of another class
 * throws at bind time.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class HandleDetectionDialog_ViewBinding implements Unbinder {
  private HandleDetectionDialog target;

  @UiThread
  public HandleDetectionDialog_ViewBinding(HandleDetectionDialog target) {
    // Searches the whole window's decor view, so the dialog's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandleDetectionDialog_ViewBinding(HandleDetectionDialog target, View source) {
    this.target = target;

    target.tvNoSure = Utils.findRequiredViewAsType(source, R.id.tv_no_sure, "field 'tvNoSure'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandleDetectionDialog target = this.target;
    // The first unbind clears target, so a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoSure = null;
    target.tvSure = null;
  }
}
