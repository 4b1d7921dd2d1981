/*
 * Holds the data for one album cover: a numeric id, the MediaPath locating the cover item, its
 * MIME type and the number of media items in the album. The constructor sets every field, and each
 * setter can replace its field later. No value is checked anywhere, so a null path or MIME type,
 * or a negative count, is stored as given.
 */
package com.sec.garririo.domain.dto.parentalcontrol;

import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.utils.MediaPath;

/**
 * No equals or hashCode is declared here, and the class has no natural ordering, so it is not
 * meant to be sorted.
 */
public class AlbumCover extends BaseModel {
    private long mId;
    private MediaPath mMediaPath;
    private String mMimeType;
    private int mMediasCount;

    public AlbumCover(long id, MediaPath mediaPath, String mimeType, int mediasCount) {
        this.mId = id;
        this.mMediaPath = mediaPath;
        this.mMimeType = mimeType;
        this.mMediasCount = mediasCount;
    }

    public long getId() {
        return this.mId;
    }

    public MediaPath getMediaPath() {
        return this.mMediaPath;
    }

    public int getMediasCount() {
        return this.mMediasCount;
    }

    public String getMimeType() {
        return this.mMimeType;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setMediaPath(MediaPath mediaPath) {
        this.mMediaPath = mediaPath;
    }

    public void setMediasCount(int mediasCount) {
        this.mMediasCount = mediasCount;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }
}
