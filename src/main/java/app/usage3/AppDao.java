package app.usage3;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

/**
 * The DAO of the parental control database's own apps rows; ParentalControlDatabase_Impl builds it
 * for sbDao(). The app queries read the rows through it ("from self", as opposed to the plug-in
 * apps).
 */
public final class AppDao {
    public final RoomDatabase database;

    /** "DELETE FROM apps WHERE kid_id = ?": the delete of a kid's apps (DeleteAppsCommand). */
    public final ClearStatement deleteStatement;

    public AppDao(RoomDatabase database) {
        this.database = database;
        this.deleteStatement = new ClearStatement(database, 3);
    }

    /** Every row of the apps table. */
    public ArrayList<AppModelHolder> getAllAppsFromSelf() {
        return queryApps(RoomSQLiteQuery.acquire("SELECT * FROM apps", 0));
    }

    /**
     * The rows of the apps table on one page. The _id packs the page as one bit (54 - page, or 55
     * for page -99, as KidsUtils.generateKidPageKey writes it), so a row is on the page when that
     * bit is set.
     */
    public ArrayList<AppModelHolder> getAppsByPageFromSelf(int page) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM apps WHERE (_id & ?) != 0", 1);
        query.bindLong(1, 1L << (page == -99 ? 55 : 54 - page));
        return queryApps(query);
    }

    /** Reads the rows with the column order that EntityInsertionBinder kind 1 writes. */
    private ArrayList<AppModelHolder> queryApps(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int kidIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name");
            int componentNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "component_name");
            int cellIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cell");
            ArrayList<AppModelHolder> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AppModelHolder row = new AppModelHolder();
                row.setLastUsed(cursor.getLong(idIndex));
                row.setKidId(cursor.getInt(kidIdIndex));
                row.setLabel(cursor.getString(packageNameIndex));
                row.setPackageName(cursor.isNull(componentNameIndex) ? null : cursor.getString(componentNameIndex));
                row.setMinutes(cursor.getInt(cellIndex));
                rows.add(row);
            }
            return rows;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
