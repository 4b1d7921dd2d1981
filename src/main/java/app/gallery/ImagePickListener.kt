package app.gallery

/** Told which picture was picked, or null when none was. */
interface ImagePickListener {
    fun onImageSelected(imageSource: String?)
}
