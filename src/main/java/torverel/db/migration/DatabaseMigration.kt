/*
 * Upgrades the app's SQLite schema through Room with a single Migration class whose migrate()
 * chooses its work only from step, never from the start and end versions handed to Room. Some
 * steps run SQL directly, while others only build more DatabaseMigration instances with other step
 * numbers and run them in order, so one Room migration can chain several steps. Step 19, for
 * example, runs twelve of them plus ApplicationWhitelistMigration. Most table changes follow one
 * pattern: create the new table, copy rows with INSERT ... SELECT, drop the old table and, where
 * needed, rename the copy. Steps that rewrite rows one at a time walk a cursor and issue UPDATEs
 * inside an explicit transaction, which is marked successful only after the loop finishes. The
 * companion object supplies a context for preference and MediaStore work and a helper that writes
 * a default photo for a contact.
 */
package torverel.db.migration

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.bitmap.BitmapDecoder
import com.bumptech.glide.d
import com.sec.android.app.torverel.R
import kids.contacts.ContactsUris
import app.db.HotseatMigration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import app.kidsmode.util.KidsModeUtils
import prefs.PreferenceStore
import profile.ProfilePhotos
import app.prefs.DeviceInfo as StoreInfo
import util.ArrayUtils
import db.migration.ApplicationWhitelistMigration

/**
 * startVersion and endVersion go only to Room's Migration. step is the sole input migrate() reads,
 * so nested instances built below may carry any version pair without changing what they do.
 */
class DatabaseMigration(startVersion: Int, endVersion: Int, val step: Int) :
    Migration(startVersion, endVersion) {
    private companion object {
        private val TAG = DatabaseMigration::class.java.simpleName
        /**
         * A getter, not a stored value, so the context is fetched again on every access instead of
         * being cached when the companion loads.
         */
        private val context: Context
            get() = d.E().appContext

        /**
         * Called once per ContactsWhitelist row by step 11. Decodes one fixed drawable and, only
         * if decoding returns a bitmap, writes it as that contact's display photo. A null bitmap
         * means nothing is written and no error is raised.
         */
        fun upgradeContactPhoto(newContactId: Long) {
            KidsModeUtils.logInfo(TAG, "Upgrading contact photo")
            val uri: Uri = StoreInfo.storeUri
            val context: Context = d.E().appContext
            val resource = context.resources
            val bitmap = BitmapDecoder.decodeResourceBitmap(resource, R.drawable.contacts_img_01, 0)
            if (bitmap != null) {
                // Builds the photo target by appending the id and then "display_photo" to
                // KIDS_URI; for newContactId 42 the path ends in "/42/display_photo".
                val contactUriString = Uri.withAppendedPath(
                    ContentUris.withAppendedId(ContactsUris.KIDS_URI, newContactId),
                    "display_photo"
                )
                BitmapDecoder.writeBitmap(context, contactUriString, bitmap)
            }
        }
    }

    override fun migrate(database: SupportSQLiteDatabase) {
        // Steps 0 through 28 have their own branches. Any other value, including negatives, falls
        // through to the else branch, which creates the per-day bed_time table.
        when (step) {
            0 -> {
                // Step 0 only delegates to step 1; the 9 and 10 given here are not read.
                DatabaseMigration(9, 10, 1).migrate(database)
            }
            1 -> {
                // sb is created empty. native_sandbox is dropped without copying any of its rows
                // over.
                database.execSQL("CREATE TABLE sb (name TEXT NOT NULL PRIMARY KEY, type INTEGER NOT NULL )")
                database.execSQL("DROP TABLE native_sandbox")
            }
            2 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                // Existing app_usage rows all get limit_type 0 from the column default; the NOT
                // NULL column can only be added because a default is given.
                database.execSQL("ALTER TABLE app_usage ADD COLUMN limit_type INTEGER NOT NULL DEFAULT '0'")
            }
            3 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                // Dropping first lets this step run whether or not an older bed_time exists.
                // Whatever rows it held are discarded, not carried into the new layout.
                database.execSQL("DROP TABLE IF EXISTS bed_time")
                database.execSQL("CREATE TABLE bed_time (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, title TEXT NOT NULL, start_time INTEGER NOT NULL, end_time INTEGER NOT NULL, enable INTEGER NOT NULL DEFAULT 0, monday INTEGER NOT NULL DEFAULT 0, tuesday INTEGER NOT NULL DEFAULT 0, wednesday INTEGER NOT NULL DEFAULT 0, thursday INTEGER NOT NULL DEFAULT 0, friday INTEGER NOT NULL DEFAULT 0, saturday INTEGER NOT NULL DEFAULT 0, sunday INTEGER NOT NULL DEFAULT 0, FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)")
            }
            4 -> {
                // The four sub-steps run in this order: bed_time rebuild, users split, then the
                // limit_type columns on app_usage and time_usage.
                DatabaseMigration(10, 11, 3).migrate(database) // upgrade bed_time_table
                DatabaseMigration(10, 11, 6).migrate(database) // move screen time limits from users to screen_time table
                DatabaseMigration(10, 11, 2).migrate(database) // upgrade app_usage table adding limit_type column
                DatabaseMigration(10, 11, 5).migrate(database) // upgrade time_usage table adding limit_type column
            }
            5 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                database.execSQL("ALTER TABLE time_usage ADD COLUMN limit_type INTEGER NOT NULL DEFAULT '0'")
            }
            6 -> {
                // move screen time limits out of users into screen_time
                KidsModeUtils.logInfo(TAG, "start migration")
                // newUsers keeps the profile columns but has no screen-limit columns. friend,
                // use_app_in_sleep and the sleep-app columns are not in the copy below, so they
                // start at their defaults or null.
                database.execSQL("CREATE TABLE newUsers (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, photo TEXT, color TEXT NOT NULL, birth_date TEXT, friend TEXT NOT NULL DEFAULT 'Changeable_Bobby', show_content_page INTEGER NOT NULL, show_recommended_app INTEGER NOT NULL DEFAULT 1, storage_location INTEGER NOT NULL DEFAULT 0, creation_time TEXT NOT NULL, theme TEXT, use_screen_time INTEGER NOT NULL DEFAULT 0, use_app_in_sleep INTEGER NOT NULL DEFAULT 0, left_app_in_sleep TEXT, right_app_in_sleep TEXT, enable_left_app_in_sleep INTEGER NOT NULL DEFAULT 0, enable_right_app_in_sleep INTEGER NOT NULL DEFAULT 0)")
                // Copies only the listed columns by name. Columns missing from this list take
                // newUsers' defaults, e.g. every copied user gets friend 'Changeable_Bobby'.
                database.execSQL("INSERT INTO newUsers (_id, name, photo, color, birth_date, show_content_page, show_recommended_app, storage_location, creation_time, theme, use_screen_time) SELECT _id, name, photo, color, birth_date, show_content_page, show_recommended_app, storage_location, creation_time, theme, use_screen_time FROM users")
                // One screen_time row per user holds the limit type and eight per-day limits. Each
                // limit defaults to 15 when not supplied.
                database.execSQL("CREATE TABLE screen_time (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, screen_time_type INTEGER NOT NULL DEFAULT 0, " +
                            "everyday_limit INTEGER NOT NULL DEFAULT 15, monday_limit INTEGER NOT NULL DEFAULT 15, " +
                            "tuesday_limit INTEGER NOT NULL DEFAULT 15, wednesday_limit INTEGER NOT NULL DEFAULT 15, " +
                            "thursday_limit INTEGER NOT NULL DEFAULT 15, friday_limit INTEGER NOT NULL DEFAULT 15, " +
                            "saturday_limit INTEGER NOT NULL DEFAULT 15, sunday_limit INTEGER NOT NULL DEFAULT 15, " +
                            "FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)")
                // Must run before users is dropped, because the limits are read from the old users
                // columns. kid_id takes the user's _id, and screen_time's own _id is assigned by
                // AUTOINCREMENT.
                database.execSQL("INSERT INTO screen_time (kid_id, screen_time_type, everyday_limit, monday_limit, " +
                            "tuesday_limit, wednesday_limit, thursday_limit, friday_limit, " +
                            "saturday_limit, sunday_limit) " +
                            "SELECT _id, screen_time_type, everyday_limit, monday_limit, " +
                            "tuesday_limit, wednesday_limit, thursday_limit, friday_limit, " +
                            "saturday_limit, sunday_limit FROM users")
                database.execSQL("DROP TABLE users")
                // Renaming the copy back to users completes the rebuild; code that queries users
                // sees the new layout from here on.
                database.execSQL("ALTER TABLE newUsers RENAME TO users")
                val uri = StoreInfo.storeUri
                // Removes one stored preference by key, alongside the users rebuild.
                PreferenceStore.remove(context, "content_page_friend")
            }
            7 -> {
                // convert birth_date to epoch days
                DatabaseMigration(11, 12, 8).migrate(database)
            }
            // Rebuilds users with birth_date as INTEGER NOT NULL and then rewrites each value from
            // epoch millis to epoch days. The rebuild runs before the explicit transaction begins.
            8 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                database.execSQL("CREATE TABLE newUsers (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, photo TEXT, color TEXT NOT NULL, birth_date INTEGER NOT NULL DEFAULT 0, friend TEXT NOT NULL DEFAULT 'Changeable_Bobby', show_content_page INTEGER NOT NULL, show_recommended_app INTEGER NOT NULL DEFAULT 1, storage_location INTEGER NOT NULL DEFAULT 0, creation_time TEXT NOT NULL, theme TEXT, use_screen_time INTEGER NOT NULL DEFAULT 0, use_app_in_sleep INTEGER NOT NULL DEFAULT 0, left_app_in_sleep TEXT, right_app_in_sleep TEXT, enable_left_app_in_sleep INTEGER NOT NULL DEFAULT 0, enable_right_app_in_sleep INTEGER NOT NULL DEFAULT 0)")
                // CAST turns the old TEXT birth_date into a number. COALESCE turns a null into 0,
                // so the NOT NULL column accepts users with no birth date.
                database.execSQL(
                    "INSERT INTO newUsers (_id, name, photo, color, birth_date, friend, show_content_page, show_recommended_app, storage_location, creation_time, theme, use_screen_time, use_app_in_sleep, left_app_in_sleep, right_app_in_sleep, enable_left_app_in_sleep, enable_right_app_in_sleep) " +
                            "SELECT _id, name, photo, color, COALESCE(CAST(birth_date AS INTEGER), 0), friend, show_content_page, show_recommended_app, storage_location, creation_time, theme, use_screen_time, use_app_in_sleep, left_app_in_sleep, right_app_in_sleep, enable_left_app_in_sleep, enable_right_app_in_sleep FROM users"
                )
                database.execSQL("DROP TABLE users")
                database.execSQL("ALTER TABLE newUsers RENAME TO users")
                // Only the per-row conversion below runs inside this explicit transaction; the
                // table rebuild above is outside it.
                database.beginTransaction()

                try {
                    val query = "SELECT * FROM users"
                    database.query(query).use { cursor ->
                        while (cursor.moveToNext()) {
                            // birth_date holds epoch millis; store it as epoch days
                            val kidId = cursor.getLong(cursor.getColumnIndex("_id"))
                            // After the rebuild this column always holds a number, so getLong
                            // returns 0 for users whose old birth date was null.
                            val age = cursor.getLong(cursor.getColumnIndex("birth_date"))
                            // Converts in the device's current time zone, so the day can differ by
                            // zone. 86400000 ms is 1970-01-02 in UTC and gives epoch day 1, while
                            // 0 ms in a zone five hours behind UTC is 1969-12-31 and gives day -1.
                            val curDate =
                                java.time.LocalDateTime.ofInstant(
                                    Instant.ofEpochMilli(age),
                                    ZoneId.systemDefault()
                                )
                            val curLocalDate: LocalDate = curDate.toLocalDate()
                            val curDateEpoch = curLocalDate.toEpochDay()
                            // Writes the day count back to the row being read. Each row is updated
                            // by its own _id, so one row's conversion never touches another's.
                            database.execSQL("UPDATE users SET birth_date = " + curDateEpoch + " WHERE _id =" + kidId)
                        }
                        // Reached only when every row converted. An SQLException skips it, and
                        // endTransaction then rolls back every birth_date rewrite, leaving the
                        // values as the CAST produced them.
                        database.setTransactionSuccessful()
                    }
                } catch (e: SQLException) {
                    KidsModeUtils.logWarning(TAG, "Error Upgrading SQL" + e.message)
                } finally {
                    database.endTransaction()
                }
            }
            // Moves three components off their pages, removes one app entry by title, and removes
            // six titled entries that have no component name.
            9 -> {
                KidsModeUtils.logInfo(TAG, "start migration")

                // Move kids phone, kids camera and kids gallery off the app pages
                val TABLE_NAME = "ApplicationWhitelist"
                val KEY_TITLE: String = "title"
                val KEY_PAGE_NO: String = "pageNo"
                val PACKAGE = "com.sec.kidsplat."
                val componentPhone: String = PACKAGE + "phone"
                val componentCamera: String = PACKAGE + "camera"
                val componentAlbum: String = PACKAGE + "kidsgallery"
                val list =
                    arrayOf<String?>(componentPhone, componentCamera, componentAlbum)
                // Every row whose title matches one of the three components gets this fixed
                // pageNo; other rows keep their page numbers.
                val busyId = -99

                database.beginTransaction()
                // The range 0..2 covers exactly the three entries in list, one UPDATE per
                // component name.
                for (i in 0..2) {
                    val updateQuery =
                        "UPDATE " + TABLE_NAME +
                                " SET " + KEY_PAGE_NO + " = " + busyId + " WHERE " + KEY_TITLE + " = '" + list[i] + "'"
                    database.execSQL(updateQuery)
                }
                database.setTransactionSuccessful()
                database.endTransaction()

                // Runs outside any explicit transaction and removes every row with this exact
                // title, whatever its componentName.
                database.delete(
                    TABLE_NAME,
                    KEY_TITLE + "=?",
                    arrayOf<String?>("com.sec.android.app.kidsapps")
                )

                // Remove entries of these apps that have no component name
                val title_data = arrayOf<String?>(
                    "com.tocaboca.tocahairsalon3",
                    "se.filimundus.briorailway.galaxy",
                    "mobi.abcmouse.samsung",
                    "com.clearchannel.iheartkids",
                    "org.pbskids.video.kidscontrol",
                    "com.lego.common.legolife"
                )

                database.beginTransaction()
                // The range 0..5 matches the six titles above. A row is removed only when its
                // title matches and its componentName is null or the empty string; rows of the
                // same title with a component name stay.
                for (i in 0..5) {
                    val deleteQuery =
                        "(componentName IS NULL OR componentName='') AND " + KEY_TITLE + "=?"
                    database.delete(
                        TABLE_NAME, deleteQuery, arrayOf(
                            title_data.get(i)
                        )
                    )
                }
                database.setTransactionSuccessful()
                database.endTransaction()
            }
            10 -> {
                // Step 10 only delegates to step 9.
                DatabaseMigration(3, 4, 9).migrate(database)
            }
            // For each ContactsWhitelist row, sets bg_color and writes a default photo for the
            // row's kids_contact_id through upgradeContactPhoto.
            11 -> {
                KidsModeUtils.logInfo(TAG, "start migration")

                database.beginTransaction()
                try {
                    val TABLE_NAME = "ContactsWhitelist"
                    val query = "SELECT * FROM " + TABLE_NAME
                    database.query(query).use { cursor ->
                        while (cursor.moveToNext()) {
                            // The UPDATE has no WHERE clause, so each pass sets the same bg_color
                            // on every row of the table, not only on the row under the cursor.
                            val updateQuery =
                                "UPDATE " + TABLE_NAME + " SET bg_color = 2131231121"
                            database.execSQL(updateQuery)
                            // kids_contact_id, not the row's _id, picks which contact's photo URI
                            // is written.
                            val kidsContactId = cursor.getLong(cursor.getColumnIndex("kids_contact_id"))

                            //Only Change the contact photo while doing upgrade
                            upgradeContactPhoto(kidsContactId)
                        }
                        // Marked successful only after all rows are handled. An SQLException ends
                        // the loop, is logged, and endTransaction rolls back the bg_color updates.
                        database.setTransactionSuccessful()
                    }
                } catch (e: SQLException) {
                    KidsModeUtils.logWarning(TAG, "Error Upgrading SQL" + e.message)
                } finally {
                    database.endTransaction()
                }
            }
            12 -> {
                // Step 13 (UserInfo photos) runs before step 11 (ContactsWhitelist colors and
                // photos); the two steps touch different tables.
                DatabaseMigration(4, 5, 13).migrate(database) //Clean contact image for create kid
                DatabaseMigration(4, 5, 11).migrate(database) //Clean contact image for contact list
            }
            // Clears the photo of every UserInfo row whose stored "@"-number is not in
            // ProfilePhotos.RESOURCE_IDS.
            13 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                database.beginTransaction()
                try {
                    val userInfoTable = "UserInfo"
                    val photoColumn = "photo"
                    val currKidId = "_id"
                    val query = "SELECT * FROM $userInfoTable"
                    database.query(query).use { cursor ->
                        while (cursor.moveToNext()) {
                            val photoId = cursor.getString(cursor.getColumnIndex(photoColumn))
                            // contains("@") is checked, but substring(1) then drops the first
                            // character whatever it is. "a@5" becomes "@5", which is not a number,
                            // so that row is kept.
                            if (photoId != null && photoId.contains("@") == true) {
                                // The stored photo must be "@" followed only by digits, e.g.
                                // "@123" gives 123. Anything else gives no number, and the row
                                // is left as it is.
                                val value = photoId.substring(1)
                                val index = value.toIntOrNull()
                                // Only a parsed number absent from RESOURCE_IDS clears the photo;
                                // for "@7", the photo becomes '' only when 7 is not in that array.
                                // Null, non-numeric and listed values are all left unchanged.
                                if (index != null && !ArrayUtils.contains(ProfilePhotos.RESOURCE_IDS, index)) {
                                    // Targets the single row under the cursor by its _id, read
                                    // from the same cursor position.
                                    val updateQuery =
                                        "UPDATE $userInfoTable SET $photoColumn = '' WHERE $currKidId = " + cursor.getLong(
                                            cursor.getColumnIndex(currKidId)
                                        )
                                    database.execSQL(updateQuery)
                                }
                            }
                        }
                        database.setTransactionSuccessful()
                    }
                } catch (e: SQLException) {
                    KidsModeUtils.logWarning(TAG, "Error Upgrading SQL" + e.message)
                } finally {
                    database.endTransaction()
                }
            }
            14 -> {
                // Step 14 hands the whole migration to HotseatMigration.
                HotseatMigration().migrate(database)
            }
            15 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                // The INSERT below has no column list and fills columns by position, so this
                // column order must match the SELECT order: day becomes date, componentName
                // component_name and usedTime used_time.
                database.execSQL("CREATE TABLE app_usage (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, date INTEGER NOT NULL, component_name TEXT NOT NULL, used_time INTEGER NOT NULL, FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)")
                database.execSQL("INSERT INTO app_usage SELECT _id, kid_id, day, componentName, usedTime FROM MostUsedApplication30Days")
                database.execSQL("DROP TABLE MostUsedApplication30Days")
            }
            16 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                database.execSQL("CREATE TABLE contacts (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, kid_contact_id INTEGER NOT NULL, color INTEGER NOT NULL, FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)")
                // Positional copy: kids_contact_id goes to kid_contact_id and bg_color to color.
                // The old _id and kid_id are kept as they are.
                database.execSQL("INSERT INTO contacts SELECT _id, kid_id, kids_contact_id, bg_color FROM ContactsWhitelist")
                database.execSQL("DROP TABLE ContactsWhitelist")
            }
            17 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                database.execSQL("CREATE TABLE contact_usage (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, contact_id INTEGER NOT NULL, call_time INTEGER NOT NULL, date INTEGER NOT NULL, FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)")
                // Positional copy again: callTime becomes call_time and day becomes date. The old
                // table is dropped only after the copy statement returns.
                database.execSQL("INSERT INTO contact_usage SELECT _id, kid_id, contact_id, callTime, day FROM MostUsedContacts30Days")
                database.execSQL("DROP TABLE MostUsedContacts30Days")
            }
            18 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                // Builds media from MediaSideLoaded, then resolves the old file paths into display
                // name, relative path and volume name using the file list from MediaStore.
                database.execSQL("CREATE TABLE media (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, display_name TEXT NOT NULL, relative_path TEXT NOT NULL, volume_name TEXT NOT NULL, creation_date INTEGER NOT NULL, media_type TEXT NOT NULL, available TEXT, original_id INTEGER NOT NULL, is_sync_album INTEGER NOT NULL, album_cover INTEGER, FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)")
                val TABLE_COLUMN_PATH = "File_Path"
                val TABLE_COLUMN_ALBUM_COVER = "album_default_cover"
                val TABLE_COLUMN_CREATION_DATE = "Creation_Date"
                val TABLE_COLUMN_MEDIA_TYPE = "Media_Type"
                // display_name, relative_path and volume_name all start with the same File_Path
                // value. That is why the UPDATEs below can match each of them against
                // tempTable._data.
                var sql =
                    "INSERT INTO media (_id, kid_id, display_name, relative_path, volume_name, creation_date, media_type, available, original_id, is_sync_album, album_cover) SELECT " +
                            "_id, kid_id, " + TABLE_COLUMN_PATH + ", " + TABLE_COLUMN_PATH + ", " + TABLE_COLUMN_PATH + ", " + TABLE_COLUMN_CREATION_DATE + ", " + TABLE_COLUMN_MEDIA_TYPE + ", " +
                            "available, originalId, isSyncAlbum, " + TABLE_COLUMN_ALBUM_COVER + " FROM MediaSideLoaded"
                database.execSQL(sql)
                // tempTable holds one row per MediaStore file and is keyed by nothing, so
                // duplicate _data values are kept.
                database.execSQL("CREATE TABLE tempTable (_data TEXT NOT NULL, _display_name TEXT, relative_path TEXT, volume_name TEXT)")
                database.beginTransaction()
                // Albums and other media are updated by separate statements because albums build
                // their relative path differently; these two selections split the rows by
                // media_type.
                val SQL_ALBUM_SIDE_LOAD_SELECTION = "media.media_type = 'album'"
                val SQL_MEDIA_SIDE_LOAD_SELECTION = "media.media_type != 'album'"
                try {
                    val storeInfo = StoreInfo.storeUri
                    // copy the paths known to MediaStore into tempTable to resolve the old file paths
                    var cursor = context.contentResolver.query(
                        MediaStore.Files.getContentUri("external"),
                        arrayOf(
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.DISPLAY_NAME,
                            MediaStore.Files.FileColumns.RELATIVE_PATH,
                            MediaStore.Files.FileColumns.VOLUME_NAME
                        ), null, null, null
                    )
                    if (cursor != null) {
                        cursor.use {
                            // With an empty result no rows are inserted, but both UPDATEs below
                            // still run. They then change nothing, because their EXISTS clause
                            // finds no match.
                            if (cursor.count > 0) {
                                // One ContentValues is reused for every row and cleared before
                                // each fill, so no value from a previous file carries over.
                                val contentValues = ContentValues()
                                while (cursor.moveToNext()) {
                                    val data =
                                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                                    val display_name =
                                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME))
                                    val relative_path =
                                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.RELATIVE_PATH))
                                    val volume_name =
                                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.VOLUME_NAME))
                                    contentValues.clear()
                                    // The four MediaStore column constants used as keys are
                                    // "_data", "_display_name", "relative_path" and "volume_name",
                                    // which match tempTable's column names.
                                    contentValues.put(MediaStore.Video.VideoColumns.DATA, data)
                                    contentValues.put(
                                        MediaStore.Video.VideoColumns.DISPLAY_NAME,
                                        display_name
                                    )
                                    contentValues.put(
                                        MediaStore.Files.FileColumns.RELATIVE_PATH,
                                        relative_path
                                    )
                                    contentValues.put(
                                        MediaStore.Files.FileColumns.VOLUME_NAME,
                                        volume_name
                                    )
                                    database.insert("tempTable", SQLiteDatabase.CONFLICT_NONE, contentValues)
                                }
                            }
                            // For albums the folder's own name is appended to its parent path. A
                            // folder "Trip" with relative_path "Pictures/" becomes
                            // "Pictures/Trip/", and one whose relative_path is "/" becomes
                            // "Trip/". Unqualified relative_path and volume_name inside the
                            // subqueries refer to tempTable's columns.
                            sql = "UPDATE media SET" +
                                    " display_name = (SELECT _display_name FROM tempTable WHERE media.display_name = _data)," +
                                    " relative_path = (SELECT " + "CASE WHEN relative_path = '/' THEN " +
                                    " _display_name || '/' " + "ELSE relative_path || _display_name || '/' END" +
                                    " FROM tempTable WHERE media.relative_path = _data)," +
                                    " volume_name = (SELECT volume_name FROM tempTable WHERE media.volume_name = _data)" +
                                    " WHERE EXISTS (SELECT * FROM tempTable WHERE media.display_name = _data) AND " +
                                    SQL_ALBUM_SIDE_LOAD_SELECTION
                            database.execSQL(sql)
                            // Non-album rows take tempTable's relative_path unchanged. Each
                            // subquery is scalar, so when several tempTable rows share one _data,
                            // only one of them supplies the value.
                            sql = "UPDATE media SET" +
                                    " display_name = (SELECT _display_name FROM tempTable WHERE media.display_name = _data)," +
                                    " relative_path = (SELECT relative_path FROM tempTable WHERE media.relative_path = _data)," +
                                    " volume_name = (SELECT volume_name FROM tempTable WHERE media.volume_name = _data)" +
                                    " WHERE EXISTS (SELECT * FROM tempTable WHERE media.display_name = _data) AND " +
                                    SQL_MEDIA_SIDE_LOAD_SELECTION
                            database.execSQL(sql)
                            database.setTransactionSuccessful()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception is logged and rethrown. Without setTransactionSuccessful,
                    // endTransaction discards the tempTable rows and any path updates made so far.
                    KidsModeUtils.logWarning("Media migration", e.message)
                    throw e
                } finally {
                    database.endTransaction()
                }
                // These drops run only after the path resolution succeeded. Media rows that
                // MediaStore does not know keep the old file path in all three columns.
                database.execSQL("DROP TABLE tempTable")
                // The old table is dropped with all its rows, since every column it held is now in
                // media.
                database.execSQL("DROP TABLE MediaSideLoaded")
            }
            19 -> {
                // Each DROP uses IF EXISTS, so this step works whether or not a given legacy table
                // is present.
                database.execSQL("DROP TABLE IF EXISTS Character")
                database.execSQL("DROP TABLE IF EXISTS House")
                database.execSQL("DROP TABLE IF EXISTS Events")
                database.execSQL("DROP TABLE IF EXISTS StickerChart")
                database.execSQL("DROP TABLE IF EXISTS themeinfo")
                database.execSQL("DROP TABLE IF EXISTS ContactsUsedAll")
                database.execSQL("DROP TABLE IF EXISTS DeviceUsed30Days")
                database.execSQL("DROP TABLE IF EXISTS DeviceUsedAll")
                database.execSQL("DROP TABLE IF EXISTS MostUsedApplicationAll")
                database.execSQL("DROP TABLE IF EXISTS MostUsedVideo30Days")
                database.execSQL("DROP TABLE IF EXISTS MostUsedVideoAll")
                database.execSQL("DROP TABLE IF EXISTS UserLimit")

                // Order matters: step 21 moves SetupWizard and step 27 rebuilds users from
                // UserInfo before the steps that copy the usage, contact and media tables.
                DatabaseMigration(6, 7, 21).migrate(database)
                DatabaseMigration(6, 7, 27).migrate(database)
                // Runs between the users rebuild and the contacts copy, in the same order as the
                // other sub-steps.
                ApplicationWhitelistMigration().migrate(database)
                DatabaseMigration(6, 7, 16).migrate(database)
                DatabaseMigration(6, 7, 18).migrate(database)
                DatabaseMigration(6, 7, 26).migrate(database)
                DatabaseMigration(6, 7, 15).migrate(database)
                DatabaseMigration(6, 7, 17).migrate(database)
                DatabaseMigration(6, 7, 20).migrate(database)
                DatabaseMigration(6, 7, 22).migrate(database)
                DatabaseMigration(6, 7, 23).migrate(database)
                DatabaseMigration(6, 7, 24).migrate(database)
                DatabaseMigration(6, 7, 25).migrate(database)
            }
            20 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                // Both tables start empty and keep one row per name, with its is_allowed flag.
                database.execSQL("CREATE TABLE sandbox_package (name TEXT NOT NULL, is_allowed INTEGER NOT NULL, PRIMARY KEY(name))")
                database.execSQL("CREATE TABLE sandbox_component (name TEXT NOT NULL, is_allowed INTEGER NOT NULL, PRIMARY KEY(name))")
            }
            21 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                val preferencesLocationUri: Uri = StoreInfo.storeUri
                // The flag is stored before any table change in this step, so it is set even if a
                // later statement throws.
                PreferenceStore.putBoolean(context, "q_os_migration", true)
                val table = "SetupWizard"
                val currUserIdColumn = "curr_active_profile_id"
                database.execSQL(
                    "CREATE TABLE setup_info (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, device_provision INTEGER NOT NULL, current_user_id INTEGER NOT NULL DEFAULT 0)"
                )
                val setupInfo = "setup_info"
                val deviceProvision = "device_provision"
                // Positional copy: curr_active_profile_id fills current_user_id, and _id and
                // device_provision keep their names.
                database.execSQL("INSERT INTO $setupInfo SELECT _id, $deviceProvision, $currUserIdColumn FROM $table")
                database.execSQL("DROP TABLE $table")
            }
            22 -> {
                val TEMP_TABLE_ALBUM = "temp_albums"
                KidsModeUtils.logInfo(TAG, "start migration")
                // The table dropped here is tempAlbums, while the one created below is
                // temp_albums; an existing temp_albums would make the CREATE fail.
                database.execSQL("DROP TABLE IF EXISTS tempAlbums")
                database.execSQL(
                    "CREATE TABLE $TEMP_TABLE_ALBUM (_id INTEGER NOT NULL, " +
                            "display_name TEXT, " +
                            "relative_path TEXT, " +
                            "volume_name TEXT, " +
                            "mime_type TEXT, " +
                            "creation_date INTEGER NOT NULL, " +
                            "PRIMARY KEY(_id))"
                )
            }
            23 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                // Drops tempAudio and then creates temp_audio, which is keyed by original_id and
                // carries an album_id.
                database.execSQL("DROP TABLE IF EXISTS tempAudio")
                val TEMP_TABLE_AUDIO = "temp_audio"
                database.execSQL(
                    "CREATE TABLE $TEMP_TABLE_AUDIO (original_id INTEGER NOT NULL, " +
                            "display_name TEXT, " +
                            "relative_path TEXT, " +
                            "volume_name TEXT, " +
                            "mime_type TEXT, " +
                            "album_id INTEGER NOT NULL, " +
                            "creation_date INTEGER NOT NULL, " +
                            "PRIMARY KEY(original_id))"
                )
            }
            24 -> {
                val TEMP_TABLE_IMAGES = "temp_images"
                KidsModeUtils.logInfo(TAG, "start migration")
                // Drops tempImages and creates temp_images, which is keyed by original_id and has
                // no date or duration column.
                database.execSQL("DROP TABLE IF EXISTS tempImages")
                database.execSQL(
                    "CREATE TABLE $TEMP_TABLE_IMAGES (original_id INTEGER NOT NULL, " +
                            "display_name TEXT, " +
                            "relative_path TEXT, " +
                            "volume_name TEXT, " +
                            "mime_type TEXT, " +
                            "PRIMARY KEY(original_id))"
                )
            }
            25 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                // Drops tempVideos and creates temp_videos, which adds a required duration column.
                database.execSQL("DROP TABLE IF EXISTS tempVideos")
                database.execSQL(
                    "CREATE TABLE temp_videos (original_id INTEGER NOT NULL, " +
                            "display_name TEXT, " +
                            "relative_path TEXT, " +
                            "volume_name TEXT, " +
                            "mime_type TEXT, " +
                            "duration INTEGER NOT NULL, " +
                            "PRIMARY KEY(original_id))"
                )
            }
            26 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                database.execSQL("CREATE TABLE time_usage (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, used_time INTEGER NOT NULL, time_limit INTEGER NOT NULL, date INTEGER NOT NULL, FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)")
                // The copy lists no columns, so it depends on UsedTimeLimit having at least these
                // five named columns, which are copied into the same order.
                database.execSQL("INSERT INTO time_usage SELECT _id, kid_id, used_time, time_limit, date FROM UsedTimeLimit")
                database.execSQL("DROP TABLE UsedTimeLimit")
            }
            27 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                // Builds users from UserInfo with new column names; birth_date stays TEXT here and
                // is converted later by step 8.
                database.execSQL("CREATE TABLE users (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, photo TEXT, color TEXT NOT NULL, birth_date TEXT, playtime_weekdays INTEGER NOT NULL DEFAULT 0, playtime_weekend INTEGER NOT NULL DEFAULT 0, show_content_page INTEGER NOT NULL, storage_location INTEGER NOT NULL DEFAULT 0, creation_time TEXT NOT NULL)")
                // Positional copy: profile_bg_color becomes color, birthdate birth_date, playtimer
                // playtime_weekdays, playtimer_weekend playtime_weekend, content_button
                // show_content_page and user_creation_time creation_time.
                database.execSQL(
                    "INSERT INTO users " +
                            "SELECT " +
                            "_id, name, photo, profile_bg_color, birthdate, playtimer, playtimer_weekend, content_button, storage_location, user_creation_time " +
                            "FROM UserInfo"
                )
                database.beginTransaction()
                try {
                    database.query("SELECT * FROM UserInfo").use { cursor ->
                        while (cursor.moveToNext()) {
                            val kidId =
                                cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                            val enablePLayTimerWeekday =
                                cursor.getInt(cursor.getColumnIndexOrThrow("enable_play_timer"))
                            val enablePlayTimerWeekend =
                                cursor.getInt(cursor.getColumnIndexOrThrow("enable_play_timer_weekend"))
                            // A disabled timer zeroes the copied play time for that user only. A
                            // user with playtimer 60 and enable_play_timer 0 ends with
                            // playtime_weekdays 0, and each flag is checked on its own.
                            if (enablePLayTimerWeekday == 0) {
                                database.execSQL("UPDATE users SET playtime_weekdays = 0 WHERE _id = $kidId")
                            }
                            if (enablePlayTimerWeekend == 0) {
                                database.execSQL("UPDATE users SET playtime_weekend = 0 WHERE _id = $kidId")
                            }
                        }
                        // Marked successful only when every row is processed; an SQLException ends
                        // the loop and rolls back the zeroing updates.
                        database.setTransactionSuccessful()
                    }
                } catch (e: SQLException) {
                    KidsModeUtils.logWarning(TAG, "Error Upgrading SQL" + e.message)
                } finally {
                    database.endTransaction()
                }
                // Runs after endTransaction, whether or not the loop committed, so UserInfo is
                // gone once this step returns.
                database.execSQL("DROP TABLE UserInfo")
            }
            28 -> {
                KidsModeUtils.logInfo(TAG, "start migration")
                // SQLite divides integers with truncation, so a used_time of 2999 becomes 2 and
                // 999 becomes 0.
                database.execSQL("UPDATE app_usage SET used_time = used_time / 1000")
            }
            else -> { // new table for bed time
                KidsModeUtils.logInfo(TAG, "start migration")
                // Unlike step 3, this branch does not drop an existing bed_time first. Its layout
                // keeps a type and a start and end time for every day plus an everyday pair, all
                // required.
                database.execSQL("CREATE TABLE bed_time (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, bed_time_type INTEGER NOT NULL, everyday_start_time INTEGER NOT NULL, everyday_end_time INTEGER NOT NULL, monday_start_time INTEGER NOT NULL, monday_end_time INTEGER NOT NULL, tuesday_start_time INTEGER NOT NULL, tuesday_end_time INTEGER NOT NULL, wednesday_start_time INTEGER NOT NULL, wednesday_end_time INTEGER NOT NULL, thursday_start_time INTEGER NOT NULL, thursday_end_time INTEGER NOT NULL, friday_start_time INTEGER NOT NULL, friday_end_time INTEGER NOT NULL, saturday_start_time INTEGER NOT NULL, saturday_end_time INTEGER NOT NULL, sunday_start_time INTEGER NOT NULL, sunday_end_time INTEGER NOT NULL, FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)")
            }
        }
    }
}
