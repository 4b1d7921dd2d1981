/*
 * Grid adapter over AppInfo2 items that uses a single view type and no per-item top margin. In the
 * large layout, when there are too few items to fill a row, it spaces them out by giving each item
 * an equal start margin.
 */
package apps.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.sec.android.app.torverel.R
import app.bitmap.DisplayConstants
import app.bitmap.ScreenUtils
import config.options.AppInfo2
import java.util.ArrayList

class AppGridAdapter : AppsAdapter {
    override fun setItemHeight(itemView: View) {
        super.setItemHeight(itemView)

        // spreads the items evenly when there are fewer than fill one row
        if (useLargeLayout && this.apps.size < DisplayConstants.compactSpan) {
            // Each cell is usableWidth / compactSpan wide, and the leftover width is split into n
            // + 1 gaps; for example, usableWidth 1000, compactSpan 5 and n 3 give cells of 200 and
            // a start margin of (1000 - 600) / 4 = 100.
            val n = this.apps.size
            val marginFraction: Int = ScreenUtils.getMarginFraction(
                this.context, R.fraction.apps_layout_padding_horizontal, 1
            )
            val usableWidth: Int = ScreenUtils.defaultUsableWidth - marginFraction
            val n2: Int = usableWidth / DisplayConstants.compactSpan
            val layoutParams: GridLayoutManager.LayoutParams =
                itemView.getLayoutParams() as GridLayoutManager.LayoutParams
            layoutParams.setMarginStart((usableWidth - n2 * n) / (n + 1))
        }
    }

    override fun setItemTopMargin(viewHolder: ItemViewHolder, position: Int) {}

    override fun getItemViewType(n: Int): Int {
        return 0
    }

    constructor(
        context: Context,
        appInfos: ArrayList<AppInfo2>,
        launchers: HomeActivityLaunchers
    ) : super(context, appInfos, launchers) {
    }

}
