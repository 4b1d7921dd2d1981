// Stand-in for the XML serializer's label with the value read for it (simple-xml's Variable).
package xmlcore

class Variable(private val label: Label, @JvmField val value: Any?) : Label by label
