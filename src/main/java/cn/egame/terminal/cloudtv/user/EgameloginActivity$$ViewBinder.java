/*
 * Connects the login screen's view fields to the views in its inflated layout, and later releases
 * them. bind looks up each id through the finder and stores the result on the target. unbind sets
 * the same fourteen fields back to null, so a field added to one method has to be added to the
 * other as well.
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
 * The type parameter lets one binder serve EgameloginActivity and any subclass of it, because
 * every field is reached through the target.
 */
public class EgameloginActivity$$ViewBinder<T extends cn.egame.terminal.cloudtv.user.EgameloginActivity>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * Reached from ButterKnife.bind(this) in the activity's onCreate. Every lookup is a required
	 * one, so an id missing from the layout makes binding fail rather than leaving a field null.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// One scratch variable is reused for every lookup. Each description string names the
		// target field and is used in the error raised for a missing view.
		View view;
		view = finder.findRequiredView(source, R.id.account_edit2, "field 'mEditTextAccount'");
		// castView converts the found view to the field's declared type, here TextView, and uses
		// the same description in its error if the view has another type.
		target.mEditTextAccount = finder.castView(view, R.id.account_edit2, "field 'mEditTextAccount'");
		view = finder.findRequiredView(source, R.id.validate_code_et, "field 'mTvVerify'");
		target.mTvVerify = finder.castView(view, R.id.validate_code_et, "field 'mTvVerify'");
		view = finder.findRequiredView(source, R.id.validate_code_tv, "field 'mTvGetVerify'");
		target.mTvGetVerify = finder.castView(view, R.id.validate_code_tv, "field 'mTvGetVerify'");
		view = finder.findRequiredView(source, R.id.wei_xin_img, "field 'mWeiXinImg'");
		target.mWeiXinImg = finder.castView(view, R.id.wei_xin_img, "field 'mWeiXinImg'");
		view = finder.findRequiredView(source, R.id.validate_code_img, "field 'mIvVarifyCode'");
		target.mIvVarifyCode = finder.castView(view, R.id.validate_code_img, "field 'mIvVarifyCode'");
		view = finder.findRequiredView(source, R.id.account_keyboard, "field 'keyboardView'");
		target.keyboardView = finder.castView(view, R.id.account_keyboard, "field 'keyboardView'");
		view = finder.findRequiredView(source, R.id.login_psw_btn, "field 'mBtnLoginPsw'");
		target.mBtnLoginPsw = finder.castView(view, R.id.login_psw_btn, "field 'mBtnLoginPsw'");
		view = finder.findRequiredView(source, R.id.btn_user_convention, "field 'mTvUserConvention'");
		target.mTvUserConvention = finder.castView(view, R.id.btn_user_convention, "field 'mTvUserConvention'");
		view = finder.findRequiredView(source, R.id.btn_primary_arrange, "field 'mTvPrimaryArrange'");
		target.mTvPrimaryArrange = finder.castView(view, R.id.btn_primary_arrange, "field 'mTvPrimaryArrange'");
		view = finder.findRequiredView(source, R.id.validate_code_ll, "field 'mLlValidateCode'");
		target.mLlValidateCode = finder.castView(view, R.id.validate_code_ll, "field 'mLlValidateCode'");
		view = finder.findRequiredView(source, R.id.login_btn, "field 'mTvLogin'");
		target.mTvLogin = finder.castView(view, R.id.login_btn, "field 'mTvLogin'");
		// vRefreshQr is declared as a plain View, so the found view is stored without a cast.
		view = finder.findRequiredView(source, R.id.iv_refresh_qr, "field 'vRefreshQr'");
		target.vRefreshQr = view;
		view = finder.findRequiredView(source, R.id.tv_refresh_qr, "field 'tvQrRefresh'");
		target.tvQrRefresh = finder.castView(view, R.id.tv_refresh_qr, "field 'tvQrRefresh'");
		view = finder.findRequiredView(source, R.id.tv_qr_invalid, "field 'tvQrInvalid'");
		target.tvQrInvalid = finder.castView(view, R.id.tv_qr_invalid, "field 'tvQrInvalid'");
	}

	/**
	 * Clears every bound field so the target no longer references the views; the views themselves
	 * are left as they are.
	 */
	@Override
	public void unbind(T target) {
		target.mEditTextAccount = null;
		target.mTvVerify = null;
		target.mTvGetVerify = null;
		target.mWeiXinImg = null;
		target.mIvVarifyCode = null;
		target.keyboardView = null;
		target.mBtnLoginPsw = null;
		target.mTvUserConvention = null;
		target.mTvPrimaryArrange = null;
		target.mLlValidateCode = null;
		target.mTvLogin = null;
		target.vRefreshQr = null;
		target.tvQrRefresh = null;
		target.tvQrInvalid = null;
	}
}
