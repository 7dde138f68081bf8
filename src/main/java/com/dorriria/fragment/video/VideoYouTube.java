/*
 * Lists the YouTube links of one album, read from a JSON string in the fragment's arguments
 * instead of a network request. On first view creation inView binds the views and sets the header
 * from the "title" argument. It then passes the "urls" argument to ReadJson, which builds a
 * Model_Video for each element and attaches a new adapter to the grid.
 */
package com.dorriria.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoYouTube extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept, so the arguments are parsed only on the first onCreateView.
     */
    public View view = null;
    public GridView _list_view;
    public JSONArray jsonArray;
    public JSONObject jsonObject;
    public TextView TextHeader;
    public String CATEGORY_ID = "";
    public ConnectionDetector connectionDetector;
    public RelativeLayout LayoutNoInternet;
    public Adapter_VideoYouTube adapter_videoYouTube;
    public ProgressBar progressSplash;
    public List<Model_Video> row_item = new ArrayList<Model_Video>();
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //Binding views and reading the url list from the arguments
    private void inView() {
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        _list_view = (GridView) view.findViewById(R.id._list_view);
        TextHeader = (TextView) view.findViewById(R.id.TextHeader);
        ViewCompat.setNestedScrollingEnabled(_list_view, true);
        progressSplash = (ProgressBar) view.findViewById(R.id.progressSplash);
        connectionDetector = new ConnectionDetector(getActivity());
        // getArguments() must be non-null; the header text comes from the "title" argument.
        TextHeader.setText(getArguments().getString("title"));
        TextHeader.setVisibility(View.VISIBLE);
        // Runs after _list_view is bound, because ReadJson sets the grid's adapter.
        ReadJson(getArguments().getString("urls"));
    }

//Reading from json data
    public String ReadJson(String json) {
        if (json != null) {
            try {
                // Cleared before parsing, so a record missing a key stops the loop with only the
                // earlier records kept, and no new adapter is set.
                row_item.clear();
                jsonArray = new JSONArray(json);
                Model_Video model_photo;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        model_photo = new Model_Video(jsonObject.getString("UrlId"), jsonObject.getString("Title"),
                                jsonObject.getString("YouTubeUrl"));
                        row_item.add(model_photo);
                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }
                adapter_videoYouTube = new Adapter_VideoYouTube(getActivity(), row_item);
                _list_view.setAdapter(adapter_videoYouTube);
                adapter_videoYouTube.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void Reload() {
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // inView must run before Reload, which uses LayoutNoInternet.
        if (view == null) {
            view = inflater.inflate(R.layout.f_artical_home, container, false);
            inView();
            Reload();
        }
        return view;
    }

}
