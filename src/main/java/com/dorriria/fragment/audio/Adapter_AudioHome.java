/*
 * Backs a list of audio albums, one title row per Model_Audio_Home, using the same row layout and
 * view ids as the category list. getView recycles rows through a ViewHolder_ tag and sets each
 * album title. Tapping a row opens an Audio fragment in the hosting Home activity, with the
 * album's title, files string and album id in a Bundle. The context must therefore be a Home.
 */
package com.dorriria.fragment.audio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorriria.R;
import com.dorriria.activity.Home;

import java.util.List;

public class Adapter_AudioHome extends BaseAdapter {
    public Context con;
    public List<Model_Audio_Home> r_item;
    public LayoutInflater inflater ;
    public int selectedIndex;





    public Adapter_AudioHome(Context context, List<Model_Audio_Home> rItem) {

        this.r_item = rItem;
        this.con = context;

        // getView inflates rows with this inflater, so a non-null context is required before any
        // row is shown.
        if (this.con != null) {
            inflater =  LayoutInflater.from(this.con);
        }
    }

    @Override
    public int getCount() {
        return r_item.size();
    }

    @Override
    public Object getItem(int arg0) {
        return r_item.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void selectedItem(int anInt){
        this.selectedIndex=anInt;
    }

    /**
     * One view type keeps every recycled row tagged with a ViewHolder_, so the cast on reuse
     * holds.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder_ holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cous_category_photo, parent, false);
            holder = new ViewHolder_();
            holder.textTitle = (TextView) convertView.findViewById(R.id.ArtialTitle);
            holder.menuLayout = (RelativeLayout) convertView.findViewById(R.id.MenuLay);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder_) convertView.getTag();
        }

        holder.textTitle.setText(r_item.get(position).getTitle());



        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The keys title, audio and id carry getTitle, getFiles and getAAlbumId of the
                // tapped row, read from r_item by position when the click happens.
                Bundle b = new Bundle();
                b.putString("title",r_item.get(position).getTitle());
                b.putString("audio", r_item.get(position).getFiles());
                b.putString("id", r_item.get(position).getAAlbumId());

                ((Home) con).FragmentTransaction(new Audio(), b);
            }
        });


        return convertView;
    }



    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    private class ViewHolder_ {
        public TextView textTitle;
        public RelativeLayout menuLayout;

    }
}
