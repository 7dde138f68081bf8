package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.activity.Home;
import com.dorriria.activity.Maps;
import com.dorriria.activity.Select_Record;
import com.dorriria.activity.Upload_Image;
import com.dorriria.fragment.Login;
import com.dorriria.fragment.My_AccountHome;
import com.dorriria.fragment.artical.Article;
import com.dorriria.fragment.profile.Profile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs J20-J26: the profiles directory, bookmarks, reports and corrections, my profiles, the
 * polling-unit directory, nearby polling units and a polling unit's location submission. A
 * 360x760 dp phone, so that a profile's own menu grid has room under its header.
 */
@Config(qualifiers = "w360dp-h760dp")
public class DirectoryJobsTest extends AppTestBase {

    // ------------------------------------------------------------------------------------- jobs

    @Test
    public void j20_aGuestBrowsesTheOfficesOpensOneAndContactsIt() {
        Home home = startApp();
        openMenuItem(home, "Party Offices");
        waitForScreen(home, "State Secretariats");
        tap(home, "State Secretariats");
        waitForScreen(home, "Kano State Secretariat");
        tap(home, "Lagos State Secretariat");
        waitForScreen(home, "Office News");
        assertTrue(screen(home).contains("12 Obafemi Awolowo Way, Alausa, Ikeja, Lagos, Nigeria"));

        home.findViewById(R.id.imgPhone).performClick();
        assertEquals("tel:08031110001", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.imgWeb).performClick();
        assertEquals("https://www.example.org/lagos", shadowOf(home).getNextStartedActivity().getDataString());
        // the office's own menu
        tap(home, "Office News");
        waitForScreen(home, "Secretariat opens on Saturdays");
        assertTrue(shownFragment(home) instanceof Article);
    }

    @Test
    public void j21_aBookmarkedOfficeIsListedUnderMyBookmarksUntilUnmarked() {
        Home home = startApp();
        openOffice(home, "Kano State Secretariat");
        home.findViewById(R.id.imgBookmark).performClick();
        clickOn(home, "Home");
        openMenuItem(home, "My Bookmarks");
        waitForScreen(home, "Kano State Secretariat");
        assertFalse(screen(home).contains("Lagos State Secretariat"));

        tap(home, "Kano State Secretariat");
        waitForScreen(home, "3 Zoo Road, Kano, Nassarawa, Kano, Nigeria");
        home.findViewById(R.id.imgBookmark).performClick();
        clickOn(home, "Home");
        openMenuItem(home, "My Bookmarks");
        waitUntil(() -> shownFragment(home).getView().findViewById(R.id.TextNoRecord).getVisibility() == View.VISIBLE);
        assertFalse(screen(home).contains("Kano State Secretariat"));
    }

    @Test
    public void j22_aGuestReportsAnOffice() {
        Home home = startApp();
        openOffice(home, "Lagos State Secretariat");
        fromMoreSheet(home, "Report this profile");
        tap(home, "Closed or moved");
        typeInto(home, R.id.EdNote, "Moved to Ikeja GRA");
        typeInto(home, R.id.EditName, "Tunde");
        tap(home, "Report");
        assertTrue(dialogWith("Success").contains("Thank you. Your report about Lagos State Secretariat has been sent."));
        tapInDialog("Ok");
        waitForScreen(home, "Office News");
    }

    @Test
    public void j22_aMemberSuggestsCorrectionsAndMutesAnOffice() throws Exception {
        PhoneGallery.install();
        Home home = startApp();
        logIn(home);
        clickOn(home, "Home");
        openOffice(home, "Lagos State Secretariat");

        fromMoreSheet(home, "Suggest an information correction");
        typeInto(home, R.id.EditPhone, "08039999999");
        home.findViewById(R.id.EdState).performClick();
        pickRow(home, "Lagos");
        home.findViewById(R.id.EdCity).performClick();
        pickRow(home, "Surulere");
        tap(home, "Submit");
        assertTrue(dialogWith("Success").contains("Thank you. Your correction has been sent for review."));
        tapInDialog("Ok");

        fromMoreSheet(home, "Suggest a new picture");
        home.findViewById(R.id.imgAddAtt).performClick();
        addPhoto(home, false);
        home.findViewById(R.id.btnSubmit).performClick();
        assertTrue(dialogWith("Success").contains("Thank you. Your correction has been sent for review."));
        tapInDialog("Ok");

        fromMoreSheet(home, "Notification settings");
        tap(home, "Notifications off");
        tap(home, "Save");
        assertTrue(dialogWith("Success").contains("Notifications from Lagos State Secretariat are turned off."));
    }

    @Test
    public void j23_aMemberAddsAProfileAndEditsIt() throws Exception {
        phoneAt(6.6010, 3.3500);
        Home home = startApp();
        logIn(home);
        tap(home, "My profile listings");
        waitForScreen(home, "Oregun Ward Office");
        home.findViewById(R.id.floatingActionButton).performClick();
        waitForScreen(home, "New profile");
        home.findViewById(R.id.EdCategory).performClick();
        pickRow(home, "Party Offices");
        typeInto(home, R.id.EdTitle, "Ikeja Youth Desk");
        typeInto(home, R.id.EdPhone, "08035550000");
        home.findViewById(R.id.imgAddAtt).performClick();
        addPhoto(home, false);
        tap(home, "Submit");
        assertTrue(dialogWith("Success").contains("Your profile has been created."));
        tapInDialog("Ok");

        home.getSupportFragmentManager().popBackStackImmediate();
        tap(home, "My profile listings");
        waitForScreen(home, "Ikeja Youth Desk");
        rowOf(home, "Ikeja Youth Desk").findViewById(R.id.imgEdit).performClick();
        waitForScreen(home, "Edit profile");
        typeInto(home, R.id.EdTitle, "Ikeja Youth Office");
        tap(home, "Submit");
        assertTrue(dialogWith("Success").contains("Your profile has been updated."));

        JSONObject mine = findRecord(serverAct("profile-list-my", "Token", "demo-token-ada"), "Title", "Ikeja Youth Office");
        assertEquals("08035550000", mine.getString("Phone"));
        assertEquals("2", mine.getString("PCategoryId"));
        assertEquals("6.601", mine.getString("Latitude"));
        assertTrue(mine.getString("FileName").contains("/files/profile_"));
    }

    @Test
    public void j24_aMemberWalksFromAStateToAPollingUnitsGeoSubmissions() {
        Home home = startApp();
        logIn(home);
        clickOn(home, "Home");
        openMenuItem(home, "Polling Units");
        tap(home, "Lagos");
        tap(home, "Ikeja");
        waitForScreen(home, "Oregun Ward");
        tap(home, "Alausa Ward");
        tap(home, "PU 001 Alausa Primary School");
        waitForScreen(home, "Reference Number: \nPU-0001");
        tap(home, "View submitted geo requests");
        waitForScreen(home, "2 Photos");
        assertTrue(screen(home).contains("Ada Okafor"));
        tap(home, "2 Photos");
        waitUntil(() -> ((RecyclerView) shownFragment(home).getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void j25_nearbyPollingUnitsAreListedNearestFirstWithTheirDetails() {
        phoneAt(6.6010, 3.3500);
        Home home = startApp();
        openMenuItem(home, "Nearby Polling Units");
        waitForScreen(home, "PU 003 Bode Thomas Community Hall");
        List<String> shown = screen(home);
        assertTrue(shown.indexOf("PU 001 Alausa Primary School") < shown.indexOf("PU 002 Oregun Market Square"));
        assertTrue(shown.indexOf("PU 002 Oregun Market Square") < shown.indexOf("PU 003 Bode Thomas Community Hall"));
        assertTrue(shown.contains("0.2 km"));
        assertFalse(shown.contains("PU 004 Sabon Gari Market"));

        tap(home, "PU 001 Alausa Primary School");
        waitForScreen(home, "Alausa Ward");
        assertTrue(screen(home).containsAll(List.of("Ikeja", "Lagos", "Ada Okafor")));
        home.findViewById(R.id.imgMap).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(Maps.class.getName(), map.getComponent().getClassName());
        assertEquals("6.6018", map.getStringExtra("lat"));
    }

    @Test
    public void j26_aMemberSubmitsAPollingUnitsPositionWithPhotos() throws Exception {
        phoneAt(6.6106, 3.3660);
        Home home = startApp();
        logIn(home);
        clickOn(home, "Home");
        openMenuItem(home, "Map My Polling Unit");
        tap(home, "Next");
        home.findViewById(R.id.EdState).performClick();
        pickRow(home, "Lagos");
        home.findViewById(R.id.EdLGA).performClick();
        pickRow(home, "Ikeja");
        home.findViewById(R.id.EdWard).performClick();
        pickRow(home, "Oregun Ward");
        home.findViewById(R.id.EdPolling).performClick();
        pickRow(home, "PU 002 Oregun Market Square");
        home.findViewById(R.id.imgAddAtt).performClick();
        addPhoto(home, true);
        home.findViewById(R.id.imgAddAtt).performClick();
        addPhoto(home, false);
        typeInto(home, R.id.EdRemarks, "Behind the bus stop");
        tap(home, "Submit");
        assertTrue(dialogWith("Success").toString().contains("Your location of PU 002 Oregun Market Square has been submitted"));

        JSONObject sent = findRecord(serverAct("m-location-geo-resuests-list", "Token", "demo-token-ada", "LocationId", "802"),
                "Remarks", "Behind the bus stop");
        assertEquals("6.6106", sent.getString("Latitude"));
        assertEquals(2, sent.getJSONArray("MediaRecords").length());
    }

    // ------------------------------------------------------------ rules, branches and error paths

    @Test
    public void aGuestMustLogInAfterTheAllowedProfileViewsButAMemberNeverDoes() {
        Home home = startApp();
        // loadSettings allows 5 views: a guest passes while the count (0..5) is not above it
        for (int view = 1; view <= 6; view++) {
            openMenuItem(home, "Party Contacts");
            waitForScreen(home, "Party Help Desk");
            clickOn(home, "Home");
        }
        openMenuItem(home, "Party Contacts");
        assertTrue(shownFragment(home) instanceof Login);

        logIn(home);
        clickOn(home, "Home");
        openMenuItem(home, "Party Contacts");
        assertTrue(shownFragment(home) instanceof Profile);
    }

    @Test
    public void theOfficeListFiltersByKeywordStateAndDistance() {
        phoneAt(6.6010, 3.3500);
        Home home = startApp();
        openMenuItem(home, "Party Offices");
        tap(home, "State Secretariats");
        waitForScreen(home, "Kano State Secretariat");

        typeInto(home, R.id.editSearch, "kano");
        ((TextView) home.findViewById(R.id.editSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> !screen(home).contains("Lagos State Secretariat") && screen(home).contains("Kano State Secretariat"));

        home.findViewById(R.id.imgSearch).performClick();
        tap(home, "Reset");
        home.findViewById(R.id.imgSearch).performClick();
        home.findViewById(R.id.textState).performClick();
        pickRow(home, "Kano");
        waitUntil(() -> !screen(home).contains("Lagos State Secretariat") && screen(home).contains("Kano State Secretariat"));

        tap(home, "Reset");
        home.findViewById(R.id.imgSearch).performClick();
        tap(home, "Off");
        waitUntil(() -> screen(home).contains("Lagos State Secretariat") && screen(home).contains("On"));
        slide(home.findViewById(R.id.seek_bar), 50);
        waitUntil(() -> screen(home).contains("Lagos State Secretariat") && !screen(home).contains("Kano State Secretariat"));
        assertTrue(screen(home).contains("50 Km"));
    }

    @Test
    public void aReportSentBeforeAnyReasonIsChosenIsRefused() {
        Home home = startApp();
        openOffice(home, "Lagos State Secretariat");
        waitForScreen(home, "Office News");
        home.findViewById(R.id.imgMore).performClick();
        find(shownFragment(home).getView(), "Report this profile").performClick();
        // the report screen opens, and Report is tapped before its reasons have come
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(R.id.btnSubmit).performClick();
        List<String> refused = dialogWith("Choose what is wrong with this profile.");
        assertEquals("Could not save", refused.get(0));
    }

    @Test
    public void aGuestMustLogInToCorrectOrMuteAnOffice() {
        Home home = startApp();
        openOffice(home, "Lagos State Secretariat");
        for (String row : new String[]{"Suggest an information correction", "Suggest a new picture", "Notification settings"}) {
            fromMoreSheet(home, row);
            assertTrue(row, shownFragment(home) instanceof Login);
            home.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void theProfileFormNeedsACategoryATitleAndANumericPosition() {
        Home home = startApp();
        logIn(home);
        tap(home, "My profile listings");
        home.findViewById(R.id.floatingActionButton).performClick();
        waitForScreen(home, "New profile");
        typeInto(home, R.id.EdTitle, "Desk");
        tap(home, "Submit");
        assertEquals("Select a category!", latestToast());

        home.findViewById(R.id.EdCategory).performClick();
        pickRow(home, "Party Offices");
        typeInto(home, R.id.EdTitle, "");
        tap(home, "Submit");
        assertEquals("Enter a title!", latestToast());

        typeInto(home, R.id.EdTitle, "Desk");
        typeInto(home, R.id.EdLatitude, "north");
        tap(home, "Submit");
        assertEquals("Latitude and longitude must be numbers!", latestToast());
        assertFalse(dialogTexts().contains("Success"));
    }

    @Test
    public void aPollingUnitsPositionNeedsALoginAUnitAndAPhoto() {
        phoneAt(6.6106, 3.3660);
        Home home = startApp();
        openMenuItem(home, "Map My Polling Unit");
        assertTrue(shownFragment(home) instanceof Login);

        logIn(home);
        clickOn(home, "Home");
        openMenuItem(home, "Map My Polling Unit");
        tap(home, "Next");
        home.findViewById(R.id.EdLGA).performClick();
        assertEquals("Select State First!!!", latestToast());
        tap(home, "Submit");
        assertEquals("Select the polling unit!", latestToast());

        home.findViewById(R.id.EdState).performClick();
        pickRow(home, "Lagos");
        home.findViewById(R.id.EdLGA).performClick();
        pickRow(home, "Ikeja");
        home.findViewById(R.id.EdWard).performClick();
        pickRow(home, "Oregun Ward");
        home.findViewById(R.id.EdPolling).performClick();
        pickRow(home, "PU 002 Oregun Market Square");
        tap(home, "Submit");
        assertEquals("Add at least one photo!", latestToast());
    }

    @Test
    public void theNearbyRadiusNarrowsTheListAndIsKept() {
        phoneAt(6.6010, 3.3500);
        Home home = startApp();
        openMenuItem(home, "Nearby Polling Units");
        waitForScreen(home, "PU 003 Bode Thomas Community Hall");
        slide(home.findViewById(R.id.seek_bar), 5);
        waitUntil(() -> screen(home).contains("PU 002 Oregun Market Square"));
        assertFalse(screen(home).contains("PU 003 Bode Thomas Community Hall"));
        assertTrue(screen(home).contains("Within 5 Km"));

        clickOn(home, "Home");
        openMenuItem(home, "Nearby Polling Units");
        waitForScreen(home, "PU 002 Oregun Market Square");
        assertTrue(screen(home).contains("Within 5 Km"));
        assertFalse(screen(home).contains("PU 003 Bode Thomas Community Hall"));
    }

    // ---------------------------------------------------------------------------------- helpers

    /** Party Offices → State Secretariats → the office. */
    static void openOffice(Home home, String office) {
        openMenuItem(home, "Party Offices");
        tap(home, "State Secretariats");
        tap(home, office);
        waitForScreen(home, office);
    }

    /** Opens the "more" sheet of the profile shown and taps one of its rows. */
    static void fromMoreSheet(Home home, String row) {
        waitForScreen(home, "Office News");
        home.findViewById(R.id.imgMore).performClick();
        tap(home, row);
    }

    /** Scrolls Home's menu grid to the item with this title and taps it. */
    static void openMenuItem(Home home, String title) {
        waitUntil(() -> home._adapter.menuList.stream().anyMatch(item -> item.getTitle().equals(title)));
        for (int i = 0; i < home._adapter.menuList.size(); i++) {
            if (home._adapter.menuList.get(i).getTitle().equals(title)) {
                home.menu_recycler.scrollToPosition(i);
            }
        }
        waitUntil(() -> visibleTexts(home).contains(title));
        clickOn(home, title);
    }

    /** Account tab → Login as the seed member 100001 with PIN 123456. */
    static void logIn(Home home) {
        clickOn(home, "Account");
        typeInto(home, R.id.EdUname, "100001");
        int[] boxes = {R.id.Pin1, R.id.Pin2, R.id.Pin3, R.id.Pin4, R.id.Pin5, R.id.Pin6};
        for (int i = 0; i < 6; i++) {
            typeInto(home, boxes[i], String.valueOf(i + 1));
        }
        clickOn(home, "Login");
        waitUntil(() -> shownFragment(home) instanceof My_AccountHome);
    }

    /** The texts of the screen shown in Home's frame (the home grid stays behind it). */
    static List<String> screen(Home home) {
        List<String> texts = new ArrayList<>();
        collect(shownFragment(home).getView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !((TextView) view).getText().toString().trim().isEmpty()) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static void waitForScreen(Home home, String text) {
        try {
            waitUntil(() -> shownFragment(home) != null && screen(home).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + shownFragment(home) + ": "
                    + (shownFragment(home) == null ? "" : screen(home)));
        }
    }

    /** Taps the view with this text on the screen shown in Home's frame. */
    static void tap(Home home, String text) {
        waitForScreen(home, text);
        performTap(find(shownFragment(home).getView(), text));
    }

    /** Taps the view with this text in the dialog shown last. */
    static void tapInDialog(String text) {
        performTap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static void performTap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitUntil(() -> true);
    }

    private static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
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

    /** The list row that shows this title. */
    static View rowOf(Home home, String title) {
        View row = find(shownFragment(home).getView(), title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Waits for a dialog that shows this text, and returns its texts. */
    static List<String> dialogWith(String text) {
        try {
            waitUntil(() -> dialogTexts().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no dialog with \"" + text + "\": " + dialogTexts());
        }
        return dialogTexts();
    }

    /** The text of the last toast, plain or with its own view (ToastShowClass). */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.toastText)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Drags the bar to this value and lets go. */
    static void slide(View bar, int value) {
        SeekBar seekBar = (SeekBar) bar;
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(value);
        listener.onProgressChanged(seekBar, value, true);
        listener.onStopTrackingTouch(seekBar);
        waitUntil(() -> true);
    }

    static JSONObject findRecord(JSONObject answer, String key, String value) throws Exception {
        JSONArray records = answer.getJSONArray("Records");
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString(key).equals(value)) {
                return records.getJSONObject(i);
            }
        }
        throw new AssertionError("no record with " + key + " " + value + ": " + answer);
    }

    /** Waits until the screen has started this activity for a result, and takes that request. */
    static IntentForResult startedForResult(Activity activity, Class<? extends Activity> type) {
        waitUntil(() -> {
            IntentForResult last = shadowOf(activity).peekNextStartedActivityForResult();
            return last != null && last.intent.getComponent() != null
                    && last.intent.getComponent().getClassName().equals(type.getName());
        });
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The screen opened the Select_Record picker: taps this row in it and hands the answer back. */
    static void pickRow(Home home, String row) {
        IntentForResult request = startedForResult(home, Select_Record.class);
        Activity picker = Robolectric.buildActivity(Select_Record.class, request.intent).setup().get();
        clickOn(picker, row);
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> true);
    }

    /**
     * The screen opened Upload_Image: the user takes a picture with the camera (allowed) or picks
     * one in the gallery there.
     */
    static void addPhoto(Home home, boolean withCamera) throws Exception {
        IntentForResult request = startedForResult(home, Upload_Image.class);
        Upload_Image upload = Robolectric.buildActivity(Upload_Image.class, request.intent).setup().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        if (withCamera) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            upload.findViewById(R.id.btnCamera).performClick();
            IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // the camera app saves the photo where EXTRA_OUTPUT points (Upload_Image's cameraFile)
            assertEquals(upload.cameraFile.getName(), ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
            Files.write(upload.cameraFile.toPath(), png.toByteArray());
            shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        } else {
            upload.findViewById(R.id.btnGallery).performClick();
            IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
            Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + System.nanoTime());
            shadowOf(upload.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
            shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        }
        assertTrue(upload.isFinishing());
        shadowOf(home).receiveResult(request.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        waitUntil(() -> true);
    }

    /** Location on and allowed, the phone standing at lat, lng. */
    static void phoneAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    /**
     * The phone's media store, where ProfileImageCoreection saves the picked picture and reads its
     * file path back: each picture goes into a file of its own.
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
