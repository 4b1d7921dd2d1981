// Stand-in for the reflection library's protobuf ValueParameter message.
package fb

open class y0_2 : lb.b() {
    @JvmField
    var f: Int = 0

    @JvmField
    var i: q0_2 = q0_2()

    @JvmField
    var j: Int = 0
}
