// Stand-in for the program's shrunk logging helper: an info line under a tag.
package ca

object e0_2 {
    @JvmStatic
    fun H0(tag: String, message: String) {
        android.util.Log.i(tag, message)
    }
}
