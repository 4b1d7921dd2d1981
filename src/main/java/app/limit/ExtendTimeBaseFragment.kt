/*
 * Supplies the shared base for limit screens that offer an "extend time" dialog. onCreateView
 * reopens the dialog if it was showing when state was saved. It also registers the PIN and
 * permission result launchers. onViewCreated installs the toolbar and then hands off to the
 * subclass's onViewBound. The dialog is built once per view, kept in extendTimeDialog and
 * dismissed and cleared in onDestroyView. The chosen minutes go to the listener from
 * invokeTimePicker.
 */
package app.limit

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.picker.widget.SeslNumberPicker
import app.pin.ProviderDispatch
import bedtime.ExtendBedTimeListener
import com.sec.android.app.torverel.R
import kids.ui.layout.PinRequestContract

abstract class ExtendTimeBaseFragment : Fragment() {

    /**
     * Null until first shown and again after onDestroyView, so a new view builds a fresh dialog
     * with the current context.
     */
    private var extendTimeDialog: AlertDialog? = null
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityLauncher: ActivityResultHandler

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The saved flag comes from onSaveInstanceState, so a dialog open before recreation is
        // shown again.
        if (savedInstanceState?.getBoolean(KEY_EXTEND_TIME_DIALOG, false) == true) {
            showExtendTimeDialog()
        }

        activityLauncher = ActivityResultHandler(activity, ProviderDispatch(27, this))
        val handler = activityLauncher
        // Launchers must be registered before the fragment is started, which is why this happens
        // during view creation.
        handler.requestPin = registerForActivityResult(PinRequestContract(), handler)
        handler.permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            handler.onRequestMultiplePermissionResult(result)
        }
        // The fragment's view is still null during creation, so subclasses return their own root
        // instead.
        return view
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores false when the dialog was never built or is hidden.
        outState.putBoolean(KEY_EXTEND_TIME_DIALOG, extendTimeDialog?.isShowing ?: false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity as? AppCompatActivity
        if (activity != null) {
            // The view must contain a Toolbar with id toolbar, or this cast throws.
            activity.setSupportActionBar(view.findViewById<View>(R.id.toolbar) as Toolbar)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            activity.supportActionBar?.title = ""
        }
        // Runs last, so subclass setup sees the toolbar already in place.
        onViewBound(view)
    }

    override fun onDestroyView() {
        // Dismissed before the reference is dropped, so the dialog window does not outlive the
        // view.
        extendTimeDialog?.dismiss()
        extendTimeDialog = null
        super.onDestroyView()
    }

    abstract fun invokeTimePicker(): ExtendBedTimeListener

    abstract fun onViewBound(view: View)

    fun showExtendTimeDialog() {
        if (extendTimeDialog == null) {
            // Returns silently when the fragment is not attached to a context.
            val context = context ?: return
            val dialogListener = invokeTimePicker()
            val numberPickerView = View.inflate(context, R.layout.time_picker_layout, null)
            val numberPicker: SeslNumberPicker = numberPickerView.findViewById<SeslNumberPicker>(R.id.number_picker)!!
            // Each of the 36 picker rows shows App.minuteValues at the same index.
            // App.minuteValues therefore needs at least 36 entries.
            numberPicker.displayedValues = Array(36) { context.getString(R.string.number, App.minuteValues[it]) }
            numberPicker.minValue = 0
            // The range is 0..35, so the picker value is an index into App.minuteValues and not a
            // minute count.
            numberPicker.maxValue = numberPicker.displayedValues.size - 1
            numberPicker.setEditTextModeEnabled(false)
            numberPicker.setEditTextMode(false)
            numberPicker.editText.setRawInputType(InputType.TYPE_CLASS_NUMBER)
            // Keeps the accessibility description in step with the selection. For example, index 3
            // announces App.minuteValues[3] minutes.
            numberPicker.setOnValueChangedListener { _, _, newValue ->
                val minute: Int = App.minuteValues[newValue]
                numberPickerView.contentDescription = context.resources.getQuantityString(R.plurals.talk_back_playtime_text_minute, minute, minute) +
                        ", " + context.getString(R.string.talkback_editbox) +
                        ", " + context.getString(R.string.talkback_swipe_up_or_down)
            }
            // The initial description matches index 0, where the picker starts.
            numberPickerView.contentDescription = context.resources.getQuantityString(R.plurals.talk_back_playtime_text_minute, App.minuteValues[0], App.minuteValues[0]) +
                    ", " + context.getString(R.string.talkback_editbox) +
                    ", " + context.getString(R.string.talkback_swipe_up_or_down)

            // The positive button sends the minutes at the selected index, not the index itself.
            // Cancel calls onCancel.
            extendTimeDialog = AlertDialog.Builder(context, R.style.ExtendTimeDialogStyle).setTitle(R.string.pincode_playtime).setView(numberPickerView)
                .setPositiveButton(R.string.set_playtimer) { _, _ ->
                    dialogListener.onResult(App.minuteValues[numberPicker.value])
                }.setNegativeButton(R.string.header_button_cancel) { _, _ ->
                    dialogListener.onCancel()
                }.create()
        }

        // Shown only when not already visible, so repeated calls do not show it twice.
        if (extendTimeDialog?.isShowing != true) {
            extendTimeDialog?.show()
        }
    }

    companion object {
        private const val KEY_EXTEND_TIME_DIALOG = "key_extend_time_dialog"
    }
}
