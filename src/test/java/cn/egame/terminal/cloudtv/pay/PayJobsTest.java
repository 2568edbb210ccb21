/*
 * Exercises the pay screens against BackendServer, whose billing answers always report unpaid. The
 * tests cover the member package list and its purchase, the parcel form of a monthly VIP package
 * and the fee screen's unpaid result. They also cover the pay status dialog's exit and its polls,
 * the pay entrance passing the fee screen's answer on to a game, and the SDK launch screen.
 * Activities are built with ProgramHost or Robolectric.buildActivity. Outcomes are read from
 * Robolectric shadows: result intents, started activities, the latest dialog and the latest toast.
 */
package cn.egame.terminal.cloudtv.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.PreLancherActivity;
import cn.egame.terminal.cloudtv.app.fee.EgameFee;
import cn.egame.terminal.cloudtv.bean.MemberPackageListBean;
import cn.egame.terminal.sdk.pay.tv.RecordingPayListener;
import cn.egame.terminal.sdk.pay.tv.entrance.EgamePayView;
import cn.egame.terminal.sdk.pay.tv.entrance.PayContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** The program's own pay screens against the backend stand-in; billing always answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PayJobsTest {

    /**
     * Stream form of the substring match. It is true if any recorded request contains path.
     */
    private static boolean requested(String path) {
        return BackendServer.REQUESTS.stream().anyMatch(r -> r.contains(path));
    }

    @Test
    public void tvPayListsPackagesAndAPurchaseOpensThePayStatusDialog() throws Exception {
        // The program's own setting: the open API (the pay screen's user check) over plain http.
        unnamed.SdkInitializer.setServerUrl("http://");
        // The token is saved before TvPayActivity starts, because the screen checks the user
        // before it lists packages.
        unnamed.Prefs.saveAccessToken(RuntimeEnvironment.getApplication(),
                cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken.parseAccessToken(
                        "{\"ext\":{\"access_token\":\"t\",\"expires_in\":\"7200\",\"refresh_token\":\"r\",\"user_id\":\"10001\"}}"));
        ProgramHost host = new ProgramHost();
        Activity pay = host.start(TvPayActivity.class.getName());
        host.settle(2000);
        assertTrue(requested("service.example/api/v2/tv/cloud/memberpackage/list.json"));
        // The list's layout leaves focus on its header row; the remote moves it to the first package.
        host.press("DPAD_RIGHT");
        assertTrue(String.join("|", host.visibleTexts()).contains("10小时时长包"));

        RecyclerView list = pay.findViewById(R.id.tv_pay_recyclerview);
        // Child 1 is the first package, because child 0 is the header row. Clicking it must lead
        // to PbPayActivity showing a DefaultPayStatusDialog.
        list.getChildAt(1).performClick();
        host.settle(2000);
        assertEquals(PbPayActivity.class, host.foreground().getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof unnamed.DefaultPayStatusDialog && dialog.isShowing());
    }

    @Test
    public void aVipMonthKeepsItsPayTypeAndActivityThroughTheOrderScreensIntent() {
        MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean month = new com.google.gson.Gson().fromJson(
                "{\"month\":1,\"price\":2990,\"pay_type\":2,\"activity_id\":7,\"order_desc\":\"首月特惠\","
                        + "\"time_activity\":[{\"activity_id\":7,\"activity_name\":\"送时长\"}]}",
                MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean.class);
        // Round trip through a Parcel. setDataPosition(0) rewinds before reading, and any field
        // written and read in different order comes back wrong. The nested time_activity list must
        // come through with its entries.
        Parcel parcel = Parcel.obtain();
        month.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean read =
                MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(2, read.getPay_type());
        assertEquals(7, read.getActivity_id());
        assertEquals("首月特惠", read.getOrder_desc());
        assertEquals("送时长", read.getTime_activity().get(0).getActivity_name());
    }

    @Test
    public void feeScreenAsksBillingAndReturnsUnpaid() throws Exception {
        ProgramHost host = new ProgramHost();
        // Extras are given as strings. The fee screen looks up the game, then finishes with a
        // result.
        Activity fee = Robolectric.buildActivity(EgameFee.class, new Intent().putExtra("gameId", "10086")
                .putExtra("toolId", "t1").putExtra("price", "6")).setup().get();
        host.settle(2000);
        assertTrue(requested("api.cloudgame.example/api/v2/tv/cloud/game_detail.json"));
        assertTrue(fee.isFinishing());
        Intent result = Shadows.shadowOf(fee).getResultIntent();
        // The defaults are true and 0, so a missing extra fails the check instead of passing by
        // accident.
        assertFalse(result.getBooleanExtra("isPay", true));
        assertEquals(unnamed.PaySdk.ERROR_UNPAID, result.getIntExtra("erroCode", 0));
    }

    @Test
    public void payStatusDialogExitCancelsThePayAndReportsIt() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // What the member pay presenter hands the channel bridge for a chosen package.
        Bundle bundle = new Bundle();
        bundle.putString("feeCode", "ott_cloud_hour_one");
        // The bundle carries only the fee code of the chosen package. Starting the pay brings
        // PbPayActivity to the front with its dialog.
        unnamed.AccountManager.getChannelBridge().startPay(caller, bundle, false);
        host.settle(1000);
        PbPayActivity pay = (PbPayActivity) host.foreground();
        View exit = pay.dialog.findViewById(R.id.tv_exit);
        // Back never closes the dialog: it only shows the exit button, beside 会员中心.
        host.press("BACK");
        assertTrue(pay.dialog.isShowing() && exit.getVisibility() == View.VISIBLE);
        // Right moves focus from 会员中心 to the exit button, and OK ends the pay. The default of true
        // means FINISH_LAST_BACK_EXTRA must be set to false explicitly. The cancel must be
        // reported as a pay_status event with content -1.
        host.press("DPAD_RIGHT", "OK");
        host.settle(1000);
        assertTrue(pay.isFinishing());
        assertFalse(Shadows.shadowOf(pay).getResultIntent().getBooleanExtra(OnePixelPayActivity.FINISH_LAST_BACK_EXTRA, true));
        assertTrue(BackendServer.REQUESTS.stream().anyMatch(r -> r.contains("event_key=pay_status") && r.contains("content=-1")));
    }

    @Test
    public void anUnpaidCheckFailsThePayAndUnpaidUntilTheLastPollTimesItOut() throws Exception {
        ProgramHost host = new ProgramHost();
        unnamed.AccountManager.getChannelBridge().startPay(Robolectric.buildActivity(Activity.class).setup().get(), new Bundle(), false);
        host.settle(1000);
        PbPayActivity pay = (PbPayActivity) host.foreground();
        // The pay status polls as the pay screen starts them, against the billing stand-in (always unpaid).
        unnamed.PayCheckThread once = new unnamed.PayCheckThread(pay, "g1", "t1", "c1", "", "", pay, false, 0, 10L);
        once.start();
        once.join();
        host.settle(300);
        assertEquals("支付失败", ((TextView) pay.dialog.findViewById(R.id.tv_pay_desc)).getText().toString());
        // The polling variant must end in the timeout notice rather than 支付失败 when the last poll
        // is still unpaid.
        unnamed.PayCheckThread polls = new unnamed.PayCheckThread(pay, "g1", "t1", "c1", "", "", pay, true, 1, 10L);
        polls.start();
        polls.join();
        host.settle(300);
        assertEquals("查询超时，请进入会员中心查询购买产品是否到账", ((TextView) pay.dialog.findViewById(R.id.tv_notice)).getText().toString());
        assertTrue(requested("open.billing.example/api/v1/charge/epay/sdk/check_pay"));
    }

    @Test
    public void payEntranceAsksTheFeeScreenAndItsUnpaidAnswerFailsTheGamesPay() throws Exception {
        ProgramHost host = new ProgramHost();
        RecordingPayListener game = new RecordingPayListener();
        // PayContext is a shared singleton, so the pay info and the listener must be set before
        // the entrance is built, because the entrance reports to that listener.
        PayContext.getInstance().payInfo = new HashMap<>();
        PayContext.getInstance().payListener = game;
        Activity entrance = Robolectric.buildActivity(EgamePayView.class, new Intent().putExtra("isInClient", true)
                .putExtra("gameId", "10086").putExtra("toolId", "t1").putExtra("price", "6")).setup().get();
        // With isInClient set, the entrance asks for a result from the TV client's fee screen,
        // named by class.
        Intent ask = Shadows.shadowOf(entrance).getNextStartedActivityForResult().intent;
        assertEquals("com.egame.tv.app.fee.EgameFee", ask.getComponent().getClassName());
        // The host cannot open another package's screen: the TV client's fee screen is this program's EgameFee,
        // which answers from the billing stand-in.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The request is retargeted to EgameFee with its extras kept. Its result code and intent
        // are then fed back to the entrance as the answer.
        Activity fee = Robolectric.buildActivity(EgameFee.class, new Intent(ask).setClass(entrance, EgameFee.class)).setup().get();
        host.settle(2000);
        Shadows.shadowOf(entrance).receiveResult(ask, Shadows.shadowOf(fee).getResultCode(), Shadows.shadowOf(fee).getResultIntent());
        // The game's listener must receive exactly one outcome, ERROR_UNPAID, followed by the 付费失败
        // toast and the entrance finishing.
        assertEquals(List.of(unnamed.PaySdk.ERROR_UNPAID), game.outcomes);
        assertEquals("付费失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void sdkLaunchScreenStartsTheProgramNamedInTheManifest() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start("cn.egame.tv.pay.sdk.EgameLaunchActivity");
        // Index 0 is the launch screen itself, and index 1 is the activity it starts.
        assertEquals(PreLancherActivity.class, host.started.get(1));
    }
}
