/*
 * Shows a settings screen whose left and right layout guidelines are set from dimension resources,
 * first when the view is created and again on each configuration change. The binding exists only
 * from onCreateView to onDestroyView, and every use dereferences it with !!, so these steps must
 * run only while a view exists. On devices without voice capability, the wifi-only contact
 * description goes into one of two optional-permission views.
 */
package permission

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.bitmap.LocaleUtils
import app.bitmap.ScreenUtils
import app.databinding2.BedtimeSettingsBinding
import app.prefs.DeviceInfo
import com.bumptech.glide.d
import com.sec.android.app.torverel.R

/**
 * Permission screen whose guideline margins follow the current configuration.
 */
class PermissionFragment : Fragment() {
    var binding: BedtimeSettingsBinding? = null
    /**
     * True on API 33 (Android 13) and later. It both enables the binding and picks which
     * optional-permission view gets the wifi-only text.
     */
    private val isAndroid13 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    private fun updateGuidelines() {
        binding!!.guidelineStart.setGuidelinePercent(
            ScreenUtils.getDimenFloat(
                R.dimen.permission_root_start_margin,
                context
            )
        )
        binding!!.guidelineEnd.setGuidelinePercent(
            ScreenUtils.getDimenFloat(
                R.dimen.permission_root_end_margin,
                context
            )
        )
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateGuidelines()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BedtimeSettingsBinding.inflate(inflater)
        binding!!.setEnabled(isAndroid13)
        // The hour is 0 when LocaleUtils.isChina is true and 8 otherwise.
        binding!!.setHour(if (!LocaleUtils.isChina) 8 else 0)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateGuidelines()
        val storeUri = DeviceInfo.storeUri //Store Uri from DeviceInfo
        if (!d.E().hasVoiceCapability()) {
            if (isAndroid13) {
                binding!!.optionalPermissionSinceT.subtitleView.setText(R.string.description_optional_contact_for_wifi_only)
            } else {
                binding!!.optionalPermissionBeforeT.descriptionView.setText(R.string.description_optional_contact_for_wifi_only)
            }
        }
    }
}
