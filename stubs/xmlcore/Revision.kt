// Stand-in for the XML serializer's version check (simple-xml's Revision): equal holds while the
// document's version matches the class's.
package xmlcore

class Revision {
    @JvmField
    var equal: Boolean = false

    fun compare(expected: Any?, actual: Any?): Boolean {
        equal = expected == actual
        return equal
    }
}
