/*
 * Feeds the system settings search with entries for this app's settings screen. queryRawData
 * returns one row for the main settings screen plus one row per item from buildSearchItems, each
 * pointing at SettingsActivity through an intent action. queryNonIndexableKeys returns the keys to
 * hide from results. Until setup info records device provisioning, the main screen key and every
 * built item are hidden. After that, only the PIN item (depending on keyguard and stored PIN
 * state) and, for non-admin users, the storage location item are hidden.
 */
package com.sec.android.kidsproviders

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import com.bumptech.glide.d
import com.samsung.android.settings.search.provider.SecSearchIndexablesContract
import com.samsung.android.settings.search.provider.SecSearchIndexablesProvider
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.settings.ui.SettingsActivity
import app.bitmap.HomeScreenUtils
import app.bitmap.LocaleUtils
import app.bitmap.PackageUtils
import app.usage3.DatabaseProvider
import prefs.PreferenceStore
import search.SearchItem
import app.ui.callbacks.ContactUsHelper
import app.kidsmode.util.KidsModeUtils
import java.util.Locale

class SettingsSearchProvider : SecSearchIndexablesProvider() {

  /**
   * Returns false when no context is attached. Otherwise it enables the app's components and
   * passes the application context to d.setUp before reporting success.
   */
  override fun onCreate(): Boolean {
    context?.apply {
      KidsModeUtils.setComponentsEnabled(this, true)
      d.setUp(applicationContext)
      return true
    }
    return false
  }

  /**
   * Joins the version code and the default locale with no separator; version code 1200 with locale
   * en_US gives "1200en_US", so a change in either one gives a new value.
   */
  override fun secQueryGetFingerprint(): String {
    return buildString {
      append(PackageUtils.getPackageVersionCode(context, "com.sec.android.app.torverel"))
      append(Locale.getDefault())
    }
  }

  override fun queryXmlResources(projection: Array<String>?): Cursor? {
    // No XML resources are indexed; every entry comes from queryRawData.
    return null
  }

  /**
   * Numeric positions are indexes into INDEXABLES_RAW_COLUMNS, and positions left unset stay null
   * in the row. With no context, an empty cursor is returned.
   */
  override fun queryRawData(projection: Array<String>?): Cursor {
    val columns: Array<String> = SecSearchIndexablesContract.INDEXABLES_RAW_COLUMNS
    val cursor: MatrixCursor = MatrixCursor(columns)
    context?.apply {
      val searchItems = buildSearchItems(this)
      val className: String = SettingsActivity::class.java.name
      val actionName = "com.sec.android.app.torverel.ACTION_SETTINGS_SEARCH"

      // The localized kids settings label is both this row's title and the label stored at
      // position 6 of every item row below.
      val text = getString(R.string.kids_settings)
      val packageName = packageName
      cursor.addRow(
        arrayOfNulls<Any>(columns.size).apply {
          this[1] = text
          this[12] = "top_level_kids_settings_main_screen"
          this[6] = text
          this[8] = R.mipmap.ic_launcher
          this[7] = className
          this[9] = actionName
          this[10] = packageName
          this[11] = className
        }
      )

      searchItems.forEach { searchItem ->
        cursor.addRow(
          arrayOfNulls<Any>(SecSearchIndexablesContract.INDEXABLES_RAW_COLUMNS.size).apply {
            // Items with useSummary set are listed under their summary instead of their title; the
            // summary is also stored at position 2.
            this[1] = if (searchItem.useSummary) searchItem.summary else searchItem.title
            this[2] = searchItem.summary
            this[12] = searchItem.key
            this[6] = text
            this[7] = className
            this[9] = searchItem.action
            this[10] = packageName
            this[11] = SettingsActivity::class.java.name
          }
        )
      }
    }
    return cursor
  }

  /**
   * Hidden keys are worked out from current state on each call and need an attached context, since
   * requireContext throws otherwise.
   */
  override fun queryNonIndexableKeys(projection: Array<String>?): Cursor {
    val columns: Array<String> = SecSearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS
    val cursor: MatrixCursor = MatrixCursor(columns)

    val setupInfo = DatabaseProvider.getDatabase(requireContext()).setupInfoDao().getSetupInfo()
    // A missing setup row counts as not provisioned, the same as deviceProvision 0.
    val isSetupWizardCompleted: Boolean = (setupInfo?.deviceProvision ?: 0) != 0
    if (!isSetupWizardCompleted) {
      // Before setup is completed, nothing of the settings is searchable
      cursor.addRow(arrayOfNulls<Any>(columns.size).apply { this[0] = "top_level_kids_settings_main_screen" })
      context?.apply {
        val searchItems = buildSearchItems(this)
        searchItems.forEach  { hit ->
          cursor.addRow(
            arrayOfNulls<Any>(SecSearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS.size).apply { this[0] = hit.key }
          )
        }
      }
    } else {
      context?.apply {
        val searchItems: MutableList<SearchItem> = mutableListOf()

        // PreferenceStore.getPreferences is passed null here, and the flag reads as false when it
        // is unset.
        val useKeyguardSecure: Boolean = PreferenceStore.getPreferences(null).getBoolean("use_keyguard_secure", false)
        if (!useKeyguardSecure) {
          // Without the secure keyguard, change_pin is hidden only when no PIN string is stored;
          // with the secure keyguard it is always hidden.
          if (d.E().context.getSharedPreferences("pincode", Context.MODE_PRIVATE).getString("pincode", null) == null) {
            val summary = getString(R.string.settings_pin_title, LocaleUtils.getLocalizedString(R.string.app_name))
            searchItems.add(createSearchItem("change_pin", R.string.settings_pin_title, "com.sec.android.app.torverel.ACTION_SETTINGS_CHANGE_PIN", summary, true))
          }
        } else {
          val summary = getString(R.string.settings_pin_title, LocaleUtils.getLocalizedString(R.string.app_name))
          searchItems.add(createSearchItem("change_pin", R.string.settings_pin_title, "com.sec.android.app.torverel.ACTION_SETTINGS_CHANGE_PIN", summary, true))
        }

        // storage_location is hidden only for non-admin users; all other built items stay
        // searchable once setup is complete.
        if (d.E().isNonAdminUser()) {
          val summary = getString(R.string.storage_location)
          searchItems.add(createSearchItem("storage_location", R.string.storage_location, "com.sec.android.app.torverel.ACTION_SETTINGS_STORAGE_LOCATION", summary, false))
        }

        searchItems.forEach { hit ->
          cursor.addRow(
            arrayOfNulls<Any>(SecSearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS.size).apply { this[0] = hit.key }
          )
        }
      }
    }
    return cursor
  }

  companion object {
    /**
     * Builds the searchable items in display order. permissions is added only when
     * LocaleUtils.isChinaOrKorea is true, and contact_us only when ContactUsHelper reports the app
     * available, so the list holds six to eight entries. queryNonIndexableKeys reuses this list to
     * hide every item before setup.
     */
    fun buildSearchItems(context: Context): MutableList<SearchItem> {
      val searchItems: MutableList<SearchItem> = mutableListOf()
      var hit: SearchItem

      val summary: String = context.getString(R.string.settings_pin_title, LocaleUtils.getLocalizedString(R.string.app_name))
      hit = createSearchItem("change_pin", R.string.settings_pin_title, "com.sec.android.app.torverel.ACTION_SETTINGS_CHANGE_PIN", summary, true)
      searchItems.add(hit)

      val summary1: String = context.getString(R.string.settings_lock_type_title)
      hit = createSearchItem("lock_type", R.string.settings_lock_type_title, "com.sec.android.app.torverel.ACTION_SETTINGS_LOCK_TYPE", summary1, false)
      searchItems.add(hit)

      val summary2: String = context.getString(R.string.storage_location)
      hit = createSearchItem("storage_location", R.string.storage_location, "com.sec.android.app.torverel.ACTION_SETTINGS_STORAGE_LOCATION", summary2, false)
      searchItems.add(hit)

      // Reset
      val resetStringId: Int = LocaleUtils.resolveStringId(R.string.settings_reset_title)
      // For reset and about_kids_home, the id returned by LocaleUtils.resolveStringId is used for
      // both the summary and the item title, so the two always come from the same string.
      val summary3: String = context.getString(resetStringId)
      hit = createSearchItem("reset", resetStringId, "com.sec.android.app.torverel.ACTION_SETTINGS_RESET", summary3, false)
      searchItems.add(hit)

      // The app icon label depends on home-screen-only mode and is formatted with the localized
      // app name; useSummary is set, so search shows that formatted text.
      val appIconStringId: Int = if (HomeScreenUtils.isHomeScreenOnlyMode(context)) { R.string.settings_add_app_icon_to_home_screen } else { R.string.settings_add_app_icon_to_apps_screen }
      val addLauncher = context.getString(appIconStringId, LocaleUtils.getLocalizedString(R.string.app_name))
      hit = createSearchItem("app_icon", appIconStringId, "com.sec.android.app.torverel.ACTION_SETTINGS_APP_ICON", addLauncher, true)
      searchItems.add(hit)

      if (LocaleUtils.isChinaOrKorea) {
        val summary4: String = context.getString(R.string.permissions)
        hit = createSearchItem("permissions", R.string.permissions, "com.sec.android.app.torverel.ACTION_SETTINGS_PERMISSIONS", summary4, false)
        searchItems.add(hit)
      }

      val aboutTorveRelStringId: Int = LocaleUtils.resolveStringId(R.string.settings_about_kids_home)
      val summary5: String = context.getString(aboutTorveRelStringId)
      hit = createSearchItem("about_kids_home", aboutTorveRelStringId, "com.sec.android.app.torverel.ACTION_SETTINGS_ABOUT_KIDS_HOME", summary5, false)
      searchItems.add(hit)

      if (ContactUsHelper.isVocAppAvailable(context)) {
        val summary6: String = context.getString(R.string.contact_us)
        hit = createSearchItem("contact_us", R.string.contact_us, "com.sec.android.app.torverel.ACTION_SETTINGS_CONTACT_US", summary6, false)
        searchItems.add(hit)
      }
      return searchItems
    }

    /**
     * The title is read through d.E().context instead of the caller's context, while the summary
     * is stored as passed. isSummary becomes useSummary, which decides which text is used as the
     * raw row's title.
     */
    fun createSearchItem(key: String, title: Int, action: String, summary: String?, isSummary: Boolean): SearchItem {
      return SearchItem().apply {
        this.key = key
        this.title = d.E().context.getString(title)
        this.action = action
        this.summary = summary
        this.useSummary = isSummary
      }
    }
  }
}
