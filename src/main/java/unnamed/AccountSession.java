/*
 * Runs register, login, password-reset and SMS-code requests for one account around a single
 * RegisterInfo built in the constructor from the username, an optional password and the stored app
 * id. Each action copies the session's type into its request and hands off to AccountService,
 * PhoneVerifier or RegisterApi, which answer through the caller's listener. The password lives in
 * that shared RegisterInfo, so verifyAndReset needs one stored earlier by the constructor,
 * registerAccountWithExtra or resetPassword.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class AccountSession {

	public static final int	CODE_LOGIN				= 102;
	public static final int	CODE_REGISTER			= 107;
	public static final int	CODE_RESET_PASSWORD		= 109;

	public static final int	CODE_VERIFY				= 106;

	private Context			context					= null;
	private RegisterInfo	userInfo				= null;
	private int				type;

	/**
	 * 注册/登录操作服务类。 发送、校验验证码；提交注册信息。
	 */
	public AccountSession(Context context, String username, int type) {
		this(context, username, null, type);
	}

	/**
	 * 注册/登录操作服务类。 发送、校验验证码；提交注册信息。
	 */
	public AccountSession(Context context, String username, String password,
			int type) {
		this.context = context;
		this.type = type;
		this.userInfo = new RegisterInfo();
		this.userInfo.username = username;
		this.userInfo.account = username;
		this.userInfo.password = password;
		this.userInfo.appId = Prefs.getAppId(this.context);
	}

	/** 注册 */
	public void registerAccount(String password, String code,
			ImageStream listener) {
		registerAccountWithExtra(password, code, "", listener);
	}

	/** 注册包括扩展字段 */
	public void registerAccountWithExtra(String password, String code,
			String extar, ImageStream listener) {
		// The password is stored in the shared RegisterInfo before the params are built, so later
		// calls such as verifyAndReset see it too.
		userInfo.password = password;
		AuthRequestParams params = AuthRequestParams.from(userInfo);
		params.code = code;
		params.type = type;
		params.extra = extar;
		AccountService.login(context, params, listener);
	}

	/** 根据用户名获取用户状态 */
	public void queryUserStatus(PhoneVerifier.VerifyCallback callback) {
		PhoneVerifier.checkPhone(context, userInfo.account, type, callback);
	}

	/** 校验用户名 */
	public void checkUsername(PhoneVerifier.VerifyCallback callback) {
		// An empty account is rejected here with -5, so no SMS request is sent.
		if (TextUtils.isEmpty(userInfo.account)) {
			callback.onFailure(-5, "The username is null or empty.");
			return;
		}
		PhoneVerifier.sendSmsCode(context, userInfo.account, type, callback);
	}

	/** 登录 */
	public void loginAccount(String validCode, String brief, String extra,
			ImageStream listener) {
		// 登录
		AuthRequestParams params = AuthRequestParams.from(userInfo);
		// Here brief fills the code field and validCode has its own field, whereas registration
		// puts its code argument in the code field.
		params.code = brief;
		params.type = type;
		params.extra = extra;
		params.validCode = validCode;
		AccountService.login(context, params, listener);
	}

	/** 重置密码 */
	public void resetPassword(String password, PasswordCallback callback) {
		if (TextUtils.isEmpty(password)) {
			callback.onLog(-5, "The password is null or empty.");
			return;
		}
		userInfo.password = password;
		RegisterApi.register(context, userInfo, callback);
	}

	/** 校验验证码 */
	public void verifyCodeWithUser(final String code,
			final ImageStream listener) {
		submitCode(code, listener);
	}

	/** 校验验证码 */
	public void verifyCodeForPassword(String code, PasswordCallback callback) {
		submitCode(code, callback);
	}

	/**
	 * Both verify entry points share this path. It records the code in RegisterInfo, then turns
	 * any successful verification into onCode(0), ignoring the status, and passes failures through
	 * with their code and info.
	 */
	private void submitCode(final String code, final TransferListener listener) {
		userInfo.validateCode = code;
		PhoneVerifier.verifyCode(context, userInfo.account, type, code,
				new PhoneVerifier.VerifyCallback() {
					@Override
					public void onCodeSent(int status) {
						listener.onCode(0);
					}

					@Override
					public void onFailure(int code, String info) {
						listener.onLog(code, info);
					}
				});
	}

	public RegisterInfo getUserInfo() {
		return userInfo;
	}

	/** 校验验证码后提交密码重置 */
	public void verifyAndReset(String code, final PasswordCallback callback) {
		// The code and a stored password are both required; otherwise it fails with -5 before any
		// network call.
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(userInfo.password)) {
			callback.onLog(-5, "The Params is null or empty.");
			return;
		}
		// The reset is chained: only when the code verifies does onCode send RegisterApi.register
		// with the RegisterInfo whose validateCode submitCode just set.
		verifyCodeForPassword(code, new PasswordCallback() {
			@Override
			public void onLog(int code, String info) {
				callback.onLog(code, info);
			}

			@Override
			public void onCode(int response) {
				RegisterApi.register(context, userInfo, callback);
			}
		});
	}

}
