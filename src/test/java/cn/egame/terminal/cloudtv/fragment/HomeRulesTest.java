/*
 * Checks the rules and failure paths the home features depend on. These cover the search keyword
 * limit and editing keys, the router with a search value that is not JSON, and the choice of
 * player screen by cloud type. They also cover a details page opened without a game id and the
 * remaining play time taken from the server. Screens start through ProgramHost. keyWithText walks
 * the view tree to find keyboard keys by their label, because the keys are found by text rather
 * than by id.
 */
package cn.egame.terminal.cloudtv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.LightPlayActivity;
import cn.egame.terminal.cloudtv.activitys.MainActivity;
import cn.egame.terminal.cloudtv.activitys.PlayingGameActivity;
import cn.egame.terminal.cloudtv.activitys.SearchActivity;
import cn.egame.terminal.cloudtv.bean.PlayGameBean;
import cn.egame.terminal.cloudtv.ds.DSFrom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ChannelRouter;
import unnamed.GameLauncher;

/** Rules and error paths the home jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomeRulesTest {

    /**
     * Depth-first, it returns the first TextView (buttons included, as they extend TextView) whose
     * text equals text exactly. contentEquals also compares spanned text. It returns null when
     * nothing matches, so a renamed key makes the caller's performClick throw.
     */
    private static View keyWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = keyWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void searchKeywordStopsAtTwentyAndDeleteAndClearEditIt() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity search = host.start(SearchActivity.class.getName());
        View root = search.getWindow().getDecorView();
        View keyB = keyWithText(root, "B");
        // 21 clicks are one more than the limit. The extra letter must be dropped, leaving exactly
        // MAX_KEYWORD_LENGTH characters.
        for (int i = 0; i < 21; i++) keyB.performClick();
        TextView keyword = search.findViewById(R.id.tv_search_keyword);
        assertEquals(SearchActivity.MAX_KEYWORD_LENGTH, keyword.getText().length());
        keyWithText(root, "删除").performClick();
        // 删除 removes one character: 20 becomes 19.
        assertEquals(19, keyword.getText().length());
        keyWithText(root, "清空").performClick();
        // 清空 empties the keyword, and the field falls back to its prompt text.
        assertEquals("输入游戏名称首字母", keyword.getText().toString());
    }

    @Test
    public void searchRouteOpensResultsUnlessItsValueIsNoJson() throws Exception {
        ProgramHost host = new ProgramHost();
        MainActivity main = (MainActivity) host.start(MainActivity.class.getName());
        // A value that fails JSON parsing must open nothing, so no fragment is pushed on the main
        // screen.
        ChannelRouter.startActivityByType(main, ChannelRouter.TYPE_SEARCH, "not json", "1", new DSFrom(1));
        assertNull(main.getTopFragment());
        // A value that parses, here channel 12, opens SearchResultFragment once pending work has
        // run.
        ChannelRouter.startActivityByType(main, ChannelRouter.TYPE_SEARCH, "{\"channel_id\":12}", "1", new DSFrom(1));
        host.settle(1000);
        assertTrue(main.getTopFragment() instanceof SearchResultFragment);
    }

    @Test
    public void gameLauncherPicksThePlayerByCloudType() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity main = host.start(MainActivity.class.getName());
        // The first PlayGameBean argument decides the player: 1 starts LightPlayActivity and 0
        // starts PlayingGameActivity. getNextStartedActivityForResult consumes each entry, so
        // every check sees only the latest launch.
        GameLauncher.with(main).launch(100, new PlayGameBean(1, 600, "a1", "1001", "", "", "", 0, 0));
        Intent light = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LightPlayActivity.class.getName(), light.getComponent().getClassName());
        GameLauncher.with(main).launch(100, new PlayGameBean(0, 600, "a1", "1001", "", "", "", 0, 0));
        Intent hall = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PlayingGameActivity.class.getName(), hall.getComponent().getClassName());
        // A null bean must start nothing at all.
        GameLauncher.with(main).launch(100, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void gamePageWithoutGameIdSaysItCouldNotLoad() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity main = host.start(MainActivity.class.getName());
        // A null game id must end in the 游戏信息加载失败 text rather than a crash or an endless load.
        ChannelRouter.startActivityByType(main, ChannelRouter.TYPE_CLOUD_DETAIL, null, "2", new DSFrom(1));
        host.settle(2000);
        assertTrue(host.visibleTexts().contains("游戏信息加载失败"));
    }

    @Test
    public void remainingTimeFromTheServerIsWhatTheGamePageReads() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(MainActivity.class.getName());
        // Syncs user 10001 with a null callback. After the host settles, DeviceInfo must hold the
        // server's value.
        unnamed.RemainTimeManager.getInstance().syncRemainTime("10001", null);
        host.settle(1000);
        // stubs/data/service.example/.../user/game/time.json answers time_remain 1200.
        assertEquals(1200, unnamed.DeviceInfo.getRemainTimes());
    }
}
