/*
 * Binds a list of Model_Profile items to RecyclerView rows, showing each one's title, joined
 * address, image and distance from the device, and wiring row, call and message taps.
 * onBindViewHolder does the per-row work: it reads the item at the position, fills the
 * MyViewHolder views, and gets the distance from meterDistanceBetweenPoints using appClass's
 * device coordinates. The Context must be a Home activity, because a row tap casts it to Home to
 * swap in a ProfileDetails fragment. The list is held by reference, so a caller that changes it
 * must notify the adapter.
 */
package com.dorriria.fragment.profile;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterProfile extends RecyclerView.Adapter<AdapterProfile.MyViewHolder> {
	public AlertDialog alertDialog;

	/**
	 * Every position reports the same type, so RecyclerView treats all rows as interchangeable
	 * when recycling; onCreateViewHolder ignores the type it is given.
	 */
	@Override
	public int getItemViewType(int position) {
		return R.layout.c_about;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		public TextView textTitle,textDesc,textDistance;
		public ImageView imgThumb, imgMsg,imgCall, imgMore;
		public RelativeLayout MenuLay;
		
		/**
		 * Each child is looked up once per inflated row, so binding later sets fields instead of
		 * searching the view tree again.
		 */
		public MyViewHolder(View v) {
			super(v);
			textTitle = (TextView) v.findViewById(R.id.textTitle);
			textDesc = (TextView) v.findViewById(R.id.textDesc);
			textDistance = (TextView) v.findViewById(R.id.textDistance);
			imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
			imgMsg = (ImageView) v.findViewById(R.id.imgMsg);
			imgCall = (ImageView) v.findViewById(R.id.imgCall);
			imgMore = (ImageView) v.findViewById(R.id.imgMore);
			MenuLay = (RelativeLayout) v.findViewById(R.id.MenuLay);
		}
	}
	
	public List<Model_Profile> itemList;
    public Context context;
	public AdapterProfile(Context context,List<Model_Profile> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

	/**
	 * Builds two Location objects, asks Android for the distance between them in metres, and
	 * divides by 1000 to get kilometres shown with at most one decimal; for example a 12345 m gap
	 * gives 12.345, formatted as 12.3 km.
	 */
	private String meterDistanceBetweenPoints(float lat_a, float lng_a, float lat_b, float lng_b) {
		Location locationA = new Location("locationFrom");
		locationA.setLatitude(lat_a);
		locationA.setLongitude(lng_a);

		Location locationB = new Location("locationTo");
		locationB.setLatitude(lat_b);
		locationB.setLongitude(lng_b);

		double distance = locationA.distanceTo(locationB) / 1000.0f;
		Log.e("DisTF:",String.valueOf(distance));
		DecimalFormat f = new DecimalFormat("##.#");
		return String.valueOf(f.format(distance)+" km");
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		Model_Profile item = itemList.get(position);
		holder.textTitle.setText(item.getTitle());
		// Address parts are joined with commas in a fixed order, and an empty part still leaves
		// its separator.
		holder.textDesc.setText(item.getAddress()+", "
		+item.getCity()+", "
		+item.getState()+", "
		+item.getCountry());
		holder.MenuLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// ProfileDetails receives the profile under the key id; the cast below throws
				// ClassCastException if the adapter was built with a context that is not Home.
				bundle.putString("id", item.getProfileId());
				((Home) context).FragmentTransaction(new ProfileDetails(), bundle);;
			}
		});

		//Image
		Glide.with(context).load(item.getFileName())
				.thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgThumb);
		// Empty or non-numeric coordinates show no distance for the row. A null still throws
		// NullPointerException, for both the device and the item values.
		try {
			String distanceInKm = meterDistanceBetweenPoints(Float.parseFloat(appClass.DEVICE_LAT),Float.parseFloat(appClass.DEVICE_LNG),
					Float.parseFloat(item.getLatitude()),Float.parseFloat(item.getLongitude()));
			holder.textDistance.setText(distanceInKm);
		} catch (NumberFormatException e) {
			holder.textDistance.setText("");
		}
		holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// An empty phone number makes the tap do nothing; ACTION_DIAL opens the dialer
				// with the number filled in rather than placing the call.
				if (!item.getPhone().equalsIgnoreCase("")) {
					Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
					phoneIntent.setData(Uri.parse(AppHelpers.startBuilder("tel:").append(item.getPhone()).toString()));
					context.startActivity(phoneIntent);
				}
            }
        });

		holder.imgMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The smsto: scheme with ACTION_SENDTO opens a messaging app addressed to the
                // number, again only when a number is present.
                if (!item.getPhone().equalsIgnoreCase("")) {
					Uri uri = Uri.parse(AppHelpers.startBuilder("smsto:").append(item.getPhone()).toString());
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					context.startActivity(intent);
                }
            }
        });
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Rows are inflated with attachToRoot false, because RecyclerView attaches them itself.
		View view = AppHelpers.inflateView(parent, R.layout.c_profiel,parent,false);
		return new MyViewHolder(view);
	}

	@Override
	public int getItemCount() {
        return itemList.size();
	}

}
