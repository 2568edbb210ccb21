/*
 * Checks that NetworkEstimator reports a failed speed download as an error, with BackendServer
 * answering a file it does not have. Only onError2 records anything, as "code message". The loop
 * sleeps 50 ms and idles the main looper, up to 100 times (about 5 s), until an error is set. The
 * estimator is then stopped and the error must read "101 http response file length is 0".
 */
package com.draletro.netestimate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import unnamed.DeviceMetrics;
import unnamed.StreamCallback;

/** The second SDK's network estimate: a speed download that fails ends the test with an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkEstimatorTest {

    @Test
    public void aFailedSpeedDownloadIsReportedAsAnError() throws Exception {
        BackendServer.start();
        final String[] error = new String[1];
        NetworkEstimator estimator = new NetworkEstimator(RuntimeEnvironment.getApplication());
        estimator.setCallback(new StreamCallback() {
            public void onError2(int errorCode, String msg) { error[0] = errorCode + " " + msg; }
            public void onInfo(DeviceMetrics result) { }
            public void onProgress(int progress, int status) { }
            public void onQuality(int min, int avg) { }
            public void onScale(float speed) { }
            public void onText(String text) { }
        });
        // The speed test host has no such file: the length request answers 404.
        estimator.startDownloadTest("http://speedtest.example/files/missing.bin");
        // Sleeps before idling so that work posted to the main looper from another thread is run
        // on each round.
        for (int i = 0; i < 100 && error[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stops the estimator whether or not an error came in, before the assertion can fail.
        estimator.stop();
        assertEquals("101 http response file length is 0", error[0]);
    }
}
