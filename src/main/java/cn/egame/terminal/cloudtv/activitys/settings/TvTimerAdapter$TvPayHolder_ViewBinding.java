/*
 * Connects the row holder's twelve view fields to children of the row view by resource id, and
 * clears them again on unbind. The constructor fills every field through
 * Utils.findRequiredViewAsType, which throws if an id is missing or the view has another class.
 * The row layout must therefore contain all twelve ids with the listed types. After unbind the
 * holder's fields are null, and the binding refuses a second unbind.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.baselibrary.view.RoundImageView;

public class TvTimerAdapter$TvPayHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; null once unbind has run, which is how a repeated unbind is detected.
   */
  private TvTimerAdapter.TvPayHolder holder;

  @UiThread
  public TvTimerAdapter$TvPayHolder_ViewBinding(TvTimerAdapter.TvPayHolder target, View source) {
    this.holder = target;

    // The quoted field name appears only in the exception message when this lookup fails.
    target.itemTypeTv = Utils.findRequiredViewAsType(source, R.id.item_type_tv, "field 'itemTypeTv'", TextView.class);
    target.itemTimeNameTv = Utils.findRequiredViewAsType(source, R.id.item_time_name_tv, "field 'itemTimeNameTv'", TextView.class);
    target.itemLeftTimeTv = Utils.findRequiredViewAsType(source, R.id.item_left_time_tv, "field 'itemLeftTimeTv'", TextView.class);
    target.itemTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.item_total_time_tv, "field 'itemTotalTimeTv'", TextView.class);
    target.itemOrderTimeTv = Utils.findRequiredViewAsType(source, R.id.item_order_time_tv, "field 'itemOrderTimeTv'", TextView.class);
    target.itemWorkTimeTv = Utils.findRequiredViewAsType(source, R.id.item_work_time_tv, "field 'itemWorkTimeTv'", TextView.class);
    target.itemTimell = Utils.findRequiredViewAsType(source, R.id.item_time_ll, "field 'itemTimell'", LinearLayout.class);
    target.itemGameUsell = Utils.findRequiredViewAsType(source, R.id.item_game_ll, "field 'itemGameUsell'", LinearLayout.class);
    target.itemGameImg = Utils.findRequiredViewAsType(source, R.id.item_game_img, "field 'itemGameImg'", RoundImageView.class);
    target.itemGameNameTv = Utils.findRequiredViewAsType(source, R.id.item_game_name_tv, "field 'itemGameNameTv'", TextView.class);
    target.itemUseTimeTv = Utils.findRequiredViewAsType(source, R.id.item_use_time_tv, "field 'itemUseTimeTv'", TextView.class);
    target.itemCardNumbTv = Utils.findRequiredViewAsType(source, R.id.item_card_numb_tv, "field 'itemCardNumbTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvTimerAdapter.TvPayHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later unbind hits the check above and throws.
    this.holder = null;

    holder.itemTypeTv = null;
    holder.itemTimeNameTv = null;
    holder.itemLeftTimeTv = null;
    holder.itemTotalTimeTv = null;
    holder.itemOrderTimeTv = null;
    holder.itemWorkTimeTv = null;
    holder.itemTimell = null;
    holder.itemGameUsell = null;
    holder.itemGameImg = null;
    holder.itemGameNameTv = null;
    holder.itemUseTimeTv = null;
    holder.itemCardNumbTv = null;
  }
}
