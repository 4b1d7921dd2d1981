/*
 * A badge that shows a notification count on an app icon and can read that count back. update sets
 * the text, then sizes the view and writes two accessibility descriptions, or hides the view when
 * the count is 0 or less. The badge_app_icon_type secure setting, read once at construction, picks
 * between a width sized to the number and a fixed square with invisible text.
 */
package com.sec.android.app.torverel.notification.ui

import android.content.Context
import android.provider.Settings
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import app.bitmap.ScreenUtils
import com.sec.android.app.torverel.R

class BadgeTextView(context: Context, attr: AttributeSet) : TextView(context, attr, 0) {

	val showBadgeText = Settings.Secure.getInt(context.contentResolver, "badge_app_icon_type", 0) == 0

	var containerDescription: String? = null

	private fun setBadgeText(count: Int) {
		text = if (count > 0) {
			context.getString(R.string.number, count)
		} else {
			""
		}
		// Color 0 is fully transparent, so the number stays in the text for getCount but is not
		// seen.
		if (!showBadgeText) {
			setTextColor(0)
		}
	}

	/**
	 * update always passes two strings: the first becomes the badge's own content description and
	 * the second becomes containerDescription.
	 */
	private fun setDescription(list: List<String>) {
		val readableList = mutableListOf<String>()
		for (msg in list) {
			if (list.size == 2) {
				readableList.add(msg)
			}
		}
		contentDescription = readableList[0]
		containerDescription = readableList[1]
	}

	private fun setLayout(count: Int) {
		val layoutParams: ViewGroup.LayoutParams = layoutParams
		if (showBadgeText) {
			val lazyMargin = ScreenUtils.lazyMargin
			// More digits get a wider badge: 150 picks the three-number width, 42 the two-number
			// width and 5 the plain badge size.
			val width = when {
				count > 99 -> R.dimen.apps_badge_icon_width_three_number
				count > 9 -> R.dimen.apps_badge_icon_width_two_number
				else -> R.dimen.badge_size
			}

			layoutParams.width = context.resources.getDimensionPixelSize(width)
		} else {
			val height = context.resources.getDimensionPixelSize(R.dimen.apps_badge_icon_without_text)
			layoutParams.width = height
			layoutParams.height = height
		}
		setVisibility(VISIBLE)
	}

	fun update(count: Int, title: String) {
		setBadgeText(count)

		if (count > 0) {
			setLayout(count)
			setDescription(
				if (count > 0) listOf(
					if (count == 1) context.getString(R.string.talkback_badge_new_item) else context.getString(R.string.talkback_badge_new_items, count),
					"$title, ${context.resources.getQuantityString(R.plurals.plural_talkback_notifications, count, count)}",
				) else listOf("", title)
			)
		} else {
			setVisibility(GONE)
		}
	}

	fun getCount(): Int {
		val str = text
		if (str != null) {
			val text = str.toString();
			// Returns -1 for empty text, for the new_creation string, or for text that is not a
			// plain integer.
			if (0 == text.length || text == context.getString(R.string.new_creation)) return -1
			val count = text.toIntOrNull()

			if (count != null) {
				return count
			}
		}
		return -1
	}

}
