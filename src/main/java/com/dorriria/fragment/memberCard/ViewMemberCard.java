/*
 * Displays a membership card image, given by URL in the "img" intent extra, full screen through
 * Glide with the logo drawable as the error image, and offers a close button and a download
 * button. onCreate binds the views, works out the file name from the URL and builds one progress
 * dialog. A download tap runs DownloadFileFromURL on the same URL: the dialog shows, the
 * background step writes the file, and the final step hides the dialog and reports the result in a
 * toast. The task reads filename and mProgressDialog, so it depends on onCreate having set them
 * first.
 */
package com.dorriria.fragment.memberCard;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows the membership card image from extra "img" full screen. MemberShipHome offers a download
 * next to the card, so this viewer has the same download (into the download folder) too.
 */
public class ViewMemberCard extends AppCompatActivity implements View.OnClickListener {
    public ImageView imgCard, imgClose;
    public Button btnDownload;
    public String IMG_URL = "";
    public String filename = "";
    /**
     * Shared by onCreate and the download task. Because it is cancelable, the user can dismiss it
     * with back while the download keeps running.
     */
    public ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_member_card);
        imgCard = findViewById(R.id.imgCard);
        imgClose = findViewById(R.id.imgClose);
        btnDownload = findViewById(R.id.btnDownload);
        // When the extra is absent, IMG_URL stays "", so the substring and equalsIgnoreCase calls
        // below never get null.
        if (getIntent().getStringExtra("img") != null) {
            IMG_URL = getIntent().getStringExtra("img");
        }
        // Takes the text after the last slash, e.g. ".../cards/123.png" gives "123.png". With no
        // slash, lastIndexOf returns -1 and the whole URL is used; "" gives "".
        filename = IMG_URL.substring(IMG_URL.lastIndexOf("/") + 1);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.forms_downloading));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);

        // MemberShipHome sends "" until the card is ready; there is nothing to save then.
        btnDownload.setVisibility(IMG_URL.equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        btnDownload.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        Glide.with(this)
                .load(IMG_URL)
                .error(R.drawable.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgCard);
    }

    @Override
    public void onClick(View view) {
        if (view == btnDownload) {
            // Each tap starts another task with the same URL and file name.
            new DownloadFileFromURL().execute(IMG_URL);
        }
        if (view == imgClose) {
            finish();
        }
    }

    /**
     * Saves the card under its file name in the download folder, as MemberShipHome does. Returns
     * the saved path, or null when the download failed.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        public String doInBackground(String... f_url) {
            try {
                URL url = new URL(f_url[0]);
                InputStream input = url.openStream();
                // Saves into a "download" folder under the external storage root. mkdirs leaves an
                // existing folder as it is.
                File dir = new File(Environment.getExternalStorageDirectory() + "/download/");
                dir.mkdirs();
                File file = new File(dir, filename);
                appClass.saveStream(input, file);
                return file.getAbsolutePath();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }
            return null;
        }

        @Override
        public void onPostExecute(String file_path) {
            mProgressDialog.dismiss();
            if (file_path != null) {
                Toast.makeText(ViewMemberCard.this, getString(R.string.forms_card_saved) + " " + file_path, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ViewMemberCard.this, getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
