/*
 * Holds one image reference as a Uri together with a file type and a file name, kept as mutable
 * values that callers read or change through the public fields or the accessors.
 */
package com.dorriria.fragment.puMaps;

import android.net.Uri;

public class modleImage {

    public Uri mUri;
    public String  fileType;
    public String  fileName;

    public modleImage(Uri mUri, String fileType, String fileName) {
        this.mUri = mUri;
        this.fileType = fileType;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public Uri getUri() {
        return mUri;
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setUri(Uri mUri) {
        this.mUri = mUri;
    }
}
