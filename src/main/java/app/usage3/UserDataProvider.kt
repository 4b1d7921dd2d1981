package app.usage3

import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase

/** Gives the number of profiles stored in the database. */
class UserDataProvider(@JvmField val database: ParentalControlDatabase) {
    fun countUsers(): Int = database.userDao().count()
}
