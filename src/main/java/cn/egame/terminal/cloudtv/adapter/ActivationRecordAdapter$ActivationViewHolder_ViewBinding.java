/*
 * Binds the five views of an activation-record row to the public fields of its holder, and clears
 * them again on unbind. The constructor looks up each id under the source view and assigns the
 * result to the holder. The quoted field name is used in ButterKnife's error when a required view
 * is missing or of the wrong type. unbind may run only once after construction; a second call
 * finds the target cleared and throws IllegalStateException.
 */
package cn.egame.terminal.cloudtv.adapter;

import cn.egame.terminal.cloudtv.R;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivationRecordAdapter$ActivationViewHolder_ViewBinding
  implements Unbinder
{
  /**
   * Holds the holder between binding and unbinding; null means the bindings were already cleared.
   */
  private ActivationRecordAdapter.ActivationViewHolder target;
  
  @UiThread
  public ActivationRecordAdapter$ActivationViewHolder_ViewBinding(ActivationRecordAdapter.ActivationViewHolder target, View source)
  {
    this.target = target;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTimeActivation = Utils.findRequiredViewAsType(source, R.id.tv_time_activation, "field 'tvTimeActivation'", TextView.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvTimeActivationRemiander = Utils.findRequiredViewAsType(source, R.id.tv_time_activation_remiander, "field 'tvTimeActivationRemiander'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    ActivationRecordAdapter.ActivationViewHolder holder = this.target;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later unbind call fails the null check above instead
    // of running again.
    this.target = null;
    holder.tvTitle = null;
    holder.tvTimeActivation = null;
    holder.tvTimeEnd = null;
    holder.progressBar = null;
    holder.tvTimeActivationRemiander = null;
  }
}
