/*
 * Reads Android contacts into AppInfo2 objects and reports them to callbacks. e asks i0 for the
 * list, then calls onDataCleared when it is empty and onMediaListChanged otherwise. i0 reads the
 * cursor from h0 through queryContacts, which fills one AppInfo2 per row. When the query's
 * projection includes has_phone_number, two more provider queries per contact add its phone
 * numbers and a primary phone id. Each lookup catches its exceptions, logs a warning and returns
 * what it has so far, an empty result or 0.
 */
package app.contacts

import android.database.Cursor
import android.provider.ContactsContract
import app.prefs.DeviceInfo
import app.kidsmode.util.KidsModeUtils
import app.torverel.media.CheckerCallbacks
import callback.MediaCallback
import com.bumptech.glide.d
import config.options.AppInfo2
import query.QueryArgs

class ContactQueryHelper : d {
    /**
     * The callback must be a CheckerCallbacks or the cast throws; since i0 returns an empty list
     * on any failure, a failed query also ends in onDataCleared.
     */
    override fun e(queryItemCallback: MediaCallback, queryArgs: QueryArgs) {
        val items = i0(queryArgs)
        if (items.isEmpty()) {
            KidsModeUtils.logDebug("a", "list is empty")
            (queryItemCallback as CheckerCallbacks).onDataCleared()
        } else {
            (queryItemCallback as CheckerCallbacks).onMediaListChanged(items)
        }
    }

    constructor(type: Int) : super(type)

    override fun i0(parameter: QueryArgs): List<AppInfo2> {
        var items: List<AppInfo2>
        // Any exception, from h0 or while reading, becomes an empty list through getOrDefault, and
        // use closes the cursor however the block ends.
        val data: Result<List<AppInfo2>> = runCatching {
            val queryCursor = h0(parameter)
            if (queryCursor != null) {
                queryCursor.use { cursor ->
                    val count = cursor.count
                    KidsModeUtils.logDebug("a", "cursor has $count")
                    val result = queryContacts(cursor, parameter)
                    result
                }
            } else {
                emptyList<AppInfo2>()
            }
        }
        items = data.getOrDefault(emptyList())
        return items
    }

    companion object {
        // Reading stops at the first row that cannot be read
        fun queryContacts(cursor: Cursor, parameter: QueryArgs): ArrayList<AppInfo2> {
            val contactList = ArrayList<AppInfo2>()
            if (cursor.count > 0) {
                while (cursor.moveToNext()) {
                    val result = runCatching {
                        val projection: Array<String?>? = parameter.projection
                        val contact = AppInfo2()
                        var id: Long
                        var primaryPhoneId: Long
                        var displayName: String
                        // Rows that carry a contact_id column identify the contact by it; other
                        // rows use their own _id as the contact id. Both branches read photo_id
                        // and display_name, and a missing column throws, which stops the loop.
                        if (cursor.getColumnIndex("contact_id") != -1) {
                            id = cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"))
                            primaryPhoneId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"))
                            displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"))
                        } else {
                            id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                            primaryPhoneId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"))
                            displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"))
                        }
                        contact.contactId = id
                        contact.displayName = displayName
                        contact.photoId = primaryPhoneId
                        // Without has_phone_number in the projection, no extra queries run for the
                        // row, and phoneNumbers and primaryPhoneId keep whatever a new AppInfo2
                        // holds.
                        if (projection != null && projection.contains("has_phone_number")) {
                            val orFound = queryPrimaryPhoneId(id)
                            val phoneList = queryPhoneNumbers(id)
                            contact.phoneNumbers = phoneList
                            // Without a super-primary number, the first stored number is used,
                            // which is the highest _id. A contact with no numbers keeps the value
                            // from queryPrimaryPhoneId.
                            val primaryPhoneId2 = if (orFound <= 0) {
                                // For example, orFound 0 with numbers {"555"→12, "444"→7} gives
                                // 12, while orFound 9 gives 9 whatever the map holds.
                                phoneList.values.firstOrNull() ?: orFound
                            } else {
                                orFound
                            }
                            contact.primaryPhoneId = primaryPhoneId2
                        }
                        contact
                    }
                    val throwable = result.exceptionOrNull()
                    if (throwable != null) {
                        KidsModeUtils.logWarning("a", throwable.message)
                    }
                    val contact = result.getOrNull()
                    if (contact != null) {
                        contactList.add(contact)
                    } else {
                        return contactList
                    }
                }
            }
            return contactList
        }

        /**
         * Queries the contact's entities URI for phone rows whose is_super_primary is above zero.
         * It returns the data_id of the last matching row, because each row overwrites the one
         * before, and 0 when none match or the query throws.
         */
        fun queryPrimaryPhoneId(id: Long): Long {
            var primaryPhoneId = 0L
            val result = runCatching {
                val contentUri = ContactsContract.Contacts.CONTENT_URI.buildUpon().appendEncodedPath(id.toString())
                val authPath = contentUri.appendEncodedPath("entities")
                    .build()
                val prj = arrayOf("data_id", "is_super_primary")
                val args = arrayOf("vnd.android.cursor.item/phone_v2")
                val storeUri = DeviceInfo.storeUri
                val resolver = d.E().appContext.contentResolver
                val queryCursor = resolver.query(authPath, prj, "mimetype= ? AND is_super_primary > 0", args, null)
                if (queryCursor != null) {
                    queryCursor.use { cursor ->
                        while (cursor.moveToNext()) {
                            primaryPhoneId = cursor.getLong(cursor.getColumnIndexOrThrow("data_id"))
                        }
                    }
                }
            }
            val throwable = result.exceptionOrNull()
            if (throwable != null) {
                KidsModeUtils.logWarning("a", throwable.message)
            }
            return primaryPhoneId
        }

        /**
         * Maps each phone number (data1) of the contact to its data row _id. Rows are read by _id
         * descending, so the LinkedHashMap's first entry holds the highest _id.
         */
        fun queryPhoneNumbers(id: Long): LinkedHashMap<String, Long> {
            val phoneList = LinkedHashMap<String, Long>()
            val result = runCatching {
                val whereArgs = arrayOf(id.toString())
                val storeUri = DeviceInfo.storeUri
                val resolver2 = d.E().appContext.contentResolver
                val queryCursor2 = resolver2.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", whereArgs, "_id DESC")
                if (queryCursor2 != null) {
                    queryCursor2.use { cursor ->
                        while (cursor.moveToNext()) {
                            val number = cursor.getString(cursor.getColumnIndexOrThrow("data1"))
                            // A repeated number keeps its first position, but its value is
                            // overwritten: rows 12 and 7 that both hold "555" leave "555"→7 at the
                            // front.
                            phoneList[number] = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                        }
                    }
                }
            }
            val throwable = result.exceptionOrNull()
            if (throwable != null) {
                KidsModeUtils.logWarning("a", throwable.message)
            }
            return phoneList
        }
    }
}
