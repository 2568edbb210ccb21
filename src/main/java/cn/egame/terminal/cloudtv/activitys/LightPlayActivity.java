/*
 * Runs one full-screen cloud game streaming session. It reads the launch arguments from a nested
 * intent bundle, creates a player through PlaySdkManager, attaches this activity as every
 * listener, and calls prepare with URL-encoded JSON parameters. Status and error callbacks are
 * sent as local broadcasts to StateReceiver, which starts rendering, reports the charge, shows
 * errors or ends the session. ActivityHandler messages drive the loading animation until a
 * completion message hides it, shows the handle picture and starts PlayTimer, which counts down
 * the purchased seconds. exitCloud is the shared teardown that cancels the timer, releases the
 * player, sets RESULT_OK and finishes; onDestroy also unregisters EventBus and the receiver.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.screenshot.ScreenShotActivity;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.util.ImageLoadUtil;
import cn.egame.terminal.cloudtv.view.GameLoadingLottieView;
import cn.egame.terminal.cloudtv.view.GameLoadingViewInner;
import cn.egame.terminal.cloudtv.view.GlobalMenuDialog;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import unnamed.ToastUtil;

import com.draletro.core.api.ILightPlay;
import com.draletro.core.api.NetStatusInfo;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.OnPlayErrorListener;
import com.draletro.play.api.OnPlayNetStatusListener;
import com.draletro.play.api.OnPlayPreparedListener;
import com.draletro.play.api.OnPlayStatusListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.ReportExtraParams;
import unnamed.OnStreamParamsListener;
import unnamed.ClickReporter;
import unnamed.IpAddressUtil;
import unnamed.ScreenshotUploader;
import unnamed.QueueCancelRequest;
import unnamed.ResultCallback;
import unnamed.CountDownTimerBase;
import unnamed.AppInfoUtil;
import unnamed.DeviceInfoUtil;
import unnamed.FileUtil;
import unnamed.HandleConnection;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PlaySdkManager;
import unnamed.Logger3;
import unnamed.ActivityLauncher;
import unnamed.DeviceInfo;
import unnamed.LoginManager;
import unnamed.SignUtil;
import unnamed.TextAutoSizer;
import unnamed.ScreenshotCapture;
import unnamed.EncodeUtil;
import unnamed.ConfirmDialog;
import unnamed.HandlePicDialog;
import unnamed.ScreenshotEvent;
import unnamed.DeviceUtil;
import unnamed.ScreenshotCallback;
import unnamed.ScreenUtil;
import unnamed.ToastUtil2;
import unnamed.AppContext;
import unnamed.AppConfig;

/**
 * 游戏串流
 */
public class LightPlayActivity extends BaseActivity implements OnStreamParamsListener,
        OnPlayErrorListener, OnPlayNetStatusListener, OnPlayPreparedListener,
        OnPlayStatusListener {
    /**
     * Keys for the single Bundle that start() nests under INTENT_BUNDLE_KEY and readIntentArgs()
     * unpacks, so both sides must keep using these same constants.
     */
    private static final String INTENT_BUNDLE_KEY = "intent_bundle";
    private static final String BUNDLE_APP_ID_KEY = "bundle_appid";
    private static final String BUNDLE_HANDLE_PIC_KEY = "bundle_gameHandlePic";
    private static final String BUNDLE_SHOT_PIC_KEY = "bundle_gameShotPic";
    private static final String BUNDLE_IS_HANDLE_KEY = "bundle_isHandle";
    private static final String BUNDLE_GAME_ICON_KEY = "bundle_gameIcon";
    private static final String BUNDLE_TIMES_KEY = "bundle_times";
    private static final String BUNDLE_GAME_ID_KEY = "bundle_gameId";
    /**
     * Extra key that carries the error text from onError to StateReceiver inside the
     * ACTION_ERROR_INFO broadcast.
     */
    private static final String ERROR_INFO_KEY = "error_info";
    /**
     * Local broadcast actions, all eleven registered in registerStateReceiver. Of these, this
     * class itself sends ALLOC_COMPLETE, ALLOC_SUC and IDLE_REMINDING from onStatus, and
     * ERROR_INFO from onError.
     */
    private static final String ACTION_ALLOC_SUC = "action_alloc_suc";
    private static final String ACTION_ALLOC_COMPLETE = "action_alloc_complete";
    private static final String ACTION_IDLE_REMINDING = "action_idle_reminding";
    private static final String ACTION_PRE_ALLOC_SUC = "action_pre_alloc_suc";
    private static final String ACTION_RENDERING_SUCCESS = "action_rendering_success";
    private static final String ACTION_UPDATE_RANK_INFO = "action_update_rank_info";
    private static final String ACTION_GAME_QUIT = "action_game_quit";
    private static final String ACTION_DROP_OFF = "action_drop_off";
    private static final String ACTION_INSUFFICIENT_TIME = "action_insufficient_time";
    private static final String ACTION_OUT_OF_TIME = "action_out_of_time";
    private static final String ACTION_ERROR_INFO = "action_error_info";
    private String appId;
    private String gameIconUrl;
    /**
     * Play time in seconds, read from an int extra; PlayTimer receives gameTimes * 1000
     * milliseconds.
     */
    private Long gameTimes;
    /**
     * A non-zero flag together with a non-empty handlePicUrl enables the handle picture, both in
     * showHandlePic and in the menu's operation entry.
     */
    private int handleFlag;
    private String handlePicUrl;
    private String shotPicUrl;
    private String gameId;
    /**
     * True while the handle picture overlay is visible, so that either a key press or the 5 s
     * timeout hides it, and the timeout skips hiding once a key has already done so.
     */
    private boolean handlePicShowing;
    private ImageView loadingCoverImage;
    private ImageView loadingIconImage;
    /**
     * Set to null by hideLoading, which is why every later use of the loading animation checks it
     * for null first.
     */
    private GameLoadingLottieView lottieView;
    private GameLoadingViewInner loadingView;
    private LightPlayView playView;
    private TextView timeView;
    private TextView statsView;
    private StateReceiver stateReceiver;
    /**
     * Receives loading messages through dispatchMessage; releaseHandler clears its queue and nulls
     * it in onDestroy, after which dispatchMessage drops everything.
     */
    private ActivityHandler handler;
    private ImageView handlePicView;
    /**
     * Countdown of the remaining play time, started when loading completes; exitCloud cancels and
     * nulls it.
     */
    private PlayTimer playTimer;
    /**
     * Null when the SDK cannot create a player, and set back to null by exitCloud after release.
     */
    private ILightPlay player;
    /**
     * Set by exitCloud so that onDestroy does not run the teardown a second time after an explicit
     * exit.
     */
    private boolean exited = false;
    private String tag = LightPlayActivity.class.getSimpleName();
    /**
     * Toggled by the menu's performance entry; it drives statsView visibility and is handed to
     * each new GlobalMenuDialog.
     */
    private boolean statsVisible = false;
    /**
     * Last loading progress received from a handler message, a percent-style value divided by 100
     * before it reaches the animation; delayedSetProgress re-applies it.
     */
    private int progress;
    /**
     * Set by onError; the loading-failure message reports an extra overtime event only when this
     * is true.
     */
    private boolean errorOccurred = false;

    /**
     * Launches the stream and expects a result; exitCloud() always finishes with RESULT_OK.
     * gameTimes is in seconds, since the countdown multiplies it by 1000. The handle picture is
     * only offered when handlePicFlag is non-zero and handlePicUrl is non-empty.
     */
    public static void start(Activity activity, String appId, String gameIconUrl,
                             int gameTimes, int handlePicFlag, String handlePicUrl,
                             String shotPicUrl, String gameId, int requestCode) {
        Intent intent = new Intent(activity, LightPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_APP_ID_KEY, appId);
        bundle.putString(BUNDLE_HANDLE_PIC_KEY, handlePicUrl);
        bundle.putString(BUNDLE_GAME_ICON_KEY, gameIconUrl);
        bundle.putString(BUNDLE_SHOT_PIC_KEY, shotPicUrl);
        bundle.putInt(BUNDLE_TIMES_KEY, gameTimes);
        bundle.putInt(BUNDLE_IS_HANDLE_KEY, handlePicFlag);
        bundle.putString(BUNDLE_GAME_ID_KEY, gameId);
        // Every argument travels inside one nested Bundle rather than as separate extras, so
        // readers must go through getBundleExtra with INTENT_BUNDLE_KEY.
        intent.putExtra(INTENT_BUNDLE_KEY, bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);
        // Registered early so ScreenshotEvent posts reach onMessage; onDestroy unregisters it
        // before anything else.
        EventBus.getDefault().register(this);
        applyFullscreen();
        // The receiver is registered before initPlayer, because player callbacks turn into
        // broadcasts that must find it already listening.
        registerStateReceiver();
        // Arguments must be loaded first: initViews uses gameIconUrl and shotPicUrl, and
        // initPlayer uses appId and gameId.
        readIntentArgs();
        // initViews creates the handler and lottieView that loading messages and StateReceiver
        // later rely on, so it runs before the player starts.
        initViews();
        initPlayer();
    }

    /**
     * 注册广播接收者
     */
    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ALLOC_SUC);
        filter.addAction(ACTION_ALLOC_COMPLETE);
        filter.addAction(ACTION_IDLE_REMINDING);
        filter.addAction(ACTION_PRE_ALLOC_SUC);
        filter.addAction(ACTION_RENDERING_SUCCESS);
        filter.addAction(ACTION_UPDATE_RANK_INFO);
        filter.addAction(ACTION_GAME_QUIT);
        filter.addAction(ACTION_INSUFFICIENT_TIME);
        filter.addAction(ACTION_DROP_OFF);
        filter.addAction(ACTION_ERROR_INFO);
        filter.addAction(ACTION_OUT_OF_TIME);
        stateReceiver = new StateReceiver();
        // The same receiver instance is unregistered in onDestroy; LocalBroadcastManager delivers
        // only broadcasts sent inside this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter);
    }

    /**
     * 初始化播放器实例
     */
    private void initPlayer() {
        // 2. 创建点播播放器实例
        player = PlaySdkManager.getInstance().createPlayer(DeviceInfo.getAccessKey(),
                DeviceInfo.getSecretKey());
        // When creation fails, no listeners are attached and prepare is never called, so no status
        // callbacks or broadcasts follow from the player.
        if (player == null) {
            Logger3.debug(tag, "威尔云SDK初始化失败");
            return;
        }

        // 3. 设置上报额外参数，用户参数，用于数据分析统计
        String phone = EncodeUtil.encode(DeviceUtil.getPhone(this));
        String user_code = EncodeUtil.encode(DeviceUtil.getUserCode(this));
        Logger3.debug(tag, "phone = " + phone + ", user_code = " + user_code);
        // Phone and user code are passed through EncodeUtil before they are handed to the SDK as
        // report parameters.
        ReportExtraParams params = new ReportExtraParams(phone, user_code);
        player.setReportExtraParams(params);

        // 江苏渠道，指定南京节点。参数值固定为1001
        if (AppConfig.getInstance().isJiangsuChannel()) {
            Logger3.debug(tag, "江苏渠道，指定南京节点");
            player.setAreaType(1001);
        }
        // 4. 设置准备播放监听
        player.setOnPreparedListener(this);
        // 5. 设置发生错误监听
        player.setOnErrorListener(this);
        // 6. 状态回调
        player.setOnStatusListener(this);
        // 7. 设置网络信息上报监听
        player.setOnNetStatusListener(this);
        // 8. 码率分辨率回调
        player.setOnStreamParamsListener(this);
        // prepare runs only after all five listeners are attached, so the earliest callbacks
        // already find their handlers in place.
        startPlayback();
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // 上报游戏启动事件
        reportGameEvent("page_vrviu_game_start", "", "", gameId);
        // 9. 调用prepare方法准备
        Logger3.error(tag, "调用威尔云prepare方法");
        // buildEncodedParams returns an empty string if encoding or the IP lookup throws, and
        // prepare is still called with that value.
        String param = buildEncodedParams(gameId);
        player.prepare(appId, param);
    }

    /**
     * 游戏加载成功回调
     */
    @Override
    public void onPrepared() {
        Logger3.debug(tag, "OnPrepared");
    }

    /**
     * 游戏加载失败回调
     */
    @Override
    public void onError(int errorcode, int extErrorcode, String errorMsg) {
        Logger3.error("游戏启动失败，错误信息：errorcode = " + errorcode + ", errorMsg = " + errorMsg);
        reportGameEvent("page_vrviu_game_error", errorcode + "", errorMsg, gameId);
        // Read later in dispatchMessage to decide whether a loading failure also reports the
        // overtime event.
        errorOccurred = true;
        // Code and message are joined without a separator, so code 5 with message "x" becomes "5x"
        // in the toast.
        String errorInfo = errorcode + errorMsg;
        Bundle bundle = new Bundle();
        bundle.putString(ERROR_INFO_KEY, errorInfo);
        // StateReceiver handles this broadcast by showing a toast, hiding the loading view and
        // ending the session through exitCloud.
        sendActionWithExtras(ACTION_ERROR_INFO, bundle);
    }

    /**
     * 游戏管理回调
     */
    @Override
    public void onStatus(int status, int value1, int value2, int value3, String extra) {
        Logger3.debug(tag, "i =" + status + ", i1 = " + value1 + ",i2 = " + value2 + ",i3 = " + value3 + ",s = " +
                extra);
        String action;

        // Only a few codes act; the listed no-op codes and every unknown code return without doing
        // anything. Code 2004 sends two broadcasts in order: ALLOC_COMPLETE first, which reports
        // the charge, then ALLOC_SUC, which starts rendering.
        switch (status) {
            case 2001:
            case 2002:
            case 2003:
            case 2006:
            case 2008:
            case 2010:
            case 2011:
            case 2013:
                return;
            case 2004:
                sendAction(ACTION_ALLOC_COMPLETE);
                action = ACTION_ALLOC_SUC;
                break;
            case 2007:
                // Ends the session directly, with no broadcast in between.
                exitCloud();
                return;
            case 2009:
                // 掉线回调函数
                ToastUtil2.show("当前帐号已在其他设备登录");
                exitCloud();
                return;
            case 2012:
                // 10分钟未收到反应提示回调函数
                Logger3.error("LightPlayStatus", "2012回调：游戏长时间未操作，自动退出");
                action = ACTION_IDLE_REMINDING;
                break;
            case 2019:
                Logger3.debug("LightPlayStatus", "展示全局菜单");
                // The menu dialog is created on the UI thread through runOnUiThread, since this
                // callback does not post itself there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMenuDialog(LightPlayActivity.this);
                    }
                });
                return;
            default:
                return;
        }
        // Shared tail reached only by the two codes that assign action, 2004 and 2012.
        sendAction(action);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        statsView = (TextView) findViewById(R.id.hazard_text);
        timeView = (TextView) findViewById(R.id.time_left_text);
        handlePicView = (ImageView) findViewById(R.id.game_handle_image);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable
                .clockright_times, null);
        int screenWidth = ScreenUtil.getScreenWidth();
        // Sizes scale from a 1920-wide design with integer division; on a 1280 screen,
        // 28*1280/1920 gives an 18 px icon and 14*1280/1920 gives 9 px of padding.
        int width = 28 * screenWidth / 1920;
        // When the drawable cannot be loaded, the time text simply shows without an icon.
        if (drawable != null) {
            drawable.setBounds(0, 0, width, width);
            timeView.setCompoundDrawablePadding(14 * screenWidth / 1920);
            timeView.setCompoundDrawables(drawable, null, null, null);
        }
        TextAutoSizer.getInstance().apply(timeView);
        // initLoadingView must run before initLoadingAnimation, because it is what assigns
        // lottieView.
        initLoadingView();
        initLoadingAnimation();
    }

    /**
     * 初始化Loading动画
     */
    private void initLoadingAnimation() {
        handler = new ActivityHandler(this);
        // When setData returns null, runLoadingThread is never called here, so progress messages
        // are not started from this point.
        GameLoadingLottieView tempLottieView = lottieView.setData(gameIconUrl);
        if (tempLottieView != null) {
            tempLottieView.runLoadingThread(handler);
        }
    }

    /**
     * 延迟同步加载进度
     */
    private void delayedSetProgress() {
        // 延迟5s
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lottieView != null) {
                    // 设置一下当前进度
                    lottieView.setTargetProgress(progress);
                }
            }
        }, 5 * 1000);
    }

    /**
     * 显示手柄说明
     */
    private void showHandlePic() {
        Logger3.debug("show handle pic");
        // Uses the same gate as the menu's operation entry, so a session without a handle flag or
        // picture URL never shows the overlay.
        if (handleFlag != 0 && !TextUtils.isEmpty(handlePicUrl)) {
            ImageLoadUtil.getInstance().loadImage(this, handlePicUrl, handlePicView);
            handlePicView.setVisibility(View.VISIBLE);
            handlePicShowing = true;
            // Auto-hides after 5 s; the flag check means a key press that already hid the picture
            // is not repeated.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handlePicShowing) {
                        hideHandlePic();
                    }
                }
            }, 5 * 1000);
        }
    }

    /**
     * 初始化加载中页面
     */
    private void initLoadingView() {
        loadingView = (GameLoadingViewInner) findViewById(R.id.game_loading_view);
        // 加载图片
        loadingCoverImage = (ImageView) loadingView.findViewById(R.id.iv_cover);
        loadingIconImage = (ImageView) loadingView.findViewById(R.id.iv_loading_icon);
        ImageLoadUtil.getInstance().loadImage(this, shotPicUrl, loadingCoverImage);
        // 加载默认图片
        loadingIconImage.setBackgroundResource(R.drawable.put_a_snow_flake_into_the_mouth);
        lottieView = (GameLoadingLottieView) loadingView.findViewById(R.id.loading_lottie_view);
        // The loading view's state reflects whether a handle is connected at the moment the view
        // is set up.
        loadingView.updateState(HandleConnection.isConnected());
    }

    /**
     * 读取游戏启动参数
     */
    private void readIntentArgs() {
        // Precondition: the activity must be launched through start(), which supplies this nested
        // bundle.
        Bundle bundle = getIntent().getBundleExtra(INTENT_BUNDLE_KEY);
        appId = bundle.getString(BUNDLE_APP_ID_KEY);
        gameIconUrl = bundle.getString(BUNDLE_GAME_ICON_KEY);
        // Converts the int extra to Long through a string; a missing key yields 0 seconds.
        gameTimes = Long.parseLong(bundle.getInt(BUNDLE_TIMES_KEY, 0) + "");
        handleFlag = bundle.getInt(BUNDLE_IS_HANDLE_KEY, 0);
        handlePicUrl = bundle.getString(BUNDLE_HANDLE_PIC_KEY);
        shotPicUrl = bundle.getString(BUNDLE_SHOT_PIC_KEY);
        gameId = bundle.getString(BUNDLE_GAME_ID_KEY);
        Logger3.debug(tag, "appId:" + appId);
        Logger3.debug(tag, "gameIcon:" + gameIconUrl);
        Logger3.debug(tag, "times:" + gameTimes);
        Logger3.debug(tag, "isHandle:" + handleFlag);
        Logger3.debug(tag, "gameHandlePic:" + handlePicUrl);
        Logger3.debug(tag, "gameShotPic:" + shotPicUrl);
        Logger3.debug(tag, "gameId:" + gameId);
    }

    /**
     * Can be called repeatedly: it hides the loading view, cancels the animation and nulls
     * lottieView, so later progress messages and delayed setters do nothing. It is called on
     * loading completion, loading failure, playback errors and onDestroy.
     */
    public void hideLoading() {
        // 关闭加载动画
        // 关闭加载页面
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (null != lottieView) {
            lottieView.cancelProgress();
            lottieView = null;
        }
    }

    private void hideHandlePic() {
        Logger3.error("hide handle pic");
        // Only hides the view; the loaded image stays set on it.
        handlePicView.setVisibility(View.GONE);
        handlePicShowing = false;
    }


    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger3.debug("dispatchKeyEvent", "按键keyCode :" + event.getKeyCode());
        Logger3.debug("dispatchKeyEvent" + handlePicShowing);

        // Any key event, down or up, dismisses the handle picture before the key itself is
        // handled.
        if (handlePicShowing) {
            hideHandlePic();
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Pressing Menu or the pound key opens the global menu and consumes the event.
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() ==
                    KeyEvent.KEYCODE_POUND) {
                Logger3.debug("dispatchKeyEvent", "展示全局菜单");
                showMenuDialog(LightPlayActivity.this);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Logger3.debug("dispatchKeyEvent", "返回键");
                if (lottieView != null) {
                    lottieView.markStopped();
                }
                exitCloud();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 展示全局菜单
     */
    private void showMenuDialog(final Context context) {
        final GlobalMenuDialog dialog = new GlobalMenuDialog(context, 0, statsVisible);
        dialog.setMenuListener(new GlobalMenuDialog.MenuListener() {

            @Override
            public void onExit() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                exitCloud();
            }

            @Override
            public void onContinueGame() {
                dialog.dismiss();
            }

            @Override
            public void onBuyHandShank() {
                // Reads the handle-shop picture path from the "skin" preferences; an empty value
                // leaves the menu open and shows only a toast.
                SharedPreferences sp = AppContext.getInstance().getSharedPreferences("skin",
                        MODE_PRIVATE);
                // This local variable shadows the field of the same name; the field itself is not
                // touched.
                String shotPicUrl = sp.getString("bg_shoubing_file", "");
                if (!TextUtils.isEmpty(shotPicUrl)) {
                    new HandlePicDialog(LightPlayActivity.this, shotPicUrl).show();
                    dialog.dismiss();
                } else {
                    ToastUtil2.show("暂无手柄售卖");
                }
            }

            @Override
            public void onOperation() {
                // Same gate as showHandlePic; when it fails, only a toast is shown and the menu
                // stays open.
                if (handleFlag != 0 && !TextUtils.isEmpty(handlePicUrl)) {
                    new HandlePicDialog(LightPlayActivity.this, handlePicUrl).show();
                    dialog.dismiss();
                } else {
                    ToastUtil2.show("暂无操作说明");
                }
            }

            @Override
            public void onBuyTime() {
                // 购买时长
                ActivityLauncher.launch(LightPlayActivity.this, "25", "ott_cloud_hour_one",
                        "ott_cloud_hour_one", "1小时包", new
                                DSFrom("购买时长", "", "index", ""));
            }

            @Override
            public void onBackPressed() {
                dialog.dismiss();
            }

            @Override
            public void onPerformance() {
                // Flips the stats overlay; onStreamParams keeps filling statsView whether or not
                // it is visible.
                statsVisible = !statsVisible;
                statsView.setVisibility(statsVisible ? View.VISIBLE : View.GONE);
                dialog.dismiss();
            }
        });
        //设置全局菜单显示位置
        Window window = dialog.getWindow();
        assert window != null;
        WindowManager.LayoutParams lp = window.getAttributes();
        // A fixed 320 px wide, full-height window anchored to the start edge forms a side panel.
        lp.width = 320;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        Logger3.debug("width :" + window.getWindowManager().getDefaultDisplay().getWidth());
        window.setAttributes(lp);
        window.setGravity(Gravity.START);
        dialog.show();
    }

    /**
     * 退出云游戏
     */
    private void exitCloud() {
        Logger3.error(tag, "exitCloud()");
        // The timer is cancelled and nulled first, then the player is released and nulled, so a
        // repeated call from the menu, back key, timer or onDestroy skips both.
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        // Marks the exit so that onDestroy does not call this method again.
        if (!exited) {
            exited = true;
        }
        // Every path through here sets RESULT_OK, including errors, idle exits and running out of
        // time.
        _setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onStop() {
        // Forwards the stop event to the player while it still exists.
        if (player != null) {
            player.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        Logger3.error(tag, "onDestroy()");
        EventBus.getDefault().unregister(this);

        // Runs the full teardown when the activity is destroyed without exitCloud having run
        // first.
        if (!exited) {
            exitCloud();
        }
        // When logged in, sends a queue-cancel request signed over a fixed prefix, the user code
        // and the app secret; a "0" code is only logged, and failures are ignored.
        if (LoginManager.getInstance().isLogin()) {
            String userCode = DeviceUtil.getUserCode(this);
            Map<String, Object> params = new HashMap<>();
            String encode = SignUtil.sign("SIGN_SALT_PLACEHOLDER" + userCode + AppConfig
                    .getAppSecret());
            params.put("user_id", DeviceUtil.getUserCode(this));
            params.put("game_id", gameId);
            params.put("sign", encode);
            new QueueCancelRequest(this, true, params, new ResultCallback() {
                @Override
                public void onSuccess(int requestCode, Object data) {
                    handleCancelResult(requestCode, (JSONObject) data);
                }

                @Override
                public void onFailure(int requestCode, Object data) {

                }

                private void handleCancelResult(int requestCode, JSONObject data) {
                    if (data == null) {
                        return;
                    }
                    if ("0".equals(data.optString("code"))) {
                        Logger3.debug(tag, "取消排队成功");
                    }
                }
            }).execute();
        }
        // Loading UI, receiver and handler are cleaned up after the teardown; clearing the handler
        // drops any loading messages still pending.
        hideLoading();
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        }
        releaseHandler();
        super.onDestroy();
    }

    /**
     * 设置全屏
     */
    protected void applyFullscreen() {
        // Immersive flags need API 19 (KitKat); older devices keep the normal system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }

    /**
     * 网络回调
     */
    @Override
    public void onNetStatus(NetStatusInfo netStatusInfo) {
        // Only logs the delay; nothing on screen uses this value.
        long delay = netStatusInfo.delay;
        Logger.e(tag, "delay =" + delay);
    }

    /**
     * 码率回调
     */
    @Override
    public void onStreamParams(String s) {
        Logger3.error(tag, "s =" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // loss_rate is read as an integer percent: 3 becomes 0.03, which the "#%" format
            // prints as "3%". A missing loss_rate prints "0%", while other missing keys show
            // "null".
            double percent = jsonObject.optInt("loss_rate") / 100.0;
            DecimalFormat percentFormat = new DecimalFormat("#%");
            final String text = "网络时延 :" + jsonObject.optString("network_delay", "null") +
                    "ms\n" + "丢包率 :" + percentFormat.format(percent) + "\n" + "解码时延 :" + jsonObject
                    .optString("decode_delay", "null") + "ms\n" + "收流帧率 :" + jsonObject
                    .optString("recv_fps", "null") + "fps\n" + "解码帧率 :" + jsonObject
                    .optString
                            ("decode_fps", "null") + "fps\n" + "码率 :" + jsonObject.optString
                    ("stream_bitrate", "null") + "kbps\n" + "分辨率 :" + jsonObject.optString
                    ("video_resolution", "null")
                    + "\n" + "视频类型 :" + jsonObject.optString("stream_format", "null") +
                    "\n" + "当前节点 :" + jsonObject.optString("area_type", "null") +
                    "\n";
            Logger3.error("hzs", "showText =" + text);
            // The text is built on the callback thread, and only the view update is posted to the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int screenWidth = ScreenUtil.getScreenWidth();
                    // Line spacing scales like initViews: 12 px at 1920 wide, and 12*1280/1920 = 8
                    // px at 1280.
                    int width = 12 * screenWidth / 1920;
                    statsView.setLineSpacing(width, 1.0f);
                    statsView.setText(text);
                }
            });
        } catch (Exception e) {
            // Malformed JSON is only logged, and the overlay keeps its previous text.
            Exception exception = e;
            Logger3.error("hzs", exception.getMessage());
        }
    }


    /**
     * 拼接上传参数SDK层使用
     */
    private String buildEncodedParams(String gameId) {
        try {
            // Collects device, user and game identifiers with fixed client values, then serialises
            // them to JSON and URL-encodes it as UTF-8 for prepare.
            Map<String, Object> params = new HashMap<>();
            params.put("devcode", DeviceInfoUtil.getDeviceCode(this));
            params.put("clientAppVersionCode", 1700012);
            params.put("phone", DeviceUtil.getUserCode(this));
            params.put("mac", DeviceInfoUtil.getMacAddress(""));
            params.put("channel", "70000012");
            params.put("appName", AppInfoUtil.getAppName(this));
            params.put("terminalType", "2");
            params.put("gid", gameId);
            params.put("uid", DeviceUtil.getUserCode(this));
            params.put("os", "1");
            params.put("client_ip", IpAddressUtil.getClientIp());
            Logger3.debug(tag, "透传参数：devcode = " + DeviceInfoUtil.getDeviceCode(this) +
                    ",clientAppVersionCode = 1700012,phone = " + DeviceUtil.getUserCode(this) +
                    ",mac = " + DeviceInfoUtil.getMacAddress("") +
                    ",channel = 70000012,appName =" + AppInfoUtil.getAppName(this) + "," +
                    "terminalType = 2,gid = " + gameId + ",uid = " + DeviceUtil.getUserCode(this) +
                    ",os = 1,client_ip = " + IpAddressUtil.getClientIp());
            JSONObject jsonObject = new JSONObject(params);
            String startAppParams = jsonObject.toString();
            Logger3.debug(tag, "startAppParams" + startAppParams);
            // URL encoding turns JSON punctuation into percent escapes, so "{" becomes "%7B" and
            // '"' becomes "%22".
            String param = URLEncoder.encode(startAppParams, "utf-8");
            Logger3.debug(tag, "encodeParams" + param);
            return param;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when UTF-8 encoding or the client IP lookup throws; the caller then prepares
        // with an empty parameter string.
        return "";
    }

    /**
     * 发送action
     */
    private void sendAction(String action) {
        // The intent has no component, so only receivers registered with LocalBroadcastManager for
        // this action receive it.
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 发送action
     */
    private void sendActionWithExtras(String action, Bundle bundle) {
        Intent intent = new Intent();
        // Extras are copied from the bundle before sending; StateReceiver reads ERROR_INFO_KEY
        // from them.
        intent.putExtras(bundle);
        intent.setAction(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 处理消息派发
     *
     * @param msg 消息
     */
    private void dispatchMessage(Message msg) {
        // Messages arriving after releaseHandler, or while the activity is finishing, are dropped.
        if (handler == null) {
            return;
        }
        WeakReference<LightPlayActivity> reference = handler.activityRef;
        if (reference.get() == null || reference.get().isFinishing()) {
            return;
        }
        // Three message codes act: 10000 updates the animation, 10001 ends loading and starts the
        // countdown, and 10002 shows the failure dialog. Any other code is ignored.
        switch (msg.what) {
            case 10000:
                // 获取当前进度
                progress = (int) msg.obj;
                if (lottieView == null) {
                    return;
                }
                BigDecimal currentProgress = new BigDecimal(progress);
                BigDecimal hundred = new BigDecimal(100);
                // Floors to two decimals: a progress of 57 gives 0.57, and 100 gives 1.00.
                float scale = currentProgress.divide(hundred, 2, BigDecimal.ROUND_FLOOR).floatValue();
                Logger3.debug("animation progress = " + scale);
                lottieView.setAnimationProgress(scale);
                break;
            case 10001:
                progress = (int) msg.obj;
                // 关闭加载动画
                hideLoading();
                // 展示handle提示图片
                showHandlePic();
                // 设置游戏剩余时间
                playTimer = new PlayTimer(gameTimes * 1000, 1000);
                playTimer.start();
                break;
            case 10002:
                // The overtime event is reported only when onError has already fired during this
                // session.
                if (errorOccurred) {
                    reportGameEvent("page_vrviu_loading_overtime", "", "", gameId);
                }
                // 关闭加载动画
                hideLoading();
                final ConfirmDialog dialog = new ConfirmDialog(reference.get(), R.style
                        .DialogBaseStyle, getResources().getString(R.string
                        .game_loading_failure_messsage), getResources().getString(R.string.cancel));
                // The dialog's single button dismisses it and ends the session.
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onClick() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        exitCloud();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 释放handler
     */
    private void releaseHandler() {
        if (handler == null) {
            return;
        }
        // Removes every pending message and callback for this handler before the reference is
        // dropped.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * 事件统计
     */
    private void reportGameEvent(String eventId, String code, String description, String gameId) {
        // An empty code or description is left out of the params, while game_id is always put in,
        // even when it is null.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(code)) {
            params.put("error_code", code);
        }
        if (!TextUtils.isEmpty(description)) {
            params.put("error_code_msg", description);
        }
        params.put("game_id", gameId);
        ClickReporter.create(this, eventId)
                .params(params)
                .setTitle("游戏详情")
                .send("");
    }

    /**
     * 创建图片文件并截图
     */
    private void takeScreenshot() {
        // Creates an empty file, then captures into it with type 2; onMessage uploads only events
        // of type 2.
        captureToFile(new ResultCallback() {
            @Override
            public void onSuccess(int requestCode, Object data) {
                handleScreenshotResult(requestCode, (String) data);
            }

            private void handleScreenshotResult(int requestCode, String path) {
                if (path == null) {
                    return;
                }
                Logger3.debug(tag, "图片文件创建成功,路径为：" + path);
                // requestCode 0 comes from the success path of captureToFile.
                if (requestCode == 0) {
                    captureScreenshot(path, 2);
                }
            }

            @Override
            public void onFailure(int requestCode, Object data) {
                // Only failure code 1, where createNewFile returned false, shows a toast; the
                // IOException path reports 0 and stays silent.
                if (requestCode == 1) {
                    ToastUtil2.show("截图失败");
                }
            }
        });
    }

    /**
     * 截取屏幕
     *
     * @param path 保存路径
     */
    private void captureScreenshot(final String path, int type) {
        // API 21 and above hand the path and type to ScreenShotActivity; below that,
        // ScreenshotCapture writes the file and its success callback uploads it here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上版本
            Logger3.debug("安卓5.0以上机型");
            ScreenShotActivity.start(this, path, type);
        } else {
            //5.0以下版本
            Logger3.debug("安卓5.0以下机型");
            ScreenshotCapture.capture(path, new ScreenshotCallback.Listener() {
                @Override
                public void onSuccess() {
                    Logger3.debug(tag, "截图成功，开始上传图片至服务器");
                    uploadScreenshot(path);
                }

                @Override
                public void onFailure() {
                    ToastUtil2.show("截图失败");
                }
            });
        }
    }

    /**
     * 创建图片文件
     */
    private void captureToFile(final ResultCallback<String> listener) {
        String sdcardRootDir = FileUtil.getSavePath(this, "egame/screenshots");

        String fileDir = sdcardRootDir;
        // The name joins the user code, game id and current milliseconds, for example
        // "u1_g7_<millis>_screenshot.jpg", placed under the save directory.
        String fileName = "/"
                + DeviceUtil.getUserCode(this) + "_"
                + gameId + "_"
                // 增加时间戳
                + System.currentTimeMillis() + "_screenshot.jpg";

        File file = new File(fileDir + fileName);
        String filePath = file.getAbsolutePath();
        // A leftover file with the same name is deleted so that createNewFile can succeed.
        if (file.exists()) {
            Logger3.debug(tag, "文件已存在");
            boolean result = file.delete();
            Logger3.debug(tag, "delete result = " + result);
        }

        try {
            // createNewFile returns false when the file could not be created, and that case is
            // reported with code 1.
            if (file.createNewFile()) {
                listener.onSuccess(0, filePath);
            } else {
                Logger3.debug(tag, "文件创建失败");
                listener.onFailure(1, "文件创建失败");
            }
        } catch (IOException e) {
            Logger3.debug(tag, "文件创建失败，IO异常");
            listener.onFailure(0, "文件创建失败");
            e.printStackTrace();
        }

    }

    /**
     * EventBus delivers this on the main thread; only events of type 2, the type passed by
     * takeScreenshot, lead to an upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ScreenshotEvent event) {
        Logger3.debug("hzs", "接收到截图成功event，开始上传图片至服务器");
        String path = event.getPath();
        if (event.getType() != 2) {
            return;
        }
        uploadScreenshot(path);
    }

    /**
     * 上传图片
     */
    private void uploadScreenshot(final String path) {
        new ScreenshotUploader().upload(
                LightPlayActivity.this,
                gameId,
                DeviceUtil.getUserCode(LightPlayActivity.this),
                path,
                new ResultCallback() {
                    @Override
                    public void onSuccess(int requestCode, Object data) {
                        handleUploadResult(requestCode, (String) data);
                    }

                    private void handleUploadResult(int requestCode, String data) {
                        // The local file is deleted after a success reported with code 0, and
                        // after any failure.
                        if (requestCode == 0) {
                            ToastUtil2.show("上传成功！访问「个人中心」可查看图片");
                            FileUtil.delete(path);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, Object data) {
                        // Code -322 gets the over-quota message; every other failure asks the user
                        // to take the screenshot again.
                        if (requestCode == -322) {
                            ToastUtil2.show("截图数量已经超额，请访问个人中心，我的截图栏目删除图片");
                        } else {
                            ToastUtil2.show("图片上传失败请重新截图");
                        }
                        FileUtil.delete(path);
                    }
                });
    }

    /**
     * 自定义Handler
     */
    static class ActivityHandler extends Handler {

        /**
         * A weak reference keeps queued messages from holding the activity once it is gone.
         */
        private final WeakReference<LightPlayActivity> activityRef;

        public ActivityHandler(LightPlayActivity mActivity) {
            activityRef = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already have been collected while messages were still queued.
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().dispatchMessage(msg);
        }
    }

    /**
     * 游戏时长刷新
     */
    class PlayTimer extends CountDownTimerBase {

        /**
         * Both flags start true and are cleared after their toast, so each warning shows at most
         * once per timer.
         */
        private Boolean warnedHalfHour = true;
        private Boolean warnedTenMin = true;

        public PlayTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ToastUtil2.show("sorry，您时间已经用完，请及时充值");
            // Running out of time ends the session through the same exitCloud path.
            exitCloud();
        }

        @Override
        public void onTick(long millisUntilFinished, int timeStamp) {
            // Bands are 601 to 1799 s for the half-hour warning, 181 to 600 s for the ten-minute
            // warning, and under 180 s for a visible per-second countdown. For example, 1200 s
            // shows the half-hour toast once, and exactly 180 s falls in no band.
            long second = millisUntilFinished / 1000;
            if (second < 1800 && warnedHalfHour && second > 600) {
                ToastUtil2.showTextRes(R.string.time_left_half_hour);
                warnedHalfHour = false;
            } else if (second > 180 && second <= 600 && warnedTenMin) {
                ToastUtil2.showTextRes(R.string.time_left_10min);
                warnedTenMin = false;
            } else if (second < 180) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText("剩余游戏时长:" + second + "秒");
            }
            Logger3.debug("游戏时长剩余秒数 :" + second);
        }
    }

    /**
     * 广播接收者
     */
    class StateReceiver extends BroadcastReceiver {
        /**
         * Actions that return leave the game running; those that break fall through to
         * exitCloud().
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions that return leave the game running; ERROR_INFO and IDLE_REMINDING break out
            // of the switch and fall through to exitCloud.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Logger3.debug(tag, "StateReciever action" + action);
            if (action == null) {
                return;
            }
            switch (action) {
                case ACTION_ALLOC_SUC:
                    // 展示进度条动画
                    delayedSetProgress();
                    // 上报事件
                    reportGameEvent("page_vrviu_game_suc", "", "", gameId);
                    // 开始渲染
                    playView = (LightPlayView) findViewById(R.id.play_view);
                    playView.setVisibility(View.VISIBLE);
                    player.startPlay(playView, LightPlayActivity.this);
                    return;
                case ACTION_ALLOC_COMPLETE:
                    playTimer = new PlayTimer(Long.valueOf(gameTimes * 1000 + ""), 1000);
                    // 调用玩游戏计费接口
                    String userCode = DeviceUtil.getUserCode(LightPlayActivity.this);
                    // Reports the charge id for this game and user once allocation completes.
                    String id = player.getChargeId();
                    Logger3.error("hzs", "威尔云 chargeId =" + id);
                    PlaySdkManager.getInstance().reportCharge(gameId, id, userCode);
                    return;
                case ACTION_PRE_ALLOC_SUC:
                    return;
                case ACTION_RENDERING_SUCCESS:
                    return;
                case ACTION_DROP_OFF:
                    // 掉线提示
                    ToastUtil.show(LightPlayActivity.this, "当前账号已在其他设备登录，游戏退出");
                    return;
                case ACTION_UPDATE_RANK_INFO:
                    return;
                case ACTION_ERROR_INFO:
                    String errorInfo = intent.getStringExtra(ERROR_INFO_KEY);
                    ToastUtil.show(LightPlayActivity.this, "游戏出错了，请稍后重试,错误信息：" +
                            errorInfo);
                    // Error path: after the toast, hiding the loading view and falling through,
                    // the session ends.
                    hideLoading();
                    break;
                case ACTION_INSUFFICIENT_TIME:
                    return;
                case ACTION_GAME_QUIT:
                    // Releases the player without finishing the activity.
                    if (player != null) {
                        player.release();
                    }
                    return;
                case ACTION_IDLE_REMINDING:
                    // The idle reminder shows a long toast, then ends the session through
                    // exitCloud.
                    ToastUtil2.showLong("10分钟未收到反应，游戏退出");
                    break;
                case ACTION_OUT_OF_TIME:
                    return;
                default:
                    return;
            }
            // 退出游戏
            exitCloud();

        }
    }
}
