// Stand-in for the image loader's load data (the source key and the fetcher that reads it), merged into the program under an obfuscated name.
package d0

/** Reads one source; [c] tells where the data comes from. */
fun interface Fetcher {
    fun c(): Any?
}

/** The key [a] of a source and the fetcher [c] that loads it. */
class s_2(@JvmField val a: Any?, @JvmField val c: Fetcher)
