/*
 * Binds a list of Model_Statistics rows to a RecyclerView, one row per entry showing its year and
 * formatted total. The list is held by reference, so the owner fills it and then calls
 * notifyDataSetChanged to refresh the rows. Each bind reads the entry at the bound position. A
 * private helper also formats the straight-line distance between two coordinates in kilometres.
 */
package com.dorriria.fragment.statistics;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.R;

import java.text.DecimalFormat;
import java.util.List;

public class Adapter_Statistics extends RecyclerView.Adapter<Adapter_Statistics.MyViewHolder> {
    public List<Model_Statistics> itemList;
    public Context context;
    public AlertDialog alertDialog;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvYear, tvPopulation;

        public MyViewHolder(View view) {
            super(view);
            tvYear = (TextView) view.findViewById(R.id.tvYear);
            tvPopulation = (TextView) view.findViewById(R.id.tvPopulation);
        }
    }


    public Adapter_Statistics(Context context, List<Model_Statistics> list) {
        this.context = context;
        this.itemList = list;
    }

    @Override
    public int getItemViewType(int position) {

        // Every position returns the same layout id, so all rows share one view type and one
        // recycle pool.
        return R.layout.c_about;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int listType) {

        View itemView;
        MyViewHolder holder = null;
        itemView = AppHelpers.inflateView(parent, R.layout.c_statitics, parent, false);
        holder = new MyViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The list is read live, so the position must be within the size the owner last reported
        // through a notify call.
        final Model_Statistics m = itemList.get(position);

        holder.tvYear.setText(m.getYear());
        holder.tvPopulation.setText(m.getTotalCountFormatted());
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    /**
     * Builds two Location objects from the coordinates and uses distanceTo, which returns the
     * distance in metres over the WGS84 ellipsoid.
     */
    private String meterDistanceBetweenPoints(float lat_a, float lng_a, float lat_b, float lng_b) {
        Location loc1a = new Location("locationFrom");
        loc1a.setLatitude(lat_a);
        loc1a.setLongitude(lng_a);

        Location loc1b = new Location("locationTo");
        loc1b.setLatitude(lat_b);
        loc1b.setLongitude(lng_b);

        // metres to kilometres
        double distance = loc1a.distanceTo(loc1b) / 1000.0F;


        double DisTF = distance;
        Log.e("DisTF:", String.valueOf(DisTF));

        // Keeps one decimal place, so 1500 m becomes 1.5 km and is shown as "1.5 km", while 12345
        // m gives 12.345 and is shown as "12.3 km".
        DecimalFormat df2 = new DecimalFormat("##.#");
        return String.valueOf(df2.format(DisTF) + " km");
    }
}
