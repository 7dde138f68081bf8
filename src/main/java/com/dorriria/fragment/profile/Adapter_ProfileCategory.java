/*
 * Feeds profile subcategories to an AdapterView list, with each row showing a title and a profile
 * count. Tapping a row opens the Profile fragment filtered to that subcategory, under the menu
 * given at construction. getView reuses recycled rows through a ViewHolder_ kept in the view's
 * tag. The context must be a Home activity, because the tap handler casts it to Home to change
 * fragments.
 */
package com.dorriria.fragment.profile;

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

public class Adapter_ProfileCategory extends BaseAdapter {
	public Context con;

	public LayoutInflater inflater;

	public List<Model_ProfileCategory> r_item;
	public int selectedIndex;
	public String menuID;

	public Adapter_ProfileCategory(Context context, List<Model_ProfileCategory> items,String menuID) {
		super();

		this.r_item = items;
		this.con = context;
		this.menuID = menuID;

		// The inflater is made only when a context is given, and getView depends on it to build
		// new rows.
		if (this.con != null) {
			inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder_ holder;
		// A null convertView means no row can be reused, so a new row is inflated, its children
		// are found once and stored in the tag; otherwise the stored holder is read back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cous_category_photo, parent,
					false);
			holder = new ViewHolder_();
			holder.titleView = (TextView) convertView.findViewById(R.id.ArtialTitle);
			holder.countView = (TextView) convertView.findViewById(R.id.tvCounter);
			holder.menuLay = (RelativeLayout) convertView.findViewById(R.id.MenuLay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_) convertView.getTag();
		}

		holder.titleView.setText(r_item.get(position).getTitle());
		holder.countView.setText(r_item.get(position).getProfileCount());
		holder.menuLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("menu_id", menuID);
				// The opened Profile fragment gets empty category ids and only the subcategory id,
				// so its list is narrowed by subcategory and menu alone.
				bundle.putString("cate_id", "");
				bundle.putString("PCategoryId", "");
				bundle.putString("PSubCategoryId", r_item.get(position).getPSubCategoryId());
				((Home) con).FragmentTransaction(new Profile(), bundle);
			}
		});
		return convertView;
	}

	private class ViewHolder_ {
		public TextView titleView,countView;
		public RelativeLayout menuLay;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	public void selectedItem(int position) {
		selectedIndex = position;
	}

}
