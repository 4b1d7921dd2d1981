// Stand-in for a library's repository that the program keeps by kind (the holder of kind 24 keeps one).
package n3

open class d(@JvmField val kind: Int)
