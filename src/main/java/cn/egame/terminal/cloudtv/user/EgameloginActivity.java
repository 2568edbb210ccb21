/*
 * Runs the phone-number login screen, which offers three routes at once: an SMS verification code
 * sent to the typed number, a scanned QR code, and a jump to the password screen. onCreate binds
 * the views, registers for EventBus login events and may go straight to the user center when a
 * cached account allows auto-login. initViews then fills the phone field and loads the QR image;
 * when that image arrives, a background thread starts polling the login status every five seconds.
 * The polling threads, click handlers, onResume and onDestroy share qrLoginActive,
 * qrPollingEnabled, qrPollCountLeft and qrPollGeneration to decide when polling stops or restarts.
 * A completed code or QR login stores account data, posts a LoginStateEvent, sets a result
 * carrying a login_result extra and finishes.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RemainTimeApi;
import unnamed.AppConfig;
import unnamed.ClickReporter;
import unnamed.HttpClient2;
import unnamed.AutoLoginChecker;
import unnamed.CloseLoginEvent;
import unnamed.UserInfoLoader;
import unnamed.NetworkUtils;
import unnamed.CountDownTimerBase;
import unnamed.FocusAnimations;
import unnamed.LoginPrefs;
import unnamed.WeChatLoginUrls;
import unnamed.LoginStateEvent;
import unnamed.Logger3;
import unnamed.ActivityLauncher;
import unnamed.DeviceInfo;
import unnamed.DrawableFactory;
import unnamed.RequestCallback;
import unnamed.LoginCallback;
import unnamed.PhoneCodeLogin;
import unnamed.DeviceUtil;
import unnamed.SdkConfig;
import unnamed.VerifyCodeSender;
import unnamed.ToastUtil2;

/**
 * The activity is its own click listener; onClick tells the registered views apart by identity or
 * by id.
 */
public class EgameloginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the addresses of the two agreement pages; onClick writes the same addresses inline
     * instead of reading these constants.
     */
    public static final String  URL_USER_AGREEMENT      = "http://open.portal.example/support/cloudgaming/ua";
    public static final String  URL_PRIVACY_POLICY      = "http://open.portal.example/support/cloudgaming/upa";
    /**
     * Used as the result code on success and also on the failure paths, so callers must read the
     * login_result extra to tell SUCCESS from FAILED; the limited case uses 99 instead. Its value
     * equals Activity.RESULT_OK.
     */
    public static final int     RESULT_SUCCESS          = -1;

    /**
     * Intent extras read in onCreate and forwarded to UserLogin; KEY_INTO_USER_CENTER counts as
     * true when the extra is absent.
     */
    public static final String  KEY_INTO_USER_CENTER    = "is_into_user_center";
    public static final String  KEY_INTO_PAY            = "is_into_pay";

    private static final String TAG                     = "EgameloginActivity";

    /**
     * The only message qrHandler reacts to; the polling thread sends it once qrPollCountLeft
     * reaches zero.
     */
    public static final int MSG_QR_EXPIRED              = 1;


    @Bind(R.id.account_edit2) TextView mEditTextAccount;
    @Bind(R.id.validate_code_et) TextView mTvVerify;
    @Bind(R.id.validate_code_tv) TextView mTvGetVerify;
    @Bind(R.id.wei_xin_img) ImageView mWeiXinImg;
    @Bind(R.id.validate_code_img) ImageView mIvVarifyCode;
    @Bind(R.id.account_keyboard) KeyboardView keyboardView;
    @Bind(R.id.login_psw_btn) TextView mBtnLoginPsw;
    @Bind(R.id.btn_user_convention) TextView mTvUserConvention;
    @Bind(R.id.btn_primary_arrange) TextView mTvPrimaryArrange;
    @Bind(R.id.validate_code_ll) SupperLayout mLlValidateCode;
    @Bind(R.id.login_btn) TextView mTvLogin;
    @Bind(R.id.iv_refresh_qr) View vRefreshQr;
    @Bind(R.id.tv_refresh_qr) DrawableCenterView tvQrRefresh;
    @Bind(R.id.tv_qr_invalid) TextView tvQrInvalid;

    /**
     * Built on the first image-code request and reused for every later one.
     */
    private GraphCode                   graphCode                       = null;
    private boolean                     useQuickLogin;

    /**
     * Every path that calls _setResult first puts a login_result extra into this intent.
     */
    Intent resultIntent;

    private VerifyCodeCountDown         verifyTimer;                //sdk验证码倒计时
    private Context                     context;
    private boolean                     isIntoPay;
    private boolean                     isIntoUserCenter;           //是否是从个人中心进入
    /**
     * Cleared on QR success, on auto-login in onCreate, when the password screen opens and in
     * onDestroy. Every polling loop checks it before each request.
     */
    private boolean                     qrLoginActive                   = true;
    /**
     * Polls left before the QR code is shown as expired; at 5 s per poll, 36 polls cover about
     * three minutes. The refresh button resets it to 36, but onResume does not.
     */
    private int                         qrPollCountLeft                 = 36;
    /**
     * Cleared together with qrLoginActive when the password screen opens, so onResume can tell
     * that polling must restart on return.
     */
    private boolean                     qrPollingEnabled                = true;
    /**
     * Raised by each startQrPolling call; a poller whose value is no longer current ends its loop.
     */
    private volatile int                qrPollGeneration;

    /**
     * Created without a looper argument while the activity is constructed on the main thread, so
     * its messages are handled there and may touch views. The polling thread uses it to show the
     * expired-code overlay.
     */
    @SuppressLint("HandlerLeak")
    private Handler qrHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the refresh button, its icon and the invalid notice together; the refresh
            // click hides the same three.
            if (msg.what == MSG_QR_EXPIRED) {
                tvQrRefresh.setVisibility(View.VISIBLE);
                vRefreshQr.setVisibility(View.VISIBLE);
                tvQrInvalid.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The order matters: content view, then binding, then backgrounds that use the bound fields,
     * then EventBus registration and the auto-login check, then initViews.
     */
    @SuppressWarnings("all")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egame_login);

        resultIntent = new Intent();

        ButterKnife.bind(this);
        initViewBackgrounds();

        context = this;
        // Registered here and unregistered in onDestroy. The two onMessage methods receive events
        // posted anywhere in the app, including this activity's own login success posts.
        EventBus.getDefault().register(this);

        String phone = DeviceUtil.getLoginAccount(this);
        Logger3.debug("缓存中的登录帐号：" + phone + "    old:" + LoginPrefs.getLastLoginPhone(this));
        // With the extra absent, the screen assumes a user-center entry. A user-center entry
        // forces isIntoPay to false, so at most one of the two flags is true.
        isIntoUserCenter = getIntent().getBooleanExtra(KEY_INTO_USER_CENTER, true);
        isIntoPay = getIntent().getBooleanExtra(KEY_INTO_PAY, false);
        if (isIntoUserCenter) {
            isIntoPay = false;
        }
        Logger3.debug("isIntoUserCenter=" + isIntoUserCenter);
        //仅仅是从个人中心进入才会进行缓存判断
        if (getIntent() != null && isIntoUserCenter) {
            Logger3.debug("isIntoUserCenter;true");
            //没数据就不进行缓存登录了
            if (!TextUtils.isEmpty(phone) && AutoLoginChecker.canAutoLogin(context)) {
                qrLoginActive = false;
                ActivityLauncher.openUserCenter(this);
                this.finish();
            }
        }
        // initViews still runs after finish(). loadWeiXinQrCode then finds isFinishing() true and
        // skips the image load, so no poller starts.
        initViews();
    }

    /**
     * Gives the two input fields one background style and the two buttons another, and sends
     * down-focus from the account field to the send-code button.
     */
    public void initViewBackgrounds() {
        ViewCompat.setBackground(mEditTextAccount, DrawableFactory.createInputBackground(this));
        ViewCompat.setBackground(mTvVerify, DrawableFactory.createInputBackground(this));
        ViewCompat.setBackground(mTvLogin, DrawableFactory.createButtonBackground(this));
        ViewCompat.setBackground(mTvGetVerify, DrawableFactory.createButtonBackground(this));

        mEditTextAccount.setNextFocusDownId(R.id.validate_code_tv);
        ViewCompat.setBackground(tvQrRefresh, DrawableFactory.createRefreshBackground(this));
    }

    /**
     * Points the on-screen keyboard at the account field, requests the QR image, prefills the
     * phone and attaches the listeners. Polling starts only later, when the image has arrived.
     */
    public void initViews() {
        //软键盘处理
        keyboardView.setInputView(mEditTextAccount);
        keyboardView.show();

        mTvVerify.setTag(R.id.edit_text_input, true);

        //微信登陆二维码
        loadWeiXinQrCode();

        mEditTextAccount.setOnClickListener(this);

        mTvGetVerify.setOnClickListener(this);
        // Prefill is skipped when the stored login type is 5. Otherwise the saved phone takes
        // priority, and the last login phone is used only when the last login type was 2.
        if (LoginPrefs.getLoginType(this) != 5) {
            if (!TextUtils.isEmpty(LoginPrefs.getPhone(this))) {
                mEditTextAccount.setText(LoginPrefs.getPhone(this));
            } else if (!TextUtils.isEmpty(LoginPrefs.getLastLoginPhone(this)) && LoginPrefs.getLastLoginType(this) == 2) {
                mEditTextAccount.setText(LoginPrefs.getLastLoginPhone(this));
            }
        }

        mTvVerify.setOnClickListener(this);

        mBtnLoginPsw.setOnClickListener(this);//密码登陆

        mIvVarifyCode.setOnClickListener(this);

        // Focusing the image code plays the focus-in animation and shows the mask view; losing
        // focus reverses both.
        mIvVarifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIvVarifyCode.startAnimation(FocusAnimations.focusInAnimation());
                    findViewById(R.id.validate_code_mask).setVisibility(View.VISIBLE);
                } else {
                    mIvVarifyCode.startAnimation(FocusAnimations.focusOutAnimation());
                    findViewById(R.id.validate_code_mask).setVisibility(View.INVISIBLE);
                }
            }
        });

        mTvUserConvention.setOnClickListener(this);

        mTvPrimaryArrange.setOnClickListener(this);

        mTvLogin.setOnClickListener(this);

        tvQrRefresh.setOnClickListener(this);
    }

    /**
     * Each call starts a new thread. It sends one status request, decrements qrPollCountLeft, then
     * sleeps 5 s. Threads started by separate calls share the same counter and flags; a later call
     * ends the loop of the thread an earlier call started.
     */
    private void startQrPolling() {

        //启动轮询
        Logger3.debug(TAG,"------微信扫码登录-------- ,轮询是否登录成功");
        final String qrUrl = WeChatLoginUrls.getLoginStatusUrl(this);
        // The captured generation ends this thread's loop once a newer call raises the counter.
        // For example, the -236 branch reloads the QR image, and that load starts a fresh poller.
        final int pollGeneration = ++qrPollGeneration;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Four conditions end the loop: polls used up, login no longer active, polling
                // paused for the password screen, or a newer poller. They are checked only between
                // iterations, so a stop can take up to one 5 s sleep to take effect.
                while (qrPollCountLeft > 0 && qrLoginActive && qrPollingEnabled && pollGeneration == qrPollGeneration) {
                    // The counter below drops by one per iteration, whatever this request returns.
                    HttpClient2.request(context, qrUrl, null, new RequestCallback() {
                        @Override
                        public Object doInBackground(Object response) throws Exception {
                            return response;
                        }

                        @Override
                        public void onSuccess(Object response) {
                            JSONObject jsonObject = (JSONObject) response;
                            // A null reply is reported as error -1, and this poll is otherwise
                            // ignored.
                            if (jsonObject == null) {
                                Logger3.debug("check weixin login return error");
                                reportWechatLoginError("-1", "wechat login return null");
                                return;
                            }
                            try {

                                int innerCode = jsonObject.getInt("code");
                                // A nonzero top-level code ends handling of this reply without any
                                // report; the login status itself is read from ext.code.
                                if (innerCode != 0) {
                                    return;
                                }

                                JSONObject ext = jsonObject.optJSONObject("ext");
                                // -235 leaves polling as it is, -236 reloads the QR image, 0
                                // completes the login, and any other value is handled as an error.
                                switch (ext.optInt("code")) {
                                    case -235:
                                        break;
                                    case -236:
                                        loadWeiXinQrCode();
                                        break;
                                    // The whole reply is parsed and saved as the access token
                                    // before user info is requested, and the uid is read from the
                                    // saved token. Clearing qrLoginActive stops further polls.
                                    case 0:
                                        DeviceUtil.saveAccessToken(_getApplication(), Oauth2AccessToken.parseAccessToken(jsonObject.toString()));
                                        Logger3.debug("  uid: " + DeviceUtil.getUid(EgameloginActivity.this.getContext()));
                                        qrLoginActive = false;

                                        Logger3.debug("获取用户信息");
                                        UserInfoLoader.load(EgameloginActivity.this.getContext(), new UserInfoLoader.Callback() {

                                            @Override
                                            public void onSuccess(UserUserInfoBean mUserInfoBean, int loginType) {
                                                // Only login type 5 completes the screen. For any
                                                // other type the token stays saved but the activity
                                                // stays open with no result set.
                                                if (5 == loginType) {
                                                    DeviceInfo.setLastWechatCode(0);
                                                    Logger3.debug("logintype:" + loginType);
                                                    Logger3.debug("username:" + mUserInfoBean.getName());
                                                    Logger3.debug("nickname:" + mUserInfoBean.getNickname());
                                                    DeviceUtil.saveUserName(EgameloginActivity.this.getContext(), mUserInfoBean.getName());
                                                    LoginPrefs.saveNickname(context, mUserInfoBean.getNickname());
                                                    ToastUtil2.show("登录成功");
                                                    LoginPrefs.saveDisplayAccount(EgameloginActivity.this, mUserInfoBean.getNickname());
                                                    // This activity also subscribes to LoginStateEvent,
                                                    // so it can receive this post itself as well.
                                                    EventBus.getDefault().post(new LoginStateEvent(0, isIntoPay, 1));

                                                    AppConfig.getInstance().queryRemainTime(DeviceUtil.getUid(EgameloginActivity.this), new RemainTimeApi.RemainTimeListener() {
                                                        @Override
                                                        public void onResult(int innerCode, String msg) {

                                                        }
                                                    });
                                                    resultIntent.putExtra("login_result", "SUCCESS");
                                                    Logger3.debug("EgameloginActivity", "login_result = Success isIntoUserCenter = " + isIntoUserCenter);
                                                    EgameloginActivity.this._setResult(RESULT_SUCCESS, resultIntent);
                                                    EgameloginActivity.this.finish();
                                                }
                                            }

                                            @Override

                                            public void onFailed(int loginType) {
                                                // Failure still uses RESULT_SUCCESS as the result
                                                // code and leaves the screen open; only the extra
                                                // carries FAILED.
                                                resultIntent.putExtra("login_result", "FAILED");
                                                Logger3.debug("EgameloginActivity", "login_result = FAILED");
                                                EgameloginActivity.this._setResult(RESULT_SUCCESS, resultIntent);
                                                Logger3.debug("获取用户信息失败");
                                            }
                                        });
                                        break;
                                    default:
                                        int extCode = ext.optInt("code");
                                        // The last code is kept in DeviceInfo, so a code that
                                        // repeats across polls is reported and toasted once. For
                                        // example, two polls returning the same error show one
                                        // toast, while a different code shows again.
                                        if (DeviceInfo.getLastWechatCode() !=
                                                extCode) {
                                            reportWechatLoginError(ext.optInt("code") + "", ext.getString("msg"));
                                            ToastUtil2.show(ext.getInt("code") + ext.getString("msg"));
                                        }
                                        DeviceInfo.setLastWechatCode(extCode);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Logger3.debug("parase json error");
                            }

                        }

                        @Override
                        public void onFailed(TubeException e) {

                        }
                    });


                    // The counter drops after the request is issued. With 36 polls, the 36th
                    // iteration sends MSG_QR_EXPIRED and the loop exits at its next check.
                    qrPollCountLeft--;
                    Logger3.debug(TAG,"剩余的次数为："+qrPollCountLeft);
                    if (qrPollCountLeft <= 0) {
                        qrHandler.sendEmptyMessage(MSG_QR_EXPIRED);
                    }
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * 加载微信二维码
     */
    public void loadWeiXinQrCode() {

        Logger3.debug(TAG, "------微信扫码登录-------- ,#setmWeiXinImg");

        String urlWeiXin = WeChatLoginUrls.getQrCodeUrl(this);

        // The time suffix, together with DiskCacheStrategy.NONE, makes each call fetch a new image
        // rather than a cached one.
        urlWeiXin = urlWeiXin + "&timestamp=" + System.currentTimeMillis();
        Logger3.debug(TAG, "------微信扫码登录-------- ,url = " + urlWeiXin);

        // The load is skipped while the activity is finishing, for example right after auto-login
        // in onCreate.
        if (!isFinishing()){
            Glide.with(this).load(urlWeiXin).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    mWeiXinImg.setImageBitmap(bitmap);
                    Logger3.debug(TAG, "------微信扫码登录-------- ,Glide请求图片成功");
                    // Polling starts only once an image has been shown; if the load fails, no
                    // poller starts from here.
                    startQrPolling();
                }
            });
        }

    }

    /**
     * The first chain handles field focus, code sending and the agreement links. The second chain
     * handles the network check, the password screen, login, the image code and QR refresh. Each
     * view matches at most one branch in each chain.
     */
    @Override
    public void onClick(View view) {
        if (view == mEditTextAccount) {
            keyboardView.setInputView((TextView)view);
        } else if (view == mTvVerify) {
            keyboardView.setInputView((TextView)view);

        } else if (view == mTvGetVerify) {

            // Concatenating with an empty string turns the CharSequence into a String.
            String mPhone = mEditTextAccount.getText() + "";
            Logger3.debug("EgameLogin", "Phone ：" + mPhone);

            PhoneCodeLogin sdkApi = new PhoneCodeLogin(this, mPhone, 115);
            sdkApi.sendVerifyCode(new VerifyCodeSender.SendCallback() {
                @Override
                public void onSent(int sendTime) {

                    ToastUtil2.show("验证码发送成功");
                    EgameloginActivity.this.dismissProgress();
                    // On a successful send, the countdown takes over the button and focus moves to
                    // the code field.
                    startVerifyCountdown(sendTime);
                }

                @Override
                public void onFailed(int code, String msg) {

                    EgameloginActivity.this.dismissProgress();

                    Logger3.debug("一次一密验证码获取失败 : Code = "
                            + code + "; Msg = " + msg);

                    String toastStr = "验证码发送失败,请稍后重试";

                    // The four listed error codes get specific messages; any other code keeps the
                    // generic retry message.
                    switch(code) {
                        case -603:
                            toastStr = "今日已到获取验证码最大次数，请24小时候再次尝试";
                            break;
                        case -5:
                            toastStr = "手机号不存在或为空，请输入正确的手机号";
                            break;
                        case -211:
                            toastStr = "请输入正确的手机号";
                            break;
                        case -278:
                            toastStr = "验证码发送过快，请稍后再试";
                            break;
                    }
                    ToastUtil2.show(toastStr);

                }
            });

        }else if (view == mTvUserConvention) { //跳转访问链接
            String url = "http://open.portal.example/support/cloudgaming/ua";
            EgameBrowserActivity.start(this, url);
        } else if (view == mTvPrimaryArrange) {
            String url = "http://open.portal.example/support/cloudgaming/upa";
            EgameBrowserActivity.start(this, url);
        }

        // Only the login button and the image code need the network check; without a network they
        // show the toast and stop here.
        if ((view.getId() == R.id.login_btn || view == mIvVarifyCode) && !NetworkUtils.isAvailable(getContext())) { //没网的时候提示友好界面
            ToastUtil2.show(getString(R.string.canot_connect_server));
            return;
        } else if (view == mBtnLoginPsw) {//密码登陆
            // Both flags are cleared so any running poller stops. onResume restores them and
            // starts a new poller when the user comes back from UserLogin.
            qrLoginActive = false;
            qrPollingEnabled = false;
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_INTO_USER_CENTER, isIntoUserCenter);
            bundle.putBoolean(KEY_INTO_PAY, isIntoPay);
            ActivityLauncher.start(this, UserLogin.class, bundle);
            return;
        } else if (view.getId() == R.id.login_btn) {
            trackEvent("点击登录按钮");

            // Trimmed values are checked, so input made only of spaces counts as empty.
            String accountNo = mEditTextAccount.getText().toString().trim();
            String verifyCode = mTvVerify.getText().toString().trim();

            if (TextUtils.isEmpty(accountNo)) {
                ToastUtil2.show("请输入账号");
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil2.show("请输入验证码");
                return;
            }

            if (useQuickLogin) {
                onAccountVerified(accountNo,verifyCode);
            } else {
                loginWithVerifyCode(false, accountNo, verifyCode, graphCode, "");
            }
        } else if (view == mIvVarifyCode) {
            trackEvent("点击注册时获取验证码");
            loadGraphCode();
        } else if (view == tvQrRefresh) {
            // Refresh restarts polling with a full budget of 36 but keeps the current QR image,
            // since loadWeiXinQrCode is not called.
            qrPollCountLeft = 36;
            tvQrRefresh.setVisibility(View.GONE);
            tvQrInvalid.setVisibility(View.GONE);
            vRefreshQr.setVisibility(View.GONE);
            startQrPolling();
        }
    }

    private void onAccountVerified(String accountNo, String verifyCode) {}

    /**
     * @param loginID          登录ID为手机号
     * @param verifyCode       验证码
     * @param graphCode        图形验证码
     */
    public void loginWithVerifyCode(boolean quickLogin, final String loginID, String verifyCode, GraphCode graphCode, String telecomOperators) {


        //登录
        final PhoneCodeLogin loginApi = new PhoneCodeLogin(this,loginID,115);

        //登录
        loginApi.login(verifyCode, new LoginCallback() {
            // The code goes to login first and, if that succeeds, is checked again through
            // checkVerifyCode. Only the second success finishes the screen.
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {

                //验证验证码
                loginApi.checkVerifyCode(verifyCode, new LoginCallback() {
                    @Override
                    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                        EgameloginActivity.this.dismissProgress();
                        ToastUtil2.show("登录成功");
                        LoginPrefs.saveDisplayAccount(EgameloginActivity.this,loginID);
                        EventBus.getDefault().post(new LoginStateEvent(0, isIntoPay, 1));
                        DeviceUtil.saveLoginAccount(EgameloginActivity.this.getContext(), loginID);

                        resultIntent.putExtra("login_result", "SUCCESS");
                        Logger3.debug("EgameloginActivity", "login_result = Success isIntoUserCenter = " + isIntoUserCenter);
                        EgameloginActivity.this._setResult(RESULT_SUCCESS, resultIntent);
                        EgameloginActivity.this.finish();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed check sets a FAILED result but keeps the screen open for
                        // another try.
                        resultIntent.putExtra("login_result", "FAILED");
                        Logger3.debug("EgameloginActivity", "login_result = FAILED");
                        EgameloginActivity.this._setResult(RESULT_SUCCESS, resultIntent);

                        String msgStr;

                        // -230 gets a specific wrong-code message; any other code is shown raw
                        // together with its message.
                        if (code == -230) {
                            msgStr = "验证码错误，请输入正确的验证码";
                        }else {
                            EgameloginActivity.this.dismissProgress();
                            msgStr = "code : " + code + "& msg :" + msg;
                        }

                        ToastUtil2.show(msgStr);
                    }

                    @Override
                    public void onLimited(GraphCode.CaptchaAttach loginErrorInfo) {
                        //限制
                        if (loginErrorInfo.isLimited()) {
                            ToastUtil2.show("限制登录，请稍后再试");
                            resultIntent.putExtra("login_result", "LIMIT");
                            // A limited login sets result code 99 with LIMIT instead of
                            // RESULT_SUCCESS; when isLimited is false, nothing happens.
                            EgameloginActivity.this._setResult(99, resultIntent);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                EgameloginActivity.this.dismissProgress();
                String msgStr;

                // Same message choice as the second step: -230 gets the wrong-code text, and other
                // codes are shown raw.
                if (code == -230) {
                    msgStr = "验证码错误，请输入正确的验证码";
                } else {
                    msgStr = "code : " + code + "& msg :" + msg;
                }

                //登录失败
                ToastUtil2.show(msgStr);
            }

            @Override
            public void onLimited(GraphCode.CaptchaAttach loginErrorInfo) {
                // A limit at the first step only shows a toast and leaves the result unchanged.
                EgameloginActivity.this.dismissProgress();
                if (loginErrorInfo.isLimited()) {
                    ToastUtil2.show("限制登录，请稍后再试");
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // qrPollingEnabled is false only after the password button, so the first resume after
        // onCreate starts nothing. The poll budget is not reset here.
        if (!qrPollingEnabled) {
            qrPollingEnabled = true;
            qrLoginActive = true;
            startQrPolling();
        }
    }


    private void loadGraphCode() {
        // The image-code row stays hidden until the first request; showing it also points
        // down-focus from the code field at the view below it.
        if (mLlValidateCode.getVisibility() != View.VISIBLE) {
            mLlValidateCode.setVisibility(View.VISIBLE);
            // focus target below the verify-code input
            mTvVerify.setNextFocusDownId(2131296791);
        }

        // GraphCode is built once, after the app id is set, and reused; each click asks it for a
        // new image.
        if (graphCode == null) {
            SdkConfig.setAppId(context, "YOUR_APP_ID");
            graphCode = new GraphCode(context, GraphCode.TYPE_ALTERNATE);
        }
        graphCode.requestCode(new GraphCode.CodeCallback() {
            @Override
            public void onFailed(String msg) {
                Logger3.debug("getGraphCode error :" + msg);
            }

            @Override
            public void onSuccess(Bitmap graphCodeBitmap) {
                mIvVarifyCode.setImageBitmap(graphCodeBitmap);
            }
        });
    }

    /**
     * 验证码倒计时类
     */
    class VerifyCodeCountDown extends CountDownTimerBase {
        public VerifyCodeCountDown(long millisUntilFinished, long countDownInterval) {
            super(millisUntilFinished, countDownInterval);
        }

        /**
         * Restores the send-code button's state and label when the countdown ends.
         */
        @Override
        public void onFinish() {
            mTvGetVerify.setEnabled(true);
            mTvGetVerify.setFocusable(true);
            mTvGetVerify.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished, int onTickTimes) {
            // Splits the remaining time but displays only the seconds part. For example, 3 725 000
            // ms gives 3725 s, 62 min and 1 h; removing the hour and minutes leaves 5, so the
            // button shows "5 s".
            long seconds = millisUntilFinished / 1000;
            long minute = seconds / 60;
            long hour = minute / 60;
            seconds = seconds - hour * 3600;
            minute = minute - hour * 60;
            seconds = seconds - minute * 60;

            mTvGetVerify.setText(seconds +
                    " s");
        }
    }

    /**
     * 验证码倒计时
     */
    private void startVerifyCountdown(int second_count) {
        // The button stays disabled and unfocusable until onFinish re-enables it.
        mTvGetVerify.setEnabled(false);
        mTvGetVerify.setFocusable(false);
        // The countdown runs 60 000 ms and ticks every 1 000 ms.
        verifyTimer = new VerifyCodeCountDown(60000, 1000);
        verifyTimer.startCountDown();
        // Focus and the on-screen keyboard move to the code field so the received code can be
        // typed next.
        mTvVerify.requestFocus();
        keyboardView.setInputView(mTvVerify);
        keyboardView.show();
    }

    /**
     * 登陆 结果Event
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginStateEvent msg) {
        // Only state 0 closes the screen with a SUCCESS result; other states are ignored.
        if (msg.state == 0) {
            Logger3.debug(TAG, "UserLoginMessage.STATE_LOGIN");
            //登录成功，关闭当前页面
            resultIntent.putExtra("login_result", "SUCCESS");
            _setResult(RESULT_SUCCESS, resultIntent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloseLoginEvent msg) {

        // Closes the screen without setting a result.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the flag stops running pollers at their next check; unregistering matches the
        // register call in onCreate.
        qrLoginActive = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reports a click under the g_phone_login event in the account category, with the given text
     * as its value.
     */
    private void trackEvent(String value) {
        ClickReporter.create(this, "g_phone_login")
                .setCategory("账号管理")
                .report(value);
    }

    private void reportWechatLoginError(String code, String msg) {
        // The QR error code and message travel as parameters of one g_wechat_login_error report
        // with an empty value.
        Map<String, String> map = new HashMap<>();
        map.put("error_code", code);
        map.put("error_msg", msg);
        ClickReporter.create(this, "g_wechat_login_error")
                .setParams(map)
                .setCategory("账号管理")
                .report("");
    }
}
