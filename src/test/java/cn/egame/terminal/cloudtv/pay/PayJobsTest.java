package cn.egame.terminal.cloudtv.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.app.fee.EgameFee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The program's own pay screens against the backend stand-in; billing always answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PayJobsTest {

    private static boolean requested(String path) {
        return BackendServer.REQUESTS.stream().anyMatch(r -> r.contains(path));
    }

    @Test
    public void tvPayListsPackagesAndAPurchaseOpensThePayStatusDialog() throws Exception {
        // The program's own setting: the open API (the pay screen's user check) over plain http.
        unnamed.SdkInitializer.setServerUrl("http://");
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
        list.getChildAt(1).performClick();
        host.settle(2000);
        assertEquals(PbPayActivity.class, host.foreground().getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof unnamed.DefaultPayStatusDialog && dialog.isShowing());
    }

    @Test
    public void feeScreenAsksBillingAndReturnsUnpaid() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity fee = Robolectric.buildActivity(EgameFee.class, new Intent().putExtra("gameId", "10086")
                .putExtra("toolId", "t1").putExtra("price", "6")).setup().get();
        host.settle(2000);
        assertTrue(requested("api.cloudgame.example/api/v2/tv/cloud/game_detail.json"));
        assertTrue(fee.isFinishing());
        Intent result = Shadows.shadowOf(fee).getResultIntent();
        assertFalse(result.getBooleanExtra("isPay", true));
        assertEquals(unnamed.PaySdk.ERROR_UNPAID, result.getIntExtra("erroCode", 0));
    }
}
