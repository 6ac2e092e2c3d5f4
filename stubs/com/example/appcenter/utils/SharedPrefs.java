// Stand-in for the app-center library's SharedPrefs (com.example.appcenter.utils): saves a string in
// the library's own preferences file, apart from the app's.
package com.example.appcenter.utils;

import android.content.Context;

public class SharedPrefs {
    private static final String PREFS_NAME = "appcenter_prefs";

    private SharedPrefs() {
    }

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
