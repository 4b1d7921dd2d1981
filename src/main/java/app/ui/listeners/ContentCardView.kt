/*
 * Builds the card for one DailyAppUsage entirely in its constructor. It inflates
 * content_page_activity_item into itself, then either shows the no-history block or fills in the
 * icon, app name and used time. setTextStyle then styles each text view it filled, using the
 * theme's colour, size and shadow settings.
 */
package app.ui.listeners

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.icons.AppIconLoader
import app.icons.CustomCacheSync
import app.ui.launch.removeShadow
import app.theme.ThemeResources
import app.usage.model.DailyAppUsage
import common.FragmentBridge
import com.sec.android.app.torverel.R

/**
 * Card view displaying a single app's usage entry.
 */
class ContentCardView(
    context: Context,
    layoutParams: ViewGroup.LayoutParams,
    empty: Boolean,
    usage: DailyAppUsage
) : RelativeLayout(context) {
    init {
        // Read before the empty check, so a usage must be passed even for an empty card.
        val time = usage.usedTime

        inflate(context, R.layout.content_page_activity_item, this)
        val appContainer = findViewById<LinearLayout>(R.id.app_container)
        val noHistory = findViewById<LinearLayout>(R.id.no_history)
        setLayoutParams(layoutParams)

        // When empty, the card hides the app container, shows no_history and displays none of the
        // usage data.
        if (empty) {
            appContainer.visibility = GONE
            noHistory.visibility = VISIBLE
        } else {
            val icon = findViewById<ImageView>(R.id.image)
            // Each view is null-checked, so a layout without one of them simply skips that part.
            if (icon != null) {
                AppIconLoader.iconFileNames
                CustomCacheSync.instance.loadIconInto(icon, usage.packageName)
            }

            val appName = findViewById<TextView?>(R.id.app_name)
            if (appName != null) {
                appName.text = usage.getAppName()
                setTextStyle(appName)
            }

            val usageTime = findViewById<TextView?>(R.id.usage_time)
            if (usageTime != null) {
                usageTime.text = FragmentBridge.formatUsedTime(time, usageTime.context)
                // time is both the quantity that picks the plural form and the number formatted
                // into it: in English, 1 selects the one form and 5 the other form.
                usageTime.contentDescription =
                    usageTime.context.resources.getQuantityString(
                        R.plurals.plural_pd_played_minutes, time, time
                    )
                setTextStyle(usageTime)
            }

            appContainer.visibility = VISIBLE
            noHistory.visibility = GONE
        }

        // Centres the children horizontally within the card.
        setGravity(Gravity.CENTER_HORIZONTAL)
    }

    private fun setTextStyle(view: TextView) {
        view.setTextColor(ThemeResources.getColor(view.context, R.color.content_page_card_text_color))
        // COMPLEX_UNIT_PX uses the pixel size from the dimension without scaling it again.
        view.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            view.resources.getDimensionPixelSize(R.dimen.content_page_activity_text_size).toFloat()
        )
        // The theme flag decides the shadow: false removes it, true leaves the layout's shadow in
        // place.
        if (!ThemeResources.getBoolean(R.bool.apps_title_shadow_used_bool, view.context)) {
            view.removeShadow()
        }
    }
}
