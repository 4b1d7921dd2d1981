/*
 * Rebuilds the loader's items from the packages whose activities handle MAIN with the HOME
 * category, plus the package in AppPackages.lazyPackages, each as a DepthItem of type 2.
 */
package app.sandbox

import android.content.Intent
import app.bitmap.PackageUtils
import app.config.AppPackages
import app.prefs.DeviceInfo
import com.bumptech.glide.d
import loader.AbstractLoader
import java.util.concurrent.CopyOnWriteArrayList
import tree.DepthItem

class LauncherAppsLoader : AbstractLoader() {
    override fun loadData() {
        val tempItems: MutableList<DepthItem> = ArrayList()

        // Add home apps from the package manager, except settings
        val myPackageName = DeviceInfo.storeUri
        val context = d.E().context
        val intent = Intent(Intent.ACTION_MAIN, null)
        intent.addCategory(Intent.CATEGORY_HOME)
        val dynamicList = PackageUtils.queryActivities(context, intent, 0)
            .filterNot { it.activityInfo.packageName.startsWith("com.android.settings", false) }

        dynamicList.forEach { tempItems.add(DepthItem(it.activityInfo.packageName, 2)) }

        tempItems.add(DepthItem(AppPackages.lazyPackages.value as String, 2))

        // The list is built before items is touched, so a failing query leaves items as they were.
        // Duplicates are not removed, so a package listed twice appears twice.
        val oldItems = items as CopyOnWriteArrayList
        oldItems.clear()
        oldItems.addAll(tempItems)
    }
}
