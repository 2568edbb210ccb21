/*
 * Shows one cloud game's detail screen: it loads the game's record by the id passed in the intent,
 * fills the title, icon, VIP badge and supported-device icons, and shows a cover picture that a
 * looping preview video replaces after a delay. Pressing play first checks whether the game needs
 * a handle or sense controller that is not connected; otherwise it refreshes the remaining time
 * through the channel bridge and then launches the game, joins a play queue or opens a membership
 * page. The queue is requested again every 15 seconds through a weak-reference Handler until the
 * returned position is zero. When device info does not allow play, a background thread checks
 * controller connections once a second and can start the game while the reminder dialog is up; it
 * ends through the isExit and stopPolling flags shared with the lifecycle methods. After a game
 * returns, the play button stays locked for a 5 second countdown.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.bean.GameDetail;
import cn.egame.terminal.cloudtv.bean.GameDetailBean;
import cn.egame.terminal.cloudtv.bean.GameVideoBean;
import cn.egame.terminal.cloudtv.bean.PlayGameBean;
import cn.egame.terminal.cloudtv.bean.ScreenShotBean;
import cn.egame.terminal.cloudtv.bean.VipPackageBean;
import cn.egame.terminal.cloudtv.channel.AbsChannelBridge;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.event.RefreshTimeEvent;
import cn.egame.terminal.cloudtv.network.request.BaseRequest;
import cn.egame.terminal.cloudtv.util.ImageLoadUtil;
import cn.egame.terminal.cloudtv.view.GameDetailDialog;
import cn.egame.terminal.cloudtv.view.QueueDialog;
import cn.egame.terminal.net.exception.TubeException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.ActivityLauncher;
import unnamed.AppInfo2;
import unnamed.ClickReporter;
import unnamed.CountDownTimerBase;
import unnamed.DataCallback;
import unnamed.DateFormatUtil;
import unnamed.DeviceInfo;
import unnamed.DeviceUtil;
import unnamed.DrawableFactory;
import unnamed.EncodeUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.GameLauncher;
import com.bumptech.glide.Glide;
import unnamed.HandleConnection;
import unnamed.HttpClient2;
import unnamed.LoginManager;
import unnamed.LoginStateEvent;
import unnamed.Logger3;
import unnamed.QueueRequest;
import unnamed.RemainTimeManager;
import unnamed.ResultCallback;
import unnamed.SignUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil2;
import unnamed.UiUtils;

/**
 * 游戏详情页面
 */

public class GameDetailsActivity extends BaseActivity {
    /**
     * Key for the game id, carried as a String; both start methods put it and initData reads it.
     */
    public static final String EXTRA_GAME_ID = "key_game_id";
    private static final String TAG = "GameDetailsActivity";
    /**
     * Request code passed to GameLauncher; onActivityResult only reacts to this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_PLAY_GAME = 100;
    @Bind(R.id.iv_first_pic)
    ImageView mIvFirstPic;
    @Bind(R.id.vv_game)
    VideoView mVvGame;
    @Bind(R.id.iv_game_icon)
    ImageView mIvGameIcon;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_support_device)
    TextView mTvSupportDevice;
    @Bind(R.id.ll_support_device)
    LinearLayout mLlSupportDevice;
    @Bind(R.id.tv_detail)
    TextView mTvDetail;
    @Bind(R.id.tv_vip)
    TextView mTvVip;
    @Bind(R.id.iv_finger)
    ImageView mIvFinger;
    @Bind(R.id.iv_play)
    TextView mIvPlay;
    @Bind(R.id.tv_remain_times)
    TextView mTvRemainTimes;
    private Context context = this;
    /**
     * Remaining play time as last read from DeviceInfo; it is read again before each launch
     * decision and passed into PlayGameBean.
     */
    private int remainTimes;
    private BitmapDrawable videoBackground;
    private String handleImageUrl;
    /**
     * Copied from the game detail; a value of 1 means the game needs that controller, which
     * onViewClicked and the polling thread both check.
     */
    private int isHandle, isSense;
    private String cloudGameId;
    private String gameId = null;
    private String firstPicUrl;
    private ArrayList<String> viewImages = new ArrayList<String>();
    private List<GameDetail.RefCategoryBean> refCategories;
    private int memberLevel;
    private ChannelBean channel;
    private VipPackageBean vipPackage;
    private GameDetail gameDetail;
    /**
     * Preview entries: videos first, then still images; bindGameDetail makes sure the list holds
     * at least one entry.
     */
    private List<ScreenShotBean> screenShots = new ArrayList<>();
    private String playButtonText;
    private String gameIcon;
    private AbsChannelBridge channelBridge;
    /**
     * Last connection states sampled by the polling thread; onResume reads handleConnected to
     * decide whether to start the game after closing the reminder dialog.
     */
    private Boolean handleConnected = false;
    private Boolean senseConnected = false;
    /**
     * Set in onDestroy; it is one of the conditions that end the polling loop.
     */
    private boolean isExit = false;
    /**
     * Cleared in onResume and set by startGame and by the polling thread; the polling loop ends
     * once it sees true.
     */
    private Boolean stopPolling = false;
    /**
     * Lets onResume skip starting polling on the first resume, because initData has already
     * started it when needed.
     */
    private Boolean firstResume = true;
    /**
     * Read once in onCreate; while it is false, controller polling runs.
     */
    private Boolean allowPlay = false;
    private FriendlyReminderDialog reminderDialog;
    private String userId;
    private QueueDialog queueDialog;
    /**
     * Carries queue retry and cancel messages; releaseHandler sets it to null, and
     * requestPlayQueue creates a new one if it finds none.
     */
    private MessageHandler handler;
    /**
     * Volatile so a running polling thread sees when a newer one has replaced it; each loop
     * compares itself with this field and stops once replaced.
     */
    private volatile Thread pollingThread;



    public static void start(Context context, int gameId) {
        Intent intent = new Intent(context, GameDetailsActivity.class);
        // The id is sent as a decimal string, e.g. 123 becomes "123", because initData reads it
        // with getStringExtra.
        intent.putExtra(EXTRA_GAME_ID, "" + gameId);
        context.startActivity(intent);
    }

    public static void startInNewTask(Context context, int gameId) {
        Intent intent = new Intent(context, GameDetailsActivity.class);
        intent.putExtra(EXTRA_GAME_ID, "" + gameId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when the starting context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details);
        // Binding must run after setContentView and before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        initViews();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Balanced by unregister in onDestroy; both onMessage methods then receive their events on
        // the main thread.
        EventBus.getDefault().register(this);
        // Created before initData so that a later queue request finds a handler.
        handler = new MessageHandler(this);
        // Read before initData, because initData decides from it whether to poll.
        allowPlay = DeviceInfo.isPlayAllowed();
        initData();
    }

    public void initData() {
        if (!allowPlay) {
            // Starts the controller polling thread; onResume starts it again on later resumes
            // under the same condition.
            startPolling();
        }
        userId = DeviceUtil.getUserId(this);
        channelBridge = AppConfig.getChannelBridge();
        remainTimes = DeviceInfo.getRemainTimes();
        // With no user id the label shows zero whatever time is stored; otherwise the stored time
        // is formatted.
        mTvRemainTimes.setText(TextUtils.isEmpty(DeviceUtil.getUserId(this)) ? "剩余时长：0秒" : ("剩余时长：" + DateFormatUtil.formatDuration(remainTimes)));
        showLoading();
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        // A missing or empty id closes the screen with a toast, and the detail request below is
        // never sent.
        if (TextUtils.isEmpty(gameId)) {
            finish();
            Toast.makeText(getActivityContext(), "打开失败，游戏id为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("game_id", gameId);
        params.put("client_id", "YOUR_CLIENT_ID");
        // On success the detail and its sub-objects are stored and the views bound, but only if
        // the activity is not already finishing; both failure callbacks close the screen.
        HttpClient2.request(this, "http://api.gamehost.example/api/v2/tv/cloud/game_detail.json", params, new DataCallback<GameDetail>() {
            @Override
            public void onSuccess(GameDetail gameDetail) {
                GameDetailsActivity.this.gameDetail = gameDetail;
                vipPackage = GameDetailsActivity.this.gameDetail.getRef_member_package_info();
                refCategories = GameDetailsActivity.this.gameDetail.getRef_category();
                channel = GameDetailsActivity.this.gameDetail.getRef_activity();
                // A memberLevel of 1 shows the VIP badge; 0 lets a non-VIP user go to the queue in
                // startGame.
                memberLevel = GameDetailsActivity.this.gameDetail.getGame_detail().getMember_level();
                if (!isFinishing()) {
                    bindGameDetail();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(context, "获取游戏数据错误", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailed(TubeException exception) {
                Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Adds one icon for each device whose flag is exactly 1, in a fixed order: mouse, keyboard,
     * camera, remote control, handle, sense, sense gun, mobile control. Icons are appended after
     * whatever the row already holds.
     */
    private void showSupportDevices(GameDetailBean gameDetail) {
        if (gameDetail.getIs_mouse() == 1) {
            addDeviceIcon(R.mipmap.ic_selected_mouse);
        }
        if (gameDetail.getIs_keyboard() == 1) {
            addDeviceIcon(R.mipmap.ic_selected_keyboard);
        }
        if (gameDetail.getIs_camera() == 1) {
            addDeviceIcon(R.mipmap.ic_selected_camera);
        }
        if (gameDetail.getIs_remote_control() == 1) {
            addDeviceIcon(R.mipmap.ic_selected_remote_control);
        }
        if (gameDetail.getIs_handle() == 1) {
            addDeviceIcon(R.mipmap.ic_selected_handle);
        }
        if (gameDetail.getIs_sense() == 1) {
            addDeviceIcon(R.mipmap.ic_selected_sense);
        }
        if (gameDetail.getIs_sense_gun() == 1) {
            addDeviceIcon(R.mipmap.ic_selected_sense_gun);
        }
        if (gameDetail.getIs_mobile_control() == 1) {
            addDeviceIcon(R.mipmap.ic_selected_mobile_device);
        }
    }

    /**
     * Each icon keeps its own intrinsic size; placement comes only from the LinearLayout row.
     */
    private void addDeviceIcon(int imgRes) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(imgRes);
        mLlSupportDevice.addView(imageView);
    }

    /**
     * Copies detail fields into activity state, builds the preview list and fills the views. If no
     * detail is stored it returns early and the loading indicator stays shown.
     */
    private void bindGameDetail() {
        GameDetailBean gameDetail = getGameDetailBean();
        if (gameDetail == null) {
            return;
        }
        // Stored here as a plain decimal string; buildPlayGameBean later overwrites it with the
        // encoded form.
        cloudGameId = "" + gameDetail.getCloud_game_id();
        gameIcon = gameDetail.getGame_icon();
        handleImageUrl = gameDetail.getHandle_image_url();
        isHandle = gameDetail.getIs_handle();
        isSense = gameDetail.getIs_sense();
        Logger3.debug("appId :" + cloudGameId);
        // Videos are added first, each with its cover image and file, then the still images with
        // no video, so the in-order scan in showFirstPicture finds the first video.
        screenShots.clear();
        List<GameVideoBean> gameVideoBeanList = gameDetail.getGame_video();
        if (gameVideoBeanList != null) {
            for (int i = 0; i < gameVideoBeanList.size(); i++) {
                GameVideoBean videoBean = gameVideoBeanList.get(i);
                screenShots.add(new ScreenShotBean(videoBean.getVideo_image(), videoBean.getVideo_file()));
            }
        }
        viewImages.clear();
        List<String> ganeViewImages = gameDetail.getGame_view_images();
        if (ganeViewImages != null) {
            if (!ganeViewImages.isEmpty()) {
                // The first still image is the cover shown before playback and also the first
                // frame behind the video.
                firstPicUrl = ganeViewImages.get(0);
            }
            for (int i = 0; i < ganeViewImages.size(); i++) {
                viewImages.add(ganeViewImages.get(i));
                screenShots.add(new ScreenShotBean(ganeViewImages.get(i), null));
            }
        }
        // A placeholder entry keeps the list from being empty, so showFirstPicture goes on to show
        // the cover.
        if (screenShots.size() == 0) {
            screenShots.add(new ScreenShotBean("null", null));
        }
        showFirstPicture();
        Glide.with(this).load(gameDetail.getGame_icon()).centerCrop().transform(
                UiUtils.getIconTransformation()
        ).placeholder(R.drawable.app_icon).into(mIvGameIcon);
        mTvTitle.setText(gameDetail.getGame_name());
        mTvVip.setVisibility(memberLevel == 1 ? View.VISIBLE : View.GONE);
        // Focus starts on play, so the remote's confirm key presses play first.
        mIvPlay.requestFocus();
        showSupportDevices(gameDetail);
        Logger3.debug("mScreenShotList size = " + screenShots.size());
        hideLoading();
    }

    /**
     * Returns null until the detail request in initData has stored a result.
     */
    GameDetailBean getGameDetailBean() {
        if (gameDetail == null) {
            return null;
        }
        return gameDetail.getGame_detail();
    }

    /**
     * Shows the cover at once and, if the list holds a video, plays the first one found after a 3
     * second wait on a background thread.
     */
    private void showFirstPicture() {
        String videoUrl = "";
        if ((screenShots == null) || (screenShots.isEmpty())) {
            return;
        }
        for (ScreenShotBean shot : screenShots) {
            if (shot.isVideo) {
                videoUrl = shot.videoUrl;
                break;
            }
        }
        mIvFirstPic.setVisibility(View.VISIBLE);
        Glide.with(this).load(firstPicUrl).centerCrop().transform(
                UiUtils.getIconTransformation()).placeholder(R.drawable.app_icon).into(mIvFirstPic);
        if (!TextUtils.isEmpty(videoUrl)) {
            final String url = videoUrl;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupted wait is only logged, and playback then starts early.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    playVideoFromUrl(firstPicUrl, url);
                }
            }).start();
        }
    }

    /**
     * Runs on the background thread: the cover is loaded there as a bitmap and set as the
     * VideoView background, so the cover stays visible until the first video frame renders; the
     * view changes are posted to the UI thread.
     */
    private void playVideoFromUrl(String firstFrameUrl, final String url) {
        final Bitmap firstFrame = ImageLoadUtil.loadBitmap(firstFrameUrl);
        videoBackground = new BitmapDrawable(getResources(), firstFrame);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIvFirstPic.setVisibility(View.GONE);
                mVvGame.setBackground(videoBackground);
                mVvGame.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(url);
                mVvGame.setVideoURI(uri);
                mVvGame.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        Logger3.error("mVvGame", "准备好播放");
                        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {//开始渲染
                                    Logger3.error("mVvGame", "渲染好了");
                                    // A background on a VideoView is drawn over the video surface,
                                    // so it is cleared once the first frame has rendered.
                                    mVvGame.setBackgroundColor(Color.TRANSPARENT);
                                }
                                // Returning true marks every info event as handled.
                                return true;
                            }
                        });
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);
                    }
                });
                mVvGame.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Logger3.error("mVvGame", "播放出错");
                        // Returning false leaves the error unhandled, so VideoView goes on to its
                        // own default error handling.
                        return false;
                    }
                });
            }
        });
    }

    /**
     * The dialog is shown before its window is resized; the 1280 by 747 pixel size is fixed
     * whatever the screen size.
     */
    private void showDetailDialog(GameDetail gameDetail) {
        GameDetailDialog gameDetailDialog = new GameDetailDialog(this, gameId);
        gameDetailDialog.setGameDetail(gameDetail);
        gameDetailDialog.show();
        final Window window = gameDetailDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = 1280;
            params.height = 747;
            window.setAttributes(params);
        }
    }

    public void initViews() {
        // The label is the trial text when the channel bridge reports trial play, otherwise the
        // play-now text.
        playButtonText = getString(AppConfig.getChannelBridge().isTrialPlay() ? R.string.play_for_a_try : R.string.play_immediately);
        mIvPlay.setText(playButtonText);
        ViewCompat.setBackground(mTvDetail, DrawableFactory.getDetailBackground(this));
        ViewCompat.setBackground(mIvPlay, DrawableFactory.getPlayBackground(this));
        // In onCreate the view has not been laid out yet, so getLeft and getTop are 0 and the
        // finger moves from 0 to 30 pixels right of its place; the deltas are relative to the
        // view.
        TranslateAnimation translateAnimation = new TranslateAnimation(mIvFinger.getLeft(), mIvFinger.getLeft() + 30,
                mIvFinger.getTop(), mIvFinger.getTop());
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        // 动画模式
        translateAnimation.setInterpolator(new LinearInterpolator());
        // REVERSE with an INFINITE count makes the finger slide out and back, 500 ms each way, for
        // as long as it is shown.
        translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        mIvFinger.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

    @OnClick({R.id.tv_detail, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_detail:
                if (gameDetail == null) {
                    Logger3.error(TAG, "未获取到游戏详情");
                    return;
                }
                showDetailDialog(gameDetail);
                break;

            case R.id.iv_play:
                if (!UiUtils.isFastClick()) {
                    Logger3.debug(TAG, "点击秒玩");
                    Logger3.debug(TAG, "isHandle :" + isHandle + " isSense = " + isSense);
                    String action = null;
                    String label = null;
                    // The handle check wins over the sense check when a game flags both.
                    if (isHandle == 1) {
                        boolean connected = HandleConnection.isHandleConnected();
                        Logger3.debug(TAG, "手柄连接状态：" + connected);
                        if (!connected) {
                            showReminderDialog(1);
                            action = "is_handle_connected";
                            label = "手柄未连接";
                        } else {
                            startGame();
                            action = "is_handle_connected";
                            label = "手柄连接";
                        }
                    } else if (isSense == 1) {
                        if (!HandleConnection.isSenseConnected()) {
                            showReminderDialog(2);
                            action = "is_sense_connected";
                            label = "手柄未连接";
                        } else {
                            startGame();
                            action = "is_sense_connected";
                            label = "手柄连接";
                        }
                    } else {
                        // With no controller requirement the game starts and no connection report
                        // is sent; startGame sends its own play report.
                        startGame();
                        return;
                    }
                    // Reports which connection check ran and its outcome, after startGame or the
                    // reminder dialog has been set up.
                    reportPlayClick(action, label);
                }
        }
    }

    /**
     * With no user id it opens the login page with request code 42. Otherwise it refreshes
     * remaining time and decides in the callback: time above 0 and VIP launches; time above 0, not
     * VIP and a free game enters the queue; a member-only game opens the custom member page or the
     * purchase page; no time left opens the purchase page.
     */
    private void startGame() {
        reportPlayClick("g_play_yun_game", "点击秒玩按钮");
        userId = DeviceUtil.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            ActivityLauncher.startLogin(GameDetailsActivity.this, 42,
                    "false", "false", null);
        } else {
            AppConfig.getChannelBridge().refreshRemainTime(userId, new RemainTimeManager.RemainTimeListener() {
                @Override
                public void onResult(int result, String response) {
                    remainTimes = DeviceInfo.getRemainTimes();
                    Logger3.debug(TAG, "toStartGame,remainTimes =" + remainTimes);
                    // A detail missing when the callback arrives ends the decision with no launch
                    // and no page.
                    if (getGameDetailBean() == null) {
                        return;
                    }
                    int game_id = getGameDetailBean().getGame_id();
                    Logger3.debug(TAG, "memberLeverl = " + memberLevel + " times = " + remainTimes + " isVip = " + channelBridge.isVip());
                    if (remainTimes > 0) {
                        if (channelBridge.isVip()) {
                            GameLauncher.with(GameDetailsActivity.this).launch(REQUEST_PLAY_GAME, buildPlayGameBean(getGameDetailBean()));
                        } else {
                            if (memberLevel == 0) {//游戏无需会员
                                requestPlayQueue(game_id);
                            } else {//游戏需要会员
                                if (AppInfo2.isCustomMemberChannel()) {
                                    ActivityLauncher.startCustomMemberPage(context);
                                } else {
                                    Toast.makeText(context, "开通会员才能玩哦", Toast.LENGTH_SHORT).show();
                                    ActivityLauncher.startVipPurchase(GameDetailsActivity.this, "20",
                                            "ott_cloud_diamond", "ott_cloud_diamond", "钻石会员",
                                            new DSFrom("游戏详情", "", "" + game_id, ""));
                                }
                            }
                        }
                    } else {
                        ActivityLauncher.startVipPurchase(GameDetailsActivity.this, "20", "ott_cloud_diamond",
                                "ott_cloud_diamond", "钻石会员",
                                new DSFrom("游戏详情", "", "" + game_id, ""));
                    }
                }
            });
        }
        // Runs right after the refresh is requested, before its callback, and also on the login
        // path; the current polling loop stops at its next check.
        stopPolling = true;
    }

    /**
     * Signs the user id and asks for a queue place. Position 0 launches the game and clears
     * pending retries; a position above 0 shows or updates the queue dialog and schedules message
     * 2 to ask again in 15 seconds. For example size 10 at position 3 shows 10 and 3 and retries
     * after 15000 ms.
     */
    private void requestPlayQueue(final int gameId) {
        if (handler == null) {
            handler = new MessageHandler(this);
        }
        Map<String, Object> params = new HashMap<>(3);
        String sign = SignUtil.sign("YOUR_SIGN_SALT" + userId + AppConfig.getSignSuffix());
        params.put("user_id", userId);
        params.put("game_id", gameId);
        params.put("sign", sign);
        new QueueRequest(this, params, new ResultCallback() {
            @Override
            public void onSuccess(int result, Object data) {
                handleResult(result, (JSONObject) data);
            }

            public void handleResult(int result, JSONObject data) {
                // A response that arrives while the screen is finishing is ignored, so nothing is
                // launched or shown.
                if (isFinishing()) {
                    return;
                }
                LoginManager.getInstance().setQueueRequested(true);
                // A missing size defaults to 0, and a missing current_position also gives 0 from
                // optInt, which counts as no queue and launches directly.
                int queueSize = data.optInt("game_queue_size", 0);
                int currentPos = data.optInt("current_position");
                Logger3.debug("queue", "game_queue_size =" + queueSize + ",current_position =" + currentPos);
                if (currentPos == 0) {//直接进入游戏
                    Logger3.debug(TAG, "no need queue,play game directly!");
                    GameLauncher.with(GameDetailsActivity.this).launch(REQUEST_PLAY_GAME, buildPlayGameBean(getGameDetailBean()));
                    LoginManager.getInstance().setGameStarted(true);
                    if (queueDialog != null && queueDialog.isShowing()) {
                        queueDialog.dismiss();
                    }
                    if (handler != null) {
                        // Clears any pending retry so the queue is not asked again after launch.
                        handler.removeCallbacksAndMessages(null);
                    }
                } else if (currentPos > 0) {//需要弹出排队弹窗
                    // A handler released by onDestroy or by a cancel message ends the retry chain
                    // here.
                    if (handler == null) {
                        return;
                    }
                    Logger3.debug(TAG, "need in queue,show or refresh dialog");
                    // A dialog that is still showing is reused and only updated; a new one is made
                    // only when none is showing.
                    if (queueDialog == null || !queueDialog.isShowing()) {
                        queueDialog = new QueueDialog(GameDetailsActivity.this, userId, gameId, handler);
                        queueDialog.show();
                    }
                    queueDialog.updateQueueStatus(queueSize, currentPos);
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    // gameId is autoboxed to an Integer here; dispatchMessage unboxes it with an
                    // int cast.
                    message.obj = gameId;
                    handler.sendMessageDelayed(message, 15 * 1000);
                }
            }

            @Override
            public void onFailure(int code, Object extraData) {
                Logger3.debug(TAG, "request queue failed");
                // Only network errors close the queue dialog; other failure codes leave it as it
                // is, and no retry is scheduled in either case.
                if (code == BaseRequest.ERROR_NETWORK) {
                    Logger3.debug(TAG, "network error");
                    if (queueDialog != null && queueDialog.isShowing()) {
                        queueDialog.dismiss();
                    }
                }
            }
        }).execute();
    }

    /**
     * Returns null when there is no detail. As side effects it refreshes several activity fields
     * and stores both ids in EncodeUtil's encoded form; isSense is not read again here and keeps
     * the value set in bindGameDetail, and firstPicUrl changes only when images exist.
     */
    private PlayGameBean buildPlayGameBean(GameDetailBean gameDetail) {
        if (gameDetail == null) {
            return null;
        }
        int cloudType = gameDetail.getCloud_type();
        String gameId = EncodeUtil.encode("" + gameDetail.getGame_id());
        cloudGameId = EncodeUtil.encode("" + gameDetail.getCloud_game_id());
        isHandle = gameDetail.getIs_handle();
        gameIcon = gameDetail.getGame_icon();
        handleImageUrl = gameDetail.getHandle_image_url();
        remainTimes = DeviceInfo.getRemainTimes();
        List<String> gameViewImgs = gameDetail.getGame_view_images();
        if (gameViewImgs != null && gameViewImgs.size() > 0) {
            this.firstPicUrl = gameViewImgs.get(0);
        }
        return new PlayGameBean(cloudType, remainTimes, cloudGameId, gameId,
                gameIcon, firstPicUrl, handleImageUrl, isHandle, isSense);
    }

    /**
     * Callers pass 1 for a missing handle and 2 for a missing sense controller. The play option
     * starts the game anyway, reconnect only closes the dialog, and any dismissal restarts the
     * preview video if it is not playing.
     */
    private void showReminderDialog(int type) {
        // 点击秒玩后，如果发现用户没有插上手柄或者手柄没有连上，则弹框提醒；
        reminderDialog = new FriendlyReminderDialog(this, type);
        reminderDialog.setOnPlayListener(new FriendlyReminderDialog.OnPlayListener() {
            // 暂不存在手柄
            @Override
            public void onPlay() {
                // Uses the same isFastClick check as the play button before starting the game.
                if (UiUtils.isFastClick()) {
                    return;
                }
                startGame();
                reminderDialog.dismiss();
            }
        });
        reminderDialog.setOnReconnectListener(new FriendlyReminderDialog.OnReconnectListener() {
            // 恢复手柄
            @Override
            public void onReconnect() {
                reminderDialog.dismiss();
            }
        });
        reminderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!mVvGame.isPlaying()) {
                    mVvGame.start();
                }
            }
        });
        reminderDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLAY_GAME && resultCode == Activity.RESULT_OK) {
            Logger3.debug("onActivityResult", "" + mVvGame.isPlaying());
            mIvPlay.setEnabled(false);
            mIvPlay.setFocusable(false);
            mIvPlay.setText(playButtonText + "(5s)");
            // 5000 ms in total with a tick every 1000 ms.
            new PlayCountdownTimer(5 * 1000, 1000).start();
            mTvRemainTimes.setText("剩余时长：- - 分 - - 秒 ");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshTimeEvent event) {
        if (event == null) {
            return;
        }
        Logger3.debug(TAG, "刷新剩余时长");
        remainTimes = DeviceInfo.getRemainTimes();
        Logger3.debug(TAG, "刷新剩余时长： times =" + remainTimes);
        mTvRemainTimes.setText("剩余时长：" + DateFormatUtil.formatDuration(remainTimes));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginStateEvent event) {
        if (!AppConfig.getChannelBridge().isLoginEnabled()) {
            return;
        }
        switch (event.state) {
            case 0:
                Logger3.error(TAG, "详情页登录成功");
                userId = DeviceUtil.getUserId(this);
                AppConfig.getChannelBridge().refreshRemainTime(userId, new RemainTimeManager.RemainTimeListener() {
                    @Override
                    public void onResult(int result, String response) {
                        remainTimes = DeviceInfo.getRemainTimes();
                        mTvRemainTimes.setText("剩余时长：" + DateFormatUtil.formatDuration(remainTimes));
                    }
                });
                break;
            case 1:
                mTvRemainTimes.setText("剩余时长：0秒");
                break;
        }
    }

    @Override
    protected void onResume() {
        Logger3.debug("onResume", "onResume: " + mVvGame.isPlaying());
        // Cleared before startPolling so the new loop's condition holds when it starts.
        stopPolling = false;
        if (!firstResume) {
            if (!allowPlay) {//重新回来需要轮询
                startPolling();
            }
        }
        firstResume = false;
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
            if (handleConnected) {
                startGame();
            }
        }
        super.onResume();
        // Any exception from restarting the video is only logged, so resuming goes on.
        try {
            if (mVvGame.getVisibility() == View.VISIBLE) {
                if (!mVvGame.isPlaying()) {
                    mVvGame.setBackground(videoBackground);
                    mVvGame.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        Logger3.debug(TAG, "---onPause---");
        // Pauses only a playing video; onResume starts it again.
        if(mVvGame != null && mVvGame.isPlaying()){
            mVvGame.pause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger3.debug(TAG, "----onStop----");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger3.debug(TAG, "----onDestroy----");
        releaseHandler();
        super.onDestroy();
        gameId = null;
        isExit = true;
        hideLoading();
        EventBus.getDefault().unregister(this);
        if (mVvGame != null) {
            mVvGame.suspend();
        }
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message 2 asks for a queue place again using the Integer game id in obj. Message 3 drops all
     * pending messages and the handler; its obj is cast to a String for the log line.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 2:
                int gameId = (int) msg.obj;
                requestPlayQueue(gameId);
                break;
            case 3:
                Logger3.debug(TAG, "收到取消消息，当前位置：" + (String) msg.obj);
                releaseHandler();
                break;
        }
    }

    /**
     * After this, requestPlayQueue callbacks stop scheduling retries, and the next
     * requestPlayQueue call creates a fresh handler.
     */
    private void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Falls back to an empty id and package name when no detail has been loaded.
     */
    private void reportPlayClick(String action, String label) {
        GameDetailBean gameDetailBean = getGameDetailBean();
        String gameId = "";
        String packageName = "";
        if (gameDetailBean != null) {
            gameId = "" + gameDetailBean.getGame_id();
            packageName = gameDetailBean.getPackage_name();
        }
        ClickReporter.create(context, action)
                .packageName(packageName)
                .page("游戏详情", gameId)
                .report(label, gameId);
    }

    /**
     * Each call replaces pollingThread. The loop wakes every second to sample both connections,
     * and a match only acts while the reminder dialog is showing: a handle that cannot reconnect
     * closes the dialog and starts the game, a sense controller always does, and both show a toast
     * and set stopPolling.
     */
    public void startPolling() {
        Logger3.debug("开始轮询");
        Logger3.debug("isExit ：" + isExit + "  &stopThread:" + stopPolling);
        pollingThread = new Thread() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                // The identity check means an older thread ends after its current sleep once a
                // newer one has been started.
                while (!isExit && !stopPolling && pollingThread == this) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handleConnected = HandleConnection.isHandleConnected();
                    senseConnected = HandleConnection.isSenseConnected();
                    // isHandle is 0 until bindGameDetail runs, so nothing happens before the
                    // detail has loaded.
                    if (handleConnected && isHandle == 1) {
                        if (reminderDialog != null && reminderDialog.isShowing()) {
                            if (!HandleConnection.canReconnect()) {//手柄不能重连
                                reminderDialog.dismiss();
                                startGame();
                            }
                            ToastUtil2.show("手柄已接入，准备启动游戏");
                            stopPolling = true;
                        }
                    }
                    if (senseConnected && isSense == 1) {
                        if (reminderDialog != null && reminderDialog.isShowing()) {
                            reminderDialog.dismiss();
                            ToastUtil2.show("手柄已接入，准备启动游戏");
                            startGame();
                            stopPolling = true;
                        }
                    }
                }
            }
        };
        pollingThread.start();
    }


    /**
     * Static with a weak reference so delayed queue messages do not keep the activity alive;
     * messages that arrive after it has been collected are dropped.
     */
    static class MessageHandler extends Handler {
        private final WeakReference<GameDetailsActivity> activityRef;

        MessageHandler(GameDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().dispatchMessage(msg);
        }
    }

    /**
     * Inner class that changes the activity's views: onTick shows the seconds left on the play
     * button, and onFinish unlocks it and refreshes the remaining time.
     */
    class PlayCountdownTimer extends CountDownTimerBase {

        PlayCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mIvPlay.setEnabled(true);
            mIvPlay.setFocusable(true);
            mIvPlay.requestFocus();
            mIvPlay.setText(playButtonText);
            // After the countdown, moving down from play goes to the view with id iv_recommend_1.
            mIvPlay.setNextFocusDownId(R.id.iv_recommend_1);

            AppConfig.getChannelBridge().refreshRemainTime(DeviceUtil.getUserId(GameDetailsActivity.this),
                    new RemainTimeManager.RemainTimeListener() {
                        @Override
                        public void onResult(int result, String response) {
                            remainTimes = DeviceInfo.getRemainTimes();
                            Logger3.error(TAG, "back from playing activity , remainTimes =" + remainTimes);
                            mTvRemainTimes.setText("剩余时长：" + DateFormatUtil.formatDuration(remainTimes));
                        }
                    });
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            long SECOND_MS = 1 * 1000;
            long MINUTE_MS = 60 * SECOND_MS;
            long HOUR_MS = 60 * MINUTE_MS;
            // For example 3400 ms left gives remain 3, hour 0, minute 0 and second 3, so the label
            // ends in "(3s)"; only seconds are shown, and for a 5 second countdown hour and minute
            // stay 0.
            long remain = millisUntilFinished / 1000;
            long hour = remain / (HOUR_MS / 1000);
            long minute = (remain - hour * (HOUR_MS / 1000)) / (MINUTE_MS / 1000);
            long second = remain - hour * (HOUR_MS / 1000) - minute * (MINUTE_MS / 1000);
            mIvPlay.setText(playButtonText + "(" + second + "s)");
        }
    }
}
