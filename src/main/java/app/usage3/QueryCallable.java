/*
 * Runs a prepared Room query against the parental-control database and maps the rows to
 * UsageRecordBuilder2 objects. Kind 0 returns only the first row, or null when there is none; any
 * other kind returns an ArrayList of every row. Each row has the columns _id, kid_id, used_time,
 * time_limit, date, limit_type, start_time and end_time. The query object is held for the life of
 * this callable, so call can run more than once, and it is released only in finalize.
 */
package app.usage3;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import appcore.AppCore;

import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    /**
     * Its delegate is cast to ParentalControlDatabase_Impl on each call; any other delegate type
     * throws ClassCastException.
     */
    public final DiagMonReporter database;
    public final int kind;
    public final RoomSQLiteQuery query;

    public QueryCallable(DiagMonReporter database, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.database = database;
        this.query = query;
    }

    @Override
    public final Object call() {
        UsageRecordBuilder2 record;
        switch (this.kind) {
            case 0:
                // This branch reads columns by position, so the query must select the eight
                // columns in the same order the default branch looks them up by name.
                Cursor query = DBUtil.query((ParentalControlDatabase_Impl) this.database.delegate, this.query, false, null);
                try {
                    // An empty result gives null, not an exception, so callers must check for
                    // null.
                    if (query.moveToFirst()) {
                        record = new UsageRecordBuilder2();
                        record.setRowId(query.getInt(0));
                        record.setKidId(query.getInt(1));
                        record.setStartMillis(query.getLong(2));
                        record.setEndMillis(query.getLong(3));
                        // The date column holds an epoch-day long, the same value UpdateAdapter
                        // kind 6 writes through AppCore.epochDayOf.
                        record.setDate(AppCore.localDateFromEpochDay(query.getLong(4)));
                        record.setFlag(query.getInt(5));
                        record.setTimeA(query.getLong(6));
                        record.setTimeB(query.getLong(7));
                    } else {
                        record = null;
                    }
                    return record;
                }
                finally {
                    // The cursor is closed even when a getter throws.
                    query.close();
                }

            default: {
                Cursor query2 = DBUtil.query((ParentalControlDatabase_Impl) this.database.delegate, this.query, false, null);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing, and that happens before any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "kid_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "used_time");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "time_limit");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "date");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "limit_type");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "start_time");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "end_time");
                    // Presized to the cursor's row count; an empty result returns an empty list,
                    // never null.
                    ArrayList arrayList = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        UsageRecordBuilder2 record2 = new UsageRecordBuilder2();
                        record2.setRowId(query2.getInt(columnIndexOrThrow));
                        record2.setKidId(query2.getInt(columnIndexOrThrow2));
                        // used_time is stored as start millis and time_limit as end millis, and
                        // start_time and end_time go to TimeA and TimeB. This mirrors
                        // UpdateAdapter kind 6, so a row read and written back keeps its values.
                        record2.setStartMillis(query2.getLong(columnIndexOrThrow3));
                        record2.setEndMillis(query2.getLong(columnIndexOrThrow4));
                        record2.setDate(AppCore.localDateFromEpochDay(query2.getLong(columnIndexOrThrow5)));
                        record2.setFlag(query2.getInt(columnIndexOrThrow6));
                        record2.setTimeA(query2.getLong(columnIndexOrThrow7));
                        record2.setTimeB(query2.getLong(columnIndexOrThrow8));
                        arrayList.add(record2);
                    }
                    return arrayList;
                }
                finally {
                    query2.close();
                }
            }
        }

    }

    @Override
    public final void finalize() {
        switch (this.kind) {
            case 0:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }
}
