/*
 * Shows a read-only list of current configuration values. Each of the 26 TextView fields gets a
 * fixed label prefix followed by one value, read from PreferenceUtil or, for the first SDK line,
 * from CyberConstants.CYBER_SDK_VERSION. onCreate sets the layout, lets ButterKnife fill the
 * fields from that layout, writes every label once through initViews, and finally calls
 * onStatusReady. Nothing refreshes the text later, so the screen shows the values as they were
 * when the activity was created.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;

import com.caltetix.CyberConstants;

import androidx.annotation.Nullable;
import unnamed.PreferenceUtil;

public class SwitchStatusActivity extends BaseActivity {

    /**
     * Each public field below is assigned by ButterKnife.bind from the view with the matching
     * switch_ id. It stays null until bind runs and is set back to null by unbind. It must not be
     * private, because the binding class writes it directly.
     */
    @BindView(R.id.switch_mTvHandStatus)
    public TextView mTvHandStatus;
    @BindView(R.id.switch_mTvShiBoSdk)
    public TextView mTvShiBoSdk;
    @BindView(R.id.switch_mTvWeiErSdk)
    public TextView mTvWeiErSdk;
    @BindView(R.id.switch_mTvLoginTimePopSwitch)
    public TextView mTvLoginTimePopSwitch;
    @BindView(R.id.switch_mTvChargeCladNotShow)
    public TextView mTvChargeCladNotShow;
    @BindView(R.id.switch_mTvChargeNotShow)
    public TextView mTvChargeNotShow;
    @BindView(R.id.switch_mTvGlobalHelperCount)
    public TextView mTvGlobalHelperCount;
    @BindView(R.id.switch_mTvBlackModelSwitch)
    public TextView mTvBlackModelSwitch;
    @BindView(R.id.switch_mTvHandleSdkSwitch)
    public TextView mTvHandleSdkSwitch;
    @BindView(R.id.switch_mTvGameLiveMessage)
    public TextView mTvGameLiveMessage;
    @BindView(R.id.switch_mTvTimeRemainX)
    public TextView mTvTimeRemainX;
    @BindView(R.id.switch_mTvPlayTimeX)
    public TextView mTvPlayTimeX;
    @BindView(R.id.switch_mTvGlobalHelperHall)
    public TextView mTvGlobalHelperHall;
    @BindView(R.id.switch_mTvGlobalHelperGame)
    public TextView mTvGlobalHelperGame;
    @BindView(R.id.switch_mTvChargeGear)
    public TextView mTvChargeGear;
    @BindView(R.id.switch_mTvBitrate)
    public TextView mTvBitrate;
    @BindView(R.id.switch_mTvCheckModeule)
    public TextView mTvCheckModeule;
    @BindView(R.id.switch_mTvLatestGameCount)
    public TextView mTvLatestGameCount;
    @BindView(R.id.switch_mTvResolution)
    public TextView mTvResolution;
    @BindView(R.id.switch_mTvFps)
    public TextView mTvFps;
    @BindView(R.id.switch_mTvAgeValidateLabelId)
    public TextView mTvAgeValidateLabelId;
    @BindView(R.id.switch_mTvChargeUrl)
    public TextView mTvChargeUrl;
    @BindView(R.id.switch_mTvMobileBindUrl)
    public TextView mTvMobileBindUrl;
    @BindView(R.id.switch_mTvHeadUrl)
    public TextView mTvHeadUrl;
    @BindView(R.id.switch_mTvCyberViriuConfig)
    public TextView mTvCyberViriuConfig;
    @BindView(R.id.switch_mTvCenterConfig)
    public TextView mTvCenterConfig;

    /**
     * Fills every bound TextView by joining a label with a value. String concatenation turns a
     * null value into the text "null" and a boolean into "true" or "false", so the screen shows
     * raw values with no formatting. Requires that bind has already run, or the first setText
     * throws NullPointerException.
     */
    private void initViews() {
        mTvShiBoSdk.setText("视博云SDK版本：" + CyberConstants.CYBER_SDK_VERSION);
        mTvWeiErSdk.setText("威尔云SDK版本：" + PreferenceUtil.getWeiErVersion());
        mTvHandStatus.setText("是否强制链接手柄：" + PreferenceUtil.isHandleSwitch());
        mTvLoginTimePopSwitch.setText("是否自动展示登录领时长弹窗：" + PreferenceUtil.isLoginTimePopSwitch());
        mTvChargeCladNotShow.setText("是否不自动发起计费：" + PreferenceUtil.isDirectPay());
        mTvTimeRemainX.setText("客户端时长小于X分钟，跳转不同页面配置：" + PreferenceUtil.getRemainTimeX());
        mTvPlayTimeX.setText("游戏不超过N分钟，不展示打分入口：" + PreferenceUtil.getPlayTimeN());
        mTvChargeNotShow.setText("计费信息是否展示：" + PreferenceUtil.isChargeNotShow());
        mTvGlobalHelperCount.setText("默认展示首页助手入口个数：" + PreferenceUtil.getGlobalHelperCount());
        mTvGlobalHelperHall.setText("全局助手-大厅：" + PreferenceUtil.getGlobalHelperHall());
        mTvGlobalHelperGame.setText("全局助手-游戏内：" + PreferenceUtil.getGlobalHelperGame());
        mTvChargeGear.setText("游戏内剩余时长发起计费档位配置：" + PreferenceUtil.getChargeGear());
        mTvBitrate.setText("码率配置：" + PreferenceUtil.getBitrate());
        mTvCheckModeule.setText("检测模块开启项目：" + PreferenceUtil.getCheckModule());
        mTvLatestGameCount.setText("最近玩过低于x款游戏，模块不展示开关， 为空代表未设置：" + PreferenceUtil.getLatestGameCount());
        mTvResolution.setText("分辨率档位：" + PreferenceUtil.getResolution());
        mTvFps.setText("帧率档位：" + PreferenceUtil.getFps());
        mTvAgeValidateLabelId.setText("年龄校验一级标签id：" + PreferenceUtil.getAgeValidateLabelId());
        mTvBlackModelSwitch.setText("黑白模式开关：" + PreferenceUtil.isBlackModelSwitch());
        mTvHandleSdkSwitch.setText("定制手柄sdk是否启用：" + PreferenceUtil.getUsbSwitch());
        mTvChargeUrl.setText("计费鉴权地址：" + PreferenceUtil.getChargeUrl());
        mTvMobileBindUrl.setText("手机号绑定H5地址：" + PreferenceUtil.getMobileBindUrl());
        mTvHeadUrl.setText("点击头像跳转到指定url地址：" + PreferenceUtil.getHeadUrl());
        mTvGameLiveMessage.setText("直播快捷消息：" + PreferenceUtil.getGameLiveMessage());
        mTvCyberViriuConfig.setText("下发云服务信息：" + PreferenceUtil.getCyberViriuConfig());
        // Packs three values into one line, for example host values "h1" and "h2" with port 9000
        // give "...center_host=h1, message_host=h2,  message_port=9000".
        mTvCenterConfig.setText("中台相关和消息通道配置：center_host=" + PreferenceUtil.getCenterHost() + ", message_host=" + PreferenceUtil.getMessageHost() + ", "
        						+" message_port=" + PreferenceUtil.getMessagePort());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since the one-argument binding constructor
        // searches the window's decor view for each switch_ id and throws if any is missing.
        setContentView(R.layout.activity_settings_switch_status);
        ButterKnife.bind(this);
        // Runs only after bind, so that every field is non-null when setText is called.
        initViews();
        // Called last, after every label has its text.
        onStatusReady();
    }

    private void onStatusReady() {
    }
}
