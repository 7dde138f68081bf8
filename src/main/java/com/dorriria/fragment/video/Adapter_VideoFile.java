/*
 * Lists Model_Video files, each with a title and a download icon. Tapping the title hands the
 * file's URL to an app that views video, and tapping the icon downloads the file. The download
 * runs in the DownloadFileFromURL AsyncTask, which streams the URL into the download folder of
 * external storage, named after the URL's last path segment. It reports percent progress to one
 * ProgressDialog shared by all rows, then records the saved file's FileProvider content URI as an
 * offline entry through SqlHelper.
 */
package com.dorriria.fragment.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dorriria.Other_class.SqlHelper;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.offline.ModelOffline;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class Adapter_VideoFile extends BaseAdapter {

    public Context con;
    public List<Model_Video> r_item;
    public LayoutInflater inflater;
    public int selectedIndex;
    public MediaController mediacontroller;
    public Uri uri;
    /**
     * A single dialog, built in the constructor, serves every download; with a null context it
     * stays null.
     */
    public ProgressDialog mProgressDialog;
    public boolean isContinuously=false;
    public String filename="";
    public String fileTitle="";

    public Adapter_VideoFile(Context c, List<Model_Video> r_item)

    {
        this.r_item = r_item;
        con = c;
        if (con != null) {
            inflater = LayoutInflater.from(c);
            // The horizontal style with a maximum of 100 lets the dialog show the whole-percent
            // values that the task publishes.
            mProgressDialog = new ProgressDialog(con);
            mProgressDialog.setMessage("Downloading file. Please wait.");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);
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
    public int getViewTypeCount() {

        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder_ holder = null;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.coust_vidoe_file, parent, false);

            holder = new ViewHolder_();

            holder.downloadButton = (ImageView)convertView.findViewById(R.id.imgDownload);
            holder.titleView = (TextView)convertView.findViewById(R.id.ArtialTitle);
            RelativeLayout menuLayout = (RelativeLayout)convertView.findViewById(R.id.MenuLay);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder_) convertView.getTag();
        }


        fileTitle=r_item.get(position).getTitle();
        // Keeps only the part after the last slash, so a/b/clip.mp4 gives clip.mp4. A value with
        // no slash is kept whole, because lastIndexOf returns -1 and -1 + 1 is 0.
        filename=r_item.get(position).getFileName()
                .substring(r_item.get(position).getFileName().lastIndexOf("/") + 1);
        holder.titleView.setText(r_item.get(position).getTitle());



        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Plays the remote file by asking the system for an activity that can view its URI
                // as any video type; nothing is downloaded on this path.
                Uri uri = Uri.parse(r_item.get(position).getFileName());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                con.startActivity(intent);

            }
        });

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // name and title of the clicked item, not of the last bound row
                fileTitle=r_item.get(position).getTitle();
                filename=r_item.get(position).getFileName()
                        .substring(r_item.get(position).getFileName().lastIndexOf("/") + 1);

                // The task copies the filename and fileTitle fields when it is created, so they
                // must be set before it is constructed.
                new DownloadFileFromURL().execute(r_item.get(position).getFileName());

            }
        });


        return convertView;
    }

    /**
     * Takes the URL as its single argument, publishes progress as strings that hold whole
     * percents, and returns nothing useful.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        public DownloadFileFromURL() {}

        /**
         * Field initializers run when the task is constructed, so name and title fix the adapter's
         * values at that moment, even if another row is bound or clicked while the download runs.
         */
        private final String name = filename;
        private final String title = fileTitle;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }


        /**
         * Downloading file in background thread
         */
        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                // f_url[0] must be a full URL; a malformed one throws MalformedURLException, which
                // the catch below logs, and no file or database entry is made.
                URL url = new URL(f_url[0]);
                // The length comes from this connection, while the bytes below come from a second
                // connection opened by url.openStream.
                URLConnection conection = url.openConnection();
                // Asking for identity encoding keeps the reported content length equal to the
                // number of raw bytes read below.
                conection.setRequestProperty("Accept-Encoding", "identity");
                conection.connect();

                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                try (InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory()+"/download/" + name)) {

                // Bytes are copied in 1024-byte chunks. total is a long, so total*100 cannot
                // overflow on files past about 21 MB, where an int product would.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    Log.e("FileLength: " , "" + lenghtOfFile);

                    // After this onProgressUpdate will be called

                    if (lenghtOfFile > 0) {
                        // Percent is total*100 divided by the length: 512000 of 1024000 bytes
                        // gives 50. When the server sends no length, getContentLength returns -1,
                        // nothing is published and the bar stays at 0.
                        publishProgress(""+(int)((total*100)/lenghtOfFile));
                    }


                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                }

                // content uri of the saved file, stored as an offline entry
                File f = new File(Environment.getExternalStorageDirectory()+"/download/" + name);
                // getUriForFile builds a content URI through the provider registered under this
                // authority. If the authority or the path is not configured, it throws after the
                // file was already written, and the catch only logs it.
                Uri path = FileProvider.getUriForFile(con, "com.myfileproviderYsopublic", f);

                SqlHelper myDB = new SqlHelper(con);
                // Saves an offline record built from an empty string, the row's title, the kind
                // "video", the content URI and the time from appClass.OfflineDateTime.
                long saveTag = myDB.OfflineEntry(new ModelOffline("",title,"video",path.toString(),appClass.OfflineDateTime()));

                // The insert result is only used to decide whether to log the URI; a result of
                // zero or below changes nothing else.
                if(saveTag>0){

                    Log.e("FileSave: " , path.toString());
                }

            }catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            // Always null, on success or failure, so onPostExecute cannot tell the two apart and
            // just closes the dialog.
            return null;
        }

        /**
         * Updating progress bar
         * */
        @Override
        public void onProgressUpdate(String... p) {
            // setting progress percentage
            Log.e("Progress: " , "" + p[0]);

            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);

            // p[0] only ever comes from the publishProgress call above, so parseInt gets a decimal
            // from 0 to 100 when the length is accurate.
            mProgressDialog.setProgress(Integer.parseInt(p[0]));

        }

        /**
         * After completing background task
         * Dismiss progress dialog
         * **/
        @Override
        public void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            mProgressDialog.dismiss();

        }

    }



    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }


    public void selectedItem(int index){
        selectedIndex =index;
    }

    private class ViewHolder_ {

        public TextView titleView;
        public ImageView downloadButton;

    }
}
