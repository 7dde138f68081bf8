/*
 * Feeds a RecyclerView grid of image thumbnails from a list of Image records. onCreateViewHolder
 * inflates one square thumbnail layout per row and wraps it in MyViewHolder, which looks up the
 * image, container and progress views once. onBindViewHolder then loads the record's thumbnail URL
 * with Glide and hides the progress spinner when the load ends. Tapping a thumbnail hands the
 * tapped position and the whole shared list to the hosting Home activity, so the context passed in
 * must be a Home.
 */
package com.dorriria.fragment.artical;

import app.helpers.AppHelpers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.model.Image;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {

    public Context mContext;
    public List<Image> images;
    public boolean  select= false;
    public int count=0;
    public boolean select_item = false;


    /**
     * Looks up the thumbnail, container and progress views once per inflated row, so binding does
     * not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail ;
        public ImageView btnDelete;
        public ImageView ImagePublish;
        public Button BtnPublish,BtnDelete;
        public RelativeLayout RelLay;
        public ProgressBar ProgressLoader;


        public MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            RelLay = (RelativeLayout) view.findViewById(R.id.RelLay);
            ProgressLoader = (ProgressBar) view.findViewById(R.id.ProgressLoader);
        }
    }


    public GalleryAdapter(Context mContext, List<Image> images) {
        this.mContext = mContext;
        this.images = images;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ItemView = AppHelpers.inflateView(parent, R.layout.gallery_thumbnail_squre, parent, false);
        MyViewHolder holder = new MyViewHolder(ItemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {
        final Image image = images.get(i);
        Log.e("Image Url: ",image.getThumbFileName());
        // thumbnail(0.5f) shows a half-resolution copy first. DiskCacheStrategy.ALL keeps both the
        // downloaded source and the resized result on disk, so rebinding a row that scrolls back
        // into view can skip the network.
        Glide.with(mContext).load(image.getThumbFileName())
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Both callbacks only hide the spinner and return false, which lets Glide go
                    // on to put the image or its error state on the target itself; returning true
                    // would leave the view untouched.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                        boolean isFirstResource) {
                        holder.ProgressLoader.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                        boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.ProgressLoader.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.thumbnail);

        // Returning false marks the long press as not consumed.
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // Passes the bind-time position i and the adapter's whole list to Home, so the receiver
        // indexes into that list; the cast throws ClassCastException if mContext is not a Home.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) mContext).FragmentTransaction(i,images);
            }
        });
    }

    /**
     * Follows the size of the list passed in; changes to that list need a notify call on this
     * adapter before the RecyclerView sees them.
     */
    @Override
    public int getItemCount() {
        return images.size();
    }


}
