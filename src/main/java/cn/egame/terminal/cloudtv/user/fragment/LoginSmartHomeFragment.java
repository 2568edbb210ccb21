/*
 * Runs a one-tap login when the avatar image is clicked. A worker thread fetches a login payload
 * from SmartHomeLoginHelper and posts it to loginHandler. The handler parses the JSON,
 * AES-decrypts its zjnt field into a code, signs the code together with the accountid, and
 * requests the login URL. A successful response is parsed into an Oauth2AccessToken and saved,
 * then UserLoginHelper.checkSessionAndFetch loads the user. Only a user with login type 5 has the
 * name and nickname stored, after which either mobile binding is shown or a LoginEvent is posted.
 * Failures and that success are reported to EventTracker with first value "4" plus eventFrom and
 * eventFromId.
 */
package cn.egame.terminal.cloudtv.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.egame.terminal.cloudtv.baselibrary.view.RoundImageView;
import cn.egame.terminal.cloudtv.user.bean.UserBean;
import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextProvider;
import unnamed.AppInfo;
import cn.egame.terminal.cloudtv.R;
import unnamed.AesCipher;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventTracker;
import unnamed.HttpRequestHelper;
import unnamed.JsonResultParser;
import unnamed.LoginEvent;
import unnamed.Logger7;
import unnamed.PreferenceUtil;
import unnamed.Prefs;
import unnamed.LoginUrlBuilder;
import unnamed.SignUtil2;
import unnamed.SmartHomeLoginHelper;
import unnamed.ToastUtil;
import unnamed.TokenStore;
import unnamed.UserLoginHelper;

public class LoginSmartHomeFragment extends BaseLoginFragment {

    private static final String TAG = "LoginSmartHomeFragment";

    private LinearLayout loginRootLayout;
    private RoundImageView avatarImage;

    /**
     * Tracking source read from the argument keys event_from and event_from_id. It stays 0 and
     * null when the fragment has no arguments, and every EventTracker report passes both values.
     */
    private int eventFrom;
    private String eventFromId;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment. fetchLoginInfo runs on a worker thread and hands its result
     * here, so the JSON handling, toasts and the HTTP request start on that looper thread instead.
     */
    public Handler loginHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonObject;
            super.handleMessage(msg);
            String returnStr = msg.obj.toString();
            // Invalid JSON leaves jsonObject null, which is reported as -1 with an error toast and
            // ends the handling.
            try {
                jsonObject = new JSONObject(returnStr);
            } catch (JSONException e) {
                jsonObject = null;
                e.printStackTrace();
            }
            if (jsonObject == null) {
                EventTracker.with(getActivity(), "login_status").setSource(eventFrom, eventFromId).report("4", "-1");
                ToastUtil.show("小果登录错误", false);
                return;
            }
            jsonObject.optInt("result");
            // optString yields an empty string for a missing key, so a payload without zjnt or
            // accountid still reaches the decrypt and sign steps.
            String zjnt = jsonObject.optString("zjnt");
            final String openid = jsonObject.optString("accountid");
            String code = "";
            String key = "YOUR_AES_KEY";
            // A decryption exception is swallowed and leaves code empty, which falls to the else
            // branch that reports -1 without any toast.
            try {
                code = AesCipher.decryptBase64(zjnt, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(code)) {
                // The signature input is the decrypted code, a fixed string, AppInfo.getInfo(),
                // openid and a second fixed string, concatenated in that order. The same code,
                // openid and sig are then passed to buildLoginUrl.
                final String sig = SignUtil2.sign(code + "YOUR_CLIENT_ID" + AppInfo.getInfo() + openid + "YOUR_SIGN_SECRET");
                HttpRequestHelper.getWithParams(AppContextProvider.getContext(), LoginUrlBuilder.buildLoginUrl(AppContextProvider.getContext(), code, openid, sig), null, new JsonResultParser() {
                    @Override
                    public void onFailed(TubeException e) {
                        ToastUtil.show("获取数据失败，请稍后重试", false);
                        EventTracker.with(getActivity(), "login_status").setSource(eventFrom, eventFromId).report("4", "-1");
                    }

                    @Override
                    public void onSuccess(Object resultBean) {
                        // doInBackground passes the data through unchanged, so resultBean is
                        // whatever the parser delivered. A null result is reported as -3.
                        JSONObject jsonObject = (JSONObject) resultBean;
                        if (jsonObject == null) {
                            Logger7.log("check weixin login return error");
                            EventTracker.with(getActivity(), "login_status").setSource(eventFrom, eventFromId).report("4", "-3");
                            return;
                        }
                        // The whole response JSON is parsed as an access token and persisted
                        // before the user fetch starts. TokenStore.getUid is read only for the log
                        // line.
                        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(jsonObject.toString());
                        Prefs.saveAccessToken(AppContextProvider.getContext(), accessToken);
                        Logger7.log("  uid: " + TokenStore.getUid(AppContextProvider.getContext()));
                        Logger7.log("获取用户信息");
                        // The flag passed here is true, whereas the verify-code login passes
                        // false. A failure reports its type code and shows the login_fail string.
                        UserLoginHelper.checkSessionAndFetch(AppContextProvider.getContext(), true, new UserLoginHelper.UserInfoListener() {
                            @Override
                            public void onError(int type) {
                                Logger7.log("获取用户信息失败");
                                EventTracker.with(getActivity(), "login_status").setSource(eventFrom, eventFromId).report("4", type + "");
                                ToastUtil.show(getResources().getString(R.string.login_fail), false);
                            }

                            @Override
                            public void onUserLoaded(UserBean userBean) {
                                // Only a non-null user with login type 5 is accepted. For any
                                // other user nothing is saved, reported or posted, and the screen
                                // stays as it is.
                                if (userBean != null && userBean.getLogin_type() == 5) {
                                    PreferenceUtil.setWechatErrorCode(0);
                                    Logger7.log("logintype:" + userBean.getLogin_type());
                                    Logger7.log("username:" + userBean.getName());
                                    Logger7.log("nickname:" + userBean.getNickname());
                                    Prefs.saveUserName(AppContextProvider.getContext(), userBean.getName());
                                    TokenStore.saveNickname(AppContextProvider.getContext(), userBean.getNickname());
                                    EventTracker.with(getActivity(), "login_status").setSource(eventFrom, eventFromId).report("4", "1");
                                    // Mobile binding is offered only when the user has no phone
                                    // and a non-blank bind URL is configured. Otherwise
                                    // LoginEvent(0) is posted on the default EventBus.
                                    if (TextUtils.isEmpty(userBean.getPhone()) && !TextUtils.isEmpty(PreferenceUtil.getMobileBindUrl().trim())) {
                                        showMobileBind();
                                    } else {
                                        EventBus.getDefault().post(new LoginEvent(0));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public Object doInBackground(Object data) throws Exception {
                        return data;
                    }
                });
            } else {
                EventTracker.with(getActivity(), "login_status").setSource(eventFrom, eventFromId).report("4", "-1");
            }
            // Logs the raw payload whichever branch ran.
            Logger7.logTag("EgameloginActivity", "login result:" + returnStr);
        }
    };

    /**
     * Runs on the thread from startLoginThread, so the login() call happens off the handler's
     * thread. The message's what is set to 1, but handleMessage does not read it.
     */
    private void fetchLoginInfo() {
        String data = SmartHomeLoginHelper.getInstance().login();
        Message msg = new Message();
        msg.what = 1;
        msg.obj = data;
        loginHandler.sendMessage(msg);
    }

    @Override
    public void onPageSelectedChanged(boolean selected) {
        if (selected) {
            Logger7.logTag(TAG, "selected");
        } else {
            Logger7.logTag(TAG, "unselected");
        }
    }

    @Override
    public LinearLayout getContentLayout() {
        return loginRootLayout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_smart_home, container, false);
        loginRootLayout = (LinearLayout) view.findViewById(R.id.root);

        avatarImage = (RoundImageView) view.findViewById(R.id.login_smart_home_image);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read after the view exists but before the click listener is set, so
        // eventFrom and eventFromId are in place for the first login attempt.
        readArguments(getArguments());

        avatarImage.setOnClickListener(v -> onAvatarClick(v));
    }

    private void onAvatarClick(View view) {
        startLoginThread();
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            eventFrom = bundle.getInt("event_from");
            eventFromId = bundle.getString("event_from_id");
        }
    }

    /**
     * The Bundle may carry event_from and event_from_id, which readArguments copies into the
     * tracking fields.
     */
    public static LoginSmartHomeFragment newInstance(Bundle args) {
        LoginSmartHomeFragment fragment = new LoginSmartHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each click starts a new thread, so repeated clicks can run several logins at the same time.
     */
    private void startLoginThread() {
        new Thread(() -> fetchLoginInfo()).start();
    }

}
