/*
 * Shows a list of curated apps and wires one button per row that either opens the app or opens its
 * store page. Rows come from the ListAdapter's diffed list, which CurationDiffCallback compares.
 * Each bind checks again whether the package is installed and whether the full-screen layout
 * applies, and it sets the button's spoken text, accessibility action and click behaviour from
 * those two flags.
 */
package app.curation2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.AccessibilityUtils
import app.bitmap.PackageUtils
import app.bitmap.ScreenUtils
import app.databinding2.CurationAppItemBindingBase
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp

class CurationAdapter(private val activity: FragmentActivity): ListAdapter<CurationApp, RecyclerView.ViewHolder>(CurationDiffCallback()) {

    /**
     * Resolved from the activity on each read, so strings, the package manager and activity
     * launches all go through the hosting activity.
     */
    private val context: Context
        get() = activity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CurationViewHolder(CurationAppItemBindingBase.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates CurationViewHolder instances.
        val curationViewHolder = holder as CurationViewHolder
        val item = getItem(position)
        val binding = curationViewHolder.binding
        binding.setItem(item)
        binding.setFullScreen(ScreenUtils.isFullScreenLayout(context))
        // The package is checked on every bind, so a row reflects an install or removal the next
        // time it is bound.
        binding.setInstalled(PackageUtils.isPackageExist(context, item.packageName))
        // The layout has a separate button for the full screen variant
        val button: View = if (binding.fullScreen) binding.fullScreenButton else binding.button
        // An installed app gives "name, button text", and a missing one gives "not-installed text,
        // name, button text".
        button.setContentDescription((if (binding.installed) "" else context.getString(R.string.talkback_not_installed) + ", ") + item.name + ", " + context.getString(
            R.string.talkback_button))
        // The announced action label matches what a click does: open when installed, download
        // otherwise.
        AccessibilityUtils.addAccessibilityAction(button,
            context.getString(if (binding.installed) R.string.talkback_open else R.string.talkback_download))
        button.setOnClickListener { _: View ->
                if (binding.installed) {
                    // A package with no launch intent yields null, and then the click does
                    // nothing.
                    context.packageManager.getLaunchIntentForPackage(item.packageName)
                        ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)?.let { context.startActivity(it) }
                } else {
                    // If no activity handles the view intent, the exception is swallowed and the
                    // click has no effect.
                    try {
                        context.startActivity(
                            Intent("android.intent.action.VIEW").setData(("https://galaxystore.samsung.com/detail/" + item.packageName)
                                .toUri())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    } catch (_: ActivityNotFoundException) {
                    }
                }
        }
    }
}
