// Stand-in for the reflection library's mutable property: its setter too.
package ca

interface k_2 : fa.n1 {
    val setter: Any?
}
