// Stand-in for the standard library's file-tree walk state, merged into the program under another
// name: the directory or file a walk step starts from (never null), and the next file it yields.
package app.util.files

import java.io.File

abstract class FileIterator(file: File?) {
    @JvmField
    val root: File = requireNotNull(file) { "A walk step needs a file to start from" }

    /** The next file of this step, or null when the step is done. */
    abstract fun next(): File?
}
