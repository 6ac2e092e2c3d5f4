/*
 * Wraps one private SharedPreferences file in static helpers, so every caller reads and writes the
 * same store. Getters without a default return false, 0 or "" for a missing key, which is why
 * callers use contain to tell a stored zero from an absent entry. Every write uses commit, which
 * writes to disk before returning and ignores the result.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    private static String SHARED_PREFS_FILE_NAME = "Voice_To_Unlock";
    public static final String COUNT = "more_app_count";
    public static String COUNT_EVENT_FOR_APP_OPEN = "COUNT_EVENT_FOR_APP_OPEN";
    public static final String DEVICE_ID = "device_id";
    public static String IS_NEED_TO_SHOW_RATE_DIALOG = "IS_NEED_TO_SHOW_RATE_DIALOG";
    public static String NOTI_ACCESS = "noti_access";
    public static final String SCREEN_HEIGHT = "screen_height";
    public static final String SCREEN_WIDTH = "screen_width";

    /**
     * Wipes every entry except the device id: it reads the id first, clears the file, then saves
     * the id back. If no id was stored, the "" default is written, so the key exists after
     * clearing even if it did not before.
     */
    public static void clearPrefs(Context context) {
        String device_id = getString(context, DEVICE_ID);
        getPrefs(context).edit().clear().commit();
        save(context, DEVICE_ID, device_id);

    }

    /**
     * Reports presence only, whatever the stored type, so it is true even for a stored false, 0 or
     * "".
     */
    public static boolean contain(Context mContext, String key) {
        return getPrefs(mContext).contains(key);
    }

    /**
     * A key stored with a different type makes the typed getters throw ClassCastException rather
     * than return the default.
     */
    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }


    public static float getFloat(Context context, String key) {
        return getPrefs(context).getFloat(key, 0);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getPrefs(context).getFloat(key, defaultValue);
    }


    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }


    public static long getLong(Context context, String key) {
        return getPrefs(context).getLong(key, 0);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    /**
     * MODE_PRIVATE: the file is readable only by this app.
     */
    public static SharedPreferences getPrefs(Context context) {
        // Every helper calls this on each use; the framework keeps one SharedPreferences instance
        // per file name, so the repeated calls share one object.
        return context.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }


    public static String getString(Context context, String key) {
        // The "" default means a missing key and a stored empty string read the same; only contain
        // tells them apart.
        return getPrefs(context).getString(key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void removeKey(Context context, String key) {
        // Removing a key that is absent leaves the file unchanged.
        getPrefs(context).edit().remove(key).commit();
    }

    public static void save(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).commit();
    }

    public static void save(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void save(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static void save(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }


    /**
     * Booleans are saved through savePref rather than a save overload, so save(context, key, true)
     * does not compile.
     */
    public static void savePref(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
}
