package cn.egame.terminal.cloudtv.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.service.TickerService;
import unnamed.DeviceInfo;
import unnamed.MyGameManager;
import unnamed.TokenStore;

/**
 * The home screen's service jobs (play time, VIP, picture quality, device checks, about, exchange
 * codes, kid mode, background services), each opened as the system opens it, then the rules they
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomeServicesJobsTest {

    /**
     * Built anew in setUp; its constructor also starts BackendServer and switches touch mode off.
     */
    private ProgramHost host;

    @Before
    public void setUp() throws Exception {
        host = new ProgramHost();
        // Emptied after the host has started the server, so requested() sees only this test's
        // requests.
        BackendServer.REQUESTS.clear();
        // User id 1001 is saved before any screen starts.
        TokenStore.saveUid(RuntimeEnvironment.getApplication(), "1001");
    }

    /**
     * Builds the full class name that host.start and Intent.setClassName expect, e.g.
     * AboutActivity becomes cn.egame.terminal.cloudtv.activitys.AboutActivity.
     */
    private static String name(String simple) {
        return "cn.egame.terminal.cloudtv.activitys." + simple;
    }

    /**
     * A substring match over every recorded request: true at the first hit, false on an empty
     * list. So "service.example/api/v2/x" also matches a request to api.service.example/api/v2/x.
     */
    private boolean requested(String path) {
        for (String request : BackendServer.REQUESTS) {
            if (request.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /** Home screen, tab 个人中心 (CenterFragment), then a click on one of its items. */
    private void fromUserCentre(int item) {
        Activity main = host.start(name("MainActivity"));
        ((ViewGroup) main.findViewById(R.id.main_tab_list)).getChildAt(3).requestFocus();
        // The fourth tab (index 3) has just taken focus; this half second lets its items appear
        // before findViewById searches the whole activity for them.
        host.settle(500);
        main.findViewById(item).performClick();
        host.settle(2000);
    }

    private void click(int id) {
        // Throws a NullPointerException if the id is not on the foreground screen; the 1.5 s
        // settle lets the host push or pop any screen the click starts or finishes.
        host.foreground().findViewById(id).performClick();
        host.settle(1500);
    }

    // Job 1: play time and packages.
    @Test
    public void consumeDetailsShowsTheServersRecords() {
        fromUserCentre(R.id.item_consume_record);
        assertEquals(ConsumeDetailsAcitivity.class, host.foreground().getClass());
        assertTrue(requested("service.example/api/v2/tv/cloud/user/consumption.json"));
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("畅玩月卡"));
        assertTrue(texts.toString(), texts.contains("19.9元"));
        assertFalse(texts.toString(), texts.contains("暂无消费记录"));
    }

    // Job 3: picture quality: 个人中心's 画质调整, the free choice is stored and shown on return.
    @Test
    public void choosingTheFreeQualityStoresItAndCloses() {
        fromUserCentre(R.id.item_exchange_px);
        // Opens the chooser, so the 720P 30 button is found on the new foreground screen.
        click(R.id.ll_default_px);
        host.foreground().findViewById(R.id.tv720p30).performClick();
        host.settle(1000);
        // The 720P 30 tap is expected to store code 101 and finish the chooser, bringing the
        // quality screen back to the front.
        assertEquals(101, DeviceInfo.getPxCode());
        assertEquals(ExchangePxActivity.class, host.foreground().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("720P 30帧"));
    }

    // Job 5: about and the secret key presses it counts; the help pages; the empty-account screen.
    @Test
    public void aboutShowsTheDeviceAndTenUpPressesResetTheChannel() {
        host.start(name("AboutActivity"));
        assertTrue(host.visibleTexts().contains("1.2.0"));
        // Each press settles for half a second; the toast is checked only after all ten presses.
        for (int i = 0; i < 10; i++) {
            host.press("DPAD_UP");
        }
        assertEquals("还原成功，请重新启动客户端", ShadowToast.getTextOfLatestToast());

        host.start(name("HelpCenterActivity"));
        host.settle(2000);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("服务升级公告"));
        assertFalse(host.start(name("EmptyAccountActivity")).isFinishing());
    }

    // 个人中心's 站内信: the list's first mail has the focus; OK opens it, DPAD_DOWN,OK the second.
    @Test
    public void mailListByRemoteOpensTheFocusedMail() {
        fromUserCentre(R.id.item_in_mail);
        // press sends OK as DPAD_CENTER to the window, which hands it to the focused first mail.
        host.press("OK");
        assertEquals(InMailDetailsActivity.class, host.foreground().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("星际赛车已上架，快来体验吧！"));
        // BACK finishes the detail screen and the host resumes the list; DPAD_DOWN then moves
        // focus to the second mail, and OK opens it.
        host.press("BACK", "DPAD_DOWN", "OK");
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("12月20日凌晨2:00-4:00系统维护，期间暂停服务。"));
    }

    // Job 6: an empty exchange code is refused before any request; the record lists the activated cards.
    @Test
    public void anEmptyExchangeCodeIsRefused() {
        host.start(name("ExchangeCodeAcitivity"));
        click(R.id.tv_activation);
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        // No consume_cloud_card request was recorded, so the empty code was refused before any
        // network call.
        assertFalse(requested("consume_cloud_card"));
        click(R.id.tv_exchange_record);
        List<String> records = host.visibleTexts();
        assertTrue(records.toString(), records.contains("云游戏体验卡(卡号:CARD0001)"));
        assertFalse(records.toString(), records.contains("暂无激活记录"));

        Activity from = host.foreground();
        // A start by the foreground activity is queued in the shadow application; the settle below
        // takes it from the queue and pushes the screen.
        from.startActivity(new Intent().setClassName(from, name("ExchangeCodeResultActivity"))
                .putExtra("result_desc", "兑换成功").putExtra("start_time", "2026-12-17").putExtra("end_time", "2027-01-16"));
        host.settle(1000);
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("兑换成功"));
        // The expected validity line joins the two date extras as "有效期:" + start_time + "至" +
        // end_time.
        assertTrue(texts.toString(), texts.contains("有效期:2026-12-17至2027-01-16"));
    }

    // Job 7: kid mode.
    @Test
    public void choosingKidModeStoresItAndReturnsToTheHomeScreen() {
        Activity shown = host.start(name("KidModeActivity"));
        // Clicked without a settle, because settle would drain the started-activity queue and
        // getNextStartedActivity below would find nothing.
        shown.findViewById(R.id.kid_mode_focus_bg).performClick();
        assertEquals(1, DeviceInfo.getMode());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(name("MainActivity"), next.getComponent().getClassName());
    }

    // Job 8: the remaining-time ticker counts down once a second and broadcasts what is left.
    @Test
    public void tickerBroadcastsTheRemainingTime() throws Exception {
        // Robolectric records this service start but runs nothing.
        TickerService.startTimer(RuntimeEnvironment.getApplication(), 2000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TickerService.class.getName(), started.getComponent().getClassName());
        // The service is built and created by hand from the recorded intent.
        TickerService service = org.robolectric.Robolectric.buildService(TickerService.class, started).create().get();
        java.lang.reflect.Method handle = TickerService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        // Invoked by reflection on the test thread, so the countdown is over before the broadcasts
        // are read.
        handle.invoke(service, started);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // -1 means that no time-over broadcast carried a time; the loop keeps the last one, which
        // is 0 once the countdown has run out.
        long last = -1;
        for (Intent intent : sent) {
            if (TickerService.ACTION_TIME_OVER.equals(intent.getAction())) {
                last = intent.getLongExtra("time", -1);
            }
        }
        assertEquals(0, last);
    }

    // Job 2: buying play time lists the server's packages and hands the chosen one to the pay dialog.
    @Test
    public void buyTimeListsPackagesAndHandsTheChoiceToPayment() {
        Activity shown = host.start(name("OrderBuyTimeActivity"));
        host.settle(2000);
        assertTrue(requested("service.example/api/v2/tv/cloud/memberpackage/list.json"));
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("10小时时长包"));
        assertTrue(texts.toString(), texts.contains("6元"));
        // The first laid-out child is the first package; the pay dialog is matched by class name
        // as the latest dialog created.
        android.support.v7.widget.RecyclerView list = shown.findViewById(R.id.rv_vip_time_product);
        list.getChildAt(0).performClick();
        host.settle(500);
        assertEquals("cn.egame.terminal.cloudtv.pay.PayDialog", org.robolectric.shadows.ShadowDialog.getLatestDialog().getClass().getName());
    }

    // Job 4: 手柄检测 shows that no pad is connected; the 4K check starts on OK and its button then reads "back" and closes the screen.
    @Test
    public void fourKCheckStartsAndThenCloses() {
        host.start(name("HandShankCheckActivity"));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("未检测到手柄，请连接手柄"));
        Activity shown = host.start(name("Check4kActivity"));
        // The first click starts the check and changes the button text to 返回.
        click(R.id.tv_start_check);
        assertEquals("返回", ((TextView) shown.findViewById(R.id.tv_start_check)).getText().toString());
        // Not settled, so the screen is still the host's foreground, and only its finishing flag
        // is checked.
        shown.findViewById(R.id.tv_start_check).performClick();
        assertTrue(shown.isFinishing());
    }

    // Rules of job 1: the claim pop sends the package id and shows the minutes granted; back can't skip it.
    @Test
    public void timePopClaimsTheTimeAndBackCannotSkipIt() {
        Activity from = host.start(name("MoreVipPkgActivity"));
        cn.egame.terminal.cloudtv.bean.GameTimePopBean.LoginGameTimePopBean pop =
                new cn.egame.terminal.cloudtv.bean.GameTimePopBean.LoginGameTimePopBean();
        pop.setId(31);
        pop.setIcon_url("http://img.example/pop/time.png");
        // pop_type 1 with a bean of id 31 opens the claim pop over the packages screen.
        from.startActivity(new Intent().setClassName(from, name("GetGameTimePopActivity")).putExtra("pop_type", 1).putExtra("pop_bean", pop));
        host.settle(1000);
        Activity shown = host.foreground();
        assertEquals(name("GetGameTimePopActivity"), shown.getClass().getName());
        host.press("BACK");
        assertEquals("请先领取游戏时长", ShadowToast.getTextOfLatestToast());
        assertFalse(shown.isFinishing());
        // After the claim request is answered, a toast shows 30 minutes and the pop finishes.
        shown.findViewById(R.id.btn).performClick();
        host.settle(2000);
        assertTrue(requested("api.service.example/api/v2/tv/cloud/memberpackage/get_game_time.json"));
        assertEquals("恭喜您获得「游戏免费体验时长」30分钟", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isFinishing());
    }

    // Rules of job 1: on the more-packages screen DOWN scrolls to the bottom list and focuses it, UP the top list.
    @Test
    public void morePackagesDownFocusesTheBottomListAndUpTheTopList() {
        MoreVipPkgActivity shown = (MoreVipPkgActivity) host.start(name("MoreVipPkgActivity"));
        // Both lists get a fixed adapter of three focusable text items, so focus moves have
        // targets whatever the screen loads.
        for (final android.support.v7.widget.RecyclerView list : new android.support.v7.widget.RecyclerView[] {shown.topList, shown.bottomList}) {
            list.setAdapter(new android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder>() {
                @Override
                public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                    TextView item = new TextView(parent.getContext());
                    item.setFocusable(true);
                    return new android.support.v7.widget.RecyclerView.ViewHolder(item) { };
                }

                @Override
                public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
                    ((TextView) holder.itemView).setText("包" + position);
                }

                @Override
                public int getItemCount() {
                    return 3;
                }
            });
        }
        host.settle(500);
        // press lets the screen handle DPAD_DOWN and otherwise moves focus itself; either way, the
        // bottom list must end up holding focus.
        host.press("DPAD_DOWN");
        assertTrue(shown.bottomList.hasFocus());
        host.press("DPAD_UP");
        assertTrue(shown.topList.hasFocus());
    }

    // Rules of job 1: a record list without records shows the empty text under the package's title.
    @Test
    public void packageUseWithoutRecordsShowsTheEmptyText() {
        Activity from = host.start(name("MoreVipPkgActivity"));
        cn.egame.terminal.cloudtv.bean.PackageUseDetailBean bean = new cn.egame.terminal.cloudtv.bean.PackageUseDetailBean();
        // An empty but non-null record list, so the screen shows its empty text instead of rows.
        bean.setGame_play_records(new java.util.ArrayList<cn.egame.terminal.cloudtv.bean.PackageUseDetailBean.GamePlayRecordsBean>());
        from.startActivity(new Intent().setClassName(from, name("PackageUseActivity"))
                .putExtra("intent_package_name", "云游戏体验卡").putExtra("intent_package_use_bean", bean));
        host.settle(1000);
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("云游戏体验卡-使用详情"));
        assertTrue(texts.toString(), texts.contains("暂无使用详情"));
    }

    // Rules of job 3: an unpaid user can't take a member quality: nothing is stored, the screen stays.
    @Test
    public void unpaidUserCannotChooseAMemberQuality() {
        // 101 is stored first, so an unchanged value shows that the 1080P 60 tap stored nothing.
        DeviceInfo.setPxCode(101);
        Activity shown = host.start(name("DefaultPxActivity"));
        shown.findViewById(R.id.tv1080p60).performClick();
        assertEquals(101, DeviceInfo.getPxCode());
        assertFalse(shown.isFinishing());
    }

    // Rules of job 7: the stored roles are listed, and choosing the mode already on goes back without restarting home.
    @Test
    public void rolesAreListedAndTheSameModeDoesNotRestartHome() {
        MyGameManager.Role role = new MyGameManager.Role();
        role.nickname = "小明";
        role.family = "孩子";
        role.age = "00后";
        // Added to the MyGameManager singleton before the role screen starts.
        MyGameManager.getInstance().addRole(role);
        host.start(name("RoleManagerActivity"));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("小明"));

        // Mode 0 makes the play-mode button the one already on.
        DeviceInfo.setMode(0);
        Activity kid = host.start(name("KidModeActivity"));
        kid.findViewById(R.id.play_mode_focus_bg).performClick();
        assertTrue(kid.isFinishing());
        // No settle followed the click, so any screen it had started would still be queued.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // Job 8: the phone remote links to its relay and answers a phone coming online with this TV's details.
    @Test
    public void phoneRemoteAnswersAPhoneComingOnline() throws Exception {
        // Points the remote controller at loopback; the property is cleared in finally so later
        // tests do not see it.
        System.setProperty("remote.controller.host", "127.0.0.1");
        // Stands in for the relay on loopback port 8080; the five-second timeouts make a missing
        // connection fail the test instead of hanging it.
        try (java.net.ServerSocket relay = new java.net.ServerSocket(8080, 1, java.net.InetAddress.getLoopbackAddress())) {
            relay.setSoTimeout(5000);
            // Created and started with flags 0 and start id 1; the service's connection to the
            // relay is what accept returns.
            org.robolectric.Robolectric.buildService(Class.forName("cn.egame.terminal.cloudtv.service.RemoteController")
                    .asSubclass(android.app.Service.class)).create().startCommand(0, 1);
            try (java.net.Socket phone = relay.accept()) {
                phone.setSoTimeout(5000);
                // Messages are JSON ended by a $ trailer; key 1 with an empty value is the phone
                // coming online.
                phone.getOutputStream().write("{\"key\":1,\"value\":\"\"}$".getBytes("UTF-8"));
                phone.getOutputStream().flush();
                host.settle(1000);
                assertEquals("扫码成功,请在手机上操作", ShadowToast.getTextOfLatestToast());
                StringBuilder answer = new StringBuilder();
                java.io.InputStream in = phone.getInputStream();
                int c;
                while ((c = in.read()) != -1 && c != '$') {
                    answer.append((char) c);
                }
                org.json.JSONObject info = new org.json.JSONObject(answer.toString());
                assertEquals("1", info.getString("key"));
                assertTrue(info.has("terminalid") && info.has("tvversion"));
            }
        } finally {
            System.clearProperty("remote.controller.host");
        }
    }

    // Job 8: a phone's message whose Chinese text is split between two socket reads.
    @Test
    public void phoneRemoteMessageSplitInsideACharacterKeepsItsText() throws Exception {
        unnamed.PacketDecoder decoder = new unnamed.PacketDecoder();
        decoder.setReceiveTrailer("$");
        byte[] bytes = "{\"value\":\"你好\"}$".getBytes("UTF-8");
        // The message encodes to 19 UTF-8 bytes: {"value":" takes bytes 0-9, 你 bytes 10-12, 好
        // 13-15, then ", } and $. A cut at 12 leaves two of 你's three bytes in the first read.
        int split = 12;
        // With no trailer yet, the first read gives no packet, and its partial character must be
        // held for the next call.
        assertTrue(decoder.decode(java.util.Arrays.copyOfRange(bytes, 0, split), split).isEmpty());
        // The second read carries the remaining 7 bytes; one packet comes out with the trailer
        // removed and 你好 intact.
        List<unnamed.ReceivedPacket> packets = decoder.decode(java.util.Arrays.copyOfRange(bytes, split, bytes.length), bytes.length - split);
        assertEquals(1, packets.size());
        assertEquals("{\"value\":\"你好\"}", packets.get(0).getMessage());
    }
}
