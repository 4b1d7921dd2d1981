/*
 * Drives a search-and-select action mode for music tracks on top of SelectMusicAdapter.
 * onCreateActionMode installs a custom search app bar, wires its query listener and up button,
 * then rebinds the list. onDestroyActionMode clears the selection state and, through host, hands
 * the host's selected items back as an activity result before finishing the activity. Row binding
 * ticks checkboxes from the selector's map and highlights query matches in the title and subtitle.
 */
package app.mediaselect

import android.app.SearchManager
import android.content.Intent
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.LocaleUtils
import app.bitmap.ScreenUtils
import app.kids.ui.SelectableAdapter
import app.media2.AlbumArtLoader
import app.media2.AlbumArtHolder
import garririo.domain.model.KidsRecord
import app.ui.launch.SearchViewUtils
import app.ui.launch.highlightText
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableAppBarView
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel
import com.samsung.android.compat.seslGetUpButton
import com.samsung.android.compat.seslSetSviEnabled

class MediaActionModeCallback(
    val hostActivity: AppCompatActivity,
    fragment: MusicSearchFragment
) :
    SelectMusicAdapter(hostActivity, fragment, R.menu.action_mode_done, "Page248") {
    var query: String? = null
    var host: MusicSearchFragment? = null
    var searchView: SearchView? = null

    /**
     * Every holder is cast to SelectMusicViewHolder, so any other holder type throws
     * ClassCastException here.
     */
    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        this.bindSelectMusicItem(holder as SelectMusicViewHolder, position)
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // actionMode is stored first because the menu inflation and the custom view below go
        // through this field, not through mode.
        this.actionMode = mode
        this.inflateActionMenu()
        this.actionMode?.setCustomView(View.inflate(hostActivity, R.layout.search_music_appbar, null))
        // If the service is missing or is not a SearchManager, searchManager becomes null and the
        // search view receives null searchable info.
        val systemService = this.hostActivity.getSystemService("search")
        var view: SearchView? = null
        val searchManager = if (systemService is SearchManager) systemService else null
        val customView = this.actionMode?.customView
        if (customView != null) {
            view = customView.findViewById<SearchView>(R.id.search_view)
        }
        var sviEnabled = false
        if (view != null) {
            sviEnabled = view.seslSetSviEnabled(LocaleUtils.usesGalaxyBranding)
            view.setSearchableInfo(searchManager?.getSearchableInfo(hostActivity.componentName))
            view.setIconified(false)
            view.setOnQueryTextListener(SearchQueryListener(this@MediaActionModeCallback))
        }
        // Assigned before the up button lookup below, which reads this field rather than the local
        // view.
        this.searchView = view
        if (view != null) {
            SearchViewUtils.setupVoiceSearchButton(view, this.hostActivity, sviEnabled)
        }
        val upButton = this.searchView?.seslGetUpButton()
        if (upButton != null) {
            upButton.setVisibility(View.VISIBLE)
            upButton.setOnClickListener(ClickHandler(0, this))
        }
        if (searchView != null) {
            // Only the start and end padding change; top and bottom are read back from the view so
            // they stay as they were.
            val defaultHorizontalPadding = ScreenUtils.defaultHorizontalPadding
            searchView!!.setPaddingRelative(
                defaultHorizontalPadding, searchView!!.paddingTop,
                defaultHorizontalPadding, this.searchView!!.getPaddingBottom()
            )
        }
        this.selectableAppBarView = this.hostActivity.findViewById<SelectableAppBarView>(R.id.selection_title)
        // Runs after selectableAppBarView is assigned; notifyDataSetChanged then rebinds every row
        // against the current selection.
        this.updateActionModeUi()
        this.notifyDataSetChanged()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Resets all selection state so a later action mode starts empty, and the rebind redraws
        // the checkboxes from that empty state.
        this.selectedPositions.clear()
        this.selectedCount = 0
        this.actionMode = null
        this.doneClicked = 0
        this.notifyDataSetChanged()
        val host = this.host
        // With no host, no result is set and the activity is not finished here.
        if (host != null) {
            host.hideKeyboard()
            val fragmentActivity = host.activity
            if (fragmentActivity != null) {
                // The result carries the host's selected items under key_selected_hash_map with
                // result code 0, and the activity finishes right after.
                fragmentActivity.setResult(
                    0, Intent().putExtra(
                        "key_selected_hash_map",
                        host.selectedItems
                    )
                )
                fragmentActivity.finish()
            }
        }
    }

    override fun bindSelectMusicItem(holder: SelectMusicViewHolder, position: Int) {
        val highlightTextColor = holder.highlightTextColor
        super.bindSelectMusicItem(holder, position)
        // A null record gets only the base binding from the superclass.
        val record = this.getItem(position) as KidsRecord?
        if (record != null) {
            // A row counts as selected when the selector's map has the record's lastUsed value as
            // a key.
            holder.checkBox6.setChecked(
                this.selector.getSelections().containsKey(record.lastUsed)
            )
            AlbumArtHolder.instance.loadAlbumArt(record.endTime, holder.thumbnail)
            // A null title is shown as empty text, so the highlight call is never given null.
            var safeTitle = record.title
            if (safeTitle == null) {
                safeTitle = ""
            }
            holder.titleView.highlightText(
                safeTitle,
                this.query,
                highlightTextColor
            )
            val action = record.note
            // If the artist is null or d.u yields null, the subtitle starts with "" and reads " - album".
            val string = if (action != null) {
                com.bumptech.glide.d.displayTag(holder.itemView.context, action) ?: ""
            } else {
                ""
            }
            // For example, a note resolving to Alpha and a subtitle Beta show as Alpha - Beta,
            // with any part matching query highlighted.
            holder.subtitleView.highlightText(
                """${string} - ${record.subtitle}""",
                this.query,
                highlightTextColor
            )
            // The last row shows no divider.
            holder.divider.setVisibility(if (this.isLastPosition(position)) View.GONE else View.VISIBLE)
        }
    }
}
