/*
 * Shows the app's version name, version code and the device identifier held in
 * appClass.DEVICE_IMEI. onCreateView inflates the layout once, and initView looks up the text
 * views and fills them from the package manager's entry for this app's own package.
 */
package com.dorriria.fragment;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;

public class AppInfo extends Fragment implements View.OnClickListener{

    public View view;
    public Bitmap bitmapResult;
    public ImageView imgQr;
    public SessionManager sess;
    public TextView text_vname,text_vcode,text_dTocken;

    /**
     * Both lookups ask the package manager for this app's package with flag 0. versionCode is an
     * int, so it is turned into a string before display.
     */
    private void  initView()
    {
        sess=new SessionManager(getActivity());

        imgQr=view.findViewById(R.id.imgQr);
        text_vname=view.findViewById(R.id.text_vname);
        text_vcode=view.findViewById(R.id.text_vcode);
        text_dTocken=view.findViewById(R.id.text_dTocken);

        String version_name = "";
        String version_code = "";
        try {
            version_name = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            version_code = String.valueOf(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode);
            text_vname.setText(version_name);
            text_vcode.setText(version_code);
            // This line sits inside the try, so the device identifier is shown only when both
            // version lookups succeed.
            text_dTocken.setText(appClass.DEVICE_IMEI);
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the error is only logged, and the three text views keep the
            // text from the layout.
            e.printStackTrace();
        }

    }



    @Override
    public void onClick(View view) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Because the view is cached, initView runs once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.f_app_info, container, false);
            initView();
        }
        return view;
    }
}
