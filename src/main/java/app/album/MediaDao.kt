/*
 * Reads rows of the media table of a Room database into AlbumModel objects, and separately builds
 * and caches per-class reflection records. Which half works depends on the constructor: the five
 * Any? fields are shared slots that each constructor fills with different objects, and each method
 * casts the slot it needs. Every query method casts database to RoomDatabase, builds a pooled
 * RoomSQLiteQuery, binds kid_id first and any list values after it, runs the query on the calling
 * thread, copies each cursor row into an AlbumModel, and closes the cursor and releases the query
 * in finally. getClassInfo instead casts classCache to the ConcurrentCache that only the first
 * constructor creates.
 */
package app.album

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import app.norbebex.MediaQueryStatement
import app.provider.Provider
import app.provider.Source
import app.usage3.EntityInsertionBinder
import app.usage3.UpdateAdapter
import com.sec.android.app.torverel.data.sideload.database.SideLoadDatabase
import de.b
import de.c
import de.n_2
import injection.m0_2
import injection.u1_2
import injection.u_2
import injection.v_2
import injection.w0_2
import org.simpleframework.xml.util.ConcurrentCache as a_2
import java.util.LinkedList

class MediaDao {
    /**
     * Holds a ConcurrentCache, a Source or the SideLoadDatabase depending on the constructor; the
     * query methods cast it to RoomDatabase and throw ClassCastException when it is anything else.
     */
    val database: Any?
    val valueProvider: Any?
    val classCache: Any?
    val config: Any?
    val environment: Any?

    constructor(environment: u1_2?, config: c?) {
        // Each of the three slots gets its own empty ConcurrentCache; getClassInfo relies on
        // classCache being one, while the query methods would fail their RoomDatabase cast on
        // database as set here.
        database = a_2<Any>()
        valueProvider = a_2<Any>()
        classCache = a_2<Any>()
        this.config = config
        this.environment = environment
    }

    // Scans the declared methods, fields and annotations of a class once and caches the result.
    fun getClassInfo(clazz: Class<*>): u_2 {
        // Lookup is keyed by the Class object itself, so a class is scanned by reflection only on
        // its first request to this MediaDao and served from the cache after that.
        val cache = classCache as a_2<Any>
        val type = cache.get(clazz) as u_2?
        if (type == null) {
            // config may be null here, and the null is stored unchanged in the record's d field.
            val currentConfig = config as c?
            val type2 = v_2()
            type2.a = LinkedList<Any?>()
            type2.b = LinkedList()
            type2.c = clazz.declaredAnnotations
            type2.d = currentConfig
            // i starts as true and changes only when the class carries an n_2 annotation, which
            // replaces it with that annotation's strict value.
            type2.i = true
            type2.f = clazz
            // declaredMethods and declaredFields list only the members declared on clazz itself,
            // private ones included and inherited ones excluded; each is wrapped one-to-one in the
            // order reflection returns them.
            for (method in clazz.declaredMethods) {
                type2.a.add(w0_2(method))
            }
            for (field in clazz.declaredFields) {
                type2.b.add(m0_2(field))
            }
            // Both type checks run for each annotation, so a class annotated with both n_2 and b
            // gets g, i, h and e filled, while a class with neither leaves g, h and e unset.
            for (annotation in type2.c) {
                if (annotation is n_2) {
                    val simpleName: String = type2.f.getSimpleName()
                    var name3: String = annotation.name
                    // An empty n_2 name falls back to the class's simple name with its first letter in lower case.
                    if (name3.length == 0) {
                        // For a class whose simple name is PhotoItem, an empty name becomes
                        // photoItem; only the first character is lowered, so URLParser becomes
                        // uRLParser.
                        name3 = simpleName.replaceFirstChar { it.lowercaseChar() }
                    }
                    type2.i = annotation.strict
                    type2.g = name3
                }
                if (annotation is b) {
                    type2.h = annotation.required
                    type2.e = annotation.value
                }
            }
            // Storing the record before returning lets later calls for the same class take the
            // cached branch and return this same object.
            cache.put(clazz, type2)
            return type2
        }
        return type
    }

    /**
     * Stores source in database and the four providers in valueProvider, classCache, config and
     * environment, in that order, with no checks or copies.
     */
    constructor(
        source: Source?,
        provider: Provider?,
        provider2: Provider?,
        provider3: Provider?,
        provider4: Provider?
    ) {
        this.database = source
        valueProvider = provider
        classCache = provider2
        config = provider3
        environment = provider4
    }

    /**
     * Fills the slots with statement objects built over the same SideLoadDatabase and keeps the
     * database itself in database, the slot every query method reads.
     */
    constructor(source: SideLoadDatabase) {
        database = source
        valueProvider = EntityInsertionBinder(source, 19)
        classCache = UpdateAdapter(source, 8)
        config = MediaQueryStatement(source, 2)
        MediaQueryStatement(source, 3)
        environment = MediaQueryStatement(source, 4)
    }

    /**
     * Returns each media row of one kid whose album_id is in albums, in the order the cursor
     * yields them; an unmatched kid or album list gives an empty list.
     */
    fun getMediaInAlbums(rootId: Int, albums: List<Long?>): ArrayList<AlbumModel> {
        val db = database as RoomDatabase
        val size = albums.size
        val sb = StringUtil.newStringBuilder()
        sb.append("SELECT * FROM media WHERE kid_id = ")
        sb.append("?")
        sb.append(" AND album_id IN (")
        // With albums [5, null, 7] the SQL becomes SELECT * FROM media WHERE kid_id = ? AND
        // album_id IN (?,?,?).
        StringUtil.appendPlaceholders(sb, size)
        sb.append(")")
        // The argument count is size + 1 because kid_id takes slot 1 and the album ids take slots
        // 2 through size + 1; for three albums that is 4 slots.
        val compileStatement = RoomSQLiteQuery.acquire(sb.toString(), size + 1)
        compileStatement.bindLong(1, rootId.toLong())
        var i = 2
        for (l in albums) {
            // A null entry is bound as SQL NULL, and album_id IN (..., NULL) never matches on that
            // entry, so null ids add no rows.
            if (l == null) {
                compileStatement.bindNull(i)
            } else {
                compileStatement.bindLong(i, l)
            }
            i++
        }
        // Room throws here if the calling thread is inside a suspending transaction, since this
        // blocking query would run outside that transaction's connection.
        db.assertNotSuspendingTransaction()
        // Passing false asks Room not to copy the cursor into memory first, so rows are read
        // straight from the live cursor until the finally block closes it.
        val query = DBUtil.query(db, compileStatement, false, null)
        try {
            val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id")
            val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "kid_id")
            val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "album_id")
            val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "media_id")
            val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "original_id")
            val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "display_name")
            val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "relative_path")
            val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "volume_name")
            val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "media_type")
            val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "available")
            val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "is_open")
            val columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "seek_to")
            val columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "duration")
            val columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "album_cover")
            val columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "creation_date")
            // Sizing the list by the row count avoids regrowing it while the loop adds one model
            // per row.
            val arrayList = ArrayList<AlbumModel>(query.getCount())
            while (query.moveToNext()) {
                val albumModel = AlbumModel()
                // Columns map to model fields as named here: _id to albumId, album_id to parentId,
                // media_id to sortOrder, original_id to groupId, media_type to label, available to
                // mode and creation_date to note.
                albumModel.albumId = query.getLong(columnIndexOrThrow)
                albumModel.kidId = query.getInt(columnIndexOrThrow2)
                albumModel.parentId =
                    if (query.isNull(columnIndexOrThrow3)) null else query.getLong(columnIndexOrThrow3)
                albumModel.sortOrder =
                    if (query.isNull(columnIndexOrThrow4)) null else query.getLong(columnIndexOrThrow4)
                albumModel.groupId =
                    if (query.isNull(columnIndexOrThrow5)) null else query.getLong(columnIndexOrThrow5)
                albumModel.displayName = query.getString(columnIndexOrThrow6)
                albumModel.relativePath =
                    if (query.isNull(columnIndexOrThrow7)) null else query.getString(columnIndexOrThrow7)
                albumModel.volumeName = query.getString(columnIndexOrThrow8)
                albumModel.label = query.getString(columnIndexOrThrow9)
                albumModel.mode = query.getInt(columnIndexOrThrow10)
                // is_open is stored as an integer, and any nonzero value maps to hidden = true.
                albumModel.hidden = query.getInt(columnIndexOrThrow11) != 0
                // The variable numbered 13 holds the seek_to index and the one numbered 12 holds
                // duration, so count reads seek_to and timestamp reads duration.
                albumModel.count = query.getInt(columnIndexOrThrow13)
                albumModel.timestamp = query.getLong(columnIndexOrThrow12)
                // album_cover stays null when the column is NULL instead of becoming 0, which
                // getInt would return.
                albumModel.position =
                    if (query.isNull(columnIndexOrThrow14)) null else query.getInt(columnIndexOrThrow14)
                albumModel.note = query.getString(columnIndexOrThrow15)
                arrayList.add(albumModel)
            }
            return arrayList
        } finally {
            // Closing the cursor before releasing the query returns the statement to Room's shared
            // pool; both run even when a column lookup throws for a missing column.
            query.close()
            compileStatement.release()
        }
    }

    /**
     * The three strings bind in order to display_name, relative_path and volume_name, so
     * relativePath is compared with display_name, originalId with relative_path and mediaType with
     * volume_name.
     */
    fun findMediaByName(
        kidId: Int,
        relativePath: String?,
        originalId: String?,
        mediaType: String?
    ): AlbumModel? {
        val db = database as RoomDatabase
        val statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM media WHERE kid_id = ? AND display_name = ? AND relative_path = ? AND volume_name = ?",
            4
        )
        statement.bindLong(1, kidId.toLong())
        // A null argument binds SQL NULL, and column = NULL is never true, so any null string here
        // makes the method return null.
        if (relativePath == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, relativePath)
        }
        if (originalId == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, originalId)
        }
        if (mediaType == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, mediaType)
        }
        db.assertNotSuspendingTransaction()
        val query: Cursor = DBUtil.query(db, statement, false, null)
        return try {
            val columnIndexOrThrow: Int = CursorUtil.getColumnIndexOrThrow(query, "_id")
            val columnIndexOrThrow2: Int = CursorUtil.getColumnIndexOrThrow(query, "kid_id")
            val columnIndexOrThrow3: Int = CursorUtil.getColumnIndexOrThrow(query, "album_id")
            val columnIndexOrThrow4: Int = CursorUtil.getColumnIndexOrThrow(query, "media_id")
            val columnIndexOrThrow5: Int = CursorUtil.getColumnIndexOrThrow(query, "original_id")
            val columnIndexOrThrow6: Int = CursorUtil.getColumnIndexOrThrow(query, "display_name")
            val columnIndexOrThrow7: Int = CursorUtil.getColumnIndexOrThrow(query, "relative_path")
            val columnIndexOrThrow8: Int = CursorUtil.getColumnIndexOrThrow(query, "volume_name")
            val columnIndexOrThrow9: Int = CursorUtil.getColumnIndexOrThrow(query, "media_type")
            val columnIndexOrThrow10: Int = CursorUtil.getColumnIndexOrThrow(query, "available")
            val columnIndexOrThrow11: Int = CursorUtil.getColumnIndexOrThrow(query, "is_open")
            val columnIndexOrThrow12: Int = CursorUtil.getColumnIndexOrThrow(query, "seek_to")
            val columnIndexOrThrow13: Int = CursorUtil.getColumnIndexOrThrow(query, "duration")
            val columnIndexOrThrow14: Int = CursorUtil.getColumnIndexOrThrow(query, "album_cover")
            val columnIndexOrThrow15: Int = CursorUtil.getColumnIndexOrThrow(query, "creation_date")
            var albumModel: AlbumModel? = null
            // Only the first matching row is read; further rows with the same four values are
            // ignored.
            if (query.moveToFirst()) {
                albumModel = AlbumModel()
                albumModel.albumId = query.getLong(columnIndexOrThrow)
                albumModel.kidId = query.getInt(columnIndexOrThrow2)
                albumModel.parentId =
                    if (query.isNull(columnIndexOrThrow3)) null else query.getLong(columnIndexOrThrow3)
                albumModel.sortOrder =
                    if (query.isNull(columnIndexOrThrow4)) null else query.getLong(columnIndexOrThrow4)
                albumModel.groupId =
                    if (query.isNull(columnIndexOrThrow5)) null else query.getLong(columnIndexOrThrow5)
                albumModel.displayName = query.getString(columnIndexOrThrow6)
                albumModel.relativePath =
                    if (query.isNull(columnIndexOrThrow7)) null else query.getString(columnIndexOrThrow7)
                albumModel.volumeName = query.getString(columnIndexOrThrow8)
                albumModel.label = query.getString(columnIndexOrThrow9)
                albumModel.mode = query.getInt(columnIndexOrThrow10)
                albumModel.hidden = query.getInt(columnIndexOrThrow11) != 0
                albumModel.count = query.getInt(columnIndexOrThrow12)
                albumModel.timestamp = query.getLong(columnIndexOrThrow13)
                albumModel.position =
                    if (query.isNull(columnIndexOrThrow14)) null else query.getInt(columnIndexOrThrow14)
                albumModel.note = query.getString(columnIndexOrThrow15)
            }
            // Stays null when the cursor has no rows, which is the only way the method returns
            // null apart from the null-argument case.
            albumModel
        } finally {
            query.close()
            statement.release()
        }
    }

    /**
     * Returns the kid's media rows whose album_id is 0, plus every audio row of that kid whatever
     * its album_id.
     */
    fun getRootMedia(rootId: Int): ArrayList<AlbumModel> {
        val acquire = RoomSQLiteQuery.acquire(
            "SELECT * FROM media WHERE kid_id = ? AND (album_id = 0 OR media_type = 'audio')",
            1
        )
        acquire.bindLong(1, rootId.toLong())
        val db = database as RoomDatabase
        db.assertNotSuspendingTransaction()
        val query = DBUtil.query(db, acquire, false, null)
        try {
            val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id")
            val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "kid_id")
            val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "album_id")
            val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "media_id")
            val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "original_id")
            val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "display_name")
            val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "relative_path")
            val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "volume_name")
            val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "media_type")
            val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "available")
            val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "is_open")
            val columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "seek_to")
            val columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "duration")
            val columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "album_cover")
            val columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "creation_date")
            val arrayList = ArrayList<AlbumModel>(query.getCount())
            while (query.moveToNext()) {
                val albumModel = AlbumModel()
                albumModel.albumId = query.getLong(columnIndexOrThrow)
                albumModel.kidId = query.getInt(columnIndexOrThrow2)
                albumModel.parentId =
                    if (query.isNull(columnIndexOrThrow3)) null else query.getLong(columnIndexOrThrow3)
                albumModel.sortOrder =
                    if (query.isNull(columnIndexOrThrow4)) null else query.getLong(columnIndexOrThrow4)
                albumModel.groupId =
                    if (query.isNull(columnIndexOrThrow5)) null else query.getLong(columnIndexOrThrow5)
                albumModel.displayName = query.getString(columnIndexOrThrow6)
                albumModel.relativePath =
                    if (query.isNull(columnIndexOrThrow7)) null else query.getString(columnIndexOrThrow7)
                albumModel.volumeName = query.getString(columnIndexOrThrow8)
                albumModel.label = query.getString(columnIndexOrThrow9)
                albumModel.mode = query.getInt(columnIndexOrThrow10)
                albumModel.hidden = query.getInt(columnIndexOrThrow11) != 0
                // This query names its index variables in column order, so count again comes from
                // seek_to and timestamp from duration, as in the other methods.
                albumModel.count = query.getInt(columnIndexOrThrow12)
                albumModel.timestamp = query.getLong(columnIndexOrThrow13)
                albumModel.position =
                    if (query.isNull(columnIndexOrThrow14)) null else query.getInt(columnIndexOrThrow14)
                albumModel.note = query.getString(columnIndexOrThrow15)
                arrayList.add(albumModel)
            }
            return arrayList
        } finally {
            query.close()
            acquire.release()
        }
    }

    /**
     * Returns the same rows as getRootMedia for rootId, minus those whose media_id appears in
     * albums, while rows with media_id 0 are always kept.
     */
    fun getMediaExcluding(albums: ArrayList<Long?>, rootId: Int): ArrayList<AlbumModel> {
        val db = database as RoomDatabase
        val size = albums.size
        val sb = StringUtil.newStringBuilder()
        sb.append("SELECT * FROM media WHERE kid_id = ")
        sb.append("?")
        // With albums [3, 9] the SQL ends AND (media_id = 0 OR media_id not IN (?,?)), taking 3
        // arguments with rootId in slot 1.
        sb.append(" AND (album_id = 0 OR media_type = 'audio') AND (media_id = 0 OR media_id not IN (")
        StringUtil.appendPlaceholders(sb, size)
        sb.append("))")
        val compileStatement = RoomSQLiteQuery.acquire(sb.toString(), size + 1)
        compileStatement.bindLong(1, rootId.toLong())
        var i = 2
        for (l in albums) {
            // A null entry binds SQL NULL, and media_id NOT IN (..., NULL) is never true, so one
            // null in albums leaves only the media_id = 0 rows.
            if (l == null) {
                compileStatement.bindNull(i)
            } else {
                compileStatement.bindLong(i, l)
            }
            i++
        }
        // Same thread rule as the other queries: this blocks the caller and throws if called
        // inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        val query = DBUtil.query(db, compileStatement, false, null)
        try {
            val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id")
            val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "kid_id")
            val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "album_id")
            val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "media_id")
            val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "original_id")
            val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "display_name")
            val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "relative_path")
            val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "volume_name")
            val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "media_type")
            val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "available")
            val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "is_open")
            val columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "seek_to")
            val columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "duration")
            val columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "album_cover")
            val columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "creation_date")
            val arrayList = ArrayList<AlbumModel>(query.getCount())
            while (query.moveToNext()) {
                val albumModel = AlbumModel()
                albumModel.albumId = query.getLong(columnIndexOrThrow)
                albumModel.kidId = query.getInt(columnIndexOrThrow2)
                albumModel.parentId =
                    if (query.isNull(columnIndexOrThrow3)) null else query.getLong(columnIndexOrThrow3)
                albumModel.sortOrder =
                    if (query.isNull(columnIndexOrThrow4)) null else query.getLong(columnIndexOrThrow4)
                albumModel.groupId =
                    if (query.isNull(columnIndexOrThrow5)) null else query.getLong(columnIndexOrThrow5)
                albumModel.displayName = query.getString(columnIndexOrThrow6)
                albumModel.relativePath =
                    if (query.isNull(columnIndexOrThrow7)) null else query.getString(columnIndexOrThrow7)
                albumModel.volumeName = query.getString(columnIndexOrThrow8)
                albumModel.label = query.getString(columnIndexOrThrow9)
                albumModel.mode = query.getInt(columnIndexOrThrow10)
                albumModel.hidden = query.getInt(columnIndexOrThrow11) != 0
                // columnIndexOrThrow13 is the seek_to index and columnIndexOrThrow12 the duration
                // index, matching the field mapping of getMediaInAlbums.
                albumModel.count = query.getInt(columnIndexOrThrow13)
                albumModel.timestamp = query.getLong(columnIndexOrThrow12)
                albumModel.position =
                    if (query.isNull(columnIndexOrThrow14)) null else query.getInt(columnIndexOrThrow14)
                albumModel.note = query.getString(columnIndexOrThrow15)
                arrayList.add(albumModel)
            }
            return arrayList
        } finally {
            // Runs on both the return path and an exception path, closing the cursor first and
            // then handing the pooled query back to Room.
            query.close()
            compileStatement.release()
        }
    }
}
