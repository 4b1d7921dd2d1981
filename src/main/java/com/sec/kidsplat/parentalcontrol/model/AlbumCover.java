package com.sec.kidsplat.parentalcontrol.model;

/**
 * The media item whose thumbnail stands for an album (MediaAlbum), with the number of medias in
 * the album; ParentMediaManager makes one per album and MediaUtils draws its thumbnail.
 */
public class AlbumCover {
    private long mId;
    private String mPath;
    private String mMimeType;
    private int mMediasCount;

    public AlbumCover(long id, String path, String mimeType, int mediasCount) {
        mId = id;
        mPath = path;
        mMimeType = mimeType;
        mMediasCount = mediasCount;
    }

    public long getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public int getMediasCount() {
        return mMediasCount;
    }

    public void setMediasCount(int mediasCount) {
        mMediasCount = mediasCount;
    }
}
