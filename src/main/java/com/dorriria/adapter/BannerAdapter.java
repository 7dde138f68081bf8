/*
 * Supplies the home banner pages for an EnchantedViewPager: each page shows a banner image and,
 * when tapped, opens the item the banner points to. instantiateItem inflates a page, loads the
 * image, wires the tap handler and adds the page to the container; destroyItem removes it again.
 * The context must be the Home activity, because the image load casts it to Activity and
 * navigation casts it to Home.
 */
package com.dorriria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.tiagosantos.enchantedviewpager.EnchantedViewPagerAdapter;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.artical.ArticleDetails;
import com.dorriria.fragment.event.Event;
import com.dorriria.fragment.profile.ProfileDetails;
import com.dorriria.model.Model_Banner;

import java.util.List;

public class BannerAdapter extends EnchantedViewPagerAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    public List<Model_Banner> images;

    public BannerAdapter(Context context, List<Model_Banner> images) {
        super(images);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison matches a page to its view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.layout_home_pager, container, false);

        final ImageView imageView = (ImageView) view.findViewById(R.id.imageView_home_vp);

        if (images.size() > 0) {
            Log.e("imageSlider: ", images.get(position).getBannerFileName());
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The Glide load runs on the UI thread through the activity. centerCrop fills
                    // the page, and the banner drawable shows until the image arrives.
                    Glide.with(mContext)
                            .load(images.get(position).getBannerFileName())
                            .centerCrop()
                            .placeholder(R.drawable.banner)
                            .into(imageView);

                }
            });
        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args;
                Fragment fragment;
                // Targets are checked in order: profile, then article, then event, with "0"
                // meaning no id. For example, a profile id of "0" and an article id of "12" opens
                // ArticleDetails for 12.
                if (!images.get(position).getProfileId().equalsIgnoreCase("0")) {
                    args = new Bundle();
                    args.putString("id", images.get(position).getProfileId());
                    fragment = new ProfileDetails();
                } else if (!images.get(position).getArticleId().equalsIgnoreCase("0")) {
                    args = new Bundle();
                    args.putString("id", images.get(position).getArticleId());
                    fragment = new ArticleDetails();
                } else if (!images.get(position).getEventId().equalsIgnoreCase("0")) {
                    args = new Bundle();
                    args.putString("id", images.get(position).getEventId());
                    fragment = new Event();
                } else {
                    // With no id set, a non-empty external URL opens through ACTION_VIEW, and an
                    // empty one makes the tap do nothing. The early return skips the fragment
                    // transaction.
                    if (!images.get(position).getExternalURL().equalsIgnoreCase("")) {
                        String url = images.get(position).getExternalURL();
                        Intent openURL = new Intent(Intent.ACTION_VIEW);
                        openURL.setData(Uri.parse(url));
                        mContext.startActivity(openURL);
                    }
                    return;
                }
                ((Home) mContext).FragmentTransaction(fragment, args);
            }
        });
        // An empty listener makes the whole page clickable, so taps outside the image are consumed
        // without any action.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Tags the page with its position so that it can be found by that tag later.
        view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
        // rebuilds all pages rather than keeping the old ones.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added; object is that same view.
        container.removeView((View) object);
    }


}
