/*
 * Yields the direct children of root first, then root itself, then null, with the children listed
 * once on the first call.
 */
package app.util.files

import java.io.File

internal class BottomUpFileIterator(
    file: File?
) : FileIterator(file    ) {

    private var children: Array<File?>? = null
    private var index: Int = 0
    private var rootVisited = false
    private var childrenListed = false

    override fun next(): File? {
        if (!childrenListed && children == null) {
            children = root.listFiles()
            // A null listing marks listing as done, so later calls skip straight to returning root
            // once.
            if (children == null) {
                childrenListed = true
            }
        }
        val loadedChildren = children
        if (loadedChildren != null && index < loadedChildren.size) {
            val list = loadedChildren[index]
            val childAtIndex = index + 1
            index = childAtIndex
            return list
        }
        if (!rootVisited) {
            rootVisited = true
            return root
        }
        return null
    }
}
