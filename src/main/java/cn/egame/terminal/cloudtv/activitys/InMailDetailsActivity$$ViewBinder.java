/*
 * Binds the mail content and start time text views of an InMailDetailsActivity to the views at
 * fixed ids, casting each to its field type.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;

import butterknife.ButterKnife;

public class InMailDetailsActivity$$ViewBinder<T extends cn.egame.terminal.cloudtv.activitys.InMailDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296461, "field 'mDetailsOfMail'");
    target.mDetailsOfMail = finder.castView(view, 2131296461, "field 'mDetailsOfMail'");
    view = finder.findRequiredView(source, 2131296801, "field 'mMailStartTime'");
    target.mMailStartTime = finder.castView(view, 2131296801, "field 'mMailStartTime'");
  }

  /**
   * Nulls both fields so the activity lets go of its views.
   */
  @Override public void unbind(T target) {
    target.mDetailsOfMail = null;
    target.mMailStartTime = null;
  }
}
