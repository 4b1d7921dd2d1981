/*
 * One image load: the cache key, what to decode, and a weak reference to the view, which is tagged
 * with the key under R.id.app_icon.
 */
package app.bitmap

import android.content.Context
import android.widget.ImageView
import com.sec.android.app.torverel.R
import java.lang.ref.WeakReference

/* Image Request */
class ImageRequest {
    constructor(target: Any?, view: ImageView) {
        key = target.toString()
        this.target = target
        viewRef = WeakReference(view)
        appContext = view.context.applicationContext
        this.view?.setTag(R.id.app_icon, key)
        type = 0
        skipCache = false
    }

    /**
     * This form always decodes photo_default, but it is keyed and typed by resId, so its cache
     * entry follows resId rather than the drawable it decodes.
     */
    constructor(resId: Int, view: ImageView) {
        key = resId.toString()
        target = R.drawable.photo_default
        viewRef = WeakReference(view)
        appContext = view.context.applicationContext
        this.view?.setTag(R.id.app_icon, key)
        type = resId
        skipCache = false
    }

    val key: String
    val target: Any?
    val type: Int
    val viewRef: WeakReference<ImageView>
    val appContext: Context
    var skipCache: Boolean
    val view get() = viewRef.get()
}
