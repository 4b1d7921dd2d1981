package tree

import config.options.AppInfo2

open class DepthItem(name: String, depth: Int) : AppInfo2(0) {
    var name = name
    val depth = depth
    var parentName: String? = null
    var childName: String? = null

    init {

        /* force throw exception for wrong string format as 2 depth data should contain '/' */
        if ((depth and 0x80) > 0) {
            try {
                val parts = name.split("/")
                parentName = parts[0]
                childName = parts[1]
            } catch (e: RuntimeException) {
                throw IllegalArgumentException("2 depth data should contain '/' ")
            }
        }

    }

    open val isNested: Boolean
        get() = false


    /** An entry that names something: its name is not empty. */
    fun isValid(): Boolean = name.isNotEmpty()
}
