/*
 * Feeds a RecyclerView with one row per ModelOffline entry, showing its file name and date in the
 * c_offline_pdf layout. Each bind fills a holder's cached views and attaches two handlers: the
 * thumbnail opens the entry's stored URI as a PDF in another app, and the more icon offers the
 * same URI through a share chooser with the file name as extra text. getLocalBitmapUri is a
 * standalone helper that saves an ImageView's bitmap as a PNG and returns its file URI.
 */
package com.dorriria.offline;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AdapterPdfOffline extends RecyclerView.Adapter<AdapterPdfOffline.MyViewHolder> {

    public Context context;

    /**
     * Held by reference, not copied; it must not be null, and the caller must notify the adapter
     * after changing it.
     */
    public List<ModelOffline> itemList;
    public AlertDialog alertDialog;


    public AdapterPdfOffline(Context context, List<ModelOffline> itemList) {

        this.context    = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share one view type, so every row comes from one holder pool;
        // onCreateViewHolder does not look at viewType.
        return R.layout.c_about;
    }

    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // A null or non-bitmap drawable fails this check, so the method returns null before
        // touching the file system.
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp keeps names apart, e.g. share_image_123456.png; PNG
            // ignores the 90 quality value, and on IOException the trace is printed and null
            // returned.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ModelOffline item = itemList.get(position);

        holder.textTitle.setText(item.getFileName());
        holder.textDate.setText(item.getDateTime());

        // Set on every bind since holders are recycled; the new listener captures this bind's
        // item, so a reused row never opens the entry it showed before.
        holder.imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("AudioUri ", item.getFileUri());

                // Open the stored file provider URI directly
                Uri uri = Uri.parse(item.getFileUri());


                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // With no app able to view PDFs, startActivity throws ActivityNotFoundException;
                // it is caught and logged, so the tap just does nothing visible.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("AdapterPdfOffline", "No PDF viewer found", e);
                }

            }
        });

        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = new File(item.getFileUri());
                try {

                    // This uses the stored URI as is, the same as the thumbnail click.
                    Uri uri = Uri.parse(item.getFileUri());

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_TEXT, item.getFileName());
                    // A failure while building or starting the share is only printed to standard
                    // output, with no message to the user.
                    context.startActivity(Intent.createChooser(intent, "Share pdf File"));

                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = AppHelpers.inflateView(parent, R.layout.c_offline_pdf, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textDate, textTitle;
        public ImageView imgThumb, imgMore;
        public RelativeLayout MenuLay;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            // findViewById returns null if the row layout lacks one of these ids, and each cast
            // assumes the view's type.
            textDate = (TextView) itemView.findViewById(R.id.textDate);
            textTitle = (TextView) itemView.findViewById(R.id.textTitle);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            MenuLay = (RelativeLayout) itemView.findViewById(R.id.MenuLay);
        }

        /**
         * Static accessors give outside code each holder's title, date, thumbnail and more views.
         */
        public static TextView titleView(MyViewHolder holder) {
            return holder.textTitle;
        }

        public static TextView dateView(MyViewHolder holder) {
            return holder.textDate;
        }

        public static ImageView thumbView(MyViewHolder holder) {
            return holder.imgThumb;
        }

        public static ImageView moreView(MyViewHolder holder) {
            return holder.imgMore;
        }
    }

}
