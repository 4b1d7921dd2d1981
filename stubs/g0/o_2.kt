// Stand-in for an image-loading library's internal interface (shrunk name g0.o): takes one value.
package g0

interface o_2 {
    fun b(value: Any?)
}
