package com.sec.android.app.torverel.parentalcontrol.permission.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import app.ui.launch.setScaledTextSize
import permission.PermissionFragment
import app.bitmap.LocaleUtils
import app.bitmap.ActivityHelper.addFragment
import app.bitmap.ActivityHelper.applyFlags

/**
 * Hosts the permission screen.
 */
class PermissionActivity : AppCompatActivity() {

    /**
     * Indicates whether the activity is launched from the settings or not.
     */
    var isFromSetting = false

    companion object {

        /**
         * The default flag.
         */
        const val defaultFlag = 0
    }

    /**
     * Called when the activity is first created.
     * Here the activity views and event listeners are initialized.
     *
     * @param bundle  If the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     * recently supplied in outState.  Note: Otherwise it is null.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The flag must be read before setContentView, because it picks the layout and later
        // decides which views setupToolbar looks up.
        intent?.also { intent ->
            isFromSetting = intent.getBooleanExtra("is_from_setting", false)
        }

        // Use the plain app bar when launched from the settings
        setContentView(if (isFromSetting) R.layout.activity_appbar
        else R.layout.activity_permission_extended_appbar)

        applyFlags(this, 4)

        // Set up the toolbar
        setupToolbar()

        // After recreation the fragment manager restores the existing fragment into contentFrame,
        // so adding it again would stack a second PermissionFragment.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            addFragment(supportFragmentManager, PermissionFragment(), R.id.contentFrame)
        }
    }

    /**
     * Called when there's a change in configuration. Update the UI based on configuration changes.
     *
     * @param newConfig The new device configuration
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Titles use the localized app name and the button uses scaled text, so both are reapplied
        // when the activity is kept across a configuration change.
        setupToolbar()
    }

    /**
     * Disables the transition animation unless launched from the settings.
     */
    override fun onResume() {
        super.onResume()
        if (!isFromSetting) {
            // Zero for both animation resources means no transition is played.
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Disables the transition animation unless launched from the settings.
     */
    override fun onPause() {
        if (!isFromSetting) {
            overridePendingTransition(0, 0)
        }
        super.onPause()
    }

    /**
     * Sets up the plain app bar when launched from the settings,
     * otherwise the extended collapsing app bar with the continue button.
     */
    fun setupToolbar() {
        if (isFromSetting) {
            setSupportActionBar(findViewById(R.id.toolbar) as Toolbar?)
            setTitle(R.string.permissions)
            // The up arrow arrives as android.R.id.home, which onOptionsItemSelected answers by
            // finishing.
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            val topToolbar = findViewById(R.id.toolbar) as Toolbar?
            if (topToolbar != null) {
                // The collapsed toolbar shows the short title. The expanded collapsing title below
                // uses the longer permission_title.
                topToolbar.title = getString(R.string.permission_short_title,
                        LocaleUtils.getLocalizedString(R.string.app_name))
                setSupportActionBar(topToolbar)
            }
            (findViewById(R.id.collapsing_toolbar) as CollapsingToolbarLayout?)
                    ?.setExpandedTitleTextAppearance(R.style.permission_appbar_text_style)

            val title = getString(R.string.permission_title,
                    LocaleUtils.getLocalizedString(R.string.app_name))
            (findViewById(R.id.collapsing_toolbar) as CollapsingToolbarLayout?)?.title = title
            (findViewById(R.id.app_bar) as AppBarLayout?)?.setExpanded(true)

            // This is a non-null cast, so the extended layout must contain continue_button. It is
            // only reached when the activity was not launched from the settings.
            val playButton = findViewById(R.id.continue_button) as TextView

            playButton.setScaledTextSize(R.dimen.intro_button_text_size)

            // Prepare text for talkback
            val contentDescription = "${getString(
                    R.string.header_button_continue)}, ${getString(R.string.talkback_button)}"
            // TalkBack reads the button label followed by the button role string, joined by a
            // comma.
            playButton.contentDescription = contentDescription

            // Each call replaces the previous listener, so repeated configuration changes do not
            // stack clicks.
            playButton.setOnClickListener {
                goToPermissionInfoFragment()
            }
        }
    }

    /**
     * Handles click event of header button to start permission info fragment.
     */
    private fun goToPermissionInfoFragment() {
        val fragment = PermissionInfoFragment()
        // Adding to the back stack makes Back return to PermissionFragment instead of closing the
        // activity.
        supportFragmentManager.beginTransaction()
                .replace(R.id.contentFrame, fragment)
                .addToBackStack(null)
                .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
