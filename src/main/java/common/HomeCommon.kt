package common

import android.content.ComponentName
import android.content.Context
import app.config.ActivityComponents
import app.kidsmode.util.KidsModeUtils

/** Enables or disables the activity that launches the kids home from the app list. */
fun setLauncherEnabled(context: Context, enabled: Boolean) {
    KidsModeUtils.setComponentEnabled(context, ActivityComponents.launchActivity, enabled)
}

/** Enables or disables the provider through which the device's settings search finds the app. */
fun setSettingsEnabled(context: Context, enabled: Boolean) {
    KidsModeUtils.setComponentEnabled(
        context,
        ComponentName(context.packageName, "com.sec.android.kidsproviders.SettingsSearchProvider"),
        enabled
    )
}

/**
 * Tells the other kids apps whether the kids home is now the default home; home names the home
 * that is being set, null when the kids home is left.
 */
fun setDefaultHome(context: Context, home: ComponentName?, isKidsHome: Boolean) {
    KidsModeUtils.sendDefaultHomeChangeBroadcast(context, isKidsHome && home != null)
}
