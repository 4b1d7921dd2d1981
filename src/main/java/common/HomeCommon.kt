package common

import android.content.ComponentName
import android.content.Context
import app.config.ActivityComponents
import app.kidsmode.util.KidsModeUtils

/** Enables or disables the activity that launches TorveRel from the app list. */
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
 * Tells the other kids apps whether TorveRel is now the default home; home names the home
 * that is being set, null when TorveRel is left.
 */
fun setDefaultHome(context: Context, home: ComponentName?, isTorveRel: Boolean) {
    KidsModeUtils.sendDefaultHomeChangeBroadcast(context, isTorveRel && home != null)
}
