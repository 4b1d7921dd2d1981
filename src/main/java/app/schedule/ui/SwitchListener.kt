/*
 * Handles switch bar toggles for four owners chosen by kind, casting owner to match. Kind 0 saves
 * the screen time switch and records status values. The other kinds each copy the current
 * UserProfile from a flow, change one flag on the copy and launch an update on the owner's
 * viewModelScope. Each profile branch does nothing while no profile is loaded. Kinds 1 and 2 also
 * skip when the flag already matches the switch, so repeated callbacks launch no extra updates.
 */
package app.schedule.ui

import androidx.appcompat.widget.SeslSwitchBar
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsHelper
import app.pin.SuspendActionLambda
import concurrency.CoroutineUtils
import profile.ui.ImportLambda
import app.ui.callbacks.ContentSettingFragment
import settings.UpdateProfileLambda
import app.viewmodel.LeftAppViewModel
import app.viewmodel.MainViewModel
import garririo.domain.model.UserProfile
import kotlinx.coroutines.flow.StateFlow

class SwitchListener(
    val kind: Int,
    val owner: Any
) : SeslSwitchBar.OnSwitchChangeListener {
    override fun onSwitchChanged(switchCompat: SwitchCompat?, checked: Boolean) {
        when (kind) {
            0 -> (owner as ScreenTimeFragment).let { fragment ->
                val viewModel = fragment.scheduleViewModel()
                // SaveSettingsCoroutine receives the new checked value and runs on the view
                // model's scope and dispatcher.
                CoroutineUtils.launch(
                    viewModel.viewModelScope,
                    viewModel.dispatcher,
                    SaveSettingsCoroutine(viewModel, checked, true, null),
                    2
                )
                // Both this event and status9301 record 1 for on and 0 for off.
                AnalyticsHelper.logScreenEvent(if (checked) 1 else 0.toLong(), "Page247", "event2620")
                AnalyticsHelper.putStatusPref(
                    fragment.getContext(),
                    "status9301",
                    if (checked) 1 else 0
                )
                val binding = fragment.getBinding();
                // status9302 is 0 while off. While on, it is 1 if offRadio is checked and 2
                // otherwise, so the binding must exist whenever the switch turns on.
                if (checked) {
                    AnalyticsHelper.putStatusPref(
                        fragment.getContext(), "status9302",
                        if (!binding!!.offRadio.isChecked) 2 else 1
                    )
                } else {
                    AnalyticsHelper.putStatusPref(fragment.getContext(), "status9302", 0)
                }
            }

            1 -> (owner as ContentSettingFragment).let { contentSettingFragment ->
                AnalyticsHelper.putStatusPref(
                    contentSettingFragment.getContext(),
                    "status9023",
                    if (checked) 1 else 0
                )

                val setupViewModel = contentSettingFragment.viewModel
                // state.value is itself a StateFlow whose value is the profile; if that profile is
                // null, the switch has no effect.
                val userProfile = ((setupViewModel.state.value as StateFlow<*>).value as UserProfile?)?.copy()
                // Toggling to the value the profile already holds launches nothing.
                if (userProfile != null && userProfile.isParent != checked) {
                    // A copy of the profile is changed before being handed to the
                    // update.
                    userProfile.isParent = checked
                    CoroutineUtils.launch(
                        setupViewModel.viewModelScope,
                        setupViewModel.repository,
                        UpdateProfileLambda(setupViewModel, userProfile, null, 0),
                        2
                    )
                }
            }

            2 -> (owner as MainViewModel).let { mainViewModel ->
                val userProfile = (mainViewModel.getFlow().value as UserProfile?)?.copy()
                // The analytics event is logged only when the hidden flag actually changes, and
                // before the update is launched.
                if (userProfile != null && userProfile.isHidden != checked) {
                    AnalyticsHelper.logScreenEvent(
                        if (checked) 1 else 0.toLong(),
                        "Page250",
                        "event2717"
                    )
                    userProfile.isHidden = checked
                    CoroutineUtils.launch(
                        mainViewModel.viewModelScope,
                        mainViewModel.scope,
                        ImportLambda(mainViewModel, userProfile, userProfile, null, 1),
                        2
                    )
                }
            }

            else -> (owner as LeftAppViewModel).let { leftAppViewModel ->
                val userProfile = (leftAppViewModel.getFlow().value as UserProfile?)?.copy()
                // Here the update is launched whenever a profile exists; only the analytics event
                // depends on valueChanged.
                if (userProfile != null) {
                    var valueChanged: Boolean = true
                    // isLeftApp decides which flag the switch drives: isVerified when it is true
                    // and isDeleted otherwise.
                    if (leftAppViewModel.isLeftApp) {
                        valueChanged = userProfile.isVerified != checked
                        userProfile.isVerified = checked
                    } else {
                        valueChanged = userProfile.isDeleted != checked
                        userProfile.isDeleted = checked
                    }
                    if (valueChanged) {
                        // Logged under the view model's own pageName rather than a fixed page.
                        AnalyticsHelper.logScreenEvent(
                            if (checked) 1 else 0.toLong(),
                            leftAppViewModel.pageName,
                            "event2720"
                        )
                    }
                    CoroutineUtils.launch(
                        leftAppViewModel.viewModelScope,
                        leftAppViewModel.scope,
                        SuspendActionLambda(leftAppViewModel, userProfile, null, 10),
                        2
                    )
                }
            }
        }
    }
}
