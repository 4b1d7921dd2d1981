// Stand-in for the reflection library's JVM field signature: a name and a descriptor.
package jb

class d(@JvmField val f: String, @JvmField val g: String)
