/*
 * Shows the files of one audio album, picked by the "id" fragment argument, in a vertical list,
 * and lets the user play, download, like and comment on the album. When the view is first built,
 * GetAudio posts the album id and fills the audio list through ReadJsonAudio, and the adapter
 * shares that list. LikeCheck and CommentCheck send separate asynchronous requests that update the
 * like and comment labels. A like tap sends the toggled state and then runs LikeCheck again to
 * redraw. A download tap runs DownloadFileFromURL, which saves the file to external storage,
 * reports progress in the shared dialog and records the file in the offline database.
 */
package com.dorriria.fragment.audio;

import app.helpers.AppHelpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.roughike.bottombar.BottomBar;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.SqlHelper;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.model.ModelAudio;
import com.dorriria.offline.ModelOffline;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Audio  extends Fragment implements View.OnClickListener{


    /**
     * The inflated layout is kept for the life of the fragment, so onCreateView can hand back the
     * same view when it is called again.
     */
    public  View view=null;
    public  RecyclerView recycler_view_audio;
    /**
     * The same list instance is passed to AudioAdapter, so whatever ReadJsonAudio puts in it is
     * what the RecyclerView shows after notifyDataSetChanged.
     */
    public ArrayList<ModelAudio> audio;
    /**
     * Working fields that are reassigned both by GetAudio.onPostExecute and by ReadJsonAudio while
     * they parse.
     */
    public JSONArray jsonArray;
    public JSONObject jsonObject;
    public AudioAdapter mAudioAdapter;
    public ProgressBar progressSplash;
    public TextView TextHeader;
    public TextView TextContent;
    public String AAlbumId;
    public RelativeLayout LayoutNoInternet;
    public Bundle b;
    public RelativeLayout progress_bar;
    public boolean play=false;
    boolean ready=false;
    public RelativeLayout RelDoLikeComment;
    public RelativeLayout RelComment,RelLike;
    public TextView TextComment,TextLike;
    public ImageView imgLike;
    public SessionManager sess;
    public BottomBar bottomBar;
    /**
     * Filled from the session by UserDetails; the token is sent with every like and comment
     * request.
     */
    public String USER_ID="",USER_TOKEN="";
    /**
     * One dialog shared by all downloads: DownloadFileFromURL shows it, sets its percentage and
     * dismisses it.
     */
    public ProgressDialog mProgressDialog;

    public ConnectionDetector conn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // inView runs only when the view is first inflated, so the fetch and the like and comment
        // requests are not repeated when the fragment's view is requested again.
        if(view==null){

            view = inflater.inflate(R.layout.f_audio_list, container, false);
            inView();
        }
        return  view;
    }

    /**
     * Whether the current user has liked the album, as last reported by LikeCheck; LikeRequest
     * sends its opposite.
     */
    public boolean LIKE_BY_YOU=false;
    private void inView() {

        // The fragment needs arguments with an "id" entry; if there are no arguments, b.getString
        // throws.
        b=getArguments();
        sess=new SessionManager(getActivity());
        conn=new ConnectionDetector(getActivity());
        // Must run after sess is created, because UserDetails reads the session, and before
        // LikeCheck and CommentCheck, which send USER_TOKEN.
        UserDetails();

        AAlbumId=b.getString("id");

        RelDoLikeComment=(RelativeLayout)view.findViewById(R.id.RelDoLikeComment);
        LayoutNoInternet=(RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        TextHeader=(TextView)view.findViewById(R.id.TextHeader);
        bottomBar=(BottomBar) view.findViewById(R.id.bottomBar);
        bottomBar.setVisibility(View.GONE);


        mProgressDialog=new ProgressDialog(getActivity());
        // Set progressdialog message
        mProgressDialog.setMessage("Downloading file. Please wait.");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        // Set progress dialog style horizontal
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Cancelling only closes the dialog; the download task keeps running.
        mProgressDialog.setCancelable(true);

        RelComment=(RelativeLayout)view.findViewById(R.id.RelComment);
        RelLike=(RelativeLayout)view.findViewById(R.id.RelLike);
        imgLike=(ImageView) view.findViewById(R.id.imgLike);
        TextLike=(TextView)view.findViewById(R.id.TextLike);
        TextComment=(TextView)view.findViewById(R.id.TextComment);

        RelLike.setOnClickListener(this);
        RelComment.setOnClickListener(this);

        // A global flag decides whether the like and comment strip is shown for this album.
        if (appClass.IS_DO_LIKE_COMMENT){
            RelDoLikeComment.setVisibility(View.VISIBLE);
        }else {
            RelDoLikeComment.setVisibility(View.GONE);
        }


        recycler_view_audio = (RecyclerView) view.findViewById(R.id.recycler_view_audio);
        recycler_view_audio.setVisibility(View.VISIBLE);
        audio = new  ArrayList<>();
        mAudioAdapter = new AudioAdapter(getActivity(), audio);
        ViewCompat.setNestedScrollingEnabled(recycler_view_audio, true);

        progressSplash=(ProgressBar)view.findViewById(R.id.progressSplash);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        recycler_view_audio.setLayoutManager(mLayoutManager);
        recycler_view_audio.setItemAnimator(new DefaultItemAnimator());
        recycler_view_audio.setAdapter(mAudioAdapter);


        // The album fetch and the two status requests start together and finish in any order; each
        // updates its own views. The cast needs the host activity to be Home.
        new GetAudio(getActivity()).execute();
        ((Home)getActivity()).ViewRequest("AAlbumId",getArguments().getString("id"));
        LikeCheck();
        CommentCheck();

    }

    public void LikeCheck(){

        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("AAlbumId",AAlbumId);
        params.put("Token",USER_TOKEN);
        params.put("DeviceToken",appClass.DEVICE_IMEI);
        params.put("act","m-module-liked");
        LikeCheckSend(params);

    }

    public void CommentCheck(){


        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("AAlbumId",AAlbumId);
        params.put("Token",USER_TOKEN);
        params.put("DeviceToken",appClass.DEVICE_IMEI);
        params.put("act","m-module-comment-count");
        CommentCheckSend(params);

    }

    /**
     * Re-reads the session first, so the request uses the current token rather than the one read
     * when the view was built.
     */
    public void LikeRequest(){
        UserDetails();

        // Toggles the like: with LIKE_BY_YOU true it sends DoLike "0", and with it false it sends
        // "1".
        String StatusLike="0";
        if(LIKE_BY_YOU){
            StatusLike="0";
        }else{
            StatusLike="1";
        }

        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("DoLike",StatusLike);
        params.put("AAlbumId",AAlbumId);
        params.put("Token",USER_TOKEN);
        params.put("DeviceToken",appClass.DEVICE_IMEI);
        params.put("act","m-module-like-dislike-submit");

        LikeRequestSend(params);
    }

    private void LikeCheckSend(RequestParams params) {
        String url = appClass.BASE_URLC;
        // Arguments are: no fixed-response workaround, HTTP port 80 and HTTPS port 443; the
        // timeout below is 30000 ms, which is 30 seconds.
        final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), url, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(url, params, new AsyncHttpResponseHandler(null) {
            @Override
            public void onSuccess(int status, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);

                    JSONObject ob=new JSONObject(response);

                    // The server's LikedByYou is saved so the next tap sends the opposite state.
                    // Both branches write the same "Like(TotalLikes)" text and differ only in the
                    // icon.
                    if(ob.optBoolean("Status")){
                        LIKE_BY_YOU=  ob.optBoolean("LikedByYou");


                        if(ob.optBoolean("LikedByYou")){

                            // If the fragment is detached when the reply arrives, getResources
                            // throws, and the catch block below only logs it.
                            imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                            TextLike.setText(getResources().getString(R.string.like)+"("+ob.getString("TotalLikes")+")");

                        }else{

                            imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                            TextLike.setText(getResources().getString(R.string.like)+"("+ob.getString("TotalLikes")+")");

                        }




                    }else{
                        // A false Status leaves the like icon and count as they were and only
                        // dismisses the shared progress indicator.
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");
                }



            }

            @Override
            public void onFailure(int status, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable e) {


                // Network or HTTP errors show a generic message and leave the like view unchanged.
                AppHelpers.showToastFromResource(Audio.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }
        });


    }

    private void LikeRequestSend(RequestParams params) {
        String url = appClass.BASE_URLC;
        final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), url, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(url, params, new AsyncHttpResponseHandler(null) {
            @Override
            public void onSuccess(int status, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);

                    JSONObject ob=new JSONObject(response);

                    if(ob.optBoolean("Status")){

                        // After a successful like or unlike, the icon, count and LIKE_BY_YOU are
                        // not changed here; LikeCheck is sent again so they come from the server.
                        LikeCheck();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");
                }



            }

            @Override
            public void onFailure(int status, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable e) {


                AppHelpers.showToastFromResource(Audio.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }
        });


    }

    private void CommentCheckSend(RequestParams params) {
        String url = appClass.BASE_URLC;
        final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), url, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(url, params, new AsyncHttpResponseHandler(null) {
            @Override
            public void onSuccess(int status, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);

                    JSONObject ob=new JSONObject(response);

                    if(ob.optBoolean("Status")){

                        // TotalComments arrives as a string; text that is not a number throws
                        // NumberFormatException, which the catch below logs.
                        int TotalComments=Integer.parseInt(ob.getString("TotalComments"));

                        // A count of zero leaves the label as it is, so no "(0)" is ever written.
                        if(TotalComments>0){
                            TextComment.setText(getResources().getString(R.string.comment)+"("+ob.getString("TotalComments")+")");
                        }


                    }else{
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");
                }



            }

            @Override
            public void onFailure(int status, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable e) {


                AppHelpers.showToastFromResource(Audio.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }
        });


    }

    /**
     * Inner class, so its click handlers can reach the fragment's filename, fileTitle and
     * startActivity.
     */
    public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {

        public Context mContext;
        public List<ModelAudio> audio;
        public boolean select=false;
        public int count=0;
        public boolean select_item=false;



        @Override
        public AudioAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = AppHelpers.inflateView(parent, R.layout.cous_audio_show,parent, false);
            return new AudioAdapter.MyViewHolder(view);

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView TextTitle;
            public RelativeLayout RelLay;
            public ImageView btn,btnDownload;

            public MyViewHolder(View view) {
                super(view);
                this.TextTitle = (TextView) view.findViewById(R.id.TextTitle);
                this.RelLay=(RelativeLayout) view.findViewById(R.id.RelLay);
                this.btn=(ImageView)view.findViewById(R.id.btnshow);
                this.btnDownload=(ImageView)view.findViewById(R.id.btnDownload);

            }
        }


        public AudioAdapter(Context mContext, List<ModelAudio> audio) {
            this.mContext = mContext;
            this.audio = audio;
        }

        @Override
        public int getItemCount() {
            return audio.size();
        }

        @Override
        public void onBindViewHolder(AudioAdapter.MyViewHolder holder, final int position) {

            final ModelAudio a = audio.get(position);

            // These fragment-wide fields are overwritten on every bind, so they hold the title and
            // name of the most recently bound row. DownloadFileFromURL copies them when it is
            // created, to name and record the saved file.
            fileTitle=audio.get(position).getTitle();
            // The saved file name is the part after the last "/", e.g. "a/b/song.mp3" gives
            // "song.mp3"; with no "/", lastIndexOf returns -1 and the whole string is used.
            filename=audio.get(position).getFileName().substring(audio.get(position).getFileName().lastIndexOf("/") + 1);

            holder.TextTitle.setText(a.getTitle());


            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Plays by handing the file URL to any app that accepts ACTION_VIEW with an
                    // audio MIME type; nothing plays inside this fragment.
                    Uri intentUri =Uri.parse(a.getFileName());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(intentUri, "audio/*");
                    startActivity(intent);

                }
            });

            holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // name and title of the clicked row, not of the last bound one
                    fileTitle=audio.get(position).getTitle();
                    filename=audio.get(position).getFileName().substring(audio.get(position).getFileName().lastIndexOf("/") + 1);
                    // The task copies filename and fileTitle in its field initializers when it is
                    // constructed here, so later binds cannot change the name it saves under.
                    new DownloadFileFromURL().execute(audio.get(position).getFileName());
                }
            });

            Log.e("Audio",a.getFileName());

        }

    }

    public String filename="",fileTitle="";
    /**
     * The input is the album's "Files" value, a JSON array held as text, whose elements each carry
     * Title and FileName. Each call clears the list first, so afterwards the list holds only the
     * files from this call. The return value is the number of rows.
     */
    public int ReadJsonAudio(String response) {
        audio.clear();
        if (response != null) {
            try {
                jsonArray = new JSONArray(response);
                // If an element is malformed, the JSONException stops the loop and the rows added
                // before it stay in the list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    ModelAudio md= new ModelAudio(jsonObject.getString("Title"),jsonObject.getString("FileName"));
                    audio.add(md);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter is notified after the list is cleared, even when parsing fails.
        mAudioAdapter.notifyDataSetChanged();
        return audio.size();
    }



    /**
     * Fetches the album record on a background thread with HttpURLConnection and, on the UI
     * thread, sets the header and fills the list. The constructor ignores its argument.
     */
    public class GetAudio extends AsyncTask<String, Void, String> {

            public String response="";

            public GetAudio(Context application) {

            }

            @Override
            public void onPreExecute() {
                Aleart_Dailog.Progressbar_Show(getActivity());
                super.onPreExecute();
            }

            @Override
            public void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            public String doInBackground(String... params) {
                HttpURLConnection conn = null;
                try {

                    String link=appClass.BASE_URLC;

                    // The body is built by hand as application/x-www-form-urlencoded, each key and
                    // value URL-encoded, e.g.
                    // "act=m-albuma-list&APIKey=...&APIPassword=...&AAlbumId=...".
                    String data  = URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-albuma-list", "UTF-8");
                    data += "&" + URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8");
                    data += "&" + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");
                    // getArguments() is read again on the background thread; a missing "id" makes
                    // URLEncoder.encode throw on a null value.
                    data += "&" + URLEncoder.encode("AAlbumId", "UTF-8") + "=" + URLEncoder.encode(getArguments().getString("id"), "UTF-8");

                    URL url = new URL(link);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");

                    conn.setDoOutput(true);
                    OutputStream outputStream = conn.getOutputStream();
                    BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                    wr.write(data);
                    wr.flush();
                    wr.close();
                    outputStream.close();

                    // getInputStream throws IOException for HTTP error statuses, so those end up
                    // in the catch below and give a null result.
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    // Read Server Response
                    while((line = reader.readLine()) != null)
                    {
                        // Append server response in string
                        sb.append(line + "\n");
                    }
                    reader.close();
                    inputStream.close();
                    // Lines are joined with "\n" and the result is trimmed, so the JSON parser
                    // gets the body without surrounding whitespace.
                    return sb.toString().trim();

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }catch (IOException e){

                    e.printStackTrace();

                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                // Reached only after an exception, which onPostExecute reads as a failed request.
                return null;

            }

            @Override
            public void onPostExecute(String result) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                this.response=result;

                // No response when the request failed
                if (response == null) {
                    return;
                }

                try {
                    // The reply is expected to be an object whose "Records" array holds album
                    // entries; each entry's "Files" field is itself JSON text that is parsed again
                    // in ReadJsonAudio.
                    jsonObject=new JSONObject(response);
                    jsonArray=jsonObject.getJSONArray("Records");
                    for(int i = 0 ; i<jsonArray.length() ; i++){
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {

                            String AAlbumId=jsonObject.getString("AAlbumId");
                            String Title=jsonObject.getString("Title");
                            String EntryDateTime=jsonObject.getString("EntryDateTime");
                            String CreditId=jsonObject.getString("CreditId");
                            String CreditTitle=jsonObject.getString("CreditTitle");
                            String CreditCompany=jsonObject.getString("CreditCompany");
                            String CreditURL=jsonObject.getString("CreditURL");
                            String Files=jsonObject.getString("Files");
                            // The header shows the title of the record that is being processed.
                            TextHeader.setText(jsonObject.getString("Title"));

                            ReadJsonAudio(jsonObject.getString("Files"));


                        } else {
                            Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    @Override
    public void onClick(View view) {

        // The comment screen gets the same album id. Setting IS_COMMENT_REFRESH makes onResume ask
        // for the comment count again when the user returns.
        if(view==RelComment){
            if(sess.isLoggedIn()){
                Bundle args = new Bundle();
                args.putString("id", AAlbumId);
                ((Home)getActivity() ).FragmentTransaction(new audio_Comment(),args);
                // Set after the transaction is requested; the flag is global in appClass.
                appClass.IS_COMMENT_REFRESH=true;
            }else{

                AppHelpers.openLoginFragment(((Home)getActivity() ));

            }
        }

        if(view==RelLike){
            // When there is no connection, a like tap does nothing and gives no feedback.
            if(conn.isConnectedToInternet()){

                if(sess.isLoggedIn()){

                    LikeRequest();

                }else{

                    AppHelpers.openLoginFragment(((Home)getActivity() ));

                }
            }

        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ready=true;

    }
    @Override
    public void onResume() {
        super.onResume();
        ready=true;
        // Runs each time the fragment resumes while the global flag is set, so the comment label
        // catches up with comments added on the comment screen.
        if (appClass.IS_COMMENT_REFRESH){
            CommentCheck();
        }

    }

    private void UserDetails() {


        // The session map may lack these keys; HashMap.get then returns null, and null is what the
        // requests send.
        HashMap<String, String> customer = sess.getUserDetails();
        USER_ID = customer.get("USER_ID");
        USER_TOKEN = customer.get("USER_TOKEN");

    }

    /**
     * Downloads one URL into the download folder of external storage and then records it as an
     * offline audio entry. Its name and title fields are copied from the fragment when the task is
     * constructed.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Field initializers run on the UI thread when the task is created, which pins the values
         * taken from the clicked row before any other bind can change them.
         */
        private final String name = filename;
        private final String title = fileTitle;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first URL passed to execute is used.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.setRequestProperty("Accept-Encoding", "identity");
                // Asking for identity encoding makes getContentLength describe the raw bytes that
                // are read; the length may still be -1 when the server does not send one. The data
                // itself is then read from a second stream opened by url.openStream.
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();




                // input stream to read file - with 8k buffer
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory()
                        + "/download/"+name)) {

                // Copies in 1 KB chunks; the try-with-resources closes both streams before the
                // file is registered below.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    Log.e("FileLength: ",lenghtOfFile+"");
                    // The percentage uses the long total, so it cannot overflow: 512000 of 1024000
                    // bytes gives 51200000 / 1024000 = 50. With an unknown length (-1 or 0) no
                    // progress is published and the bar stays where it was.
                    if(lenghtOfFile>0)
                        publishProgress(""+((total*100)/lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                }

                // Rebuilds the same path that was written above, so the content URI points at the
                // saved file.
                File file = new File(Environment.getExternalStorageDirectory()
                        + "/download/"+name);


                // FileProvider needs this authority to match a provider declared for the app, or
                // getUriForFile throws IllegalArgumentException, which the catch below logs.
                Uri fileURI = FileProvider.getUriForFile(
                        getActivity(),
                        "com.myfileproviderYsopublic",
                        file);

                SqlHelper sqlHe=new SqlHelper(getActivity());

                // The entry stores the content URI string and fileTitle, the title of the
                // downloaded row.
                ModelOffline mx=new ModelOffline("",title,"audio",fileURI.toString(),appClass.OfflineDateTime());

                // A row id greater than 0 means the insert succeeded; the result is only logged
                // either way.
                long id=  sqlHe.OfflineEntry(mx);

                if(id>0){

                    Log.e("FileSave: ",fileURI.toString());
                }


            } catch (Exception e) {
                // Any failure during connection, copy, URI creation or database insert ends up
                // here; a partly written file is left on disk.
                Log.e("Error: ", e.getMessage());
            }

            // The task always returns null, so onPostExecute dismisses the dialog whether or not
            // the download succeeded.
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        public void onProgressUpdate(String... progress) {
            // setting progress percentage

            Log.e("Progress: ",progress[0]);

            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);

            // The progress arrives as a string from publishProgress and is turned back into an int
            // from 0 to 100.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        public void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded

            mProgressDialog.dismiss();


        }

    }
}
