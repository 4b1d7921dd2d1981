// Stand-in for the XML serializer's stack of the elements being read (simple-xml's InputStack).
package xmlstream

class InputStack : ArrayList<Any?>()
