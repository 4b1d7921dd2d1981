// Stand-in for the image loader's resource transcoder, merged into the program under another name.
package app.imageload

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource

/** Turns a decoded resource into another type of resource; null when it can't. */
interface Transcoder {
    fun transcode(resource: Resource<*>, options: Options): Resource<*>?
}
