package com.dortabex.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings of the app; values keep the type of their default.
 */
public class SharePreferenceUtils {

    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences("dortabex", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sPrefs.edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        if (defaultObject instanceof Boolean) return sPrefs.getBoolean(key, (Boolean) defaultObject);
        if (defaultObject instanceof Integer) return sPrefs.getInt(key, (Integer) defaultObject);
        if (defaultObject instanceof Long) return sPrefs.getLong(key, (Long) defaultObject);
        return sPrefs.getString(key, (String) defaultObject);
    }
}
