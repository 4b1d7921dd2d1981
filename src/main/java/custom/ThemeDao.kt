package custom

import androidx.room.RoomDatabase
import app.usage3.EntityInsertionBinder

/** Writes the custom data's sandbox entries (name and type) into the sb table of its database. */
class ThemeDao(@JvmField val database: RoomDatabase) {
    @JvmField
    val insertionAdapter = EntityInsertionBinder(database, 8)
}
