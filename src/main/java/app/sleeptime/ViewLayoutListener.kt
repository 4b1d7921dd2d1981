/*
 * Runs one-shot work after the first layout pass of a view, with kind choosing which screen's work
 * runs. Each branch unregisters the listener from its target's ViewTreeObserver before doing
 * anything else, so the work happens once, provided the listener was added to that same observer.
 * Most branches call a single method on the argument. The last branch builds the app import lists:
 * it collects launcher activities, filters them, keeps one entry per package, and splits the
 * results into the view model's allItems and selectedItems. It then drops apps that are already
 * allowed, sorts both lists, and re-applies the search text.
 */
package app.sleeptime

import activitymonitor.SandboxManager
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import config.options.AppInfo2
import config.options.ConfigurableAppInfo
import app.torverel.media.ImportableAppFilter
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.contentpage.activity.ActivityCardContainer
import app.usage.model.UsageComparator
import customhome.CustomHomeCache
import app.dao.ActionHandler
import app.databinding2.SelectableRecyclerBinding
import app.device.CustomSourceProvider
import filter.SwitchPredicate
import app.icons.AppRepository
import app.importer.EditHomeFragment
import app.importer.ImportAppFragment
import apps.AppKey
import app.limit.PlaytimeReminderView
import app.screentime.PageLambda
import app.usage3.AppUsageDao
import app.bitmap.PackageUtils

/**
 * target and argument are cast per branch: 0 a SelectableRecyclerBinding with a BedtimeFragment, 1
 * an ImageView with a PlaytimeReminderView, 2 an ActivityCardContainer with a PageLambda, 3 an
 * EditHomeFragment with a nullable Bundle, and any other kind a View with an ImportAppFragment. A
 * mismatch throws ClassCastException.
 */
class ViewLayoutListener(val kind: Int, val target: Any, val argument: Any?) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val binding = target as SelectableRecyclerBinding
                // Unregistering comes first, so a layout triggered by starting action mode cannot
                // run this branch again.
                binding.selectableRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                (argument as BedtimeFragment).selectionViewModel.startActionMode()
            }
            1 -> {
                // Remove the observer so that we don't make changes on every layout update
                val view = target as ImageView
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // By this point the ImageView has been measured, so layoutImage runs with real
                // sizes.
                PlaytimeReminderView.layoutImage(argument as PlaytimeReminderView)
            }

            2 -> {
                (target as ActivityCardContainer).viewTreeObserver.removeOnGlobalLayoutListener(this) // Do once
                (argument as PageLambda).invoke()
            }

            3 -> {
                val binding = target as EditHomeFragment
                binding.run {
                    // Inside run, this is the EditHomeFragment, so the label is needed. A plain
                    // this would pass the fragment, and the listener would stay registered.
                    editorContainer.viewTreeObserver.removeOnGlobalLayoutListener(this@ViewLayoutListener)
                    // argument may be null; the nullable cast accepts that and hands null to
                    // restoreState.
                    restoreState(argument as Bundle?)
                }
            }

            else -> {
                (target as View).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The search text is read before the lists are rebuilt and written back to
                // queryFlow at the very end.
                val fragment = argument as ImportAppFragment
                val viewModel = fragment.viewModel
                val allowedApps = fragment.allowedApps
                val searchEditText = fragment.searchView
                val existingTitle = searchEditText.query.toString()
                val selectedList = viewModel.selectedItems
                val pendingList = viewModel.allItems
                // A new AppUsageDao is filled with package lists below. The two filters that
                // receive it read those lists, so every field must be set before the removeIf
                // calls.
                val usageDao = AppUsageDao()

                val applicationContext = viewModel.getApplication<Application>().applicationContext
                // context receives the packages of activities that answer a HOME intent, and
                // listener receives those that answer DIAL.
                usageDao.context = PackageUtils.queryActivities(
                    applicationContext,
                    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                    PackageManager.MATCH_DEFAULT_ONLY or PackageManager.GET_RESOLVED_FILTER
                )
                    .map { it.activityInfo.packageName }.toList()

                // 전화 어플리케이션
                usageDao.listener = PackageUtils.queryActivities(
                    applicationContext,
                    Intent(Intent.ACTION_DIAL).addCategory(Intent.CATEGORY_DEFAULT),
                    PackageManager.MATCH_DEFAULT_ONLY or PackageManager.GET_RESOLVED_FILTER
                )
                    .map { it.activityInfo.packageName }.toList()

                val otaStates = applicationContext.resources.getStringArray(
                    R.array.blocked_store_app
                )

                // 설정된 패키지목록
                usageDao.packageName = otaStates

                val excludedPackages = mutableListOf<String>()
                excludedPackages.addAll(
                    applicationContext.resources.getStringArray(R.array.allowed_import_app)
                )
                if (com.bumptech.glide.d.E().hasVoiceCapability()) {
                    excludedPackages.addAll(applicationContext.resources.getStringArray(
                        R.array.allowed_import_callable_app)
                    )
                }
                usageDao.callerPackage = excludedPackages

                // All launcher activities are fetched with no extra flags, then narrowed by the
                // two predicates built on usageDao.
                val appList = PackageUtils.queryActivities(
                    applicationContext,
                    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                    0
                ).toMutableList()
                val uAppValue = ImportableAppFilter(1, usageDao, applicationContext)
                appList.removeIf(SwitchPredicate(10, uAppValue))

                appList.removeIf(SwitchPredicate(11, ActionHandler(usageDao, applicationContext)))

                // Keep only the first activity of each package
                val resolveInfoList = mutableListOf<ResolveInfo>()
                // Only the first activity of each package is kept, in queryActivities order. For
                // example, entries p/A, q/B, p/C become p/A, q/B.
                val packagFlowSet: MutableSet<String?> = mutableSetOf()
                for (uinfo in appList) {
                    if (!packagFlowSet.contains(uinfo.activityInfo.packageName)) {
                        val packGro = uinfo.activityInfo.packageName
                        packagFlowSet.add(packGro)
                        resolveInfoList.add(uinfo);
                    }
                }
                // The hidable list is copied, so the removals below do not alter AppRepository's
                // own list.
                val hiddenApps = AppRepository.stubPackages.hidablePackages.toMutableList()

                val sandboxPackages = SandboxManager.getDataSet()
                if (CustomSourceProvider.hasItems()) {
                    // When custom sources have items, removable custom app packages not already in
                    // the list are added. This keeps each one from being added twice.
                    val removableApps = CustomHomeCache.customApps.filter {
                        it.isRemovableAddedApp()
                    }.mapNotNull {
                        it.pkgName
                    }.toSet().run {
                        filterNot {
                            hiddenApps.contains(it)
                        }
                    }
                    hiddenApps.addAll(removableApps)
                }
                // Sandbox packages leave the hidden list here, and the first loop skips them, so
                // they reach neither list.
                hiddenApps.removeAll(sandboxPackages)

                val PACK_DUPLI: Int = 0
                val PACK_PROTEC: Int = -1
                for (info in resolveInfoList) {
                    val packName = info.activityInfo.packageName
                    if (sandboxPackages.contains(packName)) {
                        continue
                    }
                    val isPackProtected = hiddenApps.contains(packName)

                    // Each entry is marked 0, or -1 when its package is in the hidden list.
                    var packtypeMode = PACK_DUPLI
                    if (isPackProtected) {
                        packtypeMode = PACK_PROTEC
                    }
                    val customModel = if (CustomSourceProvider.hasItems()) CustomHomeCache.findApp(packName) else null
                    // 실행 이름
                    val name = "$packName/${info.activityInfo.name}"
                    val bAppValue =
                        customModel?.run {
                            // A custom model supplies its own title, icon and removable flag;
                            // without one, a plain AppInfo2 is built.
                            ConfigurableAppInfo(
                                viewModel.itemCount, packName, name, 0, 0, packtypeMode,
                                title, icon, removable
                            )
                        } ?: AppInfo2(viewModel.itemCount, packName, name, 0, 0, packtypeMode)

                    if (isPackProtected) {
                        pendingList.add(bAppValue)
                        // Removing the package here means the next loop adds only hidden packages
                        // that had no launcher entry above.
                        hiddenApps.remove(bAppValue.packageName)
                    } else {
                        selectedList.add(bAppValue)
                    }
                }

                for (pName in hiddenApps) {
                    val lName = PackageUtils.getLaunchComponentName(pName)
                    val customModel = if (CustomSourceProvider.hasItems()) CustomHomeCache.findApp(pName) else null
                    // When the custom model is non-stub and has no launch component, the fallback
                    // AppInfo2 is used. Either way, each remaining hidden package adds exactly one
                    // entry.
                    val bAppValue = if (customModel == null) null else
                        if (customModel.isNonStub() && lName.isEmpty()) {
                            null
                        } else {
                            ConfigurableAppInfo(
                                viewModel.itemCount, pName, lName, 0, 0, PACK_PROTEC,
                                customModel.title, customModel.icon, customModel.removable
                            )
                        }
                    pendingList.add(bAppValue ?: AppInfo2(viewModel.itemCount,
                        pName, lName, 0, 0, PACK_PROTEC))
                }

                // Drop the already allowed apps from both lists
                for (allowedApp in allowedApps) {
                    // Each already allowed app is removed from allItems using key variant 1 and
                    // from selectedItems using variant 2.
                    val allowedKey = AppKey(allowedApp, 1)
                    pendingList.removeIf(SwitchPredicate(12, allowedKey))
                    val selectedKey = AppKey(allowedApp, 2)
                    selectedList.removeIf(SwitchPredicate(13, selectedKey))
                }

                // Sort both lists
                if (pendingList.isNotEmpty()) {
                    // Both lists are sorted with the same UsageComparator(6) ordering, each only
                    // when it is not empty.
                    pendingList.sortWith(UsageComparator(6))
                }
                if (selectedList.isNotEmpty()) {
                    selectedList.sortWith(UsageComparator(6))
                }

                // This runs after both lists are filled and sorted, putting the text already typed
                // in the search view back into the view model's query flow.
                viewModel.queryFlow.value = existingTitle;
            }
        }
    }

}
