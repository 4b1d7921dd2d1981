/*
 * Narrows OpenThemeResourceImpl to color resources: both inputs must be ThemeResourceColorRes, and
 * getResource just adds @ColorRes over the parent's choice.
 */
package androidx.appcompat.oneui.common.internal.resource

import android.content.Context
import androidx.annotation.ColorRes

internal class OpenThemeResourceColorRes(
    defaultThemeResource: ThemeResourceColorRes,
    openThemeResource: ThemeResourceColorRes,
) : OpenThemeResourceImpl(defaultThemeResource, openThemeResource) {
    @ColorRes
    override fun getResource(context: Context): Int {
        return super.getResource(context)
    }
}
