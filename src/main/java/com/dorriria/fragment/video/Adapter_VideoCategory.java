/*
 * Binds Model_Video_Category entries to title rows and opens VideoAlbum when a row is tapped. The
 * tap sends the row's category id under "cate_id" and the constructor's menu id under "menu_id"
 * through the hosting Home activity's FragmentTransaction method. The constructor's context must
 * therefore be that Home activity.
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

import com.dorriria.R;
import com.dorriria.activity.Home;

import java.util.List;

public class Adapter_VideoCategory extends BaseAdapter {

    public Context con;
    public List<Model_Video_Category> r_item;
    public LayoutInflater inflater;
    public int selectedIndex;
    public String menuID;


    /**
     * MenuID is stored once and sent with every row's tap, so all categories in one adapter share
     * the same menu id. A null context leaves inflater null.
     */
    public Adapter_VideoCategory(Context c, List<Model_Video_Category> r_item,String MenuID)

    {
        this.r_item = r_item;
        con = c;
        menuID=MenuID;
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

    @Override
    public int getViewTypeCount() {

        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    /**
     * Reuses the ViewHolder_ cached in a recycled view's tag, and otherwise inflates the same row
     * layout that the album list uses.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder_ holder = null;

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

        // Rebound on each call so that the captured position matches the row currently shown.
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("cate_id",r_item.get(position).getCategoryId());
                bundle.putString("menu_id",menuID);
                ((Home) con).FragmentTransaction(new VideoAlbum(),bundle);
            }
        });

        return convertView;
    }



    /**
     * Only delegates; the list is the caller's own, so edits to it need this call to appear.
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
