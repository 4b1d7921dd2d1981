package app.contacts.ui

import app.actions.ClickDispatcher
import app.actions.ListenerAdapter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.screentime.UsageCoroutine
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.lifecycle.viewmodel.CreationExtras
import app.media2.ContactImageLoaders
import app.media2.ProfileImageLoader
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.EditTextView
import com.sec.android.app.torverel.parentalcontrol.common.ui.UserImageView
import common.FragmentBridge
import config.options.AppInfo2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import profile.ui.BooleanCollectLambda

/**
 * Edits how a contact shows in the kids' phone: the device contact on top (read only), and below
 * it the kid's copy with its own name, photo and number. ContactBindingCoroutine fills both.
 */
class EditContactFragment : Fragment() {
    @Suppress("UNCHECKED_CAST")
    val viewModel: Lazy<PageListViewModel> = ViewModelLazy(
        PageListViewModel::class,
        ActivityStoreProvider(this, 0) as () -> ViewModelStore,
        { ProviderFactory(0, this).invoke() as ViewModelProvider.Factory },
        ActivityStoreProvider(this, 1) as () -> CreationExtras,
    )

    val contactImageLoader: ProfileImageLoader = ContactImageLoaders.instance

    lateinit var nativeView: View
    lateinit var nativeImage: ImageView
    lateinit var nativeName: TextView
    lateinit var nativeNumber: TextView
    lateinit var kidImage: UserImageView
    lateinit var kidName: EditTextView
    lateinit var kidNumberSpinner: Spinner
    lateinit var kidNumber: TextView

    /** The device contact's numbers, each with the id of its data row. */
    var numberIdMap: Map<String, Long> = mapOf()

    /** The kid's copy of the contact, once loaded. */
    var kidContact: AppInfo2? = null

    /** Whether a new photo was picked for the kid's copy. */
    var imageChanged = false

    /** Set when the screen comes back from saved state; the saved edits then win. */
    var restoredState = false
    var savedName: String? = null
    var savedNumber = 0
    var imageUri: Uri? = null
    var imageIntent: Intent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_edit_contact, container, false)
        nativeView = view.findViewById(R.id.layout_original_contact)
        nativeImage = view.findViewById(R.id.img_photo_top)
        nativeName = view.findViewById(R.id.txt_screen_name)
        nativeNumber = view.findViewById(R.id.txt_contact_phonenumber)
        kidImage = view.findViewById(R.id.img_photo)
        kidName = view.findViewById(R.id.edt_screen_name)
        kidNumberSpinner = view.findViewById(R.id.spn_phone_number)
        kidNumber = view.findViewById(R.id.txt_kid_phonenumber)
        // The avatar opens its picture menu; a choice comes back through ListenerAdapter.handleResult.
        kidImage.setOnClickListener(ClickDispatcher(16, kidImage))
        kidImage.onItemClickedListener = ListenerAdapter(0, this)

        restoredState = savedInstanceState != null
        if (savedInstanceState != null) {
            savedName = savedInstanceState.getString(KEY_NAME)
            savedNumber = savedInstanceState.getInt(KEY_NUMBER)
            imageUri = savedInstanceState.getParcelable(KEY_IMAGE_URI)
            imageIntent = savedInstanceState.getParcelable(KEY_IMAGE)
        }

        // The device contact comes with the intent; without it there is nothing to edit.
        val contact = activity?.intent?.getSerializableExtra("kid_contact") as AppInfo2?
        if (contact == null) {
            activity?.finish()
            return view
        }
        viewLifecycleOwner.lifecycleScope.launch {
            ContactBindingCoroutine(0, this@EditContactFragment).invoke(contact)
        }
        // The kid's copy is loaded by the contact's id (ContactLoadTask kind 1).
        val model = viewModel.value
        @Suppress("UNCHECKED_CAST")
        FragmentBridge.collectFlow(this, model.pageFlow as Flow<AppInfo2?>, ContactBindingCoroutine(1, this))
        model.pageIndex.value = contact.id.toLong()
        // Cancel closes the screen; Done saves the kid's copy, and its saved event hands it back.
        val navigation = view.findViewById<BottomNavigationView>(R.id.edit_bottom_navigation)
        navigation.setOnItemSelectedListener {
            if (it.itemId == R.id.menu_done) save() else activity?.finish()
            true
        }
        // A name of only spaces counts as empty and can't be saved: Done is offered only for a name.
        kidName.setListener(object : EditTextView.EditTextViewCallback {
            override fun onTextChanged() {
                navigation.menu.findItem(R.id.menu_done)?.isEnabled = kidName.text.toString().trim().isNotEmpty()
            }
            override fun onFocusChanged(hasFocus: Boolean) {}
        })
        @Suppress("UNCHECKED_CAST")
        FragmentBridge.collectFlow(this, model.pageEvents as Flow<Boolean>, BooleanCollectLambda(3, this))
        return view
    }

    /** Writes the edited name, number and, when a new one was picked, photo of the kid's copy. */
    fun save() {
        val contact = kidContact ?: return
        contact.displayName = kidName.text.toString().trim()
        contact.primaryPhoneId = numberIdMap[kidNumberSpinner.selectedItem?.toString()] ?: contact.primaryPhoneId
        val model = viewModel.value
        model.viewModelScope.launch(model.scope) {
            UsageCoroutine.saveToContact(model, contact, if (imageChanged) kidImage.getBitmap() else null)
        }
    }

    /** A photo was picked for the kid's copy: it is shown and counts as a change. */
    fun onImageSelected(data: Intent?) {
        imageChanged = true
        imageIntent = data
        contactImageLoader.load(kidImage.imagePath, kidImage.view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (kidImage.checkActivityResult(requestCode, resultCode, data)) {
            onImageSelected(data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (this::kidName.isInitialized) {
            outState.putString(KEY_NAME, kidName.text.toString().trim())
            outState.putInt(KEY_NUMBER, kidNumberSpinner.selectedItemPosition)
            outState.putParcelable(KEY_IMAGE_URI, kidImage.imageUri)
            if (imageChanged) {
                outState.putParcelable(KEY_IMAGE, imageIntent)
            }
        }
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val KEY_NAME = "key_current_name"
        const val KEY_NUMBER = "key_current_number"
        const val KEY_IMAGE_URI = "key_current_image_uri"
        const val KEY_IMAGE = "key_current_image"
    }
}
