/*
 * Binds and unbinds the single view field of a GuideItemHolder: the constructor finds the item_tv
 * TextView in the row view and stores it on the holder, and unbind clears it.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cloud.cybersdk.R;

public class GuideItemAdapter$GuideItemHolder_ViewBinding implements Unbinder {
  private GuideItemAdapter.GuideItemHolder target;

  @UiThread
  public GuideItemAdapter$GuideItemHolder_ViewBinding(GuideItemAdapter.GuideItemHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when item_tv is missing or is not a
    // TextView.
    target.itemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'itemTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideItemAdapter.GuideItemHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTv = null;
  }
}
