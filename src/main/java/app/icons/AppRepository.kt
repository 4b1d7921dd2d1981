package app.icons

import android.content.Context
import com.sec.android.app.torverel.common.appsutils.StubAppLoader
import com.sec.android.app.torverel.custom.CustomDataCacheManager
import com.sec.garririo.domain.dto.apps.AppModel

/**
 * The apps that come with the kids mode (stub_apps.xml, read by StubAppLoader): which packages are
 * stub apps, which of them the parent may hide, and the apps a new child profile starts with.
 */
object AppRepository {
    private val stubApps: StubAppLoader
        get() = StubAppLoader.getInstance()

    @JvmStatic
    val instance: AppRepository
        get() = this

    /** The loader of a new profile's apps. */
    @JvmStatic
    val loader: AppRepository
        get() = this

    /** The stub packages. */
    @JvmStatic
    val stubPackages: AppRepository
        get() = this

    /** The list that package names are looked up in. */
    @JvmStatic
    val packageList: AppRepository
        get() = this

    /** The stub packages that the parent may hide from the home screen. */
    val hidablePackages: List<String>
        get() = stubApps.hidablePackageList

    /** Whether [packageName] is a stub app; a stub app stays listed while it is not installed. */
    fun containsPackage(packageName: String?): Boolean = packageName != null && stubApps.isStubApp(packageName)

    @JvmStatic
    fun contains(packageName: String?): Boolean = containsPackage(packageName)

    @JvmStatic
    fun isInstalled(packageName: String?): Boolean = containsPackage(packageName)

    /** The apps that the child profile [kidId] starts with, the custom home's apps included. */
    fun loadApps(context: Context, kidId: Int, usageTracker: Any?): List<AppModel> =
        stubApps.getDefaultAllowAppList(context, kidId, CustomDataCacheManager.getInstance().customHomeAppList)

    fun getAppsForKid(context: Context, kidId: Int, usageTracker: Any?): List<AppModel> =
        loadApps(context, kidId, usageTracker)
}
