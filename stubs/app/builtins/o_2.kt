// Stand-in for the reflection library's Java-to-Kotlin class map: the Kotlin class a Java class maps to.
package app.builtins

open class o_2 {
    /** The mapped class, null when the class maps to none. */
    open fun f(klass: la.e): la.e? = null
}
