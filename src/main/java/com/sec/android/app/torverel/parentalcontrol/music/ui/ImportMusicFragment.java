/*
 * Builds a four-tab bar (track, album, artist, folder) on the host activity and shows one list
 * fragment per tab in the activity's contentFrame. A tab change pops a back-stack entry if there
 * is one, stores the position and logs the switch. setCurrentItem and setFragment then hide the
 * previous fragment and either show again the one registered under the tab's tag or add a new one
 * with a list_type argument. Tab fragments live in the activity's fragment manager keyed by tag,
 * while mFragment points at the visible one. The track list's action mode is restarted when that
 * tab returns and finished when another tab shows, and the toolbar title follows the tab unless
 * that action mode is active.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;

/**
 * Show musics that exist in the device.
 * By category: track, album, artist, folder
 */
public class ImportMusicFragment extends Fragment {
    /**
     * Bundle key under which onSaveInstanceState stores mSelectedTab and onCreate reads it back.
     */
    private static final String KEY_SELECTED_TAB = "key_selected_tab";

    private TabLayout mTabLayout;
    private FragmentManager mFragmentManager;
    /**
     * Fragment currently in contentFrame; setFragment hides it before showing the next, so it must
     * point at the visible one.
     */
    private Fragment mFragment;
    /**
     * Tab position, 0 to 3 in the order initTabs adds track, album, artist and folder; read
     * through getCurrentTab and kept across recreation.
     */
    private int mSelectedTab;
    /**
     * True only when onCreate received saved state; the first setFragment call consumes it and
     * resets it to false.
     */
    private boolean mKeepBackStack;
    /**
     * Screen ID passed as the first argument of the next switch log; it starts at the value
     * setSALog assigns for the track tab, which position 0 shows by default.
     */
    private String mPreviousTabScreenId = "229";

    /**
     * Finishes action mode of the track lists when another tab is displayed.
     *
     * @param currentTag Current tag of displayed tab.
     */
    private void finishActionModeIfNeeded(String currentTag) {
        // Runs only when a non-track tab is shown, and ends action mode both on the track list and
        // on any fragment registered under "in_depth".
        if (!"track".equals(currentTag)) {
            SelectMusicFragment previousFragment = (SelectMusicFragment) mFragmentManager.findFragmentByTag("track");
            if (previousFragment != null && previousFragment.isActionModeActive()) {
                previousFragment.finishActionMode();
            }

            previousFragment = (SelectMusicFragment) mFragmentManager.findFragmentByTag("in_depth");
            if (previousFragment != null && previousFragment.isActionModeActive()) {
                previousFragment.finishActionMode();
            }
        }
    }

    /**
     * Gets current selected tab position.
     *
     * @return Tab position.
     */
    private int getCurrentTab() {
        return mSelectedTab;
    }

    /**
     * Initializes tab layout.
     */
    private void initTabs() {
        // Without a host activity neither the fragment manager nor the tab bar can be reached, so
        // the view is returned with no tabs.
        if (getActivity() == null) {
            return;
        }

        // The activity's manager is used rather than a child manager, so the tab fragments and the
        // back stack popped on tab change are the activity's and are looked up there by tag.
        mFragmentManager = getActivity().getSupportFragmentManager();

        mTabLayout = getActivity().findViewById(R.id.tabs);
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setText(R.string.tab_audio_tracks);
        // Each tag is the key for findFragmentByTag, for the switch in setFragment and for
        // setSALog; the addTab order fixes the positions stored in mSelectedTab.
        tab.setTag("track");
        mTabLayout.addTab(tab);

        tab = mTabLayout.newTab();
        tab.setText(R.string.albums);
        tab.setTag("album");
        mTabLayout.addTab(tab);

        tab = mTabLayout.newTab();
        tab.setText(R.string.tab_audio_artists);
        tab.setTag("artist");
        mTabLayout.addTab(tab);

        tab = mTabLayout.newTab();
        tab.setText(R.string.tab_audio_folders);
        tab.setTag("folder");
        mTabLayout.addTab(tab);

        int tabCount = mTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tabText = mTabLayout.getTabAt(i);
            // Both variables refer to the same tab; the index is made 1-based for the
            // announcement, so the second of four tabs passes 2 and 4.
            TabLayout.Tab tabDescription = mTabLayout.getTabAt(i);
            String tabList = String.valueOf(tabText.getText());
            tabDescription.setContentDescription(tabList + ", " +
                    getResources().getString(R.string.talkback_tab_host, i + 1, tabCount));
        }

        // Shows the saved or default tab before the listener is attached, so this first selection
        // triggers no onTabSelected and no log.
        setCurrentItem();

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // popBackStack is asynchronous and removes only the top entry pushed before the
                // switch.
                if ((mFragmentManager != null) && (mFragmentManager.getBackStackEntryCount() > 0)) {
                    mFragmentManager.popBackStack();
                }

                // The position is stored before setCurrentItem, which reads it back through
                // getCurrentTab; setSALog runs before the switch so it logs with the previous
                // tab's screen ID.
                mSelectedTab = tab.getPosition();
                setSALog((String) tab.getTag());
                setCurrentItem();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting scrolls the visible list to the top; the track tab holds a
                // SelectMusicFragment and every other tag a MusicCategoryFragment, hence the cast
                // chosen by tag.
                String currentTag = (String) tab.getTag();
                Fragment fragmentToShow = mFragmentManager.findFragmentByTag(currentTag);
                if (fragmentToShow != null) {
                    if ("track".equals(currentTag)) {
                        ((SelectMusicFragment) fragmentToShow).goToTop();
                    } else {
                        ((MusicCategoryFragment) fragmentToShow).goToTop();
                    }
                }
            }
        });
    }

    /**
     * Creates this fragment instance.
     *
     * @return ImportMusicFragment
     */
    public static ImportMusicFragment newInstance() {
        return new ImportMusicFragment();
    }

    /**
     * Sets current tab item.
     */
    private void setCurrentItem() {
        // A disabled tab bar leaves both the selection and the displayed fragment unchanged.
        if (!mTabLayout.isEnabled()) {
            return;
        }
        // getTabAt gives null for a position outside 0 to 3, and then nothing is selected or
        // shown.
        TabLayout.Tab tab = mTabLayout.getTabAt(getCurrentTab());
        if (tab != null) {
            tab.select();
            setFragment((String) tab.getTag());
        }
    }

    /**
     * Sets fragment to be displayed.
     *
     * @param tag Tag of selected tab
     */
    private void setFragment(String tag) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        Fragment fragmentToShow = mFragmentManager.findFragmentByTag(tag);

        // After recreation the fragment manager has already restored the tab fragments, so the one
        // found in contentFrame is adopted instead of adding another, and this call skips the
        // commit, action mode and title updates.
        if (mKeepBackStack) {
            mFragment = mFragmentManager.findFragmentById(R.id.contentFrame);
            mKeepBackStack = false;
            return;
        }

        // Hiding rather than removing keeps each tab's fragment and its state for when the tab is
        // shown again.
        if (mFragment != null) {
            fragmentTransaction.hide(mFragment);
        }

        if (fragmentToShow != null) {
            mFragment = fragmentToShow;
            fragmentTransaction.show(mFragment);

            // A track list shown again gets its action mode back.
            startActionModeIfNeeded(tag);
        } else {
            Bundle bundle = new Bundle();
            // list_type follows the tab order, 0 for track to 3 for folder; album, artist and
            // folder share MusicCategoryFragment and differ only by this argument.
            switch (tag) {
                case "track":
                    bundle.putInt("list_type", 0);
                    mFragment = new SelectMusicFragment();
                    mFragment.setArguments(bundle);
                    break;
                case "album":
                    bundle.putInt("list_type", 1);
                    mFragment = new MusicCategoryFragment();
                    mFragment.setArguments(bundle);
                    break;
                case "artist":
                    bundle.putInt("list_type", 2);
                    mFragment = new MusicCategoryFragment();
                    mFragment.setArguments(bundle);
                    break;
                case "folder":
                    bundle.putInt("list_type", 3);
                    mFragment = new MusicCategoryFragment();
                    mFragment.setArguments(bundle);
                    break;
                default:
                    break;
            }

            fragmentTransaction.add(R.id.contentFrame, mFragment, tag);
        }

        // commit schedules the transaction rather than running it, so the lookups by tag below see
        // the manager as it then stands.
        fragmentTransaction.commit();

        finishActionModeIfNeeded(tag);

        updateToolBarTitle(tag);
    }

    /**
     * When the tab is selected, the log is sent.
     *
     * @param tag Tag of selected tab.
     */
    private void setSALog(String tag) {
        // Each case logs the previous screen ID with the new tab's event ID and then stores that
        // tab's screen ID; moving from album to artist, for example, logs "230" with "2085" and
        // leaves "231".
        switch (tag) {
            case "track":
                SALogUtil.insertSALog(mPreviousTabScreenId, "2083");
                mPreviousTabScreenId = "229";
                break;
            case "album":
                SALogUtil.insertSALog(mPreviousTabScreenId, "2084");
                mPreviousTabScreenId = "230";
                break;
            case "artist":
                SALogUtil.insertSALog(mPreviousTabScreenId, "2085");
                mPreviousTabScreenId = "231";
                break;
            case "folder":
                SALogUtil.insertSALog(mPreviousTabScreenId, "2086");
                mPreviousTabScreenId = "232";
                break;
            default:
                break;
        }
    }

    /**
     * Starts action mode for import if needed.
     *
     * @param tag Tag of selected tab
     */
    private void startActionModeIfNeeded(String tag) {
        // Only the track list has an action mode here, and it is started only when not already
        // active.
        if ("track".equals(tag)) {
            // Restart the action mode when the tracks tab is shown again
            SelectMusicFragment fragmentToShow = (SelectMusicFragment) mFragmentManager.findFragmentByTag(tag);
            if (fragmentToShow != null && !fragmentToShow.isActionModeActive()) {
                fragmentToShow.startActionMode();
            }
        }
    }

    /**
     * Refreshes the track list of the tracks tab.
     *
     * @param tag Tag of selected tab.
     */
    private void updateActionModeIfNeeded(String tag) {
        // Used when the import screen returns RESULT_CANCELED, so the track list and its action
        // mode reflect the current data.
        if ("track".equals(tag)) {
            SelectMusicFragment fragment = (SelectMusicFragment) mFragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragment.refreshMusicList();
            }
        }
    }

    /**
     * Updates tool bar title.
     *
     * @param tag Tag of selected tab.
     */
    private void updateToolBarTitle(String tag) {
        // While the track list's action mode is active the title is left to the action mode.
        if ("track".equals(tag)) {
            // Do not change title when action mode is activated.
            SelectMusicFragment fragment = (SelectMusicFragment) mFragmentManager.findFragmentByTag(tag);
            if (fragment != null && fragment.isActionModeActive()) {
                return;
            }
        }

        ((ImportMusicActivity) getActivity()).updateTitle(getCurrentTitle());
    }

    /**
     * Gets current title of tab layout.
     *
     * @return Tab title
     */
    String getCurrentTitle() {
        // Returns null when the stored position has no tab, otherwise that tab's label text.
        TabLayout.Tab tab = mTabLayout.getTabAt(getCurrentTab());
        if (tab == null) {
            return null;
        }
        return tab.getText().toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the host activity finishes at once with RESULT_OK, passing success back to
        // whatever started it; ManageMusicFragment, which starts ImportMusicActivity, reloads its
        // list on that result.
        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK, null);
                        activity.finish(); // Finish immediately
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // Update Action mode UI when return to this activity after cancel adding musics
                    TabLayout.Tab tab = mTabLayout.getTabAt(getCurrentTab());
                    if (tab != null) {
                        updateActionModeIfNeeded((String) tab.getTag());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Non-null saved state means recreation: the position is restored with 0 as default, and
        // setFragment then reuses the restored fragments.
        mKeepBackStack = (savedInstanceState != null);
        if (mKeepBackStack) {
            mSelectedTab = savedInstanceState.getInt(KEY_SELECTED_TAB, 0);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_music, container, false);

        // initTabs works on the activity's views, so the tabs view must exist in the activity
        // before this fragment's view is created.
        initTabs();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the position is saved; the tab fragments themselves are kept by the activity's
        // fragment manager.
        outState.putInt(KEY_SELECTED_TAB, mSelectedTab);
        super.onSaveInstanceState(outState);
    }
}
