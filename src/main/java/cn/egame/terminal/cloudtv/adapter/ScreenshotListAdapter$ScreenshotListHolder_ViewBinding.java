/*
 * Connects a ScreenshotListHolder's image and cover views to its fields by id, and clears them in
 * unbind; the constructor fails if either view is missing or of another type.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class ScreenshotListAdapter$ScreenshotListHolder_ViewBinding implements Unbinder {
  private ScreenshotListAdapter.ScreenshotListHolder holder;

  @UiThread
  public ScreenshotListAdapter$ScreenshotListHolder_ViewBinding(
      ScreenshotListAdapter.ScreenshotListHolder holder, View source) {
    this.holder = holder;

    holder.ivItemMyScreenshot = Utils.findRequiredViewAsType(source, R.id.iv_item_my_screenshot, "field 'ivItemMyScreenshot'", ImageView.class);
    holder.itemCover = Utils.findRequiredViewAsType(source, R.id.item_cover, "field 'itemCover'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenshotListAdapter.ScreenshotListHolder target = this.holder;
    // The holder reference is nulled on the first call, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.ivItemMyScreenshot = null;
    target.itemCover = null;
  }
}
