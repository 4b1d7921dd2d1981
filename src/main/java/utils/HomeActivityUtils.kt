package utils

import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager
import prefs.PreferenceStore

/** Whether the parent chose, in the setup wizard, to set the PIN later. */
val isPinSetupSkipped: Boolean
    get() = PreferenceStore.getPreferences(null).getBoolean("pin_setup_skipped", false)

/** Enables or disables one of the app's own components, without killing the app. */
fun setActivityEnabled(componentName: ComponentName, enabled: Boolean) {
    val state = if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
    com.bumptech.glide.d.E().appContext.packageManager
        .setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP)
}

/**
 * Asks the display for the given screen mode of the vendor's platform while the activity is shown.
 * Stock Android has no such mode, so the activity keeps the default one.
 */
fun setScreenMode(activity: Activity, mode: Int) {
}
