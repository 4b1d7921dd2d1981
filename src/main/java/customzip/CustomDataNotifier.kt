package customzip

import androidx.lifecycle.Observer

/** Tells the observer, with the key of the custom data, that the custom data changed. */
class CustomDataNotifier(@JvmField val key: String, @JvmField val target: Observer<String>)
