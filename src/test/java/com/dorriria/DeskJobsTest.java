/*
 * Runs the statistics charts, the help desk tickets, the desk sub-menu, settings with the More
 * menu and the app-info screen through Home, then reads either the widgets' contents or the
 * server's records. Ticket data is checked on the server with serverAct after the screen has sent
 * it. Helpers at the end find a help desk tab, read the pending counter and chart data, and fetch
 * a ticket's last message. A further helper opens the map screen reached from settings. Two tests
 * change shared state and restore it: the server-switch test puts back the static base URL in a
 * finally block, and the async-task executor override is cleared right after the menu is opened.
 */
package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.activity.Home;
import com.dorriria.activity.MapsActivity;
import com.dorriria.fragment.AppInfo;
import com.dorriria.fragment.Login;
import com.dorriria.fragment.helpDesk.HelpDeskMessageDetails;
import com.dorriria.fragment.helpDesk.HelpDesk_landing;
import com.dorriria.fragment.helpDesk.HelpdeskMessage;
import com.dorriria.fragment.helpDesk.Helpdesk_Awating;
import com.dorriria.fragment.helpDesk.Helpdesk_Completed;
import com.dorriria.fragment.helpDesk.Helpdesk_Home;
import com.dorriria.fragment.helpDesk.Helpdesk_New;
import com.dorriria.fragment.helpDesk.Helpdesk_Pending;
import com.dorriria.fragment.profile.Profile;
import com.dorriria.fragment.pu_nearby.puNearbyLanding;
import com.dorriria.fragment.setting;
import com.dorriria.fragment.statistics.statistics;
import com.dorriria.fragment.statistics.statistics_home;
import com.dorriria.fragment.video.VideoAlbum;
import com.dorriria.fragment.yarimaDesk.yarimaCategory;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Statistics, help desk, desk sub-menu, settings and the More menu, app info: each run from Home as
 * a user runs it, against the backend's replacement.
 */
public class DeskJobsTest extends AppTestBase {

    // ---------------------------------------------------------------------------------------------
    // statistics

    @Test
    public void statisticsMenuChartsTheServersYears() {
        Home home = startApp();
        openMenu(home, "Membership Statistics");
        // Waits for the formatted figure "15,200" as well as the fragment, so the server's figures
        // have arrived before the chart is read.
        waitUntil(() -> shownFragment(home) instanceof statistics && visibleTexts(home).contains("15,200"));

        BarData chart = chartOf(home);
        assertEquals(Arrays.asList("2019", "2023", "2024"), chart.getXVals());
        // bars prints each bar as value@index, so 15200 for 2019 is the bar at index 0 and 61020
        // for 2024 the bar at index 2.
        assertEquals("[15200.0@0, 48750.0@1, 61020.0@2]", bars(chart));
    }

    @Test
    public void lgaStatisticsArePickedByStateThenCity() {
        Home home = startApp();
        openMenu(home, "Voters by LGA");
        waitUntil(() -> shownFragment(home) instanceof statistics_home);

        // visibleTexts of what pick returns: the state choices the picker offered while Lagos is
        // chosen.
        List<String> states = visibleTexts(pick(home, "Lagos"));
        assertTrue(states.toString(), states.containsAll(Arrays.asList("Lagos", "Kano", "Rivers")));
        List<String> cities = visibleTexts(pick(home, "Ikeja"));
        // only the chosen state's cities are offered
        assertTrue(cities.toString(), cities.contains("Surulere") && !cities.contains("Nassarawa"));

        // Once the city is picked its chart loads with two years, 410,500 for 2019 at index 0 and
        // 455,900 for 2023 at index 1.
        waitUntil(() -> visibleTexts(home).contains("410,500"));
        BarData chart = chartOf(home);
        assertEquals(Arrays.asList("2019", "2023"), chart.getXVals());
        assertEquals("[410500.0@0, 455900.0@1]", bars(chart));
    }

    @Test
    public void aTurnWhileTheStatesLoadOpensNoPickerForTheScreenThatLeft() {
        Home home = startApp();
        List<Runnable> held = new ArrayList<>();
        // AsyncTasks started while the menu opens are added to this list instead of running, so
        // the first one can be finished at a chosen moment.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        openMenu(home, "Voters by LGA");
        // Cleared at once so later tasks, including those of the recreated activity, run as usual.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // the phone turns while the state list is on its way, and the answer arrives after
        home.recreate();
        // The first held task now finishes, after the screen that started it is gone.
        held.get(0).run();
        waitUntil(() -> true);
        // Takes every activity start recorded on Home in turn; none may be the Select_Record
        // picker.
        for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity()) {
            assertFalse(next.toString(), next.getComponent().getClassName().endsWith("Select_Record"));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // help desk

    @Test
    public void helpDeskReplyReachesTheTicketOnTheServer() throws Exception {
        Home home = startApp();
        openMenu(home, "Help Desk");
        // guests are sent to Login first
        waitUntil(() -> shownFragment(home) instanceof Login);
        // After logging in, the test goes back to Home and opens the menu again, since the guest's
        // first try ended on Login.
        logIn(home);
        clickOn(home, "Home");
        openMenu(home, "Help Desk");
        waitUntil(() -> visibleTexts(home).contains("Ask the Help Desk"));
        clickOn(home, "Ask the Help Desk");
        waitUntil(() -> shownFragment(home) instanceof HelpDesk_landing);
        // LineMyData opens the member's own tickets.
        home.findViewById(R.id.LineMyData).performClick();
        waitUntil(() -> visibleTexts(home).contains("#HD-93 - Registration"));
        clickOn(home, "#HD-93 - Registration");
        waitUntil(() -> visibleTexts(home).contains("My friend registered twice by mistake. Can you remove one?"));

        clickOn(home, "Reply");
        waitUntil(() -> shownFragment(home) instanceof Helpdesk_New);
        typeInto(home, R.id.EdContent, "Any news on this?");
        clickOn(home, "Submit");
        // Once the dialog confirms the reply, the server's list of status "0" tickets must show it
        // as ticket 93's last message.
        waitUntil(() -> dialogTexts().contains("Your reply has been sent."));

        JSONObject ticket = findRecord(serverAct("conversation-list", "Token", "demo-token-ada", "ConversationStatus", "0"),
                "ConversationId", "93");
        assertEquals("Any news on this?", lastMessage(ticket));
    }

    @Test
    public void newTicketNeedsAMessageAndIsCountedAsPending() throws Exception {
        Home home = startApp();
        // the second seed member, so the first one's notifications stay as seeded
        logIn(home, "100002", "654321");
        clickOn(home, "More");
        clickOn(home, "Help desk");
        // Waits for a non-zero count so the figure read next is the loaded one; this member is
        // expected to have pending tickets already.
        waitUntil(() -> shownFragment(home) instanceof HelpDesk_landing && !pendingCount(home).equals("0"));
        int pendingBefore = Integer.parseInt(pendingCount(home));

        clickOn(home, "Open a new help desk request");
        waitUntil(() -> shownFragment(home) instanceof Helpdesk_New);
        assertTrue(visibleTexts(home).contains("New ticket"));
        clickOn(home, "Submit");
        // A Submit with no message is refused by toast alone, and no dialog opens, so nothing was
        // sent.
        assertEquals("Enter your message!", lastToast());
        assertTrue(dialogTexts().isEmpty());

        typeInto(home, R.id.EdContent, "Where do I vote this year?");
        home.findViewById(R.id.imgAddAtt).performClick();
        addPhoto(home, "thumbnail");
        // Adding a photo makes the preview image visible on the form.
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgPhoto).getVisibility());
        clickOn(home, "Submit");
        waitUntil(() -> dialogTexts().contains("Success"));
        clickInDialog("Ok");
        // back on the landing screen, the counters are fetched again
        waitUntil(() -> shownFragment(home) instanceof HelpDesk_landing
                && pendingCount(home).equals(String.valueOf(pendingBefore + 1)));

        JSONObject created = null;
        // The new ticket's id is unknown, so pending tickets are searched by their last message;
        // if several match, the last one found is kept.
        JSONArray pending = serverAct("conversation-list", "Token", "demo-token-bello", "ConversationStatus", "0").getJSONArray("Records");
        for (int i = 0; i < pending.length(); i++) {
            if (lastMessage(pending.getJSONObject(i)).equals("Where do I vote this year?")) created = pending.getJSONObject(i);
        }
        assertTrue("the new ticket is not on the server", created != null);
        // The server gives the ticket the subject "General enquiry", and its one message carries
        // one file, the photo added above.
        assertEquals("General enquiry", created.getString("Subject"));
        JSONArray messages = created.getJSONArray("MessageRecords");
        assertEquals(1, messages.getJSONObject(0).getJSONArray("FileRecords").length());
    }

    @Test
    public void ticketsAreListedByStatusAndOnlyOpenOnesTakeReplies() {
        Home home = startApp();
        logIn(home);
        clickOn(home, "More");
        clickOn(home, "Help desk");
        waitUntil(() -> shownFragment(home) instanceof HelpDesk_landing);
        home.findViewById(R.id.LineMyData).performClick();
        waitUntil(() -> shownFragment(home) instanceof Helpdesk_Home);
        Helpdesk_Home tabs = (Helpdesk_Home) shownFragment(home);

        // page finds the tab fragment among the tab host's child fragments, so each list is read
        // from its own tab.
        waitUntil(() -> textsOf(page(tabs, Helpdesk_Pending.class)).contains("#HD-93 - Registration"));
        List<String> pending = textsOf(page(tabs, Helpdesk_Pending.class));
        // Tickets with other statuses do not appear under pending.
        assertFalse(pending.toString(), pending.contains("#HD-92 - Membership card") || pending.contains("#HD-91 - Polling unit"));
        // another member's ticket never shows
        assertFalse(pending.toString(), pending.contains("#HD-94 - Other"));

        // awaiting a response: open for replies; the message's picture shows in its details
        clickOn(home, "Awaiting response");
        waitUntil(() -> textsOf(page(tabs, Helpdesk_Awating.class)).contains("#HD-92 - Membership card"));
        clickOn(home, "#HD-92 - Membership card");
        waitUntil(() -> shownFragment(home) instanceof HelpdeskMessage);
        // A ticket awaiting a response keeps its Reply button visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.BtnReplay).getVisibility());
        clickOn(home, "My card shows the wrong ward.");
        waitUntil(() -> shownFragment(home) instanceof HelpDeskMessageDetails);
        // The message's details list exactly one photo.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.RecyclePhoto)).getAdapter().getItemCount());
        // Two backs: from the message details to the ticket, then from the ticket to the tabs.
        home.onBackPressed();
        home.onBackPressed();
        waitUntil(() -> shownFragment(home) instanceof Helpdesk_Home);

        clickOn(home, "Completed");
        waitUntil(() -> textsOf(page(tabs, Helpdesk_Completed.class)).contains("#HD-91 - Polling unit"));
        // A pending ticket is not listed under Completed.
        assertFalse(textsOf(page(tabs, Helpdesk_Completed.class)).contains("#HD-93 - Registration"));

        clickOn(home, "#HD-91 - Polling unit");
        waitUntil(() -> shownFragment(home) instanceof HelpdeskMessage);
        assertTrue(visibleTexts(home).toString(), visibleTexts(home).contains("Where is PU 002?"));
        // A completed ticket shows its messages but hides Reply.
        assertEquals(View.GONE, home.findViewById(R.id.BtnReplay).getVisibility());
    }

    @Test
    public void aContactDeskOfAnotherTypeListsItsProfiles() {
        Home home = startAsMember();
        openMenu(home, "Help Desk");
        waitUntil(() -> visibleTexts(home).contains("Secretariat Contacts"));
        clickOn(home, "Secretariat Contacts");
        // This desk's contacts open in the profile list, showing both desks' names.
        waitUntil(() -> shownFragment(home) instanceof Profile && visibleTexts(home).contains("Legal Desk"));
        assertTrue(visibleTexts(home).contains("Party Help Desk"));
    }

    // ---------------------------------------------------------------------------------------------
    // desk sub-menu

    @Test
    public void deskSubMenuOpensItsSections() {
        Home home = startApp();
        openMenu(home, "Secretariat Desk");
        waitUntil(() -> shownFragment(home) instanceof yarimaCategory && visibleTexts(home).contains("Contact the Secretariat"));
        // The sub-menu lists these three sections besides the contact entry.
        assertTrue(textsOf(shownFragment(home)).containsAll(Arrays.asList("Press Releases", "Announcements", "Videos")));

        clickOn(home, "Videos");
        waitUntil(() -> shownFragment(home) instanceof VideoAlbum && visibleTexts(home).contains("Campaign launch"));
    }

    @Test
    public void deskHelpDeskNeedsLoginThenOpensTheLandingScreen() {
        Home home = startApp();
        openMenu(home, "Secretariat Desk");
        waitUntil(() -> visibleTexts(home).contains("Contact the Secretariat"));
        clickOn(home, "Contact the Secretariat");
        waitUntil(() -> shownFragment(home) instanceof Login);

        logIn(home);
        clickOn(home, "Home");
        openMenu(home, "Secretariat Desk");
        waitUntil(() -> visibleTexts(home).contains("Contact the Secretariat"));
        clickOn(home, "Contact the Secretariat");
        // After logging in, the same entry opens the help desk landing screen with its counters
        // loaded.
        waitUntil(() -> shownFragment(home) instanceof HelpDesk_landing && !pendingCount(home).equals("0"));
    }

    // ---------------------------------------------------------------------------------------------
    // settings and the More menu

    @Test
    public void searchRadiusIsSavedAndReadBackByNearby() {
        Home home = startApp();
        clickOn(home, "More");
        clickOn(home, "Settings");
        waitUntil(() -> shownFragment(home) instanceof setting);
        assertTrue(visibleTexts(home).contains("Within 100 Km"));

        // Sliding to 40 both shows the toast and stores "40" as the distance preference.
        slide(home.findViewById(R.id.seek_bar), 40);
        assertEquals("Distance from me :40 Km", ShadowToast.getTextOfLatestToast());
        assertEquals("40", new SessionManager(home).getPreferences(home, "distance"));

        // read back by the settings screen opened again, and by the nearby polling units
        clickOn(home, "More");
        clickOn(home, "Settings");
        waitUntil(() -> shownFragment(home) instanceof setting && visibleTexts(home).contains("Within 40 Km"));
        // The reopened screen puts the slider back at the stored 40.
        assertEquals(40, ((SeekBar) home.findViewById(R.id.seek_bar)).getProgress());
        clickOn(home, "Home");
        openMenu(home, "Nearby Polling Units");
        // The nearby screen reads the same stored distance and shows it.
        waitUntil(() -> shownFragment(home) instanceof puNearbyLanding && visibleTexts(home).contains("Within 40 Km"));
    }

    @Test
    public void myLocationShowsTheFixOrSaysThereIsNone() {
        Home home = startApp();
        // no location permission: no fix
        assertEquals(Arrays.asList("My location", "Location not available", "false"), myLocationScreen(home));

        // With a fixed position the card shows its coordinates and enables the Open in maps
        // button.
        phoneAt(6.6018, 3.3515);
        assertEquals(Arrays.asList("My location", "6.6018, 3.3515", "true"), myLocationScreen(home));
    }

    @Test
    public void serverSwitchStoresTheDevelopmentAddressAndRestartsTheLauncher() {
        Home home = startApp();
        // Keeps the static base URL, since the launcher below overwrites it, and the finally block
        // puts it back for later tests.
        String testServer = appClass.BASE_URLC;
        clickOn(home, "More");
        // a guest's country and language picks are stored and shown; "My account" opens Login
        home.findViewById(R.id.selectcountry).performClick();
        pick(home, "Ghana");
        // The country is stored as its id "37", while the label shows the name.
        assertEquals("37", new SessionManager(home).getPreferences(home, "SELECTED_COUNTRY"));
        assertEquals("Ghana", text(home, R.id.TextCounty));
        home.findViewById(R.id.RelLanguage).performClick();
        pick(home, "Hausa");
        assertEquals("Hausa", text(home, R.id.TextLanguage));
        clickOn(home, "My account");
        waitUntil(() -> shownFragment(home) instanceof Login);
        clickOn(home, "More");
        // "Live Mode" shows the switch still set to the live server.
        assertTrue(visibleTexts(home).contains("Live Mode"));
        try {
            // Switching stores isDev "1" and the development URL, finishes Home and starts the
            // launcher again.
            home.findViewById(R.id.SwichDev).performClick();
            SessionManager sess = new SessionManager(home);
            assertEquals("1", sess.getPreferences(home, "isDev"));
            assertEquals("https://www.backend.example/app_dev/iResponse.php", sess.getPreferences(home, "url"));
            assertTrue(home.isFinishing());
            Intent restart = shadowOf(home).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

            // the launcher reads the new address and opens Home again (not started here: it would call that address)
            Activity launcher = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
            // Building the launcher from the restart intent copies the stored address into the
            // static base URL.
            assertEquals("https://www.backend.example/app_dev/iResponse.php", appClass.BASE_URLC);
            assertEquals(Home.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restored even if an assertion failed, so later tests keep calling the test server.
            appClass.BASE_URLC = testServer;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // app info

    @Test
    public void appInfoShowsVersionAndDeviceToken() {
        Home home = startApp();
        clickOn(home, "More");
        clickOn(home, "App info");
        waitUntil(() -> shownFragment(home) instanceof AppInfo);
        // Version name "1.0" and code "1" come from the build, and the shown token must equal the
        // device token held in appClass.
        assertEquals("1.0", text(home, R.id.text_vname));
        assertEquals("1", text(home, R.id.text_vcode));
        assertFalse(appClass.DEVICE_IMEI.isEmpty());
        assertEquals(appClass.DEVICE_IMEI, text(home, R.id.text_dTocken));
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    private static Fragment page(Helpdesk_Home tabs, Class<? extends Fragment> kind) {
        // Returns the first child fragment of the tab host that is of the asked class.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f;
            }
        }
        // Fails with the tab's class name when no such tab has been created.
        throw new AssertionError("no " + kind.getSimpleName() + " tab");
    }

    private static String pendingCount(Home home) {
        // Reads textPending from whatever fragment is shown, so it only works while the help desk
        // landing screen is on top.
        return ((TextView) shownFragment(home).getView().findViewById(R.id.textPending)).getText().toString();
    }

    private static BarData chartOf(Home home) {
        // The chart's data set is read straight from the shown fragment's bar chart view.
        return ((BarChart) shownFragment(home).getView().findViewById(R.id.barchart)).getData();
    }

    private static String bars(BarData chart) {
        List<String> out = new ArrayList<>();
        // Each entry becomes value@xIndex, and the list's toString gives the bracketed form the
        // assertions compare.
        for (BarEntry e : chart.getDataSet().getEntries()) {
            out.add(e.getVal() + "@" + e.getXIndex());
        }
        return out.toString();
    }

    private static String lastMessage(JSONObject ticket) throws Exception {
        JSONArray messages = ticket.getJSONArray("MessageRecords");
        // The last entry of MessageRecords is the newest message, and its Content is returned.
        return messages.getJSONObject(messages.length() - 1).getString("Content");
    }

    /** More → Settings → "my location" card: the title, the position and whether "Open in maps" works, on the map screen it opens. */
    private static List<String> myLocationScreen(Home home) {
        clickOn(home, "More");
        clickOn(home, "Settings");
        waitUntil(() -> shownFragment(home) instanceof setting && visibleTexts(home).contains("My location"));
        home.findViewById(R.id.cardMyLocation).performClick();
        // Robolectric records the started activity instead of launching it, so the map screen is
        // built from that intent here.
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        MapsActivity screen = Robolectric.buildActivity(MapsActivity.class, map).setup().get();
        // Returns the marker title, the position text and whether the Open in maps button is
        // enabled, as three strings.
        return Arrays.asList(text(screen, R.id.textMarkerTitle), text(screen, R.id.textMarkerPosition),
                String.valueOf(screen.findViewById(R.id.btnOpenMap).isEnabled()));
    }
}
