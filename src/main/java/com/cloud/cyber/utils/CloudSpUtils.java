/*
 * Stores and reads simple key-value settings in Android SharedPreferences, by default in the
 * private file named by FILE_NAME. The short overloads forward to the file-name overloads. put,
 * get and remove open the preferences through the Application held in
 * CyberConfig.cloudApplication, while clear, contains and getAll use whatever Context the caller
 * passes. Every write ends in SharedPreferencesCompat.apply, which prefers the asynchronous apply
 * and falls back to a blocking commit.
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

public class CloudSpUtils {
    /**
     * Default preference file for every overload that takes no file name; changing it points those
     * calls at a different, empty store.
     */
    public final static String FILE_NAME = "cyber_data";
    private static String TAG="CloudSDK";


    public static void put(String key, Object value) {
        CloudSpUtils.put(FILE_NAME, key, value);
    }
    

    public static Object get(String key, Object defaultObject) {
        return CloudSpUtils.get(FILE_NAME, key, defaultObject);
    }


    /**
     * Checks the shared Application before delegating, because the two-argument remove
     * dereferences it directly; when it is null this call only logs and returns.
     */
    public static void remove(String key) throws Exception{
        if(CyberConfig.cloudApplication==null){
            Log.e(TAG,"sp get error  Application is null");
            return;
        }
        CloudSpUtils.remove(FILE_NAME, key);
    }



    public static void clear(Context context) {
        CloudSpUtils.clear(context, FILE_NAME);
    }


    public static boolean contains(Context context, String key) {
        return CloudSpUtils.contains(context, FILE_NAME, key);
    }

    public static Map<String, ?> getAll(Context context) {
        return CloudSpUtils.getAll(context, FILE_NAME);
    }


    /**
     * The runtime type of the value picks the editor method, so the key must later be read with a
     * default of that same type. Any other type is saved as its toString text: Double 1.5 becomes
     * the string "1.5". A null value throws NullPointerException at that toString call.
     */
    public static void put(String fileName, String key, Object object) {
        Application cloudApplication = CyberConfig.cloudApplication;
        if(cloudApplication==null){
            Log.e(TAG,"error  cyberApplication is null");
            return;
        }

        SharedPreferences sp = cloudApplication.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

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
     * The type of defaultObject picks the getter: an Integer default reads with getInt, a String
     * default with getString. If the stored value has another type, SharedPreferences throws
     * ClassCastException. A null default, or a default of any other type such as Double, returns
     * null without reading. With no Application set, the default itself is returned.
     */
    public static Object get(String fileName, String key, Object defaultObject) {
        Application cloudApplication = CyberConfig.cloudApplication;
        if(cloudApplication==null){
            Log.e(TAG,"sp get error  Application is null");
            return defaultObject;
        }
        SharedPreferences sp = cloudApplication.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static void remove(String fileName, String key) throws Exception{
        SharedPreferences sp = CyberConfig.cloudApplication.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }


    public static void clear(Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }


    public static boolean contains(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Map<String, ?> getAll(Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }


    public static class SharedPreferencesCompat {
        /**
         * Resolved once when the class loads. Null means Editor has no public apply method, and
         * every later write then uses commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private SharedPreferencesCompat() {
        }

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        /**
         * Calls apply by reflection so the write is queued in the background. If the method is
         * missing or the call throws one of the caught reflection exceptions, the exception is
         * dropped and commit writes synchronously instead.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
            editor.commit();
        }
    }
}
