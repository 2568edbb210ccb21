/*
 * Each test starts with the application set in AppContextProvider, then writes through a store and
 * reads back: preferences with their defaults, the saved access token and nickname that identify
 * the user until AppConfig reset, a custom channel that overrides the packaged one, and
 * UserInfoStore's XML file of users keyed by name. The file test writes the XML itself and
 * restores the switch user name in finally, since AccountManager is a shared singleton.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import com.draletro.play.manager.AccountManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the shared stores keep is what they give back, per user and per game, until cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedStoreTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextProvider.init(app);
    }

    @Test
    public void preferencesAreReadBackWithTheirDefaults() {
        // With nothing saved the bitrate reads as -1.
        assertEquals(-1, PreferenceUtil.getGlobalBitrate());
        PreferenceUtil.setGlobalBitrate(3);
        PreferenceUtil.setControlPassword("1234");
        assertEquals(3, PreferenceUtil.getGlobalBitrate());
        assertEquals("1234", PreferenceUtil.getControlPassword());

        // Tokens are stored per user id, so saving one for u2 leaves u1's in place.
        PreferenceUtil.setWeierUserToken("t1", "u1");
        PreferenceUtil.setWeierUserToken("t2", "u2");
        assertEquals("t1", PreferenceUtil.getWeierUserToken("u1"));
        assertEquals("t2", PreferenceUtil.getWeierUserToken("u2"));

        DeviceInfo.setTrialCount(app, "game.a", 2);
        assertEquals(2, DeviceInfo.getTrialCount(app, "game.a"));
        // A game with no saved count reads as 0 trials.
        assertEquals(0, DeviceInfo.getTrialCount(app, "game.b"));
    }

    @Test
    public void savedTokenGivesTheUserUntilLogoutWhichKeepsTheDevice() {
        // Read first so it can be compared after logout.
        String device = DeviceUtil.getUuid(app);
        // A fixed expiry in milliseconds, expected back unchanged from the saved token.
        long expires = 1_900_000_000_000L;
        // Saving the token makes uid9 visible as the user id through both TokenStore and
        // DeviceUtil.
        Prefs.saveAccessToken(app, new Oauth2AccessToken("tok", expires, "uid9", false));
        TokenStore.saveNickname(app, "小明");

        assertEquals("uid9", TokenStore.getUserId(app));
        assertEquals("uid9", DeviceUtil.getUid(app));
        assertEquals("tok", TokenStore.getToken(app));
        assertEquals(expires, DeviceUtil.getAccessToken(app).getExpiresTime());
        assertEquals("小明", AppConfig.getInstance().getDisplayName());

        // reset acts as logout: the user id reads as empty and the token as null, while the device
        // uuid stays the same.
        AppConfig.getInstance().reset();
        assertEquals("", TokenStore.getUserId(app));
        assertNull(DeviceUtil.getAccessToken(app));
        assertEquals(device, DeviceUtil.getUuid(app));
    }

    @Test
    public void customChannelOverridesUntilReset() {
        // The channel packaged with the app, for comparison once the override is cleared.
        String packaged = AppInfo.getChannelCode();
        AppInfo.setChannel(app, "80000001");
        assertEquals("80000001", AppInfo.getChannelCode());
        // An empty channel removes the override rather than storing empty text.
        AppInfo.setChannel(app, "");
        assertEquals(packaged, AppInfo.getChannelCode());
    }

    @Test
    public void savingTheUserTwiceKeepsTheOtherUsersOfTheFile() throws Exception {
        File file = new File(app.getFilesDir(), "UserInfo.xml");
        // Two users, a and b, each with a token, written before the store reads the file.
        Files.write(file.toPath(), "<UserInfo><User Name=\"a\"><Token>ta</Token></User><User Name=\"b\"><Token>tb</Token></User></UserInfo>".getBytes());
        AccountManager account = AccountManager.getInstance();
        // The token saved for the switch user comes from AccountManager's current user info.
        account.getUserInfo().setToken("ta2");
        UserInfoStore store = new UserInfoStore();
        try {
            // The switch user name picks which User element is read and written.
            account.setSwitchUserName("a");
            store.readUserInfo(file.getPath());
            // Called twice; reading back ta2 for a and tb for b shows that saving again updates
            // a's element and leaves b alone.
            store.updateOrCreate(file.getPath());
            store.updateOrCreate(file.getPath());
            assertEquals("ta2", store.readUserInfo(file.getPath()).getToken());
            account.setSwitchUserName("b");
            assertEquals("tb", store.readUserInfo(file.getPath()).getToken());
            account.setSwitchUserName("c");
            // A name with no element reads as null.
            assertNull(store.readUserInfo(file.getPath()));
        } finally {
            // Cleared in finally so the singleton does not carry user a, b or c into other tests.
            account.setSwitchUserName("");
        }
    }
}
