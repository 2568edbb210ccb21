/*
 * Handles the "user" JS bridge namespace by dispatching three method names, user_info, login and
 * vip_status, to a replaceable UserProvider. Results are wrapped with createResponse, using code 0
 * for success and -1 for a failed login. handle answers through a callback, so login can complete
 * later. handleSync answers immediately and returns null for login and for unknown methods. A
 * UserInfoProvider can be used in place of a UserProvider through an adapter.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

public class UserJsHandler extends JsHandler {
    private static final String TAG = "UserJSHandler";
    private static final String NAME = "user";
    private static final String USER_INFO_METHOD = "user_info";
    private static final String LOGIN_METHOD = "login";
    private static final String VIP_STATUS_METHOD = "vip_status";

    public interface UserProvider {
        JSONObject getUserInfo();             //获取用户信息
        void login(LoginCallback callback);   //登录
        boolean isVip();
    }
    /**
     * Because this extends LoginJsHandler.LoginCallback, the instance passed to UserProvider.login
     * can be forwarded unchanged to UserInfoProvider.login.
     */
    public interface LoginCallback extends LoginJsHandler.LoginCallback {
        void onSuccess(String result);
        void onFailure(String reason);
    }

    /** What a browser page knows of the user; isVip is the stored user flag. */
    public interface UserInfoProvider {
        boolean getUserFlag();
        void login(LoginJsHandler.LoginCallback callback);
        String getPayTime();
        boolean isOrderSet();
        String getToken();
        String getUserId();
        String getExtraInfo();
        JSONObject getUserInfo();
    }


    private UserProvider userProvider;
    public UserJsHandler(UserProvider userProvider) {
        this.userProvider = userProvider;
    }

    /**
     * Adapts a UserInfoProvider: user info and login pass straight through, and isVip reports
     * getUserFlag.
     */
    public UserJsHandler(final UserInfoProvider info) {
        this(new UserProvider() {
            @Override
            public JSONObject getUserInfo() {
                return info.getUserInfo();
            }

            @Override
            public void login(LoginCallback callback) {
                info.login(callback);
            }

            @Override
            public boolean isVip() {
                return info.getUserFlag();
            }
        });
    }

    @Override
    public void handle(String method, JSONObject param, final ResultCallback3 callback) {
        // A null method throws NullPointerException.
        if (method.equals(USER_INFO_METHOD)) {
            JSONObject respon = userProvider.getUserInfo();
            callback.onResult(createResponse(0,respon));
        } else if (method.equals(LOGIN_METHOD)) {
            // The provider calls back whenever login finishes, possibly later. Success answers
            // with code 0 and the result string; failure answers with -1 and the reason.
            userProvider.login(new LoginCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.d(TAG, "login success = "+result);
                    callback.onResult(createResponse(0,result));
                }

                @Override
                public void onFailure(String reason) {
                    Log.d(TAG, "login failed = "+reason);
                    callback.onResult(createResponse(-1,reason));
                }
            });
        } else if(method.equals(VIP_STATUS_METHOD)){
            callback.onResult(createResponse(0,userProvider.isVip()));
        } else {
            Logger5.warn("user","unknow method:"+method);
            // After a warning, an unknown method gets a null result rather than an error response.
            callback.onResult(null);
        }
    }

    @Override
    public Object handleSync(String method, JSONObject param) {
        // Same dispatch as handle but without a callback; login cannot answer synchronously, so it
        // falls through to null.
        if (method.equals(USER_INFO_METHOD)) {
            return createResponse(0,userProvider.getUserInfo());
        } else if (method.equals(LOGIN_METHOD)) {
           //login只能是异步的
        } else if(method.equals(VIP_STATUS_METHOD)){
            return createResponse(0,userProvider.isVip());
        } else {
            Logger5.warn("user","unknow method:"+method);
        }
        return null;
    }

    /**
     * Replaces the provider used by later handle and handleSync calls.
     */
    public void setUserProvider(UserProvider provider) {
        this.userProvider = provider;
    }

    @Override
    public String getName() {
        return NAME;
    }


}
