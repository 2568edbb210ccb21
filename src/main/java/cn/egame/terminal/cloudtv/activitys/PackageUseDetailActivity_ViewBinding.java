/*
 * Binds the detail screen's title, date text and game grid by id, and sets them back to null on
 * unbind.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class PackageUseDetailActivity_ViewBinding implements Unbinder {
  private PackageUseDetailActivity activity;

  @UiThread
  public PackageUseDetailActivity_ViewBinding(PackageUseDetailActivity target) {
    // The one-argument form searches the decor view, which holds the views only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackageUseDetailActivity_ViewBinding(PackageUseDetailActivity target, View source) {
    this.activity = target;

    // Required lookups throw when the id is missing or the view is not of the requested class; the
    // quoted string names the field.
    target.tvPackageDetailName = Utils.findRequiredViewAsType(source, R.id.tv_package_detail_name, "field 'tvPackageDetailName'", TextView.class);
    target.tvPackageDetailDate = Utils.findRequiredViewAsType(source, R.id.tv_package_detail_date, "field 'tvPackageDetailDate'", TextView.class);
    target.rvPackageUseDetail = Utils.findRequiredViewAsType(source, R.id.rv_package_use_detail, "field 'rvPackageUseDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageUseDetailActivity target = activity;
    // Guards against unbinding twice, because the first call already cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.tvPackageDetailName = null;
    target.tvPackageDetailDate = null;
    target.rvPackageUseDetail = null;
  }
}
