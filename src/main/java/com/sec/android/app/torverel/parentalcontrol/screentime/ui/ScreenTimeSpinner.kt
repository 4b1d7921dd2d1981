/*
 * A spinner that shrinks its width to fit the text of the selected item and reports when the
 * current position is selected again. The adapter is read once, lazily, and cast to
 * ScreenTimeSpinnerAdapter, and onMeasure uses its lazyMenu value to decide whether to narrow the
 * view. The listener stored by setSelectionListener becomes the real OnItemSelectedListener only
 * on a click or long click, so selections made in code before the first tap do not reach it.
 * setSelection notifies sameItemSelectionListener separately when the index does not change.
 */
package com.sec.android.app.torverel.parentalcontrol.screentime.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.view.GravityCompat
import app.schedule.ui.SameItemSelectionListener
import app.schedule.ui.ScreenTimeSpinnerAdapter
import profile.ui.ItemAccessibilityDelegate
import com.sec.android.app.torverel.R
import kotlin.math.min
import com.samsung.android.compat.seslSetDropDownGravity

class ScreenTimeSpinner constructor(context: Context, attrs: AttributeSet?) : AppCompatSpinner(context, attrs,
    R.attr.spinnerStyle) {

    /**
     * Resolved once, on first access. The adapter has to be attached before that point, because a
     * later replacement is never read again and an adapter of another type leaves null cached.
     */
    private val screenTimeAdapterLazy = lazy { adapter as? ScreenTimeSpinnerAdapter<*> }
    private val screenTimeAdapter: ScreenTimeSpinnerAdapter<*>?
        get() = screenTimeAdapterLazy.value
    /**
     * A reused scratch rect that receives the background's padding on each measure pass, so no new
     * Rect is allocated per pass.
     */
    private val padding = Rect()
    private var selectionListener: AdapterView.OnItemSelectedListener? = null
    private var sameItemSelectionListener: SameItemSelectionListener? = null

    init {
        seslSetDropDownGravity(GravityCompat.END)
        accessibilityDelegate = ItemAccessibilityDelegate(1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val index = selectedItemPosition
        val screenTimeAdapter = screenTimeAdapter
        // Narrowing applies only when the adapter's lazyMenu value equals the selected position;
        // in any other case the width from super.onMeasure stands.
        if (screenTimeAdapter == null || ((screenTimeAdapter.lazyMenu.value as Number).toInt() != index)) {
            return
        }
        val textView = selectedView.findViewById<TextView>(R.id.screen_time_spinner_item_text)
        // A spec of 0 means UNSPECIFIED in both directions, so the text reports its natural,
        // unconstrained width.
        textView.measure(0, 0)
        var measuredWidth = textView.measuredWidth
        if (background != null) {
            val background = background
            background.getPadding(padding)
            measuredWidth += padding.left + padding.right
        }
        val size = View.MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight = measuredHeight
        // The width is the text plus the background padding, capped by the spec size. For example,
        // text of 120 px, padding of 16 + 16 and a spec size of 140 give min(152, 140) = 140.
        setMeasuredDimension(min(measuredWidth, size), measuredHeight)
    }

    override fun performClick(): Boolean {
        selectionListener?.let {
            onItemSelectedListener = it
        }
        return super.performClick()
    }

    override fun performLongClick(): Boolean {
        selectionListener?.let {
            onItemSelectedListener = it
        }
        return super.performLongClick()
    }

    fun setOnSameItemSelectionListener(listener: SameItemSelectionListener?) {
        sameItemSelectionListener = listener
    }

    override fun setSelection(index: Int) {
        // Captured before super.setSelection, because that call updates selectedItemPosition; a
        // comparison made afterwards would always match.
        val isSameSelected = index == selectedItemPosition
        super.setSelection(index)
        if (isSameSelected) {
            sameItemSelectionListener?.onSameItemSelected(index)
        }
    }

    fun setSelectionListener(selectionListener: AdapterView.OnItemSelectedListener?) {
        this.selectionListener = selectionListener
    }

    fun setText(text: String?) {
        findViewById<TextView>(R.id.screen_time_spinner_item_text)?.text = text
    }

    fun setTextColor(colors: ColorStateList?) {
        findViewById<TextView>(R.id.screen_time_spinner_item_text)?.setTextColor(colors)
    }

    companion object {

        const val DEFAULT_SELECTION = 0
    }

}
