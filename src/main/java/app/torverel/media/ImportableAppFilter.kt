/*
 * Acts as a function object with two modes chosen by kind. Kind 0 is the result callback for a
 * media store query about one MediaRecord: when results exist it registers the media, inserts an
 * album row if none is stored yet, and marks the shared MediaCheckerContext as changed. Any other
 * kind is a predicate over ResolveInfo that returns true for apps that must not be offered for
 * import. In kind 0 the state holds the record and the context holds the checker; in the other
 * mode they hold the DAO and an Android Context.
 */
package app.torverel.media

import android.content.Context
import android.content.pm.ResolveInfo
import androidx.room.RoomDatabase
import app.album.AlbumModel
import app.album.MediaDao
import common.FragmentBridge
import app.usage3.AppUsageDao
import app.usage3.EntityInsertionBinder
import com.sec.android.app.torverel.R
import garririo.domain.model.KidsRecord
import garririo.domain.model.MediaRecord

class ImportableAppFilter(
    private val kind: Int,
    private val state: Any?,
    private val context: Any?
) : Function1<Any?, Any> {

    override fun invoke(item: Any?): Any {
        return when(kind) {
            0 -> {
                val record = state as MediaRecord
                val checker = context as MediaCheckerContext
                val repository = checker.sideLoadMediaRepository
                val list = item as List<*>

                // An empty query result leaves the record and the database untouched.
                if (list.isNotEmpty()) {
                    // For videos, the start time is taken from the first result only.
                    if ("video" == record.mediaType) {
                        val first = list[0]
                        record.startTime = (first as KidsRecord).startTime
                    }

                    // An album row is inserted only when addMedia reports an albumId of 0.
                    if (repository.addMedia(record.kidId, record.path!!).albumId == 0L) {
                        val album = AlbumModel()
                        album.fromAlbum(record)
                        val mediaDao = (repository.target as CheckerCallbacks).target as MediaDao
                        val database = mediaDao.database as RoomDatabase
                        database.assertNotSuspendingTransaction()
                        // endTransaction sits in a finally block, so a throwing insert never
                        // reaches setTransactionSuccessful and the transaction is rolled back.
                        database.beginTransaction()
                        val insertAndReturnId: Long
                        try {
                            insertAndReturnId = (mediaDao.valueProvider as EntityInsertionBinder).insertAndReturnId(album)
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                        val inserted = insertAndReturnId.toInt() > 0
                        val changed = checker.changed
                        // The flag only ever accumulates: once any step reports a change, later
                        // steps cannot reset it.
                        checker.changed = changed || inserted
                    }
                }
                Unit
            }
            else -> {
                // True for apps that must not be offered for import
                val apps = state as AppUsageDao
                val appContext = context as Context
                val info = item as ResolveInfo
                val packageName = info.activityInfo.packageName
                var excluded = false
                // A package in the callerPackage list or in the allowed_content_page_app resource
                // is never excluded. Otherwise an app is excluded if it is a system app (flag bit
                // 1, ApplicationInfo.FLAG_SYSTEM), if FragmentBridge excludes it, or if it appears
                // in any of the three other lists.
                if (!(apps.callerPackage as List<*>).contains(packageName)) {
                    val stringArray = appContext.getResources().getStringArray(R.array.allowed_content_page_app)
                    if (!stringArray.contains(packageName)) {
                        excluded = (info.activityInfo.applicationInfo.flags and 1) == 1 || FragmentBridge.isExcludedApp(appContext, packageName) || (apps.context as List<*>).contains(packageName) || (apps.listener as List<*>).contains(packageName) || (apps.packageName as Array<*>).contains(packageName)
                    }
                }
                excluded
            }
        }
    }
}
