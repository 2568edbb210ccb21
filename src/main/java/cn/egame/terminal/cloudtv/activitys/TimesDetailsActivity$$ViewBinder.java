/*
 * Binds and releases the two views of TimesDetailsActivity: bind looks up each required view by
 * its resource id and assigns it to the matching field, and unbind sets both fields back to null
 * so the activity no longer holds the views.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TimesDetailsActivity$$ViewBinder<T extends TimesDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, 2131296888, "field 'rvTimeDetail'");
    target.rvTimeDetail = finder.castView(view, 2131296888, "field 'rvTimeDetail'");
    view = (View) finder.findRequiredView(source, 2131297070, "field 'mTvNoDetails'");
    target.mTvNoDetails = finder.castView(view, 2131297070, "field 'mTvNoDetails'");
  }

  @Override
  public void unbind(T target) {
    // Both fields are cleared, matching the two assignments made in bind.
    target.rvTimeDetail = null;
    target.mTvNoDetails = null;
  }
}
