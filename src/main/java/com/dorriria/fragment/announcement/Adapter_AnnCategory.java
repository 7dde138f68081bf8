/*
 * Backs a grid of announcement categories, one cous_category_photo cell per Model_Event_Category,
 * reusing inflated cells through a holder stored in the view's tag. Each cell shows the category
 * title and its announcements counter. Tapping a cell sends the menu id given at construction and
 * that cell's category id to the Home activity, which shows an Announcement fragment with them, so
 * the context must be a Home instance.
 */
package com.dorriria.fragment.announcement;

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
import com.dorriria.fragment.event.Model_Event_Category;

import java.util.List;

public class Adapter_AnnCategory extends BaseAdapter {
    /**
     * Caller's list, read by position; getCount follows its size.
     */
    public List<Model_Event_Category> r_item;
    public Context con;
    public LayoutInflater inflater;
    public int selectedIndex;
    public String menuid;

    public Adapter_AnnCategory(Context c, List<Model_Event_Category> m, String MENU_ID) {
        r_item = m;
        con = c;
        menuid = MENU_ID;
        if (con == null) {
        } else {
            inflater = LayoutInflater.from(c);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    private class ViewHolder_ {
        public TextView title, counter;
        public RelativeLayout menuLay;
    }

    @Override
    public int getCount() {
        return r_item.size();
    }

    @Override
    public Object getItem(int i) {
        return r_item.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a different category once the list
        // changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder_ holder_;
        // convertView is null only when no cell is available for reuse; the holder is then built
        // once and kept as the view's tag for later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cous_category_photo, parent, false);
            holder_ = new ViewHolder_();

            holder_.title = (TextView) convertView.findViewById(R.id.ArtialTitle);
            holder_.counter = (TextView) convertView.findViewById(R.id.tvCounter);
            holder_.menuLay = (RelativeLayout) convertView.findViewById(R.id.MenuLay);
            convertView.setTag(holder_);
        } else {
            holder_ = (ViewHolder_) convertView.getTag();
        }

        holder_.title.setText(r_item.get(position).getTitle());

        // A new listener is set on every bind so that a reused cell opens the category at its
        // current position.
        holder_.menuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("menu_id", menuid);
                bundle.putString("cate_id", r_item.get(position).getCategoryId());
                ((Home) con).FragmentTransaction(new Announcement(), bundle);
            }
        });

        // Both counters arrive as strings and are parsed with Integer.parseInt, which throws
        // NumberFormatException on an empty or non-numeric value, so each record needs numeric
        // counters; "07", for example, is shown as 7.
        String count = r_item.get(position).getLocationCounter();
        int l = Integer.parseInt(count);
        String counta = r_item.get(position).getAnnouncemensCounter();
        int c = Integer.parseInt(counta);
        // Concatenating with an empty string turns the int back into text; passing the int
        // straight to setText would be read as a string resource id.
        holder_.counter.setText(""+c);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void selectedItem(int i) {
        selectedIndex = i;
    }


}
