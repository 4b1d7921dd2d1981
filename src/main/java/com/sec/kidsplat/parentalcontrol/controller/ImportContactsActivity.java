/*
 * Lets the user pick phone contacts to add to a whitelist, capped at MAX_IMPORT_CONTACTS once the
 * contacts already on it are counted. Loader 0 runs a name search or a phone-number search, chosen
 * in onCreateLoader from the search term. onLoadFinished copies the result into a MatrixCursor
 * with index-letter rows inserted, then updates the index scroller, the visible views and the
 * check marks. Picks live in mSelectedContactHashMap, keyed "userId;contactId", so they survive
 * each search reload. The Done item calls save, which imports the new ids and returns them, and a
 * SIM state broadcast can close the screen.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.samsung.android.widget.SemCursorIndexer;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.adapters.ImportContactAdapter;
import com.sec.kidsplat.parentalcontrol.controller.manager.ContactLoader;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.ContactsConstants;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.view.StringMatcher;
import com.sec.kidsplat.parentalcontrol.view.TwLangIndexScrollViewKids;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import android.app.Activity;

public class ImportContactsActivity extends ActivityForKids implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Result extra key; save stores the long[] of newly imported contact ids under it.
     */
    public static final String EXTRA_IDS = "imported_ids";
    /**
     * Intent extra holding the string ids of contacts already whitelisted; they count toward the
     * cap and are skipped when importing.
     */
    public static final String EXTRA_WHITE_LIST_IDS = "mWhiteListIds";
    /**
     * Cap on whitelisted plus selected contacts; onClick and onItemClick also test against the
     * literal 30.
     */
    public static final int MAX_IMPORT_CONTACTS = 30;

    /** The Max query length */
    private static final int SQLITE_MAX_LENGTH = 45000;

    /**
     * Done menu item; null until onCreateOptionsMenu runs, and shown only while the selection is
     * non-empty.
     */
    private MenuItem mAddBtn;
    private boolean mChoice;
    private Context mContext;
    /**
     * When set, onLoadFinished clears it, empties the loader URI's query and forces one more load.
     */
    private boolean mFakeQueryModeEnabled;
    /**
     * Filled by importContactsToWhiteList and sized to the whole selection, so slots past the last
     * newly imported id keep 0.
     */
    private long[] mIds;
    private TwLangIndexScrollViewKids mIndex;
    /**
     * Maps list positions to index letters; built by initIndexHashMap and null when that returns
     * null.
     */
    private HashMap mIndexHashMap;
    private View mNoResultLayout;
    /**
     * Columns of the active query, set in onCreateLoader; onLoadFinished builds its MatrixCursor
     * with exactly these columns.
     */
    private String[] mProjection;
    private BroadcastReceiver mReceiver;
    private CheckBox mSelectAllCheckBox;
    private TextView mSelectAllCheckBoxText;
    /**
     * Selection as "userId;contactId" -> contactId string, in insertion order; it is not cleared
     * on a new search, so picks hidden by a filter stay selected.
     */
    private HashMap mSelectedContactHashMap;
    private TextView mSelectedItemView;
    private ListView mListView = null;
    private View mEmptyView = null;
    private ImportContactAdapter mAdapter = null;
    private ArrayList mWhiteListIds = null;
    private SearchView mSearchView = null;
    private RelativeLayout mSearchViewContainer = null;
    /**
     * Current search term; empty means the full list, and a term that BaseActivityUtils.isNumber
     * accepts switches to phone search, where the contact id is in "contact_id" instead of "_id".
     */
    private String mSearchString = "";
    /**
     * Set once by save; blocks a second import and makes onLoadFinished ignore loads that arrive
     * after importing, such as one caused by the notifyChange call.
     */
    private boolean mIsImporting = false;
    /**
     * Last SIM state seen by the receiver; "NONE" until the first broadcast.
     */
    String mPrevState = "NONE";
    private final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

    /**
     * Each text change reloads the list; submit adds nothing because results already follow every
     * keystroke.
     */
    SearchView.OnQueryTextListener mQueryTextListener = new SearchView.OnQueryTextListener() {
        public boolean onQueryTextChange(String newText) {
            onSearchTermChange(newText);
            return false;
        }

        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

    /**
     * Decides whether the select-all box should be checked. Without a search it compares the
     * ListView's checked count with the row count minus the index rows, e.g. 12 rows with 3 index
     * rows and 9 checked gives true. With a search it counts rows whose key is in the selection
     * map, and an empty list always gives false.
     */
    private boolean allItemsAreSelected() {
        int checkedItemCount;
        int itemCount;
        boolean allItemsAreSelected = false;
        if (this.mListView.getCount() > 0) {
            if (this.mSearchString.isEmpty()) {
                checkedItemCount = this.mListView.getCheckedItemCount();
                itemCount = this.mListView.getCount() - this.mIndexHashMap.size();
            } else {
                checkedItemCount = 0;
                itemCount = this.mListView.getCount();
                long currentUserId = CurrentUser.getInstance().getCurrentUser().getId();
                for (int position = 0; position < itemCount; position++) {
                    Cursor selectedContactCursor = (Cursor) this.mListView.getItemAtPosition(position);
                    if (selectedContactCursor != null) {
                        long contactId;
                        // Same id-column choice as in onItemClick, so the keys match those stored
                        // there.
                        if (BaseActivityUtils.isNumber(this.mSearchString)) {
                            contactId = selectedContactCursor.getLong(selectedContactCursor.getColumnIndex("contact_id"));
                        } else {
                            contactId = selectedContactCursor.getLong(selectedContactCursor.getColumnIndex("_id"));
                        }
                        String key = Long.toString(currentUserId) + ";" + Long.toString(contactId);
                        if (this.mSelectedContactHashMap.containsKey(key)) {
                            checkedItemCount++;
                        }
                    }
                }
            }
            if (checkedItemCount >= itemCount) {
                allItemsAreSelected = true;
            }
        }
        return allItemsAreSelected;
    }

    /** Returns the first position whose name sorts at or after the target, or -999 if the cursor cannot move. */
    private static int binarySearch(Cursor cursor, String target, int low, int high, int columnIndex, Collator collator) {
        // Lower-bound search over a cursor sorted by the pinyin form of its names: e.g. names Amy,
        // Bob, Cara and target "B" over 0..2 probe Bob (high=0), then Amy (low=1), and return 1.
        // If every name sorts below the target it returns high+1, and each probe moves the cursor.
        while (low <= high) {
            int mid = (low + high) / 2;
            if (cursor.moveToPosition(mid)) {
                int comp = collator.compare(BaseActivityUtils.hanziToPinyin(cursor.getString(columnIndex)), target);
                if (comp < 0) {
                    low = mid + 1;
                } else {
                    if (comp >= 0) {
                        high = mid - 1;
                    }
                }
            } else {
                return -999;
            }
        }
        return low;
    }

    /**
     * mEmptyView is shown by onLoadFinished only when there are no contacts and no search term.
     */
    private void configureEmptyView() {
        this.mEmptyView = findViewById(R.id.empty);
        ((TextView) findViewById(R.id.headerTitle)).setText(getString(R.string.import_contacts_status_view_text_KLP));
        ((TextView) findViewById(R.id.summary)).setVisibility(View.GONE);
    }

    /**
     * Choice mode 2 is ListView.CHOICE_MODE_MULTIPLE, so every row keeps its own check state.
     */
    private void configureListView() {
        this.mListView = (ListView) findViewById(R.id.importContactList);
        this.mListView.setOnItemClickListener(this);
        this.mChoice = true;
        this.mListView.setChoiceMode(2);
    }

    /**
     * Replaces the action bar with a custom view holding the selected-count text and the
     * select-all checkbox, whose clicks go to onClick; the Toolbar insets are zeroed so the custom
     * view fills the bar.
     */
    private void configureSearchActionBar() {
        this.mActionBar.setDisplayHomeAsUpEnabled(false);
        this.mActionBar.setDisplayShowCustomEnabled(true);
        View customActionBarView = this.mLayoutInflater.inflate(R.layout.custom_actionbar_container, new LinearLayout(getActionBar().getThemedContext()), false);
        this.mActionBar.setCustomView(customActionBarView);
        ((Toolbar) customActionBarView.getParent()).setContentInsetsAbsolute(0, 0);
        this.mSelectedItemView = (TextView) customActionBarView.findViewById(R.id.custom_message);
        this.mSelectedItemView.setText(R.string.selected_KLP);
        this.mSelectAllCheckBox = (CheckBox) customActionBarView.findViewById(R.id.select_all_checkbox);
        this.mSelectAllCheckBox.setOnClickListener(this);
        this.mSelectAllCheckBoxText = (TextView) customActionBarView.findViewById(R.id.select_all_checkbox_text);
    }

    /**
     * The search view stays hidden until onLoadFinished finds contacts or a search is active;
     * setIconified(false) keeps it expanded, and gaining focus logs an analytics event.
     */
    private void configureSearchView() {
        this.mSearchView = (SearchView) findViewById(R.id.v_search_view);
        this.mSearchView.setOnQueryTextListener(this.mQueryTextListener);
        this.mSearchView.setIconified(false);
        this.mSearchView.setVisibility(View.GONE);
        this.mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SALogUtil.insertSALog("212", "2044");
                }
            }
        });
        this.mSearchViewContainer = (RelativeLayout) findViewById(R.id.search_view_container);
        this.mSearchViewContainer.setVisibility(View.GONE);
    }

    /**
     * Collects the selected ids that are not already whitelisted, comparing them as strings, and
     * hands them with the adapter's clip art map to ContactLoader. It then notifies the contacts
     * URI so observers reload. E.g. selection {"5;10":"10","5;11":"11"} with whitelist ["11"]
     * imports [10] and leaves mIds = [10, 0].
     */
    private void importContactsToWhiteList() {
        List<Long> contactIds = new ArrayList();
        Set keySet = this.mSelectedContactHashMap.keySet();
        this.mIds = new long[this.mSelectedContactHashMap.size()];
        int count = 0;
        HashMap clipArtMap = this.mAdapter.getClipArtMap();
        for (Object key : keySet) {
            Long value = Long.parseLong((String) this.mSelectedContactHashMap.get(key));
            if (this.mWhiteListIds == null || !this.mWhiteListIds.contains(String.valueOf(value))) {
                contactIds.add(value);
                int count2 = count + 1;
                this.mIds[count] = value.longValue();
                count = count2;
            }
        }
        ContactLoader.importContactsByIds(this, new ArrayList<>(contactIds), clipArtMap);
        getContentResolver().notifyChange(ContactsConstants.CONTENT_URI, null);
    }

    /**
     * Maps cursor positions to the index letter their names start with. It returns null for a
     * null, empty or closed cursor, or if a search cannot move the cursor. Letters are taken in
     * order from each string of the index array, and each search starts where the previous one
     * ended. E.g. names Amy, Bob, Brad, Dan with letters A, B, C, D give A->0, B->1, C->3 (Dan, no
     * match, so not recorded) and D->3, i.e. {0:A, 1:B, 3:D}.
     */
    private static HashMap initIndexHashMap(Context context, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0 || cursor.isClosed()) {
            return null;
        }
        Collator collator = Collator.getInstance();
        // Case and accents are ignored when names are compared
        // with index letters.
        collator.setStrength(Collator.PRIMARY);
        HashMap<Integer, String> indexHashMap = new HashMap();
        String[] indexValues = context.getResources().getStringArray(R.array.bixbySpeakableIndex);
        int displayNameKeyColumn = cursor.getColumnIndexOrThrow("display_name");
        int getCount = cursor.getCount();
        cursor.moveToFirst();
        int i = 0;
        // A first name sorting before the first index letter, such as a digit, gets the "#" entry
        // at position 0, and the letter searches start after it.
        if (collator.compare(BaseActivityUtils.hanziToPinyin(cursor.getString(displayNameKeyColumn).substring(0, 1)), Character.toString(indexValues[0].charAt(0))) < 0) {
            indexHashMap.put(0, "#");
            i = 1;
        }
        for (int index = 0; index < indexValues.length; index++) {
            for (int index2 = 0; index2 < indexValues[index].length(); index2++) {
                String indexValue = Character.toString(indexValues[index].charAt(index2));
                int i2 = binarySearch(cursor, indexValue, i, getCount - 1, displayNameKeyColumn, collator);
                // Only the -999 path of binarySearch is negative; it means the cursor could not be
                // positioned.
                if (i2 < 0) {
                    return null;
                }
                // A letter is recorded only if the name found at that position really starts with
                // it; otherwise the letter has no contacts.
                if (cursor.moveToPosition(i2) && StringMatcher.match(String.valueOf(BaseActivityUtils.hanziToPinyin(cursor.getString(displayNameKeyColumn).substring(0, 1))), String.valueOf(indexValue.charAt(0)))) {
                    indexHashMap.put(Integer.valueOf(i2), indexValue);
                }
                // Names are sorted, so the next letter cannot match before this position.
                i = i2;
            }
        }
        return indexHashMap;
    }

    /**
     * Refreshes the selection UI, stops any running load, truncates the term to SQLITE_MAX_LENGTH
     * and restarts loader 0, so onCreateLoader picks the query for the new term. The selection map
     * is kept.
     */
    final void onSearchTermChange(String string) {
        onSelectedContactsChanged();
        Loader<Cursor> existingLoader = getLoaderManager().getLoader(0);
        if (!(existingLoader == null || !existingLoader.isStarted())) {
            getLoaderManager().destroyLoader(0);
        }
        if (string.length() > SQLITE_MAX_LENGTH) {
            string = string.substring(0, SQLITE_MAX_LENGTH);
        }
        this.mChoice = string.length() <= 0;
        this.mSearchString = string;
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Does nothing before the adapter exists; the title and Done button change only once the menu
     * has been created, and the adapter always gets the current map and redraws.
     */
    private void onSelectedContactsChanged() {
        if (this.mAdapter != null) {
            int count = this.mSelectedContactHashMap.size();
            if (!(this.mAddBtn == null || this.mSelectedItemView == null)) {
                if (count == 0) {
                    this.mSelectedItemView.setText(R.string.selected_KLP);
                    this.mAddBtn.setVisible(false);
                } else {
                    this.mSelectedItemView.setText(String.valueOf(count));
                    this.mAddBtn.setVisible(true);
                }
            }
            this.mAdapter.setSelectedContactHashMap(this.mSelectedContactHashMap);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The mIsImporting guard makes repeated Done taps import once. The result is CANCELED unless
     * the selection is non-empty; that count includes contacts already whitelisted, which were
     * skipped in mIds.
     */
    private void save() {
        if (!this.mIsImporting) {
            this.mIsImporting = true;
            importContactsToWhiteList();
            int count = this.mSelectedContactHashMap.size();
            // The ids are returned only when at least
            // one contact was selected.
            setResult(Activity.RESULT_CANCELED);
            if (count > 0) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_IDS, this.mIds);
                setResult(Activity.RESULT_OK, intent);
            }
        }
    }

    private void setFakeQueryModeEnabled(boolean enabled) {
        this.mFakeQueryModeEnabled = enabled;
    }

    /**
     * Empties the encoded query of a CursorLoader's URI, taking effect on its next load; other
     * loader types are left as they are.
     */
    private static void setFullQueryParameter(Loader loader) {
        if (loader instanceof CursorLoader) {
            CursorLoader cursorLoader = (CursorLoader) loader;
            Uri.Builder builder = cursorLoader.getUri().buildUpon();
            builder.encodedQuery("");
            cursorLoader.setUri(builder.build());
        }
    }

    /**
     * Restores ListView check marks from the selection map after onLoadFinished cleared them,
     * using the same id-column rule as onItemClick, so rows picked before a search change show as
     * checked again.
     */
    private void updateSelectInfo() {
        long currentUserId = CurrentUser.getInstance().getCurrentUser().getId();
        for (int position = 0; position < this.mListView.getCount(); position++) {
            Cursor selectedContactCursor = (Cursor) this.mListView.getItemAtPosition(position);
            if (selectedContactCursor != null) {
                long contactId;
                if (this.mSearchString == null || this.mSearchString.isEmpty() || !BaseActivityUtils.isNumber(this.mSearchString)) {
                    contactId = selectedContactCursor.getLong(selectedContactCursor.getColumnIndex("_id"));
                } else {
                    contactId = selectedContactCursor.getLong(selectedContactCursor.getColumnIndex("contact_id"));
                }
                this.mListView.setItemChecked(position, this.mSelectedContactHashMap.containsKey(Long.toString(currentUserId) + ";" + Long.toString(contactId)));
            }
        }
    }

    /**
     * Handles the select-all checkbox and logs 0 when checking and 1 when unchecking. Checking
     * adds rows in list order, skipping view type 1, until selection plus whitelist reaches 30;
     * e.g. with 25 whitelisted and none selected, five contacts are added. Unchecking removes only
     * the rows now listed, so picks hidden by the search stay selected.
     */
    public void onClick(View v) {
        CheckBox checkbox = (CheckBox) v;
        SALogUtil.insertSALog("212", "2042", ((long) (checkbox.isChecked() ? 0 : 1)));
        if (checkbox.isChecked()) {
            int count = this.mAdapter.getCount();
            long currentUserId = CurrentUser.getInstance().getCurrentUser().getId();
            for (int position = 0; position < count; position++) {
                Cursor selectedContactCursor = (Cursor) this.mListView.getItemAtPosition(position);
                if (selectedContactCursor != null) {
                    long contactId;
                    if (this.mSearchString == null || this.mSearchString.isEmpty() || !BaseActivityUtils.isNumber(this.mSearchString)) {
                        contactId = selectedContactCursor.getLong(selectedContactCursor.getColumnIndex("_id"));
                    } else {
                        contactId = selectedContactCursor.getLong(selectedContactCursor.getColumnIndex("contact_id"));
                    }
                    String key = Long.toString(currentUserId) + ";" + Long.toString(contactId);
                    String value = Long.toString(contactId);
                    // Tested before each add, so the selection never pushes the total past 30.
                    if (this.mSelectedContactHashMap.size() + this.mWhiteListIds.size() >= 30) {
                        break;
                    } else if (this.mAdapter.getItemViewType(position) != 1) {
                        this.mSelectedContactHashMap.put(key, value);
                        this.mListView.setItemChecked(position, true);
                    }
                }
            }
        } else {
            int count = this.mAdapter.getCount();
            long currentUserId = CurrentUser.getInstance().getCurrentUser().getId();
            for (int position = 0; position < count; position++) {
                Cursor selectedContactCursor = (Cursor) this.mListView.getItemAtPosition(position);
                if (selectedContactCursor != null) {
                    long contactId;
                    if (this.mSearchString == null || this.mSearchString.isEmpty() || !BaseActivityUtils.isNumber(this.mSearchString)) {
                        contactId = selectedContactCursor.getLong(selectedContactCursor.getColumnIndex("_id"));
                    } else {
                        contactId = selectedContactCursor.getLong(selectedContactCursor.getColumnIndex("contact_id"));
                    }
                    String key = Long.toString(currentUserId) + ";" + Long.toString(contactId);
                    this.mListView.setItemChecked(position, false);
                    this.mSelectedContactHashMap.remove(key);
                }
            }
        }
        this.mAdapter.notifyDataSetChanged();
        this.mSelectedItemView.setText(String.valueOf(this.mSelectedContactHashMap.size()));
        if (this.mSelectedContactHashMap.size() == 0) {
            this.mAddBtn.setVisible(false);
        } else {
            this.mAddBtn.setVisible(true);
        }
    }

    /**
     * Views are configured and the selection map is created before the adapter and initLoader,
     * because onLoadFinished uses all of them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.import_contacts_activity);
        this.mWhiteListIds = getIntent().getStringArrayListExtra(EXTRA_WHITE_LIST_IDS);
        this.mSelectedContactHashMap = new LinkedHashMap();
        this.mFakeQueryModeEnabled = false;
        removeDividerOnActionBar();
        configureSearchActionBar();
        configureListView();
        configureEmptyView();
        configureSearchView();
        // The adapter starts without a cursor; onLoadFinished swaps one in.
        this.mAdapter = new ImportContactAdapter(this, null, this.mSearchString);
        this.mListView.setAdapter(this.mAdapter);
        this.mNoResultLayout = findViewById(R.id.no_result_layout);
        getLoaderManager().initLoader(0, null, this);
        // The index scroll view is inflated without a parent and bound to the list; onLoadFinished
        // gives it its indexer.
        this.mIndex = (TwLangIndexScrollViewKids) View.inflate(this, R.layout.twlist_index_scroll_view_kids, null);
        this.mIndex.setIndex(this.mListView);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(this.ACTION_SIM_STATE_CHANGED);
        this.mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (ImportContactsActivity.this.ACTION_SIM_STATE_CHANGED.equals(intent.getAction())) {
                    String simStatus = intent.getStringExtra("ss");
                    // Closes the screen when the SIM goes from LOADED to ABSENT or from ABSENT to
                    // READY, since the contacts on offer may change.
                    if ((simStatus.equals("ABSENT") && mPrevState.equals("LOADED")) || (simStatus.equals("READY") && mPrevState.equals("ABSENT"))) {
                        finish();
                    }
                    // Updated on every broadcast, so each transition is judged against the state
                    // just before it.
                    mPrevState = simStatus;
                }
            }
        };
        registerReceiver(this.mReceiver, intentFilter);
    }

    /**
     * Picks the phone-number query when the term is non-empty and numeric, or else the name query,
     * and records its projection for onLoadFinished.
     */
    public Loader onCreateLoader(int loaderIndex, Bundle bundle) {
        if (!this.mSearchString.isEmpty() && BaseActivityUtils.isNumber(this.mSearchString)) {
            this.mProjection = ContactLoader.projectionContactsSearchByPhoneNumber;
            return ContactLoader.getLoaderWithNumberSearch(this, this.mSearchString, this.mWhiteListIds);
        } else {
            this.mProjection = ContactLoader.projectionContactsSearch;
            return ContactLoader.getLoaderWithoutNumberSearch(this, this.mSearchString, this.mWhiteListIds);
        }
    }

    /**
     * Done starts hidden and appears once a contact is selected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_import, menu);
        this.mAddBtn = menu.findItem(R.id.add_item_menu_btn);
        this.mAddBtn.setTitle(R.string.done);
        this.mAddBtn.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters the receiver registered in onCreate.
     */
    public void onDestroy() {
        if (this.mAdapter != null) {
            this.mAdapter.clearImageLoader();
        }
        unregisterReceiver(this.mReceiver);
        super.onDestroy();
    }

    /**
     * Toggles one contact. Index rows are unchecked and ignored. Adding is refused with a toast
     * when whitelist plus selection plus one exceeds 30; e.g. 28 whitelisted and 2 selected gives
     * 31, and the toast shows 30 - 28 = 2 places. The title then shows the count and the remaining
     * room, and the select-all box is resynced.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.mAdapter.getItemViewType(position) == 1) {
            this.mListView.setItemChecked(position, false);
            return;
        }
        SALogUtil.insertSALog("212", "A");
        Cursor contactCursor = (Cursor) this.mListView.getItemAtPosition(position);
        if (contactCursor != null) {
            long currentUserId = CurrentUser.getInstance().getCurrentUser().getId();
            long contactId;
            if (this.mSearchString == null || this.mSearchString.isEmpty() || !BaseActivityUtils.isNumber(this.mSearchString)) {
                contactId = contactCursor.getLong(contactCursor.getColumnIndex("_id"));
            } else {
                contactId = contactCursor.getLong(contactCursor.getColumnIndex("contact_id"));
            }
            String key = Long.toString(currentUserId) + ";" + Long.toString(contactId);
            String value = Long.toString(contactId);
            // Removing a selected contact is always allowed; only a new one is tested against the
            // cap.
            if (!this.mSelectedContactHashMap.containsKey(key) && this.mWhiteListIds.size() + this.mSelectedContactHashMap.size() + 1 > 30) {
                this.mListView.setItemChecked(position, false);
                BaseActivityUtils.showToast(this.mContext, getResources().getString(R.string.add_more_than_30_KLP, Integer.valueOf(MAX_IMPORT_CONTACTS - this.mWhiteListIds.size())));
                return;
            } else if (this.mSelectedContactHashMap.containsKey(key)) {
                this.mSelectedContactHashMap.remove(key);
            } else {
                this.mSelectedContactHashMap.put(key, value);
            }
            onSelectedContactsChanged();
        }
        int selectedCount = this.mSelectedContactHashMap.size();
        if (selectedCount == 0) {
            this.mSelectedItemView.setText(R.string.selected_KLP);
            this.mAddBtn.setVisible(false);
        } else {
            this.mSelectedItemView.setText(getString(R.string.selected_TalkBack_KLP, Integer.valueOf(selectedCount), Integer.valueOf(MAX_IMPORT_CONTACTS - this.mWhiteListIds.size())));
            this.mAddBtn.setVisible(true);
        }
        boolean allItemsAreSelected = allItemsAreSelected();
        this.mSelectAllCheckBox.setChecked(allItemsAreSelected);
        this.mSelectAllCheckBox.invalidate();
    }

    /**
     * Ignored after save. The index map is built from the raw cursor and given to the adapter
     * first, so the adapter can report which output positions are index rows. Rows are then copied
     * into a MatrixCursor, with an index row inserted at each such position without moving the
     * source cursor, and i counts output positions.
     */
    public void onLoadFinished(Loader loader, Cursor cursor) {
        if (!this.mIsImporting) {
            this.mAdapter.setSearchString(this.mSearchString);
            this.mIndexHashMap = initIndexHashMap(getApplicationContext(), cursor);
            this.mAdapter.setIndexHashMap(this.mIndexHashMap);
            MatrixCursor values = new MatrixCursor(this.mProjection);
            if (cursor != null && cursor.moveToFirst()) {
                Object[] object;
                int columnIndex;
                int length;
                int i = 0;
                Object[] objOldData = new Object[this.mProjection.length];
                while (true) {
                    if (this.mAdapter.getItemViewType(i) != 1) {
                        length = 0;
                        object = new Object[this.mProjection.length];
                        while (length < this.mProjection.length) {
                            columnIndex = cursor.getColumnIndex(this.mProjection[length]);
                            // Every other type is copied as a
                            // string, so blobs and floats reach the adapter as text.
                            if (cursor.getType(columnIndex) == Cursor.FIELD_TYPE_INTEGER) {
                                object[length] = Integer.valueOf(cursor.getInt(columnIndex));
                            } else {
                                object[length] = cursor.getString(columnIndex);
                            }
                            length++;
                        }
                        if (this.mProjection.equals(ContactLoader.projectionContactsSearchByPhoneNumber)) {
                            // Skip a row repeating the previous row's second column
                            if (object[1].equals(objOldData[1])) {
                                object = objOldData;
                            } else {
                                values.addRow(object);
                            }
                        } else {
                            values.addRow(object);
                            objOldData = object;
                        }
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        // objOldData tracks the last row kept, so runs of equal second columns
                        // collapse to their first row.
                        objOldData = object;
                    } else {
                        // Index row: the letter goes in the second column and the rest are zeros.
                        values.addRow(new Object[]{Integer.valueOf(0), this.mAdapter.mIndexHashMap.get(Integer.valueOf(i)), Integer.valueOf(0), Integer.valueOf(0)});
                    }
                    i++;
                }
            }
            String[] indicatorTitle = getResources().getStringArray(R.array.bixbySpeakableIndex);
            // The indexer reads display_name from the copied cursor, so the scroller sees the
            // index rows too.
            this.mIndex.setIndexer(new SemCursorIndexer(values, values.getColumnIndexOrThrow("display_name"), indicatorTitle, 0));
            this.mAdapter.swapCursor(values);
            // Swapping the cursor leaves stale check positions; they are cleared here and rebuilt
            // by updateSelectInfo below.
            this.mListView.clearChoices();
            // The empty view appears only with no rows and no search term; a search with no
            // results keeps the search view and shows the no-result layout.
            if (this.mAdapter.getCount() != 0 || !this.mSearchString.isEmpty()) {
                this.mEmptyView.setVisibility(View.GONE);
                this.mSearchView.setVisibility(View.VISIBLE);
                this.mSearchViewContainer.setVisibility(View.VISIBLE);
                if (this.mListView.getCount() == 0) {
                    this.mListView.setVisibility(View.GONE);
                    this.mNoResultLayout.setVisibility(View.VISIBLE);
                } else {
                    this.mListView.setVisibility(View.VISIBLE);
                    this.mNoResultLayout.setVisibility(View.GONE);
                }
                this.mSelectAllCheckBox.setVisibility(View.VISIBLE);
                this.mSelectedItemView.setVisibility(View.VISIBLE);
                this.mSelectAllCheckBoxText.setVisibility(View.VISIBLE);
            } else {
                this.mEmptyView.setVisibility(View.VISIBLE);
                this.mSearchView.setVisibility(View.GONE);
                this.mSearchViewContainer.setVisibility(View.GONE);
                this.mListView.setVisibility(View.GONE);
                this.mSelectAllCheckBox.setVisibility(View.GONE);
                this.mSelectedItemView.setVisibility(View.GONE);
                this.mSelectAllCheckBoxText.setVisibility(View.GONE);
                this.mIndex.setVisibility(View.GONE);
            }
            // Runs one extra forced load with the URI query emptied.
            if (this.mFakeQueryModeEnabled) {
                setFakeQueryModeEnabled(false);
                setFullQueryParameter(loader);
                loader.forceLoad();
            }
            // Check marks, title and select-all state are refreshed against the new rows.
            onSelectedContactsChanged();
            updateSelectInfo();
            boolean allItemsAreSelected = allItemsAreSelected();
            this.mSelectAllCheckBox.setChecked(allItemsAreSelected);
            this.mSelectAllCheckBox.invalidate();
        }
    }

    /**
     * Drops the cursor and index map so the adapter keeps no reference to the released data.
     */
    public void onLoaderReset(Loader loader) {
        this.mAdapter.setIndexHashMap(null);
        this.mAdapter.swapCursor(null);
    }

    /**
     * Done logs the selection size, closes the keyboard by clearing focus, saves and finishes;
     * save has set the result before finish.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_item_menu_btn /*2131755444*/:
                SALogUtil.insertSALog("212", "2043", (long) this.mSelectedContactHashMap.size());
                this.mSearchView.clearFocus();
                save();
                finish();
                return true;
            default:
                return super.onMenuItemSelected(featureId, item);
        }
    }

    /**
     * Logs an analytics screen event each time the screen resumes.
     */
    protected void onResume() {
        super.onResume();
        SALogUtil.insertSALog("212");
    }
}
