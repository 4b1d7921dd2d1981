package app.view

import android.view.ViewGroup

/** A screen whose animated views sit in one [container]; [RemoveViewListener] takes each out when its animation ends. */
interface ContentFragment {
    val container: ViewGroup
}
