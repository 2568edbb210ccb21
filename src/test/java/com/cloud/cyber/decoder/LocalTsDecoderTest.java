/*
 * Checks the local TS players CloudLocalTsDecoder and CyberLocalTsDecoder by shadowing their
 * native methods with calls that share static flags. initTStoES clears uninit and unInitTStoES
 * sets it. Every other stream call marks usedAfterUninit if it runs after that. The video read
 * counts down inDemuxer and then holds its thread for 100 ms, so a test can release while a
 * decoding thread is inside the demuxer. Before each test, prepare builds a fresh root
 * FrameLayout, writes a temp file of twenty zero-filled 188-byte TS packets, and resets the flags.
 */
package com.cloud.cyber.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The local TS players of the decoder check: a release while the decoding threads run, and the
 * views a release takes off the root. The native demuxer is a stand-in whose video read takes
 * 100 ms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {LocalTsDecoderTest.ShadowCloudTs.class, LocalTsDecoderTest.ShadowCyberTs.class})
public class LocalTsDecoderTest {

    // Set by either shadow's unInitTStoES and cleared by initTStoES; volatile because decoding
    // threads and the test thread both read it.
    static volatile boolean uninit;
    // Turns true once any shadowed stream call runs while uninit is set; only prepare clears it,
    // so one late call fails the whole test.
    static volatile boolean usedAfterUninit;
    // Counted down by the first video read so the test knows a decoding thread is in the demuxer;
    // a new latch is needed for each player started.
    static volatile CountDownLatch inDemuxer;

    // Stands in for the native video read: it signals the latch, sleeps 100 ms, then checks
    // uninit. A release that finishes during that sleep without waiting for this thread marks
    // usedAfterUninit here. It always returns 0 bytes.
    static int demux() {
        inDemuxer.countDown();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set so the decoding thread's own loop can still see it
            // after the sleep.
            Thread.currentThread().interrupt();
        }
        used();
        return 0;
    }

    static void used() {
        if (uninit) {
            usedAfterUninit = true;
        }
    }

    @Implements(CloudLocalTsDecoder.class)
    public static class ShadowCloudTs {
        /**
         * With the static initializer shadowed, Robolectric skips the real one, so nothing native
         * is set up when the class loads.
         */
        @Implementation protected static void __staticInitializer__() { }
        @Implementation protected void initTStoES() { uninit = false; }
        @Implementation protected void unInitTStoES() { uninit = true; }
        @Implementation protected boolean isWaitPutTsStream() { used(); return false; }
        @Implementation protected void putStream(byte[] buf, int count) { used(); }
        @Implementation protected int getEsStream(byte[] buf) { return demux(); }
        @Implementation protected int getAudioEsStream(byte[] buf) { used(); return 0; }
        @Implementation protected int getVideoType() { return 2; }
    }

    @Implements(CyberLocalTsDecoder.class)
    public static class ShadowCyberTs {
        @Implementation protected static void __staticInitializer__() { }
        @Implementation protected void initTStoES() { uninit = false; }
        @Implementation protected void unInitTStoES() { uninit = true; }
        @Implementation protected boolean isWaitPutTsStream() { used(); return false; }
        @Implementation protected void putStream(byte[] buf, int len) { used(); }
        @Implementation protected int getEsStream(byte[] buffer) { return demux(); }
        @Implementation protected int getAudioEsStream(byte[] buffer) { used(); return 0; }
        @Implementation protected int getVideoType() { return 2; }
    }

    private FrameLayout root;
    private String file;

    @Before
    public void prepare() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        File ts = File.createTempFile("check", ".ts");
        try (FileOutputStream out = new FileOutputStream(ts)) {
            out.write(new byte[188 * 20]);
        }
        file = ts.getAbsolutePath();
        uninit = false;
        usedAfterUninit = false;
        inDemuxer = new CountDownLatch(1);
    }

    /** Starts playing as the new surface does, and releases once the video thread reads. */
    private void playThenRelease(Runnable release) throws Exception {
        // Child 0 of root is taken to be the decoder's SurfaceView; calling every registered
        // surfaceCreated callback plays the part of the system creating the surface.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) root.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Waits up to 5 s for a decoding thread to enter the video read, so the release lands in
        // the middle of it.
        assertTrue(inDemuxer.await(5, TimeUnit.SECONDS));
        release.run();
        // 300 ms outlasts the 100 ms read, so a thread that is still running after release reaches
        // a shadow call before the check.
        Thread.sleep(300);
        assertFalse("demuxer used after it was released", usedAfterUninit);
    }

    @Test
    public void releaseWaitsForTheDecodingThreads() throws Exception {
        CloudLocalTsDecoder cloud = new CloudLocalTsDecoder(root, file);
        cloud.startDecode();
        playThenRelease(cloud::release);

        // Leaves root empty so the Cyber player's SurfaceView is child 0, which playThenRelease
        // reads.
        root.removeAllViews();
        // The first latch is already at zero, so without a fresh one the second await would pass
        // before the Cyber player reads anything.
        inDemuxer = new CountDownLatch(1);
        CyberLocalTsDecoder cyber = new CyberLocalTsDecoder(root, file);
        cyber.startDecode();
        playThenRelease(cyber::release);
    }

    @Test
    public void releaseTakesItsViewsOffTheRoot() {
        CloudLocalTsDecoder cloud = new CloudLocalTsDecoder(root, file);
        cloud.startDecode();
        // startDecode puts two views on root; release must take both off, bringing the count back
        // to 0.
        assertEquals(2, root.getChildCount());
        cloud.release();
        assertEquals(0, root.getChildCount());

        CyberLocalTsDecoder cyber = new CyberLocalTsDecoder(root, file);
        cyber.startDecode();
        assertEquals(2, root.getChildCount());
        cyber.release();
        assertEquals(0, root.getChildCount());
    }
}
