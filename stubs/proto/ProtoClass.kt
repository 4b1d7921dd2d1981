// Stand-in for the reflection library's class proto (ProtoBuf.Class): fqName is the index of the
// class's name in the name table.
package proto

open class ProtoClass(@JvmField val fqName: Int)
