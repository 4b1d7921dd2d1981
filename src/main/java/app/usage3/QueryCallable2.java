/*
 * Runs a prebuilt Room query each time call() is invoked and turns its cursor into a result whose
 * shape queryType decides. Types 0 through 5 map every row into a new DetailedUserDraft and return
 * them as an ArrayList. Every other type reads only the first column of the first row and returns
 * it as an Integer, or null. Each branch opens its cursor through DBUtil on the repository's
 * database and closes it in a finally block. The query is released only in finalize, so repeated
 * calls can run it again until the object is collected.
 */
package app.usage3;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// Runs one of several parental-control queries (picked by queryType) and maps the result rows.
public final class QueryCallable2 implements Callable {
    /**
     * Query with its arguments already bound by the caller; call() runs it unchanged and finalize
     * releases it, so ownership passes to this object.
     */
    public final RoomSQLiteQuery query;
    /**
     * Chooses the row mapping in call() and nothing else, since finalize does the same release for
     * every value; 0 to 5 produce lists, while 6, 7, 8 and any other value, negative ones
     * included, take the single-Integer path.
     */
    public final int queryType;
    /**
     * Holds the repository, not a database; each call casts the repository's own database field to
     * ParentalControlDatabase_Impl, so a repository holding any other database type makes call()
     * throw ClassCastException.
     */
    public final MediaRepository database;

    /**
     * Arguments arrive as repository, query, type; nothing here binds the query, so it must be
     * fully bound before call() runs.
     */
    public QueryCallable2(MediaRepository mediaRepository, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.queryType = i;
        this.database = mediaRepository;
        this.query = roomSQLiteQuery;
    }

    /**
     * Blocking: runs the query on the calling thread and returns a raw Object, an ArrayList of
     * DetailedUserDraft for types 0 to 5 and an Integer or null otherwise, so callers must cast
     * according to the type.
     */
    @Override
    public final Object call() {
        switch (this.queryType) {
            case 0: {
                // maybeCopy false keeps the live cursor instead of a copied one, and the null
                // argument means no cancellation signal, so the query can't be cancelled partway.
                Cursor cursor = DBUtil.query((ParentalControlDatabase_Impl) this.database.database, this.query, false, null);
                try {
                    // Sized to the row count up front; a query with no rows yields an empty list,
                    // never null.
                    ArrayList drafts = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Reset for each row before the non-zero test, so a stored 0 gives false
                        // and any other value, 1 or 5 alike, gives true.
                        int sharedFlag = 0;
                        DetailedUserDraft draft = new DetailedUserDraft();
                        // The id, kid id and creation date (columns 0, 1 and 5) are read without
                        // an isNull check, while each text column maps NULL to null.
                        draft.id = cursor.getLong(0);
                        draft.setKidId(cursor.getInt(1));
                        draft.setDisplayName(cursor.isNull(2) ? null : cursor.getString(2));
                        draft.setRelativePath(cursor.isNull(3) ? null : cursor.getString(3));
                        draft.setVolumeName(cursor.isNull(4) ? null : cursor.getString(4));
                        draft.setCreationDate(cursor.getLong(5));
                        draft.setMediaType(cursor.isNull(6) ? null : cursor.getString(6));
                        if (cursor.getInt(7) != 0) {
                            sharedFlag = 1;
                        }
                        draft.setSyncAlbum(sharedFlag != 0);
                        // Boxed so a NULL sort order stays null instead of becoming 0.
                        draft.sortOrder = cursor.isNull(8) ? null : Integer.valueOf(cursor.getInt(8));
                        // Here creationTime is column 9, after theme, shared and sortOrder; the
                        // other list branches read the original id from column 6.
                        draft.creationTime = cursor.getLong(9);
                        // Columns are picked by position, not by name, so the query must select
                        // exactly these eleven columns in this order; reordering its SELECT would
                        // put values into the wrong fields without any error.
                        draft.setMimeType(cursor.isNull(10) ? null : cursor.getString(10));
                        drafts.add(draft);
                    }
                    // The finally block still closes the cursor before the list reaches the
                    // caller.
                    return drafts;
                } finally {
                    // Runs after the list is built and also when a read throws, so the cursor is
                    // closed on every path.
                    cursor.close();
                }
            }
            case 1: {
                // A fresh cursor is opened on every call, so repeated calls rerun the query and
                // build a new list each time.
                Cursor cursor = DBUtil.query((ParentalControlDatabase_Impl) this.database.database, this.query, false, null);
                try {
                    // Same fields as case 0 but with the original id at column 6, media type at 7,
                    // album sync at 8, and no sortOrder column.
                    ArrayList drafts = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int sharedFlag = 0;
                        DetailedUserDraft draft = new DetailedUserDraft();
                        draft.id = cursor.getLong(0);
                        draft.setKidId(cursor.getInt(1));
                        draft.setDisplayName(cursor.isNull(2) ? null : cursor.getString(2));
                        draft.setRelativePath(cursor.isNull(3) ? null : cursor.getString(3));
                        draft.setVolumeName(cursor.isNull(4) ? null : cursor.getString(4));
                        draft.setCreationDate(cursor.getLong(5));
                        // The original id is read without an isNull check, like the id and the
                        // creation date.
                        draft.setOriginalId(cursor.getLong(6));
                        draft.setMediaType(cursor.isNull(7) ? null : cursor.getString(7));
                        if (cursor.getInt(8) != 0) {
                            sharedFlag = 1;
                        }
                        draft.setSyncAlbum(sharedFlag != 0);
                        draft.setMimeType(cursor.isNull(9) ? null : cursor.getString(9));
                        drafts.add(draft);
                    }
                    return drafts;
                } finally {
                    cursor.close();
                }
            }
            // Maps exactly as case 1, column for column; only the query passed in with this type
            // differs.
            case 2: {
                Cursor cursor = DBUtil.query((ParentalControlDatabase_Impl) this.database.database, this.query, false, null);
                try {
                    ArrayList drafts = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int sharedFlag = 0;
                        DetailedUserDraft draft = new DetailedUserDraft();
                        draft.id = cursor.getLong(0);
                        draft.setKidId(cursor.getInt(1));
                        draft.setDisplayName(cursor.isNull(2) ? null : cursor.getString(2));
                        draft.setRelativePath(cursor.isNull(3) ? null : cursor.getString(3));
                        draft.setVolumeName(cursor.isNull(4) ? null : cursor.getString(4));
                        draft.setCreationDate(cursor.getLong(5));
                        draft.setOriginalId(cursor.getLong(6));
                        draft.setMediaType(cursor.isNull(7) ? null : cursor.getString(7));
                        if (cursor.getInt(8) != 0) {
                            sharedFlag = 1;
                        }
                        draft.setSyncAlbum(sharedFlag != 0);
                        draft.setMimeType(cursor.isNull(9) ? null : cursor.getString(9));
                        drafts.add(draft);
                    }
                    return drafts;
                } finally {
                    cursor.close();
                }
            }
            case 3: {
                Cursor cursor = DBUtil.query((ParentalControlDatabase_Impl) this.database.database, this.query, false, null);
                try {
                    // Layout of case 1 plus an eleventh column, the duration, at index 10.
                    ArrayList drafts = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int sharedFlag = 0;
                        DetailedUserDraft draft = new DetailedUserDraft();
                        draft.id = cursor.getLong(0);
                        draft.setKidId(cursor.getInt(1));
                        draft.setDisplayName(cursor.isNull(2) ? null : cursor.getString(2));
                        draft.setRelativePath(cursor.isNull(3) ? null : cursor.getString(3));
                        draft.setVolumeName(cursor.isNull(4) ? null : cursor.getString(4));
                        draft.setCreationDate(cursor.getLong(5));
                        draft.setOriginalId(cursor.getLong(6));
                        draft.setMediaType(cursor.isNull(7) ? null : cursor.getString(7));
                        if (cursor.getInt(8) != 0) {
                            sharedFlag = 1;
                        }
                        draft.setSyncAlbum(sharedFlag != 0);
                        draft.setMimeType(cursor.isNull(9) ? null : cursor.getString(9));
                        // A NULL duration maps to null rather than 0.
                        draft.setDuration(cursor.isNull(10) ? null : Long.valueOf(cursor.getLong(10)));
                        drafts.add(draft);
                    }
                    return drafts;
                } finally {
                    cursor.close();
                }
            }
            // Same mapping as case 3, including the nullable duration in column 10.
            case 4: {
                Cursor cursor = DBUtil.query((ParentalControlDatabase_Impl) this.database.database, this.query, false, null);
                try {
                    ArrayList drafts = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int sharedFlag = 0;
                        DetailedUserDraft draft = new DetailedUserDraft();
                        draft.id = cursor.getLong(0);
                        draft.setKidId(cursor.getInt(1));
                        draft.setDisplayName(cursor.isNull(2) ? null : cursor.getString(2));
                        draft.setRelativePath(cursor.isNull(3) ? null : cursor.getString(3));
                        draft.setVolumeName(cursor.isNull(4) ? null : cursor.getString(4));
                        draft.setCreationDate(cursor.getLong(5));
                        draft.setOriginalId(cursor.getLong(6));
                        draft.setMediaType(cursor.isNull(7) ? null : cursor.getString(7));
                        if (cursor.getInt(8) != 0) {
                            sharedFlag = 1;
                        }
                        draft.setSyncAlbum(sharedFlag != 0);
                        draft.setMimeType(cursor.isNull(9) ? null : cursor.getString(9));
                        draft.setDuration(cursor.isNull(10) ? null : Long.valueOf(cursor.getLong(10)));
                        drafts.add(draft);
                    }
                    return drafts;
                } finally {
                    cursor.close();
                }
            }
            case 5: {
                Cursor cursor = DBUtil.query((ParentalControlDatabase_Impl) this.database.database, this.query, false, null);
                try {
                    // Layout of case 1 through column 8, then the album id at 9 and the album cover
                    // at 10 instead of the mime type.
                    ArrayList drafts = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int sharedFlag = 0;
                        DetailedUserDraft draft = new DetailedUserDraft();
                        draft.id = cursor.getLong(0);
                        draft.setKidId(cursor.getInt(1));
                        draft.setDisplayName(cursor.isNull(2) ? null : cursor.getString(2));
                        draft.setRelativePath(cursor.isNull(3) ? null : cursor.getString(3));
                        draft.setVolumeName(cursor.isNull(4) ? null : cursor.getString(4));
                        draft.setCreationDate(cursor.getLong(5));
                        draft.setOriginalId(cursor.getLong(6));
                        draft.setMediaType(cursor.isNull(7) ? null : cursor.getString(7));
                        if (cursor.getInt(8) != 0) {
                            sharedFlag = 1;
                        }
                        draft.setSyncAlbum(sharedFlag != 0);
                        // The album id and cover stay null when their columns are NULL.
                        draft.setAlbumId(cursor.isNull(9) ? null : Long.valueOf(cursor.getLong(9)));
                        // The cover is boxed as an Integer, while the album id in column 9 is a
                        // Long.
                        draft.setAlbumCover(cursor.isNull(10) ? null : Integer.valueOf(cursor.getInt(10)));
                        drafts.add(draft);
                    }
                    return drafts;
                } finally {
                    cursor.close();
                }
            }
            case 6: {
                Cursor cursor = DBUtil.query((ParentalControlDatabase_Impl) this.database.database, this.query, false, null);
                try {
                    // moveToFirst is false on an empty result, which gives null, and a NULL first
                    // column gives null too; with rows holding 7 and then 9, only the 7 is
                    // returned, and further columns and rows are ignored.
                    return (!cursor.moveToFirst() || cursor.isNull(0)) ? null : Integer.valueOf(cursor.getInt(0));
                } finally {
                    cursor.close();
                }
            }
            // Same single-value read as case 6; this arm and case 8 behave identically to it.
            case 7: {
                Cursor cursor = DBUtil.query((ParentalControlDatabase_Impl) this.database.database, this.query, false, null);
                try {
                    return (!cursor.moveToFirst() || cursor.isNull(0)) ? null : Integer.valueOf(cursor.getInt(0));
                } finally {
                    cursor.close();
                }
            }
            case 8: {
                Cursor cursor = DBUtil.query((ParentalControlDatabase_Impl) this.database.database, this.query, false, null);
                try {
                    return (!cursor.moveToFirst() || cursor.isNull(0)) ? null : Integer.valueOf(cursor.getInt(0));
                } finally {
                    cursor.close();
                }
            }
            // Every type above 8 or below 0 lands here and gets the same single-value read as
            // cases 6 to 8.
            default: {
                Cursor cursor = DBUtil.query((ParentalControlDatabase_Impl) this.database.database, this.query, false, null);
                try {
                    return (!cursor.moveToFirst() || cursor.isNull(0)) ? null : Integer.valueOf(cursor.getInt(0));
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Called by the garbage collector, not by callers, so the query goes back to Room's shared
     * pool only once this object is unreachable; every arm of the switch performs the same
     * release.
     */
    @Override
    public final void finalize() {
        switch (this.queryType) {
            case 0:
                this.query.release();
                return;
            case 1:
                this.query.release();
                return;
            case 2:
                this.query.release();
                return;
            case 3:
                this.query.release();
                return;
            case 4:
                this.query.release();
                return;
            case 5:
                this.query.release();
                return;
            case 6:
                this.query.release();
                return;
            case 7:
                this.query.release();
                return;
            case 8:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }
}
