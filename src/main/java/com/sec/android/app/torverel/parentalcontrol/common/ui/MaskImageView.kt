/*
 * An ImageView that clips its content to a mask shape and can draw a matching border as a
 * foreground. The mask and border flag come from XML attributes at construction, or from setters
 * later. setMaskType chooses the corner radius and outline provider, and setImageBitmap applies
 * the border drawable that matches the current mask.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui

import app.kids.ui.MaskType
import app.kids.ui.CircleOutlineProvider
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView

import com.sec.android.app.torverel.R

import app.databinding.StyleableAttrs
import app.torverel.ui.ClipOutlineProvider

class MaskImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    private val circleOutline = CircleOutlineProvider()

    private val roundedOutline = ClipOutlineProvider(this, 1)

    private var maskType: MaskType = MaskType.NONE

    var cornerRadius: Float = 0.0f

    private var showBorder: Boolean = false

    init {
        val typedArray = context.obtainStyledAttributes(
                attrs, StyleableAttrs.pairAttrIds, 0, 0)
        try {
            // The mask attribute is an index into MASK_TYPES; -1 means unset. For example, 1
            // selects CIRCLE. An index past the array end throws, and the catch falls back to NONE
            // with no border.
            val iMask = typedArray.getInt(0, -1)
            if (iMask >= 0) {
                setMaskType(MASK_TYPES[iMask])
            }
            showBorder = typedArray.getBoolean(1, false)
        } catch (e: Exception) {
            setMaskType(MASK_TYPES[0])
            showBorder = false
        } finally {
            typedArray.recycle()
        }
    }

    fun setMaskType(type: MaskType) {
        // Setting the current type again does nothing.
        if (maskType != type) {
            maskType = type
            when (maskType) {
                MaskType.NONE, MaskType.CIRCLE -> cornerRadius = 0.0f
                MaskType.ROUNDED_1_2_COLUMN -> cornerRadius = resources.getDimension(R.dimen.thumbnail_radius_rounded_1_2_column)
                MaskType.ROUNDED_3_COLUMN -> cornerRadius = resources.getDimension(R.dimen.thumbnail_radius_rounded_3_column)
                MaskType.ROUNDED_LIST -> cornerRadius = resources.getDimension(R.dimen.thumbnail_radius_rounded_list)
            }
            if (maskType == MaskType.CIRCLE) {
                outlineProvider = circleOutline
            }
            // Enum comparison follows MaskType's declaration order, so this covers every type
            // declared from ROUNDED_1_2_COLUMN through ROUNDED_LIST.
            if (maskType >= MaskType.ROUNDED_1_2_COLUMN && maskType <= MaskType.ROUNDED_LIST) {
                outlineProvider = roundedOutline
            }
        }
    }

    fun getShowBorder(): Boolean {
        return showBorder
    }

    /**
     * Only setImageBitmap sets the border foreground, so a change here shows after the next bitmap
     * is set.
     */
    fun setShowBorder(show: Boolean) {
        showBorder = show
    }

    override fun setImageBitmap(bm: Bitmap?) {
        // Null clears both the image and any border left from an earlier bitmap.
        if (bm == null) {
            setImageDrawable(null)
            foreground = null
        } else {
            setImageDrawable(BitmapDrawable(resources, bm))
            if (showBorder) {
                // MASK_BORDER_DRAWABLES is indexed by maskType.ordinal, so its order must match
                // MASK_TYPES.
                foreground = resources.getDrawable(MASK_BORDER_DRAWABLES[maskType.ordinal], context.theme)
            } else {
                foreground = null
            }
        }
    }

    companion object {
        /**
         * Attribute value n maps to MASK_TYPES[n].
         */
        private val MASK_TYPES: Array<MaskType> = arrayOf(
                MaskType.NONE, MaskType.CIRCLE, MaskType.ROUNDED_1_2_COLUMN, MaskType.ROUNDED_3_COLUMN, MaskType.ROUNDED_LIST
        )
        private val MASK_BORDER_DRAWABLES: IntArray = intArrayOf(
                R.drawable.mask_rectangle_border, R.drawable.mask_circle_border, R.drawable.mask_rounded_1_2_column_border, R.drawable.mask_rounded_3_column_border, R.drawable.mask_rounded_list_border
        )
    }
}
