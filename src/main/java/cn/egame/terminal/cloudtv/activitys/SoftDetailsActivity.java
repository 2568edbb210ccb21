/*
 * Shows a screen of app and device details, and hides a set of maintenance actions behind long
 * runs of the same D-pad key. onCreate inflates the layout, binds the text views and fills them
 * once. After that only dispatchKeyEvent does any work, counting released arrow keys in four
 * counters. Ten releases in a row of one arrow key either overwrite the saved channel id, ask for
 * a new one in a dialog, or switch the application's debug mode off or on.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

import unnamed.AppConfig;
import unnamed.AppInfo2;
import unnamed.DeviceInfo;
import unnamed.DeviceUtil;
import unnamed.NetworkUtils;
import unnamed.ToastUtil2;

public class SoftDetailsActivity extends BaseActivity {

	// app version
	@Bind(R.id.tv_app_version)
	TextView tvAppVersion;
	// ip
	@Bind(R.id.tv_ip)
	TextView tvIp;
	// mac address
	@Bind(R.id.tv_mac_address)
	TextView tvMacAddress;
	// device mode
	@Bind(R.id.tv_device_mode)
	TextView tvDeviceMode;
	// device sys
	@Bind(R.id.tv_device_sys)
	TextView tvDeviceSys;
	// device px
	@Bind(R.id.tv_device_px)
	TextView tvDevicePx;
	// service ip
	@Bind(R.id.tv_service_ip)
	TextView tvServiceIp;
	// UID
	@Bind(R.id.tv_uid)
	TextView tvUid;
	// DefineUA
	@Bind(R.id.tv_define_ua)
	TextView tvDefineUa;

	// 统计连续按上方向键的次数
	private int upCount = 0;
	// 统计连续按下方向键的次数
	private int downCount = 0;
	// 统计连续按左方向键的次数
	private int leftCount = 0;
	// 统计连续按右方向键的次数
	private int rightCount = 0;
	// 连续按键次数的阈值,次数等于阈值时触发对应操作
	private static final int PRESS_THRESHOLD = 10;

	/**
	 * Binding must come after setContentView and before showDeviceInfo, because the fields are
	 * null until then and showDeviceInfo writes to each of them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soft_details);
		ButterKnife.bind(this);
		showDeviceInfo();
	}

	@SuppressLint("SetTextI18n")
	private void showDeviceInfo() {
		// The version shown is a fixed string in the code rather than a value read from the
		// package, so the screen changes only when this literal does.
		tvAppVersion.setText(getResources().getString(R.string.update_current_version_text) + "1.7.00012_202008200744");
		tvIp.setText(getResources().getString(R.string.detail_ip_text) + NetworkUtils.getIpAddress(true));
		tvMacAddress.setText(getResources().getString(R.string.detail_mac_text) + AppInfo2.getMacAddress(this));
		tvDeviceMode.setText(getResources().getString(R.string.detail_device_mode_text) + Build.MODEL);
		tvDeviceSys.setText(getResources().getString(R.string.detail_sys_version_text) + "Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		tvDevicePx.setText(getResources().getString(R.string.detail_resolution_text) + dm.widthPixels + "*" + dm.heightPixels);
		tvServiceIp.setText(getResources().getString(R.string.service_ip_text) + AppConfig.getChannelBridge().getServiceIp());
		tvDefineUa.setText(getResources().getString(R.string.define_ua_text) + DeviceInfo.getUserAgent());
		tvUid.setText(getResources().getString(R.string.uid_text)+ DeviceUtil.getUid(this));
		// The service IP text is still filled in, but the row is hidden so it takes no space in
		// the layout.
		tvServiceIp.setVisibility(View.GONE);
	}



	/**
	 * Counts only key releases. A release of one arrow adds to its own counter and zeroes the
	 * other three, and any other key zeroes all four. For example, nine UP releases followed by a
	 * LEFT release leave upCount at 0 and leftCount at 1. The event is always passed on
	 * afterwards, so focus still moves normally.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			// 当按键放起时判断是否是对应方向键,如果是则累计按下次数，否则清零
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				downCount++;
				break;
			default:
				downCount = 0;
				break;
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				upCount++;
			} else {
				upCount = 0;
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				leftCount++;
			} else {
				leftCount = 0;
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				rightCount++;
			} else {
				rightCount = 0;
			}
			// 次数达到阈值时触发,这里阈值为10
			if (upCount == PRESS_THRESHOLD) {
				// Zeroing the counter lets another run of ten fire this again. The saved channel
				// id is then overwritten, and the toast asks for a client restart.
				upCount = 0;
				// 还原
				AppConfig.saveChannelId(this, "");
				ToastUtil2.show("还原成功，请重新启动客户端");
			} else if (downCount == PRESS_THRESHOLD) {
				downCount = 0;
				// The dialog cannot be cancelled by the back key or an outside touch, so only its
				// two buttons close it.
				final EditText input = new EditText(this);
				new AlertDialog.Builder(this).setTitle("请输入渠道号").setView(input).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog1, int whichButton) {
						AlertDialog dialog = (AlertDialog) dialog1;
						String ChannelId = input.getText().toString().trim();
						Context context = dialog.getContext();
						// The input is trimmed first, so whitespace alone counts as empty. In that
						// case a toast is shown and the dialog is shown again so the user can
						// retry, and nothing is saved.
						if (TextUtils.isEmpty(ChannelId)) {
							ToastUtil2.show("请输入渠道号");
							dialog.show();
						} else {
							AppConfig.saveChannelId(context, ChannelId);
							ToastUtil2.show("写入成功，请重新启动客户端");
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog1, int which) {
						dialog1.dismiss();
					}
				}).show();
			} else if (leftCount == PRESS_THRESHOLD) {
				// leftCount and rightCount are not zeroed when they fire. An eleventh release
				// therefore makes the count 11, and nothing fires again until another key breaks
				// the run.
				ToastUtil2.show("日志已关闭");
				getEgameApplication().setDebugMode(false);
			} else if (rightCount == PRESS_THRESHOLD) {
				ToastUtil2.show("日志已打开,代理："+AppConfig.getChannelBridge().getProxy());
				getEgameApplication().setDebugMode(true);
			}

		}
		return super.dispatchKeyEvent(event);
	}

}
