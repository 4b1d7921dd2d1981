/*
 * Handles the app's own package changed broadcast, which carries the changed package in its data
 * and the system action in action_origin. An addition goes to one PackageAddedHandler, chosen by
 * package and installer. A full removal updates or deletes the app through the AppListState. It
 * then raises a reinstall event for the phone or browser app, or sends a local curation broadcast
 * for any other package.
 */
package com.sec.android.app.torverel.apps.ui.receiver

import request.PluginRequest

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import apps.ui.TorveRelEvent
import apps.ui.TorveRelViewModel
import app.torverel.media.CheckerCallbacks
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel
import app.kidsmode.util.KidsModeUtils.logInfo
import app.diagnostics.AppListState
import customhome.CustomHomeCache
import activitymonitor.SandboxManager
import app.usage3.AppUsageDao
import app.usage3.ContactSyncRepository
import app.icons.AppRepository
import install.PackageAddedHandler
import kotlinx.coroutines.launch
import app.album.AlbumStore
import prefs.PreferenceStore
import app.device.CustomSourceProvider
import app.bitmap.PackageUtils

class PackageChangedReceiver(@JvmField val appsManager: AlbumStore) : BroadcastReceiver() {

    companion object {
        private const val TAG = "PackageChangedReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if ("com.sec.android.app.torverel.ACTION_PACKAGE_CHANGED" != intent.action) {
            return
        }
        // The package is the segment after the first colon of the data string, so
        // package:com.example.app gives com.example.app. No data or no colon gives an empty name,
        // which returns below.
        val packageName = intent.dataString?.split(":")?.getOrNull(1) ?: ""

        logInfo(TAG, "action : ${intent.action}, packageName : $packageName")
        if (packageName.isEmpty()) {
            return
        }
        val originAction = intent.getStringExtra("action_origin")
        logInfo(TAG, "originAction : $originAction")
        if ("android.intent.action.PACKAGE_ADDED" == originAction) {
            // EXTRA_REPLACING tells an update of an installed package apart from a new install,
            // and it is passed on to the chosen handler.
            val isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
            logInfo(TAG, "isReplacing : $isReplacing")
            val processor: PackageAddedHandler
            // Handler choice for added packages: the custom source's own app (type 1) uses
            // CheckerCallbacks. Apps installed by a package of a sandbox entry with flag bit 0x10 use
            // ContactSyncRepository. Everything else uses AppUsageDao, with an installer that may
            // be null.
            if (CustomSourceProvider.getCustomSource().request is PluginRequest &&
                packageName == CustomSourceProvider.getCustomSource().prefs.prefs.getPluginPath()
            ) {
                processor = CheckerCallbacks(appsManager)
            } else {
                val installer = PackageUtils.getInstallerPackageName(context, packageName)
                logInfo(TAG, "installer : $installer")
                // A null or empty installer, or no custom source items, falls straight through to
                // AppUsageDao.
                if (installer != null && installer.isNotEmpty() && CustomSourceProvider.hasItems() &&
                    SandboxManager.dataController.repository.getApps().filter { (it.depth and 0x10) == 16 }
                        .map { it.name }
                        .contains(installer)
                ) {
                    processor = ContactSyncRepository(context, appsManager, packageName)
                } else {
                    processor = AppUsageDao(context, appsManager, packageName, installer)
                }
            }
            // Returning here keeps an addition out of the removal handling below.
            processor.onPackageAdded(isReplacing)
            return
        }

        if ("android.intent.action.PACKAGE_FULLY_REMOVED" == originAction) {
            val viewModel = appsManager.owner as TorveRelViewModel
            val arguments = appsManager.state as AppListState
            logInfo("a", "deleteOrUpdateApp for $packageName")
            // A package that AppRepository still reports as installed is updated with an empty
            // value instead of being deleted.
            if (AppRepository.isInstalled(packageName)) {
                arguments.updateApp(packageName, "")
            } else {
                val foundApp = if (CustomSourceProvider.hasItems()) {
                    // A cache entry counts only when isNonStub is false, and no lookup is made
                    // without custom source items.
                    CustomHomeCache.findApp(packageName)?.takeUnless(CustomHomeAppModel::isNonStub)
                } else {
                    null
                }

                if (foundApp != null) {
                    arguments.updateApp(packageName, "")
                } else {
                    logInfo("a", "deleteApp for $packageName")
                    // Deletion runs asynchronously in the state's scope on its dispatcher, so it
                    // may finish after onReceive returns.
                    arguments.scope.launch(arguments.dispatcher) {
                        arguments.deleteApp(packageName)
                    }
                }
            }
            // For the phone and browser apps, the removed flag is cleared before the reinstall
            // event, so one removal raises at most one event. Without the flag, nothing further
            // happens.
            if (packageName == "com.sec.kidsplat.phone") {
                if (PreferenceStore.getBoolean(
                        context,
                        "my_phone_removed"
                    )
                ) {
                    PreferenceStore.remove(
                        context,
                        "my_phone_removed"
                    )
                    viewModel.sendEvent(
                        TorveRelEvent.REINSTALL_PACKAGE,
                        "com.sec.kidsplat.phone"
                    )
                }
            } else if (packageName == "com.sec.kidsplat.kidsbrowser") {
                if (PreferenceStore.getBoolean(
                        context,
                        "my_browser_removed"
                    )
                ) {
                    PreferenceStore.remove(
                        context,
                        "my_browser_removed"
                    )
                    viewModel.sendEvent(
                        TorveRelEvent.REINSTALL_PACKAGE,
                        "com.sec.kidsplat.kidsbrowser"
                    )
                }
            } else {
                // Every other removed package triggers a local curation broadcast tagged with this
                // app's package.
                val intent = Intent("com.sec.android.app.torverel.ACTION_CURATION_APP_ADDED")
                intent.setPackage("com.sec.android.app.torverel")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        }
    }
}
