/*
 * Shows the bedtime detail list. The fragment inflates a RecyclerBinding, sets up a vertical list
 * with BedTimeItemDecoration and a BedTimeAdapter, then collects the ContactViewModel's uiState.
 * The view model and adapter are created lazily: LazyProvider kind 0 supplies the
 * BedTimeViewModelFactory and kind 1 the adapter. The binding exists only between onCreateView and
 * onDestroyView, so code that touches it must run inside that window.
 */
package contentpage.bedtime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding2.RecyclerBinding
import app.kidsmode.util.KidsModeUtils
import app.pin.SuspendActionLambda
import app.sleeptime.BedTimeItemDecoration
import com.sec.android.app.torverel.R
import flow.FlowCollectors

class BedTimeDetailFragment : Fragment() {
    var binding: RecyclerBinding? = null

    /**
     * Store, extras and factory each come from a function object selected by its integer kind, and
     * the factory builds a ContactViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: Lazy<ContactViewModel> =
        createViewModelLazy(
            viewModelClass = ContactViewModel::class,
            storeProducer = ResultHandler(this, 0) as () -> ViewModelStore,
            extrasProducer = ResultHandler(this, 1) as () -> CreationExtras,
            factoryProducer = LazyProvider(this, 0) as () -> ViewModelProvider.Factory
        )
    /**
     * Built on first read through requireActivity, so that first read must happen while the
     * fragment is attached.
     */
    val adapter = KidsModeUtils.createUnsafeLazy(LazyProvider(this, 1))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RecyclerBinding.inflate(inflater)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being retained while the
        // fragment instance lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding!! relies on onCreateView having just run; it is non-null only for the view's
        // lifetime.
        with(binding!!) {
            recyclerView.background =
                ContextCompat.getDrawable(recyclerView.context, R.color.transparent)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.addItemDecoration(BedTimeItemDecoration(recyclerView.resources))

            // Using the view's lifecycle rather than the fragment's stops binding updates once the
            // view is destroyed.
            lifecycleOwner = viewLifecycleOwner
            // The cast matches the BedTimeAdapter that LazyProvider kind 1 builds.
            recyclerView.adapter = adapter.value as BedTimeAdapter
        }
        // uiState is collected with this fragment as the lifecycle owner, and each value is handed
        // to the suspend action.
        FlowCollectors.collectInLifecycle(
            this,
            viewModel.value.uiState,
            SuspendActionLambda(this, null, 14)
        )
    }
}
