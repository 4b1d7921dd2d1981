package com.sec.android.app.torverel.parentalcontrol.common.ui

import app.actions.ClickDispatcher
import app.actions.ListenerAdapter

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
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

    /** Told the select-all box's state when the box is tapped; the Java list adapters use it. */
    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(isChecked: Boolean)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        checkboxContainer.setOnClickListener { listener.onCheckedChanged(selectAllCheckBox.isChecked) }
    }

    /** Checks the select-all box and shows the count of checked items (or the no-selection title). */
    fun setSelectionState(selectAll: Boolean, checkedItemCount: Int) {
        selectAllCheckBox.isChecked = selectAll
        title = if (checkedItemCount == 0) noSelectionText else context.getString(R.string.selected_text, checkedItemCount)
    }

    /** Fades the select-all box and its label in as the action mode opens, and out as it closes. */
    fun startAnimation(fadeIn: Boolean) {
        if (fadeIn) {
            selectAllCheckBox.startAnimation(AnimationUtils.loadAnimation(context, R.anim.select_all_checkbox_fade_in))
            selectAllText.startAnimation(AnimationUtils.loadAnimation(context, R.anim.select_all_text_fade_in))
        } else {
            checkboxContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.select_all_fade_out))
        }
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
