package com.talrolor.cyberdelay;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * Job 3, delay and quality reports: the session's start and quit are posted to the log service
 * at once, while the in-game delay records are buffered until the upload count is passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelayReportTest {

    private static final String REPORT = "POST logs.example/LogService/V1/LogInfoBatch";

    private static long reports() {
        return BackendServer.REQUESTS.stream().filter(REPORT::equals).count();
    }

    @Test
    public void startAndQuitPostAtOnceAndGamingRecordsWaitForTheCount() throws Exception {
        BackendServer.start();
        CyberDelayService.setUploadCount(2);
        CyberDelayService service = new CyberDelayService();
        String record = "{\"frate\":60,\"drate\":8000,\"uwidth\":1280,\"uheight\":720,\"netdelay\":12}";
        long before = reports();

        service.startUpload("game=1");
        assertEquals(before + 1, reports());

        service.uploadContent(record, "game=1", "60");
        service.uploadContent(record, "game=1", "60");
        assertEquals("records up to the count are only buffered", before + 1, reports());
        service.uploadContent(record, "game=1", "60");
        assertEquals(before + 2, reports());

        service.uploadContent("not json", "game=1", "60");
        service.stopUpload("game=1");
        assertEquals(before + 3, reports());
    }
}
