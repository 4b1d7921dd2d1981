/*
 * Keeps curated app lists per keyword in step between an XML web service and the local Room tables
 * behind CurationInfoDao and CurationAppDao. refreshCurations drives a refresh: it fetches the
 * keyword status, notes which keywords are already stored, then calls loadCurationPage for each
 * returned keyword. loadCurationPage pages through results 20 at a time, recursing until the
 * server marks the end of the list, then stores the combined curation. Stored keywords still left
 * in cachedKeywords afterwards are deleted, and queued icon URLs are preloaded by cacheImages.
 * curationsByKeyword, cachedKeywords and pendingImages are shared by these calls and changed
 * without locking.
 */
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
import com.bumptech.glide.Glide
import com.sec.android.app.torverel.R
import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse
import app.kidsmode.util.KidsModeUtils
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class CurationRepository(val context: Context, val config: NetworkConfig) {
    val api: CurationApi
    val infoDao: CurationInfoDao
    val appDao: CurationAppDao

    /**
     * Apps gathered so far for each keyword during the current refresh; later pages are appended
     * to the entry, and refreshCurations clears it at the start.
     */
    val curationsByKeyword = LinkedHashMap<String, Curation>()
    /**
     * Icon URLs queued by loadCurationPage and emptied by cacheImages.
     */
    var pendingImages: MutableList<String> = ArrayList()
    /**
     * Keywords read from curation_info at the start of a refresh; loadCurationPage removes each
     * one it reloads from the network, and refreshCurations deletes the rows of whatever is left.
     */
    var cachedKeywords: MutableList<String?> = ArrayList()

    init {
        // Built once per repository; responses are parsed as XML, and exceptionOnUnreadXml(false)
        // makes unknown elements get skipped instead of failing the parse.
        val retrofit = Retrofit.Builder()
            // The server address is a setting, "base_url" in the "curation" preferences, or else
            // the curation_base_url resource.
            .baseUrl(context.getSharedPreferences("curation", Context.MODE_PRIVATE).getString("base_url", null)
                ?: context.getString(R.string.curation_base_url))
            .client(
                OkHttpClient.Builder().apply {
                    // Logs full request and response bodies of every call.
                    addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
                    // CacheControlInterceptor is only added when diskCache is non-null.
                    config.diskCache?.let {
                        // As a network interceptor, CacheControlInterceptor only sees responses
                        // that really come from the server, not cache hits.
                        cache(it.cache)
                        addNetworkInterceptor(CacheControlInterceptor(config))
                    }
                    // Timeouts come from NetworkConfig, 30 seconds for reads and 5 for writes.
                    readTimeout(config.readTimeout.toMillis(), TimeUnit.MILLISECONDS)
                    writeTimeout(config.writeTimeout.toMillis(), TimeUnit.MILLISECONDS)
                }.build()
            )
            .addConverterFactory(
                TikXmlConverterFactory.create(
                    TikXml.Builder().writeDefaultXmlDeclaration(true).exceptionOnUnreadXml(false).build()
                )
            )
            .build()
        this.api = retrofit.create(CurationApi::class.java)
        // Both DAOs are built from the database DatabaseProvider returns for this context.
        this.infoDao = CurationInfoDao(DatabaseProvider.getDatabase(context))
        this.appDao = CurationAppDao(DatabaseProvider.getDatabase(context))
    }

    /**
     * Throws whatever loadCurationPage throws, which stops the remaining keywords, the deletion
     * sweep and image caching for this call.
     */
    suspend fun refreshCurations(queryParams: LinkedHashMap<String, String>) {
        // Cleared first so pages from an earlier refresh are not appended to.
        curationsByKeyword.clear()
        val call = api.fetchKeywordStatus(queryParams)
        val response: Response<CurationStatusResponse> = call.awaitResponse()

        // 저장된 큐레이션 키워드를 DB에서 불러옴
        if (response.raw().networkResponse != null) {
            // Reads every stored curation inside one transaction, so the info rows and the app
            // lists fetched for them come from one consistent state.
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

                    // One empty list per distinct keyword, handed to fetchAppLists; putIfAbsent
                    // keeps a single list when a keyword repeats.
                    val appMap = ArrayMap<String, ArrayList<CurationApp>>().apply {
                        while (cursor.moveToNext())
                            this.putIfAbsent(cursor.getString(keyword), arrayListOf())
                        // Rewinds to before the first row so the next loop reads the cursor again
                        // from the start.
                        cursor.moveToPosition(-1)
                    }
                    infoDao.fetchAppLists(appMap)

                    val curations = ArrayList<Curation>(cursor.count).apply {
                        while (cursor.moveToNext())
                            CurationInfo().also { info ->
                                info.keyword = if (cursor.isNull(keyword)) "" else cursor.getString(keyword)
                                info.title = if (cursor.isNull(title)) null else cursor.getString(title)
                                info.priority = if (cursor.isNull(priority)) null else cursor.getString(priority)
                                info.bannerURL = if (cursor.isNull(bannerURL)) null else cursor.getString(bannerURL)
                            }.let { info ->
                                val curation = Curation()
                                curation.curationInfo = info
                                curation.appList = appMap[cursor.getString(keyword)] ?: arrayListOf()
                                this += curation
                            }
                    }
                    // Marked successful before returning so endTransaction commits instead of
                    // rolling back.
                    infoDb.setTransactionSuccessful()
                    curations
                } finally {
                    cursor.close()
                    query.release()
                }
            } finally {
                infoDb.endTransaction()
            }
            // Only the keywords are kept; the built Curation objects are dropped. When the status
            // came from cache this block is skipped and cachedKeywords keeps its earlier contents.
            cachedKeywords = infoList.map { info -> info.curationInfo.keyword }.toMutableList()
        }

        KidsModeUtils.logInfo(TAG, "response : ${response.body()}")

        // Any failed, empty or invalid status response yields no keywords, so no page is loaded;
        // keywords whose value is null are dropped.
        val newKeywords = if (!response.isSuccessful || response.body() == null || response.body()?.isValid() != true) listOf<String>() else
            response.body()?.keywords?.mapNotNull { keyword -> keyword.value } ?: listOf()

        // A copy, so the caller's map never gets keyword or paging entries.
        val params = queryParams.toMutableMap()
        for (keyword in newKeywords) {
            // The same copy is reused for each keyword; the keyword is overwritten here and
            // loadCurationPage resets the paging window.
            params["keyword"] = keyword
            loadCurationPage(keyword, params, true)
        }

        // Each keyword still listed was not reloaded from the network this time, so its app rows
        // and its curation_info row are removed, each info delete in its own transaction.
        cachedKeywords.forEach {
            appDao.deleteByKeyword(it)
            val infoDb: RoomDatabase = infoDao.database
            infoDb.assertNotSuspendingTransaction()
            val deleteStatement = infoDao.deleteStatement
            val statement = deleteStatement.acquire()
            // A null keyword is bound as SQL NULL.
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
        // Emptied so a later refresh served from cache does not delete these keywords again.
        cachedKeywords.clear()
        cacheImages()
    }

    /**
     * Mutates queryParams in place, so successive recursive calls see the advanced window.
     */
    suspend fun loadCurationPage(keyword: String, queryParams: MutableMap<String, String>, initialLoad: Boolean) {
        // The first page always asks for rows 1 to 20; later pages shift both bounds by 20.
        if (initialLoad) {
            queryParams["startNum"] = "1"
            queryParams["endNum"] = "20"
        } else {
            increasePageNum("startNum", queryParams)
            increasePageNum("endNum", queryParams)
        }

        val response: Response<CurationResponse> = api.fetchCurations(queryParams).awaitResponse()

        val body = response.body()
        // No network response means OkHttp served this page from its cache.
        val fromCache = response.raw().networkResponse == null
        KidsModeUtils.logInfo(TAG, "handleCurationResponse fromCache : $fromCache")

        // A failed, empty or invalid page aborts the whole keyword by throwing.
        if (!response.isSuccessful || body == null || !body.isValid()) {
            throw HttpException(response)
        }

        // A null app list counts as an empty page.
        val apps = body.appInfoList ?: listOf()

        var curation = Curation(
            CurationInfo(
                keyword,
                body.curationInfo?.title,
                body.curationInfo?.description,
                body.curationInfo?.imgURL
            ),
            body.appInfoList?.map { appInfo ->
                CurationApp(
                    appInfo.appId ?: "",
                    appInfo.productName,
                    appInfo.iconImgURL,
                    appInfo.versionCode,
                    keyword
                )
            } ?: listOf()
        )

        // 이전 페이지에서 받은 앱 목록에 이어 붙임
        curationsByKeyword[keyword]?.let { existing ->
            curation = Curation(
                existing.curationInfo,
                existing.appList.plus(
                    apps.map { appInfo ->
                        CurationApp(
                            appInfo.appId ?: "",
                            appInfo.productName,
                            appInfo.iconImgURL,
                            appInfo.versionCode,
                            existing.curationInfo.keyword
                        )
                    }
                ))
        }
        // For a first page this stores the freshly built curation; for later pages the stored info
        // is kept and this page's apps are appended, e.g. 20 apps plus 20 gives 40.
        curationsByKeyword[keyword] = curation

        // Only the final page writes to the database; otherwise the next window is requested
        // recursively.
        if (body.endOfList) {
            curationsByKeyword[keyword]?.let { curationFinal ->
                if (!fromCache && keyword in cachedKeywords) {
                    appDao.deleteByKeyword(keyword)
                    cachedKeywords.remove(keyword)
                }
                val curationInfo = curationFinal.curationInfo
                val infoDb: RoomDatabase = infoDao.database
                infoDb.assertNotSuspendingTransaction()
                infoDb.beginTransaction()
                try {
                    // Info and app rows are inserted in two separate transactions.
                    infoDao.insertionAdapter.insert(curationInfo)
                    infoDb.setTransactionSuccessful()
                } finally {
                    infoDb.endTransaction()
                }
                val appList = curationFinal.appList
                val appDb: RoomDatabase = appDao.database
                appDb.assertNotSuspendingTransaction()
                appDb.beginTransaction()
                try {
                    appDao.insertionAdapter.insert(appList)
                    appDb.setTransactionSuccessful()
                } finally {
                    appDb.endTransaction()
                }
                // Only network results whose curation reports isAllCombined queue icons; cached
                // pages queue none.
                if (!fromCache && curationFinal.isAllCombined) {
                    // Extends pendingImages, so the icons of every qualifying keyword are queued.
                    pendingImages.addAll(curationFinal.appList.mapNotNull { app -> app.iconURL })
                }
            }
        } else {
            loadCurationPage(keyword, queryParams, false)
        }
    }

    /**
     * Waits 500 ms, which suspends the coroutine, then starts a Glide load for each queued URL
     * into a DrawableTarget.
     */
    suspend fun cacheImages() {
        if (pendingImages.isNotEmpty()) {
            val imageUrls = pendingImages
            KidsModeUtils.logInfo(TAG, "cachingImage")

            delay(500)
            imageUrls.forEach { url ->
                Glide.with(context).load(url).into(DrawableTarget(1, this))
            }
            // imageUrls is the same list object as pendingImages, so this empties the queue.
            imageUrls.clear()
        }
    }

    companion object {
        private const val TAG = "g"

        // 페이지 번호 값을 20만큼 늘림
        @JvmStatic
        fun increasePageNum(key: String, map: MutableMap<String, String>) {
            try {
                // For example "1" becomes "21" and "20" becomes "40". On overflow or a non-numeric
                // value the warning is logged and the entry stays unchanged; a missing key makes
                // getValue throw, which is not caught.
                map.replace(key, Math.addExact(map.getValue(key)?.toInt() ?: 0, 20).toString())
                return
            } catch (e: ArithmeticException) {
                KidsModeUtils.logWarning(TAG, "addExact : " + e.message)
            } catch (e2: NumberFormatException) {
                KidsModeUtils.logWarning(TAG, "addNum : " + e2.message)
            }
        }
    }
}
