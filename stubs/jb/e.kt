// Stand-in for the reflection library's JVM method signature: a name and a descriptor.
package jb

class e(@JvmField val f: String, @JvmField val g: String)
