/*
 * Lists PDF entries in a RecyclerView, showing each entry's title in a square layout.
 * onCreateViewHolder inflates the row, and MyViewHolder finds its title text and container once.
 * onBindViewHolder sets the title and makes the whole container clickable. A tap starts
 * PDF_Activity with the entry's PDF URL under the extra key "url", so that key has to match what
 * the activity reads.
 */
package com.dorriria.fragment.artical;

import app.helpers.AppHelpers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.R;
import com.dorriria.activity.PDF_Activity;
import com.dorriria.model.ModelPDF;

import java.util.List;

public class PDFAdapter extends RecyclerView.Adapter<PDFAdapter.MyViewHolder> {

    public Context mContext;
    public List<ModelPDF> pdf;
    public boolean  select= false;
    public int count=0;
    public boolean select_item = false;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView TextTitle;
        public RelativeLayout RelLay;


        public MyViewHolder(View view) {
            super(view);

            TextTitle = (TextView) view.findViewById(R.id.TextTitle);
            RelLay = (RelativeLayout) view.findViewById(R.id.RelLay);

        }
    }


    public PDFAdapter(Context mContext, List<ModelPDF> pdf) {
        this.mContext = mContext;
        this.pdf = pdf;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ItemView = AppHelpers.inflateView(parent, R.layout.pdf_thumbnail_squre, parent, false);
        MyViewHolder holder = new MyViewHolder(ItemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {
        final ModelPDF item = pdf.get(i);
        holder.TextTitle.setText(item.getTitle());
        // The listener closes over the ModelPDF bound at this position. Each rebind replaces the
        // listener, so a recycled row opens its current entry rather than the one it showed
        // before.
        holder.RelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,PDF_Activity.class);
                intent.putExtra("url",item.getPdf_url());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pdf.size();
    }


}
