package lambdas

import fragments.JavaPackageFragment
import resolver.LazyJavaPackageProvider
import structure.JavaPackage

/**
 * A computation that captures two values; [kind] picks what it makes. 15: the package fragment of
 * a Java package for a lazy package provider.
 */
class PairCapturingLambda(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        15 -> JavaPackageFragment((first as LazyJavaPackageProvider).context, second as JavaPackage)
        else -> throw IllegalArgumentException("Unknown kind $kind")
    }
}
