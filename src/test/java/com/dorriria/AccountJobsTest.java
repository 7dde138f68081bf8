/*
 * Each test drives a Home activity from launch through taps, typing and picker choices, then waits
 * with await until an expected fragment or text appears. It checks the outcome on screen and also
 * against the server, either by calling acts such as customer-login directly or by reading the
 * member back with myInfo. Members made with newMember, and emails and phone numbers built from
 * serial(), give each run its own accounts. phoneIsAt sets the device position before start(), and
 * whileTheServerIsDown wraps steps that must see a failed request.
 */
package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.SqlHelper;
import com.dorriria.activity.Home;
import com.dorriria.fragment.Account_OtherUser;
import com.dorriria.fragment.Login;
import com.dorriria.fragment.My_Account;
import com.dorriria.fragment.My_AccountHome;
import com.dorriria.fragment.frendReg.frndRegistrationPic;
import com.dorriria.fragment.groups.groupList;
import com.dorriria.fragment.groups.groupListActivity;
import com.dorriria.fragment.helpDesk.HelpDesk_landing;
import com.dorriria.fragment.member.memberRegVoter;
import com.dorriria.fragment.member.memberRegistrationPic;
import com.dorriria.fragment.memberCard.MemberShipHome;
import com.dorriria.fragment.memberCard.ViewMemberCard;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * The account jobs, each run as a user runs it from the launcher against the
 * server.
 */
public class AccountJobsTest extends AccountTestBase {

    @Test
    public void logInWithUsernameAndPin() {
        // Account 100002 logs in with its PIN; the wait needs both the account fragment and the
        // member's name, and then the session flag and the stored IsPinSetup string "true" are
        // checked.
        Home home = start();
        submitLogin(home, "100002", "654321");
        await(home, () -> shownFragment(home) instanceof My_AccountHome && visibleTexts(home).contains("Bello Musa"));
        assertTrue(new SessionManager(home).isLoggedIn());
        assertEquals("true", new SessionManager(home).getPreferences(home, "IsPinSetup"));
    }

    @Test
    public void forgotPin() {
        Home home = start();
        clickOn(home, "Account");
        clickOn(home, "Forgot PIN?");
        // The reset form's field is R.id.EditPhone, but it takes an email here, and the
        // confirmation repeats that address.
        typeInto(home, R.id.EditPhone, "bello@example.com");
        clickOn(home, "Submit");
        await(home, () -> visibleTexts(home).contains("We have sent instructions to reset your PIN to bello@example.com."));
    }

    @Test
    public void registerAsAMember() throws Exception {
        // The position is set before start() so the registration can read it; the latitude checked
        // at the end comes back from the server with six decimals, 6.524400.
        phoneIsAt(6.5244, 3.3792);
        Home home = start();
        int n = serial();
        String email = "ngozi" + n + "@example.com";
        clickOn(home, "Account");
        clickOn(home, "New here? Create an account");
        typeInto(home, R.id.EdFname, "Ngozi");
        typeInto(home, R.id.EdFLname, "Adeyemi");
        // "%07d" zero-pads the serial to seven digits, so n = 42 gives "08070000042", an
        // eleven-digit number.
        typeInto(home, R.id.EdPhone, "0807" + String.format("%07d", n));
        typeInto(home, R.id.EdEmail, email);
        clickOn(home, "Next");
        await(home, () -> shownFragment(home) instanceof memberRegVoter);
        // The four names are picked in chain order: state, LGA, ward, polling unit.
        pickPlace(home, "Lagos", "Ikeja", "Alausa Ward", "PU 001 Alausa Primary School");
        tap(home, R.id.EdLGA);
        pick(home, "Surulere");   // another LGA drops the ward and polling unit of the first
        assertEquals("|", text(home, R.id.EdWard) + "|" + text(home, R.id.EdPolling));
        // Picking "Other" as the ward opens typed title fields for the ward and the unit instead
        // of a unit picker.
        pickPlace(home, "Lagos", "Ikeja", "Other");
        typeInto(home, R.id.EdWardTitle, "Allen Ward");
        typeInto(home, R.id.EdPollingTitle, "PU 009 Allen Junction");
        tap(home, R.id.EdAcg);
        // pick returns the screen it lands on, and the group picker is a groupListActivity.
        assertTrue(pick(home, "Youth Vanguard") instanceof groupListActivity);
        clickOn(home, "Has a voter card");
        clickOn(home, "Submit");
        await(home, () -> dialogTexts().contains("Registration submitted successfully."));
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Adeyemi", "Ngozi", "Lagos", "Ikeja", "Other")));
        clickInDialog("Close");
        // The new PIN goes one digit per field, Pin1 to Pin6, and the dialog repeats it.
        typePin(home, "246810", R.id.Pin1, R.id.Pin2, R.id.Pin3, R.id.Pin4, R.id.Pin5, R.id.Pin6);
        clickOn(home, "Save");
        await(home, () -> dialogTexts().contains("Your Pin is : 246810"));
        clickInDialog("OK");
        await(home, () -> shownFragment(home) instanceof memberRegistrationPic);
        clickOn(home, "Take photo");
        takePhoto(home);
        clickOn(home, "Submit");
        // After the photo the flow ends on the Login screen, so the checks below go through the
        // server.
        await(home, () -> shownFragment(home) instanceof Login);

        // Logging in with the email as Username and the new PIN shows the account exists with that
        // PIN.
        JSONObject me = serverAct("customer-login", "Username", email, "Password", "246810").getJSONObject("CustomerInfo");
        // Joined with "|" so a mismatch shows the whole record: with the typed "Other" ward,
        // VoteLocationId comes back empty and only the typed titles are kept.
        assertEquals("1|201|Other|Allen Ward||PU 009 Allen Junction|2|1", me.getString("StateId") + "|" + me.getString("VoteProfileId")
                + "|" + me.getString("VoteCategoryId") + "|" + me.getString("VoteCategoryTitle") + "|" + me.getString("VoteLocationId")
                + "|" + me.getString("VoteLocationTitle") + "|" + me.getString("AcgId") + "|" + me.getString("DoHaveVoterCard"));
        assertEquals("6.524400", me.getString("Latitude"));
        assertTrue(me.getString("Photo"), me.getString("Photo").contains("/files/customer"));
    }

    @Test
    @Config(instrumentedPackages = "com.dorriria.fragment.frendReg") // a sandbox of its own: the app's statics as on a fresh start
    public void registerAFriend() throws Exception {
        phoneIsAt(12.0022, 8.5920);
        Home home = start();
        logIn(home);
        tap(home, R.id.RelProfile);
        clickOn(home, "Register a friend");
        int n = serial();
        String email = "musa" + n + "@example.com";
        typeInto(home, R.id.EdFname, "Musa");
        typeInto(home, R.id.EdFLname, "Danjuma");
        typeInto(home, R.id.EdEmail, email);
        clickOn(home, "No phone number");
        clickOn(home, "Next");
        tap(home, R.id.EdLGA);
        // Tapping LGA before any state gives exactly this toast and opens no list.
        assertEquals("Select State First!!!", lastToast());
        pickPlace(home, "Kano", "Nassarawa", "Sabon Gari Ward", "PU 004 Sabon Gari Market");
        tap(home, R.id.EdLGA);
        pick(home, "Nassarawa");   // an LGA picked again drops the ward and polling unit picked under the first
        assertEquals("|", text(home, R.id.EdWard) + "|" + text(home, R.id.EdPolling));
        // Running pickPlace again with the same names re-picks the ward and unit that the repeated
        // LGA pick dropped, and the fifth name picks the group.
        pickPlace(home, "Kano", "Nassarawa", "Sabon Gari Ward", "PU 004 Sabon Gari Market", "Commercial Riders Union");
        clickOn(home, "Submit");
        await(home, () -> shownFragment(home) instanceof frndRegistrationPic);
        clickOn(home, "Take photo");
        takePhoto(home);
        clickOn(home, "Submit");
        await(home, () -> dialogTexts().contains("Registration submitted successfully."));
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Danjuma", "Musa", "Kano",
                "Nassarawa", "Sabon Gari Ward", "PU 004 Sabon Gari Market")));

        // The friend is a member on the server now: the PIN reminder finds the address.
        assertTrue(serverAct("customer-forgot-password", "Email", email).getBoolean("Status"));
    }

    @Test
    public void accountDashboard() throws Exception {
        Home home = start();
        logIn(home);
        clickOn(home, "Home");
        clickOn(home, "Account");
        // Waiting for both the fragment and the account id ensures the member's data has loaded
        // before the name and contact line are read.
        await(home, () -> shownFragment(home) instanceof My_AccountHome && text(home, R.id.ProfileID).equals("Account ID: 100001"));
        assertEquals("Ada Okafor", text(home, R.id.TextName));
        assertEquals("08030000001 | ada@example.com", text(home, R.id.TextEmail));
        // The summary comes straight from the server: Records 0, 1 and 2 are the counts shown as
        // pending, rejected and completed (textCompeted).
        JSONArray summary = serverAct("conversation-summary", "Token", appToken()).getJSONArray("Records");
        // Only the completed count is awaited; once it shows, the other two are compared at once.
        await(home, () -> text(home, R.id.textCompeted).equals(summary.optJSONObject(2).optString("ItemCount")));
        assertEquals(summary.getJSONObject(0).getString("ItemCount"), text(home, R.id.textPending));
        assertEquals(summary.getJSONObject(1).getString("ItemCount"), text(home, R.id.textRejected));
        assertTrue(visibleTexts(home).contains("Membership card"));
        tap(home, R.id.LineMyData);
        await(home, () -> shownFragment(home) instanceof HelpDesk_landing);
    }

    @Test
    public void myProfileQrCodesAndNewPicture() throws Exception {
        phoneIsAt(6.6018, 3.3515);
        // newMember makes a fresh member with this PIN, whose address appears as four lines joined
        // by "\n".
        JSONObject member = newMember("Kemi", "135790");
        Home home = start();
        logIn(home, member.getString("AccountId"), "135790");
        tap(home, R.id.RelProfile);
        await(home, () -> shownFragment(home) instanceof My_Account
                && text(home, R.id.TextAddress).equals("Lagos\nIkeja\nAlausa Ward\nPU 001 Alausa Primary School"));

        tap(home, R.id.imgProfileqr);
        // The profile QR code holds the AccountId, and the phone QR code holds the Phone.
        assertEquals(member.getString("AccountId"), qrInLastDialog());
        clickInDialog("Close");
        tap(home, R.id.imgqrphone);
        assertEquals(member.getString("Phone"), qrInLastDialog());
        clickInDialog("Close");

        // The thumbnail name is read before and after, and the new one must differ and lie under
        // /files/customer.
        String before = myInfo(appToken()).getJSONObject("CustomerInfo").getString("PhotoThumbFileName");
        clickOn(home, "Change profile picture");
        takePhoto(home);
        await(home, () -> lastToast().equals("Your picture has been updated."));
        String after = myInfo(appToken()).getJSONObject("CustomerInfo").getString("PhotoThumbFileName");
        assertTrue(before + " → " + after, !after.equals(before) && after.contains("/files/customer"));
    }

    /** Reads the QR code the last dialog shows. */
    static String qrInLastDialog() throws Exception {
        // The QR image must hold a BitmapDrawable, or the cast throws and the test fails.
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.imgQr);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // One int per pixel, read row by row with the width as stride; a 300 by 300 code needs
        // 90000 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white for the QR reader; decode
        // throws when no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void changePinEmailAndPhone() throws Exception {
        JSONObject member = newMember("Tunde", "112233");
        String id = member.getString("AccountId");
        Home home = start();
        logIn(home, id, "112233");
        tap(home, R.id.RelProfile);

        clickOn(home, "Change PIN");
        // The old PIN goes into Pin1 to Pin6 and the new one into Pin1O to Pin6O.
        typePin(home, "112233", R.id.Pin1, R.id.Pin2, R.id.Pin3, R.id.Pin4, R.id.Pin5, R.id.Pin6);
        typePin(home, "445566", R.id.Pin1O, R.id.Pin2O, R.id.Pin3O, R.id.Pin4O, R.id.Pin5O, R.id.Pin6O);
        clickOn(home, "Update");
        await(home, () -> shownFragment(home) instanceof My_Account && lastToast().equals("Your PIN has been saved."));
        // A login on the server with the new PIN confirms the change.
        assertTrue(serverAct("customer-login", "Username", id, "Password", "445566").getBoolean("Status"));

        String email = "tunde.new" + serial() + "@example.com";
        clickOn(home, "Update email address");
        typeInto(home, R.id.EditPhone, email);
        // a request that fails closes its progress dialog, so the form can be sent again
        whileTheServerIsDown(() -> {
            clickOn(home, "Update");
            await(home, () -> lastToast().equals(home.getString(R.string.some_thing_went_wroing)));
        });
        // mProgressDialog is static, so it is checked after the failed attempt to be sure it was
        // dismissed.
        assertFalse(Aleart_Dailog.mProgressDialog.isShowing());
        // The same form is sent again once the server is back, and this time it succeeds.
        clickOn(home, "Update");
        await(home, () -> shownFragment(home) instanceof My_Account && text(home, R.id.TextEmail).equals(email));

        String phone = "0806" + String.format("%07d", serial());
        clickOn(home, "Update phone number");
        typeInto(home, R.id.EditPhone, phone);
        clickOn(home, "Update");
        await(home, () -> shownFragment(home) instanceof My_Account && text(home, R.id.TextPhone).equals(phone));
        JSONObject me = myInfo(appToken()).getJSONObject("CustomerInfo");
        // Email and phone are compared together, so one assertion shows whether both updates
        // reached the server.
        assertEquals(email + " " + phone, me.getString("Email") + " " + me.getString("Phone"));
    }

    @Test
    public void editMyVotingDetails() throws Exception {
        JSONObject member = newMember("Ifeoma", "102030");
        Home home = start();
        logIn(home, member.getString("AccountId"), "102030");
        tap(home, R.id.RelProfile);
        clickOn(home, "My voting details");
        // The form fills from the member's current details, so the test waits for the last field,
        // the polling unit, before reading the others.
        await(home, () -> text(home, R.id.EdPolling).equals("PU 001 Alausa Primary School"));
        assertEquals("Lagos Ikeja Alausa Ward Market Women Association", text(home, R.id.EdState) + " " + text(home, R.id.EdLGA)
                + " " + text(home, R.id.EdWard) + " " + text(home, R.id.EdAcg));
        // The new place replaces all four levels before a new group is picked.
        pickPlace(home, "Rivers", "Port Harcourt", "Old GRA Ward", "PU 005 Old GRA Town Hall");
        tap(home, R.id.EdAcg);
        assertTrue(pick(home, "Commercial Riders Union") instanceof groupListActivity);
        clickOn(home, "Submit");
        await(home, () -> lastToast().equals("Your voting details have been updated."));
        JSONObject me = myInfo(appToken()).getJSONObject("CustomerInfo");
        assertEquals("Rivers|Port Harcourt|Old GRA Ward|PU 005 Old GRA Town Hall|Commercial Riders Union", me.getString("State") + "|"
                + me.getString("VoteProfileTitle") + "|" + me.getString("VoteCategoryTitle") + "|"
                + me.getString("VoteLocationTitle") + "|" + me.getString("AcgTitle"));
    }

    @Test
    public void logOut() throws Exception {
        JSONObject member = newMember("Femi", "998877");
        Home home = start();
        logIn(home, member.getString("AccountId"), "998877");
        // The token is kept from before the logout so the server can be asked about it afterwards,
        // and myInfo with it must report Status false.
        String token = appToken();
        tap(home, R.id.RelProfile);
        clickOn(home, "Log out");
        await(home, () -> !new SessionManager(home).isLoggedIn());
        assertFalse(myInfo(token).getBoolean("Status"));
        // Logging out starts MainActivity; the test follows the launcher on to a fresh Home and
        // checks that Account now opens Login.
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        Activity launcher = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        Home again = Robolectric.buildActivity(Home.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        await(again, () -> visibleTexts(again).contains("News"));
        clickOn(again, "Account");
        await(again, () -> shownFragment(again) instanceof Login);
    }

    @Test
    public void associations() throws Exception {
        JSONObject member = newMember("Sade", "121212");
        Home home = start();
        logIn(home, member.getString("AccountId"), "121212");
        clickOn(home, "More");
        clickOn(home, "Groups");
        await(home, () -> shownFragment(home) instanceof groupList && visibleTexts(home).contains("Commercial Riders Union"));

        // Typing "youth" must still match "Youth Vanguard" and hide the other groups.
        typeInto(home, R.id.EditFilter, "youth");
        await(home, () -> visibleTexts(home).contains("Youth Vanguard") && !visibleTexts(home).contains("Commercial Riders Union"));
        inRowOf(home, "Youth Vanguard", R.id.imgMore).performClick();
        // "Edit group" in a row makes that group the member's own, as the AcgTitle on the server
        // shows.
        clickInPopup("Edit group");
        await(home, () -> lastToast().equals("Your voting details have been updated."));
        String token = appToken();
        assertEquals("Youth Vanguard", myInfo(token).getJSONObject("CustomerInfo").getString("AcgTitle"));

        String club = "Ikeja Traders Guild " + serial();
        typeInto(home, R.id.EditGroup, club);
        // The toast log is reset because the add shows the same text as the edit before it, and
        // await could otherwise match the old toast.
        ShadowToast.reset();
        tap(home, R.id.btnAddNew);
        await(home, () -> lastToast().equals("Your voting details have been updated."));
        assertEquals(club, myInfo(token).getJSONObject("CustomerInfo").getString("AcgTitle"));
        // The filter is cleared before the refresh so the new club can appear in the list.
        typeInto(home, R.id.EditFilter, "");
        tap(home, R.id.btnRefresh);
        await(home, () -> visibleTexts(home).contains(club));
        // a refresh that fails keeps the stored groups
        whileTheServerIsDown(() -> {
            tap(home, R.id.btnRefresh);
            await(home, () -> lastToast().equals(home.getString(R.string.some_thing_went_wroing)));
        });
        // getGroup reads the stored groups from the local database, which still hold the club
        // after the failed refresh.
        assertTrue(new SqlHelper(home).getGroup().stream().anyMatch(group -> group.getTitle().equals(club)));

        // WhatsApp is on the phone: the contact link opens it with the app's number and message.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // The test registers an activity in the com.whatsapp package that handles https VIEW
        // links, so the app can find and target it.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(whatsApp, links);
        clickOn(home, "Group not listed? Contact us on WhatsApp");
        // The first dialog text ends with the contact number.
        assertTrue(dialogTexts().toString(), dialogTexts().get(0).endsWith("2340000000000"));
        clickInDialog("WhatsApp");
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        // The link targets wa.me with that number and a text parameter.
        assertTrue(chat.getDataString(), chat.getDataString().startsWith("https://wa.me/2340000000000?text="));

        // registering a member from a group row keeps the logged-in member's session
        inRowOf(home, "Commercial Riders Union", R.id.imgMore).performClick();
        clickInPopup("Register a member");
        int n = serial();
        typeInto(home, R.id.EdFname, "Bola");
        typeInto(home, R.id.EdFLname, "Ige");
        typeInto(home, R.id.EdPhone, "0806" + String.format("%07d", n));
        typeInto(home, R.id.EdEmail, "bola" + n + "@example.com");
        clickOn(home, "Next");
        await(home, () -> shownFragment(home) instanceof memberRegVoter);
        // Only state and LGA are picked, which is enough for the submit to succeed.
        pickPlace(home, "Lagos", "Ikeja");
        clickOn(home, "Submit");
        await(home, () -> dialogTexts().contains("Registration submitted successfully."));
        assertEquals(token, new SessionManager(home).getPreferences(home, "Token"));
    }

    @Test
    public void membershipCard() throws Exception {
        JSONObject member = newMember("Bisi", "565656");
        String id = member.getString("AccountId");
        Home home = start();
        logIn(home, id, "565656");
        clickOn(home, "Membership card");
        // A new member's card request starts as "Inprocess" with an MSC reference, which must
        // equal MSC_req_ref_num on the server.
        await(home, () -> shownFragment(home) instanceof MemberShipHome && text(home, R.id.tvStatus).equals("Inprocess"));
        String ref = text(home, R.id.tvRef);
        assertTrue(ref, ref.startsWith("MSC"));
        JSONObject card = serverAct("customer-login", "Username", id, "Password", "565656").getJSONObject("CustomerInfo");
        assertEquals(ref, card.getString("MSC_req_ref_num"));

        Thread.sleep(5200);   // the card service takes 5 s to make the card
        clickOn(home, "Check status");
        await(home, () -> text(home, R.id.tvStatus).equals("Completed"));

        clickOn(home, "Download card");
        // The card is saved as download/card_<id>_<ref>.png under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "download/card_" + id + "_" + ref + ".png");
        await(home, saved::exists);

        tap(home, R.id.linImage);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewMemberCard.class.getName(), view.getComponent().getClassName());
        assertTrue(view.getStringExtra("img"), view.getStringExtra("img").endsWith("/files/card_" + id + "_" + ref + ".png"));
        ViewMemberCard viewer = Robolectric.buildActivity(ViewMemberCard.class, view).setup().get();
        // The file is deleted before the viewer's download, so the second wait proves the viewer
        // wrote it again.
        saved.delete();
        clickOn(viewer, viewer.getString(R.string.forms_download));
        await(home, saved::exists);
    }

    @Test
    public void anotherMembersPublicCard() {
        Home home = start();
        logIn(home);
        clickOn(home, "Home");
        openMenu(home, "News");
        tap(home, "Politics");
        tap(home, "Party primaries scheduled");
        // RelComment is null until the article view exists, so the check guards against that
        // before asking whether it is shown.
        await(home, () -> home.findViewById(R.id.RelComment) != null && home.findViewById(R.id.RelComment).isShown());
        tap(home, R.id.RelComment);
        await(home, () -> visibleTexts(home).contains("Bello Musa"));
        // Tapping a commenter's Profile image opens that member's public card with their name and
        // country.
        inRowOf(home, "Bello Musa", R.id.Profile).performClick();
        await(home, () -> shownFragment(home) instanceof Account_OtherUser);
        assertEquals("Bello Musa Nigeria", text(home, R.id.TextName) + " " + text(home, R.id.TextCountry));
    }
}
