/*
 * Pairs a record id with a media id and the MediaPath of that media for one kid profile. The full
 * constructor builds the MediaPath from device id, content source and composite id. The
 * no-argument constructor leaves both ids at 0 and the path null.
 */
package com.sec.garririo.domain.dto.parentalcontrol;

import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.utils.MediaPath;

public class SLAlbumModel extends BaseModel {
    private long mId;
    /**
     * Kept in this class's own field; getKidId and setKidId here read and write it directly.
     */
    private int mKidId;
    private long mMediaId;
    private MediaPath mMediaPath;

    public SLAlbumModel(long id, int kidId, long mediaId, String deviceId, String contentSource, String compositeId) {
        setId(id);
        setKidId(kidId);
        setMediaId(mediaId);
        setMediaPath(new MediaPath(deviceId, contentSource,compositeId));
    }

    public SLAlbumModel() {
    }

    public long getId() {
        return this.mId;
    }

    public int getKidId() {
        return this.mKidId;
    }

    public long getMediaId() {
        return this.mMediaId;
    }

    public MediaPath getMediaPath() {
        return this.mMediaPath;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setKidId(int kidId) {
        this.mKidId = kidId;
    }

    public void setMediaId(long mediaId) {
        this.mMediaId = mediaId;
    }

    public void setMediaPath(MediaPath mediaPath) {
        this.mMediaPath = mediaPath;
    }
}
