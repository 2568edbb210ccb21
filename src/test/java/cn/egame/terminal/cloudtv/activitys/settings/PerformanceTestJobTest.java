package cn.egame.terminal.cloudtv.activitys.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import backend.BackendServer;
import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.R;

import com.caltetix.CyberConfig;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 性能测试 from the settings: the network test measures against the backend stand-in's speed test
 * server (the first edge of the cyber SDK's list) and keeps its result, shown again on reopening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PerformanceTestJobTest {

    @Test
    public void networkTestShowsMeasuredFiguresAndKeepsThem() throws Exception {
        CyberConfig.EdgeList = null;
        ProgramHost host = new ProgramHost();
        ProgramHost.pointPlayersAtStandIns();
        BackendServer.REQUESTS.clear();
        host.start(AdvancedSettingActivity.class.getName());
        host.press("DPAD_RIGHT", "OK");
        assertEquals(PerformanceTestActivity.class, host.foreground().getClass());
        String result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            host.settle(200);
            result = host.visibleTexts().stream().filter(t -> t.startsWith("下行速度：") && t.contains("\n网络延迟："))
                    .findFirst().orElse(null);
        }
        assertNotNull(String.valueOf(host.visibleTexts()), result);
        // The figures come from the ping and download requests to the edge's speed test server.
        assertNotNull(BackendServer.await("GET speedtest.example/cyber/backend/empty.php", 1000));
        assertNotNull(BackendServer.await("GET speedtest.example/cyber/backend/garbage.php", 1000));

        // Reopened, the screen shows the kept result at once (a new test then runs beside it).
        host.press("BACK");
        PerformanceTestActivity reopened = Robolectric.buildActivity(PerformanceTestActivity.class).create().get();
        assertEquals(result, ((TextView) reopened.findViewById(R.id.tv_performance_result)).getText().toString());
    }
}
