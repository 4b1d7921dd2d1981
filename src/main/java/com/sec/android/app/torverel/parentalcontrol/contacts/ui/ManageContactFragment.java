/*
 * Shows the current user's managed contact list in a draggable RecyclerView. From it the user can
 * add contacts from an external contact picker, open one for editing, or enter a selection mode to
 * delete or reorder contacts. User actions go to the presenter, which runs the work and calls back
 * into showContacts, onImportCompleted or onEditCompleted. showContacts then refreshes the list,
 * the empty view, the count text and the options menu. setPresenter must run before onCreateView,
 * because onCreateView ends by calling start on the presenter. Selection mode and checked
 * positions survive recreation through the saved instance state and come back once the reloaded
 * list has been laid out.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.ApplicationBox;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ContactImageLoader;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;

import java.util.ArrayList;
import java.util.List;
import com.samsung.android.compat.SemView;
import com.samsung.android.compat.Sesl;

public class ManageContactFragment extends Fragment implements
        IManageContactContract.View, ContactDragAdapter.OnItemClickListener, ContactDragAdapter.OnSelectionModeListener {

    /**
     * Upper bound on listed contacts. The add menu item is hidden once this many are shown, and
     * the picker is told to return at most the room left, e.g. 30 - 27 listed = 3.
     */
    private static final int MAX_IMPORT_CONTACTS = 30;
    /**
     * Request codes that onActivityResult uses to tell picker results apart from editor results.
     */
    private static final int REQ_CODE_ADD_CONTACT = 1;
    private static final int REQ_CODE_EDIT_CONTACT = 2;
    /**
     * Bundle keys for whether selection mode was active and which positions were checked.
     */
    private static final String KEY_SELECTION_MODE = "key_selection_mode";
    private static final String KEY_SELECTED_ITEM = "key_selected_item";

    private RecyclerView mRecyclerView;
    private ContactDragAdapter mAdapter;
    private View mEmptyView;

    private IManageContactContract.Presenter mPresenter;
    private TextView mCountTextView = null;
    private boolean mIsFromDashboard;
    /**
     * Set from saved state in onCreateView. showContacts consumes it by starting selection mode
     * after the next layout, then clears it.
     */
    private boolean mNeedToStartActionMode;
    private BroadcastReceiver mBroadcastReceiver; // reloads contacts when the contact provider is synced

    /**
     * Each picker entry is a ';'-separated string: the contact id, the name, and an optional photo
     * id. Entries whose first field matches an element of getContactIds are skipped, as are
     * entries that getContactInfo rejects. The presenter is called only when at least one new
     * contact remains.
     */
    private void addContacts(List<String> data) {
        List<?> contactIds = mAdapter.getContactIds();
        ContactKid contactKid;
        List<ContactKid> contacts = new ArrayList<>();

        for (String productString : data) {
            String[] splitStrings = productString.split(";");
            if (contactIds.contains(splitStrings[0])) {
                continue;
            }

            contactKid = getContactInfo(splitStrings);
            if (contactKid != null) {
                contacts.add(contactKid);
            }
        }
        if (!contacts.isEmpty()) {
            mPresenter.addContacts(contacts);
        }
    }

    /**
     * Returns null when the id field is not a number, so the caller drops that entry. A missing or
     * non-numeric photo field leaves photoId at 0, e.g. {"12", "Ann"} gives id 12, name Ann, photo
     * 0.
     */
    private ContactKid getContactInfo(String[] contactInfo) {
        ContactKid contactKid;
        long contactId;
        long photoId = 0;
        try {
            contactId = Long.parseLong(contactInfo[0]);
        } catch (NumberFormatException e) {
            return null;
        }
        try {
            photoId = Long.parseLong(contactInfo[2]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // no valid photo id, keep 0
        }
        contactKid = new ContactKid();
        contactKid.setContactId(contactId);
        contactKid.setName(contactInfo[1]);
        contactKid.setPhotoId(photoId);
        return contactKid;
    }

    public static ManageContactFragment newInstance() {
        return new ManageContactFragment();
    }

    /**
     * The receiver reloads the list through the presenter whenever the provider-synced action
     * arrives. Registration is skipped when there is no activity, and onDestroy unregisters the
     * receiver.
     */
    private void setBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sec.android.app.torverel.CONTACT_PROVIDER_SYNCED");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPresenter.loadContacts();
            }
        };
        if (getActivity() != null) {
            getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Leaving selection mode by back after a drag saves the adapter's new order with
     * needToUpdateUi false, so no reload follows. Without a drag, nothing is saved.
     */
    public void handleOnBackPressed() {
        if (mAdapter.isSelectionMode()) {
            if (mAdapter.isItemMoved()) {
                mPresenter.replaceContacts(mAdapter.reorderedItems(null), false);
            }
        }
    }

    @Override
    public void onActionItemClick() {
        // Handles the selection-mode action. It collects the ids of checked positions, then saves
        // a changed order if items were dragged. Otherwise it resets the action state when nothing
        // is checked, or deletes the checked contacts.
        SALogUtil.insertSALog("213", "2046", mAdapter.getCheckedItemCount());
        List<Long> contactIds = new ArrayList<>();
        SparseBooleanArray checkedItems = mAdapter.getCheckedItemPositions();
        // A SparseBooleanArray can keep positions set back to false, so only true values count.
        // Positions at or past the current item count, or with no item, are skipped.
        for (int i = 0, size = checkedItems.size(); i < size; i++) {
            if (checkedItems.valueAt(i)) {
                int itemPosition = checkedItems.keyAt(i);
                if (mAdapter.getItemCount() > itemPosition && mAdapter.getItem(itemPosition) != null) {
                    contactIds.add(mAdapter.getItem(itemPosition).getId());
                }
            }
        }

        // A drag takes precedence over delete. The checked ids go to reorderedItems with the
        // reorder, and true makes the presenter reload after saving.
        if (mAdapter.isItemMoved()) {
            mPresenter.replaceContacts(mAdapter.reorderedItems(contactIds), true);
        } else if (contactIds.isEmpty()) {
            mAdapter.resetActionState();
        } else {
            mPresenter.deleteContacts(contactIds);
        }

        // The calling activity is told that contacts changed even when nothing was checked or
        // moved.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("contact_edited", true));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_ADD_CONTACT:
                // An add result is read from the "result" string list in the extras regardless of
                // resultCode. A missing intent, missing extras or a missing list does nothing.
                if (data != null && data.getExtras() != null) {
                    ArrayList<String> result = data.getExtras().getStringArrayList("result");
                    if (result != null) {
                        addContacts(result);
                    }
                }
                break;

            case REQ_CODE_EDIT_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    ContactKid data1 = null;
                    if (data != null) {
                        data1 = (ContactKid) data.getSerializableExtra("kid_contact");
                        // The adapter item is updated in place only when the editor reports a
                        // photo change. The reload below refreshes everything else.
                        if (data.getBooleanExtra("contact_photo_edited", false)) {
                            mAdapter.updateItem(data1);
                        }
                    }
                    mPresenter.loadContacts();
                    if (getActivity() != null) {
                        // contact_edited is true only if the editor returned a contact under
                        // "kid_contact".
                        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("contact_edited", data1 != null));
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the adapter redo its selection-mode layout for the new configuration.
        mAdapter.updateSelectionModeLayout();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.contact_menu, menu);
        // Add is offered only while fewer than MAX_IMPORT_CONTACTS items are listed, and edit only
        // when the list is non-empty. showContacts calls invalidateOptionsMenu, so both checks
        // rerun after every load.
        menu.findItem(R.id.action_add).setVisible(mAdapter.getItemCount() < MAX_IMPORT_CONTACTS);
        menu.findItem(R.id.action_edit).setVisible(mAdapter.getItemCount() != 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_contact, container, false);
        setHasOptionsMenu(true);

        // Requires the fragment to be attached: the adapter is given the activity's bottom
        // navigation view.
        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        // The adapter starts empty; the presenter fills it later through showContacts.
        mAdapter = new ContactDragAdapter(getActivity(), new ArrayList<>(0), bottomNavigationView);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnSelectionModeListener(this);

        mRecyclerView = view.findViewById(R.id.contacts_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 15: round all four corners
        SemView.semSetRoundedCorners(mRecyclerView, 15);
        SemView.semSetRoundedCornerColor(mRecyclerView, 15,
                ContextCompat.getColor(getContext(), R.color.background_color));
        mAdapter.setRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        Sesl.seslSetFillBottomEnabled(mRecyclerView, true);
        Sesl.seslSetFastScrollerEnabled(mRecyclerView, true);
        Sesl.seslSetGoToTopEnabled(mRecyclerView, true);

        // empty view
        ((TextView) view.findViewById(R.id.no_item_main_txt)).setText(R.string.no_contacts);
        mEmptyView = view.findViewById(R.id.empty_layout);
        mCountTextView = view.findViewById(R.id.contacts_import_count_text);
        // Only the checked positions are restored here. Selection mode itself starts later in
        // showContacts, after the reloaded rows have been laid out.
        if (savedInstanceState != null) {
            mNeedToStartActionMode = savedInstanceState.getBoolean(KEY_SELECTION_MODE);
            if (mNeedToStartActionMode) {
                mAdapter.setCheckedItems(savedInstanceState.getIntegerArrayList(KEY_SELECTED_ITEM));
            }
        }

        // Read once here; onResume logs 2 when the screen was opened from the dashboard and 1
        // otherwise.
        mIsFromDashboard = getActivity().getIntent().getBooleanExtra("from_dashboard", false);

        setBroadcastReceiver();

        // Must come last. start may call showContacts right away, and showContacts uses the
        // adapter, the views and mNeedToStartActionMode set up above.
        mPresenter.start();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Pairs with the registration in setBroadcastReceiver. It is skipped when there is no
            // activity.
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        // Clears the shared ContactImageLoader instance when this screen is destroyed.
        ContactImageLoader.getInstance().clear();
    }

    /**
     * Called after a delete or reorder succeeds; it only broadcasts the change through
     * IntentUtils. Any reload is left to the presenter.
     */
    @Override
    public void onEditCompleted() {
        IntentUtils.sendBroadcastToNotifyContactChange(getContext());
    }

    @Override
    public void onImportCompleted(int num) {
        IntentUtils.sendBroadcastToNotifyContactChange(getContext());

        // num is the inserted count reported by the presenter, e.g. 1 selects the singular string,
        // while 3 selects the plural string formatted with 3.
        String message = num == 1 ? getString(R.string.one_contact_added) : getString(R.string.contacts_added, num);

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

        // Reloads so the imported contacts appear, and marks the activity result as edited.
        mPresenter.loadContacts();
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("contact_edited", true));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // In selection mode a tap toggles that row's check. Otherwise the tap clears any check on
        // that row, logs the event and opens the editor for that contact.
        if (mAdapter.isSelectionMode()) {
            mAdapter.setItemChecked(position, !mAdapter.isItemChecked(position));
        } else {
            SALogUtil.insertSALog("211", "2041");

            mAdapter.setItemChecked(position, false);
            mPresenter.openContactEditor(mAdapter.getItem(position));
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning false while already selecting leaves the long press unconsumed. Otherwise
        // selection mode starts with the pressed row checked.
        if (mAdapter.isSelectionMode()) {
            return false;
        }
        mAdapter.startSelectionMode();
        mAdapter.setItemChecked(position, true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, so every item, including unmatched ones, counts as handled.
        switch (item.getItemId()) {
            case R.id.action_add:
                SALogUtil.insertSALog("211", "2039");
                mPresenter.openContactPicker();
                break;
            case R.id.action_edit:
                SALogUtil.insertSALog("211", "2040");
                mAdapter.startSelectionMode();
                break;
            case android.R.id.home:
                SALogUtil.insertSALog("211", "A");
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a different screen event depending on whether selection mode is active when the
        // fragment resumes.
        if (mAdapter.isSelectionMode()) {
            SALogUtil.insertSALog("213");
        } else {
            SALogUtil.insertSALog("211", mIsFromDashboard ? 2L : 1L);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Selection state is saved only while selecting. Otherwise the keys are absent, and
        // getBoolean in onCreateView yields false.
        if (mAdapter.isSelectionMode()) {
            outState.putBoolean(KEY_SELECTION_MODE, true);
            outState.putSerializable(KEY_SELECTED_ITEM, mAdapter.getCheckedItems());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSelectionModeFinished() {
        // After selection mode ends, the count text comes back only if contacts exist.
        mCountTextView.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSelectionModeStarted() {
        // The count text is hidden while selecting.
        mCountTextView.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(IManageContactContract.Presenter presenter) {
        // Rejects a null presenter. ManageContactPresenter.attachView calls this with itself.
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showContactEditor(ContactKid selectedContact) {
        // Opens EditContactActivity with the contact serialized under "kid_contact". Its result
        // arrives in onActivityResult as REQ_CODE_EDIT_CONTACT.
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.contacts.ui.EditContactActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("kid_contact", (java.io.Serializable) selectedContact);
        ContextUtils.safeStartActivityForResult(this, intent, REQ_CODE_EDIT_CONTACT);
    }

    @Override
    public void showContactPicker() {
        // Launches the contact selection activity in the package from ApplicationBox in
        // multi-select mode, capped at the room left under MAX_IMPORT_CONTACTS. The picks come
        // back as REQ_CODE_ADD_CONTACT.
        Intent intent = new Intent("intent.action.INTERACTION_TOPMENU");
        intent.setClassName(ApplicationBox.getSecContactsPackageName(), "com.samsung.android.dialtacts.common.picker.ContactSelectionActivity");

        intent.putExtra("has_additional", true);
        intent.putExtra("additional", "settings-phone-multi");
        intent.putExtra("maxRecipientCount", MAX_IMPORT_CONTACTS - mAdapter.getItemCount());
        intent.putExtra("excludeProfile", true);
        intent.putExtra("block-tab", true);
        ContextUtils.safeStartActivityForResult(this, intent, REQ_CODE_ADD_CONTACT);
    }

    @Override
    public void showContacts(List<ContactKid> contactKids) {
        // Presenter callbacks can arrive after the fragment is detached. Without an activity
        // nothing is updated.
        if (getActivity() == null) {
            return;
        }

        // SA Logging
        int contactsCount = contactKids.size();
        // Stores the contact count as a status value through SALogUtil.
        SALogUtil.putStatusPref(getContext(), "9020", contactsCount);

        mAdapter.replaceData(contactKids);
        mRecyclerView.setVisibility(contactsCount > 0 ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(contactsCount > 0 ? View.GONE : View.VISIBLE);
        mCountTextView.setText(getString(R.string.total_import_contacts, contactKids.size()));
        mCountTextView.setContentDescription(mCountTextView.getText());
        mCountTextView.setVisibility(contactKids.isEmpty() ? View.GONE : View.VISIBLE);
        getActivity().invalidateOptionsMenu();
        // Restoring selection mode waits for the next global layout so the rebuilt rows exist. The
        // listener removes itself, so it runs once.
        if (mNeedToStartActionMode) {
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mAdapter.startSelectionMode();
                    mNeedToStartActionMode = false;
                }
            });
        } else {
            // Otherwise every load ends any selection mode, for example after a delete or a
            // reorder reload.
            mAdapter.finishSelectionMode();
        }
    }
}
