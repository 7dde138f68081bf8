/*
 * Runs a customer registration form that collects first name, surname, phone, email, a country and
 * an optional photo, validates it, and posts it with the device location and push token to the
 * server. Tapping the country field runs BackgroundCountry, which fills the shared
 * appClass.rows_item list and opens Select_Record; the picked ID comes back through
 * onActivityResult into COUNTRY_ID. Tapping the profile area opens Upload_Image, whose bitmap is
 * read from appClass.bitmap, saved to the gallery and turned into filePhoto. A successful reply is
 * stored in SessionManager and preferences before the Home activity is asked to clear the
 * fragment.
 */
package com.dorriria.fragment;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.GPSTracker;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.activity.Select_Record;
import com.dorriria.activity.Upload_Image;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class xRegister extends Fragment implements View.OnClickListener {
    /**
     * Request code for the photo screen; onActivityResult tells the two results apart by these
     * codes.
     */
    public static final int IMAGE_RQUEST_CODE = 1001;
    public static final int RE_CODE_COUNTRY = 1002;

    public TextView TextRegis, Ed_SelectAge;
    public TextInputLayout Lay_Ageg, Lay_AbobutUs, Lay_Fname, Lay_Sname, Lay_SelectAge, Lay_CRes, Lay_Tel, Lay_Email, Lay_cEmail, Lay_Password, Lay_cPassword;
    public EditText Ed_Fname, Ed_Sname, Ed_CRes, Ed_Tel, Ed_Email;
    public Button btnSubmit;
    public SessionManager session;
    public ConnectionDetector conn;
    public GPSTracker gpsTracker;
    public CircleImageView ProfileImage;
    public android.app.AlertDialog alertDialog;
    public ArrayList<String> mSelectedItems;
    //====================AgeGroup=======================================
    public String[] age = {"16-20", "21-30", "31-40", "41-50", "51-60", "61-70", "71-80", "81-90", "91-100"};
    public CircleImageView userImage;
    public RelativeLayout RelProfile, LayIMage;
    /**
     * Cached so onCreateView inflates the layout and wires listeners only once per fragment
     * instance; later calls return the same view.
     */
    public View view = null;
    public String UPLOAD_URL = "https://service.example/api/epidreg";

    /**
     * Sent as CountryId unless the country picker returns an ID that replaces it.
     */
    public String COUNTRY_ID = "156";
    public String selected_type = "";

    /**
     * Stays null until the photo screen returns RESULT_OK.
     */
    public File filePhoto;
    public JSONObject jsonObject;
    public JSONArray jsonArray;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the customer-register parameters and hands them to SendRequestToServer. If there is
     * no connection it does nothing, although onClick has already checked connectivity before
     * calling it.
     */
    public void SendRequest() {
        // The push token is read from the "lgMap" preferences under "regId", and "0" is sent when
        // none is stored.
        SharedPreferences prefs2 = getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();

            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            params.put("act", "customer-register");
            // These hold what inView read from GPSTracker, or whatever appClass already held when
            // location was unavailable.
            params.put("Latitude", appClass.DEVICE_LAT);
            params.put("Longitude", appClass.DEVICE_LNG);
            AppHelpers.putTextParam(Ed_Fname, params, "FirstName");
            AppHelpers.putTextParam(Ed_Sname, params, "LastName");
            AppHelpers.putTextParam(Ed_Tel, params, "Phone");
            AppHelpers.putTextParam(Ed_Email, params, "Email");
            params.put("CountryId", COUNTRY_ID);
            params.put("PushToken", prefs2.getString("regId", "0"));
            params.put("OS", "Android");
            params.put("DeviceToken", appClass.DEVICE_IMEI);
            try {
                // If the file cannot be opened, the exception is only printed and the request
                // still goes out.
                params.put("Photo", filePhoto);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            SendRequestToServer(params);
        }
    }

    /**
     * Posts the parameters and handles the JSON reply on the response callbacks. The progress
     * indicator is dismissed on every path, including success, server refusal, parse errors and
     * transport failure.
     */
    private void SendRequestToServer(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        // 30 * 1000 ms gives a 30-second timeout.
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC,
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                        try {
                            Aleart_Dailog.Progressbar_Dismiss(getActivity());
                            String s = new String(response, "UTF-8");


                            Log.e("epidreg", s);
                            JSONObject jObject = new JSONObject(s);
                            // optBoolean yields false when Status is missing or not a boolean, so
                            // such replies take the Message branch.
                            if (jObject.optBoolean("Status")) {
                                // getString followed by a fresh parse accepts CustomerInfo whether
                                // it arrives as a nested object or as JSON text.
                                JSONObject jsons = new JSONObject(jObject.getString("CustomerInfo"));
                                // AccountId fills the first two arguments. Any missing key makes
                                // getString throw, which jumps to the catch below, and keys after
                                // that point are not stored.
                                session.createLoginSession(jsons.getString("AccountId"), jsons.getString("AccountId"), jsons.getString("FirstName"),
                                        jsons.getString("LastName"), jsons.getString("Email"),
                                        jsons.getString("Phone"), jsons.getString("PhotoThumbFileName"), jsons.getString("Country"),
                                        jObject.getString("Token"));


                                session.setPreferences(getActivity(), "AccountId", jsons.getString("AccountId"));
                                session.setPreferences(getActivity(), "Latitude", jsons.getString("Latitude"));
                                session.setPreferences(getActivity(), "Longitude", jsons.getString("Longitude"));
                                session.setPreferences(getActivity(), "CountryId", jsons.getString("CountryId"));
                                session.setPreferences(getActivity(), "PhotoThumbFileName", jsons.getString("PhotoThumbFileName"));
                                session.setPreferences(getActivity(), "AccountStatusTitle", jsons.getString("AccountStatusTitle"));
                                session.setPreferences(getActivity(), "IsPinSetup", jsons.getString("IsPinSetup"));


                                ((Home) getActivity()).ClearFragment();

                            } else {
                                Aleart_Dailog.Progressbar_Dismiss(getActivity());

                                // A reply without Message throws here and ends in the catch below.
                                Toast.makeText(getActivity(), jObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Error", "Hello Error in login");
                            Aleart_Dailog.Progressbar_Dismiss(getActivity());

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // Called for non-success status codes and for connection errors, and shows
                        // a generic error string.
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        AppHelpers.showToastFromActivityResource(xRegister.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);


                    }
                });
    }

    /**
     * Creates the session, connectivity and GPS helpers, publishes the current location to
     * appClass, binds the form views and registers this fragment as their click listener.
     */
    private void inView(View view) {
        session = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        gpsTracker = new GPSTracker(getActivity());
        // When location is unavailable, the settings prompt is shown and the old appClass
        // coordinates are left in place.
        if (gpsTracker.canGetLocation()) {

            appClass.DEVICE_LAT = String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(gpsTracker.getLongitude());
        } else {
            gpsTracker.showSettingsAlert();
        }
        userImage = (CircleImageView) view.findViewById(R.id.userImage);
        RelProfile = (RelativeLayout) view.findViewById(R.id.RelProfile);
        TextRegis = (TextView) view.findViewById(R.id.TextRegis);

        Ed_Fname = (EditText) view.findViewById(R.id.EdFname);
        Ed_Email = (EditText) view.findViewById(R.id.EdEmail);
        Ed_Sname = (EditText) view.findViewById(R.id.EdSname);
        Ed_CRes = (EditText) view.findViewById(R.id.EdCRes);
        Ed_Tel = (EditText) view.findViewById(R.id.EdTel);
        // Pre-fills the phone field from the number held in appClass.TEMP_MOBILE.
        Ed_Tel.setText(appClass.TEMP_MOBILE);
        Lay_Fname = (TextInputLayout) view.findViewById(R.id.Lay_Fname);
        Lay_Sname = (TextInputLayout) view.findViewById(R.id.Lay_Sname);
        Lay_CRes = (TextInputLayout) view.findViewById(R.id.Lay_CRes);
        Lay_Tel = (TextInputLayout) view.findViewById(R.id.Lay_Tel);
        Lay_Email = (TextInputLayout) view.findViewById(R.id.Lay_Email);

        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);

        TextRegis.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        Ed_CRes.setOnClickListener(this);
        RelProfile.setOnClickListener(this);
        GetSessionValue();

    }

    /**
     * Checks the fields in order and stops at the first failure, so only one error shows at a
     * time. Empty means exactly "", so a name of only spaces passes. Email and country are not
     * checked here.
     */
    public boolean FormValidation() {
        boolean bool = true;
        RemoverError();
        if (Ed_Fname.getText().toString().equals("")) {
            Lay_Fname.setError(getString(R.string.first_name_required));
            Lay_Fname.setErrorEnabled(true);
            Lay_Fname.requestFocus();
            bool = false;
        } else if (Ed_Sname.getText().toString().equals("")) {
            Lay_Sname.setError(getString(R.string.surname_required));
            Lay_Sname.setErrorEnabled(true);
            Lay_Sname.requestFocus();
            bool = false;
        } else if (Ed_Tel.getText().length() > 16 || Ed_Tel.getText().length() < 9) {
            Lay_Tel.setError(getString(R.string.telephone_error));
            Lay_Tel.setErrorEnabled(true);
            Lay_Tel.requestFocus();

            bool = false;
        } else {
            Lay_Sname.setErrorEnabled(false);
            Lay_Fname.setErrorEnabled(false);
            Lay_Tel.setErrorEnabled(false);
            Lay_Email.setErrorEnabled(false);

        }
        return bool;
    }

    public void GetSessionValue() {
        session.getUserDetails();
        session.isLoggedIn();

    }

    /**
     * Clears error state on the four layouts so messages from an earlier attempt disappear before
     * the next validation.
     */
    public void RemoverError() {
        Lay_Sname.setErrorEnabled(false);
        Lay_Fname.setErrorEnabled(false);
        Lay_Tel.setErrorEnabled(false);
        Lay_Email.setErrorEnabled(false);
    }

    /**
     * Saves the bitmap to the gallery through the helper and returns its content Uri, which
     * getRealPathFromURI turns into a file path.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return AppHelpers.saveBitmapToGallery(inContext, inImage, "Title", null);
    }

    /**
     * Reads the "_data" column for the Uri. It returns "" when the resolver or the cursor is null,
     * which gives new File("") in onActivityResult.
     */
    public String getRealPathFromURI(Uri uri) {
        String path = "";
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                path = AppHelpers.readFirstString(cursor, "_data");
            }
        }
        return path;
    }

    /**
     * Encodes the bitmap as a quality-100 JPEG in Base64. With Base64.DEFAULT the output contains
     * line breaks.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Acts only on RESULT_OK. The photo result ignores the intent and uses appClass.bitmap, so
     * Upload_Image must set it before returning.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == IMAGE_RQUEST_CODE) {
                userImage.setImageBitmap(appClass.bitmap);
                Uri tempUri = getImageUri(getActivity().getApplicationContext(), appClass.bitmap);
                filePhoto = new File(getRealPathFromURI(tempUri));
            }
            if (requestCode == RE_CODE_COUNTRY) {
                if (data != null) {
                    // The helper is given the intent, the "Name" and "ID" extra keys and the
                    // country field, and its return value becomes COUNTRY_ID.
                    COUNTRY_ID = AppHelpers.setTextFromExtra(data, "Name", Ed_CRes, "ID");
                }
            }
        }
    }

    /**
     * Matches the clicked view by identity against the fields bound in inView. Each branch is
     * independent.
     */
    @Override
    public void onClick(View v) {
        if (v == TextRegis) {
            Bundle bundle = new Bundle();
        }
        if (v == Ed_CRes) {
            if (conn.isConnectedToInternet()) {
                // A new task is created on each click because an AsyncTask instance can be
                // executed only once.
                new BackgroundCountry().execute();
            } else {
                Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
            }
        }

        if (v == btnSubmit) {
            if (FormValidation()) {

                if (conn.isConnectedToInternet()) {
                    SendRequest();
                } else {
                    Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());

                }
            } else {
                // Shown together with the field error set by FormValidation.
                AppHelpers.showToast(this, "Error in form ", Toast.LENGTH_SHORT);
            }

        }
        if (v == RelProfile) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), IMAGE_RQUEST_CODE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.registration, container, false);
            inView(view);
        }
        return view;
    }

    //================================ Country Get=========================================================
    public class BackgroundCountry extends AsyncTask<Void, String, String> {
        public String responseText = "";
        public JSONObject jobj;
        public JSONArray jarray;


        @Override
        public String doInBackground(Void... f_url) {

            // Making HTTP request
            HttpURLConnection connection = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Hand-builds a form-encoded body by URL-encoding each key and value as UTF-8 and
                // joining them with "=" and "&". It uses the KEY_New and PASS_New credentials.
                String data = URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&"
                        + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8") + "&"
                        + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("loc-country-list", "UTF-8");

                writer.write(data);
                writer.flush();
                writer.close();
                outputStream.close();
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line endings, so "\n" is added back, and the trim below
                    // removes the last one.
                    result.append(line + "\n");
                }

                reader.close();
                inputStream.close();

                return result.toString().trim();
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }


            // Reached only after an exception, so onPostExecute receives null.
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            responseText = file_url;
            try {
                // Log.e rejects a null message, so this guard keeps a failed fetch from stopping
                // onPostExecute.
                Log.e("Country Array List: ", responseText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A null response leaves the previous contents of rows_item in place, and the
                // picker still opens with them.
                if (responseText != null) {
                    // Cleared before parsing so a repeated fetch does not duplicate entries. If
                    // parsing fails part way, the list keeps the records read so far.
                    appClass.rows_item.clear();
                    jobj = new JSONObject(responseText);
                    jarray = jobj.getJSONArray("Records");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject json1 = jarray.getJSONObject(i);
                        // Each entry stores CountryId and Country, with the last two values left
                        // empty.
                        Model_List_Values model_list_values = new Model_List_Values(json1.getString("CountryId"), json1.getString("Country"), "", "");

                        appClass.rows_item.add(model_list_values);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A screen that left while the list loaded has no activity to open the picker from.
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), Select_Record.class);
            intent.putExtra("title", "Select Country");
            // The picker's result arrives in onActivityResult under RE_CODE_COUNTRY.
            startActivityForResult(intent, RE_CODE_COUNTRY);
            super.onPostExecute(file_url);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }
    }
}
