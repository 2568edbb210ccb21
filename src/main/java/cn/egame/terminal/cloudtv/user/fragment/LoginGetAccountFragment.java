/*
 * Logs in with the set-top box account. The page first shows a prompt, and clicking its icon
 * starts a spinning progress animation and startLogin. If the account is already known, startLogin
 * logs in through the device login helper. Otherwise it posts StartLoginEvent and waits, and
 * either an IptvAccountEvent or a five-second check decides the outcome. Success posts
 * LoginEvent(0), or opens the bind dialog first for a user with no bound phone when a bind URL is
 * configured. Failure shows an error state or a toast and reports the result with the source read
 * from the arguments.
 */
package cn.egame.terminal.cloudtv.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.egame.terminal.cloudtv.user.bean.UserBean;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountUtils;
import unnamed.AppContextProvider;
import unnamed.R;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventTracker;
import unnamed.IptvAccountEvent;
import unnamed.LoginEvent;
import unnamed.Logger7;
import unnamed.PreferenceUtil;
import unnamed.StartLoginEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.TokenStore;
import unnamed.UserLoginHelper;

public class LoginGetAccountFragment extends BaseLoginFragment {
    private static final String TAG = "LoginGetAccountFragment";
    private ImageView progressIcon;
    private TextView titleView;
    private TextView tipView;

    /**
     * Marks when the account request began; the failure delay in getIptvAccountResult is measured
     * from it.
     */
    private long startTime = 0; //开始获取账号的时间
    private long endTime = 0;  //获取账号失败的时间

    private int eventFrom;
    private String eventFromId;
    private LinearLayout rootLayout;

    /**
     * These static accessors let the anonymous login callbacks read the source fields of the
     * enclosing fragment.
     */
    public static int getEventFrom(LoginGetAccountFragment fragment) {
        return fragment.eventFrom;
    }

    public static String getEventFromId(LoginGetAccountFragment fragment) {
        return fragment.eventFromId;
    }

    /**
     * Stops the spin started by startProgressAnimation and swaps in the error icon before
     * reporting the failure.
     */
    private void showLoginFailed() {
        progressIcon.clearAnimation();
        progressIcon.setBackgroundResource(R.drawable.login_get_account_error);
        titleView.setText("失败");
        tipView.setText(R.string.exit_and_restart);
        EventTracker.create(getActivity(), "login_status").
                setFrom(eventFrom, eventFromId)
                .report("1", "-1");
    }

    private void showAccountPrompt() {
        titleView.setText(R.string.get_province_account);
        progressIcon.setBackgroundResource(R.drawable.login_telecom_icon);
        tipView.setText(R.string.wait_please);
        progressIcon.requestFocus();
        progressIcon.setOnClickListener(v -> onAccountClick(v));
    }

    private void handleAccountFailure() {
        showLoginFailed();
    }

    private void onAccountClick(View v) {
        // The icon is disabled before the login starts, so further clicks do not start another
        // one.
        progressIcon.setEnabled(false);
        startLogin();
    }

    /**
     * Runs five seconds after the request. An account that is still empty shows the failure state,
     * and a non-empty one changes nothing here.
     */
    private void checkAccount(String str) {
        if (TextUtils.isEmpty(str)) {
            showLoginFailed();
        }
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            eventFrom = arguments.getInt("event_from");
            eventFromId = arguments.getString("event_from_id");
        }
    }

    public static LoginGetAccountFragment newInstance(Bundle bundle) {
        LoginGetAccountFragment fragment = new LoginGetAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void startLogin() {
        startProgressAnimation();
        String str = AccountUtils.getStbAccount();
        if (TextUtils.isEmpty(str)) {
            //如果STB账号为空，开始获取账号，倒计时5s
            startTime = System.currentTimeMillis();
            Logger7.debug("abc", "mStartTime = " + startTime);
            //通知获取alt账号
            StartLoginEvent messageStart = new StartLoginEvent();
            EventBus.getDefault().post(messageStart);
            // After 5 s, this checks a fresh read of the account.
            new Handler().postDelayed(() -> {
                checkAccount(AccountUtils.getStbAccount());
            }, 5000);
        } else {
            UserLoginHelper.loginWithDevice(getActivity(), str, "0", new UserLoginHelper.LoginCallback() {
                @Override
                public void onLoginSuccess(String accessToken, UserBean userBean) {
                    // With a null user nothing happens: no toast, event, report or bind dialog.
                    if (userBean != null) {
                        ToastUtil.show(userBean.getNickname() + getString(R.string.welcome_login_egame),
                                false);
                        AccountUtils.scheduleRemainTimeTip(AppContextProvider.getContext(), accessToken, 2 * 1000);
                        Logger7.debug(TAG, "eventBus,登录成功，发送消息");
                        EventTracker.create(getActivity(), "login_status").
                                setFrom(getEventFrom(LoginGetAccountFragment.this), getEventFromId(LoginGetAccountFragment.this))
                                .report("1", "1");


                        // Example: a user with a phone set, or a bind URL that is blank after
                        // trimming, finishes at once. A user without a phone, when a URL is
                        // configured, sees the bind dialog first, and closing it posts the same
                        // event.
                        if (!TextUtils.isEmpty(userBean.getPhone()) || TextUtils.isEmpty(PreferenceUtil.getMobileBindUrl().trim())) {
                            //用户已经绑定手机号--回调登录成功接口和通知退出弹窗
                            //后台未配置绑定地址-- 回调登录成功接口和通知退出弹窗
                            EventBus.getDefault().post(new LoginEvent(0));
                        } else {
                            //未绑定手机号--查询绑定地址，显示绑定dialog
                            showBindDialog();
                        }
                    }
                }

                @Override
                public void onLoginFailed() {
                    Logger7.debug(TAG, "iptv login fail");
                    ToastUtil.show("登录失败", false);
                    // Failure resets the stored login type to the default value.
                    TokenStore.saveLoginType(getActivity(), "login_default");

                    EventTracker.create(getActivity(), "login_status")
                            .setFrom(getEventFrom(LoginGetAccountFragment.this), getEventFromId(LoginGetAccountFragment.this))
                            .report("1", "-1");
                }
            });
        }
    }

    private void startProgressAnimation() {
        progressIcon.setBackgroundResource(R.drawable.login_get_account_progress_bar_icon);
        // Turns from 0 to 359 degrees about the icon's centre, 500 ms per turn, and restarts
        // without end until clearAnimation stops it.
        RotateAnimation rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotate.setDuration(500);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(true);
        progressIcon.setAnimation(rotate);
    }

    @Override
    public void onPageSelectedChanged(boolean isSelected) {
        if (isSelected) {
            Logger7.debug(TAG, "selected");
        } else {
            Logger7.debug(TAG, "unselected");
        }
    }

    @Override
    public LinearLayout getContentLayout() {
        return rootLayout;
    }

    /**
     * 获取alt账号结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getIptvAccountResult(IptvAccountEvent message) {
        // Result 0 means the account arrived and is used to log in, and 1 means the request
        // failed; other results are ignored.
        switch (message.result) {
            case 0:
                //获取alt账号成功，执行账号登录接口
                UserLoginHelper.loginWithDevice(getActivity(), AccountUtils.getStbAccount(), "0", new UserLoginHelper.LoginCallback() {
                    @Override
                    public void onLoginSuccess(String token, UserBean userBean) {
                        ToastUtil.show(userBean.getNickname() + getString(R.string.welcome_login_egame), false);
                        Logger7.debug(TAG, "eventBus,登录成功，发送消息");
                        EventTracker.create(getActivity(), "login_status")
                                .setFrom(getEventFrom(LoginGetAccountFragment.this), getEventFromId(LoginGetAccountFragment.this))
                                .report("1", "1");
                        EventBus.getDefault().post(new LoginEvent(0));
                    }

                    @Override
                    public void onLoginFailed() {
                        Logger7.debug(TAG, "iptv login fail");
                        ToastUtil.show("登录失败", false);
                        TokenStore.saveLoginType(getActivity(), "login_default");
                        EventTracker.create(getActivity(), "login_status")
                                .setFrom(getEventFrom(LoginGetAccountFragment.this), getEventFromId(LoginGetAccountFragment.this))
                                .report("1", "-1");
                    }
                });
                break;
            case 1:
                //获取alt账号失败，显示失败原因
                endTime = System.currentTimeMillis();
                Logger7.debug("abc", "mEndTime = " + endTime);
                //如果5s就结束了，延迟显示失败
                if (endTime - startTime < 5000) {
                    //5000减去已经过去的时间，就是我们要延时的时间
                    new Handler().postDelayed(() -> handleAccountFailure(), 5000 - (endTime - startTime));
                }
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login_get_account, container, false);
        rootLayout = root.findViewById(R.id.root);
        progressIcon = root.findViewById(R.id.iv_login_get_account_progress);
        titleView = root.findViewById(R.id.tv_login_get_account_title);
        tipView = root.findViewById(R.id.tv_login_get_account_tip);
        // Registered together with the view so IptvAccountEvent results reach this page;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the prompt is shown, so later reports carry the source values.
        readArguments(getArguments());
        showAccountPrompt();
    }
}
