/*
 * Builds a four-tab music picker (tracks, albums, artists, folders) in the host activity's
 * TabLayout and swaps list fragments in the activity's content frame as tabs change. onCreateView
 * creates the tabs and their spoken descriptions, calls selectTab once for the current index, and
 * then attaches a listener that stores the new position and calls selectTab again. selectTab hides
 * the shown fragment, then shows the one cached under the tab's tag or adds a new one with a
 * list_type argument. It also keeps the activity title and the tracks list's selection action mode
 * in step with the tab. The selected index goes through the saved-state bundle, and the restoring
 * flag makes the first selectTab after recreation only adopt the fragment that already exists.
 */
package app.mediaselect

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.R.id as ViewIds
import com.sec.android.app.torverel.parentalcontrol.music.ui.ImportMusicActivity

class AddMusicFragment : Fragment() {
    /**
     * Index into tabLayout's tabs. It is read back in onCreate and set by the tab listener before
     * each selectTab call.
     */
    var selectedTab: Int = 0
    var pageName: String = "Page229"
    /**
     * True only from onCreate with saved state until the first selectTab call, which clears it.
     */
    var restoring: Boolean = false
    lateinit var tabLayout: TabLayout
    /**
     * The activity's manager, not the child manager, so tab fragments are looked up by tag at
     * activity level. It is assigned in onCreateView, and calling selectTab or findFragmentByTag
     * before that throws for an uninitialized lateinit.
     */
    private lateinit var fragmentManager: FragmentManager
    /**
     * The fragment shown in the content frame. It is hidden at the next tab switch and is null
     * until the first one is chosen.
     */
    var currentFragment: Fragment? = null

    fun updateActivityTitle(title: String?) { (activity as? ImportMusicActivity)?.updateTitle(title) }

    /**
     * Returns null both for a missing tag and for fragments of other types, such as the
     * MediaListFragment under "album".
     */
    fun findFragmentByTag(tag: String?): AddMusicFragment2? {
        val f = fragmentManager.findFragmentByTag(tag)
        return if (f is AddMusicFragment2) f else null
    }

    /**
     * Null when selectedTab has no tab, for example before any tabs are added.
     */
    val tabTitle: String?
        get() = tabLayout.getTabAt(selectedTab)?.text?.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager already holds the tab fragments, so selectTab must
        // adopt them rather than add copies.
        restoring = savedInstanceState != null
        if (restoring) selectedTab = savedInstanceState?.getInt("key_selected_tab", 0) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_add_music, container, false)
        activity?.let { act ->
            fragmentManager = act.supportFragmentManager
            tabLayout = act.findViewById(ViewIds.tabs)

            // Build tabs
            tabLayout.newTab().let {
                it.setIcon(R.drawable.track)
                it.setText(R.string.tab_audio_tracks)
                it.tag = "track"
                // Only the tab added to an empty layout is passed true for selected, so of these
                // four only the "track" tab starts selected.
                tabLayout.addTab(it, tabLayout.tabCount == 0)
            }
            tabLayout.newTab().let {
                it.setIcon(R.drawable.albums)
                it.setText(R.string.tab_audio_albums)
                it.tag = "album"
                tabLayout.addTab(it, tabLayout.tabCount == 0)
            }
            tabLayout.newTab().let {
                it.setIcon(R.drawable.artists)
                it.setText(R.string.tab_audio_artists)
                it.tag = "artist"
                tabLayout.addTab(it, tabLayout.tabCount == 0)
            }
            tabLayout.newTab().let {
                it.setIcon(R.drawable.folders)
                it.setText(R.string.tab_audio_folders)
                it.tag = "folder"
                tabLayout.addTab(it, tabLayout.tabCount == 0)
            }
            // Each tab's description is its text plus talkback_tab_host filled with position and
            // total; with four tabs the second gets 2 and 4.
            val tc = tabLayout.tabCount
            for (i in 0 until tc) {
                tabLayout.getTabAt(i)?.let {
                    val text = it.text
                    val desc = resources.getString(R.string.talkback_tab_host, i + 1, tc)
                    it.contentDescription = "${text}, $desc"
                }
            }
            // Runs before the listener is attached, so the initial fragment comes from this call
            // and not from a selection callback.
            selectTab()

            // Shows the list of the tab that gets selected
            val listener = object : TabLayout.OnTabSelectedListener {
                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Position is stored first because selectTab reads selectedTab, not its
                    // argument.
                    tab?.let { selectedTab = it.position; selectTab() }
                }
            }
            tabLayout.addOnTabSelectedListener(listener)
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("key_selected_tab", selectedTab)
        super.onSaveInstanceState(outState)
    }

    fun selectTab() {
        // A disabled tab layout leaves both the tab and the fragments unchanged.
        if (!tabLayout.isEnabled) return
        val tab = tabLayout.getTabAt(selectedTab) ?: return
        tab.select()
        val tag = tab.tag as String?
        val ft = fragmentManager.beginTransaction()
        val frag = fragmentManager.findFragmentByTag(tag)
        // On restore, the existing fragment becomes current and only the title is updated; the
        // begun transaction is never committed.
        if (restoring) {
            currentFragment = frag
            updateActivityTitle(tabTitle)
            restoring = false
            return
        }
        // The hide and the following show or add go in one transaction, so only one tab list is
        // visible after commit.
        currentFragment?.let { ft.hide(it) }
        if (frag != null) {
            currentFragment = frag
            ft.show(frag)
            if ("track" == tag) {
                // Coming back to an existing tracks list starts its action mode unless it is
                // already selecting.
                findFragmentByTag(tag)?.let { if (!it.isSelectionMode) it.musicAdapter.startActionMode() }
            }
        } else {
            val b = Bundle()
            // list_type 0 to 3 follows tab order; tracks use AddMusicFragment2, the rest
            // MediaListFragment. An unknown tag adds nothing and leaves currentFragment null.
            val fragment: Fragment? = when (tag) {
                "track" -> { b.putInt("list_type", 0); AddMusicFragment2().apply { arguments = b } }
                "album" -> { b.putInt("list_type", 1); MediaListFragment().apply { arguments = b } }
                "artist" -> { b.putInt("list_type", 2); MediaListFragment().apply { arguments = b } }
                "folder" -> { b.putInt("list_type", 3); MediaListFragment().apply { arguments = b } }
                else -> null
            }
            if (fragment != null) ft.add(ViewIds.contentFrame, fragment, tag)
            currentFragment = fragment
        }
        // Allowing state loss keeps a tab switch after onSaveInstanceState from throwing, at the
        // cost of that change not being kept.
        ft.commitAllowingStateLoss()
        if ("track" != tag) {
            // Leaving the tracks tab ends selection mode in both the "track" and "in_depth"
            // fragments when they are selecting.
            findFragmentByTag("track")?.let { if (it.isSelectionMode) it.musicAdapter.actionMode?.finish() }
            findFragmentByTag("in_depth")?.let { if (it.isSelectionMode) it.musicAdapter.actionMode?.finish() }
        }
        if ("track" != tag) {
            updateActivityTitle(tabTitle)
        } else {
            // On the tracks tab the title changes only when that list is not in selection mode;
            // otherwise it is left as it was.
            findFragmentByTag(tag)?.let { if (!it.isSelectionMode) { updateActivityTitle(tabTitle); return } }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> when (resultCode) {
                -1 -> activity?.apply { setResult(-1, null); finish() }
                0 -> {
                    val tab = tabLayout.getTabAt(selectedTab) ?: return
                    // On RESULT_CANCELED the tracks fragment is refreshed when its tab is
                    // selected, else the "in_depth" one, and only if it is still selecting.
                    val tag = if ("track" == tab.tag) "track" else "in_depth"
                    findFragmentByTag(tag)?.let {
                        if (it.isSelectionMode) { it.musicAdapter.updateActionModeUi(); it.musicAdapter.notifyDataSetChanged() }
                    }
                }
            }
        }
    }
}
