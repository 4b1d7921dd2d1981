/*
 * Serializable album record with ids, paths, MIME type, date, count and cover data. Ordering,
 * equals and hashCode all use id alone, so albums with the same id are the same whatever their
 * other fields. The cover object is transient and has to be set again after deserialization.
 */
package com.sec.kidsplat.parentalcontrol.model;

import java.io.Serializable;

public class MediaAlbum implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    private long id;
    private long kidsId;
    private String mimeType;
    private String name;
    private String path;
    private long originId;
    private String albumPath;
    private int albumId;
    private long date;
    private boolean mIsFromSDCard;
    private String duration;

    private boolean mIsSyncAlbum;
    private int defaultAlbumCover;
    private int count;

    /**
     * Marked transient, so Java serialization drops it and it comes back null; the other fields
     * are written normally.
     */
    private transient AlbumCover mAlbumCover;

    public MediaAlbum() {
    }

    /**
     * Sets only id, kidsId, path, name and MIME type. albumPath, albumId, date and the remaining
     * fields keep their defaults of null, 0 or false.
     */
    public MediaAlbum(long mId, long mKidsId, String mAlbumPath, String mAlbumName,
            String mMimeType) {
        setId(mId);
        setKidsId(mKidsId);
        setPath(mAlbumPath);
        setName(mAlbumName);
        setMimeType(mMimeType);
    }

    /**
     * Uses < and > so long ids cannot overflow; ids 10 and 2 give 1.
     */
    public int compareTo(MediaAlbum other) {
        int result = 0;
        if (this.id > other.id) {
            result = 1;
        } else if (this.id < other.id) {
            result = -1;
        }
        return result;
    }

    /**
     * Raw Comparable bridge; a non-MediaAlbum argument throws ClassCastException.
     */
    public int compareTo(Object obj) {
        return compareTo((MediaAlbum) obj);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            // Uses getClass rather than instanceof, so a subclass is never equal to a MediaAlbum.
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            MediaAlbum other = (MediaAlbum) obj;
            return this.id == other.id;
        }
    }

    public AlbumCover getAlbumCover() {
        return mAlbumCover;
    }

    public int getAlbumDefaultCover() {
        return defaultAlbumCover;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public int getCount() {
        return count;
    }

    public long getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public long getKidsId() {
        return kidsId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public long getOriginId() {

        return originId;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the long id into an int by XORing its high and low halves. Id 5 gives 31 + 5 = 36.
        // Id 4294967297 has halves 1 and 1, which XOR to 0, giving 31.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    public boolean isFromSdCard() {
        return mIsFromSDCard;
    }

    public boolean isSyncAlbum() {
        return mIsSyncAlbum;
    }

    public void setAlbumCover(AlbumCover mAlbumCover) {
        this.mAlbumCover = mAlbumCover;
    }

    public void setAlbumDefaultCover(int defaultCover) {
        defaultAlbumCover = defaultCover;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsFromSdCard(boolean isFromSDCard) {
        this.mIsFromSDCard = isFromSDCard;
    }

    public void setKidsId(long kidsId) {
        this.kidsId = kidsId;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginId(long originId) {
        this.originId = originId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSyncAlbum(boolean isSyncAlbum) {
        this.mIsSyncAlbum = isSyncAlbum;
    }
}
