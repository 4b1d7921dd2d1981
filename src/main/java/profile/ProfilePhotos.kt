package profile

import app.config.DefaultResources

/** The drawables that a profile photo may name as "@<id>": the built-in contact pictures. */
object ProfilePhotos {
    @JvmField
    val RESOURCE_IDS: IntArray = DefaultResources.contactImages.toIntArray()
}
