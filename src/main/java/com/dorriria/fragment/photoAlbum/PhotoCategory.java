package com.dorriria.fragment.photoAlbum;

import android.widget.BaseAdapter;

import app.helpers.AppHelpers;

import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.adapter.Adapter_TitleRow;
import com.dorriria.fragment.MediaList;
import com.dorriria.fragment.video.Model_Video_Category;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the photo categories of the menu from the "menu_id" argument (SectionType 21) with
 * m-categories-list (CountryId = saved "SELECTED_COUNTRY", MenuId). A tap opens PhotoAlbum with
 * "menu_id" and "cate_id". Same flow as video/VideoCategory, and the same (CategoryId, Title) model.
 */
public class PhotoCategory extends MediaList.Categories<Model_Video_Category> {

    public PhotoCategory() {
        super(R.string.media_photos);
    }

    //Records [{CategoryId, Title, ...}]
    @Override
    protected Model_Video_Category readRecord(String id, JSONObject record) throws JSONException {
        return new Model_Video_Category(id, record.getString("Title"));
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new Adapter_TitleRow<Model_Video_Category>(getActivity(), row_item) {
            @Override
            public String title(Model_Video_Category item) {
                return item.getTitle();
            }

            // The context must be the Home activity.
            @Override
            public void open(Model_Video_Category item) {
                ((Home) con).FragmentTransaction(new PhotoAlbum(), AppHelpers.createPairBundle("menu_id", MENU_ID, "cate_id", item.getCategoryId()));
            }
        };
    }
}
