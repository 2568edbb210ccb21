/*
 * Connects NoticeDetailActivity to its layout: bind finds and casts the two required text views
 * into tvTitle and tvDetailContent, and unbind sets both back to null.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NoticeDetailActivity$$ViewBinder<T extends NoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297122, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131297122, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131297022, "field 'tvDetailContent'");
    target.tvDetailContent = finder.castView(view, 2131297022, "field 'tvDetailContent'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvDetailContent = null;
  }
}
