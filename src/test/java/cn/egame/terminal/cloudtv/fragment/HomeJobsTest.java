package cn.egame.terminal.cloudtv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.activitys.CloudGameDetailsActivity;
import cn.egame.terminal.cloudtv.activitys.GameDetailsActivity;
import cn.egame.terminal.cloudtv.activitys.MainActivity;
import cn.egame.terminal.cloudtv.activitys.SearchActivity;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.activitys.PlayVideoActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import unnamed.ChannelRouter;

/** One test per job of the home part's first half, through the program's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomeJobsTest {

    private static boolean requested(String hostAndPath) {
        for (String r : BackendServer.REQUESTS) {
            if (r.contains(hostAndPath)) return true;
        }
        return false;
    }

    @Test
    public void mainScreenShowsTabsAndCardsOfSupportedModules() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(MainActivity.class.getName());
        host.settle(3000);
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("精选"));
        assertTrue(texts.toString(), texts.contains("星际赛车"));
        assertTrue(texts.contains("热门推荐"));
        // Only modules of type 1 and 2 are shown (TabContentBean.getAllModules).
        assertFalse(texts.contains("未支持的模块"));
        assertTrue(requested("gateway.example/api/v2/tv/cloud/home/module/content.json"));
    }

    @Test
    public void gameCardOpensCloudDetailsAndItsStartButtonTheStartFlow() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity main = host.start(MainActivity.class.getName());
        ChannelRouter.startActivityByType(main, ChannelRouter.TYPE_CLOUD_DETAIL, "1001", "2", new DSFrom(1));
        host.settle(3000);
        assertEquals(CloudGameDetailsActivity.class, host.foreground().getClass());
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("星际赛车"));
        assertTrue(requested("gateway.example/api/v2/tv/cloud/game_detail.json"));
        host.press("OK");
        assertTrue(host.started.contains(GameDetailsActivity.class));
    }

    @Test
    public void searchTypesOnTheKeyboardAndShowsFoundGames() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(SearchActivity.class.getName());
        assertTrue(host.visibleTexts().contains("输入游戏名称首字母"));
        host.press("OK");
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("A"));
        assertTrue(requested("api.example/api/v2/tv/cloud/search/result.json"));
        assertTrue(texts.toString(), texts.contains("功夫街机"));
    }

    @Test
    public void categoryRouteOpensTheCategoryPage() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity main = host.start(MainActivity.class.getName());
        ChannelRouter.startActivityByType(main, ChannelRouter.TYPE_SEARCH, "{\"search_game_type\":1,\"channel_id\":419}", "1", new DSFrom(1));
        host.settle(2000);
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("猜你喜欢"));
        assertTrue(texts.contains("深海探险"));
    }

    @Test
    public void okOnTheVideoPausesAndResumesIt() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(PlayVideoActivity.class.getName());
        assertTrue(GSYVideoManager.instance().isPlaying());
        host.press("OK");
        assertFalse(GSYVideoManager.instance().isPlaying());
        host.press("OK");
        assertTrue(GSYVideoManager.instance().isPlaying());
    }

    @Test
    public void myGamesTabRecommendsGamesWhenThereAreNone() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(MainActivity.class.getName());
        host.press("DPAD_DOWN", "DPAD_DOWN");
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("为你推荐"));
        assertTrue(texts.contains("深海探险"));
    }
}
