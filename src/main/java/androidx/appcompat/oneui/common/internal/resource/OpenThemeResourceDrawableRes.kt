/*
 * Narrows OpenThemeResourceImpl to drawable resources: both inputs must be
 * ThemeResourceDrawableRes, and getResource just adds @DrawableRes over the parent's open-theme
 * choice.
 */
package androidx.appcompat.oneui.common.internal.resource

import android.content.Context
import androidx.annotation.DrawableRes

internal class OpenThemeResourceDrawableRes(
    defaultThemeResource: ThemeResourceDrawableRes,
    openThemeResource: ThemeResourceDrawableRes,
) : OpenThemeResourceImpl(defaultThemeResource, openThemeResource) {
    @DrawableRes
    override fun getResource(context: Context): Int {
        return super.getResource(context)
    }
}
