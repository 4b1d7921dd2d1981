package util

object ArrayUtils {
    @JvmStatic
    fun contains(array: IntArray, value: Int): Boolean = array.contains(value)
}
