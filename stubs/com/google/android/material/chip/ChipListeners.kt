// Stand-in for the two listeners that material's Chip keeps to itself (its chip group's and the app's), read under the names the merged chip code uses.
package com.google.android.material.chip

import android.widget.CompoundButton
import com.google.android.material.internal.MaterialCheckable

private fun Chip.listenerField(name: String): Any? =
    Chip::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

/** The chip group's listener of this chip's checked state, or null outside a group. */
@Suppress("UNCHECKED_CAST")
val Chip.i: MaterialCheckable.OnCheckedChangeListener<Chip>?
    get() = listenerField("onCheckedChangeListenerInternal") as MaterialCheckable.OnCheckedChangeListener<Chip>?

/** The app's listener of this chip's checked state, or null. */
val Chip.h: CompoundButton.OnCheckedChangeListener?
    get() = listenerField("onCheckedChangeListener") as CompoundButton.OnCheckedChangeListener?
