/*
 * Looks up the two required views, the recycler view and the image view, in the bound source and
 * casts each into its fragment field on bind; unbind nulls both fields so the fragment stops
 * holding the destroyed views.
 */
package cn.egame.terminal.cloudtv.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class SuggestionFragment$$ViewBinder<T extends SuggestionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296800, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131296800, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, 2131296853, "field 'mQrCodeSuggest'");
    target.mQrCodeSuggest = finder.castView(view, 2131296853, "field 'mQrCodeSuggest'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mQrCodeSuggest = null;
  }
}
