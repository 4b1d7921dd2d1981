// Stand-in for the reflection library's holder of a lazily built descriptor.
package mc

class k_2 {
    @JvmField
    var g: Any? = null
}
