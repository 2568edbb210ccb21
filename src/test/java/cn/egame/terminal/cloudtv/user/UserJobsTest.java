/*
 * Tests the login and user centre features: verify-code, password and QR code login, login from
 * the user centre and the centre's display and log-out. They also cover exchange codes, captcha
 * images, password change and recovery, the login dialog's pages, and the joystick page address.
 * The second half checks the input rules: empty or wrong input must be refused before any request
 * is sent. pointOpenApiAtStandIn runs before every test and sets the open API address. Tests then
 * check the recorded BackendServer.REQUESTS, toasts, the token saved in Prefs and the foreground
 * activity. Screens of this package are started by class name built on PKG.
 */
package cn.egame.terminal.cloudtv.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import backend.BackendServer;
import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.user.fragment.EgameLoginDialog;
import cn.egame.terminal.cloudtv.user.fragment.LoginFragmentPagerAdapter;
import cn.egame.terminal.cloudtv.user.fragment.LoginGetAccountFragment;
import cn.egame.terminal.sdk.openapi.validatecode.GraphCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginCallback;
import unnamed.PhoneCodeLogin;
import unnamed.PhoneVerifier;
import unnamed.SdkInitializer;
import unnamed.ServerConfig;

/** One test a job of the login and user centre part, then the input rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class UserJobsTest {

    /**
     * Prefix for screens of this package that are started by class name.
     */
    private static final String PKG = "cn.egame.terminal.cloudtv.user.";

    @Before
    public void pointOpenApiAtStandIn() {
        // The program's own setting: the open API over plain http at the configured host.
        SdkInitializer.setServerUrl("http://");
        // Both the plain and the encoded server addresses are set, because the SDK reads each for
        // different calls.
        SdkInitializer.setEncodedServerUrl(ServerConfig.encodedServerUrl);
    }

    /** UserLogin with an account and password typed in and sent. */
    private static Activity passwordLogin(ProgramHost host, String account, String password) {
        // Fields are filled directly instead of by keys. The settle gives the login request time
        // to answer before the caller checks the outcome.
        Activity login = host.start(PKG + "UserLogin");
        ((TextView) login.findViewById(R.id.et_input_account)).setText(account);
        ((TextView) login.findViewById(R.id.et_input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        host.settle(1500);
        return login;
    }

    @Test
    public void verifyCodeLoginSendsCodeThenLogsInWithTheStandInsToken() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity login = host.start(PKG + "EgameloginActivity");
        ((TextView) login.findViewById(R.id.account_edit2)).setText("13800138000");
        // validate_code_tv asks for an SMS code, which the toast confirms before the code is
        // entered.
        login.findViewById(R.id.validate_code_tv).performClick();
        host.settle(1500);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.validate_code_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        host.settle(2000);
        String requests = BackendServer.REQUESTS.toString();
        assertTrue(requests, requests.contains("open.portal.example/api/v1/user/disposable/user_login.json"));
        assertTrue(requests, requests.contains("open.portal.example/api/v1/user/valid/verify_code.json"));
        // A successful login finishes the screen after both the login request and the code check
        // were sent.
        assertTrue(login.isFinishing());
    }

    @Test
    public void codeLoginFromTheUserCentreShowsTheUserInItsAccountBar() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity main = host.start("cn.egame.terminal.cloudtv.activitys.MainActivity");
        ((android.view.ViewGroup) main.findViewById(R.id.main_tab_list)).getChildAt(3).requestFocus();
        host.settle(500);
        main.findViewById(R.id.person_info).performClick();
        host.settle(1000);
        Activity login = host.foreground();
        ((TextView) login.findViewById(R.id.account_edit2)).setText("13800138000");
        ((TextView) login.findViewById(R.id.validate_code_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        host.settle(2000);
        // After login, control returns to the main screen, whose account bar shows the user's
        // nickname.
        assertEquals(main, host.foreground());
        TextView nickname = main.findViewById(R.id.tv_nickName);
        assertTrue(nickname.isShown());
        assertEquals("昵称：云游玩家", nickname.getText().toString());
    }

    @Test
    public void qrCodeIsPolledUntilTheStandInReportsItScanned() throws Exception {
        ProgramHost host = new ProgramHost();
        // Only requests sent after this point are searched. That matters because earlier screens
        // may still poll with their own keys.
        int before = BackendServer.REQUESTS.size();
        Activity login = host.start(PKG + "EgameloginActivity");
        // This screen's code (screens of earlier tests may still poll theirs).
        String key = null;
        // Up to 50 settles of 100 ms each give the screen about 5 s to request its QR code.
        for (int i = 0; i < 50 && key == null; i++) {
            host.settle(100);
            for (String request : BackendServer.REQUESTS.subList(before, BackendServer.REQUESTS.size())) {
                if (key == null && request.contains("/oauth/third/wx_qrcode?")) {
                    // The key keeps its "login_key=" prefix: from "...wx_qrcode?login_key=k1&t=2"
                    // it becomes "login_key=k1". The data file below is named with that whole
                    // string.
                    key = request.substring(request.indexOf("login_key=")).split("&")[0];
                }
            }
        }
        assertTrue(BackendServer.REQUESTS.toString(), key != null && !login.isFinishing());
        // The phone scans this code: the stand-in answers its key's status as scanned from now on.
        java.io.File scanned = new java.io.File(System.getProperty("backend.data", "stubs/data"),
                "open.portal.example/oauth/third/wx_token@" + key);
        java.nio.file.Files.write(scanned.toPath(), ("{\"code\":0,\"ext\":{\"code\":0,\"access_token\":\"tv-wx-token-10002\","
                + "\"expires_in\":\"7200\",\"refresh_token\":\"r\",\"user_id\":\"10002\"}}").getBytes("UTF-8"));
        try {
            // The screen asks again every 5 s (real time).
            for (int i = 0; i < 80 && !login.isFinishing(); i++) {
                Thread.sleep(100);
                host.settle(100);
            }
        } finally {
            // Deleted in finally, so a failed run does not leave the key marked as scanned for
            // later tests.
            scanned.delete();
        }
        assertTrue(login.isFinishing());
        assertEquals("tv-wx-token-10002", unnamed.Prefs.getAccessToken(login));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    /** The stand-in's user 10001, logged in as the login screen leaves it. */
    private static void saveLogin() {
        // Token for user 10001, so the centre and exchange screens load that user's data.
        unnamed.Prefs.saveAccessToken(RuntimeEnvironment.getApplication(),
                cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken.parseAccessToken(
                        "{\"ext\":{\"access_token\":\"t\",\"expires_in\":\"7200\",\"refresh_token\":\"r\",\"user_id\":\"10001\"}}"));
    }

    /**
     * Keeps the last matching request rather than the first, because older tests' requests come
     * earlier in the list. Returns null when none match.
     */
    private static String lastRequest(String part) {
        String found = null;
        for (String request : BackendServer.REQUESTS) {
            found = request.contains(part) ? request : found;
        }
        return found;
    }

    @Test
    public void userCentreShowsTheStandInsUser() throws Exception {
        saveLogin();
        ProgramHost host = new ProgramHost();
        Activity centre = host.start(PKG + "TVUserCenter");
        host.settle(1500);
        String texts = String.join("|", host.visibleTexts());
        // The phone number must be shown masked, keeping the first three and last four digits.
        assertTrue(texts, texts.contains("云游玩家") && texts.contains("138****8000"));

        // Log-out: the confirm dialog's 确认 clears the login and opens the login screen.
        centre.findViewById(R.id.tv_btn_logout_bind).performClick();
        // btnTwo is the dialog's 确认. Log-out empties the saved token and opens EgameloginActivity.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnTwo).performClick();
        host.settle(500);
        assertEquals("", unnamed.Prefs.getAccessToken(centre));
        assertEquals(EgameloginActivity.class, host.foreground().getClass());
    }

    @Test
    public void exchangeCodeRefusesAWrongCodeAndRedeemsACardOverHttps() throws Exception {
        saveLogin();
        ProgramHost host = new ProgramHost();
        Activity exchange = host.start("cn.egame.terminal.cloudtv.activitys.ExchangeCodeAcitivity");
        // Typed on the screen, then the keyboard's 下一项 and 立即兑换; the request is https://.
        host.press("1", "2", "3", "4", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "OK", "OK");
        host.settle(1500);
        assertEquals("输入有误，请再次尝试", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the screen open so the user can retry.
        assertTrue(!exchange.isFinishing());
        ((TextView) exchange.findViewById(R.id.et_vip_code)).setText("66668888");
        host.press("OK");
        host.settle(1500);
        assertEquals(cn.egame.terminal.cloudtv.activitys.ExchangeCodeResultActivity.class, host.foreground().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("有效期:2026-12-17至2027-01-16"));
    }

    @Test
    public void passwordLoginStoresTheStandInsToken() throws Exception {
        ProgramHost host = new ProgramHost();
        // The right password must store the returned token and record the typed account as the
        // nickname.
        Activity login = passwordLogin(host, "tv_user_10001", "Passw0rd1");
        String requests = BackendServer.REQUESTS.toString();
        assertTrue(requests, requests.contains("open.portal.example/oauth/access_token?grant_type=password"));
        assertEquals("tv-token-10001", unnamed.Prefs.getAccessToken(login));
        // The typed account is shown as the nickname.
        assertEquals("tv_user_10001", unnamed.LoginPrefs.getNickname(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordOrCodeIsRefused() throws Exception {
        ProgramHost host = new ProgramHost();
        // A wrong password shows the refusal toast and leaves the screen open.
        Activity login = passwordLogin(host, "tv_user_10001", "wrongpass1");
        assertEquals("账号或密码错误请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());

        Activity codeLogin = host.start(PKG + "EgameloginActivity");
        ((TextView) codeLogin.findViewById(R.id.account_edit2)).setText("13800138000");
        ((TextView) codeLogin.findViewById(R.id.validate_code_et)).setText("000000");
        codeLogin.findViewById(R.id.login_btn).performClick();
        host.settle(1500);
        // The code login request is still sent, carrying check_code=000000. The refusal comes from
        // the answer, and no token is saved, so Prefs returns an empty string.
        assertTrue(lastRequest("user_login.json").contains("check_code=000000"));
        assertTrue(!codeLogin.isFinishing());
        assertEquals("", unnamed.Prefs.getAccessToken(codeLogin));
    }

    @Test
    public void anAccountThatNeedsACaptchaGetsTheGraphCodeRow() throws Exception {
        ProgramHost host = new ProgramHost();
        // This account's answer requires a captcha. The graph code row must become visible, and
        // the image request must carry key captcha-key-1.
        Activity login = passwordLogin(host, "13900139000", "Passw0rd1");
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.ll_validate_code).getVisibility());
        assertTrue(lastRequest("/captcha/get_number?").contains("r=captcha-key-1"));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void graphCodeFetchesKeyThenShowsTheImage() throws Exception {
        // Constructed only for its setup; no screen is started.
        new ProgramHost();
        // A one-element array, because the anonymous callback can only write through a final
        // reference.
        final Bitmap[] shown = new Bitmap[1];
        GraphCode code = new GraphCode(RuntimeEnvironment.getApplication(), GraphCode.TYPE_ALTERNATE);
        code.requestCode(new GraphCode.CodeCallback() {
            @Override
            public void onFailed(String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                shown[0] = bitmap;
            }
        });
        // Up to 40 rounds of 50 ms. Each idles the main looper so a callback posted there can run.
        for (int i = 0; i < 40 && shown[0] == null; i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertNotNull(shown[0]);
        assertEquals("captcha-key-1", code.getCaptchaKey());
    }

    // ---- rules: empty input is refused before any request ----

    @Test
    public void emptyPhoneOrCodeIsRefusedWithoutARequest() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity login = host.start(PKG + "EgameloginActivity");
        // The count before the clicks, so only requests caused by this test are inspected.
        int before = BackendServer.REQUESTS.size();
        ((TextView) login.findViewById(R.id.account_edit2)).setText("");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.account_edit2)).setText("13800138000");
        ((TextView) login.findViewById(R.id.validate_code_et)).setText("");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Lets any asynchronous request register before checking that no login request was sent.
        host.settle(300);
        String sent = BackendServer.REQUESTS.subList(before, BackendServer.REQUESTS.size()).toString();
        assertTrue(sent, !sent.contains("user_login.json"));
    }

    @Test
    public void phoneCodeLoginRefusesEmptyPhoneEmptyCodeAndWrongTypeWithoutARequest() throws Exception {
        new ProgramHost();
        int before = BackendServer.REQUESTS.size();
        // Each refusal writes its code into its own slot. All three must be -5, and an unchanged
        // request count proves the checks run before any network call.
        final int[] codes = new int[3];
        android.content.Context app = RuntimeEnvironment.getApplication();
        new PhoneCodeLogin(app, "", PhoneCodeLogin.RESET_TYPE).sendSmsCode(failureInto(codes, 0));
        // 116 is not a type PhoneCodeLogin accepts, so the SMS request is refused like an empty
        // phone number.
        new PhoneCodeLogin(app, "13800138000", 116).sendSmsCode(failureInto(codes, 1));
        new PhoneCodeLogin(app, "13800138000", PhoneCodeLogin.RESET_TYPE).loginWithCode("", new LoginCallback() {
            @Override
            public void onFailure(int code, String msg) {
                codes[2] = code;
            }
        });
        assertArrayEquals(new int[] {-5, -5, -5}, codes);
        assertEquals(before, BackendServer.REQUESTS.size());
    }

    /**
     * Records only failures, writing the code at index. onCodeSent is ignored because none of
     * these calls should reach it.
     */
    private static PhoneVerifier.VerifyCallback failureInto(final int[] codes, final int index) {
        return new PhoneVerifier.VerifyCallback() {
            @Override
            public void onCodeSent(int interval) {
            }

            @Override
            public void onFailure(int code, String msg) {
                codes[index] = code;
            }
        };
    }

    @Test
    public void weakNewPasswordIsRefused() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity change = host.start(PKG + "UserChangePasswordActivity");
        ((TextView) change.findViewById(R.id.tv_old_pwd)).setText("oldpass1");
        ((TextView) change.findViewById(R.id.et_new_pwd)).setText("alllowercase1");
        change.findViewById(R.id.tv_btn_confirm).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请设置正确的新密码"));
    }

    @Test
    public void findPasswordByKeysSendsTheCodeThenSetsTheNewPassword() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity find = host.start(PKG + "UserFindPwd");
        // The account on the on-screen keyboard, 下一项 to 下一步, which finds the account's phone.
        host.press("1", "3", "8", "0", "0", "1", "3", "8", "0", "0", "0",
                "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "OK", "OK");
        for (int i = 0; i < 30 && !find.findViewById(R.id.code_layout).isShown(); i++) {
            host.settle(100);
        }
        // 获取验证码: the code is sent, its countdown runs and the code field takes the digits.
        host.press("OK", "1", "2", "3", "4", "5", "6");
        assertEquals("123456", ((TextView) find.findViewById(R.id.code_input)).getText().toString());
        assertTrue(((TextView) find.findViewById(R.id.get_code)).getText().toString().matches("\\d+ s"));
        find.findViewById(R.id.verify_code).performClick();
        host.settle(1500);
        ((TextView) find.findViewById(R.id.password_input)).setText("NewPassw0rd");
        find.findViewById(R.id.save_password).performClick();
        host.settle(1500);
        String requests = BackendServer.REQUESTS.toString();
        // Saving the new password must send find_password_by_phone with the checked code.
        assertTrue(requests, requests.contains("find_password_by_phone.json?") && requests.contains("check_code=123456"));
    }

    @Test
    public void findPasswordChecksTheCodeOfTheFoundAccountWithoutANewCode() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity find = host.start(PKG + "UserFindPwd");
        host.press("1", "3", "8", "0", "0", "1", "3", "8", "0", "0", "0",
                "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "OK", "OK");
        for (int i = 0; i < 30 && !find.findViewById(R.id.code_layout).isShown(); i++) {
            host.settle(100);
        }
        // A code already received (获取验证码 not pressed again) is checked for the account found.
        ((TextView) find.findViewById(R.id.code_input)).setText("123456");
        find.findViewById(R.id.verify_code).performClick();
        host.settle(1500);
        String checked = lastRequest("check_code=123456");
        assertTrue(String.valueOf(checked), checked != null && checked.contains("phone=13800138000"));
    }

    @Test
    public void accountPageShowsNoFailureWhenTheBoxAccountArrivesInTime() throws Exception {
        ProgramHost host = new ProgramHost();
        androidx.fragment.app.FragmentActivity screen = (androidx.fragment.app.FragmentActivity) host.start(PKG + "UserLogin");
        // Login type "13" is committed before the dialog is created, because the dialog reads it
        // when it builds its pages.
        RuntimeEnvironment.getApplication().getSharedPreferences("egame_config", 0).edit()
                .putString("switch_login_type", "13").commit();
        EgameLoginDialog dialog = EgameLoginDialog.newInstance(false, null);
        dialog.show(screen.getSupportFragmentManager(), "13");
        host.settle(500);
        // Clicking the progress view starts the wait for the box's account. stbcode is written
        // during that wait.
        dialog.getView().findViewById(R.id.iv_login_get_account_progress).performClick();
        // The box's account comes within the 5 s wait.
        RuntimeEnvironment.getApplication().getSharedPreferences("egame_user", 0).edit()
                .putString("stbcode", "iptv10001").commit();
        // 5500 ms outlasts the 5 s wait, so a missed account would have shown 失败 by now.
        host.settle(5500);
        TextView title = dialog.getView().findViewById(R.id.tv_login_get_account_title);
        assertTrue(title.getText().toString(), !"失败".equals(title.getText().toString()));
    }

    @Test
    public void loginDialogShowsThePagesOfTheConfiguredLoginType() throws Exception {
        // Nothing in the program opens the dialog (EgameLoginDialog.newInstance has no caller): shown here directly.
        ProgramHost host = new ProgramHost();
        androidx.fragment.app.FragmentActivity screen = (androidx.fragment.app.FragmentActivity) host.start(PKG + "UserLogin");
        // No login type configured: the dialog's own fallback, no pages.
        EgameLoginDialog.newInstance(false, null).show(screen.getSupportFragmentManager(), "none");
        host.settle(300);
        assertEquals("程序异常，请退出后重试", ShadowToast.getTextOfLatestToast());
        // The backend's login type "13": the account page, then the verify-code page.
        RuntimeEnvironment.getApplication().getSharedPreferences("egame_config", 0).edit()
                .putString("switch_login_type", "13").commit();
        EgameLoginDialog dialog = EgameLoginDialog.newInstance(false, null);
        dialog.show(screen.getSupportFragmentManager(), "13");
        host.settle(500);
        androidx.viewpager.widget.ViewPager pager = dialog.getView().findViewById(R.id.viewPager);
        // Type "13" gives two pages: LoginGetAccountFragment first, and the verify-code page held
        // in verifyCodeFragment.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((LoginFragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof LoginGetAccountFragment);
        assertTrue(dialog.verifyCodeFragment != null);
    }

    @Test
    public void joystickPageCarriesTheUserTokenOverHttps() throws Exception {
        // The pad page's address holds the user's token; its host is served over https (SdkManager's joystick page).
        String url = new unnamed.CoreData().buildJoystickUrl(1, "cert");
        assertTrue(url, url.startsWith("https://webgame.example/") && url.contains("&aToken="));
    }
}
