package com.dorriria.fragment.pdf;

import android.widget.BaseAdapter;

import com.dorriria.R;
import com.dorriria.fragment.MediaList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the PDF (file) albums of a menu and category (SectionType 15 with "cate_id" "", or a tap in
 * Adapter_PdfCategory) with m-albumf-list (MenuId, CategoryId, limit, page), ten per page; the next
 * page is asked for when the list is scrolled to its end. Records [{FAlbumId, Title, EntryDateTime,
 * Files}]. A tap opens PDF with "title", "pdf" (Files) and "id" (FAlbumId) (Adapter_PdfHome).
 * Same flow as video/VideoAlbum.
 */
public class PDF_Home extends MediaList<Model_PDF_Home> {

    public PDF_Home() {
        super(R.string.media_documents, "m-albumf-list", "FAlbumId", 10);
    }

    //Records [{FAlbumId, Title, EntryDateTime, Files:[{Title, FileName}]}]
    @Override
    protected Model_PDF_Home readRecord(String id, JSONObject record) throws JSONException {
        return new Model_PDF_Home(id, record.getString("Title"),
                record.optString("EntryDateTime", ""), record.optString("Files", "[]"));
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new Adapter_PdfHome(getActivity(), row_item);
    }
}
