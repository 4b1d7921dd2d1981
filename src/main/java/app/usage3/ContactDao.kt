/*
 * Acts as one of several helpers, chosen by which constructor built it: each constructor records a
 * kind number and fills the owner, primary, secondary, tertiary and extra slots with different
 * objects. The contacts-table methods read the slots as a Room database and its shared statements;
 * bind reads owner as an a2.e0_2; toString reads extra as a Class; daoHolder reads owner as a
 * Context. A method called on an instance built by the wrong constructor fails with a
 * ClassCastException when it casts its slot.
 */
package app.usage3

import android.content.Context
import android.database.Cursor

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteStatement

import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl

import injection.l1_2
import app.kidsmode.util.KidsModeUtils
import app.logging.Logger
import app.monitor.CustomDatabaseProvider
import appcore.ValueHolder
import com.sec.android.app.torverel.common.keybox.CustomErrorBox
import com.sec.android.app.torverel.data.custom.database.CustomHomeAppsDao
import com.sec.android.app.torverel.data.custom.database.CustomHomeAppsDao_Impl

import java.util.ArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.usage3.ClearStatement as RoomSharedStatement
import app.usage3.EntityInsertionBinder as RoomInsertAdapter
import app.usage3.UpdateAdapter as RoomUpdateAdapter

class ContactDao {
    /**
     * Set once per constructor to 0, 1, 2 or 3; toString is the only reader, while every other
     * method relies on its casts instead.
     */
    val kind: Int
    val owner: Any?
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
    var extra: Any? = null

    /**
     * Kind 3: owner is the context, primary is Dispatchers.IO, secondary is the given scope,
     * tertiary is what e6.c returns for the context; extra stays null.
     */
    constructor(context: Context, scope: CoroutineScope) {
        kind = 3
        val dispatcher: CoroutineContext = Dispatchers.IO
        val store = e6.c(context, ad.j_2(context, false), null)
        owner = context
        primary = dispatcher
        secondary = scope
        tertiary = store
    }

    /**
     * Kind 2: owner is the target that bind writes into; the other four slots hold values from the
     * f5, n3, o and w1 factories.
     */
    constructor(target: a2.e0_2) {
        kind = 2
        val option = f5.d0_2(true)
        val second = n3.d(11)
        val third = o.d(5)
        val fourth = w1.f_2(9)
        owner = target
        primary = option
        secondary = second
        tertiary = third
        extra = fourth
    }

    /**
     * Kind 0, the contacts DAO: every query method casts owner to this database, and
     * deleteAllContacts takes its statement from extra.
     */
    constructor(database: ParentalControlDatabase_Impl) {
        kind = 0
        owner = database
        primary = RoomInsertAdapter(database, 3)
        secondary = RoomUpdateAdapter(database, 3)
        tertiary = RoomSharedStatement(database, 5)
        extra = RoomSharedStatement(database, 6)
    }

    /**
     * Kind 1: the results of f, b, isPrimitive and getText are discarded; only the results of h,
     * d, getVersion, j and getType are kept.
     */
    constructor(schema: l1_2, resolver: v4.h_2) {
        kind = 1
        secondary = schema.h(resolver)
        owner = schema.d()
        schema.f()
        schema.b()
        schema.isPrimitive()
        tertiary = schema.getVersion()
        primary = schema.j()
        schema.getText()
        extra = schema.getType()
    }

    /**
     * One placeholder is written per element, so three ids give "DELETE FROM contacts WHERE _id IN
     * (?,?,?)". A null id binds NULL, and since _id IN (NULL) is never true, it deletes nothing.
     * The return value is the number of rows deleted.
     */
    fun deleteByIds(ids: ArrayList<Long?>): Int {
        val db: RoomDatabase = owner as ParentalControlDatabase_Impl
        db.assertNotSuspendingTransaction()
        val builder = StringUtil.newStringBuilder()
        builder.append("DELETE FROM contacts WHERE _id IN (")
        StringUtil.appendPlaceholders(builder, ids.size)
        val statement: SupportSQLiteStatement = db.compileStatement(builder.append(")").toString())
        // SQLite bind positions start at 1, not 0.
        var i = 1
        for (id in ids) {
            if (id == null) {
                statement.bindNull(i)
            } else {
                statement.bindLong(i, id)
            }
            i++
        }
        // The statement is compiled and bound outside the transaction; only the delete runs inside
        // it.
        db.beginTransaction()
        try {
            val executeUpdateDelete = statement.executeUpdateDelete()
            db.setTransactionSuccessful()
            return executeUpdateDelete
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns every row whose kid_id equals kidId, in cursor order, or an empty list when none
     * match.
     */
    fun getByKid(kidId: Int): ArrayList<ContactEntity> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE kid_id = ?", 1)
        query.bindLong(1, kidId.toLong())
        val db: RoomDatabase = owner as ParentalControlDatabase_Impl
        db.assertNotSuspendingTransaction()
        // The false argument asks for no copy of the cursor, and null means there is no
        // cancellation signal.
        val cursor: Cursor = DBUtil.query(db, query, false, null)
        try {
            // Each column lookup throws if the table lacks that column, before any row is read.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val kidIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
            val contactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contact_id")
            val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
            val numberIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number_id")
            val photoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo_id")
            val clipartIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clipart_id")
            val list = ArrayList<ContactEntity>(cursor.count)
            while (cursor.moveToNext()) {
                val entity = ContactEntity()
                entity.id = cursor.getLong(idIndex)
                entity.kidId = cursor.getInt(kidIdIndex)
                entity.contactId = cursor.getLong(contactIdIndex)
                // Only name, number_id and photo_id are checked for NULL; the other columns are
                // read directly into non-null fields.
                entity.name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                entity.numberId = if (cursor.isNull(numberIdIndex)) null else cursor.getLong(numberIdIndex)
                entity.photoId = if (cursor.isNull(photoIdIndex)) null else cursor.getLong(photoIdIndex)
                entity.clipartId = cursor.getInt(clipartIdIndex)
                list.add(entity)
            }
            return list
        } finally {
            // The cursor is closed and the query is released back to Room's pool even when a
            // lookup throws.
            cursor.close()
            query.release()
        }
    }

    /**
     * Works only on a kind 2 instance. The pair built from name and value replaces whatever was
     * last stored in field e of the target's e_2.
     */
    fun bind(name: String, value: d3.d) {
        val target = owner as a2.e0_2
        val entry = e4.a_2(name, value)
        (target.e_2 as n4.c).e = entry
    }

    override fun toString(): String {
        return when (kind) {
            // For kind 1, extra holds what schema.getType() returned.
            1 -> "schema for " + (extra as Class<*>)
            else -> super.toString()
        }
    }

    /** Deletes every stored contact of every kid; returns the number of rows deleted. */
    fun deleteAllContacts(): Int {
        val db: RoomDatabase = owner as ParentalControlDatabase_Impl
        db.assertNotSuspendingTransaction()
        // "DELETE FROM contacts"
        val statement = extra as RoomSharedStatement
        val stmt = statement.acquire()
        db.beginTransaction()
        try {
            val count = stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
            return count
        } finally {
            db.endTransaction()
            // The statement is released only after the transaction has ended.
            statement.release(stmt)
        }
    }

    /**
     * The home's helper (kind 3, [owner] the context) is also the store of the custom home's apps
     * that the cleanup of old custom home apps (DeferredActionRunnable kind 18) empties.
     */
    val repository: ContactDao
        get() = this

    /** The custom home apps' DAO on the custom database, built when first read. */
    val daoHolder: ValueHolder = object : ValueHolder {
        override val type: Class<*> = CustomHomeAppsDao::class.java
        override var value: Any? = null
            get() = field ?: CustomHomeAppsDao_Impl(CustomDatabaseProvider.getDatabase(owner as Context)).also { field = it }

        // Reports true even before the first read, because the getter builds the DAO on demand.
        override fun hasValue(): Boolean = true
    }

    /** The log of the cleanup. */
    val logger: Logger = Logger()

    /** Logs a failed cleanup with its error code; the home goes on without it. */
    fun reportFailure(message: String, error: CustomErrorBox) {
        // The logged text is the message, then " : ", then the code; for example "cleanup : 5".
        KidsModeUtils.logError("k", message + " : " + error.code)
    }

    companion object {
        /**
         * Matches the kind that the database constructor sets.
         */
        const val DEFAULT_KIND = 0
    }
}
