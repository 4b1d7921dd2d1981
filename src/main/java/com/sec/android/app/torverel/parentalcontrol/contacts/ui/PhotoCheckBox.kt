/*
 * Draws a check box without its default button image and passes every check change to a
 * CheckedBackgroundListener built from this view and its context.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import app.contacts.ui.CheckedBackgroundListener

class PhotoCheckBox @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : CheckBox(context, attrs) {
    init {
        buttonDrawable = null
        super.setOnCheckedChangeListener(CheckedBackgroundListener(this, context))
    }
}
