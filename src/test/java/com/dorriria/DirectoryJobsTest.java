/*
 * Walks the profile directory, bookmarks, reports and corrections, the member's own profiles, the
 * polling-unit tree, the nearby list and a polling unit's position submission through Home, both
 * as a guest and as a member. The first group of tests follows whole journeys and then reads the
 * server's records. The second group checks the refusals, login redirects and filters those
 * journeys rest on. openOffice and fromMoreSheet at the end reach a secretariat's page and its
 * "more" sheet for several tests. Where distance or stored coordinates matter, phoneAt fixes the
 * device position before Home starts.
 */
package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.activity.Home;
import com.dorriria.activity.Maps;
import com.dorriria.fragment.Login;
import com.dorriria.fragment.artical.Article;
import com.dorriria.fragment.profile.Profile;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The profiles directory, bookmarks, reports and corrections, my profiles, the
 * polling-unit directory, nearby polling units and a polling unit's location submission. A
 * 360x760 dp phone, so that a profile's own menu grid has room under its header.
 */
@Config(qualifiers = "w360dp-h760dp")
public class DirectoryJobsTest extends AppTestBase {

    // ------------------------------------------------------------------------------------- jobs

    @Test
    public void aGuestBrowsesTheOfficesOpensOneAndContactsIt() {
        Home home = startApp();
        openMenu(home, "Party Offices");
        waitForScreen(home, "State Secretariats");
        tap(home, "State Secretariats");
        waitForScreen(home, "Kano State Secretariat");
        tap(home, "Lagos State Secretariat");
        waitForScreen(home, "Office News");
        assertTrue(texts(home).contains("12 Obafemi Awolowo Way, Alausa, Ikeja, Lagos, Nigeria"));

        // The phone and web icons fire intents whose data are the office's tel: number and site,
        // which Robolectric records without opening anything.
        home.findViewById(R.id.imgPhone).performClick();
        assertEquals("tel:08031110001", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.imgWeb).performClick();
        assertEquals("https://www.example.org/lagos", shadowOf(home).getNextStartedActivity().getDataString());
        // the office's own menu
        tap(home, "Office News");
        waitForScreen(home, "Secretariat opens on Saturdays");
        // A row of the office's own menu opens an article list.
        assertTrue(shownFragment(home) instanceof Article);
    }

    @Test
    public void aBookmarkedOfficeIsListedUnderMyBookmarksUntilUnmarked() {
        Home home = startApp();
        openOffice(home, "Kano State Secretariat");
        // The first tap on the bookmark icon marks the office.
        home.findViewById(R.id.imgBookmark).performClick();
        clickOn(home, "Home");
        openMenu(home, "My Bookmarks");
        waitForScreen(home, "Kano State Secretariat");
        // Only the marked office is listed.
        assertFalse(texts(home).contains("Lagos State Secretariat"));

        tap(home, "Kano State Secretariat");
        waitForScreen(home, "3 Zoo Road, Kano, Nassarawa, Kano, Nigeria");
        // A second tap on the same icon removes the mark.
        home.findViewById(R.id.imgBookmark).performClick();
        clickOn(home, "Home");
        openMenu(home, "My Bookmarks");
        // With no bookmark left, the list's empty message becomes visible.
        waitUntil(() -> shownFragment(home).getView().findViewById(R.id.TextNoRecord).getVisibility() == View.VISIBLE);
        assertFalse(texts(home).contains("Kano State Secretariat"));
    }

    @Test
    public void aGuestReportsAnOfficeAndAMemberCorrectsAndMutesIt() throws Exception {
        PhoneGallery.install();
        Home home = startApp();
        openOffice(home, "Lagos State Secretariat");
        fromMoreSheet(home, "Report this profile");
        // A guest may report: a reason, a note and a name are filled before Report.
        tap(home, "Closed or moved");
        typeInto(home, R.id.EdNote, "Moved to Ikeja GRA");
        typeInto(home, R.id.EditName, "Tunde");
        tap(home, "Report");
        // The success text names the reported office.
        assertTrue(dialogWith("Success").contains("Thank you. Your report about Lagos State Secretariat has been sent."));
        clickInDialog("Ok");
        waitForScreen(home, "Office News");

        // Corrections need a session, so the test logs in and opens the office again.
        logIn(home);
        clickOn(home, "Home");
        openOffice(home, "Lagos State Secretariat");

        fromMoreSheet(home, "Suggest an information correction");
        typeInto(home, R.id.EditPhone, "08039999999");
        // The city is picked after the state.
        home.findViewById(R.id.EdState).performClick();
        pick(home, "Lagos");
        home.findViewById(R.id.EdCity).performClick();
        pick(home, "Surulere");
        home.findViewById(R.id.imgAddAtt).performClick();
        addPhoto(home, "camera");
        tap(home, "Submit");
        assertTrue(dialogWith("Success").contains("Thank you. Your correction has been sent for review."));
        // The first stored correction has a file name starting with correction_, so the camera
        // photo went up with it.
        assertTrue(serverTable("corrections").get(0).toString().contains("\"FileName\":\"correction_"));
        clickInDialog("Ok");

        fromMoreSheet(home, "Suggest a new picture");
        home.findViewById(R.id.imgAddAtt).performClick();
        addPhoto(home, "gallery");
        home.findViewById(R.id.btnSubmit).performClick();
        assertTrue(dialogWith("Success").contains("Thank you. Your correction has been sent for review."));
        clickInDialog("Ok");

        fromMoreSheet(home, "Notification settings");
        tap(home, "Notifications off");
        tap(home, "Save");
        // Muting is confirmed with the office's name.
        assertTrue(dialogWith("Success").contains("Notifications from Lagos State Secretariat are turned off."));
    }

    @Test
    public void aMemberAddsAProfileAndEditsIt() throws Exception {
        // The phone's position becomes the new profile's default coordinates.
        phoneAt(6.6010, 3.3500);
        Home home = startApp();
        logIn(home);
        tap(home, "My profile listings");
        waitForScreen(home, "Oregun Ward Office");
        home.findViewById(R.id.floatingActionButton).performClick();
        waitForScreen(home, "New profile");
        home.findViewById(R.id.EdCategory).performClick();
        pick(home, "Party Offices");
        typeInto(home, R.id.EdTitle, "Ikeja Youth Desk");
        typeInto(home, R.id.EdDesignation, "Youth Leader");
        typeInto(home, R.id.EdPhone, "08035550000");
        home.findViewById(R.id.imgAddAtt).performClick();
        addPhoto(home, "gallery");
        tap(home, "Submit");
        assertTrue(dialogWith("Success").contains("Your profile has been created."));
        clickInDialog("Ok");

        // Going back and reopening the listings reloads them, so the new profile shows up.
        home.getSupportFragmentManager().popBackStackImmediate();
        tap(home, "My profile listings");
        waitForScreen(home, "Ikeja Youth Desk");
        // The edit icon is taken from the new profile's own row.
        inRowOf(home, "Ikeja Youth Desk", R.id.imgEdit).performClick();
        waitForScreen(home, "Edit profile");
        typeInto(home, R.id.EdTitle, "Ikeja Youth Office");
        tap(home, "Submit");
        assertTrue(dialogWith("Success").contains("Your profile has been updated."));

        JSONObject mine = findRecord(serverAct("profile-list-my", "Token", "demo-token-ada"), "Title", "Ikeja Youth Office");
        // Phone and designation kept their first values through the title edit.
        assertEquals("08035550000|Youth Leader", mine.getString("Phone") + "|" + mine.getString("Designation"));
        // Picking Party Offices stored category id "2".
        assertEquals("2", mine.getString("PCategoryId"));
        // The phone's 6.6010 comes back from the server as "6.601".
        assertEquals("6.601", mine.getString("Latitude"));
        // The uploaded picture is stored under /files/ with a profile_ name.
        assertTrue(mine.getString("FileName").contains("/files/profile_"));
    }

    @Test
    public void aMemberWalksFromAStateToAPollingUnitsGeoSubmissionsWhichAGuestMustLogInFor() {
        Home home = startApp();
        openMenu(home, "Polling Units");
        tap(home, "Kano");
        tap(home, "Nassarawa");
        tap(home, "Sabon Gari Ward");
        tap(home, "PU 004 Sabon Gari Market");
        tap(home, "View submitted geo requests");
        // A guest asking for the geo submissions gets Login.
        assertTrue(shownFragment(home) instanceof Login);

        logIn(home);
        clickOn(home, "Home");
        openMenu(home, "Polling Units");
        tap(home, "Lagos");
        tap(home, "Ikeja");
        waitForScreen(home, "Oregun Ward");
        tap(home, "Alausa Ward");
        tap(home, "PU 001 Alausa Primary School");
        // The reference number label has a line break between its title and PU-0001.
        waitForScreen(home, "Reference Number: \nPU-0001");
        tap(home, "View submitted geo requests");
        // The link text gives the number of photos in the submission, here two.
        waitForScreen(home, "2 Photos");
        assertTrue(texts(home).contains("Ada Okafor"));
        tap(home, "2 Photos");
        // The photo list opened from that link holds both photos.
        waitUntil(() -> ((RecyclerView) shownFragment(home).getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void nearbyPollingUnitsAreListedNearestFirstWithTheirDetails() {
        // The phone is placed close to PU 001.
        phoneAt(6.6010, 3.3500);
        Home home = startApp();
        openMenu(home, "Nearby Polling Units");
        waitForScreen(home, "PU 003 Bode Thomas Community Hall");
        List<String> shown = texts(home);
        // Units are listed nearest first: PU 001, then PU 002, then PU 003.
        assertTrue(shown.indexOf("PU 001 Alausa Primary School") < shown.indexOf("PU 002 Oregun Market Square"));
        assertTrue(shown.indexOf("PU 002 Oregun Market Square") < shown.indexOf("PU 003 Bode Thomas Community Hall"));
        // The nearest unit's distance is shown rounded to one decimal, as 0.2 km.
        assertTrue(shown.contains("0.2 km"));
        // The Kano unit is too far away to be listed.
        assertFalse(shown.contains("PU 004 Sabon Gari Market"));

        tap(home, "PU 001 Alausa Primary School");
        waitForScreen(home, "Alausa Ward");
        assertTrue(texts(home).containsAll(List.of("Ikeja", "Lagos", "Ada Okafor")));
        home.findViewById(R.id.imgMap).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(Maps.class.getName(), map.getComponent().getClassName());
        // The map is opened at the unit's own latitude, not the phone's.
        assertEquals("6.6018", map.getStringExtra("lat"));
    }

    @Test
    public void aMemberSubmitsAPollingUnitsPositionWithPhotos() throws Exception {
        // This position becomes the submission's latitude, "6.6106".
        phoneAt(6.6106, 3.3660);
        Home home = startAsMember();
        openMenu(home, "Map My Polling Unit");
        tap(home, "Next");
        // pickPlace chooses state, LGA, ward and unit in that order.
        pickPlace(home, "Lagos", "Ikeja", "Oregun Ward", "PU 002 Oregun Market Square");
        // One photo from the camera and one from the gallery, so the submission carries two media
        // records.
        home.findViewById(R.id.imgAddAtt).performClick();
        addPhoto(home, "camera");
        home.findViewById(R.id.imgAddAtt).performClick();
        addPhoto(home, "gallery");
        typeInto(home, R.id.EdRemarks, "Behind the bus stop");
        tap(home, "Submit");
        assertTrue(dialogWith("Success").toString().contains("Your location of PU 002 Oregun Market Square has been submitted"));

        // The submission is found on the server by its remarks under location 802.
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
            openMenu(home, "Party Contacts");
            waitForScreen(home, "Party Help Desk");
            clickOn(home, "Home");
        }
        // Six opens have passed with counts 0 to 5; this seventh open finds the count above 5 and
        // shows Login.
        openMenu(home, "Party Contacts");
        assertTrue(shownFragment(home) instanceof Login);

        logIn(home);
        clickOn(home, "Home");
        openMenu(home, "Party Contacts");
        // After logging in, the same menu opens the profiles without any limit.
        assertTrue(shownFragment(home) instanceof Profile);
    }

    @Test
    public void theOfficeListFiltersByKeywordStateAndDistance() {
        phoneAt(6.6010, 3.3500);
        Home home = startApp();
        openMenu(home, "Party Offices");
        tap(home, "State Secretariats");
        waitForScreen(home, "Kano State Secretariat");

        // The lower-case keyword still matches "Kano State Secretariat" and hides Lagos.
        search(home, "kano");
        waitUntil(() -> !texts(home).contains("Lagos State Secretariat") && texts(home).contains("Kano State Secretariat"));

        home.findViewById(R.id.imgSearch).performClick();
        // Reset clears the keyword, so the state filter is tested on its own.
        tap(home, "Reset");
        home.findViewById(R.id.imgSearch).performClick();
        home.findViewById(R.id.textState).performClick();
        pick(home, "Kano");
        waitUntil(() -> !texts(home).contains("Lagos State Secretariat") && texts(home).contains("Kano State Secretariat"));

        tap(home, "Reset");
        home.findViewById(R.id.imgSearch).performClick();
        // Tapping "Off" turns the distance filter on; the label then reads "On" and both offices
        // are still listed.
        tap(home, "Off");
        waitUntil(() -> texts(home).contains("Lagos State Secretariat") && texts(home).contains("On"));
        // From a phone in Lagos, 50 Km keeps the Lagos office and drops Kano.
        slide(home.findViewById(R.id.seek_bar), 50);
        waitUntil(() -> texts(home).contains("Lagos State Secretariat") && !texts(home).contains("Kano State Secretariat"));
        assertTrue(texts(home).contains("50 Km"));
    }

    @Test
    public void aReportSentBeforeAnyReasonIsChosenIsRefused() {
        Home home = startApp();
        openOffice(home, "Lagos State Secretariat");
        waitForScreen(home, "Office News");
        home.findViewById(R.id.imgMore).performClick();
        findByText(shownFragment(home).getView(), "Report this profile").performClick();
        // the report screen opens, and Report is tapped before its reasons have come
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(R.id.btnSubmit).performClick();
        List<String> refused = dialogWith("Choose what is wrong with this profile.");
        // The refusal dialog is titled "Could not save".
        assertEquals("Could not save", refused.get(0));
    }

    @Test
    public void aGuestMustLogInToCorrectOrMuteAnOffice() {
        Home home = startApp();
        openOffice(home, "Lagos State Secretariat");
        // Each of these rows sends a guest to Login; popping it returns to the office for the next
        // row.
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
        // The title is filled, but the missing category is reported first.
        tap(home, "Submit");
        assertEquals("Select a category!", lastToast());

        home.findViewById(R.id.EdCategory).performClick();
        pick(home, "Party Offices");
        // With a category picked, an emptied title is the next refusal.
        typeInto(home, R.id.EdTitle, "");
        tap(home, "Submit");
        assertEquals("Enter a title!", lastToast());

        typeInto(home, R.id.EdTitle, "Desk");
        // A latitude that is not a number is refused, and no success dialog follows.
        typeInto(home, R.id.EdLatitude, "north");
        tap(home, "Submit");
        assertEquals("Latitude and longitude must be numbers!", lastToast());
        assertFalse(dialogTexts().contains("Success"));
    }

    @Test
    public void aPollingUnitsPositionNeedsALoginAUnitAndAPhoto() {
        phoneAt(6.6106, 3.3660);
        Home home = startApp();
        openMenu(home, "Map My Polling Unit");
        // A guest gets Login before the form.
        assertTrue(shownFragment(home) instanceof Login);

        logIn(home);
        clickOn(home, "Home");
        openMenu(home, "Map My Polling Unit");
        tap(home, "Next");
        home.findViewById(R.id.EdLGA).performClick();
        // The LGA picker refuses to open until a state is chosen.
        assertEquals("Select State First!!!", lastToast());
        tap(home, "Submit");
        // Submitting with no unit picked is refused.
        assertEquals("Select the polling unit!", lastToast());

        pickPlace(home, "Lagos", "Ikeja", "Oregun Ward", "PU 002 Oregun Market Square");
        tap(home, "Submit");
        // A unit alone is not enough: at least one photo is needed.
        assertEquals("Add at least one photo!", lastToast());
    }

    @Test
    public void theNearbyRadiusNarrowsTheListAndIsKept() {
        phoneAt(6.6010, 3.3500);
        Home home = startApp();
        openMenu(home, "Nearby Polling Units");
        waitForScreen(home, "PU 003 Bode Thomas Community Hall");
        // A 5 Km radius keeps PU 002 and drops PU 003.
        slide(home.findViewById(R.id.seek_bar), 5);
        waitUntil(() -> texts(home).contains("PU 002 Oregun Market Square"));
        assertFalse(texts(home).contains("PU 003 Bode Thomas Community Hall"));
        assertTrue(texts(home).contains("Within 5 Km"));

        clickOn(home, "Home");
        openMenu(home, "Nearby Polling Units");
        waitForScreen(home, "PU 002 Oregun Market Square");
        // Reopening the screen keeps the 5 Km radius and the narrower list.
        assertTrue(texts(home).contains("Within 5 Km"));
        assertFalse(texts(home).contains("PU 003 Bode Thomas Community Hall"));
    }

    // ---------------------------------------------------------------------------------- helpers

    /** Party Offices → State Secretariats → the office. */
    static void openOffice(Home home, String office) {
        // Both menu steps lead to the office, and the helper then waits until the office's own
        // screen shows its name.
        openMenu(home, "Party Offices");
        tap(home, "State Secretariats");
        tap(home, office);
        waitForScreen(home, office);
    }

    /** Opens the "more" sheet of the profile shown and taps one of its rows. */
    static void fromMoreSheet(Home home, String row) {
        // Waits for "Office News", so this only works on a profile whose menu has that row.
        waitForScreen(home, "Office News");
        home.findViewById(R.id.imgMore).performClick();
        tap(home, row);
    }
}
