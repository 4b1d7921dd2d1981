// Stand-in for the bottom sheet behaviour's view reference that the settling tracker reads (the library keeps the field to its package).
package com.google.android.material.bottomsheet

import java.lang.ref.WeakReference

/** The sheet's view, while the behaviour is attached to one. */
val BottomSheetBehavior<*>.Z: WeakReference<*>?
    get() = viewRef
