/*
 * Builds a value for the integer kind from target each time it is called, as a zero-argument
 * provider. The values include view-model factories bound to an application or activity,
 * Room-backed StateFlows, spinner indexes, iterators and a Koin scope. Nothing is cached here, so
 * each invoke builds a new factory, flow or iterator unless the called code reuses one. Target is
 * cast to the kind's expected type only at call time, so a mismatched pair fails then with
 * ClassCastException. Kind 18 chains back into this class and uses a kind-17 instance as its
 * factory.
 */
package app.pin

import flow.FlowBuilders
import kotlinx.coroutines.flow.SharingStarted
import account.sa.AboutFragment
import account.sa.UsageViewModelFactory
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.config.CopyErrorCode
import app.contacts.ui.ContactLoadTask
import app.contacts.ui.PageListViewModel
import app.dao.FlowMapper
import app.di2.KoinAccessor
import app.torverel.local.ObjectHolder
import app.torverel.local.UserLocalSource
import app.torverel.util.UserProfileManager
import app.kidsmode.util.KidsModeUtils
import app.limit.BedtimeFragment
import app.limit.ExtendTimeBaseFragment
import app.limit.SleepScreenFragment
import app.limit.SleepScreenViewModelFactory
import app.limit.ViewModelFactory as LimitViewModelFactory
import app.schedule.ui.NotFoundPredicate
import app.schedule.ui.ScreenTimeAdapter
import app.schedule.ui.ScreenTimeCustomizeAdapter
import app.schedule.ui.ScreenTimeSpinnerAdapter
import app.screen.CallStateCallback
import app.screentime.AppUsageFragment
import app.screentime.UsageChartFragment
import app.screentime.ViewModelFactory as ScreenTimeViewModelFactory
import app.sleeptime.EditBedTimeViewModelFactory
import app.sleeptime.ManageBedTimeViewModelFactory
import app.ui.callbacks.SettingsFragment
import app.ui.callbacks.SettingsViewModelFactory
import app.ui.callbacks.SetupViewModel
import app.usage3.AppLauncher
import app.usage3.ChildProfileQuery
import app.usage3.UserStore
import app.viewmodel.AppInSleepSettingActivityLambda
import app.viewmodel.AppInSleepSettingFragment
import app.viewmodel.AppInSleepSettingViewModelFactory
import app.viewmodel.MainViewModel
import app.viewmodel.SelectAppInSleepViewModelFactory
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import com.sec.android.app.torverel.parentalcontrol.appinsleep.AppInSleepSettingActivity
import com.sec.android.app.torverel.parentalcontrol.appinsleep.SelectAppInSleepActivity
import com.sec.android.app.torverel.parentalcontrol.bedtime.EditBedTimeActivity
import com.sec.android.app.torverel.parentalcontrol.bedtime.ManageBedTimeActivity
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinActivity
import com.sec.android.app.torverel.parentalcontrol.screentime.ui.ScreenTimeSpinner
import common.FragmentBridge
import java.util.stream.IntStream
import kotlinx.coroutines.flow.stateIn
import profile.ui.ProfileAddFragment
import profile.ui.ProfileChooserFragment
import profile.ui.ProfileChooserViewModel
import profile.ui.ProfileManageFragment
import profile.ui.ProfileViewModelFactory

/** Returns one of several lazily needed values, chosen by [kind] and built from [target]. */
class ProviderDispatch(
    val kind: Int,
    val target: Any,
) : () -> Any? {
    override operator fun invoke(): Any? = when (kind) {
        // Reads is_from_setting from the launch intent; a missing intent or extra yields false.
        0 -> (target as PinActivity).intent?.getBooleanExtra("is_from_setting", false) ?: false
        // Each factory kind like this takes the application from the fragment's host, so
        // requireActivity throws if invoked before the fragment is attached.
        1 -> PinViewModelFactory((target as PinSetupFragment).requireActivity().application)
        2 -> ProfileViewModelFactory((target as ProfileAddFragment).requireActivity().application)
        3 -> ProfileViewModelFactory((target as ProfileManageFragment).requireActivity().application)
        4 -> ProfileViewModelFactory((target as ProfileChooserFragment).requireActivity().application)
        5 -> {
            val vm = target as ProfileChooserViewModel
            // The users table's DAO of the profiles' store.
            val store = (vm.holder.userSource as UserLocalSource).userDao
            val query = RoomSQLiteQuery.acquire("SELECT * FROM users", 0)
            // Room re-runs the zero-argument query whenever the users table listed below is
            // invalidated, and false keeps it outside a transaction.
            val users = CoroutinesRoom.createFlow(
                store.source as ParentalControlDatabase_Impl,
                false,
                arrayOf("users"),
                ChildProfileQuery(store, query, 0),
            )
            // SharingStarted.Lazily starts collecting at the first subscriber and keeps going for
            // the life of vm's scope. Readers see an empty list until the first query result
            // arrives.
            FlowMapper(users, 2)
                .stateIn(vm.viewModelScope, SharingStarted.Lazily, emptyList<Any?>())
        }
        6 -> {
            // Yields one label per selection item, in the same order.
            val adapter = target as ScreenTimeCustomizeAdapter
            // -1 marks the custom entry, 0 means no limit
            adapter.selectionItems
                .map { setting ->
                    when (setting) {
                        -1 -> adapter.context.getString(R.string.custom)
                        0 -> adapter.context.getString(R.string.no_limit)
                        else -> FragmentBridge.formatMinutes(adapter.context, setting, false)
                    }
                }
        }
        7 -> {
            val adapter = target as ScreenTimeAdapter
            // Takes the first index the predicate accepts, else the last index: four options with
            // no match give 3, and an empty list gives -1.
            IntStream.range(0, adapter.options.size)
                .filter(NotFoundPredicate(0, adapter))
                .findFirst()
                .orElse(adapter.options.size - 1)
        }
        8 -> {
            val spinner = target as ScreenTimeSpinner
            // Null when the spinner has no adapter or one of another type.
            spinner.adapter as? ScreenTimeSpinnerAdapter<*>
        }
        9 -> {
            val adapter = target as ScreenTimeSpinnerAdapter<*>
            // Uses the same first-match-else-last rule over menuItems.
            IntStream.range(0, adapter.menuItems.size)
                .filter(NotFoundPredicate(1, adapter))
                .findFirst()
                .orElse(adapter.menuItems.size - 1)
        }
        // True only when the code equals NO_ERROR's code.
        10 -> (target as CopyErrorCode).code == CopyErrorCode.NO_ERROR.code
        11 -> {
            val vm = target as SetupViewModel
            // Gives a StateFlow over the current-user query, seeded with UserProfileManager's
            // current user so readers have a value before the query emits.
            FlowMapper(vm.store.queryCurrentUser(), 3)
                .stateIn(vm.viewModelScope, SharingStarted.Lazily, UserProfileManager.getCurrentUserInfo())
        }
        12 -> SettingsViewModelFactory((target as SettingsFragment).requireActivity().application)
        13 -> UsageViewModelFactory((target as AboutFragment).requireActivity().application)
        14 -> {
            val owner = target as KoinAccessor
            // Throws IllegalStateException when no global Koin instance is running. Otherwise it
            // returns the scope keyed by the owner's default string and class qualifier, creating
            // it on first request.
            val koin = org.koin.core.context.GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            koin.getOrCreateScope(KidsModeUtils.defaultToString(owner), org.koin.core.qualifier.TypeQualifier(KidsModeUtils.getKClassOf(owner)), owner)
        }
        // Builds a new iterator on every call, so each invoke starts again from the first element.
        15 -> (target as Array<*>).iterator()
        16 -> (target as Iterable<*>).iterator()
        17 -> AppInSleepSettingViewModelFactory((target as AppInSleepSettingActivity))
        18 -> {
            // Reading value forces creation at once: the store and extras come from
            // AppInSleepSettingActivityLambda on the host activity, and the kind-17 factory builds
            // MainViewModel only if that store lacks one.
            val activity = (target as AppInSleepSettingFragment).requireActivity() as AppInSleepSettingActivity
            @Suppress("UNCHECKED_CAST")
            ViewModelLazy(
                MainViewModel::class,
                AppInSleepSettingActivityLambda(activity, 0) as () -> ViewModelStore,
                ProviderDispatch(17, activity) as () -> ViewModelProvider.Factory,
                AppInSleepSettingActivityLambda(activity, 1) as () -> CreationExtras,
            ).value as MainViewModel
        }
        19 -> SelectAppInSleepViewModelFactory((target as SelectAppInSleepActivity))
        20 -> ScreenTimeViewModelFactory((target as UsageChartFragment).requireActivity().application)
        21 -> ScreenTimeViewModelFactory((target as AppUsageFragment).requireActivity().application)
        22 -> EditBedTimeViewModelFactory((target as EditBedTimeActivity))
        23 -> ManageBedTimeViewModelFactory((target as ManageBedTimeActivity))
        24 -> CallStateCallback((target as AppLauncher))
        // Returns target unchanged.
        25 -> target
        26 -> LimitViewModelFactory((target as BedtimeFragment).requireActivity().application)
        // Runs only for its side effect and yields Unit.
        27 -> { (target as ExtendTimeBaseFragment).showExtendTimeDialog(); Unit }
        28 -> SleepScreenViewModelFactory((target as SleepScreenFragment).requireActivity().application)
        else -> {
            val vm = target as PageListViewModel
            // Every kind not matched above lands here, so target must be a PageListViewModel;
            // pagesState is transformed by a ContactLoadTask bound to vm.
            FlowBuilders.transformLatest(vm.pagesState, ContactLoadTask(null, vm, 0))
        }
    }
}
