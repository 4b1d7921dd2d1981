// Stand-in for the reflection library's protobuf Property message.
package fb

open class g0_2 : lb.b() {
    @JvmField
    var f: Int = 0

    @JvmField
    var j: q0_2 = q0_2()

    @JvmField
    var k: Int = 0
}
