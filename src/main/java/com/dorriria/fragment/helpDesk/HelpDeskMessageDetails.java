/*
 * Shows one help-desk message: its text and a horizontal strip of attached images. Both come from
 * the "photo" and "content" arguments set by HelpDeskMessageAdapter. ReadPhoto parses the photo
 * JSON into image_list and attaches a GalleryAdapter to the strip only when at least one image was
 * read.
 */
package com.dorriria.fragment.helpDesk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.R;
import com.dorriria.fragment.artical.GalleryAdapter;
import com.dorriria.model.Image;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpDeskMessageDetails extends Fragment implements View.OnClickListener{
    View rootView = null;
    SessionManager sess;
    ConnectionDetector conn;
    List<Image> image_list=new ArrayList<>();
    GalleryAdapter _galleryAdapter;
    RecyclerView RecyclePhoto;
    TextView textTitle,textDetails,textDesc;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its parsed content are built once and reused when the view is requested
        // again, so the arguments are read only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_helpdesk_message_details, container, false);
            inView(rootView);

        }
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    private void inView(View view) {
        conn=new ConnectionDetector(getActivity());
        sess=new SessionManager(getActivity());
        textDetails=view.findViewById(R.id.textDetails);
        RecyclePhoto=view.findViewById(R.id.RecyclePhoto);
        RecyclePhoto.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        // ReadPhoto replaces this adapter before attaching one, so the strip gets an adapter only
        // through ReadPhoto.
        _galleryAdapter = new GalleryAdapter(getContext(), image_list);
        Bundle bundle=getArguments();
        ReadPhoto(bundle.getString("photo"));
        textDetails.setText(bundle.getString("content"));
    }
    public void ReadPhoto(String result) {
        // Cleared first; a null argument leaves the list empty and the strip without an adapter.
        image_list.clear();
        if (result != null) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                JSONObject jsonObject;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    // Each entry must be an object with "FileName", which is used for both Image
                    // fields. A missing key throws and stops the loop, and because the adapter is
                    // set after the loop, images read before the failure are not shown.
                    Image s = new Image(jsonObject.getString("FileName"),jsonObject.getString("FileName"));
                    image_list.add(s);
                }
                if (image_list.size() > 0) {
                    _galleryAdapter = new GalleryAdapter(getActivity(), image_list);
                    _galleryAdapter.notifyDataSetChanged();
                    RecyclePhoto.setAdapter(_galleryAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onClick(View v) {

    }
}
