/*
 * Builds a user-center screen that shows the account's avatar, name, uid, VIP level and validity,
 * remaining play time and a phone-bind button, next to a vertical grid of channel cards. The
 * focused card decides whether a price panel or a game-info panel is shown, and it also feeds a
 * poster and video cover. onCreate binds views, then initViews starts VIP authorization and, when
 * logged in, a user-info fetch, and initPresenter requests play time and the channel list. Each
 * loaded channel is appended to the grid, and only the first one fills the side panels. Later
 * focus changes are posted through MessageHandler to applyCardBean, while VIP bus events and the
 * bind dialog closing refresh the account state.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.HomeVerticalAdapter;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.CardBean;
import cn.egame.terminal.cloudtv.bean.ChannelBeanNew;
import cn.egame.terminal.cloudtv.bean.GamePlayInfoBean;
import cn.egame.terminal.cloudtv.event.VipAuthMessage;
import cn.egame.terminal.cloudtv.user.bean.UserBean;
import cn.egame.terminal.cloudtv.user.dialog.BindDialog;
import cn.egame.terminal.cloudtv.view.EgameVerticalGridView;
import cn.egame.terminal.cloudtv.view.GameCoverView;
import cn.egame.terminal.net.exception.TubeException;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import unnamed.AppContextProvider;
import unnamed.AuthManager;
import unnamed.CardItem;
import unnamed.ChannelPresenter;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventTracker;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import unnamed.HttpCallback2;
import unnamed.HttpRequestHelper;
import com.bumptech.glide.Glide;
import unnamed.LoginChecker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.PreferenceUtil;
import unnamed.ShapeDrawables;
import unnamed.SignUtil2;
import unnamed.StringUtils2;
import unnamed.StringUtils3;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TimeUtil;
import unnamed.ToastUtil;
import unnamed.TokenStore;
import unnamed.UserLoginHelper;

/**
 * Serves as the presenter's channel callback, as the click listener for the bind button and as the
 * bind dialog's exit listener.
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener,ChannelPresenter.Callback, BindDialog.OnExitListener {

    @BindView(R.id.iv_user_cover)
    public SimpleDraweeView mCivUser;
    @BindView(R.id.tv_vip_level)
    public TextView tvVipLevel;
    @BindView(R.id.ll_vip_validity)
    public LinearLayout mLlValidity;
    @BindView(R.id.tv_vip_validity)
    public TextView mTvValidity;
    @BindView(R.id.tv_uid)
    public TextView mTvUid;
    @BindView(R.id.tv_remind_time)
    public TextView mTvRemindTime;
    @BindView(R.id.tv_user_name)
    public TextView mTvName;
    @BindView(R.id.tv_bind)
    public TextView mTvBind;
    @BindView(R.id.vgv_game_map)
    public EgameVerticalGridView mVerticlGrid;
    @BindView(R.id.tv_present_price)
    public TextView mTvPresentPrice;
    @BindView(R.id.tv_original_price)
    public TextView mTvOriginalPrice;
    @BindView(R.id.tv_price_desc)
    public TextView mTvPriceDesc;
    @BindView(R.id.gcv_game_cover)
    public GameCoverView mGameCover;
    @BindView(R.id.ll_price_info)
    public LinearLayout mLlPrice;
    @BindView(R.id.ll_game_recommend_info)
    public LinearLayout mLlGameInfo;
    @BindView(R.id.iv_game_logo)
    public ImageView mGameLogoImg; //游戏logo
    @BindView(R.id.tv_recommend_tips)
    public TextView mTvTips; //推荐词
    @BindView(R.id.ll_recommend_tips)
    public LinearLayout mLlRecommendTips;
    @BindView(R.id.tv_preferential_price)
    public TextView mTvPreferentialPrice;
    private HomeVerticalAdapter adapter;
    private ChannelPresenter presenter;
    /**
     * Derived in loadUserInfo from the fetched phone number, and read by refreshBindButton and
     * onClick.
     */
    private boolean loggedIn;
    private String phoneNumber;
    /**
     * True when the configured mobile-bind URL is blank after trimming; refreshBindButton then
     * hides the button instead of offering binding.
     */
    private boolean phoneEmpty;
    private BindDialog bindDialog;
    /**
     * Card currently shown in the side panels and cover; it is replaced on every focus change and
     * on every channel load.
     */
    private CardItem contentItem;
    /**
     * Card content type: 55 selects the price panel, 1 selects the game-info panel, and any other
     * value hides both.
     */
    private int contentType;
    private MessageHandler handler;
    private String recommendWord;
    private String gameLogo;
    private int logoWidth  = 0;
    private int logoHeight = 0;
    /**
     * True only when the screen is exactly 1920 pixels wide; the logo is then drawn at the
     * bitmap's own size.
     */
    private boolean isFullHd;
    private int screenWidth;
    private int screenHeight;
    private String signature;
    private String accessToken;
    private DSFrom dsFrom;
    /**
     * Lets onChannelLoaded draw the panels and cover from the first loaded channel only.
     */
    private boolean firstLoad = true;
    /**
     * Prices are whole hundredths and are divided by 100 for display, so 1990 shows as 19.90.
     */
    private int originalPrice;
    private int presentPrice;
    private int monthDiscountPrice;
    private String chargeDescription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Must run before initViews, which reads the bound view fields straight away.
        ButterKnife.bind(this);
        initViews();
        initPresenter();
    }

    /**
     * 更新VIP状态
     */
    private void updateVipState() {
        // VIP flag, type and period come from preferences; types 0, 1 and 2 each have a label, and
        // any other type keeps the previous text.
        if (PreferenceUtil.isVip()) {
            // VIP用户
            tvVipLevel.setBackgroundResource(2131231262);
            int vipType = PreferenceUtil.getVipType();
            if (vipType == 2) {
                tvVipLevel.setText(R.string.vip_level_type_2);
            } else if (vipType == 0) {
                tvVipLevel.setText(R.string.vip_level_type_0);
            } else if (vipType == 1) {
                tvVipLevel.setText(R.string.vip_level_type_1);
            }
            mLlValidity.setVisibility(View.VISIBLE);

            // 显示会员有效期
            String vipPeriod = PreferenceUtil.getVipPeriod();
            // With no stored period the validity row is shown but keeps its earlier text.
            if (!TextUtils.isEmpty(vipPeriod)) {
                mTvValidity.setText(String.format(getResources().getString(R.string.vip_validity_format), vipPeriod));
            }
        } else {
            // 不是VIP用户
            mLlValidity.setVisibility(View.GONE);
            tvVipLevel.setBackgroundResource(2131231039);
            tvVipLevel.setText("非会员");
        }
    }

    /**
     * Reached through MessageHandler on a focus change. A null extension, or a type other than 55
     * or 1, hides both panels, and the cover is refreshed whenever a card is set.
     */
    private void applyCardBean(CardBean.ContentExtBean beanExt) {
        if (beanExt != null) {
            if (contentType == 55) {
                originalPrice = beanExt.getOriginal_price();
                presentPrice = beanExt.getPresent_price();
                chargeDescription = beanExt.getCharge_description();
                monthDiscountPrice = beanExt.getMonth_discount_price();
                showPrices();
            } else if (contentType == 1) {
                gameLogo = beanExt.getGame_logo();
                recommendWord = beanExt.getGame_recommend_word();
                // Skips the logo load and the view changes once the activity is finishing.
                if (!isFinishing()) {
                    showGameInfo();
                }
            } else {
                mLlPrice.setVisibility(View.GONE);
                mLlGameInfo.setVisibility(View.GONE);
            }
        } else {
            mLlPrice.setVisibility(View.GONE);
            mLlGameInfo.setVisibility(View.GONE);
        }
        if (null != contentItem) {
            refreshCover();
        }
    }

    /**
     * Nothing is requested without a stored access token. The token and its signature are sent as
     * query parameters, and both are kept in fields.
     */
    private void loadGameTime() {
        accessToken = TokenStore.getAccessToken(this);
        if (TextUtils.isEmpty(accessToken)) return;
        // 签名 = 加盐后的token摘要
        signature = SignUtil2.sign("SIGN_SALT_PLACEHOLDER" + accessToken);

        Map<String, Object> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("sign", signature);

        // Server errors and failures leave the remaining-time label as it was.
        HttpRequestHelper.getWithParams(this, "https://service.example/api/v2/tv/cloud/user/game/time.json", params, new HttpCallback2<GamePlayInfoBean>() {

            @Override
            public void onServerError(int resultCode, String msg) {
                super.onServerError(resultCode, msg);
            }

            @Override
            public void onSuccess(GamePlayInfoBean result) {
                // A missing time block also leaves the label unchanged; otherwise time_remain is
                // formatted by TimeUtil and given a minutes suffix.
                if (result.getUser_time_info() != null) {
                    int time = result.getUser_time_info().getTime_remain();
                    mTvRemindTime.setText("剩余时长：" + TimeUtil.formatMinutes(time)+"分钟");
                }
            }

            @Override
            public void onFailed(TubeException exception) {
            }
        });
    }

    /**
     * Passes the current session validity to the helper. On success it stores and persists the
     * phone number and redraws the bind button; errors are ignored.
     */
    private void loadUserInfo() {
        UserLoginHelper.checkSessionAndFetch(this, LoginChecker.isSessionValid(),
                new UserLoginHelper.UserInfoListener() {
                    @Override
                    public void onUserLoaded(UserBean userInfo) {
                        if (null != userInfo) {
                            UserCenterActivity.this.phoneNumber = userInfo.getPhone();
                            // loggedIn becomes true when the returned phone is empty, which is the
                            // state in which refreshBindButton makes the button clickable.
                            UserCenterActivity.this.loggedIn = TextUtils.isEmpty(phoneNumber);
                            TokenStore.savePhoneNumber(AppContextProvider.getContext(), phoneNumber);
                            refreshBindButton();
                        }
                    }

                    @Override
                    public void onError(int type) {
                    }
                });
    }

    private void initPresenter() {
        // Play time is requested before the channels; the presenter reports back through
        // onChannelLoaded and the other Callback methods.
        loadGameTime();
        presenter = new ChannelPresenter(this, this);
        presenter.loadChannels(1);
        // Focus movement goes to onChannelSelected, while a click goes to the adapter listener
        // that plays the card.
        mVerticlGrid.setOnItemSelected(
                (channelBean, item) -> onChannelSelected(channelBean, item));
    }

    private void initViews() {
        ViewCompat.setBackground(mTvBind, ShapeDrawables.createRoundSelector(this));
        // Paired with the unregister in onDestroy; onMessageEvent receives VipAuthMessage only
        // while registered.
        EventBus.getDefault().register(this);
        dsFrom = new DSFrom(8);
        // Created before any card can be focused. onChannelSelected checks it for null, so focus
        // changes after onDestroy post nothing.
        handler = new MessageHandler(this);
        requestAuth();
        // Guests get a bundled icon and a nickname shortened by truncate with a limit of 20 and an
        // ellipsis; other users get the stored avatar URL and user name.
        if (AccountManager.getInstance().isGuest()) {
            mCivUser.setImageResource(R.mipmap.user_center_guest_icon);
            String name = AccountManager.getInstance().getNickname();
            name = StringUtils2.truncate(name, "...", 20);
            mTvName.setText(name);
        } else {
            mCivUser.setImageURI(TokenStore.getAvatarUrl(this));
            mTvName.setText(TokenStore.getUserName(this));
        }
        bindDialog = new BindDialog(this);
        bindDialog.setExitListener(this);
        mTvUid.setText(TokenStore.getUid(this));
        // Must be set before loadUserInfo at the end of this method, because refreshBindButton
        // reads it.
        phoneEmpty = TextUtils.isEmpty(PreferenceUtil.getMobileBindUrl().trim());

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Any width other than exactly 1920, including larger ones, leaves isFullHd false, so
        // logos are scaled.
        if(screenWidth == 1920){
            isFullHd = true;
        }

        // 初始化游戏地图
        adapter = new HomeVerticalAdapter(this);
        adapter.setOnItemClickListener(
                (channelBean, item) -> playChannel(channelBean, item));
        mVerticlGrid.setType(1);
        mVerticlGrid.setAdapter(adapter);
        mVerticlGrid.setHasFixedSize(true);
        mVerticlGrid.setNestedScrollingEnabled(false);
        mVerticlGrid.setItemViewCacheSize(600);
        mVerticlGrid.setVerticalSpacing((int) getResources().getDimension(2131165336));
        mVerticlGrid.setWindowAlignmentOffset(30);
        mVerticlGrid.setWindowAlignmentOffsetPercent(0);
        mVerticlGrid.setItemAlignmentOffset(0);
        mVerticlGrid.setItemAlignmentOffsetPercent(0);
        mVerticlGrid.setItemAlignmentOffsetWithPadding(true);
        // Without a login the user info is not fetched, and the bind button keeps its layout
        // state.
        if (LoginChecker.isLoggedIn()) {
            loadUserInfo();
        }
    }

    /**
     * Stores the focused card and its type, then queues it on the handler so applyCardBean runs in
     * a later pass of the main loop instead of inside the grid callback.
     */
    private void onChannelSelected(ChannelBeanNew channelBean, CardItem item) {
        contentItem = item;
        if (handler != null) {
            Message msg = new Message();
            contentType = item.getContentType();
            msg.obj = contentItem;
            handler.sendMessage(msg);
        }
    }

    private void playChannel(ChannelBeanNew channelBean, CardItem item) {
        // Passes this activity, the card's channel and the fixed value 41 to the card's own
        // action.
        item.action(this, channelBean, 41);
    }

    private void onAuthResult(int result, String extra) {
        // Only result 100 refreshes the VIP label; any other result shows a failure toast and
        // keeps the old label.
        if (result == 100) {
            updateVipState();
        } else {
            ToastUtil.showToast("用户鉴权失败，请稍后再试！", false);
        }
    }

    /**
     * Appends each channel and notifies only the new last position. The first card's extension
     * values are copied on every call, but the panels and cover are drawn only on the first call.
     */
    @Override
    public void onChannelLoaded(@NonNull ChannelBeanNew channelBeanNew) {
        if (isFinishing()) return;
        adapter.getDatas().add(channelBeanNew);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        mVerticlGrid.requestFocus();

        // Needs at least one card with a non-null extension bean; that first card becomes
        // contentItem.
        contentItem = channelBeanNew.getMDatas().get(0);
        CardBean.ContentExtBean cardBeanExt = contentItem.getContentExtBean();
        presentPrice = cardBeanExt.getPresent_price();
        originalPrice = cardBeanExt.getOriginal_price();
        chargeDescription = cardBeanExt.getCharge_description();
        monthDiscountPrice = cardBeanExt.getMonth_discount_price();
        gameLogo = cardBeanExt.getGame_logo();
        if(firstLoad){
            firstLoad = false;
            contentType = contentItem.getContentType();
            if (contentType == 55) {
                showPrices();
            } else if (contentType == 1) {
                recommendWord = cardBeanExt.getGame_recommend_word();
                if (!isFinishing()) {
                    showGameInfo();
                }
            }
            if(null != contentItem){
                refreshCover();
            }
        }
    }

    /**
     * The null check covers calls that arrive after onDestroy has cleared mGameCover.
     */
    private void refreshCover() {
        if (null != mGameCover) {
            mGameCover.setBannersAndVideo(contentItem.getPosterUrls(),contentItem.getVideoUrl());
        }
    }

    /**
     * There are three outcomes. Logged in with a blank bind URL hides the button. Logged in with a
     * URL shows it clickable and reports show_phone as 1. Otherwise it shows the masked phone,
     * unfocusable, and reports 0.
     */
    private void refreshBindButton() {
        if (loggedIn) {
            if (phoneEmpty) {
                mTvBind.setVisibility(View.GONE);
            } else {
                mTvBind.setVisibility(View.VISIBLE);
                mTvBind.setOnClickListener(this);
                EventTracker.create(this, "show_phone").setPosition(8).send("1");
            }
        } else {
            mTvBind.setVisibility(View.VISIBLE);
            mTvBind.setFocusable(false);
            mTvBind.setText(StringUtils3.maskPhone(phoneNumber));
            EventTracker.create(this, "show_phone").setPosition(8).send("0");
        }
    }

    /**
     * Example: present 1990, month discount 990 and original 2990 show "9.90元" as the main price,
     * "续订19.90元" as the renewal line and a struck-through "29.90元". With a discount of 0 the main
     * price becomes "19.90元" and the renewal line is hidden.
     */
    private void showPrices() {
        if (mLlPrice.getVisibility() == View.GONE) {
            mLlPrice.setVisibility(View.VISIBLE);
        }
        mLlGameInfo.setVisibility(View.GONE);

        // The "0.00" pattern always prints two decimals, so 500 becomes 5.00.
        DecimalFormat df = new DecimalFormat("0.00");
        String present = df.format(presentPrice / 100F);

        if (monthDiscountPrice > 0) {
            String monthPreferential = df.format(monthDiscountPrice / 100F);
            mTvPresentPrice.setVisibility(View.VISIBLE);
            mTvPresentPrice.setText(monthPreferential + "元"); // 包月特惠价
            if (presentPrice > 0) {
                mTvPreferentialPrice.setVisibility(View.VISIBLE);
                mTvPreferentialPrice.setText("续订" + present + "元");
            } else {
                mTvPreferentialPrice.setVisibility(View.GONE);
            }
        } else {
            if (presentPrice > 0) {
                mTvPresentPrice.setVisibility(View.VISIBLE);
                mTvPresentPrice.setText(present + "元");
            } else {
                mTvPresentPrice.setVisibility(View.GONE);
            }
            mTvPreferentialPrice.setVisibility(View.GONE);
        }

        if (originalPrice > 0) {
            mTvOriginalPrice.setVisibility(View.VISIBLE);
            String original = df.format(originalPrice / 100F);
            mTvOriginalPrice.setText(original + "元");
            // setFlags replaces every paint flag with only strike-through and anti-aliasing.
            mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
        } else {
            mTvOriginalPrice.setVisibility(View.GONE);
        }
        mTvPriceDesc.setText(chargeDescription);
    }

    private void requestAuth() {
        // The callback hands the result code and extra to onAuthResult.
        AuthManager.authorize(this, "1", dsFrom, (result, extra) -> onAuthResult(result, extra));
    }

    @Override
    public void onItemLoaded(@NonNull ChannelBeanNew channelBeanNew) {

    }

    @Override
    public void onListLoaded(@NonNull List<? extends CardItem> idatas) {

    }

    /**
     * Built on the main thread in initViews, so messages are handled on the main looper. Each
     * message carries a CardItem in obj.
     */
    public class MessageHandler extends Handler {

        private final WeakReference<UserCenterActivity> activityRef;

        private MessageHandler(UserCenterActivity mActivty) {
            this.activityRef = new WeakReference<>(mActivty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message overwrites contentItem before its extension is applied, so the last
            // card posted is the one shown.
            contentItem = (CardItem) msg.obj;
            CardBean.ContentExtBean extBean = contentItem.getContentExtBean();
            applyCardBean(extBean);
        }
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void onError(@NonNull String message) {
    }

    @Override
    public void onClick(View v) {
        // Only the bind button is handled, and only while loggedIn; the listener is attached only
        // in refreshBindButton's clickable branch.
        switch (v.getId()) {
            case R.id.tv_bind:
                if (loggedIn) {
                    showBindDialog();
                }
                break;
            default:
        }
    }

    private void showBindDialog() {
        // The isShowing check stops repeated clicks from opening the dialog twice and from sending
        // bind_phone twice.
        if (null != bindDialog && !bindDialog.isShowing()) {
            EventTracker.create(this, "bind_phone").setPosition(8).send("1");
            bindDialog.show();
        }
    }

    private void showGameInfo() {
        // The literal text "null" is treated like a missing recommendation word.
        if (TextUtils.isEmpty(recommendWord) || recommendWord.equals("null")) {
            mLlRecommendTips.setVisibility(View.GONE);
        } else {
            mLlRecommendTips.setVisibility(View.VISIBLE);
            mTvTips.setText(recommendWord);
        }
        if (mLlGameInfo.getVisibility() == View.GONE) {
            mLlGameInfo.setVisibility(View.VISIBLE);
        }
        mLlPrice.setVisibility(View.GONE);

        if (TextUtils.isEmpty(gameLogo)) {
            // INVISIBLE rather than GONE, so the row keeps the logo's space.
            mGameLogoImg.setVisibility(View.INVISIBLE);
        } else {
            mGameLogoImg.setVisibility(View.VISIBLE);

            Glide.with(UserCenterActivity.this).load(gameLogo).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource,
                                            GlideAnimation<? super Bitmap> animation) {

                    logoWidth = resource.getWidth();
                    logoHeight = resource.getHeight();
                    // 非1080p屏幕按1920x1080的比例缩放logo
                    if (!isFullHd && screenWidth > 0) {
                        // Multiplying before dividing keeps integer precision. For example, a
                        // 300x120 bitmap on 1280x720 becomes 300*1280/1920 = 200 wide and
                        // 120*720/1080 = 80 high.
                        mGameLogoImg.getLayoutParams().width = logoWidth * screenWidth / (1920);
                        mGameLogoImg.getLayoutParams().height = logoHeight * screenHeight / (1080);
                    } else {
                        mGameLogoImg.getLayoutParams().width = logoWidth;
                        mGameLogoImg.getLayoutParams().height = logoHeight;
                    }
                    mGameLogoImg.setImageBitmap(resource);
                }

            });
        }
    }

    @Override
    public void resetState() {
        // The inherited flag is cleared before delegating, so the base reset runs with it off.
        resetEnabled = false;
        super.resetState();
    }

    @Override
    public void onResult(int code, Object extra) {
    }

    @Override
    public void onExit() {
        // After the bind dialog closes while logged in, the user info is fetched again to redraw
        // the bind button, and VIP auth is rerun for the stored uid.
        if (LoginChecker.isLoggedIn()) {
            loadUserInfo();
            checkVipAuth(TokenStore.getUid(this), "1", new DSFrom(8));
        }
    }

    @Override
    public void onPause() {
        // The cover video is paused only while it is playing; onResume resumes it only from the
        // paused state, so a video that was never started is not started.
        if (null != mGameCover && null != mGameCover.videoPlayer) {
            GSYVideoView videoPlayer = mGameCover.videoPlayer;
            if (videoPlayer.isInPlayingState()) {
                mGameCover.onPause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (null != mGameCover && null != mGameCover.videoPlayer) {
            GSYVideoView videoPlayer = mGameCover.videoPlayer;
            if (GSYVideoView.CURRENT_STATE_PAUSE == videoPlayer.getCurrentState()) {
                mGameCover.onResume();
            }
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipAuthMessage vipAuthMessage) {
        // Delivered on the main thread. State 1 refreshes the VIP label and requests play time
        // again, and other states are ignored.
        if (vipAuthMessage.state == 1) {
            updateVipState();
            loadGameTime();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The video is released and the views are nulled so that refreshCover, onPause and
        // onResume skip any work that comes later.
        if (null != mGameCover) {
            mGameCover.clearCover();
            mGameCover.releaseVideo();
        }
        // A null handler makes any later grid selection skip posting.
        handler = null;
        EventBus.getDefault().unregister(this);
        mGameCover = null;
        mVerticlGrid = null;
        mLlValidity = null;
        bindDialog = null;
        contentItem = null;
    }

}
