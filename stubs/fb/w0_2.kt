// Stand-in for the reflection library's protobuf TypeTable message: its types and the index of the first nullable one.
package fb

class w0_2 {
    @JvmField
    var e_2: Int = 0

    @JvmField
    var f: List<q0_2> = emptyList()

    @JvmField
    var g: Int = -1
}
