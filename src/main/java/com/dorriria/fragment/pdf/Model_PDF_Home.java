package com.dorriria.fragment.pdf;

import com.dorriria.fragment.audio.Model_Audio_Home;

/**
 * Adapter_PdfHome names this type in its own package. A PDF album has the same shape as an audio
 * album, so this only gives Model_Audio_Home the PDF name; getAAlbumId() returns the FAlbumId.
 */
public class Model_PDF_Home extends Model_Audio_Home {

    public Model_PDF_Home(String FAlbumId, String Title, String EntryDateTime, String Files) {
        super(FAlbumId, Title, EntryDateTime, Files);
    }
}
