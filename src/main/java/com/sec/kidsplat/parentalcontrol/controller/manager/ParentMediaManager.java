/*
 * Lets a parent pick which images, videos and audio a kid profile may see, and stores those picks
 * as rows in the side-loaded provider tables for video, image, audio and album. It queries the
 * platform MediaStore for candidate files and groups them by parent folder into MediaAlbum
 * objects, each carrying a count and an AlbumCover. The getters, loaders and insertMedias write or
 * read the ProviderContract.SideLoadedContract tables, and the deleters remove those rows.
 * Candidate lists leave out items that are already side-loaded, .dm and .dcf files, files under
 * the KIDS_MODE and Ringtones storage folders, and files that isMediaCreatedBySameKidId matches.
 * One lazily created instance is shared, and its Context must be set through setContext before any
 * method that uses mContext runs. Many methods read the current kid id from CurrentUser instead of
 * taking it as an argument.
 */
package com.sec.kidsplat.parentalcontrol.controller.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorJoiner;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Files.FileColumns;
import androidx.loader.content.CursorLoader;
import android.text.TextUtils;

import com.sec.kidsplat.parentalcontrol.model.AlbumCover;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.kidsplat.parentalcontrol.util.AudioImageLoader;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Apart from the constants, the instance keeps only mContext and a comparator, so every caller of
 * getInstance works against whichever Context was passed to setContext most recently.
 */
public class ParentMediaManager {

    private static final String TAG = ParentMediaManager.class.getSimpleName();
    /**
     * The single shared instance, created on the first call to getInstance and never replaced
     * afterwards.
     */
    private static ParentMediaManager sInstance;
    public static final boolean FLAG_SUPPORT_PINYIN = false;

    /**
     * Sort columns picked by the sortMode of getAudioLoader: 0 sorts by title, 1 by album, 2 by
     * artist, and any other value falls back to the raw folder column bucket_display_name.
     */
    public static final String ARTIST_ORDER_COLUMN = MediaStore.Audio.Media.ARTIST;
    public static final String TITLE_ORDER_COLUMN = MediaStore.Audio.Media.TITLE;
    public static final String FOLDER_ORDER_COLUMN = "bucket_display_name";
    public static final String ALBUM_ORDER_COLUMN = MediaStore.Audio.Media.ALBUM;

    /**
     * Extensions left out of the image and video pick lists; getAlbums compares them with the text
     * from the last dot of a path, while getFullMedias and getMediaLoader use NOT LIKE '%.dm' and
     * '%.dcf' patterns.
     */
    private static final String DM = ".dm";
    private static final String DCF = ".dcf";
    /**
     * Used by queryMedia to build the selection "kid_id =? " that is bound to a single kid id
     * argument.
     */
    private static final String QUEST_SIGNAL = " =? ";
    /**
     * Mime type that getMediaFromMediaCursor and getAudios replace with the plain string "audio",
     * so later contains("audio") checks classify Ogg files as audio.
     */
    private static final String TYPE_OGG = "application/ogg";

    /**
     * Marker for removable storage: isFromExternalStorage looks for it anywhere in a path, and
     * EXT_SDCARD_PATH turns it into the LIKE pattern "/storage/extSdCard/%" for
     * deleteMediasFromSdCard.
     */
    private static final String EXT_SDCARD = "extSdCard";
    private static final String EXT_SDCARD_PATH = "/storage/" + EXT_SDCARD + "/%";

    /**
     * Set only through setContext; every content resolver call that does not take its own Context
     * argument goes through it, so it must be non-null before those methods are called.
     */
    private Context mContext;
    /**
     * Folder name searched for by isMediaCreatedBySameKidId; the folder segment directly after its
     * last occurrence decides whether a path is excluded.
     */
    private final String KIDS_MODE = "Kids Mode";
    /**
     * These constants already contain their single quotes and trailing %, so they are appended
     * straight into SQL LIKE clauses without binding arguments.
     */
    private static final String STORAGE_EXTSDCARD_KIDS_MODE = "'/storage/extSdCard/Kids mode%'";
    private static final String STORAGE_EMULATED_KIDS_MODE = "'/storage/emulated/0/Kids mode%'";
    private static final String STORAGE_EMULATED_RINGTONES = "'/storage/emulated/0/Ringtones%'";

    /**
     * One shared comparator instance, used to order the album lists returned by getAlbums and
     * queryMedia.
     */
    private final Comparator mAlbumComparator = new AlbumComparator();

    private ParentMediaManager() {
    }

    /**
     * Locking on the class object makes the null check and the creation atomic, so concurrent
     * first calls still get one instance; setContext has to be called separately because the
     * constructor does not take a Context.
     */
    public static ParentMediaManager getInstance() {
        synchronized (ParentMediaManager.class) {
            if (sInstance == null) {
                sInstance = new ParentMediaManager();
            }
        }
        return sInstance;
    }

    /**
     * Delete the list of Videos, Images and Audios from the db
     */
    private void deleteQueryMedias(final List medias, final long userId) {
        // A null list does nothing. Entries whose path equals their album path are whole albums
        // and go to deleteAlbums. Every other entry has its id appended to a comma list chosen by
        // mime type, for example ids 4 and 9 of two videos give "4, 9".
        if (medias != null) {
            final StringBuilder imageBuilder = new StringBuilder();
            final StringBuilder videoBuilder = new StringBuilder();
            final StringBuilder audioBuilder = new StringBuilder();
            final List<MediaAlbum> albums = new ArrayList<MediaAlbum>();

            for (MediaAlbum media : (List<MediaAlbum>) medias) {
                long id = media.getId();
                // An album entry is detected by path equality, the same rule insertMedias uses
                // when it writes an album row, so album entries skip the mime checks below.
                if (media.getPath().equals(media.getAlbumPath())) {
                    albums.add(media);
                    continue;
                }

                // The three checks are independent ifs and not else-ifs, so a mime string
                // containing more than one of the words would put the same id into several lists.
                if (media.getMimeType().contains("video")) {
                    if (videoBuilder.length() == 0) {
                        videoBuilder.append(id);
                    } else {
                        videoBuilder.append(", ").append(id);
                    }
                }
                if (media.getMimeType().contains("image")) {
                    if (imageBuilder.length() == 0) {
                        imageBuilder.append(id);
                    } else {
                        imageBuilder.append(", ").append(id);
                    }
                }
                if (media.getMimeType().contains("audio")) {
                    if (audioBuilder.length() == 0) {
                        audioBuilder.append(id);
                    } else {
                        audioBuilder.append(", ").append(id);
                    }
                }
            }

            // delete all the album from the media list
            deleteAlbums(albums, userId);

            // Each table is touched only when its list has ids, since an empty "IN ()" clause
            // would otherwise be sent. With ids 4 and 9 and userId 2 the selection reads "_id IN
            // (4, 9) AND kid_id = 2", so rows of other kids are left alone.
            if (videoBuilder.length() != 0) {
                final String selectSelection = new StringBuilder()
                        .append("_id")
                        .append(" IN (")
                        .append(videoBuilder.toString())
                        .append(')')
                        .append(" AND ")
                        .append("kid_id")
                        .append(" = ")
                        .append(userId)
                        .toString();

                mContext.getContentResolver().delete(
                        ProviderContract.SideLoadedContract.VideoColumnsContract.CONTENT_URI,
                        selectSelection, null);
            }

            if (imageBuilder.length() != 0) {
                final String imageSelection = new StringBuilder()
                        .append("_id")
                        .append(" IN (")
                        .append(imageBuilder.toString())
                        .append(')')
                        .append(" AND ")
                        .append("kid_id")
                        .append(" = ")
                        .append(userId)
                        .toString();

                mContext.getContentResolver().delete(
                        ProviderContract.SideLoadedContract.ImageColumnsContract.CONTENT_URI,
                        imageSelection, null);
            }
            if (audioBuilder.length() != 0) {
                final String audioSelection = new StringBuilder()
                        .append("_id")
                        .append(" IN (")
                        .append(audioBuilder.toString())
                        .append(')')
                        .append(" AND ")
                        .append("kid_id")
                        .append(" = ")
                        .append(userId)
                        .toString();

                mContext.getContentResolver().delete(
                        ProviderContract.SideLoadedContract.AudioColumnsContract.CONTENT_URI,
                        audioSelection, null);
            }
        }
    }

    /**
     * Delete the list of albums from the
     * Side Loaded Content Provider
     */
    private void deleteQueryAlbums(final List albums, final long userId) {
        // Builds one "?" placeholder per album and binds the album paths as arguments. For two
        // albums and kid 7 the selection becomes "Album_Path IN ( ?, ? ) AND kid_id = 7", and the
        // same selection clears the album, video and image tables, so media picked inside those
        // albums go as well. Audio rows are not touched.
        if (albums != null) {
            final StringBuilder albumBuilder = new StringBuilder();
            final String[] selectionArgs = new String[albums.size()];
            int counter = 0;
            for (MediaAlbum album : (List<MediaAlbum>) albums) {
                String path = album.getAlbumPath();
                if (albumBuilder.length() > 0) {
                    albumBuilder.append(", ");
                }
                selectionArgs[counter++] = path;
                albumBuilder.append('?');
            }

            String selection = new StringBuilder()
                    .append("Album_Path")
                    .append(" IN ( ")
                    .append(albumBuilder.toString())
                    .append(" )")
                    .append(" AND ")
                    .append("kid_id")
                    .append(" = ")
                    .append(userId).toString();

            // An empty list leaves the builder empty, so no delete runs; the selection string is
            // still built but not used.
            if (albumBuilder.length() != 0) {
                mContext.getContentResolver().delete(
                        ProviderContract.SideLoadedContract.AlbumColumnsContract.CONTENT_URI,
                        selection, selectionArgs);

                mContext.getContentResolver().delete(
                        ProviderContract.SideLoadedContract.VideoColumnsContract.CONTENT_URI,
                        selection, selectionArgs);

                mContext.getContentResolver().delete(
                        ProviderContract.SideLoadedContract.ImageColumnsContract.CONTENT_URI,
                        selection, selectionArgs);
            }
        }
    }

    /**
     * Delete an album of the current kid from the db
     */
    public void deleteAlbum(String filePath) {
        // Unlike deleteAlbums, only the album row of the current kid with that exact Album_Path is
        // removed; video and image rows under the album stay. A null path does nothing, but the
        // current user is looked up before that check.
        final long userId = CurrentUser.getInstance().getCurrentUser().getId();

        if (filePath != null) {

            final String selection = "Album_Path = ? AND kid_id = ?";

            String[] whereArgs = new String[] { filePath, String.valueOf(userId) };

            mContext.getContentResolver().delete(
                    ProviderContract.SideLoadedContract.AlbumColumnsContract.CONTENT_URI,
                    selection, whereArgs);
        }
    }

    /**
     * @return boolean (true - if file belongs from the kids phone storage,
     * false - otherwise)
     */
    private boolean isFromExternalStorage(final String filePath) {
        // True whenever the path contains the EXT_SDCARD marker anywhere, not only as a prefix;
        // null and empty paths give false.
        return (!TextUtils.isEmpty(filePath) && filePath.contains(EXT_SDCARD));
    }

    /**
     * Decides whether a folder passes a search filter: an empty constraint matches every folder, a
     * single space matches none, and any other constraint must appear as a substring. A null
     * constraint falls through to false. getFolders passes both values lowercased, so the match
     * ignores case.
     */
    private boolean folderNameContainsSearchString(
            final String folderName, final String mConstraint) {

        boolean mIsFit = false;

        if (mConstraint != null && mConstraint.length() == 0) {
            mIsFit = true;
        } else if (" ".equals(mConstraint)) {
            mIsFit = false;
        } else if (folderName != null && mConstraint != null) {
            if (folderName.contains(mConstraint)) {
                mIsFit = true;
            }
        }

        return mIsFit;
    }

    /**
     * Retrieve the MediaAlbums of the current kid from the
     * merged Video, Image and Album
     * Side Loaded Contract
     */
    public List<MediaAlbum> getMedias() {
        return queryMedia(CurrentUser.getInstance().getCurrentUser().getId());
    }

    /**
     * Same as getMedias() but for an explicit kid id, so a caller can read another profile without
     * changing CurrentUser.
     */
    public List<MediaAlbum> getMedias(final long userId) {
        return queryMedia(userId);
    }

    /**
     * Builds the pick list of image and video folders from MediaStore for the current kid.
     * invalidMediaPaths is pasted into a NOT IN clause as it stands, so the caller must pass
     * quoted, comma-separated SQL literals. Rows come newest first by DATE_ADDED, and the first
     * row seen in each folder becomes that folder's cover.
     */
    public List getAlbums(String invalidMediaPaths) {
        KidsLog.d(TAG, "getAlbums - invalidMediaPaths = " + invalidMediaPaths);

        final long userId = CurrentUser.getInstance().getCurrentUser().getId();

        final String[] columns = {
                FileColumns._ID,
                FileColumns.DISPLAY_NAME,
                FileColumns.DATA,
                FileColumns.MIME_TYPE,
                FileColumns.DATE_MODIFIED,
                "mini_thumb_magic"
        };

        // Keeps images and videos that have a thumbnail magic value, positive height and width, or
        // a resolution value, and drops the caller's invalid paths and anything under the two Kids
        // mode storage prefixes. The two media type values are bound through args below.
        String selection = "(" + FileColumns.MEDIA_TYPE
                + "= ? OR " + FileColumns.MEDIA_TYPE
                + "= ?"
                + ")"
                + " AND ("
                + "mini_thumb_magic" + " IS NOT NULL OR ( "
                + FileColumns.HEIGHT + " != 0"
                + " AND " + FileColumns.HEIGHT + " > 0"
                + " AND " + FileColumns.WIDTH + " != 0"
                + " AND " + FileColumns.WIDTH + " > 0 "
                + ") OR " + "resolution" + " IS NOT NULL"
                + ")"
                + " AND " + FileColumns.DATA + " NOT IN (" + invalidMediaPaths + ")"
                + " AND NOT (" + FileColumns.DATA + " LIKE (" + STORAGE_EMULATED_KIDS_MODE + ")"
                + " OR " + FileColumns.DATA + " LIKE (" + STORAGE_EXTSDCARD_KIDS_MODE + "))";

        // Ids of media the kid has already imported one by one; null means there are none, and
        // then no NOT IN clause is added, which also avoids an empty "NOT IN ()".
        final String importedMediaOriginalIds = getImportedMediaIds();

        if (importedMediaOriginalIds != null) {
            selection = selection + " AND "
                    + FileColumns._ID + " NOT IN (" + importedMediaOriginalIds + ")";
        }

        final String order = FileColumns.DATE_ADDED + " DESC";

        final String[] args = new String[] {
                String.valueOf(FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(FileColumns.MEDIA_TYPE_VIDEO)
        };

        final Uri uri = MediaStore.Files.getContentUri("external");
        final Cursor cursor = mContext.getContentResolver().query(
                uri, columns, selection, args, order);

        final List albums = new ArrayList();

        if (cursor != null) {

            KidsLog.d(TAG, "getAlbums - cursor count = " + cursor.getCount());

            // Folders are grouped by the path up to the last separator. For example, three photos
            // in /storage/emulated/0/DCIM/Trip give one MediaAlbum with count 3, named Trip, whose
            // cover is the first and newest of the three rows.
            while (cursor.moveToNext()) {

                final String filePath = cursor.getString(cursor.getColumnIndex(FileColumns.DATA));
                // The extension is the text from the last dot, so ".dm" and ".dcf" have to match
                // exactly, including case.
                final String extension = filePath.substring(filePath.lastIndexOf('.'));

                if (!extension.equals(DCF) && !extension.equals(DM)) {
                    if (TextUtils.isEmpty(filePath) || !isMediaCreatedBySameKidId(filePath)) {
                        final String mimeType = cursor.getString(cursor.getColumnIndex(FileColumns.MIME_TYPE));
                        final long id = cursor.getLong(cursor.getColumnIndex(FileColumns._ID));
                        final String albumPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
                        boolean contains = false;

                        // Linear scan of the albums found so far; matching folders get their count
                        // raised and their name refreshed through getAlbumName, which is where the
                        // camera folder picks up its resource string.
                        for (Iterator iterator = albums.iterator(); iterator.hasNext();) {
                            MediaAlbum m = (MediaAlbum) iterator.next();
                            if (m.getAlbumPath().equals(albumPath)) {
                                m.setName(getAlbumName(m.getAlbumPath()));
                                m.setCount(m.getCount() + 1);
                                contains = true;
                            }
                        }

                        // A new folder uses the id of its first file as both its id and its origin
                        // id, and its path and album path are both set to the folder, which is
                        // what deleteQueryMedias and insertMedias treat as a whole album.
                        if (!contains) {
                            final AlbumCover albumCover = new AlbumCover(id, filePath, mimeType, 1);
                            final MediaAlbum media = new MediaAlbum();

                            KidsLog.d(TAG, "getAlbums - added album's path = " + albumPath);
                            media.setId(id);
                            media.setKidsId(userId);
                            media.setPath(albumPath);
                            media.setName(albumPath.substring(albumPath.lastIndexOf(File.separator) + 1, albumPath.length()));
                            media.setMimeType(mimeType);
                            media.setAlbumPath(albumPath);
                            media.setOriginId(id);
                            media.setCount(1);
                            media.setAlbumCover(albumCover);
                            media.setIsFromSdCard(isFromExternalStorage(filePath));
                            albums.add(media);

                        }
                    }

                }
            }
            cursor.close();
        }

        // Sorting happens before the side-loaded albums are removed, so the final list keeps the
        // comparator's order.
        Collections.sort(albums, mAlbumComparator);

        // remove the albums that are already side loaded
        subtractSideLoadedAlbumCount(albums);

        return albums;
    }

    /**
     * Removes from the list every album whose folder already has a row in the side-loaded album
     * table. The query has no kid_id filter, so a folder side-loaded for any profile is dropped.
     * An empty list skips the query.
     */
    private void subtractSideLoadedAlbumCount(final List albums) {

        if (albums.size() > 0) {

            final List<MediaAlbum> itemsToRemove = new ArrayList<MediaAlbum>();

            final Uri uri = ProviderContract.SideLoadedContract.AlbumColumnsContract.CONTENT_URI;
            final String[] columns = { "Album_Path" };

            final Cursor cursor = mContext.getContentResolver().query(uri, columns, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String albumPath = cursor.getString(0);

                    for (MediaAlbum album : (List<MediaAlbum>) albums) {
                        if (album.getAlbumPath().equals(albumPath)) {
                            itemsToRemove.add(album);
                        }
                    }
                }

                albums.removeAll(itemsToRemove);
                cursor.close();
            }
        }
    }

    /**
     * Lists the individual images and videos directly inside albumPath that are not yet imported.
     * Single quotes in the path are doubled so that it stays a valid SQL string literal inside the
     * LIKE clause. importedOriginalIds is pasted into a NOT IN clause as it stands.
     */
    public List getFullMedias(final String albumPath, final String importedOriginalIds) {

        KidsLog.d(TAG, "getFullMedias");

        final String[] projection = {
                FileColumns._ID,
                FileColumns.DATA,
                FileColumns.MIME_TYPE,
                "duration",
                "mini_thumb_magic",
                FileColumns.DATE_ADDED
        };

        final Uri uri = MediaStore.Files.getContentUri("external");
        final String order = FileColumns.DATE_MODIFIED + " DESC ";

        // SQL AND binds tighter than OR, so the first group matches images under the path prefix
        // or any video; the equality check on the parent folder below narrows both to files
        // directly in albumPath.
        String selection = "(" + FileColumns.DATA
                + " LIKE "
                + "('" + albumPath.replaceAll("'", "''") + "%') "
                + "AND " + FileColumns.MEDIA_TYPE + '=' + FileColumns.MEDIA_TYPE_IMAGE
                + " OR " + FileColumns.MEDIA_TYPE + '=' + FileColumns.MEDIA_TYPE_VIDEO
                + ") AND ("
                + "mini_thumb_magic" + " IS NOT NULL OR ( "
                + FileColumns.HEIGHT + " != 0"
                + " AND " + FileColumns.HEIGHT + " > 0 "
                + " AND " + FileColumns.WIDTH + " != 0"
                + " AND " + FileColumns.WIDTH + " > 0 "
                + ") OR " + "resolution" + " IS NOT NULL"
                + ")"
                + " AND " + FileColumns.DATA + " NOT LIKE ('%" + DM + "') "
                + "AND " + FileColumns.DATA + " NOT LIKE ('%" + DCF + "')"
                + " AND " + FileColumns.DATA + " NOT IN ("
                + importedOriginalIds + ")";

        final Cursor cursor = mContext.getContentResolver().query(uri, projection, selection, null, order);
        final List albums = new ArrayList();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaAlbum media;
                final long id = cursor.getLong(cursor.getColumnIndex(FileColumns._ID));
                // The kid id is read again for every row; all rows get the current user's id.
                final long kidId = CurrentUser.getInstance().getCurrentUser().getId();
                final String filePath = cursor.getString(cursor.getColumnIndex(FileColumns.DATA));
                if (TextUtils.isEmpty(filePath) || !isMediaCreatedBySameKidId(filePath)) {
                    final String mimeType = cursor.getString(cursor.getColumnIndex(FileColumns.MIME_TYPE));
                    final String originalFile = filePath.substring(0, filePath.lastIndexOf('/'));
                    long currnetDuration = 0;
                    // Duration is read only for video mime types; images keep 0, which is still
                    // passed through MediaUtils.getFormatTime.
                    if (mimeType.contains("video")) {
                        currnetDuration = cursor.getLong(cursor.getColumnIndex("duration"));
                    }
                    final int date = cursor.getInt(cursor.getColumnIndex(FileColumns.DATE_ADDED));

                    // A LIKE prefix also matches subfolders and sibling folders that share the
                    // prefix, for example "/Trip" and "/Trip2"; comparing the exact parent folder
                    // keeps only direct children.
                    if (originalFile.equals(albumPath)) {
                        media = new MediaAlbum();
                        media.setId(id);
                        media.setKidsId(kidId);
                        media.setPath(filePath);
                        media.setName(filePath.substring(
                                filePath.lastIndexOf('/') + 1, filePath.length()));
                        media.setMimeType(mimeType);
                        media.setAlbumPath(originalFile);
                        media.setOriginId(id);
                        media.setAlbumCover(null);
                        albums.add(media);
                        media.setDuration(MediaUtils.getFormatTime(currnetDuration));
                        media.setIsFromSdCard(isFromExternalStorage(filePath));
                        media.setDate(date);
                    }
                }
            }

            cursor.close();
        }

        return albums;
    }

    /**
     * Reads the current kid's side-loaded images and videos stored under one album path. Videos
     * come before images because of the order of the MergeCursor, and each part is sorted by
     * originalId descending. Display names drop the file extension through
     * getFileNameWithoutExtension.
     */
    public List<MediaAlbum> getMedias(String albumPath) {

        KidsLog.d(TAG, "getMedias");

        final long userId = CurrentUser.getInstance().getCurrentUser().getId();

        final Uri imageUri = ProviderContract.SideLoadedContract.ImageColumnsContract.CONTENT_URI;
        final Uri videoUri = ProviderContract.SideLoadedContract.VideoColumnsContract.CONTENT_URI;
        final String selection = "kid_id = ? AND Album_Path = ?";
        final String orderBy = "originalId DESC";
        final String[] args = new String[] {
                String.valueOf(userId), albumPath
        };

        final Cursor imageCursor = mContext.getContentResolver().query(imageUri, null, selection, args, orderBy);
        final Cursor videoCursor = mContext.getContentResolver().query(videoUri, null, selection, args, orderBy);

        // The MergeCursor is closed at the end, which also closes both underlying cursors.
        final MergeCursor mergeCursor = new MergeCursor(new Cursor[] {
                videoCursor, imageCursor
        });

        final List<MediaAlbum> albums = new ArrayList<MediaAlbum>();

        while (mergeCursor.moveToNext()) {
            MediaAlbum album;
            final long id = mergeCursor.getLong(mergeCursor.getColumnIndex("_id"));
            final long originalId = mergeCursor.getLong(mergeCursor.getColumnIndex("originalId"));
            final String mediaPath = mergeCursor.getString(mergeCursor.getColumnIndex("File_Path"));
            final long creationDate = mergeCursor.getLong(mergeCursor.getColumnIndex("Creation_Date"));

            // A row with an empty path skips the creation check but still reaches the substring
            // below, so File_Path is expected to be filled for every stored row.
            if (TextUtils.isEmpty(mediaPath) || !isMediaCreatedBySameKidId(mediaPath)) {

                final String mimeType = mergeCursor.getString(mergeCursor.getColumnIndex("mime_type"));
                long currnetDuration = 0;
                if (mimeType.contains("video")) {
                    currnetDuration = mergeCursor.getLong(mergeCursor.getColumnIndex("duration"));
                }

                album = new MediaAlbum();
                album.setId(id);
                album.setKidsId(userId);
                album.setPath(mediaPath);
                album.setName(getFileNameWithoutExtension(mediaPath.substring(
                        mediaPath.lastIndexOf('/') + 1, mediaPath.length())));
                album.setMimeType(mimeType);
                album.setDuration(MediaUtils.getFormatTime(currnetDuration));
                album.setOriginId(originalId);
                album.setAlbumPath(albumPath);

                // Single media items carry a count of 0 and no cover, unlike the album entries
                // built by queryMedia.
                album.setCount(0);
                album.setAlbumCover(null);
                album.setDate(creationDate);
                album.setIsFromSdCard(isFromExternalStorage(mediaPath));
                albums.add(album);
            }
        }

        mergeCursor.close();
        return albums;
    }

    /**
     * Cuts at the last dot, so "clip.final.mp4" becomes "clip.final"; a name without a dot is
     * returned unchanged, and null stays null.
     */
    private String getFileNameWithoutExtension(final String fileName) {
        if (fileName == null) {
            return null;
        } else {
            int i = fileName.lastIndexOf('.');
            if (i != -1) {
                return fileName.substring(0, i);
            }
            return fileName;
        }
    }

    /**
     * Returns the last path segment, for example "/storage/emulated/0/Music/Pop" gives "Pop"; a
     * path without a slash is returned whole.
     */
    private String getFolderFromPath(final String filePath) {
        if (filePath != null) {
            return filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
        }
        return null;
    }

    /**
     * Loop through the Cursor that contains the folder names
     * when the application is searching or not.
     */
    public Cursor getFolders(final Context context, final Cursor audioCursor, final String constraint) {
        // Builds a cursor with one row per distinct folder that holds audio, with the columns _id,
        // folder path and folder name. The _id is that of the first track seen in the folder.
        // audioCursor is read from its current position to the end and is neither rewound nor
        // closed here.
        final String columns[] = new String[] {
                BaseColumns._ID, AudioColumns.DATA, AudioColumns.TITLE
        };

        // A null constraint becomes the empty string, which folderNameContainsSearchString treats
        // as match-all. With constraint "Mu" and a folder named "Music", both sides are lowercased
        // and the folder is kept.
        final String lowerCaseConstraint =
                constraint == null ? "" : constraint.toLowerCase(Locale.getDefault());
        final Set<String> folderLocationsSet = new HashSet<String>();

        final MatrixCursor matrixCursor = new MatrixCursor(columns);
        while (audioCursor.moveToNext()) {
            Long id = audioCursor.getLong(
                    audioCursor.getColumnIndex(AudioColumns._ID)
            );

            String path =
                    audioCursor.getString(audioCursor.getColumnIndex(AudioColumns.DATA));

            String foldersLocation = path.substring(0, path.lastIndexOf('/'));
            String folderName = getFolderFromPath(foldersLocation);

            if (folderName != null) {
                final String filterString = folderName.toLowerCase(Locale.getDefault());
                // The set is keyed by full folder path, so two folders with the same name at
                // different locations each get their own row.
                if (!folderLocationsSet.contains(foldersLocation)
                        && folderNameContainsSearchString(filterString, lowerCaseConstraint)) {

                    folderLocationsSet.add(foldersLocation);
                    matrixCursor.addRow(new Object[] {
                            id, foldersLocation, folderName
                    });
                }
            }
        }

        return matrixCursor;
    }

    /**
     * Loop through the Cursor that contains the album art
     * for the Audio items.
     */
    public Cursor getAlbumArtCursor(
            final Cursor audioLoaderCursor, final Cursor albumArtCursor,
            final String[] columns) {

        // The caller's columns must list seven names in the order of the row built below: id,
        // data, mime type, duration, display name, album id and album art path. The album art
        // lookup rescans albumArtCursor from the start for every audio row.
        final MatrixCursor matrixCursor = new MatrixCursor(columns);
        while (audioLoaderCursor.moveToNext()) {

            // Despite the variable name, this is the album id of the track; it is the key
            // getAlbumArt matches against the album cursor's _ID.
            Long songID = audioLoaderCursor.getLong(
                    audioLoaderCursor.getColumnIndex(AudioColumns.ALBUM_ID)
            );
            Long rowId = audioLoaderCursor.getLong(
                    audioLoaderCursor.getColumnIndex(BaseColumns._ID)
            );
            String data = audioLoaderCursor.getString(
                    audioLoaderCursor.getColumnIndex(AudioColumns.DATA)
            );
            String mimeType = audioLoaderCursor.getString(
                    audioLoaderCursor.getColumnIndex(FileColumns.MIME_TYPE)
            );
            long duration = audioLoaderCursor.getLong(audioLoaderCursor.getColumnIndex(AudioColumns.DURATION));
            String displayName = audioLoaderCursor.getString(
                    audioLoaderCursor.getColumnIndex(FileColumns.DISPLAY_NAME));
            String albumArtPath = getAlbumArt(albumArtCursor, songID.longValue());

            matrixCursor.addRow(new Object[] {
                    rowId, data, mimeType, duration, displayName,
                    songID, albumArtPath
            });
        }

        return matrixCursor;
    }

    /**
     * Get the loader for the Audio items.
     */
    public CursorLoader getAudioLoader(
            final Context context, final String constraint, final String[] projection,
            final String except, int sortMode) {
        // Builds an unstarted loader for MediaStore audio. except is a raw comma list of ids to
        // leave out, and constraint is a raw SQL fragment; both are pasted into the selection,
        // which is why no selection arguments are passed.
        final Uri contentUri = Audio.Media.EXTERNAL_CONTENT_URI;
        final StringBuilder mSelection = new StringBuilder();
        if (except != null && except.length() > 0) {
            mSelection.append(Audio.Media._ID).append(" NOT IN (")
                    .append(except).append(") AND ");
        }

        String order;

        switch (sortMode) {
            case 0:
                order = TITLE_ORDER_COLUMN + "  COLLATE LOCALIZED ASC";
                break;

            case 1:
                order = ALBUM_ORDER_COLUMN + "  COLLATE LOCALIZED ASC";
                break;

            case 2:
                order = ARTIST_ORDER_COLUMN + "  COLLATE LOCALIZED ASC";
                break;

            default:
                order = FOLDER_ORDER_COLUMN + "  COLLATE LOCALIZED ASC";
        }

        if (constraint != null) {
            mSelection.append(constraint).append(" AND ");
        }

        // These exclusions always close the selection, so the trailing " AND " added by the except
        // and constraint parts is never left dangling. Tracks under the Kids mode and Ringtones
        // folders and tracks with zero duration are dropped.
        mSelection.append(AudioColumns.DATA)
                .append(" NOT LIKE (").append(STORAGE_EMULATED_KIDS_MODE).append(')')
                .append(" AND ").append(AudioColumns.DATA)
                .append(" NOT LIKE (").append(STORAGE_EMULATED_RINGTONES).append(')')
                .append(" AND ").append(AudioColumns.DATA)
                .append(" NOT LIKE (").append(STORAGE_EXTSDCARD_KIDS_MODE).append(')')
                .append(" AND ").append(AudioColumns.DURATION).append(" <> 0");

        final String selection = mSelection.toString();
        return new CursorLoader(
                context, contentUri, projection, selection, null, order
        );
    }

    /**
     * Sets the context for the Adapter
     */
    public void setContext(final Context context) {
        // The last Context set wins for every user of the shared instance; it should outlive the
        // calls made through this manager.
        mContext = context;
    }

    /**
     * @return e loader
     * for the album arts of the audio albums
     */
    public CursorLoader getAlbumArtLoader(final Context loaderDisplayUi) {

        // Despite its name, this variable holds the ALBUM_ART column name; the projection is _ID
        // plus ALBUM_ART, the two columns getAlbumArt(Cursor, long) reads.
        final String uri = Audio.AlbumColumns.ALBUM_ART;
        final String id = BaseColumns._ID;

        final String[] projection = {
                id, uri
        };

        return new CursorLoader(
                loaderDisplayUi, Audio.Albums.EXTERNAL_CONTENT_URI, projection,
                null, null, null);
    }

    /**
     * @param cursor  the result cursor
     * @param albumId the id of the album to retrieve for
     * @return the album url
     */
    private String getAlbumArt(
            final Cursor cursor, final long albumId) {
        // Moves the cursor to the first row and scans forward until an _ID equals albumId, leaving
        // the cursor on the match or after the last row. An empty cursor or no match gives null.
        final int idIdx = cursor.getColumnIndex(BaseColumns._ID);
        String url = null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (cursor.getLong(idIdx) == albumId) {
                url = cursor.getString(cursor.getColumnIndex(AlbumColumns.ALBUM_ART));
                break;
            }
            cursor.moveToNext();
        }
        return url;
    }

    /**
     * Retrieves the album art using the audio's artistId
     */
    public String getAlbumArtByArtist(
            final Cursor cursor, final long artistId) {

        // Scans the cursor for the first row of the given artist that has non-null art. The cursor
        // must contain ARTIST_ID and ALBUM_ART columns, and its position is changed.
        String album_art = null;

        final int artistIDIndex = cursor.getColumnIndex(AudioColumns.ARTIST_ID);
        final int albumArtIndex = cursor.getColumnIndex(AlbumColumns.ALBUM_ART);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            album_art = cursor.getString(albumArtIndex);
            if (cursor.getLong(artistIDIndex) == artistId && album_art != null) {
                break;
            }
            cursor.moveToNext();
        }

        // If no row matched, the loop ends after the last row and album_art still holds the last
        // row's value, so the after-last check turns that case into null.
        return cursor.isAfterLast() ? null : album_art;
    }

    /**
     * Helper method to delete media items
     * from the media list by getting the
     * current kids profile
     */
    public void deleteMedias(final List mediaList) {
        // Resolves the current kid and deletes the given side-loaded items for that kid only;
        // album entries in the list also clear their album's image and video rows.
        final long id = CurrentUser.getInstance().getCurrentUser().getId();
        deleteQueryMedias(mediaList, id);
    }

    public void deleteMedias(final List mediaList, final long userId) {
        deleteQueryMedias(mediaList, userId);
    }

    /**
     * Helper method to delete an album
     * from the list by getting the current
     * kids profile
     */
    public void deleteAlbums(final List albums) {
        // Album rows and their image and video rows are removed only for the current kid; other
        // profiles keep the same album paths.
        final long userId = CurrentUser.getInstance().getCurrentUser().getId();
        deleteQueryAlbums(albums, userId);
    }

    public void deleteAlbums(final List albums, final long userId) {
        deleteQueryAlbums(albums, userId);
    }

    /**
     * Helper method to delete a single file
     * based on its file path
     */
    public void deleteFilepath(final String filePath) {

        // Removes rows with this exact File_Path from all four side-loaded tables without a kid_id
        // filter, so every profile loses the file.
        final String selectionAlbum = "File_Path = ?";
        final String selectionVideo = "File_Path = ?";
        final String selectionImage = "File_Path = ?";
        final String selectionAudio = "File_Path = ?";

        final String[] whereArgs = new String[] {
                filePath
        };

        mContext.getContentResolver().delete(
                ProviderContract.SideLoadedContract.AlbumColumnsContract.CONTENT_URI,
                selectionAlbum, whereArgs);

        mContext.getContentResolver().delete(
                ProviderContract.SideLoadedContract.VideoColumnsContract.CONTENT_URI,
                selectionVideo, whereArgs);

        mContext.getContentResolver().delete(
                ProviderContract.SideLoadedContract.ImageColumnsContract.CONTENT_URI,
                selectionImage, whereArgs);

        mContext.getContentResolver().delete(
                ProviderContract.SideLoadedContract.AudioColumnsContract.CONTENT_URI,
                selectionAudio, whereArgs);
    }

    /**
     * Method that deletes all Medias from removable storage
     */
    public void deleteMediasFromSdCard() {

        // One LIKE pattern covering everything under the removable storage root is bound as an
        // argument and applied to all four tables, again for every kid.
        final String selectionAlbum = "File_Path LIKE ?";
        final String selectionVideo = "File_Path LIKE ?";
        final String selectionImage = "File_Path LIKE ?";
        final String selectionAudio = "File_Path LIKE ?";

        final String[] whereArgs = new String[] {
                EXT_SDCARD_PATH
        };

        mContext.getContentResolver().delete(
                ProviderContract.SideLoadedContract.AlbumColumnsContract.CONTENT_URI,
                selectionAlbum, whereArgs);

        mContext.getContentResolver().delete(
                ProviderContract.SideLoadedContract.VideoColumnsContract.CONTENT_URI,
                selectionVideo, whereArgs);

        mContext.getContentResolver().delete(
                ProviderContract.SideLoadedContract.ImageColumnsContract.CONTENT_URI,
                selectionImage, whereArgs);

        mContext.getContentResolver().delete(
                ProviderContract.SideLoadedContract.AudioColumnsContract.CONTENT_URI,
                selectionAudio, whereArgs);
    }

    /**
     * Uses the current kid's id; the cursor must already be positioned on a row.
     */
    public MediaAlbum getMediaFromMediaCursor(final Cursor data) {
        final long kidId = CurrentUser.getInstance().getCurrentUser().getId();
        return getMediaFromMediaCursor(data, kidId);
    }

    /**
     * Looks up one MediaStore file by exact path and wraps it as a single-item album whose album
     * path is the file path itself. Only the first matching row is used; a null cursor or no match
     * gives null.
     */
    public MediaAlbum getAlbumfromPath(final String path) {
        MediaAlbum media = null;
        final long kidId = CurrentUser.getInstance().getCurrentUser().getId();

        final Uri fileUri = MediaStore.Files.getContentUri("external");
        final String displayName = FileColumns.DISPLAY_NAME;
        final String filePath = FileColumns.DATA;
        final String id = FileColumns._ID;
        final String dateModified = FileColumns.DATE_MODIFIED;
        final String minThumbMagic = "mini_thumb_magic";
        final String mimeType = FileColumns.MIME_TYPE;

        final String[] columns = {
                id, displayName, filePath, mimeType, dateModified, minThumbMagic
        };
        final String selection = " " + filePath + " = ?";
        final String[] whereArgs = new String[] {
                path
        };
        final Cursor cursor = mContext.getContentResolver().query(fileUri, columns, selection, whereArgs, null);

        // Calling moveToNext both tests for a row and positions the cursor on it, so the else
        // branch reads the first row without another move.
        if (cursor != null && !cursor.moveToNext()) {
            cursor.close();
        } else if (cursor != null) {
            final String dataPath = cursor.getString(cursor.getColumnIndex(filePath));
            final long originId = cursor.getLong(cursor.getColumnIndex(id));
            final String dataType = cursor.getString(cursor.getColumnIndex(mimeType));

            media = new MediaAlbum();
            media.setId(originId);
            media.setKidsId(kidId);
            media.setPath(dataPath);
            media.setName(getAlbumName(path));
            media.setMimeType(dataType);
            media.setAlbumPath(path);
            media.setOriginId(originId);
            media.setCount(1);

            final AlbumCover albumCover = new AlbumCover(originId, path, dataType, 1);
            media.setAlbumCover(albumCover);
            media.setIsFromSdCard(isFromExternalStorage(dataPath));
            cursor.close();
        }
        return media;
    }


    /**
     * Builds a MediaAlbum from the cursor's current row without moving or closing the cursor. The
     * cursor must have _ID, DATA and MIME_TYPE columns. Its parent folder becomes the album path,
     * and the id serves as both id and origin id.
     */
    public MediaAlbum getMediaFromMediaCursor(final Cursor data, final long kidId) {
        KidsLog.d(TAG, "getMediaFromMediaCursor - cursor count = " + data.getCount());
        final long id = data.getLong(data.getColumnIndex(FileColumns._ID));
        final String originalPath = data.getString(data.getColumnIndex(FileColumns.DATA));
        final String path = originalPath.substring(0, originalPath.lastIndexOf('/'));

        KidsLog.d(TAG, "getMediaFromMediaCursor - media path = " + path);

        String mimeType = data.getString(data.getColumnIndex(FileColumns.MIME_TYPE));
        // The album_id column is optional; when the cursor lacks it, getColumnIndex returns -1 and
        // the album id stays 0.
        int albumColumn = data.getColumnIndex("album_id");

        if (mimeType.equals(TYPE_OGG)) {
            mimeType = "audio";
        }

        long duration = 0;
        // Only videos read the duration column, so audio and image items get 0 even if the cursor
        // has a duration value.
        if (mimeType.contains("video")) {
            duration = data.getLong(data.getColumnIndex("duration"));
        }

        int albumId = 0;
        if (albumColumn != -1) {
            albumId = data.getInt(albumColumn);
        }

        final MediaAlbum media = new MediaAlbum();
        media.setId(id);
        media.setKidsId(kidId);
        media.setPath(originalPath);
        media.setName(originalPath.substring(
                originalPath.lastIndexOf('/') + 1, originalPath.length()));
        media.setMimeType(mimeType);
        media.setAlbumPath(path);
        media.setOriginId(id);
        media.setDuration(MediaUtils.getFormatTime(duration));
        media.setAlbumId(albumId);
        return media;
    }

    /**
     * Get the side loaded albums and medias of the given kid,
     * grouped by their album path
     */
    private List queryMedia(final long id) {

        KidsLog.d(TAG, "queryMedia");
        final String selection = "kid_id" + QUEST_SIGNAL;
        final String order = "_id DESC";
        final String[] args = new String[] {
                String.valueOf(id)
        };

        final Cursor videoCursor = mContext.getContentResolver().query(
                ProviderContract.SideLoadedContract.VideoColumnsContract.CONTENT_URI, null,
                selection, args, order);

        final Cursor imageCursor = mContext.getContentResolver().query(
                ProviderContract.SideLoadedContract.ImageColumnsContract.CONTENT_URI, null,
                selection, args, order);

        final Cursor albumCursor = mContext.getContentResolver().query(
                ProviderContract.SideLoadedContract.AlbumColumnsContract.CONTENT_URI, null,
                selection, args, order);

        final MergeCursor mergeCursor = new MergeCursor(new Cursor[] {
                videoCursor, imageCursor, albumCursor
        });

        final Map<String, MediaAlbum> albums = new HashMap<String, MediaAlbum>();
        final List<MediaAlbum> albumsList = new ArrayList<MediaAlbum>();

        if (mergeCursor != null) {

            while (mergeCursor.moveToNext()) {

                final long originalItemId = mergeCursor.getLong(
                        mergeCursor.getColumnIndex("_id"));
                final long originId = mergeCursor.getLong(
                        mergeCursor.getColumnIndex("originalId"));
                final String mediaPath = mergeCursor.getString(
                        mergeCursor.getColumnIndex("File_Path"));
                final int configuration =  mergeCursor.getInt(
                        mergeCursor.getColumnIndex("isSyncAlbum"));
                final long creationDate = mergeCursor.getLong(
                        mergeCursor.getColumnIndex("Creation_Date"));

                // Rows whose file sits in one of the kid's own creation folders are skipped
                // entirely and add nothing to any count.
                if (TextUtils.isEmpty(mediaPath) || !isMediaCreatedBySameKidId(mediaPath)) {
                    final String currentAlbumPath = mergeCursor.getString(
                            mergeCursor.getColumnIndex("Album_Path"));
                    final String mediaType = mergeCursor.getString(
                            mergeCursor.getColumnIndex("Media_Type"));
                    final String mimeType = mergeCursor.getString(
                            mergeCursor.getColumnIndex("mime_type"));
                    AlbumCover albumCover = null;

                    MediaAlbum media = null;
                    int counter = 0;
                    // Only album rows carry a media_count; their cover uses the stored origin id
                    // and path with that count.
                    if (mediaType.equals("album")) {
                        counter = mergeCursor.getInt(
                                mergeCursor.getColumnIndex("media_count"));
                        albumCover = new AlbumCover(originId, mediaPath, mimeType, counter);
                    }

                    media = new MediaAlbum();
                    media.setId(originalItemId);
                    media.setKidsId(id);
                    media.setMimeType(mimeType);
                    media.setOriginId(originId);
                    media.setAlbumPath(currentAlbumPath);
                    media.setDate(creationDate);
                    media.setIsFromSdCard(isFromExternalStorage(mediaPath));

                    if (mediaType.equals("album")) {
                        media.setPath(mediaPath);
                        media.setName(getAlbumName(media.getAlbumPath()));
                        media.setCount(counter);
                        media.setAlbumCover(albumCover);
                        // isSyncAlbum is stored as 1 by insertMedias for album rows; any other
                        // value, including a missing one read as 0, marks the album as not synced.
                        if (configuration==1) {
                            media.setSyncAlbum(true);
                        }
                        else {
                            media.setSyncAlbum(false);
                        }
                    } else {
                        // A single item is shown as its album: the path is the album path, the
                        // cover is the item itself, and the name comes from getAlbumName.
                        media.setPath(currentAlbumPath);
                        final AlbumCover mCover = new AlbumCover(originId, mediaPath, mimeType, 1);
                        media.setAlbumCover(mCover);

                        String album_name =
                                mediaPath.substring(0, mediaPath.lastIndexOf('/'));
                        album_name =
                                album_name.substring(album_name.lastIndexOf('/') + 1, album_name.length());

                        media.setName(getAlbumName(media.getAlbumPath()));

                        // The count grows by one per item that shares the path. For two videos and
                        // one image in the same folder the counts run 1, 2, 3, so the surviving
                        // entry is the last image with count 3 and a cover reporting 3.
                        if (!albums.containsKey(currentAlbumPath)) {
                            media.setCount(1);
                        } else {
                            final int cnt = albums.get(currentAlbumPath).getCount() + 1;
                            media.setCount(cnt);
                            mCover.setMediasCount(cnt);
                        }
                    }

                    albums.put(currentAlbumPath, media);
                }
            }

            mergeCursor.close();
        }

        // Map iteration order is not defined, so the list is only ordered by the sort below.
        for (Map.Entry<String, MediaAlbum> entry : albums.entrySet()) {
            albumsList.add(albums.get(entry.getKey()));
        }

        Collections.sort(albumsList, mAlbumComparator);

        // The three source cursors are closed here as well as through the MergeCursor above, so
        // each is released even if the merge part is changed.
        if (imageCursor != null){
            imageCursor.close();
        }

        if (videoCursor != null){
            videoCursor.close();
        }

        if (albumCursor != null){
            albumCursor.close();
        }

        return albumsList;
    }

    /**
     * Copy the media items to the side loaded
     * provider, removing the single medias of
     * the albums that are inserted whole
     */
    public int insertMedias(final List mediaList) {
        int result = 0;
        final long kidId = CurrentUser.getInstance().getCurrentUser().getId();

        final List<ContentValues> videoList = new ArrayList<ContentValues>();
        final List<ContentValues> imageList = new ArrayList<ContentValues>();
        final List<ContentValues> audioList = new ArrayList<ContentValues>();
        final List<ContentValues> albumList = new ArrayList<ContentValues>();

        final List albumPaths = new ArrayList();

        if (mediaList != null) {
            for (final Object object : mediaList) {

                final MediaAlbum media = (MediaAlbum) object;
                final long id = media.getId();
                final long originId = media.getOriginId();
                final String mediaPath = media.getPath();
                final String currentAlbumPath = media.getAlbumPath();
                final boolean isAlbum = mediaPath.equals(currentAlbumPath);

                final ContentValues values = new ContentValues();
                values.put("kid_id", kidId);
                values.put("File_Path", isAlbum ? currentAlbumPath : mediaPath);
                values.put("Album_Path", currentAlbumPath);
                // Adding the item's index to the current time gives every row in one call its own
                // Creation_Date; for three items inserted at time T the dates are T, T+1 and T+2.
                // indexOf finds the first equal item, so duplicate items share a date.
                values.put("Creation_Date", System.currentTimeMillis() + mediaList.indexOf(media));
                values.put("available", Boolean.toString(true));
                // The thumbnail column stores the item's id as text, and originalId stores the
                // MediaStore origin id as text.
                values.put("thumbnail", String.valueOf(id));
                values.put("originalId", String.valueOf(originId));
                final int SYNC_FLAG = 1;

                // Same test as isAlbum, so only album rows carry the sync flag, which queryMedia
                // reads back from isSyncAlbum.
                if (media.getAlbumPath().equals(media.getPath())){
                    values.put("isSyncAlbum", SYNC_FLAG);
                }

                if (isAlbum) {
                    values.put("Media_Type", "album");
                    albumList.add(values);
                    albumPaths.add(currentAlbumPath);

                } else if (media.getMimeType().contains("image")) {
                    values.put("Media_Type", "image");
                    imageList.add(values);

                } else if (media.getMimeType().contains("audio")) {
                    values.put("Media_Type", "audio");
                    // Audio rows also store a default cover index computed from the item's album
                    // id, which getAudios later reads back from album_default_cover.
                    values.put("album_default_cover",
                            AudioImageLoader.getAudioDefaultCoverIndex(media.getAlbumId()));
                    audioList.add(values);

                } else {
                    values.put("Media_Type", "video");
                    videoList.add(values);
                }
            }
        }

        final ContentValues[] videoValues =
                videoList.toArray(new ContentValues[videoList.size()]);
        final ContentValues[] imageValues =
                imageList.toArray(new ContentValues[imageList.size()]);
        final ContentValues[] albumValues =
                albumList.toArray(new ContentValues[albumList.size()]);
        final ContentValues[] audioValues =
                audioList.toArray(new ContentValues[audioList.size()]);

        // Each table is written only when it has rows, so an empty or null list returns 0 without
        // any provider calls.
        if (videoValues != null && videoValues.length > 0) {
            result += mContext.getContentResolver().bulkInsert(
                    ProviderContract.SideLoadedContract.VideoColumnsContract.CONTENT_URI,
                    videoValues
            );
        }
        if (imageValues != null && imageValues.length > 0) {
            result += mContext.getContentResolver().bulkInsert(
                    ProviderContract.SideLoadedContract.ImageColumnsContract.CONTENT_URI,
                    imageValues);
        }
        if (albumValues != null && albumValues.length > 0) {
            result += mContext.getContentResolver().bulkInsert(
                    ProviderContract.SideLoadedContract.AlbumColumnsContract.CONTENT_URI,
                    albumValues);
        }
        if (audioValues != null && audioValues.length > 0) {
            result += mContext.getContentResolver().bulkInsert(
                    ProviderContract.SideLoadedContract.AudioColumnsContract.CONTENT_URI,
                    audioValues);
        }

        // After inserting, every separately picked image and video whose Album_Path matches a
        // newly inserted album is deleted, for all kids, because the selection has no kid_id. The
        // album row stands in for them, and audio rows are kept.
        if (albumPaths.size() > 0) {
            final String[] selectionArgs = new String[albumPaths.size()];

            final StringBuilder builder = new StringBuilder();
            // Builds one placeholder per album path, for example "?,?" for two paths, with the
            // paths bound in the same order.
            for (int i = 0; i < albumPaths.size(); i++) {
                final String curString = (String) albumPaths.get(i);
                final int start = 0;
                if (i > start) {
                    builder.append(',');
                }
                builder.append("?");
                selectionArgs[i] = curString;
            }

            final String imageWhereClause =
                    "Album_Path"
                            + " IN ("
                            + builder
                            + ")";

            final String videoWhereClause =
                    "Album_Path"
                            + " IN ("
                            + builder
                            + ")";

            mContext.getContentResolver().delete(
                    ProviderContract.SideLoadedContract.VideoColumnsContract.CONTENT_URI,
                    videoWhereClause, selectionArgs);

            mContext.getContentResolver().delete(
                    ProviderContract.SideLoadedContract.ImageColumnsContract.CONTENT_URI,
                    imageWhereClause, selectionArgs);
        }

        return result;
    }

    /**
     * @return the id's of the media files that have been imported
     * and stored inside Side Loaded Content Provider
     */
    private String getImportedMediaIds() {
        final StringBuilder mediaBuilder = new StringBuilder();
        final Uri uri = ProviderContract.SideLoadedContract.CONTENT_URI;

        final String[] args = new String[] {
                String.valueOf(CurrentUser.getInstance().getCurrentUser().getId()),
                "image",
                "video"
        };

        final String selection = new StringBuilder()
                .append("kid_id")
                .append(" = ? AND (")
                .append("Media_Type")
                .append(" = ? ")
                .append(" OR ")
                .append("Media_Type")
                .append(" = ?)")
                .toString();

        final Cursor cursor = mContext.getContentResolver().query(uri, null, selection, args, null);

        if (cursor != null) {

            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            while (cursor.moveToNext()) {
                final long origId = cursor.getLong(
                        cursor.getColumnIndex("originalId")
                );
                mediaBuilder.append(String.valueOf(origId));

                // Checking isLast before appending keeps the comma between values only, never
                // after the last one.
                if (!cursor.isLast()) {
                    mediaBuilder.append(',');
                }
            }
            cursor.close();
            return mediaBuilder.toString();
        }

        return null;
    }

    /**
     * @return the ids of the audio files that have been imported for the current kid, comma
     * separated, or null when there are none
     */
    public String getImportedAudioIds() {
        // The comma goes in front of every value except the first, so three rows give "3,8,21"; an
        // empty result becomes null, and the finally block closes the cursor even if reading a
        // column throws.
        final StringBuilder audioBuilder = new StringBuilder();
        final String[] args = new String[] {
                String.valueOf(CurrentUser.getInstance().getCurrentUser().getId()),
                "audio"
        };
        final Cursor cursor = mContext.getContentResolver().query(ProviderContract.SideLoadedContract.CONTENT_URI,
                null, "kid_id = ? AND Media_Type = ?", args, null);
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                if (audioBuilder.length() > 0) {
                    audioBuilder.append(',');
                }
                audioBuilder.append(cursor.getLong(cursor.getColumnIndex("originalId")));
            }
        } finally {
            cursor.close();
        }
        return audioBuilder.length() > 0 ? audioBuilder.toString() : null;
    }

    /**
     * @return the album art of an album by the given artist, or null
     */
    public String getArtworkByArtistId(final Context context, final String artist) {
        // The argument is matched against the ARTIST text column, not an id column, and the first
        // album of that artist with non-null art wins.
        return getAlbumArt(context, AudioColumns.ARTIST + " = ?", new String[] {artist});
    }

    /**
     * @return the album art of an album that has a track in the given folder, or null
     */
    public String getArtworkByFolderPath(final Context context, final String folderPath) {
        // Takes the album id of the first track whose path starts with folderPath; % or _ inside
        // folderPath still act as LIKE wildcards. With no such track, or a null album id, the
        // result is null.
        String albumId = null;
        try (Cursor cursor = context.getContentResolver().query(Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {AudioColumns.ALBUM_ID}, AudioColumns.DATA + " LIKE ?",
                new String[] {folderPath + "%"}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                albumId = cursor.getString(0);
            }
        }
        return albumId == null ? null : getAlbumArt(context, BaseColumns._ID + " = ?", new String[] {albumId});
    }

    /**
     * Returns the first non-null art path among the albums matching the selection;
     * try-with-resources closes the cursor on every return, and a null cursor gives null.
     */
    private String getAlbumArt(final Context context, final String selection, final String[] args) {
        try (Cursor cursor = context.getContentResolver().query(Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[] {AlbumColumns.ALBUM_ART}, selection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            }
        }
        return null;
    }

    /**
     * @return the name of the current
     * album path
     */
    public String getAlbumName(final String albumPath) {
        // The fixed camera folder path gets a localized name from a string resource; any other
        // path yields its last segment, so "/storage/emulated/0/Pictures/Trip" gives "Trip". A
        // null path throws.
        String albumName;
        if (albumPath.equals("/storage/emulated/0/DCIM/Camera")){
            albumName = mContext.getResources().getString(2131230768);
        }
        else {
            albumName = albumPath.substring(albumPath.lastIndexOf(File.separator) + 1, albumPath.length());
        }
        return albumName;
    }

    /**
     * @return the collection of audios that have
     * been side loaded from provider
     */
    public List getAudios(final Context context) {
        final List<MediaAlbum> items = new ArrayList<MediaAlbum>();
        final Uri audioUri = ProviderContract.SideLoadedContract.AudioColumnsContract.CONTENT_URI;
        final String order = "originalId ASC";

        Cursor audioCursor =
                context.getContentResolver().query(audioUri, null, null, null, order);

        if (audioCursor != null) {

            if (audioCursor.getCount() == 0) {
                audioCursor.close();
                return items;
            }

            final StringBuilder originalId = new StringBuilder();
            while (audioCursor.moveToNext()) {
                final long originalIdValue = audioCursor.getLong(
                        audioCursor.getColumnIndex("originalId"));

                // Builds "_id IN (a,b,c)" from every originalId. The list is never empty here
                // because the zero-count case returned already.
                if (originalId.length() == 0) {
                    originalId.append(BaseColumns._ID)
                            .append(" IN (").append(originalIdValue);
                } else {
                    originalId.append(',').append(originalIdValue);
                }
            }
            // The read pass left the cursor after its last row; it is moved back to the start
            // before being handed to the CursorJoiner.
            audioCursor.moveToFirst();

            if (originalId.length() > 0) {
                originalId.append(')');
            }

            final Uri audioLoaderUri = Audio.Media.EXTERNAL_CONTENT_URI;
            final String selection = originalId.toString();
            final String loaderOrder = BaseColumns._ID + " ASC";

            final Cursor audioLoaderCursor = context.getContentResolver()
                    .query(audioLoaderUri, null, selection, null, loaderOrder);

            if (audioLoaderCursor == null) {
                if (audioCursor != null) {
                    audioCursor.close();
                }
                return items;
            }

            final Uri uri = Audio.Albums.EXTERNAL_CONTENT_URI;
            final String[] projection = {
                    BaseColumns._ID,
                    "album_art"
            };
            final Cursor albumCursor = context.getContentResolver().query(uri,
                    projection, null, null, BaseColumns._ID + " DESC");

            final String sortOrder = "originalId";
            final String loaderId = BaseColumns._ID;
            // CursorJoiner walks both cursors in step and requires each to be sorted ascending on
            // its join column, which is why the provider query sorts by originalId ASC and the
            // MediaStore query by _id ASC. Only matches found on both sides become items.
            final CursorJoiner joinCursor = new CursorJoiner(audioCursor, new String[] {
                    sortOrder
            }, audioLoaderCursor, new String[] {
                    loaderId
            });

            MediaAlbum albumItem;

            final long profileId = CurrentUser.getInstance().getCurrentUser().getId();
            for (CursorJoiner.Result joinerResult : joinCursor) {
                switch (joinerResult) {
                    case BOTH:
                        final long id = audioCursor.getLong(
                                audioCursor.getColumnIndex("_id")
                        );

                        final long originalID = audioCursor.getLong(
                                audioCursor.getColumnIndex("originalId"));
                        final String loader_data = audioLoaderCursor.getString(
                                audioLoaderCursor.getColumnIndex(AudioColumns.TITLE));
                        final String loader_mp3_data = audioLoaderCursor.getString(
                                audioLoaderCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                        String data;
                        // The MediaStore title is preferred, and an empty or null title falls back
                        // to the file's display name.
                        if (loader_data == null || loader_data.isEmpty()) {
                            data = loader_mp3_data;
                        } else {
                            data = loader_data;
                        }
                        final String mediaPath = audioCursor.getString(
                                audioCursor.getColumnIndex("File_Path"));
                        String tempMimeType = audioLoaderCursor.getString(
                                audioLoaderCursor.getColumnIndex(FileColumns.MIME_TYPE));
                        final int albumId = audioLoaderCursor.getInt(
                                audioLoaderCursor.getColumnIndex(AudioColumns.ALBUM_ID));

                        String albumArt = "";
                        // A missing album cursor ends the whole method with the items gathered so
                        // far; on the first match that list is still empty.
                        if (albumCursor != null) {
                            albumArt = getAlbumArt(albumCursor, albumId);
                        } else {
                            KidsLog.e(TAG, "Error getting Audio Media Album");
                            audioLoaderCursor.close();
                            if (audioCursor != null) {
                                audioCursor.close();
                            }
                            return items;
                        }
                        final int album_default_cover_index = audioCursor.getInt(
                                audioCursor.getColumnIndex("album_default_cover"));

                        if(tempMimeType!=null) {
                            if (tempMimeType.equals(TYPE_OGG)) {
                                tempMimeType = "audio";
                            }
                        }
                        final AlbumCover albumCover = new AlbumCover(originalID, albumArt, tempMimeType, 1);

                        albumItem = new MediaAlbum();
                        albumItem.setId(id);
                        albumItem.setOriginId(originalID);
                        albumItem.setKidsId(profileId);
                        albumItem.setName(data);
                        albumItem.setPath(mediaPath);
                        albumItem.setAlbumCover(albumCover);
                        albumItem.setAlbumId(albumId);
                        albumItem.setMimeType(tempMimeType);
                        albumItem.setIsFromSdCard(isFromExternalStorage(mediaPath));
                        albumItem.setAlbumDefaultCover(album_default_cover_index);
                        items.add(albumItem);
                        break;
                    default:
                        break;
                }
            }

            if (albumCursor != null) {
                albumCursor.close();
            }
            if (audioLoaderCursor != null) {
                audioLoaderCursor.close();
            }
            if (audioCursor != null) {
                audioCursor.close();
            }
            // Reverse natural ordering, so MediaAlbum must be Comparable; the final list runs from
            // greatest to least by that ordering.
            Collections.sort(items, Collections.reverseOrder());
            return items;

        }

        return items;
    }

    /**
     * Returns one MediaAlbum per MediaStore audio row whose id is in trackIDs, stamped with the
     * current kid; the ids reach getTrackById as they are, so they must be numeric strings.
     */
    public List getTrackListById(final String[] trackIDs) {
        final List trackList = new ArrayList();
        final Cursor trackById = getTrackById(trackIDs);

        if (trackById != null) {
            while (trackById.moveToNext()) {
                trackList.add(getMediaFromMediaCursor(trackById));
            }
            trackById.close();
        }

        return trackList;
    }

    private Cursor getTrackById(final String[] trackIDs) {
        final Uri uri = Audio.Media.EXTERNAL_CONTENT_URI;
        final StringBuilder builder = new StringBuilder();
        builder.append("_id IN (");
        // The ids are joined without quoting into the SQL text, so "5","9" gives "_id IN (5,9)";
        // an empty array gives "_id IN ()".
        builder.append(TextUtils.join(",", trackIDs));
        builder.append(")");
        final String selection = builder.toString();
        return mContext.getContentResolver().query(uri, null, selection, null, null);
    }

    /**
     * True when at least one MediaStore audio file lies outside the Kids mode and Ringtones
     * folders. Unlike getAudioLoader, zero-duration tracks still count here.
     */
    public boolean hasAudios(final Context context) {
        final Uri uri = Audio.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = {
                BaseColumns._ID
        };
        final StringBuilder builder = new StringBuilder();
        builder.append(AudioColumns.DATA)
                .append(" NOT LIKE (").append(STORAGE_EMULATED_KIDS_MODE).append(')')
                .append(" AND ").append(AudioColumns.DATA)
                .append(" NOT LIKE (").append(STORAGE_EMULATED_RINGTONES).append(')')
                .append(" AND ").append(AudioColumns.DATA)
                .append(" NOT LIKE (").append(STORAGE_EXTSDCARD_KIDS_MODE).append(')');
        final String selection = builder.toString();
        final Cursor cursor = context.getContentResolver()
                .query(uri, projection, selection, null, null);

        if (cursor != null) {
            if (cursor.getCount() != 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }

        return false;
    }

    /**
     * Builds an unstarted loader over MediaStore images and videos that sit in a given folder and
     * are not yet side-loaded by any kid. selection is bound as the single ? and invalidVideoPaths
     * is pasted into a NOT IN clause as it stands.
     */
    public CursorLoader getMediaLoader(final Context context, final String selection, final String invalidVideoPaths) {

        KidsLog.d(TAG, "getMediaLoader - invalidVideoPaths = " + invalidVideoPaths);

        final String[] selectionArgs;
        final Uri uri = ProviderContract.SideLoadedContract.VideoColumnsContract.CONTENT_URI;
        final Uri imageUri = ProviderContract.SideLoadedContract.ImageColumnsContract.CONTENT_URI;

        final String[] projection = {
                "originalId",
                "File_Path"
        };

        final String order = null;
        final String filterw = null;
        final String[] filterArgs = null;

        final Cursor imageCursor = context.getContentResolver().query(imageUri, projection, filterw, filterArgs, order);
        final Cursor videoCursor = context.getContentResolver().query(uri, projection, filterw, filterArgs, order);
        final Cursor imagevideoCursor = new MergeCursor(new Cursor[] {
                imageCursor, videoCursor
        });
        int imported_item_counter = 0;

        final StringBuilder builder = new StringBuilder();
        // Although it is named isEmpty, the flag is true when the merged cursor has rows; only
        // then has the loop opened "_id NOT IN (", which must be closed before the type clause.
        final boolean isEmpty = imagevideoCursor.getCount() > 0;

        while (imagevideoCursor.moveToNext()) {

            // The first imported id opens the NOT IN list and each later one adds a comma, so ids
            // 3 and 7 give "_id NOT IN (3,7) AND ".
            if (imported_item_counter == 0) {
                builder.append(BaseColumns._ID)
                        .append(" NOT IN (")
                        .append(
                                imagevideoCursor.getLong(
                                        imagevideoCursor.getColumnIndex("originalId")));
            } else {
                builder.append(',')
                        .append(
                                imagevideoCursor.getLong(
                                        imagevideoCursor.getColumnIndex("originalId")));
            }
            imported_item_counter += 1;
        }

        if (isEmpty) {
            builder.append(") AND ");
        }
        imagevideoCursor.close();

        builder.append('(')
                .append(FileColumns.MEDIA_TYPE)
                .append('=')
                .append(FileColumns.MEDIA_TYPE_IMAGE)
                .append(" OR ")
                .append(FileColumns.MEDIA_TYPE)
                .append('=')
                .append(FileColumns.MEDIA_TYPE_VIDEO)
                .append(") AND ")
                .append(FileColumns.DATA)
                .append(" LIKE (? || ")
                .append(FileColumns.DISPLAY_NAME)
                .append(" || '%')")
                .append(" AND ").append(FileColumns.DATA)
                .append(" NOT LIKE ('%")
                .append(DM).append("') AND ").append(FileColumns.DATA)
                .append(" NOT LIKE ('%").append(DCF)
                .append("') AND (").append("mini_thumb_magic")
                .append(" IS NOT NULL").append(" OR (").append(FileColumns.HEIGHT)
                .append(" IS NOT NULL ").append(" AND ").append(FileColumns.HEIGHT)
                .append(" > 0 ").append(" AND ").append(FileColumns.WIDTH)
                .append(" IS NOT NULL ").append(" AND ").append(FileColumns.WIDTH)
                .append(" > 0 ").append(')')
                .append(" OR ").append("resolution")
                .append(" IS NOT NULL ").append(')').append(" AND ")
                .append(FileColumns.DATA).append(" NOT IN ")
                .append('(').append(invalidVideoPaths).append(')');

        selectionArgs = new String[] {
                selection
        };

        final Uri fileUri = MediaStore.Files.getContentUri("external");

        final String[] strs = new String[] {
                BaseColumns._ID, FileColumns.DATA, FileColumns.MIME_TYPE,
                "duration", FileColumns.DISPLAY_NAME, "mini_thumb_magic"
        };

        final String ordr = FileColumns.DATE_ADDED + " DESC ";
        return new CursorLoader(context, fileUri, strs, builder
                .toString(), selectionArgs, ordr);
    }

    /**
     * @return boolean value (true - if the media was initially created by the same
     * kid profile, false - if the element should be included in the results list)
     */
    private boolean isMediaCreatedBySameKidId(String filePath) {
        boolean creationFolderMatched = false;
        if (!filePath.isEmpty() && filePath.contains(KIDS_MODE)) {
            int firstSlashIndex = filePath.lastIndexOf(KIDS_MODE) + KIDS_MODE.length() + 1;
            int lastSlashIndex = firstSlashIndex;
            if (firstSlashIndex > 0) {
                int len = filePath.length();
                // Advances until the next '/' or the end of the string, so a file directly under
                // the KIDS_MODE folder yields its own file name as the segment, and that name
                // never equals one of the three folder names.
                while (len > lastSlashIndex && filePath.charAt(lastSlashIndex) != '/') {
                    lastSlashIndex++;
                }
            }
            String folderToMatch = filePath.substring(firstSlashIndex, lastSlashIndex);

            creationFolderMatched = (folderToMatch.compareTo("Kids Drawing") == 0 &&
                    folderToMatch.length() == "Kids Drawing".length()) ||
                    (folderToMatch.compareTo("Kids Voice Recorder") == 0 &&
                    folderToMatch.length() == "Kids Voice Recorder".length()) ||
                    (folderToMatch.compareTo("Kids Camera") == 0 &&
                    folderToMatch.length() == "Kids Camera".length());
        }
        return creationFolderMatched;
    }
}
