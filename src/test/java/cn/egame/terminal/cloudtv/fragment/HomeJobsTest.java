/*
 * Drives the home screens on a landscape TV-sized configuration, with one test for each home
 * feature: tabs and module cards, game details, the play record, search, category and topic pages,
 * preview video and the 我的游戏 tab. Most tests start MainActivity through ProgramHost and move focus
 * with simulated remote keys. They call settle so pending asynchronous work can run, then read the
 * screen texts and the foreground activity. Backend use is checked through BackendServer.REQUESTS,
 * which requested searches by substring. The two SearchBean tests build the bean from JSON with
 * Gson and check it and SearchResultAdapter without starting a screen.
 */
package cn.egame.terminal.cloudtv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.SearchBean;
import cn.egame.terminal.cloudtv.view.GameDetailDialog;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import cn.egame.terminal.cloudtv.activitys.CloudGameDetailsActivity;
import cn.egame.terminal.cloudtv.activitys.DisplayImageActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import unnamed.ChannelRouter;
import unnamed.Prefs;
import unnamed.SearchResultAdapter;

/** One test per job of the home part's first half, through the program's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomeJobsTest {

    /**
     * True as soon as any recorded request contains the fragment. Matching is by substring, so the
     * scheme and query string do not matter. An empty request list gives false.
     */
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
        // Waits on the host so the page load and the per-module content loads can answer before
        // the texts are read.
        host.settle(3000);
        // The texts come back in screen order, which the indexOf comparison below relies on.
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("精选"));
        assertTrue(texts.toString(), texts.contains("星际赛车"));
        // The rows keep the page's order of modules, whichever module's cards answer first.
        assertTrue(texts.toString(), texts.indexOf("热门推荐") >= 0 && texts.indexOf("热门推荐") < texts.indexOf("新游上架"));
        // Only modules of type 1 and 2 are shown (TabContentBean.getAllModules).
        assertFalse(texts.contains("未支持的模块"));
        assertTrue(requested("gateway.example/api/v2/tv/cloud/home/module/content.json"));
    }

    @Test
    public void gameCardOpensCloudDetailsAndItsStartButtonTheStartFlow() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity main = host.start(MainActivity.class.getName());
        // Opens the details of game 1001 the way a card does, through ChannelRouter, instead of
        // walking focus to a card.
        ChannelRouter.startActivityByType(main, ChannelRouter.TYPE_CLOUD_DETAIL, "1001", "2", new DSFrom(1));
        host.settle(3000);
        assertEquals(CloudGameDetailsActivity.class, host.foreground().getClass());
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("星际赛车"));
        assertTrue(requested("gateway.example/api/v2/tv/cloud/game_detail.json"));
        // OK on the details screen's initial focus, the start button, must start
        // GameDetailsActivity. host.started holds the activity classes the host has seen started.
        host.press("OK");
        assertTrue(host.started.contains(GameDetailsActivity.class));
        host.settle(1000);
        // Focus is moved to the detail view first, so the second OK opens the GameDetailDialog
        // instead of pressing start again.
        host.foreground().findViewById(R.id.tv_detail).requestFocus();
        host.press("OK");
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(details), details instanceof GameDetailDialog && details.isShowing());
    }

    /**
     * Saves a parsed token for user 10001 in Prefs so screens that need a logged-in user find one.
     * It must run before the host starts MainActivity.
     */
    private static void logIn() {
        Prefs.saveAccessToken(RuntimeEnvironment.getApplication(), Oauth2AccessToken.parseAccessToken(
                "{\"ext\":{\"access_token\":\"t\",\"expires_in\":\"7200\",\"refresh_token\":\"r\",\"user_id\":\"10001\"}}"));
    }

    @Test
    public void playRecordRowOfTheUserCentreShowsThePlayedGames() throws Exception {
        logIn();
        ProgramHost host = new ProgramHost();
        MainActivity main = (MainActivity) host.start(MainActivity.class.getName());
        ViewGroup tabs = main.findViewById(R.id.main_tab_list);
        // Child 3 of the tab column is 个人中心 (order 精选, 游戏, 我的游戏, 个人中心, 搜索). Focusing it switches
        // the content without a key press.
        tabs.getChildAt(3).requestFocus();
        host.settle(1000);
        main.findViewById(R.id.item_play_record).requestFocus();
        host.press("OK");
        host.settle(1000);
        // OK on the play record item must push PlayGameRecordFragment on top of the main screen.
        assertTrue(String.valueOf(main.getTopFragment()), main.getTopFragment() instanceof PlayGameRecordFragment);
        assertTrue(requested("api.example/api/v2/tv/cloud/game/my_game_list.json"));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("深海探险"));
    }

    @Test
    public void searchTypesOnTheKeyboardAndShowsFoundGames() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(MainActivity.class.getName());
        // The search entry ends the tab column: 精选 游戏 我的游戏 个人中心 搜索.
        host.press("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "OK");
        assertEquals(SearchActivity.class, host.foreground().getClass());
        assertTrue(host.visibleTexts().contains("输入游戏名称首字母"));
        // OK on the keyboard's initially focused key types "A". That starts the search request,
        // whose answer lists 功夫街机.
        host.press("OK");
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("A"));
        assertTrue(requested("api.example/api/v2/tv/cloud/search/result.json"));
        assertTrue(texts.toString(), texts.contains("功夫街机"));
    }

    @Test
    public void searchKeepsItsGamesWhenALabelHasNoHighlight() {
        // The single label belongs to game 1001 and carries no highlight. Both games must survive
        // in their order, so joining labels onto games may not drop or reorder a game.
        SearchBean found = new com.google.gson.Gson().fromJson("{\"main\":{\"content\":{\"game_list\":["
                + "{\"game_id\":1001,\"game_name\":\"星际赛车\"},{\"game_id\":1002,\"game_name\":\"王国守卫\"}]}},"
                + "\"ref_game_label\":[{\"gid\":1001,\"game_label\":\"西瓜视频\"}]}", SearchBean.class);
        List<SearchBean.SearchGameBean> games = found.getSearchGames();
        assertEquals(2, games.size());
        assertEquals("王国守卫", games.get(1).getName());
    }

    @Test
    public void aSearchRowReusedForAGameWithoutIconShowsNoOldIcon() {
        SearchBean found = new com.google.gson.Gson().fromJson(
                "{\"main\":{\"content\":{\"game_list\":[{\"game_id\":1001,\"game_name\":\"星际赛车\"}]}},\"ref_game_label\":[]}", SearchBean.class);
        RecyclerView.Adapter adapter = new SearchResultAdapter(found, null, null);
        // View type 0 and a bare FrameLayout parent are enough to inflate a result row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ImageView icon = row.itemView.findViewById(R.id.iv_search_icon);
        // The icon of the result the row held before.
        icon.setImageDrawable(new ColorDrawable(0xffff0000));
        // The bound result has no icon field, so binding must clear the previous drawable.
        // Otherwise a recycled row keeps showing another game's icon.
        adapter.onBindViewHolder(row, 0);
        assertNull(icon.getDrawable());
    }

    @Test
    public void categoryAndTopicCardsOpenTheirPages() throws Exception {
        ProgramHost host = new ProgramHost();
        MainActivity main = (MainActivity) host.start(MainActivity.class.getName());
        // Seven right moves along the first row reach the category card, and OK opens
        // ClassifyFragmentNew.
        host.press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "OK");
        assertTrue(main.getTopFragment() instanceof ClassifyFragmentNew);
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("猜你喜欢"));
        assertTrue(texts.contains("深海探险"));
        // To the row's end (设置), then back to the topic card beside it.
        host.press("BACK", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_LEFT", "OK");
        // BACK leaves the category page. Eight right moves reach 设置 at the row's end, and one left
        // lands on the topic card.
        assertTrue(String.valueOf(main.getTopFragment()), main.getTopFragment() instanceof unnamed.SpecialFragment);
        // The topic's own row (channel 801), in place of the home rows.
        texts = host.visibleTexts();
        // The topic's title is shown and a home row title is not, so the topic row replaced the
        // home rows instead of being added to them.
        assertTrue(texts.toString(), texts.contains("街机与体育专题") && !texts.contains("新游上架"));
    }

    @Test
    public void selectedCardPlaysItsVideoAndOkOnTheVideoPausesAndResumesIt() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(MainActivity.class.getName());
        // One right move selects a card, and its preview starts on the shared GSYVideoManager
        // player.
        host.press("DPAD_RIGHT");
        assertTrue(GSYVideoManager.instance().isPlaying());
        // PlayVideoActivity uses the same player instance, so playback is still running there.
        // Each OK then toggles pause and resume.
        host.start(PlayVideoActivity.class.getName());
        assertTrue(GSYVideoManager.instance().isPlaying());
        host.press("OK");
        assertFalse(GSYVideoManager.instance().isPlaying());
        host.press("OK");
        assertTrue(GSYVideoManager.instance().isPlaying());
    }

    @Test
    public void theVideoPlaysAgainWhenItsScreenComesBackToTheFront() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(MainActivity.class.getName());
        host.press("DPAD_RIGHT");
        host.start(PlayVideoActivity.class.getName());
        assertTrue(GSYVideoManager.instance().isPlaying());
        // A screen over the video (one with no picture to show closes at once) pauses it.
        host.start(DisplayImageActivity.class.getName());
        // DisplayImageActivity finishes at once without a picture, so PlayVideoActivity is in
        // front again and must be playing after its resume.
        assertEquals(PlayVideoActivity.class, host.foreground().getClass());
        assertTrue(GSYVideoManager.instance().isPlaying());
    }

    @Test
    public void myGamesTabRecommendsGamesWhenThereAreNone() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(MainActivity.class.getName());
        // Two down moves reach 我的游戏. With no played games it shows the 为你推荐 list instead.
        host.press("DPAD_DOWN", "DPAD_DOWN");
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("为你推荐"));
        assertTrue(texts.contains("深海探险"));
    }

    @Test
    public void aCardOpensTheDetailsOfItsOwnGame() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(MainActivity.class.getName());
        // 我的游戏's first card, 深海探险 (game 1004).
        host.press("DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "OK");
        assertEquals(CloudGameDetailsActivity.class, host.foreground().getClass());
        List<String> texts = host.visibleTexts();
        // Only the chosen game's name may appear, so the card must pass its own game id to the
        // details screen.
        assertTrue(texts.toString(), texts.contains("深海探险") && !texts.contains("星际赛车"));
    }
}
