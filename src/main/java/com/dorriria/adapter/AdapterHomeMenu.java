/*
 * Shows the home screen's menu entries as tiles in a RecyclerView and turns a tap on a tile into
 * navigation. onBindViewHolder fills each tile's title and icon from a Model_Menu. Its click
 * handler first passes the entry's info message to the hosting Home activity, then either opens
 * the statistics screen directly or hands the parsed section type to SectionType. SectionType
 * picks the fragment (or an external app) for that type, builds its argument Bundle and, in most
 * branches, copies the entry's likes-and-comments flag into the shared
 * appClass.IS_DO_LIKE_COMMENT. The context must be a Home activity, because every navigation step
 * casts it.
 */
package com.dorriria.adapter;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.Login;
import com.dorriria.fragment.announcement.AnnCategory;
import com.dorriria.fragment.announcement.Announcement;
import com.dorriria.fragment.artical.Article;
import com.dorriria.fragment.artical.ArticleCategory;
import com.dorriria.fragment.audio.AudioCategory;
import com.dorriria.fragment.audio.Audio_Home;
import com.dorriria.fragment.event.EventCategory;
import com.dorriria.fragment.event.Event_Home;
import com.dorriria.fragment.gloablSearch.GlobalSearch;
import com.dorriria.fragment.helpDesk.HelpDeskCategory;
import com.dorriria.fragment.location.location_home;
import com.dorriria.fragment.location.location_profile_category;
import com.dorriria.fragment.location.location_state;
import com.dorriria.fragment.pdf.PDF_Home;
import com.dorriria.fragment.photoAlbum.PhotoAlbum;
import com.dorriria.fragment.photoAlbum.PhotoCategory;
import com.dorriria.fragment.profile.Profile;
import com.dorriria.fragment.profile.ProfileBookMark;
import com.dorriria.fragment.profile.ProfileCategory;
import com.dorriria.fragment.puMaps.pubFirst;
import com.dorriria.fragment.pu_nearby.puNearbyLanding;
import com.dorriria.fragment.statistics.statistics;
import com.dorriria.fragment.statistics.statistics_home;
import com.dorriria.fragment.video.VideoAlbum;
import com.dorriria.fragment.video.VideoCategory;
import com.dorriria.fragment.yarimaDesk.yarimaCategory;
import com.dorriria.model.Model_Menu;
import com.dorriria.offline.offlineHome;

import java.util.List;

public class AdapterHomeMenu extends RecyclerView.Adapter<AdapterHomeMenu.MyViewHolder> {

    public AlertDialog alertDialog ;
    public Context context;
    public List<Model_Menu> menuList;
    /**
     * Menu context label. SectionType compares it, ignoring case, with "main" to choose between
     * location_state and the per-menu location screens for section types 16 and 17.
     */
    public String menuType;
    /**
     * Session used for the login checks on section types 4, 27 and 6, and for reading and writing
     * the stored profile view counters.
     */
    public SessionManager sess;
    /**
     * Loaded once in the constructor and attached to every bound tile, so all tiles share one
     * Animation instance.
     */
    public final Animation zoom;


    // Provide a suitable constructor (depends on the kind of dataset)
    public AdapterHomeMenu(Context context, List<Model_Menu> menuList,String menuType) {
        this.context = context;
        this.menuList = menuList;
        this.menuType = menuType;
        sess = new SessionManager(context);
        zoom = AnimationUtils.loadAnimation(context, R.anim.zoom);
    }

    /**
     * Every item reports the same view type, the layout resource id, so all rows share one pool of
     * recycled holders; onCreateViewHolder ignores the value.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.c_home_menu;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppHelpers.inflateView(parent, R.layout.c_home_menu, parent, false);
        return new MyViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Model_Menu menu = menuList.get(position);
        holder.textTitle.setText(menu.getTitle());
        // Loads the icon from the entry's file name; if loading fails, Glide shows ic_profile
        // instead.
        Glide.with(context)
                .load(menu.getFileName())
                .error(R.drawable.ic_profile)
                .into(holder.imgIcon);



        holder.CartMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home) context).infoMenu(menu.getInfoMessage());
                // Section type and category id arrive as strings and are parsed on each tap, so a
                // non-numeric value throws NumberFormatException here. Type 9 opens the statistics
                // list for every menu id except "516", which falls through to SectionType and
                // reaches its statistics_home branch instead.
                if (Integer.parseInt(menu.getSectionType()) == 9 && !menu.getMenuId().equalsIgnoreCase("516")) {
                    Bundle args = new Bundle();
                    args.putString("menu_id", menu.getMenuId());
                    args.putString("cate_id", "");
                    // Parsing and reformatting normalises the id, e.g. "007" becomes "7". Unlike
                    // the SectionType branches, this path leaves IS_DO_LIKE_COMMENT unchanged.
                    args.putString("PCategoryId", String.valueOf(Integer.parseInt(menu.getPCategoryId())));
                    args.putString("PSubCategoryId", "");
                    ((Home) context).FragmentTransaction(new statistics(), args);
                } else
                    SectionType(Integer.parseInt(menu.getSectionType()), menu.getMenuId(), Integer.parseInt(menu.getPCategoryId()), menu.getIsSubCatListAvailableBeforeProfile(), menu);

            }
        });


        // Attaches the shared zoom animation to the tile on each bind, including when a recycled
        // holder is rebound.
        holder.CartMenu.setAnimation(zoom);


    }

    /**
     * Routes one menu entry to its screen by section type. The checks are separate if statements
     * rather than an else chain, but each tests a different value, so at most one branch runs;
     * type 9 matches only with menu id "516". A type with no branch, including 9 with any other
     * id, does nothing. PCatId is used only by types 7, 6 and 9, and profileHaveSubCategory only
     * by type 6.
     */
    public void SectionType(int sectionType,String menuId,int PCatId,String profileHaveSubCategory, final Model_Menu menu){

        // Type 0 opens the article category list with menu_id alone, as types 51 and 50 do; most
        // other branches also pass an empty cate_id.
        if (sectionType==0) {
                Bundle args = AppHelpers.createBundle("menu_id", menuId);
                ((Home) context).FragmentTransaction(new ArticleCategory(), args);
                // Global flag set from the tapped entry. Boolean.parseBoolean gives true only for
                // "true" in any letter case, so null or any other text gives false.
                appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());
        }
        if (sectionType==1) {  //article
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId,"cate_id", "");
            ((Home) context).FragmentTransaction(new Article(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        if (sectionType==21) {  //photo_category
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId, "cate_id","");
            ((Home) context).FragmentTransaction(new PhotoCategory(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        if (sectionType==2) {  //photo_album
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId,"cate_id", "");
            ((Home) context).FragmentTransaction(new PhotoAlbum(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        // Opens the entry's URL in whatever app handles ACTION_VIEW. If no app can handle it,
        // startActivity throws ActivityNotFoundException.
        if (sectionType==8) { // url
            String url = menu.getURL();
            Intent openURL = new Intent(Intent.ACTION_VIEW);
            openURL.setData(Uri.parse(url));
            context.startActivity(openURL);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        if (sectionType==3) {  //video_album
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId,"cate_id", "");
            ((Home) context).FragmentTransaction(new VideoAlbum(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        if (sectionType==31) {  //video_category
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId, "cate_id","");
            ((Home) context).FragmentTransaction(new VideoCategory(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        if (sectionType==11) {  //Event_Home
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId,"cate_id", "");
            ((Home) context).FragmentTransaction(new Event_Home(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        if (sectionType==10) {  //EventCategory
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId, "cate_id", "");
            ((Home) context).FragmentTransaction(new EventCategory(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        if (sectionType==13) {  //Audio_Home
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId,"cate_id", "");
            ((Home) context).FragmentTransaction(new Audio_Home(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        if (sectionType==12) {  //AudioCategory
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId,"cate_id","");
            ((Home) context).FragmentTransaction(new AudioCategory(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        if (sectionType==15) {  //PDF_Home
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId,"cate_id","");
            ((Home) context).FragmentTransaction(new PDF_Home(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        if (sectionType==18) {  //AnnCategory
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId,"cate_id", "");
            ((Home) context).FragmentTransaction(new AnnCategory(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        if (sectionType==19) {  //Announcement
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId,"cate_id", "");
            ((Home) context).FragmentTransaction(new Announcement(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        if (sectionType==20) {  //GlobalSearch
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId,"cate_id", "");
            ((Home) context).FragmentTransaction(new GlobalSearch(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        // Guests are sent to the login screen instead of the help desk, and the like/comment flag
        // is then left unchanged.
        if (sectionType==4) {  //HelpDesk, login required
            if (sess.isLoggedIn()) {
                Bundle args = AppHelpers.createPairBundle("menu_id", menuId,"cate_id", "");
                ((Home) context).FragmentTransaction(new HelpDeskCategory(), args);
                appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

            }else {
                AppHelpers.openLoginFragment((Home) context);
            }

        }
        // Same login gate as type 4, applied to the pubFirst screen.
        if (sectionType==27) {  //login required
            if (sess.isLoggedIn()) {
                Bundle args = AppHelpers.createPairBundle("menu_id", menuId,"cate_id", "");
                ((Home) context).FragmentTransaction(new pubFirst(), args);
                appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

            } else {
                AppHelpers.openLoginFragment((Home) context);
            }

        }
        if (sectionType==37) {
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId,"cate_id", "");
            ((Home) context).FragmentTransaction(new puNearbyLanding(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        // Profile bookmarks also receive the parent category id and an empty sub-category id.
        if (sectionType==7) {  //ProfileBookMark
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId, "cate_id","");
            args.putString("PCategoryId", String.valueOf(PCatId));
            args.putString("PSubCategoryId", "");
            ((Home) context).FragmentTransaction(new ProfileBookMark(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        // Type 17 passes the menu id under "id", not "menu_id". From the "main" menu it opens
        // location_state with an empty cate_id; from any other menu it opens location_home with
        // the id alone.
        if (sectionType==17) {
            Bundle args;
            Fragment fragment;
            if (menuType.equalsIgnoreCase("main")) {
                args = AppHelpers.createPairBundle("id", menuId, "cate_id","");
                fragment = new location_state();
            } else {
                args = AppHelpers.createBundle("id", menuId);
                fragment = new location_home();
            }
            ((Home) context).FragmentTransaction(fragment, args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }
        // Type 16 shares the "main" path with type 17. From any other menu it opens
        // location_profile_category with "type" set to the literal "MenuId".
        if (sectionType==16) {
            Bundle args;
            Fragment fragment;
            if (menuType.equalsIgnoreCase("main")) {
                args = AppHelpers.createPairBundle("id", menuId,"cate_id", "");
                fragment = new location_state();
            } else {
                args = AppHelpers.createPairBundle("id", menuId,"type" , "MenuId");
                fragment = new location_profile_category();
            }
            ((Home) context).FragmentTransaction(fragment, args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());
        }
        // Profile views are metered for guests through two stored strings: profileCount and the
        // limit profileCountSet. Both are parsed as integers, so with a count of 4 and a limit of
        // 3 a guest is sent to Login and the method returns. Logged-in users pass whatever the
        // count.
        if (sectionType==6) {  //profile
            // guests who passed the allowed profile view count must log in first
            if (Integer.parseInt(sess.getPreferences(context, "profileCount")) > Integer.parseInt(sess.getPreferences(context, "profileCountSet")) && !sess.isLoggedIn()) {
                Bundle args = new Bundle();
                ((Home) context).FragmentTransaction(new Login(), args);
                return;
            } else {
                // Entries with sub-categories open ProfileCategory first; this path neither
                // increments the view counter nor changes IS_DO_LIKE_COMMENT.
                if (profileHaveSubCategory.equalsIgnoreCase("true")) {
                    Bundle args = AppHelpers.createBundle("menu_id", menuId);
                    args.putString("PCategoryId", String.valueOf(PCatId));
                    ((Home) context).FragmentTransaction(new ProfileCategory(), args);
                } else {
                    if (sess.getPreferences(context, "profileCount").equalsIgnoreCase(""))
                        Log.e("profileViewCount1", String.valueOf(Integer.parseInt(sess.getPreferences(context, "profileCount"))));
                    else {
                        // Each direct profile opening, by guests and logged-in users alike, adds
                        // one to the stored count, e.g. "3" is saved as "4". The count is kept as
                        // a string in preferences.
                        int profileCount = Integer.parseInt(sess.getPreferences(context, "profileCount")) + 1;
                        sess.setPreferences(context, "profileCount", String.valueOf(profileCount));
                        Log.e("profileViewCount", String.valueOf(profileCount));
                    }

                    Bundle args = new Bundle();
                    args.putString("menu_id", menuId);
                    args.putString("cate_id", "");
                    args.putString("PCategoryId", String.valueOf(PCatId));
                    args.putString("PSubCategoryId", "");
                    ((Home) context).FragmentTransaction(new Profile(), args);
                    appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());
                }
            }
        }
        // Reached only for menu id "516", because onBindViewHolder sends every other type-9 entry
        // straight to statistics. This variant adds the parent category id and opens
        // statistics_home.
        if (sectionType==9 && menuId.equalsIgnoreCase("516")) {
            Bundle args = AppHelpers.createPairBundle("menu_id", menuId, "cate_id","");
            args.putString("PCategoryId", String.valueOf(PCatId));
            args.putString("PSubCategoryId", "");
            ((Home) context).FragmentTransaction(new statistics_home(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());
        }

        if (sectionType==51) {
            Bundle args = AppHelpers.createBundle("menu_id", menuId);
            ((Home) context).FragmentTransaction(new yarimaCategory(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }

        if (sectionType==50) {  //offline
            Bundle args = AppHelpers.createBundle("menu_id", menuId);
            ((Home) context).FragmentTransaction(new offlineHome(), args);
            appClass.IS_DO_LIKE_COMMENT = Boolean.parseBoolean(menu.getDoAllowLikesAndComments());

        }

    }




    @Override
    public int getItemCount() {
        return menuList.size();
    }

    /**
     * Holds the title, icon and card views of one tile; the card is both the click target and the
     * view that animates.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView textTitle;
        public ImageView imgIcon;
        public CardView CartMenu;

        public MyViewHolder(View v) {
            super(v);
            textTitle = v.findViewById(R.id.textTitle);
            imgIcon = v.findViewById(R.id.imgIcon);
            CartMenu = v.findViewById(R.id.CartMenu);
        }
    }
}
