/*
 * Displays Model_List_Values entries in a filterable RecyclerView, each row showing a name and a
 * count text taken from the entry's E_one value. A tap sends the entry ID and its E_two value, as
 * "cid", to location_home through the hosting Home activity. itemList holds everything passed to
 * the constructor and itemListFilter holds the rows currently bound, and both start as the same
 * list. Filtering is a case-insensitive substring match on the name, and publishResults replaces
 * itemListFilter and redraws the rows.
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

public class Adapter_profile_cagegory extends RecyclerView.Adapter<Adapter_profile_cagegory.MyViewHolder> implements Filterable {
    public Context context;
    public List<Model_List_Values> itemList;
    public List<Model_List_Values> itemListFilter;
    public AlertDialog alertDialog;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvCount;

        public RelativeLayout MenuLay;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvCount = view.findViewById(R.id.tvCount);
            MenuLay = view.findViewById(R.id.MenuLay);
        }
    }

    public Adapter_profile_cagegory(Context context, List<Model_List_Values> itemList) {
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

        return new MyViewHolder(AppHelpers.inflateView(parent, R.layout.c_location_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Binding reads itemListFilter, so row positions follow the current filter result and not
        // the full list.
        final Model_List_Values item = itemListFilter.get(position);
        holder.tvTitle.setText(item.getName());
        // The count column shows the E_one string exactly as stored, with no number formatting
        // applied here.
        holder.tvCount.setText(item.getE_one());

        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry ID goes under "id" and E_two under "cid"; the cast to Home means the
                // adapter only works inside that activity.
                Bundle b = new Bundle();
                b.putString("id", item.getID());
                b.putString("cid",item.getE_two());
                ((Home) context).FragmentTransaction(new location_home(), b);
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
                String charString = charSequence.toString();
                List<Model_List_Values> result;

                // An empty query gives back the full itemList reference, undoing any earlier
                // filter; otherwise names and query are both lowercased, so "ri" keeps "River" and
                // "BRIDGE".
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
                    // The new list is assigned before the log reads element 0, so an empty match
                    // list is still shown; that read's exception is caught and
                    // notifyDataSetChanged below runs either way.
                    itemListFilter = (ArrayList<Model_List_Values>) filterResults.values;
                    Log.e("Filter: ", itemListFilter.get(0).getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                notifyDataSetChanged();
            }
        };
    }
}
