/*
 * Shows a login QR code image and polls a check URL in the background until the scan is confirmed,
 * the code expires or the poll budget runs out. onViewCreated reads the tracking arguments and
 * calls loadQrCode, and each successful image load starts a poll thread. Each loop pass sends one
 * request, decrements remainingPolls and sleeps five seconds. The polling, active and pollThread
 * fields are shared between the UI thread and the poll thread, and together they decide when a
 * loop stops. When the budget reaches zero, pollHandler reveals the refresh controls, and onClick
 * resets the budget and starts a new thread.
 */
package cn.egame.terminal.cloudtv.user.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import cn.egame.terminal.cloudtv.baselibrary.view.DrawableCenterView;
import cn.egame.terminal.cloudtv.user.bean.UserBean;
import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountUtils;
import unnamed.AppContextProvider;
import cn.egame.terminal.cloudtv.R;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventTracker;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import unnamed.HttpRequestHelper;
import com.bumptech.glide.Glide;
import unnamed.JsonResultParser;
import unnamed.LoginEvent;
import unnamed.Logger7;
import unnamed.PreferenceUtil;
import unnamed.Prefs;
import unnamed.LoginUrlBuilder;
import unnamed.ShapeDrawables;
import unnamed.ToastUtil;
import unnamed.TokenStore;
import unnamed.UserLoginHelper;

public class LoginWechatFragment extends BaseLoginFragment implements View.OnClickListener {

    private static final String TAG = "LoginWechatFragment";

    public static final int REQUEST_CODE = 1;

    private LinearLayout rootLayout;
    private ImageView qrImage;
    private DrawableCenterView refreshButton;
    private ImageView refreshImage;
    private TextView invalidText;
    private int eventFrom;
    private String eventFromId;

    /**
     * Cleared on a successful scan and in onDestroyView, and set again in onViewCreated. Once it
     * is false, the loop exits after its current sleep.
     */
    private boolean polling = true;
    /**
     * The poll budget: 36 passes with a 5000 ms sleep each, so roughly 180 seconds before the
     * refresh controls appear.
     */
    private int remainingPolls = 36;
    private boolean active = true;
    /**
     * Volatile so that the poll thread sees each new assignment. A loop only runs while its own
     * thread is the one stored here, so starting a new thread retires the older one when that
     * thread next checks the condition.
     */
    private volatile Thread pollThread;

    /**
     * 轮询扫码登录是否成功
     */
    private void startPolling() {
        Logger7.log(TAG, "------微信扫码登录-------- ,轮询是否登录成功");
        // The check URL is resolved once per thread start and reused for every pass of that
        // thread's loop.
        String checkUrl = LoginUrlBuilder.getWeixinCheckUrl(AppContextProvider.getContext());
        pollThread = new Thread(() -> {
            pollLoginStatus(checkUrl);
        });
        pollThread.start();
    }

    /**
     * Each pass sends one check request and then counts and sleeps, whatever the callback later
     * does. The loop ends when the budget is spent, polling or active is false, or a newer thread
     * has replaced this one.
     */
    private void pollLoginStatus(final String chekWeixinLoginUrl) {
        while (remainingPolls > 0 && polling && active && Thread.currentThread() == pollThread) {
            HttpRequestHelper.getWithParams(AppContextProvider.getContext(), chekWeixinLoginUrl, null,
                    new JsonResultParser() {
                        @Override
                        public Object doInBackground(Object resultBean) throws Exception {
                            return resultBean;
                        }

                        // Failures are ignored, so the next pass simply retries until the budget
                        // runs out.
                        @Override
                        public void onFailed(TubeException e) {

                        }

                        @Override
                        public void onSuccess(Object resultBean) {
                            JSONObject jsonObject = (JSONObject) resultBean;
                            // A null parsed result is tracked as status "2" with code "-3", and
                            // polling continues.
                            if (jsonObject == null) {
                                Logger7.print("check weixin login return error");
                                EventTracker.create(getActivity(), "login_status")
                                        .put(eventFrom, eventFromId)
                                        .send("2", "-3");
                            } else {
                                try {
                                    // getInt throws JSONException if "code" is missing, which the
                                    // catch below logs. A non-zero outer code is otherwise
                                    // ignored.
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        JSONObject ext = jsonObject.optJSONObject("ext");
                                        // The nested ext.code carries the scan state: 0 means
                                        // confirmed, -236 means expired, and -235 means keep
                                        // waiting.
                                        int retCode = ext.optInt("code");
                                        switch (retCode) {
                                            case 0:
                                                //登录成功
                                                //获取token
                                                Prefs.saveAccessToken(AppContextProvider.getContext(), Oauth2AccessToken
                                                        .parseAccessToken(jsonObject.toString()));
                                                Logger7.print("uid: " + TokenStore.getUid
                                                        (AppContextProvider.getContext()));
                                                // Stops this loop after its current sleep, so no
                                                // further check requests are sent once a token is
                                                // saved.
                                                polling = false;
                                                //获取用户信息
                                                Logger7.print("获取用户信息");
                                                UserLoginHelper.checkSessionAndFetch(AppContextProvider
                                                        .getContext(), false, new UserLoginHelper.UserInfoListener() {
                                                    @Override
                                                    public void onUserLoaded(UserBean bean) {
                                                        // Only a user with login_type 5 completes the login
                                                        // here. Any other type, or a null bean, leaves the
                                                        // screen unchanged.
                                                        if (bean != null && bean.getLogin_type() == 5) {
                                                            // Resets the stored error code so that the next
                                                            // failure is reported even if its code matches an
                                                            // earlier one.
                                                            PreferenceUtil.setWechatErrorCode(0);
                                                            Logger7.print("logintype:" + bean.getLogin_type());
                                                            Logger7.print("username:" + bean.getName());
                                                            Logger7.print("nickname:" + bean.getNickname());
                                                            Prefs.saveUserName(AppContextProvider.getContext(),
                                                                    bean.getName());
                                                            TokenStore.saveNickname(AppContextProvider.getContext(),
                                                                    bean.getNickname());
                                                            ToastUtil.show(bean.getNickname() + AppContextProvider.getContext().getString(R.string.welcome_login_egame),
                                                                    false);
                                                            AccountUtils.scheduleRemainTimeTip(AppContextProvider.getContext(), bean
                                                                            .getId(),
                                                                    2000L);
                                                            EventTracker.create(getActivity(), "login_status")
                                                                    .put(eventFrom, eventFromId)
                                                                    .send("2", "1");
                                                            // The bind-phone dialog is shown only when the user
                                                            // has no phone and a non-blank bind URL is
                                                            // configured. Otherwise LoginEvent(0) announces the
                                                            // login.
                                                            if (TextUtils.isEmpty(bean.getPhone()) && !TextUtils.isEmpty(PreferenceUtil.getMobileBindUrl()
                                                                    .trim())) {
                                                                showBindDialog();
                                                            } else {
                                                                EventBus.getDefault().post(new LoginEvent(0));
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(int type) {
                                                        Logger7.log(TAG, "微信登录后获取用户信息失败");
                                                    }
                                                });
                                                break;
                                            // Reloads the QR image. Its successful load starts a
                                            // fresh poll thread that replaces this one, but
                                            // remainingPolls is not reset.
                                            case -236:
                                                //二维码过期
                                                loadQrCode();
                                                break;
                                            // Not scanned yet; the loop keeps polling with no
                                            // tracking or toast.
                                            case -235:
                                                break;
                                            default:
                                                // An error is reported only when it differs from the
                                                // stored code. For example, with 0 stored, a reply
                                                // of -240 sends a tracking event and a toast and
                                                // stores -240; a second -240 on the next pass stays
                                                // silent.
                                                int errorCode = ext.optInt("code");
                                                if (PreferenceUtil.getWechatErrorCode() != errorCode) {
                                                    //错误码改变，发送一次事件
                                                    EventTracker.create(getActivity(), "login_status")
                                                            .put(eventFrom, eventFromId)
                                                            .send("2", errorCode + "");
                                                    ToastUtil.show(ext.getInt("code") + ext.getString("msg"), false);
                                                }
                                                PreferenceUtil.setWechatErrorCode(errorCode);
                                                break;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Logger7.print("parase json error");
                                }
                            }
                        }
                    });
            remainingPolls--;
            Logger7.log(TAG, "剩余的次数为：" + remainingPolls);
            // At zero, the handler shows the refresh controls, and the loop condition then fails
            // on its next check.
            if (remainingPolls <= 0) {
                pollHandler.sendEmptyMessage(1);
            }
            try {
                // Sets the interval between check requests, and it also fixes how long the budget
                // lasts in wall-clock time.
                Thread.sleep(5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment. Only message 1, the exhausted budget, is handled.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                refreshButton.setVisibility(View.VISIBLE);
                refreshImage.setVisibility(View.VISIBLE);
                invalidText.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * A missing bundle leaves eventFrom at 0 and eventFromId null. Both tag every tracking event
     * sent from this screen.
     */
    private void readArguments(final Bundle arguments) {
        if (arguments != null) {
            eventFrom = arguments.getInt("event_from");
            eventFromId = arguments.getString("event_from_id");
        }
    }

    public static LoginWechatFragment newInstance(Bundle bundle) {
        LoginWechatFragment fragment = new LoginWechatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void loadQrCode() {
        Logger7.log(TAG, "------微信扫码登录-------- ,#setmWeiXinImg");

        // The timestamp makes each URL distinct. Together with DiskCacheStrategy.NONE, this means
        // a reload fetches a new image rather than a cached one.
        String url = LoginUrlBuilder.getWeixinQrUrl(AppContextProvider.getContext()) + "&timestamp=" + System
                .currentTimeMillis();
        Logger7.log(TAG, "------微信扫码登录-------- ,url = " + url);
        // Skips the load when there is no activity or it is finishing, and in that case no poll
        // thread is started.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Only onResourceReady is overridden, so a failed image load starts no polling.
        Glide.with(getActivity())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        qrImage.setImageBitmap(bitmap);
                        Logger7.log(TAG, "------微信扫码登录-------- ,Glide请求图片成功");
                        // Polling starts only after the image is shown. Every successful image
                        // load starts a new poll thread, which replaces any earlier one.
                        startPolling();
                    }
                });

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

    /**
     * Refresh restores the full budget, hides the expired-code controls and starts polling again
     * against the image already shown. The QR image is not reloaded.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_qr_refresh) {
            remainingPolls = 36;
            refreshButton.setVisibility(View.GONE);
            invalidText.setVisibility(View.GONE);
            refreshImage.setVisibility(View.GONE);
            startPolling();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_wechat, container, false);
        rootLayout = (LinearLayout) view.findViewById(R.id.root);
        qrImage = (ImageView) view.findViewById(R.id.login_wechat_code);
        refreshImage = (ImageView) view.findViewById(R.id.v_refresh_qr);
        refreshButton = (DrawableCenterView) view.findViewById(R.id.tv_qr_refresh);
        invalidText = (TextView) view.findViewById(R.id.tv_qr_invalid);

        ViewCompat.setBackground(refreshButton, ShapeDrawables.createCircleStrokeSelector(AppContextProvider.getContext()));
        refreshButton.setOnClickListener(this);
        return view;
    }

    /**
     * The poll thread keeps running until its current sleep ends, then sees polling false and
     * exits.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        polling = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments(getArguments());
        // Re-enables polling in case an earlier onDestroyView cleared it, before loadQrCode starts
        // a new thread.
        polling = true;
        loadQrCode();
    }
}
