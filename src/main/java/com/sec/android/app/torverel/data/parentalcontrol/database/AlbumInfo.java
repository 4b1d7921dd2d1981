/*
 * Holds one album row read from a query, with each field tied to a result column by its ColumnInfo
 * name, and turns it into an AlbumModel. The volume, relative path and display name are combined
 * into one MediaPath, and the album name and cover are also derived from it.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumCover;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.utils.MediaPath;

public class AlbumInfo implements EntityWrapper {
    @ColumnInfo(name = "volume_name")
    String mVolume;
    @ColumnInfo(name = "relative_path")
    String mRelative;
    @ColumnInfo(name = "display_name")
    String mDisplayName;
    @ColumnInfo(name = "_id")
    int mId;
    @NonNull
    @ColumnInfo(name = "media_type")
    String mMediaType;
    @ColumnInfo(name = "media_count")
    int mMediaCount;
    @ColumnInfo(name = "creation_date")
    long mCreationDate;
    @ColumnInfo(name = "original_id")
    int mOriginalId;
    @ColumnInfo(name = "mime_type")
    String mMimeType;
    @ColumnInfo(name = "kid_id")
    int mKidId;
    @ColumnInfo(name = "is_sync_album")
    int mIsSyncAlbum;

    @Override
    public AlbumModel getEntity() {
        AlbumModel model = new AlbumModel();
        // One MediaPath serves as the model's path and is the source of its album name and its
        // cover, so all three describe the same location.
        MediaPath mediaPath = new MediaPath(mDisplayName, mRelative, mVolume);
        model.setId(mId);
        model.setKidId(mKidId);
        model.setMediaPath(mediaPath);
        model.setCreationDate(mCreationDate);
        model.setOriginalId(mOriginalId);
        model.setMimeType(mMimeType);
        model.setAlbumName(MediaPathUtils.getAlbumName(mediaPath));
        model.setCount(mMediaCount);
        model.setAlbumCover(new AlbumCover(mOriginalId, mediaPath, mMimeType, mMediaCount));
        // Only a stored 1 marks a sync album; 0 or any other value gives false.
        model.setSyncAlbum(1 == mIsSyncAlbum);
        return model;
    }
}
