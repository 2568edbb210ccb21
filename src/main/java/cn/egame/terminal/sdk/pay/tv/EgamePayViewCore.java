package cn.egame.terminal.sdk.pay.tv;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.egame.terminal.sdk.pay.tv.activity.EgameAidouPaidActivity;
import cn.egame.terminal.sdk.pay.tv.activity.EgameVoiceFee;
import cn.egame.terminal.sdk.pay.tv.common.ApiParams;
import cn.egame.terminal.sdk.pay.tv.common.EventTracker;
import cn.egame.terminal.sdk.pay.tv.common.RequestSender;
import cn.egame.terminal.sdk.pay.tv.model.AuthResultBean;
import cn.egame.terminal.sdk.pay.tv.model.FeePoint;
import cn.egame.terminal.sdk.pay.tv.net.HttpRequest;
import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import cn.egame.terminal.sdk.pay.tv.widget.LoadingDialog;

import com.calbetra.agileplugin.component.AgilePluginActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ToastUtil;

/**
 * The pay SDK's pay screen for one fee point of a game: shows what is bought and its price, the
 * user's aidou balance, and the ways to pay (aidou, phone call). The outcome goes to the game's
 * listener (paid, failed with a code, or cancelled) and the screen closes.
 */
public class EgamePayViewCore extends AgilePluginActivity implements View.OnClickListener {
    private static final String TAG = "EgamePayViewCore";
    private static final int REQUEST_AIDOU = 1;
    private static final int REQUEST_VOICE = 2;

    /** Whether the Guangdong pay page must go through the operator's proxy. */
    static boolean useProxy = false;

    Activity activity = this;
    ProgressDialog progressDialog;
    Dialog smsPayDialog;
    LoadingDialog loadingView;
    View feeLayout;
    TextView aidouBalanceText;
    AsyncTask<?, ?, ?> payTask;
    private boolean payProcessing;
    private boolean finished;
    private TextView titleText;
    private Button aidouButton;
    private Button voiceButton;
    private Button cancelButton;

    private StroageManager storage() {
        return StroageManager.ShareInstance();
    }

    private String param(String key) {
        Map<String, String> params = storage().payParams;
        String value = params == null ? null : params.get(key);
        return value == null ? "" : value;
    }

    private String price() {
        FeePoint point = storage().feePoint;
        return point == null ? param(EgameTvPayCore.PAY_PARAMS_KEY_TOOLS_PRICE) : String.valueOf(point.toolsMoney);
    }

    private String toolId() {
        FeePoint point = storage().feePoint;
        return point == null ? param(EgameTvPayCore.PAY_PARAMS_KEY_TOOLS_ALIAS) : String.valueOf(point.toolsCode);
    }

    private String gameId() {
        return storage().feeInfo == null ? "" : storage().feeInfo.gameCode;
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("egame_sdk_tv_pay_view", "layout", getPackageName()));
        titleText = (TextView) findViewById(id("egame_tv_title"));
        aidouBalanceText = (TextView) findViewById(id("text_aidou_balance"));
        feeLayout = findViewById(id("egame_tv_ll_fee"));
        aidouButton = (Button) findViewById(id("btn_pay_aidou"));
        voiceButton = (Button) findViewById(id("btn_pay_voice"));
        cancelButton = (Button) findViewById(id("btn_cancel"));
        aidouButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        loadingView = new LoadingDialog(this);
        loadingView.init();
        loadingView.setVisibility(View.GONE);

        String toolName = storage().feePoint == null ? param(EgameTvPayCore.PAY_PARAMS_KEY_TOOLS_ALIAS) : storage().feePoint.toolsName;
        titleText.setText(Html.fromHtml("您将在\"" + param(EgameTvPayCore.PAY_PARAMS_KEY_GAME_NAME) + "\"游戏中花费 <font color=#eb6100>"
                + price() + "</font> 元 购买" + toolName));
        aidouButton.requestFocus();
        loadAidouBalance();
    }

    private void loadAidouBalance() {
        if (storage().userInfoBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", String.valueOf(storage().userInfoBean.getId()));
        map.putAll(ApiParams.getCommonParams(this));
        RequestSender.send(this, ApiParams.getBalanceUrl(), new HttpRequest(this, new EgamePayViewCore$27(this), 9, -1, false), map);
    }

    @Override
    public void onClick(View v) {
        if (payProcessing) {
            return;
        }
        if (v == aidouButton) {
            Intent intent = new Intent(this, EgameAidouPaidActivity.class);
            intent.putExtra("gameId", gameId());
            intent.putExtra("toolId", toolId());
            intent.putExtra("price", price());
            intent.putExtra("cpCode", storage().feeInfo == null ? "" : storage().feeInfo.cpCode);
            intent.putExtra("serialStr", param(EgameTvPayCore.PAY_PARAMS_KEY_CP_PARAMS));
            setPayProcessing(this, true);
            startActivityForResult(intent, REQUEST_AIDOU);
        } else if (v == voiceButton) {
            requestVoiceCode();
        } else if (v == cancelButton) {
            notifyPayCancelled();
        }
    }

    private void requestVoiceCode() {
        loadingView.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("game_id", gameId());
        map.put("props_id", toolId());
        map.put("price", price());
        map.putAll(ApiParams.getCommonParams(this));
        RequestSender.send(this, ApiParams.getVoiceCodeUrl(), new HttpRequest(this, new EgamePayViewCore$24(this), 23, -1, false), map);
    }

    /** Opens the phone-call payment with the transaction the server gave and its hint text. */
    void startVoiceFee(String transactionId, String tips) {
        loadingView.setVisibility(View.GONE);
        Intent intent = new Intent(this, EgameVoiceFee.class);
        intent.putExtra("gameId", gameId());
        intent.putExtra("gameName", param(EgameTvPayCore.PAY_PARAMS_KEY_GAME_NAME));
        intent.putExtra("toolId", toolId());
        intent.putExtra("price", price());
        intent.putExtra("desc", param(EgameTvPayCore.PAY_PARAMS_KEY_TOOLS_ALIAS));
        intent.putExtra("voiceFeeTitle", tips);
        intent.putExtra("transactionId", transactionId);
        setPayProcessing(this, true);
        startActivityForResult(intent, REQUEST_VOICE);
    }

    void showProductCodeError(Activity activity) {
        loadingView.setVisibility(View.GONE);
        Logger.lazy("voice code failed");
        ToastUtil.showMyToast(activity, "获取计费验证码失败，请稍后再试");
    }

    /** Asks the pay server for the result of the order in progress (its correlator). */
    void startPayResultCheck() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("correlator", storage().correlator == null ? "" : storage().correlator);
        map.putAll(ApiParams.getCommonParams(this));
        RequestSender.send(this, ApiParams.getPayResultUrl(), new HttpRequest(this, new EgamePayViewCore$14(this), 50, -1, false), map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setPayProcessing(this, false);
        int payResult = data == null ? 2 : data.getIntExtra("pay_result", 2);
        if (payResult == 0) {
            onPaySuccess();
        } else if (payResult == 2) {
            Logger.lazy("pay not finished, stay on the pay view");
        } else {
            notifyPayFailed(this, -1);
        }
    }

    @Override
    public void onBackPressed() {
        notifyPayCancelled();
    }

    void onPaySuccess() {
        if (finished) {
            return;
        }
        finished = true;
        if (storage().listener != null) {
            storage().listener.paySuccess(storage().payParams);
        }
        finish();
    }

    private void notifyPayCancelled() {
        if (finished) {
            return;
        }
        finished = true;
        if (storage().listener != null) {
            storage().listener.payCancel(storage().payParams);
        }
        finish();
    }

    static void notifyPayFailed(EgamePayViewCore core, int code) {
        if (core.finished) {
            return;
        }
        core.finished = true;
        if (core.loadingView != null) {
            core.loadingView.setVisibility(View.GONE);
        }
        if (core.storage().listener != null) {
            core.storage().listener.payFailed(core.storage().payParams, code);
        }
        core.finish();
    }

    static void setPayProcessing(EgamePayViewCore core, boolean processing) {
        core.payProcessing = processing;
    }

    static void setPayTask(EgamePayViewCore core, AsyncTask<?, ?, ?> task) {
        core.payTask = task;
    }

    /** Shows the purchase text the server sent for the order. */
    static void extractPurchaseText(EgamePayViewCore core, String text) {
        core.titleText.setText(Html.fromHtml(text));
    }

    /** Opens the Anhui operator's pay page the auth answer names. */
    static void startAnhuiPay(EgamePayViewCore core, Activity activity, AuthResultBean auth) {
        if (auth == null || auth.authUrl == null || auth.authUrl.length() == 0) {
            notifyPayFailed(core, -1);
            return;
        }
        EventTracker.show(activity, auth.authUrl,
                activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels, true);
    }
}
