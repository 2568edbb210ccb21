/*
 * Reads its order data from the StroageManager singleton rather than from its intent, falling back
 * to pay params when no fee point is stored. onCreate shows the price line and requests the aidou
 * balance. The aidou button opens a child activity directly; the voice button first fetches a code
 * and then opens another. Both children report through onActivityResult. The nested callbacks
 * handle server answers and lead to onPaySuccess or notifyPayFailed, which share the finished flag
 * with notifyPayCancelled, so the listener hears at most one outcome before the screen finishes.
 */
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
import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.callback.SmsPayCallback;
import cn.egame.terminal.sdk.pay.tv.common.ApiParams;
import cn.egame.terminal.sdk.pay.tv.common.EventTracker;
import cn.egame.terminal.sdk.pay.tv.common.RequestSender;
import cn.egame.terminal.sdk.pay.tv.model.AuthResultBean;
import cn.egame.terminal.sdk.pay.tv.model.FeePoint;
import cn.egame.terminal.sdk.pay.tv.net.HttpRequest;
import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import cn.egame.terminal.sdk.pay.tv.verify.PayVerifyCallback;
import cn.egame.terminal.sdk.pay.tv.widget.LoadingDialog;

import com.calbetra.agileplugin.component.AgilePluginActivity;

import java.util.ArrayList;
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
    /**
     * The request codes are not checked in onActivityResult; both child screens report through the
     * same pay_result extra.
     */
    private static final int REQUEST_VOICE = 2;

    /** Whether the Guangdong pay page must go through the operator's proxy. */
    static boolean useProxy = false;

    /**
     * A reference to this screen that the static helpers and nested callbacks use for toasts and
     * for starting pages.
     */
    Activity activity = this;
    ProgressDialog progressDialog;
    Dialog smsPayDialog;
    LoadingDialog loadingView;
    View feeLayout;
    TextView aidouBalanceText;
    /**
     * Only the Guangdong check uses it: a running task is cancelled and cleared there before
     * success.
     */
    AsyncTask<?, ?, ?> payTask;
    /**
     * True while a child pay screen is open. onClick ignores every button until onActivityResult
     * or a verify result clears it.
     */
    private boolean payProcessing;
    /**
     * Set by the first of success, failure or cancel; each later call returns at once, so the
     * listener is told only once.
     */
    private boolean finished;
    private TextView titleText;
    private Button aidouButton;
    private Button voiceButton;
    private Button cancelButton;

    /**
     * Each call reads the shared singleton, so values that others store after onCreate are seen.
     */
    private StroageManager storage() {
        return StroageManager.ShareInstance();
    }

    private String param(String key) {
        Map<String, String> params = storage().payParams;
        String value = params == null ? null : params.get(key);
        // A missing params map and a missing key both read as an empty string, never null.
        return value == null ? "" : value;
    }

    private String price() {
        FeePoint point = storage().feePoint;
        // When a fee point is stored, its numeric price wins; otherwise the price comes from pay
        // params.
        return point == null ? param(EgameTvPayCore.PAY_PARAMS_KEY_TOOLS_PRICE) : String.valueOf(point.toolsMoney);
    }

    private String toolId() {
        FeePoint point = storage().feePoint;
        // Same fallback as price(): the fee point's tools code, or else the tools alias from pay
        // params.
        return point == null ? param(EgameTvPayCore.PAY_PARAMS_KEY_TOOLS_ALIAS) : String.valueOf(point.toolsCode);
    }

    private String gameId() {
        return storage().feeInfo == null ? "" : storage().feeInfo.gameCode;
    }

    private int id(String name) {
        // Ids are looked up by name at run time; a name that is not found gives id 0.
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
        // The loading view stays hidden until requestVoiceCode shows it.
        loadingView.setVisibility(View.GONE);

        String toolName = storage().feePoint == null ? param(EgameTvPayCore.PAY_PARAMS_KEY_TOOLS_ALIAS) : storage().feePoint.toolsName;
        // The price is wrapped in a font tag and the whole line is parsed as HTML, so the price
        // shows in colour.
        titleText.setText(Html.fromHtml("您将在\"" + param(EgameTvPayCore.PAY_PARAMS_KEY_GAME_NAME) + "\"游戏中花费 <font color=#eb6100>"
                + price() + "</font> 元 购买" + toolName));
        // The aidou button gets focus first, so remote navigation starts there.
        aidouButton.requestFocus();
        loadAidouBalance();
    }

    private void loadAidouBalance() {
        // With no stored user, no balance request is sent, and the balance text keeps its layout
        // state.
        if (storage().userInfoBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", String.valueOf(storage().userInfoBean.getId()));
        map.putAll(ApiParams.getCommonParams(this));
        // The answer is handled by AidouBalanceCallback, which only fills in the text.
        RequestSender.send(this, ApiParams.getBalanceUrl(), new HttpRequest(this, new AidouBalanceCallback(this), 9, -1, false), map);
    }

    @Override
    public void onClick(View v) {
        // Ignores every button while a child pay screen is open, so one order cannot start two
        // payments.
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
            // Set before the child starts, so a second press while it opens is dropped.
            setPayProcessing(this, true);
            startActivityForResult(intent, REQUEST_AIDOU);
        } else if (v == voiceButton) {
            // The voice path sets payProcessing only in startVoiceFee, once the code has arrived.
            requestVoiceCode();
        } else if (v == cancelButton) {
            // Cancel goes through the same single-notify path as the back key.
            notifyPayCancelled();
        }
    }

    private void requestVoiceCode() {
        // Shown here and hidden in startVoiceFee or showProductCodeError, whichever the answer
        // leads to.
        loadingView.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("game_id", gameId());
        map.put("props_id", toolId());
        map.put("price", price());
        map.putAll(ApiParams.getCommonParams(this));
        RequestSender.send(this, ApiParams.getVoiceCodeUrl(), new HttpRequest(this, new VoiceCodeCallback(this), 23, -1, false), map);
    }

    /** Opens the phone-call payment with the transaction the server gave and its hint text. */
    void startVoiceFee(String transactionId, String tips) {
        // Hides the loading started by requestVoiceCode before the call screen opens.
        loadingView.setVisibility(View.GONE);
        Intent intent = new Intent(this, EgameVoiceFee.class);
        intent.putExtra("gameId", gameId());
        intent.putExtra("gameName", param(EgameTvPayCore.PAY_PARAMS_KEY_GAME_NAME));
        intent.putExtra("toolId", toolId());
        intent.putExtra("price", price());
        intent.putExtra("desc", param(EgameTvPayCore.PAY_PARAMS_KEY_TOOLS_ALIAS));
        intent.putExtra("voiceFeeTitle", tips);
        intent.putExtra("transactionId", transactionId);
        // Clicks here are blocked until onActivityResult clears the flag.
        setPayProcessing(this, true);
        startActivityForResult(intent, REQUEST_VOICE);
    }

    void showProductCodeError(Activity activity) {
        loadingView.setVisibility(View.GONE);
        // The screen stays open after this error, so the user can try again or choose aidou.
        Logger.lazy("voice code failed");
        ToastUtil.showMyToast(activity, "获取计费验证码失败，请稍后再试");
    }

    /** Asks the pay server for the result of the order in progress (its correlator). */
    void startPayResultCheck() {
        HashMap<String, String> map = new HashMap<String, String>();
        // A missing correlator is sent as an empty string rather than being left out.
        map.put("correlator", storage().correlator == null ? "" : storage().correlator);
        map.putAll(ApiParams.getCommonParams(this));
        // PayResultCheckCallback turns the answer into success, or into failure code -302.
        RequestSender.send(this, ApiParams.getPayResultUrl(), new HttpRequest(this, new PayResultCheckCallback(this), 50, -1, false), map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every child that returns, whatever its result, so the buttons work again.
        setPayProcessing(this, false);
        // A missing intent or missing extra counts as 2: a child closed without a result leaves
        // this screen open for another choice.
        int payResult = data == null ? 2 : data.getIntExtra("pay_result", 2);
        if (payResult == 0) {
            onPaySuccess();
        } else if (payResult == 2) {
            Logger.lazy("pay not finished, stay on the pay view");
        } else {
            // Any other value, for example 1, is reported as failure -1 and closes the screen.
            notifyPayFailed(this, -1);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never just closes the screen; the listener hears cancel first.
        notifyPayCancelled();
    }

    void onPaySuccess() {
        if (finished) {
            return;
        }
        finished = true;
        // Without a listener the screen still closes, only without a report; the cancel and fail
        // paths do the same.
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

    /**
     * Static so that the nested callbacks report failure through one place; it hides loading and
     * then passes the code on unchanged.
     */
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
        // Used by the nested listener as well as by the screen itself to open or close the click
        // gate.
        core.payProcessing = processing;
    }

    static void setPayTask(EgamePayViewCore core, AsyncTask<?, ?, ?> task) {
        core.payTask = task;
    }

    /** Shows the purchase text the server sent for the order. */
    static void extractPurchaseText(EgamePayViewCore core, String text) {
        // The server's text replaces the price line that onCreate built, and it is parsed as HTML.
        core.titleText.setText(Html.fromHtml(text));
    }

    /** Opens the Anhui operator's pay page the auth answer names. */
    static void startAnhuiPay(EgamePayViewCore core, Activity activity, AuthResultBean auth) {
        // A missing answer or an empty URL fails with -1 instead of opening a page.
        if (auth == null || auth.authUrl == null || auth.authUrl.length() == 0) {
            notifyPayFailed(core, -1);
            return;
        }
        // Passes the URL with the screen's full width and height in pixels.
        EventTracker.show(activity, auth.authUrl,
                activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels, true);
    }

    /**
     * Like the other nested callbacks, it keeps the screen and acts on it through the static
     * helpers when the answer comes.
     */
    static final class AnhuiAuthCallback implements ResultCallback {
        final EgamePayViewCore core;

        AnhuiAuthCallback(EgamePayViewCore core) {
            this.core = core;
        }

        /**
         * Code 0 needs at least one AuthResultBean in items, or get(0) throws out of onResult. A
         * nonzero code is toasted and passed on unchanged as the failure code.
         */
        @Override
        public final void onResult(ArrayList<ResultItem> items, int code, Object... values) throws Exception {
            if (code == 0) {
                // The cast also assumes the first item is an AuthResultBean; any other type throws
                // ClassCastException.
                AuthResultBean authResultBean = (AuthResultBean) items.get(0);
                EgamePayViewCore.startAnhuiPay(this.core, this.core.activity, authResultBean);
            } else {
                ToastUtil.showMyToast(this.core.activity, "安徽支付失败，请稍后再试。");
                EgamePayViewCore.notifyPayFailed(this.core, code);
            }
        }
    }

    /**
     * Differs from AnhuiAuthCallback only in tolerating a null or empty list on code 0.
     */
    static final class CheckedAnhuiAuthCallback implements ResultCallback {
        final EgamePayViewCore core;

        CheckedAnhuiAuthCallback(EgamePayViewCore core) {
            this.core = core;
        }

        /**
         * On code 0 a null or empty list returns with neither a payment start nor a failure notice. A
         * nonzero code is toasted and passed on unchanged.
         */
        @Override
        public final void onResult(ArrayList<ResultItem> items, int code, Object... values) throws Exception {
            if (code == 0) {
                if (items != null && items.size() > 0) {
                    AuthResultBean authResultBean = (AuthResultBean) items.get(0);
                    EgamePayViewCore.startAnhuiPay(this.core, this.core.activity, authResultBean);
                }
                // Returns here so that the toast and failure below run only for nonzero codes.
                return;
            }
            ToastUtil.showMyToast(this.core.activity, "安徽支付失败，请稍后再试。");
            EgamePayViewCore.notifyPayFailed(this.core, code);
        }
    }

    /**
     * On success the SMS dialog closes before polling for the result. On error it only toasts and
     * logs, leaving the dialog open.
     */
    static final class SmsPayDialogCallback implements SmsPayCallback {
        final EgamePayViewCore core;

        SmsPayDialogCallback(EgamePayViewCore core) {
            this.core = core;
        }

        @Override
        public final void onStart() {
        }

        @Override
        public final void onError(String erro) {
            ToastUtil.showMyToast(this.core.activity, erro);
            Logger.lazy("sms pay erro = " + erro);
        }

        @Override
        public final void onSuccess() {
            // smsPayDialog must be non-null by the time this fires.
            this.core.smsPayDialog.dismiss();
            // The outcome now comes from polling the pay result instead of from the dialog.
            this.core.startPayResultCheck();
        }
    }

    static final class PurchaseTextCallback implements ResultCallback {
        final EgamePayViewCore core;

        PurchaseTextCallback(EgamePayViewCore core) {
            this.core = core;
        }

        /**
         * The progress dialog closes on every outcome. Code 0 needs a String in values[0]; any other
         * code shows a network error.
         */
        @Override
        public final void onResult(ArrayList<ResultItem> items, int code, Object... values) throws Exception {
            // progressDialog must be non-null here, since it is dismissed before the code is
            // checked.
            this.core.progressDialog.dismiss();
            if (code == 0) {
                EgamePayViewCore.extractPurchaseText(this.core, (String) values[0]);
            } else {
                ToastUtil.showMyToast(this.core.activity, "网络错误");
            }
        }
    }

    static final class PayResultCheckCallback implements ResultCallback {
        final EgamePayViewCore core;

        PayResultCheckCallback(EgamePayViewCore core) {
            this.core = core;
        }

        /**
         * Only code 0 with status "120" counts as success. Any other status or code reports -302. On
         * code 0, values must hold three Strings: the status, a result string and a time.
         */
        @Override
        public final void onResult(ArrayList<ResultItem> items, int code, Object... values) throws Exception {
            Logger.d("EgamePayViewCore", "获取支付结果 " + code);
            if (code == 0) {
                String pay_result = (String) values[0];
                Logger.d("EgamePayViewCore", "支付结果 " + ((String) values[1]) + " time=" + ((String) values[2]));
                // For example, status "120" leads to onPaySuccess, while "121" reports failure
                // -302.
                if (pay_result.equals("120")) {
                    this.core.onPaySuccess();
                } else {
                    EgamePayViewCore.notifyPayFailed(this.core, -302);
                }
            } else {
                Logger.d("EgamePayViewCore", "支付失败");
                EgamePayViewCore.notifyPayFailed(this.core, -302);
            }
            // Logged after every outcome, including the success path.
            Logger.d("EgamePayViewCore", "支付结束");
        }
    }

    static final class HebeiCheckCallback implements ResultCallback {
        final EgamePayViewCore core;

        HebeiCheckCallback(EgamePayViewCore core) {
            this.core = core;
        }

        /**
         * Both outcomes are only logged, so this check never changes payment state.
         */
        @Override
        public final void onResult(ArrayList<ResultItem> items, int code, Object... values) throws Exception {
            if (code == 0) {
                Logger.lazy("request hebei check success");
            } else {
                Logger.lazy("request hebei check failed");
            }
        }
    }

    static final class GuangdongPayCheckCallback implements ResultCallback {
        final EgamePayViewCore core;

        GuangdongPayCheckCallback(EgamePayViewCore core) {
            this.core = core;
        }

        /**
         * Only code 0 with "1" counts as success. A pending payTask is cancelled and cleared before
         * onPaySuccess runs. Any other outcome logs and then notifies failure with -1.
         */
        @Override
        public final void onResult(ArrayList<ResultItem> items, int code, Object... values) throws Exception {
            String fail;
            if (code == 0) {
                String purchase_result = (String) values[0];
                Logger.d("EgamePayViewCore", "广东单次检测结果 = " + purchase_result);
                if (purchase_result.equals("1")) {
                    Logger.d("EgamePayViewCore", "广东支付成功");
                    // Cancelled with interruption allowed and cleared, so no stale task stays
                    // referenced.
                    if (this.core.payTask != null) {
                        this.core.payTask.cancel(true);
                        EgamePayViewCore.setPayTask(this.core, null);
                    }
                    this.core.onPaySuccess();
                    return;
                }
                fail = "广东支付失败";
            } else {
                fail = "支付失败";
            }
            // Both failure paths share this one log line and failure code -1.
            Logger.d("EgamePayViewCore", fail);
            EgamePayViewCore.notifyPayFailed(this.core, -1);
        }
    }

    static final class PayVerifyListener implements PayVerifyCallback.VerifyResultListener {
        final EgamePayViewCore core;

        PayVerifyListener(EgamePayViewCore core) {
            this.core = core;
        }

        /**
         * Both paths clear the processing flag first. Failure is reported only when feeLayout exists
         * and is not visible.
         */
        @Override
        public final void onSuccess() {
            EgamePayViewCore.setPayProcessing(this.core, false);
            this.core.onPaySuccess();
        }

        @Override
        public final void onFailure() {
            EgamePayViewCore.setPayProcessing(this.core, false);
            // Loading is hidden before the toast on every failure, whether or not the screen then
            // closes.
            this.core.loadingView.setLoadingVisibility(View.GONE);
            ToastUtil.showMyToast(this.core.activity, "支付失败,请再次尝试");
            // While the fee layout shows, the user can still choose a way to pay, so only the
            // toast appears.
            if (this.core.feeLayout != null && this.core.feeLayout.getVisibility() != View.VISIBLE) {
                EgamePayViewCore.notifyPayFailed(this.core, -1);
            }
        }
    }

    static final class VoiceCodeCallback implements ResultCallback {
        final EgamePayViewCore core;

        VoiceCodeCallback(EgamePayViewCore core) {
            this.core = core;
        }

        /**
         * Code 0 passes values[0] and values[1] to startVoiceFee. Any other code logs and shows the
         * product code error.
         */
        @Override
        public final void onResult(ArrayList<ResultItem> items, int code, Object... values) throws Exception {
            if (code == 0) {
                // values[0] is the transaction id and values[1] the hint, which goes to the call
                // screen as its title.
                String transactionId = (String) values[0];
                this.core.startVoiceFee(transactionId, (String) values[1]);
                return;
            }
            Logger.lazy("获取电话验证码失败");
            // The same path as a failed request: loading hides and a toast asks the user to retry
            // later.
            this.core.showProductCodeError(this.core.activity);
        }
    }

    static final class AidouBalanceCallback implements ResultCallback {
        final EgamePayViewCore core;

        AidouBalanceCallback(EgamePayViewCore core) {
            this.core = core;
        }

        /**
         * The balance is shown only on code 0. On other codes the text keeps its current state.
         */
        @Override
        public final void onResult(ArrayList<ResultItem> items, int code, Object... values) throws Exception {
            if (code == 0) {
                // The balance string goes into the HTML as received, after being logged.
                String balance = (String) values[0];
                Logger.lazy("balance =" + balance);
                // Made visible only now, so without a successful answer the text keeps its layout
                // state.
                this.core.aidouBalanceText.setVisibility(View.VISIBLE);
                this.core.aidouBalanceText.setText(Html.fromHtml("爱豆余额：<font color=#ff642e>" + balance + "</font>"));
            }
        }
    }
}
