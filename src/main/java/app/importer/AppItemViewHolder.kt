/*
 * Inflates list_item_app without attaching it, and keeps the adapter that onBindViewHolder reads
 * selection from.
 */
package app.importer

import android.view.LayoutInflater
import android.view.ViewGroup
import app.kids.ui.SelectableViewHolder
import com.sec.android.app.torverel.R

class AppItemViewHolder(val adapter: AppListAdapter, parent: ViewGroup) : SelectableViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.list_item_app, parent, false)
)
