/*
 * Binds a list of Model_Profile objects to cards. Each card shows the title, a coloured status, a
 * joined address line, an image loaded by Glide and the distance from the device coordinates
 * stored in appClass. The card's controls act on its own profile: the row opens ProfileDetails,
 * the phone icons open the dialer or an SMS screen, and the edit icon hands the profile to
 * Add_Profile through the static appClass.modelProfile. The context must be the Home activity,
 * because each navigation casts it to Home and calls its FragmentTransaction.
 */
package com.dorriria.fragment.profile.myProfile;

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
import com.dorriria.fragment.profile.Model_Profile;
import com.dorriria.fragment.profile.ProfileDetails;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterMyProfile extends RecyclerView.Adapter<AdapterMyProfile.MyViewHolder> {
    /**
     * Kept by reference from the constructor. MyProfileListing appends to this same list and then
     * calls notifyDataSetChanged.
     */
    public List<Model_Profile> itemList;
    public Context context;
    public AlertDialog alertDialog;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle, textDesc, textDistance;
        public TextView textStatus;

        public ImageView imgThumb, imgEdit, imgMsg, imgCall, imgMore;
        public RelativeLayout MenuLay;

        public MyViewHolder(View view) {
            super(view);
            textTitle = (TextView) view.findViewById(R.id.textTitle);
            textDesc = (TextView) view.findViewById(R.id.textDesc);
            textDistance = (TextView) view.findViewById(R.id.textDistance);
            textStatus = (TextView) view.findViewById(R.id.textStatus);

            imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
            imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
            imgMsg = (ImageView) view.findViewById(R.id.imgMsg);
            imgCall = (ImageView) view.findViewById(R.id.imgCall);
            imgMore = (ImageView) view.findViewById(R.id.imgMore);

            MenuLay = (RelativeLayout) view.findViewById(R.id.MenuLay);

        }


    }

    public AdapterMyProfile(Context context, List<Model_Profile> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    /**
     * Returns the straight-line distance as text in kilometres with at most one decimal place,
     * starting from Location.distanceTo in metres. For example, 12345 m becomes 12.345 km and then
     * "12.3 km". 2000 m gives "2 km", because the optional # after the point drops a trailing
     * zero. The decimal separator follows the default locale.
     */
    private String meterDistanceBetweenPoints(float DeviceLat, float DeviceLng, float FilterLat, float FilterLng) {

        Location locationA = new Location("locationFrom");
        locationA.setLatitude(DeviceLat);
        locationA.setLongitude(DeviceLng);

        Location locationB = new Location("locationTo");
        locationB.setLatitude(FilterLat);
        locationB.setLongitude(FilterLng);

        float distance = locationA.distanceTo(locationB);
        // metres to kilometres
        double distanceKm = distance / 1000;
        Log.e("DisTF:", String.valueOf(distanceKm));
        DecimalFormat formatter = new DecimalFormat("##.#");
        String formatted = formatter.format(distanceKm);

        return String.valueOf(formatted + " km");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = AppHelpers.inflateView(parent, R.layout.c_my_profiel, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final Model_Profile profile = itemList.get(position);
        holder.textTitle.setText(profile.getTitle());

        // A status of "0" is coloured yellow and any other value green. The label text itself
        // comes from StatusTitle.
        if (profile.getStatus().equalsIgnoreCase("0")) {
            holder.textStatus.setTextColor(context.getResources().getColor(R.color.yello));
        } else {
            holder.textStatus.setTextColor(context.getResources().getColor(R.color.green));
        }
        holder.textStatus.setText(profile.getStatusTitle());
        // The parts are joined as given, so an empty part still leaves its comma, as in "A, , C,
        // D".
        holder.textDesc.setText(profile.getAddress() + ", " + profile.getCity() + ", " + profile.getState() + ", " + profile.getCountry());


        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The profile id is passed under the key "id", the same key ReportThisProfile
                // reads from its arguments.
                bundle.putString("id",profile.getProfileId());
                Home home = (Home) context;
                home.FragmentTransaction(new ProfileDetails(), bundle);
            }
        });

        // thumbnail(0.5f) first shows a copy at half the target size while the full image loads.
        // DiskCacheStrategy.ALL caches both the source and the resized image.
        Glide.with(context)
                .load(profile.getFileName())
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgThumb);
        // All four coordinates must parse as floats. If any is empty or non-numeric, no distance
        // is shown for the row.
        try {
            String eventDate = meterDistanceBetweenPoints(Float.parseFloat(appClass.DEVICE_LAT), Float.parseFloat(appClass.DEVICE_LNG), Float.parseFloat(profile.getLatitude()), Float.parseFloat(profile.getLongitude()));
            holder.textDistance.setText(eventDate);
        } catch (NumberFormatException e) {
            holder.textDistance.setText("");
        }

        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both phone actions do nothing when the phone is empty. Otherwise the number goes
                // after tel: or smsto:, and the dial or SMS screen opens with it; ACTION_DIAL does
                // not place the call.
                if (!profile.getPhone().equalsIgnoreCase("")) {

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(AppHelpers.startBuilder("tel:").append(profile.getPhone()).toString()));
                    context.startActivity(intent);
                }
            }
        });

        holder.imgMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!profile.getPhone().equalsIgnoreCase("")) {

                    Uri uri = Uri.parse(AppHelpers.startBuilder("smsto:").append(profile.getPhone()).toString());
                    Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                    context.startActivity(i);
                }
            }
        });

        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile is passed through the static appClass.modelProfile, not the bundle.
                // The bundle carries only isEdit as "true", while the add button in
                // MyProfileListing passes "false".
                appClass.modelProfile = profile;
                Bundle bundle = AppHelpers.createBundle("isEdit", "true");
                Home home = (Home) context;
                home.FragmentTransaction(new Add_Profile(), bundle);
            }
        });


    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Every position reports the same layout id as its type, so all rows share one view type.
     * onCreateViewHolder ignores this value and always inflates c_my_profiel.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.c_about;
    }
}
