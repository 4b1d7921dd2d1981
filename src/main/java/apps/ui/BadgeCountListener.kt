package apps.ui

import kids.notification.TaskListener

/** Refreshes the home's apps screen once the notification badge counts have been rebuilt. */
class BadgeCountListener(private val viewModel: TorveRelViewModel) : TaskListener {
    override fun onComplete() {
        viewModel.sendEvent(TorveRelEvent.REFRESH_APPS_SCREEN, null)
    }
}
