/*
 * Starts a local socket server with SocketLinkStandIn and points SocketService at its port through
 * an init intent. The MessageWrapper events posted on the default EventBus are collected.
 * SocketReceiver is registered for four of its actions, so the service's broadcasts can turn into
 * those events. Each test begins with the link up, since setup waits for code 7000, and teardown
 * destroys the service and unregisters the collector.
 */
package cn.egame.terminal.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.egame.terminal.netty.core.SocketReceiver;
import cn.egame.terminal.netty.core.SocketService;
import gameserver.SocketLinkStandIn;
import unnamed.MessageWrapper;

/**
 * Job 5, the socket link: SocketService connects to the socket link stand-in, server messages
 * come back through SocketReceiver as MessageWrapper events, texts go out to the server, and a
 * dropped link ends in the error-close event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketLinkTest {

    /**
     * Keeps every event it receives. The copy-on-write list lets await iterate while delivery adds
     * events from another thread.
     */
    public static class Collector {
        final List<MessageWrapper> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(MessageWrapper wrapper) {
            events.add(wrapper);
        }

        /**
         * Polls up to 500 times, idling the paused main looper each time so queued broadcasts and
         * posts run, and sleeping 10 ms between polls. It gives up with null after about five
         * seconds. It returns the first event with the code, including events that arrived before
         * the call.
         */
        MessageWrapper await(int code) throws InterruptedException {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                for (MessageWrapper w : events) {
                    if (w.code == code) {
                        return w;
                    }
                }
                Thread.sleep(10);
            }
            return null;
        }
    }

    private final Collector collector = new Collector();
    private ServiceController<SocketService> service;
    private Application app;

    @Before
    public void connect() throws Exception {
        // Returns the port the server listens on, which is handed to the service below.
        int port = SocketLinkStandIn.launch();
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(collector);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SocketReceiver.actionNew);
        filter.addAction(SocketReceiver.actionEstablish);
        filter.addAction(SocketReceiver.actionErrClose);
        filter.addAction(SocketReceiver.actionClose);
        app.registerReceiver(new SocketReceiver(), filter);
        Intent init = new Intent(app, SocketService.class).setAction(SocketService.actionInit)
                .putExtra("socket.extra.init.host", "127.0.0.1").putExtra("socket.extra.init.port", port);
        service = Robolectric.buildService(SocketService.class, init).create().startCommand(0, 1);
        // Setup fails here unless event 7000 arrives.
        assertNotNull("link established", collector.await(7000));
    }

    @After
    public void close() {
        // Runs after every test, including the one that has already destroyed the service.
        service.destroy();
        EventBus.getDefault().unregister(collector);
    }

    @Test
    public void serverMessagesArriveAndTextsReachTheServer() throws Exception {
        // The server pushes a JSON message. Its content.room_id is expected back as
        // message.data.roomId in event 7002.
        SocketLinkStandIn.push("{\"code\":1,\"type\":2,\"client_id\":3,\"content\":{\"event\":9,\"room_id\":\"room-7\"}}");
        MessageWrapper got = collector.await(7002);
        assertNotNull(got);
        assertEquals("room-7", got.message.data.roomId);

        // withIntent swaps the controller's intent, so startCommand delivers a send action
        // carrying the text.
        service.withIntent(new Intent(app, SocketService.class).setAction(SocketService.actionSend)
                .putExtra("socket.extra.send.n.msg", "join room-7")).startCommand(0, 2);
        // Delivery happens on other threads, so this polls for about three seconds until the
        // server has received the text.
        for (int i = 0; i < 300 && !SocketLinkStandIn.RECEIVED.contains("join room-7"); i++) {
            Thread.sleep(10);
        }
        assertEquals(true, SocketLinkStandIn.RECEIVED.contains("join room-7"));
    }

    @Test
    public void aDroppedLinkEndsInTheErrorCloseEvent() throws Exception {
        // After the server closes every connection, event 7004 is expected, which is the error
        // close this class covers.
        SocketLinkStandIn.dropAll();
        assertNotNull(collector.await(7004));
    }

    @Test
    public void aClosedLinkEndsItsEventLoopThreads() throws Exception {
        List<Thread> loops = new ArrayList<>();
        // Collects Netty's event-loop threads by their default name prefix while the link is still
        // up.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("nioEventLoopGroup")) {
                loops.add(t);
            }
        }
        assertFalse("the link runs on an event loop", loops.isEmpty());
        // Destroying the service should shut the event loop down; each thread gets five seconds to
        // end.
        service.destroy();
        for (Thread t : loops) {
            t.join(5000);
            assertFalse(t.getName(), t.isAlive());
        }
    }
}
