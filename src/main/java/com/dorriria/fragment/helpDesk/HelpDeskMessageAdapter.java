/*
 * Renders the messages of the conversation chosen in HelpDeskAdapter, one row per
 * Model_MessageList. The sender's name and photo are not part of the message: they come from the
 * static appClass.helpDesk, so that field must be set before any row binds. Tapping a row opens
 * HelpDeskMessageDetails with the message's raw FileRecords text and its content as arguments.
 */
package com.dorriria.fragment.helpDesk;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONArray;

public class HelpDeskMessageAdapter extends RecyclerView.Adapter<HelpDeskMessageAdapter.MyViewHolder> {

    private Context mContext ;
    boolean select = false;
    int count=0;
    boolean select_item=false;
    private List<Model_MessageList> _data;

    public HelpDeskMessageAdapter(Context mContext, List<Model_MessageList> item) {
        this.mContext = mContext;
        this._data = item;
    }
    @Override
    public void onBindViewHolder(final HelpDeskMessageAdapter.MyViewHolder holder, final int position) {
        final Model_MessageList item=_data.get(position);
        try {
            // FileRecords is expected to be JSON array text, and a non-empty array shows the
            // attachment icon. If parsing fails, the exception is swallowed and the icon is hidden.
            if (new JSONArray(item.getFileRecords()).length() > 0) {
                holder.imgAtt.setVisibility(View.VISIBLE);
            } else {
                holder.imgAtt.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            holder.imgAtt.setVisibility(View.GONE);
        }
        // A CustomerId other than "0" (any case) marks a customer message and shows the customer's
        // first and last name and photo. "0" marks a support reply and shows the support title and
        // photo. Either photo falls back to ic_profile on error.
        if(!item.getCustomerId().equalsIgnoreCase("0")){
            holder.TextName.setText(appClass.helpDesk.getCustomerFirstName()+" "+appClass.helpDesk.getCustomerLastName());
            Glide.with(mContext).load(appClass.helpDesk.getCustomerPhoto()).error(R.drawable.ic_profile).into(holder.Profile);
        }else{
            holder.TextName.setText(appClass.helpDesk.getAppSupportTitle());
            Glide.with(mContext).load(appClass.helpDesk.getAppSupportPhoto()).error(R.drawable.ic_profile).into(holder.Profile);
        }

        // The date is characters 0–9 and the time is characters 11–15 of EntryDateTime, which
        // needs at least 16 characters or substring throws.
        holder.TextDate.setText(item.getEntryDateTime().substring(0, 10) + " at " + item.getEntryDateTime().substring(11, 16));
        holder.TextContent.setText(item.getContent());
        // Re-set on each bind and capturing the final item, so a recycled row opens the message
        // currently bound to it.
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Passed as unparsed JSON text under the "photo" key;
                // HelpDeskMessageDetails.ReadPhoto turns it into the image list.
                bundle.putString("photo",item.getFileRecords());
                bundle.putString("content",item.getContent());
                ((Home)mContext).FragmentTransaction(new HelpDeskMessageDetails(),bundle);
            }
        });


    }

    @Override
    public HelpDeskMessageAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        // Each row inflates c_helpdesk_message, and the holder caches its views once so that
        // binding avoids repeated lookups.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_helpdesk_message,viewGroup,false);
        return new HelpDeskMessageAdapter.MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return _data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView TextName, TextSubject, TextContent, TextDate;
        private ImageView imgAtt;
        private RelativeLayout MenuLay;
        private CircleImageView Profile;
        private MyViewHolder(View v) {
            super(v);
            TextName = (TextView) v.findViewById(R.id.TextName);
            TextSubject = (TextView) v.findViewById(R.id.TextSubject);
            TextContent = (TextView) v.findViewById(R.id.TextContent);
            imgAtt=(ImageView)v.findViewById(R.id.imgAtt);
            TextDate = (TextView) v.findViewById(R.id.TextDate);
            MenuLay = (RelativeLayout) v.findViewById(R.id.MenuLay);
            Profile = (CircleImageView) v.findViewById(R.id.Profile);

        }
    }

}
