/*
 * Serves every content request for the provider's authority. It turns the URI into an integer code
 * with a static UriMatcher, asks ProviderUtils.getTableClass for a class matching that code and
 * operation, and reflectively calls a static method of the same name on that class, passing along
 * the shared database handle and context. The database is opened in onCreate, reopened by
 * resetDatabase and closed in shutdown. Insert, update, delete and bulkInsert turn reflection
 * failures into unchecked exceptions through toRuntime and notify observers after changes. Query
 * instead logs the failure and returns null, and it registers any cursor it returns for change
 * notifications on the request URI.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.SideLoadedContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.StickerChartContract;
import com.sec.garririo.utils.KidsLog;

import java.lang.reflect.InvocationTargetException;

public class ParentalControlProvider extends ContentProvider {

    /**
     * The log tag is the simple class name, "ParentalControlProvider".
     */
    private static final String TAG = ParentalControlProvider.class.getSimpleName();

    /**
     * This must match the authority written into ProviderContract's URIs, or match returns
     * NO_MATCH for every contract URI.
     */
    private static final String AUTHORITY = "com.sec.kidsplat.parentalcontrol.provider.v2";

    /**
     * These are the match codes returned by sURIMatcher.match and handed to
     * ProviderUtils.getTableClass. Each value must be distinct across all the groups below,
     * because the int is the only thing getTableClass receives, so a shared value would send two
     * URIs to the same class.
     */
    static final int USER_INFO_URI_TYPE = 0;
    static final int PHOTO_URI_TYPE = 1;
    static final int VIDEO_URI_TYPE = 2;
    static final int CONTACTS_URI_TYPE = 3;
    static final int EVENTS_URI_TYPE = 4;
    static final int APPLICATION_URI_TYPE = 5;

    static final int USER_LIMITS_INFO_URI_TYPE = 6;
    static final int DEVICE_DAYS_URI_TYPE = 7;
    static final int DEVICE_ALL_URI_TYPE = 8;
    static final int MOST_USED_APP_DAYS_URI_TYPE = 9;
    static final int MOST_USED_APP_ALL_URI_TYPE = 10;
    static final int MOST_USED_CONTACTS_DAYS_URI_TYPE = 11;
    static final int MOST_USED_CONTACTS_ALL_URI_TYPE = 12;
    static final int MOST_USED_VIDEO_DAYS_URI_TYPE = 13;
    static final int MOST_USED_VIDEO_ALL_URI_TYPE = 14;

    /**
     * The sideloaded codes come in list/id pairs: the list code matches the bare path, and the id
     * code matches that path plus one numeric segment.
     */
    static final int SIDELOADED_MEDIA_LIST = 15;
    static final int SIDELOADED_MEDIA_ID = 16;
    static final int SIDELOADED_AUDIO_LIST = 18;
    static final int SIDELOADED_AUDIO_ID = 19;
    static final int SIDELOADED_VIDEO_LIST = 21;
    static final int SIDELOADED_VIDEO_ID = 22;
    static final int SIDELOADED_IMAGE_LIST = 24;
    static final int SIDELOADED_IMAGE_ID = 25;
    static final int SIDELOADED_ALBUM_LIST = 30;
    static final int SIDELOADED_ALBUM_ID = 31;
    static final int SIDELOADED_MEDIA_GROUPED = 32;

    static final int SETUP_WIZARD_TYPE = 26;
    static final int TUTORIAL_TYPE = 28;
    static final int CHARACTER_TYPE = 29;
    static final int CONTACTS_WHITELIST_TYPE = 27;
    static final int HOUSE_URI_TYPE = 36;
    static final int THEMEINFO_URI_TYPE = 37;

    // Stickers
    static final int STICKERS_URI_TYPE = 33;

    // App Usage
    static final int USED_TIME_LIMIT = 34;
    static final int APP_TIME_LIMIT = 35;

    /**
     * Any URI not registered in the static block matches as NO_MATCH (-1), and that -1 is passed
     * to getTableClass unchanged.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * This is the single writable handle shared by all requests. createDB opens it, resetDatabase
     * replaces it, and shutdown closes it. It is passed as an argument to every table method, and
     * the synchronized CRUD methods use it one at a time on this provider instance.
     */
    private SQLiteDatabase database;

    static {
        sURIMatcher.addURI(AUTHORITY, "user_info", USER_INFO_URI_TYPE);
        sURIMatcher.addURI(AUTHORITY, "events", EVENTS_URI_TYPE);
        sURIMatcher.addURI(AUTHORITY, "application", APPLICATION_URI_TYPE);

        sURIMatcher.addURI(AUTHORITY, "user_info_limits", USER_LIMITS_INFO_URI_TYPE);
        sURIMatcher.addURI(AUTHORITY, "devices_used_all", DEVICE_ALL_URI_TYPE);
        sURIMatcher.addURI(AUTHORITY, "devices_used_days", DEVICE_DAYS_URI_TYPE);
        sURIMatcher.addURI(AUTHORITY, "application_used_all", MOST_USED_APP_ALL_URI_TYPE);
        sURIMatcher.addURI(AUTHORITY, "application_used_days", MOST_USED_APP_DAYS_URI_TYPE);
        sURIMatcher.addURI(AUTHORITY, "contacts_used_all", MOST_USED_CONTACTS_ALL_URI_TYPE);
        sURIMatcher.addURI(AUTHORITY, "contacts_used_days", MOST_USED_CONTACTS_DAYS_URI_TYPE);
        sURIMatcher.addURI(AUTHORITY, "video_used_all", MOST_USED_VIDEO_ALL_URI_TYPE);
        sURIMatcher.addURI(AUTHORITY, "video_used_days", MOST_USED_VIDEO_DAYS_URI_TYPE);

        // side loaded media tables
        sURIMatcher.addURI(AUTHORITY, SideLoadedContract.BASE_PATH, SIDELOADED_MEDIA_LIST);
        // "#" matches one all-digit segment. So media/42 yields SIDELOADED_MEDIA_ID, while
        // media/group is not numeric and matches the next entry, yielding
        // SIDELOADED_MEDIA_GROUPED.
        sURIMatcher.addURI(AUTHORITY, SideLoadedContract.BASE_PATH + "/#", SIDELOADED_MEDIA_ID);
        sURIMatcher.addURI(AUTHORITY, SideLoadedContract.BASE_PATH + "/group", SIDELOADED_MEDIA_GROUPED);
        // The per-type paths sit at the top level, for example audio and audio/7, not under media.
        sURIMatcher.addURI(AUTHORITY, SideLoadedContract.MEDIATYPE_AUDIO, SIDELOADED_AUDIO_LIST);
        sURIMatcher.addURI(AUTHORITY, SideLoadedContract.MEDIATYPE_AUDIO + "/#", SIDELOADED_AUDIO_ID);
        sURIMatcher.addURI(AUTHORITY, SideLoadedContract.MEDIATYPE_VIDEO, SIDELOADED_VIDEO_LIST);
        sURIMatcher.addURI(AUTHORITY, SideLoadedContract.MEDIATYPE_VIDEO + "/#", SIDELOADED_VIDEO_ID);
        sURIMatcher.addURI(AUTHORITY, SideLoadedContract.MEDIATYPE_IMAGE, SIDELOADED_IMAGE_LIST);
        sURIMatcher.addURI(AUTHORITY, SideLoadedContract.MEDIATYPE_IMAGE + "/#", SIDELOADED_IMAGE_ID);
        sURIMatcher.addURI(AUTHORITY, SideLoadedContract.MEDIATYPE_ALBUM, SIDELOADED_ALBUM_LIST);
        sURIMatcher.addURI(AUTHORITY, SideLoadedContract.MEDIATYPE_ALBUM + "/#", SIDELOADED_ALBUM_ID);

        sURIMatcher.addURI(AUTHORITY, "setup_wizzard", SETUP_WIZARD_TYPE);
        sURIMatcher.addURI(AUTHORITY, "contacts_whitelist", CONTACTS_WHITELIST_TYPE);
        sURIMatcher.addURI(AUTHORITY, "tutorial", TUTORIAL_TYPE);
        sURIMatcher.addURI(AUTHORITY, "character", CHARACTER_TYPE);
        sURIMatcher.addURI(AUTHORITY, "house", HOUSE_URI_TYPE);
        sURIMatcher.addURI(AUTHORITY, "themeinfo", THEMEINFO_URI_TYPE);

        // Stickers
        sURIMatcher.addURI(AUTHORITY, StickerChartContract.BASE_PATH, STICKERS_URI_TYPE);

        sURIMatcher.addURI(AUTHORITY, "used_time_limit", USED_TIME_LIMIT);
    }

    /**
     * This is passed together with the match code, so getTableClass can choose a class per
     * operation as well as per table.
     */
    enum METHOD_TYPE {
        QUERY,
        INSERT,
        UPDATE,
        DELETE
    }

    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        int res = 0;
        // bulkInsert uses the INSERT operation type. invoke is called with a null receiver, so the
        // method found must be static. getDeclaredMethod only finds a method declared on c itself
        // whose parameter types are exactly Uri, ContentValues[], SQLiteDatabase and Context.
        Class<?> c = ProviderUtils.getTableClass(sURIMatcher.match(uri), METHOD_TYPE.INSERT);
        try {
            res = (int) c.getDeclaredMethod("bulkInsert", Uri.class, ContentValues[].class,
                    SQLiteDatabase.class, Context.class).invoke(null, uri, values, database, getContext());
        } catch (NoSuchMethodException e) {
            throw toRuntime(e);
        } catch (IllegalAccessException e) {
            throw toRuntime(e);
        } catch (IllegalArgumentException e) {
            throw toRuntime(e);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the table method arrives wrapped here, with its detail in
            // getCause(), which is logged and rethrown.
            throw toRuntime(e);
        }
        // This notifies even when res is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return res;
    }

    /**
     * Unwraps an InvocationTargetException so that the table method's own exception is the one
     * logged and thrown. For example, a SQLiteConstraintException raised inside an insert is
     * rethrown unchanged because it is already a RuntimeException, while a NoSuchMethodException
     * or a checked cause is wrapped in IllegalStateException. The exception is returned rather
     * than thrown so callers can write throw toRuntime(e).
     */
    private static RuntimeException toRuntime(Exception e) {
        Throwable t = (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
        // String.valueOf turns a null message into the text "null", so the log call never receives
        // a null message.
        KidsLog.e(TAG, String.valueOf(t.getMessage()), t);
        return (t instanceof RuntimeException) ? (RuntimeException) t : new IllegalStateException(t);
    }

    /**
     * Synchronized on the same monitor as the CRUD methods, so its write to database is visible to
     * them.
     */
    public synchronized void createDB() {

        database = ParentalControlDatabaseHelper.getInstance(getContext()).getWritableDatabase();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int delCount = 0;
        // A null URI skips the lookup, returns 0 and notifies no observers.
        if (uri != null) {
            Class<?> c = ProviderUtils.getTableClass(sURIMatcher.match(uri), METHOD_TYPE.DELETE);
            try {
                delCount = (int) c.getDeclaredMethod("delete", Uri.class, String.class,
                        String[].class, SQLiteDatabase.class, Context.class)
                        .invoke(null, uri, selection, selectionArgs, database, getContext());
            } catch (NoSuchMethodException e) {
                throw toRuntime(e);
            } catch (IllegalAccessException e) {
                throw toRuntime(e);
            } catch (IllegalArgumentException e) {
                throw toRuntime(e);
            } catch (InvocationTargetException e) {
                throw toRuntime(e);
            }
            // Observers are notified only when at least one row was deleted.
            if (delCount > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return delCount;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Uri newUri = null;
        // Same lookup as bulkInsert: a static insert(Uri, ContentValues, SQLiteDatabase, Context)
        // declared on the class chosen for the INSERT operation.
        Class<?> c = ProviderUtils.getTableClass(sURIMatcher.match(uri), METHOD_TYPE.INSERT);
        try {
            newUri = (Uri) c.getDeclaredMethod("insert", Uri.class, ContentValues.class,
                    SQLiteDatabase.class, Context.class).invoke(null, uri, values, database, getContext());
        } catch (NoSuchMethodException e) {
            throw toRuntime(e);
        } catch (IllegalAccessException e) {
            throw toRuntime(e);
        } catch (IllegalArgumentException e) {
            throw toRuntime(e);
        } catch (InvocationTargetException e) {
            throw toRuntime(e);
        }
        // Notifies on the URI returned by the table method, not the request URI. A null return
        // sends no notification.
        if(newUri != null) {
            getContext().getContentResolver().notifyChange(newUri, null);
        }
        return newUri;
    }

    @Override
    public boolean onCreate() {

        // Opens the database when the provider is created, so database is set before the first
        // request. Returning true reports that the provider loaded.
        createDB();
        return true;

    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder
    ) {

        Cursor cursor = null;
        // The query method looked up must declare the parameters Uri, String[], String, String[],
        // String, SQLiteDatabase and Context, in the same order as the invoke arguments.
        Class<?> c = ProviderUtils.getTableClass(sURIMatcher.match(uri), METHOD_TYPE.QUERY);
        try {
            cursor = (Cursor) c.getDeclaredMethod("query", Uri.class, String[].class, String.class,
                    String[].class, String.class, SQLiteDatabase.class, Context.class).invoke(
                    null, uri, projection, selection, selectionArgs, sortOrder, database, getContext());

        } catch (NoSuchMethodException e) {
            // Unlike the write methods, a failure here is only logged at debug level, and only
            // when it has a message. The cursor then stays null and null is returned.
            if (e.getMessage() != null) KidsLog.d(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            if (e.getMessage() != null) KidsLog.d(TAG, e.getMessage());
        } catch (IllegalArgumentException e) {
            if (e.getMessage() != null) KidsLog.d(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            if (e.getMessage() != null) KidsLog.d(TAG, e.getMessage());
        }
        if (cursor != null) {
            // Ties the cursor to the request URI, so a notifyChange on that URI from the write
            // methods tells observers of this cursor to reload.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;

    }

    /**
     * Closes the current handle and asks the helper for a writable one again. Later requests use
     * the new handle, because each table method receives database when it is called.
     */
    public void resetDatabase() {

        database.close();
        database = ParentalControlDatabaseHelper.getInstance(getContext()).getWritableDatabase();
    }

    @Override
    public void shutdown() {
        try {
            // Only a non-null, open handle is closed. Any exception from closing is logged and not
            // rethrown, so super.shutdown still runs.
            if (database != null && database.isOpen()) {
                KidsLog.d(TAG, "Close Database");
                database.close();
            }
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage(), e);
        }
        super.shutdown();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        // A null URI returns 0 without a lookup or a notification.
        if (uri != null) {
            Class<?> c = ProviderUtils.getTableClass(sURIMatcher.match(uri), METHOD_TYPE.UPDATE);
            try {
                result = (int) c.getDeclaredMethod("update", Uri.class, ContentValues.class,
                        String.class, String[].class, SQLiteDatabase.class, Context.class)
                        .invoke(null, uri, values, selection, selectionArgs, database, getContext());
            } catch (NoSuchMethodException e) {
                throw toRuntime(e);
            } catch (IllegalAccessException e) {
                throw toRuntime(e);
            } catch (IllegalArgumentException e) {
                throw toRuntime(e);
            } catch (InvocationTargetException e) {
                throw toRuntime(e);
            }
            // Notification happens only when at least one row changed.
            if (result > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return result;
    }

}
