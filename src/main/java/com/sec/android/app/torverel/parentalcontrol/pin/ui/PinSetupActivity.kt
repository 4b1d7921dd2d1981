package com.sec.android.app.torverel.parentalcontrol.pin.ui

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.sec.android.app.torverel.R
import app.ui.launch.WindowFlags.addExtensionFlag
import app.ui.launch.WindowFlags.clearExtensionFlag
import app.pin.PinSetupFragment
import app.bitmap.ActivityHelper.addFragment
import app.bitmap.ActivityHelper.applyFlags
import app.bitmap.ActivityHelper.setComponentEnabled
import com.samsung.android.compat.semOverridePendingTransition

/**
 * Hosts PIN setup. When launched by the setup wizard, Back is swallowed.
 */
class PinSetupActivity : AppCompatActivity() {
    var isFromSuw = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addExtensionFlag(window)

        setContentView(R.layout.activity_main)

        applyFlags(this, 4)

        if (intent != null) {
            isFromSuw = intent.getBooleanExtra("is_from_suw", false)
        }
        // isFromSuw becomes the enabled state of this activity's component. onDestroy always
        // passes false.
        setComponentEnabled(componentName, isFromSuw)

        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            addFragment(supportFragmentManager, PinSetupFragment(), R.id.contentFrame)
        }
    }

    override fun onDestroy() {
        // Runs on every destruction, so the component never stays enabled after this screen
        // closes.
        setComponentEnabled(componentName, false)

        super.onDestroy()

        clearExtensionFlag(window)
    }

    /**
     * Handles back button if it is launched by setup wizard.
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event Description of the key event.
     *
     * @return True if it is handled here, false otherwise.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // During setup-wizard launch, Back is consumed and does nothing. Other keys go to the
        // default handling.
        return (isFromSuw && keyCode == KeyEvent.KEYCODE_BACK) || super.onKeyDown(keyCode, event)
    }

    /**
     * Disables the transition animation.
     */
    override fun onResume() {
        super.onResume()
        semOverridePendingTransition(0, 0)
    }

    /**
     * Disables the transition animation.
     */
    override fun onPause() {
        semOverridePendingTransition(0, 0)
        super.onPause()
    }
}
