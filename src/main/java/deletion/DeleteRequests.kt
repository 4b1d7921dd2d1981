package deletion

import androidx.room.RoomDatabase
import app.monitor.AppDao
import app.usage3.ClearStatement
import app.usage3.AppDao as ParentalAppDao
import holder.ValueHolder
import remote.RemoteHolder

/**
 * Deletes apps from the local store (the parental control database) and, when there is one, the
 * custom store: [kind] 1 the apps of [kidId], all of them when [packages] is empty (the local store
 * has no delete by package: there it deletes nothing then).
 */
class DeleteRequests private constructor(val kind: Int, val kidId: Int, val packages: List<*>) {
    var local: ValueHolder? = null
    var remote: RemoteHolder? = null

    private fun delete(dao: AppDao): Int {
        if (packages.isNotEmpty()) {
            return dao.deleteAppsForKid(kidId, packages.map { it as String? })
        }
        return deleteAll(dao.database as RoomDatabase)
    }

    private fun deleteAll(database: RoomDatabase): Int {
        // "DELETE FROM apps WHERE kid_id = ?"
        val statement = ClearStatement(database, 3)
        val stmt = statement.acquire()
        stmt.bindLong(1, kidId.toLong())
        database.beginTransaction()
        try {
            val count = stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
            return count
        } finally {
            database.endTransaction()
            statement.release(stmt)
        }
    }

    /** The number of apps deleted, or -1 when the local store failed. */
    fun execute(): Int {
        val localDao = local?.value as ParentalAppDao? ?: return -1
        var count = runCatching { if (packages.isEmpty()) deleteAll(localDao.database) else 0 }.getOrElse { return -1 }
        val remoteDao = remote?.value as AppDao?
        if (remoteDao != null) {
            count += runCatching { delete(remoteDao) }.getOrDefault(0)
        }
        return count
    }

    companion object {
        @JvmStatic
        fun create(kind: Int, kidId: Int, packages: List<*>) = DeleteRequests(kind, kidId, packages)
    }
}
