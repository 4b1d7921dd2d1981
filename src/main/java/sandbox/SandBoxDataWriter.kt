/*
 * Splits sandbox depth items between two Room stores chosen by a bit mask. Items that are not
 * nested go to the parental store as LabeledValue rows, and nested items go to the custom store as
 * CountedText rows. The constructor builds one source per set bit and rejects a mask with neither
 * bit set. insertSandBoxData writes each present source in its own transaction and returns the
 * total number of ids inserted. Item names are normalized in place, so the caller's list changes
 * too.
 */
package sandbox

import androidx.room.RoomDatabase
import com.bumptech.glide.d
import app.monitor.CountedText
import app.monitor.CustomDatabaseProvider
import custom.ThemeDao
import app.usage3.AppLauncher
import app.usage3.DatabaseProvider
import app.usage3.EntityInsertionBinder
import app.usage3.LabeledValue
import delegates.DelegateHolder
import app.torverel.media.CheckerCallbacks
import common.FragmentBridge
import tree.DepthItem

/**
 * Writes sandbox entries to the parental control store (bit 1 of [sources])
 * and/or the custom store (bit 2 of [sources]).
 */
class SandBoxDataWriter(sources: Int) {
    @JvmField
    val parentalSource: DelegateHolder?

    @JvmField
    val customSource: CheckerCallbacks?

    init {
        // A mask of 1 or 3 enables this source. The contacts DAO is wrapped in a DelegateHolder
        // and read back below as an AppLauncher.
        parentalSource = if ((sources and 1) != 0) {
            val parentalApp = d.E().appContext
            val dao = DatabaseProvider.getDatabase(parentalApp).contactsDao()
            DelegateHolder(dao)
        } else {
            null
        }

        customSource = if ((sources and 2) != 0) {
            val customApp = d.E().appContext
            val dao = CustomDatabaseProvider.getDatabase(customApp).themeDao()
            CheckerCallbacks(dao)
        } else {
            null
        }

        // For example, sources 0 or 4 sets neither bit and throws IllegalArgumentException.
        require(parentalSource != null || customSource != null) { "At least 1 source should be valid" }
    }

    /**
     * Each store's insert is atomic, but the pair is not: if the custom insert throws, parental
     * rows already committed stay. With both sources, 3 leaves and 2 nested items give 5 when each
     * insert returns one id per item.
     */
    fun insertSandBoxData(sandBoxData: List<DepthItem>): Long {
        var result = 0
        parentalSource?.let { source ->
            val leaves = sandBoxData.filter { !it.isNested }
            val dao = source.target as AppLauncher
            val list = leaves.map {
                val item = LabeledValue()
                // Overwrites the input item's name, so the caller sees the normalized value.
                it.name = FragmentBridge.normalizeName(it.name)
                item.label = it.name
                item.value = it.depth
                item
            }
            val database: RoomDatabase = dao.database
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            val ids = try {
                val inserted = (dao.insertionAdapter as EntityInsertionBinder).insertAndReturnIdsList(list)
                database.setTransactionSuccessful()
                inserted
            } finally {
                database.endTransaction()
            }
            result += ids.size
        }
        customSource?.let { source ->
            val nested = sandBoxData.filter { it.isNested }
            val dao = source.target as ThemeDao
            val list = nested.map {
                val item = CountedText()
                it.name = FragmentBridge.normalizeName(it.name)
                item.text = it.name
                item.count = it.depth
                item
            }
            val database = dao.database as RoomDatabase
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            val ids = try {
                val inserted = (dao.insertionAdapter as EntityInsertionBinder).insertAndReturnIdsList(list)
                database.setTransactionSuccessful()
                inserted
            } finally {
                database.endTransaction()
            }
            result += ids.size
        }
        return result.toLong()
    }
}
