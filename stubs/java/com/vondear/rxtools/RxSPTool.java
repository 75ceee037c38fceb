// Stands in for RxTools' RxSPTool (com.vondear.rxtools): strings kept in the app's SharedPreferences
// file "JSON_CACHE".
package com.vondear.rxtools;

import android.content.Context;
import android.content.SharedPreferences;

public class RxSPTool {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("JSON_CACHE", Context.MODE_PRIVATE);
    }

    public static void putContent(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The stored string, "" when the key is absent. */
    public static String getContent(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** Removes the key; the third argument is not used. */
    public static void clearPreference(Context context, String key, String unused) {
        prefs(context).edit().remove(key).apply();
    }
}
