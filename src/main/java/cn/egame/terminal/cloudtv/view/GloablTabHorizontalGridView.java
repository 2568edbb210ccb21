/*
 * Shows a horizontally scrolling row of global helper tiles whose definitions come from JSON
 * stored in preferences, and turns tile clicks into screen launches or listener callbacks.
 * setScene makes the view usable: it stores the scene, then setupAdapter reads the stream-quality
 * report, parses the tile and quality-option lists through loadGlobalItems and applySettings, and
 * builds the GloablPresenter, GridItemAdapter and bridge adapter once. In scene 0 the list is
 * split at a stored count, so only the leading tiles show until reloadData appends the rest;
 * scenes 1 and 2 show the whole list only after reloadData. Cached positions of special tiles let
 * setters such as setResidueTime or setConnectNumb update one tile in place. The presenter calls
 * back through onItemChanged and onItemClicked.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.GamePlayInfoBean;
import cn.egame.terminal.cloudtv.bean.GlobalInfoBean;
import cn.egame.terminal.cloudtv.bean.QualityBean;
import cn.egame.terminal.cloudtv.event.TimeEvent;
import cn.egame.terminal.cloudtv.event.openOrCloseEvent;
import cn.egame.terminal.cloudtv.pay.PayScene;
import cn.egame.terminal.cloudtv.presenters.GloablPresenter;
import cn.egame.terminal.net.exception.TubeException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.open.leanback.widget.HorizontalGridView;
import com.open.leanback.widget.ItemBridgeAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.ChannelRouter;
import unnamed.ConfigStore;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventTracker;
import unnamed.GridItemAdapter;
import unnamed.HttpCallback2;
import unnamed.HttpRequestHelper;
import unnamed.LoginChecker;
import unnamed.Logger7;
import unnamed.PreferenceUtil;
import unnamed.QualityLoader;
import unnamed.SignUtil2;
import unnamed.TokenStore;
import unnamed.ToastUtil;

/**
 * Acts as the presenter's listener, so option changes and tile clicks come back to this view
 * rather than to the adapter.
 */
public class GloablTabHorizontalGridView extends HorizontalGridView implements GloablPresenter.Listener {
    /**
     * Parsed tile list for the current scene; every mPos* index points into it, and in scene 0
     * mPrimaryItems and mSecondaryItems are sublist views of it.
     */
    private List<GlobalInfoBean> mGlobalItems;
    /**
     * Option lists for the bitrate, resolution and frame-rate tiles, reparsed from preferences on
     * every applySettings call so that their is_default flags follow the stored choice.
     */
    private List<GlobalInfoBean> mBitrateItems;
    private List<GlobalInfoBean> mResolutionItems;
    private List<GlobalInfoBean> mFpsItems;
    /**
     * Scene 0 only: the tiles before mSplitIndex, added as soon as the adapter is built;
     * mSecondaryItems holds the rest and is appended by reloadData.
     */
    private List<GlobalInfoBean> mPrimaryItems;
    private List<GlobalInfoBean> mSecondaryItems;
    private GridItemAdapter mItemAdapter;
    private Gson gson;
    /**
     * Adapter positions of the tiles with item ids 0, 4, 16, 17, 1, 9, 7, 8 and 6; -1 means the
     * tile is absent, and each per-tile setter returns early on -1. loadGlobalItems sets them when
     * an id is found but never puts them back to -1.
     */
    private int mPosAccount = -1;
    private int mPosHandshake = -1;
    private int mPosLive = -1;
    private int mPosLiveLine = -1;
    private int mPosTime = -1;
    private int mPosUnread = -1;
    private int mPosFps = -1;
    private int mPosBitrate = -1;
    private int mPosResolution = -1;
    private String mAccessToken;
    private String mSign;
    /**
     * Threshold read from preferences in setupAdapter; the play-time tile opens the pay page when
     * its time divided by 60 falls below it.
     */
    private int mMinTime;
    /**
     * When false in scene 2, tiles with item id 17 are dropped from the list before positions are
     * scanned.
     */
    private boolean mIsLiveLine;
    /**
     * Selects the layout: 0 and 1 read the hall tile JSON, 2 reads the game tile JSON, and only 0
     * uses the split display.
     */
    private int mScene;

    /**
     * The presenter copies the id only when setupAdapter first builds it, so this needs to run
     * before setScene for the presenter to see it; launches and tracking read the field on each
     * call.
     */
    public void setGameId(String gameId) {
        this.mGameId = gameId;
    }

    /**
     * Empty until setGameId; passed unchanged into DSFrom for launches and tracking events.
     */
    private String mGameId = "";

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel; at density 2.0
     * the 6 dp spacing gives (int)(12 + 0.5) = 12 px.
     */
    private int dipToPx(Context context,
                        float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    private void removeLiveItems() {
        if (mScene == 2 && mGameType == 0) {
            Iterator<GlobalInfoBean> iterator = mGlobalItems.iterator();
            while (iterator.hasNext()) {
                GlobalInfoBean item = iterator.next();
                if (item.getItem_id() == 16) { //直播
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Iterator.remove lets tiles be dropped during traversal without a
     * ConcurrentModificationException. loadGlobalItems calls this before its position scan, so the
     * cached indexes match the shortened list.
     */
    private void removeLiveEntryItems() {
        if (mScene == 2 && !mIsLiveLine) {
            Iterator<GlobalInfoBean> iterator = mGlobalItems.iterator();
            while (iterator.hasNext()) {
                GlobalInfoBean item = iterator.next();
                if (item.getItem_id() == 17) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Count of tiles shown before the scene 0 row is expanded; read from preferences and used both
     * as the sublist boundary and as the insert position for mSecondaryItems, so subList needs it
     * between 0 and the list size.
     */
    private int mSplitIndex;
    /**
     * Stored resolution item id, where 0 means none chosen; the bitrate id uses -1 for that case
     * and the frame-rate id uses 0.
     */
    private int mResolutionIndex;
    private int mBitrateId;
    private int mFpsId;

    /**
     * Raw JSON read from preferences in loadGlobalItems; applySettings parses the three option
     * strings again each time it runs, discarding earlier flag changes.
     */
    private String mBitrateJson;
    private String mFpsJson;
    private String mResolutionJson;
    private String mGlobalJson;


    /**
     * Resolution label derived from the quality report, such as 720p; applySettings uses it only
     * when no resolution id is stored.
     */
    private String mResolution;

    /**
     * Frame rate from the quality report, 0 when it gave none; applySettings takes it as the
     * frame-rate id when none is stored.
     */
    private int mFrameRate;

    /**
     * Reads the VIP state and stored selections, falls back to the quality report for frame rate
     * and resolution, then reparses each option list and marks which entry shows as selected. When
     * nothing is stored it only writes the list's default id to preferences; otherwise it moves
     * the is_default flag onto the stored entry if the user may use it. The new lists reach the
     * presenter only through updateSourceLists, which reloadData and refreshSettings call.
     */
    private void applySettings() {
        //判断码率是否已经写入
        mIsVip = PreferenceUtil.isVip();
        mUserType = PreferenceUtil.getVipType();
        mResolutionIndex = PreferenceUtil.getGlobalResolutionId();
        mBitrateId = PreferenceUtil.getGlobalBitrate();
        mFpsId = PreferenceUtil.getGlobalFps();
        int frameRate = mFrameRate;
        // A stored 0 means unset, so a reported frame rate becomes the id; for example a reported
        // 60 makes mFpsId 60, which later matches only an entry whose item id is 60.
        if (mFpsId == 0) {
            if (frameRate > 0) {
                mFpsId = frameRate;
            }
        }
        // Maps the label to an id only when none is stored; a label outside the five listed, such
        // as 900p, leaves the id at 0, so the JSON default gets written below instead.
        if (mResolutionIndex == 0 && !TextUtils.isEmpty(mResolution)) {
            if (mResolution.equals("480p")) {
                mResolutionIndex = 1;
            } else if (mResolution.equals("720p")) {
                mResolutionIndex = 2;
            } else if (mResolution.equals("1080p")) {
                mResolutionIndex = 3;
            } else if (mResolution.equals("1440p")) {
                mResolutionIndex = 4;
            } else if (mResolution.equals("2160p")) {
                mResolutionIndex = 5;
            }

        }
        if (!TextUtils.isEmpty(mBitrateJson)) {
            mBitrateItems = gson.fromJson(mBitrateJson, new TypeToken<List<GlobalInfoBean>>() {
            }.getType());
            if (mBitrateItems != null && mBitrateItems.size() > 0) {
                // -1 means no stored bitrate: each entry flagged default is written, but only
                // while the preference still reads -1, so the first default found wins; the
                // in-memory flags stay as the JSON gives them.
                if (mBitrateId == -1) {
                    for (GlobalInfoBean global : mBitrateItems) {
                        if (global.getIs_default() == 1) {
                            if (PreferenceUtil.getGlobalBitrate() == -1) {
                                PreferenceUtil.setGlobalBitrate(global.getItem_id());//写入默认设定码率
                            }
                        }
                    }
                } else {
                    // Condition 3 allows the entry for everyone. Otherwise a non-VIP gets no
                    // selection, a VIP of type 0 may use condition 0, type 1 condition 1, and
                    // either type condition 2. isCanUse turns true on any id match, so
                    // isAllowedToUse and selectedPosition are what decide.
                    boolean isCanUse = false;
                    boolean isAllowedToUse = false;
                    int selectedPosition = -1;
                    for (int i = 0; i < mBitrateItems.size(); i++) {
                        GlobalInfoBean globalInfoBean = mBitrateItems.get(i);
                        if (globalInfoBean.getItem_id() == mBitrateId) {
                            if (globalInfoBean.getCondition() == 3) {
                                selectedPosition = i;
                                isAllowedToUse = true;
                                isCanUse = true;
                            } else {
                                if (!mIsVip) {
                                    isCanUse = true;
                                } else if ((globalInfoBean.getCondition() == 0 && mUserType == 0) || (globalInfoBean.getCondition() == 1 && mUserType == 1)) {
                                    selectedPosition = i;
                                    isAllowedToUse = true;
                                    isCanUse = true;
                                } else if (globalInfoBean.getCondition() == 2 && (mUserType == 0 || mUserType == 1)) {
                                    selectedPosition = i;
                                    isAllowedToUse = true;
                                    isCanUse = true;
                                } else {
                                    isCanUse = true;
                                }
                            }
                        }
                    }
                    // Moves the default flag onto the stored entry so the tile shows it as
                    // current; when it is not allowed the JSON defaults remain. Example: stored id
                    // 5 found at index 2 with condition 3 sets index 2 to 1 and every other entry
                    // to 0.
                    if (isCanUse && isAllowedToUse && selectedPosition != -1) {
                        for (int i = 0; i < mBitrateItems.size(); i++) {
                            if (selectedPosition == i) {
                                mBitrateItems.get(i).setIs_default(1);
                            } else {
                                mBitrateItems.get(i).setIs_default(0);
                            }
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(mResolutionJson)) {
            mResolutionItems = gson.fromJson(mResolutionJson, new TypeToken<List<GlobalInfoBean>>() {
            }.getType());
            if (mResolutionItems != null && mResolutionItems.size() > 0) {
                // 0 means no stored resolution; the same first-default-wins write happens as for
                // the bitrate list.
                if (mResolutionIndex == 0) {
                    for (GlobalInfoBean global : mResolutionItems) {
                        if (global.getIs_default() == 1) {
                            if (PreferenceUtil.getGlobalResolutionId() == 0) {
                                PreferenceUtil.setGlobalResolutionId(global.getItem_id());//写入默认设定分辨率
                            }
                        }
                    }
                } else {
                    // Same permission rules as the bitrate list, matched against the resolution
                    // id.
                    boolean isCanUse = false;
                    boolean isAllowedToUse = false;
                    int selectedPosition = -1;
                    for (int i = 0; i < mResolutionItems.size(); i++) {
                        GlobalInfoBean globalInfoBean = mResolutionItems.get(i);
                        if (globalInfoBean.getItem_id() == mResolutionIndex) {
                            if (globalInfoBean.getCondition() == 3) {
                                isAllowedToUse = true;
                                isCanUse = true;
                                selectedPosition = i;
                            } else {
                                if (!mIsVip) {
                                    isCanUse = true;
                                } else if ((globalInfoBean.getCondition() == 0 && (mUserType == 0)) || (globalInfoBean.getCondition() == 1 && mUserType == 1)) {
                                    isAllowedToUse = true;
                                    isCanUse = true;
                                    selectedPosition = i;
                                } else if (globalInfoBean.getCondition() == 2 && (mUserType == 0 || mUserType == 1)) {
                                    isAllowedToUse = true;
                                    isCanUse = true;
                                    selectedPosition = i;
                                } else {
                                    isCanUse = true;
                                }
                            }
                        }
                    }
                    if (isCanUse && isAllowedToUse && selectedPosition != -1) {
                        for (int i = 0; i < mResolutionItems.size(); i++) {
                            if (selectedPosition == i) {
                                mResolutionItems.get(i).setIs_default(1);
                            } else {
                                mResolutionItems.get(i).setIs_default(0);
                            }
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(mFpsJson)) {
            mFpsItems = gson.fromJson(mFpsJson, new TypeToken<List<GlobalInfoBean>>() {
            }.getType());
            if (mFpsItems != null && mFpsItems.size() > 0) {
                // 0 is reached here only when neither a stored frame rate nor a reported one
                // exists.
                if (mFpsId == 0) {
                    for (GlobalInfoBean global : mFpsItems) {
                        if (global.getIs_default() == 1) {
                            if (PreferenceUtil.getGlobalFps() == 0) {
                                PreferenceUtil.setGlobalFps(global.getItem_id());//写入默认自动帧率
                            }
                        }
                    }
                } else {
                    boolean isCanUse = false;
                    boolean isAllowedToUse = false;
                    for (GlobalInfoBean globalInfoBean : mFpsItems) {
                        if (globalInfoBean.getItem_id() == mFpsId) {
                            if (globalInfoBean.getCondition() == 3) {
                                isAllowedToUse = true;
                                isCanUse = true;
                            } else {
                                if (!mIsVip) {
                                    isCanUse = true;
                                } else if ((globalInfoBean.getCondition() == 0 && (mUserType == 0)) || (globalInfoBean.getCondition() == 1 && mUserType == 1)) {
                                    isAllowedToUse = true;
                                    isCanUse = true;
                                } else if (globalInfoBean.getCondition() == 2 && (mUserType == 0 || mUserType == 1)) {
                                    isAllowedToUse = true;
                                    isCanUse = true;
                                } else {
                                    isCanUse = true;
                                }
                            }
                        }
                    }
                    // Unlike the other two lists, flags are set by matching item ids rather than a
                    // recorded index, so several entries sharing the stored id would all get flag
                    // 1.
                    if (isCanUse && isAllowedToUse) {
                        for (GlobalInfoBean globalInfoBean : mFpsItems) {
                            if (globalInfoBean.getItem_id() == mFpsId) {
                                globalInfoBean.setIs_default(1);
                            } else {
                                globalInfoBean.setIs_default(0);
                            }
                        }
                    }

                }
            }
        }
    }


    /**
     * Refreshed from preferences at the start of each applySettings; mUserType is what the option
     * conditions are compared with.
     */
    private boolean mIsVip;
    private int mUserType;

    /**
     * Reached from the play-time tile when its time falls below mMinTime.
     */
    private void openTimePurchase() {
        if (PreferenceUtil.isVip()) {
            openPayPage();
        } else {
            openPayPage();
        }
    }

    /**
     * True once reloadData completes a fill and false after resetItems; in scene 0, tiles past
     * mSplitIndex are touched only while it is true, because until then they are not in the
     * adapter.
     */
    public boolean mDataLoaded = false;
    private QualityBean mQualityBean;
    private Context mContext;

    /**
     * Runs on each setScene call. It derives frame rate and resolution from the quality report,
     * loads the tile lists, and builds the presenter and adapters only the first time, so later
     * calls keep the first presenter with its first game id, scene and option lists. In scene 0 it
     * then adds the leading tiles and fetches play time; other scenes wait for reloadData.
     */
    private void setupAdapter() {
        mQualityBean = QualityLoader.Companion.getInstance().loadQuality(mContext);
        if (mQualityBean != null) {
            // The frame string may be the literal text null, which is skipped just like an empty
            // one.
            if (!TextUtils.isEmpty(mQualityBean.getFrame()) && !mQualityBean.getFrame().equals("null")) {
                mFrameRate = Integer.parseInt(mQualityBean.getFrame());
            }
            String qualityResolution = mQualityBean.getResolution();
            if (!TextUtils.isEmpty(qualityResolution)) {
                // A value like 1920x1080 keeps the text after the first x and appends p, giving
                // 1080p; a value without x is used as it is.
                if (qualityResolution.contains("x")) {
                    qualityResolution = qualityResolution.substring(qualityResolution.indexOf("x") + 1);
                    mResolution = qualityResolution + "p";
                } else {
                    mResolution = qualityResolution;
                }
            }
            Logger7.debug("qualityBean", "frame=" + mQualityBean.getFrame() + "      resolution=" + mQualityBean.getResolution() + "  qualityResolution=" + mResolution );
        }
        // Read before loadGlobalItems; onItemClicked compares the play-time tile's value against
        // it.
        mMinTime = PreferenceUtil.getRemainTimeX();
        loadGlobalItems();
        if (mPresenter == null) {
            // The presenter receives the option lists parsed just above; later reparses reach it
            // through updateSourceLists.
            mPresenter = new GloablPresenter(mGameId, mScene, mBitrateItems, mResolutionItems, mFpsItems, mEventFrom);
            mPresenter.setListener(this);
            mItemAdapter = new GridItemAdapter(mPresenter);
            ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(mItemAdapter);
            setHorizontalSpacing(dipToPx(mContext, 6));
            setAdapter(bridgeAdapter);
            setHasFixedSize(true);

            // Places the selected tile 40 px from the start edge of the row with zero percent
            // offsets, so focus settles at a fixed spot as the user moves.
            setWindowAlignmentOffset(40);
            setWindowAlignmentOffsetPercent(0);
            setItemAlignmentOffsetPercent(0);
            setItemAlignmentOffset(0);
            setItemAlignmentOffsetWithPadding(true);
            setSelectedPositionSmooth(0);
        }
        // Only scene 0 shows tiles at this stage, namely the leading ones up to mSplitIndex.
        if (mGlobalItems != null && mGlobalItems.size() > 0) {
            if (mScene == 0) {
                mItemAdapter.addAll(0, mPrimaryItems);
                setSelectedPositionSmooth(0);
                getPlayTimeData();
            }
        }
    }

    /**
     * Fetches remaining play time and posts it as a TimeEvent on the default EventBus; a success
     * does not touch the tile directly, while an error response sets the tile to -1 through
     * setResidueTime. Without an access token no request is made.
     */
    private void getPlayTimeData() {
        mAccessToken = TokenStore.getAccessToken(mContext);
        if (TextUtils.isEmpty(mAccessToken)) {
            return;
        }
        // The sign is SignUtil2's output over a fixed prefix followed by the token; both go into
        // the request parameters and are kept in fields.
        mSign = SignUtil2.sign("SIGN_SALT_PLACEHOLDER" + mAccessToken);
        Map<String, Object> data = new HashMap<>();
        data.put("access_token", mAccessToken);
        data.put("sign", mSign);
        HttpRequestHelper.getWithParams(mContext, "https://api.tvgame.example/api/v2/tv/cloud/user/game/time.json", data, new HttpCallback2<GamePlayInfoBean>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                setResidueTime(-1);
            }

            @Override
            public void onFailed(TubeException e) {

            }

            @Override
            public void onSuccess(GamePlayInfoBean playInfoBean) {
                // A response without user time info posts nothing.
                if (playInfoBean.getUser_time_info() != null) {
                    EventBus.getDefault().post(new TimeEvent(playInfoBean.getUser_time_info().getTime_remain()));
                }
            }
        });
    }

    private GloablPresenter mPresenter;

    /**
     * Reparses the option lists, hands them to the presenter, then fills the adapter for the
     * scene: scene 0 appends the tiles past mSplitIndex, scenes 1 and 2 clear the adapter and add
     * the whole list. Any early return, such as an empty list or a row still scrolling, skips
     * setting mDataLoaded, moving selection to 0 and the play-time refresh. It uses the presenter
     * without a null check, so it must follow setScene.
     */
    public void reloadData() {
        applySettings();
        mPresenter.updateSourceLists(mBitrateItems, mResolutionItems, mFpsItems);
        if (mScene == 0) {
            if (mSecondaryItems == null || mSecondaryItems.size() == 0) {
                return;
            }
            // Inserting while the row scrolls is skipped and nothing here retries, so the caller
            // has to call reloadData again later.
            if (getScrollState() != SCROLL_STATE_IDLE) {
                return;
            }
            mItemAdapter.addAll(mSplitIndex, mSecondaryItems);
        } else if (mScene == 1) {
            if (mGlobalItems == null || mGlobalItems.size() == 0) {
                return;
            }
            if (mItemAdapter.size() > 0) {
                mItemAdapter.removeItems(0, mItemAdapter.size());
            }
            if (getScrollState() != SCROLL_STATE_IDLE) {
                return;
            }
            mItemAdapter.addAll(0, mGlobalItems);
        } else if (mScene == 2) {
            if (mGlobalItems == null || mGlobalItems.size() == 0) {
                return;
            }
            if (mItemAdapter.size() > 0) {
                mItemAdapter.removeItems(0, mItemAdapter.size());
            }
            if (getScrollState() != SCROLL_STATE_IDLE) {
                return;
            }
            mItemAdapter.addAll(0, mGlobalItems);
        }
        mDataLoaded = true;
        setSelectedPositionSmooth(0);
        refreshPlayTime();
    }

    /**
     * Reads the split count, the three option JSON strings and the scene's tile JSON, runs
     * applySettings, then parses the tiles and records where each special tile sits. A scene
     * outside 0 to 2 keeps the previous tile JSON, and an empty tile JSON leaves mGlobalItems as
     * it was.
     */
    public void loadGlobalItems() {
        mSplitIndex = PreferenceUtil.getGlobalHelperCount();
        mBitrateJson = PreferenceUtil.getBitrate();
        mFpsJson = PreferenceUtil.getFps();
        mResolutionJson = PreferenceUtil.getResolution();
        // Created here, before applySettings, which parses with it.
        gson = new Gson();
        if (mScene == 0 || mScene == 1) {
            mGlobalJson = PreferenceUtil.getGlobalHelperHall();
        } else if (mScene == 2) {
            mGlobalJson = PreferenceUtil.getGlobalHelperGame();
        }
        Logger7.debug("globalStr", "globalStr==" + mGlobalJson);
        applySettings();
        if (!TextUtils.isEmpty(mGlobalJson)) {
            mGlobalItems = gson.fromJson(mGlobalJson, new TypeToken<List<GlobalInfoBean>>() {
            }.getType());
            if (mGlobalItems != null && mGlobalItems.size() > 0) {
                if (mScene == 0) {
                    // Both are views over mGlobalItems, not copies, so bean changes show through
                    // either one. They stay valid here because removeLiveEntryItems only removes items in
                    // scene 2.
                    mPrimaryItems = mGlobalItems.subList(0, mSplitIndex);
                    mSecondaryItems = mGlobalItems.subList(mSplitIndex, mGlobalItems.size());
                }
                removeLiveEntryItems();
                // The scan runs after any removal, so positions are indexes in adapter order; if
                // an id appears twice the last occurrence wins.
                for (int i = 0; i < mGlobalItems.size(); i++) {
                    GlobalInfoBean globalInfoBean = mGlobalItems.get(i);
                    int id = globalInfoBean.getItem_id();
                    if (id == 0) { //账号

                        mPosAccount = i;
                    } else if (id == 4) { //手柄

                        mPosHandshake = i;
                    } else if (id == 9) { //消息

                        mPosUnread = i;
                    } else if (id == 1) { //时长

                        mPosTime = i;
                    } else if (id == 6) { //分辨率

                        mPosResolution = i;
                    } else if (id == 7) { //帧率

                        mPosFps = i;
                    } else if (id == 8) { //码率

                        mPosBitrate = i;
                    } else if (id == 16) { //直播

                        mPosLive = i;
                    } else if (id == 17) { //直播入口

                        mPosLiveLine = i;
                    }
                }
            }
        }
    }

    /**
     * Stores the remaining-time threshold in AppConstants.retryCount, then opens launch type 39
     * with the configured pay-scene string, or an empty string when none is configured.
     */
    public void openPayPage() {
        AppConstants.retryCount = PreferenceUtil.getRemainTimeX();
        String value = ConfigStore.instance.getString(PayScene.SCENE_TIME_CHECK_NOT_ENOUGH, "");
        ChannelRouter.startActivityByType(mContext, 39, value, "", new DSFrom(9, PayScene.SCENE_TIME_CHECK_NOT_ENOUGH + ""));
    }


    /**
     * The shorter constructors delegate down to the three-argument one, which already sets
     * mContext; the repeated assignments store the same value.
     */
    public GloablTabHorizontalGridView(Context context) {
        this(context, null);
        mContext = context;
    }

    public GloablTabHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public GloablTabHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private int mEventFrom;

    /**
     * Ignored until setScene has built the presenter.
     */
    public void setBulletChatShow(boolean show) {
        if (mPresenter == null) {
            return;
        }
        mPresenter.setBulletChatShow(show);
    }

    /**
     * Like reloadData but leaves the adapter contents alone: it reparses the option lists, passes
     * them to the presenter and redraws only the frame-rate, resolution and bitrate tiles,
     * skipping the redraw while the row scrolls.
     */
    public void refreshSettings() {
        if (mPresenter == null) {
            return;
        }
        applySettings();
        mPresenter.updateSourceLists(mBitrateItems, mResolutionItems, mFpsItems);
        if (getScrollState() != SCROLL_STATE_IDLE) {
            return;
        }
        refreshFpsItem();
        refreshResolutionItem();
        refreshBitrateItem();
    }

    public void refreshPlayTime() {
        getPlayTimeData();
    }

    /**
     * Updates the live-line flag on the cached bean and redraws its tile. In scene 0, tiles before
     * mSplitIndex are added by setupAdapter and later ones only by reloadData, so the check avoids
     * a position the adapter may lack; other scenes need reloadData first.
     */
    public void setLiveLineState(boolean liveline) {
        if (mPresenter == null) {
            return;
        }
        if (mPosLiveLine == -1) {
            return;
        }
        if (mScene == 0) {
            if (mDataLoaded || mPosLiveLine < mSplitIndex) {
                GlobalInfoBean globalInfoBean = mGlobalItems.get(mPosLiveLine);
                globalInfoBean.setLiveLine(liveline);
                mItemAdapter.replace(mPosLiveLine, globalInfoBean);
                mItemAdapter.notifyItemRangeChanged(mPosLiveLine, 1);
            }
        } else {
            if (mDataLoaded) {
                GlobalInfoBean globalInfoBean = mGlobalItems.get(mPosLiveLine);
                globalInfoBean.setLiveLine(liveline);
                mItemAdapter.replace(mPosLiveLine, globalInfoBean);
                mItemAdapter.notifyItemRangeChanged(mPosLiveLine, 1);
            }
        }
    }

    /**
     * Same pattern as setLiveLineState, applied to the item id 16 tile and its live flag.
     */
    public void setLiveState(boolean liveing) {
        if (mPresenter == null) {
            return;
        }
        if (mPosLive == -1) {
            return;
        }
        if (mScene == 0) {
            if (mDataLoaded || mPosLive < mSplitIndex) {
                GlobalInfoBean globalInfoBean = mGlobalItems.get(mPosLive);
                globalInfoBean.setLiveing(liveing);
                mItemAdapter.replace(mPosLive, globalInfoBean);
                mItemAdapter.notifyItemRangeChanged(mPosLive, 1);
            }
        } else {
            if (mDataLoaded) {
                GlobalInfoBean globalInfoBean = mGlobalItems.get(mPosLive);
                globalInfoBean.setLiveing(liveing);
                mItemAdapter.replace(mPosLive, globalInfoBean);
                mItemAdapter.notifyItemRangeChanged(mPosLive, 1);
            }
        }
    }

    /**
     * Collapses the row: scene 0 removes the tiles past mSplitIndex and refetches play time, other
     * scenes remove the whole list, then mDataLoaded is cleared so the per-tile setters stop
     * touching positions past the split.
     */
    public void resetItems() {
        // Selection returns to the start first when there is more than one leading tile and focus
        // has moved away from position 0.
        if (mSplitIndex > 1) {
            if (getSelectedPosition() > 0) {
                setSelectedPositionSmooth(0);
            }
        }
        if (mScene == 0) {
            if (mGlobalItems == null) return;
            // With nothing past the split there is nothing to remove, and mDataLoaded stays as it
            // was.
            if (mGlobalItems.size() <= mSplitIndex) return;
            mItemAdapter.removeItems(mSplitIndex, mGlobalItems.size());
            getPlayTimeData();
        } else {
            if (mGlobalItems == null || mGlobalItems.size() == 0) {
                return;
            }
            mItemAdapter.removeItems(0, mGlobalItems.size());
        }
        mDataLoaded = false;
    }

    private int mGameType;

    /**
     * Stores scene, game type and live-line flag, then runs setupAdapter; setGameId and
     * setEventFrom need to come first for the presenter to receive their values.
     */
    public void setScene(int sence, int gameType, boolean isLiveLine) {
        this.mScene = sence;
        this.mGameType = gameType;
        this.mIsLiveLine = isLiveLine;
        setupAdapter();
    }

    /**
     * Rebinds the bitrate tile in place under the same visibility rule as the other per-tile
     * setters.
     */
    public void refreshBitrateItem() { //码率
        if (mPresenter == null) return;
        if (mPosBitrate == -1) return;
        if (mScene == 0) {
            if (mDataLoaded || mPosBitrate < mSplitIndex) {
                mItemAdapter.notifyItemRangeChanged(mPosBitrate, 1);
            }
        } else {
            if (mDataLoaded) {
                mItemAdapter.notifyItemRangeChanged(mPosBitrate, 1);
            }
        }
    }

    /**
     * Rebinds the frame-rate tile under the same rule.
     */
    public void refreshFpsItem() {
        if (mPresenter == null) return;
        if (mPosFps == -1) return;
        if (mScene == 0) {
            if (mDataLoaded || mPosFps < mSplitIndex) {
                mItemAdapter.notifyItemRangeChanged(mPosFps, 1);
            }
        } else {
            if (mDataLoaded) {
                mItemAdapter.notifyItemRangeChanged(mPosFps, 1);
            }
        }
    }

    /**
     * Rebinds the account tile under the same rule, without changing its bean.
     */
    public void refreshAccountItem() {
        if (mPresenter == null) return;
        if (mPosAccount == -1) return;
        if (mScene == 0) {
            if (mDataLoaded || mPosAccount < mSplitIndex) {
                mItemAdapter.notifyItemRangeChanged(mPosAccount, 1);
            }
        } else {
            if (mDataLoaded) {
                mItemAdapter.notifyItemRangeChanged(mPosAccount, 1);
            }
        }
    }

    /**
     * The bean is fetched before the scene check, which relies on mGlobalItems being parsed
     * whenever the unread tile's position is known; the flag is written only when the tile may be
     * redrawn.
     */
    public void setUnread(boolean unread) {
        if (mPresenter == null) return;
        if (mPosUnread == -1) return;
        GlobalInfoBean globalInfoBean = mGlobalItems.get(mPosUnread);
        if (mScene == 0) {
            if (mDataLoaded || mPosUnread < mSplitIndex) {
                globalInfoBean.setHasUnread(unread);
                mItemAdapter.replace(mPosUnread, globalInfoBean);
                mItemAdapter.notifyItemRangeChanged(mPosUnread, 1);
            }
        } else {
            if (mDataLoaded) {
                globalInfoBean.setHasUnread(unread);
                mItemAdapter.replace(mPosUnread, globalInfoBean);
                mItemAdapter.notifyItemRangeChanged(mPosUnread, 1);
            }
        }
    }

    /**
     * Rebinds the resolution tile under the same rule.
     */
    public void refreshResolutionItem() {
        if (mPresenter == null) return;
        if (mPosResolution == -1) return;
        if (mScene == 0) {
            if (mDataLoaded || mPosResolution < mSplitIndex) {
                mItemAdapter.notifyItemRangeChanged(mPosResolution, 1);
            }
        } else {
            if (mDataLoaded) {
                mItemAdapter.notifyItemRangeChanged(mPosResolution, 1);
            }
        }
    }

    /**
     * Called by the presenter when an option is picked on a quality tile: tags 6, 7 and 8 store
     * the chosen item id in the matching preference and report a tracking event for it, and that
     * stored id is what the next applySettings marks as default. Only a bitrate change also
     * notifies the click listener, guarded against null.
     */
    @Override
    public void onItemChanged(int tag, GlobalInfoBean globalInfoBean) {
        if (tag == 6) { //分辨率
            PreferenceUtil.setGlobalResolutionId(globalInfoBean.getItem_id());
            EventTracker.with(mContext, "g_exchange_px").setFrom(new DSFrom(mEventFrom, mGameId)).report("1", globalInfoBean.getItem_name());
        } else if (tag == 7) { //帧率
            PreferenceUtil.setGlobalFps(globalInfoBean.getItem_id());
            EventTracker.with(mContext, "fps").setFrom(new DSFrom(mEventFrom, mGameId)).report("1", globalInfoBean.getItem_name());
        } else if (tag == 8) { //码率
            PreferenceUtil.setGlobalBitrate(globalInfoBean.getItem_id());
            EventTracker.with(mContext, "bit").setFrom(new DSFrom(mEventFrom, mGameId)).report("1", globalInfoBean.getItem_name());
            if (mGlobalClickListener != null) {
                mGlobalClickListener.onItemTypeSelected(tag);
            }
        }
    }

    /**
     * Item type 1 tiles follow their redirect type: 2 or an empty type opens the item URL as
     * launch type 34, while 0 and 1 pass a positive module id to the listener. Other tiles branch
     * on item id, mostly launching a screen and sending users who are not logged in to launch type
     * 42 with a source code per tile.
     */
    @Override
    public void onItemClicked(GlobalInfoBean globalInfoBean) {
        if (globalInfoBean.getItem_type() == 1) { //自定义跳转
            String redirectType = globalInfoBean.getRedirect_type();
            if (!TextUtils.isEmpty(redirectType)) {
                if (redirectType.equals("2")) {
                    if (!TextUtils.isEmpty(globalInfoBean.getItem_url())) {
                        if (mScene == 2) {
                            // Scene 2 tags the launch with source 6 and the game id; other scenes
                            // use source 5.
                            ChannelRouter.startActivityByType(mContext, 34, globalInfoBean.getItem_url(), "1", new DSFrom(6, mGameId));
                        } else {
                            ChannelRouter.startActivityByType(mContext, 34, globalInfoBean.getItem_url(), "1", new DSFrom(5));
                        }
                    }
                } else {
                    int moduleId = globalInfoBean.getModule_id();
                    if (moduleId > 0) {
                        if (redirectType.equals("0")) {

                            // The listener is called without a null check here, so
                            // setOnGlobalClickListener must have run before such a tile can be
                            // clicked.
                            mGlobalClickListener.onOpenModule(moduleId + "");
                        } else if (redirectType.equals("1")) {

                            mGlobalClickListener.onOpenModuleDetail(moduleId + "");
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(globalInfoBean.getItem_url())) {
                    if (mScene == 2) {
                        ChannelRouter.startActivityByType(mContext, 34, globalInfoBean.getItem_url(), "1", new DSFrom(6));
                    } else {
                        ChannelRouter.startActivityByType(mContext, 34, globalInfoBean.getItem_url(), "1", new DSFrom(5));
                    }
                }
            }
        } else { //默认操作
            switch (globalInfoBean.getItem_id()) {
                case 0: //账号
                    if (LoginChecker.isLoggedIn()) {
                        if (mScene == 2) {
                            ChannelRouter.startActivityByType(mContext, 67, null, null, new DSFrom(6, mGameId));
                        } else {
                            ChannelRouter.startActivityByType(mContext, 67, null, null, new DSFrom(5, ""));
                        }
                    } else {
                        ChannelRouter.startActivityByType(mContext, 42, null, null, new DSFrom(8));
                    }
                    break;
                case 1: //时长
                    if (LoginChecker.isLoggedIn()) {
                        // The tile's value is divided by 60 before the comparison; 1500 gives 25,
                        // which against a threshold of 30 opens the pay page instead of launch
                        // type 56. Negative values, such as the -1 set after an error, count as 0.
                        int value = globalInfoBean.getReduiceTime();
                        if (value > 0) {
                            value = value / 60;
                        } else {
                            value = 0;
                        }
                        if (value < mMinTime) {
                            openTimePurchase();
                        } else {
                            ChannelRouter.startActivityByType(mContext, 56, null, null, new DSFrom(mEventFrom, mGameId));
                        }
                    } else {
                        ChannelRouter.startActivityByType(mContext, 42, null, null, new DSFrom(11));
                    }
                    break;
                case 2:
                    // Item ids 2 and 3 ask the listener to switch mode, with type 1 and index 0 or
                    // type 2 and index 1.
                    mGlobalClickListener.onSwitchMode("1", 0, 1);
                    break;
                case 3:
                    mGlobalClickListener.onSwitchMode("2", 1, 1);
                    break;
                case 4: //手柄
                    // The controller count comes from setConnectNumb; with none recorded only a
                    // toast is shown.
                    if (globalInfoBean.getmHandShakeNum() > 0) {
                        if (mScene == 2) {
                            ChannelRouter.startActivityByType(mContext, 66, null, null, new DSFrom(mEventFrom, mGameId));
                        } else {
                            ChannelRouter.startActivityByType(mContext, 66, null, null, new DSFrom(mEventFrom, ""));
                        }
                    } else {
                        ToastUtil.show("暂未连接手柄，请连接后尝试！", true);
                    }
                    break;
                case 5:
                    // In scene 2 the listener handles this tile; elsewhere a logged-in user gets
                    // launch type 65.
                    if (mScene == 2) {
                        mGlobalClickListener.onOpenMiniGame();
                    } else {
                        if (LoginChecker.isLoggedIn()) {
                            ChannelRouter.startActivityByType(mContext, 65, null, null, new DSFrom(mEventFrom, mGameId));
                        } else {
                            ChannelRouter.startActivityByType(mContext, 42, null, null, new DSFrom(15));
                        }
                    }
                    break;
                case 9: //消息
                    ChannelRouter.startActivityByType(mContext, 62, null, null, new DSFrom(mEventFrom, mGameId));
                    break;
                case 10:
                    if (LoginChecker.isLoggedIn()) {
                        ChannelRouter.startActivityByType(mContext, 61, null, null, new DSFrom(mEventFrom, mGameId));
                    } else {
                        ChannelRouter.startActivityByType(mContext, 42, null, null, new DSFrom(32));
                    }
                    break;
                case 11:
                case 12:
                case 13:
                case 16: //直播
                case 17: //直播入口
                    // These ids are passed to the listener unchanged, guarded against null.
                    if (mGlobalClickListener != null) {
                        mGlobalClickListener.onItemTypeSelected(globalInfoBean.getItem_id());
                    }
                    break;
                case 14:
                    ChannelRouter.startActivityByType(mContext, 64, null, null, new DSFrom(mEventFrom, mGameId));
                    break;
                case 15:
                    ChannelRouter.startActivityByType(mContext, 63, null, null, new DSFrom(mEventFrom, mGameId));
                    break;
                case 18:
                    if (LoginChecker.isLoggedIn()) {
                        // The item value goes to the listener as it is, for logged-in users only.
                        String url = globalInfoBean.getItem_value();
                        mGlobalClickListener.onCustomAction(url);
                    } else {
                        ChannelRouter.startActivityByType(mContext, 42, null, null, new DSFrom(8));
                    }
                    break;
            }
        }
    }


    /**
     * Forwards the toggle as an openOrCloseEvent on the default EventBus; no state is kept here.
     */
    @Override
    public void onBulletChatToggled() {
        EventBus.getDefault().post(new openOrCloseEvent());
    }


    /**
     * Stores the controller count on the item id 4 bean, which onItemClicked reads, and redraws
     * the tile; the count is stored only when the tile may be redrawn under the usual visibility
     * rule.
     */
    public void setConnectNumb(int num) {
        if (mPresenter == null) return;
        if (mPosHandshake == -1) return;
        if (mScene == 0) {
            if (mDataLoaded || mPosHandshake < mSplitIndex) {
                GlobalInfoBean globalInfoBean = mGlobalItems.get(mPosHandshake);
                globalInfoBean.setmHandShakeNum(num);
                mItemAdapter.replace(mPosHandshake, globalInfoBean);
                mItemAdapter.notifyItemRangeChanged(mPosHandshake, 1);
            }
        } else {
            if (mDataLoaded) {
                GlobalInfoBean globalInfoBean = mGlobalItems.get(mPosHandshake);
                globalInfoBean.setmHandShakeNum(num);
                mItemAdapter.replace(mPosHandshake, globalInfoBean);
                mItemAdapter.notifyItemRangeChanged(mPosHandshake, 1);
            }
        }
    }

    /**
     * Source code used in launches and tracking; the presenter gets it only when setupAdapter
     * first builds it.
     */
    public void setEventFrom(int eventFrom) {
        this.mEventFrom = eventFrom;
    }

    public void setOnGlobalClickListener(GlobalClickListener listener) {
        this.mGlobalClickListener = listener;
    }

    private GlobalClickListener mGlobalClickListener;

    /**
     * Writes the time onto the play-time bean, which onItemClicked later reads, and redraws the
     * tile; getPlayTimeData calls it with -1 on an error response.
     */
    public void setResidueTime(int time) {
        if (mPresenter == null) return;
        if (mPosTime == -1) return;
        if (mScene == 0) {
            if (mDataLoaded || mPosTime < mSplitIndex) {
                GlobalInfoBean globalInfoBean = mGlobalItems.get(mPosTime);
                globalInfoBean.setReduiceTime(time);
                mItemAdapter.replace(mPosTime, globalInfoBean);
                mItemAdapter.notifyItemRangeChanged(mPosTime, 1);
            }
        } else {
            if (mDataLoaded) {
                GlobalInfoBean globalInfoBean = mGlobalItems.get(mPosTime);
                globalInfoBean.setReduiceTime(time);
                mItemAdapter.replace(mPosTime, globalInfoBean);
                mItemAdapter.notifyItemRangeChanged(mPosTime, 1);
            }
        }
    }

    /**
     * Callbacks this view issues for tiles it does not handle itself, such as mode switches,
     * module openings and selections of item types.
     */
    public interface GlobalClickListener {
        void onSwitchMode(String type, int activeIndex, int event);

        void onOpenModule(String moduleId);

        void onOpenModuleDetail(String moduleId);

        void onItemTypeSelected(int tag);

        void onRefresh();

        void onDismiss();

        void onOpenMiniGame();

        void onCustomAction(String value);
    }
}
