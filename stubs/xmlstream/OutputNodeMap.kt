// Stand-in for the XML serializer's attributes of a written node (simple-xml's OutputNodeMap).
package xmlstream

class OutputNodeMap(@JvmField val source: Any?, val kind: Int) : LinkedHashMap<String, String?>()
