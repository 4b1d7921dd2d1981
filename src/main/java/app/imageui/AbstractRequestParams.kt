package app.imageui

import app.contentitem.ContentType

/**
 * One card of the content page: its kind and the data it shows.
 */
open class AbstractRequestParams(val type: ContentType, val content: Any?) {
    val kind: CardType
        get() = type.cardType

    /**
     * Cards sort by kind; cards of one kind keep the order they were added in.
     */
    val sortKey: Int
        get() = type.ordinal
}
