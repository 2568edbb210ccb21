/*
 * Before each test, registers the application with AppContextProvider and starts the backend.
 * Event and click reports are checked by waiting on BackendServer for a request that holds their
 * event key, toasts through Robolectric's ShadowToast after idling the main looper, and
 * SubscriberList by counting calls on a local listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.BackendServer;
import cn.egame.terminal.cloudtv.ds.DSFrom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Reports reach the log service without blocking; notices show once, on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportAndNoticeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Done before every test, so each test runs with the provider set to this application.
        AppContextProvider.init(app);
        BackendServer.start();
    }

    @Test
    public void eventsAndClicksReachTheLogService() throws Exception {
        // The saved uid is what appears as user_id in the event request.
        TokenStore.saveUid(app, "u42");
        // The DSFrom values 5 and abc come out as event_from and event_from_id, followed by type
        // and content from report's arguments.
        EventTracker.create(app, "g_test").setFrom(new DSFrom(5, "abc")).report("1", "x");
        ClickReporter.start(app, "g_click").source("一级标签页", "", "个人中心").click("record");

        // report returns without waiting, so the request is looked for in the backend's log for up
        // to 5000 ms.
        String event = BackendServer.await("event_key=g_test", 5000);
        assertNotNull(event);
        assertTrue(event, event.startsWith("GET log.service.example/api/v2/tv/cloud/log/event.json?"));
        assertTrue(event, event.contains("event_from=5&event_from_id=abc&type=1&content=x"));
        assertTrue(event, event.contains("user_id=u42"));
        String click = BackendServer.await("event_key=g_click", 5000);
        assertNotNull(click);
        assertTrue(click, click.contains("value=record"));
    }

    @Test
    public void toastFromAnotherThreadShowsOnceOnTheMainThread() throws Exception {
        // The first show comes from a thread other than the main one; joining it means its work is
        // queued before the looper is idled.
        Thread worker = new Thread(() -> ToastUtil.show("网络不可用"));
        worker.start();
        worker.join();
        // Two calls with the same text, one from each helper, end in a single shown toast, as the
        // count of 1 below asserts.
        ToastUtil2.show("网络不可用");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void subscriberListDeliversToMatchingSubscribeMethodsOnly() {
        // A local class seen only by this test; received grows by 1 per BaseEvent and by 100 per
        // String.
        class Listener {
            int received;

            @org.greenrobot.eventbus.Subscribe
            public void onEvent(BaseEvent event) {
                received++;
            }

            @org.greenrobot.eventbus.Subscribe
            public void onText(String text) {
                received += 100;
            }
        }
        Listener listener = new Listener();
        SubscriberList list = new SubscriberList();
        list.addSubscriber(listener);
        // The count of 1 after one post shows that adding the same listener again does not double
        // delivery.
        list.addSubscriber(listener);
        // Only onEvent takes a BaseEvent, so onText's 100 is never added.
        list.post(new BaseEvent());
        assertEquals(1, listener.received);

        // After removal a post reaches no method and the count stays at 1.
        list.removeSubscriber(listener);
        list.post(new BaseEvent());
        assertEquals(1, listener.received);
    }
}
