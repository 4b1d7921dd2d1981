/*
 * Holds one media row for a kid profile: album id, media id, original id, MediaPath, media type,
 * availability and open flags, seek position, duration, album-cover value and a creation date kept
 * as a String. The fifteen-argument constructor passes each value through its setter in turn and
 * builds the MediaPath from device id, content source and composite id. The no-argument
 * constructor leaves numbers at 0 and references null.
 */
package com.sec.garririo.domain.dto.parentalcontrol;

import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.utils.MediaPath;

public class SLMediaModel extends BaseModel {
    private int mAlbumCover;
    private long mAlbumId;
    /**
     * Stored as an int with no range check; the code only stores it and returns it, and mIsOpen is
     * treated the same way.
     */
    private int mAvailable;
    /**
     * A String, unlike the long creation date in MediaModel, so moving a value between the two
     * models needs parsing or formatting.
     */
    private String mCreationDate;
    private long mDuration;
    private long mId;
    private int mIsOpen;
    /**
     * Kept in this class's own field, and getKidId and setKidId here read and write it directly.
     */
    private int mKidId;
    private long mMediaId;
    private MediaPath mMediaPath;
    private String mMediaType;
    private long mOriginalId;
    /**
     * An int while the duration is a long, and the two are never checked against each other, so a
     * seek value past the duration is kept as given.
     */
    private int mSeekTo;

    public SLMediaModel(long id, int kidId, long albumId, long mediaId, long originalId, String deviceId, String contentSource, String compositeId, String mediaType, int available, String creationDate, int isOpen, int seekTo, long duration, int albumCover) {
        setId(id);
        setKidId(kidId);
        setAlbumId(albumId);
        setMediaId(mediaId);
        setOriginalId(originalId);
        setMediaPath(new MediaPath(deviceId, contentSource,compositeId));
        setMediaType(mediaType);
        setAvailable(available);
        setCreationDate(creationDate);
        setIsOpen(isOpen);
        setSeekTo(seekTo);
        setDuration(duration);
        setAlbumCover(albumCover);
    }

    public SLMediaModel() {
    }

    public int getAlbumCover() {
        return this.mAlbumCover;
    }

    public long getAlbumId() {
        return this.mAlbumId;
    }

    public int getAvailable() {
        return this.mAvailable;
    }

    public String getCreationDate() {
        return this.mCreationDate;
    }

    public long getDuration() {
        return this.mDuration;
    }

    public long getId() {
        return this.mId;
    }

    public int getIsOpen() {
        return this.mIsOpen;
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

    public String getMediaType() {
        return this.mMediaType;
    }

    public long getOriginalId() {
        return this.mOriginalId;
    }

    public int getSeekTo() {
        return this.mSeekTo;
    }

    public void setAlbumCover(int albumCover) {
        this.mAlbumCover = albumCover;
    }

    public void setAlbumId(long albumId) {
        this.mAlbumId = albumId;
    }

    public void setAvailable(int available) {
        this.mAvailable = available;
    }

    public void setCreationDate(String creationDate) {
        this.mCreationDate = creationDate;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setIsOpen(int isOpen) {
        this.mIsOpen = isOpen;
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

    public void setMediaType(String mediaType) {
        this.mMediaType = mediaType;
    }

    public void setOriginalId(long originalId) {
        this.mOriginalId = originalId;
    }

    public void setSeekTo(int seekTo) {
        this.mSeekTo = seekTo;
    }
}
