/*
 * Drives the pay SDK's screens under Robolectric on a landscape TV configuration, each test
 * starting from the shared StroageManager state that preparePay fills in: pay params, a fee point
 * and a RecordingPayListener. Tests open a screen through ProgramHost, press keys and call settle
 * so queued work can run, then check the foreground activity, visible texts, toasts and the
 * request log kept by BackendServer. StroageManager is a singleton that outlives each test, so
 * every test depends on preparePay overwriting its fields first. resetHosts passes nulls to
 * ApiParams.setHosts after each test so a host set by one test is not inherited by the next.
 */
package cn.egame.terminal.sdk.pay.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.sdk.pay.tv.activity.EgameAidouPaidActivity;
import cn.egame.terminal.sdk.pay.tv.activity.EgamePaidAmountActivity;
import cn.egame.terminal.sdk.pay.tv.activity.EgameVoiceFee;
import cn.egame.terminal.sdk.pay.tv.common.ApiParams;
import cn.egame.terminal.sdk.pay.tv.model.FeePoint;
import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;
import cn.egame.tv.pay.sdk.jni.ShadowEgamePayProtocol;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The pay SDK's own screens against the backend stand-in, whose pay answers are all "not paid". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", application = android.app.Application.class)
public class PaySdkScreensTest {

    /**
     * JUnit builds a new test instance for each method, so outcomes holds only this test's
     * results, in the order the listener got them.
     */
    private final RecordingPayListener gameListener = new RecordingPayListener();

    /** What the core has prepared when it opens the pay view: a 30-aidou fee point and the game's listener. */
    @Before
    public void preparePay() {
        // Every field the pay screens read is overwritten here, so a change such as the 80-aidou
        // fee point in the balance test does not carry into later tests.
        StroageManager s = StroageManager.ShareInstance();
        s.payParams = new HashMap<>();
        s.payParams.put(EgameTvPayCore.PAY_PARAMS_KEY_GAME_NAME, "星际赛车");
        s.payParams.put(EgameTvPayCore.PAY_PARAMS_KEY_TOOLS_ALIAS, "金币礼包");
        // The 30 given here is the amount that shows up in the price text and in the aidou
        // confirmation text checked below.
        s.feePoint = new FeePoint(1, 30, 5001, "金币礼包", "gold");
        s.listener = gameListener;
    }

    @After
    public void resetHosts() {
        // Runs after every test, including ones that never set a host.
        ApiParams.setHosts(null, null, null);
    }

    /**
     * Substring match over each logged request, so a path given without method or scheme still
     * matches a log entry such as "POST host/path".
     */
    private static boolean requested(String path) {
        return BackendServer.REQUESTS.stream().anyMatch(r -> r.contains(path));
    }

    @Test
    public void aidouPayCreatesOrderAndTheUnpaidAnswerFailsThePay() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(EgamePayViewCore.class.getName());
        // Joined with "|" so contains looks for a substring, because the price text sits inside a
        // longer view text rather than being a whole element.
        assertTrue(String.join("|", host.visibleTexts()).contains("花费 30 元 购买金币礼包"));
        host.press("OK");
        // Gives the aidou screen time to start and its create_order request time to finish before
        // the foreground activity and the request log are read.
        host.settle(2000);
        Activity aidou = host.foreground();
        assertEquals(EgameAidouPaidActivity.class, aidou.getClass());
        assertTrue(host.visibleTexts().contains("您确定支付30爱豆吗?"));
        // The order is already created when the aidou screen opens, before the user has confirmed.
        assertTrue(requested("pay.tvgame.example/api/v2/aidou/create_order"));
        host.press("OK");
        host.settle(2000);
        // The second OK confirms, which sends the pay request; the unpaid answer then gives the
        // failure toast and -1 for the listener.
        assertTrue(requested("pay.tvgame.example/api/v2/aidou/pay"));
        assertEquals("付费失败!", ShadowToast.getTextOfLatestToast());
        // The aidou screen's result reaches the pay screen that started it.
        assertEquals(List.of(-1), gameListener.outcomes);
    }

    @Test
    public void aidouPayWithTooSmallABalanceOffersTheRechargeScreen() throws Exception {
        // 80 aidou asked, the stand-in's balance is 50.
        StroageManager.ShareInstance().feePoint = new FeePoint(1, 80, 5001, "金币礼包", "gold");
        // With 80 asked and a balance of 50, the shortfall is 80 - 50 = 30, which is why the
        // recharge screen below lists 30 aidou and 30 yuan.
        ProgramHost host = new ProgramHost();
        host.start(EgamePayViewCore.class.getName());
        host.press("OK");
        host.settle(2000);
        // Passing the visible texts as the message prints them if the assert fails.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("余额不足，当前余额："));
        host.press("OK");
        host.settle(2000);
        assertEquals(EgamePaidAmountActivity.class, host.foreground().getClass());
        // The recharge offers just the shortfall, by Alipay quick pay.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(List.of("支付宝快捷支付", "30爱豆", "30元")));
    }

    @Test
    public void voiceFeeShowsTheCodeAndTheUnpaidCheckShowsTheError() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity payView = host.start(EgamePayViewCore.class.getName());
        // The button is found by resource name, because click resolves the id at run time.
        click(payView, payView.getWindow().getDecorView(), "btn_pay_voice");
        host.settle(2000);
        assertEquals(EgameVoiceFee.class, host.foreground().getClass());
        assertTrue(host.visibleTexts().contains("582913"));
        host.press("OK");
        host.settle(2000);
        // OK on the voice fee screen asks check_charge, and the unpaid answer shows the error
        // text.
        assertTrue(requested("pay.tvgame.example/api/v2/fee/check_charge"));
        assertTrue(String.join("|", host.visibleTexts()).contains("对不起，未成功付费"));
    }

    /**
     * Resolves the id name in the activity's package, looks for that view only inside scope,
     * clicks it, and then idles the main looper so any toast or dialog the click posts exists
     * before the caller asserts.
     */
    private static void click(Activity a, View scope, String id) {
        scope.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void inputScreensRefuseEmptyAndBadFields() throws Exception {
        // resetHosts replaces this host with null once the test ends.
        ApiParams.setHosts("http://newuser.pay.tvgame.example", null, null);
        ProgramHost host = new ProgramHost();
        Activity a = host.start("cn.egame.terminal.sdk.pay.tv.activity.EgameCompletePersonDataActivity");
        // The keys are looked up inside the password form, so each click goes to the form's own
        // keypad.
        View form = a.findViewById(a.getResources().getIdentifier("Layout_complete_password", "id", a.getPackageName()));
        assertEquals(View.VISIBLE, form.getVisibility());
        click(a, form, "pw_keybord_key_sure");
        assertEquals("请先输入密码!", ShadowToast.getTextOfLatestToast());
        click(a, form, "key_1");
        click(a, form, "key_2");
        // Two digits, "12", fail the length check.
        click(a, form, "pw_keybord_key_sure");
        assertEquals("您输入的密码长度不对,请重新输入!", ShadowToast.getTextOfLatestToast());
        // Adds four more digits, giving 123456, which passes the length check and reaches the
        // check for a confirmation password.
        for (String k : new String[]{"key_3", "key_4", "key_5", "key_6"}) {
            click(a, form, k);
        }
        click(a, form, "pw_keybord_key_sure");
        assertEquals("请输入确认密码!", ShadowToast.getTextOfLatestToast());

        // Built directly with aidouNum "0" so that nothing is entered; btn_next then gives the
        // enter-an-amount toast.
        Activity amount = Robolectric.buildActivity(EgamePaidAmountActivity.class,
                new Intent().putExtra("aidouNum", "0")).setup().get();
        host.settle(1500);
        click(amount, amount.getWindow().getDecorView(), "btn_next");
        assertEquals("请先输入爱豆的金额!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iptvPayPageOpensOnlyWithCompleteParams() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start("com.quaribex.IpTvPayMainActivity");
        // Started with no extras, the page has nothing to pay with and shows an alert dialog
        // instead of loading.
        assertEquals("支付参数为空", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The JSON under trans_http_mode_key holds the four fields that the loaded URL carries, in
        // the order userId, userToken, productId, price.
        Activity page = Robolectric.buildActivity(com.quaribex.IpTvPayMainActivity.class, new Intent().putExtra("trans_http_mode_key",
                "{\"userId\":\"u1\",\"userToken\":\"t1\",\"productId\":\"p1\",\"price\":\"500\"}")).setup().get();
        // The WebView is the first child of the content frame; its shadow reports the last URL it
        // was asked to load.
        String url = Shadows.shadowOf((android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        // startsWith checks only the leading part of the URL, so any query that follows is not
        // compared.
        assertTrue(url, url.startsWith("http://iptvpay.example/pay/serverPaymentRequest?userId=u1&userToken=t1&productId=p1&price=500"));
    }

    @Test
    public void coreFailsThePayWhenTheGamesFeeFileCannotBeRead() {
        // A bare Activity plays the game that calls into the core.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        StroageManager s = StroageManager.ShareInstance();
        // The game's fee-info file is encrypted and not read by this build: the pay fails, no pay screen opens.
        EgameTvPayCore.init(game, new byte[]{1, 2, 3}, "8888106");
        // The params and listener are the ones preparePay left in the singleton.
        EgameTvPayCore.pay(game, s.payParams, s.listener);
        assertEquals(List.of(-101), gameListener.outcomes);
        assertEquals(null, Shadows.shadowOf(game).getNextStartedActivity());
    }

    @Test
    @Config(shadows = ShadowEgamePayProtocol.class)
    public void nativePayScreenHandsItsLifeAndKeysToThePayLibrary() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity screen = host.start("cn.egame.tv.pay.sdk.EgameTvPayActivity");
        // ShadowEgamePayProtocol records each forwarded call and returns FALSE, so BACK is not
        // consumed and the activity's own handling finishes it.
        host.press("BACK");
        assertTrue(ShadowEgamePayProtocol.CALLS.toString(),
                ShadowEgamePayProtocol.CALLS.containsAll(List.of("onCreate", "onResume", "dispatchKeyEvent")));
        // The library did not take the key, so the screen's own back closes it.
        assertTrue(screen.isFinishing());
    }
}
