/*
 * Shows a TV settings screen: a horizontal grid of setting items, where moving focus changes the
 * detail panel beside the grid and a click runs that item's action. onCreate binds the views,
 * blurs the skin background, fills in device and network-quality text, builds the item list,
 * prepares the logout dialog, fetches version text for the update panel, wires the debug buttons
 * and lists the saved guide answers. Grid positions map through mDataList to AdvancedSetInfoBean
 * types 0 to 7, and the handlers act on the type, not the position. Focus and click handling share
 * mClickCount, so only consecutive clicks on the about item count toward showing its hidden
 * details.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.R2;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.AdvancedSetInfoBean;
import cn.egame.terminal.cloudtv.bean.QualityBean;
import cn.egame.terminal.cloudtv.bean.UpdateBean;
import cn.egame.terminal.cloudtv.view.EgameConfirmDialog;
import cn.egame.terminal.cloudtv.view.dialog.EgameUpdateDialog;
import cn.egame.terminal.cloudtv.webview.EgameBrowserActivity;
import cn.egame.terminal.net.exception.TubeException;

import com.cloud.cyber.CyberSDK;
import com.open.leanback.widget.HorizontalGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContextProvider;
import unnamed.AppInfo;
import unnamed.BitmapBlurUtils;
import unnamed.Callback2;
import unnamed.DeviceInfoUtils;
import unnamed.EventTracker;
import unnamed.GuideLabelItem;
import unnamed.HttpCallback3;
import unnamed.HttpRequestHelper;
import unnamed.ImageCacheHelper;
import unnamed.LogRecorder;
import unnamed.Logger7;
import unnamed.LoginChecker;
import androidx.annotation.NonNull;
import unnamed.PreferenceUtil;
import unnamed.QualityLoader;
import unnamed.LoginUrlBuilder;
import unnamed.SkinManager;
import unnamed.ToastLogger;
import unnamed.ToastUtil;
import unnamed.TokenStore;
import unnamed.UpdateCheckTask;

/**
 * Acts as the grid adapter's item listener and as the click listener for the debug text buttons
 * registered in initListener.
 */
public class AdvancedSettingActivity extends BaseActivity implements AdvabcedSettingAdapter.OnItemActionListener, View.OnClickListener {
    // "关于我们"连续点击达到该次数后显示隐藏信息
    private static final int CLICK_THRESHOLD = 10;
    @BindView(R2.id.horizontalGridView)
    public HorizontalGridView mHorizontalGridView;
    @BindView(R2.id.img_bg)
    public ImageView mImgBg;
    @BindView(R2.id.ll_preference)
    public LinearLayout mLlPreference;
    @BindView(R2.id.ll_update)
    public LinearLayout mLlUpdate;
    @BindView(R2.id.tv_version)
    public TextView mTvVersion;
    @BindView(R2.id.tv_mac_address)
    public TextView mTvMacAddress;
    @BindView(R2.id.tv_equipment_model)
    public TextView mTvEquipmentModel;
    @BindView(R2.id.tv_api_level)
    public TextView mTvApiLevel;
    @BindView(R2.id.tv_down_link_rate)
    public TextView mTvDownLinkRate;
    @BindView(R2.id.tv_time_delay)
    public TextView mTvTimeDelay;
    @BindView(R2.id.tv_packet_rate)
    public TextView mTvPacketRate;
    @BindView(R2.id.tv_shake)
    public TextView mTvShake;
    @BindView(R2.id.tv_decoding_delay)
    public TextView mTvDecodingDelay;
    @BindView(R2.id.tv_type_name)
    public TextView mTvTypeName;
    @BindView(R2.id.tv_update_title)
    public TextView mTvUpdateTitle;
    @BindView(R2.id.tv_update_tips)
    public TextView mTvUpdateTips;
    @BindView(R2.id.ll_detection)
    public LinearLayout mLlDetection;
    @BindView(R2.id.id_address_tv)
    public TextView mTvIdAddress;
    @BindView(R2.id.work_channel_tv)
    public TextView mTvWorkChannel;
    @BindView(R2.id.tv_change_channel)
    public TextView mTvChangeChannel;
    @BindView(R2.id.tv_close_log)
    public TextView mTvCloseLog;
    @BindView(R2.id.tv_open_log)
    public TextView mTvOpenLog;
    @BindView(R2.id.tv_brand)
    public TextView mTvBrand;
    @BindView(R2.id.tv_board)
    public TextView mTvBoard;
    @BindView(R2.id.tv_hardware)
    public TextView mTvHardware;
    @BindView(R2.id.tv_product)
    public TextView mTvProduct;
    @BindView(R2.id.tv_model)
    public TextView mTvModel;
    @BindView(R2.id.tv_manufacture)
    public TextView mTvManufacture;
    @BindView(R2.id.ll_about_middle)
    public LinearLayout mLlAboutMiddle;
    @BindView(R2.id.ll_about)
    public LinearLayout mLlAbout;
    @BindView(R2.id.tv_reset_channel)
    public TextView mTvResetChannel;
    @BindView(R2.id.switch_status_tv)
    public TextView mTvSwitchStatus;
    /**
     * Guide labels read from TokenStore and rebuilt into mLlPreference on each load.
     */
    private List<GuideLabelItem> mList;

    private AdvabcedSettingAdapter adapter;
    /**
     * Filled once by initItemListData and passed to the adapter, so grid positions index this list
     * directly.
     */
    private List<AdvancedSetInfoBean> mDataList = new ArrayList<>();
    /**
     * Request code for UserGuideActivity, matched in onActivityResult so preferences reload only
     * for that screen.
     */
    private int USER_GUIDE_REQEUST_CODE = 1001;
    /**
     * Built once in bindExitDialog and reused by showDialog.
     */
    private EgameConfirmDialog exitDialog;
    /**
     * Counts consecutive clicks on the about item; onItemSelected and clicks on any other type
     * reset it to zero.
     */
    private int mClickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_setting);
        // Binding must come before every later step, because each of them reads or writes the
        // @BindView fields.
        ButterKnife.bind(this);
        initExtraUI();
        initData();
        bindExitDialog();
        checkVersion();
        initListener();

        // Runs last, after the grid exists; its result can still be hidden when focus lands on an
        // item other than type 0.
        loadPreferenceItems();
    }

    protected void initData() {
        // Grid layout is set before initItemListData attaches the adapter, so the first layout
        // uses these settings.
        initDevice();
        showDeviceMsg();
        initItemListData();
    }

    private void showDeviceMsg() {
        // The version text is a fixed literal here, not read from AppInfo.
        mTvVersion.setText(getResources().getString(R.string.version_name) + "2.5.02028_202204120837");
        mTvMacAddress.setText(getResources().getString(R.string.txt_mac_address) + DeviceInfoUtils.getMacAddress(this));
        mTvEquipmentModel.setText(getResources().getString(R.string.equipment_model) + android.os.Build.MODEL);
        mTvApiLevel.setText(getResources().getString(R.string.api_level) + Build.VERSION.SDK_INT);
        mTvIdAddress.setText(getResources().getString(R.string.txt_id_address) + AppInfo.getDeviceId(true));
        mTvWorkChannel.setText(getResources().getString(R.string.txt_work_channel) + AppInfo.getChannel());

        mTvManufacture.setText("manufacture：" + Build.MANUFACTURER);
        mTvModel.setText("model：" + Build.MODEL);
        mTvBrand.setText("brand：" + Build.BRAND);
        mTvBoard.setText("board：" + Build.BOARD);
        mTvProduct.setText("product：" + Build.PRODUCT);
        mTvHardware.setText("hardware：" + Build.HARDWARE);

        // The five quality lines are only set when a QualityBean exists; otherwise they keep their
        // layout text.
        QualityBean qualityBean = QualityLoader.Companion.getInstance().getQuality(this);
        if (qualityBean != null) {
            // 下行速率
            mTvDownLinkRate.setText("下行速率：" + qualityBean.getDownNet() + "M");
            // 时延
            mTvTimeDelay.setText("时延：" + qualityBean.getPing() + "s");
            // 抖动
            mTvShake.setText("抖动：" + qualityBean.getJitter() + "ms");
            // 丢包率
            mTvPacketRate.setText("丢包率：" + qualityBean.getLost() + "%");
            // 解码延时
            mTvDecodingDelay.setText("解码延时：" + qualityBean.getDecodeDelay() + "ms");
        }
    }

    private void initDevice() {
        // Uses dimension resources for spacing and for the fixed pixel offsets that keep the
        // focused item aligned; window and item alignment percents are 0, so only those pixel
        // offsets apply.
        mHorizontalGridView.setHorizontalSpacing((int) (getResources().getDimension(R.dimen.w_50)));
        mHorizontalGridView.setClipChildren(false);
        mHorizontalGridView.setClipToPadding(false);
        mHorizontalGridView.setHasFixedSize(true);
        mHorizontalGridView.setFocusScrollStrategy(0);
        mHorizontalGridView.setWindowAlignmentOffset((int) (getResources().getDimension(R.dimen.w_358)));
        mHorizontalGridView.setWindowAlignmentOffsetPercent(0);
        mHorizontalGridView.setItemAlignmentOffsetPercent(0);
        mHorizontalGridView.setItemAlignmentOffset((int) (getResources().getDimension(R.dimen.w_239)));
        mHorizontalGridView.setItemAlignmentOffsetWithPadding(true);
        mHorizontalGridView.setExtraLayoutSpace((int) (getResources().getDimension(R.dimen.w_70)));
    }

    private void initExtraUI() {
        // Blurs the current skin background file into mImgBg, passing 25 as the blur argument.
        BitmapBlurUtils.blurInto(this, SkinManager.getInstance().getBackgroundFile(), mImgBg, 25);
    }

    /**
     * Builds one bean per type 0 to 7 in order, then removes optional items by index.
     */
    private void initItemListData() {
        AdvancedSetInfoBean infoBean;
        // The loop index becomes the bean's type, which is what onItemSelected and onItemClick
        // switch on later.
        for (int i = 0; i < 8; i++) {
            infoBean = new AdvancedSetInfoBean();
            infoBean.setType(i);
            switch (i) {
                case 0:// 用户引导
                    infoBean.setSelectResours(R.drawable.yhyd_selected_icon);
                    infoBean.setUnSelectResours(R.drawable.yhyd_unselected_icon);
                    infoBean.setContent(getResources().getString(R.string.user_guidance));
                    break;
                case 1:// 性能测试
                    infoBean.setSelectResours(R.drawable.xncs_selected_icon);
                    infoBean.setUnSelectResours(R.drawable.xncs_unselected_icon);
                    infoBean.setContent(getResources().getString(R.string.performance_test));
                    break;
                case 2:// 版本更新
                    infoBean.setSelectResours(R.drawable.bbgx_selected_icon);
                    infoBean.setUnSelectResours(R.drawable.bbgx_unselected_icon);
                    infoBean.setContent(getResources().getString(R.string.version_update));
                    break;
                case 3:// 关于我们
                    infoBean.setSelectResours(R.drawable.gywm_selected_icon);
                    infoBean.setUnSelectResours(R.drawable.gywm_unselected_icon);
                    infoBean.setContent(getResources().getString(R.string.about_us));
                    break;
                case 4:// 退出登录
                    infoBean.setSelectResours(R.drawable.txdl_selected_icon);
                    infoBean.setUnSelectResours(R.drawable.txdl_unselected_icon);
                    infoBean.setContent(getResources().getString(R.string.sign_out));
                    break;
                case 5:// 隐私条款
                    infoBean.setSelectResours(R.drawable.ystk_selected_icon);
                    infoBean.setUnSelectResours(R.drawable.ystk_unselected_icon);
                    infoBean.setContent(getResources().getString(R.string.privacy_clause));
                    break;
                case 6:// 用户协议
                    infoBean.setSelectResours(R.drawable.yhxy_selected_icon);
                    infoBean.setUnSelectResours(R.drawable.yhxy_unselected_icon);
                    infoBean.setContent(getResources().getString(R.string.user_agreement));
                    break;
                case 7:// 清除缓存
                    infoBean.setSelectResours(R.drawable.qchc_selected_icon);
                    infoBean.setUnSelectResours(R.drawable.qchc_unselected_icon);
                    infoBean.setContent(getResources().getString(R.string.clear_cache));
                    break;
                default:
                    break;
            }
            mDataList.add(infoBean);
        }
        // 没有检测模块时去掉性能测试项；条件不满足时去掉退出登录项
        if (!PreferenceUtil.hasCheckModule()) {
            // Index 1 is the performance test item. Removing it shifts later items down by one, so
            // the logout item (type 4) moves to index 3. Example: types [0,1,2,3,4,5,6,7] become
            // [0,2,3,4,5,6,7], and remove(3) takes out type 4.
            mDataList.remove(1);
            if (!LoginChecker.isLoggedIn()) {
                mDataList.remove(3);
            }
        } else {
            if (!LoginChecker.isLoggedIn()) {
                // With nothing removed yet, the logout item (type 4) is still at index 4.
                mDataList.remove(4);
            }
        }
        adapter = new AdvabcedSettingAdapter(this, mDataList);
        adapter.setListener(this);
        mHorizontalGridView.setAdapter(adapter);
    }

    private void bindExitDialog() {
        // Built eagerly so showDialog only needs to show it; the confirm action ends this
        // activity.
        exitDialog = new EgameConfirmDialog(AdvancedSettingActivity.this);
        exitDialog.setTitleText("退出")
                .setMessageText("您确定要退出登录吗？")
                .setButtonTwo("确认", (view -> {
                    // Records the logout event before the token is cleared.
                    EventTracker.of(AdvancedSettingActivity.this, "log_out")
                            .setAction(8)
                            .submit("");
                    // 退出登录
                    TokenStore.clear(AdvancedSettingActivity.this);
                    PreferenceUtil.setSelfLogOut(true);
                    // Resets the global fps and resolution id to 0 and the bitrate to -1 as part
                    // of logging out.
                    PreferenceUtil.setGlobalFps(0);
                    PreferenceUtil.setGlobalResolutionId(0);
                    PreferenceUtil.setGlobalBitrate(-1);
                    exitDialog.dismiss();
                    finish();
                }))
                .setButtonOne("取消", (view -> {
                    exitDialog.dismiss();
                }));
    }

    /**
     * Fills the update panel text when the screen opens; clicking the update item runs a separate
     * check through checkUpdateByChannel.
     */
    private void checkVersion() {
        Map<String, String> params = new HashMap<>();
        WindowManager windowManager = (WindowManager) AppContextProvider.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the screen size can't be read, so no request is sent and the
        // update panel keeps its default text.
        if (windowManager == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        params.put("model", Build.MODEL);
        params.put("apicode", "" + Build.VERSION.SDK_INT);
        // Screen size is sent as width*height in pixels, e.g. "1920*1080".
        params.put("screenpx", metrics.widthPixels + "*" + metrics.heightPixels);
        params.put("version", "" + AppInfo.getVersionCode());
        params.put("client_channel", AppInfo.getChannel());
        params.put("client_id", "YOUR_CLIENT_ID");
        HttpRequestHelper.request(AppContextProvider.getContext(), "http://update.example/api/v2/tv/cloud/hall/check_version.json", params, new HttpCallback3<UpdateBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(UpdateBean response) {
                // The tips view keeps its layout text when the server sends an empty alert; a
                // non-empty alert is rendered as HTML.
                if (!TextUtils.isEmpty(response.getUpgrade_alert())) {
                    mTvUpdateTips.setText(Html.fromHtml(response.getUpgrade_alert()));
                }
                // An empty version name hides the title rather than showing a blank formatted
                // string.
                if (TextUtils.isEmpty(response.getVersion_name())) {
                    mTvUpdateTitle.setVisibility(View.GONE);
                } else {
                    mTvUpdateTitle.setVisibility(View.VISIBLE);
                    mTvUpdateTitle.setText(getString(R.string.update_version_title, response.getVersion_name()));
                }
            }

            @Override
            public void onFailed(TubeException e) {
            }
        });
    }

    @Override
    public void onItemFocus(int position) {
        // The adapter reports a position; it is turned into the bean because positions no longer
        // equal types after items are removed.
        onItemSelected(mDataList.get(position));
    }

    @Override
    public void onItemClick(int position) {
        onItemClick(mDataList.get(position));
    }

    /**
     * Called on every focus change. It resets the about click count, shows the panel for types 0
     * to 3 and hides the others; types 4 to 7 have no panel, so every panel is hidden.
     */
    public void onItemSelected(@NonNull AdvancedSetInfoBean itemBean) {
        mClickCount = 0;
        mTvTypeName.setText(itemBean.getContent());
        int type = itemBean.getType();
        if (type == 1) {
            mLlDetection.setVisibility(View.VISIBLE);
        } else {
            mLlDetection.setVisibility(View.GONE);
        }
        if (type == 0) {
            mLlPreference.setVisibility(View.VISIBLE);
        } else {
            mLlPreference.setVisibility(View.GONE);
        }
        if (type == 2) {
            mLlUpdate.setVisibility(View.VISIBLE);
        } else {
            mLlUpdate.setVisibility(View.GONE);
        }
        // The expanded about section (mLlAbout) is only ever hidden here, never shown; it stays as
        // it was when type 3 gains focus.
        if (type == 3) {
            mLlAboutMiddle.setVisibility(View.VISIBLE);
        } else {
            mLlAboutMiddle.setVisibility(View.GONE);
            mLlAbout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the clicked item's action by type, then resets the about click count unless the about
     * item itself was clicked.
     */
    public void onItemClick(@NonNull AdvancedSetInfoBean itemBean) {
        int type = itemBean.getType();
        switch (type) {
            case 0: { // 用户引导
                Intent intent = new Intent(AdvancedSettingActivity.this, UserGuideActivity.class);
                intent.putExtra("bgurl", SkinManager.getInstance().getBackgroundFile());
                startActivityForResult(intent, USER_GUIDE_REQEUST_CODE);
                break;
            }
            case 1: { // 性能测试
                PerformanceTestActivity.Companion.start(AdvancedSettingActivity.this, 7);
                break;
            }
            case 2: { // 版本更新
                checkUpdateByChannel();
                break;
            }
            case 3: { // 关于我们
                // Clicks 1 to 9 keep the hidden section closed, closing it if it was open. The
                // 10th and later consecutive clicks show it, and it stays shown until focus moves.
                mClickCount++;
                Logger7.debug("clickCount", "clickCount==" + mClickCount);
                if (mClickCount < CLICK_THRESHOLD) {
                    if (mLlAbout.getVisibility() == View.VISIBLE) {
                        mLlAbout.setVisibility(View.GONE);
                    }
                    break;
                }
                mLlAbout.setVisibility(View.VISIBLE);
                break;
            }
            case 4: // 退出登录
                showDialog();
                break;
            case 5: // 隐私条款
                EgameBrowserActivity.start(AdvancedSettingActivity.this, LoginUrlBuilder.PRIVACY_URL);
                break;
            case 6: // 用户协议
                EgameBrowserActivity.start(AdvancedSettingActivity.this, LoginUrlBuilder.AGREEMENT_URL);
                break;
            // Clears the image cache, then shows a success toast without checking a result.
            case 7:
                ImageCacheHelper.with(AdvancedSettingActivity.this).clearCache();
                ToastUtil.show("清除缓存成功", true);
                break;
        }

        if (type != 3) {
            mClickCount = 0;
        }
    }

    /**
     * Two channel codes go to the task-based check; every other channel uses
     * EgameUpdateDialog.checkVersion.
     */
    private void checkUpdateByChannel() {
        String b = AppInfo.getChannel();
        if (b.equals("70000008") || b.equals("70000009")) {
            Logger7.log("江苏aidl检查升级回调");
            checkUpdateByAidl();
        } else {
            checkUpdate();
        }
    }

    private void checkUpdateByAidl() {
        // Runs the update check on the shared thread pool executor. A null result means no update
        // info and shows the newest-version toast.
        new UpdateCheckTask<>(new Callback2() {
            @Override
            public void accept(Object o) {
                Logger7.info("dev", "江苏渠道 aidl检查升级回调");
                if (o == null) {
                    ToastLogger.showTextRes(R.string.msg_version_newest);
                    return;
                }
                UpdateBean response = (UpdateBean)o;
                // Skips the dialog and toast when the activity is already finishing by the time
                // the callback runs.
                if (!isFinishing()) {
                    boolean updateFlag = response.isUpdateFlag();
                    if (updateFlag) {
                        Logger7.info("dev", "需要更新");
                        EgameUpdateDialog.show(AdvancedSettingActivity.this, response, 7);
                    } else {
                        ToastLogger.showTextRes(R.string.msg_version_newest);
                    }
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void checkUpdate() {
        EgameUpdateDialog.checkVersion(response -> {
            onCheckUpdateResponse(response);
        });
    }

    private void onCheckUpdateResponse(Object response) {
        String channelCode = AppInfo.getChannel();
        // For the two channels handled by checkUpdateByAidl this callback does nothing, so it
        // never duplicates that path.
        if (channelCode.equals("70000008") || channelCode.equals("70000009")) {
            return;
        } else {
            if (response == null) {
                ToastLogger.showTextRes(R.string.msg_version_newest);
                return;
            }
            // Any exception from the cast or the bean is caught and only printed, so a bad
            // response shows no dialog and no toast.
            try {
                UpdateBean bean = (UpdateBean) response;
                if (isFinishing()) {
                    return;
                }

                int version = bean.getVersionCode();
                Logger7.log("version:" + version + "/" + AppInfo.getVersionCode());
                // needUpdate decides whether to show the dialog; the versionCode read above is
                // only used for the log line and the report.
                if (bean.needUpdate()) {
                    EgameUpdateDialog.show(AdvancedSettingActivity.this, bean, 7);
                    reportUpdateCheck(true, "" + version);
                } else {
                    ToastLogger.showTextRes(R.string.msg_version_newest);
                    reportUpdateCheck(false, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports result "1" with the new version when an update was offered, or "2" with an empty
     * string when the version is current.
     */
    private void reportUpdateCheck(boolean hasnew, String newest) {
        if (hasnew) {
            EventTracker.of(this, "g_check_update")
                    .setFrom(new DSFrom(7))
                    .submitResult("1", newest);
        } else {
            EventTracker.of(this, "g_check_update")
                    .setFrom(new DSFrom(7))
                    .submitResult("2", newest);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Preferences reload only when the user guide screen returns RESULT_OK; a cancelled guide
        // leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == USER_GUIDE_REQEUST_CODE) {
                reloadPreferences();
            }
        }
    }

    public void showDialog() {
        // The isShowing check stops a second show call while the dialog is already on screen.
        if (exitDialog != null) {
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        }
    }

    /**
     * These hidden debug buttons share onClick, which switches on the view id.
     */
    private void initListener() {
        mTvOpenLog.setOnClickListener(this);
        mTvChangeChannel.setOnClickListener(this);
        mTvCloseLog.setOnClickListener(this);
        mTvResetChannel.setOnClickListener(this);
        mTvSwitchStatus.setOnClickListener(this);
    }

    private void showChannelDialog() {
        final EditText editText = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入渠道号")
                .setView(editText).setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
            AlertDialog alertDialog = (AlertDialog) dialog;
            String customChannel = editText.getText().toString().trim();
            Context context = alertDialog.getContext();
            if (TextUtils.isEmpty(customChannel)) {
                ToastLogger.showText("请输入渠道号");
                // The positive button dismisses the AlertDialog when clicked, so on empty input it
                // is shown again to let the user retry.
                alertDialog.show();
                return;
            }

            // The new channel is saved through AppInfo; the toast asks for a restart.
            AppInfo.setChannel(context, customChannel);
            ToastLogger.showText("写入成功，请重新启动客户端");
        }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_channel:
                showChannelDialog();
                break;
            case R.id.tv_reset_channel:
                // Writes an empty channel through AppInfo and asks for a restart.
                AppInfo.setChannel(this, "");
                ToastLogger.showText("还原成功，请重新启动客户端");
                break;
            case R.id.tv_close_log:
                ToastLogger.showText("日志已关闭");
                // Turns logging off in Logger7, the SDK and the application, then stops capture
                // and the recorder.
                Logger7.disable();
                CyberSDK.getInstance().setDebugMode(false);
                getEgameApplication().setDebugMode(false);
                Logger7.stopCapture();
                LogRecorder.stop();
                break;
            case R.id.tv_open_log:
                ToastLogger.showText("日志已打开");
                CyberSDK.getInstance().setDebugMode(true);
                getEgameApplication().setDebugMode(true);
                // The Handler is created on the main thread here, so each captured log message is
                // appended to LogRecorder on the main looper.
                Logger7.startCapture(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        LogRecorder.append(msg.obj);
                    }
                }, 1);
                break;
            case R.id.switch_status_tv:
                startActivity(new Intent(this, SwitchStatusActivity.class));
                break;
        }
    }

    /**
     * Rebuilds the preference rows from saved guide labels and makes the panel visible when there
     * is at least one label; a null or empty list leaves the panel untouched.
     */
    private void loadPreferenceItems() {
        mList = TokenStore.getGuideLabels(this);
        if (mList != null && mList.size() > 0) {
            if (mLlPreference.getChildCount() > 0) {
                // Clears the old rows first so a reload after the guide screen doesn't add
                // duplicates.
                mLlPreference.removeAllViews();
            }
            if (mLlPreference.getVisibility() == View.GONE) {
                mLlPreference.setVisibility(View.VISIBLE);
            }

            for (GuideLabelItem item : mList) {
                // Labels with id 999 are never listed, nor are labels missing a question or a
                // choice.
                if (item.getId() == 999) {
                    continue;
                }
                String question = item.getQuestion();
                String choice = item.getChoice();
                if (TextUtils.isEmpty(question) || TextUtils.isEmpty(choice)) {
                    continue;
                }
                addPreferenceItem(question + ": " + choice);
            }
        }
    }

    private void addPreferenceItem(String text) {
        // Each row is inflated with no parent and then added to mLlPreference, showing text such
        // as "question: choice".
        View preFrence = LayoutInflater.from(this).inflate(R.layout.item_preference, null);
        TextView tv = preFrence.findViewById(R.id.content_tv);
        tv.setText(text);
        mLlPreference.addView(preFrence);
    }

    /**
     * Called from onActivityResult after the guide screen returns, to show the updated answers.
     */
    private void reloadPreferences() {
        loadPreferenceItems();
    }
}
