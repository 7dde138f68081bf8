/*
 * Fills a BaseAdapter-backed list from modelMyLocation entries, one row per entry, using a view
 * holder cached in each row's tag so recycled rows skip the child lookups. Each row shows a
 * reformatted entry date, a user name and avatar parsed from the entry's customer JSON, and the
 * first photo plus a photo count parsed from its media JSON. Tapping a row hands the raw media
 * JSON to pu_Gallery through the hosting Home activity, so the context has to be a Home. The
 * inflater is only created when a non-null context is passed in, and getView depends on it.
 */
package com.dorriria.fragment.location;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.pu_nearby.pu_Gallery;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Adapter_MyLocation extends BaseAdapter {
    public List<modelMyLocation> r_item;
    public Context con;
    public LayoutInflater inflater;
    public int selectedIndex;



    public Adapter_MyLocation(Context con, List<modelMyLocation> re_list) {
        this.r_item = re_list;
        this.con = con;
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
        // Row ids are just positions, so an id points to a different entry once the list is
        // reordered or changed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, any recycled row can be rebound by getView without checking
        // which layout it came from.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class ViewHolder_ {
        public CircleImageView profileImage;
        public ImageView photoImage;
        public TextView dateText,counterText,userNameText;
        public RelativeLayout menuLayout;
    }


    @Override
    public View getView(final int position, View conView, ViewGroup viewGroup) {
        ViewHolder_ holder;
        // A null conView means there is no row to reuse, so one is inflated and its child views
        // are cached in a holder set as the tag; otherwise the cached holder is read back from the
        // tag.
        if (conView == null) {
            conView = inflater.inflate(R.layout.c_my_sumbmit_loc,viewGroup,false);
            holder = new ViewHolder_();

            holder.profileImage=conView.findViewById(R.id.userProfile);
            holder.photoImage=conView.findViewById(R.id.imgPhoto);
            holder.dateText=conView.findViewById(R.id.tvDate);
            holder.counterText=conView.findViewById(R.id.tvCounter);
            holder.userNameText=conView.findViewById(R.id.tvUserName);
            holder.menuLayout=conView.findViewById(R.id.MenuLay);
            conView.setTag(holder);
        } else {
            holder = (ViewHolder_) conView.getTag();
        }


        // formatDate returns an empty string when the stored text does not match its input
        // pattern, so such a row shows no date.
        holder.dateText.setText(formatDate(r_item.get(position).getEntryDateTime()));
        // The listener looks up r_item through the captured position when the tap happens, so it
        // sends whatever entry sits at that index at that moment.
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("photo", r_item.get(position).getMediaRecords());
                ((Home) con).FragmentTransaction(new pu_Gallery(),b);

            }
        });

        // The steps run in order: name, avatar, first photo, counter. A malformed JSON string, a
        // missing key or an empty media array stops at that step, and the remaining fields stay
        // blank for this row.
        holder.userNameText.setText("");
        // Clearing first matters because conView may come from another row, and a failed step
        // below would otherwise leave that row's name, count or pictures on screen.
        holder.counterText.setText("");
        Glide.with(con).load((String) null).into(holder.profileImage);
        Glide.with(con).load((String) null).into(holder.photoImage);
        try {
            JSONObject objUser = new JSONObject(r_item.get(position).getCustomerInfo());
            holder.userNameText.setText(objUser.getString("FirstName") + " " + objUser.getString("LastName"));
            Glide.with(con).load((objUser.getString("PhotoThumbFileName")))
                    .error(R.drawable.logo)
                    .into(holder.profileImage);

            JSONArray arr = new JSONArray(r_item.get(position).getMediaRecords());
            JSONObject objThumb = arr.getJSONObject(0);
            Glide.with(con).load((objThumb.getString("FileName"))).into(holder.photoImage);
            // The count is the whole media array length while only element 0 is displayed, so
            // three media records read as "3 Photos".
            holder.counterText.setText(arr.length() + " Photos");

        } catch (Exception e) {
            e.printStackTrace();
        }


        return conView;
    }
    /**
     * Parses with the pattern yyyy-MM-dd HH:mm:ss and rewrites as dd/MM/yyyy; on a ParseException
     * the trace is printed and the initial empty string is returned.
     */
    private String formatDate(String Fdate){
        String s="";
        try {
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatTo = new SimpleDateFormat("dd/MM/yyyy");
            Date date = formatFrom.parse(Fdate);
            s = formatTo.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;

    }
    public void selectedItem(int position){
        selectedIndex = position;
    }

}
