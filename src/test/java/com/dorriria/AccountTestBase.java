package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.SqlHelper;
import com.dorriria.activity.Home;
import com.dorriria.fragment.My_AccountHome;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * What the account tests do as a user (or as the phone): start, log in, type a PIN, pick from a
 * picker, answer the camera; and the new members they make on the server, so that the seed users stay
 * as they are for the other tests.
 */
public abstract class AccountTestBase extends AppTestBase {

    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    // ---------------------------------------------------------------------------------------------
    // What a user (or the phone) does

    /** Starts the app and answers the start's "Association/Club Download" prompt with OK. */
    protected Home start() {
        Home home = startApp();
        // Activity.startActivity records a start "for result" too (code -1): the launcher's start of
        // Home is forgotten, so that the next one is what a screen starts.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            continue;
        }
        waitUntil(() -> dialogTexts().contains("Association/Club Download"));
        clickInDialog("OK");
        waitUntil(() -> new SqlHelper(home).getGroup().size() >= 3);
        return home;
    }

    /** Home → Account tab → Login: types the username and the six PIN digits, taps Login. */
    static void logIn(Home home, String user, String pin) {
        clickOn(home, "Account");
        typeInto(home, R.id.EdUname, user);
        typePin(home, pin, R.id.Pin1, R.id.Pin2, R.id.Pin3, R.id.Pin4, R.id.Pin5, R.id.Pin6);
        clickOn(home, "Login");
    }

    /** Logs in and waits for the account dashboard. */
    static void logInToDashboard(Home home, String user, String pin) {
        logIn(home, user, pin);
        await(home, () -> shownFragment(home) instanceof My_AccountHome && home.findViewById(R.id.TextName) != null
                && !((TextView) home.findViewById(R.id.TextName)).getText().toString().startsWith("null"));
    }

    static void typePin(Activity activity, String pin, int... boxes) {
        for (int i = 0; i < 6; i++) {
            typeInto(activity, boxes[i], pin.substring(i, i + 1));
        }
    }

    /** The phone has location on and knows where it is, and the user has allowed the camera. */
    static void phoneIsAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        PhoneGallery.install();
    }

    /** Answers the camera the screen opened with a photo, as a camera app does (a "data" thumbnail). */
    static void takePhoto(Home home) {
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, shot);
        waitUntil(() -> true);
    }

    /**
     * The screen started a picker (Select_Record or groupListActivity) for a result: opens it, searches
     * for the row with this text, taps it and hands the picker's answer back, as Android does. Returns the picker.
     */
    @SuppressWarnings("unchecked")
    static Activity pick(Home home, String row) throws Exception {
        try {
            waitUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        } catch (AssertionError e) {
            throw new AssertionError("no picker opened for \"" + row + "\"; toast: " + lastToast() + "; dialog: " + dialogTexts());
        }
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(request.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(type, request).setup().get();
        // The pickers' search box (the list may be longer than the screen); the start of the name will do.
        typeInto(picker, R.id.EditFilter, row.substring(0, row.length() - 1));
        try {
            waitUntil(() -> visibleTexts(picker).contains(row));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + row + "\" in the picker " + request + ": " + visibleTexts(picker));
        }
        clickOn(picker, row);
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> true);
        return picker;
    }

    /** waitUntil, telling on a time-out what the screen shows. */
    static void await(Activity activity, BooleanSupplier condition) {
        try {
            waitUntil(condition);
        } catch (AssertionError e) {
            Object shown = activity instanceof Home ? shownFragment((Home) activity) : activity;
            throw new AssertionError("timed out on " + shown + ": " + visibleTexts(activity) + "; dialog: " + dialogTexts()
                    + "; toast: " + lastToast());
        }
    }

    /** Waits until the text is on the screen (a list the server fills), then taps it. */
    static void clickWhenShown(Activity activity, String text) {
        try {
            waitUntil(() -> visibleTexts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + visibleTexts(activity));
        }
        clickOn(activity, text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    /** Taps the view with this text in the dialog shown last. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            fail("no \"" + text + "\" in the dialog: " + dialogTexts());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitUntil(() -> true);
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item with this title in the popup menu shown last. */
    static void clickInPopup(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup == null ? null : findList(popup.getContentView());
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                waitUntil(() -> true);
                return;
            }
        }
        fail("no \"" + title + "\" in the popup menu");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view with this id in the list row that shows this text (e.g. a row's avatar or menu icon). */
    static View inRowOf(Activity activity, String text, int id) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && view.findViewById(id) == null) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            fail("no row \"" + text + "\" with that view: " + visibleTexts(activity));
        }
        return view.findViewById(id);
    }

    /** The text of the last toast, also of the app's own-look toasts (ToastShowClass). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        String text = ShadowToast.getTextOfLatestToast();
        if ((text == null || text.isEmpty()) && toast.getView() != null) {
            text = ((TextView) toast.getView().findViewById(R.id.toastText)).getText().toString();
        }
        return text;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The session token the app keeps for the logged-in member. */
    static String appToken() {
        return new SessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get(SessionManager.USER_TOKEN);
    }

    // ---------------------------------------------------------------------------------------------
    // Data on the server

    static int serial() {
        return SERIAL.incrementAndGet();
    }

    /**
     * A new member on the server with a PIN (Lagos, Ikeja, Alausa Ward, PU 001, Market Women
     * Association). Returns the CustomerInfo; its "Phone"/"Email" are unique.
     */
    static JSONObject newMember(String first, String pin) throws Exception {
        int n = serial();
        JSONObject reg = serverAct("customer-register", "FirstName", first, "LastName", "Tester" + n,
                "Phone", "0809" + String.format("%07d", n), "Email", first.toLowerCase() + n + "@example.com",
                "StateId", "1", "VoteProfileId", "201", "VoteCategoryId", "401", "VoteLocationId", "801", "AcgId", "1",
                "DoHaveVoterCard", "1", "AppUKey", "test-" + n);
        assertTrue(reg.toString(), reg.getBoolean("Status"));
        assertTrue(serverAct("customer-change-password", "Token", reg.getString("Token"), "NewPassword", pin).getBoolean("Status"));
        return reg.getJSONObject("CustomerInfo");
    }

    static JSONObject myInfo(String token) throws Exception {
        return serverAct("customer-my-info", "Token", token);
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * The phone's gallery (the media provider, "media"), which the camera screens write the
     * thumbnail to and read its file path back from: a plain one that keeps each picture in a file.
     */
    public static class PhoneGallery extends ContentProvider {
        private static final Map<Long, File> PICTURES = new HashMap<>();

        static void install() {
            Robolectric.setupContentProvider(PhoneGallery.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = PICTURES.size() + 1;
            File file = new File(getContext().getCacheDir(), "gallery_" + id + ".jpg");
            PICTURES.put(id, file);
            Uri picture = ContentUris.withAppendedId(uri, id);
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(picture, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return picture;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
            long id = ContentUris.parseId(uri);
            cursor.addRow(new Object[]{id, PICTURES.get(id).getPath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }
}
