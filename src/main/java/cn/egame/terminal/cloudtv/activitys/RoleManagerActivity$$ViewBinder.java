/*
 * Copies five views from the inflated activity layout into the activity's fields on bind, and
 * nulls the same fields on unbind. Each view is first found by its numeric id with
 * findRequiredView and then cast to the field's declared type; the quoted field name goes into the
 * failure message if the view is missing.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RoleManagerActivity$$ViewBinder<T extends RoleManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296864, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131296864, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, 2131297000, "field 'tv_account'");
    target.tv_account = finder.castView(view, 2131297000, "field 'tv_account'");
    view = finder.findRequiredView(source, 2131297125, "field 'tv_userId_key'");
    target.tv_userId_key = finder.castView(view, 2131297125, "field 'tv_userId_key'");
    view = finder.findRequiredView(source, 2131297126, "field 'tv_userId_value'");
    target.tv_userId_value = finder.castView(view, 2131297126, "field 'tv_userId_value'");
    view = finder.findRequiredView(source, 2131297063, "field 'tv_my_account'");
    target.tv_my_account = finder.castView(view, 2131297063, "field 'tv_my_account'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds those views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.tv_account = null;
    target.tv_userId_key = null;
    target.tv_userId_value = null;
    target.tv_my_account = null;
  }
}
