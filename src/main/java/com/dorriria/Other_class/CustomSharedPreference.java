/*
 * Provides static helpers that open a named private preferences file. MyPREFERENCES names the same
 * file as SessionManager.PREF_NAME, so the bookmarks and the login session share one file, and
 * clearing it with clearPreferences wipes both.
 */
package com.dorriria.Other_class;

import android.content.Context;
import android.content.SharedPreferences;

public class CustomSharedPreference {

    public static final String MyPREFERENCES = "LgMap";
    public static SharedPreferences preference;
    public static SharedPreferences.Editor editor;

    public static SharedPreferences getPreference(Context context, String pref) {
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context, String pref) {
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE).edit();
    }

    public static void clearPreferences(Context context, String pref) {
        SharedPreferences.Editor editor = context.getSharedPreferences(pref, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

}
