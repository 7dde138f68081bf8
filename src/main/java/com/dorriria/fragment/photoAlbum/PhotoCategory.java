package com.dorriria.fragment.photoAlbum;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorriria.activity.Home;
import com.dorriria.fragment.video.Model_Video_Category;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the photo categories of the menu from the "menu_id" argument (SectionType 21) with
 * m-categories-list (CountryId = saved "SELECTED_COUNTRY", MenuId). A tap opens PhotoAlbum with
 * "menu_id" and "cate_id". Same flow as video/VideoCategory, and the same (CategoryId, Title) model.
 */
public class PhotoCategory extends Fragment implements View.OnClickListener {

    public View view = null;
    public AVLoadingIndicatorView avi;
    public GridView _list_view;
    public TextView TextHeader;
    public RelativeLayout LayoutNoInternet, NoRecord;
    public PhotoCategoryAdapter adapter;
    public List<Model_Video_Category> row_item = new ArrayList<Model_Video_Category>();
    public ConnectionDetector connectionDetector;
    public SessionManager sess;
    public String MENU_ID = "";

    public PhotoCategory() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per instance, so coming back from the back stack does not
        // fetch again.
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
        TextHeader.setText(R.string.media_photos);
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        NoRecord = (RelativeLayout) view.findViewById(R.id.NoRecord);
        _list_view = (GridView) view.findViewById(R.id._list_view);
        ViewCompat.setNestedScrollingEnabled(_list_view, true);
        // URLEncoder.encode throws on null, so a missing argument is sent as "".
        Bundle args = getArguments();
        if (args != null) {
            MENU_ID = args.getString("menu_id", "");
        }
    }

    public void GetRecord() {
        if (connectionDetector.isConnectedToInternet()) {
            // Field names and values alternate; every value must be non-null (URLEncoder.encode throws).
            new GetPhotoCategory(getActivity()).execute(
                    "CountryId", sess.getPreferences(getActivity(), "SELECTED_COUNTRY"),
                    "MenuId", MENU_ID);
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
    public class GetPhotoCategory extends AsyncTask<String, Void, String> {
        public GetPhotoCategory(Context context) {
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
                post_data.append(URLEncoder.encode("act", "UTF-8")).append("=").append(URLEncoder.encode("m-categories-list", "UTF-8"))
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
            // Any I/O failure gives null; the current list then stays.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // The fragment may have left the screen while the request ran.
            if (!isAdded()) {
                return;
            }
            avi.setVisibility(View.GONE);
            if (result == null) {
                // The server could not be reached: offer the tap-to-retry panel.
                LayoutNoInternet.setVisibility(View.VISIBLE);
                return;
            }
            LayoutNoInternet.setVisibility(View.GONE);
            ReadJson(result);
            NoRecord.setVisibility(row_item.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    //Reading from json data: Records [{CategoryId, Title, ...}]
    public String ReadJson(String json) {
        row_item.clear();
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("Records");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject record = jsonArray.getJSONObject(i);
                row_item.add(new Model_Video_Category(record.getString("CategoryId"), record.getString("Title")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new PhotoCategoryAdapter(getActivity(), row_item, MENU_ID);
        _list_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * One row per category (the row layout of the other category lists). A tap opens PhotoAlbum
     * with this menu and the row's category, so the context must be the Home activity.
     */
    public static class PhotoCategoryAdapter extends BaseAdapter {
        public Context con;
        public List<Model_Video_Category> r_item;
        public LayoutInflater inflater;
        public String menuID;

        public PhotoCategoryAdapter(Context con, List<Model_Video_Category> r_item, String menuID) {
            this.con = con;
            this.r_item = r_item;
            this.menuID = menuID;
            if (con != null) {
                inflater = LayoutInflater.from(con);
            }
        }

        @Override
        public int getCount() {
            return r_item.size();
        }

        @Override
        public Object getItem(int position) {
            return r_item.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cous_category_photo, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.ArtialTitle);
            RelativeLayout menuLay = (RelativeLayout) convertView.findViewById(R.id.MenuLay);
            title.setText(r_item.get(position).getTitle());
            menuLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("menu_id", menuID);
                    b.putString("cate_id", r_item.get(position).getCategoryId());
                    ((Home) con).FragmentTransaction(new PhotoAlbum(), b);
                }
            });
            return convertView;
        }
    }
}
