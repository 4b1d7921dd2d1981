// Stand-in for the reflection library's ClassLiteralValue: a class and its array nesting.
package pb

class f_2(@JvmField val a: kb.b, @JvmField val b: Int)
