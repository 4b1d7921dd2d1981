/*
 * Combines tab indicator geometry for a TabLayout, preference reads and writes through
 * PreferenceUtils.getPreferences(null), a user-info callback, and a WebP encoder. getTabRect finds
 * a tab's rectangle. updateIndicatorBounds uses two such rectangles to slide the indicator
 * horizontally between two tabs. Instances keep no fields; every method works only from its
 * arguments and the shared preferences.
 */
package app.torverel.util

import android.util.TypedValue
import android.content.SharedPreferences
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View

import animation.Interpolation

import app.kidsmode.util.KidsModeUtils as Logger

import cache.CacheRegistry

import com.google.android.material.tabs.TabLayout

import resource.Resource

import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

import load.Encoder
import load.Options

import prefs.PreferenceStore as PreferenceUtils

import settings.PreferenceStore

import storage.ByteBufferWriter

import tabs.TabItemView

import com.sec.android.app.torverel.common.utils.DisplayUtils

import webp.AnimatedWebpDrawable
import webp.WebpFrameDecoder

open class TabIndicatorHelper : AppUsage, PreferenceStore, Encoder<AnimatedWebpDrawable> {

	constructor(registry: CacheRegistry) {
		val defaultName = CacheRegistry.defaultName
		ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
	}

	constructor()

	companion object {
		fun getTabRect(tabLayout: TabLayout, tabView: View?): RectF {
			// A null tab yields an empty RectF at 0, so the indicator's left and right are
			// interpolated using 0 for that tab.
			if (tabView == null) {
				return RectF()
			}
			// When the indicator isn't full width, the rect is centred on the tab and sized to its
			// content, but is at least 24dp wide. For example, content 40 px at density 3 gives a
			// minimum of 72 px; with centre 150, that is left 114 and right 186.
			if (!tabLayout.isTabIndicatorFullWidth && tabView is TabItemView) {
				val tabWidth = tabView.contentWidth
				val tabHeight = tabView.contentHeight
				var minTabWidth =
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, tabView.context.resources.displayMetrics).toInt()
				if (tabWidth > minTabWidth) {
					minTabWidth = tabWidth
				}
				// Integer division, so an odd width or height loses one pixel in the rect.
				val centerX = (tabView.left + tabView.right) / 2
				val centerY = (tabView.top + tabView.bottom) / 2
				return RectF(
					(centerX - minTabWidth / 2).toFloat(),
					(centerY - tabHeight / 2).toFloat(),
					(centerX + minTabWidth / 2).toFloat(),
					(centerY + tabHeight / 2).toFloat()
				)
			}
			// Otherwise the tab's own bounds within its parent are used.
			return RectF(
				tabView.left.toFloat(),
				tabView.top.toFloat(),
				tabView.right.toFloat(),
				tabView.bottom.toFloat())
		}

		fun logMessage(level: Int, message: String) {
		}
	}

	override fun onUserInfoChanged(value: Int) {
		// UserProfileManager 초기화를 보장한다
		UserProfileManager.userInfoCache
		Logger.logInfo("c", "get CurrentUserInfo again : $value")
	}

	override fun putBoolean(key: String?, value: Boolean) {
		val editor: SharedPreferences.Editor = PreferenceUtils.getPreferences(null).edit()
		editor.putBoolean(key, value)
		// apply updates the in-memory preferences at once and writes to disk in the background.
		editor.apply()
	}

	override fun getString(section: String?, key: String?): String? {
		// section is ignored; a missing key gives null.
		return PreferenceUtils.getPreferences(null).getString(key, null)
	}

	override fun getBoolean(section: String?, key: String?): Boolean {
		// section is ignored; a missing key gives false.
		return PreferenceUtils.getPreferences(null).getBoolean(key, false)
	}

	override fun getStrategy(options: Options): Int {
		// Returns 1 whatever the options are.
		return 1
	}

	fun isLoggable(level: Int): Boolean {
		// True only for level 5 or higher: level 4 gives 1 <= 0, which is false.
		return 5 - level <= 0
	}

	/**
	 * Only left and right move between the two tab rects by fraction; top and bottom are kept from
	 * the indicator's current bounds.
	 */
	fun updateIndicatorBounds(tabLayout: TabLayout, startTabView: View?, endTabView: View?, fraction: Float, indicator: Drawable) {
		val startRect: RectF = getTabRect(tabLayout, startTabView)
		val endRect: RectF = getTabRect(tabLayout, endTabView)
		indicator.setBounds(
			Interpolation.lerp(fraction, startRect.left.toInt(), endRect.left.toInt()), indicator.bounds.top,
			Interpolation.lerp(fraction, startRect.right.toInt(), endRect.right.toInt()), indicator.bounds.bottom)
	}

	/**
	 * Writes the frame decoder's source image bytes unchanged to file. Returns true on success, or
	 * false after an IOException, which is logged only when WARN is loggable for the tag.
	 */
	override fun encode(data: Resource<AnimatedWebpDrawable>, file: File, options: Options): Boolean {
		val drawable = data.get()
		try {
			ByteBufferWriter.toFile(
				(drawable.state.frameDecoder as WebpFrameDecoder).image.buffer.asReadOnlyBuffer(),
				file
			)
			return true
		} catch (e: IOException) {
			if (Log.isLoggable("WebpEncoder", Log.WARN)) {
				Log.w("WebpEncoder", "Failed to encode WebP drawable data", e)
			}
			return false
		}
	}
}
