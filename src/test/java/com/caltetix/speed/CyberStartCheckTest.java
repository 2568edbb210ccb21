/*
 * Tests CyberStartCheck, which takes its test server and parameters from the first edge in the
 * static CyberConfig.EdgeList and reports progress through a ProgressListener. The listener built
 * in newCheck writes to events, and the main test polls those events while idling the main looper
 * until ping and download have both been reported. tearDown nulls EdgeList so a list set by one
 * test never reaches another.
 */
package com.caltetix.speed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.caltetix.CyberConfig;
import com.cloud.queue.bean.CloudEdgeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Job 6: the start check measures ping and download against the edge's speed test server
 * (backend stand-in), with the test parameters the edge's address carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CyberStartCheckTest {

    /**
     * Progress names in arrival order; the video callbacks add nothing.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started before every test; it answers the speedtest.example requests and keeps the
        // request log read below.
        BackendServer.start();
    }

    @After
    public void tearDown() {
        CyberConfig.EdgeList = null;
    }

    private CyberStartCheck newCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The check is given a fresh activity and an empty FrameLayout.
        CyberStartCheck check = new CyberStartCheck(activity, new FrameLayout(activity), "u1");
        check.setProgressListener(new CyberStartCheck.ProgressListener() {
            public void onDownLoad(double curSpeed, int progress) {
                events.add("download");
            }

            public void onNetSuccess(boolean isSupport, String desc, NetTestResultBean netTestBean) {
                // Records the support flag so the result can be told apart from the other events.
                events.add("result " + isSupport);
            }

            public void onError(String error) {
                events.add("error " + error);
            }

            public void onPing(int pingTime, int jitter, int progress) {
                events.add("ping");
            }

            public void onVideoData(int videoDecoder_delay, int delay, int decoderFPS, String real_resolution,
                                    String ip, int framesobeys) {
            }

            public void onVideoEnd(String resolution, int fps) {
            }
        });
        return check;
    }

    @Test
    public void measuresPingAndDownloadAgainstTheEdgeServer() throws Exception {
        // The cksize of 1 given here shows up as ckSize=1 in the garbage.php request checked
        // below.
        String param = "{\"net\":{\"testorder\":\"IPD\",\"dlmax\":1,\"pjmax\":2,\"cksize\":1,\"delay\":5000,"
                + "\"jitter\":5000},\"decode\":{\"testvideourl\":\"http://speedtest.example/files/video_source.bin\"}}";
        CloudEdgeBean.DataBean.EdgeListBean edge = new CloudEdgeBean.DataBean.EdgeListBean();
        edge.setEdgeID(7);
        edge.setCyberZoneCode("zone1");
        // The JSON is URL-encoded so it travels as the single testParam query value; the "ct:"
        // prefix is kept as written.
        edge.setNetStandTestAddr("ct:http://speedtest.example/cyber?testParam=" + URLEncoder.encode(param, "UTF-8"));
        CyberConfig.EdgeList = new ArrayList<>();
        CyberConfig.EdgeList.add(edge);

        CyberStartCheck check = newCheck();
        // Returns true once an edge is there to test against.
        assertTrue(check.startNetCheck());
        // Up to 1000 rounds of idle plus a 10 ms sleep, stopping as soon as both a ping and a
        // download event have arrived.
        for (int i = 0; i < 1000 && !(events.contains("ping") && events.contains("download")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events.toString(), events.contains("ping") && events.contains("download"));
        String requests = BackendServer.REQUESTS.toString();
        // Each request path sits under the /cyber base from the edge's address.
        assertTrue(requests.contains("GET speedtest.example/cyber/backend/getIP.php"));
        assertTrue(requests.contains("GET speedtest.example/cyber/backend/empty.php"));
        assertTrue(requests.contains("GET speedtest.example/cyber/backend/garbage.php?ckSize=1"));
    }

    @Test
    public void noEdgeNoCheck() {
        CyberConfig.EdgeList = null;
        // With no edge, startNetCheck returns false and reports through onError first.
        assertFalse(newCheck().startNetCheck());
        assertTrue(events.get(0).startsWith("error "));
    }
}
