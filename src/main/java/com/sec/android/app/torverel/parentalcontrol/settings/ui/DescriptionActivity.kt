/*
 * Shows one of four static texts, chosen by the description_type intent extra: 0 is the
 * open-source license asset, 1 is a disclaimer, and 2 and 3 are the minor-data description. A
 * missing extra or a null intent counts as type 0. Type 3 uses a layout with extra consent fields
 * and fills in the consent date, recording that date on its first display. Any other type gets an
 * empty title and an empty body.
 */
package com.sec.android.app.torverel.parentalcontrol.settings.ui

import android.content.res.AssetManager
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.kidsmode.util.KidsModeUtils
import com.sec.android.app.torverel.R
import app.bitmap.ActivityHelper
import app.bitmap.DateProvider
import app.bitmap.ScreenUtils
import app.bitmap.LocaleUtils
import prefs.PreferenceStore
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets

class DescriptionActivity : AppCompatActivity() {

    companion object {
        private val TAG: String? = DescriptionActivity::class.simpleName

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent?.getIntExtra("description_type", 0) ?: 0
        val orientation = 6

        ActivityHelper.setupWindow(this, orientation)
        // The layout is chosen before any view lookup. The consent views are looked up only for
        // type 3, which is the only type that gets the minor-data layout.
        setContentView(if (type == 3) R.layout.activity_description_minor_data else R.layout.activity_description)
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }

        ScreenUtils.applyHorizontalMargins(findViewById(R.id.text_root), orientation)

        if (type == 3) {
            val consentDateText = findViewById<TextView>(R.id.consent_date_text)

            // The consent date is recorded the first time this page is shown
            if (PreferenceStore.getLong(this, "minor_data_using_allowed_date") == 0L) {
                PreferenceStore.putLong(System.currentTimeMillis(), this, "minor_data_using_allowed_date")
            }
            // The value is read back after the possible write, so both paths show the stored
            // value. A stored 0 means nothing has been recorded yet, so the first view saves the
            // current time and every later view shows that first date.
            val allowedTime = PreferenceStore.getLong(this, "minor_data_using_allowed_date")
            val consentDate = DateProvider.dateConverter.toDateTime(allowedTime).toLocalDate()
            val formattedDate = KidsModeUtils.formatDate(consentDate)
            consentDateText.text = formattedDate

            val consentWithdrawText = findViewById<TextView>(R.id.consent_withdraw_text)
            consentWithdrawText.text = getString(R.string.consent_withdraw_message)
        }

        val title = when (type) {
            0 -> getString(R.string.settings_open_source_license)
            1 -> getString(R.string.settings_disclaimer)
            2 -> getString(R.string.setup_wizard_intro_minor_data_agreement)
            3 -> getString(R.string.consent_title)
            else -> ""
        }
        setTitle(title)

        findViewById<TextView>(R.id.description_text).text = when (type) {
            0 -> {
                try {
                    val assetManager: AssetManager = assets
                    assetManager.open("opensource_license/NOTICE.txt").use { inputStream: InputStream ->
                        val size: Int = inputStream.available()
                        val buffer = ByteArray(size)
                        if (inputStream.read(buffer) > 0) String(buffer, StandardCharsets.UTF_8) else ""
                    }
                } catch (e: IOException) {
                    // If the asset cannot be read, the exception is logged and the body is left
                    // blank, and the activity still opens.
                    KidsModeUtils.writeLog(TAG, "Can't read license asset: $e")
                    ""
                }
            }
            // The app name is localized on its own and passed as the format argument of the
            // disclaimer string.
            1 -> getString(R.string.disclaimer_description,
                LocaleUtils.getLocalizedString(R.string.app_name))
            2 -> getString(R.string.setup_wizard_intro_minor_data_description)
            // Types 2 and 3 share this body and differ only in their title and layout.
            3 -> getString(R.string.setup_wizard_intro_minor_data_description)
            else -> ""
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == 16908332) {
            finish()
        }
        return true
    }
}
