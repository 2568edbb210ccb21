/*
 * Runs a payment flow behind a window shrunk to one pixel at the top-left, while a status dialog
 * shows the progress; subclasses supply handleOrder. A StartCheckPayResultEvent from the bus
 * carries a correlator, which stops every earlier poller and starts a new PayCheckThread that
 * reports back through the onPay* listener methods. Each outcome reports a "pay_status" event with
 * the scene's charge id and a status code ("1" success, "0" fail, "2" time up, "-1" cancelled) and
 * updates the dialog. Dismissing the dialog finishes the activity with RESULT_OK and a flag
 * telling the caller whether to finish as well.
 */
package cn.egame.terminal.cloudtv.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.IPTVOrderBean;
import cn.egame.terminal.cloudtv.event.ClosePayActivityEvent;
import cn.egame.terminal.cloudtv.event.StartCheckPayResultEvent;
import cn.egame.terminal.cloudtv.webview.EgameBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import unnamed.AlternatePayStatusDialog;
import unnamed.DefaultPayStatusDialog;
import unnamed.EventTracker;
import unnamed.Logger7;
import unnamed.PayCheckThread;
import unnamed.PayJumpPage;
import unnamed.PayStatusDialog;
import unnamed.ToastLogger;
import unnamed.TokenStore;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class OnePixelPayActivity extends BaseActivity implements
        PayCheckThread.PayCheckListener {
    private static final String TAG = "OnePixelActivity";
    /**
     * Assigned in onCreate; the outcome callbacks and onDestroy call it without a null check, so
     * they rely on onCreate having run.
     */
    public PayStatusDialog dialog;
    public String userId;
    public String correlator;
    public String orderId;
    public int payTypeCode;
    public DSFrom dsFrom;
    public PayScene payScene;
    /**
     * Every poller started for this screen; onMessage stops all of them before adding a new one,
     * so only the newest is left unstopped. Stopped entries stay in the list and get stopPolling
     * again on each later cancel.
     */
    public List<PayCheckThread> tasks = new ArrayList<>();
    public static final String BUNDLE_EXTRA_KEY = "key_bundle";
    public static final String FROM_WEB_EXTRA = "from_web";
    public static final String FINISH_LAST_BACK_EXTRA = "is_finish_last_back";

    /**
     * Returned as FINISH_LAST_BACK_EXTRA when the dialog is dismissed. Only onPaySuccess sets it
     * true; fail, time-up and cancel reset it to false, and onPayError leaves it unchanged.
     */
    private boolean finishLast = false;
    public boolean fromWeb;
    public int eventFrom;
    public String eventFromId;


    /**
     * If the intent has no bundle extra, userId, dsFrom and payScene stay null and eventFrom stays
     * 0. A launch without a scene (the member pay screen's) reports an empty charge id.
     */
    private void readIntentExtras() {
        fromWeb = getIntent().getBooleanExtra(FROM_WEB_EXTRA, false);
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_EXTRA_KEY);
        if (bundle != null) {
            userId = TokenStore.getUserId(this);
            eventFrom = bundle.getInt("eventFrom", -1);
            eventFromId = bundle.getString("eventFromId", "");
            dsFrom = (DSFrom) bundle.getParcelable("eventFrom");
            payScene = (PayScene) bundle.getParcelable("scene");
        }
    }

    /**
     * A scene with charge_id 0 yields "0", while no scene yields "".
     */
    private String chargeId() {
        return payScene == null ? "" : String.valueOf(payScene.charge_id);
    }

    /**
     * Every way the dialog closes ends the activity with the current finishLast value.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        finishWithResult(finishLast);
    }


    /**
     * The activity window covers a single pixel, so the dialog carries all of the visible UI.
     */
    private void setupTransparentWindow() {

        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
    }

    /**
     * The dialog class depends on AccountManager's alternate mode.
     */
    private void showPayDialog() {
        if (AccountManager.getInstance().isAlternateMode()) {
            dialog = new AlternatePayStatusDialog(this);
        } else {
            dialog = new DefaultPayStatusDialog(this);
        }
        // show() is skipped while finishing, but the dialog is still created, so onDestroy and the
        // callbacks always have an object to call.
        if (!isFinishing()) {
            dialog.show();
        }


        // A dismiss from any path, including the one in onDestroy, reaches finishWithResult.
        dialog.setOnDismissListener(dialog -> onDialogDismissed(dialog));

    }


    /**
     * Clears the inherited pageStopFlag before delegating, so the base handler sees it false.
     */
    @Override
    public void onPayPageStop() {
        pageStopFlag = false;
        super.onPayPageStop();
    }

    @Override
    public void onPaySuccess() {
        ToastLogger.show("订购成功");
        Logger7.log(TAG + "轮询查到支付成功，进行鉴权");
        // When a jump page is configured, it opens in the in-app browser with the user id appended
        // as useId, ahead of the rest of the success handling.
        if (PayJumpPage.getInstance().hasPageUrl()) {
            String url = PayJumpPage.getInstance().getPageUrl();
            Logger7.debug(TAG, "pageUrl =" + url);
            String fullUrl;
            // Uses "&" if the url already has a query and "?" otherwise: "page?a=1" becomes
            // "page?a=1&useId=42", and "page" becomes "page?useId=42".
            if (url.contains("?")) {
                fullUrl = url + "&useId=" + TokenStore.getUserId(this);
            } else {
                fullUrl = url + "?useId=" + TokenStore.getUserId(this);
            }
            Logger7.debug(TAG, "实际传入的pageUrl =" + fullUrl);
            EgameBrowserActivity.startWithUrl(this, fullUrl);
            EventTracker.create(this, "g_event").setFrom(new DSFrom(9, correlator)).report("1", url);

        }

        // The callback is empty, so the result of this authorisation check is not used here.
        checkAuth(TokenStore.getUserId(this), "1", new DSFrom(9, correlator), (result, msg) -> {
        });
        EventBus.getDefault().post(new ClosePayActivityEvent());


        // Set before dialog.onPaySuccess, because a dismiss triggered from that call reads
        // finishLast for the activity result.
        finishLast = true;
        dialog.onPaySuccess();

        EventTracker.create(this, "pay_status").setFrom(dsFrom).report(chargeId(), "1");


    }


    /**
     * Calls stopPolling on every tracked poller without clearing the list.
     */
    public void cancelAllTasks() {
        if (tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                tasks.get(i).stopPolling();
            }
        }
    }

    /**
     * prepareFinish runs first; the caller then reads FINISH_LAST_BACK_EXTRA from the RESULT_OK
     * intent.
     */
    public void finishWithResult(boolean finishLast) {

        prepareFinish();
        Intent intent = new Intent();
        intent.putExtra(FINISH_LAST_BACK_EXTRA, finishLast);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same page jump as onPaySuccess, without authorisation, dialog update or status report; the
     * tracking DSFrom uses the correlator argument, not the field.
     */
    public void jumpToPageUrl(String correlator) {
        // 渠道没有订单轮询 没有调用paySucces
        Logger7.debug(TAG, "jumpActivity 渠道没有订单轮询 没有调用paySucces");
        if (PayJumpPage.getInstance().hasPageUrl()) {
            String url = PayJumpPage.getInstance().getPageUrl();
            Logger7.debug(TAG, "pageUrl =" + url);
            String fullUrl;
            if (url.contains("?")) {
                fullUrl = url + "&useId=" + TokenStore.getUserId(this);
            } else {
                fullUrl = url + "?useId=" + TokenStore.getUserId(this);
            }
            Logger7.debug(TAG, "jumpActivity 实际传入的pageUrl =" + fullUrl);
            EgameBrowserActivity.startWithUrl(this, fullUrl);
            EventTracker.create(this, "g_event").setFrom(new DSFrom(9, correlator)).report("1", url);

        }


    }

    /**
     * Unlike fail and time-up, cancel finishes at once instead of waiting for the dialog to be
     * dismissed.
     */
    public void onPayCancelled() {
        Logger7.debug(TAG, "计费取消");
        cancelAllTasks();

        EventTracker.create(this, "pay_status").setFrom(dsFrom).report(chargeId(), "-1");


        finishLast = false;
        finishWithResult(finishLast);
    }

    /**
     * Reports the raw error text as the status, with orderId in place of the charge id and the
     * correlator as extra. It neither stops polling nor changes finishLast.
     */
    public void onPayError(String s) {
        Logger7.debug(TAG, "计费 = " + s);
        ToastLogger.show("支付" + s);
        EventTracker.create(this, "pay_status").setFrom(dsFrom).setExtra(correlator).report(orderId, s);
        dialog.onPayFail();
    }

    public abstract void handleOrder(IPTVOrderBean orderBean);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast below needs iv_one_pixel to have an AnimationDrawable background in this
        // layout; any other drawable throws ClassCastException.
        setContentView(R.layout.the_second_one_pixel_activity);
        //播放计费动画
        AnimationDrawable anim = (AnimationDrawable) findViewById(R.id.iv_one_pixel).getBackground();
        anim.start();
        setupTransparentWindow();
        EventBus.getDefault().register(this);
        // Extras are read before the dialog appears, so dsFrom and payScene are set before any
        // outcome can report them.
        readIntentExtras();
        showPayDialog();


    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The dismiss also fires the dismiss listener, which calls finishWithResult during
        // destruction.
        dialog.dismiss();
        dialog.cancel();
        Logger7.debug(TAG, "计费结束");

        //销毁所有轮询
        if (tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                tasks.get(i).stopPolling();
            }
        }
        super.onDestroy();
    }
    //下单 拿到correlator开启新的轮询  定位到最新的轮询 过期的轮询都退出


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StartCheckPayResultEvent event) {
        // The field is overwritten before polling restarts, so later success and error reports
        // carry the newest correlator.
        Logger7.debug(TAG, "----->correlator = " + event.getCorrelator());
        correlator = event.getCorrelator();
        cancelAllTasks();

        final PayCheckThread payCheckThread = new PayCheckThread(this,
                "YOUR_GAME_ID", "0.01", correlator, "",
                "", this, true, 200, 3 * 1000L);
        // Tracked so onDestroy, time-up and cancel can stop it.
        tasks.add(payCheckThread);
        payCheckThread.start();
    }

    /**
     * Leaves the pollers running and the activity open; the activity finishes only when the dialog
     * is dismissed, and then with finishLast false.
     */
    @Override
    public void onPayFail() {
        Logger7.debug(TAG, "付费失败");
        ToastLogger.show("计费失败");
        finishLast = false;

        dialog.onPayFail();

        EventTracker.create(this, "pay_status").setFrom(dsFrom).report(chargeId(), "0");

    }


    /**
     * Unlike onPayFail, this stops all pollers; the activity still waits for the dialog to be
     * dismissed.
     */
    @Override
    public void onPayTimeUp() {
        Logger7.debug(TAG, "时间到了， 付费失败");

        Logger7.log("时间到了， 付费失败");
        cancelAllTasks();
        ToastLogger.show("支付超时，请重新发起订购");
        finishLast = false;
        dialog.onPayTimeUp();

        EventTracker.create(this, "pay_status").setFrom(dsFrom).report(chargeId(), "2");

    }

}
