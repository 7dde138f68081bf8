/*
 * Binds Model_Video entries to title rows. On a tap it logs the entry's file name and opens it as
 * a URI with an ACTION_VIEW intent, letting the system choose the app. If no app can handle the
 * URI, the ActivityNotFoundException is caught and ignored, so the tap does nothing visible.
 */
package com.dorriria.fragment.video;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorriria.R;

import java.util.List;

public class Adapter_VideoYouTube extends BaseAdapter {

    public Context con;
    public List<Model_Video> r_item;
    public LayoutInflater inflater;
    public int selectedIndex;

    /**
     * Holds the caller's list itself rather than a copy; a null context leaves inflater null, and
     * rows cannot then be inflated.
     */
    public Adapter_VideoYouTube(Context c, List<Model_Video> r_item)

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

    @Override
    public int getViewTypeCount() {

        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    /**
     * Rows use the coust_vidoe_u_tube layout; the ViewHolder_ stored as the view's tag is reused
     * for recycled rows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder_ holder = null;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.coust_vidoe_u_tube, parent, false);

            holder = new ViewHolder_();

            holder.titleView = (TextView)convertView.findViewById(R.id.ArtialTitle);
            holder.menuLayout = (RelativeLayout)convertView.findViewById(R.id.MenuLay);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder_) convertView.getTag();
        }

        holder.titleView.setText(r_item.get(position).getTitle());

        // The whole MenuLay area, not just the title, takes the tap; the listener is reset on each
        // bind so it captures the current position.
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("URL",r_item.get(position).getFileName());
                // Uri.parse does not validate the string, so whatever fileName holds reaches the
                // intent, and only the system's activity lookup decides whether it opens.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(r_item.get(position).getFileName()));
                try {
                    con.startActivity(intent);
                } catch (ActivityNotFoundException ex) {

                }

            }
        });

        return convertView;
    }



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
