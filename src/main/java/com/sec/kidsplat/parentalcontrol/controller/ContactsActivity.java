/*
 * Shows the current kid user's whitelisted contacts and lets the parent add, edit and remove them.
 * The contacts permission is requested in onCreate, and initViews, which builds and loads the
 * list, runs only once WRITE_CONTACTS is held. loadContactList reads the whitelist rows for the
 * current user. fillContactInfos then fetches the matching contact rows into mList, and
 * fillPhoneNumbers attaches a phone number to each entry before the list goes to the adapter. Add
 * opens ImportContactsActivity and a row tap opens EditContactActivity, and a successful result
 * from either reloads the list.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.controller.manager.ContactsManager;
import com.sec.kidsplat.parentalcontrol.model.ContactKid;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.view.ListViewForKids;

import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.ListView;

public class ContactsActivity extends ActivityForKids implements AdapterView.OnItemClickListener {
    /**
     * Request code for EditContactActivity; onItemClick and onActivityResult use the literal 2,
     * which matches it.
     */
    private static final int REQUEST_EDIT_CONTACTS = 2;
    /**
     * Request code for ImportContactsActivity; the literal 1 in onMenuItemSelected and
     * onActivityResult matches it.
     */
    private static final int REQUEST_IMPORT_CONTACTS = 1;
    private static final String TAG = ContactsActivity.class.getSimpleName();
    private ContactsActionModeHandler mActionModeHandler;
    /**
     * Package-private so the action mode handler can read its count and notify it; null until the
     * first loadContactList.
     */
    ContactsWhiteListAdapter mAdapter = null;
    private MenuItem mAddBtn;
    Context mContext;
    /**
     * Set in configureListView and shared with the action mode handler, which reads and changes
     * its checked items.
     */
    ListViewForKids mListView = null;
    /**
     * Rebuilt on each loadContactList. fillContactInfos appends to it and fillPhoneNumbers
     * searches it, so it must be assigned before either runs.
     */
    private List mList = null;
    private View mEmptyView = null;
    /**
     * Ids from the last import that returned any, handed to the adapter on every reload; null
     * until then.
     */
    private long[] mRecentIds;
    private MenuItem mRemoveBtn;
    private TextView mCountTextView = null;
    private LinearLayout mCountView = null;

    /**
     * The empty view is attached to the list only in loadContactList, after the adapter exists.
     */
    private void configureEmptyView() {
        this.mEmptyView = findViewById(R.id.common_empty_list_layout);
        ((TextView) findViewById(R.id.empty_list_title_text)).setText(getString(R.string.no_important_contacts));
        ((TextView) findViewById(R.id.empty_list_text2)).setText(getString(R.string.no_appstory_contacts_detail_desc));
    }

    /**
     * Must run before loadContactList, which dereferences mListView.
     */
    private void configureListView() {
        this.mActionModeHandler = new ContactsActionModeHandler(this, this);
        this.mListView = (ListViewForKids) findViewById(R.id.lv_wt_contacts);
        // A long press starts the action mode run by
        // mActionModeHandler, which sets and clears mActionMode.
        this.mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        this.mListView.setMultiChoiceModeListener(this.mActionModeHandler);
        this.mListView.setOnItemClickListener(this);
    }

    /**
     * Queries the kid contacts table for the given ids, keeping only rows whose number_data_id is
     * not 0, and appends one ContactKid per row to mList. The returned array is sized to the
     * whitelist count i and holds each row's number data id in cursor order. Slots past the last
     * returned row stay null, and all stay null if the query returns no cursor.
     */
    private String[] fillContactInfos(int i, String[] strArr, List list) {
        // For ids {"4","7"} the selection becomes _id IN (4,7) AND number_data_id!=0.
        String str2 = "_id IN (" + TextUtils.join(",", strArr) + ")";
        String str4 = " AND number_data_id" + "!=" + "0";
        Cursor query = getContentResolver().query(ProviderContract.ContactsConstants.CONTENT_URI, null, str2 + str4, null, null);
        String[] strArr2 = new String[i];
        if (query != null) {
            boolean moveToNext = query.moveToNext();
            int i2 = 0;
            while (moveToNext) {
                ContactKid fillContactKidByCursor = ContactsManager.getInstance().fillContactKidByCursor(query);
                // Each returned row takes clip art and order from the whitelist entry with the
                // same id.
                String rowId = String.valueOf(query.getLong(query.getColumnIndex("_id")));
                ContactKid contactKid = null;
                // strArr and list were filled in step in loadContactList, so index k links a row
                // id to its whitelist entry.
                for (int k = 0; k < strArr.length; k++) {
                    if (rowId.equals(strArr[k])) {
                        contactKid = (ContactKid) list.get(k);
                        break;
                    }
                }
                if (contactKid != null) {
                    fillContactKidByCursor.setClipArtIndex(contactKid.getClipArtIndex());
                    fillContactKidByCursor.setOrderIndex(contactKid.getOrderIndex());
                }
                this.mList.add(fillContactKidByCursor);
                // i2 counts returned rows, not whitelist positions, so each number id lands at its
                // row's cursor position.
                strArr2[i2] = String.valueOf(fillContactKidByCursor.getNumberDataId());
                moveToNext = query.moveToNext();
                i2++;
            }
            query.close();
        }
        return strArr2;
    }

    /**
     * Looks up phone data rows by number data id and gives each matching ContactKid in mList a
     * one-element phone list holding that row's data1. Rows with no matching entry are ignored,
     * and entries with no row are left unchanged here.
     */
    private void fillPhoneNumbers(String[] strArr) {
        // data1 is the number column for the Phone data kind; _id is matched against the number
        // data ids.
        String[] strArr2 = {"_id", "data1"};
        String join = TextUtils.join(",", strArr);
        StringBuilder sb = new StringBuilder();
        String str2 = "_id IN ( ";
        sb.append(str2);
        sb.append(join);
        sb.append(" )");
        String sb2 = sb.toString();
        Cursor query = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, strArr2, sb2, null, null);
        if (query != null) {
            while (query.moveToNext()) {
                String string = query.getString(query.getColumnIndex("_id"));
                List arrayList = new ArrayList();
                String string2 = query.getString(query.getColumnIndex("data1"));
                arrayList.add(string2);
                // Each row costs a linear scan of mList, comparing ids as strings.
                ContactKid findContactKidByPhoneId = findContactKidByPhoneId(string);
                if (findContactKidByPhoneId != null) {
                    findContactKidByPhoneId.setPhoneNumber(arrayList);
                }
            }
            query.close();
        }
    }

    /**
     * Returns the first mList entry whose number data id, as a string, equals str, or null when
     * none does.
     */
    private ContactKid findContactKidByPhoneId(String str) {
        for (Object item : this.mList) {
            ContactKid contactKid = (ContactKid) item;
            if (String.valueOf(contactKid.getNumberDataId()).equals(str)) {
                return contactKid;
            }
        }
        return null;
    }

    /**
     * z chooses added versus deleted. Deleted always uses the count format. Added uses a singular
     * message for 1 and the count format otherwise, so 3 imports give the plural string with 3.
     */
    private String getAddOrDeleteText(boolean z, int i) {
        if (!z) {
            return getResources().getString(R.string.KIDS_COMM_HEADER_PD_DELETED, new Object[]{Integer.valueOf(i)});
        } else if (i == 1) {
            return getResources().getString(R.string.KIDS_COMM_POP_CONTACT_ADDED);
        } else {
            return getResources().getString(R.string.KIDS_COMM_NPD_CONTACTS_ADDED, new Object[]{Integer.valueOf(i)});
        }
    }

    /**
     * The count views must be found before updateScreen(0), which writes to them. The list is not
     * loaded if an action mode already exists.
     */
    private void initViews() {
        setContentView(R.layout.activity_importantcontacts);
        configureListView();
        configureEmptyView();
        this.mCountTextView = (TextView) findViewById(R.id.contact_count_text);
        this.mCountView = (LinearLayout) findViewById(R.id.contact_count_layout);
        updateScreen(0);
        if (this.mActionMode == null) {
            loadContactList();
        }
    }

    /**
     * Returns false only when WRITE_CONTACTS appears with a non-zero result, 0 being
     * PERMISSION_GRANTED; a denied READ_CONTACTS alone still counts as granted. iArr must be at
     * least as long as strArr.
     */
    private boolean isAllGranted(String[] strArr, int[] iArr) {
        int i = 0;
        while (true) {
            if (i >= strArr.length) {
                break;
            } else if (iArr[i] != 0 && "android.permission.WRITE_CONTACTS".equals(strArr[i])) {
                KidsLog.d(TAG, "Contacts permission denied");
                return false;
            } else {
                i++;
            }
        }
        KidsLog.d(TAG, "Contacts permission granted");
        return true;
    }

    /**
     * Rebuilds mList from the whitelist rows whose kid_id is the current user's id, copying
     * bg_color into the clip-art index and cell into the order index. It then hands the entries to
     * the adapter, clears all checks, refreshes the count bar and menu, and stores the count for
     * analytics. If the whitelist query returns no cursor, mList stays empty and the screen shows
     * zero contacts.
     */
    final void loadContactList() {
        this.mList = new ArrayList();
        String currentUserId = String.valueOf(CurrentUser.getInstance().getCurrentUser().getId());
        String str2 = "kid_id = ";
        Cursor query = getContentResolver().query(ProviderContract.ContactsWhitelistContract.CONTENT_URI, null, str2 + currentUserId, null, null);
        if (query != null) {
            int count = query.getCount();
            // strArr and arrayList grow together, so position k in one matches position k in the
            // other, which fillContactInfos relies on.
            String[] strArr = new String[count];
            List arrayList = new ArrayList();
            int i = 0;
            while (query.moveToNext()) {
                int i2 = query.getInt(query.getColumnIndex("bg_color"));
                long j = query.getLong(query.getColumnIndex("cell"));
                ContactKid contactKid = new ContactKid();
                contactKid.setClipArtIndex(i2);
                contactKid.setOrderIndex(j);
                strArr[i] = String.valueOf(query.getLong(query.getColumnIndex("kids_contact_id")));
                i++;
                arrayList.add(contactKid);
            }
            query.close();
            fillPhoneNumbers(fillContactInfos(count, strArr, arrayList));
        }
        if (this.mList != null) {
            // The first load gives the adapter this mList object itself; later loads clear that
            // held list and copy the new entries into it through swapList.
            if (this.mAdapter != null) {
                this.mAdapter.setNewIds(this.mRecentIds);
                this.mAdapter.swapList(this.mList);
            } else {
                this.mAdapter = new ContactsWhiteListAdapter(this, this, this.mList);
                this.mAdapter.setNewIds(this.mRecentIds);
                this.mListView.setAdapter(this.mAdapter);
            }
            // After a reload, old checked positions could point at different contacts, so every
            // check is dropped.
            this.mListView.clearChoices();
            updateScreen(this.mAdapter.getCount());
            this.mListView.setEmptyView(this.mEmptyView);
            SALogUtil.putStatusPref(this.mContext, "manage_contacts_count", this.mAdapter.getCount());
        }
    }

    /**
     * Deletes each checked contact through ContactsManager and unchecks its position. Keys whose
     * value is false in the sparse array are skipped. The adapter's list is not changed here, so
     * updateScreen gets the count from before the deletion until loadContactList runs, as the
     * action handler does next.
     */
    final void removeTheSelectedItems() {
        SparseBooleanArray checkedItemPositions = this.mListView.getCheckedItemPositions();
        int size = checkedItemPositions.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                int keyAt = checkedItemPositions.keyAt(i);
                if (checkedItemPositions.get(keyAt)) {
                    ContactKid contactKid = (ContactKid) this.mListView.getItemAtPosition(keyAt);
                    this.mListView.setItemChecked(keyAt, false);
                    ContactsManager.getInstance().deleteContact(contactKid);
                }
            }
            updateScreen(this.mAdapter.getCount());
        }
    }

    /**
     * Shows the count bar only when i > 0. The menu items are null until
     * onCreateOptionsMenu, and that method calls this again. Counts of 0 show only add, 1 to 29
     * show both, and 30 or more show only remove.
     */
    private void updateScreen(int i) {
        this.mCountTextView.setText(getString(R.string.number_selected_message, new Object[]{Integer.valueOf(i)}));
        this.mCountView.setVisibility(i > 0 ? View.VISIBLE : View.GONE);
        if (this.mAddBtn != null && this.mRemoveBtn != null) {
            boolean z = i >= 30;
            if (i == 0) {
                this.mAddBtn.setVisible(true);
                this.mRemoveBtn.setVisible(false);
            } else if (z) {
                this.mAddBtn.setVisible(false);
                this.mRemoveBtn.setVisible(true);
            } else {
                this.mRemoveBtn.setVisible(true);
                this.mAddBtn.setVisible(true);
            }
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        switch (i) {
            case 1:
                // Any other result leaves the list as it is.
                if (i2 == Activity.RESULT_OK) {
                    // The imported ids set the toast count, so 3 ids give the plural added message
                    // with 3, and are kept in mRecentIds for the adapter. The list reloads even
                    // when no ids came back.
                    long[] longArrayExtra = intent.getLongArrayExtra("imported_ids");
                    if (longArrayExtra != null && longArrayExtra.length > 0) {
                        BaseActivityUtils.showToast(this, getAddOrDeleteText(true, longArrayExtra.length));
                        this.mRecentIds = longArrayExtra;
                    }
                    loadContactList();
                    return;
                }
                return;
            case 2:
                // -1 is Activity.RESULT_OK, the value the import branch compares by name.
                if (i2 == -1) {
                    BaseActivityUtils.showToast(this, getString(R.string.KIDS_COMM_SBODY_CONTACT_UPDATED));
                    loadContactList();
                    return;
                }
                return;
            default:
                super.onActivityResult(i, i2, intent);
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the parental control flag before leaving, as the home item in onMenuItemSelected
        // also does.
        ActivityControllerManager.setIsParentalControl(false);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        KidsLog.d(TAG, "onCreate");
        super.onCreate(bundle);
        this.mContext = this;
        // When the permission is not held, initViews waits for
        // onRequestPermissionsResult.
        if (checkSelfPermission("android.permission.WRITE_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            // onRequestPermissionsResult ignores the request code, so this request's outcome is
            // handled like any other.
            requestPermissions(new String[]{"android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS"}, 1);
        } else {
            initViews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contacts, menu);
        this.mAddBtn = menu.findItem(R.id.contact_add_btn);
        this.mRemoveBtn = menu.findItem(R.id.contact_remove_btn);
        ContactsWhiteListAdapter contactsWhiteListAdapter = this.mAdapter;
        if (contactsWhiteListAdapter != null) {
            updateScreen(contactsWhiteListAdapter.getCount());
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.mActionMode != null) {
            this.mListView.setItemChecked(i, !this.mListView.isItemChecked(i));
            return;
        }
        SALogUtil.insertSALog("211", "2041");
        Intent intent = new Intent(this, EditContactActivity.class);
        intent.putExtra("mKidContactId", j);
        startActivityForResult(intent, 2);
    }

    @Override
    public boolean onMenuItemSelected(int i, MenuItem menuItem) {
        String str = TAG;
        String str2 = "211";
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                SALogUtil.insertSALog(str2, "A");
                ActivityControllerManager.setIsParentalControl(false);
                break;
            case R.id.contact_add_btn:
                SALogUtil.insertSALog(str2, "2039");
                // A preferred SIM counts as set when the stored value is 1 or 2, or 0 or 1 on
                // China models; the default -1 never counts. A value of 0 on other models is
                // therefore unset, and a phone with two slots shows the dialog.
                int i2 = Settings.System.getInt(getContentResolver(), "prefered_voice_call", -1);
                boolean z2 = 1 <= i2 && i2 <= 2;
                if (KidsModeUtilities.isChinaModel()) {
                    z2 = i2 >= 0 && i2 <= 1;
                }
                TelephonyManager telephonyManager = (TelephonyManager) this.mContext.getSystemService("phone");
                String str3 = "telephony.getPhoneCount() : ";
                StringBuilder sb = new StringBuilder();
                sb.append(str3);
                sb.append(telephonyManager.getPhoneCount());
                sb.append(", preferredSim : ");
                sb.append(i2);
                KidsLog.d(str, sb.toString());
                // The dialog cannot be dismissed by touch and has only a Cancel button, and Cancel
                // still goes on to the import screen.
                if (telephonyManager.getPhoneCount() > 1 && !z2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.sim);
                    builder.setMessage(R.string.kids_mode_choose_sim);
                    builder.setCancelable(false);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            ArrayList listedContactsIds = ContactsActivity.this.mAdapter.getListedContactsIds();
                            Intent intent = new Intent(ContactsActivity.this.mContext, ImportContactsActivity.class);
                            intent.putStringArrayListExtra("mWhiteListIds", listedContactsIds);
                            ContactsActivity.this.startActivityForResult(intent, 1);
                        }
                    });
                    builder.show();
                    break;
                } else {
                    // The contact ids already listed go to the import screen under mWhiteListIds.
                    ArrayList listedContactsIds = this.mAdapter.getListedContactsIds();
                    Intent intent = new Intent(this, ImportContactsActivity.class);
                    intent.putStringArrayListExtra("mWhiteListIds", listedContactsIds);
                    startActivityForResult(intent, 1);
                    break;
                }
            case R.id.contact_remove_btn:
                SALogUtil.insertSALog(str2, "2040");
                // Remove opens the same multi-select mode that a long press would, with no row
                // checked yet.
                startActionMode(this.mActionModeHandler);
                break;
        }
        return super.onMenuItemSelected(i, menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // An empty result array, which an interrupted request can deliver, or a denied
        // WRITE_CONTACTS shows a toast and closes the screen. Otherwise the views are built now.
        if (strArr.length <= 0 || !isAllGranted(strArr, iArr)) {
            Toast.makeText(this, R.string.demo_disabled_info_toast, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SALogUtil.insertSALog("211");
    }
}
