/*
 * One checked-change listener in which type chooses the reaction and fixes what target must be:
 * the content setting fragment, the setup wizard intro, a chip, one of two dashboard card holders,
 * or a music row. The profile cases change the current UserProfile in place and then launch an
 * upsert on the view model's scope. That scope runs with the context the view model supplies, so
 * the save finishes after this callback returns.
 */
package app.ui.callbacks

import android.widget.CompoundButton
import analytics.AnalyticsHelper
import androidx.lifecycle.viewModelScope
import app.dashboard.DashboardCardHolder
import app.dashboard.DashboardCardHolder2
import app.mediaselect.SelectMusicViewHolder
import com.google.android.material.chip.Chip
import com.google.android.material.chip.h
import com.google.android.material.chip.i
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardIntroActivity
import garririo.domain.model.UserProfile
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ToggleCheckListener(val type: Int, val target: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Branch on type directly — each branch casts target to its actual type
        when (type) {
            0 -> {
                val viewModel = (target as ContentSettingFragment).viewModel
                val profile = (viewModel.state.value as StateFlow<UserProfile?>).value
                // An equal value skips the write, so restoring the switch from the stored profile
                // does not save it again; a null profile ignores the toggle.
                if (profile != null && profile.isActive != isChecked) {
                    profile.isActive = isChecked
                    viewModel.viewModelScope.launch(viewModel.repository) { viewModel.store.upsertUser(profile) }
                }
            }
            1 -> {
                val activity = target as SetupWizardIntroActivity
                // Logs 1 for checked and 0 for unchecked.
                AnalyticsHelper.logScreenEvent(if (isChecked) 1L else 0L, "Page001", "event0004")
                activity.continueButton.setClickable(isChecked)
                // Unchecked leaves the button unclickable at 40% opacity; checked makes it
                // clickable again at full opacity.
                activity.continueButton.setAlpha(if (isChecked) 1.0f else 0.4f)
            }
            2 -> {
                val chip = target as Chip
                // The chip group hears the change first, then the app's own listener.
                chip.i?.onCheckedChanged(chip, isChecked)
                chip.h?.onCheckedChanged(button, isChecked)
            }
            3 -> {
                val holder = target as DashboardCardHolder2
                val viewModel = holder.viewModel
                val profile = viewModel.dashboardState.value
                // Unlike type 0, this writes on every change without comparing, and the status
                // pref below is written even when no profile is loaded.
                if (profile != null) {
                    profile.isHidden = isChecked
                    viewModel.viewModelScope.launch(viewModel.currentDispatcher) { viewModel.realDataSource.upsertUser(profile) }
                }
                AnalyticsHelper.putStatusPref(holder.context, "status9320", if (isChecked) 1 else 0)
            }
            4 -> {
                val holder = target as DashboardCardHolder
                // Here the status pref is written before the profile update, and also when the
                // profile is null.
                AnalyticsHelper.putStatusPref(holder.itemView.context, "status9023", if (isChecked) 1 else 0)
                val viewModel = holder.viewModel
                val profile = viewModel.dashboardState.value
                if (profile != null) {
                    profile.showContentPage = isChecked
                    viewModel.viewModelScope.launch(viewModel.currentDispatcher) { viewModel.realDataSource.upsertUser(profile) }
                }
            }
            else -> {
                val holder = target as SelectMusicViewHolder
                // Color 0 is fully transparent, so unchecking clears the row's highlight.
                holder.itemView.setBackgroundColor(if (isChecked) holder.selectedBackgroundColor else 0)
            }
        }
    }
}
