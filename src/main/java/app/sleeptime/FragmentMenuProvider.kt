/*
 * Builds and drives the options menu for one of six fragment screens, with kind choosing the
 * branch in each of the three MenuProvider callbacks. onCreateMenu inflates or clears the menu for
 * that screen. onPrepareMenu then shows, hides or enables items from the fragment's current state.
 * onMenuItemSelected logs analytics events and either launches work through the fragment's
 * launchers or hands the item id to the fragment. The prepare and select branches look items up
 * with findItem and use them without null checks, so they depend on the menu that onCreateMenu
 * built for the same kind.
 */
package app.sleeptime

import analytics.AnalyticsHelper
import android.content.Intent
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import com.sec.android.app.torverel.R
import app.importer.ChangeWallpaperFragment
import java.time.DayOfWeek
import app.kids.ui.UnsavedChangesFragment
import app.kidsmode.util.KidsModeUtils
import app.limit.BedtimeFragment
import app.limit.SleepScreenFragment
import app.mediaselect.MediaListFragment
import prefs.PreferenceStore
import app.diagnostics.SdkUtils
import app.bitmap.IntentHelper
import app.bitmap.LocaleUtils
import app.bitmap.ScreenUtils

/**
 * kind picks both the menu and the fragment type. The fragment must match the cast in that branch:
 * 0 app.sleeptime.BedtimeFragment, 1 BedtimeFragment, 2 SleepScreenFragment, 3 UnsavedChangesFragment, 4
 * ChangeWallpaperFragment, any other value MediaListFragment. Otherwise the first cast throws
 * ClassCastException.
 */
class FragmentMenuProvider(val fragment: Fragment, val kind: Int) :
        MenuProvider {

    /**
     * Kinds 3, 4 and the default branch clear the menu before inflating, so calling this again
     * does not stack duplicate items. Kinds 0, 1 and 2 inflate straight into the menu they are
     * given.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        when (kind) {
        0 -> {
            menuInflater.inflate(R.menu.add_delete_menu, menu)

            // keep the delete item in the overflow menu
            val delItem = menu.findItem(R.id.action_delete)
            // Whatever showAsAction the menu resource sets, delete is forced into the overflow
            // here, while add keeps its resource setting.
            delItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
        }

        4 -> {
            (fragment as ChangeWallpaperFragment).run {
                menu.clear() // Remove old menu items
                // run is inline, so this return leaves onCreateMenu itself. Outside the full
                // screen layout the menu therefore stays empty, and onPrepareMenu for kind 4 never
                // touches it.
                if (!ScreenUtils.isFullScreenLayout(context)) {
                    return // The app bar menu is only used in the full screen layout
                }
                menuInflater.inflate(R.menu.edit_app_bar_menu, menu)
            }
        }

        1 -> {
            menuInflater.inflate(R.menu.bedtime_menu, menu)
            val emergencyCallItem: MenuItem = menu.findItem(R.id.action_emergency_call)
            // Each item gets its content description through SdkUtils with the fragment's context
            // and a null third argument. The settings item is the exception: it gets a badge
            // update instead.
            SdkUtils.setMenuContentDescription(emergencyCallItem, (fragment as BedtimeFragment).context, null)

            val pinItem: MenuItem = menu.findItem(R.id.action_pc)
            SdkUtils.setMenuContentDescription(pinItem, (fragment as BedtimeFragment).context, null)

            val bedtimeItem: MenuItem = menu.findItem(R.id.action_bedtimes)
            SdkUtils.setMenuContentDescription(bedtimeItem, (fragment as BedtimeFragment).context, null)

            val settingsItem: MenuItem = menu.findItem(R.id.action_settings)
            SdkUtils.updateMenuBadge(settingsItem, (fragment as BedtimeFragment).context)

            val exitItem: MenuItem = menu.findItem(R.id.action_exit)
            // The exit title is replaced at run time with the string id returned by
            // LocaleUtils.resolveStringId, rather than keeping the title from the menu resource.
            exitItem.setTitle(LocaleUtils.resolveStringId(R.string.close_kids_mode))
            SdkUtils.setMenuContentDescription(exitItem, (fragment as BedtimeFragment).context, null)
        }

        2 -> {
            menuInflater.inflate(R.menu.sleep_menu, menu)
            // The sleep menu repeats the kind 1 pattern: content descriptions on every item except
            // settings, which gets the badge, and the exit item, which also gets the resolved
            // close title.
            val emergencyCallItem: MenuItem = menu.findItem(R.id.action_pc)
            SdkUtils.setMenuContentDescription(emergencyCallItem, (fragment as SleepScreenFragment).context, null)

            val pinItem: MenuItem = menu.findItem(R.id.action_edit_apps_in_sleep)
            SdkUtils.setMenuContentDescription(pinItem, (fragment as SleepScreenFragment).context, null)

            val settingsItem: MenuItem = menu.findItem(R.id.action_settings)
            SdkUtils.updateMenuBadge(settingsItem, (fragment as SleepScreenFragment).context)

            val exitItem: MenuItem = menu.findItem(R.id.action_exit)
            exitItem.setTitle(LocaleUtils.resolveStringId(R.string.close_kids_mode))
            SdkUtils.setMenuContentDescription(exitItem, (fragment as SleepScreenFragment).context, null)

            val emergencyItem: MenuItem = menu.findItem(R.id.action_emergency_call)
            SdkUtils.setMenuContentDescription(emergencyItem, (fragment as SleepScreenFragment).context, null)
        }

        3 -> {
            (fragment as UnsavedChangesFragment).run {
                menu.clear() // Remove old menu items
                // As in kind 4, returning here exits onCreateMenu with an empty menu. That is why
                // onPrepareMenu for kind 3 only reads menu_done from this menu in the full screen
                // layout.
                if (!ScreenUtils.isFullScreenLayout(context)) {
                    return // The app bar menu is only used in the full screen layout
                }
                menuInflater.inflate(R.menu.edit_app_bar_menu, menu)
            }
            }
            else -> {
                menu.clear() // Remove old menu items
                // The done item is inflated but hidden from the start; nothing in this class turns
                // it back on.
                menuInflater.inflate(R.menu.action_mode_search_add, menu)
                val actionDoneItem: MenuItem = menu.findItem(R.id.action_done)
                actionDoneItem.isVisible = false
            }

        }
    }

    /**
     * Every branch returns true, even for item ids that no inner when matches. Every selection for
     * these screens is therefore reported as consumed and not passed further along.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Validate and handle the selected menu item
        when (kind) {
        0 -> {
            (fragment as app.sleeptime.BedtimeFragment).run {
                when (menuItem.itemId) {
                    android.R.id.home -> activity?.finish()
                    R.id.action_add -> {
                        // An analytics event with a fixed page and event id is logged before the
                        // action runs. Both ids differ per item and per screen.
                        AnalyticsHelper.insertLogWithDefaults(
                                12,
                                "Page261",
                                "event2709",
                                null
                        )
                        // The edit screen is started through the fragment's
                        // startEditPresetActivity launcher, so its result comes back to the
                        // fragment, not to this provider.
                        startEditPresetActivity.launch(KidsModeUtils.createEditBedTimeIntent())
                    }

                    R.id.action_delete -> {
                        AnalyticsHelper.insertLogWithDefaults(
                                12,
                                "Page217",
                                "event2713",
                                null
                        )
                        // Delete does not remove anything here. It only puts the selection view
                        // model into action mode, and removal happens from that mode.
                        selectionViewModel.startActionMode()
                    }
                }
            }
            return true
        }
        4 -> {
            (fragment as ChangeWallpaperFragment).run {
                // For kind 4 all item handling belongs to the fragment; only the id is passed on.
                handleMenuAction(menuItem.itemId)
            }
            return true
        }
        1 -> {
            (fragment as BedtimeFragment).run {
                when (menuItem.itemId) {
                    R.id.action_extend -> {
                        AnalyticsHelper.insertLogWithDefaults(
                                12,
                                "Page109",
                                "event1019",
                                null
                        )
                        // Protected actions go through activityLauncher.requestPin, each with its
                        // own request code. Kind 2 uses the same code for the same item ids, for
                        // example 101 for extend, 102 for exit, 103 for action_pc and 104 for
                        // settings. A change to one branch's code needs the same change in the
                        // other.
                        activityLauncher.requestPin.launch(101)
                    }
                    R.id.action_bedtimes -> {
                        AnalyticsHelper.insertLogWithDefaults(
                                12,
                                "Page109",
                                "event1020",
                                null
                        )
                        activityLauncher.requestPin.launch(106)
                    }
                    R.id.action_emergency_call -> {
                        // The emergency call is the only item here that skips requestPin. It
                        // starts the dialer intent directly through
                        // IntentHelper.startActivitySafely.
                        IntentHelper.startActivitySafely(
                                activityLauncher.context,
                                KidsModeUtils.createEmergencyDialerIntent()
                        )
                    }
                    R.id.action_exit -> {
                        activityLauncher.requestPin.launch(102)
                    }
                    R.id.action_pc -> {
                        activityLauncher.requestPin.launch(103)
                    }
                    R.id.action_settings -> {
                        activityLauncher.requestPin.launch(104)
                    }

                    else -> {}
                }
            }
            return true
        }
        2 -> {
            (fragment as SleepScreenFragment).run {
                when (menuItem.itemId) {
                    R.id.action_extend -> {
                        AnalyticsHelper.insertLogWithDefaults(
                                12,
                                "Page102",
                                "event1014",
                                null
                        )
                        activityLauncher.requestPin.launch(101)
                    }
                    R.id.action_edit_apps_in_sleep -> {
                        AnalyticsHelper.insertLogWithDefaults(
                                12,
                                "Page102",
                                "event2023",
                                null
                        )
                        // Request code 105 appears only on this screen, for editing the apps
                        // allowed during sleep.
                        activityLauncher.requestPin.launch(105)
                    }
                    R.id.action_pc -> {
                        activityLauncher.requestPin.launch(103)
                    }
                    R.id.action_settings -> {
                        activityLauncher.requestPin.launch(104)
                    }
                    R.id.action_exit -> {
                        activityLauncher.requestPin.launch(102)
                    }
                    R.id.action_emergency_call -> {
                        IntentHelper.startActivitySafely(
                                activityLauncher.context,
                                KidsModeUtils.createEmergencyDialerIntent()
                        )
                    }

                    else -> {}
                }
            }
            return true
        }

        3 -> {
            (fragment as UnsavedChangesFragment).run {
                // As with kind 4, the fragment decides what each id does.
                onOptionSelected(menuItem.itemId)
            }
            return true
        }
        else -> {
            (fragment as MediaListFragment).run {
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        // The page id comes from the fragment's pageId rather than a fixed string,
                        // so the same code logs under whichever page the fragment reports.
                        AnalyticsHelper.insertLogWithDefaults(12, pageId, "event111", null)
                        if (activity != null) {
                            activity?.finish()
                        }
                    }

                    R.id.action_search -> {
                        AnalyticsHelper.insertLogWithDefaults(
                                12,
                                pageId,
                                "event2087",
                                null
                        )
                        val searchActivityIntent = Intent()
                        // The search screen is named by explicit package and class name, so it
                        // opens that exact activity without intent resolution.
                        searchActivityIntent.setClassName(
                                "com.sec.android.app.torverel",
                                "com.sec.android.app.torverel.parentalcontrol.music.ui.SearchMusicActivity"
                        )
                        // 현재까지의 선택이 유지되도록 선택된 음원을 selected_music key로 전달
                        val selections = this.host!!.getSelections().values
                        // host!! throws NullPointerException if the fragment has no host. The
                        // selection map's values are copied into a new ArrayList of Parcelable,
                        // which is the list type putParcelableArrayListExtra takes.
                        searchActivityIntent.putParcelableArrayListExtra(
                                "selected_music",
                                ArrayList(selections as Collection<Parcelable>)
                        )
                        // The search activity is started for a result through the fragment's
                        // activity, which may be null when the fragment is detached.
                        IntentHelper.startActivityForResultSafely(activity, searchActivityIntent)
                    }
                }
            }
            return true
        }

        }
    }

    /**
     * This runs after onCreateMenu and again each time the menu is invalidated, so visibility
     * follows the fragment's latest state.
     */
    override fun onPrepareMenu(menu: Menu) {
        when (kind) {
        0 -> {
            val addItem = menu.findItem(R.id.action_add)
            (fragment as app.sleeptime.BedtimeFragment).run {
                // Add is hidden only when the current schedule covers all seven DayOfWeek values.
                // For example, Monday to Friday leaves add visible; Monday to Sunday hides it.
                addItem.isVisible = !torveRelViewModel.currentScheduleDays.containsAll(DayOfWeek.values().toSet())
                val delItem = menu.findItem(R.id.action_delete)
                // Delete shows only while at least one preset exists, so an empty list offers
                // nothing to delete.
                delItem.isVisible = torveRelViewModel.presetItems.isNotEmpty()
            }
        }
        4 -> {
            (fragment as ChangeWallpaperFragment).run {
                // This mirrors onCreateMenu: in the full screen layout the app bar menu is used
                // and the bottom navigation is hidden; otherwise the bottom navigation shows and
                // the app bar menu is empty.
                bottomNavigation?.visibility =
                        if (ScreenUtils.isFullScreenLayout(context)) View.GONE else View.VISIBLE
            }
        }

        1 -> {
            (fragment as BedtimeFragment).run {
                val context = requireContext()
                // Both conditions must hold. A device where hasVoiceCapability() is false hides
                // the emergency item whatever isSecureMode returns for "use_keyguard_secure".
                val isEnabled =
                        com.bumptech.glide.d.E().hasVoiceCapability() &&
                                PreferenceStore.isSecureMode(context, "use_keyguard_secure")
                menu.findItem(R.id.action_emergency_call).isVisible = isEnabled
                // Avoid showing divider when not necessary
                menu.setGroupDividerEnabled(isEnabled)
            }
        }
        2 -> {
            val item2: MenuItem = menu.findItem(R.id.action_emergency_call)
            (fragment as SleepScreenFragment).run {
                val context = requireContext()
                // The same rule as kind 1, but with no divider change.
                item2.isVisible = com.bumptech.glide.d.E().hasVoiceCapability() &&
                        PreferenceStore.isSecureMode(context, "use_keyguard_secure")
            }
        }

        3 -> {
            (fragment as UnsavedChangesFragment).run {
                // The layout check is read once, so the bottom navigation and the app bar always
                // agree on which layout is active.
                val fullScreenLayout = ScreenUtils.isFullScreenLayout(context)
                // hide bottom view in the full screen layout
                bottomNavigationView?.visibility = if (!fullScreenLayout) View.VISIBLE else View.GONE

                // hide top menu
                (activity as? AppCompatActivity)?.let { activity ->
                    activity.supportActionBar?.let { actionBar ->
                        if (fullScreenLayout) {
                            // menu_done exists in this menu only in the full screen layout,
                            // because onCreateMenu leaves it empty otherwise. In the other layout
                            // the same isSaveEnabled flag goes to the done item in the bottom
                            // navigation instead.
                            menu.findItem(R.id.menu_done).isEnabled = isSaveEnabled
                            // We show the top menu for full screen mode
                            actionBar.show()
                        } else {
                            // The done action lives in the bottom menu
                            bottomNavigationView?.menu?.findItem(R.id.menu_done)?.isEnabled = isSaveEnabled

                            // We hide the top menu for not full screen mode
                            actionBar.hide()
                        }
                    }
                }
            }
        }
        else -> {
            (fragment as MediaListFragment).run {
                val item2 = menu.findItem(R.id.action_search)
                // Search shows only while the category adapter holds at least one item; an empty
                // adapter hides it.
                item2.isVisible = categoryAdapter.items.size > 0
            }
        }
        }
    }
}
