/*
 * Runs one cloud-streamed game session on screen, driven by the launch bundle that start() packs.
 * onCreate reads the extras, shows a loading animation and prepares CyberPlayer, then starts the
 * stream. Once the player reports status 1, it reports success and starts the idle timer, the
 * optional sport service and a once-a-second stats poller. Loading progress comes back through
 * MessageHandler as messages 10000, 10001 and 10002; 10001 hides the loading view and starts the
 * paid play-time countdown. Keys reset the idle timer, open the menu or take screenshots, and the
 * rest go to the player. exitCloud releases the player under the same lock the poller uses.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.screenshot.ScreenShotActivity;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.receiver.HomeReceiver;
import cn.egame.terminal.cloudtv.util.ImageLoadUtil;
import cn.egame.terminal.cloudtv.view.ErrorDescDialog;
import cn.egame.terminal.cloudtv.view.GameLoadingLottieView;
import cn.egame.terminal.cloudtv.view.GameLoadingViewInner;
import cn.egame.terminal.cloudtv.view.GlobalMenuDialog;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.CyberSDK;
import com.cloud.cyber.bean.CyberStreamInfo;
import com.cloud.cyber.callback.CyberPlayerMessageCallback;
import com.cloud.cyber.callback.CyberPlayerStateCallBack;
import com.cloud.cyber.device.SportGoGoDevice;
import com.talrolor.cyberdelay.CyberDelayService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.AppInfoUtil;
import unnamed.ClickReporter;
import unnamed.ConfirmDialog;
import unnamed.CountDownTimerBase;
import unnamed.DateFormatUtil;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoUtil;
import unnamed.DeviceUtil;
import unnamed.FileUtil;
import unnamed.HandleConnection;
import unnamed.HandlePicDialog;
import unnamed.IpAddressUtil;
import unnamed.Logger3;
import unnamed.LoginManager;
import unnamed.MouseCursorHelper;
import unnamed.QueueCancelRequest;
import unnamed.ResultCallback;
import unnamed.ScreenUtil;
import unnamed.ScreenshotCallback;
import unnamed.ScreenshotCapture;
import unnamed.ScreenshotEvent;
import unnamed.ScreenshotUploader;
import unnamed.SensorDataEncoder;
import unnamed.SignUtil;
import unnamed.SportDataListener;
import unnamed.SportService;
import unnamed.TextAutoSizer;
import unnamed.ToastUtil2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayingGameActivity extends BaseActivity {
    
    /**
     * Keys shared by start() and readIntentExtras(); every value travels inside one nested Bundle
     * stored under EXTRA_BUNDLE, so both sides must use the same constants.
     */
    private static final String EXTRA_BUNDLE = "intent_bundle";
    private static final String KEY_APP_ID = "bundle_appid";
    private static final String KEY_GAME_ID = "bundle_gameId";
    private static final String KEY_HANDLE_PIC = "bundle_gameHandlePic";
    private static final String KEY_SHOT_PIC = "bundle_gameShotPic";
    private static final String KEY_IS_HANDLE = "bundle_isHandle";
    private static final String KEY_GAME_ICON = "bundle_gameIcon";
    private static final String KEY_TIMES = "bundle_times";
    private static final String KEY_IS_SENSE = "bundle_isSense";
    
    /**
     * Set by a START key-down and cleared when START or X is released, so X pressed while START is
     * held opens the global menu.
     */
    private Boolean menuKeyDown = false;
    /**
     * Sent to CyberSDK.updateTerminalTypeID after Cyber_prepare and printed in the stats overlay;
     * preparePlayer replaces it when screenType is 3.
     */
    private int videoType = 553717763;// 云手机视频高清标清
    /**
     * Toggled by the menu's performance entry and passed to GlobalMenuDialog so the dialog can
     * reflect the current overlay state.
     */
    private boolean statsVisible = false;
    /**
     * Tracks whether SportDataCallback has asked the player for the third-party device, so connect
     * and disconnect each happen once per transition.
     */
    private boolean sportDeviceConnected = false;
    /**
     * Either thumb-button flag records a held button; pressing the other thumb button while one is
     * held takes a screenshot, and releasing either clears both.
     */
    private boolean leftTriggerDown;
    private boolean rightTriggerDown;
    /**
     * Guards the first exitCloud so onDestroy skips a second player release when the session
     * already ended.
     */
    private boolean exited = false;
    /**
     * Last status from StatusSync; -1 until the first callback. Only value 1 lets key and
     * generic-motion events reach the player's in-game handling.
     */
    private int playState = -1;
    /**
     * Flipped on every toggleMouseHelper call; true means the next call shows the cursor.
     */
    private Boolean menuVisible = true;
    /**
     * Created on message 10001 from the requested seconds, and cancelled and nulled by exitCloud.
     */
    private PlayTimer playTimer;
    /**
     * 10 * 60 * 1000 = 600,000 ms with a 1-second tick. It is built once with the activity,
     * started on the first successful stream, and nulled by exitCloud.
     */
    private IdleTimer idleTimer = new IdleTimer(10 * 60 * 1000, 1000);
    /**
     * With overtimeFlag it makes the error event and the loading-overtime event exclusive:
     * whichever fires first sets its flag, and the other one then skips its report.
     */
    private boolean errorReported = false;
    private boolean overtimeFlag = false;
    /**
     * True while the controller picture is visible, so the 5-second auto-hide and any key press
     * both know to call hideHandlePic.
     */
    private boolean handlePicShowing;
    
    /**
     * times is a play allowance in seconds, because PlayTimer is built with times * 1000. The
     * caller gets RESULT_OK through requestCode when the session ends.
     */
    public static void start(Activity activity, String appId, String gameIcon, int times, int isHandle, String handlePic, String shotPic, int requestCode, int isSense, String gameId) {
        final Intent intent = new Intent(activity, PlayingGameActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_APP_ID, appId);
        bundle.putString(KEY_HANDLE_PIC, handlePic);
        bundle.putString(KEY_GAME_ICON, gameIcon);
        bundle.putString(KEY_SHOT_PIC, shotPic);
        bundle.putInt(KEY_TIMES, times);
        bundle.putInt(KEY_IS_HANDLE, isHandle);
        bundle.putInt(KEY_IS_SENSE, isSense);
        bundle.putString(KEY_GAME_ID, gameId);
        intent.putExtra(EXTRA_BUNDLE, bundle);
        activity.startActivityForResult(intent, requestCode);
    }
    
    private GameLoadingViewInner loadingView;
    private ImageView loadingBgImage;
    private ImageView loadingDecorImage;
    private GameLoadingLottieView loadingLottieView;
    private String appId;
    private Long times;
    private int isHandle;
    private String handlePic;
    private String shotPic;
    private int isSense;
    private HomeReceiver homeReceiver;
    private SportService sportService;
    private SportGoGoDevice sportDevice;
    private MessageHandler messageHandler;
    private String gameIcon;
    private int progress;
    private String gameId;
    /**
     * Log tag for this class, taken from the simple class name.
     */
    private String logTag = PlayingGameActivity.class.getSimpleName();
    private int screenType;
    private int frameRate;
    private CyberPlayer cyberPlayer;
    private FrameLayout playerContainer;
    private Thread packetStatsThread;
    private TextView statsView;
    private TextView remainTimeView;
    private MouseCursorHelper mouseHelper;
    private ImageView handlePicView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration comes before initViews so ScreenshotEvent can reach onMessage;
        // onDestroy unregisters it first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_game);
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initMouseHelper() {
        mouseHelper = new MouseCursorHelper();
        mouseHelper.attach(playerContainer, 0, cyberPlayer);
        mouseHelper.setMouseShow(false);
    }

    private void toggleMouseHelper() {
        Logger3.debug("isMouseShow :" + mouseHelper.isMouseShow());
        if (menuVisible) {
            mouseHelper.setMouseShow(true);
            mouseHelper.showCursor();
            playerContainer.setFocusable(false);
        } else {
            mouseHelper.setMouseShow(false);
            mouseHelper.hideCursor();
            playerContainer.setFocusable(true);
        }
        menuVisible = !menuVisible;
    }

    /**
     * 初始化屏幕类型、帧率等变量<br>
     * 展示加载图 <br>
     * 启动云游戏 <br>
     */
    private void initViews() {
        // Read before the player starts: screenType picks videoType and the Resolution session
        // key, and frameRate becomes the FrameRate key.
        screenType = DeviceInfo.getScreenType();
        frameRate = DeviceInfo.getFrameRate();
        Logger3.debug("初始化帧率:" + frameRate);
        Logger3.debug("screenType:" + screenType);
        // 注册HomeReceiver
        homeReceiver = new HomeReceiver();
        // The receiver listens for the system-dialog-close broadcast and is unregistered in
        // onDestroy.
        final IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeReceiver, intentFilter);

        playerContainer = (FrameLayout) findViewById(R.id.player_container);
        statsView = (TextView) findViewById(R.id.tv_stats);
        remainTimeView = (TextView) findViewById(R.id.tv_remain_time);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_play_time, null);
        // Scales a 28-pixel icon from a 1920-wide layout; multiplying before dividing keeps
        // integer precision, e.g. 28 * 1280 / 1920 = 35840 / 1920 = 18 pixels.
        int width = 28 * ScreenUtil.getScreenWidth() / 1920;
        drawable.setBounds(0, 0, width, width);
        remainTimeView.setCompoundDrawablePadding(14 * ScreenUtil.getScreenWidth() / 1920);
        remainTimeView.setCompoundDrawables(drawable, null, null, null);
        handlePicView = (ImageView) findViewById(R.id.iv_handle_pic);
        TextAutoSizer.getInstance().adapt(remainTimeView);
        // Must run before initLoadingView, which needs shotPic and gameIcon, and before the appId
        // fallback below.
        readIntentExtras();

        initLoadingView();

        // A missing or "0" appId is replaced by a fixed id before startStreaming sends it as both
        // the app argument and the gid field.
        if ("0".equals(appId) || TextUtils.isEmpty(appId)) {
            appId = "70001455";
        }

        // Prepares and starts the stream first; callbacks are registered only when that succeeds.
        setupPlayerCallbacks();
    }

    /**
     * 准备播放器并设置 mCyberPlayer 回调相关
     */
    private void setupPlayerCallbacks() {

        // preparePlayer both prepares and starts the stream, and it has already shown an error
        // dialog for any nonzero code, so this only logs and returns.
        final int prepareRet = preparePlayer();

        if (prepareRet != 0) {
            Logger3.debug(logTag, "CyberPlayer初始化失败" + prepareRet);
            return;
        }

        // 启动监控云游戏延时服务
        final String cyberDelayUrl = AppConfig.getInstance().getCyberDelayUrl();
        // The delay-monitor URL is pushed only when configured; an empty value leaves
        // CyberDelayService unchanged.
        if (!TextUtils.isEmpty(cyberDelayUrl)) {
            Logger3.error(logTag, cyberDelayUrl);
            CyberDelayService.updateUrl(cyberDelayUrl);
        }

        // cyber 设置异常消息回调
        cyberPlayer.Cyber_SetMessageCallback(new CyberPlayerMessageCallback() {
            @Override
            public void exceptionHint(String callbackTag, int status, String message) {
                Logger3.info(logTag, "exceptionHint:" + message);
            }

            @Override
            public void alertDialog(String callbackTag, int status, String message) {
                if (!overtimeFlag) {
                    String deskIp = "";
                    // deskIp stays an empty string when the player has no desk IP, so the report
                    // receives "" instead of null.
                    if (!TextUtils.isEmpty(cyberPlayer.Cyber_getDeskIP())) {
                        deskIp = cyberPlayer.Cyber_getDeskIP();
                    }
                    reportGameEvent("page_cyber_game_error", callbackTag, message, gameId, cyberPlayer.Cyber_getZoneCode(), deskIp);
                    errorReported = true;
                }
                showErrorDialog(message, callbackTag);
            }

            @Override
            public void normalHint(String callbackTag, int status, String message) {
                Logger3.info("PlayingCallBack", "normalHint:" + message + "&progress :" + status);
            }

            @Override
            public void clearScreen() {
                Logger3.info(logTag, "clearScreen");
            }
        });

        // cyber 设置播放状态回调
        cyberPlayer.Cyber_SetPlayStatusSyncInterface(new CyberPlayerStateCallBack() {
            @Override
            public void StatusSync(final int status, final String back) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger3.info(logTag, "status:" + status + ";back:" + back);
                        playState = status;
                        // 1 表示收流成功
                        if (status == 1) {
                            Logger3.debug("stream", "收流成功");
                            reportGameEvent("page_cyber_game_suc", "", "", gameId, "", "");
                            onPlayStarted();
                            if (isSense == 1) {
                                Logger3.debug("运动加加启动");
                                // The null check starts the sport service at most once, even if
                                // status 1 is delivered again.
                                if (sportService == null) {
                                    sportService = SportService.getInstance();
                                    Logger3.debug("调用运动加加服务");
                                    sportService.start(PlayingGameActivity.this, new SportDataCallback());
                                }
                            }
                            // 初始化丢包率
                            startPacketStatsThread();
                        } else {
                            // Statuses 2, 4, 5 and 6 have their own messages. Any other non-1
                            // value gets the default toast, and every branch falls through to
                            // exitCloud.
                            switch (status) {
                                case 2:
                                    ToastUtil2.show(getResources().getString(R.string.HINT_PLAYER_PLAYFORCE));
                                    break;
                                case 4:
                                    ToastUtil2.show(getResources().getString(R.string.HINT_PLAYER_ISCLOSED));
                                    break;
                                case 5:
                                    ToastUtil2.show(getResources().getString(R.string.HINT_PLAYER_PLAYABNORMAL));
                                    break;
                                case 6:
                                    ToastUtil2.show(getResources().getString(R.string.HINT_PLAYER_PLAYISFINISHED));
                                    break;
                                default:
                                    ToastUtil2.show(getResources().getString(R.string.HINT_PLAYER_PLAYDEFUALT));
                                    break;
                            }
                            exitCloud();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the Cyber_prepare code when it is nonzero, otherwise the startStreaming result. For
     * example, prepare returning -2 shows the decoder-library dialog with desc "-2" and returns
     * -2, so no callbacks are attached.
     */
    private int preparePlayer() {
        cyberPlayer = CyberPlayer.getInstances(this);
        // 云手机视频高清标清
        if (screenType == 3) {
            videoType = 553717765;  // 4k
        }

        final int prepareRet = cyberPlayer.Cyber_prepare(playerContainer);

        // 设置视频模式
        CyberSDK.getInstance().updateTerminalTypeID(videoType);

        if (prepareRet != 0) {
            Log.e(logTag, "Cyber_prepare 初始化失败:" + prepareRet);
            switch (prepareRet) {
                case -1:
                    showErrorDialog("流化功能已初始化或未释放", "-1");
                    break;
                case -2:
                    showErrorDialog("未加载到视频解码库", "-2");
                    break;
                case -3:
                    showErrorDialog("不支持的终端类型", "-3");
                    break;
                default:
                    showErrorDialog("初始化失败", "" + prepareRet);
                    break;
            }
            return prepareRet;
        }
        // The start event is reported only after a successful prepare, before the stream is
        // actually requested.
        reportGameEvent("page_cyber_game_start", "", "", gameId, "", "");

        final int startRet = startStreaming();
        if (startRet != 0) {
            Logger3.error(logTag, "生成流化地址失败:" + startRet);
            switch (startRet) {
                default:
                    showErrorDialog("启动失败", "" + startRet);
                    break;
            }
        }
        return startRet;
    }

    private void showErrorDialog(String title, String desc) {
        // Every error dialog ends the session: its only button dismisses it and calls exitCloud.
        final ErrorDescDialog dialog = new ErrorDescDialog(this, title, desc);
        dialog.setClickListener(new ErrorDescDialog.ClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                exitCloud();
            }
        });
        dialog.show();
        // The size is applied after show(), scaled from a 1920x1080 design. On 1280x720, 904 *
        // 1280 / 1920 = 602 wide and 560 * 720 / 1080 = 373 high.
        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = 904 * ScreenUtil.getScreenWidth() / 1920;
        layoutParams.height = 560 * ScreenUtil.getScreenHeight() / 1080;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 收流成功后更新加载进度并开始10分钟无操作倒计时
     */
    private void onPlayStarted() {
        //当播放成功时延迟五秒加载进度条，以防止播放成功倒进度条的情况
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingLottieView != null) {
                    loadingLottieView.setTargetProgress(progress);
                }
            }
        }, 5000);
        //开始10分钟倒计时
        if (idleTimer != null) {
            idleTimer.start();
        }
    }

    /**
     * 展示手柄图片 5秒后隐藏
     */
    private void showHandlePic() {
        Logger3.debug(logTag, "show handle pic");
        // Only games flagged with a controller and given a picture URL show it. The delayed hide
        // does nothing if a key press already hid it.
        if (isHandle != 0 && !TextUtils.isEmpty(handlePic)) {
            ImageLoadUtil.getInstance().loadImage(this, handlePic, handlePicView);
            handlePicView.setVisibility(View.VISIBLE);
            handlePicShowing = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handlePicShowing) {
                        hideHandlePic();
                    }
                }
            }, 5000);
        }
    }
    
    /**
     * 创建并绑定加载图及进度条
     */
    private void initLoadingView() {
        // Binds the loading layout: the background shows the game screenshot (shotPic) and the
        // Lottie view shows progress.
        loadingView = (GameLoadingViewInner) findViewById(R.id.gameloadingview);
        loadingBgImage = (ImageView) loadingView.findViewById(R.id.img_loading_bg);
        loadingDecorImage = (ImageView) loadingView.findViewById(R.id.img_loading_decor);
        ImageLoadUtil.getInstance().loadImage(this, shotPic, loadingBgImage);
        loadingDecorImage.setBackgroundResource(R.drawable.img_loading_left_bird);
        loadingLottieView = (GameLoadingLottieView) loadingView.findViewById(R.id.gameloadingviewinner);
        // The loading view is given the controller connection state at the moment the screen
        // opens.
        loadingView.updateState(HandleConnection.getState());
        Logger3.error(logTag, "initLottieView");
        initLoadingAnimation();
    }

    /**
     * 根据游戏 gameIcon 构造加载动图,并开始展示加载进度动画
     */
    private void initLoadingAnimation() {
        // The handler is created on the UI thread during onCreate and given to the loading thread,
        // which sends the 10000/10001/10002 messages. If setData returns null, no thread runs and
        // no progress messages arrive.
        messageHandler = new MessageHandler(this);
        GameLoadingLottieView loadingLottie = loadingLottieView.setData(gameIcon);
        if (loadingLottie != null) {
            loadingLottie.runLoadingThread(messageHandler);
        }
    }

    /**
     * 读入传入内容 整理成 appId、gameIcon、times、isHandle、isSense、handlePic、shotPic 、 gameId
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        // Expects the activity to be launched through start(); every value is read from the nested
        // bundle, and missing ints default to 0.
        final Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        appId = bundle.getString(KEY_APP_ID);
        gameIcon = bundle.getString(KEY_GAME_ICON);
        // The int goes through a string into a Long. For example, 3600 becomes 3600L, and a
        // missing key gives 0, which leaves PlayTimer with a zero-length countdown.
        times = Long.parseLong("" + bundle.getInt(KEY_TIMES, 0));
        isHandle = bundle.getInt(KEY_IS_HANDLE, 0);
        isSense = bundle.getInt(KEY_IS_SENSE, 0);
        handlePic = bundle.getString(KEY_HANDLE_PIC);
        shotPic = bundle.getString(KEY_SHOT_PIC);
        gameId = bundle.getString(KEY_GAME_ID);

        Logger3.debug(logTag, "appId" + appId);
        Logger3.debug(logTag, "gameIcon:" + gameIcon);
        Logger3.debug(logTag, "times:" + times);
        Logger3.debug(logTag, "isHandle:" + isHandle);
        Logger3.debug(logTag, "gameHandlePic:" + handlePic);
        Logger3.debug(logTag, "gameShotPic:" + shotPic);
        Logger3.debug(logTag, "gameId:" + gameId);

    }

    /**
     * 初始化记录丢包率、收流帧率、解码帧率、码率、分辨率、网络总时延、解码时延、视频类型、当前节点等数据的线程
     */
    private void startPacketStatsThread() {
        // Creates at most one poller per activity; it stops only when exitCloud nulls cyberPlayer.
        if (packetStatsThread == null) {
            packetStatsThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls once a second until exitCloud nulls cyberPlayer. The field is re-read
                    // on each pass, and the thread is created only once per activity.
                    while (true) {

                        final String packetData;
                        // Uses the activity monitor that exitCloud holds while releasing, so the
                        // stats read never overlaps Cyber_release or Cyber_Destory.
                        synchronized (PlayingGameActivity.this) {
                            if (cyberPlayer == null) {
                                break;
                            }
                            packetData = cyberPlayer.Cyber_getPacketLostData();
                        }

                        Logger3.debug("packetData :" + packetData);
                        try {
                            // The sleep sits between reading the packet data and showing it, which
                            // gives a one-second cadence; an interrupt skips only the current
                            // update.
                            Thread.sleep(1000L);
                            String lossRate;
                            if (!TextUtils.isEmpty(packetData)) {
                                try {
                                    JSONObject obj = new JSONObject(packetData);

                                    // Loss rate is an integer percentage, e.g. totalpacket 2000
                                    // and lostpacket 30 gives 30 * 100 / 2000 = 1, shown as "1%".
                                    // Missing or non-numeric fields, or a total of 0, throw and
                                    // are shown as "0%".
                                    final long totalpacket = Long.parseLong(obj.optString("totalpacket"));
                                    final long lostpacket = Long.parseLong(obj.optString("lostpacket"));
                                    lossRate = (lostpacket * 100 / totalpacket) + "%";
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    lossRate = "0%";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    lossRate = "0%";
                                }
                            } else {
                                lossRate = "0%";
                            }
                            final String packetLossRate = lossRate;
                            // Views change only on the UI thread, and cyberPlayer is checked again
                            // because exitCloud may have nulled it since the read.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cyberPlayer != null) {
                                        final CyberStreamInfo streamInfo = cyberPlayer.Cyber_getStreamInfo();
                                        if (streamInfo != null) {
                                            final String statsStr = ""
                                                    + "丢包率：" + packetLossRate
                                                    + "\n收流帧率：" + streamInfo.getFrate()
                                                    + "\n解码帧率：" + cyberPlayer.Cyber_getDecoderFrame()
                                                    + "\n码率：" + streamInfo.getDrate()
                                                    + "\n分辨率：" + streamInfo.getUwidth() + "×" + streamInfo.getUheight()
                                                    + "\n网络总时延：" + streamInfo.getNettotaltime()
                                                    + "\n解码时延：" + streamInfo.getDecodetime()
                                                    + "\n视频类型：" + videoType
                                                    + "\n当前节点：" + cyberPlayer.Cyber_getZoneCode();
                                            // Line spacing scales from 12 pixels at 1080 high; at
                                            // 720 high it is 8.
                                            final int lineSpacing = 12 * ScreenUtil.getScreenHeight() / 1080;
                                            statsView.setLineSpacing(lineSpacing, 1);
                                            statsView.setText(statsStr);
                                        }
                                    }
                                }
                            });

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            packetStatsThread.start();
        }
    }

    /**
     * 抹除加载图和进度条
     */
    private void hideLoadingView() {
        // Also clears loadingLottieView, so later progress messages and the delayed progress
        // runnable skip it. It is called from messages 10001 and 10002 and from onDestroy.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadingLottieView != null) {
            loadingLottieView.cancelProgress();
            loadingLottieView = null;
        }
    }

    /**
     * Also clears the showing flag, so the pending 5-second hide and later key presses skip this
     * call.
     */
    private void hideHandlePic() {
        Logger3.error(logTag, "hide handle pic");
        handlePicView.setVisibility(View.GONE);
        handlePicShowing = false;
    }

    /**
     * @return Cyber_start 的返回值，异常时返回 1
     */
    private int startStreaming() {

        try {
            Map<String, Object> userInfo = new HashMap<>();
            userInfo.put("devcode", DeviceInfoUtil.getDevCode(this));
            userInfo.put("clientAppVersionCode", 1700012);
            userInfo.put("phone", DeviceUtil.getUserId(this));
            userInfo.put("mac", DeviceInfoUtil.getMac(""));
            userInfo.put("channel", "70000012");
            userInfo.put("appName", AppInfoUtil.getAppName(this));
            userInfo.put("terminalType", "2");
            userInfo.put("gid", appId);
            userInfo.put("uid", DeviceUtil.getUserId(this));
            userInfo.put("os", "1");
            // 本地IP
            userInfo.put("client_ip", IpAddressUtil.getLocalIp());

            final JSONObject userInfoJSON = new JSONObject(userInfo);
            final String userInfoJSONStr = userInfoJSON.toString();
            Logger3.error(logTag, "透传参数加密前 = " + userInfoJSONStr);

            // URL-encoding makes the JSON usable as one parameter value; for example "{" becomes
            // "%7B" and ":" becomes "%3A".
            String passthrough = URLEncoder.encode(userInfoJSONStr, "utf-8");
            final String GatewayAddress = AppConfig.getInstance().getGatewayAddress();
            Logger3.error(logTag, GatewayAddress);

            final String CyberZoneCode = AppConfig.getInstance().getCyberZoneCode();
            Logger3.error(logTag, CyberZoneCode);

            Map<String, String> sessionInfo = new HashMap<>();
            // ClientAutoZone is sent only when disabled; otherwise the key is absent and the
            // player's own setting applies.
            if (!AppConfig.getInstance().isClientAutoZone()) {
                sessionInfo.put("ClientAutoZone", "false");
            }
            // 传入节点编号
            sessionInfo.put("CyberZoneCode", CyberZoneCode);
            // 指定测试节点启动
            if (AppConfig.getInstance().isTestNetwork()) {
                sessionInfo.put("NetworkType", "test");
            }
            // 设置自定义的 帧率 和 分辨率
            if (screenType == 1) {
                sessionInfo.put("Resolution", "1280x720");
            } else if (screenType == 2) {
                sessionInfo.put("Resolution", "1920x1080");
            } else if (screenType == 3) {
                sessionInfo.put("Resolution", "3840x2160");
            }
            sessionInfo.put("FrameRate", "" + frameRate);

            sessionInfo.put("StartAppParam", DeviceUtil.getUserId(this));
            sessionInfo.put("StartExtParam", passthrough);

            Logger3.error(logTag, "透传参数 = " + passthrough);

            return cyberPlayer.Cyber_start(GatewayAddress, appId, DeviceUtil.getUserId(PlayingGameActivity.this), sessionInfo);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Joystick and other generic-motion events go to the player only while streaming;
        // otherwise, or when the player does not consume them, normal dispatch runs.
        if (playState != 1) {
            return super.dispatchGenericMotionEvent(event);
        }
        if (cyberPlayer != null && cyberPlayer.Cyber_dispatchGenericMotionEvent(event)) {
            return true;
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch events go to the player in every state, and normal dispatch runs as well, whatever
        // the player does with the event.
        if (cyberPlayer != null) {
            cyberPlayer.Cyber_dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 未开始播放时返回键退出；播放中处理全局菜单和截屏组合键，其余交给 mCyberPlayer
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        Logger3.debug("dispatchKeyEvent", "按键keyCode :" + event.getKeyCode());
        Logger3.debug("dispatchKeyEvent" + handlePicShowing);
        // Any key first dismisses the controller picture. Before streaming, only BACK key-down is
        // handled: it stops the loading animation and exits.
        if (handlePicShowing) {
            hideHandlePic();
        }
        if (playState != 1) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (loadingLottieView != null) {
                        loadingLottieView.markStopped();
                    }
                    exitCloud();
                    return true;
                }
            }

            return super.dispatchKeyEvent(event);
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Each key-down while streaming restarts the 10-minute idle window, so IdleTimer
            // finishes only after 10 minutes without key input.
            if (idleTimer != null) {
                idleTimer.cancel();
                idleTimer.startCountDown();
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START) {
                menuKeyDown = true;
            }

            // The START+X combination and the MENU or POUND keys open the menu and return true, so
            // the player never receives the triggering key.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X && menuKeyDown) {
                Logger3.debug("dispatchKeyEvent", "展示全局菜单");
                showGlobalMenu(this);
                return true;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                    || event.getKeyCode() == KeyEvent.KEYCODE_POUND) {
                Logger3.debug("dispatchKeyEvent", "展示全局菜单");
                showGlobalMenu(this);
                return true;
            }
            // 截屏
            if (!AppConfig.getInstance().isScreenshotDisabled()) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBL) {
                    if (rightTriggerDown) {
                        Logger3.debug("dispatchKeyEvent", "截屏");
                        takeScreenshot();
                        return true;
                    }
                    leftTriggerDown = true;
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBR) {
                    if (leftTriggerDown) {
                        Logger3.debug("dispatchKeyEvent", "截屏");
                        takeScreenshot();
                        return true;
                    }
                    rightTriggerDown = true;
                }
            }

        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // Releasing START or X breaks the menu combination, and releasing either thumb button
            // resets both screenshot flags.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X)) {
                menuKeyDown = false;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBL || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBR) {
                leftTriggerDown = false;
                rightTriggerDown = false;
            }
        }

        // Cyber_dispatchKeyEvent 返回值为 true 不下发事件
        if (cyberPlayer != null && cyberPlayer.Cyber_dispatchKeyEvent(event)) {
            Logger3.debug("dispatchKeyEvent", "mCyberPlayer不下发事件");
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private void showGlobalMenu(Context context) {
        // Every call builds a new dialog. Exit ends the session; continue, back, operation and
        // performance close the dialog; buy-time opens a purchase screen and leaves the menu open.
        final GlobalMenuDialog menuDialog = new GlobalMenuDialog(context, 1, statsVisible);
        menuDialog.setMenuListener(new GlobalMenuDialog.MenuListener() {
            @Override
            public void onExit() {
                if (menuDialog.isShowing()) {
                    menuDialog.dismiss();
                }
                exitCloud();
            }

            @Override
            public void onContinueGame() {
                menuDialog.dismiss();
            }

            @Override
            public void onBuyHandShank() {
                //展示装备
                String path;
                // Games with isHandle 1 read one skin preference and others read a second one. An
                // empty stored path shows a toast and keeps the menu open.
                if (isHandle == 1) {
                    path = AppContext.getContext().getSharedPreferences("skin", Context.MODE_PRIVATE).getString("bg_shoubing_file", "");
                } else {
                    path = AppContext.getContext().getSharedPreferences("skin", Context.MODE_PRIVATE).getString("bg_tigan_file", "");
                }
                if (!TextUtils.isEmpty(path)) {
                    HandlePicDialog handlePicDialog = new HandlePicDialog(PlayingGameActivity.this, path);
                    handlePicDialog.show();
                    menuDialog.dismiss();
                } else {
                    ToastUtil2.showShort("暂无手柄售卖");
                }
            }

            @Override
            public void onOperation() {
                // 展示操作说明
                if (isHandle != 0 && !TextUtils.isEmpty(handlePic)) {
                    HandlePicDialog handlePicDialog = new HandlePicDialog(PlayingGameActivity.this, handlePic);
                    handlePicDialog.show();
                    menuDialog.dismiss();
                } else {
                    ToastUtil2.showShort("暂无操作说明");
                }
            }

            @Override
            public void onBuyTime() {
                // Opens the one-hour package purchase on top of the running session without
                // closing the menu.
                ActivityLauncher.startPurchase(PlayingGameActivity.this, "25", "ott_cloud_hour_one", "ott_cloud_hour_one", "1小时包", new DSFrom("购买时长", "", "index", ""));
            }

            @Override
            public void onBackPressed() {
                menuDialog.dismiss();
            }

            @Override
            public void onPerformance() {
                // 展示或隐藏状态信息
                statsVisible = !statsVisible;
                statsView.setVisibility(statsVisible ? View.VISIBLE : View.GONE);
                menuDialog.dismiss();
            }
        });

        final Window window = menuDialog.getWindow();
        assert window != null;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A fixed 320-pixel width, unlike the screen-scaled error dialog, full height and anchored
        // to the start edge.
        layoutParams.width = 320;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        Logger3.debug("width :" + window.getWindowManager().getDefaultDisplay().getWidth());

        window.setAttributes(layoutParams);

        // 设置显示在左侧
        window.setGravity(Gravity.START);

        menuDialog.show();
    }

    /**
     * 创建截图文件，成功后截图
     */
    private void takeScreenshot() {
        // The file is created synchronously. Only success code 0 with a path goes on to capture,
        // and failure code 1 shows a toast.
        createScreenshotFile(new ResultCallback<String>() {
            @Override
            public void onSuccess(int i, Object data) {
                String path = (String) data;
                // Only code 0 with a non-null path proceeds. On failure, code 1 shows a toast.
                if (path == null) return;
                Logger3.debug(logTag, "图片文件创建成功,路径为：" + path);
                if (i == 0) {
                    handleScreenshot(path, 1);
                }
            }

            @Override
            public void onFailure(int i, Object o) {
                if (i == 1) {
                    ToastUtil2.showShort("截图失败");
                }
            }
        });
    }

    /**
     * 5.0以上通过 ScreenShotActivity 截图<br>
     * 5.0以下直接截屏<br>
     *
     * @param path
     * @param i
     */
    private void handleScreenshot(final String path, int i) {
        // On API 21 and above, ScreenShotActivity does the capture and answers with a
        // ScreenshotEvent carrying type i, which onMessage uploads only for type 1. On older
        // versions the capture runs here and uploads directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger3.debug("安卓5.0以上机型");
            ScreenShotActivity.start(this, path, i);
        } else {
            Logger3.debug("安卓5.0以下机型");
            ScreenshotCapture.capture(path, new ScreenshotCallback.Listener() {
                @Override
                public void onSuccess() {
                    Logger3.debug(logTag, "截图成功，开始上传图片至服务器");
                    uploadScreenshot(path);
                }

                @Override
                public void onFailure() {
                    ToastUtil2.showShort("截图失败");
                }
            });
        }
    }

    private void createScreenshotFile(ResultCallback<String> callback) {
        // The file name is a millisecond timestamp with a .jpg suffix under the screenshots
        // directory. An existing file with that name is deleted first so createNewFile can
        // succeed.
        final String logcatPath = FileUtil.getDirPath(this, "egame/screenshots");
        final String name = "/" + DateFormatUtil.format(System.currentTimeMillis(), "yyyyMMddHHmmssSSS") + ".jpg";

        final File file = new File(logcatPath + name);
        String path = file.getAbsolutePath();
        if (file.exists()) {
            Logger3.debug(logTag, "文件已存在");
            final boolean delete = file.delete();
            Logger3.debug(logTag, "delete result = " + delete);
        }

        try {
            if (file.createNewFile()) {
                callback.onSuccess(0, path);
            } else {
                Logger3.debug(logTag, "文件创建失败");
                callback.onFailure(1, "文件创建失败");
            }
        } catch (IOException e) {
            Logger3.debug(logTag, "文件创建失败，IO异常");
            callback.onFailure(1, "文件创建失败");
            e.printStackTrace();
        }
    }

    // 退出云手机游戏
    private void exitCloud() {
        // Releases the player, cancels both timers, then sets RESULT_OK and finishes. The null
        // checks make later calls from dialogs, timers and onDestroy skip work that is already
        // done.
        Logger3.error(logTag, "exitCloud()");
        if (cyberPlayer != null) {
            // The lock matches the stats poller's, which reads cyberPlayer inside the same
            // monitor. Release comes before destroy, and the field is nulled inside the lock so
            // the poller sees null and stops.
            synchronized (this) {
                cyberPlayer.Cyber_release();
                cyberPlayer.Cyber_Destory();
                cyberPlayer = null;
            }
        }
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
        if (!exited) {
            exited = true;
            _setResult(Activity.RESULT_OK);
            finish();
        }
        _setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    protected void onDestroy() {
        Logger3.error(logTag, "--onDEstroy--");
        // Unregistered first so no ScreenshotEvent reaches a destroyed activity. exitCloud runs
        // here only if no earlier path ended the session.
        EventBus.getDefault().unregister(this);
        if (!exited) {
            exitCloud();
        }
        // If the user was still queued, the server is asked to cancel. The sign is an MD5 over a
        // fixed prefix, the user id and the configured sign key. The result is only logged.
        if (LoginManager.getInstance().isQueuing()) {
            Logger3.debug(logTag, "通知后台取消排队");
            final String uid = DeviceUtil.getUserId(this);
            Map<String, Object> params = new HashMap<>();
            final String md5 = SignUtil.md5("YOUR_SIGN_SALT" + uid + AppConfig.getSignKey());
            params.put("user_id", DeviceUtil.getUserId(this));
            params.put("game_id", gameId);
            params.put("sign", md5);
            QueueCancelRequest request = new QueueCancelRequest(this, true, params, new ResultCallback<JSONObject>() {
                @Override
                public void onFailure(int i, Object o) {

                }

                @Override
                public void onSuccess(int i, Object data) {
                    JSONObject result = (JSONObject) data;
                    if (result == null) {
                        return;
                    }
                    if ("0".equals(result.optString("code"))) {
                        Logger3.debug(logTag, "取消排队成功");
                    }
                }
            });
            request.execute();
        }

        // Pairs with the registration in initViews. Hiding the loading view and clearing the
        // handler stop late progress messages from touching this activity.
        unregisterReceiver(homeReceiver);
        hideLoadingView();
        releaseMessageHandler();

        // Stops the sport data feed that status 1 started when isSense is 1.
        if (sportService != null) {
            sportService.stop();
        }

        super.onDestroy();
    }

    private void releaseMessageHandler() {
        if (messageHandler != null) {
            // Passing null removes every pending message and callback, so no queued 10000-10002
            // message reaches processMessage after destroy.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    protected void enterImmersiveMode() {
        // On API 19 and above it hides the status and navigation bars with sticky immersive mode,
        // so a swipe shows them only briefly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Ten-minute inactivity countdown; dispatchKeyEvent cancels and restarts it on each key-down.
     * Finishing shows a toast and ends the session.
     */
    class IdleTimer extends CountDownTimerBase {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long, int)} callbacks.
         */
        public IdleTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ToastUtil2.showLong("10分钟未收到反应，游戏退出");
            exitCloud();
        }

        @Override
        public void onTick(long millisLeft, int progress) {
            // Logs whole seconds left, e.g. 599000 ms logs 599.
            Logger3.debug("10分钟倒计时剩余秒数 :" + millisLeft / 1000);
        }
    }

    /**
     * Counts down the purchased play time. It warns once inside the last half hour (above 10
     * minutes), once inside the last 10 minutes (above 3 minutes), then shows a live seconds
     * counter for each tick below 180. It ends the session at zero.
     */
    class PlayTimer extends CountDownTimerBase {

        PlayTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Both start true, meaning the warning is still pending; each is cleared after its toast
         * so it shows at most once.
         */
        private Boolean warnedHalfHour = true;
        private Boolean warnedTenMin = true;

        @Override
        public void onTick(long millisLeft, int info) {
            final long seconds = millisLeft / 1000;
            // Ranges are 601-1799 s for the first warning and 181-600 s for the second. For
            // example, a 300-second allowance first ticks near 299 and gets only the 10-minute
            // warning; exactly 180 matches no branch.
            if (seconds < 1800 && warnedHalfHour && seconds > 600) {
                ToastUtil2.showResToast(R.string.please_pay_soon);
                warnedHalfHour = false;
            } else if (seconds > 180 && seconds <= 600 && warnedTenMin) {
                ToastUtil2.showResToast(R.string.only_ten_has_remain);
                warnedTenMin = false;
            } else if (seconds < 180) {
                remainTimeView.setVisibility(View.VISIBLE);
                remainTimeView.setText("剩余游戏时长:" + seconds + "秒");
            }
            Logger3.debug("游戏时长剩余秒数 :" + seconds);
        }

        @Override
        public void onFinish() {
            ToastUtil2.showShort("sorry，您时间已经用完，请及时充值");
            exitCloud();
        }
    }

    /**
     * Handles the loading thread's messages: 10000 carries a percentage, 10001 marks loading
     * complete, and 10002 means loading timed out.
     */
    private void processMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                // progress is stored before the null check, so onPlayStarted can still use the
                // latest value.
                progress = (int) msg.obj;
                if (loadingLottieView == null) {
                    return;
                }
                // Converts a 0-100 percentage into a fraction floored to two decimals, e.g. 57
                // becomes 0.57.
                final float animationProgress = new BigDecimal(progress).divide(new BigDecimal(100), 2, BigDecimal.ROUND_FLOOR).floatValue();

                Logger3.debug("animation progress = " + animationProgress);
                loadingLottieView.setAnimationProgress(animationProgress);

                break;
            case 10001:
                progress = (int) msg.obj;
                hideLoadingView();
                showHandlePic();
                // The play countdown starts only when loading completes, with times seconds
                // converted to milliseconds and 1-second ticks.
                playTimer = new PlayTimer(times * 1000, 1000);
                playTimer.start();
                break;
            case 10002:
                // Reported only if no player error was reported first; setting overtimeFlag then
                // suppresses a later error report.
                if (!errorReported) {
                    reportGameEvent("page_cyber_loading_overtime", "", "", gameId, "", "");
                    overtimeFlag = true;
                }
                hideLoadingView();
                final ConfirmDialog dialog = new ConfirmDialog(this, 2131689825, getResources().getString(R.string.error_loading_overtime), getResources().getString(R.string.OK));
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onClick() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        exitCloud();
                    }
                });
                // The dialog is built but not shown once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                dialog.show();
                break;
            default:
                break;
        }
    }

    private void reportGameEvent(String pageId, String errorCode, String errorCodeMsg, String gid, String edgeName, String edgeId) {
        // Empty error code, message and edge name are left out. edge_id is added only for the
        // error page, even when empty, and game_id is always sent.
        final Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(errorCode)) {
            params.put("error_code", errorCode);
        }
        if (!TextUtils.isEmpty(errorCodeMsg)) {
            params.put("error_code_msg", errorCodeMsg);
        }
        if (!TextUtils.isEmpty(edgeName)) {
            params.put("edge_name", edgeName);
        }
        if (pageId.equals("page_cyber_game_error")) {
            params.put("edge_id", edgeId);
        }
        params.put("game_id", gid);
        ClickReporter.create(this, pageId).setParams(params).setPageName("游戏详情").report("");
    }

    /**
     * Holds the activity only weakly, so queued loading messages do not keep a finished activity
     * alive; messages are dropped once it is collected.
     */
    static class MessageHandler extends Handler {
        private final WeakReference<PlayingGameActivity> activityRef;

        MessageHandler(PlayingGameActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().processMessage(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ScreenshotEvent event) {
        Logger3.debug(logTag, "接收到截图成功event，开始上传图片至服务器");
        final String path = event.getPath();
        if (event.getType() == 1) {
            uploadScreenshot(path);
        }
    }

    private void uploadScreenshot(final String path) {
        final ScreenshotUploader screenshotUploader = new ScreenshotUploader();
        // The local file is deleted after upload success code 0 and after any failure. Error -322
        // gets its own quota message.
        screenshotUploader.upload(this, gameId, DeviceUtil.getUserId(this), path, new ResultCallback<String>() {
            @Override
            public void onSuccess(int i, Object result) {
                if (i == 0) {
                    ToastUtil2.showShort("上传成功！访问「个人中心」可查看图片");
                    FileUtil.deleteFile(path);
                }
            }

            @Override
            public void onFailure(int errorCode, Object o) {
                if (errorCode == -322) {
                    ToastUtil2.showShort("截图数量已经超额，请访问个人中心，我的截图栏目删除图片");
                } else {
                    ToastUtil2.showShort("图片上传失败请重新截图");
                }
                FileUtil.deleteFile(path);
            }
        });

    }

    /**
     * 运动加加数据回调，sportData[1] 为 0 时连接设备并上报数据，否则断开设备
     */
    class SportDataCallback implements SportDataListener {

        private SportDataCallback() {
        }

        @Override
        public void onSportData(float[] sportData) {
            // Samples are dropped once exitCloud has nulled the player.
            if (cyberPlayer != null) {
                // A zero in sportData[1] connects the device once and then reports every sample. A
                // nonzero value still reports the sample if a device exists, then disconnects it
                // once.
                if (sportData[1] == 0) {
                    if (!sportDeviceConnected) {
                        Logger3.debug(logTag, "运动加加设备连接");
                        sportDeviceConnected = true;
                        sportDevice = (SportGoGoDevice) cyberPlayer.Cyber_connectThirdDevice(11);
                    }

                    if (sportDevice != null) {
                        cyberPlayer.Cyber_hidReportThirdDevice(sportDevice, SensorDataEncoder.encode(sportData));
                    }
                } else {
                    Logger3.debug(logTag, "运动加加设备未连接");
                    if (sportDevice != null) {
                        cyberPlayer.Cyber_hidReportThirdDevice(sportDevice, SensorDataEncoder.encode(sportData));
                    }
                    if (sportDeviceConnected) {
                        Logger3.debug(logTag, "运动加加设备断开");
                        sportDeviceConnected = false;
                        if (sportDevice != null) {
                            cyberPlayer.Cyber_disconnectThirdDevice(sportDevice);
                            sportDevice = null;
                        }
                    }
                }
            } else {
                Logger3.debug(logTag, "运动加加设备未连接,mCyberPlayer为空,不上传数据");
            }

        }
    }
}
