/*
 * Edits a profile picture: a square preview shows either the chosen image or a plain background
 * colour, beside delete, camera and gallery controls and a clipart grid that hides the preview
 * while expanded. setImagePathAndColor stores the path and colour and calls updateImageVisibility,
 * which loads images through imageCache. resetClipartPicker and setClipartPickerState report
 * expansion changes to the picker's listener, a ParentalControlDispatcher built with this editor.
 * getClipartPickerState and setClipartPickerState carry the picker state and image path in a
 * Bundle, and updateLayout sizes the preview and the grid from the usable screen width.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.ui

import profile.MediaImportHost
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.logging.LogHelper
import com.bumptech.glide.d
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.MaskImageView
import app.prefs.DeviceInfo
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import app.media2.ProfileImageLoader
import profile.ui.EditorClickListener
import profile.ui.ImageEditorCallback
import app.bitmap.ScreenUtils

class ProfileImageEditor(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet, 0), MediaImportHost {
    /**
     * A null or empty path means there is no image, and the background colour is shown instead.
     */
    var imagePath: String? = null
    /**
     * A colour string for Color.parseColor, used only when there is no image.
     */
    var backgroundColor: String? = null
    var changeListener: ImageEditorCallback? = null
        private set
    /**
     * The size is a tenth of the maximum heap in KiB: a 256 MiB heap is 262144 KiB, which gives
     * 26214.
     */
    val imageCache = ProfileImageLoader(((Runtime.getRuntime().maxMemory() shr 10).toInt() * 0.1f).toInt(), 3)
    private val photoPreview: ConstraintLayout
    private val profileImageViews: MaskImageView
    private val profileIcon: ImageView
    private val guideText: TextView
    private val buttonContainer: View
    private lateinit var deleteIcon: ImageView
    lateinit var clipartPicker: ProfileClipartPicker

    init {
        LayoutInflater.from(context).inflate(R.layout.profile_image_editor, this, true)
        val preview = findViewById<ConstraintLayout>(R.id.photo_preview)
        photoPreview = preview
        preview.sendAccessibilityEvent(8)
        profileImageViews = findViewById(R.id.profile_image)
        profileIcon = findViewById(R.id.profile_icon)
        guideText = findViewById(R.id.guide_text)
        buttonContainer = findViewById(R.id.button_container)
        deleteIcon = findViewById(R.id.delete_icon)
        // The delete, gallery and camera buttons each get an EditorClickListener bound to this
        // editor, told apart by its second argument.
        deleteIcon.setOnClickListener(EditorClickListener(this, 0))
        clipartPicker = findViewById(R.id.image_picker)
        // resetClipartPicker and setClipartPickerState cast this listener to
        // ParentalControlDispatcher, so it must stay one.
        clipartPicker.stateChangedListener = ParentalControlDispatcher(9, this)
        findViewById<View>(R.id.camera_button).setOnClickListener(EditorClickListener(this, 2))
        findViewById<View>(R.id.gallery_button).setOnClickListener(EditorClickListener(this, 1))
    }

    /**
     * Collapses the grid, redraws its items so they reflect the new state, and tells the listener
     * that the grid is no longer expanded.
     */
    fun resetClipartPicker() {
        clipartPicker.expandState = 1
        clipartPicker.adapter?.notifyDataSetChanged()
        val stateChangedListener = clipartPicker.stateChangedListener
        if (stateChangedListener != null) {
            (stateChangedListener as ParentalControlDispatcher).onExpandStateChanged(false)
        }
    }

    /**
     * Makes the preview a square of the editor width less a margin on each side; width 800 with
     * margin 24 gives 752 by 752.
     */
    fun updateLayout() {
        val fractionPixelSize = ScreenUtils.getFractionPixelSize(context, R.fraction.profile_editor_width, ScreenUtils.defaultUsableWidth)
        val layoutParams2 = photoPreview.layoutParams as? ConstraintLayout.LayoutParams
        if (layoutParams2 != null) {
            ScreenUtils.lazyMargin
            val marginOffset = ScreenUtils.getMarginOffset(!isTabletLayout())
            layoutParams2.width = fractionPixelSize - (marginOffset * 2)
            layoutParams2.height = fractionPixelSize - (marginOffset * 2)
            layoutParams2.marginStart = marginOffset
            layoutParams2.marginEnd = marginOffset
            DeviceInfo.storeUri
            d.E()
            // Only tablets get a top margin, and every other device sits flush at the top.
            if (DeviceInfo.isTablet()) {
                layoutParams2.topMargin = resources.getDimensionPixelOffset(R.dimen.profile_edit_photo_preview_margin_top)
            } else {
                layoutParams2.topMargin = 0
            }
        }
        // In the tablet layout the grid takes the full editor width; otherwise it loses the
        // horizontal margin on both sides.
        if (isTabletLayout()) {
            clipartPicker.layoutItems(fractionPixelSize)
        } else {
            clipartPicker.layoutItems(fractionPixelSize - (resources.getDimensionPixelOffset(R.dimen.profile_edit_margin_horizontal) * 2))
        }
    }

    fun isClipartExpanded(): Boolean {
        return clipartPicker.expandState == 0
    }

    /**
     * True in landscape; in portrait, true only when DeviceInfo.isTablet() or isFoldMainDisplay()
     * reports true.
     */
    fun isTabletLayout(): Boolean {
        if (!ScreenUtils.isLandscape(context)) {
            DeviceInfo.storeUri
            d.E()
            if (!DeviceInfo.isTablet() && !d.E().isFoldMainDisplay()) {
                return false
            }
        }
        return true
    }

    fun updateImageVisibility() {
        val str = imagePath
        val hasImage = str != null && str.length > 0
        if (hasImage) {
            imageCache.displayProfileImage(profileImageViews, str, backgroundColor)
        } else {
            profileImageViews.setImageBitmap(null)
            // A colour string that cannot be parsed is logged, and the background keeps its
            // previous colour.
            try {
                profileImageViews.setBackgroundColor(Color.parseColor(backgroundColor))
            } catch (e: Exception) {
                LogHelper.logWarning("Color parsing error : ", e.message, "ProfileImageEditor")
            }
        }
        // The icon and guide show only without an image, and
        // the delete icon shows only with one.
        profileIcon.visibility = if (hasImage) View.GONE else View.VISIBLE
        guideText.visibility = if (hasImage) View.GONE else View.VISIBLE
        deleteIcon.visibility = if (hasImage) View.VISIBLE else View.GONE
    }

    /**
     * These keys must match the ones read in setClipartPickerState.
     */
    fun getClipartPickerState(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean("key_clipart_expanded", isClipartExpanded())
        bundle.putInt("key_selected_clipart", clipartPicker.selectedPosition)
        bundle.putString("key_editor_image_path", imagePath)
        return bundle
    }

    /**
     * A null bundle changes nothing. Otherwise the selected position is always restored, while
     * expansion and the image path are restored only when the saved state was expanded, and in
     * that case the preview is refreshed as well.
     */
    fun setClipartPickerState(bundle: Bundle?) {
        if (bundle != null) {
            clipartPicker.selectedPosition = bundle.getInt("key_selected_clipart")
            if (bundle.getBoolean("key_clipart_expanded")) {
                clipartPicker.expandState = 0
                clipartPicker.adapter?.notifyDataSetChanged()
                val stateChangedListener = clipartPicker.stateChangedListener
                if (stateChangedListener != null) {
                    (stateChangedListener as ParentalControlDispatcher).onExpandStateChanged(true)
                }
                imagePath = bundle.getString("key_editor_image_path")
                updateImageVisibility()
                return
            }
        }
    }

    fun setImageEditorChangeListener(listener: ImageEditorCallback?) {
        changeListener = listener
    }

    /** Shows the profile's picture [path] on its colour [color]. */
    fun setImagePathAndColor(path: String?, color: String?) {
        imagePath = path
        backgroundColor = color
        updateImageVisibility()
    }

    /** Drops the pictures that this editor loaded. */
    fun onDestroy() {
        imageCache.cancelAll()
    }

    /** While the clipart list is open it takes the place of the photo preview. */
    override fun onExpandStateChanged(expanded: Boolean) {
        photoPreview.visibility = if (expanded) View.GONE else View.VISIBLE
    }

    /**
     * GONE rather than INVISIBLE, so the hidden buttons take up no space in the layout.
     */
    override fun updateButtonVisibility(visible: Boolean) {
        buttonContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmField
        val defaultValue = 0
    }
}
