/*
 * Answers requests of the app's main endpoint: the constructor maps each act name to a handler,
 * and handle looks up the request's act, returns a failure envelope for an unknown one and
 * otherwise runs the handler while holding the lock on the shared Store, so only one handler at a
 * time reads or changes its tables, tokens, likes, views and read marks. Handlers that need a
 * member resolve the Token through the Store first and fail with the log-in text when it is
 * unknown. Responses are built with ok or fail, which put the message under both Message and msg;
 * listing acts narrow rows with filter, cut a page with paged and shape each row with pick.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static backend.Store.arr;
import static backend.Store.str;

/**
 * Every `act` of the app's main endpoint (the ones the app's callers send, and the acts of the screens
 * added to the app, listed in the README). Each handler reads a {@link Form} and returns the response object; media keys hold
 * bare file names and {@link BackendServer} turns them into URLs and every scalar into a string.
 */
final class Acts {

    private static final String LOGIN_NEEDED = "Please log in again: the session token is missing or unknown.";
    private static final String[] ITEM_KEYS = {"CommentId", "ArticleId", "AnnouncementId", "EventId", "AAlbumId", "PAlbumId", "FAlbumId"};

    private final Store db;
    private final Media media;
    private final Map<String, Function<Form, JsonObject>> acts = new HashMap<>();

    Acts(Store db, Media media) {
        this.db = db;
        this.media = media;
        // account and session
        acts.put("customer-login", this::login);
        acts.put("customer-register", this::register);
        acts.put("customer-forgot-password", this::forgotPassword);
        acts.put("customer-change-password", this::changePassword);
        acts.put("customer-my-info", this::myInfo);
        acts.put("customer-logout", this::logout);
        acts.put("customer-update-email", this::updateEmail);
        acts.put("customer-update-phone", this::updatePhone);
        acts.put("customer-update-profile-picture", this::updatePicture);
        acts.put("customer-update-vote-details", this::updateVoteDetails);
        acts.put("customer-acg-list", f -> list(db.table("acgs"), a -> pick(a, "AcgId", "Title", "AcgCode")));
        // home, device, notifications
        acts.put("banner-list", this::banners);
        acts.put("m-menu-list", this::menus);
        acts.put("push-token-register", this::pushTokenRegister);
        acts.put("push-token-profile", this::pushTokenProfile);
        acts.put("notification-count", this::notificationCount);
        acts.put("notification-list", this::notificationList);
        acts.put("notification-count-clear", this::notificationClear);
        acts.put("m-module-view", this::moduleView);
        // geography
        acts.put("loc-country-list", f -> list(db.table("countries"), c -> pick(c, "CountryId", "Country")));
        acts.put("loc-state-list", f -> list(filter(db.table("states"), f, "CountryId"), s -> pick(s, "StateId", "State", "CountryId")));
        acts.put("loc-city-list", this::cities);
        // content
        acts.put("m-categories-list", this::categories);
        acts.put("m-articles-list", this::articles);
        acts.put("m-announcements-list", this::announcements);
        acts.put("m-announcements-list-my", this::myAnnouncements);
        acts.put("m-announcements-disable", f -> setAnnouncementStatus(f, "2"));
        acts.put("m-announcements-republish", f -> setAnnouncementStatus(f, "1"));
        acts.put("m-announcements-submit", this::submitAnnouncement);
        acts.put("m-albuma-list", this::audioOrPdfAlbums);
        acts.put("m-albumf-list", f -> paged(filter(db.table("falbums"), f, "MenuId", "CategoryId"), f, this::pdfAlbum));
        acts.put("m-albump-list", f -> paged(filter(db.table("palbums"), f, "MenuId", "CategoryId"), f, this::photoAlbum));
        acts.put("m-albumv-list", this::videoAlbums);
        acts.put("m-events-list", this::events);
        acts.put("m-statistics-list", this::statistics);
        acts.put("m-global-search", this::search);
        acts.put("m-contact-desk-list", f -> list(db.table("contactdesks"), this::contactDesk));
        // likes and comments
        acts.put("m-module-liked", this::liked);
        acts.put("m-module-like-dislike-submit", this::likeSubmit);
        acts.put("m-module-comment-count", this::commentCount);
        acts.put("m-module-comment-list", this::commentList);
        acts.put("m-module-comment-submit", this::commentSubmit);
        // profiles
        acts.put("profile-list", this::profiles);
        acts.put("profile-list-my", this::myProfiles);
        acts.put("profile-categories-sub-list", this::profileSubCategories);
        acts.put("profile-report-categories-list", f -> list(db.table("reportcategories"), r -> pick(r, "RCategoryId", "Title")));
        acts.put("profile-report-submit", this::reportProfile);
        acts.put("profile-correction-submit", this::correctProfile);
        acts.put("profile-submit", this::submitProfile);
        // polling units
        acts.put("m-location-list", this::locations);
        acts.put("m-location-nearby-list", this::nearbyLocations);
        acts.put("m-location-geo-resuests-list", this::geoRequests);
        acts.put("m-location-geo-submit", this::submitGeoRequest);
        // help desk
        acts.put("conversation-summary", this::conversationSummary);
        acts.put("conversation-list", this::conversations);
        acts.put("conversation-submit", this::submitConversation);
    }

    JsonObject handle(Form f) {
        Function<Form, JsonObject> act = acts.get(f.get("act"));
        if (act == null) return fail("Unknown act: \"" + f.get("act") + "\".");
        synchronized (db) {
            return act.apply(f);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Account and session

    private JsonObject login(Form f) {
        String user = f.get("Username").trim(), pin = f.get("Password").trim();
        if (user.isEmpty() || pin.isEmpty()) return fail("Enter your login id and your PIN.");
        JsonObject c = null;
        for (JsonObject x : db.table("customers"))
            if (user.equals(str(x, "AccountId")) || user.equals(str(x, "Phone")) || user.equalsIgnoreCase(str(x, "Email"))) c = x;
        if (c == null) return fail("No account matches \"" + user + "\".");
        if (str(c, "Pin").isEmpty()) return fail("Your PIN is not set up yet. Finish your registration first.");
        if (!pin.equals(str(c, "Pin"))) return fail("Wrong PIN.");
        c.addProperty("LastLoginDateTime", Store.now());
        JsonObject r = ok("Welcome, " + str(c, "FirstName") + ".");
        r.addProperty("Token", db.newToken(str(c, "CustomerId")));
        r.add("CustomerInfo", customerInfo(c));
        return r;
    }

    private JsonObject register(Form f) {
        String key = f.get("AppUKey");
        for (JsonObject x : db.table("customers"))      // a retried request: answer as the first time
            if (!key.isEmpty() && key.equals(str(x, "AppUKey"))) return registered(x, str(x, "RegToken"));
        if (f.get("FirstName").isBlank() || f.get("LastName").isBlank()) return fail("Enter your first and last name.");
        String taken = taken(null, f.get("Phone"), f.get("Email"));
        if (taken != null) return fail(taken);
        JsonObject c = new JsonObject();
        for (String k : new String[]{"FirstName", "LastName", "Gender", "AgeGroup", "Phone", "Email", "Latitude", "Longitude",
                "CountryId", "StateId", "CityId", "VoteProfileId", "VoteCategoryId", "VoteCategoryTitle", "VoteLocationId",
                "VoteLocationTitle", "DoHaveVoterCard", "AcgId", "AcgTitle", "NoPhoneReferenceId", "AddedByCustomerId",
                "AppUKey", "OS", "DeviceToken", "DeviceManufacturer"})
            c.addProperty(k, f.get(k).trim());
        if (str(c, "CountryId").isEmpty()) c.addProperty("CountryId", "156");
        c.addProperty("Pin", "");
        c.addProperty("AccountStatus", "1");
        c.addProperty("AccountStatusTitle", "Active member");
        c.addProperty("RegisterDateTime", Store.now());
        db.insert("customers", "CustomerId", c);
        c.addProperty("AccountId", String.valueOf(100000 + Long.parseLong(str(c, "CustomerId"))));
        resolveVoterDetails(c);
        Form.Upload photo = upload(f, "Photo");
        if (photo != null) setPhoto(c, photo);
        String token = db.newToken(str(c, "CustomerId"));
        c.addProperty("RegToken", token);
        return registered(c, token);
    }

    private JsonObject registered(JsonObject c, String token) {
        JsonObject r = ok("Registration successful. Your membership number is " + str(c, "AccountId") + ".");
        r.addProperty("Token", token);
        r.add("CustomerInfo", customerInfo(c));
        return r;
    }

    private JsonObject forgotPassword(Form f) {
        String email = f.get("Email").trim();
        if (email.isEmpty()) return fail("Enter your e-mail address.");
        for (JsonObject c : db.table("customers")) {
            if (email.equalsIgnoreCase(str(c, "Email"))) {
                JsonObject mail = new JsonObject();
                mail.addProperty("To", email);
                mail.addProperty("Subject", "Your PIN");
                mail.addProperty("EntryDateTime", Store.now());
                db.insert("outbox", "MailId", mail);
                return ok("We have sent instructions to reset your PIN to " + email + ".");
            }
        }
        return fail("No account uses the e-mail address " + email + ".");
    }

    /** UpdatePassword sends OldPassword; SetupPin sets the first PIN with the registration token only. */
    private JsonObject changePassword(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        String pin = str(c, "Pin"), newPin = f.get("NewPassword").trim();
        if (!newPin.matches("\\d{6}")) return fail("The PIN must be 6 digits.");
        if (f.has("OldPassword")) {
            if (!pin.isEmpty() && !pin.equals(f.get("OldPassword").trim())) return fail("The old PIN is wrong.");
        } else if (!pin.isEmpty() && !pin.equals(newPin)) {
            return fail("A PIN is already set for this account. Enter the old PIN to change it.");
        }
        c.addProperty("Pin", newPin);
        return ok("Your PIN has been saved.");
    }

    private JsonObject myInfo(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        JsonObject r = ok("OK");
        r.addProperty("Token", f.get("Token"));
        r.add("CustomerInfo", customerInfo(c));
        return r;
    }

    private JsonObject logout(Form f) {
        if (db.customerByToken(f.get("Token")) == null) return fail(LOGIN_NEEDED);
        db.tokens.remove(f.get("Token"));
        return ok("You have been logged out.");
    }

    private JsonObject updateEmail(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        String email = f.get("Email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Enter a valid e-mail address.");
        String taken = taken(c, "", email);
        if (taken != null) return fail(taken);
        c.addProperty("Email", email);
        return ok("Your e-mail address has been updated.");
    }

    private JsonObject updatePhone(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        String phone = f.get("Phone").trim();
        if (!phone.matches("\\+?[0-9 ]{7,15}")) return fail("Enter a valid phone number.");
        String taken = taken(c, phone, "");
        if (taken != null) return fail(taken);
        c.addProperty("Phone", phone);
        return ok("Your phone number has been updated.");
    }

    /** My_Account sends the picture as both "Photo" and "Phone"; registration as "Photo". */
    private JsonObject updatePicture(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        Form.Upload photo = upload(f, "Photo");
        if (photo == null) photo = upload(f, "Phone");
        if (photo == null) return fail("No picture was received.");
        setPhoto(c, photo);
        JsonObject r = ok("Your picture has been updated.");
        r.add("CustomerInfo", customerInfo(c));
        return r;
    }

    /** Full form, "set my group" (AcgId) or "add a group by name" (AcgTitle only): only the fields sent change. */
    private JsonObject updateVoteDetails(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        String acgId = f.get("AcgId");
        if (f.has("AcgId") && !acgId.isEmpty() && !acgId.equals("Other") && db.find("acgs", "AcgId", acgId) == null)
            return fail("Unknown association or club.");
        if (!f.has("AcgId") && f.has("AcgTitle") && f.get("AcgTitle").isBlank()) return fail("Enter the name of the group.");
        if (!f.has("AcgId") && f.has("AcgTitle")) c.addProperty("AcgId", "");
        for (String k : new String[]{"StateId", "CityId", "VoteProfileId", "VoteCategoryId", "VoteCategoryTitle", "VoteLocationId",
                "VoteLocationTitle", "DoHaveVoterCard", "AcgId", "AcgTitle"})
            if (f.has(k)) c.addProperty(k, f.get(k).trim());
        resolveVoterDetails(c);
        return ok("Your voting details have been updated.");
    }

    /** Fills the titles of a customer's state, LGA, ward, polling unit and group from their ids; a ward or polling unit
     *  without an id keeps its typed title. */
    private void resolveVoterDetails(JsonObject c) {
        c.addProperty("Country", str(db.find("countries", "CountryId", str(c, "CountryId")), "Country"));
        c.addProperty("State", str(db.find("states", "StateId", str(c, "StateId")), "State"));
        c.addProperty("VoteProfileTitle", str(db.find("profiles", "ProfileId", str(c, "VoteProfileId")), "Title"));
        if (!str(c, "VoteCategoryId").isEmpty() && !str(c, "VoteCategoryId").equals("Other"))
            c.addProperty("VoteCategoryTitle", str(db.find("categories", "CategoryId", str(c, "VoteCategoryId")), "Title"));
        if (!str(c, "VoteLocationId").isEmpty() && !str(c, "VoteLocationId").equals("Other"))
            c.addProperty("VoteLocationTitle", str(db.find("locations", "LocationId", str(c, "VoteLocationId")), "Title"));
        String acgId = str(c, "AcgId"), acgTitle = str(c, "AcgTitle").trim();
        if ((acgId.isEmpty() || acgId.equals("Other")) && !acgTitle.isEmpty()) {   // a new group typed by name
            JsonObject acg = null;
            for (JsonObject a : db.table("acgs")) if (acgTitle.equalsIgnoreCase(str(a, "Title"))) acg = a;
            if (acg == null) {
                acg = new JsonObject();
                acg.addProperty("Title", acgTitle);
                db.insert("acgs", "AcgId", acg);
                acg.addProperty("AcgCode", "ACG" + str(acg, "AcgId"));
            }
            c.addProperty("AcgId", str(acg, "AcgId"));
            c.addProperty("AcgTitle", str(acg, "Title"));
        } else {
            JsonObject acg = db.find("acgs", "AcgId", acgId);
            c.addProperty("AcgTitle", acg == null ? "" : str(acg, "Title"));
        }
    }

    /** An error text when another customer already has this phone or e-mail, else null. */
    private String taken(JsonObject self, String phone, String email) {
        for (JsonObject x : db.table("customers")) {
            if (x == self) continue;
            if (!phone.isBlank() && phone.trim().equals(str(x, "Phone"))) return "The phone number " + phone + " is already registered.";
            if (!email.isBlank() && email.trim().equalsIgnoreCase(str(x, "Email"))) return "The e-mail address " + email + " is already registered.";
        }
        return null;
    }

    private void setPhoto(JsonObject c, Form.Upload photo) {
        String name = media.store("customer" + str(c, "CustomerId"), photo);
        c.addProperty("Photo", name);
        c.addProperty("PhotoThumbFileName", name);
    }

    private JsonObject customerInfo(JsonObject c) {
        JsonObject o = pick(c, "AccountId", "CustomerId", "FirstName", "LastName", "Email", "Phone", "Gender", "AgeGroup",
                "Country", "CountryId", "StateId", "State", "CityId", "Latitude", "Longitude", "AccountStatus", "AccountStatusTitle",
                "VoteProfileId", "VoteProfileTitle", "VoteCategoryId", "VoteCategoryTitle", "VoteLocationId", "VoteLocationTitle",
                "AcgId", "AcgTitle", "DoHaveVoterCard", "RegisterDateTime");
        String photo = str(c, "Photo").isEmpty() ? "avatar_" + str(c, "CustomerId") + ".png" : str(c, "Photo");
        o.addProperty("Photo", photo);
        o.addProperty("PhotoThumbFileName", str(c, "PhotoThumbFileName").isEmpty() ? photo : str(c, "PhotoThumbFileName"));
        o.addProperty("IsPinSetup", str(c, "Pin").isEmpty() ? "false" : "true");
        JsonObject card = CardService.latestRequest(db, str(c, "AccountId"));
        o.addProperty("MSC_req_ref_num", str(card, "req_ref_num"));
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Home, device and notifications

    private JsonObject banners(Form f) {
        return list(db.table("banners"), b -> {
            JsonObject o = pick(b, "BannerId", "BannerCode", "BannerFileName", "ExternalURL", "LanguageId");
            for (String k : new String[]{"ProfileId", "MenuId", "CategoryId", "ArticleId", "PAlbumId", "VAlbumId", "AAlbumId", "FAlbumId", "EventId"})
                o.addProperty(k, or(str(b, k), "0"));
            return o;
        });
    }

    /** The main grid (no ProfileId) or the grid of one profile. */
    private JsonObject menus(Form f) {
        String profileId = f.get("ProfileId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : db.table("menus")) if (profileId.equals(str(m, "ProfileId"))) rows.add(m);
        return list(rows, m -> {
            JsonObject o = pick(m, "MenuId", "SectionTypeTitle", "Title", "FileName", "InfoMessage", "URL", "ProfileId");
            o.addProperty("SectionType", or(str(m, "SectionType"), "0"));
            o.addProperty("PCategoryId", or(str(m, "PCategoryId"), "0"));
            for (String k : new String[]{"IsOfflineSupport", "DoHideDateTime", "DoShowSearchOption", "DoShowOneListing",
                    "DoAllowLikesAndComments", "IsSubCatListAvailableBeforeProfile"})
                o.addProperty(k, or(str(m, k), "false"));
            return o;
        });
    }

    private JsonObject pushTokenRegister(Form f) {
        String push = f.get("PushToken");
        if (push.isEmpty()) return fail("PushToken is required.");
        JsonObject row = db.find("pushtokens", "PushToken", push);
        if (row == null) {
            row = new JsonObject();
            db.table("pushtokens").add(row);
        }
        for (String k : new String[]{"PushToken", "OS", "LanguageId", "NotificationOption"}) row.addProperty(k, f.get(k));
        row.addProperty("EntryDateTime", Store.now());
        return ok("This device is registered for notifications.");
    }

    private JsonObject pushTokenProfile(Form f) {
        JsonObject p = db.find("profiles", "ProfileId", f.get("ProfileId"));
        if (p == null) return fail("Profile not found.");
        if (f.get("PushToken").isEmpty()) return fail("Notifications are not available on this device (no push token).");
        boolean on = f.get("TurnOnOff").equals("1");
        JsonObject row = null;
        for (JsonObject x : db.table("profilepush"))
            if (str(x, "PushToken").equals(f.get("PushToken")) && str(x, "ProfileId").equals(f.get("ProfileId"))) row = x;
        if (row == null) {
            row = pick(f.fields, "PushToken", "ProfileId");
            db.table("profilepush").add(row);
        }
        row.addProperty("TurnOnOff", on ? "1" : "0");
        return ok("Notifications from " + str(p, "Title") + " are turned " + (on ? "on." : "off."));
    }

    /** Who reads notifications: the logged-in customer, else the device. */
    private String viewer(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c != null) return "c" + str(c, "CustomerId");
        return f.get("PushToken").isEmpty() ? "d" + f.get("DeviceToken") : "p" + f.get("PushToken");
    }

    private List<JsonObject> visibleNotifications(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        String id = c == null ? null : str(c, "CustomerId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : db.table("notifications"))
            if (str(n, "CustomerId").isEmpty() || str(n, "CustomerId").equals(id)) rows.add(n);
        return rows;
    }

    private int unread(Form f) {
        int count = 0;
        String who = viewer(f);
        for (JsonObject n : visibleNotifications(f))
            if (!db.readNotifications.contains(str(n, "NotificationId") + "|" + who)) count++;
        return count;
    }

    private JsonObject notificationCount(Form f) {
        JsonObject r = ok("OK");
        r.addProperty("UnreadNotificationCount", String.valueOf(unread(f)));
        return r;
    }

    private JsonObject notificationList(Form f) {
        String who = viewer(f);
        return paged(visibleNotifications(f), f, n -> {
            JsonObject o = pick(n, "NotificationId", "NotificationType", "NotificationTitle", "NotificationThumb", "LanguageId");
            for (String k : new String[]{"ConversationId", "CMessageId", "ParentProfileId", "ProfileId", "MenuId", "CategoryId",
                    "ArticleId", "PAlbumId", "VAlbumId", "AAlbumId", "FAlbumId", "EventId", "LikeId", "CommentId", "AnnouncementId"})
                o.addProperty(k, or(str(n, k), "0"));
            o.addProperty("IsRead", db.readNotifications.contains(str(n, "NotificationId") + "|" + who) ? "1" : "0");
            o.addProperty("EntryDateTime", str(n, "EntryDateTime"));
            return o;
        });
    }

    private JsonObject notificationClear(Form f) {
        String who = viewer(f);
        for (JsonObject n : visibleNotifications(f)) db.readNotifications.add(str(n, "NotificationId") + "|" + who);
        JsonObject r = ok("All notifications are marked as read.");
        r.addProperty("UnreadNotificationCount", "0");
        return r;
    }

    private void notify(String customerId, String type, String title, String idKey, String id) {
        JsonObject n = new JsonObject();
        n.addProperty("CustomerId", customerId);
        n.addProperty("NotificationType", type);
        n.addProperty("NotificationTitle", title);
        n.addProperty("NotificationThumb", "notification.png");
        n.addProperty(idKey, id);
        n.addProperty("EntryDateTime", Store.now());
        db.insert("notifications", "NotificationId", n);
    }

    /** The view counter; the field name is the item kind (ArticleId=…, EventId=…, …). */
    private JsonObject moduleView(Form f) {
        String[] item = item(f);
        if (item == null || item[1].isEmpty()) return fail("No item given.");
        String key = item[0] + ":" + item[1];
        int views = db.views.merge(key, 1, Integer::sum);
        JsonObject r = ok("OK");
        r.addProperty("ViewCount", String.valueOf(views));
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // Geography and content

    /** Cities of a state are its LGAs (profiles of category 1), so a city id is an LGA ProfileId. */
    private JsonObject cities(Form f) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : db.table("profiles"))
            if (str(p, "PCategoryId").equals("1") && matches(f.get("StateId"), str(p, "StateId"))) rows.add(p);
        return list(rows, p -> {
            JsonObject o = new JsonObject();
            o.addProperty("CityId", str(p, "ProfileId"));
            o.addProperty("City", str(p, "Title"));
            o.addProperty("StateId", str(p, "StateId"));
            return o;
        });
    }

    /** Categories of a menu or of a profile (an LGA's wards); a desk menu (SectionType 51) lists its sub-menus. */
    private JsonObject categories(Form f) {
        JsonObject menu = db.find("menus", "MenuId", f.get("MenuId"));
        if (menu != null && str(menu, "SectionType").equals("51")) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : db.table("desk")) if (str(d, "DeskMenuId").equals(f.get("MenuId"))) rows.add(d);
            return paged(rows, f, d -> {
                JsonObject o = pick(d, "CategoryId", "MenuId", "SectionTypeTitle", "IconFileName", "Title");
                o.addProperty("SectionType", or(str(d, "SectionType"), "0"));
                o.addProperty("DoHide", or(str(d, "DoHide"), "0"));
                o.addProperty("LocationCounter", "0");
                o.addProperty("AnnouncemensCounter", "0");
                return o;
            });
        }
        return paged(filter(db.table("categories"), f, "MenuId", "ProfileId"), f, c -> {
            JsonObject o = pick(c, "CategoryId", "Title", "MenuId", "ProfileId");
            JsonObject m = db.find("menus", "MenuId", str(c, "MenuId"));
            o.addProperty("SectionType", or(str(m, "SectionType"), "0"));
            o.addProperty("SectionTypeTitle", str(m, "SectionTypeTitle"));
            o.addProperty("IconFileName", or(str(c, "IconFileName"), str(m, "FileName")));
            o.addProperty("DoHide", or(str(c, "DoHide"), "0"));
            o.addProperty("LocationCounter", String.valueOf(count("locations", "CategoryId", str(c, "CategoryId"))));
            int ann = 0;
            for (JsonObject a : db.table("announcements"))
                if (str(a, "CategoryId").equals(str(c, "CategoryId")) && str(a, "Status").equals("1")) ann++;
            o.addProperty("AnnouncemensCounter", String.valueOf(ann));
            return o;
        });
    }

    private JsonObject articles(Form f) {
        if (!f.get("ArticleId").isEmpty()) return single("articles", "ArticleId", f.get("ArticleId"), this::article, "Article");
        return paged(filter(db.table("articles"), f, "MenuId", "CategoryId"), f, this::article);
    }

    private JsonObject article(JsonObject a) {
        JsonObject o = pick(a, "ArticleId", "MenuId", "CategoryId", "ShowPostOptionTitle", "Title", "Content",
                "EntryDateTime", "CreditId", "CreditCompany", "CreditURL");
        o.addProperty("ShowPostOption", or(str(a, "ShowPostOption"), "0"));
        o.add("Photos", photos(a));
        o.add("PDFs", files(arr(a, "PDFs"), "Title", "FileName"));
        o.add("Audio", files(arr(a, "Audio"), "Title", "FileName"));
        return o;
    }

    /** One announcement by id (any status: details and edit), or the published ones of a menu/category. */
    private JsonObject announcements(Form f) {
        String me = customerId(f);
        if (!f.get("AnnouncementId").isEmpty())
            return single("announcements", "AnnouncementId", f.get("AnnouncementId"), a -> announcement(a, me), "Announcement");
        String keyword = f.get("Keyword").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : filter(db.table("announcements"), f, "MenuId", "CategoryId"))
            if (str(a, "Status").equals("1") && str(a, "Title").toLowerCase().contains(keyword)) rows.add(a);
        return paged(rows, f, a -> announcement(a, me));
    }

    private JsonObject myAnnouncements(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        String me = str(c, "CustomerId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : db.table("announcements")) if (me.equals(str(a, "OwnerCustomerId"))) rows.add(a);
        return paged(rows, f, a -> announcement(a, me));
    }

    /** Record Status: "0" pending, "1" published, "2" disabled. The Do* flags are for the owner only. */
    private JsonObject announcement(JsonObject a, String viewerId) {
        JsonObject o = pick(a, "AnnouncementId", "MenuId", "CategoryId", "Title", "Content", "Phone", "Website", "Facebook",
                "Twitter", "WhatsApp", "EntryDateTime");
        o.addProperty("CategoryTitle", str(db.find("categories", "CategoryId", str(a, "CategoryId")), "Title"));
        o.addProperty("Latitude", or(str(a, "Latitude"), "0"));
        o.addProperty("Longitude", or(str(a, "Longitude"), "0"));
        String status = or(str(a, "Status"), "1");
        o.addProperty("Status", status);
        o.addProperty("StatusTitle", status.equals("0") ? "Pending" : status.equals("2") ? "Disabled" : "Published");
        o.add("Photos", photos(a));
        boolean mine = viewerId != null && viewerId.equals(str(a, "OwnerCustomerId"));
        o.addProperty("DoAllowEdit", String.valueOf(mine && !status.equals("2")));
        o.addProperty("DoAllowDisable", String.valueOf(mine && !status.equals("2")));
        o.addProperty("DoAllowRepublish", String.valueOf(mine && status.equals("2")));
        return o;
    }

    private JsonObject setAnnouncementStatus(Form f, String status) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        JsonObject a = db.find("announcements", "AnnouncementId", f.get("AnnouncementId"));
        if (a == null) return fail("Announcement not found.");
        if (!str(c, "CustomerId").equals(str(a, "OwnerCustomerId"))) return fail("This announcement is not yours.");
        if (status.equals("2") && str(a, "Status").equals("2")) return fail("The announcement is already disabled.");
        if (status.equals("1") && !str(a, "Status").equals("2")) return fail("Only a disabled announcement can be republished.");
        a.addProperty("Status", status);
        if (status.equals("1")) a.addProperty("EntryDateTime", Store.now());
        return ok(status.equals("2") ? "The announcement has been disabled." : "The announcement has been republished.");
    }

    private JsonObject submitAnnouncement(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        JsonObject a;
        boolean isNew = f.get("AnnouncementId").isEmpty();
        if (isNew) {
            if (db.find("menus", "MenuId", f.get("MenuId")) == null) return fail("Choose where to publish the announcement (MenuId).");
            a = new JsonObject();
        } else {
            a = db.find("announcements", "AnnouncementId", f.get("AnnouncementId"));
            if (a == null) return fail("Announcement not found.");
            if (!str(c, "CustomerId").equals(str(a, "OwnerCustomerId"))) return fail("This announcement is not yours.");
        }
        if (!f.get("CategoryId").isEmpty() && db.find("categories", "CategoryId", f.get("CategoryId")) == null)
            return fail("Unknown category.");
        for (String k : new String[]{"MenuId", "CategoryId", "Title", "Content", "Phone", "Website", "Facebook", "WhatsApp", "Twitter"})
            if (isNew || f.has(k)) a.addProperty(k, f.get(k).trim());
        if (str(a, "Title").isEmpty() || str(a, "Content").isEmpty()) return fail("Enter a title and a text.");
        Form.Upload photo = upload(f, "Photo");
        if (photo != null) a.add("Photos", photoList(media.store("announcement", photo)));
        if (isNew) {
            a.addProperty("OwnerCustomerId", str(c, "CustomerId"));
            a.addProperty("Status", "1");
            a.addProperty("Latitude", "0");
            a.addProperty("Longitude", "0");
            a.addProperty("EntryDateTime", Store.now());
            db.insert("announcements", "AnnouncementId", a);
            notify(str(c, "CustomerId"), "announcement", "Your announcement \"" + str(a, "Title") + "\" is published.",
                    "AnnouncementId", str(a, "AnnouncementId"));
        }
        JsonObject r = ok(isNew ? "Your announcement has been published." : "Your announcement has been updated.");
        r.addProperty("AnnouncementId", str(a, "AnnouncementId"));
        return r;
    }

    /** AAlbumId → one audio album; FAlbumId → one PDF album; neither → the audio albums of a menu/category. */
    private JsonObject audioOrPdfAlbums(Form f) {
        if (!f.get("AAlbumId").isEmpty()) return single("aalbums", "AAlbumId", f.get("AAlbumId"), this::audioAlbum, "Audio album");
        if (!f.get("FAlbumId").isEmpty()) return single("falbums", "FAlbumId", f.get("FAlbumId"), this::pdfAlbum, "Document album");
        return paged(filter(db.table("aalbums"), f, "MenuId", "CategoryId"), f, this::audioAlbum);
    }

    private JsonObject audioAlbum(JsonObject a) {
        JsonObject o = pick(a, "AAlbumId", "MenuId", "CategoryId", "Title", "EntryDateTime", "CreditId", "CreditTitle", "CreditCompany", "CreditURL");
        o.add("Files", files(arr(a, "Files"), "Title", "FileName"));
        return o;
    }

    private JsonObject pdfAlbum(JsonObject a) {
        JsonObject o = pick(a, "FAlbumId", "MenuId", "CategoryId", "Title", "EntryDateTime", "CreditId", "CreditTitle", "CreditCompany", "CreditURL");
        o.add("Files", files(arr(a, "Files"), "Title", "FileName"));
        return o;
    }

    private JsonObject photoAlbum(JsonObject a) {
        JsonObject o = pick(a, "PAlbumId", "MenuId", "CategoryId", "Title", "EntryDateTime", "CreditId", "CreditTitle", "CreditCompany", "CreditURL");
        o.add("Photos", photos(a));
        return o;
    }

    private JsonObject videoAlbums(Form f) {
        String keyword = f.get("Keyword").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : filter(db.table("valbums"), f, "MenuId", "CategoryId", "VAlbumId"))
            if (str(v, "Title").toLowerCase().contains(keyword)) rows.add(v);
        return paged(rows, f, v -> {
            JsonObject o = pick(v, "VAlbumId", "MenuId", "CategoryId", "Title", "EntryDateTime", "CreditId", "CreditTitle", "CreditCompany", "CreditURL");
            o.addProperty("VideoType", or(str(v, "VideoType"), "0"));
            o.add("URLs", files(arr(v, "URLs"), "UrlId", "Title", "YouTubeUrl"));
            o.add("Files", files(arr(v, "Files"), "FileId", "Title", "FileName"));
            return o;
        });
    }

    private JsonObject events(Form f) {
        if (!f.get("EventId").isEmpty()) return single("events", "EventId", f.get("EventId"), this::event, "Event");
        return paged(filter(db.table("events"), f, "MenuId", "CategoryId"), f, this::event);
    }

    private JsonObject event(JsonObject e) {
        JsonObject o = pick(e, "EventId", "MenuId", "CategoryId", "Title", "Content", "EntryDateTime", "CreditURL", "CreditTitle");
        o.add("Photos", photos(e));
        return o;
    }

    /** Per menu (MenuId) or per LGA/city (ProfileId = the city id of statistics_home). */
    private JsonObject statistics(Form f) {
        List<JsonObject> rows = new ArrayList<>();
        if (!f.get("MenuId").isEmpty() || !f.get("ProfileId").isEmpty()) rows = filter(db.table("statistics"), f, "MenuId", "ProfileId");
        rows.sort(Comparator.comparing(s -> str(s, "Year")));
        return list(rows, s -> {
            JsonObject o = pick(s, "StatisticId", "Year", "Title", "MenuId", "ProfileId");
            long total = (long) Double.parseDouble(or(str(s, "TotalCount"), "0"));
            o.addProperty("TotalCount", String.valueOf(total));
            o.addProperty("TotalCountFormatted", String.format("%,d", total));
            return o;
        });
    }

    /** Title search over the searchable kinds; CMSModule tells the app which screen opens. */
    private JsonObject search(Form f) {
        String keyword = f.get("Keyword").trim().toLowerCase();
        List<JsonObject> hits = new ArrayList<>();
        if (!keyword.isEmpty()) {
            String[][] kinds = {
                {"articles", "ArticleId", "m_articles", "Article"},
                {"announcements", "AnnouncementId", "m_announcements", "Announcement"},
                {"events", "EventId", "m_events", "Event"},
                {"aalbums", "AAlbumId", "m_albuma", "Audio"},
                {"falbums", "FAlbumId", "m_albumf", "Document"},
                {"valbums", "VAlbumId", "m_albumv", "Video"},
                {"profiles", "ProfileId", "profile", "Profile"}};
            for (String[] k : kinds) {
                for (JsonObject r : db.table(k[0])) {
                    if (!str(r, "Title").toLowerCase().contains(keyword)) continue;
                    if ((k[0].equals("announcements") || k[0].equals("profiles")) && !or(str(r, "Status"), "1").equals("1")) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", str(r, k[1]));
                    o.addProperty("CMSType", k[3]);
                    o.addProperty("CMSModule", k[2]);
                    o.addProperty("Title", str(r, "Title"));
                    String text = str(r, "Content");
                    o.addProperty("Content", text.length() > 200 ? text.substring(0, 200) + "…" : text);
                    o.addProperty("EntryDateTime", or(str(r, "EntryDateTime"), str(r, "RegisterDateTime")));
                    hits.add(o);
                }
            }
        }
        return paged(hits, f, h -> h);
    }

    private JsonObject contactDesk(JsonObject d) {
        JsonObject o = pick(d, "ContactDeskId", "ContactDeskType", "Title");
        o.addProperty("PCategoryId", or(str(d, "PCategoryId"), "0"));
        o.addProperty("PCategoryTitle", str(db.find("pcategories", "PCategoryId", str(d, "PCategoryId")), "Title"));
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Likes and comments. The item is named by one field (ArticleId, …, or CommentId for a comment).

    /** {field, id} of the item a request is about: the first field with a value, else the first present, else null. */
    private static String[] item(Form f) {
        for (String k : ITEM_KEYS) if (!f.get(k).isEmpty()) return new String[]{k, f.get(k)};
        for (String k : ITEM_KEYS) if (f.has(k)) return new String[]{k, ""};
        return null;
    }

    private boolean itemExists(String field, String id) {
        switch (field) {
            case "CommentId": return db.find("comments", "CommentId", id) != null;
            case "ArticleId": return db.find("articles", field, id) != null;
            case "AnnouncementId": return db.find("announcements", field, id) != null;
            case "EventId": return db.find("events", field, id) != null;
            case "AAlbumId": return db.find("aalbums", field, id) != null;
            case "FAlbumId": return db.find("falbums", field, id) != null;
            default: return db.find("palbums", "PAlbumId", id) != null;
        }
    }

    private static String itemKey(String[] item) {
        return item[0] + ":" + item[1];
    }

    private JsonObject liked(Form f) {
        String[] item = item(f);
        JsonObject c = db.customerByToken(f.get("Token"));
        Set<String> likers = item == null ? Set.of() : db.likes.getOrDefault(itemKey(item), Set.of());
        JsonObject r = ok("OK");
        r.addProperty("LikedByYou", c != null && likers.contains(str(c, "CustomerId")));
        r.addProperty("TotalLikes", String.valueOf(likers.size()));
        return r;
    }

    private JsonObject likeSubmit(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        String[] item = item(f);
        if (item == null || !itemExists(item[0], item[1])) return fail("Nothing to like: the item was not found.");
        Set<String> likers = db.likes.computeIfAbsent(itemKey(item), k -> new LinkedHashSet<>());
        boolean like = f.has("DoLike") ? f.get("DoLike").equals("1") : !likers.contains(str(c, "CustomerId"));
        if (like) likers.add(str(c, "CustomerId"));
        else likers.remove(str(c, "CustomerId"));
        JsonObject r = ok(like ? "Liked." : "Like removed.");
        r.addProperty("LikedByYou", like);
        r.addProperty("TotalLikes", String.valueOf(likers.size()));
        return r;
    }

    private List<JsonObject> commentsOf(String itemKey) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.table("comments")) if (itemKey.equals(str(c, "ItemKey"))) rows.add(c);
        return rows;
    }

    private JsonObject commentCount(Form f) {
        String[] item = item(f);
        JsonObject r = ok("OK");
        r.addProperty("TotalComments", String.valueOf(item == null ? 0 : commentsOf(itemKey(item)).size()));
        return r;
    }

    /** Top-level comments newest first, each with its replies (oldest first) in SubRecords. */
    private JsonObject commentList(Form f) {
        String[] item = item(f);
        if (item == null) return list(new ArrayList<>(), x -> x);
        List<JsonObject> all = commentsOf(itemKey(item)), top = new ArrayList<>();
        for (JsonObject c : all) if (or(str(c, "ParentCommentId"), "0").equals("0")) top.add(c);
        return paged(top, f, c -> {
            JsonObject o = comment(c, true);
            JsonArray replies = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--)
                if (str(all.get(i), "ParentCommentId").equals(str(c, "CommentId"))) replies.add(comment(all.get(i), false));
            o.add("SubRecords", replies);
            return o;
        });
    }

    /** A member's comment carries CustomerInfo; a support reply ("CustomerId" "0") carries AppInfo. */
    private JsonObject comment(JsonObject c, boolean topLevel) {
        JsonObject o = pick(c, "CommentId", "Content", "EntryDateTime");
        o.addProperty("ParentCommentId", or(str(c, "ParentCommentId"), "0"));
        o.addProperty("TotalLikes", String.valueOf(db.likes.getOrDefault("CommentId:" + str(c, "CommentId"), Set.of()).size()));
        JsonObject author = db.find("customers", "CustomerId", str(c, "CustomerId"));
        if (author == null) {
            JsonObject app = new JsonObject();
            app.addProperty("AppSupportTitle", "Help Desk");
            app.addProperty("AppSupportPhoto", "support.png");
            o.add("AppInfo", app);
            if (!topLevel) return o;
            author = new JsonObject();
            author.addProperty("AccountId", "0");
            author.addProperty("FirstName", "Help");
            author.addProperty("LastName", "Desk");
            author.addProperty("Photo", "support.png");
        }
        JsonObject info = customerInfo(author);
        o.add("CustomerInfo", pick(info, "AccountId", "FirstName", "LastName", "PhotoThumbFileName", "Country"));
        return o;
    }

    private JsonObject commentSubmit(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        String[] item = item(f);
        if (item == null || item[0].equals("CommentId") || !itemExists(item[0], item[1])) return fail("The item to comment on was not found.");
        String text = f.get("Content").trim();
        if (text.isEmpty()) return fail("Write a comment first.");
        String parent = "0";
        if (!f.get("ParentCommentId").isEmpty() && !f.get("ParentCommentId").equals("0")) {
            JsonObject p = db.find("comments", "CommentId", f.get("ParentCommentId"));
            if (p == null || !str(p, "ItemKey").equals(itemKey(item))) return fail("The comment you reply to was not found.");
            parent = or(str(p, "ParentCommentId"), "0").equals("0") ? str(p, "CommentId") : str(p, "ParentCommentId");
        }
        JsonObject n = new JsonObject();
        n.addProperty("ItemKey", itemKey(item));
        n.addProperty("ParentCommentId", parent);
        n.addProperty("CustomerId", str(c, "CustomerId"));
        n.addProperty("Content", text);
        n.addProperty("EntryDateTime", Store.now());
        db.insert("comments", "CommentId", n);
        JsonObject r = ok("Your comment has been posted.");
        r.addProperty("CommentId", str(n, "CommentId"));
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // Profiles (directory entries; LGAs are the profiles of category 1)

    private JsonObject profiles(Form f) {
        if (!f.get("ProfileId").isEmpty()) {
            JsonObject p = db.find("profiles", "ProfileId", f.get("ProfileId"));
            if (p == null) return fail("Profile not found.");
            p.addProperty("ViewCount", String.valueOf(Long.parseLong(or(str(p, "ViewCount"), "0")) + 1));
            JsonObject r = ok("OK");
            r.add("Record", profile(p));
            return r;
        }
        // The voter pickers send no PCategoryId: they want the LGAs (category 1) of a state.
        String category = f.has("PCategoryId") ? f.get("PCategoryId") : "1";
        Set<String> ids = null;
        if (f.has("ProfileIds")) {
            ids = new HashSet<>();
            for (String id : f.get("ProfileIds").split(",")) ids.add(id.trim());
        }
        String keyword = f.get("Keyword").trim().toLowerCase();
        double[] me = latLng(f.get("MyLatLong"));
        double radius = f.getInt("DistanceFromMe", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : filter(db.table("profiles"), f, "PSubCategoryId", "StateId", "CityId", "CountryId")) {
            if (!matches(category, str(p, "PCategoryId")) || !or(str(p, "Status"), "1").equals("1")) continue;
            if (ids != null && !ids.contains(str(p, "ProfileId"))) continue;
            if (!str(p, "Title").toLowerCase().contains(keyword)) continue;
            if (me != null && radius > 0 && distanceKm(me, p) > radius) continue;
            rows.add(p);
        }
        if (me != null && radius > 0) rows.sort(Comparator.comparingDouble(p -> distanceKm(me, p)));
        return paged(rows, f, this::profile);
    }

    private JsonObject myProfiles(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : db.table("profiles")) if (str(c, "CustomerId").equals(str(p, "OwnerCustomerId"))) rows.add(p);
        return paged(rows, f, this::profile);
    }

    private JsonObject profile(JsonObject p) {
        JsonObject o = pick(p, "ProfileId", "ProfileBadge", "ProfileBadgeTitle", "ProfileBadgeMessage", "Title", "Header", "Code",
                "Content", "Address", "CountryId", "StateId", "CityId", "AreaId", "Area", "Email", "Phone", "Website", "FacebookURL",
                "FileName", "IsFeatured", "RegisterDateTime", "PCategoryId", "PSubCategoryId", "FirstName", "LastName", "Designation");
        o.addProperty("ParentProfileId", or(str(p, "ParentProfileId"), "0"));
        o.addProperty("Country", str(db.find("countries", "CountryId", str(p, "CountryId")), "Country"));
        o.addProperty("State", str(db.find("states", "StateId", str(p, "StateId")), "State"));
        o.addProperty("City", str(db.find("profiles", "ProfileId", str(p, "CityId")), "Title"));
        o.addProperty("Latitude", or(str(p, "Latitude"), "0"));
        o.addProperty("Longitude", or(str(p, "Longitude"), "0"));
        o.addProperty("ThumbFileName", or(str(p, "ThumbFileName"), str(p, "FileName")));
        o.addProperty("OriginalThumbFileName", or(str(p, "OriginalThumbFileName"), str(p, "FileName")));
        o.addProperty("PushNotificationOnOff", or(str(p, "PushNotificationOnOff"), "1"));
        String status = or(str(p, "Status"), "1");
        o.addProperty("Status", status);
        o.addProperty("StatusTitle", status.equals("1") ? "Active" : "Pending review");
        o.addProperty("ViewCount", or(str(p, "ViewCount"), "0"));
        o.addProperty("LocationCategoryCounter", String.valueOf(count("categories", "ProfileId", str(p, "ProfileId"))));
        o.addProperty("LocationCounter", String.valueOf(count("locations", "ProfileId", str(p, "ProfileId"))));
        return o;
    }

    private JsonObject profileSubCategories(Form f) {
        return list(filter(db.table("psubcategories"), f, "PCategoryId"), s -> {
            JsonObject o = pick(s, "PSubCategoryId", "PCategoryId", "Title");
            int n = 0;
            for (JsonObject p : db.table("profiles"))
                if (str(p, "PSubCategoryId").equals(str(s, "PSubCategoryId")) && or(str(p, "Status"), "1").equals("1")) n++;
            o.addProperty("ProfileCount", String.valueOf(n));
            return o;
        });
    }

    private JsonObject reportProfile(Form f) {
        JsonObject p = db.find("profiles", "ProfileId", f.get("ProfileId"));
        if (p == null) return fail("Profile not found.");
        if (db.find("reportcategories", "RCategoryId", f.get("RCategoryId")) == null) return fail("Choose what is wrong with this profile.");
        JsonObject r = pick(f.fields, "ProfileId", "RCategoryId", "Note", "Name", "Email", "Phone");
        r.addProperty("EntryDateTime", Store.now());
        db.insert("reports", "ReportId", r);
        return ok("Thank you. Your report about " + str(p, "Title") + " has been sent.");
    }

    private JsonObject correctProfile(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        JsonObject p = db.find("profiles", "ProfileId", f.get("ProfileId"));
        if (p == null) return fail("Profile not found.");
        JsonObject r = pick(f.fields, "ProfileId", "Phone", "Latitude", "Longitude", "CountryId", "StateId", "CityId");
        r.addProperty("CustomerId", str(c, "CustomerId"));
        Form.Upload photo = upload(f, "Photo");
        if (photo != null) r.addProperty("FileName", media.store("correction", photo));
        r.addProperty("EntryDateTime", Store.now());
        db.insert("corrections", "CorrectionId", r);
        return ok("Thank you. Your correction has been sent for review.");
    }

    private JsonObject submitProfile(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        boolean isNew = f.get("ProfileId").isEmpty();
        JsonObject p;
        if (isNew) {
            p = new JsonObject();
        } else {
            p = db.find("profiles", "ProfileId", f.get("ProfileId"));
            if (p == null) return fail("Profile not found.");
            if (!str(c, "CustomerId").equals(str(p, "OwnerCustomerId"))) return fail("This profile is not yours.");
        }
        // an edit that picks no category ("") keeps the one the profile has
        boolean keepCategory = !isNew && f.get("PCategoryId").isEmpty();
        if (!keepCategory && db.find("pcategories", "PCategoryId", f.get("PCategoryId")) == null)
            return fail("Choose a category for the profile.");
        for (String k : new String[]{"PCategoryId", "PSubCategoryId", "Title", "FirstName", "LastName", "Designation", "Phone", "Email",
                "Website", "FacebookURL", "Address", "Content", "Latitude", "Longitude", "StateId", "CityId", "Header"})
            if ((isNew || f.has(k)) && !(keepCategory && k.equals("PCategoryId"))) p.addProperty(k, f.get(k).trim());
        if (str(p, "Title").isEmpty()) p.addProperty("Title", (str(p, "FirstName") + " " + str(p, "LastName")).trim());
        if (str(p, "Title").isEmpty()) return fail("Enter a title or a name.");
        if (str(p, "Header").isEmpty()) p.addProperty("Header", str(p, "Designation"));
        for (String k : new String[]{"Latitude", "Longitude"})
            if (!str(p, k).matches("-?\\d+(\\.\\d+)?")) p.addProperty(k, "0");
        Form.Upload photo = upload(f, "Photo");
        if (photo != null) p.addProperty("FileName", media.store("profile", photo));
        if (isNew) {
            p.addProperty("OwnerCustomerId", str(c, "CustomerId"));
            p.addProperty("CountryId", or(str(c, "CountryId"), "156"));
            p.addProperty("Status", "1");
            p.addProperty("RegisterDateTime", Store.now());
            if (str(p, "FileName").isEmpty()) p.addProperty("FileName", "profile_default.png");
            db.insert("profiles", "ProfileId", p);
            p.addProperty("Code", "P-" + str(p, "ProfileId"));
        }
        JsonObject r = ok(isNew ? "Your profile has been created." : "Your profile has been updated.");
        r.addProperty("ProfileId", str(p, "ProfileId"));
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // Polling units (locations) and their geo submissions

    /** By ward (CategoryId) and the ward's MenuId; a SectionType 17 menu of an LGA lists all units of that LGA. */
    private JsonObject locations(Form f) {
        JsonObject menu = db.find("menus", "MenuId", f.get("MenuId"));
        List<JsonObject> rows;
        if (menu != null && str(menu, "SectionType").equals("17") && !str(menu, "ProfileId").isEmpty()) {
            rows = new ArrayList<>();
            for (JsonObject l : filter(db.table("locations"), f, "CategoryId"))
                if (str(l, "ProfileId").equals(str(menu, "ProfileId"))) rows.add(l);
        } else {
            rows = filter(db.table("locations"), f, "MenuId", "CategoryId");
        }
        return paged(rows, f, this::location);
    }

    private JsonObject location(JsonObject l) {
        JsonObject o = pick(l, "LocationId", "MenuId", "CategoryId", "ProfileId", "StateId", "Title", "Code", "ReferenceNumber");
        o.addProperty("Latitude", or(str(l, "Latitude"), "0"));
        o.addProperty("Longitude", or(str(l, "Longitude"), "0"));
        o.addProperty("DefaultPhoto", or(str(l, "DefaultPhoto"), "polling_unit.png"));
        o.addProperty("Status", or(str(l, "Status"), "1"));
        o.addProperty("DoShowSubmitLocOption", "true");
        o.addProperty("DoShowViewGeoRequestsOption", "true");
        return o;
    }

    private JsonObject nearbyLocations(Form f) {
        double[] me = latLng(f.get("MyLatLong"));
        double radius = f.getInt("DistanceFromMe", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : db.table("locations"))
            if (me == null || radius <= 0 || distanceKm(me, l) <= radius) rows.add(l);
        if (me != null) rows.sort(Comparator.comparingDouble(l -> distanceKm(me, l)));
        return paged(rows, f, l -> {
            JsonObject o = location(l);
            o.addProperty("Distance", me == null ? "" : String.format("%.1f", distanceKm(me, l)));
            JsonObject ward = new JsonObject(), lga = new JsonObject(), state = new JsonObject();
            ward.addProperty("Title", str(db.find("categories", "CategoryId", str(l, "CategoryId")), "Title"));
            lga.addProperty("Title", str(db.find("profiles", "ProfileId", str(l, "ProfileId")), "Title"));
            state.addProperty("State", str(db.find("states", "StateId", str(l, "StateId")), "State"));
            o.add("CategoryRecord", ward);
            o.add("ProfileRecord", lga);
            o.add("StateRecord", state);
            JsonArray geo = new JsonArray();
            for (JsonObject g : db.table("georequests")) if (str(g, "LocationId").equals(str(l, "LocationId"))) geo.add(geoRequest(g));
            o.add("GeoRequestRecords", geo);
            return o;
        });
    }

    /** The submissions for one polling unit (LocationId), or the customer's own when none is given. */
    private JsonObject geoRequests(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : db.table("georequests"))
            if (f.get("LocationId").isEmpty() ? str(g, "CustomerId").equals(str(c, "CustomerId")) : str(g, "LocationId").equals(f.get("LocationId")))
                rows.add(g);
        return paged(rows, f, this::geoRequest);
    }

    private JsonObject geoRequest(JsonObject g) {
        JsonObject o = pick(g, "LRequestId", "LocationId", "ReferenceCode", "Latitude", "Longitude", "Remarks", "EntryDateTime");
        String status = or(str(g, "Status"), "0");
        o.addProperty("Status", status);
        o.addProperty("StatusTitle", status.equals("1") ? "Verified" : status.equals("2") ? "Rejected" : "Pending review");
        o.add("MediaRecords", files(arr(g, "MediaRecords"), "FileName"));
        JsonObject author = db.find("customers", "CustomerId", str(g, "CustomerId"));
        o.add("CustomerInfo", pick(author == null ? new JsonObject() : customerInfo(author), "FirstName", "LastName", "PhotoThumbFileName"));
        return o;
    }

    private JsonObject submitGeoRequest(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        JsonObject l = db.find("locations", "LocationId", f.get("LocationId"));
        if (l == null) return fail("Polling unit not found.");
        double[] pos = latLng(f.get("Latitude") + "," + f.get("Longitude"));
        if (pos == null) return fail("The position (Latitude, Longitude) is missing.");
        JsonObject g = new JsonObject();
        g.addProperty("LocationId", str(l, "LocationId"));
        g.addProperty("CustomerId", str(c, "CustomerId"));
        g.addProperty("Latitude", f.get("Latitude").trim());
        g.addProperty("Longitude", f.get("Longitude").trim());
        g.addProperty("Remarks", f.get("Remarks"));
        g.addProperty("Status", "0");
        g.addProperty("EntryDateTime", Store.now());
        JsonArray photos = new JsonArray();
        for (Form.Upload up : f.files.values()) {
            if (!up.field.startsWith("Photo") || up.bytes.length == 0) continue;
            JsonObject file = new JsonObject();
            file.addProperty("FileName", media.store("geo", up));
            photos.add(file);
        }
        g.add("MediaRecords", photos);
        db.insert("georequests", "LRequestId", g);
        g.addProperty("ReferenceCode", "GEO-" + str(g, "LRequestId"));
        JsonObject r = ok("Thank you. Your location of " + str(l, "Title") + " has been submitted (reference " + str(g, "ReferenceCode") + ").");
        r.addProperty("LRequestId", str(g, "LRequestId"));
        r.addProperty("ReferenceCode", str(g, "ReferenceCode"));
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // Help desk. ConversationStatus: "0" pending, "1" awaiting response, "2" completed.

    private static final String[] CONVERSATION_STATUS = {"Pending", "Awaiting response", "Completed"};

    private List<JsonObject> conversationsOf(JsonObject c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : db.table("conversations")) if (str(x, "CustomerId").equals(str(c, "CustomerId"))) rows.add(x);
        return rows;
    }

    private JsonObject conversationSummary(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        JsonArray rows = new JsonArray();
        for (int s = 0; s < 3; s++) {
            int n = 0;
            for (JsonObject x : conversationsOf(c)) if (str(x, "ConversationStatus").equals(String.valueOf(s))) n++;
            JsonObject o = new JsonObject();
            o.addProperty("ConversationStatus", String.valueOf(s));
            o.addProperty("Title", CONVERSATION_STATUS[s]);
            o.addProperty("ItemCount", String.valueOf(n));
            rows.add(o);
        }
        JsonObject r = ok("OK");
        r.add("Records", rows);
        return r;
    }

    private JsonObject conversations(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : conversationsOf(c)) if (matches(f.get("ConversationStatus"), str(x, "ConversationStatus"))) rows.add(x);
        return paged(rows, f, x -> {
            JsonObject o = pick(x, "ConversationId", "CSubjectId", "Subject", "ConversationCode", "ProfileId", "CustomerId", "EntryDateTime");
            JsonObject desk = db.find("profiles", "ProfileId", str(x, "ProfileId"));
            o.addProperty("ProfileTitle", str(desk, "Title"));
            o.addProperty("ProfileHeader", str(desk, "Header"));
            o.addProperty("ProfileFileName", str(desk, "FileName"));
            o.addProperty("ProfileThumbFileName", or(str(desk, "ThumbFileName"), str(desk, "FileName")));
            JsonObject info = customerInfo(c);
            o.addProperty("CustomerFirstName", str(info, "FirstName"));
            o.addProperty("CustomerLastName", str(info, "LastName"));
            o.addProperty("CustomerPhoto", str(info, "Photo"));
            o.addProperty("CustomerPhotoThumbFileName", str(info, "PhotoThumbFileName"));
            o.addProperty("AppSupportTitle", "Help Desk");
            o.addProperty("AppSupportPhoto", "support.png");
            String status = or(str(x, "ConversationStatus"), "0");
            o.addProperty("ConversationStatus", status);
            o.addProperty("ConversationStatusTitle", CONVERSATION_STATUS[Integer.parseInt(status)]);
            JsonArray messages = new JsonArray();
            for (JsonElement e : arr(x, "Messages")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject mo = pick(m, "CMessageId", "Content", "EntryDateTime");
                mo.addProperty("CustomerId", or(str(m, "CustomerId"), "0"));
                mo.addProperty("ProfileId", or(str(m, "ProfileId"), str(x, "ProfileId")));
                mo.add("FileRecords", files(arr(m, "FileRecords"), "FileName"));
                messages.add(mo);
            }
            o.add("MessageRecords", messages);
            return o;
        });
    }

    /** A new ticket (ConversationId "") or the customer's reply in an open one. */
    private JsonObject submitConversation(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        if (c == null) return fail(LOGIN_NEEDED);
        String text = f.get("Content").trim();
        if (text.isEmpty()) return fail("Write your message first.");
        JsonObject conv;
        if (f.get("ConversationId").isEmpty()) {
            JsonObject subject = db.find("subjects", "CSubjectId", f.get("CSubjectId"));
            conv = new JsonObject();
            conv.addProperty("CustomerId", str(c, "CustomerId"));
            conv.addProperty("CSubjectId", subject == null ? "0" : str(subject, "CSubjectId"));
            conv.addProperty("Subject", subject == null ? "General enquiry" : str(subject, "Title"));
            conv.addProperty("ProfileId", str(db.find("contactdesks", "ContactDeskType", "1"), "ProfileId"));
            conv.addProperty("EntryDateTime", Store.now());
            conv.add("Messages", new JsonArray());
            db.insert("conversations", "ConversationId", conv);
            conv.addProperty("ConversationCode", "HD-" + str(conv, "ConversationId"));
            notify(str(c, "CustomerId"), "conversation", "Your ticket " + str(conv, "ConversationCode") + " has been received.",
                    "ConversationId", str(conv, "ConversationId"));
        } else {
            conv = db.find("conversations", "ConversationId", f.get("ConversationId"));
            if (conv == null || !str(conv, "CustomerId").equals(str(c, "CustomerId"))) return fail("Conversation not found.");
            if (str(conv, "ConversationStatus").equals("2")) return fail("This conversation is closed. Open a new ticket.");
        }
        JsonObject m = new JsonObject();
        m.addProperty("CMessageId", db.newId());
        m.addProperty("CustomerId", str(c, "CustomerId"));
        m.addProperty("Content", text);
        m.addProperty("EntryDateTime", Store.now());
        JsonArray attached = new JsonArray();
        Form.Upload up = upload(f, "Attachment");
        if (up != null) {
            JsonObject file = new JsonObject();
            file.addProperty("FileName", media.store("attachment", up));
            attached.add(file);
        }
        m.add("FileRecords", attached);
        arr(conv, "Messages").add(m);
        conv.addProperty("ConversationStatus", "0");   // waiting for the help desk again
        JsonObject r = ok(f.get("ConversationId").isEmpty()
                ? "Your ticket " + str(conv, "ConversationCode") + " has been sent to the help desk." : "Your reply has been sent.");
        r.addProperty("ConversationId", str(conv, "ConversationId"));
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    static JsonObject ok(String message) {
        return envelope(true, message);
    }

    static JsonObject fail(String message) {
        return envelope(false, message);
    }

    static JsonObject envelope(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Message", message);
        o.addProperty("msg", message);
        return o;
    }

    /** Status true with every row (shaped) in Records. */
    private static JsonObject list(List<JsonObject> rows, Function<JsonObject, JsonObject> shape) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) out.add(shape.apply(r));
        JsonObject o = ok(rows.isEmpty() ? "No records found." : "OK");
        o.add("Records", out);
        return o;
    }

    /** Like list, but one page: limit and 1-based page, unless no_paging is "1" or no limit is sent. */
    private static JsonObject paged(List<JsonObject> rows, Form f, Function<JsonObject, JsonObject> shape) {
        int limit = f.getInt("limit", 0);
        if (limit > 0 && !f.get("no_paging").equals("1")) {
            int from = (Math.max(1, f.getInt("page", 1)) - 1) * limit;
            rows = from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + limit));
        }
        return list(rows, shape);
    }

    /** Records with the one record whose idKey is id, or Status false. */
    private JsonObject single(String table, String idKey, String id, Function<JsonObject, JsonObject> shape, String what) {
        JsonObject r = db.find(table, idKey, id);
        if (r == null) return fail(what + " not found.");
        return list(List.of(r), shape);
    }

    /** The rows whose value of each key equals the request's value; an empty request value does not filter. */
    private static List<JsonObject> filter(List<JsonObject> rows, Form f, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        rows:
        for (JsonObject r : rows) {
            for (String k : keys) if (!matches(f.get(k), str(r, k))) continue rows;
            out.add(r);
        }
        return out;
    }

    private static boolean matches(String wanted, String actual) {
        return wanted == null || wanted.isEmpty() || wanted.equals(actual);
    }

    private int count(String table, String key, String value) {
        int n = 0;
        for (JsonObject r : db.table(table)) if (value.equals(str(r, key))) n++;
        return n;
    }

    /** A copy of some keys (absent ones as ""). */
    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(from, k));
        return o;
    }

    private static JsonObject pick(Map<String, String> from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, from.getOrDefault(k, ""));
        return o;
    }

    /** Each element of a file list with exactly these keys. */
    private static JsonArray files(JsonArray list, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) if (e.isJsonObject()) out.add(pick(e.getAsJsonObject(), keys));
        return out;
    }

    /** Photos [{FileName, ThumbFileName}]; the thumbnail defaults to the picture itself. */
    private static JsonArray photos(JsonObject record) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(record, "Photos")) {
            JsonObject p = e.getAsJsonObject();
            out.add(photoList(str(p, "FileName"), or(str(p, "ThumbFileName"), str(p, "FileName"))).get(0));
        }
        return out;
    }

    private static JsonArray photoList(String fileName) {
        return photoList(fileName, fileName);
    }

    private static JsonArray photoList(String fileName, String thumb) {
        JsonObject p = new JsonObject();
        p.addProperty("FileName", fileName);
        p.addProperty("ThumbFileName", thumb);
        JsonArray a = new JsonArray();
        a.add(p);
        return a;
    }

    private static Form.Upload upload(Form f, String field) {
        Form.Upload up = f.files.get(field);
        return up == null || up.bytes.length == 0 ? null : up;
    }

    private String customerId(Form f) {
        JsonObject c = db.customerByToken(f.get("Token"));
        return c == null ? null : str(c, "CustomerId");
    }

    private static String or(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** "lat,lng" → {lat, lng}; null when missing, not numeric or 0,0 (the app's "location off"). */
    private static double[] latLng(String s) {
        String[] p = s == null ? new String[0] : s.split(",");
        if (p.length != 2) return null;
        try {
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double distanceKm(double[] me, JsonObject r) {
        double[] there = latLng(str(r, "Latitude") + "," + str(r, "Longitude"));
        if (there == null) return Double.MAX_VALUE;
        double dLat = Math.toRadians(there[0] - me[0]), dLng = Math.toRadians(there[1] - me[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(me[0])) * Math.cos(Math.toRadians(there[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
