/*
 * Logs the user in with one tap, using a path chosen from a stored one-click info string.
 * applyChannelIcon takes the first two characters of that string as channelCode and picks the
 * logo; for "ZJ" it also binds a service. A tap on "ZJ" fetches a result from SmartHomeLoginHelper
 * on a worker thread and hands it to resultHandler. That handler decrypts a token, signs it,
 * requests and saves an access token, and loads user info. Any other code signs the stored fields
 * and calls UserLoginHelper.loginOneClick. Each outcome is tracked under "login_status" with
 * source "4" and a result code.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AesCipher;
import unnamed.AccountUtils;
import unnamed.AppContextProvider;
import unnamed.AppInfo;
import cn.egame.terminal.cloudtv.R;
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

public class OneClickLoginFragment extends BaseLoginFragment {

    private final static String TAG = "OneClickLoginFragment";

    private LinearLayout rootLayout;
    private RoundImageView logoImage;

    private int eventFrom;
    private String eventFromId;
    /**
     * Set only by applyChannelIcon. It stays null when the info string is empty or shorter than
     * two characters, and a tap then takes the loginWithChannel path.
     */
    private String channelCode;

    /**
     * Parses the string form of msg.obj as JSON. Text that is not valid JSON is tracked as "-1"
     * with an error toast, and the method returns before any request is made.
     */
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final String json = msg.obj.toString();
            JSONObject object;
            try {
                object = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                object = null;
            }
            if (object == null) {
                EventTracker.create(getActivity(), "login_status")
                        .put(eventFrom, eventFromId)
                        .send("4", "-1");
                ToastUtil.show("小果登录错误", false);
                return;
            }

            object.optInt("result");

            String zjnt = object.optString("zjnt");
            String accountId = object.optString("accountid");
            // Starts empty, and a decryption failure leaves it empty. An empty token routes to the
            // else branch, which tracks "-1" without a toast.
            String token = "";
            try {
                // Decrypts the Base64 "zjnt" field with the fixed key string to obtain the
                // third-party token.
                token = AesCipher.decryptBase64(zjnt, "YOUR_AES_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(token)) {
                // The signature covers the token, client id, app version, account id and secret
                // concatenated in this order, so reordering them changes the sign.
                String sign = SignUtil2.sign(token + "YOUR_CLIENT_ID" + AppInfo.getAppVersion() + accountId + "YOUR_APP_SECRET");
                String url = LoginUrlBuilder.buildOneClickUrl(AppContextProvider.getContext(), token, accountId, sign);
                HttpRequestHelper.getWithParams(AppContextProvider.getContext(), url, null,
                        new JsonResultParser() {
                            @Override
                            public Object doInBackground(Object resultBean) throws Exception {
                                return resultBean;
                            }

                            @Override
                            public void onFailed(TubeException e) {
                                // A network or request failure shows a retry toast and tracks
                                // "-1".
                                ToastUtil.show("获取数据失败，请稍后重试", false);
                                EventTracker.create(getActivity(), "login_status")
                                        .put(eventFrom, eventFromId)
                                        .send("4", "-1");
                            }

                            @Override
                            public void onSuccess(Object resultBean) {
                                JSONObject jsonObject = (JSONObject) resultBean;
                                // A null parsed result is tracked as "-3". No token is saved and
                                // no user fetch is made.
                                if (jsonObject == null) {
                                    Logger7.print("check weixin login return error");
                                    EventTracker.create(getActivity(), "login_status")
                                            .put(eventFrom, eventFromId)
                                            .send("4", "-3");
                                } else {
                                    //登录成功
                                    //获取token
                                    Prefs.saveAccessToken(AppContextProvider.getContext(), Oauth2AccessToken
                                            .parseAccessToken
                                                    (jsonObject.toString()));
                                    // Reads the uid back from the token that was just saved.
                                    Logger7.print("  uid: " + TokenStore.getUid(AppContextProvider.getContext()));

                                    //获取用户信息
                                    Logger7.print("获取用户信息");
                                    UserLoginHelper.checkSessionAndFetch(AppContextProvider.getContext(), true, new
                                            UserLoginHelper
                                            .UserInfoListener() {
                                                @Override
                                                public void onUserLoaded(UserBean bean) {
                                                    // As on the QR path, only login_type 5 completes the
                                                    // login, and any other bean is silently ignored.
                                                    if (bean != null && bean.getLogin_type() == 5) {
                                                        PreferenceUtil.setWechatErrorCode(0);
                                                        Logger7.print("logintype:" + bean.getLogin_type());
                                                        Logger7.print("username:" + bean.getName());
                                                        Logger7.print("nickname:" + bean.getNickname());
                                                        Prefs.saveUserName(AppContextProvider.getContext(), bean
                                                                .getName());
                                                        TokenStore.saveNickname(AppContextProvider.getContext(),
                                                                bean.getNickname());
                                                        EventTracker.create(getActivity(), "login_status")
                                                                .put(eventFrom, eventFromId)
                                                                .send("4", "1");

                                                        // The bind-phone dialog is shown when the phone is
                                                        // empty and a non-blank bind URL exists. Otherwise
                                                        // LoginEvent(0) is posted.
                                                        if (TextUtils.isEmpty(bean.getPhone()) && !TextUtils.isEmpty
                                                                (PreferenceUtil.getMobileBindUrl()
                                                                        .trim())) {
                                                            showBindDialog();
                                                        } else {
                                                            EventBus.getDefault().post(new LoginEvent(0));
                                                        }
                                                    }
                                                }


                                                @Override
                                                public void onError(int type) {
                                                    Logger7.print("获取用户信息失败");
                                                    EventTracker.create(getActivity(), "login_status")
                                                            .put(eventFrom, eventFromId)
                                                            .send("4", type + "");
                                                    ToastUtil.show(AppContextProvider.getContext().getResources().getString(R.string
                                                            .login_fail), false);
                                                }
                                            });
                                }
                            }
                        });
            } else {
                EventTracker.create(getActivity(), "login_status")
                        .put(eventFrom, eventFromId)
                        .send("4", "-1");
            }
            // Logs the raw result on every path except invalid JSON, which returned earlier.
            Logger7.log("EgameloginActivity", "login result:" + json);
        }
    };

    /**
     * "ZJ" goes through the local fetch. Every other code calls loginWithChannel with the app
     * version string, which is sent there as channel_code.
     */
    private void onLoginClick(View view) {
        String chineseAppName = AppInfo.getAppVersion();
        if ("ZJ".equals(channelCode)) {
            startFetch();
        } else {
            loginWithChannel(chineseAppName);
        }
        Logger7.log("oneClickLogin", "onClick");
    }

    /**
     * Runs on the worker thread from startFetch. The login result travels as message 1 to
     * resultHandler, so parsing and UI work run on that handler's looper.
     */
    private void fetchLocalData() {
        String text = SmartHomeLoginHelper.getInstance().login();
        Message message = new Message();
        message.what = 1;
        message.obj = text;
        resultHandler.sendMessage(message);
    }

    private void readArguments(final Bundle arguments) {
        if (arguments != null) {
            eventFrom = arguments.getInt("event_from");
            eventFromId = arguments.getString("event_from_id");
            Logger7.log("oneClickLogin", "mEventFrom: " + eventFrom + "mEventFromId: " + eventFromId);
        }
    }

    public static OneClickLoginFragment newInstance(Bundle bundle) {
        OneClickLoginFragment fragment = new OneClickLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Parses the stored info as comma-separated fields. Field 0 picks the type, field 1 is
     * open_id, and field 2 is the third_token, read only for "CH". For example, "KJ,abc" gives
     * open_id "abc", type "2" and an empty third_token, while "CH,abc,tok" gives type "1" and
     * third_token "tok". Empty info or an unknown tag leaves type empty.
     */
    private void loginWithChannel(String channelCode) {
        String oneClickInfo = PreferenceUtil.getOneClickInfo();
        String type = "";
        String third_token = "";
        String open_id = "";
        if (!TextUtils.isEmpty(oneClickInfo)) {
            String split[] = oneClickInfo.split(",");
            if (split.length > 1) {
                open_id = split[1];
            }
            switch (split[0]) {
                case "CH": {
                    if (split.length > 2) {
                        third_token = split[2];
                    }
                    type = "1";
                }
                break;
                case "KJ":
                    type = "2";
                    break;
                case "HX":
                    type = "3";
                    break;
                case "ZJ":
                    type = "4";
                    break;
            }
        }
        // The signature uses third_token, open_id, client id, channel code, type and secret in
        // this order, matching the fields placed in the map below.
        String sign = SignUtil2.sign(third_token + open_id + "YOUR_CLIENT_ID" + channelCode + type + "YOUR_APP_SECRET");
        if (open_id != null && third_token != null) {
            Map<String, String> map = new HashMap<>();
            map.put("open_id", open_id);
            map.put("client_id", "YOUR_CLIENT_ID");
            map.put("channel_code", channelCode);
            map.put("type", type);
            map.put("third_token", third_token);
            map.put("sign", sign);
            Logger7.log(TAG, "oneClickLogin map" + map.keySet());
            // The callback reports the result; the request itself is made inside UserLoginHelper.
            UserLoginHelper.loginOneClick(getContext(), map, new UserLoginHelper.LoginCallback() {
                @Override
                public void onLoginSuccess(final String userId, UserBean userBean) {
                    Logger7.print("oneClickLogin 一键登录登录成功 userId = " + userId);
                    ToastUtil.show(userBean.getNickname() + getString(R.string
                            .welcome_login_egame), false);
                    AccountUtils.scheduleRemainTimeTip(AppContextProvider.getContext(), userBean.getId(),
                            2000L);
                    EventTracker.create(getActivity(), "login_status")
                            .put(eventFrom, eventFromId)
                            .send("4", "1");
                    EventBus.getDefault().post(new LoginEvent(0));
                }

                @Override
                public void onLoginFailed() {
                    Logger7.print("oneClickLogin 一键登录失败");
                    ToastUtil.show("登录失败", false);
                    EventTracker.create(getActivity(), "login_status")
                            .put(eventFrom, eventFromId)
                            .send("4", "-1");
                }
            });
        } else {
            Logger7.print("oneClickLogin 参数为空");
        }
    }

    /**
     * Uses the first two characters of the info string, so "CH,abc,tok" gives "CH". An unknown
     * code keeps the layout's background. "ZJ" also binds the pay service, which onDestroy
     * unbinds.
     */
    private void applyChannelIcon() {
        String oneClickInfo = PreferenceUtil.getOneClickInfo();
        if (!TextUtils.isEmpty(oneClickInfo)) {
            if (oneClickInfo.length() >= 2) {
                channelCode = oneClickInfo.substring(0, 2);
                switch (channelCode) {
                    case "ZJ":
                        SmartHomeLoginHelper.getInstance().bindPayService();
                        logoImage.setBackground(getResources().getDrawable(R.drawable
                                .xiaoguo_login_normal));
                        break;
                    case "KJ":
                        logoImage.setBackground(getResources().getDrawable(R.drawable
                                .login_kangjia_icon));
                        break;
                    case "CH":
                        logoImage.setBackground(getResources().getDrawable(R.drawable
                                .login_syvovio_icon));
                        break;
                    case "HX":
                        logoImage.setBackground(getResources().getDrawable(R.drawable
                                .login_haixin_icon));
                        break;
                }
            }

        }
    }

    /**
     * Moves SmartHomeLoginHelper.login off the calling thread. Its result comes back through
     * resultHandler.
     */
    private void startFetch() {
        new Thread(() -> {
            fetchLocalData();
        }).start();
    }

    @Override
    public void onPageSelectedChanged(boolean selected) {
        if (selected) {
            Logger7.log(TAG, "selected");
        } else {
            Logger7.log(TAG, "unselected");
        }
    }

    @Override
    public LinearLayout getContentLayout() {
        return rootLayout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_oneclick, container, false);
        rootLayout = (LinearLayout) view.findViewById(R.id.root);
        logoImage = (RoundImageView) view.findViewById(R.id.login_image);
        return view;
    }

    /**
     * Unbinds the pay service on every destroy, whichever channel was detected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SmartHomeLoginHelper.getInstance().unbindPayService();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The icon step sets channelCode before the tap listener is installed, so the first tap
     * already sees the detected channel.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments(getArguments());
        applyChannelIcon();
        logoImage.setOnClickListener(v -> onLoginClick(v));
    }
}
