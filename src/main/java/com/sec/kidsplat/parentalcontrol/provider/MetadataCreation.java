package com.sec.kidsplat.parentalcontrol.provider;

/**
 * One creation (photo, video, drawing or talk) of the creations provider as the creations screens
 * show it: CreationKidsActivity fills one per row, the grid groups them by date header and the
 * preview opens, shares or deletes them.
 */
public class MetadataCreation {
    private String mId;
    private String mFilePath;
    private String mThumbnailFilePath;
    private String mDate;
    private long mDateLong;
    private String mType;
    private int mIsOpen;
    private boolean mChecked;
    private long mIndexHeader;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getThumbnailFilePath() {
        return mThumbnailFilePath;
    }

    public void setThumbnailFilePath(String thumbnailFilePath) {
        mThumbnailFilePath = thumbnailFilePath;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public long getDateLong() {
        return mDateLong;
    }

    public void setDateLong(long dateLong) {
        mDateLong = dateLong;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int getIsOpen() {
        return mIsOpen;
    }

    public void setIsOpen(int isOpen) {
        mIsOpen = isOpen;
    }

    public boolean getChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public long getIndexHeader() {
        return mIndexHeader;
    }

    public void setIndexHeader(long indexHeader) {
        mIndexHeader = indexHeader;
    }
}
