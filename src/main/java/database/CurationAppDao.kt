package database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp

/**
 * Data access of the curation_app table: the apps of each curation keyword.
 */
class CurationAppDao(val database: RoomDatabase) {

    val insertionAdapter = object : EntityInsertionAdapter<CurationApp>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `curation_app` (`package_name`,`name`,`icon_url`,`version_code`,`info_keyword`) VALUES (?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: CurationApp) {
            statement.bindString(1, entity.packageName)
            CurationInfoDao.bindNullable(statement, 2, entity.name)
            CurationInfoDao.bindNullable(statement, 3, entity.iconURL)
            statement.bindLong(4, entity.versionCode)
            statement.bindString(5, entity.infoKeyword)
        }
    }

    /**
     * Removes every app listed under the keyword; a null keyword removes nothing.
     */
    fun deleteByKeyword(keyword: String?) {
        database.assertNotSuspendingTransaction()
        val statement = database.compileStatement("DELETE FROM curation_app WHERE info_keyword = ?")
        if (keyword == null) statement.bindNull(1) else statement.bindString(1, keyword)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            statement.close()
        }
    }
}
