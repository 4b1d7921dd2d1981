/*
 * Runs one deferred action chosen by an integer code against a single target object, so one
 * Runnable class serves many unrelated callers. run() casts target to the type that code expects
 * and does one step. The steps include view refreshes, a connection-pool cleanup loop, a database
 * delete, account checks and activity launches. The code and target must be built as a matching
 * pair; a mismatched target throws ClassCastException only when run() executes. Code 4 alone loops
 * and can block the thread while it waits; each other branch performs its step once and returns.
 */
package app.actions

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.viewModelScope
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.window.area.WindowAreaControllerImpl
import androidx.work.CoroutineWorker
import screentime.ScreenTimeHelper
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.AffordanceAnimator
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.apps.ui.AppsActivity
import com.sec.android.app.torverel.common.sa.SamsungAccountCheckActivity
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinInputView
import com.sec.android.app.torverel.usage.ui.chart.ChartBaseView
import app.schedule.ui.DayAccessibilityDelegate
import app.schedule.ui.DayViewHolder
import com.sec.android.app.torverel.common.keybox.CustomErrorBox as ErrorCode
import analytics.AnalyticsHelper
import apps.ui.AppsPageController
import apps.ui.TorveRelViewModel
import appcore.ValueHolder as Holder
import app.kidsmode.util.KidsModeUtils as Utils
import app.curation2.CurationViewModel
import app.dashboard.DashboardFragment
import app.dashboard.DashboardViewModel
import app.database.DeleteCustomHomeAppsStatement
import kids.ui.layout.DisclaimerDialog
import app.io.IoUtils
import app.launcher.LibraryViewModel
import app.logging.Logger
import app.bitmap.IntentHelper
import app.pool.ConnectionPool
import app.pool.PooledConnection
import prefs.PreferenceStore
import app.usage3.ContactDao
import app.importer.EditHomeFragment
import callbacks.AccountTokenManager
import kotlinx.coroutines.launch
import com.sec.android.app.torverel.data.custom.database.CustomHomeAppsDao
import app.monitor.PluginManagerFetcher

/**
 * code picks the branch in run() and target is the object that branch casts and acts on; both are
 * fixed at construction, so each run of one instance repeats the same action.
 */
class DeferredActionRunnable(val code: Int, val target: Any) : Runnable {
    override fun run() {
        when (code) {
            0 -> (target as BaseFragment).setListViewShown(true)
            // The popup-showing flag is passed to setListViewShown and then stored in mModalMode,
            // so the list and the flag always agree after this runs.
            1 -> with(target as ImportMediaFragment) { mModalMode = mListView.isPopupShowing.also { setListViewShown(it) } }
            2 -> (target as TextInputLayout).editText?.requestLayout()
            // Resets PIN entry: the typed count drops to zero and digit views 0 to 3 become
            // INVISIBLE, which keeps their layout space; null slots in pinViews are skipped.
            3 -> with(target as PinInputView) {
                                                inputCount = 0
                                                for (i in 0..<4) pinViews[i]?.visibility = View.INVISIBLE
                                            }
            4 -> {
                // Cleanup loop: each pass either evicts one idle connection or works out how long
                // to sleep before the next check, and it returns only on the -1 stop signal.
                val pool = target as ConnectionPool
                while (true) {
                    val now = System.nanoTime()
                    var waitNanos = 0L
                    var evicted: PooledConnection? = null
                    // The scan and any removal run while holding the pool's monitor, the same one
                    // wait() uses below; the evicted socket is closed later, after the lock is
                    // released.
                    synchronized(pool) {
                        // Starting at Long.MIN_VALUE makes the first idle connection found the
                        // initial candidate.
                        var longestIdle = Long.MIN_VALUE
                        var candidate: PooledConnection? = null
                        var idleCount = 0
                        var inUseCount = 0
                        for (connection in pool.connections) {
                            // A connection with a nonzero allocation count is in use: it is
                            // counted but never picked for eviction.
                            if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
                                inUseCount++
                                continue
                            }
                            idleCount++
                            val idleDuration = now - connection.idleAtNanos
                            if (idleDuration > longestIdle) {
                                candidate = connection
                                longestIdle = idleDuration
                            }
                        }
                        waitNanos = pool.keepAliveDurationNs
                        // Nothing is evicted while the longest idle time is under keep-alive and
                        // idle connections are within the limit. Example: keep-alive 300 s,
                        // longest idle 120 s, 2 idle with a limit of 5, so the loop sleeps 180 s.
                        // Otherwise the longest-idle candidate is removed.
                        if (longestIdle < waitNanos && idleCount <= pool.maxIdleConnections) {
                            if (idleCount > 0) {
                                // wait until the longest idle connection expires
                                waitNanos -= longestIdle
                            } else if (inUseCount == 0) {
                                // nothing left to watch, stop the cleanup loop
                                pool.cleanupRunning = false
                                // With no idle and no in-use connections, the running flag is
                                // cleared and -1 tells the code after the lock to return.
                                waitNanos = -1L
                            }
                        } else {
                            pool.connections.remove(candidate!!)
                            evicted = candidate
                        }
                    }
                    val evictedConnection = evicted
                    // After an eviction the wait is set to zero, so the next pass rescans at once
                    // for further expired or surplus connections.
                    if (evictedConnection != null) {
                        IoUtils.closeQuietly(evictedConnection.socket)
                        waitNanos = 0L
                    }
                    if (waitNanos == -1L) {
                        return
                    }
                    if (waitNanos > 0L) {
                        // Splits the wait for Object.wait(long, int). Example: 2,500,000 ns gives
                        // 2 ms and 500,000 ns left over.
                        val waitMillis = waitNanos / 1000000L
                        val remainderNanos = waitNanos - 1000000L * waitMillis
                        synchronized(pool) {
                            try {
                                // The sleep uses the pool's own monitor, so a notify on the pool
                                // can end it early; an interrupt is swallowed and the loop simply
                                // rescans.
                                @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                                (pool as java.lang.Object).wait(waitMillis, remainderNanos.toInt())
                            } catch (e: InterruptedException) {
                            }
                        }
                    }
                }
            }
            5 -> (target as Carousel).refresh()
            6 -> (target as NestedScrollView).invalidate()
            7 -> (target as InvalidationTracker).refreshVersionsAsync()
            8 -> WindowAreaControllerImpl.RearDisplaySessionConsumer.b(target as WindowAreaControllerImpl.RearDisplaySessionConsumer)
            9 -> (target as CoroutineWorker).onStopped()
            // Each run installs a fresh DayAccessibilityDelegate, replacing whatever delegate the
            // spinner had.
            10 -> ViewCompat.setAccessibilityDelegate((target as DayViewHolder).spinner, DayAccessibilityDelegate())
            11 -> (target as MaterialButton).refreshDrawableState()
            12 -> (target as ConstraintTrackingWorker).startWork()
            13 -> (target as CarouselLayoutManager).requestLayout()
            14 -> (target as PluginManagerFetcher).reattachConsumer()
            15 -> ChartBaseView.postUpdate(target as ChartBaseView)
            16 -> {
                val activity = target as SamsungAccountCheckActivity
                // If an account is present, the token service is bound for this activity.
                // Otherwise the add-account screen is launched through the activity's result
                // launcher, so its outcome arrives as an activity result.
                if (AccountTokenManager.hasSamsungAccount())
                    AccountTokenManager.bindService(true, activity)
                else {
                    val launcher = activity.resultLauncher
                    val intent = Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT")
                    intent.putExtra("client_id", "SAMSUNG_ACCOUNT_CLIENT_ID")
                    launcher.launch(intent)
                }
            }
            // The !! throws if no InputMethodManager can be obtained; SHOW_IMPLICIT marks the
            // request as not explicitly made by the user.
            17 -> (target as View).let { view ->
                (ContextCompat.getSystemService(view.context, InputMethodManager::class.java))!!
                    .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
            18 -> {
                val cleaner = target as ContactDao
                val repository = cleaner.repository
                val dao = (repository.daoHolder as Holder).value as CustomHomeAppsDao
                val database = dao.database as RoomDatabase
                // Deletes in its own transaction: this must not run inside a suspending
                // transaction. The shared statement is acquired before and released in finally.
                // endTransaction rolls back unless setTransactionSuccessful was reached.
                database.assertNotSuspendingTransaction()
                val deleteStatement: SharedSQLiteStatement = dao.deleteStatement as DeleteCustomHomeAppsStatement
                val statement = deleteStatement.acquire()
                database.beginTransaction()
                val deletedCount = try {
                    val count = statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                    count
                } finally {
                    database.endTransaction()
                    deleteStatement.release(statement)
                }
                // executeUpdateDelete returns the row count, so zero or more is logged as success
                // and only a negative count reports failure; an exception from the delete
                // propagates past both branches.
                if (deletedCount >= 0) {
                    Logger.info(cleaner.logger as Logger, "k", "Old custom home apps deleted : $deletedCount")
                } else {
                    cleaner.reportFailure("delete apps failed", ErrorCode.DATABASE_FAIL_DELETE_CUSTOM_HOME_APPS)
                }
            }
            19 -> (target as LibraryViewModel).restart()
            20 -> {
                val viewModel = target as CurationViewModel
                // With an account, the bind is given a kind-29 ListenerAdapter, whose onChanged
                // launches the same curation load; without one the load starts here on the IO
                // dispatcher.
                if (AccountTokenManager.hasSamsungAccount()) {
                    AccountTokenManager.bindService(true, ListenerAdapter(29, viewModel))
                } else {
                    viewModel.viewModelScope.launch(viewModel.ioDispatcher) { viewModel.loadCurationContent() }
                }
            }
            21 -> {
                val viewModel = target as DashboardViewModel
                // The analytics event is logged on every run, whichever path follows.
                AnalyticsHelper.insertLogWithDefaults(12, "Page240", "event2520", null)
                val context = viewModel.getApplication<android.app.Application>()
                // The store opens directly only when the stored flag equals "true"; any other
                // result, null included, shows the disclaimer dialog instead.
                if ("true" != PreferenceStore.getString(context, "DISCLAIMER_GALAXY_STORE_DIALOG_SHOW")) {
                    val host = viewModel.dialogHost
                    // Nothing is shown when there is no dialog host or the fragment has no
                    // context; the dialog is kept on the fragment before show() is called.
                    if (host != null) {
                        val fragment = host.value as DashboardFragment
                        val fragmentContext = fragment.context
                        if (fragmentContext != null) {
                            DisclaimerDialog(fragmentContext).also { fragment.disclaimerDialog = it }.show()
                        }
                    }
                } else {
                    context.startActivity(Utils.getStoreIntent())
                }
            }
            22 -> {
                val activity = target as AppsActivity
                val intent = Intent()
                // Opens the PIN setup screen by explicit class name, and startActivitySafely
                // performs the launch.
                intent.setClassName(
                    "com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.parentalcontrol.pin.ui.PinSetupActivity"
                )
                intent.putExtra("is_from_suw", true)
                intent.addFlags(268468224)
                IntentHelper.startActivitySafely(activity, intent)
            }
            23 -> Utils.refreshState((target as AppsPageController).pageState)
            24 -> (target as TorveRelViewModel).stateLiveData.postValue(2)
            // Runs another deferred action synchronously on the same thread, so one posted
            // runnable can chain into a second one.
            25 -> (target as DeferredActionRunnable).run()
            26 -> {
                val fragment = target as EditHomeFragment
                val rect = fragment.editorContainer
                try {
                    // The bottom navigation's height is subtracted so the bar stays out of the
                    // preview, and a missing view or bar subtracts nothing. Example: a 1080 by
                    // 1600 container with a 200 px bar gives a 1080 by 1400 bitmap drawn from the
                    // container's top.
                    val height = rect.height -
                        (fragment.view?.findViewById<LinearLayout>(com.sec.android.app.torverel.R.id.edit_bottom_navigation)?.height ?: 0)
                    fragment.viewModel.previewBitmap =
                        Bitmap.createBitmap(rect.width, height, Bitmap.Config.ARGB_8888).also { rect.draw(Canvas(it)) }
                    // The empty result bundle under "request_key" is sent only after previewBitmap
                    // is set, so a listener can read the preview when it arrives.
                    fragment.parentFragmentManager.setFragmentResult("request_key", Bundle())
                } catch (e: Exception) {
                    Utils.logError("i", "Exception occurred while capturing preview")
                }
            }
            27 -> {
                val animator = target as AffordanceAnimator
                val hintView = animator.hintView as LottieAnimationView
                val ctx = hintView.context
                val rtl = animator.rtl
                // The spoken description is the page-indicator text followed by the left-action
                // text when rtl is set, or by the plain action text otherwise.
                val baseTalkBack = ctx.getString(com.sec.android.app.torverel.R.string.talkback_content_page_indicator)
                hintView.contentDescription = baseTalkBack + ", " + ctx.getString(
                    if (rtl) com.sec.android.app.torverel.R.string.talkback_content_page_left_action
                    else             com.sec.android.app.torverel.R.string.talkback_content_page_action
                )
                // The hint is mirrored horizontally when rtl is set, matching the left-action
                // description.
                if (rtl) hintView.scaleX = -1f
                hintView.visibility = View.VISIBLE
                (animator.hintView as LottieAnimationView).playAnimation()
            }
            else -> with(target as ScreenTimeHelper) {
                        // Every code not matched above, negative or 28 and up, lands here and
                        // needs a ScreenTimeHelper target whose host is a SideSheetBehavior.
                        updatePosted = false
                        val behavior = host as SideSheetBehavior<*>
                        // A sheet still marked as settling is moved on to the target state kept
                        // in kidId.
                        if (behavior.state == SideSheetBehavior.STATE_SETTLING) {
                            behavior.state = kidId
                        }
                     }
        }
    }
}
