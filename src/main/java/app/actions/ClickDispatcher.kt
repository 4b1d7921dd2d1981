/*
 * Implements one shared click listener whose integer kind, fixed at construction, picks which
 * branch runs and how the untyped target is cast. Each branch casts target to the one type it
 * expects, so a kind paired with a target of another type throws ClassCastException on the first
 * click. Most branches read state from the target or the clicked view, write an analytics event,
 * then either call a method on the target or build an explicit Intent and start an activity.
 * Several branches need the clicked view to be non-null and to carry an id or tag. The apps-item
 * branch uses a shared AtomicBoolean so that repeated taps are ignored while the flag is set.
 */
package app.actions

import app.icons.AppLabelResolver
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.google.android.material.chip.SeslExpandableContainer
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableAppBarView
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import com.sec.android.app.torverel.parentalcontrol.common.ui.UserImageView
import com.sec.android.app.torverel.parentalcontrol.home.ui.PageEditor
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.ValuePageActivity
import com.sec.android.app.torverel.usage.ui.chart.ChartBarView
import com.sec.android.app.torverel.usage.ui.chart.ChartBaseView
import com.sec.android.app.torverel.usage.ui.chart.ChartDateView
import app.pin.AccountConfirmFragment
import app.pin.PinPadListener
import profile.ui.ProfileAddFragment
import profile.ui.BackgroundTaskCoroutine
import analytics.AnalyticsHelper
import app.torverel.ui.ExpandRunnable
import app.usage.chart.ObservableHolder
import app.screentime.ScreenTimeNavigator
import app.screentime.AppUsageFragment
import app.usage3.AppLauncher
import app.kids.ui.SelectableAdapter
import app.imageui.ItemViewHolder
import contentpage.bedtime.DetailViewHolder
import app.creations.detail.CreationDetailFragment
import app.friend.FriendChooserFragment
import app.torverel.util.ItemModel
import app.dashboard.DashboardCardHolder
import app.dashboard.DashboardCardHolder2
import app.dashboard.DailyUsageViewHolder
import app.dashboard.MostUsageViewHolder
import app.dashboard.ScreenTimeClickListener
import app.dashboard.ScreenTimeGoalCard
import apps.ui.AppsItemView
import apps.ui.AppsPageController
import app.importer.ChangeWallpaperFragment
import app.prefs.SoundPlayer
import config.options.AppKind
import app.screen.KidsModeManager
import app.screen.KidsModeState
import app.storage.ConsistencyScheduler
import app.ui.callbacks.ContentSettingFragment
import app.setupwizard.intro.ScreenModel
import app.contacts.ui.ProviderFactory
import account.sa.TaskLambda
import app.animation.AnimationEndListener
import app.kidsmode.util.KidsModeUtils
import app.dialog.PermissionUtilsKt
import app.bitmap.LocaleUtils
import app.bitmap.PackageUtils
import app.bitmap.IntentHelper
import app.bitmap.AccessibilityUtils
import app.diagnostics.SdkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import concurrency.CoroutineUtils
import java.util.concurrent.atomic.AtomicBoolean

/** Routes a click to the handler selected by [kind]. */
class ClickDispatcher(val kind: Int, val target: Any) : View.OnClickListener {
    /**
     * Called by the view system on each click. The clicked view is nullable here. Branches that
     * read its id or tag use !!, so for those kinds a null view throws NullPointerException; kind
     * 14 checks for null and does nothing.
     */
    override fun onClick(view: View?) {
        val clearTarget = target
        // Kinds 0 to 28 each have their own branch. Any other value reaches the else branch, which
        // treats target as a DetailViewHolder, as kind 17 does.
        when (kind) {
            0 -> {
                // Kind 0 clears the text, then refreshes the clear icon after the text is gone.
                // With no EditText the click does nothing.
                val security = clearTarget as App
                val editText = security.editText
                if (editText != null) {
                    val text = editText.text
                    if (text != null) {
                        text.clear()
                    }
                    security.refreshClearIcon()
                }
            }
            // Kind 1 hands the whole click to the target's handleClick with no checks.
            1 -> (clearTarget as IconClickHandler).handleClick()
            2 -> {
                // Kind 2 switches the password field between masked and plain text.
                val toggleDelegate = clearTarget as SelectionCallback
                val passwordField = toggleDelegate.editText
                if (passwordField != null) {
                    // Read before the transformation method is swapped, because setting a new
                    // method can move the cursor. selectionEnd is -1 when the field has no
                    // selection, and the check below skips restoring it then.
                    val cursorPos = passwordField.selectionEnd

                    // A PasswordTransformationMethod is removed. Any other state, including null,
                    // gets the shared masking instance.
                    if (toggleDelegate.editText?.transformationMethod is PasswordTransformationMethod) {
                        toggleDelegate.editText.transformationMethod = null
                    } else {
                        toggleDelegate.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (cursorPos >= 0) {
                        toggleDelegate.editText.setSelection(cursorPos)
                    }
                    // The icon is refreshed last so it matches the method just set.
                    toggleDelegate.refreshToggleIcon()
                }
            }
            3 -> {
                // Kind 3 tells the three buttons apart by the clicked view's id. An id that
                // matches none of them does nothing.
                val fragment = clearTarget as AccountConfirmFragment
                val id = view!!.id

                if (id != R.id.pin_emergency_call_button) {
                    if (id != R.id.show_hide_password_button) {
                        if (id == R.id.verify_button) {
                            fragment.verifyCredentials()
                        }
                    } else {
                        // The argument is true when the entry currently has no transformation
                        // method.
                        fragment.setPasswordVisible(fragment.passwordEntry.transformationMethod == null)
                    }
                } else {
                    // For the emergency call, the host activity is finished first. The dialer
                    // intent is then started from the same fragment's activity through
                    // startActivitySafely.
                    val activity = fragment.activity
                    if (activity != null) {
                        activity.finish()
                    }

                    IntentHelper.startActivitySafely(fragment.activity, KidsModeUtils.createEmergencyDialerIntent())
                }
            }
            4 -> {
                val h = clearTarget as PinPadListener
                // Kind 4 reads the key from the view's tag as text. The tag "-1" means backspace.
                // Any other tag, for example 7, is passed on as the string "7".
                val str = view!!.tag.toString()
                if ("-1" != str) {
                    h.onDigit(str)
                } else {
                    h.onBackspace()
                }
            }
            5 -> {
                val profileAddFragment = clearTarget as ProfileAddFragment
                // Kind 5 writes the analytics event first, then opens the date picker.
                AnalyticsHelper.insertLogWithDefaults(12, "Page243", "event2536", null)
                profileAddFragment.showDatePicker()
            }
            6 -> {
                (clearTarget as com.google.android.material.datepicker.r_2).g()
            }
            7 -> {
                val contentSettingFragment = clearTarget as ContentSettingFragment
                // Kind 7 forwards the row click to the switch through performClick, so the switch
                // toggles and its own click listeners run as if it had been tapped.
                contentSettingFragment.getSwitchList().switchButton.performClick()
            }
            8 -> {
                val pageActivity = clearTarget as ValuePageActivity
                // Kind 8 uses the flipper's displayed child index to pick the matching entry in
                // pageItems. pageItems must have an entry for every child position, or the lookup
                // throws.
                val screenModel = pageActivity.flipper.displayedChild

                val screenModel2 = ValuePageActivity.pageItems[screenModel]
                val screenModel3 = screenModel2 as ScreenModel
                AnalyticsHelper.insertLogWithDefaults(12, screenModel3.pageId, screenModel3.eventId, null)
                val valueOnClickIntent = Intent()
                // The isChinaOrKorea flag picks the next screen. When it is set,
                // PermissionActivity opens; otherwise SetupWizardKeyguardActivity opens.
                val isChinaOrKorea = LocaleUtils.isChinaOrKorea

                val str = if (isChinaOrKorea) {
                    "com.sec.android.app.torverel.parentalcontrol.permission.ui.PermissionActivity"
                } else { "com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardKeyguardActivity" }
                pageActivity.startActivity(valueOnClickIntent.setComponent(ComponentName("com.sec.android.app.torverel", str)))
            }
            9 -> {
                val seslExpandableContainer = clearTarget as SeslExpandableContainer
                seslExpandableContainer.h = !seslExpandableContainer.h
                seslExpandableContainer.a()
                // ExpandRunnable is posted rather than run, so it executes on the view's message
                // queue after this handler returns.
                seslExpandableContainer.post(ExpandRunnable(seslExpandableContainer, 1))
            }
            10 -> {
                val barView = clearTarget as ChartBarView
                // Kinds 10 and 11 take the day index from the tag as an Int. Only 0 through 6 are
                // used, so a tag of 7 or -1 is ignored. A tag that is not an Int throws
                // ClassCastException.
                val barIndex = view!!.tag as Int
                if (barIndex in 0..6) {
                    val clickListener = barView.onBarClickListener
                    if (clickListener != null) {
                        // The index goes first to the shared chart source. It is then copied into
                        // the ChartBaseView wrapped by the source's day listener. If that listener
                        // is unset, only the source changes.
                        val usageSceneChart = (clickListener as ObservableHolder).source

                        usageSceneChart.setSelectedDay(barIndex)
                        val clickListener2 = usageSceneChart.onDayClickListener
                        if (clickListener2 != null) {
                            ((clickListener2 as ListenerAdapter).target as ChartBaseView).setSelectedDayIndex(barIndex, false)
                        }
                    }
                }
            }
            11 -> {
                val dayView = clearTarget as ChartDateView
                // Same path as kind 10, but it starts from the date row's listener instead of the
                // bar view's.
                val dayIndex = view!!.tag as Int
                if (dayIndex in 0..6) {
                    val dayClickCallback = dayView.dayViewClickListener
                    if (dayClickCallback != null) {
                        val usageScene = (dayClickCallback as ObservableHolder).source

                        usageScene.setSelectedDay(dayIndex)
                        val bundle = usageScene.onDayClickListener

                        if (bundle != null) {
                            ((bundle as ListenerAdapter).target as ChartBaseView).setSelectedDayIndex(dayIndex, false)
                        }
                    }
                }
            }
            12 -> {
                val appUsageFragment = clearTarget as AppUsageFragment
                // Kind 12 does nothing when the fragment has no context, as when it is detached.
                val ctx = appUsageFragment.context
                if (ctx != null) {
                    val appLauncher = AppLauncher(ctx, "Page245")

                    // The screen time page opens only when requestOverlayPermission returns true.
                    // When isChina is set, the launch is left to checkOverlayPermissionPopup with
                    // a kind 1 navigator instead of starting the activity here.
                    if (appLauncher.requestOverlayPermission(ScreenTimeNavigator(appUsageFragment, 0))) {
                        if (LocaleUtils.isChina) {
                            appLauncher.checkOverlayPermissionPopup(ScreenTimeNavigator(appUsageFragment, 1))
                        } else {
                            val intent = Intent()
                            intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.screentime.ui.ScreenTimeActivity")
                            intent.putExtra("from_dashboard", true)

                            // The context is read again and null-checked before the activity
                            // starts.
                            val context = appUsageFragment.context
                            context?.startActivity(intent)
                        }
                    }
                }
            }
            13 -> {
                val selectableAppBar = clearTarget as SelectableAppBarView
                // Kind 13 acts only when a checked-change listener is set. That listener must be a
                // ListenerAdapter wrapping a SelectableAdapter.
                val clickListener = selectableAppBar.checkedChangeListener
                if (clickListener != null) {
                    val isChecked = selectableAppBar.selectAllCheckBox.isChecked
                    val adapter = ((clickListener as ListenerAdapter).target as SelectableAdapter)

                    // A box that reads checked clears every selection; otherwise every item is
                    // selected. Afterwards the action mode UI is refreshed and the whole list is
                    // rebound.
                    if (isChecked) {
                        adapter.deselectAll()
                    } else {
                        adapter.selectAll()
                    }
                    adapter.updateActionModeUi()
                    adapter.notifyDataSetChanged()
                }
            }
            14 -> {
                val selectableRecyclerView = clearTarget as SelectableRecyclerView
                if (view != null) {
                    // Gets the tapped row's layout position. The selection handler is told first,
                    // then the adapter toggles the row.
                    val childLayoutPosition = selectableRecyclerView.getChildLayoutPosition(view)
                    val actionModeActive = selectableRecyclerView.selectableAdapter.isActionModeActive
                    val selectionHandler = selectableRecyclerView.itemSelectionHandler

                    if (selectionHandler != null) {
                        selectionHandler.onItemChecked(childLayoutPosition, actionModeActive)
                    }
                    // The second argument is true only in action mode and only for a row not yet
                    // selected. Example: with action mode on, unselected row 3 gives true and
                    // already selected row 3 gives false. With action mode off it is always false.
                    selectableRecyclerView.selectableAdapter.toggleItem(childLayoutPosition, actionModeActive && !selectableRecyclerView.selectableAdapter.selectedPositions.get(childLayoutPosition))
                }
            }
            // Kind 15 only releases the holder. Kind 17 and the else branch do the same for
            // DetailViewHolder.
            15 -> {
                (clearTarget as ItemViewHolder).release()
            }
            16 -> {
                val userImageView = clearTarget as UserImageView
                AnalyticsHelper.insertLogWithDefaults(12, "Page214", "event2049", null)
                val popupMenu = userImageView.popupMenu
                // The default image entry is hidden on every click before the menu shows, so this
                // button never offers it.
                popupMenu.getMenu().findItem(R.id.default_image).isVisible = false
                popupMenu.show()
            }
            17 -> {
                (clearTarget as DetailViewHolder).release()
            }
            18 -> {
                val creationDetailFragment = clearTarget as CreationDetailFragment
                AnalyticsHelper.insertLogWithDefaults(12, "Page206", "event2030", null)
                // The event is logged even when deleteDialog is null and nothing shows.
                creationDetailFragment.deleteDialog?.show()
            }
            19 -> {
                val friendChooserFragment = clearTarget as FriendChooserFragment
                // Kind 19 always selects the same fixed model, Changeable_Bobby. The spoken text
                // uses the random label when that model reports isRandom, and the literal name
                // otherwise. It is announced from the clicked view.
                val model = ItemModel.Changeable_Bobby

                friendChooserFragment.selectFriend(model)
                val str2 = AccessibilityUtils.selectedDescription(if (model.isRandom()) friendChooserFragment.getString(R.string.change_friend_random) else "Changeable_Bobby", true)
                view!!.announceForAccessibility(str2)
            }
            20 -> {
                val cardHolder = clearTarget as DashboardCardHolder2
                val ctx4 = cardHolder.context

                // Kind 20 tells the dashboard menu entries apart by view id; an id not listed does
                // nothing. Each activity launched here gets the same flag value and the
                // from_dashboard extra.
                when (view!!.id) {
                    R.id.menu_app_in_sleep -> {
                        val curCard = cardHolder.switchButton
                        // The switch state is logged as "1" or "0" before the settings screen
                        // opens.
                        AnalyticsHelper.insertLogWithDefaults(8, "Page240", "event2701", if (curCard.isChecked) "1" else "0")
                        val appsSettingIntent = Intent()
                        appsSettingIntent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.appinsleep.AppInSleepSettingActivity")
                        appsSettingIntent.addFlags(604012544)

                        appsSettingIntent.putExtra("from_dashboard", true)
                        ctx4.startActivity(appsSettingIntent)
                    }
                    R.id.menu_apps -> {
                        AnalyticsHelper.insertLogWithDefaults(12, "Page240", "event2516", null)
                        val appsIntent = Intent()
                        appsIntent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.home.ui.EditHomeActivity")
                        appsIntent.addFlags(604012544)
                        appsIntent.putExtra("from_dashboard", true)
                        ctx4.startActivity(appsIntent)
                    }
                    R.id.menu_contacts -> {
                        AnalyticsHelper.insertLogWithDefaults(12, "Page240", "event2517", null)
                        // Contacts opens only when hasAllPermissions passes. Otherwise the card's
                        // listener is asked for permissions, and nothing happens if no listener is
                        // set.
                        if (PermissionUtilsKt.hasAllPermissions(ctx4)) {
                            val contactIntent = Intent()
                            contactIntent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.contacts.ui.ManageContactActivity")

                            contactIntent.addFlags(604012544)
                            contactIntent.putExtra("from_dashboard", true)
                            ctx4.startActivity(contactIntent)
                        } else {
                            cardHolder.listener?.requestPermissions()
                        }
                    }

                    R.id.menu_media -> {
                        AnalyticsHelper.insertLogWithDefaults(12, "Page240", "event2518", null)
                        // Media and music both need all-files access from
                        // Environment.isExternalStorageManager. Without it the listener is asked
                        // for storage permission instead.
                        if (Environment.isExternalStorageManager()) {
                            val mediaIntent = Intent()
                            mediaIntent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.media.ui.ManageAlbumActivity")
                            mediaIntent.addFlags(604012544)
                            mediaIntent.putExtra("from_dashboard", true)
                            ctx4.startActivity(mediaIntent)
                        } else {
                            cardHolder.listener?.requestStoragePermission()
                        }
                    }
                    R.id.menu_music -> {
                        AnalyticsHelper.insertLogWithDefaults(12, "Page240", "event2519", null)
                        if (Environment.isExternalStorageManager()) {
                            val musicIntent = Intent()
                            musicIntent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.music.ui.ManageMusicActivity")
                            musicIntent.addFlags(604012544)
                            musicIntent.putExtra("from_dashboard", true)
                            ctx4.startActivity(musicIntent)
                        } else {
                            cardHolder.listener?.requestStoragePermission()
                        }
                    }
                    R.id.menu_store -> {
                        // The store does not open directly: DeferredActionRunnable kind 21 shows
                        // the disclaimer or opens it, run through SdkUtils.runIfAllowed.
                        SdkUtils.runIfAllowed(DeferredActionRunnable(21, cardHolder.viewModel))
                    }
                }
            }
            21 -> {
                val storeHolder = clearTarget as DashboardCardHolder
                // Kind 21 logs 1 only when the state is non-null and isParent is true. A null
                // state or any other state logs 0.
                val profile = storeHolder.viewModel.dashboardState.value

                AnalyticsHelper.logScreenEvent(if (profile != null && profile.isParent) 1L else 0L, "Page240", "event2108")
                val storeIntent = Intent().setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.settings.ui.ContentSettingActivity")
                storeHolder.context.startActivity(storeIntent)
            }
            22 -> {
                val usageHolder = clearTarget as DailyUsageViewHolder
                AnalyticsHelper.insertLogWithDefaults(12, "Page240", "event2011", null)
                // Kind 22 logs the event and opens the weekly usage screen from the holder's
                // context with no checks.
                val usageIntent = Intent().setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.appusage.ui.WeeklyAppUsageActivity")
                usageHolder.context.startActivity(usageIntent)
            }
            23 -> {
                val mostUsage = clearTarget as MostUsageViewHolder
                // Kind 23 only asks the listener for permissions; with no listener the click does
                // nothing.
                mostUsage.listener?.requestPermissions()
            }
            24 -> {
                val setScreenGoalCard = clearTarget as ScreenTimeGoalCard
                AnalyticsHelper.insertLogWithDefaults(12, "Page240", "event2013", null)
                val launchCtx = setScreenGoalCard.context
                val launcher = AppLauncher(launchCtx, "Page240")
                // Uses the same overlay gate as kind 12, with ScreenTimeClickListener kinds 0 and
                // 1. The direct launch also passes lastGoalMinutes as current_screen_time_goal.
                if (launcher.requestOverlayPermission(ScreenTimeClickListener(setScreenGoalCard, 0))) {
                    if (LocaleUtils.isChina) {
                        launcher.checkOverlayPermissionPopup(ScreenTimeClickListener(setScreenGoalCard, 1))
                    } else {
                        val setScreenGoalIntent = Intent()
                        setScreenGoalIntent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.screentime.ui.ScreenTimeActivity")
                        setScreenGoalIntent.putExtra("from_dashboard", true)
                        setScreenGoalIntent.putExtra("current_screen_time_goal", setScreenGoalCard.lastGoalMinutes)
                        launchCtx.startActivity(setScreenGoalIntent)
                    }
                }
            }
            25 -> {
                // Kind 25 reads parts of touchController by position: first is the item view,
                // third the CoroutineScope, and fourth the AtomicBoolean guard.
                val touchController = (clearTarget as AppsItemView).touchController
                val view2 = touchController.first as AppsItemView
                val atomicBoolean = touchController.fourth as AtomicBoolean

                val errCode = touchController.third as CoroutineScope
                // getAndSet(true) lets a tap through only when the flag was false; while it stays
                // set, later taps return at once. The same flag goes to BackgroundTaskCoroutine
                // kind 4, which is launched on the scope before the item is handled.
                if (!atomicBoolean.getAndSet(true)) {
                    errCode.launch { BackgroundTaskCoroutine(4, atomicBoolean).run() }

                    KidsModeUtils.logWarning("h", "current state : " + KidsModeManager.currentState.state)

                    // Any state other than KIDS_HOME and FINISH is switched to KIDS_HOME before
                    // the item is handled. FINISH returns here, after the guard has been set and
                    // the coroutine launched.
                    if (KidsModeManager.currentState.state != KidsModeState.KIDS_HOME) {

                        if (KidsModeManager.currentState.state == KidsModeState.FINISH) {
                            return
                        }
                        KidsModeManager.changeState(KidsModeState.KIDS_HOME)
                    }
                    val appInfo2 = view2.itemBinding.appInfo

                    // A packed item is unwrapped rather than launched. The top animation is
                    // cleared and hidden, and the end listener is attached to the
                    // bottom view before either layout path runs.
                    if (appInfo2 != null && AppKind.PACKED == appInfo2.packType) {
                        val appsItemView = touchController.first as AppsItemView

                        val animationViewLayout = appsItemView.animationHolder
                        // ProviderFactory kind 7 for this view goes to AnimationEndListener. On
                        // non-tablets it is also invoked directly below.
                        val taskLambda = ProviderFactory(7, appsItemView)
                        animationViewLayout.topView.clearAnimation()

                        animationViewLayout.topView.visibility = View.GONE
                        val secLottieAnimationView = animationViewLayout.bottomView
                        val animationEndListener = AnimationEndListener(animationViewLayout, taskLambda)

                        secLottieAnimationView.addAnimatorListener(animationEndListener)
                        // Tablets show the bottom animation. Other devices
                        // hide it and run the task at once.
                        if (animationViewLayout.isTablet) {
                            animationViewLayout.bottomView.visibility = View.VISIBLE
                            animationViewLayout.bottomView.playAnimation()
                        } else {

                            animationViewLayout.bottomView.visibility = View.GONE
                            taskLambda.invoke()

                        }

                        // The player is created lazily inside a block synchronized on the
                        // SoundPlayer class, then read after the block.
                        synchronized(SoundPlayer::class.java) {
                            if (SoundPlayer.instance == null) {
                                SoundPlayer.instance = SoundPlayer(0)
                            }
                        }
                        val soundManager = SoundPlayer.instance
                            ?: throw IllegalStateException("SoundManager is not initiated!")
                        soundManager.playSound(R.raw.general_home_screen_giftbox)

                        // packedFlag is set to 1 just before the type is worked out. So a
                        // non-empty path, for example "a", always gives UNPACKED, and a null or
                        // empty path gives STUB.
                        appsItemView.itemBinding.appInfo?.let { appInfo ->
                            appInfo.packedFlag = 1

                            // Without a path the item stays a stub; otherwise the flag decides whether it is unpacked
                            appInfo.packType = if (appInfo.path.isNullOrEmpty()) {
                                AppKind.STUB
                            } else if (appInfo.packedFlag != 0) {
                                AppKind.UNPACKED
                            } else {
                                AppKind.PACKED
                            }
                        }
                        // TaskLambda kind 7 with the same controller is launched on the scope. The
                        // method then returns, so the stub and tap paths below never run for a
                        // packed item.
                        CoroutineUtils.launch(touchController.third as CoroutineScope, null, TaskLambda(7, touchController), 3)
                        return
                    }

                    if (appInfo2 != null && AppKind.STUB == appInfo2.packType) {
                        val ctx6 = view2.context

                        // A stub item is launched only if its package is installed. Otherwise its
                        // store page opens, through SdkUtils.runIfAllowed.
                        if (PackageUtils.isPackageExist(ctx6, appInfo2.packageName)) {
                            val model1 = view2.dropAction
                            AppLauncher.launchAppFromModel(ctx6, appInfo2, model1)
                        } else {

                            // The package name is copied into a local first, so the runnable holds
                            // only that string and the context.
                            val extra = appInfo2.packageName
                            SdkUtils.runIfAllowed(Runnable { IntentHelper.startActivitySafely(ctx6, com.bumptech.glide.d.storeIntent(extra, "")) })
                        }
                    } else {
                        // Any other kind of item plays the tap sound, then launches through the
                        // view's interactionHelper. Nothing launches if appInfo is null by then.
                        synchronized(SoundPlayer::class.java) {
                            if (SoundPlayer.instance == null) {
                                SoundPlayer.instance = SoundPlayer(0)
                            }
                        }
                        val soundManager2 = SoundPlayer.instance
                            ?: throw IllegalStateException("SoundManager is not initiated!")
                        soundManager2.playSound(R.raw.general_tap)
                        val appInfo4 = view2.itemBinding.appInfo

                        if (appInfo4 != null) {
                            val appLauncher2 = view2.interactionHelper
                            val ctx7 = view2.context
                            // The view's context must be an Activity; any other context makes this
                            // cast throw ClassCastException.
                            appLauncher2.launchApp(ctx7 as Activity, appInfo4, view2.pressAction, view2.dropAction)
                        }
                    }
                }
            }

            // Kind 26 only asks the page controller to open the content page.
            26 -> {
                (clearTarget as AppsPageController).openContentPage()
            }
            27 -> {
                val galleryPicker = clearTarget as ChangeWallpaperFragment
                val galleryPicker2 = galleryPicker.galleryPicker
                // The gallery's label is looked up before the checks so either help dialog can
                // name it. The download message uses it twice and the update message once.
                val appTitleLoader = AppLabelResolver.getAppTitleLoader()
                val title = appTitleLoader.getAppLabel("com.sec.kidsplat.kidsgallery", true)
                val ctx8 = galleryPicker2.activity

                // Three gates apply in order: the gallery must be installed, its version code must
                // be at least 1040000002, and all-files access must be granted. Failing either of
                // the first two shows a help dialog; failing the third shows the all-files access
                // dialog.
                if (!PackageUtils.isPackageExist(ctx8, "com.sec.kidsplat.kidsgallery")) {

                    val str6 = ctx8.getString(LocaleUtils.resolveStringId(R.string.change_wallpaper_gallery_download), title, title)

                    galleryPicker2.showParentHelpDialog(str6)
                } else {
                    val app_GalleryVer = PackageUtils.getPackageVersionCode(ctx8, "com.sec.kidsplat.kidsgallery")

                    KidsModeUtils.logInfo("t0", "My Gallery versionCode : $app_GalleryVer")

                    if (app_GalleryVer < 1040000002L) {

                        val str7 = ctx8.getString(LocaleUtils.resolveStringId(R.string.change_wallpaper_gallery_update), title)

                        galleryPicker2.showParentHelpDialog(str7)
                    } else {
                        if (Environment.isExternalStorageManager()) {
                            // The consistency check is queued before the picker launches. The
                            // picker's result goes to galleryPicker's launcher.
                            ConsistencyScheduler.enqueueConsistencyCheck(ctx8)
                            galleryPicker2.launcher.launch(Intent("com.sec.kidsplat.mediagallery.action.IMAGES_PICKER"))
                        } else {
                            PermissionUtilsKt.showAllFileAccessDialog(ctx8, false, null)
                        }
                    }
                }
            }
            28 -> {
                val pageEditor = clearTarget as PageEditor
                // The page index is the clicked view's position among the indicator's children.
                // indexOfChild gives -1 when the view is not one of them, and a null view is never
                // found.
                pageEditor.viewPager.currentItem = pageEditor.pageIndicator.indexOfChild(view)
            }
            else -> {
                (clearTarget as DetailViewHolder).release()
            }
        }
    }
}
