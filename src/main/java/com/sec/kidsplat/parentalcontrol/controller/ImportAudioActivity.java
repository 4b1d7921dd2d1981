/*
 * Runs a tabbed audio picker whose FragmentTabHost shows tracks, albums, artists and folders under
 * a custom action bar holding a select-all checkbox, a count label and an add item. The selection
 * lives in mSelectedTracksHashMap, whose size drives the label, the add item's visibility and the
 * analytics counts. enterInDepth stacks an ImportAudioFragment tagged "in_depth" over a tab and
 * sets mIsIndepth, while tab changes and Back clear it. updateActionBar picks between the
 * selection bar and a plain titled bar with Up. onCreate must call setup on the tab host before
 * initTabs adds tabs.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toolbar;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.fragments.AudioGroupFragment;
import com.sec.kidsplat.parentalcontrol.controller.fragments.ImportAudioFragment;

import java.util.LinkedHashMap;

public class ImportAudioActivity extends ActivityForKids implements
        View.OnClickListener {

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only if it
     * still points at the instance being destroyed, so a newer instance's reference survives an
     * older one's teardown.
     */
    public static ImportAudioActivity activity = null;

    private static final String FRAGMENT_TAG_TRACK = "track";
    private static final String FRAGMENT_TAG_ALBUM = "album";
    private static final String FRAGMENT_TAG_ARTIST = "artist";
    private static final String FRAGMENT_TAG_FOLDER = "folder";
    private static final String FRAGMENT_TAG_IN_DEPTH = "in_depth";
    /**
     * Created in onCreate and set to null in onDestroy, so getSelectedItemHashmap returns null
     * after destruction.
     */
    public LinkedHashMap mSelectedTracksHashMap = null;

    public CheckBox mSelectAllCheckBox;
    public TextView mSelectedItemView;
    public MenuItem mAddMenu;
    /**
     * True while an in-depth list covers a tab; it decides which fragment onClick and the add
     * action query and which action bar mode is shown.
     */
    boolean mIsIndepth;
    /**
     * Code of the current tab, passed as the first argument of the next tab-change log.
     */
    String mPreviousTab;
    private FragmentTabHost mTabHost;

    /**
     * Each tab gets a Bundle with list_type 0 to 3 in tab order and a null search filter. Track
     * uses ImportAudioFragment, and the three group tabs share AudioGroupFragment, told apart only
     * by list_type.
     */
    private void initTabs() {
        Bundle args;
        String title;
        int count;

        // Add the track tab.
        args = new Bundle();
        args.putInt("list_type", 0);
        args.putString("search_filter_value", null);

        title = getString(R.string.menu_tracks);
        mTabHost.addTab(
                mTabHost.newTabSpec(FRAGMENT_TAG_TRACK).setIndicator(title),
                ImportAudioFragment.class, args);

        // Add the album tab.
        args = new Bundle();
        args.putInt("list_type", 1);
        args.putString("search_filter_value", null);
        title = getString(R.string.menu_albums);
        mTabHost.addTab(
                mTabHost.newTabSpec(FRAGMENT_TAG_ALBUM).setIndicator(title),
                AudioGroupFragment.class, args);

        // Add the artist tab.
        args = new Bundle();
        args.putInt("list_type", 2);
        args.putString("search_filter_value", null);
        title = getString(R.string.menu_artists);
        mTabHost.addTab(
                mTabHost.newTabSpec(FRAGMENT_TAG_ARTIST).setIndicator(title),
                AudioGroupFragment.class, args);

        // Add the folder tab.
        args = new Bundle();
        args.putInt("list_type", 3);
        args.putString("search_filter_value", null);
        title = getString(R.string.menu_folders);
        mTabHost.addTab(
                mTabHost.newTabSpec(FRAGMENT_TAG_FOLDER).setIndicator(title),
                AudioGroupFragment.class, args);

        // Seeded with the track code because track is the first tab added and so the one shown
        // first.
        mPreviousTab = "229";
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                int position = 0;
                // Popping removes an in-depth fragment pushed by enterInDepth and reveals the
                // fragment it hid, and the flag is reset to match.
                getSupportFragmentManager().popBackStack();
                mIsIndepth = false;
                switch (tabId) {
                case FRAGMENT_TAG_TRACK:
                    position = 0;
                    break;
                case FRAGMENT_TAG_ALBUM:
                    position = 1;
                    break;
                case FRAGMENT_TAG_ARTIST:
                    position = 2;
                    break;
                case FRAGMENT_TAG_FOLDER:
                    position = 3;
                    break;
                default:
                    position = -1;
                    break;
                }

                switch (position) {
                case 0:
                    // Logged before the overwrite so the event carries the tab being left.
                    SALogUtil.insertSALog(mPreviousTab, "2083");
                    mPreviousTab = "229";
                    SALogUtil.insertSALog(mPreviousTab);
                    updateActionBar();
                    break;
                case 1:
                    SALogUtil.insertSALog(mPreviousTab, "2084");
                    mPreviousTab = "230";
                    SALogUtil.insertSALog(mPreviousTab);
                    updateActionBar();
                    break;
                case 2:
                    SALogUtil.insertSALog(mPreviousTab, "2085");
                    mPreviousTab = "231";
                    SALogUtil.insertSALog(mPreviousTab);
                    updateActionBar();
                    break;
                case 3:
                    SALogUtil.insertSALog(mPreviousTab, "2086");
                    mPreviousTab = "232";
                    SALogUtil.insertSALog(mPreviousTab);
                    updateActionBar();
                    break;
                default:
                    break;
                }
            }
        });

        // Builds each tab's spoken label from its title plus tab_accessibility formatted with the
        // 1-based index and count, so the third of four tabs gets its title, ", ", and the string
        // filled with 3 and 4.
        count = mTabHost.getTabWidget().getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = mTabHost.getTabWidget().getChildAt(i);
            String tabDesc = ((TextView) view.findViewById(android.R.id.title))
                    .getText().toString()
                    + ", "
                    + getResources().getString(R.string.tab_accessibility,
                            (i + 1), count);
            view.setContentDescription(tabDesc);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back while in depth hides the add item, clears the flag and restores the normal bar. The
        // event still reaches super, so the back stack pop removes the in-depth fragment. Key
        // action is not checked, so this runs on key down and again on key up, where the flag is
        // already false.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsIndepth) {
            if (mAddMenu != null) {
                mAddMenu.setVisible(false);
            }
            mIsIndepth = false;
            updateActionBar();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hides the given fragment rather than replacing it, adds a new ImportAudioFragment built from
     * type and value into frame_content under "in_depth", and records the transaction on the back
     * stack so a pop restores the hidden fragment. The flag is set before updateActionBar so the
     * selection bar is chosen.
     */
    public void enterInDepth(int type, String value, Fragment nextFragment) {
        Fragment inDepth = ImportAudioFragment.newInstance(type, value);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.addToBackStack((String) null);
        transaction.hide(nextFragment);
        transaction.add(R.id.frame_content, inDepth,
                FRAGMENT_TAG_IN_DEPTH);
        transaction.commit();
        mIsIndepth = true;
        updateActionBar();
    }

    public LinkedHashMap getSelectedItemHashmap() {
        return mSelectedTracksHashMap;
    }

    @Override
    public void onClick(View v) {
        // Only the select-all checkbox has this activity registered as its click listener.
        if (v instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) v;
            ImportAudioFragment audioFragment = null;
            // In depth the in-depth list is targeted, otherwise the track tab's fragment.
            if (mIsIndepth) {
                audioFragment = (ImportAudioFragment) getSupportFragmentManager()
                        .findFragmentByTag(FRAGMENT_TAG_IN_DEPTH);
            } else {
                audioFragment = (ImportAudioFragment) getSupportFragmentManager()
                        .findFragmentByTag(FRAGMENT_TAG_TRACK);
            }
            // Selecting all waits for the fragment's adapter to exist, while deselecting runs
            // without that check.
            if (checkBox.isChecked()) {
                if (audioFragment.getAudioAdapter() != null) {
                    audioFragment.selectAll();
                }
            } else {
                audioFragment.deselectAll();
            }

            // An empty selection shows the same fixed string resource set in onCreate and hides
            // the add item, and otherwise the label shows the count, such as "3".
            if (mSelectedTracksHashMap.size() == 0) {
                mSelectedItemView.setText(2131230970);
                mAddMenu.setVisible(false);
            } else {
                mSelectedItemView
                        .setText(String.valueOf(mSelectedTracksHashMap.size()));
                mAddMenu.setVisible(true);
            }
            // The screen code follows the fragment's search type, and the last argument is 0 when
            // the box was just checked and 1 when cleared.
            switch (audioFragment.getSearchType()) {
            case 0:
                SALogUtil.insertSALog(
                        "229", "2042",
                        ((checkBox.isChecked()) ? 0 : 1));
                break;
            case 1:
                SALogUtil.insertSALog(
                        "233",
                        "2042", ((checkBox.isChecked()) ? 0 : 1));
                break;
            case 2:
                SALogUtil.insertSALog(
                        "234",
                        "2042", ((checkBox.isChecked()) ? 0 : 1));
                break;
            case 3:
                SALogUtil.insertSALog(
                        "235",
                        "2042", ((checkBox.isChecked()) ? 0 : 1));
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance for static access as soon as it is created.
        activity = this;
        mIsIndepth = false;
        // Starts in selection-bar mode until updateActionBar decides otherwise.
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        final LayoutInflater inflater = getLayoutInflater();
        // A throwaway LinearLayout on the action bar's themed context lets layout params and theme
        // resolve without attaching, since attachToRoot is false.
        final View customActionBarView = inflater.inflate(
                R.layout.action_bar_custom_view, new LinearLayout(
                        getActionBar().getThemedContext()), false);
        mActionBar.setCustomView(customActionBarView);
        ((Toolbar) customActionBarView.getParent()).setContentInsetsAbsolute(0,
                0);

        mSelectedItemView = (TextView) customActionBarView
                .findViewById(R.id.text_select_count);
        mSelectedItemView.setText(2131230970);
        mSelectAllCheckBox = (CheckBox) customActionBarView
                .findViewById(R.id.checkbox_select_count);
        mSelectAllCheckBox.setOnClickListener(this);
        setContentView(R.layout.import_media_fragments_layout);
        // Created before initTabs so the map exists before tab fragments are built.
        mSelectedTracksHashMap = new LinkedHashMap();
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must precede addTab, and frame_content is also the container enterInDepth adds to.
        mTabHost.setup(this, this.getSupportFragmentManager(), R.id.frame_content);
        initTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_add_tick, menu);
        // mAddMenu stays null until the menu is created, and the item starts hidden until
        // something is selected.
        mAddMenu = menu.findItem(R.id.action_add);
        mAddMenu.setTitle(R.string.add);
        mAddMenu.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        mSelectedTracksHashMap = null;
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        case R.id.action_add:

            ((ImportAudioFragment) getSupportFragmentManager().findFragmentByTag(
                    FRAGMENT_TAG_TRACK)).importMedias();
            if (mIsIndepth) {
                int value = ((ImportAudioFragment) getSupportFragmentManager()
                            .findFragmentByTag(FRAGMENT_TAG_IN_DEPTH)).getSearchType();
                switch (value) {
                case 1:
                    SALogUtil.insertSALog(
                            "233",
                            "2099", mSelectedTracksHashMap.size());
                    break;
                case 2:
                    SALogUtil.insertSALog(
                            "234",
                            "2102", mSelectedTracksHashMap.size());
                    break;
                case 3:
                    SALogUtil.insertSALog(
                            "235",
                            "2105", mSelectedTracksHashMap.size());
                    break;
                default:
                    break;
                }
            } else {
                SALogUtil.insertSALog(
                        "229", "2082",
                        mSelectedTracksHashMap.size());
            }

            break;
        case android.R.id.home:

            String value_home = mTabHost.getCurrentTabTag();
            if ((FRAGMENT_TAG_ALBUM).equals(value_home)) {
                SALogUtil.insertSALog(
                        "230", "A");
            } else if ((FRAGMENT_TAG_ARTIST).equals(value_home)) {
                SALogUtil.insertSALog(
                        "231", "A");
            } else if ((FRAGMENT_TAG_FOLDER).equals(value_home)) {
                SALogUtil.insertSALog(
                        "232", "A");
            }
            break;
        default:
            break;
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the track screen code on each resume, whichever tab is current.
        SALogUtil.insertSALog("229");
    }

    /**
     * Sets the title from the current tab tag, then shows the selection bar when in depth or when
     * the track tab is current with a non-empty list, and otherwise shows Up with the title. Album
     * outside depth shows Up, and so does track with zero items.
     */
    public void updateActionBar() {

        ImportAudioFragment track = (ImportAudioFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_TRACK);
        int size = 0;
        // size stays 0 while the track fragment has not been added yet.
        if (track != null) {
            size = track.getAudioAdapter().getCount();
        }
        switch (mTabHost.getCurrentTabTag()) {
        case FRAGMENT_TAG_TRACK:
            setTitle(getString(R.string.menu_tracks));
            break;
        case FRAGMENT_TAG_ALBUM:
            setTitle(getString(R.string.menu_albums));
            break;
        case FRAGMENT_TAG_ARTIST:
            setTitle(getString(R.string.menu_artists));
            break;
        case FRAGMENT_TAG_FOLDER:
            setTitle(getString(R.string.menu_folders));
            break;
        default:
            break;
        }
        if (mIsIndepth || (FRAGMENT_TAG_TRACK.equals(mTabHost.getCurrentTabTag()) && size > 0)) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);
        } else {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowCustomEnabled(false);
        }
    }
}
