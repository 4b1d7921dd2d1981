/*
 * Yields root first, then its direct children in listing order on later calls, then null, with the
 * children listed on the second call.
 */
package app.util.files

import java.io.File

internal class TopDownFileIterator(
    file: File?
) : FileIterator(file    ) {

    private var children: Array<File?>? = null
    private var index: Int = 0
    private var rootVisited = false

    override fun next(): File? {
        if (!rootVisited) {
            rootVisited = true
            return root
        }
        val loadedChildren = children
        if (loadedChildren != null) {
            if (index >= loadedChildren.size) {
                return null
            }
            val list = loadedChildren[index]
            val childAtIndex = index + 1
            index = childAtIndex
            return list
        }
        val files = root.listFiles()
        children = files
        // An empty or null listing ends the walk. Otherwise files[0] is returned here and index
        // moves to 1, so later calls take the stored-children branch above.
        if (files == null || files.size == 0) {
            return null
        }
        val list = files[index]
        val childAtIndex = index + 1
        index = childAtIndex
        return list
    }
}
