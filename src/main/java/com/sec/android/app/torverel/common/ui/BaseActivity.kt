package com.sec.android.app.torverel.common.ui

import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import app.kids.ui.SelectableAdapter
import app.handler.MultiTypeHandler
import app.bitmap.ActivityHelper

/**
 * The basic activity.<br></br>
 * This class should have common features.
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * Holder whose target adapter handles the select-all key shortcut.
     */
    @JvmField
    var holder: MultiTypeHandler? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFeatureEnabled) {
            ActivityHelper.applyFeature(this, 6)
        }
    }

    /**
     * Gets whether [onCreate] applies the activity feature.
     * Subclasses may override it to turn the feature off.
     *
     * @see ActivityHelper.applyFeature
     */
    open val isFeatureEnabled: Boolean = true

    /**
     * Final so every subclass keeps the Ctrl+A select-all shortcut. The holder's target must be a
     * SelectableAdapter, or the cast throws.
     */
    final override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (this.holder != null) {
            val target = this.holder!!.target as SelectableAdapter
            // Applies only while action mode is active, and the key is consumed after the UI and
            // list refresh. Every other key falls through to default handling.
            if (target.isActionModeActive && keyEvent.isCtrlPressed() && keyEvent.keyCode == KeyEvent.KEYCODE_A) {
                target.selectAll()
                target.updateActionModeUi()
                target.notifyDataSetChanged()
                return true
            }
        }
        if (super.onKeyDown(keyCode, keyEvent)) {
            return true
        }

        return false
    }
}
