// Stand-in for the XML serializer's session (simple-xml's Session): a map shared by the callbacks of
// one read or write, and whether the read is strict.
package xmlcore

class Session(@JvmField val strict: Boolean) : HashMap<Any?, Any?>()
