/*
 * Shows the PDF files of one album, whose "id", "title" and "pdf" come from the fragment
 * arguments. The user can open a file in a viewer activity or download it, and can like the album
 * or open its comments. The list is filled at once from the "pdf" argument. GetPdf then posts to
 * the server and fills it again from the record's Files text, and both paths go through
 * ReadJsonAudio into the one list the adapter shares. Like and comment counts come from
 * AsyncHttpClient posts to the same endpoint, each picked by its "act" value. A like tap sends a
 * toggle and then asks for the like state again. The adapter and the download task talk through
 * the filename and fileTitle fields.
 */
package com.dorriria.fragment.pdf;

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
import com.dorriria.activity.PDF_Activity;
import com.dorriria.model.ModelPDF;
import com.dorriria.offline.ModelOffline;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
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

public class PDF extends Fragment implements View.OnClickListener {

    /**
     * The inflated view is cached, so onCreateView inflates and runs inView only on the first
     * call; when the fragment comes back from the back stack, the old view is reused and nothing
     * is fetched again.
     */
    public View view = null;
    public RelativeLayout progress_bar;
    public RecyclerView recycler_view_pdf;
    public ArrayList<ModelPDF> pdf;
    public PDFAdapter pdfAdapter;
    public SessionManager sess;
    public ProgressBar progressSplash;
    /**
     * Read from the "id" argument in inView; every like, comment and view request sends it as
     * FAlbumId.
     */
    public String PAlbumId = "";
    public Bundle b;
    public RelativeLayout RelLike, RelComment, LayoutNoInternet, RelDoLikeComment;
    public boolean play = false;
    public ImageView imgLike;
    public TextView TextLike, TextComment;
    public ConnectionDetector conn;
    /**
     * Filled from the session by UserDetails; the token goes with each like and comment request,
     * and stays as set by the last UserDetails call.
     */
    public String USER_ID = "", USER_TOKEN = "";
    /**
     * Mirrors the server's LikedByYou flag as set by LikeCheckSend, and LikeRequest reads it to
     * decide between like and unlike. It is false until the first check returns, so a tap before
     * then sends "1".
     */
    public boolean LIKE_BY_YOU = false;
    public JSONObject jsonObject;
    public JSONArray jsonArray;
    /**
     * Last path segment of a file URL, used as the name of the saved file in the download folder;
     * fileTitle is the title stored with the offline entry.
     */
    public String filename = "";
    public ProgressDialog mProgressDialog;
    public String fileTitle = "";
    public TextView TextHeader;
    public BottomBar bottomBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With view null only on the first call, the setup in inView, including its network
        // requests, runs once per fragment instance and not on each view creation.
        if (view == null) {
            view = inflater.inflate(R.layout.f_audio_list, container, false);
            inView();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * IS_COMMENT_REFRESH is set when the user opens the comment screen, so on return the comment
     * count is fetched again. This fragment never clears the flag, so every later resume also
     * fetches again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (appClass.IS_COMMENT_REFRESH) {
            CommentCheck();
        }
    }

    /**
     * Used in finally blocks after the try path has already closed the same streams; by the
     * Closeable contract a second close has no effect, and an IOException from close is dropped so
     * it cannot hide the method's own result.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * LikeRequest calls this again, so a login that happens after the fragment was built still
     * sends the current token.
     */
    private void UserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_ID = user.get("USER_ID");
        USER_TOKEN = user.get("USER_TOKEN");
    }

    /**
     * The order matters: arguments, session and user details must be in place before any request
     * uses PAlbumId or USER_TOKEN, and the adapter must be attached before ReadJsonAudio calls
     * notifyDataSetChanged. The getArguments() result must not be null, or getString throws.
     */
    private void inView() {
        b = getArguments();
        sess = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        UserDetails();
        PAlbumId = b.getString("id");
        RelDoLikeComment = view.findViewById(R.id.RelDoLikeComment);
        TextHeader = view.findViewById(R.id.TextHeader);
        bottomBar = view.findViewById(R.id.bottomBar);
        bottomBar.setVisibility(View.GONE);
        TextHeader.setText(getArguments().getString("title"));
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Downloading file. Please wait.");
        // The bar stays indeterminate until the download task's first progress update switches it
        // to a 0–100 scale.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);

        LayoutNoInternet = view.findViewById(R.id.LayoutNoInternet);
        RelComment = view.findViewById(R.id.RelComment);
        RelLike = view.findViewById(R.id.RelLike);

        imgLike = view.findViewById(R.id.imgLike);
        TextLike = view.findViewById(R.id.TextLike);
        TextComment = view.findViewById(R.id.TextComment);

        RelLike.setOnClickListener(this);
        RelComment.setOnClickListener(this);
        // A global switch decides whether the like and comment bar shows; the listeners are set
        // either way.
        if (appClass.IS_DO_LIKE_COMMENT) {
            RelDoLikeComment.setVisibility(View.VISIBLE);
        } else {
            RelDoLikeComment.setVisibility(View.GONE);
        }

        recycler_view_pdf = view.findViewById(R.id.recycler_view_audio);

        recycler_view_pdf.setVisibility(View.VISIBLE);

        pdf = new ArrayList<>();
        pdfAdapter = new PDFAdapter(getActivity(), pdf);

        ViewCompat.setNestedScrollingEnabled(recycler_view_pdf, true);
        progressSplash = view.findViewById(R.id.progressSplash);
        LinearLayoutManager lLayout = new LinearLayoutManager(getActivity());
        lLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view_pdf.setLayoutManager(lLayout);
        recycler_view_pdf.setItemAnimator(new DefaultItemAnimator());
        recycler_view_pdf.setAdapter(pdfAdapter);
        // The list shows the files passed in the arguments right away; GetPdf later replaces them
        // with the server's list.
        ReadJsonAudio(getArguments().getString("pdf"));
        new GetPdf(getActivity()).execute();

        ((Home) getActivity()).ViewRequest("FAlbumId", getArguments().getString("id"));
        // The two checks run side by side and may answer in either order; each one updates only
        // its own views, so the order does not matter.
        LikeCheck();
        CommentCheck();
    }

    /**
     * The list is cleared first, so null input leaves it empty and returns 0. If parsing fails
     * partway, the items read before the error stay in the list and notifyDataSetChanged is
     * skipped. For example, a one-entry array with Title "A" and FileName "docs/a.pdf" adds one
     * ModelPDF and returns 1.
     */
    public int ReadJsonAudio(String json) {
        pdf.clear();
        if (json != null) {
            try {
                jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    ModelPDF pkg = new ModelPDF(jsonObject.getString("Title"),
                            jsonObject.getString("FileName"));
                    pdf.add(pkg);
                }
                pdfAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pdf.size();
    }

    /**
     * Clicks are told apart by view identity. Comments need a login, while liking needs both a
     * connection and a login. With no connection the like tap does nothing and shows no message.
     */
    @Override
    public void onClick(View view) {
        if (view == RelComment) {
            if (sess.isLoggedIn()) {
                Bundle bundle = new Bundle();
                bundle.putString("id", PAlbumId);
                ((Home) getActivity()).FragmentTransaction(new pdf_Comment(), bundle);
                // Marks the count as stale, so onResume asks for it again when the user comes back
                // from the comment screen.
                appClass.IS_COMMENT_REFRESH = true;
            } else {
                AppHelpers.openLoginFragment((Home) getActivity());
            }
        }
        if (view == RelLike) {
            if (conn.isConnectedToInternet()) {
                if (sess.isLoggedIn()) {
                    LikeRequest();
                } else {
                    AppHelpers.openLoginFragment((Home) getActivity());
                }
            }
        }
    }

    /**
     * All requests go to the single BASE_URLC endpoint, and "act" picks the operation, here the
     * comment count for this album.
     */
    public void CommentCheck() {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("FAlbumId", PAlbumId);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-comment-count");
        CommentCheckSend(params);
    }

    public void LikeCheck() {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("FAlbumId", PAlbumId);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-liked");
        LikeCheckSend(params);
    }

    /**
     * The toggle is based on the last known server state: if LIKE_BY_YOU is true it sends "0" to
     * unlike, otherwise "1". The user details are read again so the token matches the current
     * session.
     */
    public void LikeRequest() {

        UserDetails();
        String DoLike = "1";
        if (LIKE_BY_YOU) {
            DoLike = "0";
        } else {
            DoLike = "1";
        }

        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("DoLike", DoLike);
        params.put("FAlbumId", PAlbumId);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-like-dislike-submit");
        LikeRequestSend(params);
    }

    private void CommentCheckSend(RequestParams params) {
        // The client is built with SSL fixing turned off and the default HTTP and HTTPS ports, 80
        // and 443, with a 30000 ms timeout. The handler is created on the main thread, so its
        // callbacks run there and may touch views directly.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);
                    JSONObject object = new JSONObject(response);
                    // optBoolean gives false when Status is missing or is not a boolean, so only a
                    // real true takes the success branch. Comparing its string form with "true" is
                    // the same as testing the boolean.
                    if (String.valueOf(object.optBoolean("Status")).equalsIgnoreCase("true")) {
                        // The count is written only when it is above zero, so zero comments keep
                        // the label from the layout. A value that is not a number throws
                        // NumberFormatException, which the catch below handles.
                        if (Integer.parseInt(object.getString("TotalComments")) > 0) {
                            TextComment.setText(getResources().getString(R.string.comment) + "(" + object.getString("TotalComments") + ")");
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any HTTP failure or timeout shows the same generic message; the label keeps its
                // old text.
                AppHelpers.showToastFromResource(PDF.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);

            }
        });
    }

    private void LikeCheckSend(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);
                    JSONObject object = new JSONObject(response);
                    if (String.valueOf(object.optBoolean("Status")).equalsIgnoreCase("true")) {
                        // The flag is stored before the views change, so the next tap toggles
                        // against this answer and not an older one.
                        LIKE_BY_YOU = object.optBoolean("LikedByYou");
                        // Both branches write the same count text, such as the like label followed
                        // by "(5)" when TotalLikes is "5"; only the icon differs, dark when this
                        // user has liked.
                        if (object.optBoolean("LikedByYou")) {
                            imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                            TextLike.setText(getResources().getString(R.string.like) + "(" + object.getString("TotalLikes") + ")");
                        } else {
                            imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                            TextLike.setText(getResources().getString(R.string.like) + "(" + object.getString("TotalLikes") + ")");
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                AppHelpers.showToastFromResource(PDF.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);

            }
        });
    }

    /**
     * After a successful toggle the fragment does not flip its local state. Instead it calls
     * LikeCheck, so the icon, count and LIKE_BY_YOU change only when the second request returns.
     */
    private void LikeRequestSend(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);
                    JSONObject object = new JSONObject(response);
                    if (String.valueOf(object.optBoolean("Status")).equalsIgnoreCase("true")) {
                        LikeCheck();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                AppHelpers.showToastFromResource(PDF.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);

            }
        });
    }

    /**
     * The adapter is a non-static inner class, so it can write the fragment's filename and
     * fileTitle and start DownloadFileFromURL. It holds the same list instance as the fragment, so
     * changes made by ReadJsonAudio show once notifyDataSetChanged runs.
     */
    public class PDFAdapter extends RecyclerView.Adapter<PDFAdapter.MyViewHolder> {
        public Context mContext;
        public List<ModelPDF> pdf;
        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgDownload;
            public TextView TextTitle;
            public RelativeLayout RelLay;

            public MyViewHolder(View view) {
                super(view);
                imgDownload = view.findViewById(R.id.imgDownload);
                TextTitle = view.findViewById(R.id.TextTitle);
                RelLay = view.findViewById(R.id.RelLay);
            }
        }

        public PDFAdapter(Context mContext, List<ModelPDF> pdf) {
            this.mContext = mContext;
            this.pdf = pdf;
        }

        @Override
        public PDFAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = AppHelpers.inflateView(parent, R.layout.cous_pdf_show, parent, false);
            return new PDFAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PDFAdapter.MyViewHolder holder, final int position) {
            final ModelPDF model = pdf.get(position);
            // Every bind overwrites these shared fields, so outside a click they hold whichever
            // row was bound last. DownloadFileFromURL reads filename and fileTitle when it is created,
            // which is why the download click sets them again first.
            fileTitle = pdf.get(position).getTitle();
            String url = pdf.get(position).getPdf_url();
            // Keeps the text after the last slash: "docs/guide.pdf" gives "guide.pdf". With no
            // slash, lastIndexOf returns -1, and -1 + 1 = 0 keeps the whole string.
            filename = url.substring(url.lastIndexOf("/") + 1);

            holder.TextTitle.setText(model.getTitle());

            // Tapping a row opens the file in PDF_Activity using the url and title extras; no
            // download is done.
            holder.RelLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PDF_Activity.class);
                    intent.putExtra("url", model.getPdf_url());
                    intent.putExtra("title", model.getTitle());
                    mContext.startActivity(intent);
                }
            });
            holder.imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download saves under the clicked item's name and title
                    ModelPDF clicked = pdf.get(position);
                    fileTitle = clicked.getTitle();
                    filename = clicked.getPdf_url().substring(clicked.getPdf_url().lastIndexOf("/") + 1);
                    // Each click needs a new task because an AsyncTask can run only once.
                    // execute() runs tasks one after another, so quick taps on several rows queue
                    // their downloads instead of running them together.
                    new DownloadFileFromURL().execute(pdf.get(position).getPdf_url());
                }
            });
        }

        @Override
        public int getItemCount() {
            return pdf.size();
        }
    }

    /**
     * Downloads one URL into the download folder of external storage, then records the file in the
     * offline table. It runs with the shared filename and fileTitle fields as they are when
     * the task is created.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private final String saveName = filename;
        private final String saveTitle = fileTitle;

        public DownloadFileFromURL() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is shared by all downloads and shown on the main thread before the
            // background work starts; onPostExecute dismisses it.
            mProgressDialog.show();
        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            FileOutputStream myFile = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // Asking for identity encoding keeps the server from compressing the body, so the
                // content length matches the bytes that will be read.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                // The length is used only to work out the percentage. It is -1 when the server
                // sends no length.
                int fileLength = connection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                // The file is written under the download folder of external storage. If that
                // folder does not exist, FileOutputStream throws, and the task returns "failed".
                myFile = new FileOutputStream(Environment.getExternalStorageDirectory() + "/download/" + saveName);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 cannot overflow for large files. With 51200
                    // of 102400 bytes read, 5120000 / 102400 gives 50, which is published as "50".
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    myFile.write(data, 0, count);
                }
                myFile.flush();
                myFile.close();
                input.close();

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setType("*/*");
                File file = new File(Environment.getExternalStorageDirectory() + "/download/" + saveName);
                String providerName = "com.myfileproviderYsopublic";
                // The authority must match a provider declared by the app, and the file must lie
                // under that provider's configured paths. Otherwise getUriForFile throws and the
                // task reports "failed" even though the file was written.
                Uri uri = FileProvider.getUriForFile(getActivity(), providerName, file);

                SqlHelper ObjSqlHelper = new SqlHelper(getActivity());
                // The offline row keeps the content URI, the title captured when the task was
                // built, and the type "pdf"; a positive row id counts as a saved entry.
                long id = ObjSqlHelper.OfflineEntry(new ModelOffline("", saveTitle, "pdf", uri.toString(),
                        appClass.OfflineDateTime()));
                if (id > 0) {
                    Log.e("FileSave: ", uri.toString());
                }

            } catch (Exception e) {
                Log.e("Error: ", "Download failed", e);
                // A non-null result tells onPostExecute the download failed; a successful run
                // falls through and returns null.
                return "failed";
            } finally {
                closeQuietly(myFile);
                closeQuietly(input);
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            // The progress value comes back as the text published in doInBackground, for example
            // "50", and is parsed back into the 0–100 range set by setMax.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String file_url) {
            mProgressDialog.dismiss();
            // isAdded makes sure the fragment is still attached, so getActivity is not null when
            // the error toast is shown.
            if (file_url != null && isAdded()) {
                AppHelpers.showToastFromResource(PDF.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Fetches the album record with a plain HttpURLConnection POST off the main thread. It returns
     * the response body, or null on any I/O error, and then rebuilds the header and list on the
     * main thread.
     */
    public class GetPdf extends AsyncTask<String, Void, String> {
        public String response = "";

        public GetPdf(Context context) {

        }


        @Override
        public void onPreExecute() {
            // Shows the shared progress indicator; onPostExecute dismisses it on success and on
            // failure alike.
            Aleart_Dailog.Progressbar_Show(getActivity());
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... param) {
            HttpURLConnection conn = null;
            BufferedWriter bufferedWriter = null;
            BufferedReader bufferedReader = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // setDoOutput(true) lets a request body be written; the body below is
                // form-encoded.
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                // The form body is act, APIKey, APIPassword and FAlbumId, each URL-encoded and
                // joined with "&". FAlbumId is the same "id" argument that the other requests send.
                String post_data = URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-albuma-list", "UTF-8") + "&" +
                        URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&" +
                        URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8") + "&" +
                        URLEncoder.encode("FAlbumId", "UTF-8") + "=" + URLEncoder.encode(getArguments().getString("id"), "UTF-8");

                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                // For HTTP error codes, getInputStream throws IOException, which ends in the catch
                // and a null result.
                InputStream inputStream = conn.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                // Lines are joined with "\n" and trim removes the last one, so a one-line body
                // comes back unchanged.
                return stringBuilder.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(bufferedWriter);
                closeQuietly(bufferedReader);
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(String result) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            response = result;
            // No response when the request failed
            if (response == null) {
                return;
            }
            try {
                // The response must be an object with a "Records" array. In each record, getString
                // gives the Files value as JSON text, which ReadJsonAudio parses as an array of
                // file entries.
                jsonObject = new JSONObject(response);
                jsonArray = jsonObject.getJSONArray("Records");

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject != null) {
                        // Each getString throws JSONException when its key is missing, so a record
                        // without any of these fields stops the loop before the header and list
                        // are updated. Only Title and Files are used later.
                        String FAlbumId = jsonObject.getString("FAlbumId");
                        String Title = jsonObject.getString("Title");
                        String EntryDateTime = jsonObject.getString("EntryDateTime");

                        String CreditId = jsonObject.getString("CreditId");
                        String CreditTitle = jsonObject.getString("CreditTitle");
                        String CreditCompany = jsonObject.getString("CreditCompany");
                        String CreditURL = jsonObject.getString("CreditURL");

                        String File = jsonObject.getString("Files");
                        // The header is set from the server's title, replacing the "title"
                        // argument shown in inView.
                        TextHeader.setText(jsonObject.getString("Title"));
                        ReadJsonAudio(jsonObject.getString("Files"));
                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

}
