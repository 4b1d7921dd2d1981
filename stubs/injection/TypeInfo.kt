// Stand-in for the XML serializer's callback-method details, merged into the program under another
// name: whether the method takes the session map.
package injection

interface TypeInfo {
    fun isEnabled(): Boolean
}
