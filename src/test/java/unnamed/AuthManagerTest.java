/*
 * Checks that AuthManager grants access only when a stored token's user profile comes back from
 * the account server. One check runs three cases in turn on the same context: no stored token, a
 * stored token that the server knows, and a host the server does not serve. The OpenApi scheme and
 * host are pointed at BackendServer's host over http for the check and restored in finally,
 * because they are static and outlive the test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The member and pay pages open only for a stored login whose profile the account server returns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthManagerTest {

    @Test
    public void userIsAuthorizedOnlyWithAStoredLoginTheServerKnows() throws Exception {
        BackendServer.start();
        OpenApi.setScheme("http://");
        OpenApi.setHost("open.example");
        try {
            checkAuthorization(RuntimeEnvironment.getApplication());
        } finally {
            OpenApi.setScheme("https://");
            OpenApi.setHost("");
        }
    }

    private static void checkAuthorization(Context context) throws Exception {
        AtomicReference<String> withoutLogin = new AtomicReference<>();
        // With no stored token the answer comes back at once, so it is read without waiting.
        AuthManager.authenticate(context, "1", null, (result, msg) -> withoutLogin.set(result + " " + msg));
        assertEquals("-101 " + UserInfoLoader.NO_TOKEN, withoutLogin.get());

        // The token expires one hour ahead (3600000 ms), so it counts as valid while the profile
        // request runs.
        TokenStore.saveAccessToken(context, new Oauth2AccessToken("tok-1001", System.currentTimeMillis() + 3600000L, "1001", false));
        AtomicReference<String> withLogin = new AtomicReference<>();
        AuthManager.authorize(context, "1", null, (result, msg) -> withLogin.set(result + " " + msg));
        // This answer comes from the network request on another thread, so the helper waits for
        // the reference to be filled.
        assertEquals("100 1001", HttpClient2Test.await(withLogin));
        assertTrue(BackendServer.REQUESTS.contains("GET open.example/api/v1/user/info.json?access_token=tok-1001"));

        OpenApi.setHost("unknown-host.example");
        AtomicReference<String> refused = new AtomicReference<>();
        AuthManager.authenticate(context, "1", null, (result, msg) -> refused.set(result + " " + msg));
        // The host is unknown to the server, which answers 404; the result code is then -101, the
        // same as without a token.
        assertEquals("-101 404", HttpClient2Test.await(refused));
    }
}
