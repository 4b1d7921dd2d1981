// Stand-in for the reflection library's protobuf Function message.
package fb

open class y_2 : lb.b() {
    @JvmField
    var f: Int = 0

    @JvmField
    var j: q0_2 = q0_2()

    @JvmField
    var k: Int = 0

    @JvmField
    var m: q0_2? = null

    @JvmField
    var n: Int = 0
}
