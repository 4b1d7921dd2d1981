/*
 * Shows one on/off list setting under a switch bar, backed by SetupViewModel; the list's own
 * switch saves the profile's isActive flag through ToggleCheckListener type 0. Views come from the
 * data binding set in onCreateView and cleared in onDestroyView. The switchBar and switchList
 * getters go through DelegateSupplier, which dereferences that binding with !!, so they only work
 * between those two calls.
 */
package app.ui.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SeslSwitchBar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import common.FragmentBridge
import kotlinx.coroutines.flow.Flow
import app.actions.ClickDispatcher
import app.databinding2.SwitchListBinding
import app.pin.SuspendActionLambda
import app.schedule.ui.SwitchListener
import analytics.AnalyticsHelper
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.SwitchListView

class ContentSettingFragment : Fragment() {
    var binding: SwitchListBinding? = null
    /**
     * Built on first access, which happens in onCreateView. DelegateSupplier type 0 supplies
     * SetupViewModelFactory as the factory.
     */
    val viewModel: SetupViewModel by createViewModelLazy(
        SetupViewModel::class,
        { ActivityStoreProvider(this, 0)() as ViewModelStore },
        { ActivityStoreProvider(this, 1)() as CreationExtras },
        { DelegateSupplier(this, 0)() as ViewModelProvider.Factory }
    )
    /**
     * Resolved from the current binding on each access, so a read must come after onCreateView sets
     * binding.
     */
    private val switchBar get() = DelegateSupplier(this, 1)()
    /**
     * Type 2 falls into DelegateSupplier's else branch, which returns the binding's switchList.
     */
    private val switchList get() = DelegateSupplier(this, 2)()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent and attachToParent false; the fragment attaches the returned
        // root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_content_setting, null, false)
        FragmentBridge.observe(this, viewModel.state.value as Flow<Any?>, SuspendActionLambda(this, 5))
        (switchBar as SeslSwitchBar).addOnSwitchChangeListener(SwitchListener(1, this))
        getSwitchList().setOnClickListener(ClickDispatcher(7, this))
        // Type 0 writes the recommended apps flag (isActive) back through the view model only when the value
        // changes.
        getSwitchList().switchButton.setOnCheckedChangeListener(ToggleCheckListener(0, this))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the binding gone, switchBar and switchList throw until the next onCreateView.
        binding = null
    }

    fun getSwitchList(): SwitchListView = switchList as SwitchListView

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back to this screen logs again.
        AnalyticsHelper.insertLogWithDefaults(14, "Page249", null, null)
    }
}
