// Stand-in for the vendor appcompat fork's theme resource: a resource that depends on the
// context's theme.
package androidx.appcompat.oneui.common.internal.resource

import android.content.Context

internal abstract class ThemeResource<T> {
    abstract fun getResource(context: Context): T
}
