// Stand-in for the image loader's options and resource encoder, merged into the program under obfuscated names.
package x

import java.io.File

/** The options of one load. */
class i_2

/** Writes a resource to a file ([y]) and tells how it is cached ([g]: 0 source, 1 none, 2 transformed). */
interface l_2 {
    fun g(options: i_2): Int

    fun y(data: Any, file: File, options: i_2): Boolean
}
