/*
 * Shows report categories as a single-choice list in which one row at a time shows a check icon
 * and has its category ID handed to the ReportThisProfile fragment. selectedPosition starts at 0,
 * so the first row is chosen before any tap. A tap stores the row's position and rebinds every
 * row. Binding the chosen row is what calls GetCategoryID, so the fragment learns the choice only
 * when that row is bound.
 */
package com.dorriria.fragment.profile;

import app.helpers.AppHelpers;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.R;
import com.dorriria.model.Model_List_Values;

import java.util.ArrayList;

public class AdapterReportCate extends RecyclerView.Adapter<AdapterReportCate.MyViewHolder> {
    public Context context;
    public ArrayList<Model_List_Values> arrayList;
    public ReportThisProfile fragment;
    public int selectedPosition = 0;
    public AdapterReportCate(Context context,ArrayList<Model_List_Values> arrayList,ReportThisProfile fragment) {
        this.arrayList = arrayList;
        this.context = context;
        this.fragment = fragment;
    }
    /**
     * Parses the row's ID as an int, so a non-numeric ID throws NumberFormatException.
     */
    public int getId(int position){
        return Integer.parseInt(arrayList.get(position).getID());
    }
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppHelpers.inflateView(parent, R.layout.layout_report_pro_type, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The fragment is told on every bind of the selected row, so it can receive the same ID
        // several times, for instance when that row scrolls back into view.
        if(selectedPosition==position){
            holder.imgCheck.setVisibility(View.VISIBLE);
            fragment.GetCategoryID(arrayList.get(position).getID());
        }
        else{
            holder.imgCheck.setVisibility(View.GONE);
        }
        // Names pass through Html.fromHtml, so any markup or entities in them are rendered rather
        // than shown as raw text.
        holder.textTitle.setText(Html.fromHtml(arrayList.get(position).getName()));
        holder.relLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full notifyDataSetChanged is what clears the check from the old row and sets
                // it on the new one.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle;
        public RelativeLayout relLayout;
        public ImageView imgCheck;
        public MyViewHolder(View v) {
            super(v);
            textTitle = (TextView) v.findViewById(R.id.textView_title);
            imgCheck = (ImageView) v.findViewById(R.id.imageView);
            relLayout = (RelativeLayout) v.findViewById(R.id.rel);
        }
    }
}
