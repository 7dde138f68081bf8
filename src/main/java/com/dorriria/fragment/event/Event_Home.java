package com.dorriria.fragment.event;

import android.widget.BaseAdapter;

import com.dorriria.R;
import com.dorriria.fragment.MediaList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the events of a menu and category (SectionType 11 with "cate_id" "", or a tap in
 * EventCategory) with m-events-list (MenuId, CategoryId; no EventId, which would ask for one
 * event). Records [{EventId, Title, Content, EntryDateTime, Photos}]. A tap opens Event with "id"
 * (EventId) (Adapter_EventHome).
 */
public class Event_Home extends MediaList<Model_Event_Home> {

    public Event_Home() {
        super(R.string.media_events, "m-events-list", "EventId", 0);
    }

    //Records [{EventId, Title, Content, EntryDateTime, Photos:[{FileName, ThumbFileName}]}]
    @Override
    protected Model_Event_Home readRecord(String id, JSONObject record) throws JSONException {
        return new Model_Event_Home(id, record.getString("Title"),
                record.optString("Content", ""), record.optString("EntryDateTime", ""),
                record.optString("Photos", "[]"));
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new Adapter_EventHome(getActivity(), row_item);
    }
}
