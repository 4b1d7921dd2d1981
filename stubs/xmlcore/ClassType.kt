// Stand-in for the XML serializer's type of a document's root class (simple-xml's ClassType).
package xmlcore

class ClassType(type: Class<*>?, val kind: Int) : DeclaredType(type)
