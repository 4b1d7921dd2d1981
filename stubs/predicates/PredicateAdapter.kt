// Stand-in for the Kotlin compiler's adapter of a function to java.util.function.Predicate; kind is the
// adapter's id in the compiled form.
package predicates

import java.util.function.Predicate

class PredicateAdapter(val kind: Int, private val function: (Any?) -> Boolean) : Predicate<Any?> {
    override fun test(t: Any?): Boolean = function(t)
}
