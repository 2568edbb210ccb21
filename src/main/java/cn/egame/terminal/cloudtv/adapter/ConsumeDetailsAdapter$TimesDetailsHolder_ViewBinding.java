/*
 * Binds the five text views of a consumption-record row to the public fields of its holder, and
 * clears them again on unbind. Each id is looked up under the source view, and the quoted name
 * appears in ButterKnife's error if a view is missing. unbind may run only once; a second call
 * throws IllegalStateException.
 */
package cn.egame.terminal.cloudtv.adapter;

import cn.egame.terminal.cloudtv.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConsumeDetailsAdapter$TimesDetailsHolder_ViewBinding
  implements Unbinder
{
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private ConsumeDetailsAdapter.TimesDetailsHolder target;
  
  @UiThread
  public ConsumeDetailsAdapter$TimesDetailsHolder_ViewBinding(ConsumeDetailsAdapter.TimesDetailsHolder target, View source)
  {
    this.target = target;
    target.tvTile = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'tvTile'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    ConsumeDetailsAdapter.TimesDetailsHolder holder = this.target;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the view fields so that a repeated unbind fails fast at the null check.
    this.target = null;
    holder.tvTile = null;
    holder.tvStartTime = null;
    holder.tvEndTime = null;
    holder.tvOrderTime = null;
    holder.tvMoney = null;
  }
}
