/*
 * Runs a screen for creating or editing a child profile with a picture, a name and a birthday.
 * onCreateView wires up the views and reads the edit flag and profile id from the intent or the
 * saved state. It then collects three view-model flows: the profile list fills the form in edit
 * mode, the delete state refreshes the menu, and the save state can close the screen. The birthday
 * is kept as an epoch day in the birthday view's tag: setBirthday writes it, and saving, the
 * change check and state saving read it through birthdayInput. Menu, back and save handling each
 * depend on whether the image editor's clipart picker is expanded.
 */
package profile.ui

import app.actions.ListenerAdapter

import analytics.AnalyticsHelper
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.activityViewModels
import app.kids.ui.DeleteState
import app.kids.ui.UnsavedChangesFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.EditTextView
import com.sec.android.app.torverel.parentalcontrol.profile.ui.ProfileImageEditor
import app.bitmap.ActivityHelper
import app.bitmap.ButtonAccessibilityDelegate
import common.SidePaddingInsetsListener
import garririo.domain.model.UserProfile
import app.config.DefaultResources
import common.FragmentBridge
import common.collectLifecycleFlow
import app.torverel.data.ProfileFactory
import java.time.LocalDate
import app.screen.KidsModeManager
import app.screen.KidsModeState
import picker.DateSetListener
import utils.formatDate
import utils.logError
import com.samsung.android.compat.semRequestAccessibilityFocus

class ProfileAddFragment : UnsavedChangesFragment(), ImageEditorCallback {
    lateinit var photoLauncher: PhotoPickerHandler
    lateinit var imageEditor: ProfileImageEditor
    lateinit var nameView: EditTextView
    private lateinit var birthdayView: TextView
    /**
     * Holds the latest dialog so onSaveInstanceState can record whether it is showing; it stays
     * null until the first tap on the birthday field.
     */
    private var datePickerDialog: BirthdayPickerDialog? = null

    private val viewModel: ProfileChooserViewModel by activityViewModels {
        ProfileViewModelFactory(requireActivity().application)
    }
    /**
     * The image path loaded from the profile in edit mode; cancelling a clipart selection goes
     * back to it, so for a new profile it goes back to null.
     */
    private var defaultImagePath: String? = null
    override var imagePath: String? = null
    var profileColor: String? = null
    /**
     * Keeps -1 until a saved or intent id replaces it, and -1 matches no profile unless one has
     * kidId -1.
     */
    var profileId = -1
    var editMode = false
    /**
     * Set once the user picks a date, so that later setBirthday calls stop letting the saved-state
     * birthday override the given date.
     */
    var birthdayChanged = false
    private var editSourceType = 0
    var profile: UserProfile? = null
    var savedState: Bundle? = null

    /** The picture path the profile had when the screen opened. */
    var initialImagePath: String? = null
    /**
     * The spread copies DefaultResources.colors into a new mutable list.
     */
    val items = arrayListOf(*DefaultResources.colors)

    // The selected birthday is kept as an epoch day in the birthday view's tag.
    val birthdayInput: LocalDate
        get() = LocalDate.ofEpochDay(birthdayView.tag as Long)

    /**
     * Layout-dependent parts are rebuilt on a configuration change: the editor is laid out again
     * and the options menu is rebuilt.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        imageEditor.updateLayout()
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without an attached activity no view is created.
        val activity = activity ?: return null
        val rootView = inflater.inflate(R.layout.fragment_add_profile, container, false)
        DataBindingUtil.bind<ViewDataBinding>(rootView)

        imageEditor = rootView.findViewById<ProfileImageEditor>(R.id.profile_image_editor).apply {
            updateLayout()
            setImageEditorChangeListener(this@ProfileAddFragment)
        }
        nameView = rootView.findViewById<EditTextView>(R.id.profile_name).apply {
            setMaxLength(40)
            setListener(object : EditTextView.EditTextViewCallback {
                override fun onTextChanged() = activity.invalidateOptionsMenu()
                override fun onFocusChanged(hasFocus: Boolean) {}
            })
            // Returning true consumes every editor action, and only IME_NULL and DONE also drop
            // the focus from the name field.
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId in arrayOf<Int>(EditorInfo.IME_NULL, EditorInfo.IME_ACTION_DONE)) {
                    v.clearFocus()
                }
                true
            }
            requestFocus()
        }
        birthdayView = rootView.findViewById<TextView>(R.id.profile_birthday).apply {
            // Starts at 0L so birthdayInput can read a Long before any date is set; epoch day 0
            // makes the picker dialog open on today, because it falls before the dialog's minimum
            // date.
            tag = 0L
            setOnClickListener { showDatePicker() }
        }

        // The bottom navigation belongs to the activity and may be missing, and then no item
        // listener is set.
        bottomNavigationView = activity.findViewById<BottomNavigationView?>(R.id.edit_bottom_navigation)?.also {
            it.setOnItemSelectedListener { item ->
                onOptionSelected(item.itemId)
                true
            }
        }
        activity.invalidateOptionsMenu()

        AnalyticsHelper.insertLog("Page243", null, null, null)
        ActivityHelper.setup(activity)
        val intent = activity.intent
        intent?.let {
            editMode = it.getBooleanExtra("edit_mode", false)
            editSourceType = it.getIntExtra("edit_profile_from", 0)
        }
        // Stored before setBirthday(null) runs below, because setBirthday takes the day from
        // savedState when it is given no date.
        savedState = savedInstanceState
        savedInstanceState?.let {
            imagePath = it.getString("key_profile_image_path")
            profileColor = it.getString("key_profile_color")
            setBirthday(null)
            imageEditor.setImagePathAndColor(imagePath, profileColor)
        }
        // A saved id wins over the intent, so a recreated screen keeps the profile it was showing.
        profileId = if (savedInstanceState != null) {
            savedInstanceState.getInt("key_profile_id")
        } else {
            intent?.getIntExtra("profile_id", -1) ?: -1
        }

        // changeState leaves a current PARENT_CONTROL state as it is.
        KidsModeManager.changeState(KidsModeState.PARENT_CONTROL)
        // In edit mode, each emission that contains the matching profile refills the image,
        // colour, birthday and name from it, with the cursor placed after the name.
        collectLifecycleFlow(viewModel.profiles) { profiles ->
            applyLoadedProfiles(profiles)
            profiles.firstOrNull { it.kidId == profileId }?.let {
                profile = it
                if (editMode) {
                    defaultImagePath = it.pin
                    imagePath = it.pin
                    profileColor = it.profileBgColor
                    setBirthday(it.birthDate)
                    nameView.setText(it.userName)
                    nameView.setSelection(nameView.length())
                    imageEditor.setImagePathAndColor(imagePath, profileColor)
                }
            }
        }
        collectLifecycleFlow(viewModel.deleteState) {
            activity.invalidateOptionsMenu()
        }
        // A saved profile closes the screen with its result.
        collectLifecycleFlow(viewModel.state) { finishIfSaved(it) }

        // The launchers are registered while the view is created, since AndroidX needs result
        // callers to be registered before the fragment starts; the photo URI comes back from saved
        // state so it lasts through recreation.
        photoLauncher = PhotoPickerHandler(activity, ListenerAdapter(0, this)).apply {
            photoUri = savedState?.getParcelable("key_photo_uri")
            requestCrop = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1))
            requestCamera = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0))
        }
        FragmentBridge.addMenuProvider(this, backCallback)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        imageEditor.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.insertLog("Page243", null, null, editSourceType.toLong())
    }

    /**
     * The birthday goes in as an epoch day, and 0 means none was set.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            putInt("key_profile_id", profileId)
            putString("key_profile_image_path", imagePath)
            putString("key_profile_color", profileColor)
            putString("key_profile_name", nameView.text.toString())
            putLong("key_profile_birth", birthdayInput.toEpochDay())
            putParcelable("key_photo_uri", photoLauncher.photoUri)
            putBoolean("key_date_picker", datePickerDialog?.isShowing == true)
            putBoolean("key_confirm_dialog", discardDialog?.isShowing == true)
            putBundle("key_clipart_picker_state", imageEditor.getClipartPickerState())
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * While the clipart picker is expanded saving is always allowed; otherwise the name must have
     * text after trimming, so "  " fails, and the birthday view must show a date.
     */
    override val isSaveEnabled: Boolean get() {
        val clipartExpanded = imageEditor.isClipartExpanded()
        if (!clipartExpanded) {
            val allRequiredItemsFilled = nameView.text.toString().trim().isNotEmpty() &&
                    birthdayView.text.isNotEmpty()
            return allRequiredItemsFilled
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        val sidePadding = resources.getDimensionPixelSize(R.dimen.profile_add_container_margin)
        activity?.window?.decorView?.setOnApplyWindowInsetsListener(SidePaddingInsetsListener(sidePadding, true))
    }

    fun hideKeyboard() {
        // With no context, or no such service, the keyboard is left as it is.
        val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(nameView.windowToken, 0)
    }

    /** Before the camera opens: the keyboard is put away so it does not come back over the photo. */
    fun prepareForCamera() {
        hideKeyboard()
    }

    fun setEditorVisibility(visibility: Int) {
        view?.findViewById<ViewGroup>(R.id.profile_editor)?.let {
            it.visibility = visibility
            // Blocking focus for hidden children keeps focus from landing on fields inside a
            // hidden editor.
            it.descendantFocusability = when {
                visibility == View.VISIBLE -> ViewGroup.FOCUS_BEFORE_DESCENDANTS
                else -> ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
        }
    }

    private fun requestBirthdayAccessibilityFocus() {
        birthdayView.semRequestAccessibilityFocus()
    }

    fun setBirthday(date: LocalDate?) {
        // A null date gives 0, so only a positive saved day can set the birthday; for example,
        // restored day 10957 (2000-01-01) replaces the given date while birthdayChanged is false.
        var day = date?.toEpochDay() ?: 0L
        // Until the user picks a date, a birthday restored from the saved state wins.
        if (!birthdayChanged) {
            val savedDay = savedState?.getLong("key_profile_birth") ?: 0L
            if (savedDay > 0L) {
                day = savedDay
            }
        }
        // A day of 0 or less leaves the tag and text as they were and only sets a generic
        // accessibility label.
        if (day > 0L) {
            birthdayView.tag = day
            birthdayView.text = LocalDate.ofEpochDay(day).formatDate()

            val cd = "${getString(R.string.birthday)}, ${birthdayView.text}"
            ViewCompat.setAccessibilityDelegate(birthdayView, ButtonAccessibilityDelegate(cd, 1))
            activity?.invalidateOptionsMenu()
        } else {
            ViewCompat.setAccessibilityDelegate(birthdayView, ButtonAccessibilityDelegate(getString(R.string.birthday), 1))
        }
    }

    /**
     * A new profile, where profile is null, never counts as changed; for an existing one the image
     * path or name differing is enough.
     */
    override fun hasUnsavedChanges(): Boolean {
        return profile?.let {
            if (it.pin != imagePath ||
                    it.userName != nameView.text.toString()) {
                return true
            }
            val day = birthdayInput.toEpochDay()
            // Epoch day 0 means no birthday is set, so the birthday check is skipped.
            if (day != 0L) {
                val birthDate = it.birthDate
                if (birthDate != null && !birthDate.isEqual(birthdayInput)) {
                    return true
                }
            }
            false
        } ?: false
    }

    /**
     * With the clipart picker open, back keeps the editor's current path and collapses the picker
     * rather than leaving.
     */
    override fun handleBack() {
        if (imageEditor.isClipartExpanded()) {
            imagePath = imageEditor.imagePath
            imageEditor.resetClipartPicker()
        } else {
            super.handleBack()
        }
    }

    fun showDatePicker() {
        nameView.clearFocus()
        try {
            // The picker month starts at 0, so year 2015, month 4, day 9 becomes
            // LocalDate.of(2015, 5, 9); birthdayChanged is set first so setBirthday uses this date
            // and not the saved one.
            datePickerDialog = BirthdayPickerDialog(requireContext(), birthdayInput, DateSetListener { _, year, month, dayOfMonth ->
                val cal = LocalDate.of(year, month + 1, dayOfMonth)
                birthdayChanged = true
                birthdayView.tag = cal.toEpochDay()
                setBirthday(cal)
            }).apply {
                // On dismissal, accessibility focus returns to the birthday field.
                setOnDismissListener { requestBirthdayAccessibilityFocus() }
                show()
            }
        } catch (e: Exception) {
            logError("d", "Failed to show date selector $e")
        }
    }

    override fun onOptionSelected(id: Int) {
        when (id) {
            R.id.menu_cancel -> {
                if (imageEditor.isClipartExpanded()) {
                    AnalyticsHelper.insertLogWithDefaults(12, "Page243", "event2541", null)
                    // A selected clipart is dropped by going back to defaultImagePath; then the
                    // selection is cleared to -1, the list is redrawn and the picker is collapsed.
                    if (imageEditor.clipartPicker.isSelected) {
                        imagePath = defaultImagePath
                    }
                    imageEditor.setImagePathAndColor(imagePath, profileColor)
                    imageEditor.clipartPicker.selectedPosition = -1
                    imageEditor.clipartPicker.adapter?.notifyDataSetChanged()
                    imageEditor.resetClipartPicker()
                } else {
                    AnalyticsHelper.insertLogWithDefaults(12, "Page243", "event2524", null)
                    activity?.finish()
                }
            }

            R.id.menu_done -> {
                if (imageEditor.isClipartExpanded()) {
                    AnalyticsHelper.insertLogWithDefaults(12, "Page243", "event2542", null)
                    imagePath = imageEditor.imagePath
                    imageEditor.resetClipartPicker()
                } else if (viewModel.deleteState.value == DeleteState.NONE) {
                    AnalyticsHelper.insertLogWithDefaults(12, "Page243", "event2526", null)
                    onSave()
                }
            }
        }
    }

    override fun onSave() {
        // Edit mode changes the loaded profile in place before handing it to updateProfile; a
        // missing colour falls back to DefaultResources.defaultColor.
        if (editMode) {
            profile?.run {
                pin = imagePath
                profileBgColor = profileColor ?: DefaultResources.defaultColor
                userName = nameView.text.toString()
                birthDate = birthdayInput
            }
            viewModel.updateProfile(profile)
        } else {
            viewModel.addProfile(ProfileFactory(10).create(imagePath, profileColor,
                        nameView.text.toString(), birthdayInput))
        }
    }
}
