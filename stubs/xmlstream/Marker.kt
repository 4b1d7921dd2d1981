// Stand-in for a holder of a value that another part supplies later (source); kind is the compiled
// form's id of the holder.
package xmlstream

class Marker(val kind: Int) {
    @JvmField
    var source: Any? = null
}
