/*
 * Screen for editing a contact: the source contact is shown read-only at the top, and below it are
 * an editable name, a phone-number choice and a photo, all saved through the presenter. On a fresh
 * start, onCreateView reads the contact from the activity intent and asks the presenter to load
 * it. After recreation, it reads the typed values back from the saved bundle and has the presenter
 * replay the contacts it already holds. The presenter delivers showNativeContact before
 * showKidContact, and the spinner built in the second uses mPhoneNumber filled by the first. Back,
 * cancel and done compare the inputs with the loaded contact to decide whether to save, ask or
 * just finish.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import androidx.core.util.Preconditions;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.TextViewUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.EditTextView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SaveConfirmDialog;
import com.sec.android.app.torverel.parentalcontrol.common.ui.UserImageView;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ContactImageLoader;
import com.sec.android.app.torverel.parentalcontrol.common.utils.EditTextUtils;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditContactFragment extends Fragment implements IEditContactContract.View {
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreateView.
     */
    private static final String KEY_CURRENT_IMAGE = "key_current_image";
    private static final String KEY_CURRENT_IMAGE_URI = "key_current_image_uri";
    private static final String KEY_CURRENT_NAME = "key_current_name";
    private static final String KEY_CURRENT_NUMBER = "key_current_number";
    /**
     * showKidContact cuts a longer loaded name to this length and installs an input filter with
     * the same limit.
     */
    private static final int MAX_NAME_LENGTH = 40;
    private BottomNavigationView mBottomNavigationView;
    private ContactImageLoader mContactImageLoader;
    /**
     * Result intent of the picture picker, kept so a recreated screen can re-apply the chosen
     * photo; null when the photo was removed.
     */
    private Intent mCurrentImageData;
    private Uri mCurrentImageUri;
    private String mCurrentName;
    /**
     * Spinner position read from the saved bundle and applied in updateCurrentKidContactInfo.
     */
    private int mCurrentNumberIndex;
    /**
     * Set by setImage on any picture change, removal included; it counts as an input change and
     * decides whether a save sends a bitmap.
     */
    private boolean mIsPhotoChanged = false;
    private ContactKid mKidContact;
    private UserImageView mKidImage;
    private EditTextView mKidName;
    private Spinner mKidNumberSpinner;
    private ConstraintLayout mNativeView;
    private ImageView mNativeImage;
    private TextView mNativeName;
    private TextView mNativeNumber;
    /**
     * Maps each number label to its data id; filled from the native contact in showNativeContact
     * and also used as the spinner's item list.
     */
    private HashMap<String, Long> mPhoneNumber;
    private IEditContactContract.Presenter mPresenter;
    /**
     * True when the fragment was rebuilt from saved state; showKidContact then overwrites the
     * loaded values with the restored ones.
     */
    private boolean mNeedToRestoreContact = false;

    public static EditContactFragment newInstance() {
        return new EditContactFragment();
    }

    private void addOnBackPressedCallback() {
        if (getActivity() == null) {
            return;
        }

        // The fragment is the lifecycle owner, so the callback is active only while this fragment
        // is at least started and is removed with it.
        getActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isInputChanged()) {
                    showConfirmDialog();
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    /**
     * Handles both the bottom navigation (portrait) and the action bar menu (landscape). Done with
     * changes saves, and the activity is finished later in onUpdateCompleted, not here.
     */
    private void doMenuAction(int itemId) {
        switch (itemId) {
            case R.id.menu_cancel:
                SALogUtil.insertSALog("214", "2524");
                if (getActivity() == null) {
                    return;
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.menu_done:
                SALogUtil.insertSALog("214", "2526");
                if (isInputChanged()) {
                    updateKidContact();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    private void initKidsContactView(View view) {
        mKidImage = view.findViewById(R.id.img_photo);
        mKidImage.setOnClickListener(v -> {
            SALogUtil.insertSALog("214", "2049");
            mPresenter.selectPicture();
        });
        // A null intent from the image view means the photo is being removed, so setImage only
        // marks the change. Otherwise the chosen picker starts and its result arrives in
        // onActivityResult.
        mKidImage.setOnItemClickedListener((requestCode, intent) -> {
            if (intent == null) {
                setImage(null);
            } else {
                ContextUtils.safeStartActivityForResult(this, intent, requestCode);
            }
        });
        mKidName = view.findViewById(R.id.edt_screen_name);
        mKidName.setListener(new EditTextView.EditTextViewCallback() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    SALogUtil.insertSALog("214", "2042");
                }
            }

            // Keeps Done enabled only for a non-blank name: directly in the bottom bar, and in the
            // action bar through invalidateOptionsMenu, which leads to onPrepareOptionsMenu.
            @Override
            public void onTextChanged() {
                MenuItem menuItem = mBottomNavigationView.getMenu().findItem(R.id.menu_done);
                if (menuItem != null) {
                    menuItem.setEnabled(isPossibleToSave());
                }
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        });
        mKidNumberSpinner = view.findViewById(R.id.spn_phone_number);
        TextView title = view.findViewById(R.id.kid_contact_title);
        // The title text comes from OperatorUtils instead of a plain resource lookup, unlike the
        // native contact title below.
        String titleText = OperatorUtils.getJapanStringIfNeeded(R.string.shown_kids_platform);
        title.setText(titleText);
        title.setContentDescription(titleText);
    }

    private void initNativeContactView(View view) {
        mNativeView = view.findViewById(R.id.layout_original_contact);
        mNativeImage = view.findViewById(R.id.img_photo_top);
        mNativeName = view.findViewById(R.id.txt_screen_name);
        mNativeNumber = view.findViewById(R.id.txt_contact_phonenumber);
        TextViewUtils.setTextSizeLimit(mNativeName, R.dimen.contact_edit_name_text_size);
        TextViewUtils.setTextSizeLimit(mNativeNumber, R.dimen.contact_edit_number_text_size);
        TextView title = view.findViewById(R.id.native_contact_title);
        title.setText(R.string.outside_kids_platform);
        title.setContentDescription(getString(R.string.outside_kids_platform));
    }

    private void initNavigationBottomView(View view) {
        mBottomNavigationView = view.findViewById(R.id.edit_bottom_navigation);
        mBottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            doMenuAction(item.getItemId());
            return true;
        });
    }

    /**
     * False until the kid contact has loaded. Otherwise true when the photo changed, when the
     * untrimmed field text differs from the stored name, or when the selected label maps to
     * another data id. For example, stored "Ann" and typed "Ann " count as a change. The name test
     * is skipped when the stored name is null.
     */
    private boolean isInputChanged() {
        if (mKidContact == null) {
            return false;
        }
        return mIsPhotoChanged
                || (mKidContact.getName() != null && !mKidContact.getName().equals(mKidName.getText().toString()))
                || (mKidNumberSpinner.getSelectedItem() != null
                        && mKidContact.getNumberDataId() != mPhoneNumber.get(mKidNumberSpinner.getSelectedItem().toString()));
    }

    /**
     * A whitespace-only name such as "  " trims to empty and cannot be saved.
     */
    private boolean isPossibleToSave() {
        return !mKidName.getText().toString().trim().isEmpty();
    }

    /**
     * Reloads the image view from its current image path and remembers the intent for restoring
     * after recreation; a null intent records a removal.
     */
    private void setImage(Intent data) {
        mIsPhotoChanged = true;
        mContactImageLoader.load(mKidImage.getImagePath(), mKidImage.getView());
        mCurrentImageData = data;
    }

    /**
     * The first callback finishes without saving and the second saves through updateKidContact.
     * The positive button is fetched after show() and is enabled only when the name can be saved.
     */
    private void showConfirmDialog() {
        SaveConfirmDialog dialog = new SaveConfirmDialog(getContext(),
                "214",
                () -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                },
                this::updateKidContact);
        dialog.show();
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setEnabled(isPossibleToSave());
        }
    }

    /**
     * Re-applies restored values over what showKidContact just displayed: the name with the cursor
     * at its end, the spinner position and the image uri. If a picker intent was saved, its path
     * is set again and setImage marks the photo as changed once more.
     */
    private void updateCurrentKidContactInfo() {
        if (mCurrentName != null) {
            mKidName.setText(mCurrentName);
            mKidName.setSelection(mCurrentName.length());
        }
        mKidNumberSpinner.setSelection(mCurrentNumberIndex, true);
        mKidImage.setImageUri(mCurrentImageUri);
        if (mCurrentImageData != null) {
            mKidImage.setImagePath(mCurrentImageData);
            setImage(mCurrentImageData);
        }
    }

    /**
     * Writes the trimmed name and the selected number's data id into the loaded contact object.
     * The presenter then stores it, using the bitmap only when the photo changed.
     */
    private void updateKidContact() {
        mKidContact.setName(mKidName.getText().toString().trim());
        if (mKidNumberSpinner.getSelectedItem() != null) {
            mKidContact.setNumberDataId(mPhoneNumber.get(mKidNumberSpinner.getSelectedItem().toString()));
        }
        mPresenter.updateKidContact(mKidContact, mIsPhotoChanged, mKidImage.getBitmap());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that the image view accepts as its own picker results count as a photo
        // change.
        if (mKidImage.checkActivityResult(requestCode, resultCode, data)) {
            setImage(data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_app_bar_menu, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity() == null) {
            return null;
        }

        // The views are set up before any presenter call because the presenter's callbacks write
        // into them.
        View view = inflater.inflate(R.layout.fragment_edit_contact, container, false);
        mContactImageLoader = ContactImageLoader.getInstance();

        setHasOptionsMenu(true);

        initNavigationBottomView(view);
        initNativeContactView(view);
        initKidsContactView(view);

        addOnBackPressedCallback();
        ActivityUtils.addFlagToResizeFullScreenWindow(getActivity());
        // On the restored path, start() replays contacts the presenter already holds, and
        // showKidContact then applies the values read here.
        mNeedToRestoreContact = savedInstanceState != null;
        if (mNeedToRestoreContact) {
            mCurrentName = savedInstanceState.getString(KEY_CURRENT_NAME);
            mCurrentNumberIndex = savedInstanceState.getInt(KEY_CURRENT_NUMBER);
            mCurrentImageUri = savedInstanceState.getParcelable(KEY_CURRENT_IMAGE_URI);
            mCurrentImageData = savedInstanceState.getParcelable(KEY_CURRENT_IMAGE);
            mPresenter.start();
        } else {
            if (getActivity().getIntent() != null) {
                // Without saved state, the screen needs the contact passed under "kid_contact". A
                // missing intent or extra finishes the activity, though the inflated view is still
                // returned.
                ContactKid nativeContact = (ContactKid) getActivity().getIntent().getSerializableExtra("kid_contact");
                if (nativeContact != null) {
                    mPresenter.getNativeContact(nativeContact);
                    return view;
                }
            }
            getActivity().finish();
        }

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        doMenuAction(item.getItemId());
        return true;
    }

    /**
     * In landscape the bottom bar is hidden and the action bar shows the menu, with Done enabled
     * by the name check. In portrait the action bar is hidden and the bottom bar is used. Nothing
     * changes when the activity has no support action bar.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        boolean isLandscape = DisplayUtils.isLandscape(getContext());
        mBottomNavigationView.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            if (isLandscape) {
                menu.findItem(R.id.menu_done).setEnabled(isPossibleToSave());
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("214");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The name is saved trimmed. The picker intent is saved only after a photo change, so
        // restoring leaves an untouched photo unmarked.
        outState.putString(KEY_CURRENT_NAME, mKidName.getText().toString().trim());
        outState.putInt(KEY_CURRENT_NUMBER, mKidNumberSpinner.getSelectedItemPosition());
        outState.putParcelable(KEY_CURRENT_IMAGE_URI, mKidImage.getImageUri());
        if (mIsPhotoChanged) {
            outState.putParcelable(KEY_CURRENT_IMAGE, mCurrentImageData);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Called by the presenter once storing succeeds. It broadcasts the change and returns the
     * updated contact and the photo flag to the calling activity with RESULT_OK.
     */
    @Override
    public void onUpdateCompleted(boolean isPhotoChanged) {
        IntentUtils.sendBroadcastToNotifyContactChange(getContext());
        Intent intent = new Intent();
        intent.putExtra("contact_photo_edited", isPhotoChanged);
        intent.putExtra("kid_contact", (java.io.Serializable) mKidContact);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void setPresenter(IEditContactContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    /**
     * Skipped when the fragment has no context. A 45-character name is shown as its first 40
     * characters. The spinner lists the labels of mPhoneNumber, so showNativeContact must have run
     * first.
     */
    @Override
    public void showKidContact(ContactKid kidContact) {
        if (getContext() == null) {
            return;
        }

        this.mKidContact = kidContact;
        String name = kidContact.getName();
        if (name.length() > MAX_NAME_LENGTH) {
            name = name.substring(0, MAX_NAME_LENGTH);
        }
        mKidName.setText(name);
        mKidName.setSelection(name.length());
        mKidName.setFilters(EditTextUtils.getEditTextFilter(getContext(), MAX_NAME_LENGTH));
        mContactImageLoader.load(kidContact, mKidImage.getView());

        List<String> phoneType = new ArrayList<>(mPhoneNumber.keySet());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.phone_number_spinner_text, phoneType);
        adapter.setDropDownViewResource(R.layout.phone_number_spinner);
        mKidNumberSpinner.setAdapter(adapter);
        mKidNumberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Redraws the rows on each selection; the selection itself is read later from the
                // spinner, not kept here.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // no-op method
            }
        });

        // Selects the label whose data id equals the contact's. Map keys are unique, so indexOf
        // returns i; if several labels share the id, the last one stays selected.
        for (int i = 0; i < phoneType.size(); i++) {
            if (mPhoneNumber.get(phoneType.get(i)) == kidContact.getNumberDataId()) {
                mKidNumberSpinner.setSelection(phoneType.indexOf(phoneType.get(i)), true);
            }
        }

        // With one number or none there is nothing to choose, so the spinner is disabled and drawn
        // without its background.
        if (phoneType.size() <= 1) {
            mKidNumberSpinner.setEnabled(false);
            mKidNumberSpinner.setBackgroundResource(R.color.transparent);
        }

        if (mNeedToRestoreContact) {
            updateCurrentKidContactInfo();
        }
    }

    /**
     * The photo is loaded only for a positive photo id, and the number text is the label whose
     * data id matches the contact's chosen one. The content description is the name followed by
     * every label, for example "name, label1, label2".
     */
    @Override
    public void showNativeContact(ContactKid contact) {
        mNativeName.setText(contact.getName());

        if (contact.getPhotoId() > 0) {
            mContactImageLoader.load(contact, mNativeImage);
        }

        mPhoneNumber = contact.getPhoneNumber();
        List<String> phoneType = new ArrayList<>(mPhoneNumber.keySet());
        int size = phoneType.size();
        for (int i = 0; i < size; i++) {
            if (mPhoneNumber.get(phoneType.get(i)) == contact.getNumberDataId()) {
                mNativeNumber.setText(phoneType.get(i));
            }
        }

        mNativeView.setContentDescription(contact.getName() + ", " + TextUtils.join(", ", phoneType));
    }

    @Override
    public void showPictureSelector() {
        mKidImage.showDropDown(false);
    }
}
