/*
 * Holds one video row's columns, mapped by their @ColumnInfo names, and turns them into domain
 * models. getEntity, the EntityWrapper method, yields a MediaModel marked as video whose name
 * drops the file extension. getAlbumEntity yields an AlbumModel whose album name and cover come
 * from the video's path. Each call builds a fresh MediaPath from display name, relative path and
 * volume.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.ColumnInfo;

import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumCover;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.MediaPath;

public class VideoInfo implements EntityWrapper {
    @ColumnInfo(name = "creation_date")
    long mCreationDate;
    @ColumnInfo(name = "display_name")
    String mDisplayName;
    @ColumnInfo(name = "duration")
    long mDuration;
    @ColumnInfo(name = "_id")
    int mId;
    @ColumnInfo(name = "kid_id")
    int mKidId;
    @ColumnInfo(name = "mime_type")
    String mMimeType;
    @ColumnInfo(name = "original_id")
    int mOriginalId;
    @ColumnInfo(name = "relative_path")
    String mRelative;
    @ColumnInfo(name = "volume_name")
    String mVolume;

    /**
     * Strips text from the last dot on: "clip.final.mp4" gives "clip.final", "noext" stays as is,
     * and null stays null.
     */
    private String getFileNameWithoutExtension(String str) {
        if (str == null) {
            return null;
        }
        // 46 is '.'
        int lastIndexOf = str.lastIndexOf(46);
        // A name that starts with its only dot, such as ".hidden", gives an empty string.
        return lastIndexOf == -1 ? str : str.substring(0, lastIndexOf);
    }

    public AlbumModel getAlbumEntity() {
        AlbumModel albumModel = new AlbumModel();
        // This one MediaPath is shared by the album model and its cover.
        MediaPath mediaPath = new MediaPath(this.mDisplayName, this.mRelative, this.mVolume);
        albumModel.setId(this.mId);
        albumModel.setKidId(this.mKidId);
        albumModel.setMediaPath(mediaPath);
        albumModel.setCreationDate(this.mCreationDate);
        albumModel.setOriginalId(this.mOriginalId);
        albumModel.setMimeType(this.mMimeType);
        albumModel.setAlbumName(MediaPathUtils.getAlbumName(mediaPath));
        // The cover reuses the video's original id and mime type, so the album is shown through
        // this video.
        albumModel.setAlbumCover(new AlbumCover(this.mOriginalId, mediaPath, this.mMimeType, 1));
        return albumModel;
    }

    @Override
    public MediaModel getEntity() {
        MediaModel mediaModel = new MediaModel();
        mediaModel.setId(this.mId);
        mediaModel.setKidId(this.mKidId);
        mediaModel.setMediaPath(new MediaPath(this.mDisplayName, this.mRelative, this.mVolume));
        mediaModel.setCreationDate(this.mCreationDate);
        mediaModel.setOriginalId(this.mOriginalId);
        mediaModel.setMediaType("video");
        mediaModel.setMimeType(this.mMimeType);
        // The display name minus its extension becomes the media name; a null display name gives a
        // null name.
        mediaModel.setMediaName(getFileNameWithoutExtension(this.mDisplayName));
        mediaModel.setDuration(this.mDuration);
        return mediaModel;
    }
}
