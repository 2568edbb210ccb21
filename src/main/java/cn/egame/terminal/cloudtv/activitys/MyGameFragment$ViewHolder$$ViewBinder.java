/*
 * Fills the view holder's fields from one item view using optional lookups by resource id, so any
 * view the given layout lacks leaves its field null; this is why the adapter null-checks the name,
 * icon and dot views before use. button and dot keep the found View as it is, while the other
 * fields are cast to their declared types. unbind sets every field back to null, so the holder no
 * longer refers to those views.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;

import butterknife.ButterKnife;

public class MyGameFragment$ViewHolder$$ViewBinder<T extends MyGameFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, 2131296411, null);
    target.buttonText = finder.castView(view, 2131296411, "field 'buttonText'");
    view = finder.findOptionalView(source, 2131296409, null);
    target.buttonIcon = finder.castView(view, 2131296409, "field 'buttonIcon'");
    view = finder.findOptionalView(source, 2131296680, null);
    target.ivGameIcon = finder.castView(view, 2131296680, "field 'ivGameIcon'");
    view = finder.findOptionalView(source, 2131297041, null);
    target.tvGameName = finder.castView(view, 2131297041, "field 'tvGameName'");
    view = finder.findOptionalView(source, 2131296994, null);
    target.tvTip = finder.castView(view, 2131296994, "field 'tvTip'");
    view = finder.findOptionalView(source, 2131297096, null);
    target.tv_recommend = finder.castView(view, 2131297096, "field 'tv_recommend'");
    view = finder.findOptionalView(source, 2131296408, null);
    target.button = view;
    view = finder.findOptionalView(source, 2131296677, null);
    target.dot = view;
  }

  @Override public void unbind(T target) {
    target.buttonText = null;
    target.buttonIcon = null;
    target.ivGameIcon = null;
    target.tvGameName = null;
    target.tvTip = null;
    target.tv_recommend = null;
    target.button = null;
    target.dot = null;
  }
}
