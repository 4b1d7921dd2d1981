/*
 * Builds a screen bound to VelveVioViewModel and decides, as the view is created, whether the
 * custom data still has to be applied. It copies the host's update flag into the view model and
 * shows the fallback when a stored error code is above NO_ERROR or the custom source has no
 * resource. It then launches the apply task only if no apply result is stored; otherwise the
 * stored result drives fallbackShown. While the view is alive, it also logs the view model's
 * applyDone and integrityPassed flows.
 */
package velvevio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import account.sa.TaskLambda
import app.config.CopyErrorCode
import app.databinding2.PermissionItemBinding2
import app.device.CustomSourceProvider
import app.util.KidsUtils
import com.sec.android.app.torverel.start.ui.SetCustomActivity
import common.FragmentBridge
import kotlinx.coroutines.launch

class VelveVioFragment : Fragment() {
    /**
     * This is false when the host is not a SetCustomActivity or the extra is absent.
     */
    private val isUpdate by lazy {
        (activity as? SetCustomActivity)?.intent?.getBooleanExtra("is_update_mode", false) ?: false
    }
    private var binding: PermissionItemBinding2? = null
    private val viewModel by viewModels<VelveVioViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding =
            PermissionItemBinding2.inflate(inflater, container, false)
        binding!!.apply {
            viewModel = this@VelveVioFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        // Tapping the divider closes the host activity, if there is one.
        binding!!.divider.setOnClickListener { activity?.finish() }
        viewModel.apply {
            // The lazy flag is copied into the view model here, before the apply task below is
            // launched.
            val isUpdate = this@VelveVioFragment.isUpdate
            log("isUpdate :$isUpdate")
            this.isUpdate = isUpdate
            log("ErrorCode : ${VelveVioViewModel.errorCode}")
            if (VelveVioViewModel.errorCode > CopyErrorCode.NO_ERROR.code || CustomSourceProvider.getCustomSource().resource == null) {
                // Only a code of 1 records success, so passing 0 stores "false" as the apply
                // result.
                VelveVioViewModel.setApplyResult(0)
                fallbackShown.value = true
            }
            val applyResult = CustomSourceProvider.getCustomSource().prefs.prefs.getApplySuccess()
            // An empty stored result means none is recorded yet, so only then is the data version
            // validated and the custom data applied; a recorded failure shows the fallback.
            if (applyResult.isEmpty()) {
                // Launched in viewModelScope with the view model's scope context, so the task is
                // not tied to this view and is cancelled when the view model is cleared.
                viewModelScope.launch(scope) { TaskLambda(14, this@apply).invoke(this) }
            } else {
                fallbackShown.value = applyResult != "true"
            }
        }
        viewModel.apply {
            // applyDone is logged only when it emits true. integrityPassed below is logged on
            // every value.
            FragmentBridge.collectFlow(this@VelveVioFragment, applyDone) { isDone ->
                if (isDone) KidsUtils.logWarning(
                    KidsUtils(9), VelveVioFragment::class.java.simpleName, "applyDone : $isDone"
                )
            }
        }
        viewModel.apply {
            FragmentBridge.collectFlow(this@VelveVioFragment, integrityPassed) { isIntegrityPassed ->
                KidsUtils.logWarning(
                    KidsUtils(9), VelveVioFragment::class.java.simpleName,
                    "isIntegrityPassed : $isIntegrityPassed"
                )
            }
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

}
