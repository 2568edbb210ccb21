/*
 * Chooses stream views and one shared stream connection by the build's stream protocol, logging
 * and reporting each creation. Protocols 1 and 3 share one kind of player and render view and 2
 * uses another; each of the three gets its own connection type, and any other value throws
 * IllegalArgumentException. The connection is created lazily only after init() and is kept until
 * release(), which also undoes init(). Views are new objects on every call and do not depend on
 * init().
 */
package unnamed;

import android.content.Context;

import com.draletro.adapter.xrtc.base.VRTCRenderView;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.play.ui.StreamView;

public class StreamFactory {
    /**
     * Both fields are volatile so getConnection, init and release, which take no lock, see the
     * latest values.
     */
    private static volatile boolean initialized = false;
    private static volatile StreamConnection connection;

    public static StreamPlayerView createPlayerView() {
        switch (BuildUtils.getStreamProtocol()) {
            case 1:
            case 3:
                Logger2.d(9, "StreamFactory", "createVRTCPlayerView");
                AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_STREAM_CONNECTION_CREATE_PLAYER_VIEW, "createVRTCPlayerView");
                return new VrtcPlayerView();
            case 2:
                Logger2.d(9, "StreamFactory", "createPlayerView");
                AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_STREAM_CONNECTION_CREATE_PLAYER_VIEW, "createPlayerView");
                return new LegacyPlayerView();
            default:
                throw new IllegalArgumentException("createPlayerView Stream Protocol is wrong.");
        }
    }

    public static VideoView createRenderView(Context context) {
        switch (BuildUtils.getStreamProtocol()) {
            case 1:
            case 3:
                Logger2.d(9, "StreamFactory", "VRTCRenderView");
                AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_STREAM_CONNECTION_CREATE_RENDER_VIEW, "VRTCRenderView");
                return new VRTCRenderView(context);
            case 2:
                Logger2.d(9, "StreamFactory", "createStreamView");
                AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_STREAM_CONNECTION_CREATE_RENDER_VIEW, "createStreamView");
                return new StreamView(context);
            default:
                throw new IllegalArgumentException("createStreamView Stream Protocol is wrong.");
        }
    }

    /**
     * Locking on the class keeps two callers from each creating a connection; before init() or
     * after release() it creates nothing and returns whatever is stored.
     */
    public static synchronized StreamConnection getOrCreateConnection() {
        // Once set, the stored connection is returned on later calls even if the protocol value
        // changes.
        if (initialized && connection == null) {
            switch (BuildUtils.getStreamProtocol()) {
                case 1:
                    Logger2.d(9, "StreamFactory", "createVRTCFullConnection");
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_STREAM_CONNECTION_CREATE_INSTANCE, "createVRTCFullConnection");
                    connection = new VrtcFullConnection();
                    break;
                case 3:
                    Logger2.d(9, "StreamFactory", "createVRTCLiteConnection");
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_STREAM_CONNECTION_CREATE_INSTANCE, "createVRTCLiteConnection");
                    connection = new VrtcLiteConnection();
                    break;
                case 2:
                    Logger2.d(9, "StreamFactory", "createMoonConnection");
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_STREAM_CONNECTION_CREATE_INSTANCE, "createMoonConnection");
                    connection = new MoonConnection();
                    break;
                default:
                    throw new IllegalArgumentException("createStreamConnection Stream Protocol is wrong.");
            }
        }

        return connection;
    }

    /**
     * Never creates a connection, so it returns null until getOrCreateConnection has run after
     * init().
     */
    public static StreamConnection getConnection() {
        return connection;
    }

    public static void init() {
        Logger2.d(9, "StreamFactory", "StreamFactory init");
        AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_STREAM_CONNECTION_INIT, "StreamFactory init");
        initialized = true;
    }

    public static void release() {
        Logger2.d(9, "StreamFactory", "Release StreamConnection");
        AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_STREAM_CONNECTION_UNINIT, "Release StreamConnection");
        // Clearing both the connection and the flag means a new connection is only made after
        // init() is called again.
        connection = null;
        initialized = false;
    }
}
