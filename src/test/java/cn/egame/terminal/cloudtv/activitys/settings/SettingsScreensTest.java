/*
 * Drives the settings screens, the user centre entries, mail, help and feedback through
 * ProgramHost in Robolectric. Each test starts an activity by class name, then presses remote keys
 * or clicks views. It waits with settle and then checks the foreground activity, the visible
 * texts, the list sizes and the requests logged by BackendServer. Several tests depend on what the
 * backend returns for a uid saved through TokenStore, or on values kept in PreferenceUtil and
 * shared preferences between screens. openFromUserCentre and withText are shared helpers for
 * reaching an entry or a view by its label.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.HelpCenterActivity;
import cn.egame.terminal.cloudtv.activitys.NoticeDetailActivity;
import cn.egame.terminal.cloudtv.activitys.MainActivity;
import cn.egame.terminal.cloudtv.user.EgameloginActivity;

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

    /** Home screen, tab 个人中心 (CenterFragment), then a click on one of its entries. */
    private static Activity openFromUserCentre(ProgramHost host, int entry) {
        // The tab list is addressed by child index: index 3 is the fourth tab, the user centre, so
        // reordering the tabs changes which screen the entry ids are looked up in.
        Activity main = host.start(MainActivity.class.getName());
        ((ViewGroup) main.findViewById(R.id.main_tab_list)).getChildAt(3).requestFocus();
        // The wait gives the focused tab's content time to appear before findViewById on the home
        // screen looks for the entry.
        host.settle(500);
        main.findViewById(entry).performClick();
        // The longer settle covers the new activity starting and loading its data, so the caller
        // receives the activity the click opened rather than the home screen.
        host.settle(2000);
        return host.foreground();
    }

    @Test
    public void advancedSettingStoresChangedChannelAndShowsItOnReopening() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity first = host.start(AdvancedSettingActivity.class.getName());
        first.findViewById(R.id.tv_change_channel).performClick();
        // The channel dialog is taken as the latest AlertDialog shown, and its custom view is the
        // EditText the new channel is typed into.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText("70001234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing the first screen and settling before a second instance starts makes the shown
        // value come from storage, not from the first instance's views.
        first.finish();
        host.settle(500);
        Activity second = host.start(AdvancedSettingActivity.class.getName());
        String shown = ((TextView) second.findViewById(R.id.tv_work_channel)).getText().toString();
        // Only the ending is checked, since the label may put text before the number.
        assertTrue(shown, shown.endsWith("70001234"));
    }

    @Test
    public void switchStatusShowsTheStoredSwitches() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(AdvancedSettingActivity.class.getName()).findViewById(R.id.switch_status_tv).performClick();
        host.settle(1000);
        assertEquals(SwitchStatusActivity.class, host.foreground().getClass());
        String texts = String.join("|", host.visibleTexts());
        assertTrue(texts, texts.contains("视博云SDK版本：") && texts.contains("码率配置："));
    }

    @Test
    public void mailKeepsTheNewestAsReadAndOkOpensTheFirst() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity mail = host.start(MailActivity.class.getName());
        // Two mails are listed, and the highest mail id, 102, is stored as read as soon as the
        // list loads.
        assertEquals(2, ((RecyclerView) mail.findViewById(R.id.gv_message_list)).getAdapter().getItemCount());
        assertEquals(102, PreferenceUtil.getMaxInMailId());
        // OK on the focused (first) mail opens it: its title shows and its text view takes the keys.
        host.press("OK");
        assertEquals("春节活动开启", ((TextView) mail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(mail.findViewById(R.id.wb_details).isFocusable());
    }

    @Test
    public void mailWithNoMessagesSaysSoAndForgetsTheReadMark() throws Exception {
        // With read mark 102 and uid 2002, the test expects the empty notice and the read mark
        // reset to -1.
        PreferenceUtil.setMaxInMailId(102);
        TokenStore.saveUid(org.robolectric.RuntimeEnvironment.getApplication(), "2002");
        Activity mail = new ProgramHost().start(MailActivity.class.getName());
        // The logged requests serve as the failure message, showing what the screen asked for.
        assertEquals(BackendServer.REQUESTS.toString(), View.VISIBLE, mail.findViewById(R.id.tv_no_data_in_mail).getVisibility());
        assertEquals(-1, PreferenceUtil.getMaxInMailId());
    }

    @Test
    public void problemFeedbackShowsNoticesAndFeedbackEntries() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(ProblemFeedbackActivity.class.getName());
        String texts = String.join("|", host.visibleTexts());
        assertTrue(texts, texts.contains("官方指引") && texts.contains("如何连接手柄") && texts.contains("无法登录"));
    }

    @Test
    public void feedbackEntryTakesALoggedOutUserToLoginAndSendsNothing() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity help = host.start(ProblemFeedbackActivity.class.getName());
        // The entry is found by its text rather than an id, through withText.
        withText(help.getWindow().getDecorView(), "无法登录").performClick();
        host.settle(1000);
        assertEquals(EgameloginActivity.class, host.foreground().getClass());
        // No logged request may name the feedback host, so nothing is sent before login.
        assertFalse(BackendServer.REQUESTS.toString().contains("feedback.example"));
    }

    @Test
    public void helpCentreByRemoteOpensTheFocusedNoticeAndItsFeedbackAsksForTheLogin() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(HelpCenterActivity.class.getName());
        // Right and down move focus inside the help centre, and OK then opens the focused notice,
        // so this key order is tied to the layout.
        host.press("DPAD_RIGHT", "DPAD_DOWN", "OK");
        assertEquals(NoticeDetailActivity.class, host.foreground().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("打开手柄电源，在设置中通过蓝牙配对即可。"));
        // Back returns to the help centre, then left, down and right move focus to a feedback
        // entry, and OK there leads to login for a signed-out user.
        host.press("BACK", "DPAD_LEFT", "DPAD_DOWN", "DPAD_RIGHT", "OK");
        assertEquals(EgameloginActivity.class, host.foreground().getClass());
    }

    /**
     * Depth-first search from view that checks each node before its children and returns the first
     * TextView whose text equals text, or null when none matches.
     */
    private static View withText(View view, String text) {
        // contentEquals compares against the CharSequence by its characters, so styled text also
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Because the instanceof test sits in the loop condition, a leaf view ends the loop at
        // once without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void timesDetailsOpensFromTheUserCentreAndShowsPackagesAndPlayedGames() throws Exception {
        ProgramHost host = new ProgramHost();
        // Uid 1001 selects the backend's data for a user with two packages and two played games.
        TokenStore.saveUid(org.robolectric.RuntimeEnvironment.getApplication(), "1001");
        Activity times = openFromUserCentre(host, R.id.item_time_details);
        assertEquals(TimesDetailsActivity.class, times.getClass());
        assertEquals(2, ((RecyclerView) times.findViewById(R.id.rv_time_detail)).getAdapter().getItemCount());
        // rv_time_detail holds the packages and gameRecy holds the played games.
        assertEquals(2, ((RecyclerView) times.findViewById(R.id.gameRecy)).getAdapter().getItemCount());
        // The games' list loaded: no data-error toast.
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast("数据异常"));
    }

    @Test
    public void timesDetailsSaysDataErrorWhenTheServerRefusesTheGamesList() throws Exception {
        // Uid 2002 is the user whose games list request is refused, and the screen reports that
        // with the data-error toast.
        TokenStore.saveUid(org.robolectric.RuntimeEnvironment.getApplication(), "2002");
        new ProgramHost().start(TimesDetailsActivity.class.getName());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("数据异常"));
    }
    @Test
    public void handShankCheckTellsWhenNoGamepadIsConnected() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity check = host.start(HandShankCheckActivity.class.getName());
        // With no gamepad connected in the test environment, the no-device view shows and the
        // result view stays gone.
        assertEquals(View.VISIBLE, check.findViewById(R.id.hand_result_on).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.hand_result_result).getVisibility());
    }

    @Test
    public void myScreenshotsOfTheUserCentreListThePicturesOfTheUser() throws Exception {
        ProgramHost host = new ProgramHost();
        // Uid 10001 selects the user whose screenshot list holds two pictures.
        TokenStore.saveUid(org.robolectric.RuntimeEnvironment.getApplication(), "10001");
        Activity shots = openFromUserCentre(host, R.id.item_my_screenshot);
        assertEquals(cn.egame.terminal.cloudtv.activitys.MyScreenshotActivity.class, shots.getClass());
        assertEquals(2, ((RecyclerView) shots.findViewById(R.id.rv_my_screenshot)).getAdapter().getItemCount());
    }

    @Test
    public void myScreenshotsListsThePicturesOfTheUser() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity shots = host.start(MyScreenshotActivity.class.getName());
        RecyclerView list = shots.findViewById(R.id.hg_screenshot_select);
        assertEquals(2, list.getAdapter().getItemCount());
        // The request log shows that the list came from the screenshot list endpoint.
        assertTrue(BackendServer.REQUESTS.toString().contains("upload.example/api/v2/tv/cloud/screenshot/list.json"));
        // Once focus moves down, the expected game title must be among the visible texts.
        host.press("DPAD_DOWN");
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("深海探险"));
    }

    @Test
    public void userGuideChoicesMadeByRemoteAreStoredAndShownInTheSettings() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(AdvancedSettingActivity.class.getName());
        // OK on the settings screen's initial focus opens the user guide.
        host.press("OK");
        Activity guide = host.foreground();
        assertEquals(UserGuideActivity.class, guide.getClass());
        RecyclerView labels = guide.findViewById(R.id.guide_hv);
        assertEquals(2, labels.getAdapter().getItemCount());
        // With two labels, down and two OK presses answer each one, after which the settings
        // screen is in front again and lists both choices.
        host.press("DPAD_DOWN", "OK", "OK");
        assertEquals(AdvancedSettingActivity.class, host.foreground().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(
                java.util.Arrays.asList("喜欢的游戏类型: 休闲", "常用的操作方式: 手柄")));
    }

    @Test
    public void userGuideEndsWithTheDetectionWhichKeepsTheChoicesAndOpensThePerformanceTest() throws Exception {
        // check_module: the server offers 性能测试, as the settings screen shows it.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("egame_config", Activity.MODE_PRIVATE)
                .edit().putString("check_module", "[\"network\"]").commit();
        ProgramHost host = new ProgramHost();
        host.start(AdvancedSettingActivity.class.getName());
        host.press("OK");
        RecyclerView labels = host.foreground().findViewById(R.id.guide_hv);
        // The check_module entry adds a third label, the detection step, so one more OK is needed
        // and it ends on the performance test.
        assertEquals(3, labels.getAdapter().getItemCount());
        host.press("DPAD_DOWN", "OK", "OK", "OK");
        assertEquals(PerformanceTestActivity.class, host.foreground().getClass());
        // Two labels are saved although three were shown, and the second one carries the choice
        // picked by remote.
        java.util.List<unnamed.GuideLabelItem> saved = TokenStore.getGuideLabels(org.robolectric.RuntimeEnvironment.getApplication());
        assertEquals(2, saved.size());
        assertEquals("手柄", saved.get(1).getChoice());
    }
}
