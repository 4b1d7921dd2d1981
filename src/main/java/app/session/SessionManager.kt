package app.session

import androidx.lifecycle.ViewModel
import app.contentitem.ContentType
import app.imageui.AbstractRequestParams
import app.imageui.BedtimeRequestParams

/**
 * Keeps the content page's cards, one per kind and any number of curations, and tells the page
 * when they change.
 */
class SessionManager(val owner: ViewModel, private val onChange: () -> Any?) {
    val items = ArrayList<AbstractRequestParams>()

    /**
     * Today's usage in milliseconds, shared by the screen time and activity cards.
     */
    var usageTime: Long = 0L

    /**
     * A sorted copy of the cards, so that the list handed to the page never changes under it.
     */
    val data: ArrayList<AbstractRequestParams>
        get() = ArrayList(items.sortedBy { it.sortKey })

    /**
     * Replaces the card of this kind with one that shows content.
     */
    fun put(type: ContentType, content: Any?) {
        items.removeIf { it.type == type }
        items.add(if (type == ContentType.BEDTIME) BedtimeRequestParams(content) else AbstractRequestParams(type, content))
    }

    fun onChanged() {
        onChange()
    }
}
