/*
 * Wraps one named SharedPreferences file, opened once in the constructor with the given mode, and
 * hands out SecurityEditor objects for writes. Reads return the stored value or the given default
 * when the key is absent. Writes collect in an editor and reach the file only when commit runs.
 */
package com.selnolix.logincenter.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login centre's preference file for the account: values are read and written through a
 * SecurityEditor, the file's own editor.
 */
public class SecuritySharedPreference {

    /**
     * The opened file, shared by every editor this object hands out.
     */
    private final SharedPreferences preferences;

    public SecuritySharedPreference(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * Each call wraps a new platform editor, so a group of changes should go through one
     * SecurityEditor and be committed once.
     */
    public SecurityEditor edit() {
        return new SecurityEditor(preferences.edit());
    }

    public static class SecurityEditor {
        private final SharedPreferences.Editor editor;

        SecurityEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /**
         * Put methods return this editor so calls chain, for example edit().putString(k,
         * v).putLong(k2, n).commit().
         */
        public SecurityEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public SecurityEditor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        /**
         * On commit the platform applies the clear before the puts of the same editor, so
         * clear().putString(k, v) leaves only k in the file.
         */
        public SecurityEditor clear() {
            editor.clear();
            return this;
        }

        /**
         * Writes synchronously and returns false if saving to storage failed.
         */
        public boolean commit() {
            return editor.commit();
        }
    }
}
