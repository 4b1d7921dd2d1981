/*
 * Implements many callback interfaces on one class and routes each callback to the object held in
 * target. kind only matters for callbacks shared by several uses, where it picks the branch and
 * the type target is cast to. Each other callback always casts target to one fixed type. A wrong
 * kind or target type fails with ClassCastException only when the callback fires. The adapter
 * keeps no state beyond these two constructor values.
 */
package app.actions

import android.app.Application
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.util.SeslFadingEdgeHelperImpl
import androidx.core.util.SeslFadingEdgeLegacyHelperImpl
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.core.widget.NestedScrollView
import androidx.core.widget.SeslGoToTopController
import androidx.core.widget.SeslGoToTopImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.picker.app.SeslDatePickerDialog
import androidx.picker.app.SeslTimePickerDialog
import androidx.picker.widget.SeslDatePicker
import androidx.picker.widget.SeslTimePicker
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.transition.PermissionCallback
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.constraintlayout.core.motion.utils.Easing
import analytics.AnalyticsHelper
import app.sleeptime.BedTimePickerDialog
import app.sleeptime.BedtimeFragment
import app.common.ItemListener
import app.contacts.ui.EditContactFragment as CandidateView
import app.contacts.ui.ContactFragment
import app.contacts.ui.ContactFragment as ManageContactFragment
import app.kidsmode.util.KidsModeUtils as Utils
import app.curation2.CurationViewModel
import app.errors.InvalidEnumException
import app.gallery.ImagePickListener
import app.launch.LaunchPreparer
import app.limit.ActivityResultHandler as AppLaunchFragment
import app.limit.ExtendTimeBaseFragment
import app.list.ActionBarHandler
import app.list.ItemCheckedListener
import app.list.ListActionListener
import app.list.MenuItemClickListener
import app.logging.LoggingListener
import config.options.AppInfo2
import garririo.domain.model.UserProfile
import app.bitmap.IntentHelper
import app.bitmap.AccessibilityUtils
import app.pin.PinCompleteListener
import app.pin.PinEntryFragment as PinFragment
import app.pin.PinViewModel
import profile.ui.ProfileAddFragment
import profile.ui.ProfileManageFragment
import app.kids.ui.SelectableAdapter
import app.kids.ui.SelectionListener
import app.kids.ui.ImageSelectedListener
import app.backup.ResultForwarder
import app.schedule.ui.ScreenTimeAdapter
import app.ui.callbacks.LockTypeFragment
import kotlinx.coroutines.flow.StateFlow
import app.ui.callbacks.SettingsViewModel as PincodeSettingsViewModel
import app.usage3.BedTime
import app.torverel.util.UserProfileManager
import callbacks.AccountTokenManager
import callbacks.BooleanListener
import com.samsung.context.sdk.samsunganalytics.UserAgreement
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.sa.SamsungAccountCheckActivity
import kotlinx.coroutines.launch
import android.app.Activity

/**
 * kind is read only by onItemChecked, onActivityResult and onApplyWindowInsets; every other
 * callback ignores it and depends on target's type alone.
 */
class ListenerAdapter(
    val kind: Int,
    val target: Any
) : ItemListener, SelectionListener, PinCompleteListener, Interpolator, OnApplyWindowInsetsListener,
    InputConnectionCompat.OnCommitContentListener, SeslGoToTopController.OnGoToTopClickListener,
    SeslGoToTopImageView.WindowLocationProvider, SeslDatePicker.OnSimpleMonthViewDayClickListener,
    SupportSQLiteOpenHelper.Factory, ListActionListener, ActivityResultCallback<Any>, SeslTimePickerDialog.OnTimeSetListener,
    LoggingListener, ImagePickListener, UserAgreement, SeslTimePicker.OnTimeChangedListener,
    MenuItemClickListener, ItemCheckedListener, BooleanListener, ImageSelectedListener {

    override fun onPinEntered() {
        val frag = target as PinFragment
        // The digits are joined into one string and submitted to the PinViewModel scoped to this
        // fragment, which ViewModelProvider creates on first use and reuses afterwards.
        ViewModelProvider(frag)[PinViewModel::class.java].submitInput(frag.pinInputView.pinCode.joinToString(""), null)
    }

    override fun onItemChecked(position: Int, isChecked: Boolean) {
        when (kind) {
            11 -> {
                val manage = target as ProfileManageFragment
                // The unchecked state is the trigger here, and analytics gets a 1-based position,
                // so position 0 is logged as 1.
                if (!isChecked) {
                    AnalyticsHelper.logScreenEvent(position + 1L, "Page242", "event2522")
                    val item = manage.profileAdapter.getItem(position) as UserProfile?
                    if (item != null && UserProfileManager.getCurrentUserInfo().kidId != item.kidId) {
                        AccessibilityUtils.announceForAccessibility(manage.getString(R.string.talkback_selected))
                        val viewModel = manage.viewModel.value
                        // The current user is set synchronously, before the profile refresh is
                        // launched on the IO dispatcher.
                        UserProfileManager.setCurrentUserInfo(item, true)
                        viewModel.viewModelScope.launch(viewModel.ioDispatcher) { viewModel.refreshProfiles() }
                    }
                }
            }
            22 -> {
                val frag = target as BedtimeFragment
                val bedTime = frag.selectionViewModel.getItem(position) as BedTime?
                if (bedTime != null && !isChecked) {
                    val id = bedTime.id
                    AnalyticsHelper.insertLogWithDefaults(12, "Page261", "event2711", null)
                    val launcher = frag.startEditPresetActivity
                    val intent = Utils.createEditBedTimeIntent()
                    intent.putExtra("edit_bedtime_id", id)
                    launcher.launch(intent)
                }
            }
            else -> {
                // Every other kind expects a ContactFragment: an unchecked, existing item opens
                // the contact editor with the item as kid_contact under request code 2.
                val manage = target as ContactFragment
                if (!isChecked) {
                    AnalyticsHelper.insertLogWithDefaults(12, "Page211", "event2041", null)
                    val item = manage.contactAdapter.getItem(position) as AppInfo2?
                    if (item != null) {
                        val intent = Intent()
                        intent.setClassName(
                            "com.sec.android.app.torverel",
                            "com.sec.android.app.torverel.parentalcontrol.contacts.ui.EditContactActivity"
                        )
                        intent.addFlags(603979776)
                        intent.putExtra("kid_contact", item)
                        IntentHelper.startFragmentActivityForResult(manage, intent, 2)
                    }
                }
            }
        }
    }

    override fun onActivityResult(result: Any) {
        when (kind) {
            12 -> {
                val searchView = target as SearchView
                val activity = result as ActivityResult
                // Only RESULT_OK with a non-null query extra updates the search text, and false
                // sets it without submitting the query.
                if (activity.resultCode == Activity.RESULT_OK) {
                    activity.data?.getStringExtra("query")?.let { searchView.setQuery(it, false) }
                }
            }
            15 -> {
                val frag = target as LockTypeFragment
                // -1 and 0 are the values of RESULT_OK and RESULT_CANCELED; any other code does
                // nothing.
                when ((result as ActivityResult).resultCode) {
                    -1 -> {
                        val vm = frag.viewModel
                        val lockEnabled = (vm.keyguardSecure.value as StateFlow<Boolean>).value
                        val prefs = vm.analytics
                        // On OK, both preference flags are written only while keyguardSecure reads
                        // true; on cancel, the screen-lock radio button is checked again.
                        if (lockEnabled) {
                            prefs.putBoolean("use_keyguard_secure", false)
                            prefs.putBoolean("keyguard_dialog_shown", true)
                        }
                    }
                    0 -> {
                        frag.screenLockRadio.isChecked = true
                    }
                }
            }
            18 -> {
                val activity = target as SamsungAccountCheckActivity
                val sa = result as ActivityResult
                SamsungAccountCheckActivity.TAG.let { tag ->
                    Utils.logDebug(tag, "startAddingSAActivityResult : " + sa.resultCode)
                    // On OK the account-check activity binds the token service; any other result
                    // is logged, RESULT_CANCELED is set for the caller and the activity finishes.
                    if (sa.resultCode == Activity.RESULT_OK) {
                        AccountTokenManager.bindService(true, activity)
                    } else {
                        Utils.logError(tag, "Failed to log in SA")
                        activity.setResult(Activity.RESULT_CANCELED)
                        activity.finish()
                    }
                }
            }
            else -> {
                val launchFragment = target as AppLaunchFragment
                // The result is read as a permission map and counts as granted when no entry is
                // false, so an empty map also counts as granted.
                val isPermissionGranted = !(result as Map<*, *>).containsValue(false)
                if (isPermissionGranted) {
                    val callback: PermissionCallback = launchFragment.transition
                    val fragment: ExtendTimeBaseFragment = callback.fragment as ExtendTimeBaseFragment
                    val packageName = callback.packageName
                    val componentName = callback.extra
                    val context = fragment.activityLauncher.context
                    try {
                        // One named package gets its own preparation step and every other package
                        // the general one, both before the launch.
                        if ("com.sec.kidsplat.phone" == packageName) {
                            LaunchPreparer.prepareKidsPlatPhone(context)
                        } else {
                            LaunchPreparer.prepare(context)
                        }
                        IntentHelper.startActivitySafely(
                            context,
                            AppLaunchFragment.createLauncherIntent(packageName, componentName)
                        )
                    } catch (e: Exception) {
                        Utils.logError(
                            "g",
                            "$componentName not launched : ${e.message}"
                        )
                    }
                }
            }
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat = when (kind) {
        // Kind 3 routes to SeslFadingEdgeHelperImpl and every other kind to the legacy helper; the
        // returned insets come straight from that helper.
        3 -> SeslFadingEdgeHelperImpl.a(target as SeslFadingEdgeHelperImpl, view, insets)
        else -> SeslFadingEdgeLegacyHelperImpl.a(target as SeslFadingEdgeLegacyHelperImpl, view, insets)
    }

    override fun onCommitContent(
        info: InputContentInfoCompat,
        flags: Int,
        extras: Bundle?
    ): Boolean {
        // The committed content goes to the view as a content payload, as the input connection
        // hands it on; read access to its uri is asked for first when granted.
        if ((flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                info.requestPermission()
            } catch (e: Exception) {
                // If read access cannot be requested, false is returned and the content is not
                // handed to the view.
                return false
            }
        }
        val payload = ContentInfoCompat.Builder(ClipData(info.description, ClipData.Item(info.contentUri)), ContentInfoCompat.SOURCE_INPUT_METHOD)
            .setLinkUri(info.linkUri).setExtras(extras).build()
        // performReceiveContent returns the part the view did not consume, so true means the view
        // took the whole payload.
        return ViewCompat.performReceiveContent(target as View, payload) == null
    }

    /**
     * The enabled value is ignored, so every call reloads curation content on the view model's IO
     * dispatcher.
     */
    override fun onChanged(enabled: Boolean) {
        val vm = target as CurationViewModel
        vm.viewModelScope.launch(vm.ioDispatcher) { vm.loadCurationContent() }
    }

    override fun onTimeChanged(
        picker: SeslTimePicker,
        hour: Int,
        minute: Int
    ) {
        // Both branches write into the dialog's shared pickerData and then refresh the dialog, so
        // the shown time follows the picker as it turns.
        val dialog = target as BedTimePickerDialog
        val state = dialog.pickerData
        // selectedTime must be set before the picker reports changes. Ordinal 0 edits the start, 1
        // edits the end, and any other value throws.
        val source = state.selectedTime!!
        when (source.ordinal) {
            0 -> {
                state.startHour = hour
                state.startMinute = minute
                dialog.refreshTime(true)
            }
            1 -> {
                state.endHour = hour
                state.endMinute = minute
                dialog.refreshTime(true)
            }
            else -> throw InvalidEnumException(0)
        }
    }

    override fun onTimeSet(
        picker: SeslTimePicker,
        hour: Int,
        minute: Int
    ) {
        val adapter = target as ScreenTimeAdapter
        AnalyticsHelper.insertLogWithDefaults(12, "Page247", "event2624", null)
        // The adapter selects by minutes since midnight: 7:30 gives 7 * 60 + 30 = 450.
        adapter.select(hour * 60 + minute)
    }

    /**
     * Jumps to the top of the scroll view and reports fullScroll's own result as the click's
     * return value.
     */
    override fun onGoToTopClick(): Boolean = (target as NestedScrollView).fullScroll(View.FOCUS_UP)

    override fun provideWindowOffset(outOffset: IntArray) {
        SeslGoToTopController.c(target as SeslGoToTopController, outOffset)
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // The work database's helper, kept out of the backup directory.
        val builder = SupportSQLiteOpenHelper.Configuration.builder(target as Context)
        // Only the name and callback come from the incoming configuration, and the context is
        // target, so target must be a Context for this factory.
        builder.name(configuration.name).callback(configuration.callback).noBackupDirectory(true)
        return FrameworkSQLiteOpenHelperFactory().create(builder.build())
    }

    override fun onImageSelected(imageSource: String?) {
        val frag = target as ProfileAddFragment
        // A null source leaves the fragment and its editor untouched.
        if (imageSource != null) {
            frag.imagePath = imageSource
            val editor = frag.imageEditor
            val clipart = editor.clipartPicker
            // Position -1 clears the clipart selection, and notifyDataSetChanged redraws the list
            // with no item marked.
            clipart.selectedPosition = -1
            clipart.adapter?.notifyDataSetChanged()
            val editor2 = frag.imageEditor
            val source = frag.imagePath
            val background = frag.profileColor
            // The editor gets the new path and the profile colour as its background before
            // updateImageVisibility runs, so it works from the new values.
            editor2.imagePath = source
            editor2.backgroundColor = background
            editor2.updateImageVisibility()
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        (target as ActionBarHandler).handleMenuItem(menuItem.itemId)
        // Always returns true, so the click counts as handled for any item id.
        return true
    }

    override fun onDayClick(year: Int, dayOfYear: Int, dayOfMonth: Int) {
        SeslDatePickerDialog.b(target as SeslDatePickerDialog, year, dayOfYear, dayOfMonth)
    }

    override fun handleResult(requestCode: Int, data: Intent?) {
        val view = target as CandidateView
        // A null intent is reported as no image selected; otherwise the intent is started for a
        // result under the same request code.
        if (data == null) {
            view.onImageSelected(null)
        } else {
            IntentHelper.startFragmentActivityForResult(view, data, requestCode)
        }
    }

    override fun isAgreement(): Boolean {
        try {
            // Only a stored value of 1 counts as agreement, a missing setting defaults to 0, and
            // any exception is logged and treated as no agreement.
            return Settings.System.getInt((target as Application).applicationContext.contentResolver, "samsung_errorlog_agree", 0) == 1
        } catch (e: Exception) {
            Utils.logError("h", e.message)
            return false
        }
    }

    override fun getInterpolation(t: Float): Float {
        // target is the easing string passed to Easing.getInterpolator; t is widened to double and
        // the eased value narrowed back to float.
        return Easing.getInterpolator(target as String).get(t.toDouble()).toFloat()
    }
}
