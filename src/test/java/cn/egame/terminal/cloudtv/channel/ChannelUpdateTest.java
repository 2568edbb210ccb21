/*
 * Tests the channel bridge's version check and the update task that goes through the market. The
 * first test gives an anonymous AbsChannelBridge an empty checkAuth and calls checkUpdate against
 * BackendServer. It pumps the main looper until the callback fires, then expects exactly one call
 * with a null result and a check_version request in the log. The second test binds a stub
 * AppOperateAidl service to the market's intent and runs AppUpdateTask on the thread pool. It
 * expects the success callback to carry the stub's reply to an UPDATE request.
 */
package cn.egame.terminal.cloudtv.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.AppContextProvider;
import unnamed.AppOperateAidl;
import unnamed.AppUpdateTask;
import unnamed.RequestCallback;
import unnamed.UpdateCallback;

/**
 * The version check asks the update server and answers on the main thread: null when already newest.
 * The update itself, on the market's channels, goes through the market's update service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelUpdateTest {

    @Test
    public void noNewerVersionAnswersNull() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.init(app);
        // BackendServer has to be running before checkUpdate, since the version request goes to
        // it.
        BackendServer.start();
        // Only checkUpdate is exercised here, so checkAuth is left empty.
        AbsChannelBridge bridge = new AbsChannelBridge(app) {
            @Override
            public void checkAuth(Context context, ChannelCallback callback) {
            }
        };
        final AtomicInteger calls = new AtomicInteger();
        // The "unset" marker tells a null result apart from no callback at all, and calls also
        // catches a second callback.
        final AtomicReference<Object> result = new AtomicReference<>("unset");
        bridge.checkUpdate(new UpdateCallback<Object>() {
            @Override
            public void onResult(Object r) {
                calls.incrementAndGet();
                result.set(r);
            }

            @Override
            public void onFailure(int code, String msg) {
                calls.incrementAndGet();
                result.set("failure " + code);
            }
        });
        // The answer comes on the main thread, so the main looper is idled after each 50 ms sleep,
        // and the 100 rounds cap the wait at about 5 seconds.
        for (int i = 0; i < 100 && calls.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, calls.get());
        // Null is the already-newest answer; onFailure would have stored a string instead.
        assertNull(result.get());
        assertTrue(BackendServer.REQUESTS.stream().anyMatch(r ->
                r.startsWith("GET update.example/api/v2/tv/cloud/hall/check_version.json?")));
    }

    @Test
    public void updateThroughTheMarketServiceReportsItsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.init(app);
        Intent market = new Intent("com.ihome.android.market2.aidl.AppOperateAidl").setPackage("com.ihome.android.market2");
        // Robolectric hands this stub to a bindService call for the market intent, with the given
        // component name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(market,
                new ComponentName("com.ihome.android.market2", "com.ihome.android.market2.AppOperateService"),
                new AppOperateAidl.Stub() {
                    @Override
                    public String handleRequest(String reqParam) {
                        // The stub replies "updating" only when the request JSON holds operate
                        // UPDATE, so the expected result also proves the task asked for an update.
                        return reqParam.contains("\"operate\":\"UPDATE\"") ? "updating" : "refused";
                    }

                    @Override
                    public boolean isEnabled() {
                        return true;
                    }
                });
        final AtomicReference<String> result = new AtomicReference<>();
        new AppUpdateTask<Void>(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                result.set("success " + data);
            }

            @Override
            public void onError(int code, Object msg) {
                result.set("error " + msg);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The task runs on a pool thread, and idling the main looper lets a callback posted there
        // run; the loop stops once any result is set.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // onSuccess prefixes the data with "success ", so this matches only the stub's reply to an
        // update request.
        assertEquals("success updating", result.get());
    }
}
