/*
 * Holds one video entry as three mutable strings: an id, a display title and a file name that the
 * adapters use as a URL to open or download.
 */
package com.dorriria.fragment.video;

public class Model_Video {

    public String fileId,title,fileName;

    public Model_Video(String FileId,String Title,String FileName) {

        fileId=FileId;
        title=Title;
        fileName=FileName;

    }

    public String getFileId(){
        return fileId;
    }

    public String getTitle(){
        return title;
    }

    public String getFileName(){
        return fileName;
    }

    public void setFileId(String fId){
        fileId=fId;
    }

    public void setTitle(String tl){
        title=tl;
    }

    public void setFileName(String ur){
        fileName=ur;
    }


}
