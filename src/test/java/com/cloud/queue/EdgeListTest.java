/*
 * Tests CloudEdgeUtil and CyberEdgeUtil under Robolectric, using edge data that BackendServer
 * answers. load() starts initCyberEdge on a URL and keeps the first callback answer as one string.
 * It then runs the main looper until that answer arrives or the loop gives up. The first test
 * checks that CyberConfig.EdgeList is published on success and keeps its size after a refused
 * answer. The second test calls each utility's updatePingValue with a list whose last entry blocks
 * 4.5 s on its first ping-address read. It then checks that the net type is set on that entry and
 * not on the one before it.
 */
package com.cloud.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.caltetix.CyberConfig;
import com.cloud.network.CallBackUtil;
import com.cloud.queue.bean.CloudEdgeBean;
import com.cloud.queue.bean.CyberEdgeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

/**
 * Job 1, edge selection before the queue: the edge list comes from the backend stand-in and is
 * measured and published as CyberConfig.EdgeList; a refused answer reaches onFailure with the
 * server's code and text and leaves the published list alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EdgeListTest {

    /**
     * A copy-on-write list lets the polling loop read answers while a callback adds to it,
     * possibly from another thread, without locking.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    private String load(String url) throws InterruptedException {
        // Cleared first so that a second load in the same test returns its own answer and not the
        // one left by the earlier call.
        answers.clear();
        CloudEdgeUtil.getInstance().initCyberEdge(url, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                // A failure is stored as "code message", which is how the refused load below
                // compares against "40001 tenant unknown".
                answers.add(code + " " + errorMessage);
            }

            @Override
            public void onResponse(String response) {
                answers.add(response);
            }
        });
        // Waits at most 800 rounds of main-looper idling plus a 10 ms sleep, about 8 s. Idling
        // runs any callback posted to the main thread, so an answer delivered there can arrive.
        for (int i = 0; i < 800 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Returns null if nothing arrived in time, and the caller's assertEquals then fails.
        return answers.isEmpty() ? null : answers.get(0);
    }

    @Test
    public void edgesAreLoadedMeasuredAndPublished() throws Exception {
        BackendServer.start();
        // Reset first so the assertNotNull below can only pass if this load published a list.
        CyberConfig.EdgeList = null;
        assertEquals("success", load("http://queue.example/queueservice/v1/openapi/edges"));
        assertNotNull(CyberConfig.EdgeList);
        assertEquals(2, CyberConfig.EdgeList.size());
        assertEquals("zone-1", CloudEdgeUtil.getInstance().getCyberEdgeList().get(0).getCyberZoneCode());

        assertEquals("40001 tenant unknown", load("http://queue.example/queueservice/v1/openapi/edges_refused"));
        // Still 2 entries: the refused answer left the list from the first load in place.
        assertEquals(2, CyberConfig.EdgeList.size());
    }

    /** Stands for a ping that answers after the 4 s the measuring waits before it sorts. */
    private static void pingPastTheLimit() {
        try {
            // 4500 ms is 500 ms past the 4 s the measuring waits, so this ping finishes only after
            // the sort.
            Thread.sleep(4500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void aMeasurementEndingAfterTheSortLandsOnItsOwnEdge() throws Exception {
        CloudEdgeBean.DataBean.EdgeListBean first = new CloudEdgeBean.DataBean.EdgeListBean();
        CloudEdgeBean.DataBean.EdgeListBean second = new CloudEdgeBean.DataBean.EdgeListBean();
        // The slow edges are measured last: the sort moves them ahead of the unreachable ones.
        CloudEdgeBean.DataBean.EdgeListBean slow = new CloudEdgeBean.DataBean.EdgeListBean() {
            // Only the first read sleeps. Later reads of the address return at once, so any code
            // that reads it again is not delayed.
            private boolean read;

            @Override
            public String getMultiNetPingAddr() {
                if (!read) {
                    read = true;
                    pingPastTheLimit();
                }
                return "t1:host1";
            }
        };
        CyberEdgeBean.DataBean.EdgeListBean cyberSecond = new CyberEdgeBean.DataBean.EdgeListBean();
        CyberEdgeBean.DataBean.EdgeListBean cyberSlow = new CyberEdgeBean.DataBean.EdgeListBean() {
            private boolean read;

            @Override
            public String getMultiNetPingAddr() {
                if (!read) {
                    read = true;
                    pingPastTheLimit();
                }
                return "t1:host1";
            }
        };
        // Both utilities get three entries with the slow one last, so the slow result comes in
        // after the sort has reordered the list.
        CloudEdgeUtil.getInstance().updatePingValue(Arrays.asList(first, second, slow));
        CyberEdgeUtil.getInstance().updatePingValue(Arrays.asList(new CyberEdgeBean.DataBean.EdgeListBean(), cyberSecond, cyberSlow));
        // Because && binds tighter than ||, the loop runs while either utility still has no net
        // type on both its slow and its second entry. It stops after about 8 s at most, which is
        // well past the 4.5 s delay.
        for (int i = 0; i < 800 && (slow.getNetType() == null && second.getNetType() == null
                || cyberSlow.getNetType() == null && cyberSecond.getNetType() == null); i++) {
            Thread.sleep(10);
        }
        // "t1" is the part of the slow entry's "t1:host1" before the colon, so the late result
        // reached the entry that was actually measured.
        assertEquals("t1", slow.getNetType());
        // A null here shows that the late result was not written to whichever entry holds the slow
        // entry's old position after the sort.
        assertNull(second.getNetType());
        assertEquals("t1", cyberSlow.getNetType());
        assertNull(cyberSecond.getNetType());
    }
}
