package profile.ui

/**
 * Told of the avatar picked in the profile image editor.
 */
interface ImageEditorCallback {
    var imagePath: String?
}
