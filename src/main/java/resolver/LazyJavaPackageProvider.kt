/*
 * Supplies Java package fragments by fully qualified name, creating each one through a cache on
 * the module's locking storage. collectPackageFragments and getSubPackagesOf both go through
 * getPackageFragment, so they share that cache. doesPackageExist still answers false for every
 * name.
 */
package resolver

import app.monitor.AppDao
import app.ui.metrics.UninitializedValue
import descriptors.PackageFragmentProvider
import filters.NameFilter
import fragments.JavaPackageFragment
import lambdas.PairCapturingLambda
import names.FqName
import storage.CacheFunction
import storage.CacheStrategy
import storage.KeyWithComputation
import storage.LockingStorage
import structure.JavaPackage
import java.util.concurrent.ConcurrentHashMap

class LazyJavaPackageProvider(usage: AppUsage) : PackageFragmentProvider {
    val context: AppDao
    val packageCache: CacheFunction

    init {
        // The context gets NullTypeResolver's fallback instance, whose resolve always returns
        // null.
        this.context = AppDao(usage, NullTypeResolver.fallbackInstance, UninitializedValue())
        val storage = usage.storage as LockingStorage
        this.packageCache = CacheFunction(storage, ConcurrentHashMap(3, 1.0f, 2), CacheStrategy(), 0)
    }

    override fun doesPackageExist(fqName: FqName): Boolean {
        return false
    }

    override fun collectPackageFragments(fqName: FqName, list: ArrayList<JavaPackageFragment>) {
        list.add(getPackageFragment(fqName))
    }

    /**
     * Each call builds a new JavaPackage and computation, and the cache key pairs fqName with that
     * computation. A null from the cache is reported and turned into a NullPointerException.
     */
    fun getPackageFragment(fqName: FqName): JavaPackageFragment {
        val javaPackage = JavaPackage(fqName)
        val computation = PairCapturingLambda(15, this, javaPackage)
        val cache = this.packageCache
        val fragment = cache.invoke(KeyWithComputation(fqName, computation))
        if (fragment == null) {
            CacheFunction.reportNull(3)
            throw NullPointerException()
        }
        return fragment as JavaPackageFragment
    }

    override fun getSubPackagesOf(fqName: FqName, nameFilter: NameFilter): Collection<*> {
        // A null sub-package list becomes an empty list.
        val list = getPackageFragment(fqName).subPackageNames.invoke() as List<*>?
        return list ?: emptyList<Any>()
    }

    /**
     * The module comes from the context's database, which must be an AppUsage.
     */
    override fun toString(): String {
        return "LazyJavaPackageFragmentProvider of module " + (this.context.database as AppUsage).module
    }
}
