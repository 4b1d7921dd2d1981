/*
 * Holds the columns of one audio row and turns them into a MediaModel through getEntity. The model
 * gets the ids, the album fields, the fixed media type "audio", a MediaPath built from display
 * name, relative path and volume, and a media name taken from the display name by
 * MediaPathUtils.getFileName.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.MediaPath;

public class AudioInfo implements EntityWrapper<MediaModel> {

    @ColumnInfo(name = "_id")
    int mId;

    @ColumnInfo(name = "kid_id")
    int mKidId;

    @ColumnInfo(name = "display_name")
    String mDisplayName;

    @ColumnInfo(name = "volume_name")
    String mVolume;

    @ColumnInfo(name = "relative_path")
    String mRelative;

    @ColumnInfo(name = "original_id")
    int mOriginalId;

    @ColumnInfo(name = "album_id")
    long mAlbumId;

    /**
     * This field is a boxed Integer, so a NULL album_cover column stays null and is passed to
     * setAlbumCover unchanged.
     */
    @ColumnInfo(name = "album_cover")
    Integer mAlbumCover;

    @NonNull
    @Override
    public MediaModel getEntity() {
        MediaModel dto = new MediaModel();
        dto.setId(mId);
        dto.setKidId(mKidId);
        dto.setMediaPath(new MediaPath(mDisplayName, mRelative, mVolume));
        dto.setOriginalId(mOriginalId);
        dto.setMediaType("audio");
        dto.setMediaName(MediaPathUtils.getFileName(mDisplayName));
        dto.setAlbumId(mAlbumId);
        dto.setAlbumCover(mAlbumCover);
        return dto;
    }
}
