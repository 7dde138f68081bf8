package com.dorriria.fragment.audio;

import android.widget.BaseAdapter;

import com.dorriria.R;
import com.dorriria.fragment.MediaList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the audio categories of the menu from the "menu_id" argument (SectionType 12) with
 * m-categories-list (CountryId = saved "SELECTED_COUNTRY", MenuId). A tap opens Audio_Home with
 * "menu_id" and "cate_id" (Adapter_AudioCategory). Same flow as video/VideoCategory.
 */
public class AudioCategory extends MediaList.Categories<Model_Audio_Category> {

    public AudioCategory() {
        super(R.string.media_audio);
    }

    //Records [{CategoryId, Title, ...}]
    @Override
    protected Model_Audio_Category readRecord(String id, JSONObject record) throws JSONException {
        return new Model_Audio_Category(id, record.getString("Title"));
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new Adapter_AudioCategory(getActivity(), row_item, MENU_ID);
    }
}
