/*
 * A ButterKnife binding that fills EgameConfirmDialog's eight public view fields from its window
 * and clears them on unbind. The one-argument constructor uses the dialog's decor view as the
 * lookup source; the two-argument form does the lookups. Each view must exist with the expected
 * type.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class EgameConfirmDialog_ViewBinding implements Unbinder {
  private EgameConfirmDialog target;

  @UiThread
  public EgameConfirmDialog_ViewBinding(EgameConfirmDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EgameConfirmDialog_ViewBinding(EgameConfirmDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.btnOne = Utils.findRequiredViewAsType(source, R.id.btnOne, "field 'btnOne'", LinearLayout.class);
    target.btnTwo = Utils.findRequiredViewAsType(source, R.id.btnTwo, "field 'btnTwo'", LinearLayout.class);
    target.btnThree = Utils.findRequiredViewAsType(source, R.id.btnThree, "field 'btnThree'", LinearLayout.class);
    target.tvBtnOne = Utils.findRequiredViewAsType(source, R.id.tvBtnOne, "field 'tvBtnOne'", TextView.class);
    target.tvBtnTwo = Utils.findRequiredViewAsType(source, R.id.tvBtnTwo, "field 'tvBtnTwo'", TextView.class);
    target.tvBtnThree = Utils.findRequiredViewAsType(source, R.id.tvBtnThree, "field 'tvBtnThree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EgameConfirmDialog target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared; no listeners were attached by this binding.
    target.tvTitle = null;
    target.tvMsg = null;
    target.btnOne = null;
    target.btnTwo = null;
    target.btnThree = null;
    target.tvBtnOne = null;
    target.tvBtnTwo = null;
    target.tvBtnThree = null;
  }
}
