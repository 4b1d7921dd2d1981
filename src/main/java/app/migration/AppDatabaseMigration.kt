/*
 * Database upgrade steps for a Room database, all chosen by the constructor's variant number
 * inside migrate. Most variants make one schema or data change. Others only run other variants,
 * and some DatabaseMigration instances, in a fixed order, so one registered migration can apply a
 * whole chain. Table rebuilds follow the same pattern: create a new table, copy rows, drop the old
 * table, then rename the new one, so the column lists must line up. The companion helpers do the
 * row-by-row work: turning epoch-millisecond dates into epoch days, reading the custom sandbox
 * names, and copying contact photos.
 */
package app.migration

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.kidsmode.util.KidsModeUtils
import app.bitmap.BitmapDecoder
import app.prefs.DeviceInfo
import common.FragmentBridge
import com.bumptech.glide.d
import kids.contacts.ContactsUris
import kids.contacts.ContactsUri
import torverel.db.migration.DatabaseMigration
import com.sec.android.app.torverel.common.utils.StringUtils
import prefs.PreferenceStore
import java.time.Clock
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * startVersion and endVersion go only to Migration; migrate reads only variant. The nested
 * instances built in the composite branches can therefore pass any version pair without changing
 * which step runs.
 */
class AppDatabaseMigration(
    startVersion: Int,
    endVersion: Int,
    val variant: Int
) : Migration(startVersion, endVersion) {
    companion object {
        // Reads the custom sandbox rows, encoding the names unless that was already done
        @JvmStatic
        fun readCustomSandboxValues(db: SupportSQLiteDatabase): ArrayList<ContentValues> {
            // The list is filled completely before the caller (variant 26) drops custom_sandbox,
            // so the rows outlive the table.
            val cvList = ArrayList<ContentValues>()
            val pref = PreferenceStore.getPreferences("B2BCustom")
            // The sb_encode_done flag in the B2BCustom preferences decides whether names pass
            // through FragmentBridge.encode; when it is true, names are stored exactly as read.
            val isEncoded = pref.getBoolean("sb_encode_done", false)

            // The query selects all columns, so the needed ones are looked up by name; use closes
            // the cursor even if reading throws.
            db.query("SELECT * FROM custom_sandbox").use { c ->
                while (c.moveToNext()) {
                    cvList.add(ContentValues().apply {
                        var name = c.getString(c.getColumnIndex("name"))
                        if (!isEncoded) {
                            // A null name throws NullPointerException here; it is not an
                            // SQLException, so variant 26's catch does not log it, though its
                            // finally block still runs.
                            name = FragmentBridge.encode(name!!)
                        }
                        put("name", name)
                        // type is copied unchanged as an int.
                        put("type", c.getInt(c.getColumnIndex("type")))
                    })
                }
            }
            return cvList
        }

        /**
         * Expects the cursor to already sit on its first row, because the do-while reads before
         * moving; variant 8 calls moveToFirst and only then calls this. Each row's date is turned
         * from epoch milliseconds into a local date in the system zone and stored as an epoch day.
         * For example, 86400000 ms is 1970-01-02 in UTC, giving day 1, but 1970-01-01 19:00 at
         * UTC-5, giving day 0.
         */
        @JvmStatic
        fun convertAppUsageDates(db: SupportSQLiteDatabase, data: Cursor) {
            val zoneId = ZoneId.systemDefault()
            val systemClock = Clock.systemDefaultZone()
            try {
                do {
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column;
                    // the catch below logs it and ends the loop, and rows already updated stay
                    // updated.
                    val id = data.getInt(data.getColumnIndexOrThrow("_id"))
                    val date = data.getLong(data.getColumnIndexOrThrow("date"))
                    val component = data.getString(data.getColumnIndexOrThrow("package_name"))
                    val dateTime: LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(date), zoneId)
                    val newDate = dateTime.toLocalDate().toEpochDay()
                    // Keeps the text before the first "/", so "com.example/.Main" becomes
                    // "com.example", and a value without "/" is kept whole. A null package_name
                    // throws NullPointerException, which passes this catch and reaches variant 8's
                    // handler.
                    var newComponent = component!!.substringBefore("/")

                    val contentValues = ContentValues()
                    contentValues.put("date", newDate)
                    contentValues.put("package_name", newComponent)
                    val args = arrayOf(id.toString())
                    // Each row is updated by its own _id, so row order does not matter.
                    db.update("app_usage", SQLiteDatabase.CONFLICT_ABORT, contentValues, "_id =? ", args)
                } while (data.moveToNext())
            } catch (ex: IllegalArgumentException) {
                KidsModeUtils.logWarning("a", ex.message)
            }
        }

        /**
         * Same cursor precondition and date rule as convertAppUsageDates, applied to time_usage.
         * Only date is rewritten here; there is no package column.
         */
        @JvmStatic
        fun convertTimeUsageDates(db: SupportSQLiteDatabase, data: Cursor) {
            val zoneId = ZoneId.systemDefault()
            val systemClock = Clock.systemDefaultZone()
            try {
                do {
                    val id = data.getInt(data.getColumnIndexOrThrow("_id"))
                    val date = data.getLong(data.getColumnIndexOrThrow("date"))
                    val dateTime: LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(date), zoneId)
                    val newDate = dateTime.toLocalDate().toEpochDay()

                    val contentValues = ContentValues()
                    contentValues.put("date", newDate)
                    val args = arrayOf(id.toString())
                    db.update("time_usage", SQLiteDatabase.CONFLICT_ABORT, contentValues, "_id =? ", args)
                } while (data.moveToNext())

            } catch (ex: IllegalArgumentException) {
                KidsModeUtils.logWarning("a", ex.message)
            }

        }

        // Copies the contact's display photo into the app's own photo store
        @JvmStatic
        fun cacheContactPhoto(id: Int, contactId: Long) {
            val context = DeviceInfo.storeUri
            val bgContext  = d.E().appContext

            // Any exception while building the URI or decoding is logged and becomes null, so a
            // missing photo just skips the write.
            val img: Bitmap? = try {
                // The source is KIDS_URI/{contactId}/display_photo.
                val photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsUris.KIDS_URI, contactId), "display_photo")
                val uri = photoUri.toString()
                BitmapDecoder.loadBitmap(bgContext, uri, 0)
            } catch (e: Exception) {
                KidsModeUtils.logWarning("a", e.message)
                null
            }
            if (img != null) {
                // The target is CONTACTS_URI/photo/{id}/{contactId}; with id 3 and contactId 42
                // the path ends in photo/3/42. Errors from writeBitmap are not caught here.
                val pUri = ContentUris.withAppendedId(Uri.withAppendedPath(Uri.withAppendedPath(ContactsUri.CONTACTS_URI, "photo"), id.toString()), contactId)
                BitmapDecoder.writeBitmap(bgContext, pUri, img)
            }
        }
    }

    /**
     * Unlisted variant values fall to the else branch, which runs variant 26.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
       when (variant) {
           0 -> {
               KidsModeUtils.logInfo("a", "start migration")
               // new_contacts is created before the permission check, so contacts is always
               // replaced at the end. Without READ_CONTACTS, the new contacts table starts empty.
               db.execSQL("CREATE TABLE new_contacts (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, contact_id INTEGER NOT NULL, name TEXT, number_id INTEGER, photo_id INTEGER, clipart_id INTEGER NOT NULL, FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)")

               val uri = DeviceInfo.storeUri
               val bgContext  = d.E().appContext

               // Permission is checked on the application context that is also used for the
               // provider query.
               val isPermitted: Boolean = bgContext.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
               if (isPermitted) {
                   // tempTable holds the provider rows so that the old contacts table can be
                   // joined with them in SQL.
                   db.execSQL("CREATE TABLE tempTable (_id INTEGER, kids_id INTEGER, contact_id INTEGER, screen_name TEXT, number_data_id INTEGER, photo_id INTEGER)")

                   db.beginTransaction()
                   try {
                       val selection = arrayOf("_id", "kids_id", "contact_id", "screen_name", "number_data_id", "photo_id")
                       // A null cursor skips the block, so setTransactionSuccessful is never
                       // called for this nested transaction.
                       val c = bgContext.contentResolver.query(ContactsUris.KIDS_URI, selection, null, null, null)
                       c?.use { c ->
                           if (c.count > 0) {
                               // One ContentValues is reused for every row; clear() keeps values
                               // from the previous row out of each insert.
                               val contentValues = ContentValues()
                               while (c.moveToNext()) {
                                   val id = c.getLong(c.getColumnIndexOrThrow("_id"))
                                   val kidsId = c.getInt(c.getColumnIndexOrThrow("kids_id"))
                                   val contactId = c.getLong(c.getColumnIndexOrThrow("contact_id"))
                                   val name = c.getString(c.getColumnIndexOrThrow("screen_name"))
                                   val numberDataId = c.getLong(c.getColumnIndexOrThrow("number_data_id"))
                                   val photoId = c.getLong(c.getColumnIndexOrThrow("photo_id"))

                                   contentValues.clear()
                                   contentValues.put("_id", id)
                                   contentValues.put("contact_id", contactId)
                                   contentValues.put("screen_name", name)
                                   contentValues.put("number_data_id", numberDataId)
                                   contentValues.put("photo_id", photoId)
                                   // kids_id is not stored in tempTable; the join below takes
                                   // kid_id from the old contacts table instead. kidsId is used
                                   // only for the photo copy.
                                   db.insert("tempTable", SQLiteDatabase.CONFLICT_NONE, contentValues)
                                   //cache the photo
                                   cacheContactPhoto(kidsId, id)
                               }
                           }
                           // Runs even when the provider returned no rows; tempTable is then empty
                           // and so is new_contacts. Old contacts rows whose kid_contact_id
                           // matches no provider _id are dropped, and clipart_id is filled from
                           // contacts.color.
                           db.execSQL("INSERT INTO new_contacts (_id, kid_id, contact_id, name, number_id, photo_id, clipart_id) SELECT tempTable._id, contacts.kid_id, tempTable.contact_id, tempTable.screen_name, tempTable.number_data_id, tempTable.photo_id, contacts.color FROM contacts INNER JOIN tempTable ON contacts.kid_contact_id = tempTable._id")
                           db.setTransactionSuccessful()
                       }
                   } catch (ex: Exception) {
                       KidsModeUtils.logWarning("Contacts migration", ex.message)
                       throw ex
                   } finally {
                       db.execSQL("DROP TABLE tempTable")
                       db.endTransaction()
                   }
               } //permitted
               // Runs whether or not permission was granted, so the new schema always takes over.
               db.execSQL("DROP TABLE contacts")
               db.execSQL("ALTER TABLE new_contacts RENAME TO contacts")
           } //variant 0
           // Runs users (7), DatabaseMigration 29, contacts (0), sandbox (2), DatabaseMigration
           // 28, then the temp tables (3 to 6). By the time step 0 creates new_contacts with its
           // foreign key to users(_id), users has already been rebuilt by step 7.
           1 -> {
               AppDatabaseMigration(7, 8, 7).migrate(db)
               DatabaseMigration(7, 8, 29).migrate(db)
               AppDatabaseMigration(7, 8, 0).migrate(db)
               AppDatabaseMigration(7, 8, 2).migrate(db)
               DatabaseMigration(7, 8, 28).migrate(db)
               AppDatabaseMigration(7, 8, 3).migrate(db)
               AppDatabaseMigration(7, 8, 4).migrate(db)
               AppDatabaseMigration(7, 8, 5).migrate(db)
               AppDatabaseMigration(7, 8, 6).migrate(db)
           }
           2 -> {
               KidsModeUtils.logInfo("a", "start migration")
               // The name primary key merges both source tables; a name found in both fails the
               // plain INSERT, which throws before either drop.
               db.execSQL("CREATE TABLE native_sandbox (name TEXT NOT NULL, type INTEGER NOT NULL, PRIMARY KEY(name))")
               // is_allowed becomes type without conversion.
               db.execSQL("INSERT INTO native_sandbox (name, type) SELECT name, is_allowed FROM sandbox_package")
               db.execSQL("INSERT INTO native_sandbox (name, type) SELECT name, is_allowed FROM sandbox_component")
               db.execSQL("DROP TABLE sandbox_package")
               db.execSQL("DROP TABLE sandbox_component")
           }
           3 -> {
               KidsModeUtils.logInfo("a", "start migration")
               // Dropping first means running the step again leaves an empty temp_albums; variants
               // 4 to 6 follow the same pattern for audio, images and videos.
               db.execSQL("DROP TABLE IF EXISTS temp_albums")
               db.execSQL("CREATE TABLE temp_albums (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, original_id INTEGER NOT NULL, display_name TEXT, relative_path TEXT, volume_name TEXT, mime_type TEXT, creation_date INTEGER NOT NULL)")
           }
           4 -> {
               KidsModeUtils.logInfo("a", "start migration")
               db.execSQL("DROP TABLE IF EXISTS temp_audio")
               db.execSQL("CREATE TABLE temp_audio (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, original_id INTEGER NOT NULL, display_name TEXT, relative_path TEXT, volume_name TEXT, mime_type TEXT, album_id INTEGER NOT NULL, creation_date INTEGER NOT NULL)")
           }
           5 -> {
               KidsModeUtils.logInfo("a", "start migration")
               db.execSQL("DROP TABLE IF EXISTS temp_images")
               db.execSQL("CREATE TABLE temp_images (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, original_id INTEGER NOT NULL, display_name TEXT, relative_path TEXT, volume_name TEXT, mime_type TEXT)")
           }
           6 -> {
               KidsModeUtils.logInfo("a", "start migration")
               db.execSQL("DROP TABLE IF EXISTS temp_videos")
               db.execSQL("CREATE TABLE temp_videos (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, original_id INTEGER NOT NULL, display_name TEXT, relative_path TEXT, volume_name TEXT, mime_type TEXT, duration INTEGER NOT NULL)")
           }
           7 -> {
               KidsModeUtils.logInfo("a", "start migration")
               // The new screen-time columns carry defaults: flags 0 and every limit 15. Old users
               // rows therefore get those values unless the loop below overwrites them.
               db.execSQL("CREATE TABLE temp_users (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, photo TEXT, color TEXT NOT NULL, birth_date TEXT, show_content_page INTEGER NOT NULL, storage_location INTEGER NOT NULL DEFAULT 0, creation_time TEXT NOT NULL, theme TEXT, use_screen_time INTEGER NOT NULL DEFAULT 0, use_bed_time INTEGER NOT NULL DEFAULT 0, screen_time_type INTEGER NOT NULL DEFAULT 0, everyday_limit INTEGER NOT NULL DEFAULT 15, monday_limit INTEGER NOT NULL DEFAULT 15, tuesday_limit INTEGER NOT NULL DEFAULT 15, wednesday_limit INTEGER NOT NULL DEFAULT 15, thursday_limit INTEGER NOT NULL DEFAULT 15, friday_limit INTEGER NOT NULL DEFAULT 15, saturday_limit INTEGER NOT NULL DEFAULT 15, sunday_limit INTEGER NOT NULL DEFAULT 15)")
               // Only the columns both tables share are copied; the playtime columns are read
               // separately below.
               db.execSQL("INSERT INTO temp_users (_id, name, photo, color, birth_date, show_content_page, storage_location, creation_time) SELECT _id, name, photo, color, birth_date, show_content_page, storage_location, creation_time FROM users")

               db.beginTransaction()
               try {
                   // Reads the old users table because temp_users has no playtime columns.
                   db.query("SELECT * FROM users")?.use { c ->
                       while (c.moveToNext()) {
                           val id = c.getLong(c.getColumnIndexOrThrow("_id"))
                           val weekdays = c.getInt(c.getColumnIndexOrThrow("playtime_weekdays"))
                           val weekend = c.getInt(c.getColumnIndexOrThrow("playtime_weekend"))

                           // Example: weekdays 60 and weekend 60 give use_screen_time 1 and
                           // everyday_limit 60, with screen_time_type left at 0. Weekdays 30 and
                           // weekend 90 give type 1, Monday to Friday 30 and Saturday and Sunday
                           // 90. Both 0 keep every default. Weekdays 0 and weekend 45 give type 1
                           // with weekday limits 0.
                           if (weekdays > 0 || weekend > 0) {
                               db.execSQL("UPDATE temp_users SET use_screen_time = 1 WHERE _id = $id")
                               if (weekdays == weekend) {
                                   db.execSQL("UPDATE temp_users SET everyday_limit = " + weekdays + " WHERE _id = " + id)
                               } else {
                                   db.execSQL("UPDATE temp_users SET screen_time_type = 1, monday_limit=" + weekdays + ", tuesday_limit = " + weekdays + ", wednesday_limit = " + weekdays + ", thursday_limit = " + weekdays + ", friday_limit = " + weekdays + ", saturday_limit = " + weekend + ", sunday_limit = " + weekend + " WHERE _id = " + id)
                               }
                           }
                       }
                       db.setTransactionSuccessful()
                   }
               } catch (ex: SQLException) {
                   KidsModeUtils.logWarning("a", "Error Upgrading SQL" + ex.message)
               } finally {
                   db.endTransaction()
               }
               // users is replaced even if the playtime loop stopped part way.
               db.execSQL("DROP TABLE users")
               db.execSQL("ALTER TABLE temp_users RENAME TO users")

               val uri = DeviceInfo.storeUri
               val context = d.E().appContext
               // A null context yields false instead of throwing; the result is only logged.
               val deleted = context?.deleteSharedPreferences("SHARED_BIRTHDAY") ?: false
               KidsModeUtils.logInfo("a", "Delete unused old pref xml file = $deleted")
           }
           8 -> {
               KidsModeUtils.logInfo("a", "start migration")
               // package_name is the name that convertAppUsageDates and its query expect, so the
               // rename must come first.
               db.execSQL("ALTER TABLE app_usage RENAME COLUMN component_name TO package_name")

               // Existing rows get 0 in both new columns.
               db.execSQL("ALTER TABLE app_usage ADD COLUMN start_time INTEGER NOT NULL DEFAULT '0'")
               db.execSQL("ALTER TABLE app_usage ADD COLUMN end_time INTEGER NOT NULL DEFAULT '0'")

               db.beginTransaction()
               try {
                   // The moveToFirst guard meets convertAppUsageDates' precondition; an empty
                   // table skips conversion but still marks the transaction successful.
                   db.query("SELECT _id, date, package_name FROM app_usage").use { c ->
                       if (c.moveToFirst()) {
                           //update the currently stored app usage dates
                           convertAppUsageDates(db, c)
                       }
                       db.setTransactionSuccessful()
                   }
               } catch (ex: Exception) {
                   KidsModeUtils.logWarning("a", ex.message)
               } finally {
                   db.endTransaction()
               }
           }
           9 -> {
               KidsModeUtils.logInfo("a", "start migration")
               // Removes rows for one fixed package name; variant 23 does the same.
               db.delete("apps", "package_name=?", arrayOf("com.samsung.android.artstudio"))
           }
           10 -> {
               KidsModeUtils.logInfo("a", "start migration")
               // limit_time defaults to 15; deleting an apps row deletes its limits through the
               // cascade.
               db.execSQL("CREATE TABLE apps_limit (_id INTEGER NOT NULL PRIMARY KEY, app_id INTEGER NOT NULL, limit_type INTEGER NOT NULL DEFAULT 0, limit_time INTEGER NOT NULL DEFAULT 15, FOREIGN KEY (app_id) REFERENCES apps(_id) ON DELETE CASCADE)")
           }
           11 -> {
               KidsModeUtils.logInfo("a", "start migration")
               db.execSQL("DROP TABLE IF EXISTS curation_app")
               // The foreign key needs curation_info, which variant 13 creates first by running 12
               // before 11.
               db.execSQL("CREATE TABLE curation_app (package_name TEXT NOT NULL, name TEXT, icon_url TEXT, info_keyword TEXT NOT NULL, version_code INTEGER NOT NULL, FOREIGN KEY (info_keyword) REFERENCES curation_info (keyword) ON DELETE CASCADE, PRIMARY KEY(package_name, info_keyword))")
           }
           12 -> {
               KidsModeUtils.logInfo("a", "start migration")
               db.execSQL("DROP TABLE IF EXISTS curation_info")
               db.execSQL("CREATE TABLE curation_info (keyword TEXT NOT NULL, title TEXT, priority TEXT, banner_url TEXT, PRIMARY KEY(keyword))")
           }
           13 -> {
               // Order matters: 12 before 11 for the curation foreign key. Step 15 copies
               // show_content_page before it is overwritten in the same step.
               AppDatabaseMigration(8, 9, 12).migrate(db)
               AppDatabaseMigration(8, 9, 11).migrate(db)
               AppDatabaseMigration(8, 9, 15).migrate(db)
               AppDatabaseMigration(8, 9, 9).migrate(db)
               AppDatabaseMigration(8, 9, 8).migrate(db)
               AppDatabaseMigration(8, 9, 14).migrate(db)
               AppDatabaseMigration(8, 9, 10).migrate(db)
          }
           14 -> {
               KidsModeUtils.logInfo("a", "start migration")
               // Same pattern as variant 8: new columns default to 0, and dates are then converted
               // row by row when the table is not empty.
               db.execSQL("ALTER TABLE time_usage ADD COLUMN start_time INTEGER NOT NULL DEFAULT '0'")
               db.execSQL("ALTER TABLE time_usage ADD COLUMN end_time INTEGER NOT NULL DEFAULT '0'")

               db.beginTransaction()
               try {
                   db.query("SELECT _id, date FROM time_usage").use { c ->
                       if (c.moveToFirst()) {
                           //update the currently stored time usage dates
                           convertTimeUsageDates(db, c)
                       }
                       db.setTransactionSuccessful()
                   }
               } catch (ex: Exception) {
                   KidsModeUtils.logWarning("a", ex.message)
               } finally {
                   db.endTransaction()
               }
           }
           15 -> {
               KidsModeUtils.logInfo("a", "start migration")
               // New rows default to 1; the UPDATE then copies each user's show_content_page
               // before the lines below may overwrite it.
               db.execSQL("ALTER TABLE users ADD COLUMN show_recommended_app INTEGER NOT NULL DEFAULT '1'")
               db.execSQL("UPDATE users SET show_recommended_app = show_content_page")

               val pref = PreferenceStore.getPreferences("B2BCustom")
               val pluginPath = pref.getString("plugin_path", null)

               // A path counts only if it is non-null, non-empty and not the literal text "null".
               if (pluginPath != null && pluginPath.isNotEmpty() && pluginPath != "null") {
                   val setting = PreferenceStore.getPreferences("CustomSetting")
                   // With a plugin path and no content_page_enabled value, every user gets 0. If
                   // the value exists, the column stays as copied.
                   if (setting.getString("content_page_enabled", null) == null) { //no internal setting - use prev value
                       db.execSQL("UPDATE users SET show_content_page = 0")
                   }
               } else
                   db.execSQL("UPDATE users SET show_content_page = 1")
           }
           16 -> {
               KidsModeUtils.logInfo("a", "start migration")
               db.execSQL("CREATE TABLE newCreations (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, display_name TEXT NOT NULL, relative_path TEXT NOT NULL, volume_name TEXT NOT NULL, creation_date TEXT NOT NULL, media_type TEXT NOT NULL, available TEXT NOT NULL)")
               // The old data column fills display_name, relative_path and volume_name alike, so
               // each migrated row holds the same text in all three; date becomes creation_date.
               db.execSQL("INSERT INTO newCreations (_id, kid_id, display_name, relative_path, volume_name, creation_date, media_type, available) SELECT _id, kid_id, data, data, data, date, media_type, available FROM creations")
               db.execSQL("DROP TABLE creations")
               db.execSQL("ALTER TABLE newCreations RENAME TO creations")
           }
           17 -> {
               AppDatabaseMigration(3, 4, 16).migrate(db)
           }
           18 -> {
               KidsModeUtils.logInfo("a", "start migration")
               // In LIKE, _ matches any single character and ASCII case is ignored by default, so
               // names such as StudioX1 or studio_a are deleted as well.
               db.execSQL("DELETE FROM creations WHERE display_name LIKE 'Studio_%'")
           }
           19 -> {
               // Variants 17, 19, 20 and 25 only delegate; their version numbers have no effect on
               // the steps they run.
               AppDatabaseMigration(4, 5, 18).migrate(db)
           }
           20 -> {
               AppDatabaseMigration(3, 4, 21).migrate(db)
               AppDatabaseMigration(3, 4, 22).migrate(db)
           }
           21 -> {
               KidsModeUtils.logInfo("a", "start migration")
               // Columns of albums outside the copy list below are not carried into the rebuilt
               // table.
               db.execSQL("CREATE TABLE newAlbums (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, media_id INTEGER, display_name TEXT NOT NULL, relative_path TEXT NOT NULL, volume_name TEXT NOT NULL)")
               // The rows of albums are copied into the replacement table before the drop.
               db.execSQL("INSERT INTO newAlbums (_id, kid_id, media_id, display_name, relative_path, volume_name) SELECT _id, kid_id, media_id, display_name, relative_path, volume_name FROM albums")
               db.execSQL("DROP TABLE albums")
               db.execSQL("ALTER TABLE newAlbums RENAME TO albums")
           }
           22 -> {
               KidsModeUtils.logInfo("a", "start migration")
               db.execSQL("CREATE TABLE newMedia (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, album_id INTEGER, media_id INTEGER, original_id INTEGER, display_name TEXT NOT NULL, relative_path TEXT NOT NULL, volume_name TEXT NOT NULL, media_type TEXT NOT NULL, available INTEGER NOT NULL, is_open INTEGER NOT NULL, seek_to INTEGER NOT NULL, duration INTEGER NOT NULL, album_cover INTEGER, creation_date TEXT NOT NULL)")
               // The rows of media are copied into the replacement table before the drop.
               db.execSQL("INSERT INTO newMedia (_id, kid_id, album_id, media_id, original_id, display_name, relative_path, volume_name, media_type, available, is_open, seek_to, duration, album_cover, creation_date) SELECT _id, kid_id, album_id, media_id, original_id, display_name, relative_path, volume_name, media_type, available, is_open, seek_to, duration, album_cover, creation_date FROM media")
               db.execSQL("DROP TABLE media")
               db.execSQL("ALTER TABLE newMedia RENAME TO media")
           }
           23 -> {
               KidsModeUtils.logInfo("a", "start migration")
               db.delete("apps", "package_name=?", arrayOf("com.samsung.android.artstudio"))
           }
           24 -> {
               KidsModeUtils.logInfo("a", "start migration")
               // The same package name is removed from custom_home_apps.
               db.delete("custom_home_apps", "package_name=?", arrayOf("com.samsung.android.artstudio"))
           }
           25 -> {
               AppDatabaseMigration(1, 2, 23).migrate(db)
               AppDatabaseMigration(1, 2, 24).migrate(db)
           }
           26 -> {
               try {
                   // sb is created here and is not renamed within this step.
                   db.execSQL("CREATE TABLE sb (name TEXT NOT NULL PRIMARY KEY, type INTEGER NOT NULL )")

                   // The rows are read before the finally block drops custom_sandbox.
                   val cvList: ArrayList<ContentValues> = readCustomSandboxValues(db)
                   for (cv in cvList)
                       // With CONFLICT_ABORT a duplicate name throws SQLException. The catch below
                       // then logs it and rethrows it, so the migration fails.
                       db.insert("sb", SQLiteDatabase.CONFLICT_ABORT, cv)

               } catch (ex: SQLException) {
                   // Only SQLException is logged here; other exceptions skip the log but still
                   // reach finally.
                   KidsModeUtils.logWarning("a", "Error Upgrading SQL - " + ex.message)
                   throw ex
               } finally {
                   // custom_sandbox is dropped here too when creating sb or inserting into it
                   // fails; the rethrown error rolls back the enclosing upgrade transaction.
                   db.execSQL("DROP TABLE custom_sandbox")
               }
           }
           else -> {
               // Any variant value not listed, including a negative one, runs the sandbox step,
               // variant 26.
               AppDatabaseMigration(2, 3, 26).migrate(db)
           }
       }
    }
}
