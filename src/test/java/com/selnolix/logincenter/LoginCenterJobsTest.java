/*
 * Drives the login centre's LaunchActivity under Robolectric against BackendServer. Before each
 * test the server is started and LoginCenter is initialised with an app id and key. Each screen
 * test opens the activity, then advances the main looper while sleeping in real time so that
 * background requests can answer, and checks which views show. The scan test scripts the service's
 * poll replies by writing answer files under the server's data folder, and deletes them afterward.
 * After each test the activity is destroyed, the login listener cancelled and the debug server
 * switched off.
 */
package com.selnolix.logincenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import com.selnolix.logincenter.launch.LaunchActivity;
import com.selnolix.logincenter.launch.ViewFactory;
import com.selnolix.logincenter.launch.login.ScanSuccessView;
import com.selnolix.logincenter.launch.data.AccessToken;
import com.selnolix.logincenter.persistence.LocalPersistence;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The login centre's own flow: its screen shows the login QR code the sign-in service gives. */
@RunWith(RobolectricTestRunner.class)
// The login centre is its own module: it runs without the program's application.
@Config(application = android.app.Application.class)
public class LoginCenterJobsTest {

    @Before
    public void startLoginCenter() throws Exception {
        BackendServer.start();
        // The outcome of init is not checked; the tests judge only what the screen shows
        // afterward. The app id app1 reappears in the QR request URL checked below.
        new LoginCenter(RuntimeEnvironment.getApplication()).init("app1", "key1", new CallBack<Boolean>() {
            @Override
            public void onComplete(Boolean data) {
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /** The screen of the test: closed after it, as the system closes it (its views are kept once per process). */
    private ActivityController<LaunchActivity> launched;

    @After
    public void stopListeningAndBackToTheServer() {
        // The field is still null when a test never opened the screen, as in the token storage
        // test.
        if (launched != null) {
            launched.destroy();
        }
        ((LoginCenter) com.selnolix.logincenter.wrapper.AbsWrapper.sInstance).cancelUserLoginListener();
        // setDebugServer is static, so turning it off here keeps
        // aServiceWithoutACodeLeavesTheRetryText from affecting the tests that run after it.
        LoginCenter.setDebugServer(false);
    }

    private Activity showLaunchScreen(int viewId) throws InterruptedException {
        // setup takes the activity through create, start and resume, so the first requests are
        // already under way when the loop below begins.
        launched = Robolectric.buildActivity(LaunchActivity.class).setup();
        Activity activity = launched.get();
        // Up to 50 rounds of 100 ms looper time plus 20 ms of real sleep. The method returns even
        // if the view never shows, so each caller asserts the visibility itself. The view id must
        // exist in the layout, or getVisibility is called on null.
        for (int i = 0; i < 50 && activity.findViewById(viewId).getVisibility() != View.VISIBLE; i++) {
            // idleFor moves the Robolectric clock forward and runs the tasks that fall due. The
            // real sleep gives worker threads time to post their results to the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void launchScreenShowsTheLoginQrCodeOfTheService() throws Exception {
        Activity activity = showLaunchScreen(R.id.twodimen_code_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.twodimen_code_layout).getVisibility());
        ImageView code = activity.findViewById(R.id.twodimencode);
        // The cast requires that the QR image was set as a BitmapDrawable holding a bitmap.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        // Requests are logged as method, host and path with the query; startsWith lets further
        // query parameters follow app_id.
        assertTrue(BackendServer.REQUESTS.stream().anyMatch(r -> r.startsWith(
                "GET account.selnolix.example/api/v1/qrcode/login?app_id=app1")));
    }

    @Test
    public void aScannedCodeShowsScanSuccessAndItsLoginClosesTheScreen() throws Exception {
        Activity activity = showLaunchScreen(R.id.twodimen_code_layout);
        // The screen polls the service for this device's code (every 3 s, real time).
        String poll = BackendServer.await("account.selnolix.example/api/v1/poll/", 5000);
        // When no poll arrived, the message prints every logged request to show what the screen
        // asked for instead.
        assertNotNull(BackendServer.REQUESTS.toString(), poll);
        // The answer path is the data folder (the backend.data property, or stubs/data by
        // default), then the host, then the poll path from /api/ onward. The poll line must
        // contain /api/, or substring gets -1 and throws.
        File answer = new File(System.getProperty("backend.data", "stubs/data"),
                "account.selnolix.example" + poll.substring(poll.indexOf("/api/")));
        answer.getParentFile().mkdirs();
        try {
            // The phone scans the code, then confirms the login.
            Files.write(answer.toPath(), "{\"type\":\"SCAN_QRCODE\"}".getBytes("UTF-8"));
            // Up to 80 rounds of 100 ms each, or about 8 s of real time, which covers more than
            // one 3 s poll. findViewById stays null until the scan success view has been added.
            for (int i = 0; i < 80 && activity.findViewById(R.id.scan_success_img) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            assertNotNull(activity.findViewById(R.id.scan_success_img));
            // Overwriting the same file changes the next poll's reply to a login carrying tokens
            // that expire in 7200 s.
            Files.write(answer.toPath(), ("{\"type\":\"LOGIN\",\"data\":{\"access_token\":\"at-9\","
                    + "\"refresh_token\":\"rt-9\",\"expires_in\":7200}}").getBytes("UTF-8"));
            for (int i = 0; i < 80 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        } finally {
            // Deletes the answer file, then each parent folder up to but not including v1.
            // File.delete leaves a non-empty folder in place, so folders that hold other answers
            // survive.
            for (File f = answer; !f.getName().equals("v1"); f = f.getParentFile()) {
                f.delete();
            }
        }
        assertTrue(BackendServer.REQUESTS.toString(), activity.isFinishing());
        // The login must also store the access token, which is read back here through the
        // persistence manager.
        assertEquals("at-9", com.selnolix.logincenter.persistence.PersistenceManager.getInstance(activity)
                .getAccessToken().getAccessToken());
    }

    @Test
    public void backFromAScanShownAgainReturnsToTheLoginCode() throws Exception {
        Activity activity = showLaunchScreen(R.id.twodimen_code_layout);
        // Each poll that finds the code scanned shows the scan success again.
        ViewFactory.getInstance().setCurrentView(ScanSuccessView.class);
        ViewFactory.getInstance().setCurrentView(ScanSuccessView.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.scan_success_img));

        // True means the activity handled back itself rather than leaving it to close the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.scan_success_img));
        assertNotNull(activity.findViewById(R.id.twodimen_code_layout));
    }

    @Test
    public void aServiceWithoutACodeLeavesTheRetryText() throws Exception {
        // The test server has no code to give.
        LoginCenter.setDebugServer(true);
        Activity activity = showLaunchScreen(R.id.notwodimen_code_layout);
        // Without a code, the code layout is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.twodimen_code_layout).getVisibility());
        assertEquals(activity.getString(R.string.choose_error),
                ((TextView) activity.findViewById(R.id.notwodimen_code_text)).getText().toString());
    }

    @Test
    public void theLoggedInAccountOutlivesARestartUntilCleared() {
        AccessToken token = new AccessToken();
        token.setAccessToken("at-1");
        token.setRefreshToken("rt-1");
        token.setExpiresIn(7200);
        // Each LocalPersistence is made fresh, so the value must come from storage and not from
        // fields held by one object.
        new LocalPersistence(RuntimeEnvironment.getApplication()).saveAccessToken(token);

        // A new store, as after a restart, reads what was kept; no token type means "Bearer".
        AccessToken read = new LocalPersistence(RuntimeEnvironment.getApplication()).getAccessToken();
        assertEquals("at-1", read.getAccessToken());
        assertEquals("rt-1", read.getRefreshToken());
        assertEquals(7200, read.getExpiresIn());
        assertEquals("Bearer", read.getTokenType());

        new LocalPersistence(RuntimeEnvironment.getApplication()).clearAccessToken();
        // After clear, a fresh store returns null rather than an empty token.
        assertNull(new LocalPersistence(RuntimeEnvironment.getApplication()).getAccessToken());
    }
}
