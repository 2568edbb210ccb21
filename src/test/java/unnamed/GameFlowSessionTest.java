/*
 * Runs GameFlowManager's session flow against BackendServer, AccServerStandIn and
 * GameServerStandIn, over sockets and worker threads. Setup starts and resets these servers, gives
 * the flow's singletons the Robolectric application, loads the cloud config and then initialises
 * the flow. Teardown destroys the flow, the network client and the connections, so that each test
 * starts fresh. Tests drive the flow by posting EventMessages to SdkEventBusImpl, then wait with
 * until and check the flow state, what each server received and the data left in AppConfig.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.eventsystem.EventMessage;
import com.draletro.core.gameFlow.GameFlowState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import gameserver.AccServerStandIn;
import gameserver.GameServerStandIn;

/**
 * The LightPlay session flow against the stand-ins: the area apply (backend stand-in), launch,
 * queue and allocation on the ACC channel (AccServerStandIn), the stream link (GameServerStandIn),
 * playing and the release; and the flow going back to the area apply when the server drops the
 * ACC link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameFlowSessionTest {

    /**
     * Up to 1000 rounds of running the main looper plus 10 ms of sleep, or at least 10 s, so that
     * posted tasks and socket threads can both move on. It returns the last check, and the caller
     * asserts it with its own message.
     */
    private static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    @Before
    public void startServers() throws Exception {
        BackendServer.start();
        AccServerStandIn.startServer();
        // Resetting after starting clears what the servers received in earlier tests and restores
        // their default behaviour.
        AccServerStandIn.reset();
        GameServerStandIn.reset();
        AppConfig.getInstance().getLaunchInfo().appContext = RuntimeEnvironment.getApplication();
        CloudConfigCenter.getInstance().init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        StreamMonitor.getInstance().init(RuntimeEnvironment.getApplication());
        // The cloud config is loaded once ahead, as the SDK's start does, so the area step's 1 s
        // config wait cannot run out on a slow machine.
        CloudConfigCenter.getInstance().scheduleConfigRequest((success, msg) -> { }, 10000);
        assertTrue(until(() -> CloudConfigCenter.getInstance().getAddress() != null));
        // The flow is initialised last, once the config has an address, because the area step
        // reads it.
        GameFlowManager.getInstance().init();
    }

    @After
    public void release() {
        // Releases in this order: the flow, then the network client, then the connections.
        GameFlowManager.destroyInstance();
        NetworkClient.releaseInstance();
        ConnectionManager.clear();
    }

    @Test
    public void launchQueueAllocateAndPlay() throws Exception {
        // queueRounds sets how long AccServerStandIn keeps the session queued; 2 lets allocation
        // come soon, while 1000 in droppedAccLinkAppliesForTheAreaAgain keeps it waiting.
        AccServerStandIn.queueRounds = 2;
        GameFlowApi flow = GameFlowManager.getInstance();
        SdkEventBusImpl.getInstance().post(new EventMessage(EventMessage.EventType.PREPARE));

        // The failure message prints the state and everything both servers received, to show where
        // the flow stopped.
        assertTrue(flow.getState() + " " + BackendServer.REQUESTS + " " + AccServerStandIn.RECEIVED,
                until(() -> flow.isInState(GameFlowState.waitingStartGame)));
        assertTrue(BackendServer.REQUESTS.toString().contains("queue.example/union/apply"));
        // Launched, polled the queue rank until the allocation came.
        assertTrue(AccServerStandIn.RECEIVED.contains(7));
        assertTrue(AccServerStandIn.RECEIVED.contains(21));
        // The token from the allocation is stored here, and the server later expects it in the
        // CONNECT line.
        assertEquals("standin-ls-token", AppConfig.getInstance().getCoreData().getLsToken());

        SdkEventBusImpl.getInstance().post(new EventMessage(EventMessage.EventType.STARTPLAY));
        assertTrue(until(flow::isPlaying));
        assertNotNull(GameServerStandIn.await("CONNECT standin-ls-token", 2000));

        // Input reaches the stream server while playing.
        ConnectionManager.getInstance().getControlChannel().sendKey((short) 66, (byte) 3, (byte) 0);
        // The arguments passed to sendKey appear in the same order in the line the game server
        // logs.
        assertNotNull(GameServerStandIn.await("KEY 66 3 0", 2000));

        // startRelease must be accepted and put the flow into releasing at once; the ACC link then
        // closes in the background.
        assertTrue(flow.startRelease(ReportCode.NONE));
        assertTrue(flow.isReleasing());
        assertTrue(until(() -> !NetworkClient.getInstance().isConnected(com.draletro.core.network.api.NetworkApiConfig.AccMode.ACC)));
    }

    @Test
    public void serverExitThenCloseEndsTheStreamOnce() throws Exception {
        // start returns host:port; only the port after the colon is used, and the stream address
        // is set to loopback with the token so that startConnection can run without the flow.
        String address = GameServerStandIn.start();
        AppConfig.getInstance().getCoreData().setLsIpv4("127.0.0.1", Integer.parseInt(address.split(":")[1]));
        AppConfig.getInstance().getCoreData().setLsToken("exit-token");
        java.util.concurrent.atomic.AtomicInteger ends = new java.util.concurrent.atomic.AtomicInteger();
        StreamListener counter = new StreamListener() {
            @Override
            public void onEndStream() {
                ends.incrementAndGet();
            }
        };
        ListenerHub.getInstance().addListener(counter);
        try {
            ConnectionManager.getInstance().startConnection();
            assertNotNull(GameServerStandIn.await("CONNECT exit-token", 2000));
            // The server sends its exit line and then closes the link.
            GameServerStandIn.sendToAll("EXIT 0 over");
            GameServerStandIn.dropAll();
            // After the first end, the loop runs the looper for about 1 s more so that a second
            // onEndStream, from the close that follows EXIT, would be counted; exactly one must
            // arrive.
            assertTrue(until(() -> ends.get() > 0));
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(1, ends.get());
        } finally {
            // ListenerHub is a singleton, so the counter is removed even when an assertion fails.
            ListenerHub.getInstance().removeListener(counter);
        }
    }

    @Test
    public void droppedAccLinkAppliesForTheAreaAgain() throws Exception {
        // Stays queued, so the flow waits in allocResource.
        AccServerStandIn.queueRounds = 1000;
        GameFlowApi flow = GameFlowManager.getInstance();
        // The retry count is read before the drop; it must be one lower once the flow re-applies
        // for the area.
        int retries = AppConfig.getInstance().getPlayerState().getRetryCount();
        SdkEventBusImpl.getInstance().post(new EventMessage(EventMessage.EventType.PREPARE));
        assertTrue(until(() -> AccServerStandIn.RECEIVED.contains(21)));
        assertTrue(flow.isInState(GameFlowState.allocResource));

        // Closing every ACC connection from the server side is what moves the flow to
        // rePrepareArea; the flow must then launch again, so code 7 reaches the server a second
        // time.
        AccServerStandIn.dropAll();
        assertTrue(until(() -> flow.hasState(GameFlowState.rePrepareArea)));
        assertEquals(retries - 1, AppConfig.getInstance().getPlayerState().getRetryCount());
        // The area is applied for again and the game launched again.
        assertTrue(until(() -> flow.isInState(GameFlowState.allocResource)
                && AccServerStandIn.RECEIVED.stream().filter(c -> c == 7).count() == 2));
    }

    @Test
    public void directScanStepLeavesTheAccNoticesWhenReleased() throws Exception {
        SdkEventBusImpl.getInstance().post(new EventMessage(EventMessage.EventType.STARTDIRECTCONNECT));
        // Checked without until, so the event must switch the state during the post call itself.
        assertTrue(GameFlowManager.getInstance().isInState(GameFlowState.directScanCode));
        GameFlowManager.destroyInstance();
        // The private listeners field is read by reflection. The client is still the same
        // instance, since it is released only after the test; an empty list means destroying the
        // flow removed the listeners that the scan step added.
        java.lang.reflect.Field listeners = NetworkClient.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertTrue(((java.util.List<?>) listeners.get(NetworkClient.getInstance())).isEmpty());
    }
}
