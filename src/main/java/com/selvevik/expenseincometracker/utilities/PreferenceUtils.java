package com.selvevik.expenseincometracker.utilities;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences. Splash seeds the keys on launch; an
 * absent key reads as "" (text), 0 (number) or true (the light theme and the expense page).
 */
public class PreferenceUtils {

    public static boolean isContains(Context ctx, String key) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).contains(key);
    }

    public static void putValue(Context ctx, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).apply();
    }

    public static void putValue(Context ctx, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).apply();
    }

    public static void putValue(Context ctx, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, value).apply();
    }

    public static String getValue(Context ctx, String key) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, "");
    }

    public static int getIntValue(Context ctx, String key) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, 0);
    }

    public static boolean getBoolean(Context ctx, String key) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, true);
    }
}
