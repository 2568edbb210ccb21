/*
 * Wires the login screen's views into the fields of a UserLogin instance or subclass. bind looks
 * up each view by its layout id inside source and assigns it, and unbind clears the same sixteen
 * fields so the activity no longer holds those views. bind must run after the layout has been set,
 * because every lookup is required.
 */
package cn.egame.terminal.cloudtv.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.baselibrary.view.DrawableCenterView;
import cn.egame.terminal.cloudtv.view.KeyboardView;
import cn.egame.terminal.cloudtv.view.SupperLayout;

/**
 * Generic over T so the same binder serves subclasses of UserLogin. The fields it writes have no
 * access modifier in UserLogin, so this class has to stay in the same package.
 */
public class UserLogin$$ViewBinder<T extends UserLogin> implements ButterKnife.ViewBinder<T> {
  /**
   * Each assignment first calls findRequiredView, which fails with the quoted field description if
   * the id is absent from source. It then calls castView, which fails with the same text if the
   * view is not of the field's type. A missing or retyped view therefore stops binding at that
   * field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mEditTextAccount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_input_account, "field 'mEditTextAccount'"), R.id.et_input_account, "field 'mEditTextAccount'");
    target.mEditTextPassword = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_input_password, "field 'mEditTextPassword'"), R.id.et_input_password, "field 'mEditTextPassword'");
    target.mLoginValidateCode = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_input_validate, "field 'mLoginValidateCode'"), R.id.et_input_validate, "field 'mLoginValidateCode'");
    target.mBtnFindPwd = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.forget_password, "field 'mBtnFindPwd'"), R.id.forget_password, "field 'mBtnFindPwd'");
    target.mBtnLogin = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'"), R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnRegister = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_user_register, "field 'mBtnRegister'"), R.id.btn_user_register, "field 'mBtnRegister'");
    target.mTvUserConvention = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_convention, "field 'mTvUserConvention'"), R.id.tv_user_convention, "field 'mTvUserConvention'");
    target.mTvPrimaryArrange = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_primary_arrange, "field 'mTvPrimaryArrange'"), R.id.tv_primary_arrange, "field 'mTvPrimaryArrange'");
    target.mTvReturenCodeLogin = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_return_code_login, "field 'mTvReturenCodeLogin'"), R.id.tv_return_code_login, "field 'mTvReturenCodeLogin'");
    target.mIvVarifyCode = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_varify_code, "field 'mIvVarifyCode'"), R.id.iv_varify_code, "field 'mIvVarifyCode'");
    // The KeyboardView field is bound to the ll_account id. Changing only the layout or only this
    // line makes the lookup or the cast fail.
    target.keyboardView = (KeyboardView) finder.castView((View) finder.findRequiredView(source, R.id.ll_account, "field 'keyboardView'"), R.id.ll_account, "field 'keyboardView'");
    target.mLlValidateCode = (SupperLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_validate_code, "field 'mLlValidateCode'"), R.id.ll_validate_code, "field 'mLlValidateCode'");
    target.mWeiXinImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_weixin_qrcode, "field 'mWeiXinImg'"), R.id.iv_weixin_qrcode, "field 'mWeiXinImg'");
    // No castView is needed here, because the field's declared type is plain View and any view
    // with this id is accepted.
    target.vRefreshQr = (View) finder.findRequiredView(source, R.id.tv_refresh_qr, "field 'vRefreshQr'");
    target.tvQrRefresh = (DrawableCenterView) finder.castView((View) finder.findRequiredView(source, R.id.qr_refresh, "field 'tvQrRefresh'"), R.id.qr_refresh, "field 'tvQrRefresh'");
    target.tvQrInvalid = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.qr_invalid, "field 'tvQrInvalid'"), R.id.qr_invalid, "field 'tvQrInvalid'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order. A field added to bind must also be
   * cleared here, or its view stays referenced after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mEditTextAccount = null;
    target.mEditTextPassword = null;
    target.mLoginValidateCode = null;
    target.mBtnFindPwd = null;
    target.mBtnLogin = null;
    target.mBtnRegister = null;
    target.mTvUserConvention = null;
    target.mTvPrimaryArrange = null;
    target.mTvReturenCodeLogin = null;
    target.mIvVarifyCode = null;
    target.keyboardView = null;
    target.mLlValidateCode = null;
    target.mWeiXinImg = null;
    target.vRefreshQr = null;
    target.tvQrRefresh = null;
    target.tvQrInvalid = null;
  }
}
