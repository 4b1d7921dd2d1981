// Stand-in for the program's shrunk logging helper: an info line under a tag.
package ca

object e0_2 {
    @JvmStatic
    fun H0(tag: String, message: String) {
        android.util.Log.i(tag, message)
    }

    /** The backing field of a property, when it is one. */
    @JvmStatic
    fun P(property: Any?): java.lang.reflect.Field? = property as? java.lang.reflect.Field

    /** The method of an accessor, when it is one. */
    @JvmStatic
    fun Q(accessor: Any?): java.lang.reflect.Method? = accessor as? java.lang.reflect.Method

    /** A lazily computed value for [owner]; the stand-in computes it at once. */
    @JvmStatic
    fun l(owner: Any?, holder: Any?, initializer: Any?): Any? = (initializer as? () -> Any?)?.invoke()

    /** Logs a debug line. */
    @JvmStatic
    fun n(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }
}
