/*
 * Binds the activity's single BrowsLayout field to its view by resource id in bind, and sets that
 * field back to null in unbind.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;

import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.brows.BrowsLayout;

public class VipPackageActivity$$ViewBinder<T extends VipPackageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, 2131296796, "field 'mBrowsLayout'");
    target.mBrowsLayout = finder.castView(view, 2131296796, "field 'mBrowsLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mBrowsLayout = null;
  }
}
