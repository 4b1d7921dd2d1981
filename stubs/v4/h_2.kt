// Stand-in for the XML serializer's session, merged into the program under another name: what it
// hands to a callback method of the object being read or written.
package v4

class h_2 {
    @JvmField
    var d_2: Any? = null
}
