/*
 * Picks one of two theme resources on every call. The default one is used when DeX is enabled or
 * no overlay theme is applied; otherwise the open-theme one is used.
 */
package androidx.appcompat.oneui.common.internal.resource

import android.content.Context
import androidx.appcompat.util.SeslMisc
import androidx.core.util.SeslDisplayUtils

internal open class OpenThemeResourceImpl(
    val defaultThemeResource: ThemeResource<Int>,
    val openThemeResource: ThemeResource<Int>,
) : ThemeResource<Int>() {
    override fun getResource(context: Context): Int {
        // Nothing is cached, so the choice follows the context's state at each call.
        return if (SeslDisplayUtils.isDexEnabled(context) || !SeslMisc.isOverlayThemeApplied(context)) {
            defaultThemeResource.getResource(context)
        } else {
            openThemeResource.getResource(context)
        }
    }
}
