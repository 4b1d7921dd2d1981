/*
 * Supplies the options menu in one of two modes, chosen by which secondary constructor runs.
 * Content page mode (type 0) keeps an AlbumStore that holds an activity-result launcher, and uses
 * the content page menu. Home mode (type 1) keeps a MultiTypeHandler and a callback that runs on
 * each selection, and uses the home menu. onCreateMenu and onPrepareMenu adjust the items shown,
 * and onMenuItemSelected casts target according to type before sending each item to a launcher.
 */
package app.content

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.album.AlbumStore
import app.bitmap.IntentHelper
import app.bitmap.LocaleUtils
import app.handler.MultiTypeHandler
import app.kidsmode.util.KidsModeUtils
import app.menu.MenuItemUtils
import prefs.PreferenceStore
import app.diagnostics.setMenuDescription
import app.diagnostics.updateNewBadge
import apps.ui.AppsFragment
import com.bumptech.glide.DeviceCapabilities
import com.sec.android.app.torverel.R
import kids.ui.layout.PinRequestContract

/**
 * The primary constructor only stores the context; the secondary constructors set type, target and
 * menuResId, which later calls rely on.
 */
class ContentPageMenuProvider(private val context: Context) : MenuProvider {
    private var target: Any? = null
    private var menuResId: Int = 0
    private var type: Int = 0

    /**
     * registerForActivityResult must run before the fragment reaches STARTED; ContentPageFragment
     * calls this from onCreateView, which meets that.
     */
    constructor(fragment: Fragment, contentPageViewModel: ScreenTimeViewModel) : this(fragment.requireContext()) {
        type = 0
        target = AlbumStore(
            fragment.requireActivity(),
            contentPageViewModel
        ).apply {
            // The AlbumStore is both the result callback and the holder of the launcher it
            // registers.
            this.state = fragment.registerForActivityResult(PinRequestContract(), this)
        }
        menuResId = R.menu.content_page_menu
    }

    constructor(context: Context, target: MultiTypeHandler, onMenuUsed: () -> Unit) : this(context) {
        type = 1
        this.target = target
        menuResId = R.menu.home_menu
        this.onMenuUsed = onMenuUsed
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuResId, menu)
        menu.setGroupDividerEnabled(true)

        // findItem may return null when the inflated menu has no exit item, so the title is set
        // only if one is there.
        menu.findItem(R.id.action_exit)?.title = context.getString(LocaleUtils.resolveStringId(R.string.close_kids_mode))

        // Each item gets a description built from the context, with null as the second argument.
        for (i in menu.children) {
            i.setMenuDescription(context, null)
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (type) {
            // onMenuUsed runs first for any item; the launcher is reached through the handler's
            // target, which must be an AppsFragment.
            1 -> {
                onMenuUsed()
                val resultLauncher =
                    ((target as MultiTypeHandler).target as AppsFragment).appsActivityResult
                when (item.itemId) {
                    R.id.action_edit -> resultLauncher.intentLauncher.launch(2)
                    // Opens EditHomeActivity by explicit class name with is_wallpaper_editor set
                    // to true; startActivitySafely receives the launcher's activity.
                    R.id.action_change_wallpaper -> {
                        val context =
                            resultLauncher.actions.target as FragmentActivity
                        val wallpaperIntent = Intent()
                        wallpaperIntent.setClassName(
                            "com.sec.android.app.torverel",
                            "com.sec.android.app.torverel.parentalcontrol.home.ui.EditHomeActivity"
                        )
                        wallpaperIntent.putExtra(
                            "is_wallpaper_editor",
                            true
                        )
                        IntentHelper.startActivitySafely(context, wallpaperIntent)
                    }
                    R.id.action_pc -> resultLauncher.intentLauncher.launch(1)
                    R.id.action_more_apps -> resultLauncher.intentLauncher.launch(3)
                    R.id.action_settings -> resultLauncher.intentLauncher.launch(4)
                    R.id.action_exit -> resultLauncher.intentLauncher.launch(5)
                    R.id.action_emergency_call -> IntentHelper.startActivitySafely(
                        resultLauncher.actions.target as FragmentActivity,
                        KidsModeUtils.createEmergencyDialerIntent()
                    )
                }
                return true
            }
            else -> {
                // Codes differ between modes; action_pc sends 1 in home mode and 2 here. Change
                // friend and emergency call use launchActivity instead of a PIN request.
                val it1 = target as AlbumStore
                when (item.itemId) {
                    R.id.action_exit -> it1.launchPinRequest(5)
                    R.id.action_change_friend -> it1.launchActivity(6)
                    R.id.action_profile -> it1.launchPinRequest(1)
                    R.id.action_pc -> it1.launchPinRequest(2)
                    R.id.action_settings -> it1.launchPinRequest(4)
                    R.id.action_more_apps -> it1.launchPinRequest(3)
                    R.id.action_emergency_call -> it1.launchActivity(7)
                }
            }
        }
        // Both modes report every selection as handled, including ids no branch matches.
        return true
    }

    /**
     * Runs each time before the menu is shown, so visibility and badges follow the current state.
     */
    override fun onPrepareMenu(menu: Menu) {
        // Emergency call is shown only when the device can make voice calls and the
        // use_keyguard_secure preference is true.
        menu.findItem(R.id.action_emergency_call)?.let { emergencyMenu ->
            emergencyMenu
                .setVisible(
                    DeviceCapabilities.getInstance().hasVoiceCapability() &&
                        PreferenceStore.getBoolean(
                            context,
                            "use_keyguard_secure"
                        )
                )
        }
        menu.findItem(R.id.action_settings)?.let { settingsMenu ->
            updateNewBadge(
                settingsMenu,
                context
            )
        }
    }

    /** Mode 1: run on each home menu selection, which the home counts as activity. */
    private var onMenuUsed: () -> Unit = {}
}
