package com.dorriria;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorriria.Other_class.SessionManager;
import com.dorriria.activity.Home;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** Starts the launcher and returns the Home it opens, once Home's menu has arrived from the server. */
    protected Home startApp() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        waitUntil(() -> visibleTexts(home).size() > 5);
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
