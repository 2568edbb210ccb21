package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.egame.terminal.cloudtv.bean.MyGameBean;

/**
 * The user's games on this device and the family roles of the account, both kept in the
 * "egame_my_game" preferences as JSON.
 */
public class MyGameManager {
    private static final String PREFS = "egame_my_game";
    private static final String KEY_GAMES = "games";
    private static final String KEY_ROLES = "roles";
    private static final String KEY_NEXT_ROLE_ID = "next_role_id";

    private static MyGameManager instance;
    private final Gson gson = new Gson();

    public static synchronized MyGameManager getInstance() {
        if (instance == null) {
            instance = new MyGameManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A fresh copy of the stored games, newest first as stored. */
    public List<MyGameBean> getGames() {
        List<MyGameBean> games = gson.fromJson(prefs().getString(KEY_GAMES, "[]"),
                new TypeToken<List<MyGameBean>>() {
                }.getType());
        return games != null ? games : new ArrayList<MyGameBean>();
    }

    /** The stored game with this package name, or null. */
    public MyGameBean getGameByPackage(String packageName) {
        for (MyGameBean game : getGames()) {
            if (packageName != null && packageName.equals(game.getPackage_name())) {
                return game;
            }
        }
        return null;
    }

    /** A fresh copy of the stored roles in the order they were added. */
    public List<Role> getRoles() {
        List<Role> roles = gson.fromJson(prefs().getString(KEY_ROLES, "[]"), new TypeToken<List<Role>>() {
        }.getType());
        return roles != null ? roles : new ArrayList<Role>();
    }

    /** Stores the role under a new id, which it is given. */
    public void addRole(Role role) {
        List<Role> roles = getRoles();
        int id = prefs().getInt(KEY_NEXT_ROLE_ID, 1);
        role.id = id;
        roles.add(role);
        prefs().edit().putInt(KEY_NEXT_ROLE_ID, id + 1).putString(KEY_ROLES, gson.toJson(roles)).apply();
    }

    /** Replaces the stored role of the same id. */
    public void updateRole(Role role) {
        List<Role> roles = getRoles();
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).id == role.id) {
                roles.set(i, role);
            }
        }
        prefs().edit().putString(KEY_ROLES, gson.toJson(roles)).apply();
    }

    public void deleteRole(int id) {
        List<Role> roles = getRoles();
        for (int i = roles.size() - 1; i >= 0; i--) {
            if (roles.get(i).id == id) {
                roles.remove(i);
            }
        }
        prefs().edit().putString(KEY_ROLES, gson.toJson(roles)).apply();
    }

    /** A family member using the account: nickname, family title, age group and avatar. */
    public static class Role {
        public int id;
        public String nickname;
        public String family;
        public String age;
        /** The avatar drawable's resource name, e.g. "avatar_03". */
        public String avatar;

        public void copyFrom(Role other) {
            id = other.id;
            nickname = other.nickname;
            family = other.family;
            age = other.age;
            avatar = other.avatar;
        }

        public String getAvatarName(Context context, int avatarRes) {
            return context.getResources().getResourceEntryName(avatarRes);
        }

        /** The avatar's drawable, the first avatar when none is set. */
        public int getAvatarRes(Context context) {
            int res = avatar == null ? 0
                    : context.getResources().getIdentifier(avatar, "drawable", context.getPackageName());
            return res != 0 ? res : context.getResources().getIdentifier("avatar_00", "drawable", context.getPackageName());
        }
    }
}
