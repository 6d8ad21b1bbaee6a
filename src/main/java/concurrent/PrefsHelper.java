/*
 * Static helpers that read and write strings, ints and longs in private SharedPreferences files
 * named by the caller. They all go through one context that must be set beforehand.
 */
package concurrent;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

    /**
     * Must be assigned before any call, or every method throws a NullPointerException.
     */
    public static Context context;

    public static void saveString(String prefsName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // commit writes synchronously, so the caller blocks until the value is stored.
        sp.edit().putString(key, value).commit();
    }

    public static String getString(String prefsName, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void saveInt(String prefsName, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    public static int getInt(String prefsName, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static void saveLong(String prefsName, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }
}
