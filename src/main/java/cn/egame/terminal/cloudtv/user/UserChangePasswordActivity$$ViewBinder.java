/*
 * Binds the change-password screen's four views (old password, new password, confirm button and
 * keyboard) to the activity's fields by id. bind finds each required view in the source and casts
 * it to the field's type. unbind sets the same four fields to null.
 */
package cn.egame.terminal.cloudtv.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

public class UserChangePasswordActivity$$ViewBinder<T extends UserChangePasswordActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A missing required view is reported using the field description passed here.
    target.mTvOldPwd = finder.castView((View) finder.findRequiredView(source, R.id.tv_old_pwd, "field 'mTvOldPwd'"), R.id.tv_old_pwd, "field 'mTvOldPwd'");

    target.mNewPwd = finder.castView((View) finder.findRequiredView(source, R.id.et_new_pwd, "field 'mNewPwd'"), R.id.et_new_pwd, "field 'mNewPwd'");

    target.mBtnConfirm = finder.castView((View) finder.findRequiredView(source, R.id.tv_btn_confirm, "field 'mBtnConfirm'"), R.id.tv_btn_confirm, "field 'mBtnConfirm'");

    target.keyboardView = finder.castView((View) finder.findRequiredView(source, R.id.keyboard, "field 'keyboardView'"), R.id.keyboard, "field 'keyboardView'");
  }

  /**
   * Clears exactly the fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.mTvOldPwd = null;
    target.mNewPwd = null;
    target.mBtnConfirm = null;
    target.keyboardView = null;
  }
}
