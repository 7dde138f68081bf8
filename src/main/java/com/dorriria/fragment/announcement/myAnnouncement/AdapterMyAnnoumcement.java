/*
 * Displays the user's own announcements as RecyclerView rows, binding each Model_Announcement's
 * title, content, date, status and thumbnail into a holder built from layout_my_annou. Tapping a
 * row or its edit action builds a Bundle from the item and asks the Home activity to show
 * AnnouncementDetails or Add_Announcment. The disable and republish actions pass the announcement
 * id back to the MyAnnouncement fragment given to the constructor. Because the click handlers cast
 * the context to Home, the adapter must be created with a Home activity as its context.
 */
package com.dorriria.fragment.announcement.myAnnouncement;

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
import com.dorriria.fragment.announcement.AnnouncementDetails;
import com.dorriria.fragment.announcement.Model_Announcement;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterMyAnnoumcement extends RecyclerView.Adapter<AdapterMyAnnoumcement.MyViewHolder> {

    public List<Model_Announcement> itemList;
    public Context context;
    /**
     * Receives the disable and republish requests; the adapter does not change itemList itself
     * after those calls.
     */
    public MyAnnouncement myAnnouncement;
    public AlertDialog alertDialog;
    /**
     * The list reference is kept as passed, so later changes to that same list show up once the
     * owner notifies the adapter.
     */
    public AdapterMyAnnoumcement(Context context, List<Model_Announcement> itemList,MyAnnouncement myAnnouncement) {
        this.context = context;
        this.itemList = itemList;
        this.myAnnouncement = myAnnouncement;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same layout id, so there is a single view type, and
        // onCreateViewHolder ignores it.
        return R.layout.c_about;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Held final so each click listener below captures this bind's item; listeners are set
        // again on every bind because holders are recycled across positions.
        final Model_Announcement item = itemList.get(position);
        holder.textTitle.setText(item.getTitle());
        holder.textDesc.setText(item.getContent());
        holder.textDate.setText(item.getEntryDateTime());

        // Opens the announcement details
        holder.MenuLay.setOnClickListener(new View.OnClickListener( ){
            @Override
            public void onClick(View v) {
                Bundle bnd = new Bundle();
                bnd.putString("title", item.getTitle());
                bnd.putString("date", item.getEntryDateTime());
                bnd.putString("content", item.getContent());
                bnd.putString("photo", item.getPhotos());
                bnd.putString("id", item.getAnnouncementId());
                ((Home) context).FragmentTransaction(new AnnouncementDetails(),bnd);
            }
        });

        holder.textStatus.setText(item.getStatusTitle());
        // A status of "0" is shown in yellow and any other value in green; getStatus must not
        // return null here.
        if(item.getStatus().equalsIgnoreCase("0")){
            holder.textStatus.setTextColor(context.getResources().getColor(R.color.yello));
        }else {
            holder.textStatus.setTextColor(context.getResources().getColor(R.color.green));
        }
        JSONObject jsonObject;
        try {
            // Photos is a JSON array string and only its first object's ThumbFileName is loaded,
            // e.g. [{"ThumbFileName":"a.jpg"}] loads a.jpg. An empty array or text that is not
            // JSON throws JSONException and falls through to the logo.
            jsonObject = new JSONArray(item.getPhotos()).getJSONObject(0);
            Glide.with(context)
                    .load(jsonObject.getString("ThumbFileName"))
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgThumb);

        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing first cancels any load still pending for a recycled holder, so it cannot
            // later replace the logo with another row's image.
            Glide.clear(holder.imgThumb);
            holder.imgThumb.setImageResource(R.drawable.logo);
        }

        holder.tvEdit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                    // Carries the same keys as the details bundle plus the contact and category
                    // fields, handed to Add_Announcment.
                    Bundle bnd = new Bundle();
                    bnd.putString("title", item.getTitle());
                    bnd.putString("date", item.getEntryDateTime());
                    bnd.putString("content", item.getContent());
                    bnd.putString("photo", item.getPhotos());
                    bnd.putString("id", item.getAnnouncementId());
                    bnd.putString("phone", item.getPhone());
                    bnd.putString("website", item.getWebsite());
                    bnd.putString("facebook", item.getFacebook());
                    bnd.putString("WhatsApp", item.getWhatsApp());
                    bnd.putString("twitter", item.getTwitter());
                    bnd.putString("categoryId", item.getCategoryId());
                    bnd.putString("categoryTitle", item.getCategoryTitle());
                    ((Home) context).FragmentTransaction(new Add_Announcment(), bnd);
                }
            });

        // Each permission flag counts only when it equals "true" ignoring case; any other value
        // hides the action with GONE so it takes no space in the row.
        if(item.getDoAllowEdit().equalsIgnoreCase("true")){
            holder.tvEdit.setVisibility(View.VISIBLE);
        }else {
            holder.tvEdit.setVisibility(View.GONE);
        }

        if(item.getDoAllowRepublish().equalsIgnoreCase("true")){
            holder.tvRepublish.setVisibility(View.VISIBLE);
        }else {
            holder.tvRepublish.setVisibility(View.GONE);
        }

        if(item.getDoAllowDisable().equalsIgnoreCase("true")){
            holder.tvDisable.setVisibility(View.VISIBLE);
        }else {
            holder.tvDisable.setVisibility(View.GONE);
        }

        holder.tvDisable.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only the id is sent; refreshing the list afterwards is left to the fragment.
                myAnnouncement.DisableAnnouncement(item.getAnnouncementId());
            }
        });

        holder.tvRepublish.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                myAnnouncement.RepublishAnnouncement(item.getAnnouncementId());
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A row is inflated through AppHelpers without attaching it to the parent, since
        // RecyclerView attaches the holder's view itself.
        View v = AppHelpers.inflateView(parent, R.layout.layout_my_annou, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle,textStatus,textDesc,textDate,tvRepublish,tvEdit,tvDisable;
        public RelativeLayout MenuLay;
        public ImageView imgThumb, imgIcon,ImgEdit;
        public MyViewHolder(View convertView) {
            super(convertView);
            tvRepublish=convertView.findViewById(R.id.tvRepublish);
            tvEdit=convertView.findViewById(R.id.tvEdit);
            tvDisable=convertView.findViewById(R.id.tvDisable);
            textStatus = convertView.findViewById(R.id.textStatus);
            textTitle = convertView.findViewById(R.id.textTitle);
            textDesc = convertView.findViewById(R.id.textDesc);
            textDate = convertView.findViewById(R.id.textDate);
            imgThumb = convertView.findViewById(R.id.imgThumb);
            MenuLay = convertView.findViewById(R.id.MenuLay);
            ImgEdit=convertView.findViewById(R.id.ImgEdit);
        }
    }

}
