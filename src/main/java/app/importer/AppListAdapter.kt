/*
 * Backs a selectable list of apps grouped under titled subheaders and returns the chosen apps to
 * the calling activity. Each row is a MediaFilter: addSection marks headers with includeHidden and
 * stores each app in account, and getItemViewType and getAppItem read those fields back. Selection
 * lives in selectedApps, keyed by package name, and the select, deselect and bind methods all
 * consult it. onActionDone finishes the flow by putting the selection into a result intent.
 */
package app.importer

import analytics.AnalyticsHelper
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.icons.AppLabelResolver
import app.icons.ImageLoaderHolder
import app.kids.ui.ActionCallbacks
import app.kids.ui.MediaFilter
import app.kids.ui.SelectableAdapter
import app.kids.ui.SelectableViewHolder
import app.text.KidsUtils
import app.bitmap.AccessibilityUtils
import app.ui.launch.highlightText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import config.options.AppInfo2

class AppListAdapter(activity: FragmentActivity, view: BottomNavigationView) : SelectableAdapter(
    activity, R.menu.action_mode_add, "Page215", view, false
), ActionCallbacks {

    var searchQuery: String? = null
    var pickerFragment: ImportAppFragment? = null
    val hostActivity: Activity? = activity
    /**
     * Insertion order is kept, and rows sharing a package name collapse into one entry, so the
     * count can be lower than the number of checked rows.
     */
    val selectedApps = LinkedHashMap<String, AppInfo2>()

    init {
        actionDoneListener = this
    }

    /**
     * An empty selection resets doneClicked and returns no result. Otherwise the apps are read
     * from the picker fragment's own adapter and copied into an ArrayList under "imported_apps".
     * Nothing is sent if the fragment or its activity is null.
     */
    override fun onActionDone() {
        if (hostActivity != null) {
            AnalyticsHelper.logScreenEvent(selectedApps.size.toLong(), "Page215", "event2056")
            if (selectedApps.isEmpty()) {
                doneClicked = 0
                return
            }
            pickerFragment?.let { fragment ->
                fragment.activity?.let { resultActivity ->
                    val intent = Intent()
                    val apps = fragment.appAdapter.selectedApps.values
                    resultActivity.setResult(Activity.RESULT_OK, intent.putExtra("imported_apps", ArrayList(apps)))
                    resultActivity.finish()
                }
            }
        }
    }

    override val selectedItemCount: Int
        get() = selectedApps.size

    override fun getItemViewType(position: Int): Int {
        return if ((items[position] as MediaFilter).includeHidden) VIEW_TYPE_SUBHEADER else VIEW_TYPE_CONTENT
    }

    /**
     * Header and non-app rows are skipped. Returns false at the first app that is not selected,
     * and also false when nothing is selected, so a list with only headers never counts as all
     * selected.
     */
    override fun isAllSelected(): Boolean {
        for (position in items.indices) {
            if (getItemViewType(position) == VIEW_TYPE_SUBHEADER) continue
            val app = getAppItem(position) ?: continue
            if (!selectedApps.containsKey(app.packageName)) return false
        }
        return selectedApps.isNotEmpty()
    }

    override fun deselectAll() {
        selectedApps.clear()
        selectedPositions.clear()
        selectedCount = 0
    }

    /**
     * The map is filled before super.selectAll() runs, so the base class sees a complete
     * selection.
     */
    override fun selectAll() {
        for (position in items.indices) {
            if (getItemViewType(position) == VIEW_TYPE_SUBHEADER) continue
            val app = getAppItem(position) ?: continue
            selectedApps[app.packageName] = app
        }
        super.selectAll()
    }

    /**
     * The checkbox state is always rebuilt from selectedApps, so a recycled view never keeps
     * another row's check.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        applyItemBackground(holder as SelectableViewHolder, position)
        if (holder.itemViewType == VIEW_TYPE_SUBHEADER && holder is PageViewHolder2) {
            val title = (items[position] as MediaFilter).query
            holder.itemView.findViewById<TextView>(R.id.sub_header)?.run {
                text = title
                contentDescription = "$title, ${context.getString(R.string.talkback_header)}"
            }
        } else if (holder is AppItemViewHolder) {
            val model = getAppItem(position) ?: return
            with(holder) {
                val appName = KidsUtils.replaceNewlinesWithSpace(
                    AppLabelResolver.getAppTitleLoader().getAppLabel(model.packageName, true)
                )
                val adapter = adapter
                itemView.run {
                    tag = appName
                    findViewById<CheckBox>(R.id.app_checkbox)?.let {
                        holder.checkBox = it
                        it.isChecked = adapter.selectedApps.containsKey(model.packageName)
                    }
                    findViewById<ImageView>(R.id.app_icon)?.let {
                        ImageLoaderHolder.instance.loadIconInto(it, model.packageName)
                    }
                    findViewById<TextView>(R.id.app_name)?.let {
                        it.highlightText(
                            appName,
                            adapter.searchQuery,
                            ContextCompat.getColor(
                                it.context, R.color.search_highlight_text_color
                            )
                        )
                    }
                    // The divider is hidden on the last row and above a header. Because ||
                    // short-circuits, position + 1 is read only when a next row exists.
                    findViewById<View>(R.id.list_divider)?.isVisible = !(adapter.isLastPosition(
                        position
                    ) || adapter.getItemViewType(position + 1) == VIEW_TYPE_SUBHEADER)
                    val isSelected = holder.checkBox?.isChecked == true
                    // The background follows the checkbox state set a few lines earlier.
                    setBackgroundColor(
                        resources.getColor(if (isSelected) R.color.winset_list_selected_background_color else R.color.winset_list_background_color,
                            null)
                    )
                    contentDescription = AccessibilityUtils.checkboxDescription(appName, isSelected)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): SelectableViewHolder = when (viewType) {
        VIEW_TYPE_SUBHEADER -> {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_subheader, parent, false
            )
            PageViewHolder2(v)
        }

        else -> {
            AppItemViewHolder(this, parent)
        }
    }

    /**
     * Returns null for headers, since their account is null.
     */
    fun getAppItem(position: Int): AppInfo2? {
        return (items[position] as MediaFilter).account as? AppInfo2
    }

    fun addSection(headerTitle: String, entries: List<AppInfo2>) {
        // An empty section adds nothing, so no header appears without apps under it.
        if (entries.isEmpty()) return
        items.add(MediaFilter(null, headerTitle, true, VIEW_TYPE_SUBHEADER))
        items.addAll(entries.map { entry -> MediaFilter(entry, null, false, VIEW_TYPE_CONTENT) })
    }

    companion object {
        private const val VIEW_TYPE_SUBHEADER = 1
        private const val VIEW_TYPE_CONTENT = 2
    }
}
