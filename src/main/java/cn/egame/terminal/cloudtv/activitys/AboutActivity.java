/*
 * Shows an About screen with the version, MAC address, brand and screen metrics. For one app
 * variant it hides the contact, WeChat, logo and QQ sections. It also watches D-pad key releases:
 * ten releases of one direction in a row reset the saved channel, open a dialog to enter a
 * channel, or turn logging off or on. Four counters hold the length of the current run for each
 * direction, and any other key resets them.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.view.SupperLayout;

import unnamed.AppConfig;
import unnamed.DeviceUtil;
import unnamed.MacUtil;
import unnamed.ToastUtil;

public class AboutActivity extends BaseActivity {

    /**
     * Number of releases of the same direction key, with no other key in between, that triggers an
     * action.
     */
    private static final int SECRET_PRESS_COUNT = 10;
    @Bind(R.id.tv_version)
    TextView tv_version;
    @Bind(R.id.tv_mac)
    TextView tv_mac;
    @Bind(R.id.tv_brand)
    TextView tv_brand;
    @Bind(R.id.tv_pixels)
    TextView tv_pixels;
    @Bind(R.id.tv_wechat_name)
    TextView tv_wechat_name;
    @Bind(R.id.iv_wechat)
    ImageView iv_wechat;
    @Bind(R.id.layout_weChat)
    View layout_weChat;
    @Bind(R.id.img_icon)
    ImageView ivLogo;
    @Bind(R.id.tvContactPhone)
    TextView tvContactPhone;
    @Bind(R.id.layout_qq)
    SupperLayout layoutQq;
    @Bind(R.id.contactLayout)
    View contactLayout;
    /**
     * Length of the current run of DOWN releases. The three counters below do the same for UP,
     * LEFT and RIGHT.
     */
    private int downPressCount;
    private int upPressCount;
    private int leftPressCount;
    private int rightPressCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, because it writes to the bound views.
        showDeviceInfo();
    }

    private void showDeviceInfo() {
        // The appV string resource selects the variant; when it equals "012", four sections are
        // hidden through the same setters other code can call.
        if (getResources().getString(R.string.appV).equals("012")) {
            //隐藏联系方式、微信、Logo和QQ
            contactLayout.setVisibility(View.GONE);
            setWeChatLayoutVisible(false);
            setLogoVisible(false);
            setQqLayoutVisible(false);
        }
        // The version text is a fixed string, not read from the installed package.
        tv_version.setText("1.2.0");
        String mac = MacUtil.getMac(this);
        tv_mac.setText(mac);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int densityDpiX = dm.densityDpi;
        // The display text is built as width*height followed by the density, for example
        // "1920*1080 320dpi".
        tv_pixels.setText(screenWidth + "*" + screenHeight + " " + densityDpiX + "dpi");
        tv_brand.setText(DeviceUtil.getBrand());
    }

    @NonNull
    public ImageView getIvWechat() {
        return iv_wechat;
    }

    @NonNull
    public TextView getTvWechatName() {
        return tv_wechat_name;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden section takes no space in the layout.
     */
    public void setWeChatLayoutVisible(boolean visible) {
        layout_weChat.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setQqLayoutVisible(boolean visible) {
        layoutQq.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLogoVisible(boolean visible) {
        ivLogo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key releases are counted, so a held key's repeated down events don't add to a run.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            // Each branch either extends one counter or clears it. After DOWN nine times and then
            // UP, down goes back to 0 and up becomes 1.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                downPressCount++;
            } else {
                downPressCount = 0;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                upPressCount++;
            } else {
                upPressCount = 0;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                leftPressCount++;
            } else {
                leftPressCount = 0;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                rightPressCount++;
            } else {
                rightPressCount = 0;
            }
            // Only the key just released can have a nonzero counter, so at most one branch runs.
            // The UP and DOWN runs are reset so that ten more presses trigger again. LEFT and
            // RIGHT keep counting past ten, so a longer run does not repeat their action.
            if (upPressCount == SECRET_PRESS_COUNT) {
                upPressCount = 0;
                //还原为正常渠道号并弹框
                AppConfig.saveChannel(this, "");
                ToastUtil.show("还原成功，请重新启动客户端");
            } else if (downPressCount == SECRET_PRESS_COUNT) {
                downPressCount = 0;
                //弹框输入指定渠道号
                final EditText input = new EditText(this);
                new AlertDialog.Builder(this)
                        .setTitle("请输入渠道号")
                        .setView(input)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                AlertDialog alertDialog = (AlertDialog) dialog;
                                String code = input.getText().toString().trim();
                                Context context = alertDialog.getContext();
                                // An empty or whitespace-only entry is rejected. The dialog is
                                // shown again with the same EditText so the user can retry, and
                                // since it is not cancelable, only the cancel button leaves
                                // without saving.
                                if (TextUtils.isEmpty(code)) {
                                    ToastUtil.show("请输入渠道号");
                                    alertDialog.show();
                                } else {
                                    // Saves through the dialog's context. The toast tells the user
                                    // the new channel only applies after a restart.
                                    AppConfig.saveChannel(context, code);
                                    ToastUtil.show("写入成功，请重新启动客户端");
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else if (leftPressCount == SECRET_PRESS_COUNT) {
                ToastUtil.show("日志已关闭");
                // Switches debug mode on the application object that BaseActivity provides.
                getEgameApplication().setDebugMode(false);
            } else if (rightPressCount == SECRET_PRESS_COUNT) {
                ToastUtil.show("日志已打开,代理：" + AppConfig.getInstance().getProxy());
                getEgameApplication().setDebugMode(true);
            }
        }
        // The event is always passed on, so counting never stops normal focus navigation.
        return super.dispatchKeyEvent(event);
    }
}
