// Stand-in for the side sheet behaviour's view reference that the settling tracker reads (the library keeps the field private).
package com.google.android.material.sidesheet

import java.lang.ref.WeakReference

/** The sheet's view, while the behaviour is attached to one. */
val SideSheetBehavior<*>.s: WeakReference<*>?
    get() = SideSheetBehavior::class.java.getDeclaredField("viewRef").apply { isAccessible = true }.get(this) as WeakReference<*>?
