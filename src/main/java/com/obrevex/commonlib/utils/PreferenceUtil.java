/*
 * Keeps boolean flags in one private SharedPreferences file, which is opened by name on each call.
 */
package com.obrevex.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储
 */
public class PreferenceUtil {
    private static final String FILE_NAME = "commonlib_preference";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean containsKey(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    /**
     * apply() updates memory at once and saves to disk later, so a getBoolean right after this
     * already sees the new value.
     */
    public static void put(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
