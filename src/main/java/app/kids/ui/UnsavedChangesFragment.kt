/*
 * Base fragment that asks before leaving a screen with unsaved edits. handleBack finishes the
 * activity when hasUnsavedChanges is false, and otherwise shows a dialog offering Save, Discard
 * and Cancel. showUnsavedChangesDialog has to run first, because it builds that dialog and
 * registers the back handling; until then showDiscardDialog does nothing. Subclasses supply the
 * change check, the save step and option handling, and can disable Save through isSaveEnabled.
 */
package app.kids.ui

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.sleeptime.FragmentMenuProvider
import app.ui.callbacks.DialogActionListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import android.content.DialogInterface

abstract class UnsavedChangesFragment : Fragment() {
    @JvmField
    val backCallback =
        FragmentMenuProvider(this, 3)

    @JvmField
    var bottomNavigationView: BottomNavigationView? = null

    @JvmField
    var discardDialog: AlertDialog? = null

    private var addedBackCallback: OnBackPressedCallback? = null

    /**
     * When nothing is unsaved and the fragment has no activity, the call does nothing.
     */
    open fun handleBack() {
        if (this.hasUnsavedChanges()) {
            this.showDiscardDialog()
        } else {
            val activity = this.activity
            if (activity != null) {
                activity.finish()
            }
        }
    }

    /**
     * The dialog is only built here and showDiscardDialog shows it. The dialog stays null when
     * there is no context. The back callback is tied to this fragment's lifecycle, and each call
     * replaces the previous one.
     */
    fun showUnsavedChangesDialog(screenType: String?) {
        val context = this.context
        // Discard and Save share DialogClickListener, told apart by its last argument, 0 or 1.
        // Cancel goes to DialogActionListener with the same screenType.
        this.discardDialog = if (context != null) {
            AlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage(R.string.message_save_discard)
                .setNeutralButton(
                    R.string.header_button_cancel,
                    DialogActionListener(3, screenType)
                )
                .setNegativeButton(
                    R.string.discard,
                    DialogClickListener(screenType, this, 0)
                )
                .setPositiveButton(
                    R.string.save,
                    DialogClickListener(screenType, this, 1)
                )
                .create()
        } else {
            null
        }

        val activity = this.activity
        if (activity != null) {
            this.addedBackCallback?.remove()
            val callback = BackPressCallback(this, 0)
            this.addedBackCallback = callback
            activity.onBackPressedDispatcher.addCallback(this, callback)
        }
    }

    /**
     * Calling this while the dialog is already open does not show it again; it only refreshes the
     * Save button.
     */
    fun showDiscardDialog() {
        if (this.discardDialog != null) {
            if (!this.discardDialog!!.isShowing) {
                this.discardDialog!!.show()
            }
            // Buttons exist only once the dialog is shown,
            // and Save is re-enabled from isSaveEnabled on every call.
            val button = this.discardDialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
            if (button != null) {
                button.setEnabled(this.isSaveEnabled)
            }
        }
    }

    abstract fun hasUnsavedChanges(): Boolean

    abstract fun onOptionSelected(itemId: Int)

    abstract fun onSave()

    /**
     * Defaults to true. showDiscardDialog reads it afresh each time it runs.
     */
    open val isSaveEnabled: Boolean
        get() {
            return true
        }
}
