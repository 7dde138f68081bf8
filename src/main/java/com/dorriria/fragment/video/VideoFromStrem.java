/*
 * Lists the video files of one album, read from a JSON string passed in the fragment's arguments
 * rather than fetched over the network. On first view creation inView binds the views and sets the
 * header from the "title" argument. It also prepares a progress dialog and passes the "files"
 * argument to ReadJson. ReadJson turns each array element into a Model_Video and gives the list to
 * a new grid adapter.
 */
package com.dorriria.fragment.video;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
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

public class VideoFromStrem extends Fragment implements View.OnClickListener {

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
    public Adapter_VideoFile adapter_videoFile;
    public ProgressBar progressSplash;
    /**
     * Backing list for the file adapter, refilled by ReadJson.
     */
    public List<Model_Video> row_item = new ArrayList<Model_Video>();
    public String filename = "";
    public String fileTitle = "";
    /**
     * Configured in inView as a cancelable horizontal bar running from 0 to 100.
     */
    public ProgressDialog mProgressDialog;
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //Binding views and reading the file list from the arguments
    private void inView() {
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        _list_view = (GridView) view.findViewById(R.id._list_view);
        TextHeader = (TextView) view.findViewById(R.id.TextHeader);
        ViewCompat.setNestedScrollingEnabled(_list_view, true);
        progressSplash = (ProgressBar) view.findViewById(R.id.progressSplash);
        connectionDetector = new ConnectionDetector(getActivity());
        // getArguments() must be non-null; the header shows the "title" argument.
        TextHeader.setText(getArguments().getString("title"));
        TextHeader.setVisibility(View.VISIBLE);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Downloading file. Please wait.");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(mProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);
        // Called last, because ReadJson sets the adapter on _list_view, which must already be
        // bound.
        ReadJson(getArguments().getString("files"));
    }

//Reading from json data
    public String ReadJson(String json) {
        if (json != null) {
            Log.e("Stream " , json);
            try {
                // The list is cleared before parsing. Example: in an array of three where the
                // third lacks FileName, the exception leaves two items in row_item and skips the
                // adapter step.
                row_item.clear();
                jsonArray = new JSONArray(json);
                Model_Video model_photo;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        model_photo = new Model_Video(jsonObject.getString("FileId"), jsonObject.getString("Title"),
                                jsonObject.getString("FileName"));
                        row_item.add(model_photo);
                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }
                adapter_videoFile = new Adapter_VideoFile(getActivity(), row_item);
                _list_view.setAdapter(adapter_videoFile);
                adapter_videoFile.notifyDataSetChanged();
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
        // inView runs before Reload because Reload uses LayoutNoInternet.
        if (view == null) {
            view = inflater.inflate(R.layout.f_artical_home, container, false);
            inView();
            Reload();
        }
        return view;
    }

}
