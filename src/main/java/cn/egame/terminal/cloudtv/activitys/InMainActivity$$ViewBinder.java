/*
 * Binds the three views of InMainActivity's layout into the activity's fields and clears them
 * again. bind looks up each id in source, casts the view to the field's type and assigns it.
 * unbind nulls the same three fields.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

public class InMainActivity$$ViewBinder<T extends InMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife fails here if the id is absent from source. The quoted field name is used only
    // to label that error.
    view = finder.findRequiredView(source, R.id.rl_in_mail_list_view, "field 'mInMailListView'");
    target.mInMailListView = finder.castView(view, R.id.rl_in_mail_list_view, "field 'mInMailListView'");
    view = finder.findRequiredView(source, R.id.rv_in_mail, "field 'mRvInMail'");
    target.mRvInMail = finder.castView(view, R.id.rv_in_mail, "field 'mRvInMail'");
    view = finder.findRequiredView(source, R.id.tv_no_data_in_mail, "field 'mNoDataInMail'");
    target.mNoDataInMail = finder.castView(view, R.id.tv_no_data_in_mail, "field 'mNoDataInMail'");
  }

  /**
   * Only the three fields are nulled, so the target drops its view references. The views
   * themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.mInMailListView = null;
    target.mRvInMail = null;
    target.mNoDataInMail = null;
  }
}
