// Stand-in for the reflection library's class-header reader: the multifile class name and the version it collected.
package eb

class d {
    @JvmField
    var a: IntArray? = null

    @JvmField
    var b: String? = null
}
