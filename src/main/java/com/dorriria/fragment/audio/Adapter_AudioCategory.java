/*
 * Backs a list of audio categories, one title row per Model_Audio_Category. getView reuses
 * recycled rows through a ViewHolder_ stored as the row's tag and sets the category title. It also
 * wires a click that opens an Audio_Home fragment in the hosting Home activity, with a Bundle
 * holding the menu id given to the constructor and the tapped category's id. The context must
 * therefore be a Home.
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

public class Adapter_AudioCategory extends BaseAdapter {
    public Context con;
    public List<Model_Audio_Category> r_item;
    public LayoutInflater inflater ;
    public int selectedIndex;
    public String menuID;





    public Adapter_AudioCategory(Context context, List<Model_Audio_Category> rItem, String menuID) {

        this.r_item = rItem;
        this.con = context;
        this.menuID = menuID;
        // getView relies on this inflater, so the adapter needs a non-null context before any row
        // is drawn.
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
     * A single view type means every recycled convertView came from the same layout and carries a
     * ViewHolder_ tag, which keeps the cast in getView valid.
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



        // Set again on every call so that a recycled row reports its current position; menu_id is
        // the same for all rows, while cate_id differs per row.
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle b = new Bundle();
                b.putString("menu_id",menuID);
                b.putString("cate_id", r_item.get(position).getCategoryId());

                ((Home) con).FragmentTransaction(new Audio_Home(), b);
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
