/*
 * Describes one media item for a kid profile: name, title, album and artist names and ids,
 * duration, media type, MIME type, thumbnail, dates and a MediaPath. A long id alone decides
 * ordering, equality and hash code. The full constructor builds the MediaPath from device id,
 * content source and composite id, and stores the kid id through the inherited setKidId. Every
 * other field keeps its Java default until its setter is called. Unlike AlbumModel, no field is
 * transient, so Java serialization writes all of them.
 */
package com.sec.garririo.domain.dto.parentalcontrol;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.utils.MediaPath;

import java.io.Serializable;

public class MediaModel extends BaseModel implements Comparable<MediaModel>, Serializable {
    private static final long serialVersionUID = 1;
    private String mAlbum;
    /**
     * An int here, not an AlbumCover object as in AlbumModel; the code only stores it and returns
     * it.
     */
    private int mAlbumCover;
    private long mAlbumId;
    private String mArtist;
    private long mArtistId;
    private long mCreationDate;
    private long mDuration;
    private long mId;
    private String mMediaName;
    /**
     * Serialized with the model, so a non-null path must itself be serializable, or writing the
     * object throws NotSerializableException.
     */
    private MediaPath mMediaPath;
    private String mMediaType;
    private String mMimeType;
    private long mOriginalId;
    private String mThumbnail;
    private String mTitle;

    public MediaModel(long id, int kidId, String deviceId, String contentSource, String compositeId, String mediaName, String mimeType) {
        setId(id);
        setKidId(kidId);
        setMediaPath(new MediaPath(deviceId, contentSource, compositeId));
        setMediaName(mediaName);
        setMimeType(mimeType);
    }

    public MediaModel() {
    }

    /**
     * Relational tests avoid overflow: ids 1 and 4294967297 give -1, whereas their difference cast
     * to int would be 0.
     */
    public int compareTo(@NonNull MediaModel item) {
        return this.mId == item.mId ? 0 : this.mId > item.mId ? 1 : -1;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing getClass means a subclass instance never equals a MediaModel, even with the
        // same id.
        if (MediaModel.class != obj.getClass()) {
            return false;
        }
        if (this.mId != ((MediaModel) obj).mId) {
            return false;
        }
        return true;
    }

    public String getAlbum() {
        return this.mAlbum;
    }

    public int getAlbumCover() {
        return this.mAlbumCover;
    }

    public long getAlbumId() {
        return this.mAlbumId;
    }

    public String getArtist() {
        return this.mArtist;
    }

    public long getArtistId() {
        return this.mArtistId;
    }

    public long getCreationDate() {
        return this.mCreationDate;
    }

    public long getDuration() {
        return this.mDuration;
    }

    public long getId() {
        return this.mId;
    }

    public String getMediaName() {
        return this.mMediaName;
    }

    public MediaPath getMediaPath() {
        return this.mMediaPath;
    }

    public String getMediaType() {
        return this.mMediaType;
    }

    public String getMimeType() {
        return this.mMimeType;
    }

    public long getOriginalId() {
        return this.mOriginalId;
    }

    public String getThumbnail() {
        return this.mThumbnail;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public int hashCode() {
        // Hashes the same key that equals compares: id 42 gives 31 + 42 = 73. Id -1 has all bits
        // set, so the XOR of its halves is 0xFFFFFFFF00000000, whose low int is 0, which gives 31.
        return (31) + ((int) (this.mId ^ (this.mId >>> 32)));
    }

    public void setAlbum(String album) {
        this.mAlbum = album;
    }

    public void setAlbumCover(int albumCover) {
        this.mAlbumCover = albumCover;
    }

    public void setAlbumId(long albumId) {
        this.mAlbumId = albumId;
    }

    public void setArtist(String artist) {
        this.mArtist = artist;
    }

    public void setArtistId(long artistId) {
        this.mArtistId = artistId;
    }

    public void setCreationDate(long creationDate) {
        this.mCreationDate = creationDate;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setMediaName(String mediaName) {
        this.mMediaName = mediaName;
    }

    public void setMediaPath(MediaPath mediaPath) {
        this.mMediaPath = mediaPath;
    }

    public void setMediaType(String mediaType) {
        this.mMediaType = mediaType;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    public void setOriginalId(long originalId) {
        this.mOriginalId = originalId;
    }

    public void setThumbnail(String thumbnail) {
        this.mThumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
