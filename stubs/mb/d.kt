// Stand-in for the reflection library's renderer lambdas: q renders a value parameter in a list.
package mb

object d {
    @JvmField
    val q: (Any?) -> CharSequence = { it.toString() }
}
