/*
 * Connects MyScreenshotActivity to its layout: bind looks up the required list view and casts it
 * into rvMyScreenshot, and unbind clears that field again.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class MyScreenshotActivity$$ViewBinder<T extends MyScreenshotActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296883, "field 'rvMyScreenshot'");
    target.rvMyScreenshot = finder.castView(view, 2131296883, "field 'rvMyScreenshot'");
  }

  /**
   * Drops the view reference so the activity no longer holds it.
   */
  @Override public void unbind(T target) {
    target.rvMyScreenshot = null;
  }
}
