package app.torverel.media

import android.content.Context
import app.contacts.ContactDataLoader

/**
 * Finds the media that a kid saved into the kids' folders; [found] holds the rows of the last
 * scan for [userId].
 */
class MediaScanner(val context: Context) {
    var userId: Int = -1
    val loader = ContactDataLoader()
    val found = ArrayList<Any>()
}
