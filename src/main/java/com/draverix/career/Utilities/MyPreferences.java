/*
 * Wraps one private SharedPreferences file behind a static instance that MyApplication creates at
 * start; getInstance returns null if called before init. Writes use apply, so they show in reads
 * at once and reach disk later.
 */
package com.draverix.career.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored session and settings. Unset strings read as "".
 */
public class MyPreferences {

    /**
     * Null until init runs.
     */
    private static MyPreferences myPreferences;
    private final SharedPreferences preferences;

    private MyPreferences(Context context) {
        preferences = context.getSharedPreferences("career", Context.MODE_PRIVATE);
    }

    /**
     * Calling init again replaces the instance, but both instances read and write the same file.
     */
    public static void init(Context context) {
        myPreferences = new MyPreferences(context);
    }

    public static MyPreferences getInstance() {
        return myPreferences;
    }

    public String getPreference(String key) {
        return preferences.getString(key, "");
    }

    public void savePreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * After removal the key reads as unset again, which is "" for strings and -1 for tabId.
     */
    public void delete(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Reads the value stored under the token key.
     */
    public String getTOKEN() {
        return getPreference("token");
    }

    public void setWebPassword(String password) {
        savePreference("webPassword", password);
    }

    /**
     * The chosen drawer position, -1 when none is chosen yet.
     */
    public int getTabId() {
        // Stored as an int, so reading this key with the string getter would throw, since
        // SharedPreferences checks the stored type.
        return preferences.getInt("tabId", -1);
    }

    public void setTabId(int tabId) {
        preferences.edit().putInt("tabId", tabId).apply();
    }

    public boolean getIsAppOnBg() {
        return preferences.getBoolean("isAppOnBg", false);
    }

    public void setIsAppOnBg(boolean isAppOnBg) {
        preferences.edit().putBoolean("isAppOnBg", isAppOnBg).apply();
    }
}
