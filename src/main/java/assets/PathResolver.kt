package assets

import android.content.Context

/** Where the custom file of a bundled resource lies. */
interface PathResolver {
    fun resolvePath(resId: Int, context: Context): String
}
