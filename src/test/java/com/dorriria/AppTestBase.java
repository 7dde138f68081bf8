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
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.activity.Home;
import com.dorriria.activity.Upload_Image;
import com.dorriria.fragment.Login;
import com.dorriria.fragment.My_AccountHome;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app as a user does: the backend's replacement on a free loopback port, the "url" and "urlK" settings pointing
 * at it, then the launcher, which opens Home.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static BackendServer server;

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        SessionManager sess = new SessionManager(RuntimeEnvironment.getApplication());
        sess.setPreferences(RuntimeEnvironment.getApplication(), "url", server.baseUrl());
        sess.setPreferences(RuntimeEnvironment.getApplication(), "urlK", server.cardBaseUrl());
    }

    /**
     * Shared storage as a phone has it: its download folder exists (the app writes to /sdcard/download/, which a phone's
     * case-blind storage maps to Download), while Robolectric gives each test a new empty one. FileProvider keeps the
     * roots it read in a static cache, which would point at the storage of the test that filled it.
     */
    @Before
    public void storageAsOnAPhone() throws Exception {
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "download").mkdirs();
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts the launcher and returns the Home it opens, once Home's menu has arrived from the server. */
    protected Home startApp() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        waitUntil(() -> home.menu_recycler.getAdapter() != null && home.menu_recycler.getAdapter().getItemCount() > 0);
        return home;
    }

    /** Starts the app, logs in as the seed member 100001 and goes back to the home grid. */
    protected Home startAsMember() {
        Home home = startApp();
        logIn(home);
        clickOn(home, "Home");
        return home;
    }

    /** Lets the main looper run the server's answers until the condition holds (15 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // advancing the clock also runs the screen's animations and delayed posts
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for the app");
    }

    /** Taps the shown view with this exact text (or its nearest clickable parent), as a finger would. */
    protected static void clickOn(Activity activity, String text) {
        View view = findByText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            fail("no \"" + text + "\" on the screen: " + visibleTexts(activity));
        }
        press(view);
    }

    /** Taps the view with this text in the dialog shown last. */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null ? null : findByText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            fail("no \"" + text + "\" in the dialog: " + dialogTexts());
        }
        press(view);
    }

    /** Taps the view (or its nearest clickable parent) and lets the app answer. */
    private static void press(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitUntil(() -> true);
    }

    /** Types into the field with this id, replacing what it held. */
    protected static void typeInto(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Runs the steps while nothing answers at the server's address, then points the app back at the server. */
    protected static void whileTheServerIsDown(Runnable steps) {
        String server = appClass.BASE_URLC;
        appClass.BASE_URLC = "http://127.0.0.1:1/app/iResponse.php";
        try {
            steps.run();
        } finally {
            appClass.BASE_URLC = server;
        }
    }

    /** The fragment shown in Home's content frame. */
    protected static Fragment shownFragment(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Scrolls Home's menu grid to the item with this title and taps it. */
    protected static void openMenu(Home home, String title) {
        int at = -1;
        for (int i = 0; i < home._adapter.menuList.size(); i++) {
            if (home._adapter.menuList.get(i).getTitle().equals(title)) {
                at = i;
            }
        }
        assertTrue("no \"" + title + "\" in the menu", at >= 0);
        home.menu_recycler.scrollToPosition(at);
        waitUntil(() -> findByText(home.menu_recycler, title) != null);
        press(findByText(home.menu_recycler, title));
    }

    /** Waits until the screen shown in Home's frame shows this text. */
    protected static void waitForScreen(Home home, String text) {
        try {
            waitUntil(() -> texts(home).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + shownFragment(home) + ": " + texts(home));
        }
    }

    /** Waits for this text on the screen shown in Home's frame and taps it. */
    protected static void tap(Home home, String text) {
        waitForScreen(home, text);
        press(findByText(shownFragment(home).getView(), text));
    }

    /** Types a keyword into the shown screen's search box and presses the keyboard's search key. */
    protected static void search(Home home, String keyword) {
        EditText box = shownFragment(home).getView().findViewById(R.id.editSearch);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags the bar to this value and lets go. */
    protected static void slide(View bar, int value) {
        SeekBar seekBar = (SeekBar) bar;
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(value);
        listener.onProgressChanged(seekBar, value, true);
        listener.onStopTrackingTouch(seekBar);
        waitUntil(() -> true);
    }

    /** The list (or any view group) with this id on the screen shown in Home's frame. */
    protected static ViewGroup list(Home home, int id) {
        return shownFragment(home).getView().findViewById(id);
    }

    protected static RecyclerView recycler(Home home, int id) {
        return shownFragment(home).getView().findViewById(id);
    }

    /** The first text on the screen shown that starts so, e.g. "Comments(3)" for "Comments(", or null. */
    protected static String label(Home home, String start) {
        return texts(home).stream().filter(t -> t.startsWith(start)).findFirst().orElse(null);
    }

    /** The shown row of a list (RecyclerView or GridView) in the shown screen holding this text, scrolled into view. */
    protected static View row(Home home, int listId, String text) {
        View row = findRow(home, listId, text);
        assertTrue("no row \"" + text + "\"", row != null);
        return row;
    }

    protected static View findRow(Home home, int listId, String text) {
        ViewGroup list = list(home, listId);
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            waitUntil(() -> true);
            for (int i = 0; i < recycler.getAdapter().getItemCount() && rowIn(list, text) == null; i++) {
                recycler.scrollToPosition(i);
                waitUntil(() -> true);
            }
        }
        return rowIn(list, text);
    }

    private static View rowIn(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findByText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The view with this id in the list row that shows this text (e.g. a row's avatar or menu icon). */
    protected static View inRowOf(Activity activity, String text, int id) {
        View view = findByText(activity.getWindow().getDecorView(), text);
        while (view != null && view.findViewById(id) == null) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            fail("no row \"" + text + "\" with that view: " + visibleTexts(activity));
        }
        return view.findViewById(id);
    }

    /** The full-screen photo slideshow, once it shows. */
    protected static DialogFragment slideshow(Home home) {
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("slideshow") != null);
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("slideshow");
    }

    // ---------------------------------------------------------------------------------------------
    // Logging in

    /** Opens Login (the Account tab) unless it is shown, types the username and the PIN, taps Login. */
    protected static void submitLogin(Home home, String user, String pin) {
        if (!(shownFragment(home) instanceof Login)) {
            clickOn(home, "Account");
        }
        typeInto(home, R.id.EdUname, user);
        typePin(home, pin, R.id.Pin1, R.id.Pin2, R.id.Pin3, R.id.Pin4, R.id.Pin5, R.id.Pin6);
        clickOn(home, "Login");
    }

    /** Logs in and waits for the account dashboard with the member's name. */
    protected static void logIn(Home home, String user, String pin) {
        submitLogin(home, user, pin);
        try {
            waitUntil(() -> shownFragment(home) instanceof My_AccountHome && home.findViewById(R.id.TextName) != null
                    && !text(home, R.id.TextName).startsWith("null"));
        } catch (AssertionError e) {
            throw new AssertionError("no dashboard: " + visibleTexts(home) + "; dialog: " + dialogTexts() + "; toast: " + lastToast());
        }
    }

    /** Logs in as the seed member 100001 (PIN 123456). */
    protected static void logIn(Home home) {
        logIn(home, "100001", "123456");
    }

    /** Types the six digits into the six PIN boxes. */
    protected static void typePin(Activity activity, String pin, int... boxes) {
        for (int i = 0; i < 6; i++) {
            typeInto(activity, boxes[i], pin.substring(i, i + 1));
        }
    }

    /** The session token the app keeps for the logged-in member. */
    protected static String appToken() {
        return new SessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get(SessionManager.USER_TOKEN);
    }

    // ---------------------------------------------------------------------------------------------
    // Pickers, photos and the phone

    /** Waits for the next activity the screen starts for a result (plain starts, code -1, are passed over) and takes it. */
    protected static IntentForResult startedForResult(Activity screen) {
        IntentForResult[] next = new IntentForResult[1];
        waitUntil(() -> {
            do {
                next[0] = shadowOf(screen).getNextStartedActivityForResult();
            } while (next[0] != null && next[0].requestCode < 0);
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * The screen opened a picker (Select_Record or groupListActivity) for a result: opens it, taps the row with this
     * text (searching for it when the list is longer than the screen) and hands the picker's answer back, as Android
     * does. Returns the picker.
     */
    @SuppressWarnings("unchecked")
    protected static Activity pick(Activity screen, String row) {
        IntentForResult request;
        Class<? extends Activity> type;
        try {
            request = startedForResult(screen);
            type = (Class<? extends Activity>) Class.forName(request.intent.getComponent().getClassName());
        } catch (AssertionError | ClassNotFoundException e) {
            throw new AssertionError("no picker opened for \"" + row + "\"; toast: " + lastToast() + "; dialog: " + dialogTexts());
        }
        Activity picker = Robolectric.buildActivity(type, request.intent).setup().get();
        if (!visibleTexts(picker).contains(row)) {
            typeInto(picker, R.id.EditFilter, row.substring(0, row.length() - 1));
        }
        try {
            waitUntil(() -> visibleTexts(picker).contains(row));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + row + "\" in the picker " + request.intent + ": " + visibleTexts(picker));
        }
        clickOn(picker, row);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> true);
        return picker;
    }

    /** Taps the form's State, LGA, Ward, Polling unit and Association fields in turn, picking these rows. */
    protected static void pickPlace(Activity screen, String... rows) {
        int[] fields = {R.id.EdState, R.id.EdLGA, R.id.EdWard, R.id.EdPolling, R.id.EdAcg};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(fields[i]).performClick();
            pick(screen, rows[i]);
        }
    }

    /**
     * The screen opened Upload_Image: the user takes a photo there ("camera": the camera app writes it where
     * EXTRA_OUTPUT points; "thumbnail": a camera that hands back only a small "data" bitmap) or picks one ("gallery").
     */
    protected static void addPhoto(Activity screen, String source) throws Exception {
        IntentForResult request = startedForResult(screen);
        assertEquals(Upload_Image.class.getName(), request.intent.getComponent().getClassName());
        Upload_Image upload = Robolectric.buildActivity(Upload_Image.class, request.intent).setup().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        if (source.equals("gallery")) {
            upload.findViewById(R.id.btnGallery).performClick();
            IntentForResult gallery = startedForResult(upload);
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
            Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + System.nanoTime());
            shadowOf(upload.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
            shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            upload.findViewById(R.id.btnCamera).performClick();
            IntentForResult camera = startedForResult(upload);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Intent shot = new Intent();
            if (source.equals("thumbnail")) {
                shot.putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
            } else {
                assertEquals(upload.cameraFile.getName(), ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
                Files.write(upload.cameraFile.toPath(), png.toByteArray());
            }
            shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        }
        assertTrue(upload.isFinishing());
        shadowOf(screen).receiveResult(request.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        waitUntil(() -> true);
    }

    /** Location on and allowed, the phone standing at lat, lng. */
    protected static void phoneAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    /** The texts of the dialog shown last (alerts, SweetAlert dialogs, pickers), or an empty list. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts, true);
        }
        return texts;
    }

    /** Waits for a dialog that shows this text, and returns its texts. */
    protected static List<String> dialogWith(String text) {
        try {
            waitUntil(() -> dialogTexts().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no dialog with \"" + text + "\": " + dialogTexts());
        }
        return dialogTexts();
    }

    /** The text of the last toast, also of the app's own-look toasts (ToastShowClass), or "". */
    protected static String lastToast() {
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

    /** Sends an act to the server directly, to see what the app stored there. */
    protected static JSONObject serverAct(String act, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder("act=").append(URLEncoder.encode(act, "UTF-8"));
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            body.append('&').append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl()).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The record with this key and value among the server answer's Records. */
    protected static JSONObject findRecord(JSONObject answer, String key, String value) throws Exception {
        JSONArray records = answer.getJSONArray("Records");
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString(key).equals(value)) {
                return records.getJSONObject(i);
            }
        }
        throw new AssertionError("no record with " + key + " " + value + ": " + answer);
    }

    /** The server's own records of a table that no act lists, newest first. */
    protected static List<?> serverTable(String name) throws Exception {
        java.lang.reflect.Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        java.lang.reflect.Method table = store.getType().getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        return (List<?>) table.invoke(store.get(server), name);
    }

    /** The texts of an item's comments and their replies, as the server holds them. */
    protected static List<String> comments(String itemKey, String id) throws Exception {
        List<String> out = new ArrayList<>();
        JSONArray rows = serverAct("m-module-comment-list", itemKey, id).getJSONArray("Records");
        for (int i = 0; i < rows.length(); i++) {
            out.add(rows.getJSONObject(i).getString("Content"));
            JSONArray replies = rows.getJSONObject(i).getJSONArray("SubRecords");
            for (int j = 0; j < replies.length(); j++) {
                out.add(replies.getJSONObject(j).getString("Content"));
            }
        }
        return out;
    }

    /** The shown view under this one with this exact text, or null. */
    protected static View findByText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of every shown TextView (buttons and fields included) on the activity's screen. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts, true);
        return texts;
    }

    /** The texts the fragment's views show (typed text in fields left out), or an empty list. */
    protected static List<String> textsOf(Fragment fragment) {
        List<String> texts = new ArrayList<>();
        if (fragment != null && fragment.getView() != null) {
            collectTexts(fragment.getView(), texts, false);
        }
        return texts;
    }

    /** The texts of the screen shown in Home's frame (the home grid stays behind it). */
    protected static List<String> texts(Home home) {
        return textsOf(shownFragment(home));
    }

    private static void collectTexts(View view, List<String> texts, boolean withFields) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (withFields || !(view instanceof EditText))) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts, withFields);
            }
        }
    }

    /**
     * The phone's gallery (the media provider), which the camera and picture screens write a picture to and read its
     * file path back from: each picture goes into a file of its own.
     */
    public static class PhoneGallery extends ContentProvider {
        private final List<File> pictures = new ArrayList<>();

        static void install() {
            Robolectric.setupContentProvider(PhoneGallery.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File picture = new File(getContext().getCacheDir(), "gallery_" + pictures.size() + ".jpg");
            pictures.add(picture);
            Uri inserted = ContentUris.withAppendedId(uri, pictures.size() - 1);
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(inserted, () -> {
                try {
                    return new FileOutputStream(picture);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return inserted;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{pictures.get((int) ContentUris.parseId(uri)).getPath()});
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
