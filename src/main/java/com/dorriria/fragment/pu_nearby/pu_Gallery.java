/*
 * Shows images in a two-column staggered grid, parsed from a JSON array passed in the fragment's
 * "photo" argument. onCreateView inflates once and calls inView, which builds GalleryAdapter over
 * the images list and fills that list through ReadJson. Every Image gets the same "FileType"
 * argument plus its own FileName. The adapter holds the same list object, so ReadJson's clear and
 * refill show up when it calls notifyDataSetChanged. Tapping a thumbnail passes its position and
 * the full list to the host Home activity.
 */
package com.dorriria.fragment.pu_nearby;

import app.helpers.AppHelpers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.model.Image;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pu_Gallery extends Fragment implements View.OnClickListener{

    public View view = null;
    public ArrayList<Image> images;
    public GalleryAdapter mAdapter;
    public ConnectionDetector conn;
    public RecyclerView recyclerView;
    public JSONObject jsonObject;
    public JSONArray jsonArray;
    public ConnectionDetector connectionDetector;
    public SessionManager sess;
    public RelativeLayout progress_bar;
    public  String USER_TOKEN = "";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        boolean commentRefresh = appClass.IS_COMMENT_REFRESH;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and setup run only while view is null, so the grid is built once per fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.f_gallery, container, false);
            inView();
        }
        return view;
    }
    public String PAlbumId = "";
    private void inView()
    {
        conn = new ConnectionDetector(getActivity());

        sess = new SessionManager(getActivity());
        recyclerView = view.findViewById(R.id.recycler_view);
        images = new ArrayList<>();
        mAdapter = new GalleryAdapter(getActivity(), images);
        recyclerView.setNestedScrollingEnabled(true);
        connectionDetector = new ConnectionDetector(getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // 2 spans; vertical, so columns fill top to bottom.
        StaggeredGridLayoutManager staggeredManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With no gap handling, the grid does not move items around to close gaps left by cells of
        // uneven height.
        staggeredManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        sess.getUserDetails();
        // Needs arguments set before the view is created, because getArguments() is dereferenced
        // here and again in ReadJson.
        ReadJson(getArguments().getString("photo"));
        Log.e("images" ,String.valueOf(getArguments().getString("photo")));
    }
    @Override
    public void onClick(View view)
    {
    }

    private void UserDetails()
    {
        sess.getUserDetails();
    }

    /**
     * Returns the number of images loaded; a null input leaves the list empty and returns 0, and
     * on a parse error the images added before it stay in the list.
     */
    public int ReadJson(String pUfile)
    {
        images.clear();
        if (pUfile != null)
        {
            try
            {
                jsonArray = new JSONArray(pUfile);
                for (int i = 0; i < jsonArray.length(); i++)
                {

                    jsonObject = jsonArray.getJSONObject(i);
                    // Each entry must have FileName, while the file type comes from the arguments
                    // and is the same for every image.
                    Image image = new Image(getArguments().getString("FileType"), jsonObject.getString("FileName"));
                    images.add(image);
                }
                mAdapter.notifyDataSetChanged();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return images.size();
    }

    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {

        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;
        /**
         * images points at the fragment's own list, not a copy, so its size and contents always
         * follow ReadJson.
         */
        public Context mContext; public List<Image> images;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail,btnDelete;
            public Button BtnDelete,BtnPublish;
            public ImageView ImagePublish;
            public RelativeLayout RelLay;
            /**
             * Only thumbnail and RelLay are looked up; the other view fields stay null.
             */
            public MyViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                RelLay = (RelativeLayout) view.findViewById(R.id.RelLay);
            }
        }

        public GalleryAdapter(Context mContext, List<Image> images) {
            this.mContext = mContext;
            this.images = images;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = AppHelpers.inflateView(parent, R.layout.gallery_thumbnail_squre_larg, parent, false);
            return new GalleryAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final Image image = images.get(position);


                Log.e("Image Url: ", image.getThumbFileName());
                // Loads a half-size preview first, cross-fades to the full image, and caches both
                // the source and the resized result on disk.
                Glide.with(mContext)
                        .load(image.getThumbFileName())
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.thumbnail);

            // Returning false leaves the long press unconsumed, so it goes on to default handling.
            holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            // mContext is cast to Home, so the adapter works only inside that activity; the tap
            // passes the bound position and the whole list.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Home) mContext).FragmentTransaction(position,images);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it changes as soon as ReadJson clears or
            // refills it.
            return images.size();
        }
    }

}
