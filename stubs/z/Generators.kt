// Stand-in for the image loader's source generator (the load it runs and the callback it reports to), merged into the program under obfuscated names.
package z

/** Told the outcome of a load: [a] the data is ready, [c] it failed, [l] reschedule with a reason. */
interface FetcherReadyCallback {
    fun a(key: Any?, data: Any?, fetcher: Any?, dataSource: Any?, attemptedKey: Any?)

    fun c(attemptedKey: Any?, e: Exception, fetcher: Any?, dataSource: Any?)

    fun l(reason: Int)
}

/** Whether a load's data may be cached from [a]'s data source. */
fun interface CacheStrategy {
    fun a(dataSource: Any?): Boolean
}

/** What a load decodes with: its disk cache strategy [p]. */
class DecodeHelper(@JvmField val p: CacheStrategy)

/** The generator of one source load: the load [i] it runs, its helper [d], callback [e], key [j] and the data kept to cache [h]. */
class g0_2(@JvmField val d: DecodeHelper, @JvmField val e: FetcherReadyCallback) {
    @JvmField var i: Any? = null
    @JvmField var j: Any? = null
    @JvmField var h: Any? = null
}

/** A decoded resource that hands out its value. */
fun interface d0_2 {
    fun get(): Any?
}
