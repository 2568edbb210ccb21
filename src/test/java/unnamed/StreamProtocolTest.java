/*
 * Sets the session's stream protocol, runs BuildUtils.init and restarts StreamFactory, then checks
 * which render view type and connection type StreamFactory gives. StreamFactory keeps one
 * connection between init and release, and the @After method releases it after each test.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.draletro.adapter.xrtc.base.VRTCRenderView;
import com.draletro.play.ui.StreamView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The session's stream protocol picks the render view and the connection: 2 (the default) the LS
 * view and Moonlight connection, 1 the VRTC view and full connection, 3 the VRTC view and lite
 * connection; no connection exists before StreamFactory.init().
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StreamProtocolTest {

    @After
    public void release() {
        // Runs after every test so no connection is left for the next.
        StreamFactory.release();
    }

    private static void useProtocol(int protocol) {
        // The protocol is set first, then BuildUtils.init, then release before init, so the
        // factory starts over under the new protocol.
        AppConfig.getInstance().getSessionInfo().setStreamProtocol(protocol);
        BuildUtils.init();
        StreamFactory.release();
        StreamFactory.init();
    }

    @Test
    public void protocolPicksViewAndConnection() {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        // Protocol 0 gets the StreamView and MoonConnection asserted below, the same as the
        // default.
        useProtocol(0);
        StreamFactory.release();
        // After release and before init there is no connection, and getOrCreateConnection returns
        // null instead of making one.
        assertNull(StreamFactory.getOrCreateConnection());

        StreamFactory.init();
        assertTrue(StreamFactory.createRenderView(RuntimeEnvironment.getApplication()) instanceof StreamView);
        StreamConnection moon = StreamFactory.getOrCreateConnection();
        assertTrue(moon instanceof MoonConnection);
        // A second call returns the same connection, not a new one.
        assertSame(moon, StreamFactory.getOrCreateConnection());

        // Each switch of protocol goes through release and init again.
        useProtocol(1);
        assertTrue(StreamFactory.createRenderView(RuntimeEnvironment.getApplication()) instanceof VRTCRenderView);
        assertTrue(StreamFactory.getOrCreateConnection() instanceof VrtcFullConnection);

        useProtocol(3);
        assertTrue(StreamFactory.createRenderView(RuntimeEnvironment.getApplication()) instanceof VRTCRenderView);
        assertTrue(StreamFactory.getOrCreateConnection() instanceof VrtcLiteConnection);
    }
}
