// Stand-in for the reflection library's approximation bounds: a lower and an upper type.
package gc

class a_2<T>(@JvmField val a: T, @JvmField val b: T)
