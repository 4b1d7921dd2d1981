// Stand-in for the reflection library's module helpers: the package fragments a module holds for a package.
package la

object x_2 {
    @JvmStatic
    fun i(module: i0_2, fqName: Any?): List<f0_2> = ArrayList(module.a(fqName))
}
