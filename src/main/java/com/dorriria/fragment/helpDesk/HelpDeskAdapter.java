/*
 * Lists help-desk conversations in a RecyclerView, one card per Model_HelpDesk. Tapping a card
 * stores that model in the shared static appClass.helpDesk and then opens HelpdeskMessage.
 * HelpDeskMessageAdapter reads the sender names and photos from that field, not from fragment
 * arguments, so the store must happen before the transaction.
 */
package com.dorriria.fragment.helpDesk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HelpDeskAdapter extends RecyclerView.Adapter<HelpDeskAdapter.MyViewHolder> {

    private Context mContext ;
    boolean select = false;
    int count=0;
    boolean select_item=false;
    private List<Model_HelpDesk> _data;

    public HelpDeskAdapter(Context mContext, List<Model_HelpDesk> item) {
        this.mContext = mContext;
        this._data = item;
    }
    @Override
    public HelpDeskAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_helpdesk,viewGroup,false);
        return new HelpDeskAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HelpDeskAdapter.MyViewHolder holder, final int position) {
        Model_HelpDesk item=_data.get(position);
        // The header combines code and subject; for example, code 42 with subject "Login" gives
        // "#42 - Login".
        holder.TextCode.setText(new StringBuilder().append("#").append(item.getConversationCode()).append(" - ").append(item.getSubject()).toString());
        holder.TextSubject.setText(item.getSubject());
        holder.TextContent.setText(item.getAppSupportTitle());
        // If the support photo fails to load, Glide shows the ic_profile drawable instead.
        Glide.with(mContext).load(item.getAppSupportPhoto()).error(R.drawable.ic_profile).into(holder.Profile);
        // Takes characters 0–9 as the date and 11–15 as the time, skipping the separator at index
        // 10 and anything from index 16 on. The value must be at least 16 characters long or
        // substring throws.
        holder.TextDate.setText(item.getEntryDateTime().substring(0, 10) + " at " + item.getEntryDateTime().substring(11, 16));
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is set before the fragment switch because the next screen's message rows
                // read the conversation's names and photos from this static field.
                appClass.helpDesk=_data.get(position);
                ((Home) mContext).FragmentTransaction(new HelpdeskMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return _data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView TextName, TextCode, TextSubject, TextContent, TextDate;
        private RelativeLayout MenuLay;
        private CircleImageView Profile;
        private MyViewHolder(View v) {
            super(v);
            TextCode = (TextView) v.findViewById(R.id.TextCode);
            TextSubject = (TextView) v.findViewById(R.id.TextSubject);
            TextContent = (TextView) v.findViewById(R.id.TextContent);
            TextDate = (TextView) v.findViewById(R.id.TextDate);
            MenuLay = (RelativeLayout) v.findViewById(R.id.MenuLay);
            Profile = (CircleImageView) v.findViewById(R.id.Profile);

        }
    }

}
