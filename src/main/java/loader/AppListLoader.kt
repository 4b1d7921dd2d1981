package loader

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

/** The launcher activities of the installed apps. */
class AppListLoader {
    fun load(context: Context): List<ResolveInfo> =
        context.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0,
        )
}
