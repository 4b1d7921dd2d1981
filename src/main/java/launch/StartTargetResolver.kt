package launch

import android.content.Intent
import app.plugin.policy.CustomState
import start.StartHelper
import com.sec.android.app.torverel.start.ui.StartActivity

/**
 * Picks the first screen after the start screen: the setup wizard while no profile is set up
 * (provision 0), else the kids home. The custom data state goes along to the screen.
 */
class StartTargetResolver(
    private val activity: StartActivity,
    presenter: StartHelper,
    private val customState: CustomState,
) {
    fun resolve(): Intent {
        val intent = Intent(Intent.ACTION_MAIN)
        if (activity.provision == 0) {
            intent.setClassName(PKG, "$PKG.parentalcontrol.setupwizard.ui.SetupWizardIntroActivity")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            intent.setClassName(PKG, "$PKG.apps.ui.AppsActivity")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra("custom_state", customState.name)
        return intent
    }

    private companion object {
        const val PKG = "com.sec.android.app.torverel"
    }
}
