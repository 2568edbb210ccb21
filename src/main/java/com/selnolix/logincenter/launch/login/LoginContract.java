/*
 * Groups the login screen's view and presenter interfaces: the presenter loads the QR-code image
 * into a ChooseLoginWayViewOp and requests a token from user and password, reporting errors and
 * progress back to a LoginInputViewOp.
 */
package com.selnolix.logincenter.launch.login;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public class LoginContract {
	public interface LoginInputViewOp {
		void ShowErrorMsg(String msg);

		void dismissProgress();
	}

	public interface ChooseLoginWayViewOp {

		void showTwoDimenCode(@Nullable Bitmap bitmap, boolean imgHasError);
	}

	public interface Presenter {

		/**
		 * 获取二维码地址
		 */
		void getTwoDimenCode(ChooseLoginWayViewOp twoDimenCodeOP);

		/**
		 * 请求token
		 */
		void requestToken(String user,
						  String pwd,
						  LoginInputViewOp loginInputViewOp);
	}

}
