/*
 * Shows a list of Image objects in a pager inside a full-screen dialog and saves the photo
 * currently on screen. onCreateView reads the arguments, builds the pager and the progress dialog,
 * and wires the close and save buttons. Both the first position and later page changes go through
 * displayMetaInfo. imageUrl and imageTitle decide which Image field is the photo and which text is
 * shown, and the pages and the save path use the same choice. Saving passes the URL to
 * DownloadFileFromURL, which reads filename and fileTitle from the fragment, so those fields
 * belong to the most recently started save.
 */
package com.dorriria.Other_class;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorriria.R;
import com.dorriria.model.Image;
import com.dorriria.offline.ModelOffline;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image pager opened by Home.FragmentTransaction(int, List<Image>) with the arguments
 * "images" and "position". The save button downloads the photo on screen to the download folder
 * and records it as an offline "photo", which the offline Photo tab lists.
 */
public class SlideshowDialogFragment extends DialogFragment {

    public View view;
    /**
     * Starts empty so the adapter, the labels and the save guard all work when the argument is
     * missing.
     */
    public List<Image> images = new ArrayList<>();
    public ViewPager viewPager;
    public MyViewPagerAdapter myViewPagerAdapter;
    public TextView lblCount, lblTitle, btnSave;
    public ImageView imgClose;
    public int selectedPosition = 0;
    public ProgressDialog mProgressDialog;
    /**
     * Written by the save click and read later on the background thread, so a second save started
     * before the first ends changes the name the first one uses.
     */
    public String filename = "", fileTitle = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A no-title full-screen theme, so the pager fills the screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_slideshow_dialog, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        lblCount = view.findViewById(R.id.lbl_count);
        lblTitle = view.findViewById(R.id.lbl_title);
        btnSave = view.findViewById(R.id.btnSave);
        imgClose = view.findViewById(R.id.imgClose);

        Bundle args = getArguments();
        if (args != null) {
            // A missing or null value keeps the empty list.
            List<Image> list = (List<Image>) args.getSerializable("images");
            if (list != null) {
                images = list;
            }
            selectedPosition = args.getInt("position", 0);
        }

        // Created once per view and reused for every save. Its maximum of 100 matches the
        // percentages that onProgressUpdate receives.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Downloading file. Please wait.");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Cancelling only hides the dialog; no listener stops the download.
        mProgressDialog.setCancelable(true);

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                displayMetaInfo(position);
            }
        });
        // Runs after the adapter is set, so the page exists. The labels are set directly because
        // onPageSelected does not fire for the page already shown.
        setCurrentItem(selectedPosition);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (images.size() == 0) {
                    return;
                }
                Image image = images.get(viewPager.getCurrentItem());
                String url = imageUrl(image);
                // Everything after the last slash, e.g. ".../img/a1.jpg" gives "a1.jpg". An empty
                // URL fails in the URL constructor in doInBackground, so the "not saved" toast
                // shows.
                filename = url.substring(url.lastIndexOf("/") + 1);
                fileTitle = imageTitle(image);
                // AsyncTask.execute runs tasks one after another on one background thread.
                new DownloadFileFromURL().execute(url);
            }
        });
        return view;
    }

    private void setCurrentItem(int position) {
        // Falls back to 0 when the position is out of range, e.g. 5 with three images, and also
        // when the list is empty, which displayMetaInfo handles.
        if (position < 0 || position >= images.size()) {
            position = 0;
        }
        viewPager.setCurrentItem(position, false);
        displayMetaInfo(position);
    }

    private void displayMetaInfo(int position) {
        if (images.size() == 0) {
            lblCount.setText("");
            lblTitle.setText("");
            return;
        }
        // Position is zero-based, so position 2 of 7 images shows "3 of 7".
        lblCount.setText((position + 1) + " of " + images.size());
        lblTitle.setText(imageTitle(images.get(position)));
    }

    /**
     * The screens fill Image differently: the photo album puts its title in fileName and the photo
     * URL in thumbFileName, the polling-unit gallery puts the file type in fileName, the others put
     * the full photo in fileName and its thumbnail in thumbFileName. So fileName is used when it is
     * a URL, and thumbFileName otherwise.
     */
    public static String imageUrl(Image image) {
        String file = image.getFileName();
        if (file != null && (file.startsWith("http://") || file.startsWith("https://"))) {
            return file;
        }
        return image.getThumbFileName() != null ? image.getThumbFileName() : "";
    }

    /**
     * The album title when fileName holds one, otherwise the photo's file name.
     */
    public static String imageTitle(Image image) {
        String url = imageUrl(image);
        String file = image.getFileName();
        // fileName is used only when it is not the URL, is not empty and has no slash. An album
        // entry "Rally" with thumbnail ".../r1.jpg" shows "Rally"; when fileName is the URL
        // itself, the title is "r1.jpg".
        if (file != null && !file.equals(url) && !file.equalsIgnoreCase("") && !file.contains("/")) {
            return file;
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * One page per image: the photo scaled to fit the screen.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each position inflates a new page; destroyItem removes it from the container when
            // the pager drops it.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.c_slideshow_image, container, false);
            ImageView imageViewPreview = page.findViewById(R.id.image_preview);
            Image image = images.get(position);
            // A half-size thumbnail shows first. DiskCacheStrategy.ALL keeps the source and the
            // resized image, so revisiting a page does not fetch it again. The save button
            // downloads separately, outside this cache.
            Glide.with(container.getContext())
                    .load(imageUrl(image))
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewPreview);
            container.addView(page);
            return page;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            // The page view itself is the key object that instantiateItem returns.
            return view == obj;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Streams the photo into the download folder of external storage, then stores a FileProvider
     * URI for it as an offline "photo" entry, as Audio and PDF do for their files.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * The application context is taken on the UI thread in onPreExecute. It serves the
         * FileProvider, the database and the toast, which work even after the dialog is gone.
         */
        public Context context;
        /**
         * Becomes true only after the database insert returns a positive id, so any exception
         * leaves it false.
         */
        public boolean saved = false;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            context = getActivity().getApplicationContext();
            mProgressDialog.show();
        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // Identity encoding keeps the body uncompressed, so the content length matches the
                // bytes read.
                conection.setRequestProperty("Accept-Encoding", "identity");
                conection.connect();
                // -1 when the server sends no length, in which case no progress is published.
                int lenghtOfFile = conection.getContentLength();

                File folder = new File(Environment.getExternalStorageDirectory() + "/download/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // A file of the same name already in the folder is overwritten.
                File file = new File(folder, filename);

                // Try-with-resources closes both streams even when the copy fails partway.
                try (InputStream input = new BufferedInputStream(conection.getInputStream(), 8192);
                     OutputStream output = new FileOutputStream(file)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        if (lenghtOfFile > 0)
                            publishProgress("" + ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                }

                // getUriForFile throws when the file lies outside the paths set up for this
                // authority; the catch then leaves saved false.
                Uri fileURI = FileProvider.getUriForFile(context, "com.myfileproviderYsopublic", file);
                SqlHelper sqlHe = new SqlHelper(context);
                // The "photo" type is the value the offline Photo tab lists by.
                ModelOffline mx = new ModelOffline("", fileTitle, "photo", fileURI.toString(), appClass.OfflineDateTime());
                long id = sqlHe.OfflineEntry(mx);
                if (id > 0) {
                    saved = true;
                    Log.e("FileSave: ", fileURI.toString());
                }
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }
            // The result is unused; onPostExecute reports through saved.
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            // Parses the percentage string that publishProgress sent.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String file_url) {
            mProgressDialog.dismiss();
            Toast.makeText(context, saved ? R.string.shared_photo_saved : R.string.shared_photo_not_saved, Toast.LENGTH_SHORT).show();
        }
    }
}
