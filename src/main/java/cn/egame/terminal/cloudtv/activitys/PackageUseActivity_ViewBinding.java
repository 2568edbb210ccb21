/*
 * Binds PackageUseActivity's record list, empty-state text and title view by id, and nulls them
 * again on unbind.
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

public class PackageUseActivity_ViewBinding implements Unbinder {
  private PackageUseActivity activity;

  @UiThread
  public PackageUseActivity_ViewBinding(PackageUseActivity target) {
    // Looks up the views under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackageUseActivity_ViewBinding(PackageUseActivity target, View source) {
    this.activity = target;

    // A missing id or a mismatched view type makes the lookup throw, and the quoted text names the
    // field in the message.
    target.rvPackageUse = Utils.findRequiredViewAsType(source, R.id.rv_package_use, "field 'rvPackageUse'", RecyclerView.class);
    target.tvNoUseDetails = Utils.findRequiredViewAsType(source, R.id.tv_no_use_details, "field 'tvNoUseDetails'", TextView.class);
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'tvPackageName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageUseActivity target = activity;
    // Unbinding twice throws, since the first call cleared the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.rvPackageUse = null;
    target.tvNoUseDetails = null;
    target.tvPackageName = null;
  }
}
