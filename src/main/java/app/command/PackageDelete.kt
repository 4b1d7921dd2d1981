/*
 * Deletes apps by package name from the local app DAO and, when a requester dispatcher is set,
 * from the monitor DAO, returning a row count or a negative code. A list (mode 1) goes to both
 * stores through deleteAppsByPackage and the counts are added. A single name (mode 0) runs a bound
 * delete statement in a Room transaction locally, and tries the monitor database only when nothing
 * was removed locally. Exceptions in either store are caught and become -1.
 */
package app.command

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.monitor.MonitorAppDao
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import app.monitor.AppDao

class PackageDelete : AppsCommand {
    /**
     * A list selects mode 1, the batch branch of execute; the single-name constructor selects mode
     * 0.
     */
    constructor(packageNameList: List<String>) : super() {
        this.mode = 1
        this.input = packageNameList
    }
    constructor(packageName: String) : super() {
        this.mode = 0
        this.input = packageName
    }

    override fun execute(): Int = when {
        mode != 0 -> {
            val localDataSource = localDataSource()
            val targetPackages = input as List<String>
            val deletedCount = try {
                (localDataSource.target as AppDao).deleteAppsByPackage(targetPackages)
            } catch (e: Exception) {
                -1
            }
            val requesterDataSource = this.requesterDataSource as ParentalControlDispatcher?
            val deletedCountRequester = if(requesterDataSource != null) {
                try {
                    (requesterDataSource.target as MonitorAppDao).deleteAppsByPackage(targetPackages)
                } catch (e: Exception) {
                    -1
                }
            } else {
                // No requester counts as zero deleted, so the result then rests on the local count
                // alone.
                0
            }
            // Only successful counts are summed; -1 is returned when nothing was deleted and the
            // local delete failed.
            if (deletedCount < 0 && deletedCountRequester <= 0) {
                -1
            } else {
                // Failures count as zero: local -1 and requester 4 give 4, while local 2 and
                // requester 3 give 5.
                maxOf(deletedCount, 0) + maxOf(deletedCountRequester, 0)
            }
        }
        else -> {
            val localDataSource = localDataSource()
            val targetPackage = input as String
            val deletedCount = try {
                val appDao = localDataSource.target as AppDao
                val database: RoomDatabase = appDao.database as RoomDatabase
                // Throws inside a suspending Room transaction on this thread; the catch then
                // yields -1.
                database.assertNotSuspendingTransaction()
                val deleteStatement: SharedSQLiteStatement = appDao.declaringClass as SharedSQLiteStatement
                // The shared statement is acquired for this call and handed back in the finally
                // block, after the transaction ends, even when the delete throws.
                val statement: SupportSQLiteStatement = deleteStatement.acquire()
                statement.bindString(1, targetPackage)
                database.beginTransaction()
                try {
                    val updated = statement.executeUpdateDelete()
                    // Marking success before endTransaction commits the delete; if
                    // executeUpdateDelete throws, the transaction ends unmarked and is rolled
                    // back.
                    database.setTransactionSuccessful()
                    updated
                } finally {
                    database.endTransaction()
                    deleteStatement.release(statement)
                }
            } catch (e: Exception) {
                -1
            }
            // Only falls back to the requester database when nothing was deleted locally.
            if(deletedCount >=1) {
                deletedCount
            } else {
                // Reached for 0 (no row matched) and for -1 (local failure). With no requester the
                // result is -2, so local 0 and no requester give -2.
                val requesterDataSource = this.requesterDataSource as ParentalControlDispatcher?
                if(requesterDataSource != null) {
                    try {
                        val monitorDao = requesterDataSource.target as MonitorAppDao
                        val database: RoomDatabase = monitorDao.roomDatabase
                        database.assertNotSuspendingTransaction()
                        val deleteStatement: SharedSQLiteStatement = monitorDao.deletePackageStatement
                        val statement: SupportSQLiteStatement = deleteStatement.acquire()
                        statement.bindString(1, targetPackage)
                        database.beginTransaction()
                        try {
                            val updated = statement.executeUpdateDelete()
                            database.setTransactionSuccessful()
                            updated
                        } finally {
                            database.endTransaction()
                            deleteStatement.release(statement)
                        }
                    } catch (e: Exception) {
                        -1
                    }
                } else {
                    -2
                }
            }
        }
    }

    /**
     * 0 means input holds one package name; any other value makes execute treat input as a
     * List<String>.
     */
    @JvmField val mode: Int
    @JvmField val input: Any
}
