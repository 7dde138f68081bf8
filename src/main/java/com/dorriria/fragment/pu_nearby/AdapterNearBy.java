/*
 * RecyclerView adapter that shows each modelNearBy as a card with its title, photo, distance from
 * the device, an address built from three JSON records, and the first geo request's reference
 * code. The device position is read from appClass.DEVICE_LAT and DEVICE_LNG on every bind. Tapping
 * a card stores its model in appClass.modelNearBy and asks the Home activity to show
 * nearbyDetails, which reads that shared field while building its view.
 */
package com.dorriria.fragment.pu_nearby;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class  AdapterNearBy extends RecyclerView.Adapter<AdapterNearBy.MyViewHolder>  {

    public Context context;
    public List<com.dorriria.fragment.pu_nearby.modelNearBy> itemList;
    public AlertDialog alertDialog;

    /**
     * Builds two Location objects only to use distanceTo, which returns meters as a float;
     * dividing by 1000 gives km, and the "##.#" pattern keeps at most one decimal, so 1234 m
     * becomes "1.2 km".
     */
    private String meterDistanceBetweenPoints(float lat_a, float lng_a, float lat_b, float lng_b) {
        Location locationA = new Location("locationFrom");
        locationA.setLatitude(lat_a);
        locationA.setLongitude(lng_a);

        Location locationB = new Location("locationTo");
        locationB.setLatitude(lat_b);
        locationB.setLongitude(lng_b);

        double distance = locationA.distanceTo(locationB) / 1000.0F;

        Log.e("DisTF:",String.valueOf(distance));
        DecimalFormat formatter = new DecimalFormat("##.#");

        return String.valueOf(formatter.format(distance)+ " km");
    }

    public AdapterNearBy(Context context, List<com.dorriria.fragment.pu_nearby.modelNearBy> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates c_nearbyme whatever viewType is passed, so the value from getItemViewType does
        // not change which layout a row uses.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_nearbyme , parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final  com.dorriria.fragment.pu_nearby.modelNearBy model = itemList.get(position);

        // textLocID gets the reference number here but is always overwritten below, either by the
        // first geo request's ReferenceCode or by "NA".
        holder.textTitle.setText(model.getTitle());
        holder.textLocID.setText(model.getReferenceNumber());

        // Glide first shows a half-size thumbnail of the photo and caches the images on disk.
        Glide.with(context).load(model.getDefaultPhoto()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgThumb);

        // An empty or non-numeric coordinate shows no distance for the row; a null one still
        // makes Float.parseFloat throw out of onBindViewHolder.
        try {
            holder.textDistance.setText(meterDistanceBetweenPoints(Float.parseFloat(appClass.DEVICE_LAT), Float.parseFloat(appClass.DEVICE_LNG), Float.parseFloat(model.getLatitude()), Float.parseFloat(model.getLongitude())));
        } catch (NumberFormatException e) {
            holder.textDistance.setText("");
        }

        // If any record fails to parse or lacks its key, the address is cleared, so a recycled
        // row does not keep its earlier text.
        try {

            JSONObject subObject = new JSONObject(model.getCategoryRecord());
            JSONObject subObjectP = new JSONObject(model.getProfileRecord());
            JSONObject subObjectS = new JSONObject(model.getStateRecord());

            holder.textAddress.setText(  subObject.getString("Title") + ", " +subObjectP.getString("Title")+  ", " +subObjectS.getString("State") );
        }catch (Exception e){
            holder.textAddress.setText("");
        }

        // An empty array, unparsable JSON or a missing ReferenceCode all fall through to "NA".
        try {
            JSONArray jsonArray = new JSONArray(model.getGeoRequestRecords());
            JSONObject Lay = jsonArray.getJSONObject(0);
            holder.textLocID.setText(Lay.getString("ReferenceCode"));

        }catch (Exception w){
            holder.textLocID.setText("NA");
        }


        // The listener captures this bind's final model, so when a holder is recycled the next
        // bind replaces it with the current row's model.
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the transaction because nearbyDetails reads this field as it builds
                // its view; the adapter's context must be the Home activity for the cast below to
                // succeed.
                appClass.modelNearBy = model;
                ((Home) context).FragmentTransaction(new nearbyDetails());

            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a layout id as the view type; every row gets the same value, so all holders
        // share one view type.
        return R.layout.c_about;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textTitle;
        public TextView textLocID;
        public TextView textDistance;
        public TextView textAddress;
        public CircleImageView imgThumb;
        public RelativeLayout MenuLay;

        public MyViewHolder(View itemView) {
            super(itemView);
            textTitle = (TextView) itemView.findViewById(R.id.textTitle);
            textLocID = (TextView) itemView.findViewById(R.id.textLocID);
            textDistance = (TextView) itemView.findViewById(R.id.textDistance);
            textAddress = (TextView) itemView.findViewById(R.id.textAddress);
            imgThumb = (CircleImageView) itemView.findViewById(R.id.imgThumb);
            MenuLay = (RelativeLayout) itemView.findViewById(R.id.MenuLay);

        }
    }
}
