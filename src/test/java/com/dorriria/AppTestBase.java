package com.dorriria;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorriria.Other_class.SessionManager;
import com.dorriria.activity.Home;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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

    /** The fragment shown in Home's content frame. */
    protected static Fragment shownFragment(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The texts of the dialog shown last (alerts, SweetAlert dialogs, pickers), or an empty list. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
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

    private static View findByText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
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
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
