/*
 * Supplies the apps pager with one grid page per AppsAdapter. instantiateItem inflates a
 * RecyclerView grid for pages[position], and destroyItem clears that grid's adapter before
 * removing the view.
 */
package apps.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.bitmap.DisplayConstants
import app.bitmap.ScreenUtils
import com.sec.android.app.torverel.R
import config.options.AppInfo2
import java.util.ArrayList

class AppsPagerAdapter(
    val context: Context,
    val reverseOrder: Boolean,
    val activityResult: HomeActivityLaunchers
) : PagerAdapter() {

    val pages = ArrayList<AppsAdapter>()

    fun addPage(list: ArrayList<AppInfo2>) {
        // With reverseOrder each new page goes to the front, so the first page built ends up last.
        // The list is copied and then cleared, which lets callers reuse one buffer.
        val insertIndex = if (reverseOrder) 0 else pages.size
        pages.add(insertIndex, AppsAdapter(context, ArrayList(list), activityResult))
        list.clear()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        // Clearing the adapter detaches the removed grid from its shared AppsAdapter.
        view.findViewById<RecyclerView>(R.id.gridView).adapter = null
        container.removeView(view)
    }

    override fun getCount(): Int = pages.size

    /**
     * POSITION_NONE makes every notifyDataSetChanged recreate all page views.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.apps_gridview, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.gridView)
        val horizontalInset = ScreenUtils.getMarginFraction(context, R.fraction.apps_layout_padding_horizontal, 1)

        recyclerView.adapter = pages[position]
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, DisplayConstants.compactSpan)
        recyclerView.setOnClickListener(null)
        recyclerView.setPaddingRelative(
            horizontalInset,
            0,
            if (!ScreenUtils.isFullScreenLayout(recyclerView.context)) horizontalInset else 0,
            0
        )

        container.addView(view)
        // The tag records which page index the view shows.
        view.tag = position
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
