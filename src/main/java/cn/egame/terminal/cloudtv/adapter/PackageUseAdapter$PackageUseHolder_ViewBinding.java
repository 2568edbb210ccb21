/*
 * Binds a PackageUseHolder's date TextView and nested RecyclerView from the row view, and nulls
 * both on unbind. The holder's constructor relies on the binding having run before it configures
 * the nested list.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cloud.cybersdk.R;

public class PackageUseAdapter$PackageUseHolder_ViewBinding implements Unbinder {
  private PackageUseAdapter.PackageUseHolder target;

  @UiThread
  public PackageUseAdapter$PackageUseHolder_ViewBinding(PackageUseAdapter.PackageUseHolder target,
      View source) {
    this.target = target;

    target.tvItemPackageUseDate = Utils.findRequiredViewAsType(source, R.id.tv_item_package_use_date, "field 'tvItemPackageUseDate'", TextView.class);
    // The view found at rv_item_package_use must be a RecyclerView; any other type throws.
    target.rvItemPackageUse = Utils.findRequiredViewAsType(source, R.id.rv_item_package_use, "field 'rvItemPackageUse'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageUseAdapter.PackageUseHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    target.tvItemPackageUseDate = null;
    target.rvItemPackageUse = null;
  }
}
