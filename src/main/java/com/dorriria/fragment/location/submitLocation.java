package com.dorriria.fragment.location;

import app.helpers.AppHelpers;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.fragment.SubmitForm;
import com.dorriria.fragment.puMaps.modleImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Submits the device's position and photos for one polling unit (act m-location-geo-submit); the
 * submission then shows in myLocation and in the nearby list. LocationDetails opens it with the
 * unit in args "id" and "name". puMaps/pu_submit_loc is this screen with the unit picked on it.
 */
public class submitLocation extends SubmitForm {
    public TextView tvLocationName, tvPosition, tvMyLocation;
    public EditText EdRemarks;
    public LinearLayout imageLayout, LinPickUnit;
    public String LOCATION_ID = "", LOCATION_NAME = "";
    /**
     * The photos to send, in the order they were added; each goes as Photo1..PhotoN.
     */
    public List<modleImage> listImage = new ArrayList<>();

    public submitLocation() {
        super(R.layout.f_submit_location, "location_");
    }

    @Override
    protected void inView(View v) {
        tvLocationName = v.findViewById(R.id.tvLocationName);
        tvPosition = v.findViewById(R.id.tvPosition);
        tvMyLocation = v.findViewById(R.id.tvMyLocation);
        EdRemarks = v.findViewById(R.id.EdRemarks);
        imageLayout = v.findViewById(R.id.imageLayout);
        LinPickUnit = v.findViewById(R.id.LinPickUnit);
        TextHeader.setText(getString(R.string.forms_submit_location));
        tvMyLocation.setOnClickListener(this);
        initLocation(v);
        getLocation();
    }

    /**
     * The unit comes from LocationDetails: "id" is its LocationId and "name" its title.
     */
    public void initLocation(View v) {
        Bundle b = getArguments() != null ? getArguments() : new Bundle();
        LOCATION_ID = arg(b, "id");
        LOCATION_NAME = arg(b, "name");
        tvLocationName.setText(LOCATION_NAME);
    }

    /**
     * Reads the position. Without a fix the settings prompt is shown and the last known appClass
     * position stays.
     */
    public void getLocation() {
        readPosition();
        if (appClass.DEVICE_LAT.equalsIgnoreCase("0.0") && appClass.DEVICE_LNG.equalsIgnoreCase("0.0")) {
            tvPosition.setText(getString(R.string.forms_no_position));
        } else {
            tvPosition.setText(getString(R.string.forms_position, appClass.DEVICE_LAT, appClass.DEVICE_LNG));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvMyLocation) {
            getLocation();
        }
        super.onClick(v);
    }

    @Override
    public boolean FormValidation() {
        if (LOCATION_ID.equalsIgnoreCase("")) {
            warn(R.string.forms_select_polling_unit);
            return false;
        }
        if (appClass.DEVICE_LAT.equalsIgnoreCase("0.0") && appClass.DEVICE_LNG.equalsIgnoreCase("0.0")) {
            warn(R.string.forms_no_position);
            return false;
        }
        if (listImage.size() == 0) {
            warn(R.string.forms_photo_required);
            return false;
        }
        return true;
    }

    @Override
    public void SendRequest() {
        RequestParams params = userParams("m-location-geo-submit");
        params.put("LocationId", LOCATION_ID);
        params.put("Latitude", appClass.DEVICE_LAT);
        params.put("Longitude", appClass.DEVICE_LNG);
        AppHelpers.putTextParam(EdRemarks, params, "Remarks");
        for (int i = 0; i < listImage.size(); i++) {
            modleImage image = listImage.get(i);
            try {
                // The Uris are file Uris of onPhoto's cache files, so each goes as a sized file part.
                params.put("Photo" + (i + 1), new File(image.getUri().getPath()), image.getFileType(), image.getFileName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SendRSendRequest(params);
    }

    /**
     * Each picked picture is kept as a JPEG in the cache folder and listed with its Uri, type and
     * name; a 200 px preview is added to the row.
     */
    @Override
    public void onPhoto(Bitmap bitmap) {
        File f = saveBitmap(bitmap);
        if (f == null) {
            return;
        }
        listImage.add(new modleImage(Uri.fromFile(f), "image/jpeg", f.getName()));
        ImageView iv = new ImageView(getActivity());
        iv.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
        iv.setPadding(5, 5, 5, 5);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageBitmap(bitmap);
        imageLayout.addView(iv);
    }
}
