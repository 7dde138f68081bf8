package com.dorriria.fragment.photoAlbum;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.adapter.Adapter_TitleRow;
import com.dorriria.fragment.MediaList;
import com.dorriria.fragment.audio.Model_Audio_Home;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the photo albums of a menu and category (SectionType 2 with "cate_id" "", or a tap in
 * PhotoCategory) with m-albump-list (MenuId, CategoryId, limit, page), ten per page; the next page
 * is asked for when the list is scrolled to its end. Records [{PAlbumId, Title, EntryDateTime,
 * Photos:[{FileName, ThumbFileName}]}]. A tap opens PhotoGallery with "id" (PAlbumId), "title" and
 * "photo" (the Photos array as JSON text), the arguments PhotoGallery reads. Same flow as
 * video/VideoAlbum. An album row has the shape of the audio/PDF album model, so Model_Audio_Home
 * holds it (PAlbumId as the id, Photos as the files).
 */
public class PhotoAlbum extends MediaList<Model_Audio_Home> {

    public PhotoAlbum() {
        super(R.string.media_photos, "m-albump-list", "PAlbumId", 10);
    }

    //Records [{PAlbumId, Title, EntryDateTime, Photos:[{FileName, ThumbFileName}]}]
    @Override
    protected Model_Audio_Home readRecord(String id, JSONObject record) throws JSONException {
        // PhotoGallery logs and parses "photo", so it must never be null.
        return new Model_Audio_Home(id, record.getString("Title"),
                record.optString("EntryDateTime", ""), record.optString("Photos", "[]"));
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new Adapter_TitleRow<Model_Audio_Home>(getActivity(), row_item) {
            @Override
            public String title(Model_Audio_Home item) {
                return item.getTitle();
            }

            // The context must be the Home activity.
            @Override
            public void open(Model_Audio_Home album) {
                Bundle b = new Bundle();
                b.putString("id", album.getAAlbumId());
                b.putString("title", album.getTitle());
                b.putString("photo", album.getFiles());
                ((Home) con).FragmentTransaction(new PhotoGallery(), b);
            }
        };
    }
}
