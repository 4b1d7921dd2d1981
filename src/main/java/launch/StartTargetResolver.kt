package launch

import android.content.Intent
import app.device.CustomSourceProvider
import app.plugin.policy.CustomState
import start.StartHelper
import com.sec.android.app.torverel.start.ui.StartActivity

/**
 * Picks the first screen after the start screen: the custom data screen while custom data waits to
 * be applied (INITIAL) or updated (UPDATE: the applied data is reset first, and the screen applies
 * the new data in its update mode), else the setup wizard while no profile is set up (provision 0),
 * else TorveRel.
 */
class StartTargetResolver(
    private val activity: StartActivity,
    presenter: StartHelper,
    private val customState: CustomState,
) {
    fun resolve(): Intent {
        val intent = Intent(Intent.ACTION_MAIN)
        if (customState == CustomState.INITIAL || customState == CustomState.UPDATE) {
            intent.setClassName(PKG, "$PKG.start.ui.SetCustomActivity")
            intent.putExtra("is_update_mode", customState == CustomState.UPDATE)
            if (customState == CustomState.UPDATE) CustomSourceProvider.getCustomSource().callback?.resetCustomData()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else if (activity.provision == 0) {
            intent.setClassName(PKG, "$PKG.parentalcontrol.setupwizard.ui.SetupWizardIntroActivity")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            intent.setClassName(PKG, "$PKG.apps.ui.AppsActivity")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    private companion object {
        const val PKG = "com.sec.android.app.torverel"
    }
}
