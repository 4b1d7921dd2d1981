// Stand-in for the XML serializer's namespaces of a written element (simple-xml's PrefixResolver).
package xmlstream

import org.simpleframework.xml.stream.NamespaceMap

interface PrefixResolver : NamespaceMap
