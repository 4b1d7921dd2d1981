/*
 * Sets a kid's screen-time limits through prepared UPDATE statements built once per instance over
 * a single database. Each of the nine setters passes its statement, value and kid id to
 * updateLimit, which runs the update in its own transaction and returns the changed row count.
 * query only forwards to the database.
 */
package app.usage3;

import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl;

public final class ParentalControlDaos {
    public final ClearStatement alarmDao;
    public final EntityInsertionBinder appUsageDao;
    public final ClearStatement blockedAppDao;
    public final ClearStatement policyDao;
    public final ParentalControlDatabase_Impl database;
    public final ClearStatement profileDao;
    public final ClearStatement scheduleDao;
    public final ClearStatement sessionDao;
    public final ClearStatement settingsDao;
    public final ClearStatement timeLimitDao;
    public final ClearStatement usageDao;

    public ParentalControlDaos(ParentalControlDatabase_Impl parentalControlDatabase_Impl) {
        this.database = parentalControlDatabase_Impl;
        this.appUsageDao = new EntityInsertionBinder(parentalControlDatabase_Impl, 9);
        this.timeLimitDao = new ClearStatement(parentalControlDatabase_Impl, 18);
        this.blockedAppDao = new ClearStatement(parentalControlDatabase_Impl, 19);
        this.scheduleDao = new ClearStatement(parentalControlDatabase_Impl, 20);
        this.usageDao = new ClearStatement(parentalControlDatabase_Impl, 21);
        this.alarmDao = new ClearStatement(parentalControlDatabase_Impl, 22);
        this.profileDao = new ClearStatement(parentalControlDatabase_Impl, 23);
        this.sessionDao = new ClearStatement(parentalControlDatabase_Impl, 24);
        this.policyDao = new ClearStatement(parentalControlDatabase_Impl, 25);
        this.settingsDao = new ClearStatement(parentalControlDatabase_Impl, 16);
        new ClearStatement(parentalControlDatabase_Impl, 17);
    }

    /**
     * Monday through Sunday use scheduleDao, usageDao, alarmDao, profileDao, sessionDao, policyDao
     * and settingsDao in turn, which are the statements built with selectors 20 to 25 and then 16;
     * the field names don't follow the day each one serves.
     */
    public final int updateMondayLimit(int limit, int kidId) {
        return updateLimit(scheduleDao, limit, kidId);
    }

    public final int updateTuesdayLimit(int limit, int kidId) {
        return updateLimit(usageDao, limit, kidId);
    }

    public final int updateWednesdayLimit(int limit, int kidId) {
        return updateLimit(alarmDao, limit, kidId);
    }

    public final int updateThursdayLimit(int limit, int kidId) {
        return updateLimit(profileDao, limit, kidId);
    }

    public final int updateFridayLimit(int limit, int kidId) {
        return updateLimit(sessionDao, limit, kidId);
    }

    public final int updateSaturdayLimit(int limit, int kidId) {
        return updateLimit(policyDao, limit, kidId);
    }

    public final int updateSundayLimit(int limit, int kidId) {
        return updateLimit(settingsDao, limit, kidId);
    }

    /**
     * Sets one day's screen-time limit of a kid with that day's "UPDATE screen_time SET ..._limit
     * = ? WHERE kid_id = ?" statement; returns the number of rows changed.
     */
    private int updateLimit(ClearStatement statement, int limit, int kidId) {
        // Room's guard against running this blocking update from within a suspending transaction's
        // context; it throws before anything is acquired or bound.
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = statement.acquire();
        // Placeholder 1 takes the value and 2 the kid id, in the statement's order; a kid id with
        // no row changes nothing, and the method returns 0.
        stmt.bindLong(1, limit);
        stmt.bindLong(2, kidId);
        // The transaction starts after binding; setTransactionSuccessful is reached only if the
        // update doesn't throw, so a failed update is rolled back by endTransaction.
        database.beginTransaction();
        try {
            int count = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return count;
        } finally {
            // Both clean-up steps run on every path: the transaction is ended first, and the
            // statement is handed back after.
            database.endTransaction();
            statement.release(stmt);
        }
    }

    /** Runs a query on the shared database and returns its rows. */
    public android.database.Cursor query(androidx.sqlite.db.SupportSQLiteQuery query) {
        // Runs on the caller's thread; the caller owns the returned cursor and must close it.
        return database.query(query);
    }

    /** Sets how a kid's screen-time limits repeat (timeLimitDao: 0 every day, 1 per day of week). */
    public final int updateScreenTimeType(int type, int kidId) {
        return updateLimit(timeLimitDao, type, kidId);
    }

    /** Sets a kid's every-day screen-time limit (blockedAppDao holds that day-independent statement). */
    public final int updateEverydayLimit(int limit, int kidId) {
        return updateLimit(blockedAppDao, limit, kidId);
    }
}
