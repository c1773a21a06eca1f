/*
 * Stores app settings in one private preferences file; init must run before put or get, since both
 * use the static instance it sets. Booleans are stored as booleans and anything else as its
 * String.valueOf text; get picks the typed read from the type of its default.
 */
package com.dortabex.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings of the app: text, or a boolean where the default is one.
 */
public class SharePreferenceUtils {

    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences("dortabex", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sPrefs.edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        if (defaultObject instanceof Boolean) return sPrefs.getBoolean(key, (Boolean) defaultObject);
        return sPrefs.getString(key, (String) defaultObject);
    }
}
