/*
 * Fills a grid with one row per AppInfo2, each showing the app's label and icon. Apps whose
 * package is in selectedPackages are dimmed and disabled. Each holder gets the listener and the
 * selection list when it is created. Taps go through a click listener that is given the holder and
 * the app.
 */
package app.viewmodel

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.ScreenUtils
import app.databinding2.PermissionItemBinding
import app.icons.AppLabelResolver as AppTitleLoader
import app.icons.ImageLoaderHolder
import app.pin.ClickActionListener
import com.sec.android.app.torverel.R
import config.options.AppInfo2

class AppListAdapter(activity: FragmentActivity, val listener: AppSelectListener) :
    ListAdapter<AppInfo2, RecyclerView.ViewHolder>(AppModelDiffCallback()) {
    val inflater: LayoutInflater = LayoutInflater.from(activity)
    /**
     * Each holder created from now on gets this same list object. Changes to its contents show up
     * at the next bind.
     */
    var selectedPackages: ArrayList<String> = arrayListOf()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val viewHolder = holder as AppViewHolder
        val resolved = getItem(index) as AppInfo2
        val binding = viewHolder.binding
        binding.title = AppTitleLoader.getAppTitleLoader().getAppLabel(resolved.packageName, true)
        ImageLoaderHolder.instance.loadIconInto(
            binding.icon,
            resolved.packageName
        )

        // Selected packages are drawn at 40% opacity. Example: with selection [a], row a gets 0.4
        // on both icon and title, while row b gets 1.0.
        binding.icon.alpha = if (viewHolder.selectedPackage.contains(resolved.packageName)) {
            0.4F
        } else {
            1.0F
        }

        // Sizes and margins are read from resources again on every bind. A full rebind after a
        // configuration change therefore picks up the new values.
        var padding = ScreenUtils.getDimenPixelOffset(
            R.dimen.select_app_in_sleep_icon_size,
            binding.icon.context
        )
        binding.icon.layoutParams.width = padding
        binding.icon.layoutParams.height = padding
        binding.description.alpha = if (viewHolder.selectedPackage.contains(resolved.packageName)) {
            0.4F
        } else {
            1.0F
        }
        binding.description.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ScreenUtils.getDimenPixelOffset(
                R.dimen.select_app_in_sleep_title_size,
                binding.description.context
            ).toFloat()
        )
        val layoutParams = binding.description.layoutParams
        (layoutParams as LinearLayout.LayoutParams).topMargin = ScreenUtils.getDimenPixelOffset(
            R.dimen.select_app_in_sleep_title_margin_top,
            binding.description.context
        )

        // A disabled row does not deliver clicks, so the listener below never fires for a selected
        // app.
        viewHolder.itemView.isEnabled = !viewHolder.selectedPackage.contains(resolved.packageName)
        viewHolder.itemView.setOnClickListener(
           ClickActionListener(2, viewHolder, resolved)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflated = PermissionItemBinding.inflate(inflater, parent, false)
        return AppViewHolder(
            inflated, this.listener,
            selectedPackages
        )
    }
}
