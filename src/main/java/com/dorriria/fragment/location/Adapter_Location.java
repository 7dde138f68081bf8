/*
 * Binds a list of Model_Location entries into RecyclerView rows, one row per list element, each
 * showing a title and a combined code-and-reference line. Tapping a row packs that entry's fields
 * into a Bundle and asks the hosting Home activity to show LocationDetails with it, so the context
 * passed to the constructor has to be a Home instance.
 */
package com.dorriria.fragment.location;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.R;
import com.dorriria.activity.Home;

import java.util.List;

public class Adapter_Location extends RecyclerView.Adapter<Adapter_Location.MyViewHolder> {
    public Context context;
    public List<Model_Location> itemList;
    public AlertDialog alertDialog;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvCode;
        public RelativeLayout MenuLay;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvCode = view.findViewById(R.id.tvCode);
            MenuLay = view.findViewById(R.id.MenuLay);
        }
    }

    public Adapter_Location(Context context, List<Model_Location> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    /**
     * Every position reports the same constant, so RecyclerView keeps a single view type, and
     * onCreateViewHolder ignores viewType and inflates c_location for all rows.
     */
    @Override
    public int getItemViewType(final int position) {
        return R.layout.c_about;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyViewHolder(AppHelpers.inflateView(parent, R.layout.c_location, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Model_Location item = itemList.get(position);
        holder.tvTitle.setText(item.getTitle());
        // Code and reference share one TextView, split by six spaces and a hash, so code AB with
        // reference 12 reads as "AB      #12".
        holder.tvCode.setText(item.getCode()+"      #"+item.getReferenceNumber());
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured as final, so the tap sends the entry bound to this row at
                // bind time; the two DoShow values are passed through as the strings the model
                // returns, unchanged.
                Bundle b = new Bundle();
                b.putString("Title", item.getTitle());
                b.putString("Code", item.getCode());
                b.putString("id", item.getLocationId());
                b.putString("Ref", item.getReferenceNumber());
                b.putString("DoShowSubmitLocOption", item.getDoShowSubmitLocOption());
                b.putString("DoShowViewGeoRequestsOption", item.getDoShowViewGeoRequestsOption());
                ((Home) context).FragmentTransaction(new LocationDetails(), b);
            }
        });

    }
    @Override
    public int getItemCount() {
        return itemList.size();
    }

}
