/*
 * Feeds a RecyclerView with one row per ModelOffline entry from the c_offline_photo layout,
 * showing the file name, the date and a thumbnail that Glide loads from the stored URI string. No
 * click handler is set on the thumbnail. The more icon shares the image by decoding it to a
 * bitmap, inserting that bitmap into the MediaStore image collection and sending the resulting
 * MediaStore URI. getLocalBitmapUri is a standalone helper that saves an ImageView's bitmap as a
 * PNG and returns its file URI.
 */
package com.dorriria.offline;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorriria.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AdapterPhotoOffline extends RecyclerView.Adapter<AdapterPhotoOffline.MyViewHolder> {

    public Context context;

    /**
     * Held by reference, not copied; it must not be null, and the adapter must be notified after
     * the caller changes it.
     */
    public List<ModelOffline> itemList;
    public AlertDialog alertDialog;


    public AdapterPhotoOffline(Context context, List<ModelOffline> itemList) {

        this.context    = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for every position, so all rows share a holder pool; viewType is not used
        // when creating holders.
        return R.layout.c_about;
    }

    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // A null or non-bitmap drawable fails this test and the method returns null without
        // writing.
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            // The millisecond time keeps file names apart, e.g. share_image_123456.png; PNG
            // ignores the 90 quality value, and an IOException is printed and leaves the result
            // null.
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

        // thumbnail(0.5f) first shows a copy at half the target size while the full image loads,
        // crossFade fades the image in, and DiskCacheStrategy.ALL keeps both the source and the
        // resized result on disk, so scrolling back reuses them.
        Glide.with(context)
                .load(item.getFileUri())
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgThumb);

        // Replaced on each bind because holders are recycled; the listener captures this bind's
        // item, so a reused row shares the photo it now shows.
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = new File(item.getFileUri());
                try {

                    // The image is decoded at full resolution, then inserted into MediaStore under
                    // the title "title"; each tap adds another entry, so sharing one photo twice
                    // leaves two copies in the collection.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(item.getFileUri()));
                    // insertImage returns null on failure. Uri.parse then throws, and the catch
                    // below reports it.
                    Uri imagePath = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,"title",null));


                    Uri.fromFile(file);

                    // The share sends the MediaStore URI rather than the stored one, with the
                    // wildcard type and without a chooser wrapper.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_STREAM, imagePath);
                    intent.putExtra(Intent.EXTRA_TEXT, item.getFileName());
                    context.startActivity(intent);

                } catch (Exception ex) {
                    // Any failure while decoding, inserting or sending is printed and reported
                    // to the user with a short message.
                    System.out.println(ex.getMessage());
                    Toast.makeText(context, R.string.some_thing_went_wroing, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = AppHelpers.inflateView(parent, R.layout.c_offline_photo, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textDate, textTitle;
        public ImageView imgThumb, imgMore;
        public RelativeLayout MenuLay;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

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
