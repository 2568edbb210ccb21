/*
 * Assigns and clears the three button fields of TimeTipsDialog. The constructors look each id up
 * under a root view and assign it, and unbind sets the fields back to null.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cloud.cybersdk.R;

public class TimeTipsDialog_ViewBinding implements Unbinder {
  private TimeTipsDialog target;

  @UiThread
  public TimeTipsDialog_ViewBinding(TimeTipsDialog target) {
    // The one-argument form searches the dialog window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeTipsDialog_ViewBinding(TimeTipsDialog target, View source) {
    this.target = target;

    // A view that is missing or of another type makes the lookup throw, naming the field in the
    // message.
    target.mBtnOrder = Utils.findRequiredViewAsType(source, R.id.btn_order, "field 'mBtnOrder'", Button.class);
    target.mBtnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue_test, "field 'mBtnContinue'", Button.class);
    target.mBtnWatchVideo = Utils.findRequiredViewAsType(source, R.id.btn_watch_ad, "field 'mBtnWatchVideo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeTipsDialog target = this.target;
    // Unbind works once; a second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOrder = null;
    target.mBtnContinue = null;
    target.mBtnWatchVideo = null;
  }
}
