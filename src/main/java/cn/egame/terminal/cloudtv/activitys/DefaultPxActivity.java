/*
 * Lets the user choose a default stream resolution from five options. On start, each option gets
 * an item background and the option that matches the stored code takes focus. The 4K option is
 * hidden unless the channel supports it. A permitted click stores the code through DeviceInfo,
 * returns the option's label as the result and closes the screen. Every option except 720p30 needs
 * VIP, and 4K also needs VIP level 2. A click that lacks the needed level shows a tips dialog that
 * offers membership instead.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.channel.AbsChannelBridge;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.view.PxChooseTipsDialog;

import unnamed.AppConfig;
import unnamed.ActivityLauncher;
import unnamed.DeviceInfo;
import unnamed.DrawableFactory;
import unnamed.ScreenUtil;

public class DefaultPxActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv720p30)
    TextView tv720p30;
    @Bind(R.id.tv720p60)
    TextView tv720p60;
    @Bind(R.id.tv1080p30)
    TextView tv1080p30;
    @Bind(R.id.tv1080p60)
    TextView tv1080p60;
    @Bind(R.id.tv4k)
    TextView tv4k;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427362);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        ViewCompat.setBackground(tv720p30, DrawableFactory.createItemBackground(this));
        ViewCompat.setBackground(tv720p60, DrawableFactory.createItemBackground(this));
        ViewCompat.setBackground(tv1080p30, DrawableFactory.createItemBackground(this));
        ViewCompat.setBackground(tv1080p60, DrawableFactory.createItemBackground(this));
        ViewCompat.setBackground(tv4k, DrawableFactory.createItemBackground(this));
        focusCurrentPx();
        tv720p30.setOnClickListener(this);
        tv720p60.setOnClickListener(this);
        tv1080p30.setOnClickListener(this);
        tv1080p60.setOnClickListener(this);
        tv4k.setOnClickListener(this);

        if (!AppConfig.getChannelBridge().supports4k()) {
            tv4k.setVisibility(View.GONE);
        } else {
            tv4k.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The codes map to options as 101 to 720p30, 102 to 720p60, 103 to 1080p30, 104 to 1080p60 and
     * 105 to 4K. Any other code requests no focus, so focus stays where the layout puts it.
     */
    private void focusCurrentPx() {
        int pxCode = DeviceInfo.getPxCode();
        TextView textView = null;
        switch (pxCode) {
            case 101:
                textView = tv720p30;
                break;
            case 102:
                textView = tv720p60;
                break;
            case 103:
                textView = tv1080p30;
                break;
            case 104:
                textView = tv1080p60;
                break;
            case 105:
                textView = tv4k;
                break;
        }
        if (textView != null) {
            textView.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // The result carries the chosen option's visible text under the key defaul_px, so the
        // caller gets the label, not the numeric code.
        Intent data = new Intent();
        Resources r = getResources();
        // absChannelBridge is read only in the 4K branch; the other branches call getChannelBridge
        // again.
        AbsChannelBridge absChannelBridge = AppConfig.getChannelBridge();
        switch (v.getId()) {
            // 720p30 is the only option with no membership check: it stores 101, returns and
            // closes at once.
            case R.id.tv720p30:
                DeviceInfo.setPxCode(101);
                data.putExtra("defaul_px", tv720p30.getText());
                _setResult(RESULT_OK, data);
                finish();
                break;
            // A non-VIP user stays on this screen with the stored code unchanged and sees the
            // open-VIP tips as dialog type 0.
            case R.id.tv720p60:
                if (AppConfig.getChannelBridge().isVip()) {
                    DeviceInfo.setPxCode(102);
                    data.putExtra("defaul_px", tv720p60.getText());
                    _setResult(RESULT_OK, data);
                    finish();
                } else {
                    showPxTipsDialog(this, r.getString(R.string.ott_cloud_open_vip_tips), 0);
                }

                break;
            case R.id.tv1080p30:
                if (AppConfig.getChannelBridge().isVip()) {
                    DeviceInfo.setPxCode(103);
                    data.putExtra("defaul_px", tv1080p30.getText());
                    _setResult(RESULT_OK, data);
                    finish();
                } else {
                    showPxTipsDialog(this, r.getString(R.string.ott_cloud_open_vip_tips), 0);
                }

                break;
            case R.id.tv1080p60:
                if (AppConfig.getChannelBridge().isVip()) {
                    DeviceInfo.setPxCode(104);
                    data.putExtra("defaul_px", tv1080p60.getText());
                    _setResult(RESULT_OK, data);
                    finish();
                } else {
                    showPxTipsDialog(this, r.getString(R.string.ott_cloud_open_vip_tips), 0);
                }
                break;
            // 4K needs VIP and a VIP level of exactly 2. A VIP at any other level sees the diamond
            // tips as type 1, and a non-VIP sees the open-VIP tips as type 0.
            case R.id.tv4k:
                if (AppConfig.getChannelBridge().isVip()) {
                    if (absChannelBridge.getVipLevel() == 2) {
                        DeviceInfo.setPxCode(105);
                        data.putExtra("defaul_px", tv4k.getText());
                        _setResult(RESULT_OK, data);
                        finish();
                    } else {
                        showPxTipsDialog(this, getResources().getString(R.string.ott_cloud_diamond_tips), 1);
                    }
                } else {
                    showPxTipsDialog(this, r.getString(R.string.ott_cloud_open_vip_tips), 0);
                }
                break;
        }
    }

    /**
     * Both tip types use this dialog. Its open-VIP action launches the same diamond membership
     * page for either type, then dismisses the dialog.
     */
    private void showPxTipsDialog(final Context context, String content, final int type) {
        final PxChooseTipsDialog dialog = new PxChooseTipsDialog(context, content, type);
        dialog.setOpenVipListener(new PxChooseTipsDialog.OpenVipListener() {
            @Override
            public void onOpenVip() {
                ActivityLauncher.launchMember(context, "20", "ott_cloud_diamond", "ott_cloud_diamond", "钻石会员", new DSFrom("首页开通会员", "", "index", ""));
                dialog.dismiss();
            }
        });
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The window is resized after show() to a 904 x 560 box designed for 1920 x 1080,
            // scaled to the screen. On 1280 x 720 it becomes 904 * 1280 / 1920 = 602 wide and 560
            // * 720 / 1080 = 373 high.
            lp.width = 904 * ScreenUtil.getScreenWidth() / 1920;
            lp.height = 560 * ScreenUtil.getScreenHeight() / 1080;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
    }
}
