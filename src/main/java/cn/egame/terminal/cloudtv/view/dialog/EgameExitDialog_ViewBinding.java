/*
 * A ButterKnife binding for EgameExitDialog. It finds the two buttons, the recommendation list and
 * its title in the dialog's window, wires the two click handlers, and undoes all of this on
 * unbind. The button views are kept in okView and exitView so unbind can detach their listeners.
 * Clicks pass through DebouncingOnClickListener, which suppresses rapid repeat clicks, before
 * reaching onButtonOk or onExtraButtonClick.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class EgameExitDialog_ViewBinding implements Unbinder {
  private EgameExitDialog target;

  /**
   * Kept only so unbind can remove the click listeners set below.
   */
  private View okView;
  private View exitView;

  @UiThread
  public EgameExitDialog_ViewBinding(EgameExitDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EgameExitDialog_ViewBinding(final EgameExitDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. The description names both, so a
    // missing view reports everything that depends on it.
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onButtonOk'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExit, "field 'btnExit' and method 'onExtraButtonClick'");
    target.btnExit = Utils.castView(view, R.id.btnExit, "field 'btnExit'", TextView.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtraButtonClick(p0);
      }
    });
    // These two views need no listeners, so they are only looked up and cast.
    target.recommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommendRecyclerView, "field 'recommendRecyclerView'", RecyclerView.class);
    target.exitTitle = Utils.findRequiredViewAsType(source, R.id.exitTitle, "field 'exitTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EgameExitDialog target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnExit = null;
    target.recommendRecyclerView = null;
    target.exitTitle = null;

    // Removing the listeners drops the anonymous classes that hold the dialog through target.
    okView.setOnClickListener(null);
    okView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
