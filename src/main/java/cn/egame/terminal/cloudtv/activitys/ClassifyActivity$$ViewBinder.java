/*
 * Binds ClassifyActivity's three view fields. Each required view is looked up in the source by
 * numeric id, cast to the field's type and stored, so the browse layout, outer layout and title
 * text are ready once bind returns. unbind sets all three back to null, releasing the views.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.brows.BrowsLayout;
import cn.egame.terminal.cloudtv.view.SupperLayout;

public class ClassifyActivity$$ViewBinder<T extends ClassifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296356, "field 'mBrowsLayout'");
    target.mBrowsLayout = finder.castView(view, 2131296356, "field 'mBrowsLayout'");
    view = finder.findRequiredView(source, 2131296361, "field 'mSupperLayout'");
    target.mSupperLayout = finder.castView(view, 2131296361, "field 'mSupperLayout'");
    view = finder.findRequiredView(source, 2131297122, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, 2131297122, "field 'mTvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mBrowsLayout = null;
    target.mSupperLayout = null;
    target.mTvTitle = null;
  }
}
