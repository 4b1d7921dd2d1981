package common

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** A lazy value for the main thread only: no lock. */
fun <T> lazyUnsafe(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/** Opens the setup wizard from its first page, in a task of its own. */
fun createSetupWizardIntent(): Intent = Intent()
    .setClassName(
        "com.sec.android.app.torverel",
        "com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardIntroActivity"
    )
    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

/** Enables or disables one of the app's own components, without killing the app. */
fun setComponentEnabled(context: Context, componentName: ComponentName, enabled: Boolean) {
    val state = if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
    context.packageManager.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP)
}

/** Collects [flow] while the fragment's view is at least started. */
fun <T> Fragment.collectLifecycleFlow(flow: Flow<T>, action: suspend (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { action(it) }
        }
    }
}
