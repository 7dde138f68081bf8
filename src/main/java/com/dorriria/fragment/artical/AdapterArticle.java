/*
 * Lists articles in a RecyclerView, one row per Model_AllData, all built from the c_about layout.
 * Each bind fills the title, content and entry date text. It loads a thumbnail from the first
 * entry of the item's Photos JSON, and falls back to the logo drawable. Tapping a row's MenuLay
 * asks the hosting Home activity to open ArticleDetails, with the article id in a Bundle. The
 * adapter keeps the list it was given, so getItemCount follows any change the caller makes to it,
 * and the caller must notify after such a change.
 */
package com.dorriria.fragment.artical;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorriria.R;
import com.dorriria.activity.Home;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterArticle extends RecyclerView.Adapter<AdapterArticle.MyViewHolder> {
    public AlertDialog alertDialog;
    /**
     * The same List instance the caller passed in. Rows read from it directly at bind time, so the
     * caller owns its contents.
     */
    public List<Model_AllData> itemList;
    public Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textTitle, textDesc, textDate;
        public ImageView imgThumb, imgIcon;
        public RelativeLayout MenuLay;


        /**
         * The row's views are looked up once per inflated row, so binds on a recycled holder reuse
         * them instead of calling findViewById again.
         */
        public MyViewHolder(View view) {
            super(view);
            textTitle = (TextView) view.findViewById(R.id.textTitle);
            textDesc = (TextView) view.findViewById(R.id.textDesc);
            textDate = (TextView) view.findViewById(R.id.textDate);
            imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
            MenuLay = (RelativeLayout) view.findViewById(R.id.MenuLay);
        }
    }


    public AdapterArticle(Context context, List<Model_AllData> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, matching the value getItemViewType returns, so viewType is
        // not consulted here.
        int id= R.layout.c_about;
        View itemView = AppHelpers.inflateView(parent, id, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        // position must lie within itemList, or get throws IndexOutOfBoundsException.
        final Model_AllData item = itemList.get(position);

        holder.textTitle.setText(item.getTitle());
        holder.textDesc.setText(item.getContent());
        holder.textDate.setText(item.getEntryDateTime());

        // The listener is set again on every bind so it captures this bind's item, because a
        // recycled holder would otherwise still open the article it showed before.
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // context must be the Home activity, or the cast below throws ClassCastException
                // when the row is tapped.
                Bundle args = new Bundle();
                args.putString("id", item.getArticleId());
                ((Home) context).FragmentTransaction(new ArticleDetails(), args);

            }
        });

        // Photos holds a JSON array string, and only the first entry's ThumbFileName is loaded. If
        // the array is empty or the text is not valid JSON, JSONException is caught and imgThumb
        // is reset to the layout's logo for this bind.
        try {
            JSONArray Photo = new JSONArray(item.getPhotos());
            JSONObject c = Photo.getJSONObject(0);

            // Glide shows a half-resolution preview first and fades the image in.
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk for later
            // binds.
            Glide.with(context).load(c.getString("ThumbFileName")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgThumb);

        } catch (JSONException e) {
            // Clearing cancels any load still pending from an earlier bind of this recycled view,
            // so a late result cannot replace the logo set next.
            Glide.clear(holder.imgThumb);
            holder.imgThumb.setImageResource(R.drawable.logo);
            e.printStackTrace();
        }



    }

    @Override
    public int getItemViewType(int position) {

        // The layout id doubles as the single view type, so all rows share one recycling pool.
        return R.layout.c_about;

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


}
