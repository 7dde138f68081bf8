/*
 * Lists Model_List_Values names in a RecyclerView with a text filter, and a tap opens
 * location_profile_category for that entry marked as a profile lookup. itemList keeps the full set
 * from the constructor while itemListFilter holds what is displayed, and both start as the same
 * list. The Filter built in getFilter matches the query case-insensitively as a substring of each
 * name, and publishResults installs the result as itemListFilter and refreshes the rows, which is
 * the only path that changes what is shown after construction.
 */
package com.dorriria.fragment.location;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.model.Model_List_Values;

import java.util.ArrayList;
import java.util.List;

public class Adapter_home_profile extends RecyclerView.Adapter<Adapter_home_profile.MyViewHolder> implements Filterable {
    public Context context;
    public List<Model_List_Values> itemList;
    public List<Model_List_Values> itemListFilter;
    public AlertDialog alertDialog;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvCode;
        public RelativeLayout MenuLay;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            MenuLay = view.findViewById(R.id.MenuLay);
        }
    }

    public Adapter_home_profile(Context context, List<Model_List_Values> itemList) {
        this.context = context;
        this.itemList = itemList;
        this.itemListFilter = itemList;
    }

    @Override
    public int getItemViewType(final int position) {
        return R.layout.c_about;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyViewHolder(AppHelpers.inflateView(parent, R.layout.c_state, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The shown entry comes from itemListFilter, so positions always refer to the current
        // filter result.
        final Model_List_Values item = itemListFilter.get(position);
        holder.tvTitle.setText(item.getName());
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Bundle carries the entry ID and a fixed "type" of "ProfileId" for
                // location_profile_category; the context must be Home for the cast to succeed.
                Bundle b = new Bundle();
                b.putString("id", item.getID());
                b.putString("type", "ProfileId");
                ((Home) context).FragmentTransaction(new location_profile_category(), b);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemListFilter.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the whole itemList without copying it; any other query
                // keeps rows whose lowercased name contains the lowercased query, so "ar" keeps
                // both "Harbor" and "ARCH".
                String charString = charSequence.toString();

                List<Model_List_Values> result;
                if (charString.isEmpty()) {
                    result = itemList;
                } else {
                    List<Model_List_Values> filteredList = new ArrayList<>();
                    for (Model_List_Values row : itemList) {
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            Log.e("FilterN: ", row.getName().toLowerCase());
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    // Assigning before the log that reads element 0 means an empty match list is
                    // still installed; the resulting index exception is caught so the refresh
                    // below still happens.
                    itemListFilter = (List<Model_List_Values>) filterResults.values;
                    Log.e("Filter: ", itemListFilter.get(0).getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                notifyDataSetChanged();
            }
        };
    }
}
