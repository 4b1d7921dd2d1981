/*
 * Serves a child's sideloaded media records from a local "media" table, plus an "albums" table,
 * through a content provider that routes each uri by its UriMatcher code. Reads go through query,
 * which builds a where clause limited to the current kid and media type; the video extra and gift
 * box paths also join each row with MediaStore metadata found by file path. Updates and deletes
 * run inside a DatabaseManager transaction held under DatabaseManager.LOCK_DATABASE. Most deletes
 * first turn the caller's selection into a set of media_id values and then delete by that set.
 * Every path reads the current kid id from KidsPlatformContextUtils through getCurrentUser.
 */
package com.sec.kidsplat.media.provider.sideloaded.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.net.Uri;
import android.provider.MediaStore;

import com.sec.kidsplat.media.provider.sideloaded.contract.internal.InternalContract;
import com.sec.kidsplat.media.provider.sideloaded.database.DatabaseManager;
import com.sec.kidsplat.media.provider.sideloaded.utils.kidsplatform.KidsPlatformContextUtils;
import com.sec.garririo.utils.KidsLog;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

@SuppressLint("Registered")
public class SideLoadedProvider extends ContentProvider {
    public static final Integer ALL_USER_ID = -1;
    private static final int ALBUM_LIST = 24;
    private static final int AUDIO_ID = 6;
    private static final int AUDIO_LIST = 5;
    private static final int EXTRA_ID = 22;
    private static final int EXTRA_LIST = 23;
    private static final int GIFT_BOX = 21;
    private static final int IMAGE_ID = 11;
    private static final int IMAGE_LIST = 10;
    private static final int IMAGE_SCANNER = 12;
    private static final int MAX_TRIES = 100;
    public static final String MEDIATYPE_ALBUM = "album";
    private static final int MEDIA_ID = 2;
    private static final int MEDIA_LIST = 1;
    private static final int MEDIA_SCANNER = 3;
    private static final String SCAN_PATH = "/scan";
    private static final String TAG = "SideloadedProvider";
    private static final String UNSUPPORTED_URI_EXCEPTION = "Unsupported URI: ";
    private static final boolean USE_KIDS_PLATFORM = true;
    private static final int VIDEO_ID = 8;
    private static final int VIDEO_LIST = 7;
    private static final int VIDEO_SCANNER = 9;
    private static final Integer DEFAULT_TEST_USER_ID = 1;
    /**
     * The matcher is built with -1, the UriMatcher.NO_MATCH code, so unregistered uris reach the
     * default branch of each switch below, which throws IllegalArgumentException. The static block
     * registers the album, media, video, audio, image, gift box and video extra paths under a
     * single authority.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);

    static {
        URI_MATCHER.addURI("com.sec.kidsplat.media.provider.sideloaded.v3", MEDIATYPE_ALBUM, ALBUM_LIST);
        URI_MATCHER.addURI("com.sec.kidsplat.media.provider.sideloaded.v3", "media", MEDIA_LIST);
        URI_MATCHER.addURI("com.sec.kidsplat.media.provider.sideloaded.v3", "media/#", MEDIA_ID);
        URI_MATCHER.addURI("com.sec.kidsplat.media.provider.sideloaded.v3", "video", VIDEO_LIST);
        URI_MATCHER.addURI("com.sec.kidsplat.media.provider.sideloaded.v3", "video/#", VIDEO_ID);
        URI_MATCHER.addURI("com.sec.kidsplat.media.provider.sideloaded.v3", "audio", AUDIO_LIST);
        URI_MATCHER.addURI("com.sec.kidsplat.media.provider.sideloaded.v3", "audio/#", AUDIO_ID);
        URI_MATCHER.addURI("com.sec.kidsplat.media.provider.sideloaded.v3", "image", IMAGE_LIST);
        URI_MATCHER.addURI("com.sec.kidsplat.media.provider.sideloaded.v3", "image/#", IMAGE_ID);
        // The gift box path has its own code, so query can tell it apart from "media/#"; the "#"
        // wildcard only matches numeric segments.
        URI_MATCHER.addURI("com.sec.kidsplat.media.provider.sideloaded.v3", "media/giftbox", GIFT_BOX);
        URI_MATCHER.addURI("com.sec.kidsplat.media.provider.sideloaded.v3", "video/extra/#", EXTRA_ID);
        URI_MATCHER.addURI("com.sec.kidsplat.media.provider.sideloaded.v3", "video/extra", EXTRA_LIST);
    }

    public static final Uri SCANNER_MEDIA_CONTENT_URI = Uri.parse("content://com.sec.kidsplat.media.provider.sideloaded.v3/media/scan");
    public static final Uri SCANNER_AUDIO_CONTENT_URI = Uri.parse("content://com.sec.kidsplat.media.provider.sideloaded.v3/audio/scan");
    public static final Uri SCANNER_VIDEO_CONTENT_URI = Uri.parse("content://com.sec.kidsplat.media.provider.sideloaded.v3/video/scan");
    public static final Uri SCANNER_IMAGE_CONTENT_URI = Uri.parse("content://com.sec.kidsplat.media.provider.sideloaded.v3/image/scan");

    /**
     * These columns are read from the media table when a caller gives no projection for the media
     * paths, and they are always the base columns on the video extra and gift box paths.
     */
    private static final String[] MEDIA_PROJECTION = new String[]{"_id", "kid_id", "File_Path", "Media_Type",
            "thumbnail", "Creation_Date", "seekto", "isopen", "last_modification"};
    /**
     * Video and audio projections are the base media columns followed by the descriptive columns.
     * The image projection leaves out seekto.
     */
    private static final String[] VIDEO_PROJECTION = new String[]{"_id", "kid_id", "File_Path", "Media_Type",
            "thumbnail", "Creation_Date", "seekto", "isopen", "last_modification", "title", "album", "artist",
            "_display_name", "duration", "mime_type"};
    private static final String[] AUDIO_PROJECTION = new String[]{"_id", "kid_id", "File_Path", "Media_Type",
            "thumbnail", "Creation_Date", "seekto", "isopen", "last_modification", "title", "album", "artist",
            "_display_name", "duration", "mime_type"};
    private static final String[] IMAGE_PROJECTION = new String[]{"_id", "kid_id", "File_Path", "Media_Type",
            "thumbnail", "Creation_Date", "isopen", "last_modification", "mime_type", "title", "_display_name"};
    static final String[] VIDEO_EXTRA_PROJECTION = new String[]{"title", "album", "artist", "_display_name",
            "duration", "mime_type"};
    static final String[] IMAGE_EXTRA_PROJECTION = new String[]{"mime_type", "title", "_display_name"};
    /**
     * buildMatrixCursor requests these columns from MediaStore and appends them after the media
     * columns. For example, 9 base columns plus these 6 give a 15 column row.
     */
    static final String[] ANDROID_VIDEO_PROJECTION = new String[]{"title", "album", "artist", "_display_name",
            "duration", "mime_type"};
    static final String[] ANDROID_IMAGE_PROJECTION = new String[]{"mime_type", "title", "_display_name"};

    /**
     * Adds " AND " only when the builder already holds a clause, so the first clause never starts
     * with a connector.
     */
    private static void appendAndIfNeeded(StringBuilder stringBuilder) {
        if (stringBuilder.length() > 0) {
            stringBuilder.append(" AND ");
        }
    }

    /**
     * Joins each row of the given cursor with the matching MediaStore row (looked up by file path).
     * Rows without a MediaStore match are skipped unless the uri is a scan uri.
     */
    private static MatrixCursor buildMatrixCursor(Context context, Uri uri, Uri mediaStoreUri, String[] extraProjection, Cursor cursor) {
        // A MediaStore cursor is opened for each source row and is closed before the loop moves
        // on.
        Cursor mediaStoreCursor;
        MatrixCursor matrixCursor = null;
        if (cursor != null) {
            int columnCount = cursor.getColumnCount();
            // The output columns are the source cursor's own columns followed by the extra
            // projection, so the MediaStore values start at index columnCount.
            String[] columns = new String[(extraProjection.length + columnCount)];
            int columnCount2 = cursor.getColumnCount();
            for (int i = 0; i < columnCount2; i++) {
                columns[i] = cursor.getColumnName(i);
            }
            System.arraycopy(extraProjection, 0, columns, columnCount, extraProjection.length);
            matrixCursor = new MatrixCursor(columns, cursor.getCount());
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Scan uris keep every source row and skip the MediaStore lookup, so their extra
                // columns stay null.
                boolean contains = uri.getPath().contains(SCAN_PATH);
                Object[] row = new Object[columns.length];
                do {
                    if (!contains && mediaStoreUri != null) {
                        // The lookup matches MediaStore's _data column against this row's
                        // File_Path and uses the extra projection as its columns.
                        mediaStoreCursor = context.getContentResolver().query(mediaStoreUri, extraProjection, "_data=?", new String[]{cursor.getString(cursor.getColumnIndex("File_Path"))}, null);
                        if (mediaStoreCursor != null) {
                            mediaStoreCursor.moveToFirst();
                        }
                    } else {
                        mediaStoreCursor = null;
                    }
                    // The row array is shared across iterations, so it is cleared first to keep
                    // values from the previous row out of the current one.
                    Arrays.fill(row, null);
                    if (cursor.getCount() > 0) {
                        cursorToMatrix(0, cursor, row);
                    }
                    if (!contains && mediaStoreCursor != null && mediaStoreCursor.getCount() > 0) {
                        cursorToMatrix(columnCount, mediaStoreCursor, row);
                    }
                    // Outside scan uris, a row with no MediaStore match is dropped. The result can
                    // therefore hold fewer rows than the source cursor.
                    if (contains || (mediaStoreCursor != null && mediaStoreCursor.getCount() > 0)) {
                        matrixCursor.addRow(row);
                    }
                    if (mediaStoreCursor != null) {
                        mediaStoreCursor.close();
                    }
                } while (cursor.moveToNext());
            }
            // The source cursor is closed here. Callers get only the MatrixCursor, or null when
            // the source cursor was null.
            cursor.close();
        }
        return matrixCursor;
    }

    /**
     * Wraps each non-empty part in parentheses unless it already starts with one, and puts the
     * restriction first. For example, restriction "kid_id=3" with selection "isopen=0" gives
     * "(kid_id=3) AND (isopen=0)". When both parts are null or empty the result is null, which
     * means no filter.
     */
    private static String createWhereClause(String selection, String restriction) {
        StringBuilder stringBuilder = new StringBuilder();
        if (restriction != null && !restriction.isEmpty()) {
            if (restriction.charAt(0) == '(') {
                stringBuilder.append(restriction);
            } else {
                stringBuilder.append('(').append(restriction).append(')');
            }
        }
        if (selection != null && !selection.isEmpty()) {
            appendAndIfNeeded(stringBuilder);
            if (selection.charAt(0) == '(') {
                stringBuilder.append(selection);
            } else {
                stringBuilder.append('(').append(selection).append(')');
            }
        }
        return stringBuilder.length() == 0 ? null : stringBuilder.toString();
    }

    /**
     * Copies every column of the cursor's current row into row, starting at offSet. The type codes
     * follow Cursor.FIELD_TYPE_INTEGER (1), FLOAT (2), STRING (3) and BLOB (4). A null column (0)
     * hits the default branch and leaves the slot untouched, which is why the caller clears the
     * row first.
     */
    private static void cursorToMatrix(int offSet, Cursor cursor, Object[] row) {
        int columnCount = cursor.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            switch (cursor.getType(i)) {
                case 1:
                    row[i + offSet] = cursor.getInt(i);
                    break;
                case 2:
                    row[i + offSet] = cursor.getFloat(i);
                    break;
                case 3:
                    row[i + offSet] = cursor.getString(i);
                    break;
                case 4:
                    row[i + offSet] = cursor.getBlob(i);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * USE_KIDS_PLATFORM is a true constant, so the platform lookup is what runs here. The result
     * may be null, and callers handle that in different ways.
     */
    private Integer getCurrentUser() {
        if (USE_KIDS_PLATFORM) {
            return KidsPlatformContextUtils.getCurrentUser(getContext());
        }
        return DEFAULT_TEST_USER_ID;
    }

    /**
     * Exposes the media ids matching a selection to the delete().
     *
     * @param selection      Indicates the SQL where clause, user protected.
     * @param selectionArgs  Indicates the arguments to the where clause, user protected.
     * @return all media_id values that match the selection, or an empty set.
     * @throws SQLException when querying the database fails.
     */
    private static Collection getMediaIdsForUser(String selection, String[] selectionArgs) {
        // The collection stays null unless at least one row is read, and it is replaced by an
        // empty set at the end.
        Collection collection = null;
        // Callers pass "" instead of null, because trim() is called on the selection. A blank
        // selection becomes null, which queries every row of the table.
        try (Cursor cursor = DatabaseManager.getInstance().query("media",
                null, selection.trim().isEmpty() ? null : selection,
                selectionArgs, null, null, null)) {
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int i = cursor.getColumnIndex("media_id");
                    Collection hashSet = new HashSet(cursor.getCount());
                    do {
                        // Each value is read with getInt and widened to Long, and the HashSet
                        // removes duplicate media_id values.
                        hashSet.add((long) cursor.getInt(i));
                    } while (cursor.moveToNext());
                    collection = hashSet;
                }
            }
        } catch (IllegalStateException e) {
            throw new SQLException("Problem while querying SideLoaded from parental control.", e);
        }
        if (collection == null) {
            return new HashSet(0);
        }
        return collection;
    }

    /**
     * Returns albums newest first by _id. The uri is used only in the error message.
     */
    private static Cursor queryAlbums(Uri uri, String[] projection, String selection, String[] selectionArgs) {
        try {
            return DatabaseManager.getInstance().query("albums", projection, selection, selectionArgs, null, null, "_id DESC ");
        } catch (IllegalStateException e) {
            throw new SQLException("Problem while querying sideloaded extra: " + uri);
        }
    }

    /**
     * The builder starts empty, so the first appendAndIfNeeded adds nothing. Its capacity of 10 is
     * only the starting size.
     */
    private Cursor queryExtra(Uri uri, String id, String selection, String[] selectionArgs) {
        StringBuilder stringBuilder = new StringBuilder(10);
        appendAndIfNeeded(stringBuilder);
        // The clause always limits rows to the current kid's videos. With user 3 and id "7" it
        // reads "kid_id=3 AND Media_Type='video' AND _id=7", and a caller selection is placed in
        // parentheses before the id.
        stringBuilder.append("kid_id").append('=').append(getCurrentUser());
        appendAndIfNeeded(stringBuilder);
        stringBuilder.append("Media_Type").append("='").append("video").append('\'');
        if (selection != null) {
            appendAndIfNeeded(stringBuilder);
            stringBuilder.append('(').append(selection).append(')');
        }
        if (id != null) {
            appendAndIfNeeded(stringBuilder);
            stringBuilder.append("_id").append('=').append(id);
        }
        Cursor query = DatabaseManager.getInstance().query("media", MEDIA_PROJECTION, stringBuilder.toString(), selectionArgs, null, null, null);
        // Each matching media row is joined with the video metadata that MediaStore holds for the
        // same file path.
        return buildMatrixCursor(getContext(), uri, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ANDROID_VIDEO_PROJECTION, query);
    }

    /**
     * Selects the current kid's videos whose isopen flag is 0, and then joins them with MediaStore
     * video metadata like queryExtra does. The caller's projection, selection and arguments are
     * not used.
     */
    private Cursor queryGiftBox(Uri uri) {
        Cursor query = DatabaseManager.getInstance().query("media", MEDIA_PROJECTION, "isopen" + "= 0" + " AND " + "kid_id" + "='" + getCurrentUser() + "'" + " AND " + "Media_Type" + "=" + "'" + "video" + "'", null, null, null, null);
        return buildMatrixCursor(getContext(), uri, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ANDROID_VIDEO_PROJECTION, query);
    }

    /**
     * Builds the kid, id, media type and filter restriction, then lets createWhereClause place it
     * before the caller's selection. For example, "video/5?FILTER_ISOPENED=0" with user 3 gives
     * the restriction "kid_id=3 AND _id=5 AND Media_Type = 'video' AND isopen=0". The caller's
     * selection follows it in parentheses.
     */
    private Cursor queryMedia(Uri uri, String id, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        // getType returns null for the plain media paths, so those queries get no Media_Type
        // filter and cover every type.
        String type = getType(uri);
        Integer user = getCurrentUser();
        StringBuilder stringBuilder = new StringBuilder();
        // A null user leaves out the kid filter altogether.
        if (user != null) {
            appendAndIfNeeded(stringBuilder);
            stringBuilder.append("kid_id").append('=').append(user);
        }
        if (id != null) {
            appendAndIfNeeded(stringBuilder);
            stringBuilder.append("_id").append('=').append(id);
        }
        if (type != null) {
            appendAndIfNeeded(stringBuilder);
            stringBuilder.append("Media_Type").append(" = '").append(type).append('\'');
        }
        String filterAlbum = uri.getQueryParameter("FILTER_ALBUM");
        if (filterAlbum != null) {
            // Filter values come from query parameters and must be integers. A value that is not
            // numeric throws NumberFormatException out of query.
            int albumFilter = Integer.parseInt(filterAlbum);
            appendAndIfNeeded(stringBuilder);
            stringBuilder.append("album_id").append('=').append(albumFilter);
        }
        String filterIsOpened = uri.getQueryParameter("FILTER_ISOPENED");
        if (filterIsOpened != null) {
            int isOpenedFilter = Integer.parseInt(filterIsOpened);
            appendAndIfNeeded(stringBuilder);
            stringBuilder.append("isopen").append('=').append(isOpenedFilter);
        }
        selection = createWhereClause(selection, stringBuilder.toString());
        // When the caller gives no projection, it is chosen by media type, and the plain media
        // paths fall back to the base columns.
        if (projection == null) {
            if ("image".equals(type)) {
                projection = IMAGE_PROJECTION;
            } else if ("video".equals(type)) {
                projection = VIDEO_PROJECTION;
            } else if ("audio".equals(type)) {
                projection = AUDIO_PROJECTION;
            } else {
                projection = MEDIA_PROJECTION;
            }
        }
        return DatabaseManager.getInstance().query("media", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * The query string is cut off before the comparison, so parameters such as kid_id do not stop
     * a match. Only the uri equal to InternalContract.SIDELOADED_CONTENT_VIDEO_EXTRA_URI reaches
     * internalDelete, and any other uri deletes nothing and returns 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String uriString = uri.toString();
        int queryStart = uriString.indexOf('?');
        String inituri = queryStart < 0 ? uriString : uriString.substring(0, queryStart);
        if (inituri.equals(InternalContract.SIDELOADED_CONTENT_VIDEO_EXTRA_URI.toString())) {
            return internalDelete(uri, selection, selectionArgs);
        }
        return 0;
    }

    public DatabaseManager getDatabaseManager() {
        return DatabaseManager.getInstance();
    }

    /**
     * Maps the uri to the Media_Type value that queryMedia filters on: null for media, and
     * "image", "video" or "audio" otherwise. Any other matched code, such as album, gift box or
     * extra, throws like an unknown uri does.
     */
    @Override
    public String getType(Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException(UNSUPPORTED_URI_EXCEPTION + null);
        }
        String type;
        switch (URI_MATCHER.match(uri)) {
            case MEDIA_LIST:
            case MEDIA_ID:
                type = null;
                break;
            case IMAGE_LIST:
            case IMAGE_ID:
                type = "image";
                break;
            case VIDEO_LIST:
            case VIDEO_ID:
                type = "video";
                break;
            case AUDIO_LIST:
            case AUDIO_ID:
                type = "audio";
                break;
            default:
                throw new IllegalArgumentException(UNSUPPORTED_URI_EXCEPTION + uri);
        }
        return type;
    }

    /**
     * Inserting through the provider is not supported, and every call throws.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException();

    }

    /**
     * Builds a restriction from the current user or the kid_id parameter, adds a type or id clause
     * picked by the uri code, and deletes from the media table in a transaction. The EXTRA codes
     * delete straight by the combined where clause. Other codes first collect matching media_id
     * values and then delete by that list.
     */
    int internalDelete(Uri uri, String selection, String[] selectionArgs) {
        Integer currentUser = getCurrentUser();
        String userRestriction = null;
        boolean isInternal = false;
        if (USE_KIDS_PLATFORM) {
            // With no current user, the restriction stays null. The caller's selection is then not
            // limited to one kid.
            if (currentUser == null) {
                KidsLog.i(TAG, "No current user registered. Removing data from all old users.");
            } else {
                userRestriction = "kid_id='" + currentUser + "'";
            }
        }
        // A reset names the kid whose rows go in the "kid_id" parameter; it is bound ahead of the
        // caller's arguments, as the restriction comes first in the where clause.
        String kidId = uri.getQueryParameter("kid_id");
        // The kid_id parameter replaces the current user restriction. Its value goes in as a bound
        // argument, not as text in the SQL.
        if (kidId != null) {
            userRestriction = "kid_id=?";
            String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
            args[0] = kidId;
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        }
        // For the id codes, the last path segment is placed into the clause as it is. The uri
        // matcher has already required it to be numeric.
        switch (URI_MATCHER.match(uri)) {
            case MEDIA_LIST:
                userRestriction = userRestriction + " AND " + "Media_Type" + "='" + "all_media" + "'";
                break;
            case MEDIA_ID:
                userRestriction = userRestriction + " AND " + "_id" + '=' + uri.getLastPathSegment();
                break;
            case MEDIA_SCANNER:
            case VIDEO_SCANNER:
            case IMAGE_SCANNER:
                break;
            case VIDEO_LIST:
                userRestriction = userRestriction + " AND " + "Media_Type" + "='" + "video" + "'";
                break;
            case VIDEO_ID:
                userRestriction = userRestriction + " AND " + "_id" + '=' + uri.getLastPathSegment() + " AND " + "Media_Type" + "='" + "video" + "'";
                break;
            case IMAGE_LIST:
                userRestriction = userRestriction + " AND " + "Media_Type" + "='" + "image" + "'";
                break;
            case IMAGE_ID:
                userRestriction = userRestriction + " AND " + "_id" + '=' + uri.getLastPathSegment() + " AND " + "Media_Type" + "='" + "image" + "'";
                break;
            case EXTRA_ID:
                // For a single extra, the id clause is joined with the user restriction, and the
                // result is wrapped again later with the caller's selection.
                userRestriction = createWhereClause("_id" + '=' + uri.getLastPathSegment(), userRestriction);
                isInternal = true;
                break;
            case EXTRA_LIST:
                isInternal = true;
                break;
            default:
                throw new IllegalArgumentException(UNSUPPORTED_URI_EXCEPTION + uri);
        }
        // Non-internal deletes resolve to media_id values first. If none match, the method returns
        // 0 without opening a transaction.
        if (!isInternal) {
            selection = createWhereClause(selection, userRestriction);
            Collection mediaIds = getMediaIdsForUser(selection == null ? "" : selection, selectionArgs);
            if (mediaIds == null || mediaIds.size() == 0) {
                return 0;
            }
            if (mediaIds.size() == 1) {
                // One id gives "media_id=4". Two or more, such as {4, 9}, give "media_id in
                // (4,9)", in the set's iteration order.
                selection = "media_id" + "=" + mediaIds.iterator().next();
            } else {
                StringBuilder stringBuilder = new StringBuilder("media_id".length() + 6 + (mediaIds.size() * 2));
                stringBuilder.append("media_id").append(" in (");
                Iterator it = mediaIds.iterator();
                stringBuilder.append((Long) it.next());
                while (it.hasNext()) {
                    stringBuilder.append(',');
                    stringBuilder.append((Long) it.next());
                }
                stringBuilder.append(')');
                selection = stringBuilder.toString();
            }
            // The ids are now literal numbers in the selection, so the earlier arguments,
            // including a bound kid id, must be dropped here.
            selectionArgs = null;
        } else {
            selection = createWhereClause(selection, userRestriction);
        }
        int result = 0;
        // The delete runs under the shared lock and in a transaction. A caught exception is
        // logged, the transaction ends without being marked successful, and result stays 0.
        synchronized (DatabaseManager.LOCK_DATABASE) {
            DatabaseManager.getInstance().beginTransaction();
            try {
                result = DatabaseManager.getInstance().delete("media", selection, selectionArgs);
                DatabaseManager.getInstance().setTransactionSuccessful();
            } catch (IllegalStateException e) {
                KidsLog.e(TAG, "Unable to delete media into Sideloaded. Exception on updating parental control.", e);
            } catch (IllegalArgumentException e2) {
                KidsLog.e(TAG, "Unable to delete media into Sideloaded. Exception on updating parental control.", e2);
            } finally {
                DatabaseManager.getInstance().endTransaction();
            }
        }
        // Observers of the uri are notified only when rows were actually deleted.
        if (result > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    /**
     * Sets up the DatabaseManager with the application context before any query or update runs,
     * and returns true so the provider is reported as loaded.
     */
    @Override
    public boolean onCreate() {
        DatabaseManager.init(getContext().getApplicationContext());
        return true;
    }

    /**
     * Sends list codes to queryMedia with a null id and single-item codes with the last path
     * segment as the id. Extra, gift box and album codes have their own query methods.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (URI_MATCHER.match(uri)) {
            case MEDIA_LIST:
            case IMAGE_LIST:
            case VIDEO_LIST:
            case AUDIO_LIST:
                cursor = queryMedia(uri, null, projection, selection, selectionArgs, sortOrder);
                break;
            case MEDIA_ID:
            case IMAGE_ID:
            case VIDEO_ID:
            case AUDIO_ID:
                cursor = queryMedia(uri, uri.getLastPathSegment(), projection, selection, selectionArgs, sortOrder);
                break;
            case EXTRA_LIST:
                cursor = queryExtra(uri,null, selection, selectionArgs);
                break;
            case GIFT_BOX:
                cursor = queryGiftBox(uri);
                break;
            case EXTRA_ID:
                cursor = queryExtra(uri, uri.getLastPathSegment(), selection, selectionArgs);
                break;
            case ALBUM_LIST:
                cursor = queryAlbums(uri, projection, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return cursor;
    }

    /**
     * Destroys the current DatabaseManager instance and sets it up again with the provider's
     * context.
     */
    public void resetDatabase() {
        DatabaseManager.getInstance();
        DatabaseManager.destroyInstance();
        DatabaseManager.init(getContext());
        DatabaseManager.getInstance();
    }

    /**
     * The database manager is released before the framework's own shutdown runs.
     */
    @Override
    public void shutdown() {
        DatabaseManager.destroyInstance();
        super.shutdown();
    }

    /**
     * Only the isopen, seekto and available keys are copied, each turned into a String with
     * String.valueOf, and other keys are ignored. For example, {isopen: 1} becomes {isopen: "1"}.
     * When none of the three keys is present, the method returns 0 without touching the database.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        ContentValues updateValues = new ContentValues();
        boolean update = false;
        if (values.containsKey("isopen")) {
            updateValues.put("isopen", String.valueOf(values.get("isopen")));
        }
        if (values.containsKey("seekto")) {
            updateValues.put("seekto", String.valueOf(values.get("seekto")));
        }
        if (values.containsKey("available")) {
            updateValues.put("available", String.valueOf(values.get("available")));
            // Only a change to available leads to a change notification, so isopen and seekto
            // updates update quietly.
            update = true;
        }
        int result = 0;
        if (updateValues.size() != 0) {

            Integer currentUser = getCurrentUser();
            String userRestriction = "kid_id=" + currentUser;
            // Updates need a known current user, and without one the call throws before any
            // database work.
            if (currentUser == null) {
                throw new UnsupportedOperationException();
            }

            where = createWhereClause(where, userRestriction);

            // The update runs under the shared lock and in a transaction. Any RuntimeException is
            // logged and leaves result at 0, so no notification is sent.
            synchronized (DatabaseManager.LOCK_DATABASE) {
                DatabaseManager.getInstance().beginTransaction();
                try {
                    result = DatabaseManager.getInstance().update("media", updateValues, where, whereArgs);
                    DatabaseManager.getInstance().setTransactionSuccessful();
                } catch (RuntimeException e) {
                    KidsLog.e(TAG, "Unable to update media into Sideloaded. Exception on updating parental control.", e);
                } finally {
                    DatabaseManager.getInstance().endTransaction();
                }
            }
            if (result > 0 && update) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return result;
    }


}
