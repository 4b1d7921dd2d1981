// Stand-in for the reflection library's lambdas that compute descriptors, merged into the program under another name.
package functions

/** Computes a descriptor from its key for [owner]; [compute] does the work. */
class DescriptorFunction(
    val kind: Int,
    val owner: Any?,
    val target: Any?,
    private val compute: (Any?) -> Any? = { null },
) : (Any?) -> Any? {
    override fun invoke(key: Any?): Any? = compute(key)
}
