/*
 * Binds a list of Model_Video_Album entries to list rows that show each album's title, and turns a
 * tap on a row into navigation. The tap packs the album's title, URLs and files strings into a
 * Bundle. It picks VideoYouTube or VideoFromStrem by the album's video type and passes the
 * fragment and bundle to the hosting Home activity's FragmentTransaction method. The context given
 * to the constructor therefore has to be that Home activity.
 */
package com.dorriria.fragment.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorriria.R;
import com.dorriria.activity.Home;

import java.util.List;

public class Adapter_VideoAlbum extends BaseAdapter {

    public Context con;
    public List<Model_Video_Album> r_item;
    public LayoutInflater inflater;
    public int selectedIndex;

    /**
     * Keeps the caller's list by reference, so later changes to it show up after
     * notifyDataSetChanged. With a null context no inflater is made, and getView cannot build
     * rows.
     */
    public Adapter_VideoAlbum(Context c, List<Model_Video_Album> r_item)

    {
        this.r_item = r_item;
        con = c;
        if (con != null) {
            inflater = LayoutInflater.from(c);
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

    /**
     * A single view type means any recycled row can be rebound to any position.
     */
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

        // Rows are inflated once and their child views are cached in a ViewHolder_ tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.cous_category_photo, parent, false);

            holder = new ViewHolder_();

            holder.titleView = (TextView)convertView.findViewById(R.id.ArtialTitle);
            holder.menuLayout = (RelativeLayout)convertView.findViewById(R.id.MenuLay);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder_) convertView.getTag();
        }

        holder.titleView.setText(r_item.get(position).getTitle());

        // The listener is set on every bind, replacing the old one, because a recycled row may now
        // stand for a different position.
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("title",r_item.get(position).getTitle());
                bundle.putString("urls",r_item.get(position).getURLs());
                bundle.putString("files",r_item.get(position).getFiles());

                Home home;
                Fragment fragment;
                // A video type of "0", in any case, selects VideoYouTube; every other value,
                // including an empty string, selects VideoFromStrem. A null type throws
                // NullPointerException here.
                if (r_item.get(position).getVideoType().equalsIgnoreCase("0")){

                    home = (Home) con;
                    fragment = new VideoYouTube();

                }else {

                    home = (Home) con;
                    fragment = new VideoFromStrem();

                }
                home.FragmentTransaction(fragment,bundle);
            }
        });

        return convertView;
    }



    /**
     * Only delegates to BaseAdapter; callers change r_item and then call this so the list redraws.
     */
    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }


    public void selectedItem(int index){
        selectedIndex =index;
    }

    private class ViewHolder_ {

        public TextView titleView;
        public RelativeLayout menuLayout;
    }
}
