/*
 * Drives the app under Robolectric as a user would and checks the account screens against the
 * local test backend. It covers login, registration, PIN change, email update, forgotten PIN and
 * groups. Each test opens Home through start(), then taps views by text or id and waits with
 * await, which on a time-out reports the screen, dialog and toast. Results are checked both on
 * screen and on the server through serverAct. Tests that change an account make a fresh member
 * with newMember, and serial() keeps emails and names unique between runs.
 */
package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorriria.Other_class.SessionManager;
import com.dorriria.activity.Home;
import com.dorriria.fragment.ForgetPasswod;
import com.dorriria.fragment.Login;
import com.dorriria.fragment.SetupPin;
import com.dorriria.fragment.UpdateEmail;
import com.dorriria.fragment.UpdatePassword;
import com.dorriria.fragment.member.memberRegVoter;
import com.dorriria.fragment.member.memberRegister;
import com.dorriria.fragment.member.memberRegistrationPic;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules, branches and error paths the account jobs rest on: a wrong PIN, the fields the screens
 * check, a session the server no longer knows, a registration left before its PIN.
 */
public class AccountRulesTest extends AccountTestBase {

    @Test
    public void login_refusesAWrongPin_andKeepsNoSession() {
        Home home = start();
        // 111111 is not the seed member's PIN (logIn uses 123456), so the server refuses it.
        submitLogin(home, "100001", "111111");
        await(home, () -> dialogTexts().contains("Wrong PIN."));
        assertTrue(shownFragment(home) instanceof Login);
        // SessionManager reads what the app stored, so a refused login must leave no session
        // behind.
        assertFalse(new SessionManager(home).isLoggedIn());
    }

    @Test
    public void login_checksTheFormBeforeSending() {
        Home home = start();
        clickOn(home, "Account");
        clickOn(home, "Login");
        // The first Login tap has an empty username, so the error shows on the Lay_Email layout
        // that wraps EdUname.
        assertEquals(home.getString(R.string.field_required), String.valueOf(((TextInputLayout) home.findViewById(R.id.Lay_Email)).getError()));
        typeInto(home, R.id.EdUname, "100001");
        // Only the first of the six PIN boxes is filled, so the form itself refuses with a toast
        // and no dialog appears.
        typeInto(home, R.id.Pin1, "1");
        clickOn(home, "Login");
        assertEquals("Please Enter All Pin First.", lastToast());
        assertTrue(dialogTexts().isEmpty());
        assertFalse(new SessionManager(home).isLoggedIn());
    }

    /**
     * A member who leaves the registration at its summary ("New member") has no PIN yet: the next
     * Login sends them to SetupPin, which sets the PIN for the registration's token.
     */
    @Test
    public void unfinishedRegistration_nextLoginSetsThePinFirst() throws Exception {
        // Location and camera permission are set, and the gallery provider installed, before Home
        // starts.
        phoneIsAt(6.4968, 3.3563);
        Home home = start();
        // A fresh serial keeps the email unused, so the server does not refuse the registration as
        // taken.
        int n = serial();
        String email = "uche" + n + "@example.com";
        clickOn(home, "Account");
        clickOn(home, "New here? Create an account");
        typeInto(home, R.id.EdFname, "Uche");
        typeInto(home, R.id.EdFLname, "Obi");
        typeInto(home, R.id.EdEmail, email);
        clickOn(home, "Next");
        await(home, () -> shownFragment(home) instanceof memberRegVoter);
        // Only State and LGA are given, the first two of pickPlace's five fields.
        pickPlace(home, "Lagos", "Surulere");
        clickOn(home, "Submit");
        await(home, () -> dialogTexts().contains("Registration submitted successfully."));
        clickInDialog("New member");
        await(home, () -> shownFragment(home) instanceof memberRegister);

        clickOn(home, "Account");
        await(home, () -> shownFragment(home) instanceof SetupPin);
        // SetupPin uses the same six box ids as Login.
        typePin(home, "314159", R.id.Pin1, R.id.Pin2, R.id.Pin3, R.id.Pin4, R.id.Pin5, R.id.Pin6);
        clickOn(home, "Save");
        await(home, () -> dialogTexts().contains("Your Pin is : 314159"));
        clickInDialog("OK");
        await(home, () -> shownFragment(home) instanceof memberRegistrationPic);
        // The server accepts the email with the new PIN, so the PIN was stored for the account the
        // registration made.
        assertTrue(serverAct("customer-login", "Username", email, "Password", "314159").getBoolean("Status"));

        clickOn(home, "Submit");
        // The dialog texts are passed as the assertion message, so a failure shows what the dialog
        // held instead.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Capture image first!!"));
    }

    @Test
    public void registration_checksItsFields_andTheServerRefusesATakenPhone() throws Exception {
        Home home = start();
        phoneIsAt(6.6018, 3.3515);
        clickOn(home, "Account");
        clickOn(home, "New here? Create an account");
        // Next on an empty form raises the first-name error and stays on memberRegister.
        clickOn(home, "Next");
        assertEquals(home.getString(R.string.first_name_required),
                String.valueOf(((TextInputLayout) home.findViewById(R.id.Lay_Fname)).getError()));
        assertTrue(shownFragment(home) instanceof memberRegister);

        typeInto(home, R.id.EdFname, "Ada");
        typeInto(home, R.id.EdFLname, "Twice");
        // The test expects the server to hold this number already, so the refusal comes only after
        // the form's own checks pass.
        typeInto(home, R.id.EdPhone, "08030000001");
        clickOn(home, "Next");
        await(home, () -> shownFragment(home) instanceof memberRegVoter);
        // Tapping LGA with no state chosen gives a toast instead of opening a picker.
        tap(home, R.id.EdLGA);
        assertEquals("Select State First!!!", lastToast());
        tap(home, R.id.EdState);
        pick(home, "Lagos");
        clickOn(home, "Submit");
        // showedToast looks at every toast shown, not only the last.
        assertTrue(ShadowToast.showedToast("Please select LGA!!"));
        tap(home, R.id.EdLGA);
        pick(home, "Ikeja");
        clickOn(home, "Submit");
        await(home, () -> dialogTexts().contains("The phone number 08030000001 is already registered."));
    }

    @Test
    public void changePin_needsTheOldPin_andRefusesAWrongOne() throws Exception {
        // A fresh member with PIN 808080, so the seed member's PIN is never at risk.
        JSONObject member = newMember("Zainab", "808080");
        String id = member.getString("AccountId");
        Home home = start();
        logIn(home, id, "808080");
        // the account landing offers the change as the profile screen does
        clickOn(home, "Change PIN");
        clickOn(home, "Update");
        assertEquals("Pin Required!", lastToast());

        // The Pin1 to Pin6 row takes the new PIN and the Pin1O to Pin6O row the old one; 777777 is
        // not this member's PIN 808080.
        typePin(home, "000000", R.id.Pin1, R.id.Pin2, R.id.Pin3, R.id.Pin4, R.id.Pin5, R.id.Pin6);
        typePin(home, "777777", R.id.Pin1O, R.id.Pin2O, R.id.Pin3O, R.id.Pin4O, R.id.Pin5O, R.id.Pin6O);
        clickOn(home, "Update");
        await(home, () -> lastToast().equals("The old PIN is wrong."));
        assertTrue(shownFragment(home) instanceof UpdatePassword);
        // The server still accepts 808080, so the refused change did not touch the stored PIN.
        assertTrue(serverAct("customer-login", "Username", id, "Password", "808080").getBoolean("Status"));
        // the refused digits stay for correcting; Clear empties both rows
        assertEquals("0", text(home, R.id.Pin1));
        assertEquals("7", text(home, R.id.Pin6O));
        clickOn(home, "Clear");
        // Joining the two box texts checks that both rows are empty with one assertion.
        assertEquals("", text(home, R.id.Pin1) + text(home, R.id.Pin6O));
    }

    /** The session ended elsewhere (its token is gone on the server): the change is refused. */
    @Test
    public void updateEmail_checksTheField_andAnEndedSessionIsRefused() throws Exception {
        JSONObject member = newMember("Obinna", "246246");
        Home home = start();
        logIn(home, member.getString("AccountId"), "246246");
        tap(home, R.id.RelProfile);
        clickOn(home, "Update email address");
        clickOn(home, "Update");
        assertEquals("Enter email address!", lastToast());

        // Logging out on the server directly ends the session there, while the app still keeps the
        // token.
        assertTrue(serverAct("customer-logout", "Token", appToken()).getBoolean("Status"));
        // EditPhone is the id of this screen's email field.
        typeInto(home, R.id.EditPhone, "obinna.new" + serial() + "@example.com");
        clickOn(home, "Update");
        await(home, () -> lastToast().equals("Please log in again: the session token is missing or unknown."));
        assertTrue(shownFragment(home) instanceof UpdateEmail);
    }

    @Test
    public void forgotPin_checksTheAddress() {
        Home home = start();
        clickOn(home, "Account");
        clickOn(home, "Forgot PIN?");
        clickOn(home, "Submit");
        assertEquals("Enter email address!", lastToast());
        typeInto(home, R.id.EditPhone, "nobody@example.com");
        clickOn(home, "Submit");
        // The server names the address it could not match.
        await(home, () -> lastToast().equals("No account uses the e-mail address nobody@example.com."));
        assertTrue(shownFragment(home) instanceof ForgetPasswod);
    }

    @Test
    public void groups_addingOneNeedsALogin() throws Exception {
        Home home = start();
        clickOn(home, "More");
        clickOn(home, "Groups");
        String club = "Unsent Club " + serial();
        typeInto(home, R.id.EditGroup, club);
        tap(home, R.id.btnAddNew);
        await(home, () -> shownFragment(home) instanceof Login);
        // The club name carries a serial, so a name left by an earlier run cannot make this check
        // pass or fail.
        assertFalse(serverAct("customer-acg-list").getJSONArray("Records").toString().contains(club));
    }
}
