/*
 * Shows a horizontal leanback row of global tool items, such as quality options, remaining play
 * time, controller connection, messages and links. The item list and the bitrate, resolution and
 * fps option lists are read as JSON from PreferenceUtil. setSence stores the scene and runs
 * setupGrid, which reads quality data, calls loadGlobalItems to parse everything and record where
 * special items sit, and builds the GloablHomePresenter/GridItemAdapter pair once. Scene 0 shows
 * the first leadingCount items at once and appends the rest in refreshData, while scenes 1 and 2
 * replace the whole list. Later value updates are written into single rows through the stored
 * index fields, and presenter clicks come back through onOptionClick and onItemClick.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.GamePlayInfoBean;
import cn.egame.terminal.cloudtv.bean.GlobalInfoBean;
import cn.egame.terminal.cloudtv.bean.QualityBean;
import cn.egame.terminal.cloudtv.event.TimeEvent;
import cn.egame.terminal.cloudtv.pay.PayScene;
import cn.egame.terminal.cloudtv.presenters.GloablHomePresenter;
import cn.egame.terminal.net.exception.TubeException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.open.leanback.widget.HorizontalGridView;
import com.open.leanback.widget.ItemBridgeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.ConfigStore;
import org.greenrobot.eventbus.EventBus;
import unnamed.GridItemAdapter;
import unnamed.HttpCallback2;
import unnamed.HttpRequestHelper;
import unnamed.ChannelRouter;
import unnamed.LoginChecker;
import unnamed.Logger7;
import unnamed.PreferenceUtil;
import unnamed.QualityLoader;
import unnamed.SignUtil2;
import unnamed.ToastUtil;
import unnamed.TokenStore;
import unnamed.EventTracker;

/**
 * Implements the presenter's GlobalItemCallback, so option clicks, item clicks and the
 * expand-layout binding from GloablHomePresenter arrive in this view.
 */
public class GloablHomeTabHorizontalGridView extends HorizontalGridView implements GloablHomePresenter.GlobalItemCallback {
    private GridItemAdapter gridAdapter;
    private Context context;
    private GlobalClickListener clickListener;
    private LinearLayout expandLayout;
    /**
     * Raw JSON read by loadGlobalItems: globalJson holds the item list for the current scene, and
     * the other three hold the option lists that resolveOptions parses.
     */
    private String globalJson, bitRateJson, fpsJson, pixelJson;
    /**
     * Split point for scene 0: items before it are shown at setup, and the rest are appended by
     * refreshData. Before dataLoaded is true, single-row refreshes only touch positions below it.
     */
    private int leadingCount;
    private Gson gson;
    /**
     * Set by setSence: 0 splits the list into head and tail; 1 and 2 insert the whole list, and 2
     * reads the game list instead of the hall list.
     */
    private int scene;
    /**
     * In scene 0, headItems and tailItems are subList views of allItems, so all three share the
     * same bean objects and rows updated through allItems change what the adapter holds.
     */
    private List<GlobalInfoBean> allItems, headItems, tailItems;
    private GloablHomePresenter presenter;
    /**
     * Parsed again on every resolveOptions call, with is_default rewritten to mark the stored
     * choice when it is allowed, then handed to the presenter.
     */
    private List<GlobalInfoBean> bitRateOptions, pixelOptions, fpsOptions;
    /**
     * frameRate comes from the quality bean and fills in for fpsId when nothing is stored; the
     * three ids are the stored user choices.
     */
    private int frameRate, pixelId, bitRateId, fpsId;
    private QualityBean qualityBean;
    private boolean isVip;
    private int vipType;
    /**
     * Becomes true when refreshData finishes and false in clearGridItems; every refresh method
     * checks it to know whether rows beyond the head exist.
     */
    public boolean dataLoaded = false;//数据是否加载好
    private String requestSign;
    private String accessToken;
    /**
     * Position in allItems of the item with id 0, set by loadGlobalItems; -1 means the item is
     * absent. Adapter positions equal these because items are inserted in allItems order from
     * position 0.
     */
    private int primaryIndex = -1;
    private int connectIndex = -1;//手柄图标索引
    private int timeIndex = -1;//时长图标索引
    private int unreadIndex = -1;//未读图标索引
    private int fpsIndex = -1;//帧数图标索引
    private int bitIndex = -1;//码率图标索引
    private int pixelIndex = -1;//分辨率图标索引

    /**
     * Resolution text from the quality bean turned into a "NNNp" label, used only when no
     * resolution id is stored.
     */
    private String resolutionLabel;
    /**
     * Threshold in minutes that the remaining-time click compares against before offering a
     * purchase.
     */
    private int minTimeMinutes;

    /**
     * All three constructors chain to the three-argument one, which assigns context after super so
     * later setup can use it.
     */
    public GloablHomeTabHorizontalGridView(Context context) {
        this(context, null);
        this.context = context;
    }

    public GloablHomeTabHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public GloablHomeTabHorizontalGridView(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Adds 0.5 before the cast so positive values round to nearest, e.g. 6 dip at density 2.0
     * gives 12.5, which becomes 12, and at density 1.5 gives 9.5, which becomes 9.
     */
    private int dipToPx(Context context, float dip) {
        /** 计算公式为 (px/densityDpi=dp/160) */
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Reloads VIP state and stored choices from PreferenceUtil, fills gaps from the quality bean,
     * then handles each option list. With no stored choice it saves the server default; otherwise
     * it marks the stored choice as default when the user's VIP level allows it.
     */
    private void resolveOptions() {
        isVip = PreferenceUtil.isVip();
        vipType = PreferenceUtil.getVipType();
        pixelId = PreferenceUtil.getGlobalResolutionId();
        bitRateId = PreferenceUtil.getGlobalBitrate();
        fpsId = PreferenceUtil.getGlobalFps();
        // A stored fps of 0 means no choice, so a positive frame rate from the quality bean is
        // used, e.g. frame "60" makes fpsId 60. This is kept only in the field and not saved.
        if (fpsId == 0) {
            if (frameRate > 0) {
                fpsId = frameRate;
            }
        }
        // Runs only with no stored resolution. The five known labels map to ids 1 to 5, e.g.
        // "720p" gives 2, and any other label leaves pixelId at 0.
        if (pixelId == 0 && !TextUtils.isEmpty(resolutionLabel)) {
            if (resolutionLabel.equals("480p")) {
                pixelId = 1;
            } else if (resolutionLabel.equals("720p")) {
                pixelId = 2;
            } else if (resolutionLabel.equals("1080p")) {
                pixelId = 3;
            } else if (resolutionLabel.equals("1440p")) {
                pixelId = 4;
            } else if (resolutionLabel.equals("2160p")) {
                pixelId = 5;
            }
        }
        if (!TextUtils.isEmpty(bitRateJson)) {
            // Each call replaces the previous list with a fresh parse, so flags set on old beans
            // do not carry over.
            bitRateOptions = gson.fromJson(bitRateJson, new TypeToken<List<GlobalInfoBean>>() {
            }.getType());
            if (bitRateOptions != null && bitRateOptions.size() > 0) {
                int itemId;
                // For bitrate, -1 means nothing stored, unlike 0 for resolution and fps. The
                // stored value is read again on every pass, so a later default is saved only while
                // the store still reads -1.
                if (bitRateId == -1) {
                    for (GlobalInfoBean option : bitRateOptions) {
                        int value = option.getIs_default();
                        if (value == 1 && PreferenceUtil.getGlobalBitrate() == -1) {
                            PreferenceUtil.setGlobalBitrate(option.getItem_id());
                        }
                    }
                } else {
                    // isContainLocal records that some option has the stored id; isMatchLocal
                    // records that such an option's condition admits this user.
                    boolean isContainLocal = false;
                    boolean isMatchLocal = false;
                    for (int i = 0; i < bitRateOptions.size(); i++) {
                        GlobalInfoBean option = bitRateOptions.get(i);
                        int value;
                        itemId = option.getItem_id();
                        if (itemId == bitRateId) {
                            isContainLocal = true;
                            value = option.getCondition();
                            Logger7.debug("local", "name=" + option.getItem_name() + "  condition==" + value);
                            // Condition 3 always matches. Any other condition skips non-VIP users,
                            // and for VIP users matches when it equals vipType for 0 or 1, or when
                            // it is 2 with vipType 0 or 1. For example, condition 1 with vipType 0
                            // does not match, so the server's default flags stay.
                            if (value != 3) {
                                Logger7.debug("local", "condition=" + value + "   viptype=" + vipType);
                                if (!isVip) {
                                    continue;
                                }
                                if (value == 0 && vipType == 0) {
                                    isMatchLocal = true;
                                } else if (value == 1 && vipType == 1) {
                                    isMatchLocal = true;
                                } else if (value == 2) {
                                    if (vipType == 0 || vipType == 1) {
                                        isMatchLocal = true;
                                    }
                                }
                            } else {
                                isMatchLocal = true;
                            }
                        }
                    }

                    // Only a present and permitted stored id changes the flags: every option with
                    // that id gets is_default 1 and all others 0; otherwise the server flags
                    // stand.
                    if (isContainLocal && isMatchLocal) {
                        for (GlobalInfoBean option : bitRateOptions) {
                            itemId = option.getItem_id();
                            if (itemId == bitRateId) {
                                option.setIs_default(1);
                            } else {
                                option.setIs_default(0);
                            }
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(pixelJson)) {
            pixelOptions = gson.fromJson(pixelJson, new TypeToken<List<GlobalInfoBean>>() {
            }.getType());

            if (pixelOptions != null && pixelOptions.size() > 0) {
                int itemId;
                // Same seeding as bitrate, but resolution uses 0 for no choice and reads the
                // stored value again on each pass.
                if (pixelId == 0) {//为0的时候没有选中
                    for (GlobalInfoBean value : pixelOptions) {
                        int isDefault = value.getIs_default();
                        int localResolutionId = PreferenceUtil.getGlobalResolutionId();
                        if (isDefault == 1 && localResolutionId == 0) {
                            PreferenceUtil.setGlobalResolutionId(value.getItem_id());
                        }
                    }
                } else {
                    boolean isContainLocal = false;
                    boolean isMatchLocal = false;
                    // Remembers the position of the last permitted option with the stored id;
                    // flags are then set by position, so only that one entry is marked even if ids
                    // repeat.
                    int selectedIndex = -1;
                    for (int i = 0; i < pixelOptions.size(); i++) {
                        GlobalInfoBean value = pixelOptions.get(i);
                        itemId = value.getItem_id();
                        if (itemId == pixelId) {
                            isContainLocal = true;
                            int condition = value.getCondition();
                            if (condition != 3) {
                                if (!isVip) {
                                    continue;
                                }
                                if (condition == 0 && vipType == 0) {
                                    selectedIndex = i;
                                    isMatchLocal = true;
                                } else if (condition == 1 && vipType == 1) {
                                    selectedIndex = i;
                                    isMatchLocal = true;
                                } else if (condition == 2) {
                                    if (vipType == 0 || vipType == 1) {
                                        selectedIndex = i;
                                        isMatchLocal = true;
                                    }
                                }
                            } else {
                                selectedIndex = i;
                                isMatchLocal = true;
                            }
                        }
                    }
                    if (isContainLocal && isMatchLocal) {
                        if (selectedIndex != -1) {
                            for (int i = 0; i < pixelOptions.size(); i++) {
                                if (selectedIndex == i) {
                                    pixelOptions.get(i).setIs_default(1);
                                } else {
                                    pixelOptions.get(i).setIs_default(0);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(fpsJson)) {
            fpsOptions = gson.fromJson(fpsJson, new TypeToken<List<GlobalInfoBean>>() {
            }.getType());

            if (fpsOptions != null && fpsOptions.size() > 0) {
                int itemId;
                // fpsId may come from frameRate, so a stored 0 with frame 60 takes the else branch
                // and marks an option with id 60 if one exists and is permitted.
                if (fpsId == 0) {//为0的时候没有选中
                    for (GlobalInfoBean value : fpsOptions) {
                        int isDefault = value.getIs_default();
                        int localFps = PreferenceUtil.getGlobalFps();
                        if (isDefault == 1 && localFps == 0) {
                            PreferenceUtil.setGlobalFps(value.getItem_id());
                        }
                    }
                } else {
                    boolean isContainLocal = false;
                    boolean isMatchLocal = false;
                    for (GlobalInfoBean value : fpsOptions) {
                        itemId = value.getItem_id();
                        if (itemId == fpsId) {
                            isContainLocal = true;
                            int condition = value.getCondition();
                            if (condition != 3) {
                                if (!isVip) {
                                    continue;
                                }
                                if (condition == 0 && vipType == 0) {
                                    isMatchLocal = true;
                                } else if (condition == 1 && vipType == 1) {
                                    isMatchLocal = true;
                                } else if (condition == 2) {
                                    if (vipType == 0 || vipType == 1) {
                                        isMatchLocal = true;
                                    }
                                }
                            } else {
                                isMatchLocal = true;
                            }
                        }
                    }

                    if (isContainLocal && isMatchLocal) {
                        for (GlobalInfoBean value : fpsOptions) {
                            itemId = value.getItem_id();
                            if (itemId == fpsId) {
                                value.setIs_default(1);
                            } else {
                                value.setIs_default(0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否弹出购买提示
     */
    private void showPurchasePrompt() {
        if (PreferenceUtil.isVip()) {
            showPurchaseDialog(true);
        } else {
            showPurchaseDialog(false);
        }
    }

    private void setupGrid() {
        // Quality data must be read before loadGlobalItems, because resolveOptions uses frameRate
        // and resolutionLabel as fallbacks.
        qualityBean = QualityLoader.Companion.getInstance().getQualityBean(context);
        if (qualityBean != null) {
            //帧率
            if (TextUtils.isEmpty(qualityBean.getFrame()) || qualityBean.getFrame().equals("null")) {
            } else {
                frameRate = Integer.parseInt(qualityBean.getFrame());
            }
            String resolution = qualityBean.getResolution();
            if (!TextUtils.isEmpty(resolution)) {
                //截取进行分辨率转化
                if (resolution.contains("x")) {
                    // Keeps the text after the first "x", e.g. "1280x720" becomes "720" and then
                    // "720p"; text without an "x" is used as the label unchanged.
                    resolution = resolution.substring(resolution.indexOf("x") + 1);
                    resolutionLabel = resolution + "p";
                } else {
                    resolutionLabel = resolution;
                }
            }
            Logger7.debug("qualityBean", "frame=" + qualityBean.getFrame() + "      resolution=" + qualityBean.getResolution() + "  qualityResolution=" + resolutionLabel);
        }
        //最少游戏时间
        minTimeMinutes = PreferenceUtil.getRemainTimeX();
        loadGlobalItems();
        // The presenter and adapter are built only on the first call, so later setSence calls
        // reuse them with the scene and lists given here; updateOptions refreshes only the option
        // lists.
        if (presenter == null) {
            presenter = new GloablHomePresenter(scene, bitRateOptions, pixelOptions, fpsOptions);
            presenter.setCallback(this);
            gridAdapter = new GridItemAdapter(presenter);
            ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(gridAdapter);
            // 6 dp spacing between items. The alignment settings keep the selected item's start
            // edge 40 px from the grid's start edge.
            int paddingHorizontal = dipToPx(context, 6);
            setHorizontalSpacing(paddingHorizontal);
            setAdapter(bridgeAdapter);
            setHasFixedSize(true);

            setWindowAlignmentOffset(40);
            setWindowAlignmentOffsetPercent(0.0f);
            setItemAlignmentOffsetPercent(0.0f);
            setItemAlignmentOffset(0);
            setItemAlignmentOffsetWithPadding(true);
            setSelectedPositionSmooth(0);
        }

        // Scene 0 inserts only the head items now and asks for remaining time; scenes 1 and 2 stay
        // empty until refreshData inserts the full list.
        if (allItems != null && allItems.size() > 0) {
            if (scene == 0) {
                gridAdapter.insertItems(0, headItems);
                setSelectedPositionSmooth(0);
                getPlayTimeData();
            }
        }
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                Logger7.debug("GloablHomeTabHorizontalGridView", "hasFocus==" + focused);
            }
        });
    }

    /**
     * 通过服务器获取剩余游戏时间，失败时将剩余时长置为-1
     */
    private void getPlayTimeData() {
        // Without an access token no request is made and the time row keeps its value.
        accessToken = TokenStore.getAccessToken(context);
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        // The sign is computed over a fixed prefix joined with the token and sent along with the
        // token as request parameters.
        String sign = "YOUR_SIGN_SALT" + accessToken;
        requestSign = SignUtil2.sign(sign);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", accessToken);
        params.put("sign", requestSign);
        HttpRequestHelper.getWithParams(context, "https://api.cloudgame.example/api/v2/tv/cloud/user/game/time.json", params, new HttpCallback2<GamePlayInfoBean>() {
            @Override
            public void onSuccess(GamePlayInfoBean t) {
                // The remaining time is posted as a TimeEvent on EventBus rather than written to
                // the row here; a response without user_time_info posts nothing.
                if (t.getUser_time_info() != null) {
                    int playtime = t.getUser_time_info().getTime_remain();
                    Logger7.debug("PlayTime", "playtime===" + playtime);
                    EventBus.getDefault().post(new TimeEvent(playtime));
                }
            }

            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                // On an error response the time row is set to -1, which the remaining-time click
                // treats as 0 minutes.
                setResidueTime(-1);
            }

            @Override
            public void onFailed(TubeException e) {

            }
        });
    }

    /**
     * Fills the row with data. Scene 0 re-resolves options, which may have changed since setup,
     * updates the presenter and appends tailItems after the head. Scenes 1 and 2 clear the adapter
     * and insert allItems.
     */
    public void refreshData() {
        if (scene == 0) {
            resolveOptions();
            // With no tail the method returns before dataLoaded is set and before remaining time
            // is requested.
            if (tailItems == null || tailItems.size() == 0) {
                return;
            }
            presenter.updateOptions(bitRateOptions, pixelOptions, fpsOptions);
            // While scrolling the method returns after updating the presenter, so nothing is
            // appended and dataLoaded is unchanged. While layout is computing, only the insert is
            // skipped and the method still sets dataLoaded.
            if (getScrollState() != SCROLL_STATE_IDLE) {
                return;
            }
            if (!isComputingLayout()) {
                gridAdapter.insertItems(leadingCount, tailItems);
            }
        } else if (scene == 1 || scene == 2) {
            if (allItems == null || allItems.size() == 0) {
                return;
            }
            // Existing rows are removed first so repeated calls do not duplicate the list. If
            // scrolling is in progress, the method returns after this removal and leaves the row
            // empty.
            if (gridAdapter.itemCount() > 0) {
                gridAdapter.removeRange(0, gridAdapter.itemCount());
            }
            if (getScrollState() != SCROLL_STATE_IDLE) {
                return;
            }
            if (!isComputingLayout()) {
                gridAdapter.insertItems(0, allItems);
            }
        }
        dataLoaded = true;
        getPlayTimeData();
    }


    /**
     * 加载通用栏信息
     */
    public void loadGlobalItems() {
        // Rereads every JSON source and makes a new Gson; setupGrid and resolveOptions rely on the
        // gson field set here.
        leadingCount = PreferenceUtil.getGlobalHelperCount();
        bitRateJson = PreferenceUtil.getBitrate();
        fpsJson = PreferenceUtil.getFps();
        pixelJson = PreferenceUtil.getResolution();
        gson = new Gson();
        // Scenes 0 and 1 read the hall list, and scene 2 reads the game list. Any other scene
        // keeps the previous globalJson.
        switch (scene) {
            case 0:
            case 1:
                globalJson = PreferenceUtil.getGlobalHelperHall();
                break;
            case 2:
                globalJson = PreferenceUtil.getGlobalHelperGame();
                break;
            default:
                break;
        }
        Logger7.debug("globalStr", "globalStr==" + globalJson);
        // Options are resolved before the item list is parsed, so setupGrid can pass ready lists
        // to the presenter.
        resolveOptions();
        if (!TextUtils.isEmpty(globalJson)) {
            // Indices are reset only when new JSON exists; with empty JSON the previous list and
            // indices stay in place.
            primaryIndex = -1;
            connectIndex = -1;
            timeIndex = -1;
            unreadIndex = -1;
            fpsIndex = -1;
            bitIndex = -1;
            pixelIndex = -1;
            allItems = gson.fromJson(globalJson, new TypeToken<List<GlobalInfoBean>>() {
            }.getType());
            if (allItems != null && allItems.size() > 0) {
                if (scene == 0) {
                    // subList needs leadingCount between 0 and the item count. For example, 10
                    // items with leadingCount 4 give head positions 0 to 3 and tail positions 4 to
                    // 9.
                    headItems = allItems.subList(0, leadingCount);
                    tailItems = allItems.subList(leadingCount, allItems.size());
                }
                // Records the position of each special item id; if an id appears twice, the later
                // position wins.
                for (int i = 0; i < allItems.size(); i++) {
                    int itemId = allItems.get(i).getItem_id();
                    if (itemId == 0) {
                        primaryIndex = i;
                    } else if (itemId == 4) {
                        connectIndex = i;
                    } else if (itemId == 9) {
                        unreadIndex = i;
                    } else if (itemId == 1) {
                        timeIndex = i;
                    } else if (itemId == 6) {
                        pixelIndex = i;
                    } else if (itemId == 7) {
                        fpsIndex = i;
                    } else if (itemId == 8) {
                        bitIndex = i;
                    }
                }
            }
        }
    }

    public void showPurchaseDialog(boolean uservip) {
        // Copies the stored minimum time into AppConstants.retryCount, looks up a pay description
        // for the not-enough-time scene in ConfigStore (empty if missing), and routes with an
        // empty play info string.
        AppConstants.retryCount = PreferenceUtil.getRemainTimeX();
        String pay_desc = ConfigStore.instance.getString(PayScene.SCENE_TIME_CHECK_NOT_ENOUGH, "");
        String playInfoJson = "";
        DSFrom dsFrom = new DSFrom(9, "" + PayScene.SCENE_TIME_CHECK_NOT_ENOUGH);
        ChannelRouter.startActivityByType(context, 39, pay_desc, playInfoJson, dsFrom);
    }

    /**
     * Does nothing before setupGrid has created the presenter. It updates the presenter's lists
     * and refreshes the fps, resolution and bitrate rows unless a scroll is in progress.
     */
    public void onOptionsChanged() {
        if (presenter == null) {
            return;
        }
        resolveOptions();
        presenter.updateOptions(bitRateOptions, pixelOptions, fpsOptions);
        if (getScrollState() != SCROLL_STATE_IDLE) {
            return;
        }
        refreshFpsItem();
        refreshPixelItem();
        refreshBitItem();
    }

    public void refreshPlayTime() {
        getPlayTimeData();
    }

    /**
     * Empties the expand layout if it is shown and moves the selection back to the first position.
     */
    public void clearGridItems() {
        if (expandLayout != null && expandLayout.getVisibility() == View.VISIBLE) {
            expandLayout.removeAllViews();
        }
        // The selection is reset only when the head has more than one item and the selection is
        // not already at 0.
        if (leadingCount > 1 && getSelectedPosition() > 0) {
            setSelectedPositionSmooth(0);
        }

        //分为两种情况判断，首页和刷新独立tab
        if (scene == 0) {
            if (allItems == null || allItems.size() <= leadingCount) {
                return;
            }
            // Scene 0 removes rows starting at leadingCount, keeps the head, and asks again for
            // remaining time; other scenes remove every row.
            gridAdapter.removeRange(leadingCount, allItems.size());
            getPlayTimeData();
        } else {
            if (allItems == null || allItems.size() == 0) {
                return;
            }
            gridAdapter.removeRange(0, allItems.size());
        }
        dataLoaded = false;
    }


    /**
     * Shared row-refresh rule: before load, scene 0 shows only the head, so a row is refreshed
     * only if its index is below leadingCount. After load any row can be refreshed. Scenes 1 and 2
     * show nothing before load, so they need dataLoaded.
     */
    public void refreshBitItem() {
        if (presenter == null) {
            return;
        }
        if (bitIndex != -1) {
            //首页：如果数据已经请求完赶紧刷新，没请求完有多少刷新多少
            if (scene == 0) {
                if (dataLoaded) {
                    gridAdapter.refreshRange(bitIndex, 1);
                } else {
                    if (bitIndex < leadingCount) {
                        gridAdapter.refreshRange(bitIndex, 1);
                    }
                }
            } else {
                if (dataLoaded) {
                    gridAdapter.refreshRange(bitIndex, 1);
                }
            }
        }
    }

    public void refreshFpsItem() {
        if (presenter == null) {
            return;
        }
        if (fpsIndex != -1) {
            if (scene == 0) {
                if (dataLoaded) {
                    gridAdapter.refreshRange(fpsIndex, 1);
                } else {
                    if (fpsIndex < leadingCount) {
                        gridAdapter.refreshRange(fpsIndex, 1);
                    }
                }
            } else {
                if (dataLoaded) {
                    gridAdapter.refreshRange(fpsIndex, 1);
                }
            }
        }
    }

    public void refreshPrimaryItem() {
        // RecyclerView rejects adapter change notifications during a layout pass, so the update is
        // dropped when one is in progress.
        if (isComputingLayout()) {//正在计算布局时不更新
            return;
        }
        if (presenter == null) {
            return;
        }

        if (primaryIndex != -1) {
            if (scene == 0) {
                if (dataLoaded) {
                    gridAdapter.refreshRange(primaryIndex, 1);
                } else {
                    if (primaryIndex < leadingCount) {
                        gridAdapter.refreshRange(primaryIndex, 1);
                    }
                }
            } else {
                if (dataLoaded) {
                    gridAdapter.refreshRange(primaryIndex, 1);
                }
            }
        }
    }

    /**
     * Sets the unread flag on the bean shared with allItems, puts it back into the adapter and
     * redraws that single row.
     */
    public void refreshUnreadItem(boolean hasUnRead) {
        if (presenter == null) {
            return;
        }
        if (unreadIndex != -1) {
            // allItems is non-null here, because an index other than -1 is only assigned after a
            // successful parse.
            GlobalInfoBean infoBean = allItems.get(unreadIndex);
            if (scene == 0) {
                if (dataLoaded) {
                    // Scene 0 also checks the adapter's current row count; scenes 1 and 2 rely on
                    // dataLoaded alone.
                    if (unreadIndex < gridAdapter.itemCount()) {
                        infoBean.setHasUnread(hasUnRead);
                        gridAdapter.replaceItem(unreadIndex, infoBean);
                        gridAdapter.refreshRange(unreadIndex, 1);
                    }
                } else {
                    if (unreadIndex < leadingCount) {
                        if (unreadIndex < gridAdapter.itemCount()) {
                            infoBean.setHasUnread(hasUnRead);
                            gridAdapter.replaceItem(unreadIndex, infoBean);
                            gridAdapter.refreshRange(unreadIndex, 1);
                        }
                    }
                }
            } else {
                if (dataLoaded) {
                    infoBean.setHasUnread(hasUnRead);
                    gridAdapter.replaceItem(unreadIndex, infoBean);
                    gridAdapter.refreshRange(unreadIndex, 1);
                }
            }
        }
    }

    public void refreshPixelItem() {
        if (presenter == null) {
            return;
        }
        if (pixelIndex != -1) {
            if (scene == 0) {
                if (dataLoaded) {
                    gridAdapter.refreshRange(pixelIndex, 1);
                } else {
                    if (pixelIndex < leadingCount) {
                        gridAdapter.refreshRange(pixelIndex, 1);
                    }
                }
            } else {
                if (dataLoaded) {
                    gridAdapter.refreshRange(pixelIndex, 1);
                }
            }
        }
    }

    @Override
    public void onOptionClick(int type, GlobalInfoBean infoBean) {
        Logger7.debug("local", "click:type=" + type + "     id=" + infoBean.getItem_id() + "  name=" + infoBean.getItem_name());
        if (type == 6) {
            PreferenceUtil.setGlobalResolutionId(infoBean.getItem_id());
            EventTracker.with(context, "g_exchange_px").setDsFrom(new DSFrom(5, "")).report("1", infoBean.getItem_name());
        } else if (type == 7) {
            PreferenceUtil.setGlobalFps(infoBean.getItem_id());
            EventTracker.with(context, "fps").setDsFrom(new DSFrom(5, "")).report("1", infoBean.getItem_name());
        } else if (type == 8) {
            PreferenceUtil.setGlobalBitrate(infoBean.getItem_id());
            EventTracker.with(context, "bit").setDsFrom(new DSFrom(5, "")).report("1", infoBean.getItem_name());
        }
    }

    @Override
    public void onItemClick(GlobalInfoBean data) {
        // Items of type 1 are links. Redirect "2", or no redirect at all, opens the item URL.
        // Redirect "0" or "1" with a positive module id goes to the listener. Any other value does
        // nothing, and all type 1 items return before the id switch.
        if (data.getItem_type() == 1) {
            String redirectType = data.getRedirect_type();
            if (!TextUtils.isEmpty(redirectType)) {
                if (redirectType.equals("2")) {
                    if (!TextUtils.isEmpty(data.getItem_url())) {
                        ChannelRouter.startActivityByType(context, 34, data.getItem_url(), "1", new DSFrom(5));
                    }
                } else {
                    int moduleId = data.getModule_id();
                    if (moduleId > 0) {
                        if (redirectType.equals("0")) {
                            // This path and the cases for ids 18, 2 and 3 need
                            // setOnGlobalClickListener to have been called, since they use
                            // clickListener directly.
                            clickListener.onModuleOpened("" + moduleId);
                        } else if (redirectType.equals("1")) {
                            clickListener.onModuleSelected("" + moduleId);
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(data.getItem_url())) {
                    ChannelRouter.startActivityByType(context, 34, data.getItem_url(), "1", new DSFrom(5));
                }
            }
            return;
        }

        // Other items are handled by item_id. Several of them need a login and send logged-out
        // users to route 42, each with its own DSFrom source.
        int itemId = data.getItem_id();
        switch (itemId) {
            case 0:
                if (LoginChecker.isLoggedIn()) {
                    ChannelRouter.startActivityByType(context, 67, null, null, new DSFrom(5, ""));
                } else {
                    ChannelRouter.startActivityByType(context, 42, null, null, new DSFrom(8));
                }
                break;
            case 18:
                if (LoginChecker.isLoggedIn()) {
                    String str = data.getItem_value();
                    clickListener.onValueClick(str);
                } else {
                    ChannelRouter.startActivityByType(context, 42, null, null, new DSFrom(8));
                }
                break;
            case 10:
                if (LoginChecker.isLoggedIn()) {
                    ChannelRouter.startActivityByType(context, 61, null, "", new DSFrom(5));
                } else {
                    ChannelRouter.startActivityByType(context, 42, null, null, new DSFrom(32));
                }
                break;
            case 1://剩余时间
                if (LoginChecker.isLoggedIn()) {
                    // The stored time is integer-divided by 60, and values of 0 or below,
                    // including the -1 error marker, become 0. For example, 150 gives 2, and with
                    // minTimeMinutes 5 the purchase prompt is shown.
                    int minute = data.getReduiceTime();
                    if (minute > 0) {
                        minute = minute / 60;
                    } else {
                        minute = 0;
                    }
                    if (minute < minTimeMinutes) {
                        showPurchasePrompt();
                    } else {
                        ChannelRouter.startActivityByType(context, 56, null, null, new DSFrom(5));
                    }
                } else {
                    ChannelRouter.startActivityByType(context, 42, null, null, new DSFrom(11));
                }
                break;
            case 2:
                clickListener.onQualityChanged("1", 0, 1);
                break;
            case 3:
                clickListener.onQualityChanged("2", 1, 1);
                break;
            case 4://手柄连接
                // The count comes from setConnectNumb. With no connected controller a toast is
                // shown instead of opening a screen.
                if (data.getmHandShakeNum() > 0) {
                    ChannelRouter.startActivityByType(context, 66, null, null, new DSFrom(5));
                } else {
                    ToastUtil.show("暂未连接手柄，请连接后尝试！", true);
                }
                break;
            case 5:
                if (LoginChecker.isLoggedIn()) {
                    ChannelRouter.startActivityByType(context, 65, null, null, new DSFrom(5));
                } else {
                    ChannelRouter.startActivityByType(context, 42, null, null, new DSFrom(15));
                }
                break;
            case 9://消息
                ChannelRouter.startActivityByType(context, 62, null, null, new DSFrom(5));
                break;
            case 15:
                ChannelRouter.startActivityByType(context, 63, null, null, new DSFrom(5));
                break;
            case 14:
                ChannelRouter.startActivityByType(context, 64, null, null, new DSFrom(5));
                break;
            case 11:
            case 12:
            case 13:
                // Ids 11 to 13 are passed to the listener only if one is set.
                if (clickListener != null) {
                    clickListener.onFunctionClick(itemId);
                }
                break;
        }
    }

    @Override
    public void bindExpandLayout(LinearLayout layout) {
        // Stored so clearGridItems can empty the expand layout when it is visible.
        expandLayout = layout;
    }

    /**
     * Uses the same layout, presenter and load gating as the other refresh methods, and writes the
     * count into the shared bean that the id 4 click reads.
     */
    public void setConnectNumb(int handShakeNum) {
        if (isComputingLayout()) {//正在计算布局时不更新
            return;
        }
        if (presenter == null) {
            return;
        }
        if (connectIndex != -1) {
            if (scene == 0) {
                if (dataLoaded) {
                    GlobalInfoBean infoBean = allItems.get(connectIndex);
                    infoBean.setmHandShakeNum(handShakeNum);
                    gridAdapter.replaceItem(connectIndex, infoBean);
                    gridAdapter.refreshRange(connectIndex, 1);
                } else {
                    if (connectIndex < leadingCount) {
                        GlobalInfoBean infoBean = allItems.get(connectIndex);
                        infoBean.setmHandShakeNum(handShakeNum);
                        gridAdapter.replaceItem(connectIndex, infoBean);
                        gridAdapter.refreshRange(connectIndex, 1);
                    }
                }
            } else {
                if (dataLoaded) {
                    GlobalInfoBean infoBean = allItems.get(connectIndex);
                    infoBean.setmHandShakeNum(handShakeNum);
                    gridAdapter.replaceItem(connectIndex, infoBean);
                    gridAdapter.refreshRange(connectIndex, 1);
                }
            }
        }
    }

    public void setOnGlobalClickListener(GlobalClickListener listener) {
        clickListener = listener;
    }

    /**
     * The value goes into the shared bean, where the id 1 click reads it through getReduiceTime.
     */
    public void setResidueTime(int residue) {
        if (isComputingLayout()) {//正在计算布局时不更新剩余时长
            return;
        }

        if (presenter == null) {
            return;
        }
        if (timeIndex != -1) {
            if (scene == 0) {
                if (dataLoaded) {
                    GlobalInfoBean infoBean = allItems.get(timeIndex);
                    infoBean.setReduiceTime(residue);
                    gridAdapter.replaceItem(timeIndex, infoBean);
                    gridAdapter.refreshRange(timeIndex, 1);
                } else {
                    if (timeIndex < leadingCount) {
                        GlobalInfoBean infoBean = allItems.get(timeIndex);
                        infoBean.setReduiceTime(residue);
                        gridAdapter.replaceItem(timeIndex, infoBean);
                        gridAdapter.refreshRange(timeIndex, 1);
                    }
                }
            } else {
                if (dataLoaded) {
                    GlobalInfoBean infoBean = allItems.get(timeIndex);
                    infoBean.setReduiceTime(residue);
                    gridAdapter.replaceItem(timeIndex, infoBean);
                    gridAdapter.refreshRange(timeIndex, 1);
                }
            }
        }
    }

    /**
     * Entry point: every call stores the scene and reruns setupGrid, which rereads preferences
     * and, in scene 0, inserts the head items again.
     */
    public void setSence(int sence) {
        this.scene = sence;
        setupGrid();
    }

    /**
     * Supplied by the host through setOnGlobalClickListener; receives module navigation, item
     * values, fixed quality arguments and function ids 11 to 13.
     */
    public interface GlobalClickListener {
        void onValueClick(String str);

        void onQualityChanged(String quality, int bit, int frame);

        void onModuleOpened(String str);

        void onModuleSelected(String str);

        void onFunctionClick(int functionId);
    }
}
