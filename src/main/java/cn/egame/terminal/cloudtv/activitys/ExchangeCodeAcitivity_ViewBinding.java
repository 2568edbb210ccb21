/*
 * Binds ExchangeCodeAcitivity's five view fields by id under a root view: the account label, the
 * code field, the activate and record buttons, and the keyboard. unbind clears them again. The
 * one-argument constructor takes the window's decor view as the root. Each lookup is required, so
 * a missing or wrongly typed view fails at binding time rather than at first use. unbind works
 * once; a second call throws IllegalStateException because target is already null.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.view.KeyboardView;

public class ExchangeCodeAcitivity_ViewBinding implements Unbinder {
  private ExchangeCodeAcitivity target;

  @UiThread
  public ExchangeCodeAcitivity_ViewBinding(ExchangeCodeAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeCodeAcitivity_ViewBinding(ExchangeCodeAcitivity target, View source) {
    this.target = target;

    target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tvUserCount'", TextView.class);
    // The code field is bound as a plain TextView to match the activity's field type; its text is
    // filled through KeyboardView.attachInput.
    target.etVipCode = Utils.findRequiredViewAsType(source, R.id.et_vip_code, "field 'etVipCode'", TextView.class);
    target.tvActivation = Utils.findRequiredViewAsType(source, R.id.tv_activation, "field 'tvActivation'", TextView.class);
    target.tvExchangeRecord = Utils.findRequiredViewAsType(source, R.id.tv_exchange_record, "field 'tvExchangeRecord'", TextView.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", KeyboardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeCodeAcitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserCount = null;
    target.etVipCode = null;
    target.tvActivation = null;
    target.tvExchangeRecord = null;
    target.keyboard = null;
  }
}
