/*
 * Feeds a ListView in one of two modes, fixed by the constructor used. Mode 0 lists permission
 * groups for a set of permission names, and mode 1 lists most-used settings entries for a
 * dashboard card. The untyped data and source fields change meaning with the mode. In mode 0, data
 * is the Context and source is the group list. In mode 1, data is the item list and source is the
 * card's holder. Every override branches on mode and casts these fields, so they must match the
 * constructor that was called.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import common.FragmentBridge
import app.config.PermissionGroups
import app.dashboard.DashboardViewHolder
import app.dashboard.MostUsageViewHolder
import app.kids.ui.MaskType
import app.media2.ContactImageLoaders
import app.model.IndexedSettings
import com.sec.android.app.torverel.R

class ListItemAdapter private constructor(val mode: Int, var data: Any, var source: Any) : BaseAdapter() {

    /**
     * Resolves each permission to a group: names in the contacts set map to the contacts group,
     * and others to an empty group name. A lookup that throws NameNotFoundException only logs a
     * warning and skips that permission, so the list can end up shorter than the input, or empty.
     */
    constructor(context: Activity, permissions: Array<String>) : this(0, context, ArrayList<PermissionGroupInfo>()) {
        for (perm in permissions) {
            try {
                val name = (data as Context).packageManager.getPermissionInfo(perm, PackageManager.GET_META_DATA).name
                val group = if (PermissionGroups.contactsPermissions.contains(name)) "android.permission-group.CONTACTS" else ""
                val info = (data as Context).packageManager.getPermissionGroupInfo(group, PackageManager.GET_META_DATA)
                (source as ArrayList<PermissionGroupInfo>).add(info)
            } catch (e: PackageManager.NameNotFoundException) {
                app.logging.LogHelper.logWarning("Failed to get permission group info: ", e.message, "b")
            }
        }
        // one entry per permission group
        source = (source as ArrayList<PackageItemInfo>).distinctBy { it.name }.toMutableList()
    }

    /**
     * Mode 1 keeps the list as data and the card holder as source, and getView reads the holder
     * for its Context.
     */
    constructor(cardView: MostUsageViewHolder, items: List<IndexedSettings>) : this(1, items, cardView)

    override fun areAllItemsEnabled(): Boolean {
        when (mode) {
            1 -> return false
            else -> return super.areAllItemsEnabled()
        }
    }

    /**
     * Mode 0 counts groups after deduplication, so two contacts permissions give a count of one.
     */
    override fun getCount(): Int {
        when (mode) {
            0 -> return (source as ArrayList<*>).size
            else -> return (data as List<*>).size
        }
    }

    override fun getItem(position: Int): Any {
        when (mode) {
            0 -> return (source as ArrayList<PackageItemInfo>)[position]
            else -> return (data as List<IndexedSettings>)[position]
        }
    }

    override fun getItemId(position: Int): Long {
        when (mode) {
            0 -> return position.toLong()
            else -> return position.toLong()
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View  {
        when (mode) {
            0 -> {
                val mSourceList = source as ArrayList<PackageItemInfo>
                val mContext = data as Context
                var view: View?
                view = convertView
                // Reuses a recycled row when one is given, and the holder kept in its tag avoids
                // repeated findViewById calls.
                if(view == null)
                {
                    view = LayoutInflater.from(mContext).inflate(R.layout.permission_list_item, null)
                }

                var holder = view!!.tag as ViewHolder?
                if (holder == null) {
                    holder = ViewHolder(view.findViewById(R.id.permission_text), view.findViewById(R.id.permission_icon))
                    view.tag = holder
                }

                holder.label.text = mContext.getString(mSourceList[position].labelRes)
                holder.icon.setImageResource(mSourceList[position].icon)
                return view
            }
            else -> {
                val mContext = (source as MostUsageViewHolder).context
                val holder: DashboardViewHolder
                var view = convertView
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.most_usage_item, parent, false)
                    holder = DashboardViewHolder()
                    holder.maskImage = view.findViewById(R.id.usage_icon)
                    holder.titleText = view.findViewById(R.id.usage_name)
                    holder.subtitleText = view.findViewById(R.id.usage_time)
                    // The mask type is set only when a row is first inflated, and recycled rows
                    // keep it.
                    holder.maskImage!!.setMaskType(MaskType.CIRCLE)
                    view.tag = holder
                } else {
                    holder = view.tag as DashboardViewHolder
                }
                val item = (data as List<IndexedSettings>)[position]
                ContactImageLoaders.loadImage(item, holder.maskImage!!)
                holder.titleText!!.text = item.settings.label
                // Divides index by 60 and truncates, so 150 gives 2.5 and then 2, which is passed
                // on as the minute count.
                val averageMinute = (item.index.toDouble() / 60).toInt()
                holder.subtitleText!!.text = FragmentBridge.getUsageTimeText(mContext, averageMinute, false)
                return view
            }
        }
    }

    /**
     * Together with areAllItemsEnabled, this makes every mode 1 row non-clickable, while mode 0
     * keeps the base behavior.
     */
    override fun isEnabled(position: Int): Boolean {
        when (mode) {
            1 -> return false
            else -> return super.isEnabled(position)
        }
    }

    /** The most-usage card's rows (mode 1), replaced when the card binds newer data. */
    var items: List<IndexedSettings>
        get() = data as List<IndexedSettings>
        set(value) {
            // Swapping the list does not refresh the view by itself; getCount and getView read the
            // new list on their next call.
            data = value
        }
}
