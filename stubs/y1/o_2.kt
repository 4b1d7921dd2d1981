// Stand-in for a Material layout that keeps the bottom, left and right system insets and lays itself out again.
package y1

open class o_2 {
    @JvmField var m: Int = 0
    @JvmField var n: Int = 0
    @JvmField var o: Int = 0

    open fun h() {
    }
}
