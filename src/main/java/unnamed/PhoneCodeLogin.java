/*
 * Runs SMS-code login and registration for one phone number and request type. Sending and checking
 * codes goes through PhoneVerifier. requestLogin checks the code and the network, builds query
 * parameters from the client id, phone, code and fromer, and sends an HTTP GET whose response
 * TokenCallback handles. TokenCallback reads the context and phone through the two static
 * accessors.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class PhoneCodeLogin {

	private Context			context		= null;
	private String			lastCode	= "";
	private String			phone		= "";
	private int				type		= -1;

	public static final int	RESET_TYPE	= 115;

	/**
	 * 登录/注册操作类，包括发送验证码、登录、注册功能
	 */
	public PhoneCodeLogin(Context context, String phone, int type) {
		this.context = context;
		this.phone = phone;
		this.type = type;
	}

	public static Context getContext(PhoneCodeLogin login) {
		return login.context;
	}

	public static String getPhone(PhoneCodeLogin login) {
		return login.phone;
	}

	/** 发送验证码 */
	public void sendSmsCode(PhoneVerifier.VerifyCallback callback) {
		// Only types whose last two digits are 15 pass: RESET_TYPE 115 gives 115 % 100 = 15, while
		// 102 is rejected with -5.
		if (type % 100 != 15) {
			callback.onFailure(-5, "The type is incorrect.");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			callback.onFailure(-5, "The phone is null or empty.");
			return;
		}

		PhoneVerifier.sendSmsCode(context, phone, type, callback);
	}

	/** 发送验证码, reported through a VerifyCodeSender.SendCallback */
	public void sendVerifyCode(final VerifyCodeSender.SendCallback callback) {
		sendSmsCode(new PhoneVerifier.VerifyCallback() {
			@Override
			public void onCodeSent(int interval) {
				callback.onSent(interval);
			}

			@Override
			public void onFailure(int code, String msg) {
				callback.onFailed(code, msg);
			}
		});
	}

	public void login(String code, LoginCallback callback) {
		loginWithCode(code, callback);
	}

	public void checkVerifyCode(String code, LoginCallback callback) {
		checkSmsCode(code, callback);
	}

	/** 检查验证码 */
	public void checkSmsCode(String code, final LoginCallback callback) {
		PhoneVerifier.verifyCode(context, phone, type, code,
				new PhoneVerifier.VerifyCallback() {
					@Override
					public void onCodeSent(int status) {
						callback.onSuccess(null);
					}

					@Override
					public void onFailure(int code, String info) {
						// Only -230 keeps its meaning; every other verifier failure is reported as
						// the network error -200002.
						if (code == -230) {
							callback.onFailure(-230, "VERIFY VALIDATE CODE ERROR.");
						} else {
							callback.onFailure(-200002, "Network error.");
						}
					}
				});
	}

	/** 登录 */
	public void loginWithCode(String code, LoginCallback callback) {
		requestLogin(code, callback, false);
	}

	/** 注册 */
	public void registerWithCode(String code, LoginCallback callback) {
		requestLogin(code, callback, true);
	}

	private void requestLogin(String code, final LoginCallback callback,
			boolean isRegister) {
		// A null callback throws, because every other outcome is reported through it.
		if (callback == null) {
			throw new IllegalArgumentException("The listener is null.");
		}
		if (TextUtils.isEmpty(code)) {
			callback.onFailure(-5, "The validate code is null or empty.");
			return;
		}
		if (!NetworkUtils.isAvailable(context)) {
			callback.onFailure(-200002, "Security error.");
			return;
		}
		Params params = new Params();
		params.add("client_id", DeviceInfo.getClientId(context));
		params.add("phone", phone);
		params.add("check_code", code);
		params.add("fromer", DeviceInfo.getFromer(context));

		// The query string is appended directly to the endpoint URL. isRegister goes to
		// TokenCallback, which decides what to save on success.
		HttpClient.get(buildUrl() + params.toString(), new TokenCallback(this, callback,
				isRegister));
	}

	private String buildUrl() {
		return OpenApi.getBaseUrl()
				+ SdkInitializer.ApiPathRouter.getPath(283);
	}

}
