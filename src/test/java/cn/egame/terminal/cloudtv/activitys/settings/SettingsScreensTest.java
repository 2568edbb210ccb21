package cn.egame.terminal.cloudtv.activitys.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PreferenceUtil;
import unnamed.TokenStore;

/** One test a settings job: each screen opens as the system would and shows the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SettingsScreensTest {

    @Test
    public void advancedSettingStoresChangedChannelAndShowsItOnReopening() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity first = host.start(AdvancedSettingActivity.class.getName());
        first.findViewById(R.id.tv_change_channel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText("70001234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        first.finish();
        host.settle(500);
        Activity second = host.start(AdvancedSettingActivity.class.getName());
        String shown = ((TextView) second.findViewById(R.id.tv_work_channel)).getText().toString();
        assertTrue(shown, shown.endsWith("70001234"));
    }

    @Test
    public void switchStatusShowsTheStoredSwitches() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(SwitchStatusActivity.class.getName());
        String texts = String.join("|", host.visibleTexts());
        assertTrue(texts, texts.contains("视博云SDK版本：") && texts.contains("码率配置："));
    }

    @Test
    public void mailListsMessagesAndKeepsTheNewestAsRead() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity mail = host.start(MailActivity.class.getName());
        RecyclerView list = mail.findViewById(R.id.gv_message_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(102, PreferenceUtil.getMaxInMailId());
        assertTrue(BackendServer.REQUESTS.toString().contains("api.example/api/v2/tv/cloud/channel/message.json"));
    }

    @Test
    public void problemFeedbackShowsNoticesAndFeedbackEntries() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(ProblemFeedbackActivity.class.getName());
        String texts = String.join("|", host.visibleTexts());
        assertTrue(texts, texts.contains("官方指引") && texts.contains("如何连接手柄") && texts.contains("无法登录"));
    }

    @Test
    public void timesDetailsShowsPackagesAndPlayedGames() throws Exception {
        ProgramHost host = new ProgramHost();
        TokenStore.saveUid(org.robolectric.RuntimeEnvironment.getApplication(), "1001");
        Activity times = host.start(TimesDetailsActivity.class.getName());
        assertEquals(2, ((RecyclerView) times.findViewById(R.id.rv_time_detail)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) times.findViewById(R.id.gameRecy)).getAdapter().getItemCount());
    }
    @Test
    public void handShankCheckTellsWhenNoGamepadIsConnected() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity check = host.start(HandShankCheckActivity.class.getName());
        assertEquals(View.VISIBLE, check.findViewById(R.id.hand_result_on).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.hand_result_result).getVisibility());
    }

    @Test
    public void myScreenshotsListsThePicturesOfTheUser() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity shots = host.start(MyScreenshotActivity.class.getName());
        RecyclerView list = shots.findViewById(R.id.hg_screenshot_select);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(BackendServer.REQUESTS.toString().contains("upload.example/api/v2/tv/cloud/screenshot/list.json"));
    }

    @Test
    public void userGuideListsTheLabelsFromTheServer() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity guide = host.start(UserGuideActivity.class.getName());
        RecyclerView labels = guide.findViewById(R.id.guide_hv);
        assertEquals(2, labels.getAdapter().getItemCount());
    }
}
