/*
 * Packs two unrelated shapes into one set of untyped fields, tagged by type. The header
 * constructor stores kind, version, string arrays, text and a number as passed. The proxy
 * constructor keeps the address, route store and event callbacks, resolves the proxies to try into
 * values and sets position to 0 as the cursor into them.
 */
package app.usage

import java.io.Serializable
import java.net.Proxy
import java.util.ArrayList
import java.util.Collections

import okhttp3.Call as CallHandle
import okhttp3.EventListener as EventCallbacks
import okhttp3.Address as ServerAddress
import app.collections.CollectionUtils
import kinds.HeaderKind
import okhttp3.internal.connection.RouteDatabase as RouteStore
import versions.HeaderVersion

/** Holds either header data (type 1) or proxy selection state (type 0). */
class Route {
    val type: Int
    val primary: Any
    val secondary: Any?
    val extra: Any?
    var values: Any?
    var moreValues: Any?
    val details: Serializable?
    var position: Int

    constructor(
        kind: HeaderKind,
        version: HeaderVersion?,
        data: Array<String>?,
        moreData: Array<String>?,
        strings: Array<String>?,
        text: String?,
        number: Int
    ) {
        type = 1
        primary = kind
        secondary = version
        extra = data
        values = moreData
        moreValues = strings
        details = text
        position = number
    }

    constructor(address: ServerAddress, store: RouteStore, call: CallHandle, callbacks: EventCallbacks) {
        type = 0
        // moreValues and details start empty; values briefly shares the empty list until it is
        // replaced below.
        moreValues = Collections.EMPTY_LIST
        values = moreValues
        details = ArrayList<Any?>()
        primary = address
        secondary = store
        extra = callbacks
        val url = address.url
        // An explicit proxy on the address wins as a one-element list; otherwise the selector is
        // asked for the URL. A null or empty answer falls back to a single Proxy.NO_PROXY, so
        // values is never empty.
        val proxies: List<Proxy>? = address.proxy?.let { listOf(it) } ?: address.proxySelector.select(url.toUri())
        values =
            if (proxies != null && !proxies.isEmpty()) CollectionUtils.copyList(proxies) else CollectionUtils.arrayToList(
                arrayOf<Proxy>(Proxy.NO_PROXY)
            )
        position = 0
    }

    override fun toString(): String {
        return when (type) {
            // The casts hold only for the header form; the proxy form prints Object's default
            // text.
            1 -> "${primary as HeaderKind} version=${secondary as HeaderVersion?}"
            else -> super.toString()
        }
    }
}
