/*
 * Runs a payment handoff activity: it reads the order fields from its launching intent and takes
 * the result listener and pay info from the PayContext singleton, which must be filled before the
 * activity starts. When the "isInClient" extra is true, it forwards the order fields to an
 * external activity named by an explicit component and waits for its result. onActivityResult
 * turns the returned "isPay"/"erroCode" extras into a paySuccess, payCancel or payFailed call on
 * that listener. In every other path the activity finishes at once.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import com.calbetra.agileplugin.component.AgilePluginActivity;

import java.util.Map;

public class EgamePayView extends AgilePluginActivity {

	private static final String TAG = "EgamePayView";
	
	/**
	 * Holds this activity; it serves as the Toast context and as the target of finish().
	 */
	private Activity activity = this;

	private EgameTvPayListener payListener;

	private Map<String, String> payInfo;

	private String gameId;
	private String gameName;
	private String cpCode;
	private String serialStr;
	private String toolId;
	private String price;
	private String desc;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A null data intent calls no listener method and just finishes.
		if (data != null) {
			Logger.d(TAG, "result from client  = "
					+ data.getBooleanExtra("isPay", false)
					+ " errCode "
					+ data.getIntExtra("erroCode", -1));
			// A missing "isPay" extra reads as false, so it falls into the cancel/failure branch;
			// a missing "erroCode" then reads as -1 and is reported through payFailed.
			boolean payed = data.getBooleanExtra("isPay", false);
			if (payed) {
				Toast.makeText(activity, "付费成功", Toast.LENGTH_LONG).show();

				// Success is reported only when both listener and payInfo are set; these early
				// returns also skip the finish() call at the end.
				if (payListener == null) {
					return;
				}
				if (payInfo == null) {
					return;
				}
				payListener.paySuccess(payInfo);
			} else {
				// Example: erroCode 0 calls payCancel; erroCode 5 calls payFailed(payInfo, 5).
				int errCode = data.getIntExtra("erroCode", -1);
				// 错误码 0 表示用户取消支付
				if (errCode == 0) {
					Toast.makeText(activity, "付费取消", Toast.LENGTH_LONG).show();
					payListener.payCancel(payInfo);
				} else {
					Toast.makeText(activity, "付费失败", Toast.LENGTH_LONG).show();
					payListener.payFailed(payInfo, errCode);
				}
			}
		}
		activity.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.lazy("#EgamePavView onCreate");

		// Missing extras come back as null and are forwarded as null in the outgoing intent.
		Intent intent = getIntent();
		gameId = intent.getStringExtra("gameId");
		gameName = intent.getStringExtra("gameName");
		cpCode = intent.getStringExtra("cpCode");
		serialStr = intent.getStringExtra("serialStr");
		toolId = intent.getStringExtra("toolId");
		price = intent.getStringExtra("price");
		desc = intent.getStringExtra("desc");
		
		Logger.lazy("gameId = " + gameId + ",gameName="
				+ gameName + ",cpCode=" + cpCode + ",serialStr="
				+ serialStr + ",toolId=" + toolId + ",price="
				+ price + ",desc=" + desc);

		payListener = PayContext.getInstance().payListener;
		payInfo = PayContext.getInstance().payInfo;

		// Without a listener, onCreate returns here without calling finish().
		if (payListener == null) {
			Logger.lazy("mListener is null");
			return;
		}

		boolean isInClient = getIntent().getBooleanExtra("isInClient", false);
		boolean isNewClient = getIntent().getBooleanExtra("isNewClient", false);
		Logger.lazy("start pay in EgamePayView");
		
		if (isInClient) {
			Logger.lazy("start to pay in Client");
			// If the named component cannot be started, the exception is caught and the listener
			// gets failure code -16, then the activity finishes.
			try {
				ComponentName componetName = new ComponentName(
						"com.egame.tv","com.egame.tv.app.fee.EgameFee");
				Intent mIntent = new Intent();
				mIntent.setComponent(componetName);
				mIntent.setAction("android.intent.action.VIEW");
				mIntent.putExtra("gameId", gameId);
				mIntent.putExtra("gameName", gameName);
				mIntent.putExtra("cpCode", cpCode);
				mIntent.putExtra("serialStr", serialStr);
				mIntent.putExtra("toolId", toolId);
				mIntent.putExtra("price", price);
				mIntent.putExtra("desc", desc);
				// onActivityResult does not check the request code, and this return keeps the
				// activity open until the result arrives.
				startActivityForResult(mIntent, 0);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.lazy("no tv client");
				payListener.payFailed(payInfo, -16);
			}
		} else {
			Logger.lazy("start to pay in Sdk ");
		}
		// Reached when isInClient is false or the launch threw; the in-SDK branch only logs.
		activity.finish();
	}
	
	@Override
	protected void onDestroy() {
		Logger.lazy("#EgamePavView onDestory");
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		Logger.lazy("#EgamePavView onStop");
		super.onStop();
	}

}
