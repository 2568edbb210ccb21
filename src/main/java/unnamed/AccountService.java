/*
 * Sends an account login request and reports the outcome through a listener. login rejects null
 * parameters and, for phone logins, fills missing device identifiers from stored preferences
 * before calling submitLogin. submitLogin checks the network, picks the phone or username route,
 * appends the parameters to that URL and issues a GET whose JSON reply gives either success or a
 * logged error code.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;

import org.json.JSONObject;

public class AccountService {

  /**
   * Device identifiers are written into the caller's own params object, so the caller sees them
   * afterwards; only empty or null fields are replaced.
   */
  public static void login(Context context, AuthRequestParams authRequestParams, TextListener textListener) {
    if (authRequestParams == null) {
      textListener.onLog(-5, "Info is null.");
      return;
    }

    if (isPhoneLogin(authRequestParams)) {
      if (TextUtils.isEmpty(authRequestParams.majorDevice)) {
        authRequestParams.majorDevice = Prefs.getMajorDevice(context);
      }
      if (TextUtils.isEmpty(authRequestParams.minorDevice)) {
        authRequestParams.minorDevice = Prefs.getMinorDevice(context);
      }
    }
    submitLogin(context, authRequestParams, textListener);
  }


  /**
   * Error codes reported here: -200002 with no network, -200001 when the request fails, otherwise
   * the server's code, or -200012 when the reply has no code field.
   */
  private static void submitLogin(final Context context, AuthRequestParams authRequestParams, final TransferListener transferListener) {
    if (!NetworkUtils.isAvailable(context)) {
      transferListener.onLog(-200002, "Security error.");
      return;
    }
    Params params = new Params();
    params.put("password", authRequestParams.password);
    params.put("client_id", DeviceInfo.getClientId(context));
    params.put("fromer", DeviceInfo.getFromer(context));
    params.put("check_code", authRequestParams.checkCode);
    params.put("access_token", authRequestParams.accessToken);

    boolean phoneLogin = isPhoneLogin(authRequestParams);
    String url = null;
    if (phoneLogin) {
      params.put("phone", authRequestParams.account);
      params.put("major_device", authRequestParams.majorDevice);
      params.put("minor_device", authRequestParams.minorDevice);
      // Phone logins send a type field only for type 309, and then as "3"; other phone types omit
      // it.
      if (authRequestParams.type == 309) {
        params.put("type", "3");
      }
      url = getPhoneUrl() + params.toString();
    } else {
      params.put("username", authRequestParams.account);
      if (!TextUtils.isEmpty(authRequestParams.oldUsername)) {
        params.put("old_username", authRequestParams.oldUsername);
      }
      if (authRequestParams.type == 309) {
        authRequestParams.type = 109;
      }
      params.put("type", authRequestParams.type);
      url = getUsernameUrl() + params.toString();
    }
    HttpClient.get(url, new ResponseCallback2<JSONObject>() {

      @Override
      public JSONObject doInBackground(String response) throws Exception {
        return new JSONObject(response);
      }

      @Override
      public void onSuccess(JSONObject jsonObject1) {
        int code = jsonObject1.optInt("code", -200012);
        if (code == 0) {
          // Zero is the only success code; it sets the stored login flag to 1 before the listener
          // is told.
          Prefs.setLoginFlag(context, 1);
          transferListener.onCode(0);
        }
        else {
          transferListener.onLog(code, jsonObject1.toString());
        }

      }

      @Override
      public void onFailed(TubeException e) {
        transferListener.onLog(-200001, e.getLocalizedMessage());
      }
    });

  }

  public static String getUsernameUrl() {
    return OpenApi.getBaseUrl() + SdkInitializer.apiPathRouter.getPath(252);
  }

  public static String getPhoneUrl() {
    return OpenApi.getBaseUrl() + SdkInitializer.apiPathRouter.getPath(251);
  }

  // Login types ending in 9 go through the phone login path.
  private static boolean isPhoneLogin(AuthRequestParams authRequestParams) {
    // Java's remainder keeps the sign of the dividend, so 109 and 309 give 9 and are phone logins,
    // while -91 gives -91 and is not.
    return (authRequestParams.type % 100 == 9);
  }
}
