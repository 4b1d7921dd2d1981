package app.contacts.provider

import android.net.Uri
import kids.contacts.ContactsUri

/** Where the kids contacts provider serves the contacts' photos. */
object ContactPhotoUris {
    @JvmField
    val PHOTO_URI: Uri = Uri.withAppendedPath(ContactsUri.CONTACTS_URI, "photo")
}
