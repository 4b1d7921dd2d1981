// Stand-in for the vendor appcompat fork's light/dark theme resource: the dark resource under a
// night configuration, the light one otherwise.
package androidx.appcompat.oneui.common.internal.resource

import android.content.Context
import android.content.res.Configuration

internal open class ThemeResourceImpl<T>(
    private val light: T,
    private val dark: T,
) : ThemeResource<T>() {
    override fun getResource(context: Context): T {
        val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return if (night == Configuration.UI_MODE_NIGHT_YES) dark else light
    }
}
