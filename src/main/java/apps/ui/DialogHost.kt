package apps.ui

import androidx.fragment.app.FragmentActivity
import app.torverel.receiver.WindowLayoutHolder
import timer.TimerPresenter

/**
 * What the home screen keeps for its activity between create and destroy: the fold state tracker
 * (dialog) and the usage timer (viewModel), each null while unused.
 */
class DialogHost(val activity: FragmentActivity) {
    var dialog: WindowLayoutHolder? = null
    var viewModel: TimerPresenter? = null
}
