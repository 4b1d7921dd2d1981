package contacts

import android.provider.ContactsContract

/** The last values read, at most [maxSize], the oldest read dropped first. */
class LookupCache(private val maxSize: Int) : LinkedHashMap<Long, Long>(16, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, Long>?): Boolean = size > maxSize
}

/**
 * Looks up when the phone's contacts were last changed (API level [sdk] and up), keeping the
 * answers in [cache].
 */
class ContactLookup(val sdk: Int, private val cache: LookupCache) {
    /** The contact's last-updated time in milliseconds, or 0 when the contact is gone or unreadable. */
    fun getLastUpdated(contactId: Long): Long {
        val resolver = com.bumptech.glide.d.E().appContext.contentResolver
        val time = runCatching {
            resolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                arrayOf(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP),
                "_id = ?",
                arrayOf(contactId.toString()),
                null,
            )?.use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else 0L } ?: 0L
        }.getOrDefault(0L)
        synchronized(cache) { cache[contactId] = time }
        return time
    }
}
