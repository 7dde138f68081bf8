/*
 * Drives the app's Home screen through global search, the notification list, the offline Downloads
 * library, a menu link and the banner slider, then asserts which screen opens and which texts it
 * shows. Each test starts the app afresh and waits on a condition after every tap before the next
 * step. Expected values come from the seeded server data, and some are read straight from the
 * server, such as the full search total and the unread count. Private helpers handle notification
 * taps, the unread count, the badge field, downloads, the Downloads screen and banner taps.
 */
package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorriria.activity.Home;
import com.dorriria.fragment.Login;
import com.dorriria.fragment.event.Event;
import com.dorriria.fragment.gloablSearch.GlobalSearch;
import com.dorriria.fragment.notification.Model_Notification;
import com.dorriria.fragment.notification.NotificatonList;
import com.dorriria.offline.offlineHome;
import com.roughike.bottombar.BottomBarTab;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** Global search, notifications, the offline library, external links and banner taps. */
public class DiscoveryJobsTest extends AppTestBase {

    // ---------------------------------------------------------------------------------------- search

    @Test
    public void searchFromTheTabOpensTheFoundEvent() {
        Home home = startApp();
        home.findViewById(R.id.tab_search).performClick();
        waitUntil(() -> shownFragment(home) instanceof GlobalSearch);
        search(home, "rally");
        waitUntil(() -> visibleTexts(home).contains("Grand rally in Lagos"));
        clickOn(home, "Grand rally in Lagos");
        // Checking the fragment type and the title together proves the event screen loaded that
        // event's data, not just that it opened.
        waitUntil(() -> shownFragment(home) instanceof Event && visibleTexts(home).contains("Grand rally in Lagos"));
    }

    @Test
    public void eachKindOfResultOpensItsOwnScreen() {
        Home home = startApp();
        openMenu(home, "Search");   // the menu item (SectionType 20)
        String[][] found = {   // keyword, result, screen, a text the screen shows
                {"Party primaries", "Party primaries scheduled", "ArticleDetails", "Party primaries scheduled"},
                {"Lagos State", "Lagos State Secretariat", "ProfileDetails", "Lagos State Secretariat"},
                {"Volunteers", "Volunteers for polling day", "AnnouncementDetails", "Volunteers for polling day"},
                {"jingles", "Radio jingles", "Audio", "Radio spot 1"},
                {"constitution", "Party constitution", "PDF", "Constitution"},
                {"launch", "Campaign launch", "VideoAlbum", "Campaign launch"}};
        // The same GlobalSearch screen is reused for every row. The popBackStack at the end
        // returns to it, and the wait on the next pass confirms this before the next keyword is
        // typed.
        for (String[] f : found) {
            waitUntil(() -> shownFragment(home) instanceof GlobalSearch);
            search(home, f[0]);
            waitUntil(() -> visibleTexts(home).contains(f[1]));
            clickOn(home, f[1]);
            // Compares simple class names because most result screens are named only as strings in
            // the table. For the Audio row, the text it waits for is a track title, not the
            // result's own title.
            waitUntil(() -> shownFragment(home).getClass().getSimpleName().equals(f[2]) && visibleTexts(home).contains(f[3]));
            home.getSupportFragmentManager().popBackStack();
        }
    }

    @Test
    public void searchPagesOnWhenScrolledAndANewKeywordStartsOver() throws Exception {
        Home home = startApp();
        home.findViewById(R.id.tab_search).performClick();
        waitUntil(() -> shownFragment(home) instanceof GlobalSearch);
        GlobalSearch screen = (GlobalSearch) shownFragment(home);
        // Asks the server directly for every record matching "a", giving the size the paged list
        // must reach. The check for more than 10 makes sure the result set is not tiny.
        int all = serverAct("m-global-search", "Keyword", "a").getJSONArray("Records").length();
        assertTrue(all > 10);

        search(home, "a");
        // Every poll scrolls to the last loaded row to pull in the next page. The wait passes only
        // once the list size equals the server total.
        waitUntil(() -> {
            screen.R_View.scrollToPosition(screen.list_item.size() - 1);
            return screen.list_item.size() == all;
        });
        // Keys combine module and id, so records from different modules that share an id count
        // separately. A repeated page would leave fewer distinct keys than the total.
        Set<String> distinct = new HashSet<>();
        screen.list_item.forEach(r -> distinct.add(r.getCMSModule() + r.getId()));
        assertEquals(all, distinct.size());

        // A keyword with no hits must show the no-record text and leave the adapter empty. This
        // proves a new keyword replaces the earlier list instead of adding to it.
        search(home, "qwxz");
        waitUntil(() -> screen.TextNoRecord.getVisibility() == View.VISIBLE);
        assertEquals(0, screen.R_View.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------------------------------- notifications

    @Test
    public void aMembersNotificationsShowTheirBadgeAndOpenTheirTargets() throws Exception {
        // Logs in, then reads the token so the server can be asked for this member's unread count.
        // The seed must give at least one unread notification.
        logIn(startApp());
        String token = appToken();
        int unread = unread(token);
        assertTrue(unread > 0);

        // A fresh start makes the badge show the count loaded at launch, which must equal the
        // server's count.
        Home home = startApp();
        assertEquals(unread, badge(home));
        home.findViewById(R.id.tab_notification).performClick();
        waitUntil(() -> shownFragment(home) instanceof NotificatonList && ((NotificatonList) shownFragment(home))._list_view.getCount() > 0);
        waitUntil(() -> unread(token) == 0);   // opening the list clears the count on the server

        // Pairs a notification title with the simple class name of the screen it should open.
        String[][] targets = {
                {"Party primaries scheduled", "ArticleDetails"},
                {"Bello commented on an announcement you posted.", "AnnouncementDetails"},
                {"The help desk answered your ticket HD-92.", "Helpdesk_Home"}};
        for (String[] t : targets) {
            waitUntil(() -> shownFragment(home) instanceof NotificatonList);
            tapNotification(home, t[0]);
            waitUntil(() -> shownFragment(home).getClass().getSimpleName().equals(t[1]));
            home.getSupportFragmentManager().popBackStack();
        }
        assertEquals(0, badge(startApp()));   // read: no badge on the next start
    }

    @Test
    public void notificationsLoadBeforeThePushTokenArrives() {
        Home home = startApp();
        // the second seed member, so the first one's notifications stay unread
        logIn(home, "100002", "654321");
        // Removing the saved regId means no push token is stored, yet the list must still load.
        home.getSharedPreferences("lgMap", Context.MODE_PRIVATE).edit().remove("regId").commit();
        home.findViewById(R.id.tab_notification).performClick();
        waitUntil(() -> shownFragment(home) instanceof NotificatonList && ((NotificatonList) shownFragment(home))._list_view.getCount() > 0);
    }

    @Test
    public void aGuestIsAskedToLogInForNotifications() {
        Home home = startApp();
        home.findViewById(R.id.tab_notification).performClick();
        // A guest tapping the tab gets the Login fragment instead of the list.
        waitUntil(() -> shownFragment(home) instanceof Login);
    }

    /** Scrolls the notification list to the row with this title and taps it. */
    private static void tapNotification(Home home, String title) {
        // Walks the whole adapter and selects every row whose title matches, so the list scrolls
        // there. If two rows share a title, the last one stays selected.
        GridView list = ((NotificatonList) shownFragment(home))._list_view;
        for (int i = 0; i < list.getCount(); i++) {
            if (((Model_Notification) list.getItemAtPosition(i)).getNotificationTitle().equals(title)) {
                list.setSelection(i);
            }
        }
        // Waits for the title to be on screen, since clicking goes by visible text.
        waitUntil(() -> visibleTexts(home).contains(title));
        clickOn(home, title);
    }

    private static int unread(String token) {
        try {
            // The server sends the count as a string, so it is parsed. Any failure is rethrown as
            // an AssertionError so the lambdas passed to waitUntil can call this without a throws
            // clause.
            return Integer.parseInt(serverAct("notification-count", "Token", token).getString("UnreadNotificationCount"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The number the notification tab's badge shows (the stand-in keeps it in a private field). */
    private static int badge(Home home) throws Exception {
        // Reads BottomBarTab's private badgeCount through reflection, taken from the notification
        // tab's view.
        Field count = BottomBarTab.class.getDeclaredField("badgeCount");
        count.setAccessible(true);
        return count.getInt(home.findViewById(R.id.tab_notification));
    }

    // ---------------------------------------------------------------------------------------- offline library

    @Test
    public void aSavedPhotoAndDownloadsFillTheirOfflineTabs() {
        Home home = startApp();
        openMenu(home, "Photo Albums");
        waitUntil(() -> visibleTexts(home).contains("Membership drive"));
        clickOn(home, "Membership drive");
        RecyclerView grid = recycler(home, R.id.recycler_view);
        waitUntil(() -> grid.getChildCount() > 0);
        // Tapping the first thumbnail in the album grid opens the slideshow that holds the save
        // button.
        grid.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        View slideshow = slideshow(home).getView();
        slideshow.findViewById(R.id.btnSave).performClick();
        // The save has finished only when the latest toast shows the saved-photo string.
        waitUntil(() -> home.getString(R.string.shared_photo_saved).equals(ShadowToast.getTextOfLatestToast()));
        // Closes the slideshow so the later navigation starts from the album screen.
        slideshow.findViewById(R.id.imgClose).performClick();
        // The audio album screen uses btnDownload, while the document and video screens use
        // imgDownload.
        download(home, "Jingles", "Campaign jingles 2024", R.id.btnDownload);
        download(home, "Documents", "Polling agent guidelines", R.id.imgDownload);
        download(home, "Videos", "Campaign launch", R.id.imgDownload);

        openDownloads(home);
        // Pairs each offline tab title with the name it must list once these saves and downloads
        // are done.
        String[][] saved = {{"Photo", "Membership drive"}, {"Audio", "Jingle (Yoruba)"}, {"PDF", "Guide for polling agents"},
                {"Video", "Launch highlights"}};
        for (String[] s : saved) {
            clickOn(home, s[0]);
            waitUntil(() -> visibleTexts(home).contains(s[1]));
        }
        // playing a saved track hands the player the saved file's content URI, with leave to read it
        Fragment audioTab = ((FragmentPagerAdapter) ((offlineHome) shownFragment(home)).product_viewpager.getAdapter()).getItem(1);
        ((RecyclerView) audioTab.getView().findViewById(R.id.R_View)).getChildAt(0).findViewById(R.id.imgThumb).performClick();
        // Playing a saved track starts an activity whose intent must carry the expected content
        // URI and have the read-permission bit set.
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("content://com.myfileproviderYsopublic/external_files/download/jingle_yoruba.wav", play.getDataString());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // sharing a saved video sends it as a video
        Fragment videoTab = ((FragmentPagerAdapter) ((offlineHome) shownFragment(home)).product_viewpager.getAdapter()).getItem(2);
        ((RecyclerView) videoTab.getView().findViewById(R.id.R_View)).getChildAt(0).findViewById(R.id.imgMore).performClick();
        // Sharing starts a chooser. The wrapped send intent sits in EXTRA_INTENT, and its type is
        // the one checked.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
    }

    @Test
    public void anEmptyOfflineLibrarySaysSoOnEveryTab() {
        Home home = startApp();
        openDownloads(home);
        // Adapter positions 0 to 3 are Photo, Audio, Video and PDF, matching the titles below. The
        // test above relies on the same order for index 1 (audio) and index 2 (video).
        ViewPager tabs = ((offlineHome) shownFragment(home)).product_viewpager;
        String[] titles = {"Photo", "Audio", "Video", "PDF"};
        for (int i = 0; i < titles.length; i++) {
            clickOn(home, titles[i]);
            Fragment tab = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(i);
            // A tab's view exists only once that tab has been shown, so the null check comes
            // before the visibility check.
            waitUntil(() -> tab.getView() != null && tab.getView().findViewById(R.id.TextNoResult).getVisibility() == View.VISIBLE);
        }
    }

    /** Opens a menu item, then an album, and taps the first file's download button until the download ends. */
    private static void download(Home home, String menu, String album, int button) {
        // Goes back to the home tab and waits for an empty back stack, so openMenu starts from the
        // home menu.
        home.findViewById(R.id.tab_home).performClick();
        waitUntil(() -> home.getSupportFragmentManager().getBackStackEntryCount() == 0);
        openMenu(home, menu);
        waitUntil(() -> visibleTexts(home).contains(album));
        clickOn(home, album);
        // Waits until the opened album screen has inflated the download button.
        waitUntil(() -> shownFragment(home).getView() != null && shownFragment(home).getView().findViewById(button) != null);
        shownFragment(home).getView().findViewById(button).performClick();
        // The download shows a dialog, and the helper treats the download as over once the latest
        // dialog is no longer showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void openDownloads(Home home) {
        home.findViewById(R.id.tab_home).performClick();
        waitUntil(() -> home.getSupportFragmentManager().getBackStackEntryCount() == 0);
        openMenu(home, "Downloads");
        waitUntil(() -> shownFragment(home) instanceof offlineHome);
    }

    // ---------------------------------------------------------------------------------------- links and banners

    @Test
    public void anExternalLinkInTheMenuOpensInTheBrowser() {
        Home home = startApp();
        // A menu item that points outside the app fires an ACTION_VIEW intent. The assertion
        // message is the URI, so a failure prints it.
        openMenu(home, "Party Manifesto");
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("/files/manifesto.pdf"));
    }

    @Test
    public void eachBannerOpensWhatItLinksTo() {
        Home home = startApp();
        // The slider's first child is the ViewPager that holds the banner pages. Four banners are
        // expected.
        ViewPager pager = (ViewPager) ((SliderView) home.findViewById(R.id.imageSlider)).getChildAt(0);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        String[][] banners = {{"ArticleDetails", "Party primaries scheduled"}, {"Event", "Grand rally in Lagos"},
                {"ProfileDetails", "Lagos State Secretariat"}};
        for (int i = 0; i < banners.length; i++) {
            tapBanner(pager, i);
            String[] b = banners[i];
            waitUntil(() -> shownFragment(home).getClass().getSimpleName().equals(b[0]) && visibleTexts(home).contains(b[1]));
            home.getSupportFragmentManager().popBackStack();
            // Waits until no fragment is shown, so the next tap hits the home slider again.
            waitUntil(() -> shownFragment(home) == null);
        }
        tapBanner(pager, 3);   // no id, only a link
        assertEquals("https://www.example.org/manifesto", shadowOf(home).getNextStartedActivity().getDataString());
    }

    private static void tapBanner(ViewPager pager, int position) {
        // Moves without smooth scrolling so the page is in place at once. The page is then found
        // by its position tag.
        pager.setCurrentItem(position, false);
        pager.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION" + position).findViewById(R.id.imageView_home_vp).performClick();
    }
}
