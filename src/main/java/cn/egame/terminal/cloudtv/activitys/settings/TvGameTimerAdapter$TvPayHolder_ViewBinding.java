/*
 * Binds the five views of one TvGameTimerAdapter row into a TvPayHolder's public fields, looking
 * each up by id under the row's root view. Each lookup fails if its view is missing or of the
 * wrong type. unbind nulls the fields, and a repeat call throws IllegalStateException.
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

public class TvGameTimerAdapter$TvPayHolder_ViewBinding implements Unbinder {
  private TvGameTimerAdapter.TvPayHolder target;

  @UiThread
  public TvGameTimerAdapter$TvPayHolder_ViewBinding(TvGameTimerAdapter.TvPayHolder target,
      View source) {
    this.target = target;

    // Both sections of the row layout are bound; the adapter shows the game section and hides the
    // time section.
    target.itemTimell = Utils.findRequiredViewAsType(source, R.id.item_timeLl, "field 'itemTimell'", LinearLayout.class);
    target.itemGameUsell = Utils.findRequiredViewAsType(source, R.id.item_gameLl, "field 'itemGameUsell'", LinearLayout.class);
    target.itemGameImg = Utils.findRequiredViewAsType(source, R.id.item_gameImg, "field 'itemGameImg'", RoundImageView.class);
    target.itemGameNameTv = Utils.findRequiredViewAsType(source, R.id.item_gameNameTv, "field 'itemGameNameTv'", TextView.class);
    target.itemUseTimeTv = Utils.findRequiredViewAsType(source, R.id.item_useTimeTv, "field 'itemUseTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvGameTimerAdapter.TvPayHolder target = this.target;
    // target is nulled before the fields are cleared, so any later unbind trips this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTimell = null;
    target.itemGameUsell = null;
    target.itemGameImg = null;
    target.itemGameNameTv = null;
    target.itemUseTimeTv = null;
  }
}
