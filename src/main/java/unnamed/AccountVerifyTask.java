/*
 * Runs the find-password flow for one account in three steps that must be called in order.
 * sendVerifyCode asks PhoneVerifier to send a code, checkVerifyCode has PhoneVerifier check the
 * code the user typed, and resetPassword sends the new password. The only state carried between
 * steps is checkedCode, stored when a check succeeds and sent as check_code with the new password.
 * Each step reports through a listener or TaskCallback, passing the server's code and message on
 * failure.
 */
package unnamed;

import android.content.Context;

import cn.egame.terminal.net.exception.TubeException;

import org.json.JSONObject;

/**
 * The find-password flow for one account: send an SMS code to its bound phone, check the code,
 * then set the new password with that code.
 */
public class AccountVerifyTask {

    private final Context context;
    private final String account;
    private final int type;
    /**
     * Null until checkVerifyCode succeeds, and a later successful check replaces it.
     */
    private String checkedCode;

    public AccountVerifyTask(Context context, String account, int type) {
        this.context = context;
        this.account = account;
        this.type = type;
    }

    public void sendVerifyCode(final SmsCodeSender.SendCodeListener listener) {
        PhoneVerifier.requestCode(account, type, account, new PhoneVerifier.VerifyCallback() {
            @Override
            public void onCodeSent(int interval) {
                listener.onSuccess(interval);
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    public void checkVerifyCode(final String code, final TaskCallback callback) {
        PhoneVerifier.verifyCode(context, account, type, code, new PhoneVerifier.VerifyCallback() {
            @Override
            public void onCodeSent(int interval) {
                // Stored before success is reported, so a resetPassword call made from onSuccess
                // already sends this code.
                checkedCode = code;
                callback.onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                callback.onFailed(errorCode, msg);
            }
        });
    }

    /**
     * Call only after checkVerifyCode has succeeded, otherwise check_code carries no checked code.
     */
    public void resetPassword(String newPassword, final TaskCallback callback) {
        Params params = new Params();
        params.put("client_id", DeviceInfo.getClientId(context));
        params.put("username", account);
        params.put("check_code", checkedCode);
        params.put("password", newPassword);
        HttpClient.request(OpenApi.getBaseUrl()
                + SdkInitializer.ApiPathRouter.getPath(SdkInitializer.ApiPathRouter.FIND_PASSWORD_BY_PHONE)
                + params, new ResponseCallback2<JSONObject>() {
            @Override
            public JSONObject doInBackground(String response) throws Exception {
                return new JSONObject(response);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // A body without a code field falls back to -200012 and is reported as a failure
                // with its msg.
                int code = json.optInt("code", -200012);
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(code, json.optString("msg"));
                }
            }

            @Override
            public void onFailed(TubeException e) {
                // A transport failure is reported with code -200002 and the exception's message.
                callback.onFailed(-200002, e.getMessage());
            }
        });
    }
}
