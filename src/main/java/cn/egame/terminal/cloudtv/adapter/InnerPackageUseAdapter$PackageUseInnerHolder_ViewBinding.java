/*
 * Connects a PackageUseInnerHolder to its row view. The constructor finds the game icon ImageView
 * and the name and time TextViews by id and stores them on the holder. unbind nulls all three and
 * the target, so a second unbind throws.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cloud.cybersdk.R;

public class InnerPackageUseAdapter$PackageUseInnerHolder_ViewBinding implements Unbinder {
  private InnerPackageUseAdapter.PackageUseInnerHolder target;

  @UiThread
  public InnerPackageUseAdapter$PackageUseInnerHolder_ViewBinding(
      InnerPackageUseAdapter.PackageUseInnerHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing or belongs to a view of another
    // type.
    target.ivInnerItem = Utils.findRequiredViewAsType(source, R.id.iv_inner_item, "field 'ivInnerItem'", ImageView.class);
    target.tvInnerItemName = Utils.findRequiredViewAsType(source, R.id.tv_inner_item_name, "field 'tvInnerItemName'", TextView.class);
    target.tvInnerItemTime = Utils.findRequiredViewAsType(source, R.id.tv_inner_item_time, "field 'tvInnerItemTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InnerPackageUseAdapter.PackageUseInnerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivInnerItem = null;
    target.tvInnerItemName = null;
    target.tvInnerItemTime = null;
  }
}
