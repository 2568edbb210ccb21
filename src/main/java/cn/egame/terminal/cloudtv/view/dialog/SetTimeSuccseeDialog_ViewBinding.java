/*
 * Assigns SetTimeSuccseeDialog's message view and its confirm button from the layout by id, and
 * sets both to null on unbind. The typed lookups throw at bind time if an id is missing or a view
 * has another class.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class SetTimeSuccseeDialog_ViewBinding implements Unbinder {
  private SetTimeSuccseeDialog target;

  @UiThread
  public SetTimeSuccseeDialog_ViewBinding(SetTimeSuccseeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetTimeSuccseeDialog_ViewBinding(SetTimeSuccseeDialog target, View source) {
    this.target = target;

    target.tvMiddle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvMiddle'", TextView.class);
    target.tvBtnSure = Utils.findRequiredViewAsType(source, R.id.tv_btnSure, "field 'tvBtnSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetTimeSuccseeDialog target = this.target;
    // The first unbind clears target, so a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMiddle = null;
    target.tvBtnSure = null;
  }
}
