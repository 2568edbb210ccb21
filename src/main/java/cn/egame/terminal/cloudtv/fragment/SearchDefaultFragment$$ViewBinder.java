/*
 * Looks up the required recycler view in the bound source and casts it into the fragment's
 * recyclerView field on bind; unbind clears that field so the fragment stops holding the view.
 */
package cn.egame.terminal.cloudtv.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class SearchDefaultFragment$$ViewBinder<T extends SearchDefaultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296864, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131296864, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
