/*
 * Fragment that shows the user's membership card request and its state, and drives a chain of HTTP
 * posts from its buttons. On first view creation it reads the account id and token from
 * SessionManager and posts a status check carrying the stored reference number; each JSON reply
 * toggles which panels and buttons are visible. A status reply with Status false starts a chain:
 * fetch account info from BASE_URLC, store it in the session, post a registration to BASE_URLK
 * plus regRequest (with the photo as Base64), then post a card request. The fields _url and
 * filename are set only by a Completed status and are then read by the card viewer click and by
 * the download task. regRequest is shared between the regenerate button and the registration post.
 */
package com.dorriria.fragment.memberCard;

import app.helpers.AppHelpers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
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
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONObject;

public class MemberShipHome extends Fragment implements View.OnClickListener{

    /**
     * Root view cached across onCreateView calls, so the layout is inflated and intiView runs once
     * per fragment instance, not on every view re-creation.
     */
    public View view;
    public TextView  tvRef, tvStatus , tvPndStatusText;
    public Button btnCardRequest, btnInProgress , btnDownload , btnReGenrate;
    /**
     * regRequest is the path suffix RSaveOfflineData appends to BASE_URLK; it starts as "getreg"
     * and the regenerate button switches it to "updateinfo", and nothing here switches it back.
     */
    public String USER_ID,ACCOUNT_ID,USER_TOKEN, regRequest= "getreg";
    public ConnectionDetector conn;
    public ProgressDialog mProgressDialog;
    public SessionManager sessionManager;
    public RelativeLayout linImage;
    public LinearLayout linSR;
    public ImageView imgID;
    /**
     * Last path segment of the completed card's file_path, used as the download's file name; for
     * example "a/b/card.jpg" gives "card.jpg". Empty until a Completed status arrives.
     */
    public String filename = "";

    /**
     * file_path of the completed card, passed to ViewMemberCard and to the download task; empty
     * until a Completed status arrives.
     */
    public String _url = "";


    /**
     * Public no-argument constructor so the framework can re-create the fragment.
     */
    public MemberShipHome(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and wire up only on the first call; later calls return the same cached view.
        if(view==null) {
            view = inflater.inflate(R.layout.f_membership_home, container, false);
            intiView();
        }
        return view;
    }


    // init view objects
    private void intiView(){
        // sessionManager must exist before GetUserDetails and CheckStatus below, which both read
        // from it.
        sessionManager = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait.");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // This dialog is shown and dismissed only by DownloadFileFromURL; the HTTP calls use the
        // client from AppHelpers.createClientWithProgress instead.
        mProgressDialog.setCancelable(true);

        tvPndStatusText = view.findViewById(R.id.tvPndStatusText);
        linImage = view.findViewById(R.id.linImage);
        linSR = view.findViewById(R.id.linSR);
        imgID = view.findViewById(R.id.imgID);
        tvRef =  view.findViewById(R.id.tvRef);
        tvStatus =  view.findViewById(R.id.tvStatus);
        btnInProgress = view.findViewById(R.id.btnInProgress);
        btnCardRequest = view.findViewById(R.id.btnCardRequest);
        btnDownload = view.findViewById(R.id.btnDownload);
        btnReGenrate  = view.findViewById(R.id.btnReGenrate);

        // All five clickable views share this fragment's onClick, which tells them apart by
        // identity.
        btnCardRequest.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        btnInProgress.setOnClickListener(this);
        btnReGenrate.setOnClickListener(this);
        linImage.setOnClickListener(this);
        // GetUserDetails must run first because CheckStatus sends ACCOUNT_ID in its parameters.
        GetUserDetails();
        CheckStatus();
    }


    @Override
    public void onClick(View view) {
        // Plain ifs with identity comparison; a click matches at most one view, so the order of
        // the checks does not matter.
        if (view==linImage){

            Intent intent = new Intent(getActivity(), ViewMemberCard.class);
            // Passes whatever _url holds now, which is empty before a Completed status.
            intent.putExtra("img", _url);
            startActivity(intent);

        }


        if (view == btnCardRequest){
            CardRequest();

      }

        if (view == btnInProgress){
            CheckStatus();
        }

        if (view == btnReGenrate){
            // Set before GetAccount so the registration post at the end of that chain goes to the
            // "updateinfo" path instead of "getreg".
            regRequest = "updateinfo";
            GetAccount();
        }

        if(view==btnDownload){
            // A new task per click, since an AsyncTask instance can be executed only once.
            new DownloadFileFromURL().execute(_url);
        }

    }


    // this method is responsible for creating the account info parameters
    public void GetAccount()  {

        // Builds the account-info request for BASE_URLC; act selects the operation, and the token
        // comes from the session read in GetUserDetails.
        RequestParams params = new RequestParams();
        params.put("APIKey" , appClass.KEY_New);
        params.put("APIPassword" , appClass.PASS_New);
        params.put("Token" , USER_TOKEN);
        params.put("DeviceToken" , appClass.DEVICE_IMEI);
        params.put("act" , "customer-my-info") ;

        GetAccountDetails(params);

    }


    /*
     * call get account information service
     * */
    private void GetAccountDetails(RequestParams params) {
        // Response callbacks below update views and preferences directly through getActivity().
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this,false,80,443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),appClass.BASE_URLC," URl"," : ",params," URl Data");
        client.setTimeout(30 * 1000); // here 30s
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // When Status is false, only the progress dismissal runs: no toast and no
                    // registration.
                    if (jsonObject.optBoolean("Status")) {
                        // CustomerInfo arrives as a JSON string and is parsed a second time; any
                        // missing key makes getString throw, which the outer catch logs, so the
                        // registration is never sent.
                        JSONObject js1 = new JSONObject(jsonObject.getString("CustomerInfo"));
                        // The returned AccountId fills both the first and second arguments of
                        // createLoginSession.
                        sessionManager.createLoginSession(js1.getString("AccountId"),
                                js1.getString("AccountId"),
                                js1.getString("FirstName"),
                                js1.getString("LastName"),
                                js1.getString("Email"),
                                js1.getString("Phone"),
                                js1.getString("PhotoThumbFileName"), js1.getString("Country"), jsonObject.getString("Token"));

                        sessionManager.setPreferences(getActivity(), "AccountId", js1.getString("AccountId"));
                        sessionManager.setPreferences(getActivity(), "Latitude", js1.getString("Latitude"));
                        sessionManager.setPreferences(getActivity(), "Longitude", js1.getString("Longitude"));
                        sessionManager.setPreferences(getActivity(), "CountryId", js1.getString("CountryId"));
                        sessionManager.setPreferences(getActivity(), "PhotoThumbFileName", js1.getString("PhotoThumbFileName"));
                        sessionManager.setPreferences(getActivity(), "AccountStatusTitle", js1.getString("AccountStatusTitle"));
                        sessionManager.setPreferences(getActivity(), "IsPinSetup", js1.getString("IsPinSetup"));


                        // Second parameter set for the BASE_URLK registration, built from the
                        // fetched profile; the membership id still comes from ACCOUNT_ID read at
                        // start-up, not from js1.
                        final RequestParams params = new RequestParams();
                        params.put("api_key", appClass.KEY_K);
                        params.put("api_pass", appClass.PASS_K);
                        params.put("client_surname", js1.getString("LastName"));
                        params.put("client_firstname", js1.getString("FirstName"));
                        // The client_id "1" matches the value sent by CardRequest and CheckStatus.
                        params.put("client_id", "1");
                        params.put("client_membership_id",  ACCOUNT_ID);
                        params.put("client_state_id" , js1.getString("StateId")) ;
                        params.put("client_state_title" , js1.getString("State")) ;
                        params.put("client_lga_id" , js1.getString("VoteProfileId")) ;
                        params.put("client_lga_title" , js1.getString("VoteProfileTitle")) ;
                        params.put("client_ward_id" , js1.getString("VoteCategoryId")) ;
                        params.put("client_ward_title" , js1.getString("VoteCategoryTitle")) ;
                        params.put("client_polling_id" , js1.getString("VoteLocationId")) ;
                        params.put("client_poling_title" , js1.getString("VoteLocationTitle")) ;
                        params.put("client_asso_id" , js1.getString("AcgId")) ;
                        params.put("client_asso" , js1.getString("AcgTitle")) ;

                        // An IOException while fetching the photo is only printed; the
                        // registration then goes out without client_photo. Other exceptions from
                        // this block reach the outer catch and stop the chain.
                        try {
                            URL url = new URL(js1.getString("Photo"));
                            Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                            params.put("client_photo" , getStringImage(image));

                        } catch(IOException e) {
                            System.out.println(e);
                        }



                       // Continues the chain; RSaveOfflineData posts to BASE_URLK plus regRequest
                       // and then calls CardRequest.
                       RSaveOfflineData(params);



                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                // Any HTTP failure ends the chain with a generic toast from resources.
                AppHelpers.showToastFromResource(MemberShipHome.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }
        });
    }

    // this method is responsible for creating the card request parameters
    public void CardRequest(){

        // Card requests carry only credentials and ids; the server replies with a req_ref_num used
        // later by CheckStatus.
        RequestParams params = new RequestParams();
        params.put("api_key" , appClass.KEY_K);
        params.put("api_pass" , appClass.PASS_K);
        params.put("client_id" , "1");
        params.put("client_membership_id",  ACCOUNT_ID);
        CardRequestR(params);

    }

    // this method is responsible for creating the check status parameters
    public void CheckStatus(){

        RequestParams params = new RequestParams();
        params.put("api_key" , appClass.KEY_K);
        params.put("api_pass" , appClass.PASS_K);
        params.put("client_id" , "1");
        params.put("client_membership_id",  ACCOUNT_ID);
        // The reference number saved by a successful card request; it lets the status service find
        // that request.
        params.put("req_ref_num",sessionManager.getPreferences(getActivity(),"req_ref_num"));

        CheckStatusR(params);

    }

    /*
     * call card request service.
     * */
    private void CardRequestR(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this,false,80,443);
        Log.e(" URl", AppHelpers.startBuilder(" : ").append(appClass.BASE_URLK).append("cardrequest").toString());
        client.setTimeout(30 * 1000); // here 30s
        client.post(AppHelpers.appendTwoStrings(new StringBuilder(),appClass.BASE_URLK,"cardrequest"), params, new AsyncHttpResponseHandler(null) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("Status")) {
                        // Success: show the reference panel as in process and save req_ref_num to
                        // preferences so the next CheckStatus sends it.
                        linSR.setVisibility(View.VISIBLE);
                        tvPndStatusText.setVisibility(View.VISIBLE);
                        tvStatus.setText("Inprocess");
                        tvRef.setText(jsonObject.getString("req_ref_num"));
                        sessionManager.setPreferences(getActivity(),"req_ref_num",jsonObject.getString("req_ref_num"));
                        Toast.makeText(getActivity() , jsonObject.getString("msg") , Toast.LENGTH_SHORT).show();
                        btnCardRequest.setVisibility(View.GONE);
                        btnInProgress.setVisibility(View.VISIBLE);
                        linImage.setVisibility(View.GONE);
                        btnDownload.setVisibility(View.GONE);
                        btnReGenrate.setVisibility(View.GONE);
                    } else {
                        // Failure always brings back the request button. Messages are matched
                        // exactly, ignoring case: "Invalid Membership ID OR Client ID" changes
                        // nothing more, "Req. is Inprocess" also shows the reference and the
                        // in-progress button while the request button stays visible, and any other
                        // message shows no toast.
                        btnCardRequest.setVisibility(View.VISIBLE);
                        btnInProgress.setVisibility(View.GONE);
                        if (!jsonObject.getString("msg").equalsIgnoreCase("Invalid Membership ID OR Client ID")) {
                            if (jsonObject.getString("msg").equalsIgnoreCase("Req. is Inprocess")) {
                                tvPndStatusText.setVisibility(View.VISIBLE);
                                linSR.setVisibility(View.VISIBLE);
                                tvStatus.setText("Inprocess");
                                tvRef.setText(jsonObject.getString("req_ref_num"));
                                btnInProgress.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromResource(MemberShipHome.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }
        });
    }

    /*
     * call check status service.
     * */
    private void CheckStatusR(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this,false,80,443);
        Log.e(" URl", AppHelpers.startBuilder(" : ").append(appClass.BASE_URLK).append("checkstatus").toString());
        client.setTimeout(30 * 1000); // here 30s
        client.post(AppHelpers.appendTwoStrings(new StringBuilder(),appClass.BASE_URLK,"checkstatus"), params, new AsyncHttpResponseHandler(null) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Status true first sets the default of request hidden and in-progress shown;
                    // the branches below then refine it.
                    if (jsonObject.optBoolean("Status")) {
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        btnCardRequest.setVisibility(View.GONE);
                        btnInProgress.setVisibility(View.VISIBLE);
                        // An empty req_ref_num means no request is on record, so the default is
                        // undone and the request button comes back.
                        if (jsonObject.getString("req_ref_num").equalsIgnoreCase("")) {
                            btnCardRequest.setVisibility(View.VISIBLE);
                            btnInProgress.setVisibility(View.GONE);
                        } else {

                            // Completed: record the card URL and file name, show the card image
                            // via Glide and the download and regenerate buttons, and hide both
                            // request-state buttons.
                            if (jsonObject.getString("req_status").equalsIgnoreCase("Completed")) {
                                linSR.setVisibility(View.VISIBLE);
                                linImage.setVisibility(View.VISIBLE);
                                tvPndStatusText.setVisibility(View.GONE);
                                tvStatus.setText("Completed");
                                tvRef.setText(jsonObject.getString("req_ref_num"));
                                _url = jsonObject.getString("file_path");

                                // Takes the text after the last "/"; with no "/", lastIndexOf
                                // gives -1, so the whole path is used.
                                filename = jsonObject.getString("file_path").substring(jsonObject.getString("file_path").lastIndexOf("/") + 1);
                                imgID.setVisibility(View.VISIBLE);
                                btnDownload.setVisibility(View.VISIBLE);
                                btnReGenrate.setVisibility(View.VISIBLE);
                                Glide.with(getActivity()).load(jsonObject.getString("file_path")).into(imgID);


                                btnCardRequest.setVisibility(View.GONE);
                                btnInProgress.setVisibility(View.GONE);
                            } else if (jsonObject.getString("req_status").equalsIgnoreCase("Inprocess")) {
                                tvPndStatusText.setVisibility(View.VISIBLE);
                                linSR.setVisibility(View.VISIBLE);
                                tvStatus.setText("Inprocess");
                                tvRef.setText(jsonObject.getString("req_ref_num"));
                            }
                        }


                    } else {
                        // Status false shows the request button and starts GetAccount, then the
                        // registration post and a card request, without further user action.
                        btnCardRequest.setVisibility(View.VISIBLE);
                        btnInProgress.setVisibility(View.GONE);

                        GetAccount();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromResource(MemberShipHome.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }
        });
    }



    /**
     * Compresses at JPEG quality 100 and returns Base64.DEFAULT text, which breaks lines every 76
     * characters, for the client_photo form field.
     */
    public String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }


    /*
     * get user details from session manager
     * */
    private void GetUserDetails() {
        // The map keys USER_ID, USER_ACCID and USER_TOKEN are the ones
        // SessionManager.getUserDetails fills.
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("USER_ID");
        ACCOUNT_ID = user.get("USER_ACCID");
        USER_TOKEN = user.get("USER_TOKEN");


        Log.e("AcountID: ", ACCOUNT_ID);
    }


    /*
     * Here call api service to save offline user data on registration api.
     * */
    private void RSaveOfflineData(RequestParams params) {
        // The target path is BASE_URLK followed by regRequest, so the regenerate button changes
        // which endpoint receives the same parameters.
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this,false,80,443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : ").append(appClass.BASE_URLK),regRequest," URl"," : ",params," URl Data");
        client.setTimeout(30 * 1000); // here 30s
        client.post(new StringBuilder().append(appClass.BASE_URLK).append(regRequest).toString(), params, new AsyncHttpResponseHandler(null) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("RegOfflineSave", response);
                    JSONObject jsonObject = new JSONObject(response);

                    // Both branches go on to CardRequest; the false branch first shows the
                    // server's msg. Only an HTTP failure or an unparsable reply stops the card
                    // request.
                    if (jsonObject.optBoolean("Status")) {

                       CardRequest();

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        
                        CardRequest();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromResource(MemberShipHome.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Downloads the card file to the external storage download folder on a background thread, with
     * mProgressDialog shown from start to finish.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }
        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                // The content length comes from this first connection; the bytes are read through
                // a second connection opened by url.openStream below.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // Asking for identity encoding keeps the reported content length equal to the
                // number of bytes read, which the percentage below relies on.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();
                // download the file
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);

                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/download/" + filename)) {
                // Copies in 1 KB chunks from an 8 KB buffered stream; the file name is the
                // filename field set by the last Completed status.
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // Percent is computed in long arithmetic before the int cast; for example 3072
                    // bytes of 4096 gives 307200 / 4096 = 75.
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                }
                // Builds a FileProvider content URI for the saved file; the authority must match a
                // provider declared for the app, otherwise getUriForFile throws and the catch
                // below logs it.
                String root = Environment.getExternalStorageDirectory() +"/download/"+filename;

                File imagePath = new File(root);
                FileProvider.getUriForFile(getActivity(),
                        "com.myfileproviderYsopublic", imagePath);

            } catch (Exception e) {
                // Any failure, such as a bad URL, an I/O error or a missing folder, is only
                // logged; the task returns null in every case.
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        /**
         * Runs after every attempt, successful or not, so the progress dialog is always closed.
         */
        @Override
        public void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            mProgressDialog.dismiss();

        }
    }
}
