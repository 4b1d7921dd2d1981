package app.kids.ui

import android.content.Intent

/**
 * Receives the avatar source picked in a UserImageView's menu: request code 1 camera, 2 gallery,
 * 3 clip art, 4 default image, with the intent that picks it (none for the default image).
 */
interface ImageSelectedListener {
    fun handleResult(requestCode: Int, data: Intent?)
}
