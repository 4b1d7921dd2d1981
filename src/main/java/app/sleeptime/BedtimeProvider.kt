/*
 * Acts as a no-argument function that builds one of two objects for a BedtimeFragment. Kind 0
 * returns a SleepTimeViewModel taken from the hosting activity's ViewModelStore, so it is shared
 * with that activity. Any other kind returns a new BedtimeAdapter that uses the fragment as both
 * selection callback and view-state owner.
 */
package app.sleeptime

import androidx.lifecycle.ViewModelLazy
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.bedtime.ManageBedTimeActivity

class BedtimeProvider(
    private val fragment: BedtimeFragment,
    private val kind: Int
) : () -> Any? {
    override operator fun invoke() : Any? {
        return when (kind) {
            0 -> {
                // The fragment must be attached to a ManageBedTimeActivity, or this cast throws.
                val activity = fragment.activity as ManageBedTimeActivity
                // Reading value resolves the view model immediately and reuses an instance already
                // stored for this class.
                ViewModelLazy(SleepTimeViewModel::class,
                    { activity.viewModelStore }, { activity.defaultViewModelProviderFactory },
                    { activity.defaultViewModelCreationExtras }).value
            }
            else ->  {
                // If the fragment has no activity, the adapter's constructor throws on its
                // force-unwrap.
                BedtimeAdapter(fragment.activity,
                    fragment.activity?.findViewById<BottomNavigationView>(R.id.bottom_navigation),
                    fragment, fragment)
            }
        }
    }
}
