/*
 * Handles tab selection for two kinds of targets. For kind 0, selecting a tab pops one back-stack
 * entry and records the position. It then logs an event under the page name in use before the
 * switch, updates pageName from the tab's tag and calls selectTab. Reselecting a kind 0 tab
 * scrolls that tab's child list to the top.
 */
package app.mediaselect

import app.mediaselect.AddMusicFragment2 as TrackListFragment
import androidx.viewpager.widget.ViewPager
import analytics.AnalyticsHelper
import com.google.android.material.tabs.TabLayout.Tab as PagerTab
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener as TabSelectionCallback

// Kind 0 drives the add-music tabs; any other kind switches the page of a ViewPager.
class TabSelectionListener(val kind: Int, val target: Any) : TabSelectionCallback {
	override fun onTabUnselected(tab: PagerTab) {}

	override fun onTabSelected(tab: PagerTab) {
		when (kind) {
			0 -> {
				val dragHelper = target as AddMusicFragment
				// Pops only the top entry. fragmentManager must be non-null here or the !! throws.
				if (dragHelper.fragmentManager!!.backStackEntryCount > 0) {
					dragHelper.fragmentManager!!.popBackStack()
				}
				dragHelper.selectedTab = tab.position
				val tag = tab.tag
				if (tag != null) {
					// Any tag other than these four logs nothing and leaves pageName unchanged.
					when (tag) {
						"album" -> {
							AnalyticsHelper.insertLogWithDefaults(12, dragHelper.pageName, "event2084", null)
							dragHelper.pageName ="Page230"
						}
						"folder" -> {
							AnalyticsHelper.insertLogWithDefaults(12, dragHelper.pageName, "event2086", null)
							dragHelper.pageName = "Page232"
						}
						"artist" -> {
							AnalyticsHelper.insertLogWithDefaults(12, dragHelper.pageName, "event2085", null)
							dragHelper.pageName = "Page231"
						}
						"track" -> {
							AnalyticsHelper.insertLogWithDefaults(12, dragHelper.pageName, "event2083", null)
							dragHelper.pageName = "Page229"
						}
					}
				}
				dragHelper.selectTab()
			}
			else -> {
				(target as ViewPager).setCurrentItem(tab.position)
			}
		}
	}

	override fun onTabReselected(tab: PagerTab) {
		when (kind) {
			0 -> {
				val tabTag = tab.tag
				val fragmentManager = (target as AddMusicFragment).fragmentManager
				// Child fragments are found by the tab's tag. If none is found, reselection does
				// nothing, and a tag that is not a String makes the cast throw.
				val fragment = fragmentManager!!.findFragmentByTag(tabTag as String?) ?: return
				// The track tab uses a different fragment class from the other tabs; a mismatched
				// type makes the safe cast give null, so nothing scrolls.
				if ("track" == tabTag) {
					(fragment as? TrackListFragment)?.listView?.smoothScrollToPosition(0)
				} else {
					(fragment as? MediaListFragment)?.listView?.smoothScrollToPosition(0)
				}
			}
			else -> {

			}

		}
	}


}
