package com.dorriria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorriria.R;

import java.util.List;

/**
 * One row per item with its title only (the cous_category_photo row of the category and album
 * lists). A tap on a row calls open with its item. PhotoCategory and PhotoAlbum say what the
 * title is and what a tap opens.
 */
public abstract class Adapter_TitleRow<M> extends BaseAdapter {
    public Context con;
    public List<M> r_item;
    public LayoutInflater inflater;

    public Adapter_TitleRow(Context con, List<M> r_item) {
        this.con = con;
        this.r_item = r_item;
        if (con != null) {
            inflater = LayoutInflater.from(con);
        }
    }

    public abstract String title(M item);

    public abstract void open(M item);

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cous_category_photo, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.ArtialTitle);
        RelativeLayout menuLay = (RelativeLayout) convertView.findViewById(R.id.MenuLay);
        title.setText(title(r_item.get(position)));
        menuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(r_item.get(position));
            }
        });
        return convertView;
    }
}
