/*
 * Builds and refreshes a dashboard card of allowed content: an apps row, a row with an on/off
 * switch and subtitle, and rows for contacts, media, music and an optional store entry. The
 * constructor inflates the layout, labels each row, routes row clicks through one shared
 * ClickDispatcher, shows zero counts as placeholders, and hands eight flows to the view model
 * through attachSources under this card's id. bindListener later reads the current values of
 * permissionState, contacts, state2 and dashboardState to fill in real counts, disable rows whose
 * companion package is not allowed, and set the switch and its subtitle. The count helpers show
 * either a plural count or a no-permission message, depending on a runtime permission check.
 */
package app.dashboard

import app.icons.AppLabelResolver
import android.content.Context
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.actions.ClickDispatcher
import app.bitmap.LocaleUtils
import app.bitmap.PackageUtils
import app.dao.DaoFlow
import app.dialog.PermissionUtilsKt.hasAllPermissions
import app.handler.MultiTypeHandler
import app.kidsmode.util.KidsModeUtils
import app.text.KidsUtils
import app.ui.callbacks.ToggleCheckListener
import analytics.AnalyticsHelper
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.SwitchListView
import config.options.AppInfo2
import java.util.Locale
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The layout is inflated with attachToRoot false, so the parent view group is only used for layout
 * params and the holder's container adds the view itself.
 */
class DashboardCardHolder2(
    group: ViewGroup, val viewModel: DashboardViewModel
) : CardViewHolder(
        LayoutInflater.from(group.context).inflate(R.layout.dashboard_card_content, group, false),
        7
    ) {
    val context: Context
    /**
     * Label of the app named by userProfile.email, or an empty string when that package is
     * missing, not enabled for home, or not in the allowed list; set on each bindListener call.
     */
    private var firstAllowedApp: String? = null
    private val itemClickListener: ClickDispatcher
    /**
     * Same as firstAllowedApp but resolved from userProfile.phone.
     */
    private var secondAllowedApp: String? = null
    val appMenu: View
    /**
     * Row whose switch mirrors userProfile.isHidden and whose subtitle lists up to two app labels.
     */
    val appInSleepMenu: SwitchListView
    val contactMenu: View
    val mediaMenu: View
    val musicMenu: View
    val storeMenu: View
    val switchButton: SwitchCompat

    init {
        val userProfileFlow = viewModel.dashboardState
        context = group.context
        // Must be assigned before the first setMenuItem call below, because setMenuItem attaches
        // this listener to every labelled row.
        itemClickListener = ClickDispatcher(20, this)
        sectionTitle = context.getString(R.string.allowed_content)
        appMenu = itemView.findViewById(R.id.menu_apps)
        setMenuItem(appMenu, context.getString(R.string.apps))
        // Shows a zero-count placeholder until bindListener supplies the real number of allowed
        // apps.
        appMenu.findViewById<TextView>(R.id.item_description).text = getPluralString(R.plurals.plural_apps, 0)
        appInSleepMenu = itemView.findViewById(R.id.menu_app_in_sleep)
        setMenuItem(appInSleepMenu, context.getString(R.string.allowed_apps_after_time_limit))
        switchButton = appInSleepMenu.switchButton
        switchButton.setOnCheckedChangeListener(ToggleCheckListener(3, this))
        contactMenu = itemView.findViewById(R.id.menu_contacts)
        // The contacts row is only labelled and made clickable when hasVoiceCapability returns
        // true; otherwise it is removed from layout with GONE.
        if (com.bumptech.glide.d.E().hasVoiceCapability()) {
            setMenuItem(contactMenu, context.getString(R.string.contacts))
            updateContactCount(0)
        } else {
            contactMenu.visibility = View.GONE
        }
        mediaMenu = itemView.findViewById(R.id.menu_media)
        setMenuItem(mediaMenu, context.getString(R.string.media))
        updateMediaCount(0, 0)
        musicMenu = itemView.findViewById(R.id.menu_music)
        setMenuItem(musicMenu, context.getString(R.string.music))
        updateMusicCount(0)
        storeMenu = itemView.findViewById(R.id.menu_store)
        // The store entry is only shown when the app store can be launched
        if (context.packageManager?.getLaunchIntentForPackage("com.sec.android.app.samsungapps") != null) {
            setMenuItem(storeMenu, context.getString(R.string.more_apps_for_kids))
        } else {
            // Hiding the store row also hides the divider inside the music row; the divider stays
            // visible whenever the store row is shown.
            musicMenu.findViewById<View>(R.id.item_divider).visibility = View.GONE
            storeMenu.visibility = View.GONE
        }
        // distinctUntilChanged drops consecutive equal values, so the view model only receives
        // changes from each of the five DaoFlow views of dashboardState.
        viewModel.attachSources(
            cardId,
            DaoFlow(userProfileFlow, 12).distinctUntilChanged(),
            DaoFlow(userProfileFlow, 13).distinctUntilChanged(),
            DaoFlow(userProfileFlow, 14).distinctUntilChanged(),
            DaoFlow(userProfileFlow, 15).distinctUntilChanged(),
            DaoFlow(userProfileFlow, 16).distinctUntilChanged(),
            viewModel.permissionState,
            viewModel.contacts,
            viewModel.state2
        )
    }

    /**
     * Reads each flow's current value once instead of collecting, so the card shows state as of
     * this call and needs another bind to refresh.
     */
    override fun bindListener(listener: MultiTypeHandler?) {
        this.listener = listener
        val listValue: List<AppInfo2> = viewModel.permissionState.value
        val arrayList = listValue.map { it.packageName }
        // Whether each of the three companion packages is allowed decides whether the contacts,
        // media and music rows show counts or an add-app prompt.
        val contains: Boolean = arrayList.contains("com.sec.kidsplat.phone")
        val contains2: Boolean = arrayList.contains("com.sec.kidsplat.kidsgallery")
        val contains3: Boolean = arrayList.contains("com.sec.kidsplat.media.kidsmusic")
        // The app count is the size of the allowed list, e.g. three entries give the plural_apps
        // text for 3.
        appMenu.findViewById<TextView>(R.id.item_description).text =
            getPluralString(R.plurals.plural_apps, arrayList.size)
        if (contains) {
            updateContactCount(viewModel.contacts.value.size)
        } else {
            // A disabled row is re-enabled by the matching update method on a later bind once its
            // package appears in the list.
            setMenuDisabled(contactMenu, "com.sec.kidsplat.phone")
        }
        // One MediaCount supplies image and video counts to the media row and the audio count to
        // the music row.
        val mediaCount: MediaCount = viewModel.state2.value
        if (contains2) {
            updateMediaCount(mediaCount.imageCount, mediaCount.videoCount)
        } else {
            setMenuDisabled(mediaMenu, "com.sec.kidsplat.kidsgallery")
        }
        if (contains3) {
            updateMusicCount(mediaCount.audioCount)
        } else {
            setMenuDisabled(musicMenu, "com.sec.kidsplat.media.kidsmusic")
        }
        // Without a profile the method stops here: counts are already updated, but the switch and
        // subtitle keep whatever they showed before.
        val userProfile = viewModel.dashboardState.value ?: return
        val string = userProfile.email
        // The label is resolved only for an installed package that can be added to home; newlines
        // in it are replaced by spaces.
        firstAllowedApp = if (string != null && PackageUtils.isPackageExist(context, string) &&
            PackageUtils.isPackageEnabledToAddInHome(context, string)
        ) {
            KidsUtils.replaceNewlinesWithSpace(
                AppLabelResolver.getAppTitleLoader().getAppLabel(string, true)
            )
        } else {
            ""
        }
        val string2 = userProfile.phone
        secondAllowedApp = if (string2 != null && PackageUtils.isPackageExist(context, string2) &&
            PackageUtils.isPackageEnabledToAddInHome(context, string2)
        ) {
            KidsUtils.replaceNewlinesWithSpace(
                AppLabelResolver.getAppTitleLoader().getAppLabel(string2, true)
            )
        } else {
            ""
        }
        // containsPackage compares display labels, not package names, so the label survives only
        // if some allowed package resolves to the same text.
        if (!containsPackage(firstAllowedApp, listValue)) {
            firstAllowedApp = ""
        }
        if (!containsPackage(secondAllowedApp, listValue)) {
            secondAllowedApp = ""
        }
        val isHidden2: Boolean = userProfile.isHidden
        // Setting isChecked notifies the ToggleCheckListener attached in init whenever the value
        // actually changes.
        switchButton.isChecked = isHidden2
        // Stores the switch state as 1 or 0.
        AnalyticsHelper.putStatusPref(context, "status9320", if (isHidden2) 1 else 0)
        val subTextView = appInSleepMenu.subTextView
        var showSubText = isHidden2
        if (isHidden2) {
            // isVerified gates the first label and isDeleted the second; with both set and both
            // labels non-empty, e.g. "Clock" and "Camera", the subtitle becomes "Clock, Camera".
            if (userProfile.isVerified && !firstAllowedApp.isNullOrEmpty() && userProfile.isDeleted && !secondAllowedApp.isNullOrEmpty()) {
                subTextView.text = firstAllowedApp + getCommaSeparator() + secondAllowedApp
            } else if (userProfile.isVerified && !firstAllowedApp.isNullOrEmpty()) {
                subTextView.text = firstAllowedApp
            } else if (userProfile.isDeleted && !secondAllowedApp.isNullOrEmpty()) {
                subTextView.text = secondAllowedApp
            } else {
                // No usable label, so the row falls back to single-line layout even though the
                // switch is on.
                showSubText = false
            }
        }
        if (showSubText) {
            appInSleepMenu.setAsMultiLineItem()
        } else {
            appInSleepMenu.setAsSingleLineItem()
        }
        // Accessibility text is the row title plus ", " and the subtitle when the subtitle is
        // non-empty, e.g. the title followed by ", Clock".
        val contentDescription =
            context.getString(R.string.allowed_apps_after_time_limit) + if (subTextView.text.length > 0) {
                ", " + subTextView.text
            } else {
                ""
            }
        appInSleepMenu.contentDescription = contentDescription
    }

    /**
     * Fills the row description with the add_app_first message, formatted with the missing app's
     * one-line label and this app's localized name, then disables the row.
     */
    fun setMenuDisabled(view: View, str: String) {
        val text = view.findViewById<TextView>(R.id.item_description)
        text.text = KidsUtils.naturalizeKoreanText(
            context.getString(
                R.string.add_app_first,
                *arrayOf(
                    KidsUtils.replaceNewlinesWithSpace(
                        AppLabelResolver.getAppTitleLoader().getAppLabel(
                            str, true
                        )
                    ), LocaleUtils.getLocalizedString(R.string.app_name)
                )
            )
        )
        view.isEnabled = false
    }

    fun getCommaSeparator(): String {
        val string = context.getString(R.string.comma_for_japanese)
        // Japanese uses the comma resource alone, while other languages append a space after it,
        // e.g. "3 images, 2 videos".
        return if (Locale.getDefault().language == "ja") string
        else string + " "
    }

    fun getPluralString(pluralsId: Int, count: Int): String {
        val valueOf = java.lang.Integer.valueOf(count)
        // The count both selects the plural form and fills the format argument.
        return context.resources.getQuantityString(pluralsId, count, valueOf)
    }

    fun setMenuItem(view: View, str: String) {
        view.findViewById<TextView>(R.id.item_text).text = str
        view.setOnClickListener(itemClickListener)
    }

    fun updateContactCount(size: Int) {
        val text = contactMenu.findViewById<TextView>(R.id.item_description)
        val androidContext = text.context
        // With all permissions granted, the contacts row shows a plural count in the secondary
        // text colour; otherwise it shows the no-permission text in the header sub-text colour.
        val hasAllPermissions = hasAllPermissions(androidContext)
        val str: String
        if (hasAllPermissions) {
            str = getPluralString(R.plurals.plural_contacts, size)
        } else {
            str = text.context.getString(R.string.no_permission_allowed)
        }
        text.text = str
        val colorRes =
            if (hasAllPermissions) R.color.dashboard_list_secondary_text_color else R.color.dashboard_card_header_sub_text_color
        text.setTextColor(context.getColor(colorRes))
        // The row is re-enabled either way, undoing any earlier setMenuDisabled.
        contactMenu.isEnabled = true
    }

    fun updateMediaCount(imageCount: Int, videoCount: Int) {
        val textView = mediaMenu.findViewById<TextView>(R.id.item_description)
        // All-files access decides between showing real counts and the no-permission text.
        val isExternalStorageManager = Environment.isExternalStorageManager()
        val str: String
        if (isExternalStorageManager) {
            str = getPluralString(R.plurals.plural_images, imageCount) + getCommaSeparator() +
                getPluralString(R.plurals.plural_videos, videoCount)
        } else {
            str = textView.context.getString(R.string.no_permission_allowed)
        }
        textView.text = str
        val colorRes =
            if (isExternalStorageManager) R.color.dashboard_list_secondary_text_color else R.color.dashboard_card_header_sub_text_color
        textView.setTextColor(context.getColor(colorRes))
        mediaMenu.isEnabled = true
    }

    fun updateMusicCount(trackCount: Int) {
        val text = musicMenu.findViewById<TextView>(R.id.item_description)
        val isExternalStorageManager = Environment.isExternalStorageManager()
        val str: String
        if (isExternalStorageManager) {
            // Only the audio count is shown on the music row.
            str = getPluralString(R.plurals.plural_tracks, trackCount)
        } else {
            str = text.context.getString(R.string.no_permission_allowed)
        }
        text.text = str
        val colorRes =
            if (isExternalStorageManager) R.color.dashboard_list_secondary_text_color else R.color.dashboard_card_header_sub_text_color
        text.setTextColor(context.getColor(colorRes))
        musicMenu.isEnabled = true
    }

    companion object {
        /**
         * Empty lists return false at once; otherwise every entry's label is resolved and compared
         * until one equals str, so the cost grows with the allowed list on each bind.
         */
        fun containsPackage(str: String?, list: List<AppInfo2>): Boolean {
            if (list.isEmpty()) {
                return false
            }
            for (d in list) {
                if (KidsUtils.replaceNewlinesWithSpace(
                        AppLabelResolver.getAppTitleLoader().getAppLabel(
                            d.packageName, true
                        )
                    ) == str
                ) {
                    return true
                }
            }
            return false
        }
    }
}
