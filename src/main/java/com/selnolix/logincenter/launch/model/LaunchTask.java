/*
 * Runs the login flow's launch requests (password login, registration, QR-code fetch, SMS codes
 * and password reset) as AsyncExecutor workers. Each worker's doInBackground sends JSON or a GET
 * through NetRequests and returns null on IOException, and its onPostExecute reads the NetResult
 * and answers through a CallBack. A token response, whether from a password login or from trading
 * an authorization code, is saved through PersistenceManager and also broadcast as an
 * AccessTokenResp to event-bus handlers registered under key 1. Registration and reset chain into
 * that code exchange when their response carries a code. The device serial is read once at
 * construction and reused.
 */
package com.selnolix.logincenter.launch.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.selnolix.logincenter.CallBack;
import com.selnolix.logincenter.LoginCenter;
import com.selnolix.logincenter.base.data.BusinessConstant;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.dataloader.net.NetResult;
import com.selnolix.logincenter.dataloader.net.OkHttpUtil;
import com.selnolix.logincenter.dataloader.utils.AsyncExecutor;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.eventbus.EventBus;
import com.selnolix.logincenter.eventbus.IEventHandler;
import com.selnolix.logincenter.launch.data.AccessToken;
import com.selnolix.logincenter.launch.data.KeyMsg;
import com.selnolix.logincenter.net.NetRequests;
import com.selnolix.logincenter.persistence.PersistenceManager;
import com.selnolix.logincenter.utils.CommonUtils;
import com.selnolix.logincenter.wrapperImp.data.AccessTokenResp;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理启动过程
 */
public class LaunchTask implements LaunchModel {
	private final Context mContext;

	private final Gson mGson = new Gson();
	private final AsyncExecutor mAsyncExecutor = AsyncExecutor.getInstance();
	private final PersistenceManager mPersistenceManager;
	/**
	 * Device id read once in the constructor. It is sent as sn with password logins and, cut
	 * before its first underscore, in the QR-code request.
	 */
	private String mSerialNum;

	public LaunchTask(Context context) {
		mContext = context;
		mPersistenceManager = PersistenceManager.getInstance(mContext);
		mSerialNum = CommonUtils.getDeviceId(context.getApplicationContext());
	}

	/**
	 * 请求accessToken
	 *
	 */
	@Override
	public void requestAccessToken(final Map paramsMap, final CallBack<AccessToken> callBack) {

		// doInBackground builds and sends the request, and onPostExecute receives its return
		// value, which is null when an IOException was caught.
		mAsyncExecutor.execute(

				new AsyncExecutor.Worker<NetResult>() {

					@Override
					public NetResult doInBackground() {
						try {

							// The fixed fields are put into the caller's own map, so that map is
							// changed in place and any keys of the same name it already had are
							// overwritten.
							paramsMap.put("sn", mSerialNum);
							//密码认证
							paramsMap.put("grant_type", "password");
							paramsMap.put("redirect_uri", "http://www.vendor.example/");
							//业务批发商AppId 固定值
							paramsMap.put("app_id", "YOUR_APP_ID");
							//业务批发商秘钥 固定值
							paramsMap.put("app_secret", "YOUR_APP_SECRET");
							// Gson serialises the whole map, so any extra keys the caller put in,
							// such as the user and password, go into the same JSON body.
							String param = mGson.toJson(paramsMap);
							LogUtil.vChen("_login_param", "request access token by user and password");
							return NetRequests
									.getInstance(mContext)
									.post(BusinessConstant.INSTANCE.getACCESS_TOKEN_URL(), param);

						} catch (IOException e) {
							e.printStackTrace();
							LogUtil.vChen("", e.getMessage());
							// Returning null is how every worker here signals a transport failure;
							// onPostExecute turns it into the code -1000.
							return null;
						}
					}

					@Override
					public void onPostExecute(NetResult netResult) {

						if (netResult != null) {

							String responseData = netResult.getResponse();
							// The body is parsed only when NetRequests.isSuccess accepts the
							// result. Otherwise the business code, formatted as a string, becomes
							// the error text.
							if (NetRequests.getInstance(mContext).isSuccess(netResult)) {

								JsonReader reader = new JsonReader(new StringReader(responseData));
								// Lenient reading lets Gson accept loosely formed JSON, such as
								// unquoted names, instead of throwing.
								reader.setLenient(true);
								//解析数据
								AccessToken accessToken = mGson.fromJson(reader, AccessToken.class);
								// Saving comes first, so the token is stored before either the
								// caller or the event-bus handlers are notified.
								saveAccessToken(accessToken);
								callBack.onComplete(accessToken);

								// mCode 0 marks success for event-bus handlers. The failure paths
								// below use -1 and put the code text in mMsg.
								AccessTokenResp accessTokenResp = new AccessTokenResp();
								accessTokenResp.mCode = 0;
								accessTokenResp.setAccessToken(accessToken);

								// Every handler registered under key 1 receives the same response
								// object. A null or empty set means nothing is sent.
								Set<IEventHandler> set = EventBus.getInstance().get(1);
								if (!(set == null || set.isEmpty())) {
									for (IEventHandler iEventHandler : set) {
										iEventHandler.onResp(accessTokenResp);
									}
								}
							} else {

								// The error text is only the numeric business code, for example a
								// code of 401 arrives as "401".
								callBack.onError(String.format("%s", netResult.getBusinessCode()));
								AccessTokenResp accessTokenResp = new AccessTokenResp();
								accessTokenResp.mCode = -1;
								accessTokenResp.mMsg = String.format("%s", netResult.getBusinessCode());

								Set<IEventHandler> set = EventBus.getInstance().get(1);
								if (!(set == null || set.isEmpty())) {
									for (IEventHandler iEventHandler : set) {
										iEventHandler.onResp(accessTokenResp);
									}
								}
							}
						} else {
							// -1000 is the code used for a null result, meaning the request threw
							// before any response arrived.
							callBack.onError(String.format("%s", -1000));
							AccessTokenResp accessTokenResp = new AccessTokenResp();
							accessTokenResp.mCode = -1;
							accessTokenResp.mMsg = String.format("%s", -1000);

							Set<IEventHandler> set = EventBus.getInstance().get(1);
							if (!(set == null || set.isEmpty())) {
								for (IEventHandler iEventHandler : set) {
									iEventHandler.onResp(accessTokenResp);
								}
							}
						}
					}
				});
	}

	/**
	 * 注册
	 *
	 */
	@Override
	public void register(final Map paramsMap, final CallBack<Msg> callBack) {

		mAsyncExecutor.execute(
				new AsyncExecutor.Worker<NetResult>() {

					@Override
					public NetResult doInBackground() {
						// Only app_id is added; the caller's map, changed in place, is posted as
						// the JSON body.
						try {

							//业务批发商AppId 固定值
							paramsMap.put("app_id", "YOUR_APP_ID");
							return NetRequests
									.getInstance(mContext)
									.post(
											BusinessConstant.INSTANCE.getRegisterUrl(),
											mGson.toJson(paramsMap));
						} catch (IOException e) {
							e.printStackTrace();
							LogUtil.vChen("", e.getMessage());
							return null;
						}
					}

					@Override
					public void onPostExecute(NetResult netResult) {

						// This msg is only used on the failure paths; a successful response is
						// parsed into a fresh KeyMsg.
						KeyMsg msg = new KeyMsg();

						if (netResult != null) {

							String responseData = netResult.getResponse();

							if (NetRequests.getInstance(mContext).isSuccess(netResult)) {

								KeyMsg keyMsg =
										mGson.fromJson(responseData, KeyMsg.class);

								// Code 0 means the server accepted the registration. Any other
								// code is passed back through onComplete, not onError, so callers
								// must inspect getCode.
								if (keyMsg.getCode() == 0) {

									// When the response also carries an authorization code,
									// registration continues into requestAccessTokenByCode and the
									// caller hears back only after that exchange. Without one, the
									// parsed KeyMsg is returned as is.
									if (keyMsg.getData() == null || keyMsg.getData().getCode() == null) {
										callBack.onComplete(keyMsg);
									} else {
										requestAccessTokenByCode(keyMsg.getData().getCode(), new CallBack<AccessToken>() {
											@Override
											public void onError(String errorMsg) {
												Msg msg = new Msg();
												// The error text is normally a number such as
												// "-1000", which is stored as the code. Text that
												// does not parse is kept as the message instead, and
												// either way the Msg is sent as JSON.
												try {
													msg.setCode(Integer.parseInt(errorMsg));

												} catch (NumberFormatException e) {
													//如果解析失败, 代表返回自定义信息
													msg.setMessage(errorMsg);
												}
												callBack.onError(msg.toJson(msg));
												LogUtil.vChen("", "get access token by code fail");
											}

											@Override
											public void onComplete(AccessToken s) {
												//获取token成功
												LogUtil.vChen("", "get access token by code success");
												// Success is reported as a bare Msg with code 0, not
												// as the token, which the exchange has already
												// saved.
												Msg msg = new Msg();
												msg.setCode(0);
												callBack.onComplete(msg);
											}
										});
									}
								} else {
									LogUtil.vChen("", "check vcode failure");
									callBack.onComplete(keyMsg);
								}
							} else {
								// A rejected result still goes to onComplete, carrying the
								// business code and the raw body.
								msg.setCode(netResult.getBusinessCode());
								msg.setMessage(responseData);
								callBack.onComplete(msg);
							}
						} else {
							// Only a transport failure reaches onError, as the JSON of a Msg with
							// code -1000.
							msg.setCode(-1000);
							msg.setMessage("connect problem or timeout");
							callBack.onError(msg.toJson(msg));
						}
					}
				});
	}

	/**
	 * 获取二维码
	 */
	@Override
	public void getQRCode(final CallBack callBack) {
		LogUtil.vChen("", " get phone's qrCode from net---start!");
		mAsyncExecutor.execute(
				new AsyncExecutor.Worker<NetResult>() {

					@Override
					public NetResult doInBackground() {
						try {
							//二维码接口路径
							StringBuilder requestUrl = new StringBuilder();
							//二维码URL地址
							requestUrl.append(BusinessConstant.INSTANCE.getQR_CODE_API_URL());
							//业务后缀
							requestUrl.append("/login");
							// The query carries app_id, sn and channel=tv, in that order, after
							// the QR API base plus /login.
							requestUrl.append("?app_id=");
							//上传APPID 业务批发商AppID  固定值
							requestUrl.append("YOUR_APP_ID");

							String deviceSN;
							// A null serial leaves deviceSN null, which StringBuilder appends as
							// the text "null".
							if (mSerialNum == null) {
								deviceSN = mSerialNum;
							} else {
								// Only the part before the first underscore is sent, for example
								// "AB12_x" becomes "AB12". A serial without an underscore is sent
								// whole.
								if (mSerialNum.contains("_")) {
									deviceSN = mSerialNum.substring(0, mSerialNum.indexOf("_"));
								} else {
									deviceSN = mSerialNum;
								}
							}

							requestUrl.append("&sn=");
							//上传设备SN
							requestUrl.append(deviceSN);
							requestUrl.append("&channel=tv");
							LogUtil.vChen("", "get phone's qrCode from net , request url param is :---" + requestUrl);
							return NetRequests
									.getInstance(mContext)
									.get(requestUrl.toString());
						} catch (IOException e) {
							e.printStackTrace();
							LogUtil.vChen("", e.getMessage());
							return null;
						}
					}

					@Override
					public void onPostExecute(NetResult netResult) {
						if (netResult != null) {
							LogUtil.vChen("_getQr", "get phone's qrCode from net , response content is :---" +
									new Gson().toJson(netResult));
							String responseData = netResult.getResponse();

							if (NetRequests.getInstance(mContext).isSuccess(netResult)) {

								try {
									JSONObject jsonObject = new JSONObject(responseData);
									// The success body must be a JSON object with a uri field, and
									// that uri string, not an image, is what onComplete receives.
									// A missing field or a body that is not JSON throws
									// JSONException, whose message goes to onError.
									String data = jsonObject.getString("uri");
									callBack.onComplete(data);
								} catch (JSONException e) {
									callBack.onError(e.getMessage());
								}

							} else {
								callBack.onError(String.format("%s", netResult.getBusinessCode()));
							}
						} else {
							callBack.onError(String.format("%s", -1000));
						}
					}
				});
	}

	/**
	 * 用授权码换取accessToken
	 */
	private void requestAccessTokenByCode(final String key, final CallBack<AccessToken> messageListener) {
		mAsyncExecutor.execute(
				new AsyncExecutor.Worker<NetResult>() {

					@Override
					public NetResult doInBackground() {
						try {
							// Unlike the password login, this builds a fresh map with grant_type
							// authorization_code and the code returned by registration or reset.
							// No device sn is sent.
							Map<String, String> paramMap = new HashMap<>();

							//业务批发商AppId 固定值
							paramMap.put("app_id", "YOUR_APP_ID");

							//密钥  固定值
							paramMap.put("app_secret", "YOUR_APP_SECRET");

							//扫码返回Code串
							paramMap.put("code", key);
							//重定向地址	固定值
							paramMap.put("redirect_uri", "http://www.vendor.example/");
							//grant_type 固定值
							paramMap.put("grant_type", "authorization_code");

							// This request uses a new OkHttpUtil instance rather than the shared
							// NetRequests, while the result is still checked with
							// NetRequests.isSuccess.
							return new OkHttpUtil(mContext)
									.post(
											BusinessConstant.INSTANCE.getACCESS_TOKEN_URL(),
											mGson.toJson(paramMap));
						} catch (IOException e) {
							e.printStackTrace();
							LogUtil.vChen("", e.getMessage());
							return null;
						}
					}

					@Override
					public void onPostExecute(NetResult netResult) {
						if (netResult != null) {

							String responseData = netResult.getResponse();

							if (NetRequests.getInstance(mContext).isSuccess(netResult)) {

								//解析成AccessToken实体类
								AccessToken accessToken = mGson.fromJson(responseData, AccessToken.class);

								// The order matches the password flow: save the token, notify the
								// caller, then broadcast to event-bus handlers.
								saveAccessToken(accessToken);
								messageListener.onComplete(accessToken);

								//回调接口返回SDK层
								AccessTokenResp accessTokenResp = new AccessTokenResp();
								accessTokenResp.mCode = 0;
								accessTokenResp.setAccessToken(accessToken);

								Set<IEventHandler> set = EventBus.getInstance().get(1);
								if (!(set == null || set.isEmpty())) {
									for (IEventHandler iEventHandler : set) {
										iEventHandler.onResp(accessTokenResp);
									}
								}
							} else {

								//业务平台返回code fail
								messageListener.onError(String.format("%s", netResult.getBusinessCode()));

								//回调接口返回SDK层
								AccessTokenResp accessTokenResp = new AccessTokenResp();
								accessTokenResp.mCode = -1;
								accessTokenResp.mMsg = String.format("%s", netResult.getBusinessCode());

								Set<IEventHandler> set = EventBus.getInstance().get(1);
								if (!(set == null || set.isEmpty())) {
									for (IEventHandler iEventHandler : set) {
										iEventHandler.onResp(accessTokenResp);
									}
								}
							}
						} else { //网络访问外框问题返回值
							messageListener.onError(String.format("%s", -1000));

							//回调接口返回SDK层
							AccessTokenResp accessTokenResp = new AccessTokenResp();
							accessTokenResp.mCode = -1;
							accessTokenResp.mMsg = String.format("%s", -1000);

							Set<IEventHandler> set = EventBus.getInstance().get(1);
							if (!(set == null || set.isEmpty())) {
								for (IEventHandler iEventHandler : set) {
									iEventHandler.onResp(accessTokenResp);
								}
							}
						}
					}
				});
	}

	/**
	 * 保存access token
	 */
	private void saveAccessToken(AccessToken accessToken) {
		// 此数据最好和服务器同步
		mPersistenceManager.saveAccessToken(accessToken);
	}

	/**
	 * 发送短信验证码
	 */
	private void sendSMSCodeWithChecking(final String urlType,
										 final String value,
										 final CallBack<Msg> messageListener) {
		mAsyncExecutor.execute(
				new AsyncExecutor.Worker<NetResult>() {

					@Override
					public NetResult doInBackground() {
						try {
							//上传参数集合封装
							Map<String, String> paramMap = new HashMap<>();

							// urlType decides the body field: a type containing "relate" sends
							// value as sessionId. Every other type, including /register and
							// /forget, sends it as phone.
							if (urlType.contains("relate")) {
								paramMap.put("sessionId", value);
							} else {
								paramMap.put("phone", value);
							}


							//业务批发商APPID  固定值
							paramMap.put("app_id", "YOUR_APP_ID");
							//业务批发商密钥   固定值
							paramMap.put("app_secret", "YOUR_APP_SECRET");

							// The path suffix depends on the registered platform. One platform
							// gets "/new" and any other gets none, giving for example SMS_URL +
							// "/register" + "/new".
							String platform = "";
							if (LoginCenter.getRegisterPlatform().equals(CommonUtils.PLATFORMS.DOUPIN_PLATFORM)) {
								platform = "";
							} else if (LoginCenter.getRegisterPlatform().equals(CommonUtils.PLATFORMS.SELNOLIX_PLATFORM)){
								platform = "/new";
							}

							return NetRequests
									.getInstance(mContext)
									.post(BusinessConstant.INSTANCE.getSMS_URL() + urlType+platform,
											mGson.toJson(paramMap));
						} catch (IOException e) {
							e.printStackTrace();
							LogUtil.vChen("", e.getMessage());
							return null;
						}
					}

					@Override
					public void onPostExecute(NetResult result) {
						Msg msg = new Msg();
						if (result != null) {
							LogUtil.vChen("_sms", "sms data: " + String.format(
									"%s %s",
									result.getBusinessCode(),
									result.getResponse()));
							String responseData = result.getResponse();
							if (NetRequests.getInstance(mContext).isSuccess(result)) {
								// On success the parsed body replaces the Msg, so the server's
								// code and message are passed on unchanged.
								msg = mGson.fromJson(responseData, Msg.class);
							} else {
								msg.setCode(result.getBusinessCode());
								msg.setMessage(responseData);
							}
						} else {
							msg.setCode(-1000);
							msg.setMessage("connect problem or timeout");
							messageListener.onError(msg.toJson(msg));
						}
						// onComplete runs on every path, so success and rejection both arrive
						// here, and the caller tells them apart by the Msg code.
						messageListener.onComplete(msg);
					}
				});
	}

	/**
	 * 获取注册短信
	 */
	@Override
	public void sendSMSCodeForRegister(final String phoneNumber,
									   final CallBack<Msg> messageListener) {
		// Routes to the /register SMS endpoint, with the number sent as phone.
		sendSMSCodeWithChecking("/register", phoneNumber, messageListener);
	}


	/**
	 * 获取重置密码短信
	 *
	 */
	@Override
	public void sendSMSCodeForResetPassword(final String phoneNumber,
											final CallBack<Msg> messageListener) {
		// Same flow with /forget, for the password-reset SMS.
		sendSMSCodeWithChecking("/forget", phoneNumber, messageListener);
	}

	/**
	 * 重置密码
	 *
	 */
	@Override
	public void resetPassWord(final Map userInfoMap, final CallBack<Msg> callBack) {
		mAsyncExecutor.execute(
				new AsyncExecutor.Worker<NetResult>() {

					@Override
					public NetResult doInBackground() {
						try {
							// The caller's map is posted exactly as given; unlike register, no
							// app_id is added here.
							NetResult result = NetRequests
									.getInstance(mContext)
									.post(
											BusinessConstant.INSTANCE.getRESET_PASSWORD_URL(),
											mGson.toJson(userInfoMap));
							return result;
						} catch (IOException e) {
							e.printStackTrace();
							LogUtil.vChen("", e.getMessage());
							return null;
						}
					}

					@Override
					public void onPostExecute(NetResult netResult) {

						KeyMsg msg = new KeyMsg();
						if (netResult != null) {

							String responseData = netResult.getResponse();

							LogUtil.vChen("", "reset password content is :" + new Gson().toJson(netResult));

							if (NetRequests.getInstance(mContext).isSuccess(netResult)) {

								KeyMsg keyMsg =
										mGson.fromJson(responseData, KeyMsg.class);

								if (keyMsg.getCode() == 0) {
									//校验验证码成功, 流程走向到post accesstoken
									LogUtil.vChen("", "check vcode success and return key");
									// The branching matches register: a code in the data triggers
									// the token exchange, and otherwise the KeyMsg is returned
									// directly.
									if (keyMsg.getData() == null || keyMsg.getData().getCode() == null) {
										callBack.onComplete(keyMsg);
									} else {
										requestAccessTokenByCode(keyMsg.getData().getCode(), new CallBack<AccessToken>() {
											@Override
											public void onError(String errorMsg) {
												LogUtil.vChen("", "get access token by code fail");

												// Here the error text is stored only as the message
												// with no numeric code, unlike register, which tries
												// to parse it into a code.
												Msg msg = new Msg();
												msg.setMessage(errorMsg);
												callBack.onComplete(msg);
												//在获取token时，如果失败了就调用callBack.onError(...)方法
												callBack.onError(msg.toJson(msg));
											}

											@Override
											public void onComplete(AccessToken s) {
												//获取token成功
												LogUtil.vChen("", "get access token by code success");
												Msg msg = new Msg();
												msg.setCode(0);
												//修改密码成功
												callBack.onComplete(msg);
											}
										});
									}

								} else {
									//校验验证码失败
									LogUtil.vChen("", "check vcode failure");
									callBack.onComplete(keyMsg);
								}
							} else {
								// A rejected result returns the business code and the raw body
								// through onComplete.
								msg.setCode(netResult.getBusinessCode());
								msg.setMessage(responseData);
								callBack.onComplete(msg);
							}
						} else {
							// A transport failure gets code -1000 and is reported through both
							// onComplete and onError, in that order.
							msg.setCode(-1000);
							msg.setMessage("connect problem or timeout");
							callBack.onComplete(msg);
							callBack.onError(msg.toJson(msg));
						}
					}
				});
	}

}
