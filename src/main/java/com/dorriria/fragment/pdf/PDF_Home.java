package com.dorriria.fragment.pdf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the PDF (file) albums of a menu and category (SectionType 15 with "cate_id" "", or a tap in
 * Adapter_PdfCategory) with m-albumf-list (MenuId, CategoryId, limit, page), ten per page; the next
 * page is asked for when the list is scrolled to its end. Records [{FAlbumId, Title, EntryDateTime,
 * Files}]. A tap opens PDF with "title", "pdf" (Files) and "id" (FAlbumId) (Adapter_PdfHome).
 * Same flow as video/VideoAlbum.
 */
public class PDF_Home extends Fragment implements View.OnClickListener {

    public static final int LIMIT = 10;

    public View view = null;
    public AVLoadingIndicatorView avi;
    public GridView _list_view;
    public TextView TextHeader;
    public RelativeLayout LayoutNoInternet, NoRecord;
    public Adapter_PdfHome adapter;
    public List<Model_PDF_Home> row_item = new ArrayList<Model_PDF_Home>();
    public ConnectionDetector connectionDetector;
    public String MENU_ID = "";
    public String CATEGORY_ID = "";
    /** The last page that arrived; 0 before the first. */
    public int page_number = 0;
    public boolean isLoading = false;
    public boolean hasMore = true;

    public PDF_Home() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per instance, so coming back from the back stack keeps the
        // pages already loaded.
        if (view == null) {
            view = inflater.inflate(R.layout.f_media_list, container, false);
            inView();
            GetRecord();
            Reload();
        }
        return view;
    }

    //Binding views and reading arguments
    private void inView() {
        connectionDetector = new ConnectionDetector(getActivity());
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        TextHeader = (TextView) view.findViewById(R.id.TextHeader);
        TextHeader.setText(R.string.media_documents);
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        NoRecord = (RelativeLayout) view.findViewById(R.id.NoRecord);
        _list_view = (GridView) view.findViewById(R.id._list_view);
        ViewCompat.setNestedScrollingEnabled(_list_view, true);
        adapter = new Adapter_PdfHome(getActivity(), row_item);
        _list_view.setAdapter(adapter);
        // Load the next page once the last row is on screen.
        _list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isLoading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    GetRecord();
                }
            }
        });
        // URLEncoder.encode throws on null, so a missing argument is sent as "".
        Bundle args = getArguments();
        if (args != null) {
            MENU_ID = args.getString("menu_id", "");
            CATEGORY_ID = args.getString("cate_id", "");
        }
    }

    /** Requests the page after the last one that arrived. */
    public void GetRecord() {
        if (connectionDetector.isConnectedToInternet()) {
            isLoading = true;
            new GetPdfAlbum(getActivity()).execute("MenuId", MENU_ID, "CategoryId", CATEGORY_ID,
                    "limit", String.valueOf(LIMIT), "page", String.valueOf(page_number + 1));
        } else {
            LayoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    //Call web api if Internet not connected
    public void Reload() {
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetRecord();
            }
        });
    }

    //Calling web api
    public class GetPdfAlbum extends AsyncTask<String, Void, String> {
        public GetPdfAlbum(Context context) {
        }

        @Override
        public void onPreExecute() {
            avi.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                URL url = new URL(appClass.BASE_URLC);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Form-encoded body: act and the app keys, then the name/value pairs given to execute.
                StringBuilder post_data = new StringBuilder();
                post_data.append(URLEncoder.encode("act", "UTF-8")).append("=").append(URLEncoder.encode("m-albumf-list", "UTF-8"))
                        .append("&").append(URLEncoder.encode("APIKey", "UTF-8")).append("=").append(URLEncoder.encode(appClass.KEY_New, "UTF-8"))
                        .append("&").append(URLEncoder.encode("APIPassword", "UTF-8")).append("=").append(URLEncoder.encode(appClass.PASS_New, "UTF-8"));
                for (int i = 0; i + 1 < params.length; i += 2) {
                    post_data.append("&").append(URLEncoder.encode(params[i], "UTF-8"))
                            .append("=").append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
                bufferedWriter.write(post_data.toString());
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line).append("\n");
                }
                bufferedReader.close();
                inputStream.close();
                return builder.toString().trim();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any I/O failure gives null; the rows already shown stay.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            isLoading = false;
            // The fragment may have left the screen while the request ran.
            if (!isAdded()) {
                return;
            }
            avi.setVisibility(View.GONE);
            if (result == null) {
                // The server could not be reached. With rows on screen, scrolling retries.
                if (row_item.isEmpty()) {
                    LayoutNoInternet.setVisibility(View.VISIBLE);
                }
                return;
            }
            LayoutNoInternet.setVisibility(View.GONE);
            ReadJson(result);
            NoRecord.setVisibility(row_item.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    //Reading from json data: Records [{FAlbumId, Title, EntryDateTime, Files:[{Title, FileName}]}]
    public String ReadJson(String json) {
        int received = 0;
        int added = 0;
        Set<String> ids = new HashSet<String>();
        for (Model_PDF_Home m : row_item) {
            ids.add(m.getAAlbumId());
        }
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("Records");
            received = jsonArray.length();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject record = jsonArray.getJSONObject(i);
                String id = record.getString("FAlbumId");
                // A row seen on an earlier page is not added twice.
                if (ids.add(id)) {
                    row_item.add(new Model_PDF_Home(id, record.getString("Title"),
                            record.optString("EntryDateTime", ""), record.optString("Files", "[]")));
                    added++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        page_number++;
        // A short page, or one with nothing new, is the last.
        if (received < LIMIT || added == 0) {
            hasMore = false;
        }
        adapter.notifyDataSetChanged();
        return null;
    }

    @Override
    public void onClick(View v) {
    }
}
