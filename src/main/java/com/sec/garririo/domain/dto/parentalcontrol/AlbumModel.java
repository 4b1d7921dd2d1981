/*
 * Describes one album for a kid profile, and its long id alone decides ordering, equality and hash
 * code. The full constructor builds a MediaPath from device id, content source and composite id,
 * and stores the kid id through the inherited setKidId. Count, creation date, flags, thumbnail,
 * original id and cover keep their Java defaults until their setters are called. Instances can be
 * sorted, placed in hash collections and written with Java serialization, except for the cover,
 * which is transient.
 */
package com.sec.garririo.domain.dto.parentalcontrol;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.utils.MediaPath;

import java.io.Serializable;

public class AlbumModel extends BaseModel implements Comparable<AlbumModel>, Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Transient, so Java serialization skips it and a deserialized album has a null cover until
     * setAlbumCover is called again.
     */
    private transient AlbumCover mAlbumCover;
    private String mAlbumName;
    private int mCount;
    private long mCreationDate;
    private long mId;
    private boolean mIsFromSDCard;
    private boolean mIsSyncAlbum;
    /**
     * Not transient, so serializing an album with a non-null path also writes the MediaPath, and
     * that type must then be serializable itself.
     */
    private MediaPath mMediaPath;
    private String mMimeType;
    private long mOriginalId;
    private String mThumbnail;

    public AlbumModel(long id, int kidId, String deviceId, String contentSource, String compositeId, String albumName, String mimeType) {
        setId(id);
        setKidId(kidId);
        setMediaPath(new MediaPath(deviceId, contentSource, compositeId));
        setAlbumName(albumName);
        setMimeType(mimeType);
    }

    public AlbumModel() {
    }

    /**
     * Compares ids with relational tests instead of subtracting, so large ids cannot overflow: ids
     * 3 and 7 give -1, and 7 and 3 give 1.
     */
    public int compareTo(@NonNull AlbumModel item) {
        return this.mId == item.mId ? 0 : this.mId > item.mId ? 1 : -1;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Matches the exact class rather than using instanceof, so a subclass instance never
        // equals an AlbumModel even with the same id; after this check only mId is compared.
        if (AlbumModel.class != obj.getClass()) {
            return false;
        }
        if (this.mId != ((AlbumModel) obj).mId) {
            return false;
        }
        return true;
    }

    public AlbumCover getAlbumCover() {
        return this.mAlbumCover;
    }

    public String getAlbumName() {
        return this.mAlbumName;
    }

    public int getCount() {
        return this.mCount;
    }

    public long getCreationDate() {
        return this.mCreationDate;
    }

    public long getId() {
        return this.mId;
    }

    public MediaPath getMediaPath() {
        return this.mMediaPath;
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

    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, matching equals,
        // which uses only mId: id 5 gives 31 + 5 = 36, and id 4294967296 (high half 1, low half 0)
        // gives 31 + 1 = 32.
        return (31) + ((int) (this.mId ^ (this.mId >>> 32)));
    }

    public boolean isFromSdCard() {
        return this.mIsFromSDCard;
    }

    public boolean isSyncAlbum() {
        return this.mIsSyncAlbum;
    }

    public void setAlbumCover(AlbumCover albumCover) {
        this.mAlbumCover = albumCover;
    }

    public void setAlbumName(String albumName) {
        this.mAlbumName = albumName;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public void setCreationDate(long creationDate) {
        this.mCreationDate = creationDate;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setIsFromSdCard(boolean isFromSdCard) {
        this.mIsFromSDCard = isFromSdCard;
    }

    public void setMediaPath(MediaPath mediaPath) {
        this.mMediaPath = mediaPath;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    public void setOriginalId(long originalId) {
        this.mOriginalId = originalId;
    }

    public void setSyncAlbum(boolean isSyncAlbum) {
        this.mIsSyncAlbum = isSyncAlbum;
    }

    public void setThumbnail(String thumbnail) {
        this.mThumbnail = thumbnail;
    }
}
