/*
 * Reads rows from the Android MediaStore through the app's ContentResolver and turns them into
 * model lists for a callback. getItemList is the entry point. It passes the option code and the
 * parameters to retrieveList, which runs queryList once per parameter, merges the cursors and
 * switches on the option to pick one create method. Each create method walks the merged rows and
 * copies column values into models through a matching row reader; some of them also fold rows
 * together by folder, artist id or bucket id.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MergeCursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.garririo.data.concrete.BaseLocalSource;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderQueryParameter;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.IProviderParameter;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumCover;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.ArtistModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class MediaStoreLocalSource extends BaseLocalSource {
    private static final String TAG = MediaStoreLocalSource.class.getSimpleName();
    /**
     * getAlbum compares these two extensions exactly, case included, against the part of the
     * display name from its last dot; rows that match are left out of album lists.
     */
    private static final String DCF = ".dcf";
    private static final String DM = ".dm";

    /**
     * Option codes for retrieveList, one per create method, held as int constants inside an
     * annotation type that also marks the option parameters; a value outside 1 to 8 matches no
     * case.
     */
    public @interface QUERY {
        int ALBUM = 1;
        int MEDIA = 2;
        int AUDIO = 3;
        int AUDIO_ALBUM = 4;
        int AUDIO_ARTIST = 5;
        int AUDIO_FOLDER = 6;
        int EXIST_MEDIA = 7;
        int EXIST_ALBUM = 8;
    }

    /**
     * Groups rows into albums keyed by relative path plus volume. The first row of a folder
     * becomes the album, with its cover and a count of 1, and each later row of that folder only
     * raises the count. For example, three rows in DCIM/Camera/ on one volume and one row in
     * Pictures/ give two albums with counts 3 and 1. The same relative path on two volumes gives
     * two albums.
     */
    private List<BaseModel> createAlbumList(Cursor cursor) {
        List<BaseModel> dataList = new ArrayList<BaseModel>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                AlbumModel album = getAlbum(cursor);
                // getAlbum returns null for .dcf and .dm names, so those rows add nothing, not
                // even to a count.
                if (album != null) {
                    boolean contains = false;
                    // The double cast reads the BaseModel list as AlbumModel; it holds only albums
                    // because only AlbumModel values are added below.
                    for (AlbumModel data : (List<AlbumModel>) (List) dataList) {
                        if (data.getMediaPath().getRelative().equals(album.getMediaPath().getRelative())
                                && data.getMediaPath().getVolume().equals(album.getMediaPath().getVolume())) {
                            data.setAlbumName(data.getAlbumName());
                            data.setCount(data.getCount() + 1);
                            contains = true;
                            break;
                        }
                    }

                    if (!contains) {
                        dataList.add(album);
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * Every row becomes one entry; rows are not merged, so the query decides whether an album
     * appears once or once per track.
     */
    private List<BaseModel> createAudioAlbumList(Cursor cursor) {
        List<BaseModel> dataList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MediaModel audioAlbum = this.getAudioAlbum(cursor);
                dataList.add(audioAlbum);
            }
        }
        return dataList;
    }

    /**
     * Folds rows by artist id. An artist's first row creates an ArtistModel with that row's album
     * id, and each later row adds a track and its album id. Rows of one artist need not be
     * adjacent, since each row searches the whole list.
     */
    private List<BaseModel> createAudioArtistList(Cursor cursor) {
        List<ArtistModel> dataList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MediaModel audioArtist = getAudioArtist(cursor);
                Optional<ArtistModel> data = dataList.stream()
                        .filter(artistModel -> artistModel.getArtistId() == audioArtist.getArtistId()).findFirst();
                data.ifPresent(value -> {
                    value.addTrack();
                    value.addAlbumId(audioArtist.getAlbumId());
                });
                if (!data.isPresent()) {
                    dataList.add(new ArtistModel(audioArtist.getArtistId(), audioArtist.getArtist(),
                            audioArtist.getAlbumId()));
                }
            }
        }
        // A List<ArtistModel> is not a List<BaseModel>, so the copy widens the element type for
        // the return.
        return new ArrayList<>(dataList);
    }

    /**
     * Keeps one entry per bucket id, built from the first row seen in that bucket, so its album id
     * and file path come from that row. Rows with a null bucket id share one entry, since the set
     * accepts null.
     */
    private List<BaseModel> createAudioFolderList(Cursor cursor) {
        List<BaseModel> dataList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            Set<String> folders = new HashSet<>();
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(cursor.getColumnIndex(Media.BUCKET_ID));
                if (!folders.contains(bucketId)) {
                    folders.add(bucketId);
                    MediaModel audioFolder = this.getAudioFolder(cursor);
                    dataList.add(audioFolder);
                }
            }
        }
        return dataList;
    }

    private List<BaseModel> createAudioList(Cursor cursor) {
        List<BaseModel> dataList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MediaModel audio = this.getAudio(cursor);
                dataList.add(audio);
            }
        }
        return dataList;
    }

    private List<BaseModel> createExistAlbumList(Cursor cursor) {
        List<BaseModel> dataList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                AlbumModel album = getExistAlbum(cursor);
                dataList.add(album);
            }
        }
        return dataList;
    }

    private List<BaseModel> createExistMediaList(Cursor cursor) {
        List<BaseModel> dataList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MediaModel album = getExistMedia(cursor);
                dataList.add(album);
            }
        }
        return dataList;
    }

    /**
     * One model per row; unlike createAlbumList, nothing is skipped or merged, so .dcf and .dm
     * rows appear here.
     */
    private List<BaseModel> createMediaList(Cursor cursor) {
        List<BaseModel> dataList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MediaModel album = getMedia(cursor);
                dataList.add(album);
            }
        }
        return dataList;
    }

    /**
     * Reads one row into a single-item album. Both id and original id are the row's _ID, the album
     * name comes from MediaPathUtils applied to the row's path, and the cover points at this same
     * row.
     */
    private AlbumModel getAlbum(Cursor cursor) {
        final long albumId =
                cursor.getLong(cursor.getColumnIndex(Media._ID));
        final String mimeType =
                cursor.getString(cursor.getColumnIndex(Media.MIME_TYPE));
        final String volume =
                cursor.getString(cursor.getColumnIndex(Media.VOLUME_NAME));
        final String relativePath =
                cursor.getString(cursor.getColumnIndex(Media.RELATIVE_PATH));

        final String displayName =
                cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
        // Takes the text from the last dot on, dot included, or "" when there is no dot: "clip.DM"
        // gives ".DM", which does not equal DM, and "photo" gives "".
        final String extension = displayName.lastIndexOf('.') < 0 ? "" : displayName.substring(displayName.lastIndexOf('.'));
        if (extension.equals(DCF) || extension.equals(DM)) {
            return null;
        }

        final MediaPath mediaPath = new MediaPath(displayName, relativePath, volume);

        AlbumModel album = new AlbumModel();
        album.setId(albumId);
        album.setMediaPath(mediaPath);
        album.setMimeType(mimeType);
        album.setOriginalId(albumId);
        album.setAlbumName(MediaPathUtils.getAlbumName(mediaPath));
        album.setAlbumCover(new AlbumCover(albumId, album.getMediaPath(), mimeType, 1));
        album.setCount(1);
        album.setIsFromSdCard(isFromExternalStorage(volume));
        return album;
    }

    /**
     * True for any non-null volume name other than MediaStore.VOLUME_EXTERNAL_PRIMARY; a null
     * volume counts as not external.
     */
    private boolean isFromExternalStorage(String volume) {
        return volume != null && !volume.equals(MediaStore.VOLUME_EXTERNAL_PRIMARY);
    }

    /**
     * The media name is derived by MediaPathUtils.getFileName, while the MediaPath keeps the
     * display name as read.
     */
    private MediaModel getAudio(Cursor cursor) {
        final long _id = cursor.getLong(cursor.getColumnIndex(Media._ID));
        final long albumId = cursor.getLong(cursor.getColumnIndex(Media.ALBUM_ID));
        final String displayName = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
        final String relativePath =
                cursor.getString(cursor.getColumnIndex(Media.RELATIVE_PATH));
        final String volume = cursor.getString(cursor.getColumnIndex(Media.VOLUME_NAME));

        final String album =
                cursor.getString(cursor.getColumnIndex(Media.ALBUM));
        final String artist =
                cursor.getString(cursor.getColumnIndex(Media.ARTIST));

        MediaModel audio = new MediaModel();
        audio.setId(_id);
        audio.setOriginalId(_id);
        audio.setMediaName(MediaPathUtils.getFileName(displayName));
        audio.setMediaPath(new MediaPath(displayName, relativePath, volume));
        audio.setAlbumId(albumId);
        audio.setMediaType("audio");
        audio.setAlbum(album);
        audio.setArtist(artist);
        return audio;
    }

    /**
     * Sets only album name, album id, artist and type; the album name goes into the media name
     * field.
     */
    private MediaModel getAudioAlbum(Cursor cursor) {
        final String displayName =
                cursor.getString(cursor.getColumnIndex(Media.ALBUM));
        final long albumId =
                cursor.getLong(cursor.getColumnIndex(Media.ALBUM_ID));
        final String artist =
                cursor.getString(cursor.getColumnIndex(Media.ARTIST));

        final MediaModel audioAlbum = new MediaModel();
        audioAlbum.setMediaName(displayName);
        audioAlbum.setAlbumId(albumId);
        audioAlbum.setMediaType("audio");
        audioAlbum.setArtist(artist);
        return audioAlbum;
    }

    /**
     * Carries only artist, artist id and album id, which is all createAudioArtistList reads from
     * it.
     */
    private MediaModel getAudioArtist(Cursor cursor) {
        final String artist = cursor.getString(cursor.getColumnIndex(Media.ARTIST));
        final long artistId = cursor.getLong(cursor.getColumnIndex(Media.ARTIST_ID));
        final long albumId = cursor.getLong(cursor.getColumnIndex(Media.ALBUM_ID));
        MediaModel audioArtist = new MediaModel();
        audioArtist.setArtist(artist);
        audioArtist.setArtistId(artistId);
        audioArtist.setAlbumId(albumId);
        return audioArtist;
    }

    /**
     * The bucket display name becomes the media name, while the MediaPath is built from the row's
     * own file name, relative path and volume.
     */
    private MediaModel getAudioFolder(Cursor cursor) {
        final long albumId = cursor.getLong(cursor.getColumnIndex(Media.ALBUM_ID));
        final String displayName =
                cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
        final String fileName = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));

        final String relativePath =
                cursor.getString(cursor.getColumnIndex(Media.RELATIVE_PATH));
        final String volume = cursor.getString(cursor.getColumnIndex(Media.VOLUME_NAME));
        MediaModel folder = new MediaModel();
        folder.setMediaName(displayName);
        folder.setMediaPath(new MediaPath(fileName, relativePath, volume));
        folder.setAlbumId(albumId);
        folder.setMediaType("audio");
        return folder;
    }

    /**
     * Reads only display name, relative path and volume, so the EXIST_ALBUM projection needs just
     * those columns.
     */
    private AlbumModel getExistAlbum(Cursor cursor) {
        final String displayName = cursor
                .getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
        final String relativePath =
                cursor.getString(cursor.getColumnIndex(Media.RELATIVE_PATH));
        final String volume =
                cursor.getString(cursor.getColumnIndex(Media.VOLUME_NAME));

        AlbumModel exist = new AlbumModel();
        exist.setMediaPath(new MediaPath(displayName, relativePath, volume));
        return exist;
    }

    /**
     * Unlike getMedia, takes the type label from the file media type, so audio rows are labeled
     * audio here. Duration is read only when the MIME type contains "video".
     */
    private MediaModel getExistMedia(Cursor cursor) {
        final long _id =
                cursor.getLong(cursor.getColumnIndex(Media._ID));
        final String displayName =
                cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
        final String relativePath =
                cursor.getString(cursor.getColumnIndex(Media.RELATIVE_PATH));
        final String volume =
                cursor.getString(cursor.getColumnIndex(Media.VOLUME_NAME));
        int mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));

        MediaModel exist = new MediaModel();
        exist.setMediaPath(new MediaPath(displayName, relativePath, volume));
        exist.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)));
        exist.setOriginalId(_id);
        // 1, 2 and 3 are MediaStore's MEDIA_TYPE_IMAGE, MEDIA_TYPE_AUDIO and MEDIA_TYPE_VIDEO; any
        // other value leaves the media type unset.
        switch (mediaType) {
            case 1:
                exist.setMediaType("image");
                break;
            case 2:
                exist.setMediaType("audio");
                break;
            case 3:
                exist.setMediaType("video");
                break;
            default:
                break;
        }
        // Checks the MIME type just stored, so a null MIME type skips the duration column.
        if (exist.getMimeType() != null && exist.getMimeType().contains("video")) {
            final long duration =
                    cursor.getLong(cursor.getColumnIndex(Media.DURATION));
            exist.setDuration(duration);
        }
        return exist;
    }

    /**
     * Labels every row whose media type is not video as image, audio included, and reads duration
     * only for video rows.
     */
    private MediaModel getMedia(Cursor cursor) {
        final long _id =
                cursor.getLong(cursor.getColumnIndex(Media._ID));
        final String mimeType =
                cursor.getString(cursor.getColumnIndex(Media.MIME_TYPE));
        final String displayName =
                cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
        final String relativePath =
                cursor.getString(cursor.getColumnIndex(Media.RELATIVE_PATH));
        final String volume =
                cursor.getString(cursor.getColumnIndex(Media.VOLUME_NAME));
        int mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));

        MediaModel media = new MediaModel();
        media.setId(_id);
        media.setMediaPath(new MediaPath(displayName, relativePath, volume));
        media.setMimeType(mimeType);
        media.setOriginalId(_id);
        media.setMediaName(displayName);
        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            final long duration =
                    cursor.getLong(cursor.getColumnIndex(Media.DURATION));
            media.setDuration(duration);
            media.setMediaType("video");
        } else {
            media.setMediaType("image");
        }
        // ALBUM_ID may be absent from the projection; getColumnIndex then gives -1, and the album
        // id becomes 0 instead of column -1 being read.
        int idx = cursor.getColumnIndex(Media.ALBUM_ID);
        media.setAlbumId(idx != -1 ? cursor.getLong(idx) : 0);

        return media;
    }

    /**
     * Runs one query per parameter and reads the results as one MergeCursor, in parameter order.
     * Every cursor opened is closed at the end, also when a query or a row mapping throws.
     */
    private List<BaseModel> retrieveList(@QUERY int option, ConcreteProviderParameter[] params) {
        // Slots stay null when a query throws part way, and queryList itself may return null; the
        // finally loop skips nulls.
        Cursor[] cursors = new Cursor[params.length];
        try {
            for (int i = 0; i < params.length; i++) {
                cursors[i] = this.queryList(params[i]);
            }

            // Rows come out in parameter order: with two parameters, every row of the first query
            // comes before any row of the second.
            MergeCursor cursor = new MergeCursor(cursors);
            List<BaseModel> list = null;
            // The create methods copy values out of the rows, so the models stay valid after the
            // finally block closes the cursors. An option matching no case returns null.
            switch (option) {
                case QUERY.ALBUM:
                    list = this.createAlbumList(cursor);
                    break;
                case QUERY.AUDIO:
                    list = this.createAudioList(cursor);
                    break;
                case QUERY.AUDIO_ALBUM:
                    list = this.createAudioAlbumList(cursor);
                    break;
                case QUERY.AUDIO_ARTIST:
                    list = this.createAudioArtistList(cursor);
                    break;
                case QUERY.AUDIO_FOLDER:
                    list = this.createAudioFolderList(cursor);
                    break;
                case QUERY.MEDIA:
                    list = this.createMediaList(cursor);
                    break;
                case QUERY.EXIST_MEDIA:
                    list = this.createExistMediaList(cursor);
                    break;
                case QUERY.EXIST_ALBUM:
                    list = this.createExistAlbumList(cursor);
                    break;
                default:
                    break;
            }

            return list;
        } finally {
            for (Cursor c : cursors) {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * Runs the query on the calling thread and calls the callback before returning. An empty
     * params array returns without calling the callback. Any exception from retrieveList,
     * including an array cast that fails because params is not a ConcreteProviderParameter[], ends
     * in onItemNotAvailable. Otherwise onLoaded gets the list, which may be empty, or null for an
     * unknown option.
     */
    public void getItemList(@NonNull final BaseDataSource.queryItemCallback callback, @QUERY int option,
            IProviderParameter[] params) {
        if (params.length == 0) {
            KidsLog.i(TAG, "queryItemCallback or parameter is null, do just return");
            return;
        }

        List<BaseModel> dataList = null;
        try {
            dataList = this.retrieveList(option, (ConcreteProviderParameter[]) params);
        } catch (Exception e) {
            callback.onItemNotAvailable();
            return;
        }

        callback.onLoaded(dataList);
    }

    /**
     * Works only with ProviderQueryParameter, because of the cast. It queries with the URI,
     * projection, query arguments and cancellation signal that parameter carries. The count is
     * only logged; a null cursor logs as 0 and is returned as null.
     */
    @Override
    protected Cursor queryList(ConcreteProviderParameter param) {
        ProviderQueryParameter queryParam = (ProviderQueryParameter) param;
        final ContentResolver resolver = AndroidDevice.getInstance().getContext().getContentResolver();
        Cursor cursor = resolver.query(queryParam.mUri,
                queryParam.mProjection,
                queryParam.mQueryArgs,
            queryParam.mCancellationSignal);
        int count = cursor != null ? cursor.getCount() : 0;
        KidsLog.i(TAG, "queryList uri " + queryParam.mUri + ", cursor has " + count);
        return cursor;
    }
}
