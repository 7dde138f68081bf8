package com.dorriria.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list screen of the media menus (f_media_list): the categories (audio/AudioCategory,
 * event/EventCategory, photoAlbum/PhotoCategory) and the albums (audio/Audio_Home,
 * event/Event_Home, pdf/PDF_Home, photoAlbum/PhotoAlbum). It posts the screen's act with the app
 * keys and the screen's fields, reads Records into row_item and shows them in the grid; the
 * tap-to-retry panel shows when the server cannot be reached and the no-record panel for an
 * empty answer. With a page size it asks for pages (limit, page) and for the next one once the
 * last row is on screen. Arguments: "menu_id" and "cate_id". Each screen gives its header, act,
 * the record's id key and page size (the categories: see Categories), how a record becomes a
 * row, and the adapter, which says what a tap opens.
 */
public abstract class MediaList<M> extends Fragment implements View.OnClickListener {

    public View view = null;
    public AVLoadingIndicatorView avi;
    public GridView _list_view;
    public TextView TextHeader;
    public RelativeLayout LayoutNoInternet, NoRecord;
    public BaseAdapter adapter;
    public List<M> row_item = new ArrayList<M>();
    public ConnectionDetector connectionDetector;
    public SessionManager sess;
    public String MENU_ID = "";
    public String CATEGORY_ID = "";
    /** The last page that arrived; 0 before the first. */
    public int page_number = 0;
    public boolean isLoading = false;
    public boolean hasMore = true;
    /** The ids of the rows in row_item. */
    private final Set<String> ids = new HashSet<String>();

    private final int header;
    private final String act;
    private final String idKey;
    /** Rows per page; 0 asks for the whole list at once. */
    public final int pageSize;

    public MediaList(int header, String act, String idKey, int pageSize) {
        this.header = header;
        this.act = act;
        this.idKey = idKey;
        this.pageSize = pageSize;
    }

    /** The name/value pairs sent after act and the app keys; every value must be non-null. */
    protected String[] requestFields() {
        return new String[]{"MenuId", MENU_ID, "CategoryId", CATEGORY_ID};
    }

    /** The row of one record; id is its idKey value. */
    protected abstract M readRecord(String id, JSONObject record) throws JSONException;

    /** The grid's adapter over row_item. */
    protected abstract BaseAdapter newAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per instance, so coming back from the back stack does not
        // fetch again and keeps the pages already loaded.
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
        sess = new SessionManager(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        TextHeader = (TextView) view.findViewById(R.id.TextHeader);
        TextHeader.setText(header);
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        NoRecord = (RelativeLayout) view.findViewById(R.id.NoRecord);
        _list_view = (GridView) view.findViewById(R.id._list_view);
        ViewCompat.setNestedScrollingEnabled(_list_view, true);
        // URLEncoder.encode throws on null, so a missing argument is sent as "".
        Bundle args = getArguments();
        if (args != null) {
            MENU_ID = args.getString("menu_id", "");
            CATEGORY_ID = args.getString("cate_id", "");
        }
        adapter = newAdapter();
        _list_view.setAdapter(adapter);
        if (pageSize > 0) {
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
        }
    }

    /** Requests the list, or when paged the page after the last one that arrived. */
    public void GetRecord() {
        if (connectionDetector.isConnectedToInternet()) {
            isLoading = true;
            // Field names and values alternate.
            List<String> fields = new ArrayList<String>(Arrays.asList(requestFields()));
            if (pageSize > 0) {
                fields.addAll(Arrays.asList("limit", String.valueOf(pageSize), "page", String.valueOf(page_number + 1)));
            }
            new GetRecords().execute(fields.toArray(new String[0]));
        } else {
            LayoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    //Call web api if Internet not connected
    public void Reload() {
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    GetRecord();
                }
            }
        });
    }

    //Calling web api
    public class GetRecords extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            avi.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Form-encoded body: act and the app keys, then the name/value pairs given to execute.
                StringBuilder post_data = new StringBuilder();
                post_data.append(URLEncoder.encode("act", "UTF-8")).append("=").append(URLEncoder.encode(act, "UTF-8"))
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
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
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
                // The server could not be reached: offer the tap-to-retry panel. With rows of
                // earlier pages on screen, scrolling retries.
                if (pageSize == 0 || row_item.isEmpty()) {
                    LayoutNoInternet.setVisibility(View.VISIBLE);
                }
                return;
            }
            LayoutNoInternet.setVisibility(View.GONE);
            ReadJson(result);
            NoRecord.setVisibility(row_item.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    //Reading from json data: Records [{<idKey>, Title, ...}]; unpaged, they replace the rows
    public String ReadJson(String json) {
        if (pageSize == 0) {
            row_item.clear();
            ids.clear();
        }
        int received = 0;
        int added = 0;
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("Records");
            received = jsonArray.length();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject record = jsonArray.getJSONObject(i);
                String id = record.getString(idKey);
                // A row seen on an earlier page is not added twice.
                if (pageSize == 0 || !ids.contains(id)) {
                    row_item.add(readRecord(id, record));
                    ids.add(id);
                    added++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (pageSize > 0) {
            page_number++;
            // A short page, or one with nothing new, is the last.
            if (received < pageSize || added == 0) {
                hasMore = false;
            }
        }
        adapter.notifyDataSetChanged();
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The categories of the menu: m-categories-list with CountryId (the saved "SELECTED_COUNTRY")
     * and MenuId, all at once.
     */
    public abstract static class Categories<M> extends MediaList<M> {
        public Categories(int header) {
            super(header, "m-categories-list", "CategoryId", 0);
        }

        @Override
        protected String[] requestFields() {
            return new String[]{"CountryId", sess.getPreferences(getActivity(), "SELECTED_COUNTRY"), "MenuId", MENU_ID};
        }
    }
}
