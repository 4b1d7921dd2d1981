package com.sec.android.app.torverel.data.parentalcontrol.database

import android.database.sqlite.SQLiteDatabase
import app.torverel.local.UserLocalSource
import app.usage3.DatabaseProvider
import com.sec.android.app.torverel.ProgramTest
import app.prefs.DeviceInfo
import org.junit.After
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
        com.bumptech.glide.d.W(RuntimeEnvironment.getApplication())
    }

    @After
    fun closeDatabase() {
        ParentalControlDatabase.instance?.reset()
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
}
