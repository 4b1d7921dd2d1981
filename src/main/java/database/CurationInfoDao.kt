package database

import androidx.collection.ArrayMap
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.RoomSQLiteQuery
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationInfo

/**
 * Data access of the curation_info table: one row per curation keyword.
 */
class CurationInfoDao(val database: RoomDatabase) {

    /**
     * A keyword that is stored already is replaced.
     */
    val insertionAdapter = object : EntityInsertionAdapter<CurationInfo>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `curation_info` (`keyword`,`title`,`priority`,`banner_url`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: CurationInfo) {
            statement.bindString(1, entity.keyword)
            bindNullable(statement, 2, entity.title)
            bindNullable(statement, 3, entity.priority)
            bindNullable(statement, 4, entity.bannerURL)
        }
    }

    /**
     * Deletes the keyword bound at index 1; its apps go with it through the foreign key.
     */
    val deleteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM curation_info WHERE keyword = ?"
    }

    /**
     * Fills each list of appsByKeyword with the curation_app rows of its keyword.
     */
    fun fetchAppLists(appsByKeyword: ArrayMap<String, ArrayList<CurationApp>>) {
        if (appsByKeyword.isEmpty) return
        val keys = appsByKeyword.keys
        val sql = StringUtil.newStringBuilder()
        sql.append("SELECT `package_name`,`name`,`icon_url`,`version_code`,`info_keyword` FROM `curation_app` WHERE `info_keyword` IN (")
        StringUtil.appendPlaceholders(sql, keys.size)
        sql.append(")")
        val query = RoomSQLiteQuery.acquire(sql.toString(), keys.size)
        keys.forEachIndexed { index, key -> query.bindString(index + 1, key) }
        val cursor = DBUtil.query(database, query, false, null)
        try {
            val keyword = CursorUtil.getColumnIndexOrThrow(cursor, "info_keyword")
            while (cursor.moveToNext()) {
                val apps = appsByKeyword[cursor.getString(keyword)] ?: continue
                apps.add(
                    CurationApp(
                        cursor.getString(0),
                        if (cursor.isNull(1)) null else cursor.getString(1),
                        if (cursor.isNull(2)) null else cursor.getString(2),
                        cursor.getLong(3),
                        cursor.getString(4)
                    )
                )
            }
        } finally {
            cursor.close()
            query.release()
        }
    }

    companion object {
        fun bindNullable(statement: SupportSQLiteStatement, index: Int, value: String?) {
            if (value == null) statement.bindNull(index) else statement.bindString(index, value)
        }
    }
}
