package descriptors

import filters.NameFilter
import fragments.JavaPackageFragment
import names.FqName

/** Finds the package fragments of a package name. */
interface PackageFragmentProvider {
    fun doesPackageExist(fqName: FqName): Boolean

    fun collectPackageFragments(fqName: FqName, list: ArrayList<JavaPackageFragment>)

    fun getSubPackagesOf(fqName: FqName, nameFilter: NameFilter): Collection<*>
}
