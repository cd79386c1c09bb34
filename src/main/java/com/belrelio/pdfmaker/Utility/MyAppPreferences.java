package com.belrelio.pdfmaker.Utility;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String settings of the app, kept in its default shared preferences.
 */
public class MyAppPreferences {
    public static void setSession(String key, String value, Context context) {
        // apply writes in the background. A getValue right after still sees the value, since the
        // in-memory copy changes at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /** Returns "" for a key that was never set. */
    public static String getValue(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
