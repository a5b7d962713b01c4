/*
 * Wraps one private SharedPreferences file and batches writes into a single Editor that is created
 * only when needed. commit or apply flushes that Editor and then drops it. Reads go straight to
 * the preferences, so they show stored values, not edits still pending in the editor.
 */
package com.bupt.koala.dateb.Utils.manager.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private SharedPreferences file with one pending editor shared by all puts until the next
 * commit() or apply().
 */
public class BaseSharedPreferences implements IBaseSharedPreferences {

    private final SharedPreferences preferences;
    /**
     * Null when nothing is pending; each put or clear creates it on demand through editor().
     */
    private SharedPreferences.Editor editor;

    public BaseSharedPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Only called from synchronized methods, so two threads cannot create two editors.
     */
    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    @Override
    public synchronized void putString(String key, String value) {
        editor().putString(key, value);
    }

    @Override
    public synchronized void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    @Override
    public synchronized void putInt(String key, int value) {
        editor().putInt(key, value);
    }

    @Override
    public synchronized void putLong(String key, long value) {
        editor().putLong(key, value);
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public synchronized void clear() {
        editor().clear();
    }

    @Override
    public synchronized boolean commit() {
        // Nothing pending counts as success, so a commit with no prior put returns true without
        // touching the file.
        if (editor == null) {
            return true;
        }
        boolean ok = editor.commit();
        // Dropped after the write so the next put starts a fresh editor instead of reusing a
        // committed one.
        editor = null;
        return ok;
    }

    @Override
    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
