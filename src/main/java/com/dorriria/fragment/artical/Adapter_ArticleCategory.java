/*
 * Backs a GridView of article categories, one cell per Model_Article_Category, showing only its
 * title. Cells are inflated from cous_category_photo and reused through a ViewHolder_ stored in
 * the view's tag. Tapping a cell asks the hosting Home activity to open an Article fragment, with
 * that category's id and the menu id given to the constructor. getView needs a non-null context,
 * because the inflater is only created when one is passed.
 */
package com.dorriria.fragment.artical;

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

public class Adapter_ArticleCategory extends BaseAdapter {
    public LayoutInflater inflater;
    public List<Model_Article_Category> r_item;


    public Context con;
    public int selectedIndex;
    /**
     * Forwarded unchanged as "menu_id" to every Article fragment opened from this grid.
     */
    public String menuID;

    public Adapter_ArticleCategory(Context context, List<Model_Article_Category> item,String mID) {
        r_item = item;
        con = context;
        menuID = mID;
        if (con != null) {
            inflater = LayoutInflater.from(con);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder_ holder;

        // A null convertView means a new cell, so its views are found once and cached in the tag.
        // A recycled cell reads them back from its tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.cous_category_photo, parent, false);

            holder = new ViewHolder_();

            holder.textTitle = (TextView) convertView.findViewById(R.id.ArtialTitle);
            TextView textCounter = (TextView) convertView.findViewById(R.id.tvCounter);
            holder.menuLay = (RelativeLayout) convertView.findViewById(R.id.MenuLay);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_) convertView.getTag();
        }

        holder.textTitle.setText(r_item.get(position).getTitle());

        // The listener is replaced on each getView, because a recycled cell now stands for a
        // different position.
        holder.menuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle args = new Bundle();
                // The category is read from r_item when the cell is tapped, not when it was bound,
                // so it reflects whatever the list holds at that position then.
                args.putString("cate_id", r_item.get(position).getCategoryId());
                args.putString("menu_id", menuID);

                ((Home) con).FragmentTransaction(new Article(), args);


            }
        });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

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
        // The position serves as the id, so ids are not stable when the list changes order or
        // size.
        return position;
    }


    @Override
    public int getViewTypeCount() {
        // Every cell shares one layout, so one view type with type 0 is enough for recycling.
        return 1;
    }


    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    public void selectedItem(int index) {
        this.selectedIndex = index;

    }

    private class ViewHolder_ {
        public TextView textTitle;
        public RelativeLayout menuLay;
    }


}
