// Stand-in for the reflection library's lambdas that compute values for a key, merged into the program under an obfuscated name.
package bc

/** Computes the value of a key for [owner] (kind [kind]); the plainest computation hands the key back. */
class f_2(val kind: Int, val owner: Any?) : (Any?) -> Any? {
    override fun invoke(key: Any?): Any? = key
}
