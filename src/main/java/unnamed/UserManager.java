package unnamed;

import android.content.Context;

/**
 * The user's client settings kept on the device. isDirectExit: leave the app without the exit
 * dialog (stored under "direct_exit", off unless set).
 */
public class UserManager {

    private static final String PREFS = "egame_user";
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public boolean isDirectExit() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("direct_exit", false);
    }
}
