/*
 * Holds light and dark color resource IDs, each marked @ColorRes, and resolves them through
 * ThemeResourceImpl. @JvmOverloads gives Java callers a one-argument constructor.
 */
package androidx.appcompat.oneui.common.internal.resource

import android.content.Context
import androidx.annotation.ColorRes

internal data class ThemeResourceColorRes @JvmOverloads constructor(
    @ColorRes
    val resourceLight: Int,
    // Default: resource for light mode
    @ColorRes
    val resourceDark: Int = resourceLight,
) : ThemeResourceImpl<Int>(
    resourceLight,
    resourceDark,
) {
    @ColorRes
    override fun getResource(context: Context): Int {
        return super.getResource(context)
    }
}
