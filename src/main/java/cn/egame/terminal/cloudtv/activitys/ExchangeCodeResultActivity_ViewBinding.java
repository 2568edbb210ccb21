/*
 * Binds ExchangeCodeResultActivity's result text, validity text and play button by id under a root
 * view, which defaults to the window's decor view, and unbind sets them back to null. The lookups
 * are required, so a missing or wrongly typed view fails during ButterKnife.bind in onCreate.
 * unbind can run only once; after that, target is null and a repeat call throws
 * IllegalStateException.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class ExchangeCodeResultActivity_ViewBinding implements Unbinder {
  private ExchangeCodeResultActivity target;

  @UiThread
  public ExchangeCodeResultActivity_ViewBinding(ExchangeCodeResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeCodeResultActivity_ViewBinding(ExchangeCodeResultActivity target, View source) {
    this.target = target;

    target.tvActivationResult = Utils.findRequiredViewAsType(source, R.id.tv_activation_result, "field 'tvActivationResult'", TextView.class);
    target.tvTimeDuration = Utils.findRequiredViewAsType(source, R.id.tv_time_duration, "field 'tvTimeDuration'", TextView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeCodeResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks this binding as spent for the check above.
    this.target = null;

    target.tvActivationResult = null;
    target.tvTimeDuration = null;
    target.tvPlay = null;
  }
}
