/*
 * Shows the signed-in user's time on a TV screen in two tabs: remaining package time with a
 * horizontal list of purchased packages, and total play time with a horizontal list of played
 * games. onCreate binds the views and reads the user id, channel code and signature in initData,
 * then fires both HTTP requests. Their callbacks fill the header text, build each RecyclerView and
 * set hasTimeData or hasGameData. Focusing a header shows its list and hides the other, and D-pad
 * down enters the visible list only when its flag is set. focusIndex records which list was
 * entered, so D-pad up returns focus to the matching header.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.OrderPkgDetailBean;
import cn.egame.terminal.cloudtv.bean.PlayGameRecordBean;
import cn.egame.terminal.cloudtv.view.widget.SpaceItemDecoration;
import cn.egame.terminal.net.exception.TubeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContextProvider;
import unnamed.AppInfo;
import unnamed.BitmapBlurUtils;
import unnamed.ChannelRouter;
import unnamed.FocusScaleUtil;
import unnamed.HttpCallback;
import unnamed.HttpRequestHelper;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import unnamed.SignUtil;
import unnamed.TokenStore;
import unnamed.ToastLogger;

public class TimesDetailsActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.leftTimeTv)
    public TextView leftTimeTv;
    @BindView(R.id.rv_time_detail)
    public RecyclerView mRvTimeDetail;
    @BindView(R.id.useTimeTv)
    public TextView mUseTimeTv;
    @BindView(R.id.left_ll)
    public LinearLayout mLeftLL;
    @BindView(R.id.use_ll)
    public LinearLayout mUseLL;
    @BindView(R.id.leftTriangle)
    public ImageView mLefrTriangle;
    @BindView(R.id.useTriangle)
    public ImageView mUseTriangle;
    @BindView(R.id.gameRecy)
    public RecyclerView mGameRecy;
    @BindView(R.id.imgBg)
    public ImageView mImgBg;

    /**
     * Packages from the last successful order-package response; null until then. A null or empty
     * list leaves hasTimeData false.
     */
    private List<OrderPkgDetailBean.PkgListBean> pkgList;
    private List<PlayGameRecordBean.MyGameListBean> gameList;
    private TvGameTimerAdapter gameAdapter;
    private TvTimerAdapter timeAdapter;
    /**
     * Time in milliseconds of the last key press let through while a list has focus; starts at 0,
     * so the first press always passes.
     */
    private long lastKeyTime;

    /**
     * Set only by setupTimeList and setupGameList. onKeyDown reads them to keep focus on a header
     * whose list is empty, and onFocusChange reads them to skip scrolling that list.
     */
    private boolean hasTimeData;
    private boolean hasGameData;
    /**
     * 0 after focus moved into the package list, 1 after the game list; D-pad up uses it to pick
     * which header takes focus back. Starts at 0.
     */
    private int focusIndex;
    private String bgUrl;
    private String userId;
    private String channelCode;
    private String sign;
    /**
     * Sent as rows_of_page together with current_page 0, so one request fetches up to 1000
     * packages and no further pages are loaded.
     */
    private int pageSize = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_times_details);
        // Fills the @BindView fields through the generated binding class, so it must follow
        // setContentView and precede every step that touches a view.
        ButterKnife.bind(this);
        // Must run before both loads, since they read userId, channelCode and sign, and it may
        // draw into mImgBg.
        initData();
        bindListeners();
        loadOrderPkgList();//加载时长列表
        loadMyGameList();//加载游戏列表
    }


    /******************************************时长列表****************************************/
    /**
     * 网络数据获取
     */
    private void loadOrderPkgList() {
        // With no stored user id no request is made: the user is routed through ChannelRouter
        // instead, and the package list stays empty with hasTimeData false.
        if (TextUtils.isEmpty(userId)) {
            ChannelRouter.startActivityByType(this, 42, null, null,
                    new DSFrom(11));
            return;
        }
        // Query parameters; sign is the digest built once in initData from the user id and channel
        // code.
        Map<String, Object> maps = new HashMap<>();
        maps.put("user_id", userId);
        maps.put("channel_code", channelCode);
        maps.put("sign", sign);
        maps.put("current_page", 0);
        maps.put("rows_of_page", pageSize);

        LogUtil.logInfo("TimesDetails --->", "user_Id :" + userId + "&channel_code :" + channelCode);

        HttpRequestHelper.getWithParams(this, "http://open.tvservice.example/api/v2/tv/cloud/memberpackage/order_pkg_list.json", maps, new HttpCallback<OrderPkgDetailBean>() {

            @Override
            public void onSuccess(OrderPkgDetailBean orderPkgDetailBean) {
                pkgList = orderPkgDetailBean.getPkg_list();
                // The remaining time goes through formatTime, which divides by 60, so 125 shows as
                // roughly 2 minutes.
                leftTimeTv.setText(formatTime(orderPkgDetailBean.getRemain_all_time()));
                setupTimeList();
            }

            @Override
            public void onFailed(TubeException e) {
                // Failure only logs; the header text and list stay as they were, and hasTimeData
                // stays false.
                LogUtil.logError("数据错误");
            }
        });
    }

    /**
     * 刷新时长
     */
    private void setupTimeList() {
        // Null or empty list: the flag stays false, so D-pad down from the left header is consumed
        // and focus stays put.
        if (pkgList == null || pkgList.size() == 0) {
            hasTimeData = false;
            return;
        }
        hasTimeData = true;
        timeAdapter = new TvTimerAdapter(this, pkgList);
        timeAdapter.setHasStableIds(true);
        // Centres the focused child by scrolling child.left minus half the free width. E.g. with a
        // parent 1000 wide and a child 200 wide at left 700, it scrolls by 700 - 400 = 300,
        // putting the child at 400..600. Returning true marks the request handled so
        // RecyclerView's own focus scrolling does not also run.
        mRvTimeDetail.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                parent.smoothScrollBy(child.getLeft() - (parent.getWidth() - child.getWidth()) / 2, 0);
                return true;
            }
        });
        mRvTimeDetail.setItemAnimator(null);
        // Adds spacing of 20f between items through SpaceItemDecoration.
        SpaceItemDecoration decoration = new SpaceItemDecoration(this, 20.0f, 0);
        mRvTimeDetail.addItemDecoration(decoration);
        mRvTimeDetail.setAdapter(timeAdapter);
    }

    /******************************************游戏列表****************************************/
    /**
     * 获取⽤户已玩游戏时长列表
     */
    private void loadMyGameList() {
        Map<String, Object> params = new HashMap<>();
        // Unlike the package list, a missing user id only shows a toast; no routing happens.
        if (TextUtils.isEmpty(userId)) {
            ToastLogger.show("暂无法获取游戏记录，请先进行登录哟");
            return;
        }
        params.put("user_id", userId);
        params.put("channel_code", channelCode);
        params.put("sign", sign);

        LogUtil.logDebug(getLogTag(), "params = user_id=" + userId + ", channel_code=" + channelCode);

        // Uses the application context. onResult fills the play-time header and the game list,
        // onError shows a toast, and onFailed only logs.
        HttpRequestHelper.getWithParams(AppContextProvider.getContext(), "http://open.tvservice.example/api/v2/tv/cloud/game/my_game_list.json", params, new HttpCallback<PlayGameRecordBean>() {
            @Override
            public void onError() {
                ToastLogger.show("数据异常");
            }

            @Override
            public void onResult(PlayGameRecordBean bean) {
                gameList = bean.getMy_game_list();
                mUseTimeTv.setText(formatTime(bean.getPlayed_all_time()));
                setupGameList();
            }

            @Override
            public void onFailed(TubeException e) {
                LogUtil.logInfo(getLogTag(), "获取我的游戏失败" + e.getMessage());
            }
        });
    }


    /**
     * 设置游戏列表的相关信息
     */
    private void setupGameList() {
        // A null or empty list leaves hasGameData false, so D-pad down from the use header is
        // consumed.
        boolean use = gameList != null && gameList.size() > 0 ? true : false;
        if (use) {
            hasGameData = true;
            gameAdapter = new TvGameTimerAdapter(this, gameList);
            gameAdapter.setHasStableIds(true);
            // Same centring rule as the package list: the scroll offset is child.left - (parent
            // width - child width) / 2.
            mGameRecy.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
                @Override
                public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child,
                                                   View focused) {
                    parent.smoothScrollBy(child.getLeft() - (parent.getWidth() - child.getWidth()) / 2, 0);
                    return true;
                }
            });
            mGameRecy.setItemAnimator(null);
            SpaceItemDecoration decoration = new SpaceItemDecoration(this, 20.0f, 0);
            mGameRecy.addItemDecoration(decoration);
            mGameRecy.setAdapter(gameAdapter);
        } else {
            hasGameData = false;
        }
    }


    /**
     * 初始化数据信息
     */
    protected void initData() {
        // Optional background URL from the intent extra bgurl, drawn blurred into mImgBg with a
        // blur argument of 25; skipped when absent or empty.
        bgUrl = getIntent().getStringExtra("bgurl");
        if (!TextUtils.isEmpty(bgUrl)) {
            BitmapBlurUtils.loadBlurredUrl(this, bgUrl, mImgBg, 25);
        }
        userId = TokenStore.getUserId(this);
        channelCode = AppInfo.getChannelCode();
        // Request signature: a SignUtil digest of a fixed key string followed by the user id and
        // channel code. It is built even when userId is empty, but both loads return before
        // sending it then.
        sign = SignUtil.createSign("SIGN_KEY_PLACEHOLDER" + userId + AppInfo.getChannelCode());
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {
        mLeftLL.setOnFocusChangeListener(this);
        mUseLL.setOnFocusChangeListener(this);
        // D-pad right on the use header is consumed, so focus cannot move past it to the right.
        mUseLL.setOnKeyListener((v, keyCode, event) -> {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
                default:
                    break;
            }
            return false;
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // D-pad down is consumed while the package list holds focus but is GONE. For any other
        // key, gamepad B on ACTION_DOWN closes the screen, and the event still goes on to super.
        if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) {
            if (mRvTimeDetail != null) {
                if (mRvTimeDetail.hasFocus() &&
                        mRvTimeDetail.getVisibility() == View.GONE) {
                    return true;
                }
            }
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 焦点改变之后的持续性动画
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Header focus switches tabs: the focused header's triangle shows, the header scales to
        // 1.08, its list becomes VISIBLE and the other list GONE. Losing focus scales the header
        // back to 1.0.
        switch (v.getId()) {
            case R.id.use_ll:
                if (hasFocus) {
                    mLefrTriangle.setVisibility(View.INVISIBLE);
                    mUseTriangle.setVisibility(View.VISIBLE);
                    FocusScaleUtil.scaleUp(v, 1.08f);
                    mRvTimeDetail.setVisibility(View.GONE);
                    mGameRecy.setVisibility(View.VISIBLE);
                    // Scrolls to the focused item only when there is data, so an empty list is
                    // never asked to scroll.
                    if (mGameRecy != null && hasGameData) {
                        FocusScaleUtil.scrollToFocus(this, mGameRecy);
                    }
                } else {
                    FocusScaleUtil.scaleDown(v, 1.0f);
                }
                break;
            case R.id.left_ll:
                if (hasFocus) {
                    mLefrTriangle.setVisibility(View.VISIBLE);
                    mUseTriangle.setVisibility(View.INVISIBLE);
                    FocusScaleUtil.scaleUp(v, 1.08f);
                    mRvTimeDetail.setVisibility(View.VISIBLE);
                    if (mRvTimeDetail != null && hasTimeData) {
                        FocusScaleUtil.scrollToFocus(this, mRvTimeDetail);
                    }
                    mGameRecy.setVisibility(View.GONE);
                } else {
                    FocusScaleUtil.scaleDown(v, 1.0f);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 方向键控制的问题
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad down from a header: if that tab has no data the key is consumed. Otherwise the
        // header is marked selected, focusIndex records the tab, and focus moves into its list if
        // that list is visible.
        if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() &&
                (mLeftLL.hasFocus() || mUseLL.hasFocus())) {
            if (mLeftLL.hasFocus()) {
                if (!hasTimeData) {
                    return true;
                }
                mLeftLL.setSelected(true);
                focusIndex = 0;
                if (mRvTimeDetail != null &&
                        mRvTimeDetail.getVisibility() == View.VISIBLE) {
                    mRvTimeDetail.requestFocus();
                }
            } else if (mUseLL.hasFocus()) {
                if (!hasGameData) {
                    return true;
                }
                mUseLL.setSelected(true);
                focusIndex = 1;
                if (mGameRecy != null &&
                        mGameRecy.getVisibility() == View.VISIBLE) {
                    mGameRecy.requestFocus();
                }
            }
        }
        // D-pad up from inside the list recorded in focusIndex clears that header's selection and
        // gives focus back to it.
        if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
            if (focusIndex == 0) {
                if (mRvTimeDetail != null && mRvTimeDetail.hasFocus()) {
                    mLeftLL.setSelected(false);
                    mLeftLL.requestFocus();
                }
            } else if (focusIndex == 1) {
                if (mGameRecy != null && mGameRecy.hasFocus()) {
                    mUseLL.setSelected(false);
                    mUseLL.requestFocus();
                }
            }
        }
        // While either list holds focus, presses less than 150 ms after the last accepted one are
        // consumed. E.g. presses at 0, 100 and 160 ms pass at 0 and 160 and drop the one at 100.
        if ((mGameRecy != null && mGameRecy.hasFocus()) || (mRvTimeDetail != null && mRvTimeDetail.hasFocus())) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastKeyTime < 150) {
                return true;
            }
            lastKeyTime = currentTime;
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 格式化时长
     */
    private String formatTime(int time) {
        String realTime;
        if (time > 0) {
            int minute = time / 60;
            if (minute == 0) {
                realTime = "小于1分钟";
            } else {
                realTime = "约" + minute + "分钟";
            }
        } else {
            realTime = "0分钟";
        }
        return realTime;
    }
}
