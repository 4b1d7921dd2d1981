/*
 * Backs a RecyclerView grid of AppInfo2 tiles. Each created holder gets an AppIconBaseBinding and
 * its own AppsItemView presenter, and binding a position sets the tile's app and lets the
 * presenter refresh its state. The layout flag read at construction picks, once per holder,
 * whether the presenter drives the selected or the normal set of views. Any event from a presenter
 * redraws the whole list.
 */
package apps.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.AnimationViewLayout
import com.sec.android.app.torverel.R
import config.options.AppInfo2
import app.databinding2.AppIconBaseBinding
import app.text.KidsUtils
import app.bitmap.DisplayConstants
import app.bitmap.ScreenUtils

open class AppsAdapter(
    val context: Context,
    var apps: ArrayList<AppInfo2>,
    private val appsActivityResult: HomeActivityLaunchers
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val columnCount = DisplayConstants.compactSpan
    private val verticalSpacing = ScreenUtils.getMarginFraction(context, R.fraction.apps_item_vertical_space, 2)
    val useLargeLayout = ScreenUtils.isFullScreenLayout(context)

    open fun setItemHeight(itemView: View) {
        // The cast holds only while the parent RecyclerView uses a GridLayoutManager, since
        // inflating with the parent lets the layout manager create these params.
        val layoutParams = itemView.layoutParams as GridLayoutManager.LayoutParams
        layoutParams.height = ScreenUtils.getMarginFraction(context, R.fraction.apps_item_layout_height, 2)
    }

    open fun setItemTopMargin(holder: ItemViewHolder, position: Int) {
        val layoutParams = holder.itemView.layoutParams as GridLayoutManager.LayoutParams
        // Only the first row gets no top margin: with 4 columns, positions 0 to 3 give row 0 and
        // margin 0, while position 4 gives row 1 and verticalSpacing.
        layoutParams.topMargin = if ((position / columnCount) < 1) 0 else verticalSpacing
    }

    init {
        // Stable ids let RecyclerView keep holders across notifyDataSetChanged, so getItemId must
        // give each app a distinct key.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun getItemId(position: Int): Long {
        return KidsUtils.generateKeyFromAppModel(apps[position])
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ItemViewHolder
        // A holder without a resolved adapter position is left as it is.
        if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        setItemTopMargin(holder, position)
        holder.binding.setAppInfo(apps[position])
        holder.presenter.updateState()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val binding: AppIconBaseBinding =
            DataBindingUtil.inflate(layoutInflater, R.layout.apps_item, viewGroup, false)
        // Set before the views are chosen below, as each choice reads this flag.
        binding.selected = useLargeLayout
        setItemHeight(binding.root)

        // Any event a presenter reports rebinds every tile, not only the one that sent it.
        val listener: (TorveRelEvent) -> Unit = { notifyDataSetChanged() }
        val buttonAnimationView = if (binding.selected) binding.appBadgeBeside else binding.appBadge
        val iconLayout = if (binding.selected) binding.selectedLayout else binding.normalLayout
        val animationView = if (binding.selected) binding.selectedImage else binding.normalImage
        val markerView = if (binding.selected) binding.stubIconBeside else binding.stubIcon
        val labelView = if (binding.selected) binding.selectedText else binding.normalText
        val tapAnimationView = if (binding.selected) binding.shineAnimationBeside else binding.shineAnimation
        val giftAnimationView = if (binding.selected) binding.unpackAnimationBeside else binding.unpackAnimation
        val animationLayout = AnimationViewLayout(context, tapAnimationView, giftAnimationView)

        val itemPresenter = AppsItemView(
            itemBinding = binding,
            pageListener = listener,
            activityResult = appsActivityResult,
            badgeText = buttonAnimationView,
            itemLayout = iconLayout,
            iconView = animationView,
            giftImage = markerView,
            titleView = labelView,
            animationHolder = animationLayout
        )

        return ItemViewHolder(binding, itemPresenter)
    }
}
