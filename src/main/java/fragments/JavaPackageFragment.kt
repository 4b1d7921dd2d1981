package fragments

import app.monitor.AppDao
import structure.JavaPackage

/**
 * The declarations of one Java package as the lazy Java resolver sees them. Reflection lists no
 * packages, so [subPackageNames] gives an empty list.
 */
class JavaPackageFragment(val context: AppDao, val javaPackage: JavaPackage) {
    val subPackageNames: () -> Any? = { emptyList<Any?>() }

    override fun toString(): String = "Lazy Java package fragment: ${javaPackage.fqName}"
}
