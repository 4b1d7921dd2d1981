/*
 * Holds a light and a dark value resolved through ThemeResourceImpl. A single argument sets both,
 * for example ThemeResourceColor(0) gives light 0 and dark 0.
 */
package androidx.appcompat.oneui.common.internal.resource

import android.content.Context
import androidx.annotation.ColorRes

internal data class ThemeResourceColor @JvmOverloads constructor(
    val resourceLight: Int,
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
