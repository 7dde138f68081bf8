/*
 * Shows offline video records as a RecyclerView list where each row displays a record's file name
 * and date. Tapping the thumbnail opens the stored URI in a video viewer, and tapping the more
 * icon offers the same URI through a share chooser. The adapter keeps the very list it is given,
 * so the owning fragment can refill that list and call notifyDataSetChanged to redraw.
 * onCreateViewHolder inflates a row and MyViewHolder caches its child views, which
 * onBindViewHolder fills and wires for each position.
 */
package com.dorriria.offline;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AdapterVideoOffline extends RecyclerView.Adapter<AdapterVideoOffline.MyViewHolder> {

    public AlertDialog alertDialog;
    public Context context;
    /**
     * Kept by reference, not copied, so rows reflect whatever the caller has put in this list by
     * the time it calls a notify method.
     */
    public List<ModelOffline> itemList;

    public AdapterVideoOffline(Context context, List<ModelOffline> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, and onBindViewHolder is then never called.
        return itemList.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Every position reports the same type, so all rows share one pool of recycled holders;
        // onCreateViewHolder does not read the type it receives.
        return R.layout.c_about;
    }

    /**
     * Writes the image view's bitmap to a new PNG in the app's external pictures directory and
     * returns a file URI for it; returns null if the drawable is not a BitmapDrawable or if
     * writing throws IOException.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Uri uri = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            try {
                // The current time in milliseconds goes into the name, so later calls normally
                // write new files instead of overwriting earlier ones.
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so Bitmap.compress ignores the quality value of 90 here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.close();
                uri = Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Declared final so that both click listeners below capture this position's record; each
        // bind installs fresh listeners, replacing those left on a recycled row.
        final ModelOffline model = itemList.get(i);

        MyViewHolder.getTextTitle(myViewHolder).setText(model.getFileName());
        MyViewHolder.getTextDate(myViewHolder).setText(model.getDateTime());

        MyViewHolder.getImgThumb(myViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("AudioUri ",model.getFileUri());

                // Open the stored file provider URI directly
                Uri filePath = Uri.parse(model.getFileUri());

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(filePath, "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        });

        MyViewHolder.getImgMore(myViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                File myFileSaving = new File(model.getFileUri());
                try {

                    // This uses the stored URI as is, the same as the thumbnail click.
                    Uri sendUri = Uri.parse(model.getFileUri());

                    // The URI goes in EXTRA_STREAM and the file name in EXTRA_TEXT, and
                    // createChooser makes the user pick a target on every share.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, sendUri);
                    intent.putExtra(Intent.EXTRA_TEXT, model.getFileName());
                    context.startActivity(Intent.createChooser(intent, "Share audio File"));

                } catch (Exception e) {
                    // Any exception from building or launching the share is printed and swallowed,
                    // so the list stays usable after a failed share.
                    System.out.println(e.getMessage());
                }

            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row is inflated from c_video_offline, whatever the view type i is.
        View inflateView = AppHelpers.inflateView(viewGroup, R.layout.c_video_offline, viewGroup, false);
        return new MyViewHolder(inflateView);
    }

    /**
     * Looks each child view up once per inflated row, so rebinding a recycled row costs no further
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgMore;
        public ImageView imgThumb;
        public RelativeLayout MenuLay;
        public TextView textDate;
        public TextView textTitle;

        public MyViewHolder(View view) {
            super(view);
            this.textDate = (TextView) view.findViewById(R.id.textDate);
            this.textTitle = (TextView) view.findViewById(R.id.textTitle);
            this.imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
            this.imgMore = (ImageView) view.findViewById(R.id.imgMore);
            this.MenuLay = (RelativeLayout) view.findViewById(R.id.MenuLay);
        }

        /**
         * These static accessors take the holder as an argument; onBindViewHolder uses them to
         * reach the title, date and two image views.
         */
        public static TextView getTextTitle(MyViewHolder myViewHolder) {
            return myViewHolder.textTitle;
        }

        public static TextView getTextDate(MyViewHolder myViewHolder) {
            return myViewHolder.textDate;
        }

        public static ImageView getImgThumb(MyViewHolder myViewHolder) {
            return myViewHolder.imgThumb;
        }

        public static ImageView getImgMore(MyViewHolder myViewHolder) {
            return myViewHolder.imgMore;
        }
    }
}
