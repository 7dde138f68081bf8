/*
 * Builds the account home screen from the saved login session, then refreshes it from the server.
 * On first inflation it binds the views, sets which links show from saved preferences, and wires
 * each link to open another screen through the host Home activity. It then loads the user's fields
 * from the session and starts three POST requests: the customer info, the conversation summary
 * counts and the membership customer lookup. The two requests that use `BASE_URLC` read the token
 * loaded from the session, and the lookup uses the account ID, so the session must be read before
 * they are built. The customer info response writes back into the session and re-reads it to
 * redraw the header.
 */
package com.dorriria.fragment;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.announcement.myAnnouncement.MyAnnouncement;
import com.dorriria.fragment.helpDesk.HelpDesk_landing;
import com.dorriria.fragment.memberCard.MemberShipHome;
import com.dorriria.fragment.profile.myProfile.MyProfileListing;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_AccountHome extends Fragment implements View.OnClickListener {
    public View view;
    public SessionManager sessionManager;
    /**
     * Only `USER_EMAIL` starts as an empty string; the others stay null until `GetUserDetails`
     * copies them from the session.
     */
    public String USER_NAME, USER_CNAME, USER_LNAME, USER_EMAIL = "", USER_PHONE, USER_TOKEN, USER_ID, USER_AGE, ACCOUNT_ID;
    public ConnectionDetector conn;
    public LinearLayout LineMyData;
    public TextView TextUpdatePin, textPending, textCompeted, textRejected;
    public TextView tvMemberShipCard, tvAnnTitle, tvAnno, tvProfileTitle, tvProfileListing;
    public CircleImageView Profile;
    public TextView TextName, TextEmail, ProfileID;
    public RelativeLayout RelProfile;

    public AlertDialog alertDialog;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View view) {
        // Only the update-PIN label is routed through this shared listener. The other links get
        // their own anonymous listeners in `intiView`.
        if (view == TextUpdatePin) {
            // The empty bundle opens `UpdatePassword` with no arguments.
            Bundle bundle = new Bundle();
            ((Home) getActivity()).FragmentTransaction(new UpdatePassword(), bundle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in the field, so `intiView` and its network calls run only
        // on first creation. Coming back to this fragment later reuses the same view, with its old
        // values, without new requests.
        if (view == null) {
            view = inflater.inflate(R.layout.f_my_account, container, false);
            intiView();
        }
        return view;
    }


    /**
     * Every click handler below casts the host to `Home`, so this fragment must be hosted by that
     * activity or a click throws `ClassCastException`.
     */
    private void intiView() {
        sessionManager = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        tvMemberShipCard = (TextView) view.findViewById(R.id.tvMemberShipCard);
        tvAnnTitle = (TextView) view.findViewById(R.id.tvAnnTitle);
        tvProfileTitle = (TextView) view.findViewById(R.id.tvProfileTitle);
        TextName = (TextView) view.findViewById(R.id.TextName);
        TextEmail = (TextView) view.findViewById(R.id.TextEmail);
        tvAnno = (TextView) view.findViewById(R.id.tvAnno);
        ProfileID = (TextView) view.findViewById(R.id.ProfileID);
        tvProfileListing = (TextView) view.findViewById(R.id.tvProfileListing);

        Profile = (CircleImageView) view.findViewById(R.id.Profile);
        RelProfile = (RelativeLayout) view.findViewById(R.id.RelProfile);
        LineMyData = (LinearLayout) view.findViewById(R.id.LineMyData);
        textPending = (TextView) view.findViewById(R.id.textPending);
        textCompeted = (TextView) view.findViewById(R.id.textCompeted);
        textRejected = (TextView) view.findViewById(R.id.textRejected);
        TextUpdatePin = (TextView) view.findViewById(R.id.TextUpdatePin);
        TextUpdatePin.setOnClickListener(this);


        // The membership card link shows only when the saved `AccountStatus` equals "1", ignoring
        // case. Any other value hides it.
        if (sessionManager.getPreferences(getActivity(), "AccountStatus").equalsIgnoreCase("1")) {
            tvMemberShipCard.setVisibility(View.VISIBLE);
        } else {
            tvMemberShipCard.setVisibility(View.GONE);
        }
        tvMemberShipCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home) getActivity()).FragmentTransaction(new MemberShipHome());
            }
        });
        RelProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) getActivity()).FragmentTransaction(new My_Account());
            }
        });

        LineMyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help desk opens with empty conversation and subject IDs.
                Bundle bd = AppHelpers.createPairBundle("ConversationId", "", "CSubjectId", "");
                ((Home) getActivity()).FragmentTransaction(new HelpDesk_landing(), bd);
            }
        });
        tvAnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bd = AppHelpers.createBundle("MenuId", "");
                ((Home) getActivity()).FragmentTransaction(new MyAnnouncement(), bd);
            }
        });
        tvProfileListing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bd = AppHelpers.createBundle("", null);
                ((Home) getActivity()).FragmentTransaction(new MyProfileListing(), bd);
            }
        });
        // Each section is hidden only when its flag equals "false", ignoring case. Any other
        // stored value, including an empty one, leaves it visible.
        if (sessionManager.getPreferences(getActivity(), "DoShowMyProfilesList").equalsIgnoreCase("false")) {
            tvProfileTitle.setVisibility(View.GONE);
            tvProfileListing.setVisibility(View.GONE);
        }
        if (sessionManager.getPreferences(getActivity(), "DoShowMyAnnouncementsList").equalsIgnoreCase("false")) {
            tvAnno.setVisibility(View.GONE);
            tvAnnTitle.setVisibility(View.GONE);
        }


        // `GetUserDetails` must run first because it fills `USER_TOKEN` and `ACCOUNT_ID`, which
        // the three requests below put into their parameters. Swapped, they would be sent with
        // null values.
        GetUserDetails();
        GetAccount();
        ReferRequestSummary();
        CheckStatusMemberShipCardStatus();
    }


    //*********************MemberShipCard QR***************************//
    private void showQRDialog(String qrCodeData) {
        // Inflating against the activity's content view gives the dialog layout correct parameters
        // without attaching it there, since the last argument is false.
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_generate_qr, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog cannot be closed by back or an outside tap, so the resend button's dismiss is
        // the way this code closes it.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        Button buttonResend = dialogView.findViewById(R.id.buttonResend);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        ImageView imgQr = dialogView.findViewById(R.id.imgQr);

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {

            // The data is encoded as a 200 by 200 QR module grid, one module per pixel.
            BitMatrix bitMatrix = multiFormatWriter.encode(qrCodeData, BarcodeFormat.QR_CODE, 200, 200);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            // Pixels are stored row-major. With `w` = 200, the module at x=3, y=2 lands at index
            // 2*200+3 = 403. Set modules become black and clear ones white.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // A stride of `w` matches the row-major layout built above.
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            imgQr.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        buttonResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }

    //*****************Check membership card status Fn**********************//

    public void CheckStatusMemberShipCardStatus() {
        RequestParams rp = new RequestParams();
        // This lookup uses the second key and password pair and sends `ACCOUNT_ID`, so it depends
        // on `GetUserDetails` having run first.
        rp.put("api_key", appClass.KEY_K);
        rp.put("api_pass", appClass.PASS_K);
        rp.put("client_membership_id", ACCOUNT_ID);
        CheckStatusMemberShipCardStatusR(rp);
    }


    public void GetAccount() {
        RequestParams rp = new RequestParams();
        rp.put("APIKey", appClass.KEY_New);
        rp.put("APIPassword", appClass.PASS_New);
        rp.put("Token", USER_TOKEN);
        rp.put("DeviceToken", appClass.DEVICE_IMEI);
        // The `act` value selects the server action on the shared `BASE_URLC` endpoint;
        // "customer-my-info" returns the customer record handled in `GetAccountDetails`.
        rp.put("act", "customer-my-info");
        GetAccountDetails(rp);
    }

    public void ReferRequestSummary() {
        RequestParams rp1 = new RequestParams();
        // "conversation-summary" returns the status counts that `SendRReferRequestSummry` writes
        // into the three counters.
        rp1.put("act", "conversation-summary");
        rp1.put("APIKey", appClass.KEY_New);
        rp1.put("APIPassword", appClass.PASS_New);
        rp1.put("Token", USER_TOKEN);
        rp1.put("DeviceToken", appClass.DEVICE_IMEI);
        SendRReferRequestSummry(rp1);
    }

    public void qrcode() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before fetching, so each time it is set causes one refresh on the
        // next resume. It is not checked on first creation, which `intiView` already covers.
        if (appClass.IS_PROFILE_REFRESH) {
            appClass.IS_PROFILE_REFRESH = false;
            GetAccount();
        }
    }

    //*****************MemberShipCard qr status*************************//
    private void CheckStatusMemberShipCardStatusR(final RequestParams rh) {
        // In the loopj constructor, false leaves the NoHttpResponse workaround off, and 80 and 443
        // are the HTTP and HTTPS ports.
        AsyncHttpClient client1 = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", AppHelpers.startBuilder(" : ").append(appClass.BASE_URLK).append("getcustomer").toString());
        // The timeout is 30000 ms, so 30 seconds.
        client1.setTimeout(30000);
        client1.post(AppHelpers.appendTwoStrings(new StringBuilder(), appClass.BASE_URLK, "getcustomer"), rh, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // This dismisses the progress dialog even though this client was built without
                    // one; the call runs before parsing, so any open progress closes whatever the
                    // response holds.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", "" + response);
                    JSONObject jObj = new JSONObject(response);
                    // `optBoolean` gives false for a missing or non-boolean `Status`, so such
                    // responses store nothing. A true status without `req_ref_num` throws in
                    // `getString` and is only logged.
                    if (jObj.optBoolean("Status")) {
                        sessionManager.setPreferences(getActivity(), "req_ref_num", jObj.getString("req_ref_num"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            // A failed lookup is ignored: no message, and the stored `req_ref_num` stays as it
            // was.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }




    private void GetAccountDetails(final RequestParams rh) {
        // Unlike the other two requests, this client comes from a helper tied to this fragment
        // with progress, and both callbacks below dismiss the progress dialog.
        AsyncHttpClient client1 = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", rh, " URl Data");
        client1.setTimeout(30000);
        client1.post(appClass.BASE_URLC, rh, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", "" + response);
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.optBoolean("Status")) {
                        // Reading `CustomerInfo` with `getString` and re-parsing it accepts the
                        // field either as a nested object or as a JSON-encoded string.
                        JSONObject uData = new JSONObject(jObj.getString("CustomerInfo"));
                        // The session is rewritten with the server's values and the response
                        // token. `AccountId` fills both of the first two arguments. Each
                        // `getString` throws if its key is missing, which jumps to the catch and
                        // skips every later preference write. For example, a record without
                        // `Latitude` updates the session and `AccountId` but leaves `Latitude`
                        // through `IsPinSetup` unchanged and the header not redrawn.
                        sessionManager.createLoginSession(uData.getString("AccountId"), uData.getString("AccountId"), uData.getString("FirstName"), uData.getString("LastName"), uData.getString("Email"), uData.getString("Phone"), uData.getString("PhotoThumbFileName"), uData.getString("Country"), jObj.getString("Token"));
                        sessionManager.setPreferences(getActivity(), "AccountId", uData.getString("AccountId"));
                        sessionManager.setPreferences(getActivity(), "Latitude", uData.getString("Latitude"));
                        sessionManager.setPreferences(getActivity(), "Longitude", uData.getString("Longitude"));
                        sessionManager.setPreferences(getActivity(), "CountryId", uData.getString("CountryId"));
                        sessionManager.setPreferences(getActivity(), "PhotoThumbFileName", uData.getString("PhotoThumbFileName"));
                        sessionManager.setPreferences(getActivity(), "AccountStatusTitle", uData.getString("AccountStatusTitle"));
                        sessionManager.setPreferences(getActivity(), "IsPinSetup", uData.getString("IsPinSetup"));
                        // Re-reading the session redraws the name, contact and account ID, and
                        // reloads `USER_TOKEN` and `ACCOUNT_ID` with the fresh values.
                        GetUserDetails();
                        // The photo is loaded again straight from the response. On a load error,
                        // the default profile drawable is shown.
                        Glide.with(getActivity()).load(uData.getString("PhotoThumbFileName")).error(R.drawable.ic_profile).into(Profile);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // The activity is read once and reused for both the dismiss and the toast.
                FragmentActivity activity = getActivity();
                Aleart_Dailog.Progressbar_Dismiss(activity);
                AppHelpers.showToastFromResource(My_AccountHome.this, R.string.some_thing_went_wroing, activity, Toast.LENGTH_SHORT);
            }
        });
    }

    private void GetUserDetails() {
        // Missing keys come back null, and string concatenation shows them as the text "null", for
        // example "null | null" when phone and email are absent.
        HashMap<String, String> userDetails = sessionManager.getUserDetails();
        USER_ID = userDetails.get("USER_ID");
        USER_TOKEN = userDetails.get("USER_TOKEN");
        ACCOUNT_ID = userDetails.get("USER_ACCID");
        USER_PHONE = userDetails.get("USER_PHONE");
        TextName.setText(userDetails.get("USER_NAME") + " " + userDetails.get("USER_LNAME"));
        // The second header line shows the phone number and email separated by " | ".
        TextEmail.setText(userDetails.get("USER_PHONE") + " | " + userDetails.get("USER_EMAIL"));
        ProfileID.setText(AppHelpers.startBuilder("Account ID: ").append(userDetails.get("USER_ACCID")).toString());
        // This reloads the photo from the session's `USER_IMAGE`, so an image saved by the last
        // login appears before the server responds.
        Glide.with(getActivity()).load(userDetails.get("USER_IMAGE")).error(R.drawable.ic_profile).into(Profile);

    }


    private void SendRReferRequestSummry(final RequestParams rh) {
        // This client is built directly, without the progress helper, and neither callback touches
        // a progress dialog.
        AsyncHttpClient client1 = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", rh, " URl Data");
        client1.setTimeout(30000);
        client1.post(appClass.BASE_URLC, rh, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Rm-module-viewR", "" + response);
                    JSONObject jObj = new JSONObject(response);
                    // No `Status` check is done. The counts are taken by position from `Records`:
                    // index 0 is pending, 1 is rejected and 2 is completed, not their order on
                    // screen.
                    JSONArray JAryResponse = jObj.getJSONArray("Records");
                    // With fewer than three records, `getJSONObject` throws at the first missing
                    // index. For example, two records set pending and rejected and leave completed
                    // unchanged, and the exception is only logged.
                    JSONObject Obj1 = JAryResponse.getJSONObject(0);
                    textPending.setText(Obj1.getString("ItemCount"));
                    JSONObject Obj2 = JAryResponse.getJSONObject(1);
                    textRejected.setText(Obj2.getString("ItemCount"));
                    JSONObject Obj = JAryResponse.getJSONObject(2);
                    textCompeted.setText(Obj.getString("ItemCount"));

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // On failure the counters keep their layout defaults and a generic error toast is
                // shown.
                AppHelpers.showToastFromResource(My_AccountHome.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }
}
