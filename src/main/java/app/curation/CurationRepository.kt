package app.curation

import android.content.Context
import android.database.Cursor
import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.sec.android.app.torverel.api.model.CurationResponse
import com.sec.android.app.torverel.api.model.CurationStatusResponse
import com.sec.android.app.torverel.data.parentalcontrol.database.Curation
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationInfo
import database.CurationAppDao
import database.CurationInfoDao
import app.usage3.DatabaseProvider
import app.limit.DrawableTarget
import kotlinx.coroutines.delay
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse
import app.kidsmode.util.KidsModeUtils
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * Loads curation keywords, pages their apps into curationsByKeyword, stores them through Room and
 * prefetches icons.
 */
class CurationRepository(val context: Context, val config: NetworkConfig) {
    val api: CurationApi
    val infoDao: CurationInfoDao
    val appDao: CurationAppDao

    val curationsByKeyword = LinkedHashMap<String, Curation>()
    var pendingImages: MutableList<String> = ArrayList()
    var cachedKeywords: MutableList<String?> = ArrayList()

    init {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://store.example")
            .client(
                xc.f0_2(
                    xc.e0_2().apply {
                        d.add(id.a_2().apply { a = 4 })
                        // CacheControlInterceptor is only added when proxyAuthenticator is
                        // non-null.
                        config.proxyAuthenticator?.let {
                            i = it
                            e.add(CacheControlInterceptor(config))
                        }
                        // The timeouts are 30000 ms for reads and 5000 ms for writes, taken from
                        // config.
                        t = yc.d.c(config.readTimeout.toMillis(), TimeUnit.MILLISECONDS)
                        u = yc.d.c(config.writeTimeout.toMillis(), TimeUnit.MILLISECONDS)
                    }
                )
            )
            .addConverterFactory(
                d9.a_2(
                    o.d(
                        9,
                        c9.a_2().apply {
                            b = he.j_2(10)
                            c = true
                            a = false
                        }
                    )
                )
            )
            .build()
        this.api = retrofit.create(CurationApi::class.java)
        this.infoDao = DatabaseProvider.getInstance(context).curationInfoDao()
        this.appDao = DatabaseProvider.getInstance(context).curationAppDao()
    }

    suspend fun refreshCurations(queryParams: LinkedHashMap<String, String>) {
        // Cleared first because loadCurationPage appends to any existing entry, so leftovers from
        // an earlier refresh would be merged into new results.
        curationsByKeyword.clear()
        val call = api.fetchKeywordStatus(queryParams)
        val response: Response<CurationStatusResponse> = call.awaitResponse()

        // 저장된 큐레이션 키워드를 DB에서 불러옴
        if (response.raw().k != null) {
            val query = RoomSQLiteQuery.acquire("SELECT * FROM curation_info", 0)
            val infoDb: RoomDatabase = infoDao.database
            infoDb.assertNotSuspendingTransaction()
            infoDb.beginTransaction()
            val infoList = try {
                val cursor: Cursor = DBUtil.query(infoDb, query, true, null)
                try {
                    val keyword = CursorUtil.getColumnIndexOrThrow(cursor, "keyword")
                    val title = CursorUtil.getColumnIndexOrThrow(cursor, "title")
                    val priority = CursorUtil.getColumnIndexOrThrow(cursor, "priority")
                    val bannerURL = CursorUtil.getColumnIndexOrThrow(cursor, "banner_url")

                    // First pass over the cursor collects each distinct keyword so fetchAppLists
                    // gets every keyword in the table.
                    val appMap = ArrayMap<String, ArrayList<CurationApp>>().apply {
                        while (cursor.moveToNext())
                            this.putIfAbsent(cursor.getString(keyword), arrayListOf())
                        // Rewinds to before the first row so the second pass sees all rows again.
                        cursor.moveToPosition(-1)
                    }
                    infoDao.fetchAppLists(appMap)

                    val curations = ArrayList<Curation>(cursor.count).apply {
                        while (cursor.moveToNext())
                            CurationInfo().also { info ->
                                info.setKeyword(if (cursor.isNull(keyword)) null else cursor.getString(keyword))
                                info.setTitle(if (cursor.isNull(title)) null else cursor.getString(title))
                                info.setPriority(if (cursor.isNull(priority)) null else cursor.getString(priority))
                                info.setBannerURL(if (cursor.isNull(bannerURL)) null else cursor.getString(bannerURL))
                            }.let { info ->
                                val curation = Curation()
                                curation.setCurationInfo(info)
                                // A keyword with no entry in appMap gets an empty list.
                                curation.setAppList(appMap[cursor.getString(keyword)] ?: arrayListOf())
                                this += curation
                            }
                    }
                    infoDb.setTransactionSuccessful()
                    curations
                } finally {
                    cursor.close()
                    // The pooled query is released only after the cursor is closed.
                    query.release()
                }
            } finally {
                infoDb.endTransaction()
            }
            // Records the keywords saved before this refresh; any still listed after loading are
            // deleted below.
            cachedKeywords = infoList.map { info -> info.getCurationInfo().getKeyword() }.toMutableList()
        }

        KidsModeUtils.logInfo(TAG, "response : ${response.body()}")

        // A failed, empty or invalid response yields no keywords, so nothing is loaded and every
        // recorded keyword is deleted below.
        val newKeywords = if (!response.isSuccessful || response.body() == null || response.body()?.isValid() != true) listOf<String>() else
            response.body()?.getKeywords()?.map { keyword -> keyword.getValue() } ?: listOf()

        // A copy, so keyword, startNum and endNum never leak into the caller's map; it is reused
        // for every keyword.
        val params = queryParams.toMutableMap()
        for (keyword in newKeywords) {
            params["keyword"] = keyword
            loadCurationPage(keyword, params, true)
        }

        // Removes both the apps and the info row for each keyword that was not reloaded from the
        // network.
        cachedKeywords.forEach {
            appDao.deleteByKeyword(it)
            val infoDb: RoomDatabase = infoDao.database
            infoDb.assertNotSuspendingTransaction()
            val deleteStatement = infoDao.deleteStatement
            val statement = deleteStatement.acquire()
            if (it == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, it)
            }
            infoDb.beginTransaction()
            try {
                statement.executeUpdateDelete()
                infoDb.setTransactionSuccessful()
            } finally {
                infoDb.endTransaction()
                deleteStatement.release(statement)
            }
        }
        // Cleared so the next refresh starts with no stale keywords.
        cachedKeywords.clear()
        cacheImages()
    }

    /**
     * Fetches pages of 20 by recursing until endOfList, then saves the merged result; an invalid
     * page throws HttpException and ends the whole refresh.
     */
    suspend fun loadCurationPage(keyword: String, queryParams: MutableMap<String, String>, initialLoad: Boolean) {
        if (initialLoad) {
            // First page covers items 1 to 20; each later call shifts both bounds by 20, giving 21
            // to 40.
            queryParams["startNum"] = "1"
            queryParams["endNum"] = "20"
        } else {
            increasePageNum("startNum", queryParams)
            increasePageNum("endNum", queryParams)
        }

        val response: Response<CurationResponse> = api.fetchCurations(queryParams).awaitResponse()

        val body = response.body()
        val fromCache = response.raw().k == null
        KidsModeUtils.logInfo(TAG, "handleCurationResponse fromCache : $fromCache")

        if (!response.isSuccessful || body == null || !body.isValid()) {
            throw HttpException(response)
        }

        val apps = body.getAppInfoList() ?: listOf()

        var curation = Curation(
            CurationInfo(
                keyword,
                body.getCurationInfo()?.getTitle(),
                body.getCurationInfo()?.getDescription(),
                body.getCurationInfo()?.getImgURL()
            ),
            body.getAppInfoList()?.map { appInfo ->
                CurationApp(
                    appInfo.getAppId() ?: "",
                    appInfo.getProductName(),
                    appInfo.getIconImgURL(),
                    appInfo.getVersionCode(),
                    keyword
                )
            } ?: listOf()
        )

        // 이전 페이지에서 받은 앱 목록에 이어 붙임
        curationsByKeyword[keyword]?.let { existing ->
            curation = Curation(
                existing.getCurationInfo(),
                existing.getAppList().plus(
                    apps.map { appInfo ->
                        CurationApp(
                            appInfo.getAppId() ?: "",
                            appInfo.getProductName(),
                            appInfo.getIconImgURL(),
                            appInfo.getVersionCode(),
                            existing.getCurationInfo().getKeyword()
                        )
                    }
                ))
        }
        // Intermediate pages are kept here only; nothing reaches the database until the last page.
        curationsByKeyword[keyword] = curation

        if (body.getEndOfList()) {
            curationsByKeyword[keyword]?.let { curationFinal ->
                if (!fromCache && keyword in cachedKeywords) {
                    appDao.deleteByKeyword(keyword)
                    cachedKeywords -= keyword
                }
                val curationInfo = curationFinal.getCurationInfo()
                val infoDb: RoomDatabase = infoDao.database
                infoDb.assertNotSuspendingTransaction()
                infoDb.beginTransaction()
                try {
                    infoDao.insertionAdapter.insert(curationInfo)
                    infoDb.setTransactionSuccessful()
                } finally {
                    infoDb.endTransaction()
                }
                val appList = curationFinal.getAppList()
                val appDb: RoomDatabase = appDao.database
                appDb.assertNotSuspendingTransaction()
                appDb.beginTransaction()
                try {
                    appDao.insertionAdapter.insert(appList)
                    appDb.setTransactionSuccessful()
                } finally {
                    appDb.endTransaction()
                }
                if (!fromCache && curationFinal.isAllCombined()) {
                    // Replaces rather than extends pendingImages, so only the last qualifying
                    // keyword's icons are queued.
                    pendingImages = curationFinal.getAppList().map { app -> app.getIconURL() }.toMutableList()
                }
            }
        } else {
            loadCurationPage(keyword, queryParams, false)
        }
    }

    suspend fun cacheImages() {
        if (pendingImages.isNotEmpty()) {
            // Same list object as pendingImages, so the clear below empties pendingImages too.
            val imageUrls = pendingImages
            KidsModeUtils.logInfo(TAG, "cachingImage")

            delay(500)
            imageUrls.forEach { url ->
                val request = com.bumptech.glide.b.c(context).r(url).p()
                request.F(DrawableTarget(1, this), request)
            }
            imageUrls.clear()
        }
    }

    companion object {
        private const val TAG = "g"

        // 페이지 번호 값을 20만큼 늘림
        @JvmStatic
        fun increasePageNum(key: String, map: MutableMap<String, String>) {
            // Overflow or a non-numeric value is logged and leaves the entry unchanged.
            try {
                // For example, "21" becomes "41".
                map.replace(key, Math.addExact(map.getValue(key)?.toInt() ?: 0, 20).toString())
                return
            } catch (e: ArithmeticException) {
                androidx.work.impl.c.p("addExact : ", e.message, TAG)
            } catch (e2: NumberFormatException) {
                androidx.work.impl.c.p("addNum : ", e2.message, TAG)
            }
        }
    }
}
