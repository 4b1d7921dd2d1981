/*
 * Holds light and dark drawable resource IDs, each marked @DrawableRes, and resolves them through
 * ThemeResourceImpl. @JvmOverloads gives Java callers a one-argument constructor.
 */
package androidx.appcompat.oneui.common.internal.resource

import android.content.Context
import androidx.annotation.DrawableRes

internal data class ThemeResourceDrawableRes @JvmOverloads constructor(
    @DrawableRes
    val resourceLight: Int,
    // Default: resource for light mode
    @DrawableRes
    val resourceDark: Int = resourceLight,
) : ThemeResourceImpl<Int>(
    resourceLight,
    resourceDark,
) {
    @DrawableRes
    override fun getResource(context: Context): Int {
        return super.getResource(context)
    }
}
