/*
 * Two static helpers sit on a class whose interface methods are empty, except d, which returns
 * ImportAppCollector. switchToNextFriend moves the current user's friend to the next ItemModel
 * entry and saves it, updating UserProfileManager only after the write reports success.
 * getDeviceProvision reads a single integer from the parental control SQLite file and defaults to
 * 0.
 */
package app.parental

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import app.coroutines.ImportAppCollector
import app.torverel.local.LocalDataSource
import app.torverel.util.ItemModel
import app.torverel.util.UserProfileManager
import app.provider.ParentalControlContract
import java.security.MessageDigest

class ParentalControlSetup : t0.f_2, g0.o_2, x.g_2, t0.c {
    companion object {
        @JvmStatic
        fun switchToNextFriend() {
            // Nothing changes when the current entry is not changeable.
            if (ItemModel.current.isChangeable()) {
                val currentUserInfo = UserProfileManager.getCurrentUserInfo()
                val item = ItemModel.current
                // the entry after the current one, or Changeable_Bobby past the last
                currentUserInfo.friend =
                    ItemModel.values().getOrElse(item.ordinal + 1) { ItemModel.Changeable_Bobby }.name
                // The profile manager is updated only when upsertUser returns more than 0; the
                // friend field on currentUserInfo has already been set either way.
                if (LocalDataSource(5).upsertUser(currentUserInfo) > 0) {
                    UserProfileManager.setCurrentUserInfo(currentUserInfo, false)
                }
            }
        }

        @JvmStatic
        fun getDeviceProvision(): Int {
            // Stays 0 when the table is empty or any step fails.
            var deviceProvision: Int = 0

            // Any throwable is logged and the default returned, for example a missing file, or a
            // missing device_provision column reported by getColumnIndexOrThrow.
            runCatching {
                val uri = ParentalControlContract.CONTENT_URI
                val path = com.bumptech.glide.d.E().appContext
                    .getDatabasePath("parental_control_provider.db").getPath()
                // The file is opened by path, not through
                // the content URI.
                SQLiteDatabase.openDatabase(path, null as SQLiteDatabase.CursorFactory?, SQLiteDatabase.OPEN_READONLY)?.use { database ->
                    val value = database.rawQuery("SELECT * FROM setup_info", null).use { cursor ->
                        if (cursor.moveToFirst()) {
                            // Only the first row of setup_info is read, and use closes the cursor
                            // and the database on every path.
                            cursor.getInt(cursor.getColumnIndexOrThrow("device_provision"))
                        } else {
                            // No rows gives null, which leaves deviceProvision untouched.
                            null
                        }
                    }
                    value?.also { deviceProvision = it }
                }
            }.onFailure { error: Throwable ->
                app.logging.LogHelper.logWarning("getByRawQuery failed : ", error.message, "c")
            }

            return deviceProvision
        }
    }

    override fun a(pool: a0.b, bitmap: Bitmap?) {}
    override fun b(value: Any?) {}
    override fun c(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {}
    override fun d(): Any? {
        return ImportAppCollector
    }

    override fun l() {}
}
