/*
 * Drives each content section end to end under Robolectric. A test starts Home, signed in or not,
 * walks the menu grid down to one item, then checks the intents the screens start, the photo
 * slideshow, downloads, likes and comments. What shows on screen is then checked against the
 * server's records through serverAct and comments. Downloads are checked against the OFFLINE table
 * and the download folder through the helpers at the end. PDF reading runs on two shadow classes
 * that replace PdfRenderer and its Page, registered only on the PDF test through its Config.
 */
package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorriria.Other_class.SqlHelper;
import com.dorriria.activity.Home;
import com.dorriria.activity.PDF_Activity;
import com.dorriria.fragment.video.VideoCategory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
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
 * The content sections, each run from Home's menu grid through the app's own screens against the server.
 */
public class ContentJobsTest extends AppTestBase {

    @Test
    public void articleByCategoryWithItsPhotosPdfsAudioLikeAndComment() throws Exception {
        Home home = startAsMember();
        openMenu(home, "News");
        tap(home, "Politics");
        tap(home, "Party primaries scheduled");
        // Waits for both the article's audio item and its comment label, so the attachment lists
        // and the counters have loaded before anything is tapped.
        waitUntil(() -> texts(home).contains("Chairman's message") && label(home, "Comments(") != null);
        assertTrue(texts(home).contains("Primaries timetable"));

        tap(home, "Primaries timetable");
        // A PDF attachment is not shown in place: it starts PDF_Activity with the file's address
        // in the "url" extra, and the test reads that intent back from the shadow.
        Intent pdf = shadowOf(home).getNextStartedActivity();
        assertEquals(PDF_Activity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("url").endsWith("/primaries_timetable.pdf"));
        tap(home, "Chairman's message");
        Intent audio = shadowOf(home).getNextStartedActivity();
        assertEquals("audio/*", audio.getType());
        assertTrue(audio.getDataString().endsWith("/chairman_message.wav"));
        // Taps the first photo's thumbnail, which opens the slideshow dialog; "1 of 1" means the
        // article has exactly one photo.
        list(home, R.id.RecyclePhoto).getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertEquals("1 of 1", slideshowText(home, R.id.lbl_count));
        slideshow(home).dismiss();

        // The like counter starts at zero for the seed member, so a single tap must turn it into
        // "Likes(1)".
        tap(home, "Likes(0)");
        waitUntil(() -> texts(home).contains("Likes(1)"));
        // The comment label is looked up by its prefix because the test does not fix how many
        // comments the article already has.
        tap(home, label(home, "Comments("));
        waitUntil(() -> texts(home).contains("Is the card required for the primaries?"));
        typeInto(home, R.id.EditAdapterComment, "I will bring my card.");
        home.findViewById(R.id.imgSubmit).performClick();
        waitUntil(() -> texts(home).contains("I will bring my card."));
        // Checks the server as well as the screen: the new comment must be stored against article
        // 21.
        assertTrue(comments("ArticleId", "21").contains("I will bring my card."));
    }

    @Test
    public void announcementsBrowseSearchDetailsLikeCommentAndMyOwn() throws Exception {
        Home home = startAsMember();
        openMenu(home, "Notice Board");
        waitUntil(() -> texts(home).contains("Meetings"));
        tap(home, "Jobs and Volunteering");
        waitUntil(() -> texts(home).contains("Volunteers for polling day"));
        // A term that matches nothing must empty the list and show the empty message; the next
        // search must bring the row back and hide that message.
        search(home, "rally");
        waitUntil(() -> texts(home).contains("No records found") && !texts(home).contains("Volunteers for polling day"));
        search(home, "polling");
        waitUntil(() -> texts(home).contains("Volunteers for polling day") && !texts(home).contains("No records found"));

        tap(home, "Volunteers for polling day");
        waitUntil(() -> texts(home).contains("Comments(1)") && texts(home).contains("Sign up as a polling agent for your unit."));
        // The phone and map icons each start an intent, which is read back to check the dial
        // number and the map destination taken from the record.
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

        // my announcements: add, edit, disable and republish
        clickOn(home, "Home");
        openMenu(home, "Announcements");
        waitUntil(() -> texts(home).contains("Voter card collection points"));
        // The add icon opens the member's own announcements rather than a form.
        home.findViewById(R.id.imgAdd).performClick();
        // The server's own count of the member's announcements is the expected list length, so the
        // list must show every record, not one page of them.
        int mine = serverAct("m-announcements-list-my", "Token", "demo-token-ada").getJSONArray("Records").length();
        waitUntil(() -> texts(home).contains("Canvassers wanted in Ikeja"));
        waitUntil(() -> recycler(home, R.id.R_View).getAdapter().getItemCount() == mine);

        home.findViewById(R.id.floatingActionButton).performClick();
        waitUntil(() -> texts(home).contains("New announcement"));
        home.findViewById(R.id.EdCategory).performClick();
        // With no categories on the server, the category field only raises a toast, and the form
        // can still be submitted without one.
        waitUntil(() -> "No categories found".equals(ShadowToast.getTextOfLatestToast()));
        typeInto(home, R.id.EdTitle, "Bus to the rally");
        typeInto(home, R.id.EdContent, "Twenty seats free on Saturday.");
        typeInto(home, R.id.EdPhone, "08030000001");
        tap(home, "Submit");
        waitUntil(() -> dialogTexts().contains("Your announcement has been published."));
        clickInDialog("Ok");
        // Publishing must add exactly one row to the list.
        waitUntil(() -> recycler(home, R.id.R_View).getAdapter().getItemCount() == mine + 1);

        waitUntil(() -> findRow(home, R.id.R_View, "Bus to the rally") != null);
        row(home, R.id.R_View, "Bus to the rally").findViewById(R.id.tvEdit).performClick();
        waitUntil(() -> texts(home).contains("Edit announcement"));
        typeInto(home, R.id.EdTitle, "Bus to the rally at 7am");
        tap(home, "Submit");
        waitUntil(() -> dialogTexts().contains("Your announcement has been updated."));
        clickInDialog("Ok");
        // The id is read after the edit because the lookup goes by the new title; it is needed
        // later to fetch the single record.
        String id = myAnnouncement("Bus to the rally at 7am").getString("AnnouncementId");
        waitUntil(() -> findRow(home, R.id.R_View, "Bus to the rally at 7am") != null);

        row(home, R.id.R_View, "Bus to the rally at 7am").findViewById(R.id.tvDisable).performClick();
        waitUntil(() -> shows(findRow(home, R.id.R_View, "Bus to the rally at 7am"), R.id.tvRepublish));
        // Disabling stores status "2" on the server and swaps the row's disable link for a
        // republish link.
        assertEquals("2", myAnnouncement("Bus to the rally at 7am").getString("Status"));
        row(home, R.id.R_View, "Bus to the rally at 7am").findViewById(R.id.tvRepublish).performClick();
        waitUntil(() -> shows(findRow(home, R.id.R_View, "Bus to the rally at 7am"), R.id.tvDisable));
        // After republishing, the record must be back at status "1" with its menu id and the phone
        // number entered at creation still in place.
        JSONObject shown = serverAct("m-announcements-list", "AnnouncementId", id).getJSONArray("Records").getJSONObject(0);
        assertEquals("1", shown.getString("Status"));
        assertEquals("120", shown.getString("MenuId"));
        assertEquals("08030000001", shown.getString("Phone"));
    }

    @Test
    public void photoAlbumSlideshowSaveLikeAndComment() throws Exception {
        Home home = startAsMember();
        openMenu(home, "Gallery");
        tap(home, "Rallies");
        tap(home, "Lagos rally");
        // Waits for the like counter and both photo rows, so the second child exists before it is
        // tapped.
        waitUntil(() -> texts(home).contains("Likes(0)") && list(home, R.id.recycler_view).getChildCount() == 2);
        list(home, R.id.recycler_view).getChildAt(1).findViewById(R.id.thumbnail).performClick();
        assertEquals("2 of 2", slideshowText(home, R.id.lbl_count));
        // Saving from the slideshow must write an OFFLINE row and a non-empty file in the download
        // folder.
        slideshow(home).getView().findViewById(R.id.btnSave).performClick();
        waitUntil(() -> "Photo saved for offline use.".equals(ShadowToast.getTextOfLatestToast()));
        // The OFFLINE row holds the album title, the type and a content URI to the saved copy of
        // the photo.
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
    public void videoAlbumsPlayYouTubeLinksAndPlayAndDownloadFiles() throws Exception {
        // This test needs no member, so the app is started without signing in.
        Home home = startApp();
        // a first load that fails offers the retry layout, and tapping it lists the categories
        whileTheServerIsDown(() -> {
            openMenu(home, "Video Library");
            // Waits for the video screen to show its retry layout while the server is down.
            waitUntil(() -> ((VideoCategory) shownFragment(home)).LayoutNoInternet.getVisibility() == View.VISIBLE);
        });
        ((VideoCategory) shownFragment(home)).LayoutNoInternet.performClick();
        tap(home, "Speeches");
        tap(home, "Convention speeches");
        tap(home, "Opening speech");
        // A video held as a YouTube link is opened with a view intent on that link instead of
        // being played in the app.
        Intent youTube = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youTube.getAction());
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", youTube.getDataString());

        // Goes back Home so the menu grid is showing again before the second album is opened.
        clickOn(home, "Home");
        openMenu(home, "Video Library");
        tap(home, "Interviews");
        tap(home, "Radio interview");
        tap(home, "Interview part 1");
        // A video held as a file is played by a video intent whose data points at the file.
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("video/*", play.getType());
        assertTrue(play.getDataString().endsWith("/interview_part_1.mp4"));
        row(home, R.id._list_view, "Interview part 1").findViewById(R.id.imgDownload).performClick();
        // The download writes its OFFLINE row asynchronously, so the test waits for the first row
        // before comparing the whole table.
        waitUntil(() -> offline().size() > 0);
        // The whole table is compared, so this download must be the only OFFLINE row.
        assertEquals("[Interview part 1|video|content://com.myfileproviderYsopublic/external_files/download/interview_part_1.mp4]",
                offline().toString());
        assertTrue(download("interview_part_1.mp4").length() > 0);
    }

    @Test
    public void audioAlbumPlayDownloadLikeAndComment() throws Exception {
        Home home = startAsMember();
        openMenu(home, "Audio Library");
        tap(home, "Jingles");
        tap(home, "Radio jingles");
        waitUntil(() -> list(home, R.id.recycler_view_audio).getChildCount() == 2);
        View first = row(home, R.id.recycler_view_audio, "Radio spot 1");
        // Each audio row has its own play and download buttons, taken from the row found by its
        // title.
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
    public void pdfAlbumReadDownloadLikeAndComment() throws Exception {
        Home home = startAsMember();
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

        // The download icon sits in the PDF album's row, looked up by title in the list it shares
        // its id with the audio album screen.
        row(home, R.id.recycler_view_audio, "Guide for polling agents").findViewById(R.id.imgDownload).performClick();
        waitUntil(() -> offline().size() > 0);
        assertEquals("[Guide for polling agents|pdf|content://com.myfileproviderYsopublic/external_files/download/polling_agent_guide.pdf]",
                offline().toString());
        assertTrue(download("polling_agent_guide.pdf").length() > 0);

        tap(home, "Likes(0)");
        waitUntil(() -> texts(home).contains("Likes(1)"));
        // the like belongs to PDF album 72, not to a photo album of that number
        assertTrue(serverAct("m-module-liked", "FAlbumId", "72", "Token", "demo-token-ada").getBoolean("LikedByYou"));
        // Reading the photo album of the same number without a token must report no likes.
        assertEquals("0", serverAct("m-module-liked", "PAlbumId", "72").getString("TotalLikes"));
        tap(home, "Comments");
        waitUntil(() -> texts(home).contains("Post"));
        typeInto(home, R.id.Edit_Comment, "Printed for our agents.");
        tap(home, "Post");
        waitUntil(() -> texts(home).contains("Printed for our agents."));
        // The new comment must be stored against PDF album 72.
        assertTrue(comments("FAlbumId", "72").contains("Printed for our agents."));
    }

    @Test
    public void eventDetailsGalleryCreditLinkLikeAndComment() throws Exception {
        Home home = startAsMember();
        openMenu(home, "Event Calendar");
        tap(home, "Town Halls");
        tap(home, "Town hall: Port Harcourt");
        waitUntil(() -> texts(home).contains("Meet the candidates at the Old GRA town hall.") && texts(home).contains("Rivers Secretariat"));

        // The gallery tab lives in the fragment's view, so it is found through the fragment shown
        // in Home.
        shownFragment(home).getView().findViewById(R.id.tab_Gallery).performClick();
        waitUntil(() -> list(home, R.id.recycler_view).getChildCount() == 1);
        list(home, R.id.recycler_view).getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertEquals("1 of 1", slideshowText(home, R.id.lbl_count));
        slideshow(home).dismiss();
        // The credit text is a link: tapping it starts a view intent on the page given for the
        // event.
        tap(home, "Rivers Secretariat");
        assertEquals("https://www.example.org/rivers", shadowOf(home).getNextStartedActivity().getDataString());

        tap(home, "Likes(0)");
        waitUntil(() -> texts(home).contains("Likes(1)"));
        tap(home, "Comments");
        waitUntil(() -> texts(home).contains("Post"));
        typeInto(home, R.id.Edit_Comment, "See you there.");
        tap(home, "Post");
        waitUntil(() -> texts(home).contains("See you there."));
        // The new comment must be stored against event 52.
        assertTrue(comments("EventId", "52").contains("See you there."));
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    /** Whether this row is there and shows the view with this id. */
    static boolean shows(View row, int id) {
        // A missing row counts as not shown, so waitUntil can poll before the row has been bound.
        return row != null && row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String slideshowText(Home home, int id) {
        // Reads a label from the slideshow dialog's view, such as the "2 of 2" position counter.
        return ((TextView) slideshow(home).getView().findViewById(id)).getText().toString();
    }

    /** One of the seed member's announcements by title, as the server holds it. */
    static JSONObject myAnnouncement(String title) throws Exception {
        // Finds the record by its Title field among the member's announcements, the list the
        // server returns for that token.
        return findRecord(serverAct("m-announcements-list-my", "Token", "demo-token-ada"), "Title", title);
    }

    /** The OFFLINE rows the downloads wrote: "title|type|uri". */
    static List<String> offline() {
        List<String> out = new ArrayList<>();
        // Opens the app's database through its own helper, so the test reads the same OFFLINE
        // table that the downloads wrote.
        Cursor c = new SqlHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT fileName, fileType, fileUri FROM OFFLINE", null);
        while (c.moveToNext()) {
            // Columns are joined in query order: fileName, fileType, fileUri.
            out.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        }
        // The cursor is closed before returning, since only the built strings are needed.
        c.close();
        return out;
    }

    static File download(String name) {
        // Downloads are expected under the "download" folder of external storage, for example
        // download/radio_spot_1.wav.
        return new File(Environment.getExternalStorageDirectory(), "download/" + name);
    }

    /** A phone renders PDFs with its PDF library, which Robolectric lacks: this stand-in counts the pages and renders them blank. */
    @Implements(PdfRenderer.class)
    public static class StandInPdfRenderer {
        /**
         * The PdfRenderer being shadowed; openPage passes it on as the owner of each page.
         */
        @RealObject
        PdfRenderer real;
        /**
         * Page count found in the constructor and returned by getPageCount.
         */
        int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // Reads the whole file through the descriptor handed to the renderer.
            byte[] pdf = new FileInputStream(input.getFileDescriptor()).readAllBytes();
            // Counts page objects: "/Type /Page" followed by any character but "s", so the "/Type
            // /Pages" tree node is not counted. The bytes are decoded as ISO-8859-1, which maps
            // each byte to one character, so binary streams cannot break the decoding.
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
            // Builds a real Page object through its constructor by reflection; with StandInPdfPage
            // in place that constructor does nothing.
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
