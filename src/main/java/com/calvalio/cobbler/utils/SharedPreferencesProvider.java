/*
 * Wraps one private SharedPreferences file, named by SHARE_PREFERENCE, behind a lazily created
 * singleton with typed getters and setters. init must store a context before the first getInstance
 * call, because the constructor reads the preferences only when mContext is set.
 */
package com.calvalio.cobbler.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferencesProvider {

    public SharedPreferences sharedPreferences;
    /**
     * Every setter shares this one editor and commits through apply, which updates memory at once
     * and writes to disk in the background.
     */
    public SharedPreferences.Editor editor;
    public static final String SHARE_PREFERENCE = "cobblerPreference";
    public static Context mContext;
    public static volatile SharedPreferencesProvider mInstance;

    public SharedPreferencesProvider() {
        // Without a context both fields stay null, and every later getter or setter throws
        // NullPointerException.
        if (mContext == null) {
            return;
        }
        sharedPreferences = mContext.getSharedPreferences(SHARE_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Removes every key in the file, not only keys written through this class.
     */
    public void clear() {
        editor.clear();
        editor.apply();
    }

    public Boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public Float getFloat(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    public Integer getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public Long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        return sharedPreferences.getStringSet(key, defValues);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Takes a boxed Long, so a null value throws NullPointerException when it is unboxed.
     */
    public void putLong(String key, Long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void putStringSet(String key, Set<String> values) {
        editor.putStringSet(key, values);
        editor.apply();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    public static SharedPreferencesProvider getInstance() {
        // mInstance is volatile, so no thread sees a partly built instance; a singleton built
        // before init stays unusable.
        if (mInstance == null) {
            synchronized (SharedPreferencesProvider.class) {
                if (mInstance == null) {
                    mInstance = new SharedPreferencesProvider();
                }
            }
        }
        return mInstance;
    }

    public static void init(Context context) {
        // Only the application context is kept, so the static field does not hold on to an
        // activity; calling init again after getInstance does not change the cached instance.
        mContext = context.getApplicationContext();
    }
}
