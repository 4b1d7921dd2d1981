/*
 * Shows a two-slot preview built from the current user profile, each slot made of a status text,
 * an app icon and an app label. onCreateView creates and binds the view model, starts collecting
 * the profile and app-list flows, and sizes the preview views from dimension resources. bindUi
 * reads the profile and passes each slot to bindAppRow. bindAppRow checks whether the app is
 * installed and whether it is in the view model's app list, using isAppInSleep for the second
 * check. bindUi needs binding to be set.
 */
package app.viewmodel

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.bitmap.PackageUtils
import app.bitmap.ScreenUtils
import app.databinding2.SettingsItemBinding
import app.icons.AppLabelResolver as AppTitleLoader
import app.icons.ImageLoaderHolder
import app.kidsmode.util.KidsModeUtils
import app.pin.ProviderDispatch
import app.pin.SuspendActionLambda
import app.text.KidsUtils
import app.ui.launch.LaunchClickListener
import account.sa.TaskLambda
import common.FragmentBridge
import config.options.AppInfo2
import com.sec.android.app.torverel.R
import garririo.domain.model.UserProfile

class AppInSleepSettingFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists. Elsewhere it is read with !!.
     */
    var binding: SettingsItemBinding? = null
    val viewModel = KidsModeUtils.createUnsafeLazy(ProviderDispatch(18, this))

    fun getDimenPixelSize(@DimenRes id: Int): Int {
        return ScreenUtils.getDimenPixelOffset(id, context)
    }

    /**
     * Returns true when any entry in the view model's app list has exactly this package name, and
     * false for a null or empty list. Example: with a list holding a and b, querying b gives true
     * and querying c gives false.
     */
    fun isAppInSleep(packageName: String?): Boolean {
        val list = (viewModel.value as MainViewModel).appData.value as List<*>?
        if (list.isNullOrEmpty()) {
            return false
        }
        for (item in list) {
            if (packageName == (item as AppInfo2).packageName) {
                return true
            }
        }
        return false
    }

    fun bindUi() {
        // Does nothing while the profile flow holds null. Once a user is present, both slots are
        // fully rebound on every call.
        val value = (viewModel.value as MainViewModel).currentUser.value as UserProfile?
        if (value != null) {
            val binding = binding!!

            // Slot 0 takes the profile's first flag/string pair and uses the summary text, icon
            // image and title text. Slot 1 takes the second pair and uses the footer views. In
            // both slots the string is used as a package name.
            arrayOf(
                Triple(value.isVerified, value.email, binding.contentLayout),
                Triple(value.isDeleted, value.phone, binding.footerLayout)
            ).forEachIndexed { index, (enabled, packageName, row) ->
                bindAppRow(
                    enabled = enabled,
                    packageName = packageName,
                    textView = if (index == 0) binding.summaryText else binding.footerText,
                    imageView = if (index == 0) binding.iconImage else binding.chevronImage,
                    navigationView = if (index == 0) binding.titleText else binding.subtitleText
                )
                row.setOnClickListener(LaunchClickListener(this, index == 0, 1))
            }
        }
    }

    /**
     * A disabled slot, or one with a null or empty package, shows the off text. Otherwise the text
     * shows one of three states. The icon and label are visible only when the slot is enabled,
     * installed and listed.
     */
    fun bindAppRow(
        enabled: Boolean,
        packageName: String?,
        textView: TextView,
        imageView: ImageView,
        navigationView: TextView
    ) {
        if (
            !enabled ||
            packageName.isNullOrEmpty()
        ) {
            textView.text = getString(R.string.header_button_off)
            // The off text uses the theme's secondary text color, resolved through references down
            // to a color resource id.
            val typedValue = TypedValue()
            textView.context.theme.resolveAttribute(
                android.R.attr.textColorSecondary,
                typedValue, true
            )
            textView.setTextColor(ContextCompat.getColor(textView.context, typedValue.resourceId))

        } else {
            // The checks run in order. If the app is not installed, the text is the uninstalled
            // message. If it is installed but not allowed on home, or missing from the app list,
            // the text is the disabled message with the label. Otherwise the text is the plain
            // label. Example: installed and allowed but absent from the list gives the disabled
            // message.
            textView.text = if (!PackageUtils.isPackageExist(textView.context, packageName)) {
                getString(R.string.app_in_sleep_app_uninstalled)
            } else if (!PackageUtils.isPackageEnabledToAddInHome(
                    textView.context,
                    packageName
                ) || !isAppInSleep(packageName)
            ) {
                KidsUtils.naturalizeKoreanText(
                    getString(
                        R.string.app_in_sleep_app_disabled,
                        KidsUtils.replaceNewlinesWithSpace(AppTitleLoader.getAppTitleLoader().getAppLabel(packageName, true))
                    )
                )
            } else {
                KidsUtils.replaceNewlinesWithSpace(
                    AppTitleLoader.getAppTitleLoader().getAppLabel(packageName, true)
                )
            }

            textView.setTextColor(
                textView.context.getColor(
                    R.color.dashboard_list_secondary_text_color
                )
            )
        }

        // The icon needs the slot to be enabled, installed and listed. The home-allowed check used
        // for the text is not part of this condition.
        imageView.visibility = if (enabled && PackageUtils.isPackageExist(
                context,
                packageName
            ) && isAppInSleep(packageName)
        ) {
            ImageLoaderHolder.instance.loadIconInto(
                imageView,
                packageName
            )
            View.VISIBLE
        } else {
            View.GONE
        }

        navigationView.visibility = if (enabled && PackageUtils.isPackageExist(
                context,
                packageName
            ) && isAppInSleep(packageName)
        ) {
            navigationView.text = AppTitleLoader.getAppTitleLoader().getAppLabel(packageName, true)
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stored before anything else runs, because every step below reads the views through
        // this.binding.
        val binding = SettingsItemBinding.inflate(inflater, null, false)
        this.binding = binding
        binding.lifecycleOwner = viewLifecycleOwner
        binding.item = viewModel.value as MainViewModel
        val vm = viewModel.value as MainViewModel
        // The profile decides what each slot holds. The app list decides the result of
        // isAppInSleep.
        FragmentBridge.launchCollect(this, vm.currentUser, SuspendActionLambda(this, null, 8))
        FragmentBridge.launchCollect(this, vm.appData, TaskLambda(1, this, null))
        val roundedContainer = this.binding!!.roundedContainer
        roundedContainer.setPadding(
            0,
            roundedContainer.paddingTop,
            0,
            getDimenPixelSize(R.dimen.app_in_sleep_setting_preview_padding_bottom)
        )

        // These layout params are changed in place without a layout request. The view is not
        // attached yet, so its first layout reads the new values.
        val backgroundLayoutParams =
            this.binding!!.arrowImage.layoutParams

        backgroundLayoutParams.width =
            getDimenPixelSize(R.dimen.app_in_sleep_setting_preview_background_width)
        backgroundLayoutParams.height =
            getDimenPixelSize(R.dimen.app_in_sleep_setting_preview_background_height)

        val appIconWidthHeight =
            getDimenPixelSize(R.dimen.app_in_sleep_setting_preview_icon_size)
        val appIconMarginBottom =
            getDimenPixelSize(R.dimen.app_in_sleep_setting_preview_icon_margin_bottom)
        val appIconMarginHorizontal =
            getDimenPixelSize(R.dimen.app_in_sleep_setting_preview_icon_margin_start)

        val appNameWidth =
            getDimenPixelSize(R.dimen.app_in_sleep_setting_preview_app_name_text_width)
        val appNameMarginTop =
            getDimenPixelSize(R.dimen.app_in_sleep_setting_preview_app_name_text_margin_top)

        // Both icons get the same square size and bottom margin. The left icon takes the
        // horizontal margin at its start and the right icon at its end, so they mirror each other.
        val leftAppLayoutParams = this.binding!!.iconImage.layoutParams as ConstraintLayout.LayoutParams

        leftAppLayoutParams.width = appIconWidthHeight
        leftAppLayoutParams.height = appIconWidthHeight
        leftAppLayoutParams.bottomMargin = appIconMarginBottom
        leftAppLayoutParams.marginStart = appIconMarginHorizontal

        val rightAppLayoutParams = this.binding!!.chevronImage.layoutParams as ConstraintLayout.LayoutParams

        rightAppLayoutParams.width = appIconWidthHeight
        rightAppLayoutParams.height = appIconWidthHeight
        rightAppLayoutParams.bottomMargin = appIconMarginBottom
        rightAppLayoutParams.marginEnd = appIconMarginHorizontal

        val leftAppNameParams = this.binding!!.titleText.layoutParams as ConstraintLayout.LayoutParams
        leftAppNameParams.width = appNameWidth
        leftAppNameParams.topMargin = appNameMarginTop

        val rightAppNameParams = this.binding!!.subtitleText.layoutParams as ConstraintLayout.LayoutParams
        rightAppNameParams.width = appNameWidth
        rightAppNameParams.topMargin = appNameMarginTop

        this.binding!!.valueText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            getDimenPixelSize(R.dimen.app_in_sleep_setting_preview_text_size).toFloat()
        )

        return this.binding!!.root
    }

    override fun onDestroyView() {
        // The views are released here. Any later read of binding with !! throws until a new view
        // is created.
        super.onDestroyView()
        this.binding = null
    }
}
