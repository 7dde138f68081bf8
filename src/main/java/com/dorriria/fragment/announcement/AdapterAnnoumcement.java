/*
 * Binds a list of announcement models to RecyclerView rows inflated from the c_about layout,
 * filling in the title, content and entry date and loading a thumbnail from the first entry of the
 * model's photos JSON array. Tapping a row packs the model's fields into a Bundle and asks the
 * hosting Home activity to show an AnnouncementDetails fragment with it, so the context passed to
 * the constructor must be a Home instance. The list is stored as given, so a caller that changes
 * it must notify the adapter itself.
 */
package com.dorriria.fragment.announcement;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorriria.R;
import com.dorriria.activity.Home;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterAnnoumcement extends RecyclerView.Adapter<AdapterAnnoumcement.MyViewHolder> {
    /**
     * Caller's list, held without copying; onBindViewHolder reads it by position and getItemCount
     * follows its size.
     */
    public List<Model_Announcement> itemList;
    public Context context;
    public AlertDialog alertDialog;

    public AdapterAnnoumcement(Context contxt, List<Model_Announcement> list) {
        this.context = contxt;
        this.itemList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View itemView = AppHelpers.inflateView(viewGroup, R.layout.c_about, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {
        // Declared final so the click listener below captures the model bound at this moment; a
        // recycled holder gets a new listener on each bind, so taps always open the row's current
        // item.
        final Model_Announcement allitem = itemList.get(i);
        viewHolder.getTextTitle().setText(allitem.getTitle());
        viewHolder.getTextDesc().setText(allitem.getContent());
        viewHolder.getTextDate().setText(allitem.getEntryDateTime());

        viewHolder.getMenuLay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", allitem.getTitle());
                bundle.putString("date", allitem.getEntryDateTime());
                bundle.putString("content", allitem.getContent());
                // The photos field is passed on as the raw JSON string, not as a parsed image
                // address.
                bundle.putString("photo", allitem.getPhotos());
                bundle.putString("id", allitem.getAnnouncementId());
                ((Home) context).FragmentTransaction(new AnnouncementDetails(), bundle);
            }
        });

        // Only the first photo's ThumbFileName is shown. An empty array, a string that is not a
        // JSON array or a missing key throws JSONException, and the row falls back to the logo.
        try {
            JSONArray array = new JSONArray(allitem.getPhotos());
            JSONObject jsonObject = array.getJSONObject(0);
            // thumbnail(0.5f) shows a half-size load first, crossFade animates the swap, and
            // DiskCacheStrategy.ALL caches both the source and the resized image on disk.
            Glide.with(context)
                    .load(jsonObject.getString("ThumbFileName"))
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.getImgThumb());
        } catch (JSONException e) {
            // Clearing cancels any Glide load still pending on this recycled ImageView, so a late
            // image from an earlier row cannot overwrite the logo.
            Glide.clear(viewHolder.getImgThumb());
            viewHolder.getImgThumb().setImageResource(R.drawable.logo);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Using the layout id as the view type gives every row the same type; onCreateViewHolder
        // ignores the value and always inflates c_about.
        return R.layout.c_about;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the row's views once per inflated row so that binds do not repeat the findViewById
     * calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle, textDesc, textDate;
        public ImageView imgIcon, imgThumb;
        public RelativeLayout MenuLay;

        public MyViewHolder(View itemView) {
            super(itemView);
            textTitle = (TextView) itemView.findViewById(R.id.textTitle);
            textDesc = (TextView) itemView.findViewById(R.id.textDesc);
            textDate = (TextView) itemView.findViewById(R.id.textDate);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            MenuLay = (RelativeLayout) itemView.findViewById(R.id.MenuLay);
        }

        public TextView getTextTitle() {
            return textTitle;
        }

        public TextView getTextDesc() {
            return textDesc;
        }

        public TextView getTextDate() {
            return textDate;
        }

        public RelativeLayout getMenuLay() {
            return MenuLay;
        }

        public ImageView getImgThumb() {
            return imgThumb;
        }
    }
}
