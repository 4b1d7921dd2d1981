/*
 * Shows a user picture inside an inflated layout and pairs it with a popup menu of picture
 * sources, whose item clicks go to an AvatarMenuListener built with this view. Callers open the
 * menu with showDropDown. When the picker activity returns, they pass its result to
 * checkActivityResult, which keeps the output path from PhotoIntents in imagePath. The view
 * reports itself to accessibility as a button and darkens the image while pressed.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.sec.android.app.torverel.R
import app.media2.PhotoIntents
import app.kids.ui.AvatarMenuListener
import app.kids.ui.ImageSelectedListener

class UserImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Set from a picker result through setImagePath(Intent), which checkActivityResult calls once
     * a result is accepted.
     */
    var imagePath: String? = null
    var imageUri: Uri? = null

    val popupMenu : PopupMenu
    private val imageView : ImageView
    var onItemClickedListener: ImageSelectedListener? = null

    val view : ImageView
        get() = imageView

    init {
        LayoutInflater.from(context).inflate(R.layout.user_image_view, this, true)
        imageView = findViewById(R.id.user_image)
        // The anchor view is looked up in the layout inflated just above, so inflation has to come
        // first.
        popupMenu = PopupMenu(context, findViewById<View>(R.id.dropdown_anchor))
        popupMenu.inflate(R.menu.picture_selector_menu)
        popupMenu.setOnMenuItemClickListener(AvatarMenuListener(this))
    }

    override fun getAccessibilityClassName(): CharSequence {
        return "android.widget.Button"
    }

    override fun setPressed(pressed: Boolean) {
        // A press tints the image with black_alpha_18, and a release sets a transparent filter,
        // which clears that tint.
        val filterColor = if (pressed) R.color.black_alpha_18 else android.R.color.transparent
        imageView.setColorFilter(ContextCompat.getColor(context, filterColor))
        super.setPressed(pressed)
    }

    fun setImagePath(data: Intent?) {
        imagePath = PhotoIntents.getOutputPath(context, data)
    }

    /**
     * Null when the image has no drawable or its drawable is not a BitmapDrawable.
     */
    fun getBitmap(): Bitmap? = (imageView.drawable as? BitmapDrawable)?.bitmap

    /** Shows the picture menu, with or without its default-image entry. */
    fun showDropDown(showDefaultImage: Boolean) {
        // The default-image entry is set on every call, so a visibility chosen by an earlier call
        // does not carry over.
        popupMenu.menu.findItem(R.id.default_image).isVisible = showDefaultImage
        popupMenu.show()
    }

    /**
     * Whether an activity result answers this view's menu (1 camera, 2 gallery, 3 clip art) and
     * came back done; the picked image's path is then kept.
     */
    fun checkActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // For example, request 2 with RESULT_OK stores the path and returns true, while request 4,
        // or any cancelled result, returns false and leaves imagePath unchanged.
        if (resultCode != Activity.RESULT_OK || requestCode !in 1..3) {
            return false
        }
        setImagePath(data)
        return true
    }
}
