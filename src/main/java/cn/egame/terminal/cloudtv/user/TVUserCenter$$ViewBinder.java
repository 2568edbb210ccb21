/*
 * Copies each view of the TVUserCenter layout into the matching field of the activity, then clears
 * those fields again. bind looks up every view by id in the given source and casts it to the
 * field's declared type; unbind sets the same six fields back to null so the activity stops
 * referring to the views.
 */
package cn.egame.terminal.cloudtv.user;

import android.view.View;

import butterknife.ButterKnife;

public class TVUserCenter$$ViewBinder<T extends cn.egame.terminal.cloudtv.user.TVUserCenter> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: the quoted field description is what ButterKnife reports if no view
    // has this id, so a layout without it fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, 2131296394, "field 'mBtnLogoutBind'");
    target.mBtnLogoutBind = finder.castView(view, 2131296394, "field 'mBtnLogoutBind'");
    view = finder.findRequiredView(source, 2131297066, "field 'mNickName'");
    target.mNickName = finder.castView(view, 2131297066, "field 'mNickName'");
    view = finder.findRequiredView(source, 2131297000, "field 'mTvAccount'");
    target.mTvAccount = finder.castView(view, 2131297000, "field 'mTvAccount'");
    view = finder.findRequiredView(source, 2131296585, "field 'mIvHeadIcon'");
    target.mIvHeadIcon = finder.castView(view, 2131296585, "field 'mIvHeadIcon'");
    view = finder.findRequiredView(source, 2131296771, "field 'layoutNormal'");
    target.layoutNormal = finder.castView(view, 2131296771, "field 'layoutNormal'");
    view = finder.findRequiredView(source, 2131297088, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, 2131297088, "field 'tvPhone'");
  }

  @Override
  public void unbind(T target) {
    target.mBtnLogoutBind = null;
    target.mNickName = null;
    target.mTvAccount = null;
    target.mIvHeadIcon = null;
    target.layoutNormal = null;
    target.tvPhone = null;
  }
}
