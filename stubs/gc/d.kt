// Stand-in for the reflection library's type argument: a parameter with its in and out types.
package gc

class d(@JvmField val a: la.s0_2, @JvmField val b: sorting.y_2, @JvmField val c: sorting.y_2)
