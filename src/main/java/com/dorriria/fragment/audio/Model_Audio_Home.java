package com.dorriria.fragment.audio;

/**
 * One media album row: its id, title, entry date and its files as the JSON text of the "Files"
 * array ([{Title, FileName}]). Adapter_AudioHome hands getFiles() to Audio as "audio" and
 * getAAlbumId() as "id".
 *
 * The same shape serves the PDF albums (pdf.Model_PDF_Home extends this class; Adapter_PdfHome also
 * calls getAAlbumId(), which there holds the FAlbumId) and the photo albums (photoAlbum.PhotoAlbum
 * keeps PAlbumId here and the "Photos" array as the files).
 */
public class Model_Audio_Home {

    public String albumId, title, entryDateTime, files;

    public Model_Audio_Home(String AlbumId, String Title, String EntryDateTime, String Files) {
        albumId = AlbumId;
        title = Title;
        entryDateTime = EntryDateTime;
        files = Files;
    }

    /** The album id: AAlbumId for audio, FAlbumId for PDF, PAlbumId for photo albums. */
    public String getAAlbumId() {
        return albumId;
    }

    public String getTitle() {
        return title;
    }

    public String getEntryDateTime() {
        return entryDateTime;
    }

    public String getFiles() {
        return files;
    }
}
