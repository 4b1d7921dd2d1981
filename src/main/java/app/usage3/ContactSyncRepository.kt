/*
 * Backs several unrelated jobs with one class whose three untyped fields, source, entries and
 * config, hold whatever the chosen constructor put there, and each method casts them back to those
 * types. Instances built from a ByteBuffer, parser list and pool read image orientation, type and
 * bitmaps; one built from a class detail and XML support compiles and caches path expressions; one
 * built from the database inserts contact usage and reads setup info; one built from a Context
 * syncs stored contacts against the contacts provider. Others filter depth items, build mask
 * animations or react to a package toggle. A method only works on an instance whose constructor
 * stored the types it casts to.
 */
package app.usage3

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.ContactsContract
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.album.AlbumStore
import com.bumptech.glide.util.ByteBufferUtil as BufferUtil
import cache.ExpressionCache
import cache.SimpleCache
import install.PackageAddedHandler as UsageToggleCallback
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import contacts.ContactLookup
import contacts.LookupCache
import com.bumptech.glide.load.ImageHeaderParser as HeaderParser
import tree.DepthItem
import app.kidsmode.util.KidsModeUtils
import com.airbnb.lottie.model.content.Mask as MaskSpec
import media.MediaImportHost
import model.Contact
import org.simpleframework.xml.stream.Style as NameStyle
import permissions.PermissionUtil
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool as BytePool
import store.ContactLocalSource
import store.ContactStore
import xml.ClassDetail
import xml.ParsedPath
import xml.PathExpression
import xml.TypeContext
import org.simpleframework.xml.core.PathException as XmlPathException
import xml.XmlSupport
import org.simpleframework.xml.stream.Format as XmlFormat
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList
import app.usage3.EntityInsertionBinder as EntityInsertAdapter
import app.usage3.UpdateAdapter as EntityUpdateAdapter

class ContactSyncRepository : MediaImportHost, UsageToggleCallback {
    /**
     * Holds a depth-item list, a Context, an ExpressionCache, the database, a ByteBuffer or a list
     * of mask path animations, depending on the constructor.
     */
    val source: Any
    /**
     * Holds a depth-item list, an AlbumStore, a ContactLookup, an XML format, an insertion binder,
     * a header-parser list or opacity animations, matched to what source holds.
     */
    val entries: Any
    /**
     * The only var; holds a set, a name string, a ContactStore, a class type, an update adapter, a
     * byte pool or the mask list itself.
     */
    var config: Any

    /**
     * Two empty thread-safe depth-item lists for entriesMatching and sourceEntriesMatching; no
     * method here reads the empty set in config.
     */
    constructor() {
        source = CopyOnWriteArrayList<DepthItem>()
        entries = CopyOnWriteArrayList<DepthItem>()
        config = HashSet<Any>()
    }

    /**
     * State for onPackageAdded, which builds a new AppUsageDao from these three values on each
     * call.
     */
    constructor(context: Context, listener: AlbumStore, name: String) {
        source = context
        entries = listener
        config = name
    }
    /**
     * State for syncContacts: entries supplies last-updated times for provider contacts and config
     * is the local contact store.
     */
    constructor(context: Context) {
        source = context
        entries = ContactLookup(29, LookupCache(20))
        config = ContactStore(2)
    }
    /**
     * State for compilePath: an empty cache of compiled paths, the format whose style the parser
     * takes, and the class type named in error messages.
     */
    constructor(detail: ClassDetail, support: XmlSupport) {
        source = ExpressionCache()
        entries = support.format
        config = detail.getType()
    }
    /**
     * State for insert and getSetupInfo; both adapters are built on the same database.
     */
    constructor(db: ParentalControlDatabase_Impl) {
        source = db
        entries = EntityInsertAdapter(db, 10)
        config = EntityUpdateAdapter(db, 5)
    }

    /**
     * State for getOrientation, decodeBitmap and getImageType; the list holds image header parsers
     * that are tried in order.
     */
    constructor(buffer: ByteBuffer, list: ArrayList<*>, pool: BytePool) {
        source = buffer
        entries = list
        config = pool
    }

    /**
     * Builds two lists of equal length in mask order, so index i holds the path animation in
     * source and the opacity animation of the same mask in entries; config keeps the input list.
     */
    constructor(masks: List<*>) {
        config = masks
        source = ArrayList<Any?>(masks.size)
        entries = ArrayList<Any?>(masks.size)
        for (i: Int in masks.indices) {
            (source as ArrayList<Any?>).add((masks[i] as MaskSpec).maskPath.createAnimation())
            val opacity = (masks[i] as MaskSpec).opacity
            (entries as ArrayList<Any?>).add(opacity.createAnimation())
        }
    }


    @Throws(XmlPathException::class)
    fun compilePath(s: String?): PathExpression {
        val cache = source as ExpressionCache
        // A hit returns the earlier parse object itself, so callers share one ParsedPath per
        // distinct string.
        val cached = cache.get(s) as PathExpression?
        if (cached != null) {
            return cached
        }
        val type = config as Class<*>
        // Used only to name the owning class in error messages.
        val context = TypeContext(type, 0)
        val format = entries as XmlFormat
        // Each compile fills a fresh ParsedPath; prefixes, names and indexes grow in step, one
        // entry per segment.
        val parser = ParsedPath()
        parser.attributeCache = SimpleCache()
        parser.elementCache = SimpleCache()
        val indexes = ArrayList<Int>()
        parser.indexes = indexes
        val prefixes = ArrayList<String?>()
        parser.prefixes = prefixes
        val names = ArrayList<String>()
        parser.names = names
        parser.builder = StringBuilder()
        parser.style = format.style as NameStyle
        // Copies the text into a char array; count bounds every scan below.
        if (s != null) {
            val length = s.length
            parser.count = length
            parser.data = CharArray(length)
            s.toCharArray(parser.data, 0, 0, length)
        }
        val data = parser.data
        val offset = parser.offset
        val first = data[offset]
        // A leading slash would make the path absolute, which is rejected.
        if (first == '/') {
            throw XmlPathException("Path '%s' in %s references document root", s, context)
        }
        // A leading "." must be followed by "/" or stand alone: "./a" moves offset to 2, "." moves
        // it to 1, past the end, so nothing is parsed, and ".a" throws.
        if (first == '.') {
            if (data.size > 1) {
                val next = offset + 1
                if (data[next] != '/') {
                    throw XmlPathException("Path '%s' in %s has an illegal syntax", s, context)
                }
                parser.offset = next
            }
            parser.start = ++parser.offset
        }
        var segmentStart: Int
        // Each pass parses one segment starting at offset and leaves offset at the start of the
        // next.
        while (true) {
            segmentStart = parser.offset
            if (segmentStart >= parser.count) {
                break
            }
            if (parser.attribute) {
                // the path indicated an attribute but there are more segments left to process
                throw XmlPathException("Path '%s' in %s references an invalid attribute", s, context)
            }
            val style = parser.style
            val ch = parser.data[segmentStart]
            // An empty segment, such as the one in "a//b", is rejected.
            if (ch == '/') {
                throw XmlPathException("Invalid path expression '%s' in %s", s, context)
            }
            // An attribute runs to the end of the string, so "@id" must be last; any character
            // other than a letter, digit, '_', '-' or ':' throws.
            if (ch == '@') {
                segmentStart++
                parser.offset = segmentStart
                var end: Int
                while (true) {
                    end = parser.offset
                    if (end >= parser.count) {
                        break
                    }
                    val chars = parser.data
                    parser.offset = end + 1
                    val c = chars[end]
                    if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != ':') {
                        throw XmlPathException("Illegal character '%s' in attribute for '%s' in %s", c, s, context)
                    }
                }
                // Catches a bare trailing '@', as in "a/@".
                if (end <= segmentStart) {
                    throw XmlPathException("Attribute reference in '%s' for %s is empty", s, context)
                }
                parser.attribute = true
                val length = end - segmentStart
                val name = String(parser.data, segmentStart, length)
                // Attributes get a null prefix even when the name holds a colon.
                if (length > 0) {
                    // null check on the naming style
                    style.javaClass
                    prefixes.add(null)
                    names.add(name)
                }
            } else {
                // Counts name characters up to a delimiter. The delimiter is consumed, except '@':
                // offset steps back onto it so the next pass reads it as an attribute.
                var length = 0
                while (true) {
                    val pos = parser.offset
                    if (pos >= parser.count) {
                        break
                    }
                    val chars = parser.data
                    parser.offset = pos + 1
                    val c = chars[pos]
                    if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == ':') {
                        length++
                        continue
                    }
                    if (c == '@') {
                        parser.offset--
                    } else if (c == '[') {
                        var index: Int
                        if (parser.data[parser.offset - 1] == '[') {
                            index = 0
                            while (true) {
                                val digitPos = parser.offset
                                if (digitPos >= parser.count) {
                                    break
                                }
                                val digits = parser.data
                                parser.offset = digitPos + 1
                                val digit = digits[digitPos]
                                if (!Character.isDigit(digit)) {
                                    break
                                }
                                // Turns the character into its digit value and appends it in base
                                // ten.
                                index = index * 10 + digit.code - 48
                            }
                        } else {
                            index = 0
                        }
                        // The character just consumed must be ']'; "a[2" and "a[x]" both throw
                        // here.
                        if (parser.data[parser.offset++ - 1] != ']') {
                            throw XmlPathException("Invalid index for path '%s' in %s", s, context)
                        }
                        indexes.add(index)
                    } else if (c != '/') {
                        throw XmlPathException("Illegal character '%s' in element for '%s' in %s", c, s, context)
                    }
                    break
                }
                var name = String(parser.data, segmentStart, length)
                if (length > 0) {
                    // Splits at the first colon only when it is not the first character: "ns:item"
                    // gives prefix ns and name item, while ":item" keeps the whole text with no
                    // prefix.
                    var colon = name.indexOf(':')
                    val prefix: String?
                    if (colon > 0) {
                        prefix = name.substring(0, colon)
                        colon++
                        name = name.substring(colon)
                    } else {
                        prefix = null
                    }
                    // null check on the naming style
                    style.javaClass
                    prefixes.add(prefix)
                    names.add(name)
                }
            }
            // Segments without a bracketed index get index 1, which keeps indexes aligned with
            // names; attributes get one too.
            if (names.size > indexes.size) {
                indexes.add(1)
            }
        }
        // Puts offset on the last character when that is a '/', or on the end position when the
        // scan ran past the array.
        segmentStart--
        val chars = parser.data
        if (segmentStart >= chars.size) {
            parser.offset = segmentStart
        } else if (chars[segmentStart] == '/') {
            parser.offset = segmentStart
        }
        // Builds the canonical location from the parallel lists: prefixed names with their
        // bracketed index, joined by '/', and '@name' for a final attribute.
        val builder = parser.builder
        val size = names.size
        val last = size - 1
        for (i in 0 until size) {
            val prefix = prefixes[i]
            val name = names[i]
            val index: Int = indexes[i]
            if (i > 0) builder.append('/')
            if (parser.attribute && i == last) {
                builder.append('@').append(name)
            } else {
                prefix?.apply { builder.append(this).append(':') }
                builder.append(name).append('[').append(index).append(']')
            }
        }
        parser.location = builder.toString()
        // Keyed by the raw text, so equivalent spellings such as "a" and "./a" are parsed and
        // cached separately.
        cache.put(s, parser)
        return parser
    }

    /**
     * Asks each header parser in list order and returns the first orientation other than -1. It
     * returns -1 when no parser knows the orientation or rewind yields no buffer.
     */
    override fun getOrientation(): Int {
        val parsers = entries as List<*>
        val buffer: ByteBuffer? = BufferUtil.rewind(source as ByteBuffer)
        val pool = config as BytePool
        if (buffer != null) {
            val size = parsers.size
            for (i in 0 until size) {
                val parser = parsers[i] as HeaderParser
                try {
                    val orientation = parser.getOrientation(buffer, pool)
                    if (orientation != -1) {
                        return orientation
                    }
                } finally {
                    // Resets the buffer after every attempt, even one that throws, so each parser
                    // and any later reader start at byte 0.
                    buffer.position(0)
                }
            }
        }
        return -1
    }

    /**
     * Keeps items whose depth shares at least one bit with the mask i: depth 6 (binary 110)
     * matches i = 2 but not i = 1, and i = 0 matches nothing. The loop reads a snapshot of the
     * copy-on-write list, and toSet drops duplicates while keeping list order.
     */
    fun entriesMatching(i: Int): Set<DepthItem> {
        val list0: CopyOnWriteArrayList<DepthItem> = entries as CopyOnWriteArrayList<DepthItem>
        val list = ArrayList<DepthItem>()
        for (next in list0) {
            if ((next.depth and i) > 0) {
                list.add(next)
            }
        }
        return list.toSet()
    }

    /**
     * Rewinds first so decoding starts at the buffer's beginning. The result is null when
     * BitmapFactory cannot decode the bytes or the options ask for bounds only.
     */
    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        val buffer: ByteBuffer = BufferUtil.rewind(source as ByteBuffer)
        return BitmapFactory.decodeStream(BufferUtil.toStream(buffer), null, options)
    }

    override fun onPackageAdded(z: Boolean) {
        val context = source as Context
        val listener = entries as AlbumStore
        val name = config as String
        // Built anew on each call from the state the three-argument constructor stored.
        val toggle = AppUsageDao(context, listener, name, null)
        // Turning usage off refreshes the package's data before the hidden check.
        if (!z) {
            toggle.refreshData()
        }
        // For a hidden package, the apps screen is refreshed with false and the curation is not
        // updated.
        if (toggle.isHiddenApp()) {
            listener.refreshAppsScreen(false)
            return
        }
        // Reached only for packages that are not hidden, with the same flag the callback received.
        toggle.updateCuration(z)
    }

    override fun stopGrowingBuffers() {}

    /**
     * Delegates to Glide's ImageHeaderParserUtils with the parser list and a rewound buffer, so
     * parser order decides which type is reported.
     */
    override fun getImageType(): ImageType {
        return com.bumptech.glide.load.ImageHeaderParserUtils.getType(entries as List<HeaderParser>, BufferUtil.rewind(source as ByteBuffer))
    }

    /**
     * Same bit test as entriesMatching, but over the source list; for example, depth 5 and i = 4
     * match.
     */
    fun sourceEntriesMatching(i: Int): Set<DepthItem> {
        val list0: CopyOnWriteArrayList<DepthItem> = (source as CopyOnWriteArrayList<DepthItem>)
        val list = ArrayList<DepthItem>()
        for (next in list0) {
            if ((next.depth and i) > 0) {
                list.add(next)
            }
        }
        return list.toSet()
    }

    /** Inserts a contact_usage row, replacing any with the same _id, and returns its row id. */
    fun insert(contactUsage: ContactUsage): Long {
        val db: RoomDatabase = source as ParentalControlDatabase_Impl
        // Room's check, made before the database is touched.
        db.assertNotSuspendingTransaction()
        val values = android.content.ContentValues().apply {
            // An id of 0 lets the database pick the next one.
            if (contactUsage.id != 0) put("_id", contactUsage.id)
            put("kid_id", contactUsage.kidId)
            put("contact_id", contactUsage.contactId)
            put("call_time", contactUsage.callTime)
            put("date", contactUsage.date)
        }
        // CONFLICT_REPLACE removes a row holding the same unique key before inserting, so a
        // repeated _id overwrites that row rather than failing.
        return db.openHelper.writableDatabase.insert(
            "contact_usage", android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE, values
        )
    }

    fun getSetupInfo(): SetupInfo? {
        // Takes a pooled query with no bound arguments; the finally block below releases it.
        val acquire = RoomSQLiteQuery.acquire("SELECT * FROM setup_info LIMIT 1", 0)
        val db: RoomDatabase = source as ParentalControlDatabase_Impl
        db.assertNotSuspendingTransaction()
        // Runs without copying the cursor and without a cancellation signal.
        val query: Cursor = DBUtil.query(db, acquire, false, null)
        return try {
            // Column positions are looked up before moving, so a missing column throws even when
            // the table is empty.
            val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id")
            val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "device_provision")
            val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "current_user_id")
            // Only the first row is read; an empty table gives null.
            if (query.moveToFirst()) {
                SetupInfo().apply {
                    id = query.getInt(columnIndexOrThrow)
                    deviceProvision = query.getInt(columnIndexOrThrow2)
                    currentUserId = query.getInt(columnIndexOrThrow3)
                }
            } else null
        } finally {
            // Closes the cursor and returns the query to Room's pool on every path, including
            // exceptions.
            query.close()
            acquire.release()
        }
    }

    /**
     * Prunes and refreshes the kid's stored contacts against the contacts provider; without
     * contacts permission it does nothing.
     */
    fun syncContacts(userId: Int) {
        val context: Context = source as Context
        if (PermissionUtil.hasContactsPermission(context)) {
            val store: ContactStore = config as ContactStore
            val localSource: ContactLocalSource = store.localSource as ContactLocalSource
            localSource.javaClass
            // A DAO failure is logged and treated as no contacts, so nothing is deleted or
            // updated.
            val result = runCatching {
                (localSource.dao as ContactDao).getByKid(userId).map { it.toModel() }
            }
            result.exceptionOrNull()?.let {
                KidsModeUtils.logWarning("ContactLocalSource", it.message)
            }
            val list: List<Contact> = result.getOrDefault(emptyList())
            if (!list.isEmpty()) {
                // Starts as every stored contact id. Ids that the provider still has with a phone
                // number are removed below, which leaves the ones to delete.
                val contactIds: MutableList<Long> = list.map { it.contactId }.toMutableList()
                val str: String = "_id IN (" + contactIds.joinToString(", ") + ") AND (has_phone_number != 0)"
                // The ids are Long values, so the IN list holds only numbers; rows come back
                // sorted by _id.
                val query: Cursor? = context.contentResolver.query(ContactsContract.Contacts.CONTENT_URI, arrayOf<String>("_id"), str, null, "_id")
                if (query == null) {
                    return
                }
                // Example: with stored ids 5, 7 and 9 and a provider that returns 5 and 9, the
                // list ends as [7], so the contact whose contactId is 7 is deleted by its local
                // id. A read error logs and returns before any change, so a partial read never
                // deletes anything.
                query.use { cursor ->
                    if (cursor != null) {
                        try {
                            while (cursor.moveToNext()) {
                                contactIds.remove(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))
                            }
                        } catch (e: Exception) {
                            KidsModeUtils.logWarning("b0", e.message)
                            return
                        }
                    }
                }
                val arrayList: ArrayList<Long> = ArrayList<Long>()
                val arrayList2: ArrayList<Contact> = ArrayList<Contact>()
                for (contact in list) {
                    if (contactIds.contains(contact.contactId)) {
                        arrayList.add(contact.id)
                    } else {
                        // For kept contacts, only a positive timestamp that differs from the
                        // stored one marks the contact for update; 0 or below is ignored.
                        val lastUpdated: Long = (entries as ContactLookup).getLastUpdated(contact.contactId)
                        if (lastUpdated > 0L && lastUpdated != contact.lastUpdated) {
                            contact.lastUpdated = lastUpdated
                            arrayList2.add(contact)
                        }
                    }
                }
                // Each store call runs only for a non-empty list; the broadcast goes out only when
                // their returned counts add up to more than 0.
                if ((if (arrayList.isNotEmpty()) store.deleteContacts(arrayList) else 0) + (if (arrayList2.isNotEmpty()) store.updateContacts(arrayList2) else 0) > 0) {
                    val intent: Intent = Intent("com.sec.android.app.torverel.CONTACT_PROVIDER_SYNCED")
                    // Restricts delivery to that one package.
                    intent.setPackage("com.sec.android.app.torverel")
                    context.sendBroadcast(intent)
                }
            }
        }
    }

    companion object {
        /** Whether [packageName] is turned off on the device; a package that is not there counts as off. */
        @JvmStatic
        fun isPackageDisabled(context: Context, packageName: String): Boolean =
            runCatching { !context.packageManager.getApplicationInfo(packageName, 0).enabled }.getOrDefault(true)
    }
}
