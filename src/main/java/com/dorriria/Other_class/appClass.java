package com.dorriria.Other_class;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.dorriria.fragment.helpDesk.Model_HelpDesk;
import com.dorriria.fragment.profile.Model_Profile;
import com.dorriria.fragment.pu_nearby.modelNearBy;
import com.dorriria.model.Model_List_Values;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Static holder shared by every screen: the two backend addresses, the API keys, the device fields
 * and the values that one screen hands to the next (picker rows, picked image, selected items).
 * loadSettings fills it at the start; MainActivity calls it before Home opens.
 */
public class appClass {

    /**
     * Live addresses, used until a setting says otherwise. More's live/dev switch writes the main
     * one to the LgMapNon "url" preference; the card service base is read from "urlK" and must end
     * with "/", because the callers append the path (getreg, cardrequest, checkstatus, ...).
     */
    public static final String URL_LIVE = "https://www.backend.example/app/iResponse.php";
    public static final String URL_K_LIVE = "https://www.backend.example/card/";

    public static String BASE_URLC = URL_LIVE;
    public static String BASE_URLK = URL_K_LIVE;

    // Static app keys: APIKey/APIPassword (older and current pair) and api_key/api_pass of the
    // card service.
    public static String KEY = "DorririaApp";
    public static String PASS = "DorririaApp@2019";
    public static String KEY_New = "DorririaAppV2";
    public static String PASS_New = "DorririaAppV2@2020";
    public static String KEY_K = "DorririaCard";
    public static String PASS_K = "DorririaCard@2020";

    // Device fields, filled by loadSettings. The callers URL-encode DEVICE_IMEI and APP_VERSION and
    // parse the coordinates as numbers, so none of them may be null; "0.0" means no position yet.
    public static String DEVICE_IMEI = "";
    public static String DEVICE_LAT = "0.0";
    public static String DEVICE_LNG = "0.0";
    public static String DEVICE_MENUFACTURE = Build.MANUFACTURER;
    public static int OS_VERSION = Build.VERSION.SDK_INT;
    public static String APP_VERSION = "";

    public static String TEMP_MOBILE = "";

    /**
     * The rows Select_Record shows. Callers clear and fill it right before they start the picker.
     */
    public static List<Model_List_Values> rows_item = new ArrayList<>();

    public static boolean IS_DO_LIKE_COMMENT = false;
    public static boolean IS_COMMENT_REFRESH = false;
    public static boolean IS_PROFILE_REFRESH = false;
    public static boolean IS_GEN_PIN = false;

    public static Model_HelpDesk helpDesk;
    public static modelNearBy modelNearBy;
    public static Model_Profile modelProfile;

    // Names picked in the voter pickers, shown in the registration summaries.
    public static String MemberState = "";
    public static String MemberLga = "";
    public static String MemberWard = "";
    public static String MemberPolling = "";

    /**
     * The image Upload_Image picked or took; its callers read it on RESULT_OK.
     */
    public static Bitmap bitmap;

    /**
     * Reads the settings into the fields above and sets the first-run defaults the screens read
     * but nothing writes. A default is written only while its key is missing or empty, so a value
     * the user (or the server) stored is never replaced.
     */
    public static void loadSettings(Context context) {
        SessionManager sess = new SessionManager(context);

        setDefault(sess, context, "SELECTED_COUNTRY", "156");
        setDefault(sess, context, "SELECTED_LANG", "1");
        setDefault(sess, context, "distance", "100");
        setDefault(sess, context, "profileCount", "0");
        setDefault(sess, context, "profileCountSet", "5");
        setDefault(sess, context, "DoAllowACGInput", "true");
        setDefault(sess, context, "ManualACGContactMessage", "Association/club not in the list? Send its name to us on WhatsAPP number:");
        setDefault(sess, context, "ManualACGContactPhone", "2340000000000");
        setDefault(sess, context, "DoShowMyProfilesList", "true");
        setDefault(sess, context, "DoShowMyAnnouncementsList", "true");

        // Server addresses
        String url = sess.getPreferences(context, "url");
        BASE_URLC = url.equalsIgnoreCase("") ? URL_LIVE : url;
        String urlK = sess.getPreferences(context, "urlK");
        BASE_URLK = urlK.equalsIgnoreCase("") ? URL_K_LIVE : urlK;

        // Device fields
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.equalsIgnoreCase("")) {
            // No system id: one random id is kept, so the device keeps the same DeviceToken.
            setDefault(sess, context, "DEVICE_IMEI", UUID.randomUUID().toString().replace("-", ""));
            androidId = sess.getPreferences(context, "DEVICE_IMEI");
        }
        DEVICE_IMEI = androidId;
        DEVICE_MENUFACTURE = Build.MANUFACTURER;
        OS_VERSION = Build.VERSION.SDK_INT;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            APP_VERSION = info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            APP_VERSION = "";
        }

        // No push service runs here; the device id stands in for the push token.
        SharedPreferences push = context.getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (push.getString("regId", null) == null) {
            push.edit().putString("regId", DEVICE_IMEI).commit();
        }

        Log.e("BASE_URLC: ", BASE_URLC);
        Log.e("BASE_URLK: ", BASE_URLK);
    }

    private static void setDefault(SessionManager sess, Context context, String key, String value) {
        if (sess.getPreferences(context, key).equalsIgnoreCase("")) {
            sess.setPreferences(context, key, value);
        }
    }

    /**
     * A unique key for one offline registration.
     */
    public static String getAppUKey() {
        return UUID.randomUUID().toString();
    }

    /**
     * A 10-digit reference for a registration without a phone number, e.g. "4821907735".
     */
    public static String RandomNumber(Context context) {
        SecureRandom random = new SecureRandom();
        StringBuilder number = new StringBuilder();
        number.append(1 + random.nextInt(9));
        for (int i = 1; i < 10; i++) {
            number.append(random.nextInt(10));
        }
        return number.toString();
    }

    /**
     * Time stamp of a file saved for offline use, e.g. "17-12-2024 02:45 PM".
     */
    public static String OfflineDateTime() {
        return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(new Date());
    }

    /**
     * Writes a downloaded stream into the file and closes both (PDF_Activity, ViewMemberCard).
     */
    public static void saveStream(InputStream in, File file) throws IOException {
        InputStream input = new BufferedInputStream(in, 8192);
        try {
            OutputStream output = new FileOutputStream(file);
            try {
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }
}
