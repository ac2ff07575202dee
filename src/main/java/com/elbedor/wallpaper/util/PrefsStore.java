/*
 * Wraps the app's private SharedPreferences file "JVL". It holds the photo JSON under "data", the
 * last open time under "time_open", and four theme resource ids. Writes use apply, so they are
 * committed in the background. Every read and write opens the preferences again.
 */
package com.elbedor.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbedor.wallpaper.photo.PhotoMeta;

import wc.teen.outfit.ideas2018.R;

public class PrefsStore {

    public static String getPhotoJson(Context context) {
        // Returns an empty string when nothing is stored, and callers check for that before
        // parsing.
        return getString(context, "data");
    }

    /**
     * The values are stored as raw ints and come back through loadColorTheme, so they are expected
     * to be resource ids.
     */
    public static void saveColors(Context context, int main, int sub, int dark, int drawable) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt("main_color", main);
        editor.putInt("dark_color", dark);
        editor.putInt("drawable_color", drawable);
        editor.putInt("sub_color", sub);
        editor.apply();
    }

    public static void saveOpenTime(Context context, long millis) {
        putLong(context, millis, "time_open");
    }

    private static void putLong(Context context, long value, String key) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        editor.apply();
    }

    public static void savePhotoJson(Context context, String data) {
        putString(context, data, "data");
    }

    private static void putString(Context context, String value, String key) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.apply();
    }

    public static long getOpenTime(Context context) {
        return getLong(context, "time_open");
    }

    private static String getString(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("JVL", Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    private static long getLong(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("JVL", Context.MODE_PRIVATE);
        // -1 means no open time was saved; computeViewCount treats any value <= 0 as unset.
        return pref.getLong(key, -1);
    }

    public static PhotoMeta loadColorTheme(Context context) {
        SharedPreferences pref = context.getSharedPreferences("JVL", Context.MODE_PRIVATE);
        // When no theme was saved, the project's primary colors, the ibiza sunset sub color and
        // the ibiza sunset gradient are used.
        int main = pref.getInt("main_color", R.color.colorPrimary);
        int dark = pref.getInt("dark_color", R.color.colorPrimaryDark);
        int drawable = pref.getInt("drawable_color", R.drawable.gradient_ibiza_sunset);
        int sub = pref.getInt("sub_color", R.color.ibiza_sunset_sub);


        // The theme is built with an empty title. The constructor takes main, sub, title,
        // drawable, dark, which is a different order from the saveColors parameters.
        return new PhotoMeta(main, sub, "", drawable, dark);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences pref = context.getSharedPreferences("JVL", Context.MODE_PRIVATE);
        return pref.edit();
    }
}
