/*
 * Fills ClassifyFragment's recycler view field with the required view found by numeric id in the
 * source and cast to its type. unbind sets the field back to null.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class ClassifyFragment$$ViewBinder<T extends ClassifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296797, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131296797, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
