/*
 * Binds a list of events to list rows that show each event's title and content text. Rows are
 * recycled through a holder stored as the view tag. Tapping a row puts that event's id under "id"
 * in a Bundle and asks the hosting Home activity to show an Event fragment with it.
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

public class Adapter_EventHome extends BaseAdapter {
	public int selectedIndex;
	public List<Model_Event_Home> r_item;
	public Context con;
	public LayoutInflater inflater;

	public Adapter_EventHome(Context con,
			List<Model_Event_Home> r_item) {

		this.r_item = r_item;
		this.con = con;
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {

		// With one view type, every convertView handed back holds a ViewHolder_ tag.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder_ holder;

		// The holder lookups run only once per inflated row; later binds reuse the cached views
		// from the tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.cous_artical_home, parent,
					false);
			holder = new ViewHolder_();
			holder.content = (TextView) convertView
					.findViewById(R.id.ArtcalContent);
			holder.title = (TextView) convertView
					.findViewById(R.id.ArtialTitle);
			holder.menuLay = (RelativeLayout)convertView
					.findViewById(R.id.MenuLay);
		

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder_) convertView.getTag();
		}

		holder.title.setText(r_item.get(position).getTitle());
		// Both text fields are set on every bind, so a recycled row never keeps another event's
		// text.
		holder.content.setText(r_item.get(position).getContent());
		
		
		// The listener is reattached on each bind so that a recycled row opens the event at its
		// current position.
		holder.menuLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("id",r_item.get(position).getEventId());
				// The cast requires the context to be a Home activity, or the tap throws
				// ClassCastException.
				Home h = (Home) con;
				h.FragmentTransaction(new Event(), b);
			}
		});

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void selectedItem(int index) {
		// The index is only stored; nothing in this adapter reads it.
		this.selectedIndex = index;
	}

	private class ViewHolder_ {
		public TextView content;
		public TextView title;
		public RelativeLayout menuLay;
	}

}
