/*
 * Registers an account from a username or phone plus a password. register fills a missing device
 * number from Prefs. postRegister then checks the network, picks the account name, builds the
 * query and sends it through HttpClient. The JSON reply becomes onComplete or onError on the
 * PasswordCallback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;

import org.json.JSONObject;

public class RegisterApi {
    public static void register(Context context, RegisterInfo info, PasswordCallback pwdCallback) {
        if (info == null) {
            pwdCallback.onError(-5, "Info is null.");
            return;
        }

        // set device no if device no is empty.
        if (TextUtils.isEmpty(info.deviceNo)) {
            // Changes the caller's RegisterInfo in place.
            info.deviceNo = Prefs.getDeviceNo(context);
        }
        postRegister(context, info, pwdCallback);
    }


    /**
     * Only phone and password are set; the other RegisterInfo fields keep their defaults.
     */
    public static void registerWithPhone(Context context, String phone, String password, final PasswordCallback pwdCallback) {
        RegisterInfo info = new RegisterInfo();
        info.phone = phone;
        info.password = password;
        register(context, info, pwdCallback);
    }

    /**
     * register.
     *
     * @param info        register info.
     * @param pwdCallback 回调
     */
    private static void postRegister(Context context, RegisterInfo info, final PasswordCallback pwdCallback) {
        if (!NetworkUtils.isAvailable(context)) {
            pwdCallback.onError(-200002, "Security error.");
            return;
        }

        Params params = new Params();
        // A username wins over the phone; with an empty username and a phone set, the phone is
        // sent as username. If both are empty the callback gets -5 and no request is sent.
        if (!TextUtils.isEmpty(info.username)) {
            params.put("username", info.username);
        } else if (!TextUtils.isEmpty(info.phone)) {
            params.put("username", info.phone);
        } else {
            pwdCallback.onError(-5, "Both phone and username are empty.");
            return;
        }

        params.put("password", info.password);
        // client_id and fromer come from DeviceInfo, not from info.
        params.put("client_id", DeviceInfo.getClientId(context));
        params.put("imsi", info.imsi);
        params.put("fromer", DeviceInfo.getFromer(context));
        params.put("check_code", info.checkCode);
        params.put("sex", info.sex);
        params.put("device_no", info.deviceNo);
        params.put("tv_mac", info.tvMac);

        final String url = getRegisterUrl() + params.toString();
        HttpClient.request(url, new ResponseCallback2<JSONObject>() {
            @Override
            public JSONObject doInBackground(String data) throws Exception {
                return new JSONObject(data);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // A reply with no code field fails with -200012; only code 0 calls onComplete, and
                // errors carry the whole JSON text as the message.
                int errorCode = object.optInt("code", -200012);
                if (errorCode == 0) {
                    pwdCallback.onComplete(errorCode);
                } else {
                    pwdCallback.onError(errorCode, object.toString());
                }
            }

            @Override
            public void onFailed(TubeException e) {
                // Failures reported by HttpClient map to -200001 with the exception's message.
                pwdCallback.onError(-200001, e.getLocalizedMessage());
            }
        });
    }

    private static String getRegisterUrl() {
        // Base URL plus the path routed for key 240.
        return OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(240);
    }
}
