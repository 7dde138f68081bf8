package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.Other_class.SqlHelper;
import com.dorriria.activity.Home;
import com.dorriria.activity.PDF_Activity;
import com.dorriria.activity.Select_Record;
import com.dorriria.fragment.My_AccountHome;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * J13-J19: the content sections, each run from Home's menu grid through the app's own screens against the server.
 * The static helpers are shared with ContentRulesTest.
 */
public class ContentJobsTest extends AppTestBase {

    @Test
    public void j13_articleByCategoryWithItsPhotosPdfsAudioLikeAndComment() throws Exception {
        Home home = startApp();
        logIn(home);
        openMenu(home, "News");
        tap(home, "Politics");
        tap(home, "Party primaries scheduled");
        waitUntil(() -> texts(home).contains("Chairman's message") && label(home, "Comments(") != null);
        assertTrue(texts(home).contains("Primaries timetable"));

        tap(home, "Primaries timetable");
        Intent pdf = shadowOf(home).getNextStartedActivity();
        assertEquals(PDF_Activity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("url").endsWith("/primaries_timetable.pdf"));
        tap(home, "Chairman's message");
        Intent audio = shadowOf(home).getNextStartedActivity();
        assertEquals("audio/*", audio.getType());
        assertTrue(audio.getDataString().endsWith("/chairman_message.wav"));
        list(home, R.id.RecyclePhoto).getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertEquals("1 of 1", slideshowText(home, R.id.lbl_count));
        slideshow(home).dismiss();

        tap(home, "Likes(0)");
        waitUntil(() -> texts(home).contains("Likes(1)"));
        tap(home, label(home, "Comments("));
        waitUntil(() -> texts(home).contains("Is the card required for the primaries?"));
        typeInto(home, R.id.EditAdapterComment, "I will bring my card.");
        home.findViewById(R.id.imgSubmit).performClick();
        waitUntil(() -> texts(home).contains("I will bring my card."));
        assertTrue(comments("ArticleId", "21").contains("I will bring my card."));
    }

    @Test
    public void j14_announcementsBrowseSearchDetailsLikeAndComment() throws Exception {
        Home home = startApp();
        logIn(home);
        openMenu(home, "Notice Board");
        waitUntil(() -> texts(home).contains("Meetings"));
        tap(home, "Jobs and Volunteering");
        waitUntil(() -> texts(home).contains("Volunteers for polling day"));
        search(home, "rally");
        waitUntil(() -> texts(home).contains("No records found") && !texts(home).contains("Volunteers for polling day"));
        search(home, "polling");
        waitUntil(() -> texts(home).contains("Volunteers for polling day") && !texts(home).contains("No records found"));

        tap(home, "Volunteers for polling day");
        waitUntil(() -> texts(home).contains("Comments(1)") && texts(home).contains("Sign up as a polling agent for your unit."));
        home.findViewById(R.id.imgPhone).performClick();
        assertEquals("tel:08030000001", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.imgMap).performClick();
        assertEquals("http://maps.google.com/maps?daddr=6.6018,3.3515", shadowOf(home).getNextStartedActivity().getDataString());
        tap(home, "Likes(0)");
        waitUntil(() -> texts(home).contains("Likes(1)"));
        tap(home, "Comments(1)");
        waitUntil(() -> texts(home).contains("I signed up for PU 004."));
        typeInto(home, R.id.EditAdapterComment, "Count me in for PU 002.");
        home.findViewById(R.id.imgSubmit).performClick();
        waitUntil(() -> texts(home).contains("Count me in for PU 002."));
        assertTrue(comments("AnnouncementId", "31").contains("Count me in for PU 002."));
    }

    @Test
    public void j14_myAnnouncementsAddEditDisableAndRepublish() throws Exception {
        Home home = startApp();
        logIn(home);
        openMenu(home, "Announcements");
        waitUntil(() -> texts(home).contains("Voter card collection points"));
        home.findViewById(R.id.imgAdd).performClick();
        int mine = serverAct("m-announcements-list-my", "Token", "demo-token-ada").getJSONArray("Records").length();
        waitUntil(() -> texts(home).contains("Canvassers wanted in Ikeja"));
        waitUntil(() -> recycler(home, R.id.R_View).getAdapter().getItemCount() == mine);

        home.findViewById(R.id.floatingActionButton).performClick();
        waitUntil(() -> texts(home).contains("New announcement"));
        home.findViewById(R.id.EdCategory).performClick();
        waitUntil(() -> "No categories found".equals(ShadowToast.getTextOfLatestToast()));
        typeInto(home, R.id.EdTitle, "Bus to the rally");
        typeInto(home, R.id.EdContent, "Twenty seats free on Saturday.");
        typeInto(home, R.id.EdPhone, "08030000001");
        tap(home, "Submit");
        waitUntil(() -> dialogTexts().contains("Your announcement has been published."));
        tapInDialog("Ok");
        waitUntil(() -> recycler(home, R.id.R_View).getAdapter().getItemCount() == mine + 1);

        waitUntil(() -> findRow(home, R.id.R_View, "Bus to the rally") != null);
        row(home, R.id.R_View, "Bus to the rally").findViewById(R.id.tvEdit).performClick();
        waitUntil(() -> texts(home).contains("Edit announcement"));
        typeInto(home, R.id.EdTitle, "Bus to the rally at 7am");
        tap(home, "Submit");
        waitUntil(() -> dialogTexts().contains("Your announcement has been updated."));
        tapInDialog("Ok");
        String id = myAnnouncement("Bus to the rally at 7am").getString("AnnouncementId");
        waitUntil(() -> findRow(home, R.id.R_View, "Bus to the rally at 7am") != null);

        row(home, R.id.R_View, "Bus to the rally at 7am").findViewById(R.id.tvDisable).performClick();
        waitUntil(() -> shows(findRow(home, R.id.R_View, "Bus to the rally at 7am"), R.id.tvRepublish));
        assertEquals("2", myAnnouncement("Bus to the rally at 7am").getString("Status"));
        row(home, R.id.R_View, "Bus to the rally at 7am").findViewById(R.id.tvRepublish).performClick();
        waitUntil(() -> shows(findRow(home, R.id.R_View, "Bus to the rally at 7am"), R.id.tvDisable));
        JSONObject shown = serverAct("m-announcements-list", "AnnouncementId", id).getJSONArray("Records").getJSONObject(0);
        assertEquals("1", shown.getString("Status"));
        assertEquals("120", shown.getString("MenuId"));
        assertEquals("08030000001", shown.getString("Phone"));
    }

    @Test
    public void j15_photoAlbumSlideshowSaveLikeAndComment() throws Exception {
        Home home = startApp();
        logIn(home);
        openMenu(home, "Gallery");
        tap(home, "Rallies");
        tap(home, "Lagos rally");
        waitUntil(() -> texts(home).contains("Likes(0)") && list(home, R.id.recycler_view).getChildCount() == 2);
        list(home, R.id.recycler_view).getChildAt(1).findViewById(R.id.thumbnail).performClick();
        assertEquals("2 of 2", slideshowText(home, R.id.lbl_count));
        slideshow(home).getView().findViewById(R.id.btnSave).performClick();
        waitUntil(() -> "Photo saved for offline use.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(offline().contains("Lagos rally|photo|content://com.myfileproviderYsopublic/external_files/download/photo_61_2_thumb.png"));
        assertTrue(download("photo_61_2_thumb.png").length() > 0);
        slideshow(home).dismiss();

        tap(home, "Likes(0)");
        waitUntil(() -> texts(home).contains("Likes(1)"));
        tap(home, "Comments");
        waitUntil(() -> texts(home).contains("Post"));
        typeInto(home, R.id.Edit_Comment, "What a crowd!");
        tap(home, "Post");
        waitUntil(() -> texts(home).contains("What a crowd!"));
        assertTrue(comments("PAlbumId", "61").contains("What a crowd!"));
    }

    @Test
    public void j16_videoAlbumsPlayYouTubeLinksAndPlayAndDownloadFiles() throws Exception {
        Home home = startApp();
        openMenu(home, "Video Library");
        tap(home, "Speeches");
        tap(home, "Convention speeches");
        tap(home, "Opening speech");
        Intent youTube = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youTube.getAction());
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", youTube.getDataString());

        clickOn(home, "Home");
        openMenu(home, "Video Library");
        tap(home, "Interviews");
        tap(home, "Radio interview");
        tap(home, "Interview part 1");
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("video/*", play.getType());
        assertTrue(play.getDataString().endsWith("/interview_part_1.mp4"));
        row(home, R.id._list_view, "Interview part 1").findViewById(R.id.imgDownload).performClick();
        waitUntil(() -> offline().size() > 0);
        assertEquals("[Interview part 1|video|content://com.myfileproviderYsopublic/external_files/download/interview_part_1.mp4]",
                offline().toString());
        assertTrue(download("interview_part_1.mp4").length() > 0);
    }

    @Test
    public void j17_audioAlbumPlayDownloadLikeAndComment() throws Exception {
        Home home = startApp();
        logIn(home);
        openMenu(home, "Audio Library");
        tap(home, "Jingles");
        tap(home, "Radio jingles");
        waitUntil(() -> list(home, R.id.recycler_view_audio).getChildCount() == 2);
        View first = row(home, R.id.recycler_view_audio, "Radio spot 1");
        first.findViewById(R.id.btnshow).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("audio/*", play.getType());
        assertTrue(play.getDataString().endsWith("/radio_spot_1.wav"));
        first.findViewById(R.id.btnDownload).performClick();
        waitUntil(() -> offline().size() > 0);
        assertEquals("[Radio spot 1|audio|content://com.myfileproviderYsopublic/external_files/download/radio_spot_1.wav]",
                offline().toString());
        assertTrue(download("radio_spot_1.wav").length() > 0);

        tap(home, "Likes(0)");
        waitUntil(() -> texts(home).contains("Likes(1)"));
        tap(home, "Comments");
        waitUntil(() -> texts(home).contains("Post"));
        typeInto(home, R.id.Edit_Comment, "Catchy tune.");
        tap(home, "Post");
        waitUntil(() -> texts(home).contains("Catchy tune."));
        assertTrue(comments("AAlbumId", "81").contains("Catchy tune."));
    }

    @Test
    @Config(shadows = {StandInPdfRenderer.class, StandInPdfPage.class})
    public void j18_pdfAlbumReadDownloadLikeAndComment() throws Exception {
        Home home = startApp();
        logIn(home);
        openMenu(home, "Documents");
        tap(home, "Polling agent guidelines");
        waitUntil(() -> texts(home).contains("Incident form"));
        tap(home, "Guide for polling agents");
        Intent read = shadowOf(home).getNextStartedActivity();
        PDF_Activity viewer = Robolectric.buildActivity(PDF_Activity.class, read).setup().get();
        LinearLayout pages = viewer.findViewById(R.id.layPages);
        waitUntil(() -> pages.getChildCount() == 1);
        assertEquals(View.GONE, viewer.findViewById(R.id.TextMessage).getVisibility());
        assertEquals("Guide for polling agents", viewer.getTitle().toString());

        row(home, R.id.recycler_view_audio, "Guide for polling agents").findViewById(R.id.imgDownload).performClick();
        waitUntil(() -> offline().size() > 0);
        assertEquals("[Guide for polling agents|pdf|content://com.myfileproviderYsopublic/external_files/download/polling_agent_guide.pdf]",
                offline().toString());
        assertTrue(download("polling_agent_guide.pdf").length() > 0);

        tap(home, "Likes(0)");
        waitUntil(() -> texts(home).contains("Likes(1)"));
        // the like belongs to PDF album 72, not to a photo album of that number
        assertTrue(serverAct("m-module-liked", "FAlbumId", "72", "Token", "demo-token-ada").getBoolean("LikedByYou"));
        assertEquals("0", serverAct("m-module-liked", "PAlbumId", "72").getString("TotalLikes"));
        tap(home, "Comments");
        waitUntil(() -> texts(home).contains("Post"));
        typeInto(home, R.id.Edit_Comment, "Printed for our agents.");
        tap(home, "Post");
        waitUntil(() -> texts(home).contains("Printed for our agents."));
        assertTrue(comments("FAlbumId", "72").contains("Printed for our agents."));
    }

    @Test
    public void j19_eventDetailsGalleryCreditLinkLikeAndComment() throws Exception {
        Home home = startApp();
        logIn(home);
        openMenu(home, "Event Calendar");
        tap(home, "Town Halls");
        tap(home, "Town hall: Port Harcourt");
        waitUntil(() -> texts(home).contains("Meet the candidates at the Old GRA town hall.") && texts(home).contains("Rivers Secretariat"));

        shownFragment(home).getView().findViewById(R.id.tab_Gallery).performClick();
        waitUntil(() -> list(home, R.id.recycler_view).getChildCount() == 1);
        list(home, R.id.recycler_view).getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertEquals("1 of 1", slideshowText(home, R.id.lbl_count));
        slideshow(home).dismiss();
        tap(home, "Rivers Secretariat");
        assertEquals("https://www.example.org/rivers", shadowOf(home).getNextStartedActivity().getDataString());

        tap(home, "Likes(0)");
        waitUntil(() -> texts(home).contains("Likes(1)"));
        tap(home, "Comments");
        waitUntil(() -> texts(home).contains("Post"));
        typeInto(home, R.id.Edit_Comment, "See you there.");
        tap(home, "Post");
        waitUntil(() -> texts(home).contains("See you there."));
        assertTrue(comments("EventId", "52").contains("See you there."));
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers (also used by ContentRulesTest)

    /** Home → Account → Login with the seed member 100001 and PIN 123456, then back to the home grid. */
    static void logIn(Home home) {
        clickOn(home, "Account");
        typeInto(home, R.id.EdUname, "100001");
        int[] boxes = {R.id.Pin1, R.id.Pin2, R.id.Pin3, R.id.Pin4, R.id.Pin5, R.id.Pin6};
        for (int i = 0; i < 6; i++) {
            typeInto(home, boxes[i], String.valueOf(i + 1));
        }
        clickOn(home, "Login");
        waitUntil(() -> shownFragment(home) instanceof My_AccountHome);
        clickOn(home, "Home");
    }

    /** Types a keyword into the screen's search box and presses the keyboard's search key. */
    static void search(Home home, String keyword) {
        EditText box = home.findViewById(R.id.editSearch);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Scrolls Home's menu grid to the item with this title and taps it. */
    static void openMenu(Home home, String title) {
        int at = -1;
        for (int i = 0; i < home._adapter.menuList.size(); i++) {
            if (home._adapter.menuList.get(i).getTitle().equals(title)) {
                at = i;
            }
        }
        home.menu_recycler.scrollToPosition(at);
        waitUntil(() -> visibleTexts(home).contains(title));
        clickOn(home, title);
    }

    /** The texts shown by the screen on top (the fragment in Home's frame). */
    static List<String> texts(Home home) {
        List<String> texts = new ArrayList<>();
        if (shownFragment(home) != null && shownFragment(home).getView() != null) {
            collect(shownFragment(home).getView(), texts);
        }
        return texts;
    }

    /** The first text on the screen on top that starts so, e.g. "Comments(3)" for "Comments(", or null. */
    static String label(Home home, String start) {
        return texts(home).stream().filter(t -> t.startsWith(start)).findFirst().orElse(null);
    }

    /** Waits for this text on the screen on top and taps it (or its nearest clickable parent). */
    static void tap(Home home, String text) {
        waitUntil(() -> texts(home).contains(text));
        View view = find(shownFragment(home).getView(), text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitUntil(() -> true);
    }

    static ViewGroup list(Home home, int id) {
        return shownFragment(home).getView().findViewById(id);
    }

    static RecyclerView recycler(Home home, int id) {
        return shownFragment(home).getView().findViewById(id);
    }

    /** The shown row of a list (RecyclerView or GridView) holding this text, scrolled into view. */
    static View row(Home home, int listId, String text) {
        View row = findRow(home, listId, text);
        assertNotNull("no row \"" + text + "\"", row);
        return row;
    }

    static View findRow(Home home, int listId, String text) {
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

    /** Whether this row is there and shows the view with this id. */
    static boolean shows(View row, int id) {
        return row != null && row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View rowIn(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static DialogFragment slideshow(Home home) {
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("slideshow") != null);
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("slideshow");
    }

    static String slideshowText(Home home, int id) {
        return ((TextView) slideshow(home).getView().findViewById(id)).getText().toString();
    }

    /** Taps the button with this text in the dialog shown last. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), text).performClick();
        waitUntil(() -> true);
    }

    /** Picks a row in the Select_Record picker the screen just opened and hands its answer back. */
    static void pick(Home home, String row) {
        ShadowActivity screen = shadowOf(home);
        waitUntil(() -> screen.peekNextStartedActivity() != null);
        Intent request = screen.getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(Select_Record.class, request).setup().get();
        clickOn(picker, row);
        screen.receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> true);
    }

    /** The texts of an item's comments and their replies, as the server holds them. */
    static List<String> comments(String itemKey, String id) throws Exception {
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

    /** One of the seed member's announcements by title, as the server holds it. */
    static JSONObject myAnnouncement(String title) throws Exception {
        JSONArray rows = serverAct("m-announcements-list-my", "Token", "demo-token-ada").getJSONArray("Records");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("Title").equals(title)) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no announcement \"" + title + "\"");
    }

    /** The OFFLINE rows the downloads wrote: "title|type|uri". */
    static List<String> offline() {
        List<String> out = new ArrayList<>();
        Cursor c = new SqlHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT fileName, fileType, fileUri FROM OFFLINE", null);
        while (c.moveToNext()) {
            out.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        }
        c.close();
        return out;
    }

    static File download(String name) {
        return new File(Environment.getExternalStorageDirectory(), "download/" + name);
    }

    private static View find(View view, String text) {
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

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText) && !((TextView) view).getText().toString().trim().isEmpty()) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A phone renders PDFs with its PDF library, which Robolectric lacks: this stand-in counts the pages and renders them blank. */
    @Implements(PdfRenderer.class)
    public static class StandInPdfRenderer {
        @RealObject
        PdfRenderer real;
        int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            byte[] pdf = new FileInputStream(input.getFileDescriptor()).readAllBytes();
            Matcher page = Pattern.compile("/Type\\s*/Page[^s]").matcher(new String(pdf, StandardCharsets.ISO_8859_1));
            while (page.find()) {
                pages++;
            }
        }

        @Implementation
        protected int getPageCount() {
            return pages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class StandInPdfPage {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return 612;
        }

        @Implementation
        protected int getHeight() {
            return 792;
        }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
