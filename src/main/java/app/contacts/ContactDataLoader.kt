/*
 * Runs media and contact lookups for a ParentalControlDispatcher whose target object does the
 * querying. queryMediaList and loadItems pass a non-empty QueryArgs array to the target as a
 * MediaStoreQuery, either returning the list or pushing it to a MediaCallback. getPrimaryPhoneId
 * builds on ContactQueryHelper's phone lookups, and resolveImageUri reads one contact's photo URI
 * from the contacts provider.
 */
package app.contacts

import android.content.ContentUris
import android.provider.ContactsContract
import app.kidsmode.util.KidsModeUtils
import app.torverel.media2.MediaStoreQuery
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import callback.MediaCallback
import config.options.AppInfo2
import query.QueryArgs

class ContactDataLoader : ParentalControlDispatcher {

    constructor(type: Int, target: Any) : super(type, target)
    constructor() : super(29, params = MediaStoreQuery(20))

    override fun queryMediaList(mediaType: Int, parameter: Array<out QueryArgs>): List<AppInfo2> {
        val queryDataSource = this.target as MediaStoreQuery
        // An empty argument array logs and returns an empty list; a target that is not a
        // MediaStoreQuery makes the cast above throw.
        return if (parameter.isEmpty()) {
            KidsModeUtils.logInfo("a", "queryItemCallback or parameter is null")
            emptyList()
        } else {
            queryDataSource.queryItems(mediaType, arrayOf(*parameter)) as List<AppInfo2>
        }
    }

    override fun loadItems(callback: MediaCallback, mediaType: Int, parameter: Array<out QueryArgs>) {
        val queryDataSource = this.target as MediaStoreQuery
        if (parameter.isEmpty()) {
            KidsModeUtils.logInfo("a", "queryItemCallback or parameter is null, do just return")
            return
        }
        // The callback call sits inside runCatching as well, so an exception from the query or
        // from onMediaListChanged ends in onDataCleared.
        val result = runCatching {
            callback.onMediaListChanged(queryDataSource.queryItems(mediaType, arrayOf(*parameter)).filterNotNull())
        }
        val throwable = result.exceptionOrNull()
        if (throwable != null) {
            KidsModeUtils.logInfo("c", "getMedia : not available")
            callback.onDataCleared()
        }
    }

    override fun getPrimaryPhoneId(contactId: Long): Long {
        val contactQueryHelper = this.target as ContactQueryHelper
        var primaryPhoneId = ContactQueryHelper.queryPrimaryPhoneId(contactId)
        // Zero or below means no super-primary row was found or the lookup failed. The fallback
        // takes the first map value, which is the highest phone _id because queryPhoneNumbers
        // sorts descending, and returns 0 for a contact with no numbers.
        if (primaryPhoneId <= 0) {
            val phoneNumbers = ContactQueryHelper.queryPhoneNumbers(contactId)
            if (phoneNumbers.isEmpty()) {
                return 0
            }
            primaryPhoneId = phoneNumbers.values.iterator().next()
        }
        return primaryPhoneId
    }

    /** The device photo of the contact [contactId] as a content URI, null when it has none. */
    fun resolveImageUri(contactId: Long): String? {
        val uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
        // use closes the cursor even when the return inside it fires; no row or a null PHOTO_URI
        // falls through to null.
        com.bumptech.glide.d.E().appContext.contentResolver
            .query(uri, arrayOf(ContactsContract.Contacts.PHOTO_URI), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0)
                }
            }
        return null
    }
}
