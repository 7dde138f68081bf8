package com.dorriria.fragment.event;

import android.widget.BaseAdapter;

import com.dorriria.R;
import com.dorriria.fragment.MediaList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the event categories of the menu from the "menu_id" argument (SectionType 10) with
 * m-categories-list (CountryId = saved "SELECTED_COUNTRY", MenuId), read into Model_Event_Category
 * as announcement/AnnCategory does. A tap opens Event_Home with "menu_id" and "cate_id"
 * (Adapter_EventCategory).
 */
public class EventCategory extends MediaList.Categories<Model_Event_Category> {

    public EventCategory() {
        super(R.string.media_events);
    }

    //Records [{CategoryId, Title, MenuId, LocationCounter, AnnouncemensCounter, ...}]
    @Override
    protected Model_Event_Category readRecord(String id, JSONObject record) throws JSONException {
        return new Model_Event_Category(id, record.getString("Title"),
                record.optString("MenuId", MENU_ID), record.optString("LocationCounter", "0"),
                record.optString("AnnouncemensCounter", "0"));
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new Adapter_EventCategory(getActivity(), row_item, MENU_ID);
    }
}
