/*
 * Shows the device's contacts as a searchable, letter-indexed list and lets the user tick up to 30
 * of them for the kid profile held by SetupWizardManager. Each loader cursor goes through
 * onLoadFinished, which builds a position-to-letter index map, copies the rows into a MatrixCursor
 * with section rows mixed in, and swaps that into ImportContactAdapter. Taps toggle entries in
 * mSelectedContactHashMap, keyed as kid id, semicolon, contact id. mSearchString chooses the
 * loader, the projection and the id column a tap reads. Next saves the selection and clip art to
 * SetupWizardManager and finishes with result 11; Back finishes with result 10.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.samsung.android.widget.SemCursorIndexer;
import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.controller.adapters.ImportContactAdapter;
import com.sec.kidsplat.parentalcontrol.controller.manager.ContactLoader;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.view.PrevNextButtonLayout;
import com.sec.kidsplat.parentalcontrol.view.StringMatcher;
import com.sec.kidsplat.parentalcontrol.view.TwLangIndexScrollViewKids;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.view.PrevNextButtonLayout$PrevNextButtonCallBack;

public class SetupWizardAddContactsActivity extends ActivityForKids implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, PrevNextButtonLayout$PrevNextButtonCallBack {
    private static final String COMMA = ", ";
    private static final String EMPTY_STRING = "";
    private static final String KEY_STATE_PROJECTION = "state_projection";
    private static final String KEY_STATE_SELECTED_CONTACT = "state_selected_contact";
    public static final int MAX_IMPORT_CONTACTS = 30;
    private static final String SEMICOLON = ";";
    private static final String SLASH = "/";
    private static final String TEXT_DEFAULT_DESCRIPTION = "0 / 30";
    private static final String WHITESPACE = " ";
    private static final String TAG = SetupWizardAddContactsActivity.class.getSimpleName();
    ImportContactAdapter mAdapter = null;
    /**
     * Selected contacts: key is kid id + ";" + contact id, value is the contact id as a string,
     * e.g. kid 5 and contact 42 give "5;42" -> "42". It survives recreation through
     * onSaveInstanceState.
     */
    HashMap mSelectedContactHashMap;
    /**
     * While true, onLoadFinished ignores every delivered cursor.
     */
    private boolean isRunningImport;
    private boolean mCursorChangedByFakeQuery;
    /**
     * Set when a typed search restarts loader 0. onResume clears it, and onLoadFinished reads it
     * to decide whether to reset the spoken selection count.
     */
    private boolean mCursorChangedBySearch;
    private boolean mFakeQueryModeEnabled;
    private TwLangIndexScrollViewKids mIndex;
    private HashMap mIndexHashMap;
    private ListView mListView;
    /**
     * Row count of the last delivered cursor; -1 means no cursor has arrived yet.
     */
    private int mNoContacts;
    private View mNoResultLayout;
    private PrevNextButtonLayout mNextButton;
    SearchView.OnQueryTextListener mQueryTextListener;
    /**
     * Columns of the current loader, set in onCreateLoader and used as the MatrixCursor columns in
     * onLoadFinished, so the two must stay in step.
     */
    private String[] mProjection;
    private SearchView mSearchView;
    private RelativeLayout mSearchViewContainer;
    private String mSearchString;
    private RelativeLayout mTextSelectedContainer;
    private TextView mTxtContents;
    private TextView mTxtSelected;

    /**
     * Starts with an empty search, so the first loader lists all contacts, and with no cursor seen
     * yet (mNoContacts = -1).
     */
    public SetupWizardAddContactsActivity() {
        mTextSelectedContainer = null;
        mQueryTextListener = new SetupWizardAddContactsQueryListener(this);
        mSearchView = null;
        mSearchViewContainer = null;
        mSearchString = "";
        mNoContacts = -1;
        mCursorChangedBySearch = false;
        mCursorChangedByFakeQuery = false;
    }

    /**
     * Lower-bound search over the sorted cursor: returns the first position whose pinyin-converted
     * name is not below name under the collator, or top + 1 if every name is below it. For
     * example, with names Ann, Bob, Carl and name "B": mid 1 gives Bob >= B, so top = 0; mid 0
     * gives Ann < B, so bottom = 1, and the result is 1.
     */
    private static int binarySearch(Cursor cursor, String name, int bottom, int top, int nameIndex, Collator collator) {
        while (bottom <= top) {
            int mid = (bottom + top) / 2;
            // A failed move returns -999, which initIndexHashMap treats as a failure of the whole
            // index.
            if (!cursor.moveToPosition(mid)) {
                bottom = -999;
                break;
            }
            // Compares the whole name with a single letter, so any name starting with that letter
            // sorts at or after it. Equal names also move top down, which keeps the search heading
            // for the first match.
            int comp = collator.compare(BaseActivityUtils.hanziToPinyin(cursor.getString(nameIndex)), name);
            if (comp < 0) {
                bottom = mid + 1;
            } else if (comp >= 0) {
                top = mid - 1;
            }
        }
        return bottom;
    }

    /**
     * Does nothing until the selection map exists. Otherwise it labels the button Next or Skip and
     * shows the current count.
     */
    private void displayNavigationButton() {
        if (mSelectedContactHashMap != null) {
            if (mSelectedContactHashMap.size() > 0) {
                mNextButton.setButtonText(getString(R.string.kids_setup_wizard_contacts_next));
                // Drops selected ids that no longer exist in Contacts; the count shown on the next
                // line is taken after this pruning.
                removeDeletedContactsFromHashMap();
            } else {
                mNextButton.setButtonText(getString(R.string.skip));
            }
            mTxtSelected.setText(getString(R.string.next_selected, new Object[]{Integer.valueOf(mSelectedContactHashMap.size())}));
        }
    }

    /**
     * Builds the spoken count, e.g. 7 gives "7 / 30", joined to the talkback suffix by the
     * callers.
     */
    private String getCountSelectedDescription(int count) {
        return  String.valueOf(count) + WHITESPACE + SLASH + WHITESPACE + String.valueOf(30);

    }

    // Maps list positions to the index letter whose section starts there
    private static HashMap initIndexHashMap(Context context, Cursor cursor) {
        HashMap contactHashMap;
        // A null, empty or closed cursor yields a null map, which the adapter receives as is.
        if (cursor == null || cursor.getCount() == 0 || cursor.isClosed()) {
            contactHashMap = null;
        } else {
            Collator collator;
            int i;
            collator = Collator.getInstance();
            // Case and accents are ignored when matching index
            // letters.
            collator.setStrength(Collator.PRIMARY);
            contactHashMap = new HashMap();
            String[] indexChar = context.getResources().getStringArray(R.array.index_search);
            int nameIndex = cursor.getColumnIndexOrThrow("display_name");
            int curCount = cursor.getCount();
            int indexFirst = 0;
            cursor.moveToFirst();
            // When the first name sorts before the first index letter (e.g. a digit or symbol),
            // position 0 is labelled "#", and the letter searches begin at position 1.
            if (collator.compare(BaseActivityUtils.hanziToPinyin(cursor.getString(nameIndex).substring(0, 1)), Character.toString(indexChar[0].charAt(0))) < 0) {
                contactHashMap.put(0, "#");
                indexFirst = 1;
            }
            i = 0;
            // Walks every character of every index string in order. Each search starts where the
            // previous one ended, so the index letters must be in collation order for the
            // positions to rise.
            while (i < indexChar.length) {
                int k = 0;
                while (k < indexChar[i].length()) {
                    String matchString = Character.toString(indexChar[i].charAt(k));
                    // A result of curCount means every remaining name sorts before this letter.
                    // moveToPosition then fails below and no entry is added.
                    indexFirst = binarySearch(cursor, matchString, indexFirst, curCount - 1, nameIndex, collator);
                    if (indexFirst < 0) {
                        return null;
                    }
                    // The position is recorded only if the name there really starts with the
                    // letter, so letters with no contacts get no entry. Ann, Bob, Carl with A, B,
                    // C and D give {0:A, 1:B, 2:C}.
                    if (cursor.moveToPosition(indexFirst) && StringMatcher.match(String.valueOf(BaseActivityUtils.hanziToPinyin(cursor.getString(nameIndex).substring(0, 1))), String.valueOf(matchString.charAt(0)))) {
                        contactHashMap.put(indexFirst, matchString);
                    }
                    k++;
                }
                i++;
            }
        }
        return contactHashMap;
    }

    private void initListView() {
        // Loader 1 loads the full list. Searches use loader 0, and onLoadFinished drops loader 1
        // results while a search string is set.
        getLoaderManager().initLoader(1, null, this);
    }

    /**
     * Runs on every search text change and from onResume. A running loader 0 is destroyed first,
     * so the restart builds a new loader through onCreateLoader with the new string and
     * projection.
     */
    final void onSearchTermChange(String userSearch) {
        Loader mLoader = getLoaderManager().getLoader(0);
        if (mLoader != null && mLoader.isStarted()) {
            getLoaderManager().destroyLoader(0);
        }
        mSearchString = userSearch;
        mCursorChangedBySearch = true;
        getLoaderManager().restartLoader(0, null, this);
    }

    private void onSelectedContactsChanged() {
        if (mAdapter != null) {
            mAdapter.setSelectedContactHashMap(mSelectedContactHashMap);
            mAdapter.notifyDataSetChanged();
            displayNavigationButton();
        }
    }

    /**
     * Rebuilds the selection from Contacts: it collects the stored ids, clears the map, and
     * re-adds only the ids the query still returns. Keys are rebuilt with the current kid id and
     * ordered by display name. If the query returns null, the map is left empty.
     */
    private void removeDeletedContactsFromHashMap() {
        Set keys = mSelectedContactHashMap.keySet();
        List ids = new ArrayList();
        // Values hold contact ids as decimal strings, so parseLong turns each into the number used
        // in the IN clause.
        for (int i = 0; i < keys.size(); i++) {
            ids.add(Long.parseLong((String)mSelectedContactHashMap.get(keys.toArray()[i].toString())));
        }
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = new String[]{"_id"};
        mSelectedContactHashMap.clear();
        Cursor cursor = getContentResolver().query(uri, projection, "_id IN (" + TextUtils.join(COMMA, ids) + ")", null, "display_name");
        if (cursor != null) {
            long kidId = SetupWizardManager.getInstance().mKidID;
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String key = kidId + SEMICOLON + id;
                mSelectedContactHashMap.put(key, id);
            }
            cursor.close();
        }
    }

    private void setFakeQueryModeEnabled(boolean enable) {
        mFakeQueryModeEnabled = enable;
    }

    /**
     * Removes the whole query string from the loader's URI, so the next forceLoad fetches without
     * the parameters the first query used.
     */
    private static void setFullQueryParameter(Loader loader) {
        if (loader instanceof CursorLoader) {
            CursorLoader cl = (CursorLoader) loader;
            Uri.Builder builder = cl.getUri().buildUpon();
            builder.encodedQuery(EMPTY_STRING);
            cl.setUri(builder.build());
        }
    }

    public void onClickNextButton(View v) {
        // An empty selection skips saving: it logs and finishes with result 11, the same as Next.
        if (mSelectedContactHashMap.size() > 0) {
            SALogUtil.insertSALog("011", "0010", mSelectedContactHashMap.size());
            // Reads the preferred voice-call SIM setting, -1 if unset. Values 1 to 2 count as set,
            // and on China models values 0 to 1. E.g. -1 is never allowed, so a dual-SIM phone
            // gets the dialog.
            int prefValue = Settings.System.getInt(getContentResolver(), "prefered_voice_call", -1);
            boolean allowed;
            if (1 <= prefValue && prefValue <= 2) {
                allowed = true;
            } else {
                allowed = false;
            }
            if (KidsModeUtilities.isChinaModel()) {
                allowed = prefValue >= 0 && prefValue <= 1;
            }
            TelephonyManager telephony = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
            KidsLog.d(TAG, "telephony.getPhoneCount() : " + telephony.getPhoneCount() + ", preferredSim : " + prefValue);
            // Only phones with more than one SIM and no allowed preference see the dialog. Its
            // single button still saves the selection and finishes with result 11, so the dialog
            // informs without blocking the save.
            if (telephony.getPhoneCount() > 1 && !allowed) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.kids_text_import_contacts);
                dialog.setCancelable(false);
                dialog.setMessage(R.string.kids_preferred_sim_card_info);
                dialog.setNegativeButton(R.string.kids_preferred_sim_card_settings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SetupWizardManager.getInstance().setContactList(mSelectedContactHashMap, getApplicationContext());
                        SetupWizardManager.getInstance().setClipArtMap(mAdapter.getClipArtMap(), getApplicationContext());
                        setResult(11);
                        finish();
                    }
                });
                dialog.show();
                return;
            }
            SetupWizardManager.getInstance().setContactList(mSelectedContactHashMap, getApplicationContext());
            SetupWizardManager.getInstance().setClipArtMap(mAdapter.getClipArtMap(), getApplicationContext());
            setResult(11);
            finish();
            return;
        }

        SALogUtil.insertSALog("011", "0008");
        setResult(11);
        finish();
    }

    /**
     * Restores the projection and selection after recreation. On a fresh start it loads the
     * contacts already allowed for the kid, and falls back to an empty LinkedHashMap so later code
     * can use the map without null checks.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mProjection = savedInstanceState.getStringArray(KEY_STATE_PROJECTION);
            mSelectedContactHashMap = (HashMap) savedInstanceState.getSerializable(KEY_STATE_SELECTED_CONTACT);
        } else {
            mSelectedContactHashMap = SetupWizardManager.getInstance().getAllowedContacts(getApplicationContext());
        }
        if (mSelectedContactHashMap == null) {
            mSelectedContactHashMap = new LinkedHashMap();
        }
        setContentView(R.layout.kids_setup_add_contacts_activity);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        removeDividerOnActionBar();
        mFakeQueryModeEnabled = false;
        mListView = (ListView) findViewById(R.id.list);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOnItemClickListener(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ((TextView) findViewById(R.id.empty)).setVisibility(View.GONE);
        mTxtContents = (TextView) findViewById(R.id.text_contents);
        mTxtSelected = (TextView) findViewById(R.id.text_selected);
        // Starts the spoken count at 0 of 30 until a load or tap updates it.
        mTxtSelected.setContentDescription(getCountSelectedDescription(0) + COMMA + getResources().getString(R.string.next_selected_talkback));
        mTextSelectedContainer = (RelativeLayout) findViewById(R.id.text_container);
        mNextButton = (PrevNextButtonLayout) findViewById(R.id.next_button_layout);
        mNextButton.setCallBack(this);
        // Defaults to Skip. displayNavigationButton then switches to Next if restored or stored
        // contacts are already selected.
        mNextButton.setButtonText(getString(R.string.skip));
        displayNavigationButton();
        mSearchView = (SearchView) findViewById(R.id.search_contacts);
        mSearchView.setOnQueryTextListener(mQueryTextListener);
        mSearchView.setIconified(false);
        // The search box and its container stay hidden until onLoadFinished finds at least one
        // contact.
        mSearchView.setVisibility(View.GONE);
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SALogUtil.insertSALog("011", "0007");
                }
            }
        });
        mSearchViewContainer = (RelativeLayout) findViewById(R.id.searchcontacs_container);
        mSearchViewContainer.setVisibility(View.GONE);
        mNoResultLayout = findViewById(R.id.no_search_result);
        initListView();
        // The adapter starts without a cursor; onLoadFinished fills it through swapCursor.
        mAdapter = new ImportContactAdapter(this, null, mSearchString);
        mListView.setAdapter(mAdapter);
        // The index view is inflated but not added to the layout here; it is bound to the list and
        // gets an indexer after each load.
        mIndex = (TwLangIndexScrollViewKids) View.inflate(this, R.layout.kids_import_contacts_index, null);
        mIndex.setIndex(mListView);
    }

    public Loader onCreateLoader(int loaderId, Bundle args) {
        // A non-empty, numeric search queries by phone number with its own projection. Any other
        // string, empty included, searches names. onItemClick applies the same test to choose
        // contact_id or _id.
        if (mSearchString.isEmpty() || !BaseActivityUtils.isNumber(mSearchString)) {
            mProjection = ContactLoader.projectionContactsSearch;
            return ContactLoader.getLoaderWithoutNumberSearch(this, mSearchString, null);
        }
        mProjection = ContactLoader.projectionContactsSearchByPhoneNumber;
        return ContactLoader.getLoaderWithNumberSearch(this, mSearchString, null);
    }

    protected void onDestroy() {
        if (mListView != null) {
            mListView.setOnItemClickListener(null);
            mListView.setOnScrollListener(null);
        }
        // Releases the adapter's image loader when the screen is destroyed.
        if (mAdapter != null) {
            mAdapter.clearImageLoader();
        }
        super.onDestroy();
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Rows are read from the adapter's MatrixCursor, so a section row is also handed back as a
        // cursor here.
        Cursor cursor = (Cursor) mListView.getItemAtPosition(position);
        if (cursor != null) {
            String contactId;
            long contactIDLong;
            long kidId = SetupWizardManager.getInstance().mKidID;
            if (mSearchString != null && !mSearchString.isEmpty() && BaseActivityUtils.isNumber(mSearchString)) {
                contactIDLong = cursor.getLong(cursor.getColumnIndex("contact_id"));
            } else {
                contactIDLong = cursor.getLong(cursor.getColumnIndex("_id"));
            }
            contactId = Long.toString(contactIDLong);
            String key = kidId + SEMICOLON + contactIDLong;
            // At the 30 limit a new contact is unchecked and a toast is shown, but a contact
            // already selected can still be removed. With 30 selected, tapping a 31st changes
            // nothing, and tapping a selected one drops the count to 29.
            if (mSelectedContactHashMap.size() == 30 && !mSelectedContactHashMap.containsKey(key)) {
                mListView.setItemChecked(position, false);
                BaseActivityUtils.showToast(this, getResources().getString(R.string.max_kids_selected, new Object[]{Integer.valueOf(30)}));
            } else {
                if (mSelectedContactHashMap.containsKey(key)) {
                    mSelectedContactHashMap.remove(key);
                } else if (mSelectedContactHashMap.size() < 30) {
                    mSelectedContactHashMap.put(key, contactId);
                }
                onSelectedContactsChanged();
                int count = mSelectedContactHashMap.size();
                mTxtSelected.setText(getString(R.string.next_selected, new Object[]{Integer.valueOf(count)}));
                mTxtSelected.setContentDescription(getCountSelectedDescription(count) + COMMA + getResources().getString(R.string.next_selected_talkback));
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Result 10 tells the caller that back was pressed, not next (11).
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setResult(10);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds the list, index, view visibility and selection from each accepted cursor. The
     * rebuild is skipped while an import runs, and for the full-list loader while a search is
     * active.
     */
    public void onLoadFinished(Loader loader, Cursor c) {
        // The initial full-list loader (id 1) may redeliver on contact changes; ignore it while
        // a search is active so the search results and their projection stay in place.
        if (!isRunningImport && !(loader.getId() == 1 && !mSearchString.isEmpty())) {
            // When the row count changes without a search or re-query causing it (e.g. contacts
            // edited elsewhere), the spoken count is reset to 0 of 30.
            if (!(mCursorChangedBySearch || mCursorChangedByFakeQuery || mNoContacts == -1 || mNoContacts == c.getCount())) {
                mTxtSelected.setContentDescription(getCountSelectedDescription(0) + COMMA + getResources().getString(R.string.next_selected_talkback));
            }
            mAdapter.setSearchString(mSearchString);
            // The index map is built from the raw cursor before copying, so its keys are positions
            // in the loader's rows.
            mIndexHashMap = initIndexHashMap(getApplicationContext(), c);
            mAdapter.setIndexHashMap(mIndexHashMap);
            MatrixCursor cursorWithSection = new MatrixCursor(mProjection);
            if (c != null && c.moveToFirst()) {
                int position = 0;
                // Builds the merged cursor. At each position the adapter reports as type 1, a
                // section row with the index letter is added and the source cursor does not move.
                // Otherwise one contact row is copied, and the loop ends after the last contact.
                while (true) {
                    Object rowValue;
                    if (mAdapter.getItemViewType(position) == 1) {
                        // Section rows are written positionally: 0, the letter, 0, 0, against the
                        // columns of mProjection.
                        cursorWithSection.addRow(new Object[]{Integer.valueOf(0), mAdapter.mIndexHashMap.get(Integer.valueOf(position)), Integer.valueOf(0), Integer.valueOf(0)});
                    } else {
                        Object[] values = new Object[mProjection.length];
                        for (int k = 0; k < mProjection.length; k++) {
                            int index = c.getColumnIndex(mProjection[k]);
                            rowValue = null;
                            // Every other type, null included, is copied
                            // through getString.
                            if (c.getType(index) == Cursor.FIELD_TYPE_INTEGER) {
                                rowValue = c.getInt(index);
                            } else {
                                rowValue = c.getString(index);
                            }
                            values[k] = rowValue;
                        }
                        cursorWithSection.addRow(values);
                        if (!c.moveToNext()) {
                            break;
                        }
                    }
                    position++;
                }
            }
            // The fast-scroll indexer reads display_name from the merged cursor, using the same
            // index letters as the section map.
            SemCursorIndexer mIndexer = new SemCursorIndexer(cursorWithSection, cursorWithSection.getColumnIndexOrThrow("display_name"), getResources().getStringArray(R.array.index_search), 0);
            mIndex.setIndexer(mIndexer);
            mAdapter.swapCursor(cursorWithSection);
            // The letter index is shown only for the unfiltered list.
            if (mSearchString == null || mSearchString.isEmpty()) {
                mIndex.setVisibility(View.VISIBLE);
            } else {
                mIndex.setVisibility(View.GONE);
            }
            // Check states are dropped because positions change with each new cursor; the adapter
            // draws selection from the map instead.
            mListView.clearChoices();
            if (mAdapter.getCount() == 0) {
                mTxtSelected.setVisibility(View.GONE);
                mTextSelectedContainer.setVisibility(View.GONE);
                findViewById(R.id.dim_layout).setVisibility(View.GONE);
            } else {
                mTextSelectedContainer.setVisibility(View.VISIBLE);
                mTxtSelected.setVisibility(View.VISIBLE);
                findViewById(R.id.dim_layout).setVisibility(View.VISIBLE);
            }
            // Three outcomes: no contacts at all hides search and the list and shows the
            // no-contacts text; a search with no match shows the no-result layout; otherwise
            // search and the list are shown.
            if (mAdapter.getCount() == 0 && mSearchString.isEmpty()) {
                mSearchView.setVisibility(View.GONE);
                mSearchViewContainer.setVisibility(View.GONE);
                findViewById(R.id.no_contacts_text).setVisibility(View.VISIBLE);
                findViewById(R.id.kidsplat_scroll_list_view_parent_layout).setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mNoResultLayout.setVisibility(View.GONE);
            } else if (mAdapter.getCount() == 0 && !mSearchString.isEmpty()) {
                mNoResultLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.no_contacts_text).setVisibility(View.GONE);
            } else {
                mSearchViewContainer.setVisibility(View.VISIBLE);
                mSearchView.setVisibility(View.VISIBLE);
                findViewById(R.id.no_contacts_text).setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mNoResultLayout.setVisibility(View.GONE);
            }
            // Prunes deleted contacts on every load, so the count and Next label set by
            // onSelectedContactsChanged below reflect only contacts that still exist.
            removeDeletedContactsFromHashMap();
            if (mListView.getCount() > 0) {
                mTextSelectedContainer.setVisibility(View.VISIBLE);
                mTxtSelected.setVisibility(View.VISIBLE);
                mTxtContents.setVisibility(View.VISIBLE);
            } else {
                mTxtSelected.setVisibility(View.GONE);
                mTxtContents.setVisibility(View.GONE);
                mTextSelectedContainer.setVisibility(View.GONE);
            }
            if (c != null) {
                mNoContacts = c.getCount();
            }
            // In re-query mode, the cursor just shown is followed by a forced reload of the same
            // loader without URI query parameters. The flag stops another re-query and marks the
            // next delivery as caused by it.
            if (mFakeQueryModeEnabled) {
                mCursorChangedByFakeQuery = true;
                setFakeQueryModeEnabled(false);
                setFullQueryParameter(loader);
                loader.forceLoad();
            } else {
                mCursorChangedByFakeQuery = false;
            }
            onSelectedContactsChanged();
        }
    }

    /**
     * The raw LoaderCallbacks signature delivers Object; this casts it and forwards to the Cursor
     * overload.
     */
    public void onLoadFinished(Loader loader, Object data) {
        onLoadFinished(loader, (Cursor) data);
    }

    /**
     * Clears the index map and cursor so the adapter keeps no reference to the released data.
     */
    public void onLoaderReset(Loader loader) {
        mAdapter.setIndexHashMap(null);
        mAdapter.swapCursor(null);
    }

    protected void onPause() {
        // Pairs with onResume: notifications are re-enabled and the activity controller registered
        // under this class name is stopped.
        ActivityControllerManager.enableNotifications(this);
        ActivityControllerManager.stopActivityController(getClass().getSimpleName());
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // Finishes when a call is in progress, but the rest of onResume still runs.
        if (KidsModeUtilities.isUserInCallState(this)) {
            finish();
        }
        SALogUtil.insertSALog("011");
        ActivityControllerManager.disableNotificationExpand(this);
        ActivityControllerManager.startActivityController(this, getClass().getSimpleName());
        // Clears the change flags so the first load after resuming is treated as a plain refresh.
        mCursorChangedBySearch = false;
        mCursorChangedByFakeQuery = false;
        // Re-runs a search kept from before the pause so the results match the current contacts.
        if (mSearchString.length() > 0) {
            onSearchTermChange(mSearchString);
        }
        displayNavigationButton();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saves the projection and selection that onCreate restores. The map is stored as a
        // Serializable, so its keys and values must stay serializable.
        outState.putStringArray(KEY_STATE_PROJECTION, mProjection);
        outState.putSerializable(KEY_STATE_SELECTED_CONTACT, mSelectedContactHashMap);
        super.onSaveInstanceState(outState);
    }
}
