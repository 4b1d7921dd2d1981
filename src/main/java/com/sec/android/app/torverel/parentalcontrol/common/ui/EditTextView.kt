/*
 * An AppCompatEditText that keeps the keyboard out of fullscreen mode and passes keyboard-specific
 * private options. Callers can send text and focus changes to one callback, and can cap the length
 * with a character filter and a length filter. The callback overload adapts EditTextViewCallback
 * onto ListActions, so both listener forms take the same path.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui

import app.kids.ui.InvalidCharFilter
import app.kids.ui.ListActions
import app.kids.ui.MaxLengthFilter
import app.kids.ui.TextChangeWatcher
import app.actions.EditTextFocusListener

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText

open class EditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    var toast: Toast? = null

    init {
        // Plain assignment, so any imeOptions set in XML are replaced, not combined.
        imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
        privateImeOptions =
            "disableEmoticonInput=true;disableLiveMessage=true;disableGifKeyboard=true;invisibleGifKeyboard=true;disableSticker=true;disableImage=true"
    }

    /**
     * Calling this again adds a further text watcher, because text watchers pile up, while the
     * focus listener is replaced. Repeated calls therefore report text changes to every earlier
     * callback.
     */
    fun setListener(callback: ListActions) {
        addTextChangedListener(TextChangeWatcher(callback))
        onFocusChangeListener = EditTextFocusListener(2, callback)
    }

    /** The watcher reports text changes as onDismiss and the focus listener focus as setLoading. */
    fun setListener(callback: EditTextViewCallback) {
        setListener(object : ListActions {
            override fun onDismiss() = callback.onTextChanged()
            override fun setLoading(enabled: Boolean) = callback.onFocusChanged(enabled)
        })
    }

    /** Told of each change of the text and of the focus. */
    interface EditTextViewCallback {
        fun onFocusChanged(hasFocus: Boolean)
        fun onTextChanged()
    }

    fun setMaxLength(maxLength: Int) {
        // Replaces every existing input filter. Filters run in array order, so invalid characters
        // are handled before the length is checked.
        filters = arrayOf<InputFilter>(
            InvalidCharFilter(this, context),
                MaxLengthFilter(maxLength, this, context)
        )
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
