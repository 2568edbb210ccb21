/*
 * Checks that syncRemainTime asks the backend for the remaining time of user 1001, keeps the
 * answer in the RemainTimeManager singleton and reports it to the listener, reusing
 * HttpClient2Test.await to pump the main looper until onComplete runs. The request is matched by
 * path, user_id and a sign computed the way the client must compute it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The remaining play time is asked from the server with the user's signed id, kept and reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemainTimeManagerTest {

    @Test
    public void remainingTimeIsFetchedKeptAndReported() throws Exception {
        BackendServer.start();
        final AtomicReference<String> reported = new AtomicReference<>();
        RemainTimeManager.getInstance().syncRemainTime("1001", new RemainTimeManager.RemainTimeListener() {
            @Override
            public void onComplete(int code, String message) {
                reported.set(code + " " + message);
            }
        });

        // The listener gets code 0 with message 1200 for the backend's answer, and the same 1200
        // is then kept as the remaining time.
        assertEquals("0 1200", HttpClient2Test.await(reported));
        assertEquals(1200, RemainTimeManager.getInstance().getRemainTime());
        // The sign is SignUtil2.sign over the salt followed directly by the user id, so the
        // assertion fails if the salt or the joining order changes.
        String sign = SignUtil2.sign("SIGN_SALT_PLACEHOLDER1001");
        // Passing REQUESTS as the message shows what was actually sent when no line matches.
        assertTrue(BackendServer.REQUESTS.toString(), BackendServer.REQUESTS.stream().anyMatch(r -> r.startsWith(
                "GET service.example/api/v2/tv/cloud/user/game/time.json?") && r.contains("user_id=1001") && r.contains("sign=" + sign)));
    }
}
