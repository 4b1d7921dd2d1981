// Stand-in for the reflection library's package fragment proto (ProtoBuf.PackageFragment): the classes
// of one package.
package proto

class PackageFragment(@JvmField val classList: List<ProtoClass>)
