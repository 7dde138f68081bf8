/*
 * Shows menu entries as a grid of icon-and-title cards and opens a screen for each tapped entry.
 * onBindViewHolder fills a card from a modelYamira and sets a click listener. The listener turns
 * the entry's SectionType text into an int and passes it, with the entry's MenuId, to SectionType.
 * SectionType picks a fragment and an argument Bundle for that number and hands both to the
 * hosting Home activity. The adapter reads the list it was given and never changes it, so the
 * owner fills that list and calls notifyDataSetChanged.
 */
package com.dorriria.fragment.yarimaDesk;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.announcement.AnnCategory;
import com.dorriria.fragment.announcement.Announcement;
import com.dorriria.fragment.artical.Article;
import com.dorriria.fragment.artical.ArticleCategory;
import com.dorriria.fragment.audio.AudioCategory;
import com.dorriria.fragment.audio.Audio_Home;
import com.dorriria.fragment.event.EventCategory;
import com.dorriria.fragment.event.Event_Home;
import com.dorriria.fragment.gloablSearch.GlobalSearch;
import com.dorriria.fragment.helpDesk.HelpDesk_landing;
import com.dorriria.fragment.location.location_home;
import com.dorriria.fragment.location.location_profile_category;
import com.dorriria.fragment.location.location_state;
import com.dorriria.fragment.pdf.PDF_Home;
import com.dorriria.fragment.photoAlbum.PhotoAlbum;
import com.dorriria.fragment.photoAlbum.PhotoCategory;
import com.dorriria.fragment.profile.ProfileBookMark;
import com.dorriria.fragment.video.VideoAlbum;
import com.dorriria.fragment.video.VideoCategory;

import java.util.List;

public class AdapterYamira extends RecyclerView.Adapter<AdapterYamira.MyViewHolder> {

    /**
     * Every navigation call casts this to Home, so the adapter works only inside a Home activity;
     * any other Context fails with a ClassCastException on the first tap.
     */
    public Context context;
    public List<modelYamira> menuList;
    public String menuType;
    public AlertDialog alertDialog;
    public SessionManager sess;
    /**
     * Loaded once in the constructor, and the same Animation object is attached to every bound
     * card.
     */
    public final Animation zoom;

    /**
     * The list is kept by reference, not copied, so items the caller adds later appear after a
     * notify call.
     */
    public AdapterYamira(Context context, List<modelYamira> menuList, String menuType) {
        this.context = context;
        this.menuList = menuList;
        this.menuType = menuType;
        this.sess = new SessionManager(context);
        zoom = AnimationUtils.loadAnimation(context, R.anim.zoom);
    }


    /**
     * Each branch tests a different constant, so at most one runs for a given sectiontype, and a
     * value that matches none does nothing. For example, SectionType "21" opens PhotoCategory, and
     * "2" opens PhotoAlbum, both with menu_id set to menuid and cate_id set to "".
     */
    public void SectionType(int sectiontype,String menuid){

        // This is the only branch that passes menu_id with no cate_id key.
        if (sectiontype == 0) {
            Bundle bundle = AppHelpers.createBundle("menu_id", menuid);
            ((Home) context).FragmentTransaction(new ArticleCategory(), bundle);
        }

        if (sectiontype == 1) {
            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            ((Home) context).FragmentTransaction(new Article(), bundle);

        }

        if (sectiontype == 21) {
            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            ((Home) context).FragmentTransaction(new PhotoCategory(), bundle);
        }

        if (sectiontype == 2) {
            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            ((Home) context).FragmentTransaction(new PhotoAlbum(), bundle);
        }

        if (sectiontype == 3) {
            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            ((Home) context).FragmentTransaction(new VideoAlbum(), bundle);
        }

        if (sectiontype == 31) {
            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            ((Home) context).FragmentTransaction(new VideoCategory(), bundle);
        }

        if (sectiontype == 11) {
            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            ((Home) context).FragmentTransaction(new Event_Home(), bundle);
        }

        if (sectiontype == 10) {

            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            ((Home) context).FragmentTransaction(new EventCategory(), bundle);
        }

        if (sectiontype == 13) {
            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            ((Home) context).FragmentTransaction(new Audio_Home(), bundle);

        }


        if (sectiontype == 12) {
            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            ((Home) context).FragmentTransaction(new AudioCategory(), bundle);

        }



        if (sectiontype == 15) {
            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            ((Home) context).FragmentTransaction(new PDF_Home(), bundle);

        }

        if (sectiontype == 18) {
            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            ((Home) context).FragmentTransaction(new AnnCategory(), bundle);

        }

        if (sectiontype == 19) {
            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            ((Home) context).FragmentTransaction(new Announcement(), bundle);

        }

        if (sectiontype == 20) {
            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            ((Home) context).FragmentTransaction(new GlobalSearch(), bundle);

        }


        // Help desk needs a session: a logged-out user is sent to the login fragment instead, and
        // menuid is not passed on.
        if (sectiontype == 4) {
            if (sess.isLoggedIn()) {
                Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
                ((Home) context).FragmentTransaction(new HelpDesk_landing(), bundle);
            }else {
                AppHelpers.openLoginFragment(((Home)context));
            }
        }

        // Bookmarks get the same two keys as the other screens plus an empty PSubCategoryId.
        if (sectiontype == 7) {

            Bundle bundle = AppHelpers.createPairBundle("menu_id", menuid, "cate_id", "");
            bundle.putString("PSubCategoryId", "");
            ((Home) context).FragmentTransaction(new ProfileBookMark(), bundle);

        }

        // The location branches pass the menu id under "id", not "menu_id". With menuType "main"
        // they open location_state; any other value, such as the "" that yarimaCategory passes,
        // opens location_home. menuType must not be null, or equalsIgnoreCase throws here.
        if (sectiontype == 17) {
            if(menuType.equalsIgnoreCase("main")){
                Bundle bundle = AppHelpers.createPairBundle("id", menuid, "cate_id", "");
                ((Home) context).FragmentTransaction(new location_state(), bundle);

            }else {
                Bundle bundle = AppHelpers.createBundle("id",menuid);
                ((Home) context).FragmentTransaction(new location_home(), bundle);

            }
        }

        // Outside "main", the id is tagged with type "MenuId" so location_profile_category knows
        // what kind of id it received.
        if (sectiontype == 16) {
            if(menuType.equalsIgnoreCase("main")){
                Bundle bundle = AppHelpers.createPairBundle("id",menuid, "cate_id", "");
                ((Home) context).FragmentTransaction(new location_state(),bundle);

            }else {
                Bundle bundle = AppHelpers.createPairBundle("id",menuid, "type", "MenuId");
                ((Home) context).FragmentTransaction(new location_profile_category(),bundle);
            }
        }

        if (sectiontype == 9){
            menuid.equalsIgnoreCase("516");
        }

    }

    /**
     * The count is read live from the shared list, so it changes as the owner adds records.
     */
    @Override
    public int getItemCount() {
        return menuList.size();
    }

    /**
     * Every row returns the same value, so RecyclerView uses one holder type and can reuse any
     * card for any position.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.c_home_menu;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final modelYamira model = menuList.get(position);
        holder.textTitle.setText(model.getTitle());
        // If the icon file fails to load, ic_profile is shown in its place.
        Glide.with(context).load(model.getIconFileName()).error(R.drawable.ic_profile).into(holder.imgIcon);

        // SectionType is parsed when the card is tapped, not when it is bound, so a non-numeric
        // value throws a NumberFormatException only at the tap.
        holder.CartMenu.setOnClickListener(view -> {
            SectionType(Integer.parseInt(model.getSectionType()),model.getMenuId());
        });

        holder.CartMenu.setAnimation(zoom);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // The layout inflated here is chosen without using viewType.
       View v = AppHelpers.inflateView(parent,R.layout.c_yamira_cate,parent,false);
        return new MyViewHolder(v);
    }

    /**
     * Holds the card's views so binding does not call findViewById each time a row is reused.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textTitle;
        public ImageView imgIcon;
        public CardView CartMenu;

        public MyViewHolder(View view) {
            super(view);

            textTitle = view.findViewById(R.id.textTitle);
            imgIcon = view.findViewById(R.id.imgIcon);
            CartMenu = view.findViewById(R.id.CartMenu);
        }
    }
}
