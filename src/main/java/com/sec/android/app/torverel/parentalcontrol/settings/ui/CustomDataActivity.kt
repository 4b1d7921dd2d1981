/*
 * Builds one read-only text report of customization state and shows it in the plain description
 * layout. onCreate sets up the window and toolbar, then assembles the whole report in a single
 * buildString. The report holds the custom SDK version preference, the custom package version, the
 * cached custom settings map, the sandbox entries grouped by depth, the URL parameters, and the
 * custom home apps split into added and deleted lists. The text is computed once at creation and
 * is not refreshed while the screen stays open.
 */
package com.sec.android.app.torverel.parentalcontrol.settings.ui

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.handler.MultiTypeHandler
import app.device.CustomSourceProvider
import app.theme.ThemeResources
import app.sandbox.SandboxCallbacks
import customhome.CustomHomeCache
import com.sec.android.app.torverel.R
import java.util.Collections

class CustomDataActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orientation = 6

        ActivityHelper.setupWindow(this, orientation)
        setContentView(R.layout.activity_description)
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }

        ScreenUtils.applyHorizontalMargins(findViewById(R.id.text_root), orientation)

        findViewById<TextView>(R.id.description_text).text = buildString {
            append("Custom SDK version : ")
            // A missing version preference appends an empty string instead of the text "null".
            append(CustomSourceProvider.getCustomSource().preferences.delegate
                .getStringPreference("custom_sdk_version") ?: "")
            append("\n\n")
            append("Custom Apk/Zip version : ")
            append(CustomSourceProvider.getCustomSource().customPackage.getVersion())
            append("\n\n")

            append("Setting Data :\n")
            val customSettings = CustomHomeCache.customSettings
            // The map's toString prints its entries in braces, for example {key=value}, all on one
            // line.
            val customSettingData = Collections.unmodifiableMap(customSettings)
            append(customSettingData.toString())

            append("\n\n")
            append("SandBox Data :")
            append("\n")

            // Each group builder starts with its header, so a group with no entries still prints
            // the header by itself.
            val blockedApp = StringBuilder("[Blocked Package]\n")
            val allowedApp = StringBuilder("[Allowed Package]\n")
            val installerPkg = StringBuilder("[Installer Package]\n")
            val allowedPrefix = StringBuilder("[Allowed Prefix]\n")

            // The sandbox's stored entries, each with its depth flags.
            val visibleApps = SandboxCallbacks().database.read()
            for (app in visibleApps) {
                // Only depths 1, 2, 16 and 64 are listed, and each entry lands in at most one
                // group. when matches the whole value, so a depth that combines flags, such as 3,
                // falls to else and appears in no group.
                when(app.depth) {
                    1 -> {
                        blockedApp.apply {
                            append(app.name)
                            append("\n")
                        }
                    }
                    2 -> {
                        allowedApp.apply {
                            append(app.name)
                            append("\n")
                        }
                    }
                    16 -> {
                        installerPkg.apply {
                            append(app.name)
                            append("\n")
                        }
                    }
                    64 -> {
                        allowedPrefix.apply {
                            append(app.name)
                            append("\n")
                        }
                    }
                    else -> {}
                }
            }

            // The groups print in this fixed order whatever order the entries were read in; inside
            // a group, entries keep the order that read() returned.
            append(blockedApp)
            append(allowedApp)
            append(installerPkg)
            append(allowedPrefix)
            append("\n")
            append("URL Data :")
            append("\n")
            append(ThemeResources.urlParams)
            append("\n\n")
            append("Custom Home App Data :\n")
            // A legend for the short tags used in each added-app line below.
            append("  D:Dest, P:PkgName, O:Order, Ty:Type, Ti:Title, I:IconName\n")

            val addedApp = StringBuilder("[Added Package]\n")
            val deletedApp = StringBuilder("[Deleted Package]\n")

            val customApps = CustomHomeCache.customApps
            customApps.forEach {
                // isAdded is checked first, so an app that reports both added and deleted goes
                // only to the added list, and an app that reports neither is left out.
                if (it.isAdded()) {
                    addedApp.append("- D(${it.dest}), P(${it.pkgName}), O(${it.order}), Ty(${it.type}), Ti(${it.title}), I(${it.icon})")
                    addedApp.append("\n")
                } else if (it.isDeleted()) {
                    // Deleted entries show only the destination and the package name.
                    deletedApp.append("- D(${it.dest}), P(${it.pkgName})")
                    deletedApp.append("\n")
                }
            }

            append(addedApp)
            append(deletedApp)

            append("\n")
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == 16908332) {
            finish()
        }
        // Every item is reported as handled, whether or not it finished the activity.
        return true
    }
}
