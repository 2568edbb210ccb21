/*
 * ButterKnife binder for the fragment: it looks up the required list view by id, casts it into
 * mRecyclerView and clears that field again on unbind.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;

import butterknife.ButterKnife;

public class MyGameFragment$$ViewBinder<T extends MyGameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296797, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131296797, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
