/*
 * Reads and writes simple key-value settings in Android SharedPreferences, with "cyber_data" as
 * the default private file. get, put and remove reach the file through the global
 * CyberConfig.cloudApplication and need it to be set, while contains, getAll and clear use a
 * Context passed in by the caller. Every write goes through SharedPreferencesCompat, which prefers
 * the asynchronous Editor.apply and falls back to the synchronous commit.
 */
package com.cloud.cyber.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.caltetix.CyberConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class CyberSpUtils {
    public static final String FILE_NAME = "cyber_data";
    private static String TAG = "CyberSDK";
    public static void put(String key, Object value) {
        put(FILE_NAME, key, value);
    }

    public static Object get(String key, Object defaultObject) {
        return get(FILE_NAME, key, defaultObject);
    }

    /**
     * The application is checked here because the two-argument remove dereferences it without a
     * check.
     */
    public static void remove(String key) throws Exception {
        if (CyberConfig.cloudApplication == null) {
            Log.e(TAG, "sp get error  cyberApplication is null");
            return;
        }
        remove(FILE_NAME, key);
    }

    public static boolean contains(Context context, String key) {
        return contains(context, FILE_NAME, key);
    }

    public static Map<String, ?> getAll(Context context) {
        return getAll(context, FILE_NAME);
    }

    public static void clear(Context context) {
        clear(context, FILE_NAME);
    }

    // =========================================================
    // public method
    // =========================================================
    public static void clear(Context context, String fileName) {
        // Removes every key in the named file, including keys this class did not write.
        SharedPreferences setting = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    public static boolean contains(Context context, String fileName, String key) {
        SharedPreferences setting = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return setting.contains(key);
    }

    /**
     * The read type follows defaultObject's runtime class: get("volume", 5) reads an int and
     * get("name", "") reads a String. A null default or any other type returns null, and a stored
     * value of a different type makes SharedPreferences throw ClassCastException. Without an
     * application, the default comes back unchanged.
     */
    public static Object get(String fileName, String key, Object defaultObject) {
        Object object;
        Application cyberApplication = CyberConfig.cloudApplication;
        if (cyberApplication == null) {
            Log.e(TAG, "sp get error  cyberApplication is null");
            object = defaultObject;
        } else {
            SharedPreferences setting = cyberApplication.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            if (defaultObject instanceof String) {
                return setting.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return setting.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return setting.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return setting.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return setting.getLong(key, (Long) defaultObject);
            } else {
                return null;
            }
        }
        return object;
    }

    public static Map<String, ?> getAll(Context context, String fileName) {
        SharedPreferences setting = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return setting.getAll();
    }

    /**
     * Any type other than String, Integer, Boolean, Float or Long is stored as its toString()
     * text, so a Double 1.5 can be read back only as the String "1.5". A null value throws at
     * toString().
     */
    public static void put(String fileName, String key, Object object) {
        Application cyberApplication = CyberConfig.cloudApplication;
        if (cyberApplication == null) {
            Log.e(TAG, "error  cyberApplication is null");
            return;
        }
        SharedPreferences setting = cyberApplication.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Requires CyberConfig.cloudApplication to be non-null.
     */
    public static void remove(String fileName, String key) throws Exception {
        SharedPreferences setting = CyberConfig.cloudApplication.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    // =========================================================
    // support class
    // =========================================================

    public static class SharedPreferencesCompat {
        /**
         * Looked up once when the class loads, and null when Editor has no public apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private SharedPreferencesCompat() {
        }

        // Uses Editor.apply() through reflection when available, else falls back to commit()
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // On success the write is queued asynchronously and commit is skipped.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply is missing or its reflective call failed, so the edit is still
            // saved, this time synchronously.
            editor.commit();
        }
        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                // getMethod finds only public methods, inherited ones included.
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) { }
            return null;
        }


    }
}
