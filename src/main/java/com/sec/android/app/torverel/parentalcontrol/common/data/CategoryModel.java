/*
 * Describes one media category entry for a kid: its type, title, media path and id, plus an
 * artist, track and album counts and imported ids that callers may fill in. It can travel through
 * a Parcel, but only the type, title, path and id are written. A copy rebuilt from a Parcel
 * therefore has no kid id set, null artist and imported ids, and zero counts.
 */
package com.sec.android.app.torverel.parentalcontrol.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.utils.MediaPath;

public class CategoryModel extends BaseModel implements Parcelable {

    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };

    private final int mCategoryType;
    private final String mTitle;
    private final MediaPath mMediaPath;
    private final long mId;
    /**
     * These mutable fields are filled after construction, and none of them are written to the
     * Parcel.
     */
    private String mArtist;
    private int mTrackCount;
    private int mAlbumCount;
    private String mImportedIds;

    public CategoryModel(int kidId, int categoryType, String title, MediaPath mediaPath, long id, String importedIds) {
        setKidId(kidId);
        mCategoryType = categoryType;
        mTitle = title;
        mMediaPath = mediaPath;
        mId = id;
        mImportedIds = importedIds;
    }

    /**
     * Reads must follow writeToParcel's order exactly: int, string, serializable, long. setKidId
     * is not called here.
     */
    protected CategoryModel(Parcel in) {
        mCategoryType = in.readInt();
        mTitle = in.readString();
        // writeSerializable accepts only Serializable values, so MediaPath travels by Java
        // serialization rather than as a Parcelable.
        mMediaPath = (MediaPath) in.readSerializable();
        mId = in.readLong();
    }

    public int getAlbumCount() {
        return mAlbumCount;
    }

    public void setAlbumCount(int albumCount) {
        mAlbumCount = albumCount;
    }

    public String getArtist() {
        return mArtist;
    }

    public void setArtist(String artist) {
        mArtist = artist;
    }

    public int getCategoryType() {
        return mCategoryType;
    }

    public long getId() {
        return mId;
    }

    public String getImportedIds() {
        return mImportedIds;
    }

    public MediaPath getMediaPath() {
        return mMediaPath;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTrackCount() {
        return mTrackCount;
    }

    public void setTrackCount(int trackCount) {
        mTrackCount = trackCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads. A new field has to be added at the
        // same position in both places, or every later read shifts.
        dest.writeInt(mCategoryType);
        dest.writeString(mTitle);
        dest.writeSerializable(mMediaPath);
        dest.writeLong(mId);
    }
}
