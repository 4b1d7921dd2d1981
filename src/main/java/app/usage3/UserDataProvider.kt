package app.usage3

import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase

/** Gives the number of profiles stored in the database. */
class UserDataProvider(@JvmField val database: ParentalControlDatabase) {
    fun countUsers(): Int = database.query("SELECT COUNT(*) FROM users", null).use { if (it.moveToFirst()) it.getInt(0) else 0 }
}
