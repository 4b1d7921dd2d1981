/*
 * Deletes a kid's app rows, either in the local Room database or through the parent-side
 * dispatcher, and reports a count. Mode 0 runs the shared delete statement, bound to the kid id,
 * inside a transaction. If a dispatcher is set, it also asks the dispatcher to delete by kid and
 * returns the larger of the two counts. Any other mode uses only the dispatcher.
 * AppsCommandFactory maps event 1 to mode 0 and event 4 to mode 1, and the store and dispatcher
 * are read from the AppsCommand fields.
 */
package app.command;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.torverel.local.LocalDataSource;
import app.parentalcontrol.dispatch.ParentalControlDispatcher;
import app.usage3.AppDao;
import app.usage3.ClearStatement;

import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl;

public final class DeleteAppsCommand extends AppsCommand {

    public final int id;
    public final int mode;

    public DeleteAppsCommand(int id, int mode) {
        this.mode = mode;
        this.id = id;
    }

    @Override
    public int execute() {
        switch (this.mode) {
            case 0: {
                LocalDataSource dataSource = getDataSource();
                int id = this.id;
                int deletedAppCount;
                try {
                    AppDao appDao = (AppDao) dataSource.getDao();
                    RoomDatabase database = (ParentalControlDatabase_Impl) appDao.database;
                    // This throws when called inside a suspending Room transaction, and the catch
                    // below turns that into -1.
                    database.assertNotSuspendingTransaction();
                    SharedSQLiteStatement deleteStatement = appDao.deleteStatement;
                    SupportSQLiteStatement statement = deleteStatement.acquire();
                    statement.bindLong(1, id);
                    database.beginTransaction();
                    try {
                        deletedAppCount = statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        // endTransaction runs even if the update throws, and without
                        // setTransactionSuccessful the delete is rolled back; release then hands
                        // the shared statement back for reuse.
                        database.endTransaction();
                        deleteStatement.release(statement);
                    }
                } catch (Exception e) {
                    // Any failure here, including a null store reaching getDao, gives -1 rather
                    // than an exception.
                    deletedAppCount = -1;
                }

                ParentalControlDispatcher deleteChangeDispatcher = (ParentalControlDispatcher) dispatcher;
                if (deleteChangeDispatcher != null) {
                    // Example: the local delete fails (-1) and the dispatcher returns 3, so the
                    // result is 3; the local delete removes 2 and the dispatcher returns 0, so the
                    // result is 2.
                    return Math.max(deletedAppCount, deleteChangeDispatcher.deleteByKid(id));
                } else {
                    return deletedAppCount;
                }
            }
            default: {
                var node = (ParentalControlDispatcher) dispatcher;
                // -2 means no dispatcher is set, which keeps it apart from the -1 that mode 0
                // returns on a failed local delete.
                return null == node? -2: node.deleteByKid(this.id);
            }
        }
    }
}
