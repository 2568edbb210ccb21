package unnamed;

import android.app.Activity;
import android.content.Intent;

import cn.egame.terminal.cloudtv.user.EgameloginActivity;

/**
 * Sends the user to the login screen when the stored login is no longer valid (the server says
 * the token has expired): the stored token is dropped first.
 */
public class LoginRedirect {

    public static void redirect(Activity activity, boolean finishCurrent) {
        AccountManager2.getInstance(activity).clearAccounts();
        Intent intent = new Intent(activity, EgameloginActivity.class);
        intent.putExtra(EgameloginActivity.KEY_INTO_USER_CENTER, false);
        activity.startActivity(intent);
        if (finishCurrent) {
            activity.finish();
        }
    }
}
