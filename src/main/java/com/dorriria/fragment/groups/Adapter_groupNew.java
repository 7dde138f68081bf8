/*
 * Lists groups for picking. Tapping a row puts its ID and title into a result Intent, sets
 * RESULT_OK on the groupListActivity given to the constructor and finishes that activity. The
 * adapter holds the full itemList and a displayed itemListFilter, and getFilter replaces only the
 * displayed list before notifyDataSetChanged redraws. The "more" icon is hidden on every bind. Its
 * popup handler reaches Home for fragment swaps and the activity's updateGroup for edits.
 */
package com.dorriria.fragment.groups;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.Other_class.SessionManager;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.Login;
import com.dorriria.fragment.frendReg.frndRegister;
import com.dorriria.fragment.member.memberRegister;

import java.util.ArrayList;
import java.util.List;

public class Adapter_groupNew extends RecyclerView.Adapter<Adapter_groupNew.MyViewHolder> implements Filterable {
    public List<modelGroup> itemList;
    public List<modelGroup> itemListFilter;
    public AlertDialog alertDialog;
    public Context context;
    public SessionManager sessionManager;
    /**
     * Activity that receives the picked group as its result and is finished on selection; it also
     * handles group edits.
     */
    public groupListActivity _activity;
    //inner class that holds the view of each item if the list
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvAcgCode;
        public ImageView imgMore;
        public RelativeLayout MenuLay;

        public MyViewHolder(View view) {
            super(view);
            tvAcgCode = (TextView) view.findViewById(R.id.tvAcgCode);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            imgMore = (ImageView) view.findViewById(R.id.imgMore);
            MenuLay = (RelativeLayout) view.findViewById(R.id.MenuLay);
        }

    }


    public Adapter_groupNew(Context context, List<modelGroup> itemList, groupListActivity gList) {
        this.context = context;
        this.itemList = itemList;
        itemListFilter = itemList;
        _activity = gList;
        sessionManager = new SessionManager(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String Key = charSequence.toString();
                List<modelGroup> filteredList = new ArrayList<>();
                // Empty key: filteredList is replaced by the full itemList itself, so the
                // published result is the same object as the source list.
                if (Key.isEmpty()) {
                    filteredList = itemList;
                } else {
                    for (modelGroup row : itemList) {
                        // Titles match without regard to case and ACG codes match
                        // case-sensitively. Key "NE" matches the title "North east" because both
                        // sides are lowercased to "north east" and "ne".
                        if (row.getTitle().toLowerCase().contains(Key.toLowerCase()) || row.getAcgCode().contains(Key)) {
                            Log.e("FilterN: ", row.getTitle().toLowerCase());
                            filteredList.add(row);
                        }

                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    // The values are cast back from Object. An empty result throws at get(0) and
                    // is caught, which leaves itemListFilter set to the empty list while the
                    // refresh below still runs.
                    itemListFilter = (ArrayList<modelGroup>) filterResults.values;
                    Log.e("Filter: ", itemListFilter.get(0).getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();

            }
        };
    }

    @Override
    public int getItemCount() {
        return itemListFilter.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.c_about;
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final modelGroup item = itemListFilter.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvAcgCode.setText(item.getAcgCode());
        // The icon is hidden on every bind, so rows offer selection only through MenuLay.
        holder.imgMore.setVisibility(View.GONE);
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras "ID" and "Name" carry the group's ID and title, and any reader of
                // this result must use the same keys.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("ID",item.getAcgId());
                returnIntent.putExtra("Name",item.getTitle());
                // The result is set before finish() so that it is delivered when the activity
                // closes.
                _activity.setResult(Activity.RESULT_OK,returnIntent);
                _activity.finish();
            }
        });
        Log.e("Name: ", item.getTitle());
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                PopupMenu menu = new PopupMenu(context, holder.imgMore, Gravity.NO_GRAVITY);
                menu.inflate(R.menu.group_menu);

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.register:
                                ((Home) context).FragmentTransaction(new memberRegister());
                                break;
                            // Friend registration and editing need a logged-in session; otherwise
                            // Home swaps in the Login fragment.
                            case R.id.reg_myfrnd:
                                if (sessionManager.isLoggedIn()){
                                    ((Home) context).FragmentTransaction(new frndRegister());
                                }else {
                                    ((Home) context).FragmentTransaction(new Login());
                                }
                               break;
                            case R.id.edit:
                                if (sessionManager.isLoggedIn()){
                                    // Edits go to the activity, but the logged-out branch still
                                    // casts context to Home, so context must be a Home for that
                                    // path.
                                    _activity.updateGroup(item.getAcgId());
                                }else {
                                    ((Home) context).FragmentTransaction(new Login());
                                }
                                break;
                        }
                        // Returning false leaves the menu click unconsumed.
                        return false;
                    }
                });
                menu.show();

            }
        });

    }

    //inflates c_group_list for each row
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = AppHelpers.inflateView(viewGroup, R.layout.c_group_list, viewGroup, false);
        return new MyViewHolder(view);
    }
}
