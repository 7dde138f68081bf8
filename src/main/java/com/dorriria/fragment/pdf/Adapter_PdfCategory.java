/*
 * Shows a list of PDF categories, each row showing the category title from the Model_PDF_Category
 * list. getView reuses recycled rows through a view holder stored in the row's tag. Tapping a row
 * builds a Bundle with the menuID given to the constructor and that row's category id, and asks
 * the Home activity to open a PDF_Home fragment with it.
 */
package com.dorriria.fragment.pdf;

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

public class Adapter_PdfCategory extends BaseAdapter {
    public Context con;
    public LayoutInflater inflater;
    public List<Model_PDF_Category> r_item;
    public int selectedIndex;
    public String menuID;

    public Adapter_PdfCategory(Context con, List<Model_PDF_Category> r_item, String menuID) {
        this.r_item = r_item;
        this.con = con;
        this.menuID = menuID;
        // getView inflates rows with this inflater, so the adapter needs a non-null context before
        // any row is drawn.
        if (this.con != null) {
            this.inflater = LayoutInflater.from(con);
        }
    }

    public int getCount() {
        return this.r_item.size();
    }

    public Object getItem(int position) {
        return this.r_item.get(position);
    }

    public long getItemId(int itemID) {
        return (long) itemID;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int ItemID) {
        return 0;
    }

    public void selectedItem(int itemID) {
        this.selectedIndex = itemID;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder_ vh;
        // A recycled row already carries its ViewHolder_ in its tag, which avoids repeating the
        // findViewById lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.cous_category_photo, parent, false);
            vh = new ViewHolder_();
            vh.title = (TextView) convertView.findViewById(R.id.ArtialTitle);
            vh.menuLayout = (RelativeLayout) convertView.findViewById(R.id.MenuLay);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder_) convertView.getTag();
        }
        vh.title.setText(this.r_item.get(position).getTitle());
        // The listener is replaced on every bind, so a recycled row opens the category at its
        // current position rather than the one it first showed.
        vh.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler casts con to Home, so the context passed in must be the Home
                // activity, and the category id is read from r_item at click time.
                Bundle bundle = new Bundle();
                bundle.putString("menu_id", menuID);
                bundle.putString("cate_id", r_item.get(position).getCategoryId());
                ((Home) con).FragmentTransaction(new PDF_Home(), bundle);
            }
        });
        return convertView;
    }

    private class ViewHolder_ {
        public TextView title;
        public RelativeLayout menuLayout;

        public ViewHolder_() {
        }
    }
}
