package org.britevel.android.model;

/**
 * What the user did with a file of a file list: type 0 open, 1 rename, 2 delete; the file's full
 * path and its name as the list shows it.
 */
public class FileOperateEvent {
    public static final int TYPE_OPEN = 0;
    public static final int TYPE_RENAME = 1;
    public static final int TYPE_DELETE = 2;

    /**
     * type should be one of the TYPE_ constants; the constructor and setType take any int as
     * given. Unlike ChangeFPVCfgEvent, every field can change after the event is made.
     */
    private int type;
    private String fullFileName;
    private String simpleFileName;

    public FileOperateEvent(int type, String fullFileName, String simpleFileName) {
        this.type = type;
        this.fullFileName = fullFileName;
        this.simpleFileName = simpleFileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFullFileName() {
        return fullFileName;
    }

    public void setFullFileName(String fullFileName) {
        this.fullFileName = fullFileName;
    }

    public String getSimpleFileName() {
        return simpleFileName;
    }

    public void setSimpleFileName(String simpleFileName) {
        this.simpleFileName = simpleFileName;
    }
}
