/*
 * Shows the settings screen from the settings_list XML and prunes it by provisioning state, device
 * type, region and installed packages. onCreate reads the launch intent for a preference key to
 * scroll to later and reopens the reset dialog after recreation. onCreateView looks up the
 * preferences, removes the ones that do not apply, registers the storage-mount receiver and starts
 * collecting view-model flows. Clicks are routed by key in onPreferenceTreeClick to other
 * activities and analytics, and value edits go through onPreferenceChange into the view model.
 * onResume consumes the pending key with a delayed scroll, and onDestroy cancels that scroll and
 * unregisters the receiver.
 */
package app.ui.callbacks

import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.preference.DropDownPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsHelper
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.settings.ui.ExternalStorageReceiver
import app.pin.SuspendActionLambda
import app.kids.ui.RoundedCornerItemDecoration
import app.prefs.DeviceInfo
import app.device.CustomSourceProvider
import common.FragmentBridge
import app.kidsmode.util.KidsModeUtils
import kotlinx.coroutines.launch
import prefs.PreferenceHolder
import provider.KidsContract
import app.bitmap.HomeScreenUtils
import app.bitmap.IntentHelper
import app.bitmap.KeyguardHelper
import app.bitmap.LocaleUtils
import app.bitmap.PackageUtils
import java.util.Locale
import com.samsung.android.compat.seslSetSummaryColor

class SettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {

    /**
     * The factory ignores the requested class and always builds SettingsViewModel from the
     * application.
     */
    val viewModel: SettingsViewModel by viewModels { SettingsViewModelFactory(requireActivity().application) }
    /**
     * Created in onCreateView and unregistered both before being replaced and in onDestroy, so at
     * most one instance is registered at a time.
     */
    var storageReceiver: ExternalStorageReceiver? = null

    /**
     * Filled from preferenceScreen in onCreateView; any key absent from the XML stays null. A
     * removed preference is still referenced here, and calls on it are skipped through safe calls.
     */
    var changePinPref: Preference? = null
    var lockTypePref: Preference? = null
    var storageLocationPref: DropDownPreference? = null
    var resetPref: Preference? = null
    var appIconPref: SwitchPreferenceCompat? = null
    var aboutPref: Preference? = null
    var contactUsPref: Preference? = null
    var customInfoPref: Preference? = null
    var permissionsPref: Preference? = null

    /**
     * Set only in onCreate once an activity is attached; while it is null, showResetDialog does
     * nothing.
     */
    var hostActivity: FragmentActivity? = null
    /**
     * True while the reset dialog is showing. It is saved in onSaveInstanceState so that onCreate
     * can show the dialog again after recreation.
     */
    var showResetDialog = false
    /**
     * Read from the launch intent extra. It is passed to ResetConfirmDialog and, when true, makes
     * onCreateView show the lock-type replace dialog.
     */
    var launchedFromTorveRel = false
    /**
     * The preference key named by the launch intent action; onResume consumes it once.
     */
    var pendingSettingsKey: String? = null
    /**
     * Bound to the main looper so the delayed scroll runs on the UI thread; onDestroy clears it.
     */
    val handler = Handler(Looper.getMainLooper())
    val contactUsHelper = ContactUsHelper()
    /**
     * True on tablets; it gates the custom-info entry and is passed to the lock-type replace
     * dialog.
     */
    val featureEnabled = DeviceInfo.isTablet()

    /**
     * Called both from a reset click and from onCreate during restore; it returns early when no
     * activity was attached.
     */
    fun showResetDialog() {
        if (hostActivity == null) {
            return
        }
        val activity = requireActivity()
        val dialog: Dialog = ResetConfirmDialog(activity, launchedFromTorveRel, viewModel.ageProfile.value.value)
        dialog.setOnDismissListener { showResetDialog = false }
        dialog.show()

        // Set after show so that onSaveInstanceState records an open dialog; the dismiss listener
        // clears it again.
        showResetDialog = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an activity the method stops here, leaving hostActivity null and
        // pendingSettingsKey unset.
        val fragmentActivity = getActivity() ?: return
        hostActivity = fragmentActivity

        val intent = fragmentActivity.intent
        // A missing intent or a missing extra both give false.
        launchedFromTorveRel = intent?.getBooleanExtra("launch_settings_from_torverel", false) ?: false
        if (savedInstanceState != null && savedInstanceState.getBoolean("key_show_reset_dialog")) {
            showResetDialog()
        }

        // Maps a deep-link action to the preference key to scroll to. For example, the RESET
        // action gives "reset", and any other action gives null, so onResume does not scroll.
        pendingSettingsKey = when (hostActivity?.intent?.action) {

            "com.sec.android.app.torverel.ACTION_SETTINGS_ABOUT_KIDS_HOME" -> "about_kids_home"

            "com.sec.android.app.torverel.ACTION_SETTINGS_LOCK_TYPE" -> "lock_type"

            "com.sec.android.app.torverel.ACTION_SETTINGS_CHANGE_PIN" -> "change_pin"

            "com.sec.android.app.torverel.ACTION_SETTINGS_RESET" -> "reset"

            "com.sec.android.app.torverel.ACTION_SETTINGS_PERMISSIONS" -> "permissions"

            "com.sec.android.app.torverel.ACTION_SETTINGS_CONTACT_US" -> "contact_us"

            "com.sec.android.app.torverel.ACTION_SETTINGS_APP_ICON" -> "app_icon"

            "com.sec.android.app.torverel.ACTION_SETTINGS_STORAGE_LOCATION" -> "storage_location"

            else -> null
        }
    }


    /**
     * The base class runs this during onCreate, so preferenceScreen is populated before
     * onCreateView looks up keys.
     */
    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) =
        addPreferencesFromResource(R.xml.settings_list)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)

        root.setBackgroundColor(root.resources.getColor(R.color.winset_list_background_color, null))
        root.textDirection = View.TEXT_DIRECTION_LOCALE

        // These keys must match the XML; a missing key yields null, and later removePreference2
        // and safe calls tolerate that.
        with(preferenceScreen) {
            changePinPref = findPreference("change_pin")
            lockTypePref = findPreference("lock_type")
            storageLocationPref = findPreference("storage_location")
            resetPref = findPreference("reset")
            appIconPref = findPreference("app_icon")
            aboutPref = findPreference("about_kids_home")
            contactUsPref = findPreference("contact_us")
            customInfoPref = findPreference("custom_info")
            permissionsPref = findPreference("permissions")
        }

        val profileState = viewModel.settingsRepository.getCurrentUsage()
        // A missing usage record counts as zero users, so only a nonzero user count shows the full
        // list; otherwise only About remains.
        val area = (profileState?.deviceProvision ?: 0) != 0
        // Copied locally; the same value later selects the custom-info branch and goes to the
        // lock-type dialog.
        val tablet = featureEnabled

        if (area) {
            changePinPref?.title =
                getString(R.string.settings_pin_title, LocaleUtils.getLocalizedString(R.string.app_name))
            // Storage choices are routed to onPreferenceChange, which stores them through the view
            // model.
            storageLocationPref?.onPreferenceChangeListener = this
            storageLocationPref?.seslSetSummaryColor(
                resources.getColor(R.color.winset_primary_dark_color, null)
            )

            val storeUri = KidsContract.STORE_URI

            // When isNonAdminUser() reports true, the storage-location choice is removed.
            if (com.bumptech.glide.d.E().isNonAdminUser()) {
                removePreference2(storageLocationPref)
            }

            val filter = IntentFilter("com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED")
            // A second onCreateView on the same fragment would otherwise leave the earlier
            // receiver registered alongside the new one.
            storageReceiver?.let { IntentHelper.unregisterReceiver2(hostActivity, it) }
            ExternalStorageReceiver(this).let {
                storageReceiver = it
                // The mount-change filter is registered against hostActivity together with a
                // permission name.
                IntentHelper.registerReceiver2(
                    hostActivity,
                    it,
                    filter,
                    "com.samsung.torverel.PARENTALCONTROL_PERMISSION",
                    null,
                    false
                )
            }

            resetPref?.apply {
                setTitle(LocaleUtils.resolveStringId(R.string.settings_reset_title))
                setSummary(LocaleUtils.resolveStringId(R.string.settings_reset_subtitle))

                // Reset is hidden only when the custom source's config profile equals 2.
                if (CustomSourceProvider.getCustomSource().config.getProfile() == 2) {
                    removePreference2(this)
                }
            }

            appIconPref?.apply {
                // The title depends on whether the launcher is in home-screen-only mode, and the
                // app name fills the string argument.
                title = getString(
                    if (HomeScreenUtils.isHomeScreenOnlyMode(this@SettingsFragment.context))
                        R.string.settings_add_app_icon_to_home_screen
                    else
                        R.string.settings_add_app_icon_to_apps_screen,
                    LocaleUtils.getLocalizedString(R.string.app_name)
                )
                onPreferenceChangeListener = this@SettingsFragment
            }

            // Permissions stays only when LocaleUtils.isChinaOrKorea is true.
            if (!LocaleUtils.isChinaOrKorea) {
                removePreference2(permissionsPref)
            }

            aboutPref?.setTitle(LocaleUtils.resolveStringId(R.string.settings_about_kids_home))

            // Contact us stays only when the support package passes the version check.
            if (!ContactUsHelper.isVocAppAvailable(context)) {
                removePreference2(contactUsPref)
            }

            // Custom info stays only on a tablet whose preference holder has show_custom_info set
            // to true; every other combination removes it.
            if (tablet) {
                val holder = CustomSourceProvider.getCustomSource().preferences.prefsHolder as PreferenceHolder
                if ((holder.sharedPreferences as SharedPreferences).getBoolean("show_custom_info", false)) {
                    customInfoPref?.let { preferenceScreen.addPreference(it) }
                } else {
                    removePreference2(customInfoPref)
                }
            } else {
                removePreference2(customInfoPref)
            }

        } else {
            // With no provisioned users, every entry except About is removed.
            removePreference2(changePinPref)
            removePreference2(lockTypePref)
            removePreference2(storageLocationPref)
            removePreference2(resetPref)
            removePreference2(appIconPref)
            removePreference2(permissionsPref)
            removePreference2(contactUsPref)
            removePreference2(customInfoPref)

            aboutPref?.setTitle(LocaleUtils.resolveStringId(R.string.settings_about_kids_home))
        }

        with(viewModel) {
            // The update flag is collected whatever the provisioning state; the next three
            // collections start only for a provisioned device.
            FragmentBridge.collectLatest(
                this@SettingsFragment,
                needToUpdate.value,
                PreferenceStateCoroutine(this@SettingsFragment, null, 0)
            )

            // The usage record is queried again here, with the same zero-or-null rule as area.
            if ((settingsRepository.getCurrentUsage()?.deviceProvision ?: 0) != 0) {
                FragmentBridge.collectLatest(
                    this@SettingsFragment,
                    childProfileState.value,
                    PreferenceStateCoroutine(this@SettingsFragment, null, 1)
                )
                FragmentBridge.collectLatest(
                    this@SettingsFragment,
                    appIconEnabled.value,
                    PreferenceStateCoroutine(this@SettingsFragment, null, 2)
                )
                FragmentBridge.collectLatest(
                    this@SettingsFragment,
                    ageProfile.value,
                    SuspendActionLambda(this@SettingsFragment, null, 6)
                )
            }
        }

        // Runs on every view creation, so a recreated view shows the dialog again.
        if (launchedFromTorveRel) {
            KeyguardHelper.showLockTypeReplaceDialog(context, tablet)
        }

        // The same horizontal margin drives both the rounded-corner decoration and the list
        // padding, keeping items aligned.
        resources.getDimensionPixelSize(R.dimen.winset_basic_margin_horizontal).let {
            listView.addItemDecoration(RoundedCornerItemDecoration(context, it))
            listView.setPadding(it, 0, it, 0)
        }
        return root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the pending delayed scroll so it cannot run after the fragment is gone.
        handler.removeCallbacksAndMessages(null)

        IntentHelper.unregisterReceiver2(hostActivity, storageReceiver)
    }


    /**
     * Always returns false, so the framework does not store newValue itself; values are written
     * through the view model or preferences and flow back to the UI.
     */
    override fun onPreferenceChange(pref: Preference, newValue: Any?): Boolean {
        val key = pref.key
        when (key) {
            "storage_location" -> newValue.toString().toInt().let { storageLocation ->
                if (storageLocation == 0) {
                    logEventOrDefault(2, "event2113")
                } else {
                    logEventOrDefault(2, "event2114")
                }

                val model = viewModel
                val profile = model.ageProfile.value.value
                // Without a loaded age profile only the analytics event is recorded, and nothing
                // is saved.
                if (profile != null) {
                    profile.storageLocation = storageLocation
                    // The profile is saved on the view model's IO dispatcher, off the main thread.
                    model.viewModelScope.launch(
                        model.ioDispatcher,
                        block = SuspendActionLambda(model, profile, null, 7)
                    )
                }
            }

            "app_icon" -> appIconPref?.let { appIcon ->
                val checked = appIcon.isChecked
                // isChecked still holds the old state because the change is rejected, so the
                // inverse is written. For example, false writes true and logs "1", and
                // PrefChangeListener then updates appIconEnabled.
                viewModel.preferences.putBoolean("enable_app_icon", !checked)
                logEvent("event2129", if (!checked) "1" else "0")
            }
        }

        return false
    }


    /**
     * Keys handled here return true so the framework stops; any other key falls through to the
     * default handling.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "change_pin" -> {
                logEventOrDefault(2, "event2109")

                KidsModeUtils.createPinIntent(0, 3).apply {
                    putExtra("is_from_setting", true)
                    // Marks the PIN screen as opened from settings.
                    IntentHelper.startActivitySafely(hostActivity, this)
                }

                return true
            }

            "custom_info" -> {
                val context = context
                with(Intent()) {
                    setClassName(
                        "com.sec.android.app.torverel",
                        "com.sec.android.app.torverel.parentalcontrol.settings.ui.CustomDataActivity"
                    )
                    addFlags(603979776)

                    IntentHelper.startActivitySafely(context, this)
                }
                return true
            }

            "about_kids_home" -> {
                logEventOrDefault(2, "event2112")

                val context = context
                with(Intent()) {
                    setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.install.ui.AboutTorveRelActivity")
                    IntentHelper.startActivitySafely(context, this)
                }

                return true
            }

            "lock_type" -> {
                logEventOrDefault(2, "event2126")

                val context = context
                with(Intent()) {
                    setClassName(
                        "com.sec.android.app.torverel",
                        "com.sec.android.app.torverel.parentalcontrol.settings.ui.LockTypeActivity"
                    )
                    IntentHelper.startActivitySafely(context, this)
                }

                return true
            }

            "storage_location" -> {
                // Logs "1" when the current value is "0"; any other value, including null, logs
                // "2".
                logEvent("event2110", if ("0" == storageLocationPref?.value) "1" else "2")

                return true
            }

            "reset" -> {
                logEventOrDefault(2, "event2111")

                showResetDialog()

                return true
            }

            "contact_us" -> {
                logEventOrDefault(2, "event2513")

                val context = context
                // A null context skips everything, but the click is still reported as handled.
                if (context != null) {
                    try {
                        // This probe only tests that the package is installed; a missing package
                        // logs the warning and ends the click.
                        PackageUtils.getPackageInfo2(context, "com.samsung.android.voc", 1)
                    } catch (e: PackageManager.NameNotFoundException) {
                        KidsModeUtils.logWarning(ContactUsHelper.TAG, "Contact us not found")
                        return true
                    }
                    // The version threshold is checked separately from the install probe above.
                    if (ContactUsHelper.isVocAppAvailable(context)) {
                        with(Intent("android.intent.action.VIEW", ContactUsHelper.VOC_URI)) {

                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            putExtra("packageName", context.packageName)
                            putExtra("appId", "YOUR_APP_ID")
                            putExtra("appName", "Kids Mode")
                            putExtra("feedbackType", "ask")
                            putExtra("preloadBody", "")

                            val country = Locale.getDefault().country
                            // For the default locale en_US, country is "US" and region is "en_US",
                            // and both are placed in the FAQ query.
                            val region = Locale.getDefault().toString()
                            putExtra(
                                "faqUrl",
                                "https://support.example/csweb/auth/gosupport.do?serviceCd=storverel&_common_country=" +
                                        country + "&_common_lang=" + region +
                                        "&targetUrl=/faq/searchFaq.do&chnlCd=ODC"
                            )

                            // The activity starts only when the intent resolves to a
                            // default-category activity, so an unresolvable link does nothing.
                            if (PackageUtils.resolveActivity2(context, this, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                context.startActivity(this)
                            }
                        }
                    }
                }

                return true
            }

            "permissions" -> {
                logEventOrDefault(2, "event2122")

                val context = context
                with(Intent()) {
                    setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.permission.ui.PermissionActivity")

                    putExtra("is_from_setting", true)

                    IntentHelper.startActivitySafely(context, this)
                }

                return true
            }
        }
        return super.onPreferenceTreeClick(preference)
    }


    override fun onResume() {
        super.onResume()

        // Flag 3 has bit 0 set, so this reaches logEvent with an empty key and records
        // insertLogWithDefaults(14, "Page236", null, null).
        logEventOrDefault(3, null)

        val targetKey = pendingSettingsKey
        val recyclerView: RecyclerView? = listView
        // The scroll is posted only when the list already has an adapter and a key is pending, and
        // it is delayed by 600 ms.
        if (recyclerView?.adapter != null && targetKey != null) {
            handler.postDelayed({ scrollToPreference(targetKey) }, 600L)
        }

        // Cleared either way, so later resumes do not scroll again; a key that arrives before the
        // adapter exists is dropped.
        pendingSettingsKey = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate to reopen the reset dialog.
        outState.putBoolean("key_show_reset_dialog", showResetDialog)
    }


    fun removePreference2(preference: Preference?) {
        if (preference != null) {
            // Removes the preference from preferenceScreen; a null preference, such as a key
            // missing from the XML, is ignored.
            preferenceScreen.removePreference(preference)
        }
    }


    companion object {
        /**
         * Picks the log shape from which arguments are empty: an empty key logs type 14 with
         * neither, an empty value logs type 12 with only the key, and otherwise type 8 gets both.
         */
        @JvmStatic
        fun logEvent(key: String, value: String) {
            when {
                key.isEmpty() -> AnalyticsHelper.insertLogWithDefaults(14, "Page236", null, null)

                value.isEmpty() -> AnalyticsHelper.insertLogWithDefaults(12, "Page236", key, null)

                else -> AnalyticsHelper.insertLogWithDefaults(8, "Page236", key, value)
            }
        }

        // Bit 0 of flag replaces the event with an empty one; the value is always empty.
        @JvmStatic
        fun logEventOrDefault(flag: Int, event: String?) {
            // With flag 2, bit 0 is clear, so event must be non-null or the !! throws; with flag 3
            // a null event is fine.
            logEvent(if (flag and 1 != 0) "" else event!!, "")
        }
    }
}
