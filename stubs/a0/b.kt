// Stand-in for the image loader's bitmap pool, merged into the program under an obfuscated name.
package a0

/** Keeps bitmaps for reuse. */
open class b
