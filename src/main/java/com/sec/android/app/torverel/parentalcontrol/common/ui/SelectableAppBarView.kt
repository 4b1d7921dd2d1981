package com.sec.android.app.torverel.parentalcontrol.common.ui

import app.actions.ClickDispatcher
import app.actions.ListenerAdapter

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sec.android.app.torverel.R

class SelectableAppBarView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val selectAllCheckBox: CheckBox
    val selectAllText: TextView
    val titleView: TextView
    val checkboxContainer: RelativeLayout

    var checkedChangeListener: ListenerAdapter? = null

    /**
     * The getter reads the TextView, so the backing field only mirrors the displayed text.
     */
    var title: String = ""
        get() = titleView.text.toString()
        set(title) {
            titleView.text = title
            field = title
        }

    fun setOnCheckedChangeListener(listener: ListenerAdapter?) {
        checkedChangeListener = listener
    }

    fun setSelectAllCheckboxColor(colorRes: Int) {
        val color: ColorStateList? = ContextCompat.getColorStateList(context, colorRes)
        selectAllCheckBox.buttonTintList = color
    }

    /**
     * The child view fields can only be used after this inflation.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.action_mode_layout, this)

        selectAllCheckBox = findViewById(R.id.action_checkbox)
        selectAllText = findViewById(R.id.action_checkbox_all_text)
        titleView = findViewById(R.id.action_title)
        checkboxContainer = findViewById(R.id.action_checkbox_container)
        // The click target is the whole container around the checkbox, so tapping the "all" text
        // also triggers the dispatcher.
        checkboxContainer.setOnClickListener(
                ClickDispatcher(
                        13,
                        this
                )
        )
    }

    /** The "All" label beside the select-all checkbox. */
    val selectAllTextView: TextView
        get() = selectAllText

    /** The select-all checkbox with its label, the part that fades out with the action mode. */
    val selectAllLayout: RelativeLayout
        get() = checkboxContainer

    /** The title shown while nothing is selected. */
    val noSelectionText: String
        get() = context.getString(R.string.select_items)
}
