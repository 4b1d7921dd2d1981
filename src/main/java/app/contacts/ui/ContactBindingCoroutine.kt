/*
 * Fills the edit-contact screen from a loaded AppInfo2 in one of two modes chosen by stateCode.
 * Code 0 fills the native name, photo, primary number and accessibility text. Any other code binds
 * the editable kid name, image and number spinner, then applies restored state. Both modes write
 * into the EditContactFragment passed in. The non-zero mode reads numberIdMap, which only code 0
 * assigns, so the spinner shows the numbers of the last contact bound with code 0. A null contact
 * does nothing in either mode.
 */
package app.contacts.ui

import android.view.View
import com.sec.android.app.torverel.R
import config.options.AppInfo2
import android.widget.ArrayAdapter

/**
 * Implemented as a suspending function type so an instance fits any suspend (AppInfo2?) -> Unit
 * slot; it keeps no state beyond the mode code and the fragment.
 */
class ContactBindingCoroutine(private val stateCode: Int,
                              private val editCurrentFrag: EditContactFragment
): suspend (AppInfo2?) -> Unit {

    override suspend fun invoke(contact: AppInfo2?) {
        when (stateCode) {

            0 -> {
                if (contact != null) {
                    editCurrentFrag.nativeName.text = contact.displayName
                    // A photoId of zero or below skips the load, leaving whatever nativeImage
                    // already shows.
                    if (contact.photoId > 0) {
                        editCurrentFrag.contactImageLoader.load(contact, editCurrentFrag.nativeImage)
                    }
                    // A contact without numbers gives an empty map. The other state reads this map for the
                    // spinner, so it should be filled first.
                    editCurrentFrag.numberIdMap = contact.phoneNumbers
                    // Keys are the number texts; the map values are ids, which are compared
                    // against primaryPhoneId.
                    val numbers = editCurrentFrag.numberIdMap.keys.toList()
                    // Every number whose id matches is written in turn, so with several matches
                    // the last in key order stays, and with none nativeNumber keeps its earlier
                    // text.
                    numbers.forEach { number ->
                        if (editCurrentFrag.numberIdMap[number] == contact.primaryPhoneId) {
                            editCurrentFrag.nativeNumber.text = number
                        }
                    }

                    // For example, name Ann with numbers 555-1 and 555-2 gives "Ann, 555-1,
                    // 555-2"; a null displayName appears as "null".
                    editCurrentFrag.nativeView.setContentDescription(contentDesc(contact, numbers))
                }
            }

            else -> {
                // The id check skips rebinding when the same contact arrives again, so the user's
                // edits are not overwritten; the context check keeps requireContext below from
                // throwing once the fragment is detached.
                if (contact != null &&
                    (contact.id != editCurrentFrag.kidContact?.id) &&
                    editCurrentFrag.context != null) {
                    // Stored first so that a later call with the same id is skipped.
                    editCurrentFrag.kidContact = contact
                    val name = contact.displayName ?: ""
                    editCurrentFrag.kidName.setText(name)
                    // Places the cursor after the last character.
                    editCurrentFrag.kidName.setSelection(name.length)
                    editCurrentFrag.contactImageLoader.load(editCurrentFrag.kidContact, editCurrentFrag.kidImage.view)
                    val kidNumber = contact.primaryPhoneId
                    val numbers = editCurrentFrag.numberIdMap.keys.toList()
                    // The spinner lists numberIdMap as last assigned by code 0, not this contact's
                    // own phoneNumbers.
                    val arrayAdapter = ArrayAdapter(editCurrentFrag.requireContext(),
                        R.layout.phone_number_spinner_text, numbers)
                    arrayAdapter.setDropDownViewResource(R.layout.phone_number_spinner)

                    // Every selection refreshes the adapter through this listener.
                    val spinnerListener = SpinnerSelectionListener(arrayAdapter)
                    editCurrentFrag.kidNumberSpinner.onItemSelectedListener = spinnerListener
                    editCurrentFrag.kidNumberSpinner.adapter = arrayAdapter

                    // Select the first number that belongs to the contact
                    for (s in numbers) {
                        // Matches on id against primaryPhoneId and stops at the first hit; with no
                        // hit the spinner keeps its default position.
                        if (editCurrentFrag.numberIdMap[s] == kidNumber) {
                            editCurrentFrag.kidNumberSpinner.setSelection(numbers.indexOf(s), true)
                            break
                        }
                    }

                    // With zero or one number a text view replaces the spinner, showing that
                    // number or an empty string; INVISIBLE keeps the hidden view's space in the
                    // layout.
                    if (numbers.size <= 1) {
                        editCurrentFrag.kidNumber.text = if (numbers.isNotEmpty()) numbers[0] else ""
                        editCurrentFrag.kidNumber.visibility = View.VISIBLE
                        editCurrentFrag.kidNumberSpinner.visibility = View.INVISIBLE
                    } else {
                        editCurrentFrag.kidNumber.visibility = View.INVISIBLE
                        editCurrentFrag.kidNumberSpinner.visibility = View.VISIBLE
                    }

                    // Saved input overrides the values just bound from the contact, so this block
                    // must stay after them; savedNumber is used as a spinner position.
                    if (editCurrentFrag.restoredState) {
                        editCurrentFrag.savedName?.let {
                            editCurrentFrag.kidName.setText(it)
                            editCurrentFrag.kidName.setSelection(it.length)
                        }

                        editCurrentFrag.kidNumberSpinner.setSelection(editCurrentFrag.savedNumber, true)
                        editCurrentFrag.kidImage.imageUri = editCurrentFrag.imageUri

                        // A pending image result is both shown and passed on to onImageSelected.
                        editCurrentFrag.imageIntent?.let {
                            editCurrentFrag.kidImage.setImagePath(it)
                            editCurrentFrag.onImageSelected(it)
                        }

                    }

                    // Applied at the end of every non-zero binding, after the name text has been
                    // set.
                    editCurrentFrag.kidName.setMaxLength(40)
                }
            }
        }
    }

    /**
     * An empty number list leaves a trailing separator, e.g. "Ann, ".
     */
    private fun contentDesc(appInfo: AppInfo2, numberList: List<String>): String =
        "${appInfo.displayName}, ${numberList.joinToString(", ")}"

}
