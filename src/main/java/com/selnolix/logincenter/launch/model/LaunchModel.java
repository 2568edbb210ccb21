/*
 * Declares the asynchronous launch operations (password token request, registration, password
 * reset, QR-code fetch and SMS codes for registration or reset), each of which reports its outcome
 * through a CallBack instead of a return value.
 */
package com.selnolix.logincenter.launch.model;

import com.selnolix.logincenter.CallBack;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.launch.data.AccessToken;

import java.util.Map;

public interface LaunchModel {
	/**
	 * 请求accessToken
	 */
	 void requestAccessToken(Map params, CallBack<AccessToken> accessITokenListener);


	/**
	 * 注册
	 */
	 void register( Map userInfo, CallBack<Msg> messageListener);


	/**
	 * 重置密码
	 */
	void resetPassWord(Map  userInfo, CallBack<Msg> messageListener);


	/**
	 * 获取二维码地址
	 */

	void getQRCode(CallBack callBack);

	/**
	 * 获取注册短信
	 */
	void sendSMSCodeForRegister(String phoneNumber, CallBack<Msg> callBack);

	/**
	 * 获取重置密码短信
	 */
	void sendSMSCodeForResetPassword(String phoneNumber, CallBack<Msg> callBack);
}
