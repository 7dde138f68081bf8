package backend;

import com.google.gson.JsonObject;

import java.util.Base64;

import static backend.Store.str;

/**
 * The membership-card service under /card/&lt;path&gt;: a member registers their card
 * details (getreg, updateinfo), requests a card (cardrequest) and polls it (checkstatus); getcustomer
 * gives the member's current request. A request is "Inprocess" until {@link #PROCESSING_MS} have
 * passed and is then "Completed", with the card picture at /files/card_&lt;member&gt;_&lt;ref&gt;.png.
 * Replies carry Status, msg (and Message), req_ref_num, req_status and file_path.
 */
final class CardService {

    static final long PROCESSING_MS = 5000;
    static final String INVALID = "Invalid Membership ID OR Client ID";
    static final String IN_PROCESS = "Req. is Inprocess";

    private final Store db;
    private final Media media;

    CardService(Store db, Media media) {
        this.db = db;
        this.media = media;
    }

    JsonObject handle(String path, Form f) {
        synchronized (db) {
            JsonObject member = null;
            for (JsonObject c : db.table("customers"))
                if (!f.get("client_membership_id").isEmpty() && f.get("client_membership_id").equals(str(c, "AccountId"))) member = c;
            boolean badClient = f.has("client_id") && !f.get("client_id").equals("1");
            if (!path.matches("getcustomer|checkstatus|cardrequest|getreg|updateinfo")) return reply(false, "Unknown card service path: " + path, null);
            if (member == null || badClient) return reply(false, INVALID, null);
            String memberId = str(member, "AccountId");
            JsonObject card = db.find("cards", "client_membership_id", memberId);
            switch (path) {
                case "getcustomer":
                    if (card == null) return reply(false, "Not registered for a membership card yet.", null);
                    return reply(true, "OK", latestRequest(db, memberId));
                case "checkstatus": {
                    if (card == null) return reply(false, "Not registered for a membership card yet.", null);
                    JsonObject req = db.find("cardRequests", "req_ref_num", f.get("req_ref_num"));
                    if (req == null || !memberId.equals(str(req, "client_membership_id"))) req = latestRequest(db, memberId);
                    if (req == null) return reply(true, "No card has been requested yet.", null);
                    advance(req);
                    return reply(true, str(req, "req_status").equals("Completed") ? "Your card is ready." : "Your card is being made.", req);
                }
                case "getreg":
                case "updateinfo": {
                    if (f.get("client_firstname").isBlank() || f.get("client_surname").isBlank())
                        return reply(false, "The member's first name and surname are required.", null);
                    if (card == null) {
                        card = new JsonObject();
                        card.addProperty("client_membership_id", memberId);
                        db.table("cards").add(card);
                    }
                    for (String k : new String[]{"client_surname", "client_firstname", "client_state_id", "client_state_title",
                            "client_lga_id", "client_lga_title", "client_ward_id", "client_ward_title", "client_polling_id",
                            "client_poling_title", "client_asso_id", "client_asso", "client_generic1", "client_generic2"})
                        if (f.has(k)) card.addProperty(k, f.get(k));
                    String photo = f.get("client_photo").replaceAll("\\s", "");
                    if (!photo.isEmpty()) {
                        try {
                            byte[] bytes = Base64.getDecoder().decode(photo);
                            card.addProperty("photo_file", media.store("cardphoto", new Form.Upload("client_photo", "photo.jpg", bytes)));
                        } catch (IllegalArgumentException e) {
                            return reply(false, "client_photo is not valid base64.", null);
                        }
                    }
                    return reply(true, path.equals("getreg") ? "Registered for the membership card." : "Card details updated.", null);
                }
                default: { // cardrequest
                    if (card == null) return reply(false, "Register for the membership card first.", null);
                    JsonObject last = latestRequest(db, memberId);
                    if (last != null) advance(last);
                    if (last != null && str(last, "req_status").equals("Inprocess")) return reply(false, IN_PROCESS, last);
                    JsonObject req = new JsonObject();
                    req.addProperty("client_membership_id", memberId);
                    req.addProperty("req_status", "Inprocess");
                    req.addProperty("requested_at", System.currentTimeMillis());
                    req.addProperty("EntryDateTime", Store.now());
                    req.addProperty("req_ref_num", "MSC" + db.newId());
                    db.table("cardRequests").add(0, req);
                    return reply(true, "Your card request has been received.", req);
                }
            }
        }
    }

    /** Marks a request Completed once its processing time has passed. */
    private static void advance(JsonObject req) {
        if (str(req, "req_status").equals("Inprocess")
                && System.currentTimeMillis() - req.get("requested_at").getAsLong() >= PROCESSING_MS) {
            req.addProperty("req_status", "Completed");
            req.addProperty("file_path", "card_" + str(req, "client_membership_id") + "_" + str(req, "req_ref_num") + ".png");
        }
    }

    /** The member's newest card request, or null. */
    static JsonObject latestRequest(Store db, String memberId) {
        for (JsonObject r : db.table("cardRequests")) if (memberId.equals(str(r, "client_membership_id"))) return r;
        return null;
    }

    private static JsonObject reply(boolean status, String msg, JsonObject req) {
        JsonObject o = Acts.envelope(status, msg);
        o.addProperty("req_ref_num", str(req, "req_ref_num"));
        o.addProperty("req_status", str(req, "req_status"));
        o.addProperty("file_path", str(req, "file_path"));
        return o;
    }
}
