/*
 * Lists Model_List_Values entries by name in a ListView and acts as a picker for the given
 * activity. Tapping a row packs that entry's ID, Name, e_one and tow values into a result Intent,
 * sets it with RESULT_OK and finishes the activity. Rows reuse their views through a holder kept
 * in each row's tag.
 */
package com.dorriria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorriria.R;
import com.dorriria.model.Model_List_Values;

import java.util.List;

public class Adapter_ListItem extends BaseAdapter{


    public List<Model_List_Values> r_item;
    public Context con;
    public LayoutInflater inflater ;
    public Activity mActivity ;
    public int selectedIndex;


    public Adapter_ListItem(Context con,List<Model_List_Values> r_item,Activity act){
        this.r_item=r_item;
        this.con=con;
        // The inflater is created only when a context is given, and getView uses it for every new
        // row.
        if(this.con!=null)
        inflater = LayoutInflater.from(con);
            mActivity = act;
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
        // Row ids are simply positions, so they do not stay with an entry when the list changes.
        return i ;
    }

    @Override
    public int getViewTypeCount() {
        // A single row layout, so there is one view type, numbered 0.
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 0 ;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder_ holder;
        // Only a fresh row is inflated and has its child views looked up; a recycled row gets the
        // holder stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.c_list_itme, viewGroup, false);
            holder = new ViewHolder_();
            holder.itemText = view.findViewById(R.id.ItmeText);
            holder.menuLayout = view.findViewById(R.id.MenuLay);
            view.setTag(holder);
        }else {
            holder = (ViewHolder_) view.getTag();
        }

        holder.itemText.setText(((Model_List_Values)r_item.get(position)).getName());


        // A new listener is set on every bind so that it captures this row's position. The entry
        // is read from the list again at tap time.
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("ID",((Model_List_Values)r_item.get(position)).getID());
                resultIntent.putExtra("Name",((Model_List_Values)r_item.get(position)).getName());
                resultIntent.putExtra("e_one", ((Model_List_Values)r_item.get(position)).getE_one());
                // The second extra value is sent under the key "tow", and receivers must read that
                // exact key.
                resultIntent.putExtra("tow", ((Model_List_Values)r_item.get(position)).getE_two());
                mActivity.setResult(Activity.RESULT_OK, resultIntent);
                mActivity.finish();
            }
        });

        return view;
    }



    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

    private class ViewHolder_ {
        public TextView itemText ;
        public RelativeLayout menuLayout;

    }



}
