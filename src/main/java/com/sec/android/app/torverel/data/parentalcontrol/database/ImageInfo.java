/*
 * Holds one image row mapped by column name and turns it into domain models. getEntity gives a
 * MediaModel typed as an image and named after the file name without its extension. getAlbumEntity
 * gives an AlbumModel whose name comes from the media path and whose cover points back at this
 * same image.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.ColumnInfo;

import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumCover;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.MediaPath;

public class ImageInfo implements EntityWrapper {
    @ColumnInfo(name = "_id")
    int mId;

    @ColumnInfo(name = "kid_id")
    int mKidId;

    @ColumnInfo(name = "display_name")
    String mDisplayName;

    @ColumnInfo(name = "relative_path")
    String mRelative;

    @ColumnInfo(name = "volume_name")
    String mVolume;

    @ColumnInfo(name = "creation_date")
    long mCreationDate;

    @ColumnInfo(name = "original_id")
    int mOriginalId;

    @ColumnInfo(name = "mime_type")
    String mMimeType;

    public ImageInfo() {
    }

    /**
     * Cuts the name at its last dot. 'beach.jpg' gives 'beach' and 'a.tar.gz' gives 'a.tar'. A
     * name without a dot is returned whole, '.nomedia' gives an empty string, and null stays null.
     */
    private String getFileNameWithoutExtension(String fullName) {
        if (fullName == null) {
            return null;
        }

        int extensionPosition = fullName.lastIndexOf('.');
        if (extensionPosition == -1) {
            return fullName;
        } else {
            return fullName.substring(0, extensionPosition);
        }
    }

    public AlbumModel getAlbumEntity() {
        final AlbumModel albumModel = new AlbumModel();
        // One MediaPath instance is shared by the model, the album-name lookup and the cover.
        final MediaPath mediaPath = new MediaPath(mDisplayName, mRelative, mVolume);

        albumModel.setId(mId);
        albumModel.setKidId(mKidId);
        albumModel.setMediaPath(mediaPath);
        albumModel.setCreationDate(mCreationDate);
        albumModel.setOriginalId(mOriginalId);
        albumModel.setMimeType(mMimeType);
        albumModel.setAlbumName(MediaPathUtils.getAlbumName(mediaPath));
        AlbumCover cover = new AlbumCover(mOriginalId, mediaPath, mMimeType, 1);
        albumModel.setAlbumCover(cover);

        return albumModel;
    }

    @Override
    public MediaModel getEntity() {
        final MediaModel mediaModel = new MediaModel();
        mediaModel.setId(mId);
        mediaModel.setKidId(mKidId);
        mediaModel.setMediaPath(new MediaPath(mDisplayName, mRelative, mVolume));
        mediaModel.setCreationDate(mCreationDate);
        mediaModel.setOriginalId(mOriginalId);
        // The media type is always image, whatever mMimeType holds.
        mediaModel.setMediaType("image");
        mediaModel.setMimeType(mMimeType);
        mediaModel.setMediaName(getFileNameWithoutExtension(mDisplayName));

        return mediaModel;
    }

}
