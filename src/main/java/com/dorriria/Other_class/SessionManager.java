/*
 * Stores the signed-in user's profile and a login flag in one private preferences file, and other
 * string settings in a second file that logout leaves alone. Bookmarks are kept as a JSON array of
 * BookMark under the key "bookmark". Each bookmark method reads that JSON afresh and decodes it
 * with Gson into a list, and any change writes the whole list back with commit. The bookmark JSON
 * lives in the file named by CustomSharedPreference.MyPREFERENCES, which has the same name as
 * PREF_NAME, so logoutUser also removes the bookmarks. The positions passed to the edit and remove
 * methods are list indexes, as returnIndexOfBookmark returns.
 */
package com.dorriria.Other_class;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorriria.MainActivity;
import com.dorriria.model.BookMark;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionManager {

    public static final String USER_ID = "USER_ID";
    public static final String USER_ACCID = "USER_ACCID";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_LNAME = "USER_LNAME";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_PHONE = "USER_PHONE";
    public static final String USER_IMAGE = "USER_IMAGE";
    public static final String USER_COUNTRY = "USER_COUNTRY";
    public static final String USER_TOKEN = "USER_TOKEN";
    public static final String IS_LOGIN = "IsLoggedIn";

    /**
     * PREF_NAME holds the session and the bookmarks and is wiped by logoutUser.
     * PREF_NAME_NON_CLEAR is touched only by setPreferences and getPreferences, so its values
     * survive logout.
     */
    public static final String PREF_NAME = "LgMap";
    public static final String PREF_NAME_NON_CLEAR = "LgMapNon";
    public int mode = Context.MODE_PRIVATE;
    public SharedPreferences preferences;
    /**
     * Opened once in the constructor. createLoginSession and logoutUser both write through this
     * one editor.
     */
    public SharedPreferences.Editor editor;
    public Context context;


    public SessionManager(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences(PREF_NAME, mode);
        editor = preferences.edit();
    }

    /**
     * Sets the login flag and all nine profile fields in one commit. A null argument removes that
     * key, and getUserDetails then reads it back as null.
     */
    public void createLoginSession(String id, String acc_id, String username, String last_name, String userEmail, String phone_number, String image, String country, String token) {

        editor.putBoolean(IS_LOGIN, true);
        editor.putString(USER_ID, id);
        editor.putString(USER_ACCID, acc_id);
        editor.putString(USER_NAME, username);
        editor.putString(USER_LNAME, last_name);
        editor.putString(USER_EMAIL, userEmail);
        editor.putString(USER_PHONE, phone_number);
        editor.putString(USER_IMAGE, image);
        editor.putString(USER_COUNTRY, country);
        editor.putString(USER_TOKEN, token);

        editor.commit();
    }

    /**
     * Uses the context passed in, not the stored one, and writes to the file that logout does not
     * clear.
     */
    public void setPreferences(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME_NON_CLEAR, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getPreferences(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_NON_CLEAR, Context.MODE_PRIVATE);
        // A missing key gives an empty string, not null.
        String data = prefs.getString(key, "");
        return data;
    }

    /**
     * Returns a new map with all nine profile keys present. A value is null when that field was
     * never stored or was stored as null.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> UserData = new HashMap<String, String>();

        UserData.put(USER_ID, preferences.getString(USER_ID, null));
        UserData.put(USER_ACCID, preferences.getString(USER_ACCID, null));
        UserData.put(USER_NAME, preferences.getString(USER_NAME, null));
        UserData.put(USER_LNAME, preferences.getString(USER_LNAME, null));
        UserData.put(USER_EMAIL, preferences.getString(USER_EMAIL, null));
        UserData.put(USER_PHONE, preferences.getString(USER_PHONE, null));

        UserData.put(USER_IMAGE, preferences.getString(USER_IMAGE, null));
        UserData.put(USER_COUNTRY, preferences.getString(USER_COUNTRY, null));
        UserData.put(USER_TOKEN, preferences.getString(USER_TOKEN, null));

        return UserData;
    }

    public boolean isLoggedIn() {
        // This is false before any login and after logoutUser, because clearing the file removes
        // the flag.
        return preferences.getBoolean(IS_LOGIN, false);

    }

    public void checkLogin() {
        this.isLoggedIn();

    }

    public void logoutUser() {
        // Clearing and committing removes every key in the session file, including the bookmark
        // JSON kept there.
        editor.clear();
        editor.commit();
        editor.apply();

        Intent i = new Intent(context, MainActivity.class);
        // CLEAR_TOP drops any activities above an existing MainActivity in the task. NEW_TASK lets
        // startActivity work from a context that is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Returns the stored bookmark ids joined by commas. It returns an empty string when nothing is
     * stored or when the JSON is exactly "[]".
     */
    public String returnBookMark() {
        StringBuilder b = new StringBuilder();
        String json = CustomSharedPreference.getPreference(context, CustomSharedPreference.MyPREFERENCES).getString("bookmark", null);
        if (json != null && !json.equalsIgnoreCase("[]")) {
            List<BookMark> bookmarks = new ArrayList<>();
            Gson gson = new Gson();
            Type type = new TypeToken<List<BookMark>>() {
            }.getType();
            bookmarks = gson.fromJson(json, type);
            for (int i = 0; i < bookmarks.size(); i++) {
                if (bookmarks.size() > 0)
                    b.append(bookmarks.get(i).getId()).append(",");
                else
                    b.append(bookmarks.get(i).getId());
            }
            // Every id gets a trailing comma and the substring removes the last one, so ids 4 and
            // 9 build "4,9," and the method returns "4,9".
            Log.e("BookMark", b.substring(0, b.length() - 1));
            return b.substring(0, b.length() - 1);
        } else {
            System.out.println("No data to display");
            return "";
        }
    }

    /**
     * Gives the index of the first bookmark whose id equals post_id. If nothing matches, nothing
     * is stored or the JSON is "[]", it returns 0, the same result as a match at the first entry.
     */
    public int returnIndexOfBookmark(int post_id) {
        int position = 0;
        String json = CustomSharedPreference.getPreference(context, CustomSharedPreference.MyPREFERENCES).getString("bookmark", null);
        if (json != null && !json.equalsIgnoreCase("[]")) {
            List<BookMark> bookmarks = new ArrayList<>();

            Gson gson = new Gson();
            Type type = new TypeToken<List<BookMark>>() {
            }.getType();
            bookmarks = gson.fromJson(json, type);
            for (int i = 0; i < bookmarks.size(); i++) {

                if (bookmarks.get(i).getId() == post_id) {
                    position = i;
                    break;
                }
            }
            return position;
        } else {
            System.out.println("No data to display");
            return position;
        }

    }

    /**
     * Returns true only when a stored bookmark has an id equal to post_id, and stops at the first
     * match.
     */
    public boolean checkItemInBookMark(int post_id) {
        boolean ischeck = false;
        String json = CustomSharedPreference.getPreference(context, CustomSharedPreference.MyPREFERENCES).getString("bookmark", null);
        if (json != null && !json.equalsIgnoreCase("[]")) {
            List<BookMark> bookmarks = new ArrayList<>();

            Gson gson = new Gson();
            Type type = new TypeToken<List<BookMark>>() {
            }.getType();
            bookmarks = gson.fromJson(json, type);
            for (int i = 0; i < bookmarks.size(); i++) {
                Log.e("FP_ID", String.valueOf(bookmarks.get(i).getId()));
                if (bookmarks.get(i).getId() == post_id) {
                    ischeck = true;
                    break;
                }
            }

        } else {
            System.out.println("No data to display");
        }
        return ischeck;
    }

    /**
     * When isedit is "yes", replaces the entry at position. Otherwise appends bookmark, even if its
     * id is already stored. Always commits, shows a toast and returns true.
     */
    public boolean addItemInBookMark(BookMark bookmark, String isedit, int position) {
        String json = CustomSharedPreference.getPreference(context, CustomSharedPreference.MyPREFERENCES).getString("bookmark", null);
        List<BookMark> bookmarks = new ArrayList<>();
        Gson gson = new Gson();
        // With no stored JSON, the new list holds only this bookmark and the edit flag is not
        // consulted.
        if (json != null) {
            Log.e("fav:", "Added");
            if (isedit != null && isedit.equals("yes")) {
                Type type = new TypeToken<List<BookMark>>() {
                }.getType();
                bookmarks = gson.fromJson(json, type);
                // An out-of-range position leaves the list unchanged, but the list is still
                // written back and the toast still shows.
                if (bookmarks.size() > position) {
                    // Removing and then inserting at the same index keeps every other entry where
                    // it was: position 1 in [a, b, c] gives [a, x, c].
                    bookmarks.remove(position);
                    bookmarks.add(position, bookmark);
                }
            } else {
                Type type = new TypeToken<List<BookMark>>() {
                }.getType();
                bookmarks = gson.fromJson(json, type);
                bookmarks.add(bookmark);
            }

        } else {
            bookmarks.add(bookmark);
        }

        String jsonBookmarks = gson.toJson(bookmarks);
        SharedPreferences.Editor editor = CustomSharedPreference.getEditor(context, CustomSharedPreference.MyPREFERENCES);
        editor.putString("bookmark", jsonBookmarks);
        editor.commit();
        Toast.makeText(context, "Added to favorite !", Toast.LENGTH_SHORT).show();
        Log.d("Cart", jsonBookmarks);
        return true;
    }

    /**
     * Removes the entry at position only when isdelete is "yes", JSON is stored and position is
     * below the list size. In any other case nothing is written and no toast shows, and it returns
     * true either way.
     */
    public boolean removeItemBookMark(String isdelete, int position) {

        String json = CustomSharedPreference.getPreference(context, CustomSharedPreference.MyPREFERENCES).getString("bookmark", null);
        List<BookMark> bookmarks = new ArrayList<>();
        Gson gson = new Gson();
        if (json != null) {

            if (isdelete != null && isdelete.equals("yes")) {
                Type type = new TypeToken<List<BookMark>>() {
                }.getType();
                bookmarks = gson.fromJson(json, type);
                if (bookmarks.size() > position) {
                    bookmarks.remove(position);
                    Toast.makeText(context, "Delete to favorite !", Toast.LENGTH_SHORT).show();
                    // The shortened list is encoded again and committed in full, so every entry
                    // after position moves down one index.
                    String jsonBookmarks = gson.toJson(bookmarks);
                    SharedPreferences.Editor editor = CustomSharedPreference.getEditor(context, CustomSharedPreference.MyPREFERENCES);
                    editor.putString("bookmark", jsonBookmarks);
                    editor.commit();
                }
            }

        }

        return true;
    }



}
