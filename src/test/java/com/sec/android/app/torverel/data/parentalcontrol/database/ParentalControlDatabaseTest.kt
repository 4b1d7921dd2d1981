package com.sec.android.app.torverel.data.parentalcontrol.database

import android.database.sqlite.SQLiteDatabase
import app.torverel.local.UserLocalSource
import app.usage3.AppListRepository
import app.usage3.DatabaseProvider
import com.sec.android.app.torverel.ProgramTest
import app.prefs.DeviceInfo
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/** The parental control database opens on a file of an older version and migrates its rows. */
class ParentalControlDatabaseTest : ProgramTest() {

    // Each start makes a new Application, while the device facts are set up once per process:
    // they are pointed at this start's Application, whose files the program works on.
    @Before
    fun useThisStartsDeviceFacts() {
        DeviceInfo.instance = null
        com.bumptech.glide.d.setUp(RuntimeEnvironment.getApplication())
    }

    @Test
    fun aVersion11FileIsMigratedAndItsProfilesAreRead() {
        val context = RuntimeEnvironment.getApplication()
        // A file as version 11 left it: the profiles' birth dates are stored as epoch milliseconds in text.
        ParentalControlDatabase.instance?.reset()
        DatabaseProvider.getDatabase(context).reset()
        SQLiteDatabase.openDatabase(context.getDatabasePath("parental_control_provider.db").path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            db.execSQL("DROP TABLE users")
            db.execSQL("CREATE TABLE users (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, photo TEXT, color TEXT NOT NULL, birth_date TEXT, friend TEXT NOT NULL, show_content_page INTEGER NOT NULL, show_recommended_app INTEGER NOT NULL, storage_location INTEGER NOT NULL, creation_time TEXT NOT NULL, theme TEXT, use_screen_time INTEGER NOT NULL, use_app_in_sleep INTEGER NOT NULL, left_app_in_sleep TEXT, right_app_in_sleep TEXT, enable_left_app_in_sleep INTEGER NOT NULL, enable_right_app_in_sleep INTEGER NOT NULL)")
            db.execSQL("INSERT INTO users (name, color, birth_date, friend, show_content_page, show_recommended_app, storage_location, creation_time, use_screen_time, use_app_in_sleep, enable_left_app_in_sleep, enable_right_app_in_sleep) VALUES ('Mia', '#ff0000', '1577880000000', 'Bobby', 1, 1, 0, '0', 0, 0, 0, 0)")
            db.version = 11
        }

        val users = UserLocalSource(5).userDao.getAllUsers()

        assertEquals(1, users.size)
        assertEquals("Mia", users[0].name)
        assertEquals(LocalDate.of(2020, 1, 1), users[0].birthDate)
    }

    @Test
    fun aVersion3FileIsMigratedThroughEveryStepAndItsKidAppsAndSetupAreRead() {
        val context = RuntimeEnvironment.getApplication()
        // A file as version 3 left it: the kid, the setup, the allowed apps and the usage in their older tables.
        ParentalControlDatabase.instance?.reset()
        context.deleteDatabase("parental_control_provider.db")
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("parental_control_provider.db"), null).use { db ->
            db.execSQL("CREATE TABLE UserInfo (_id INTEGER PRIMARY KEY, name TEXT, photo TEXT, profile_bg_color TEXT, birthdate TEXT, playtimer INTEGER, playtimer_weekend INTEGER, content_button INTEGER, storage_location INTEGER, user_creation_time TEXT, enable_play_timer INTEGER, enable_play_timer_weekend INTEGER)")
            db.execSQL("INSERT INTO UserInfo VALUES (1, 'Mia', NULL, 'red', '1577880000000', 60, 60, 1, 0, '0', 1, 1)")
            db.execSQL("CREATE TABLE SetupWizard (_id INTEGER PRIMARY KEY, device_provision INTEGER, curr_active_profile_id INTEGER)")
            db.execSQL("INSERT INTO SetupWizard VALUES (1, 1, 1)")
            db.execSQL("CREATE TABLE ApplicationWhitelist (_id INTEGER PRIMARY KEY, kid_id INTEGER, title TEXT, componentName TEXT, pageNo INTEGER, position INTEGER, cell INTEGER)")
            db.execSQL("INSERT INTO ApplicationWhitelist (kid_id, title, componentName, pageNo, position, cell) VALUES (1, 'com.example.game', 'com.example.game/.Main', 0, 0, 0)")
            db.execSQL("CREATE TABLE ContactsWhitelist (_id INTEGER PRIMARY KEY, kid_id INTEGER, kids_contact_id INTEGER, bg_color INTEGER)")
            db.execSQL("CREATE TABLE MostUsedApplication30Days (_id INTEGER PRIMARY KEY, kid_id INTEGER, day INTEGER, componentName TEXT, usedTime INTEGER)")
            db.execSQL("INSERT INTO MostUsedApplication30Days VALUES (1, 1, 1577880000000, 'com.example.game/.Main', 600000)")
            db.execSQL("CREATE TABLE MostUsedContacts30Days (_id INTEGER PRIMARY KEY, kid_id INTEGER, contact_id INTEGER, callTime INTEGER, day INTEGER)")
            db.execSQL("CREATE TABLE MediaSideLoaded (_id INTEGER PRIMARY KEY, kid_id INTEGER, File_Path TEXT, Creation_Date INTEGER, Media_Type TEXT, available TEXT, originalId INTEGER, isSyncAlbum INTEGER, album_default_cover INTEGER)")
            db.execSQL("CREATE TABLE UsedTimeLimit (_id INTEGER PRIMARY KEY, kid_id INTEGER, used_time INTEGER, time_limit INTEGER, date INTEGER)")
            db.version = 3
        }

        val database = DatabaseProvider.getDatabase(context)

        assertEquals(listOf("Mia"), UserLocalSource(5).userDao.getAllUsers().map { it.name })
        assertEquals(listOf("com.example.game"), AppListRepository(context).getApps(1).map { it.packageName })
        assertEquals(1, database.setupInfoDao().getSetupInfo()?.currentUserId)
        assertEquals(600L, database.curationDao().findUsage(1, LocalDate.of(2020, 1, 1), "com.example.game", 0)?.usedTime)
    }

    @Test
    fun aVersion3ProfileWhosePicturePathHoldsAnAtSignKeepsItsPicture() {
        val context = RuntimeEnvironment.getApplication()
        val photo = "/storage/emulated/0/DCIM/Camera/mia@home.jpg"
        ParentalControlDatabase.instance?.reset()
        context.deleteDatabase("parental_control_provider.db")
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("parental_control_provider.db"), null).use { db ->
            db.execSQL("CREATE TABLE UserInfo (_id INTEGER PRIMARY KEY, name TEXT, photo TEXT, profile_bg_color TEXT, birthdate TEXT, playtimer INTEGER, playtimer_weekend INTEGER, content_button INTEGER, storage_location INTEGER, user_creation_time TEXT, enable_play_timer INTEGER, enable_play_timer_weekend INTEGER)")
            db.execSQL("INSERT INTO UserInfo VALUES (1, 'Mia', ?, 'red', '1577880000000', 60, 60, 1, 0, '0', 1, 1)", arrayOf(photo))
            db.execSQL("CREATE TABLE SetupWizard (_id INTEGER PRIMARY KEY, device_provision INTEGER, curr_active_profile_id INTEGER)")
            db.execSQL("CREATE TABLE ApplicationWhitelist (_id INTEGER PRIMARY KEY, kid_id INTEGER, title TEXT, componentName TEXT, pageNo INTEGER, position INTEGER, cell INTEGER)")
            db.execSQL("CREATE TABLE ContactsWhitelist (_id INTEGER PRIMARY KEY, kid_id INTEGER, kids_contact_id INTEGER, bg_color INTEGER)")
            db.execSQL("CREATE TABLE MostUsedApplication30Days (_id INTEGER PRIMARY KEY, kid_id INTEGER, day INTEGER, componentName TEXT, usedTime INTEGER)")
            db.execSQL("CREATE TABLE MostUsedContacts30Days (_id INTEGER PRIMARY KEY, kid_id INTEGER, contact_id INTEGER, callTime INTEGER, day INTEGER)")
            db.execSQL("CREATE TABLE MediaSideLoaded (_id INTEGER PRIMARY KEY, kid_id INTEGER, File_Path TEXT, Creation_Date INTEGER, Media_Type TEXT, available TEXT, originalId INTEGER, isSyncAlbum INTEGER, album_default_cover INTEGER)")
            db.execSQL("CREATE TABLE UsedTimeLimit (_id INTEGER PRIMARY KEY, kid_id INTEGER, used_time INTEGER, time_limit INTEGER, date INTEGER)")
            db.version = 3
        }

        assertEquals(listOf(photo), UserLocalSource(5).userDao.getAllUsers().map { it.photo })
    }
}
