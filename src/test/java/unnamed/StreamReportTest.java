/*
 * Sets the application context and starts the backend before each test, then checks the report
 * paths: AppReportManager posting to the water-report service, ReportCode lookups by server code,
 * the dropping of NONE and null, the QoS period report going out only after the period from cloud
 * config, and NetworkEstimator downloading from the speed test host or failing when the file is
 * gone. Asynchronous results are polled by sleeping and idling the main looper, or through
 * BackendServer.await, which waits up to the given milliseconds for a recorded request holding the
 * text and returns null when none arrives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import com.draletro.core.datareport.appreport.ReportCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Stream reports: codes map as the callers expect, and a posted report reaches the water-report service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamReportTest {

    @Before
    public void setUp() throws Exception {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        BackendServer.start();
    }

    @Test
    public void postedReportIsSentToTheWaterService() throws Exception {
        WaterReportManager.getInstance().init();
        // The report list is cleared so that isReported below reflects only this post.
        AppReportManager.getInstance().clearReports();
        AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_INIT_START, "start");

        // The code is marked as reported as soon as the call returns, while the send to the
        // service is awaited separately.
        assertTrue(AppReportManager.getInstance().isReported(ReportCode.CODE_INIT_START));
        String request = BackendServer.await("log.service.example/stream/water_report", 5000);
        assertNotNull(request);
        // Reports go out as POST.
        assertTrue(request, request.startsWith("POST "));
    }

    @Test
    public void serverCodesMapToKnownEventsAndUnknownOnesFollowTheirCallbackCode() {
        int running = ReportCode.CODE_APLY_AREA_OTHERGAME_RUNNING.reportCode();
        // isExist returns the enum constant for a known server code.
        assertSame(ReportCode.CODE_APLY_AREA_OTHERGAME_RUNNING, ReportCode.isExist(running));
        // For a known code getEnum returns that code's constant, here with callback code 1001.
        assertSame(ReportCode.CODE_APLY_AREA_OTHERGAME_RUNNING, ReportCode.getEnum(running, 1001, true, "x"));
        // An unknown code without a callback code is not reported.
        assertNull(ReportCode.getEnum(987654, 0, false, "msg"));
        // An unknown code with a callback code is reported as an error that ends the game.
        ReportCode unknown = ReportCode.getEnum(987654, 1002, true, "无效的游戏ID");
        // The unknown entry keeps the server code, callback code and message it was given.
        assertEquals(987654, unknown.reportCode());
        assertEquals(1002, unknown.errCode());
        assertTrue(unknown.isInError());
        assertTrue(unknown.bExitApp());
        assertEquals("无效的游戏ID", unknown.errCodeMsg());
        // Status events call back without ending the game.
        assertTrue(ReportCode.CODE_QUEUE_INFO_SUCC.isInStatus());
        assertFalse(ReportCode.CODE_QUEUE_INFO_SUCC.bExitApp());
    }

    @Test
    public void reportCodeZeroIsDroppedAndNotRecorded() {
        AppReportManager.getInstance().clearReports();
        AppReportManager.getInstance().postSimpleReport(ReportCode.NONE);
        AppReportManager.getInstance().postSimpleReport(null);
        // Neither the NONE code nor null is added to the report list.
        assertFalse(AppReportManager.getInstance().containsReport(ReportCode.NONE));
    }

    @Test
    public void qosPeriodReportGoesToTheCloudConfiguredUrl() throws Exception {
        // An array so the anonymous callback class can set it.
        final boolean[] loaded = new boolean[1];
        CloudConfigCenter.getInstance().init(RuntimeEnvironment.getApplication());
        CloudConfigCenter.getInstance().scheduleConfigRequest(new CloudConfigCenter.ConfigCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                loaded[0] = isSuccess;
            }
        }, 5000);
        // Waits at most 100 × 50 ms = 5 s, idling the main looper so the config callback can run.
        for (int i = 0; i < 100 && !loaded[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loaded[0]);

        StreamMonitor.getInstance().init(RuntimeEnvironment.getApplication());
        QosReporter reporter = new QosReporter();
        reporter.onCreate();
        // configFound is checked after the cloud config has loaded, as the assertion above
        // requires.
        assertTrue(reporter.configFound);
        FrameSnapshot snapshot = new FrameSnapshot();
        // Times are in milliseconds: from 1000 to 30000 only 29000 ms pass, short of the 60 s
        // period, so nothing is posted within the 300 ms wait.
        reporter.onFrameStats(1000, snapshot);
        reporter.onFrameStats(30000, snapshot);
        assertNull(BackendServer.await("log.service.example/stream/qos_period", 300));
        // The configured 60 s period has passed: the period report is posted.
        reporter.onFrameStats(61000, snapshot);
        assertNotNull(BackendServer.await("POST log.service.example/stream/qos_period", 5000));
    }

    @Test
    public void networkEstimateDownloadsFromTheSpeedTestHostAndReportsItsResult() throws Exception {
        final PacketData[] result = new PacketData[1];
        // The estimator asks the speed test host for a file URL and then downloads that file, as
        // the two awaited requests show.
        NetworkEstimator estimator = EstimatorFactory.create(NetworkEstimator.class, RuntimeEnvironment.getApplication());
        estimator.setCallback(new EventCallback() {
            public void onStatus(int status) { }
            public void onError(int code, String message) { }
            public void onMessage(PacketData pkt) { result[0] = pkt; }
            public void onNamedEvent(String name) { }
            public void onProgress(int current, int total) { }
            public void onSize(int width, int height) { }
        });
        estimator.start();
        // Polls for up to 300 × 50 ms = 15 s for the message, pumping the main looper meanwhile.
        for (int i = 0; i < 300 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(BackendServer.await("GET speedtest.example/v1/servo/speedtesturl", 5000));
        assertNotNull(BackendServer.await("GET speedtest.example/files/video_source.bin", 5000));
        assertNotNull(result[0]);
    }

    @Test
    public void networkEstimateReportsAFailedDownloadAsAnError() throws Exception {
        final String[] error = new String[1];
        NetworkEstimator estimator = EstimatorFactory.create(NetworkEstimator.class, RuntimeEnvironment.getApplication());
        estimator.setCallback(new EventCallback() {
            public void onStatus(int status) { }
            public void onError(int code, String message) { error[0] = code + " " + message; }
            public void onMessage(PacketData pkt) { }
            public void onNamedEvent(String name) { }
            public void onProgress(int current, int total) { }
            public void onSize(int width, int height) { }
        });
        // The speed test host has lost its file: the length request answers 404.
        File source = new File(System.getProperty("backend.data", "stubs/data"), "speedtest.example/files/video_source.bin");
        File kept = new File(source.getPath() + ".kept");
        // The file is moved aside rather than deleted and moved back in finally, so later tests
        // still find it.
        Files.move(source.toPath(), kept.toPath());
        try {
            estimator.start();
            for (int i = 0; i < 300 && error[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopped in finally so the estimator stops even when the wait throws.
            estimator.stop();
            Files.move(kept.toPath(), source.toPath());
        }
        // Error code 101 with this message is what the estimator reports when the length request
        // fails.
        assertEquals("101 http response file length is 0", error[0]);
    }
}
