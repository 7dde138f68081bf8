package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorriria.Other_class.SqlHelper;
import com.dorriria.activity.Home;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * What the account tests do as a user (or as the phone): start, answer the camera, choose in a popup
 * menu; and the new members they make on the server, so that the seed users stay as they are for the
 * other tests.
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

    /** The phone has location on and knows where it is, and the user has allowed the camera. */
    static void phoneIsAt(double lat, double lng) {
        phoneAt(lat, lng);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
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

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitUntil(() -> true);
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
}
