/*
 * Builds and handles the toolbar menu for ten different screens, choosing the screen by the
 * menuType integer given at construction and casting the held fragment to the class that value
 * implies. onCreateMenu inflates a menu resource and shows or hides items based on the size of the
 * fragment's adapter list. onMenuItemSelected uses the same menuType to route each tap to an
 * analytics log plus an action on that fragment. Both methods rely on menuType and fragment
 * matching: a fragment of another class makes the cast throw ClassCastException.
 */
package profile.ui

import account.sa.AboutFragment
import album.media.AlbumFragment
import album.media.ImportMediaFragment
import album.media.MediaFragment
import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import app.bitmap.IntentHelper
import app.contacts.ui.ContactFragment as ManageContactFragment
import app.creations.detail.CreationFragment
import app.importer.EditHomeFragment
import app.kidsmode.util.KidsModeUtils
import app.mediaselect.MusicListFragment
import app.screentime.AppUsageFragment
import com.sec.android.app.torverel.R

/**
 * menuType maps to fragments as follows: 0 ProfileManageFragment, 1 AboutFragment, 2
 * AppUsageFragment, 3 ManageContactFragment, 4 CreationFragment, 5 EditHomeFragment, 6
 * ImportMediaFragment, 7 MediaFragment, 8 AlbumFragment, and any other value MusicListFragment.
 * Types 2, 4, 5 and 8 do no cast while the menu is created, so a mismatch there only fails on the
 * first tap.
 */
class FragmentMenuProvider(private val fragment: Fragment, private val menuType: Int) : MenuProvider {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        when (this.menuType) {
            0 -> {
                menuInflater.inflate(R.menu.add_delete_menu, menu)
                // Add stays visible only below six profiles: with 5 it shows, with 6 it hides. The
                // !! throws if the adapter has not been created yet. These visibilities are
                // computed only when the menu is built, so later list changes show up only after
                // the menu is rebuilt.
                menu.findItem(R.id.action_add).isVisible = (fragment as ProfileManageFragment).profileAdapter!!.items.size < 6
                // Delete is hidden only when there are no profiles to select.
                menu.findItem(R.id.action_delete).isVisible = (fragment as ProfileManageFragment).profileAdapter!!.items.size != 0
                return
            }

            1 -> {
                menuInflater.inflate(R.menu.information_menu, menu)
                // Reuses the shared information menu but replaces its item title with the app info
                // string.
                menu.findItem(R.id.action_information).setTitle(R.string.about_page_app_info)
                return
            }

            2 -> {
                menuInflater.inflate(R.menu.information_menu, menu)
                return
            }

            3 -> {
                menuInflater.inflate(R.menu.contact_menu, menu)
                menu.findItem(R.id.action_add).isVisible = (fragment as ManageContactFragment).contactAdapter.items.size < 30
                menu.findItem(R.id.action_edit).isVisible = (fragment as ManageContactFragment).contactAdapter.items.size != 0
                return
            }

            4 -> {
                menuInflater.inflate(R.menu.delete_menu, menu)
                return
            }

            5 -> {
                menuInflater.inflate(R.menu.edit_home_menu, menu)
                // Both items start hidden, and this method never shows them.
                menu.findItem(R.id.action_cancel).isVisible = false
                menu.findItem(R.id.action_done).isVisible = false
                return
            }

            6 -> {
                menuInflater.inflate(R.menu.media_album_menu, menu)
                // Select is offered only when the album list has at least one entry.
                menu.findItem(R.id.action_select).isVisible = (fragment as ImportMediaFragment).albumAdapter.items.size != 0
                return
            }

            7 -> {
                menuInflater.inflate(R.menu.add_delete_menu, menu)
                // Only delete depends on the list here; add always keeps the visibility the
                // resource gives it.
                menu.findItem(R.id.action_delete).isVisible = (fragment as MediaFragment).albumAdapter.items.size != 0
                return
            }

            8 -> {
                menuInflater.inflate(R.menu.add_delete_menu, menu)
                // Both items keep the visibility the resource defines, with no list check.
                return
            }

            else -> {
                // Any menuType outside 0 to 8 ends up here and is treated as the music list;
                // delete shows only when it holds at least one track.
                menuInflater.inflate(R.menu.add_delete_menu, menu)
                menu.findItem(R.id.action_delete).isVisible = (fragment as MusicListFragment).musicAdapter!!.items.size > 0
                return
            }
        }
    }

    /**
     * Each branch logs an event with category 12, a page string and an event string. For
     * android.R.id.home it finishes the host activity instead of popping a back stack. Every
     * branch returns true, even when the item id matches none of its cases.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (this.menuType) {
            0 -> {
                val profilesFragment = fragment as ProfileManageFragment
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page242", "event111", null)
                        // The safe call makes this a no-op when the fragment is no longer attached
                        // to an activity.
                        profilesFragment.activity?.finish()
                    }
                    R.id.action_add -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page242", "event2523", null)
                        // The result comes back to the fragment under request code 1. The intent
                        // arguments are passed through unchanged from here.
                        app.bitmap.IntentHelper.startFragmentActivityForResult(
                            profilesFragment,
                            KidsModeUtils.createAddEditProfileIntent(-1, 2, false),
                            1)
                    }

                    R.id.action_delete -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page242", "event2527", null)
                        // Turns on multi-select mode in the adapter; the row checkboxes and delete
                        // confirmation are handled by ProfileListAdapter.
                        profilesFragment.profileAdapter?.startActionMode()
                    }
                }
                return true
            }

            1 -> {
                val aboutFragment = fragment as AboutFragment
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page237", "event111", null)
                        // Unlike the other branches, requireActivity throws if the fragment is
                        // detached instead of silently doing nothing.
                        aboutFragment.requireActivity().finish()
                    }
                    R.id.action_information -> {
                        // Opens the app details screen for the package named here; the log is
                        // written after the launch attempt, not before.
                        IntentHelper.startActivitySafely(
                            aboutFragment.context,
                            KidsModeUtils.createAppDetailsIntent("com.sec.android.app.torverel"))
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page237", "event2152", null)
                    }
                }
                return true
            }

            2 -> {
                val appUsageFragment = fragment as AppUsageFragment
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page245", "event111", null)
                        appUsageFragment.activity?.finish()
                    }
                    R.id.action_information -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page245", "event2703", null)
                        appUsageFragment.showAboutDialog()
                    }
                }
                return true
            }

            3 -> {
                val contactFragment = fragment as ManageContactFragment
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page211", "event111", null)
                        contactFragment.activity?.finish()
                    }
                    R.id.action_add -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page211", "event2039", null)
                        // Builds an explicit intent for an external contact picker component. The
                        // extras configure the picker, and the selection returns to the fragment
                        // under request code 1.
                        val intent = Intent("intent.action.INTERACTION_TOPMENU")
                        intent.setClassName("com.samsung.android.app.contacts", "com.samsung.android.dialtacts.common.picker.ContactSelectionActivity")
                        intent.putExtra("has_additional", true)
                        intent.putExtra("additional", "settings-phone-multi")
                        intent.putExtra("excludeProfile", true)
                        intent.putExtra("block-tab", true)
                        intent.putExtra("show-create-contact", false)
                        // Lets the picker add only as many contacts as fit under the cap of 30:
                        // with 27 already listed, up to 3 can be picked.
                        intent.putExtra("maxRecipientCount", 30 - contactFragment.contactAdapter.items.size)
                        app.bitmap.IntentHelper.startFragmentActivityForResult(contactFragment, intent, 1)
                    }
                    R.id.action_edit -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page211", "event2040", null)
                        contactFragment.contactAdapter.startActionMode()
                    }
                }
                return true
            }

            4 -> {
                val creationFragment = fragment as CreationFragment
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page205", "event111", null)
                        creationFragment.activity?.finish()
                    }
                    R.id.action_delete -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page205", "event2025", null)
                        creationFragment.manageAdapter?.startActionMode()
                    }
                }
                return true
            }

            5 -> {
                (fragment as EditHomeFragment).onOptionSelected(menuItem.itemId)
                return true
            }

            6 -> {
                var mediaFragment = fragment as ImportMediaFragment
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page224", "event111", null)
                        mediaFragment.activity?.finish()
                    }
                    R.id.action_select -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page224", "event2071", null)
                        // Starts selection mode on the album adapter; nothing happens if the
                        // adapter is null.
                        mediaFragment.albumAdapter?.startActionMode()
                    }
                }
                return true
            }

            7 -> {
                val parentalMediaFragment = fragment as MediaFragment
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page219", "event111", null)
                        parentalMediaFragment.activity?.finish()
                    }
                    R.id.action_add -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page219", "event2059", null)
                        // Opens the album import screen and expects no result back, whereas type 8
                        // opens the same component for a result. Both branches log the same event.
                        val activity = Intent()
                        activity.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.media.ui.ImportAlbumActivity")
                        activity.addFlags(603979776)
                        parentalMediaFragment.startActivity(activity)
                    }
                    R.id.action_delete -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page219", "event2060", null)
                        // Starts selection mode in the album adapter; the same delete event is
                        // logged in type 8.
                        parentalMediaFragment.albumAdapter?.startActionMode()
                    }
                }
                return true
            }

            8 -> {
                val albumFragment = fragment as AlbumFragment
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page221", "event111", null)
                        albumFragment.activity?.finish()
                    }
                    R.id.action_add -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page221", "event2059", null)
                        val activity = Intent()
                        activity.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.media.ui.ImportAlbumActivity")
                        activity.addFlags(603979776)
                        // Starting it for a result with request code 1 lets AlbumFragment react
                        // when the import screen returns.
                        app.bitmap.IntentHelper.startFragmentActivityForResult(albumFragment, activity, 1)
                    }
                    R.id.action_delete -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page221", "event2060", null)
                        albumFragment.mediaAdapter?.startActionMode()
                    }
                }
                return true
            }

            else -> {
                val musicFragment = fragment as MusicListFragment
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page227", "event111", null)
                        musicFragment.activity?.finish()
                    }
                    R.id.action_add -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page227", "event2077", null)
                        // If the music import activity cannot be found, the exception is caught
                        // and logged as a warning, and the tap is still reported as handled.
                        try {
                            val activity = Intent()
                            activity.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.music.ui.ImportMusicActivity")
                            activity.addFlags(603979776)
                            musicFragment.startActivity(activity)
                        } catch (e: ActivityNotFoundException) {
                            KidsModeUtils.logWarning("g", "Not found activity")
                        }
                    }
                    R.id.action_delete -> {
                        analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page227", "event2078", null)
                        musicFragment.musicAdapter?.startActionMode()
                    }
                }
                return true
            }
        }
    }
}
