/*
 * Handles a click with one View.OnClickListener class by picking an action from the integer kind
 * and casting target and payload to the types that branch expects. Callers must pair each kind
 * with matching objects: a mismatch throws ClassCastException only when the view is clicked, not
 * when the listener is built. Branches variously log analytics events, start activities, finish
 * the host activity or hand work to a view-model coroutine. Kind 11 and every unmatched kind pass
 * the click on to SuggestAppBarView.
 */
package app.pin

import analytics.AnalyticsHelper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.bitmap.AccessibilityUtils
import app.bitmap.IntentHelper
import app.config.ActivityComponents
import config.options.AppInfo2
import config.options.AppKind
import app.norbebex.CreationDao
import app.creations.detail.CreationDetailAdapter
import app.dashboard.DashboardCardHolder
import app.dashboard.DashboardFragment
import app.friend.FriendChooserFragment
import app.importer.SetWallpaperFragment
import app.importer.WallpaperViewModel
import app.kids.ui.DailyUsageAdapter
import app.kids.ui.MessageDialog
import app.torverel.util.ItemModel
import app.torverel.util.UserProfileManager
import app.kidsmode.util.KidsModeUtils
import app.limit.SleepScreenFragment
import app.screentime.UsageCoroutine
import app.usage.model.DailyAppUsage
import app.usage3.AppFacade
import app.usage3.AppLauncher
import concurrency.CoroutineUtils
import kotlinx.coroutines.launch
import app.viewmodel.AppViewHolder
import app.viewmodel.LeftAppViewModel
import app.viewmodel.SelectAppInSleepFragment
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.ButtonModel
import com.google.android.material.appbar.model.view.SuggestAppBarView
import com.sec.android.app.torverel.R
import garririo.domain.model.BedTimeModel
import garririo.domain.model.UserProfile
import profile.ui.ProfileManageFragment

/** Click listener whose action is chosen by [kind]; [target] and [payload] carry the objects it works on. */
class ClickActionListener(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : View.OnClickListener {
    /**
     * Fixes kind 10 and puts the text view in target and the fragment in payload, which is the
     * order the kind-10 branch casts them in.
     */
    constructor(fragment: SetWallpaperFragment, textView: TextView) : this(10, textView, fragment)

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val textView = target as TextView
                val fragment = payload as PinEntryFragment
                IntentHelper.startActivitySafely(textView.context, KidsModeUtils.createEmergencyDialerIntent())
                // Finishing after the dialer starts means that backing out of the dialer does not
                // land on this PIN screen again.
                fragment.activity?.finish()
            }
            1 -> {
                val fragment = target as ProfileManageFragment
                val profile = payload as UserProfile
                AnalyticsHelper.insertLogWithDefaults(12, "Page242", "event2501", null)
                // Request code 2 identifies this launch when the result comes back to the
                // fragment.
                IntentHelper.startFragmentActivityForResult(
                    fragment,
                    KidsModeUtils.createAddEditProfileIntent(profile.kidId, 2, true),
                    2,
                )
            }
            2 -> {
                val holder = target as AppViewHolder
                val app = payload as AppInfo2
                val fragment = holder.listener as SelectAppInSleepFragment
                val vm = fragment.viewModel.value as LeftAppViewModel
                // A null profile skips the save, but the activity is still finished below.
                val profile = (vm.getFlow().value as UserProfile?)?.copy()
                if (profile != null) {
                    // The chosen package goes into the email field when the view-model is for the
                    // left app and into the phone field otherwise, and the launched lambda
                    // receives this edited profile.
                    if (vm.isLeftApp) profile.email = app.packageName else profile.phone = app.packageName
                    AnalyticsHelper.insertLogWithDefaults(12, vm.pageName, "event2721", null)
                    CoroutineUtils.launch(vm.viewModelScope, vm.scope, SuspendActionLambda(vm, profile, null, 10), 2)
                }
                fragment.activity?.finish()
            }
            3 -> {
                val fragment = target as SleepScreenFragment
                val app = payload as AppInfo2?
                if (app != null) {
                    val packageName = app.packageName
                    // Falls back to the package name when the app has no path.
                    val componentName = app.path ?: packageName
                    try {
                        fragment.activity?.let { activity ->
                            val launcher = AppLauncher(5)
                            val callback = AppFacade(fragment, componentName)
                            val info = AppInfo2(0)
                            info.packageName = String()
                            info.packType = AppKind.UNPACKED
                            info.packageName = packageName
                            info.path = componentName
                            launcher.launchApp(activity, info, callback, null)
                        }
                    } catch (e: Exception) {
                        // Launch failures are logged and not rethrown, so a failed launch leaves
                        // the sleep screen in place.
                        KidsModeUtils.logWarning("q", "Cannot launch app $packageName, error ${e.message}")
                    }
                }
            }
            4 -> {
                val adapter = target as DailyUsageAdapter
                val usage = payload as DailyAppUsage
                val listener = adapter.clickListener
                // Without a registered listener the click does nothing; otherwise only the tapped
                // row's package name is passed on.
                if (listener != null) {
                    listener.onResult(usage.packageName)
                }
            }
            5 -> {
                val adapter = target as CreationDetailAdapter
                val creation = payload as CreationDao
                // Works as a one-shot guard: the flag is set before the viewer starts, so repeat
                // taps do nothing while it stays true, and this listener never clears it.
                if (!adapter.enabled) {
                    val uri = creation.thumbnail as Uri?
                    adapter.enabled = true
                    val intent = Intent("android.intent.action.VIEW")
                    intent.setDataAndType(uri, "video/*")
                    intent.addCategory("android.intent.category.DEFAULT")
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_GRANT_READ_URI_PERMISSION
                    intent.addFlags(268435457)
                    IntentHelper.startActivitySafely(adapter.context, intent)
                }
            }
            6 -> {
                val fragment = target as FriendChooserFragment
                val friend = payload as ItemModel
                fragment.selectFriend(friend)
                // Announces the selection for accessibility, using the random-friend label when
                // the random item was chosen and the friend's name otherwise.
                view!!.announceForAccessibility(
                    AccessibilityUtils.selectedDescription(
                        if (friend.isRandom()) fragment.getString(R.string.change_friend_random) else friend.name,
                        true,
                    ),
                )
                fragment.binding!!.chooser.invalidate()
            }
            7 -> {
                val holder = target as DashboardCardHolder
                // The bedtime id goes into the edit_bedtime_id extra, so the edit screen receives
                // which bedtime was tapped.
                val bedTimeId = (payload as BedTimeModel).bedTimeId
                AnalyticsHelper.insertLogWithDefaults(8, "Page240", "event2700", "2")
                val context = holder.context
                val intent = KidsModeUtils.createEditBedTimeIntent()
                intent.putExtra("edit_bedtime_id", bedTimeId)
                context.startActivity(intent)
            }
            8 -> {
                val activity = target as FragmentActivity
                val fragment = payload as DashboardFragment
                AnalyticsHelper.insertLogWithDefaults(12, "Page240", "event2521", null)
                activity.finish()
                val intent = Intent()
                intent.setComponent(ActivityComponents.startActivity)
                fragment.startActivity(intent)
            }
            9 -> {
                val label = target as String
                val context = (payload as DashboardCardHolder).context
                // An empty label logs value 1 and opens the add/edit profile intent for the
                // current user's kid id. Any other label logs 2 and opens ManageProfileActivity
                // with manage_profile_from set to 1.
                AnalyticsHelper.logScreenEvent(if (label.isEmpty()) 1L else 2L, "Page240", "event2010")
                if (label.isEmpty()) {
                    context.startActivity(
                        KidsModeUtils.createAddEditProfileIntent(UserProfileManager.getCurrentUserInfo().kidId, 1, true),
                    )
                } else {
                    val intent = Intent()
                    intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.profile.ui.ManageProfileActivity")
                    intent.putExtra("manage_profile_from", 1)
                    context.startActivity(intent)
                }
            }
            10 -> {
                val fragment = payload as SetWallpaperFragment
                val textView = target as TextView
                // isReady is cleared first, so further taps do nothing until something sets it
                // again, and a second save cannot start while one is running.
                if (fragment.isReady) {
                    fragment.isReady = false
                    // SCREEN_ORIENTATION_LOCKED
                    fragment.activity?.setRequestedOrientation(14)
                    // The dialog is stored as the fragment's loadingDialog, so it stays reachable
                    // after this listener returns.
                    val dialog = MessageDialog(textView.context, -1)
                    fragment.loadingDialog = dialog
                    dialog.show()
                    val vm = fragment.viewModel
                    // The save runs in the view-model's scope with that scope's context, so it is
                    // not bound to this view; it passes GALLERY and the fragment's filePath.
                    vm.viewModelScope.launch(vm.scope.coroutineContext) { UsageCoroutine.run { vm.saveWallpaper("GALLERY", fragment.filePath) } }
                }
            }
            // The button model, the view and the clicked view are handed to SuggestAppBarView's
            // static helpers.
            11 -> SuggestAppBarView.a(target as ButtonModel, payload as SuggestAppBarView, view)
            else -> SuggestAppBarView.b(target as AppBarModel.OnClickListener, payload as SuggestAppBarView, view)
        }
    }
}
