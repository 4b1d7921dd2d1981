package app.usage3

import androidx.room.RoomDatabase

/**
 * Context that one role hands on, chosen by constructor: the DAO of the app limits (database),
 * a callback's owner and value (kind, owner, value), or a view's kind and flag.
 */
open class TypeContext {
    @JvmField
    var kind: Int = 0

    @JvmField
    var owner: Any? = null

    @JvmField
    var value: Any? = null

    @JvmField
    var flag: Boolean = false

    private var roomDatabase: RoomDatabase? = null

    val database: RoomDatabase
        get() = checkNotNull(roomDatabase)

    constructor(database: RoomDatabase) {
        roomDatabase = database
    }

    constructor(kind: Int, owner: Any?, value: Any?) {
        this.kind = kind
        this.owner = owner
        this.value = value
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        this.flag = flag
    }
}
