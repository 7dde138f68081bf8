/*
 * Feeds a grid of help-desk categories: each row shows a category title, and tapping it asks the
 * hosting Home activity to open the next fragment. The list and menu id come from the caller,
 * which is HelpDeskCategory building them from the server reply. The click uses the row's
 * ContactDeskType to choose between HelpDesk_landing and Profile.
 */
package com.dorriria.fragment.helpDesk;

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
import com.dorriria.fragment.profile.Profile;

import java.util.List;

public class AdapterHdCategory extends BaseAdapter {

    private LayoutInflater inflater;
    private List<helpDeskCateModel> r_item;
    private Context con;
    public int selectedIndex;
    private String menuID;
    /**
     * The inflater is created only when a context is given, and getView relies on it, so the
     * adapter needs a non-null context. That same context must be a Home for the row clicks to
     * work.
     */
    public AdapterHdCategory(Context c, List<helpDeskCateModel> r_item, String menuID) {
        this.r_item = r_item;
        this.con = c;
        this.menuID=menuID;
        if (con != null) {
            inflater = LayoutInflater.from(con);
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
     * One view type over one layout means any recycled row can be reused for any position.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    @Override
    public int getViewTypeCount() {
        return 1;
    }
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final ViewHolder_ view;
        // View-holder pattern: the view lookups run only when a new row is inflated, and recycled
        // rows carry their holder in the tag.
        if (v == null) {
            v = inflater.inflate(R.layout.cous_category_photo, parent, false);
            view = new ViewHolder_();
            //noinspection ConstantConditions
            view.title = (TextView) v.findViewById(R.id.ArtialTitle);
            TextView itemCount=(TextView) v.findViewById(R.id.tvCounter);
            view.menuLayout = (RelativeLayout) v.findViewById(R.id.MenuLay);
            v.setTag(view);
        } else {
            view = (ViewHolder_) v.getTag();
        }
        view.title.setText(r_item.get(position).getTitle());

        // The listener is replaced on every bind, so a recycled row opens the category at its
        // current position, not the one it was first built for.
        view.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment;
                Bundle b;
                // Type "1" (any case) opens HelpDesk_landing with the menu id and an empty
                // cate_id. Any other type opens Profile and also passes the row's PCategoryId,
                // with PSubCategoryId left empty.
                if(r_item.get(position).getContactDeskType().equalsIgnoreCase("1")){
                    b=new Bundle();
                    b.putString("menu_id",menuID);
                    b.putString("cate_id","");
                    fragment=new HelpDesk_landing();
                    ((Home) con).FragmentTransaction(fragment, b);
                }else{
                    b = new Bundle();
                    b.putString("menu_id",menuID);
                    b.putString("cate_id","");
                    b.putString("PCategoryId",String.valueOf(r_item.get(position).getPCategoryId()));
                    b.putString("PSubCategoryId","");
                    fragment=new Profile();
                    ((Home)con).FragmentTransaction(fragment, b);
                }
            }
        });

        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    public void selectedItem(int index){
        selectedIndex=index;

    }
    private class ViewHolder_ {
        public TextView title;
        public RelativeLayout menuLayout;
    }
}
