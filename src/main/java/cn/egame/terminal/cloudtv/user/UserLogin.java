/*
 * Runs the login screen, which offers two ways in: an account and password typed through an
 * on-screen KeyboardView, and a scannable QR code whose login status is polled on a background
 * thread. onCreate binds the views, registers for EventBus events and may skip straight to the
 * main activity when a cached account has a valid token. setupViews then loads the QR image, and
 * each successful image load starts a polling thread. The shared fields isWeChatPolling,
 * qrCountdown and pollGeneration govern polling; click handlers, onResume and onDestroy change
 * them to stop, restart or rearm it. Password login goes through doLogin, after a picture
 * validation-code check once the server has asked for one.
 */
package cn.egame.terminal.cloudtv.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.user.beans.UserUserInfoBean;
import cn.egame.terminal.cloudtv.baselibrary.view.DrawableCenterView;
import cn.egame.terminal.cloudtv.view.KeyboardView;
import cn.egame.terminal.cloudtv.view.SupperLayout;
import cn.egame.terminal.cloudtv.webview.EgameBrowserActivity;
import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import cn.egame.terminal.sdk.openapi.validatecode.GraphCode;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.ClickReporter;
import unnamed.DeviceInfo;
import unnamed.DeviceUtil;
import unnamed.DrawableFactory;
import unnamed.ActivityLauncher;
import org.greenrobot.eventbus.EventBus;
import cn.egame.terminal.cloudtv.event.ExitAppEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import unnamed.HttpClient2;
import unnamed.LoginCallback;
import unnamed.LoginHelper;
import unnamed.LoginStateEvent;
import unnamed.WeChatLoginUrls;
import unnamed.Logger3;
import unnamed.NetworkUtils;
import unnamed.RemainTimeApi;
import unnamed.RemainTimeManager;
import unnamed.RequestCallback;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.SdkConfig;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil2;
import unnamed.UserInfoLoader;
import unnamed.LoginPrefs;
import unnamed.AnimationFactory;

public class UserLogin extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserLogin";
    /**
     * 是否进入用户中心
     */
    public static final String EXTRA_INTO_USER_CENTER = "is_into_user_center";
    /**
     * 是否进入支付
     */
    public static final String EXTRA_INTO_PAY = "is_into_pay";

    /**
     * Read from the intent in onCreate with a default of true. When true, it forces isIntoPay to
     * false and enables the cached-token shortcut. It is also forwarded to the register and
     * find-password screens.
     */
    private boolean isIntoUserCenter;//用来标记是否是进入登录界面用户中心登录
    @Bind(R.id.et_input_account)
    TextView mEditTextAccount;//账号
    @Bind(R.id.et_input_password)
    TextView mEditTextPassword;//密码
    @Bind(R.id.et_input_validate)
    TextView mLoginValidateCode;//验证码
    @Bind(R.id.forget_password)
    TextView mBtnFindPwd;//找回密码
    @Bind(R.id.btn_login)
    TextView mBtnLogin;//登录
    @Bind(R.id.btn_user_register)
    TextView mBtnRegister;//注册
    @Bind(R.id.tv_user_convention)
    TextView mTvUserConvention;//用户协议
    @Bind(R.id.tv_primary_arrange)
    TextView mTvPrimaryArrange;//隐私
    @Bind(R.id.tv_return_code_login)
    TextView mTvReturenCodeLogin;
    @Bind(R.id.iv_varify_code)
    ImageView mIvVarifyCode;
    @Bind(R.id.ll_account)
    KeyboardView keyboardView;
    @Bind(R.id.ll_validate_code)
    SupperLayout mLlValidateCode;
    @Bind(R.id.iv_weixin_qrcode)
    ImageView mWeiXinImg;
    @Bind(R.id.tv_refresh_qr)
    View vRefreshQr;
    @Bind(R.id.qr_refresh)
    DrawableCenterView tvQrRefresh;
    @Bind(R.id.qr_invalid)
    TextView tvQrInvalid;

    private Context context;
    /**
     * Handed to _setResult only by the QR login path, where it carries login_result SUCCESS.
     */
    Intent resultIntent;
    /**
     * Becomes true after a failed password login whose message contains -275. From then on, the
     * login button is routed through the picture-code check.
     */
    private boolean needValidateCode;
    /**
     * Created lazily by refreshGraphCode and reused both to request and to verify codes. While it
     * is still null, loginWithValidateCode returns without doing anything.
     */
    private GraphCode graphCode = null;

    /**
     * Polling loops check this before each round. It is cleared on a successful scan, when
     * register or find-password is opened, on destroy, and when the cached-token shortcut fires.
     */
    private boolean isWeChatPolling = true;
    private boolean isIntoPay;
    //离开本页面后再返回时，用来重新开始扫码轮询
    private boolean isLoginPageActive = true;
    /**
     * Remaining poll rounds for the current QR code. With a 5 second sleep per round, 36 rounds
     * give roughly 180 seconds before the expiry overlay appears. Only the refresh button resets
     * it to 36.
     */
    private int qrCountdown = 36;
    //每次启动轮询时递增，只有最新的轮询线程继续运行
    private volatile int pollGeneration;
    /**
     * Created on the main thread during construction, so messages sent from the polling thread are
     * handled here on the UI thread. what == 1 is sent when the countdown runs out; it reveals the
     * refresh button, its backing view and the invalid-code text.
     */
    @SuppressLint("HandlerLeak")
    private Handler qrHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tvQrRefresh.setVisibility(View.VISIBLE);
                vRefreshQr.setVisibility(View.VISIBLE);
                tvQrInvalid.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        ButterKnife.bind(this);
        resultIntent = new Intent();
        setButtonBackgrounds();
        context = this;
        // Lets onMessage receive ExitAppEvent; onDestroy undoes the registration.
        EventBus.getDefault().register(this);
         String oldAccount = DeviceUtil.getCachedAccount(this);
        Logger3.log("缓存中的登录帐号："+oldAccount+"    old:" + LoginPrefs.getSavedPhone(this));

        isIntoUserCenter = getIntent().getBooleanExtra(EXTRA_INTO_USER_CENTER, true);//用来标记是否是进入登录界面用户中心登录
        // isIntoPay is later sent inside LoginStateEvent and forwarded to the register and
        // find-password screens.
        isIntoPay = getIntent().getBooleanExtra(EXTRA_INTO_PAY, false);
        if (isIntoUserCenter) {//如果是进入用户中心则仅存在UserCenter登录
            isIntoPay = false;
        }
        Logger3.log("isIntoUserCenter=" + isIntoUserCenter);
        if (getIntent() != null && isIntoUserCenter) {
            Logger3.log("isIntoUserCenter;true");
            if (!TextUtils.isEmpty(oldAccount) && LoginHelper.isTokenValid(context)) {//页面进入时，如果账号存在且token有效，则认为登录成功，直接登录
                // Polling is disabled before finish so that no poll round runs for this closing
                // screen. setupViews still runs afterwards, but loadWeChatQrCode sees
                // isFinishing() and skips the QR load.
                isWeChatPolling = false;
                ActivityLauncher.startMainActivity(this);
                finish();
            }
        }
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isLoginPageActive is cleared only when register or find-password is opened, so returning
        // from those screens re-enables polling with a new generation. qrCountdown is not reset
        // here; if it had already reached zero, the new thread exits without polling.
        if (!isLoginPageActive) {
            isLoginPageActive = true;
            isWeChatPolling = true;
            startQrPolling();
        }
    }

    /**
     * Applies backgrounds built in code by DrawableFactory. It relies on ButterKnife having bound
     * the fields and runs before setupViews.
     */
    public void setButtonBackgrounds() {
        ViewCompat.setBackground(mBtnLogin, DrawableFactory.getLoginButtonBackground(this));
        ViewCompat.setBackground(mLoginValidateCode, DrawableFactory.getInputBackground(this));
        ViewCompat.setBackground(mEditTextAccount, DrawableFactory.getInputBackground(this));
        ViewCompat.setBackground(mEditTextPassword, DrawableFactory.getInputBackground(this));
        ViewCompat.setBackground(tvQrRefresh, DrawableFactory.getQrBackground(this));
    }

    /**
     * Points the on-screen keyboard at the account field first, then starts the QR image load,
     * which in turn starts polling. It then prefills the account and attaches the click and focus
     * listeners.
     */
    public void setupViews() {
        keyboardView.setInputView(mEditTextAccount);
        keyboardView.show();
        mEditTextPassword.setTag(2130903040, true);
        mLoginValidateCode.setTag(2130903040, true);

        loadWeChatQrCode();

        mEditTextAccount.setOnClickListener(this);
        //设置账号
        if (LoginPrefs.getLoginType(this) != 5) {
            // This block is skipped entirely when the stored login type is 5. Otherwise the saved
            // account takes precedence. The saved phone is used only when no account is saved and
            // the stored account type is 2.
            if (!TextUtils.isEmpty(LoginPrefs.getSavedAccount(this))) {
                mEditTextAccount.setText(LoginPrefs.getSavedAccount(this));
            } else if (!TextUtils.isEmpty(LoginPrefs.getSavedPhone(this)) &&LoginPrefs.getAccountType(this) == 2) {

                mEditTextAccount.setText(LoginPrefs.getSavedPhone(this));

            }
        }

        mEditTextPassword.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mLoginValidateCode.setOnClickListener(this);
        mBtnFindPwd.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mIvVarifyCode.setOnClickListener(this);

        // Focus plays a show or hide animation on the code image and toggles v_find_code.
        // INVISIBLE rather than GONE keeps the layout from shifting when focus moves.
        mIvVarifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIvVarifyCode.startAnimation(AnimationFactory.getShowAnimation());
                    findViewById(R.id.v_find_code).setVisibility(View.VISIBLE);
                } else {
                    mIvVarifyCode.startAnimation(AnimationFactory.getHideAnimation());
                    findViewById(R.id.v_find_code).setVisibility(View.INVISIBLE);
                }
            }
        });

        mTvUserConvention.setOnClickListener(this);
        mTvPrimaryArrange.setOnClickListener(this);
        mTvReturenCodeLogin.setOnClickListener(this);
        tvQrRefresh.setOnClickListener(this);
    }

    /**
     * Each call claims a new generation number and spawns a thread. Every 5 seconds, that thread
     * sends one status request and decrements qrCountdown. The loop ends when the countdown
     * reaches zero, when polling is disabled, or when a newer call has claimed a later generation.
     * Example: a thread started as generation 3 exits at its next check once the refresh button
     * runs this method and pollGeneration becomes 4.
     */
    private void startQrPolling() {//启动用户扫码登录
        String qrToken = WeChatLoginUrls.getLoginStatusUrl(this);
        final int generation = ++pollGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (qrCountdown > 0 && isWeChatPolling && generation == pollGeneration) {
                    HttpClient2.pollWechatLogin(UserLogin.this, qrToken, null, new RequestCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            final JSONObject jsonObject = (JSONObject) object;
                            // A null reply is tracked and toasted. The return only leaves this
                            // callback, so the loop keeps polling.
                            if (jsonObject == null) {
                                trackWeChatLoginError("-1", "wechat login return null");
                                ToastUtil2.show("登录失败,返回信息为空");
                                Logger3.log("返回信息为空");
                                return;
                            }
                            // The outcome is read from ext.code; only -236, -235 and 0 get
                            // dedicated handling.
                            JSONObject extObject = jsonObject.optJSONObject("ext");
                            int code = extObject.optInt("code");
                            String msg = "";
                            switch (code) {
                                // Bumping the generation ends this loop at its next check. The
                                // reloaded QR image then starts a fresh polling thread once it
                                // arrives.
                                case -236:
                                    pollGeneration++;
                                    loadWeChatQrCode();
                                    break;

                                // This code is ignored, and the next round polls again.
                                case -235:
                                    break;
                                case 0:

                                    // The whole reply is parsed as the token and saved before user
                                    // info is loaded. Polling is then switched off so that no
                                    // further rounds run.
                                    Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(jsonObject.toString());
                                    DeviceUtil.saveAccessToken(_getApplication(), token);
                                    Logger3.log("  uid: " + DeviceUtil.getUid(getContext()));
                                    isWeChatPolling = false;
                                    Logger3.log("获取用户信息");
                                    UserInfoLoader.load(getContext(), new UserInfoLoader.Callback() {
                                        @Override
                                        public void onSuccess(UserUserInfoBean userInfoBean, int logintype) {

                                            // Everything below, including finish, happens only
                                            // when the reported login type is 5. Any other type
                                            // leaves the screen open.
                                            if (logintype == 5) {
                                                DeviceInfo.setLoginType(0);
                                                Logger3.log("logintype:" + logintype);
                                                Logger3.log("username:" + userInfoBean.getName());
                                                Logger3.log("nickname:" + userInfoBean.getNickname());

                                                DeviceUtil.saveUserName(getContext(), userInfoBean.getName());
                                                DeviceUtil.savePhone(getContext(),userInfoBean.getPhone());
                                                LoginPrefs.saveNickname(context, userInfoBean.getNickname());
                                                ToastUtil2.show("登录成功");
                                                LoginPrefs.setNickname(UserLogin.this, userInfoBean.getNickname());

                                                //发送登录认证事件
                                                EventBus.getDefault().post(new LoginStateEvent(0, isIntoPay, 1));

                                                RemainTimeManager.getInstance().syncRemainTime(DeviceUtil.getUid(UserLogin.this), new RemainTimeApi.RemainTimeListener() {
                                                    @Override
                                                    public void onResult(int errorCode, String errorMsg) {
                                                    }
                                                });

                                                // Only this branch and onFailed below set the
                                                // activity result; the password path finishes
                                                // without one.
                                                resultIntent.putExtra("login_result", "SUCCESS");
                                                Logger3.log(TAG, "login_result = Success isIntoUserCenter = " + isIntoUserCenter);
                                                _setResult(RESULT_OK, resultIntent);
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onFailed(int logintype) {

                                            // Records the same SUCCESS result as the success
                                            // branch, but leaves the screen open.
                                            resultIntent.putExtra("login_result", "SUCCESS");
                                            Logger3.log(TAG, "login_result = Success isIntoUserCenter = " + isIntoUserCenter);
                                            _setResult(RESULT_OK, resultIntent);
                                            Logger3.log("获取用户信息失败");
                                        }
                                    });

                                    break;

                                default:
                                    code = extObject.optInt("code");
                                    msg = extObject.optString("msg");
                                    // The code is tracked and toasted only when it differs from
                                    // DeviceInfo.getLastLoginCode(). It is then stored with
                                    // DeviceInfo.setLoginType.
                                    if (DeviceInfo.getLastLoginCode() != code) {
                                        trackWeChatLoginError(code + "", msg);
                                        ToastUtil2.show("" + code + msg);
                                    }
                                    DeviceInfo.setLoginType(code);
                                    break;
                            }
                        }

                        @Override
                        public Object doInBackground(Object object)
                                throws Exception {
                            return object;
                        }

                        @Override
                        public void onFailed(TubeException exception) {
                        }
                    });
                    // The countdown drops once per round whether or not the reply has arrived.
                    // When it hits zero, the handler shows the expiry overlay on the UI thread,
                    // and the loop condition then ends the thread.
                    qrCountdown--;
                    if (qrCountdown <= 0) {
                        qrHandler.sendEmptyMessage(1);
                    }

                    // Waits 5 seconds between rounds. An interrupt is only printed, and polling
                    // continues.
                    try {
                        Thread.sleep(5000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    @Override
    public void onClick(View v) {

        // The three input fields share one on-screen keyboard, and clicking a field retargets it.
        if (v == mEditTextAccount) {
            keyboardView.setInputView((TextView) v);
       } else if (v == mEditTextPassword) {
            keyboardView.setInputView((TextView) v);
        } else if (v == mLoginValidateCode) {
            keyboardView.setInputView((TextView) v);
        } else if (v == mTvUserConvention) {
            String url = "http://service.example/support/cloudgaming/ua";
            EgameBrowserActivity.start(this, url);
        } else if (v == mTvPrimaryArrange) {
            String url = "http://service.example/support/cloudgaming/upa";
            EgameBrowserActivity.start(this, url);
        } else if (v == mTvReturenCodeLogin) {
            finish();
        } else {
            // Only register, find-password, login and the code image require a network. The QR
            // refresh and the branches above do not.
            if (v.getId() == R.id.btn_user_register || v == mBtnFindPwd ||
                    v.getId() == R.id.btn_login || v == mIvVarifyCode) {
                //网络判断
                if (!NetworkUtils.isAvailable(getContext())) {
                    String string = getString(R.string.tip_no_network);
                    ToastUtil2.show(string);
                    return;
                }
            }
            Bundle bundle = null;
            if (v.getId() == R.id.btn_user_register) {//注册
                trackClick("点击注册按钮");
                bundle = new Bundle();
                bundle.putBoolean(EXTRA_INTO_USER_CENTER, isIntoUserCenter);
                bundle.putBoolean(EXTRA_INTO_PAY, isIntoPay);

                // Polling stops and isLoginPageActive is cleared, so onResume restarts polling
                // when this screen comes back. The find-password branch below does the same.
                isWeChatPolling = false;
                isLoginPageActive = false;

                ActivityLauncher.start(this, UserRegister.class, bundle);
            } else if (v == mBtnFindPwd) {//找回密码
                trackClick("点击找回密码按钮");
                bundle = new Bundle();
                bundle.putBoolean(EXTRA_INTO_USER_CENTER, isIntoUserCenter);
                bundle.putBoolean(EXTRA_INTO_PAY, isIntoPay);

                isWeChatPolling = false;
                isLoginPageActive = false;
                ActivityLauncher.start(this, UserFindPwd.class, bundle);
            } else if (v.getId() == R.id.btn_login) {//登录
                trackClick("点击登录按钮");
                // Both fields are trimmed, so input made only of spaces counts as empty.
                String account = mEditTextAccount.getText().toString().trim();
                String password = mEditTextPassword.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil2.show("请输入账号");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtil2.show("请输入密码");
                    return;
                }
                // Once a -275 failure has set needValidateCode, every later login must pass the
                // picture code first. Otherwise the current graphCode, possibly null, and an empty
                // code go straight to LoginHelper.
                if (needValidateCode) {
                    loginWithValidateCode(account, password);
                } else {
                    doLogin(false, account, password, graphCode, "");
                }
            } else if (v == mIvVarifyCode) {//获取验证码
                trackClick("点击注册时获取验证码");
                refreshGraphCode();
            } else if (v == tvQrRefresh) {
                // Rearms the countdown to its full 36 rounds, hides the expiry overlay and starts
                // a new generation. Any older loop still sleeping stops at its next check.
                qrCountdown = 36;
                tvQrRefresh.setVisibility(View.GONE);
                tvQrInvalid.setVisibility(View.GONE);
                vRefreshQr.setVisibility(View.GONE);
                startQrPolling();
            }
        }
    }

    /**
     * 登录
     *
     * @param needValidCode 是否需要验证码
     * @param account       账号
     * @param password      密码
     * @param graphCode     验证码实例
     * @param validCode     用户输入的验证码
     */
    public void doLogin(boolean needValidCode, final String account, final String password, GraphCode graphCode, String validCode) {
        // needValidCode, graphCode and validCode are forwarded unchanged. The outcome arrives in
        // the callback below.
        LoginHelper.login(needValidCode, graphCode, validCode, context, account, password, new LoginCallback() {
            @Override
            public void onLoginSuccess(Oauth2AccessToken token) {
                ToastUtil2.show("登录成功");
                DeviceInfo.setPasswordLoginFlag(UserLogin.this, false);

                LoginPrefs.setNickname(UserLogin.this, account);

                //发送登录认证事件
                EventBus.getDefault().post(new LoginStateEvent(0, isIntoPay, 1));
                DeviceUtil.saveUserName(getContext(), account);

                RemainTimeManager.getInstance().syncRemainTime(DeviceUtil.getUid(UserLogin.this), new RemainTimeApi.RemainTimeListener() {

                    @Override
                    public void onResult(int errorCode, String errorMsg) {
                    }
                });

                //登录成功后直接销毁界面
                finish();
            }

            @Override
            public void onLoginFailed(int errorCode, String errorMsg) {
                Logger3.log("auth fail code = " + errorCode + ", msg = " + errorMsg);

                String toastText = "登录失败！";
                // Only -275 switches the screen into picture-code mode and fetches a code; -276
                // yields the too-many-attempts text. For any other message, the text is the first
                // match among network, user-not-found and wrong-password, checked in that order.
                // Example: a message containing both -275 and 密码错误 shows the code row and toasts
                // the wrong-password text.
                if (errorMsg.contains("-275")) {
                    needValidateCode = true;

                    refreshGraphCode();

                    if (errorMsg.contains("network")) {
                        toastText = "网络异常！";
                    } else if (errorMsg.contains("用户不存在")) {
                        toastText = "用户不存在！";
                    } else if (errorMsg.contains("密码错误")) {
                        toastText = "账号或密码错误请重试";
                    } else {
                        toastText = "登录失败！";
                    }
                } else if (errorMsg.contains("-276")) {//账号密码错误次数过多,请稍后再试 value:"-276"
                    toastText = "账号密码错误次数过多,请稍后再试";
                } else {
                    if (errorMsg.contains("network")) {
                        toastText = "网络异常！";
                    } else if (errorMsg.contains("用户不存在")) {
                        toastText = "用户不存在！";
                    } else if (errorMsg.contains("密码错误")) {
                        toastText = "账号或密码错误请重试";
                    } else {
                        toastText = "登录失败！";
                    }
                }
                ToastUtil2.show(toastText);
            }

            @Override
            public void onValidateRequired(GraphCode.CaptchaAttach validateInfo) {
            }
        });
    }

    /**
     * Reveals the code row once and rewires focus, so moving up from the login button or down from
     * the password field lands on the code input. It then creates graphCode on first use and
     * requests a new image, which replaces the shown one on success. A failure is only logged.
     */
    private void refreshGraphCode() {
        if (mLlValidateCode.getVisibility() != View.VISIBLE) {
            mLlValidateCode.setVisibility(View.VISIBLE);
            mBtnLogin.setNextFocusUpId(R.id.et_input_validate);
            mEditTextPassword.setNextFocusDownId(R.id.et_input_validate);
        }

        if (graphCode == null) {
            SdkConfig.setAppId(context, "8888106");
            graphCode = new GraphCode(context, GraphCode.TYPE_ALTERNATE);
        }
        graphCode.requestCode(new GraphCode.CodeCallback() {
            @Override
            public void onFailed(String s) {
                Logger3.log("getGraphCode error :" + s);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                mIvVarifyCode.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * 验证验证码后，执行登录操作。
     *
     * @param account  账号
     * @param password 密码
     */
    private void loginWithValidateCode(final String account, final String password) {
        // Returns silently when no code object exists yet. refreshGraphCode creates one as soon as
        // a -275 failure sets needValidateCode.
        if (graphCode == null) {
            return;
        }
        // Not trimmed, unlike the account and password.
        final String code = mLoginValidateCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil2.show("请输入验证码");
            return;
        }

        // A wrong code fetches a fresh image and asks the user again. A correct code calls doLogin
        // with needValidCode true and the entered code.
        graphCode.verifyCode(code, new GraphCode.CodeCallback() {
            @Override
            public void onFailed(String s) {
                refreshGraphCode();
                ToastUtil2.show("验证码输入不正确，请重新输入");
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                doLogin(true, account, password, graphCode, code);
            }
        });
    }

    /**
     * Delivered on the main thread; any ExitAppEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ExitAppEvent event) {
        finish();
    }

    /**
     * Clearing isWeChatPolling lets a sleeping poll thread exit at its next check, up to 5 seconds
     * later. Unregistering pairs with the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

            isWeChatPolling = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reports a click event under g_psw_login, with viewName as its label and the
     * account-management module name.
     */
    private void trackClick(String viewName) {
        ClickReporter.start(this, "g_psw_login")
                .setModule("账号管理")
                .send(viewName);
    }

    /**
     * Reports a scan-login error with its code and message as parameters, under the same module.
     */
    private void trackWeChatLoginError(String errorCode, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("error_code", errorCode);
        params.put("error_msg", msg);
        ClickReporter.start(this, "g_wechat_login_error")
                .withParams(params)
                .setModule("账号管理")
                .send("");
    }

    /**
     * 加载微信二维码
     */
    public void loadWeChatQrCode() {
        Logger3.log(TAG, "------微信扫码登录-------- ,#setmWeiXinImg");
        String url = WeChatLoginUrls.getQrCodeUrl(this);
        //追加时间戳，使每次请求的url不同
        url = url + "&timestamp=" + System.currentTimeMillis();
        Logger3.log(TAG, "------微信扫码登录-------- ,url = " + url);
        // Skipped while the activity is finishing, so no poll starts for a closing screen. Disk
        // caching is off and the URL changes on every call, so each call fetches a new image.
        // Polling starts only when a load succeeds; each start claims a new generation, which ends
        // any older loop, and a failed load leaves polling stopped.
        if (!isFinishing()) {
            //使用Glide加载图片
            Glide
                    .with(this)
                    .load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            mWeiXinImg.setImageBitmap(resource); //展示图片
                            Logger3.log(TAG, "------微信扫码登录-------- ,Glide请求图片成功");
                            //图片加载成功后开始轮询
                            startQrPolling();
                        }
                    });
        }
    }

}
