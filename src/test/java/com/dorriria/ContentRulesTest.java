/*
 * Drives the content screens from Home, as a signed-in member or as a guest, and then asks the
 * server what was stored, so each test checks both the screen and the record behind it. The likes
 * and comments tests follow one article, event or album through tap, wait and server check. The
 * paging tests seed twelve records through serverAct, open the list and scroll past its end to
 * load a second page. The announcement notices are disabled again in a finally block so the notice
 * board is left as it was, while the form test checks that a refused submit stores nothing.
 */
package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.activity.Home;
import com.dorriria.fragment.Login;
import com.dorriria.fragment.event.Event;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** The rules, branches and error paths the content sections rest on: like toggles, guests, empty input, replies, paging. */
public class ContentRulesTest extends AppTestBase {

    @Test
    public void aSecondTapOnLikeTakesTheLikeBack() throws Exception {
        Home home = startAsMember();
        openMenu(home, "News");
        tap(home, "Community");
        tap(home, "Community clean-up in Surulere");
        // The label carries the total, so waiting for "Likes(1)" proves the first tap reached the
        // server and came back before the second tap is made.
        tap(home, "Likes(0)");
        waitUntil(() -> texts(home).contains("Likes(1)"));
        tap(home, "Likes(1)");
        waitUntil(() -> texts(home).contains("Likes(0)"));
        // Asks the server about the same article after both taps: not liked by this member and a
        // total of "0", so the second tap removed the like instead of adding another.
        JSONObject liked = serverAct("m-module-liked", "ArticleId", "22", "Token", "demo-token-ada");
        assertFalse(liked.getBoolean("LikedByYou"));
        assertEquals("0", liked.getString("TotalLikes"));
    }

    @Test
    public void aGuestTappingLikeOrCommentsIsSentToLoginAndNothingIsStored() throws Exception {
        Home home = startApp();
        openMenu(home, "Press Releases");
        tap(home, "Statement on voter registration");
        // A guest has no session, so the like tap opens Login and sends nothing.
        tap(home, "Likes(0)");
        waitUntil(() -> shownFragment(home) instanceof Login);
        // Pops Login off the back stack to get back to the article before the comments link is
        // tried.
        home.getSupportFragmentManager().popBackStackImmediate();
        tap(home, "Comments");
        waitUntil(() -> shownFragment(home) instanceof Login);
        // The article's total is still "0", so the guest's tap stored no like.
        assertEquals("0", serverAct("m-module-liked", "ArticleId", "23").getString("TotalLikes"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        Home home = startAsMember();
        openMenu(home, "Event Calendar");
        tap(home, "Rallies");
        tap(home, "Grand rally in Lagos");
        tap(home, "Comments");
        // Post is tapped while the input is still empty.
        tap(home, "Post");
        // The condition is already true, so this wait ends at its first check; the screen is then
        // checked to still show Post, meaning the comment screen did not close as after a send.
        waitUntil(() -> true);
        assertTrue(texts(home).contains("Post"));
        // The event's comment count on the server stays "0".
        assertEquals("0", serverAct("m-module-comment-count", "EventId", "51").getString("TotalComments"));
    }

    @Test
    public void aReplyIsListedUnderTheCommentItAnswers() throws Exception {
        Home home = startAsMember();
        openMenu(home, "News");
        tap(home, "Politics");
        tap(home, "Party primaries scheduled");
        // The label holds a count this test does not fix, so it waits for any text starting with
        // "Comments(" and taps that full text.
        waitUntil(() -> label(home, "Comments(") != null);
        tap(home, label(home, "Comments("));
        View question = row(home, R.id.RecycleComment, "Is the card required for the primaries?");
        ((TextView) question.findViewById(R.id.TextReplay)).performClick();
        EditText reply = question.findViewById(R.id.EditComment);
        reply.setText("Yes, and your voter card too.");
        // The reply is sent through the keyboard's send action, not a button.
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The answered row then reports three replies, including the new one.
        waitUntil(() -> texts(home).contains("3 replies"));

        JSONArray top = serverAct("m-module-comment-list", "ArticleId", "21").getJSONArray("Records");
        for (int i = 0; i < top.length(); i++) {
            // Comment 701 is the one answered; the new reply must be the last entry of its
            // SubRecords.
            if (top.getJSONObject(i).getString("CommentId").equals("701")) {
                JSONArray replies = top.getJSONObject(i).getJSONArray("SubRecords");
                assertEquals("Yes, and your voter card too.", replies.getJSONObject(replies.length() - 1).getString("Content"));
            }
        }
        // The text occurs exactly once among the article's comments, so the reply was not also
        // stored a second time.
        assertEquals(1, comments("ArticleId", "21").stream().filter(c -> c.equals("Yes, and your voter card too.")).count());
    }

    @Test
    public void openedRepliesStayOpenWhenTheCommentIsLiked() throws Exception {
        // Both comments are created on the server before the app starts, so the screen opens on a
        // comment that already has one reply; the second call passes the first one's id as its
        // parent.
        String id = serverAct("m-module-comment-submit", "Token", "demo-token-bello", "PAlbumId", "62", "Content", "Who took these photos?").getString("CommentId");
        serverAct("m-module-comment-submit", "Token", "demo-token-bello", "PAlbumId", "62", "ParentCommentId", id, "Content", "The media team.");
        Home home = startAsMember();
        openMenu(home, "Gallery");
        tap(home, "Campaign Trail");
        tap(home, "Campaign trail: Kano");
        waitUntil(() -> label(home, "Comments(") != null);
        tap(home, label(home, "Comments("));
        // Waiting for the row's like count "0" makes sure the comment list has loaded before its
        // rows are used.
        waitUntil(() -> likes(home).equals("0"));
        row(home, R.id.RecycleComment, "Who took these photos?").findViewById(R.id.TextReplay).performClick();
        // The row is looked up afresh on each check instead of holding a view found earlier.
        waitUntil(() -> findByText(row(home, R.id.RecycleComment, "Who took these photos?"), "The media team.").isShown());

        row(home, R.id.RecycleComment, "Who took these photos?").findViewById(R.id.imgLike).performClick();
        waitUntil(() -> likes(home).equals("1"));
        // After the like shows "1" the reply must still be visible, so the replies that were
        // opened were not collapsed by the refresh.
        assertTrue(findByText(row(home, R.id.RecycleComment, "Who took these photos?"), "The media team.").isShown());
    }

    /**
     * Reads the like count of the "Who took these photos?" row, so it only works on that test's
     * gallery comment screen.
     */
    private static String likes(Home home) {
        return ((TextView) row(home, R.id.RecycleComment, "Who took these photos?").findViewById(R.id.TextLikeCount)).getText().toString();
    }

    @Test
    public void theAnnouncementListLoadsTheNextPageAtItsEnd() throws Exception {
        // Keeps the new ids so the finally block can disable every notice this test created.
        Set<String> ids = new HashSet<>();
        for (int i = 1; i <= 12; i++) {
            ids.add(serverAct("m-announcements-submit", "Token", "demo-token-bello", "AnnouncementId", "", "MenuId", "119",
                    "CategoryId", "14", "Title", "Paged notice " + i, "Content", "Notice " + i).getString("AnnouncementId"));
        }
        try {
            Home home = startApp();
            openMenu(home, "Notice Board");
            tap(home, "Meetings");
            RecyclerView list = recycler(home, R.id.R_View);
            // The first page holds 10 items; 13 after scrolling is the 12 new notices plus one
            // other already in the category, so the second page brings 3.
            waitUntil(() -> list.getAdapter().getItemCount() == 10);
            // Scrolls far past the last row so the list reaches its end and asks for the next
            // page.
            list.scrollBy(0, 20000);
            waitUntil(() -> list.getAdapter().getItemCount() == 13);
            // A condition that is already true ends this wait at its first check; the count is
            // asserted again afterwards so it must still be 13 then, and not only at the moment
            // the previous wait saw it.
            waitUntil(() -> true);
            assertEquals(13, list.getAdapter().getItemCount());
        } finally {
            for (String id : ids) {
                serverAct("m-announcements-disable", "Token", "demo-token-bello", "AnnouncementId", id);
            }
        }
    }

    @Test
    public void theCommentListLoadsTheNextPageAtItsEnd() throws Exception {
        // Twelve comments on album 83 give a first page of 10 and a second page of 2.
        for (int i = 1; i <= 12; i++) {
            serverAct("m-module-comment-submit", "Token", "demo-token-bello", "AAlbumId", "83", "Content", "Paged comment " + i);
        }
        Home home = startAsMember();
        openMenu(home, "Jingles");
        tap(home, "Campaign jingles 2024");
        tap(home, "Comments(12)");
        RecyclerView list = recycler(home, R.id.RecycleComment);
        // The adapter is checked for null first, since the list may not have one yet when the
        // screen first shows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 20000);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        waitUntil(() -> true);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewAnnouncementNeedsACategoryATitleAndAText() throws Exception {
        Home home = startAsMember();
        // Counts this member's announcements first, so the end can show that the refused submits
        // added none.
        int mine = serverAct("m-announcements-list-my", "Token", "demo-token-ada").getJSONArray("Records").length();
        openMenu(home, "Notice Board");
        tap(home, "Meetings");
        // The add icon leads to a screen whose floating button opens the blank form.
        home.findViewById(R.id.imgAdd).performClick();
        waitUntil(() -> home.findViewById(R.id.floatingActionButton) != null);
        home.findViewById(R.id.floatingActionButton).performClick();
        // Each Submit names the first missing field in a toast, in the order category, title,
        // description; a field is only reported once the ones before it are filled.
        tap(home, "Submit");
        assertEquals("Select a category!", lastToast());
        home.findViewById(R.id.EdCategory).performClick();
        pick(home, "Meetings");
        assertEquals("Meetings", text(home, R.id.EdCategory));
        tap(home, "Submit");
        assertEquals("Enter a title!", lastToast());
        typeInto(home, R.id.EdTitle, "Ward meeting moved");
        tap(home, "Submit");
        assertEquals("Enter a description!", lastToast());
        // The member's announcement count is unchanged, so none of the three refused submits
        // reached the server.
        assertEquals(mine, serverAct("m-announcements-list-my", "Token", "demo-token-ada").getJSONArray("Records").length());
    }
}
