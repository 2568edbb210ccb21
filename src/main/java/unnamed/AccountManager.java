package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.egame.terminal.cloudtv.channel.AbsChannelBridge;
import cn.egame.terminal.cloudtv.channel.ChannelBridge;

import java.util.Map;

/**
 * The account as the channel (the TV operator) gives it: the channel bridge, the operator's
 * account and token, and the account settings kept in the "channel_account" preferences. A user
 * who has not logged in to an own account is a guest.
 */
public class AccountManager {
    private static final String PREFS = "channel_account";
    private static final String KEY_DEBUG_SERVER = "debug_server";
    private static final String KEY_ALTERNATE_MODE = "alternate_mode";
    private static final String KEY_IPTV_ACCOUNT = "iptv_account";
    private static final String KEY_IPTV_TOKEN = "iptv_token";
    private static final String KEY_NICKNAME = "nickname";

    private static AccountManager instance;

    private final Context context;
    private final AbsChannelBridge channelBridge;

    private AccountManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.channelBridge = new ChannelBridge(this.context);
    }

    /** Called once by the application before any other use. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            init(AppContextProvider.getContext());
        }
        return instance;
    }

    public static AbsChannelBridge getChannelBridge() {
        return getInstance().channelBridge;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether this install talks to the test servers (a stored setting, off by default). */
    public boolean isDebugServer() {
        return prefs().getBoolean(KEY_DEBUG_SERVER, false);
    }

    /** Whether pay results show in the alternate status dialog (a stored setting, off by default). */
    public boolean isAlternateMode() {
        return prefs().getBoolean(KEY_ALTERNATE_MODE, false);
    }

    public boolean isLogin() {
        return LoginChecker.isLoggedIn();
    }

    public boolean isGuest() {
        return !isLogin();
    }

    /** The guest's name: the stored nickname, else the operator account. */
    public String getNickname() {
        String nickname = prefs().getString(KEY_NICKNAME, "");
        return TextUtils.isEmpty(nickname) ? getIptvAccount() : nickname;
    }

    public String getIptvAccount() {
        return prefs().getString(KEY_IPTV_ACCOUNT, "");
    }

    public String getIptvToken() {
        return prefs().getString(KEY_IPTV_TOKEN, "");
    }

    public boolean isAvatarEmpty() {
        return TextUtils.isEmpty(TokenStore.getHeadUrl(context));
    }

    public boolean useDefaultAvatar() {
        return isAvatarEmpty();
    }

    /** The launch parameters an external intent carries, as the channel bridge reads them. */
    public Map<String, Object> parseIntent(Context context, Intent intent) {
        return channelBridge.getRecommendParams(context, intent);
    }
}
