/*
 * Binds a list of event categories to list rows that each show a category title. Rows are recycled
 * through a holder kept as the view tag. Tapping a row packs the adapter's menu id and that
 * category's id into a Bundle and asks the hosting Home activity to open an Event_Home fragment
 * with it.
 */
package com.dorriria.fragment.event;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorriria.R;
import com.dorriria.activity.Home;

import java.util.List;

public class Adapter_EventCategory extends BaseAdapter {
	public int selectedIndex;
	public List<Model_Event_Category> r_item;
	public Context con;
	public LayoutInflater inflater;
	public String menuid;

	public Adapter_EventCategory(Context con,
			List<Model_Event_Category> r_item, String menuid) {

		this.r_item = r_item;
		this.con = con;
		this.menuid = menuid;
		// Without a context the inflater stays null, and getView dereferences it when inflating a
		// new row.
		if (this.con != null) {
			this.inflater = LayoutInflater.from(this.con);
		}

	}

	@Override
	public int getCount() {

		return r_item.size();
	}

	@Override
	public Object getItem(int position) {
		return r_item.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {

		// With one view type, every recycled convertView carries a ViewHolder_ tag.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder_ holder;

		if (convertView == null) {

			// Passing parent with attachToRoot false gives correct layout params without adding
			// the row twice.
			convertView = inflater.inflate(R.layout.cous_category_photo, parent,
					false);
			holder = new ViewHolder_();
			holder.title = (TextView) convertView
					.findViewById(R.id.ArtialTitle);
			holder.menuLay = (RelativeLayout)convertView
					.findViewById(R.id.MenuLay);
		

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder_) convertView.getTag();
		}

		holder.title.setText(r_item.get(position).getTitle());
		
		
		// The listener is replaced on every bind so that a recycled row captures its current
		// position rather than an old one.
		holder.menuLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("menu_id",menuid);
				b.putString("cate_id",r_item.get(position).getCategoryId());
				
				// The cast needs the adapter's context to be a Home activity; any other context
				// throws ClassCastException on tap.
				Home h = (Home) con;
				h.FragmentTransaction(new Event_Home(), b);
			}
		});

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void selectedItem(int index) {
		// The index is only stored here and is not read by this adapter.
		this.selectedIndex = index;
	}

	private class ViewHolder_ {
		public TextView title;
		public RelativeLayout menuLay;
	}

}
