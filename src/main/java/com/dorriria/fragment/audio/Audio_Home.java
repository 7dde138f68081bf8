package com.dorriria.fragment.audio;

import android.widget.BaseAdapter;

import com.dorriria.R;
import com.dorriria.fragment.MediaList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the audio albums of a menu and category (SectionType 13 with "cate_id" "", or a tap in
 * AudioCategory) with m-albuma-list (MenuId, CategoryId; no AAlbumId, which would ask for one
 * album). Records [{AAlbumId, Title, EntryDateTime, Files}]. A tap opens Audio with "title",
 * "audio" (Files) and "id" (AAlbumId) (Adapter_AudioHome). Same flow as video/VideoAlbum.
 */
public class Audio_Home extends MediaList<Model_Audio_Home> {

    public Audio_Home() {
        super(R.string.media_audio, "m-albuma-list", "AAlbumId", 0);
    }

    //Records [{AAlbumId, Title, EntryDateTime, Files:[{Title, FileName}]}]
    @Override
    protected Model_Audio_Home readRecord(String id, JSONObject record) throws JSONException {
        // Files stays JSON text; Audio refetches the album by its id anyway.
        return new Model_Audio_Home(id, record.getString("Title"),
                record.optString("EntryDateTime", ""), record.optString("Files", "[]"));
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new Adapter_AudioHome(getActivity(), row_item);
    }
}
