/*
 * Keeps the signed-in account in one private SharedPreferences file, one string per key, read back
 * as an empty string when missing. The token is written twice: as its raw string and as a JSON
 * snapshot that readAccessToken rebuilds into an object. Guide labels are stored as a Gson array.
 * Many public methods are aliases over one key; for example, getHeadUrl, getAvatarUrl and getIcon
 * read the same value. Writes go through apply, so they land in memory at once and on disk later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录账号信息的本地存储（SharedPreferences "egame_account"）：令牌、用户 id、昵称、手机号、登录方式、偏好标签。
 */
public class TokenStore {
    static final String PREFS = "egame_account";
    static final String KEY_TOKEN = "access_token";
    static final String KEY_TOKEN_JSON = "access_token_json";
    static final String KEY_UID = "uid";
    static final String KEY_USER_NAME = "user_name";
    static final String KEY_NICKNAME = "nickname";
    static final String KEY_PHONE = "phone";
    static final String KEY_HEAD_URL = "head_url";
    static final String KEY_LOGIN_TYPE = "login_type";
    static final String KEY_PRE_NUMBER = "pre_number";
    static final String KEY_ENCODE_TEL = "encode_tel";
    static final String KEY_LABELS = "guide_labels";
    /** 偏好标签的元素类型，标签列表以 JSON 保存，读回时按它解析。 */
    private static final String LABEL_CLASS = "unnamed.GuideLabelItem";

    static SharedPreferences prefs(Context context) {
        // A null context falls back to the app-wide one, so all methods accept null; the same file
        // name yields the same shared instance.
        Context ctx = context != null ? context : AppContextProvider.getContext();
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String get(Context context, String key) {
        // Missing keys read as an empty string, never null, so callers cannot tell a cleared value
        // from one saved as empty.
        return prefs(context).getString(key, "");
    }

    static void put(Context context, String key, String value) {
        // A null value removes the key, which then reads back as an empty string.
        prefs(context).edit().putString(key, value).apply();
    }

    /** 保存令牌：令牌串、用户 id 与整份令牌（toJSON 格式，读回用 parseLocalToken）。 */
    public static void saveAccessToken(Context context, Oauth2AccessToken token) {
        if (token == null) {
            return;
        }
        String json = "";
        try {
            // If serialising fails, the JSON slot is overwritten with an empty string while the
            // raw token is still saved, so getAccessToken keeps working but readAccessToken
            // returns null.
            json = token.toJSON().toString();
        } catch (JSONException e) {
            Logger3.error("TokenStore", "token toJSON failed: " + e.getMessage());
        }
        SharedPreferences.Editor editor = prefs(context).edit()
                .putString(KEY_TOKEN, token.getToken())
                .putString(KEY_TOKEN_JSON, json);
        // A token without a uid leaves any previously stored uid in place.
        if (token.getUid() != null && !token.getUid().isEmpty()) {
            editor.putString(KEY_UID, token.getUid());
        }
        // All three keys go in one editor, so they are committed together.
        editor.apply();
    }

    /** 读回保存的令牌，未保存或无法解析时为 null。 */
    public static Oauth2AccessToken readAccessToken(Context context) {
        String json = get(context, KEY_TOKEN_JSON);
        if (json.isEmpty()) {
            return null;
        }
        try {
            // A stored value that is not valid JSON gives null here rather than an exception.
            return Oauth2AccessToken.parseLocalToken(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void clear(Context context) {
        // This removes every key in the file, including labels and login type, not only the token.
        prefs(context).edit().clear().apply();
    }

    public static String getAccessToken(Context context) {
        return get(context, KEY_TOKEN);
    }

    public static String getToken(Context context) {
        return get(context, KEY_TOKEN);
    }

    public static void saveUid(Context context, String uid) {
        put(context, KEY_UID, uid);
    }

    public static String getUserId(Context context) {
        return get(context, KEY_UID);
    }

    public static String getUid(Context context) {
        return get(context, KEY_UID);
    }

    public static void saveUserName(Context context, String name) {
        put(context, KEY_USER_NAME, name);
    }

    public static String getUserName(Context context) {
        return get(context, KEY_USER_NAME);
    }

    public static void saveNickname(Context context, String nickname) {
        put(context, KEY_NICKNAME, nickname);
    }

    public static String getNickname(Context context) {
        return get(context, KEY_NICKNAME);
    }

    public static void savePhone(Context context, String phone) {
        put(context, KEY_PHONE, phone);
    }

    public static void savePhoneNumber(Context context, String phone) {
        put(context, KEY_PHONE, phone);
    }

    public static String getPhone(Context context) {
        return get(context, KEY_PHONE);
    }

    public static String getMobileNum(Context context) {
        return get(context, KEY_PHONE);
    }

    public static void saveHeadUrl(Context context, String url) {
        put(context, KEY_HEAD_URL, url);
    }

    public static String getHeadUrl(Context context) {
        return get(context, KEY_HEAD_URL);
    }

    public static String getAvatarUrl(Context context) {
        return get(context, KEY_HEAD_URL);
    }

    public static String getIcon(Context context) {
        return get(context, KEY_HEAD_URL);
    }

    public static void saveLoginType(Context context, String loginType) {
        put(context, KEY_LOGIN_TYPE, loginType);
    }

    public static String getLoginType(Context context) {
        return get(context, KEY_LOGIN_TYPE);
    }

    public static void savePreNumber(Context context, String preNumber) {
        put(context, KEY_PRE_NUMBER, preNumber);
    }

    public static String getPreNumber(Context context) {
        return get(context, KEY_PRE_NUMBER);
    }

    public static void saveEncodeTel(Context context, String encodeTel) {
        put(context, KEY_ENCODE_TEL, encodeTel);
    }

    public static String getEncodeTel(Context context) {
        return get(context, KEY_ENCODE_TEL);
    }

    public static void saveSelectedLabels(Context context, List<?> labels) {
        // Gson writes a null list as the text null, which getGuideLabels reads back as an empty
        // list.
        put(context, KEY_LABELS, new Gson().toJson(labels));
    }

    /** 已保存的偏好标签；没有时为空列表。 */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getGuideLabels(Context context) {
        String json = get(context, KEY_LABELS);
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            // The element class is looked up by name at run time; if it cannot be loaded, the
            // catch below returns an empty list.
            Class<?> type = Class.forName(LABEL_CLASS);
            // Passing List of the element class lets Gson build real label objects, whereas a bare
            // List would produce maps.
            List<T> list = (List<T>) new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            // Malformed JSON also lands here and is logged, and an empty list is returned, so
            // callers never get null.
            Logger3.error("TokenStore", "labels parse failed: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    public static <T> List<T> getCachedLabels(Context context) {
        return getGuideLabels(context);
    }
}
