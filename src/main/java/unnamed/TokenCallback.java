/*
 * Handles the token response to PhoneCodeLogin's login or register request. doInBackground parses
 * the JSON and keeps its code in errorCode, which onSuccess reads afterwards, so the two must run
 * in that order. On a token, onSuccess saves it through AccountManager2. Registration then stores
 * the uid, while login saves the login data and runs an AuthRequest before it reports success.
 */
package unnamed;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import org.json.JSONObject;

public class TokenCallback implements ResponseCallback2<Oauth2AccessToken> {

	public final PhoneCodeLogin			phoneCodeLogin;
	public final LoginCallback			callback;
	public final boolean				isRegister;
	private int							errorCode;

	public TokenCallback(PhoneCodeLogin phoneCodeLogin,
			LoginCallback callback, boolean isRegister) {
		this.phoneCodeLogin = phoneCodeLogin;
		this.callback = callback;
		this.isRegister = isRegister;
		this.errorCode = 0;
	}

	@Override
	public Oauth2AccessToken doInBackground(String response) throws Exception {
		Oauth2AccessToken token = null;
		JSONObject obj = new JSONObject(response);
		// A missing code field falls back to -200001, which onSuccess reports as the generic
		// failure.
		errorCode = obj.optInt("code",-200001);
		if (errorCode == 0) {
			JSONObject detailObj = obj.getJSONObject("ext");
			token = Oauth2AccessToken.parseAccessToken(detailObj);
		}
		return token;
	}

	@Override
	public void onSuccess(final Oauth2AccessToken token) {
		if (token == null) {
			// A null token is reported as -5 only when the server code was -5; any other code,
			// including a missing one, becomes -200001.
			if(errorCode == -5) {
				callback.onFailure(-5, "Password format is wrong. Please check it again.");
			}else {
				callback.onFailure(-200001, "Reset password failed.");
			}
			return;
		}

		AccountManager2.getInstance(PhoneCodeLogin.getContext(phoneCodeLogin)).saveToken(token,
				DeviceInfo.getAccountType(PhoneCodeLogin.getContext(phoneCodeLogin)),
				PhoneCodeLogin.getPhone(phoneCodeLogin));

		if (isRegister) {
			// 注册成功
			Prefs.saveUid(PhoneCodeLogin.getContext(phoneCodeLogin), token.getUid());
			callback.onSuccess(token);
		} else {
			// 登录成功
			Prefs.saveAccessToken(PhoneCodeLogin.getContext(phoneCodeLogin), token);
			Prefs.saveLoginAccount(PhoneCodeLogin.getContext(phoneCodeLogin),
					PhoneCodeLogin.getPhone(phoneCodeLogin));

			Prefs.saveLoginPhone(PhoneCodeLogin.getContext(phoneCodeLogin),
					PhoneCodeLogin.getPhone(phoneCodeLogin));
			// For login, success is reported only after the AuthRequest returns and its info is
			// saved; an auth failure reaches the callback as onFailure even though the token is
			// already saved.
			new AuthRequest(PhoneCodeLogin.getContext(phoneCodeLogin),
					Prefs.getToken(PhoneCodeLogin.getContext(phoneCodeLogin)))
			.request(new ValueListener() {
				@Override
				public void onValue(int code, String info) {
					callback.onFailure(code, info);
				}

				@Override
				public void onMessage(String obj) {
					AuthResponse authResponse = AuthRequest.parse(obj);
					Prefs.saveAuthInfo(PhoneCodeLogin.getContext(phoneCodeLogin), authResponse.info);
					callback.onSuccess(token);
				}
			});
		}
	}

	@Override
	public void onFailed(TubeException e) {
		callback.onFailure(-200002, e.getLocalizedMessage());
	}

}
