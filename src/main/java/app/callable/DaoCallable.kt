package app.callable

import androidx.collection.ArrayMap
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.sec.android.app.torverel.data.parentalcontrol.database.Curation
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationInfo
import database.CurationInfoDao
import java.util.concurrent.Callable

/**
 * A Room query run for a flow, picked by kind. Kind 6 reads curation_info rows into curations,
 * each with the apps stored under its keyword (an empty list when there are none).
 */
class DaoCallable(val kind: Int, private val dao: CurationInfoDao, private val query: RoomSQLiteQuery) : Callable<List<Curation>> {

    override fun call(): List<Curation> {
        val cursor = DBUtil.query(dao.database, query, true, null)
        try {
            val keyword = CursorUtil.getColumnIndexOrThrow(cursor, "keyword")
            val title = CursorUtil.getColumnIndexOrThrow(cursor, "title")
            val priority = CursorUtil.getColumnIndexOrThrow(cursor, "priority")
            val bannerUrl = CursorUtil.getColumnIndexOrThrow(cursor, "banner_url")
            val appMap = ArrayMap<String, ArrayList<CurationApp>>()
            while (cursor.moveToNext()) appMap.putIfAbsent(cursor.getString(keyword), arrayListOf())
            cursor.moveToPosition(-1)
            dao.fetchAppLists(appMap)
            val curations = ArrayList<Curation>(cursor.count)
            while (cursor.moveToNext()) {
                val info = CurationInfo()
                info.keyword = cursor.getString(keyword)
                info.title = if (cursor.isNull(title)) null else cursor.getString(title)
                info.priority = if (cursor.isNull(priority)) null else cursor.getString(priority)
                info.bannerURL = if (cursor.isNull(bannerUrl)) null else cursor.getString(bannerUrl)
                val curation = Curation()
                curation.curationInfo = info
                curation.appList = appMap[cursor.getString(keyword)] ?: arrayListOf()
                curations += curation
            }
            return curations
        } finally {
            cursor.close()
        }
    }

    /** Room calls this when the flow is done with the query. */
    fun release() = query.release()
}
