/*
 * Shows global search results as rows of title, content, date and type, and opens a detail screen
 * when a row is tapped. The screen is chosen from the result's module string, and the result's id
 * goes to it in a Bundle under "id". The Home activity's FragmentTransaction receives that Bundle
 * together with a new fragment. The adapter reads the list it was given directly, so whoever
 * changes that list must call a notify method afterwards.
 */
package com.dorriria.fragment.gloablSearch;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.announcement.AnnouncementDetails;
import com.dorriria.fragment.artical.ArticleDetails;
import com.dorriria.fragment.audio.Audio;
import com.dorriria.fragment.event.Event;
import com.dorriria.fragment.pdf.PDF;
import com.dorriria.fragment.profile.ProfileDetails;
import com.dorriria.fragment.video.VideoAlbum;

import java.util.List;

public class AdapterGSearch extends RecyclerView.Adapter<AdapterGSearch.MyViewHolder> {
    /**
     * Must be the Home activity: every row tap casts it to Home to switch fragments, so any other
     * Context throws ClassCastException on the first tap.
     */
    public Context context;
    /**
     * Held by reference, not copied: GlobalSearch appends each page to this same list and then
     * notifies the adapter.
     */
    public List<Model_GSearch> itemList;
    public AlertDialog alertDialog;

    public AdapterGSearch(Context context, List<Model_GSearch> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so rows appear only after the owner adds
        // items and calls a notify method.
        return itemList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same search-result layout.
        View view = AppHelpers.inflateView(parent, R.layout.c_g_search, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.c_about;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The listener below captures this item, so a tap acts on the result that was bound at
        // this position.
        Model_GSearch item = itemList.get(position);
        holder.textTitle.setText(item.getTitle());
        holder.textDesc.setText(item.getContent());
        holder.textDate.setText(item.getEntryDateTime());
        holder.textType.setText(item.getCMSType());
        // The listener is replaced on each bind, so a recycled row never opens the previous item's
        // screen.
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();

                // Every target screen gets the id. Matching ignores case, so "M_Articles" also
                // opens ArticleDetails. A module that matches none of the seven names does nothing
                // on tap, and a null module throws NullPointerException.
                mBundle.putString("id", item.getId());
                if (item.getCMSModule().equalsIgnoreCase("m_articles"))
                    ((Home) context).FragmentTransaction(new ArticleDetails(), mBundle);
                else if (item.getCMSModule().equalsIgnoreCase("profile"))
                    ((Home) context).FragmentTransaction(new ProfileDetails(), mBundle);
                else if (item.getCMSModule().equalsIgnoreCase("m_events"))
                    ((Home) context).FragmentTransaction(new Event(), mBundle);
                else if (item.getCMSModule().equalsIgnoreCase("m_announcements"))
                    ((Home) context).FragmentTransaction(new AnnouncementDetails(), mBundle);
                else if (item.getCMSModule().equalsIgnoreCase("m_albuma"))
                    ((Home) context).FragmentTransaction(new Audio(), mBundle);
                else if (item.getCMSModule().equalsIgnoreCase("m_albumf"))
                    ((Home) context).FragmentTransaction(new PDF(), mBundle);
                else if (item.getCMSModule().equalsIgnoreCase("m_albumv")) {
                    // Only the video album screen also gets "menu_id" and "cate_id", both empty:
                    // it has no album view by id, so it lists every video album.
                    mBundle.putString("menu_id", "");
                    mBundle.putString("cate_id", "");
                    ((Home) context).FragmentTransaction(new VideoAlbum(), mBundle);
                }
            }
        });

    }

    /**
     * Looks up a row's views once when it is inflated, so binding does not search the view tree
     * again; MenuLay is the view that takes the row tap.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle, textDesc, textDate, textType;
        public ImageView imgThumb, imgIcon;
        public RelativeLayout MenuLay;

        public MyViewHolder(View view) {
            super(view);
            textTitle = view.findViewById(R.id.textTitle);
            textType = view.findViewById(R.id.textType);
            textDesc = view.findViewById(R.id.textDesc);
            textDate = view.findViewById(R.id.textDate);
            imgThumb = view.findViewById(R.id.imgThumb);
            MenuLay = view.findViewById(R.id.MenuLay);
        }
    }
}
