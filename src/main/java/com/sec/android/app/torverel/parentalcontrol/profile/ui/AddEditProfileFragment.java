/*
 * Screen for creating or editing a child profile's photo, name and birthday, acting as the view
 * side of a presenter contract. onCreateView builds the widgets and then either asks the presenter
 * for the profile id named in the launching intent or, after recreation, refills the fields from
 * the saved Bundle and reopens any dialog that was showing. The birthday field keeps its value as
 * epoch milliseconds in its view tag, which change detection, saving and state saving all read.
 * The Done action and the back-press confirm dialog both lead to saveProfile. onSaveCompleted
 * either finishes the activity with a result or clears mState so Done works again.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.picker.app.SeslDatePickerDialog;
import androidx.picker.widget.SeslDatePicker;

import androidx.core.util.Preconditions;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.EditTextView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SaveConfirmDialog;
import com.sec.android.app.torverel.parentalcontrol.common.utils.EditTextUtils;
import com.sec.android.app.torverel.parentalcontrol.common.utils.PhotoUtils;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.time.LocalDate;

public class AddEditProfileFragment extends Fragment implements IAddEditProfileContract.View, ProfileImageEditor.OnImageEditorChangeListener {
    private static final String KEY_CONFIRM_DIALOG = "key_confirm_dialog";
    private static final String KEY_DATE_PICKER = "key_date_picker";
    private static final String KEY_PHOTO_URI = "key_photo_uri";
    private static final String KEY_PROFILE_BIRTH = "key_profile_birth";
    private static final String KEY_PROFILE_COLOR = "key_profile_color";
    private static final String KEY_PROFILE_IMAGE_PATH = "key_profile_image_path";
    private static final String KEY_PROFILE_NAME = "key_profile_name";
    /**
     * onActivityResult tests these same values as the literals 1, 2 and 3, so the constants and
     * those literals must stay equal.
     */
    private static final int REQ_CODE_CAMERA = 1;
    private static final int REQ_CODE_CROP_FROM_CAMERA = 2;
    private static final int REQ_CODE_CROP_FROM_GALLERY = 3;
    private static final String TAG = AddEditProfileFragment.class.getSimpleName();
    private EditTextView mBirthday;
    private BottomNavigationView mBottomNavigationView;
    private AlertDialog mConfirmDialog;
    private EditTextView mName;
    private Uri mPhotoUri;
    private IAddEditProfileContract.Presenter mPresenter;
    private SeslDatePickerDialog mDatePicker = null;
    private ProfileImageEditor mImageEditor = null;
    /**
     * The Bundle given to onCreateView after recreation. While it is non-null, showImage and
     * showName take their values from it instead of their arguments, and showBirthday does the
     * same until the user picks a new date.
     */
    private Bundle mRestoreData = null;
    /**
     * Turns on once the user picks a date that differs from the current tag. From then on,
     * showBirthday ignores the restored bundle value.
     */
    private boolean mIsBirthdayChanged = false;
    /**
     * Stays null until showProfile runs. While it is null, isInputChanged returns false, so Back
     * finishes without asking.
     */
    private UserInfo mUserInfo = null;
    private String mImagePath = null;
    private String mImageColor = null;
    // 1 while a save request is in progress, 0 otherwise
    private int mState = 0;
    private boolean mIsEditMode = false;
    private boolean mIsFromDashboard = false;
    /**
     * Earliest selectable birthday in epoch milliseconds, fixed when the fragment is constructed.
     * It serves as the picker's lower bound and as the test for whether the tag holds a usable
     * starting date.
     */
    private final long mMinDate = DateUtils.getMinDateOfDatePicker();

    /**
     * Back is handled in order: an expanded clipart picker is collapsed first, then unsaved edits
     * raise the confirm dialog, and only otherwise does the activity finish. Passing this fragment
     * as owner ties the callback to the fragment's lifecycle.
     */
    private void addOnBackPressedCallback() {
        if (getActivity() == null) {
            return;
        }
        getActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (AddEditProfileFragment.this.mImageEditor.isClipartPickerExpanded()) {
                    AddEditProfileFragment.this.mImageEditor.collapseClipartPicker();
                } else if (AddEditProfileFragment.this.isInputChanged()) {
                    AddEditProfileFragment.this.showConfirmDialog();
                } else if (AddEditProfileFragment.this.getActivity() != null) {
                    AddEditProfileFragment.this.getActivity().finish();
                }
            }
        });
    }

    /**
     * Done saves only when mState is not 1, and sets it to 1 first so a second tap before
     * onSaveCompleted cannot send a duplicate save. Cancel finishes without saving, and any other
     * id is ignored.
     */
    private void doMenuAction(int itemId) {
        if (itemId != R.id.menu_cancel) {
            if (itemId == R.id.menu_done && this.mState != 1) {
                this.mState = 1;
                SALogUtil.insertSALog("243", "2526");
                saveProfile();
                return;
            }
            return;
        }
        SALogUtil.insertSALog("243", "2524");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.mName.getWindowToken(), 0);
        }
    }

    private void initBottomNavigationView(View view) {
        BottomNavigationView bottomNavigationView = (BottomNavigationView) view.findViewById(R.id.edit_bottom_navigation);
        this.mBottomNavigationView = bottomNavigationView;
        // Bottom-bar items share doMenuAction with the action-bar menu, which onPrepareOptionsMenu
        // shows instead in landscape.
        bottomNavigationView.setOnNavigationItemSelectedListener(menuItem -> {
            doMenuAction(menuItem.getItemId());
            return true;
        });
        // This must run after mBottomNavigationView is assigned, because updateSaveButtonEnabled
        // reads that field.
        updateSaveButtonEnabled();
    }

    private void initView(View view) {
        view.findViewById(R.id.profile_container).setBackgroundResource(R.color.background_color);
        ProfileImageEditor profileImageEditor = (ProfileImageEditor) view.findViewById(R.id.profile_image_editor);
        this.mImageEditor = profileImageEditor;
        profileImageEditor.initLayout();
        this.mImageEditor.setImageEditorChangeListener(this);
        EditTextView editTextView = (EditTextView) view.findViewById(R.id.profile_name);
        this.mName = editTextView;
        // Name input goes through the shared filter helper, with 40 as its limit argument.
        editTextView.setFilters(EditTextUtils.getEditTextFilter(getContext(), 40));
        this.mName.setListener(new EditTextView.EditTextViewCallback() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    SALogUtil.insertSALog("243", "2535");
                }
            }

            @Override
            public void onTextChanged() {
                AddEditProfileFragment.this.updateSaveButtonEnabled();
            }
        });
        this.mName.setOnEditorActionListener((TextView textView, int actionId, KeyEvent keyEvent) -> {
            // 5 is EditorInfo.IME_ACTION_NEXT
            if (actionId == 5) {
                showDateSelector();
                return false;
            }
            return false;
        });
        this.mName.requestFocus();
        EditTextView editTextView2 = (EditTextView) view.findViewById(R.id.profile_birthday);
        this.mBirthday = editTextView2;
        // A tag of 0L means no birthday has been chosen. Every reader casts the tag to Long, so it
        // must never hold another type or null.
        editTextView2.setTag(0L);
        this.mBirthday.setOnClickListener(view2 -> {
            SALogUtil.insertSALog("243", "2536");
            showDateSelector();
        });
    }

    private boolean isInputChanged() {
        UserInfo userInfo = this.mUserInfo;
        if (userInfo == null) {
            return false;
        }
        // Counts as changed when the photo path or the name differs from the loaded profile, or
        // when a birthday was picked (tag non-zero) and its millisecond string differs from the
        // stored birth date. For example, a tag of 1000 and a stored "1000" compare equal.
        return !TextUtils.equals(userInfo.getUserPhoto(), this.mImagePath) || !TextUtils.equals(this.mUserInfo.getUserName(), this.mName.getText().toString()) || (((Long) this.mBirthday.getTag()).longValue() != 0 && !TextUtils.equals(this.mUserInfo.getUserBirthDate(), this.mBirthday.getTag().toString()));
    }

    private boolean isPossibleToSave() {
        // Saving needs a name that is not blank after trimming, plus some birthday text. For
        // example, "  " fails, while " a" passes once a date is shown.
        return !this.mName.getText().toString().trim().isEmpty() && this.mBirthday.getText().length() != 0;
    }

    public static AddEditProfileFragment newInstance() {
        return new AddEditProfileFragment();
    }

    private void saveProfile() {
        // The birthday is sent as the tag's decimal string, which is "0" when no date was picked.
        this.mPresenter.saveProfile(this.mIsEditMode, this.mImagePath, this.mImageColor, this.mName.getText().toString(), this.mBirthday.getTag().toString());
    }

    /**
     * A positive restored birthday overrides the argument until the user changes the date, so
     * values passed in after recreation do not replace the saved one. A final value of zero or
     * less leaves the field and tag untouched.
     */
    private void showBirthday(long birthday) {
        Bundle bundle = this.mRestoreData;
        if (bundle != null && !this.mIsBirthdayChanged) {
            long restoredBirthday = bundle.getLong(KEY_PROFILE_BIRTH);
            if (restoredBirthday > 0) {
                birthday = restoredBirthday;
            }
        }
        if (birthday > 0) {
            this.mBirthday.setTag(Long.valueOf(birthday));
            this.mBirthday.setText(DateUtils.convertFromLongToFormattedDate(birthday));
            EditTextView editTextView = this.mBirthday;
            // The formatted date is copied into the content description so accessibility services
            // read the date itself.
            editTextView.setContentDescription(editTextView.getText());
            updateSaveButtonEnabled();
        }
    }

    private void showConfirmDialog() {
        // The dialog is built once and reused. Its first callback finishes without saving, and its
        // second saves.
        if (this.mConfirmDialog == null) {
            this.mConfirmDialog = new SaveConfirmDialog(getContext(), "243", () -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }, () -> saveProfile());
        }
        if (!this.mConfirmDialog.isShowing()) {
            this.mConfirmDialog.show();
        }
        // -1 is the positive button. It is looked up after show() and enabled by the same rule as
        // Done, so an empty name or birthday cannot be saved from the dialog.
        Button button = this.mConfirmDialog.getButton(-1);
        if (button != null) {
            button.setEnabled(isPossibleToSave());
        }
    }

    private void showDateSelector() {
        this.mName.clearFocus();
        LocalDate nowLocalDate = DateUtils.getNowLocalDate();
        // The picker opens on the current birthday only when one is shown and it is not earlier
        // than mMinDate; otherwise it opens on today. For example, an empty field with tag 0 opens
        // on today.
        Long longValue = (this.mBirthday.getText().length() <= 0 || ((Long) this.mBirthday.getTag()).longValue() < this.mMinDate) ? null : ((Long) this.mBirthday.getTag()).longValue();
        LocalDate localDate = longValue != null ? DateUtils.getLocalDate(longValue.longValue()) : nowLocalDate;
        try {
            SeslDatePickerDialog seslDatePickerDialog = new SeslDatePickerDialog(getContext(), (SeslDatePicker datePicker, int year, int month, int dayOfMonth) -> {
                // The picker reports a zero-based month, hence +1 here and -1 when opening it.
                LocalDate selectedDate = LocalDate.of(year, month + 1, dayOfMonth);
                // A future date is rejected with a long toast, and the field and tag keep their
                // previous values.
                if (selectedDate.isAfter(nowLocalDate)) {
                    Toast.makeText(getContext(), getString(R.string.birthday_date_warning), 1).show();
                    return;
                }
                // Stored as the start of that day in the DateUtils zone, so the tag for a given
                // date does not depend on the time of selection.
                long epochMilli = selectedDate.atStartOfDay(DateUtils.getZoneId()).toInstant().toEpochMilli();
                // The flag only ever turns on. Re-picking the same day leaves it as it was.
                this.mIsBirthdayChanged = this.mIsBirthdayChanged || !((Long) this.mBirthday.getTag()).equals(Long.valueOf(epochMilli));
                showBirthday(epochMilli);
            }, localDate.getYear(), localDate.getMonthValue() - 1, localDate.getDayOfMonth());
            this.mDatePicker = seslDatePickerDialog;
            seslDatePickerDialog.getDatePicker().setMinDate(this.mMinDate);
            this.mDatePicker.show();
        } catch (Exception e) {
            KidsLog.w(TAG, "Failed to show date selector", e);
        }
    }

    private void showImage(String imagePath, String imageColor) {
        Bundle bundle = this.mRestoreData;
        // With a restore bundle, both values come from it even when a key is absent there, so the
        // arguments are ignored after recreation.
        if (bundle != null) {
            this.mImagePath = bundle.getString(KEY_PROFILE_IMAGE_PATH);
            this.mImageColor = this.mRestoreData.getString(KEY_PROFILE_COLOR);
        } else {
            this.mImagePath = imagePath;
            this.mImageColor = imageColor;
        }
        this.mImageEditor.updatePhotoPreview(this.mImagePath, this.mImageColor);
    }

    private void showName(String name) {
        Bundle bundle = this.mRestoreData;
        if (bundle != null) {
            name = bundle.getString(KEY_PROFILE_NAME);
        }
        this.mName.setText(name);
        // Places the cursor after the last character.
        this.mName.setSelection(name.length());
    }

    private void updateSaveButtonEnabled() {
        MenuItem findItem = this.mBottomNavigationView.getMenu().findItem(R.id.menu_done);
        if (findItem != null) {
            findItem.setEnabled(isPossibleToSave());
        }
        if (getActivity() != null) {
            // Invalidating the menu reruns onPrepareOptionsMenu, which updates the action-bar Done
            // item used in landscape.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is RESULT_OK, and other results are ignored. A camera result (1) is not used
        // directly: it starts a crop of the photo at mPhotoUri with code 2. Results 2 and 3 give
        // the final image path, clear the clipart selection and refresh the preview with the
        // current color.
        if (resultCode == -1) {
            if (requestCode != 1) {
                if (requestCode == 2 || requestCode == 3) {
                    this.mImagePath = PhotoUtils.getImagePathFromPhotoIntent(getContext(), intent);
                    this.mImageEditor.resetClipartPicker();
                    this.mImageEditor.updatePhotoPreview(this.mImagePath, this.mImageColor);
                    return;
                }
                return;
            }
            Intent intentForPhotoCrop = PhotoUtils.getIntentForPhotoCrop(getContext(), this.mPhotoUri);
            if (intentForPhotoCrop != null) {
                startActivityForResult(intentForPhotoCrop, 2);
            }
        }
    }

    @Override
    public void onCameraButtonSelected() {
        hideSoftInput();
        // The target URI is kept in a field, and saved in onSaveInstanceState, because the crop
        // step in onActivityResult needs it after the camera returns, possibly in a recreated
        // fragment.
        this.mPhotoUri = PhotoUtils.getUriForCroppedPhoto(getContext());
        Intent intentForCamera = PhotoUtils.getIntentForCamera(getContext(), this.mPhotoUri);
        if (intentForCamera != null) {
            startActivityForResult(intentForCamera, 1);
        }
    }

    @Override
    public void onClipartPickerCollapse() {
        // The editor fields are hidden (8) while the clipart picker is expanded and shown again
        // (0) when it collapses.
        getView().findViewById(R.id.profile_editor).setVisibility(0);
    }

    @Override
    public void onClipartPickerExpand() {
        hideSoftInput();
        getView().findViewById(R.id.profile_editor).setVisibility(8);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The image editor's layout is rebuilt for the new configuration, and the menu is
        // refreshed so onPrepareOptionsMenu can switch between the bottom bar and the action bar.
        this.mImageEditor.initLayout();
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.edit_app_bar_menu, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_add_profile, viewGroup, false);
        setHasOptionsMenu(true);
        initView(inflate);
        initBottomNavigationView(inflate);
        addOnBackPressedCallback();
        ActivityUtils.addFlagToResizeFullScreenWindow(getActivity());
        this.mIsEditMode = getActivity().getIntent().getBooleanExtra("edit_mode", false);
        this.mIsFromDashboard = getActivity().getIntent().getBooleanExtra("from_dashboard", false);
        this.mRestoreData = bundle;
        // On a fresh start, the presenter loads the profile id from the intent, or -1 when the
        // extra is absent. After recreation, edit mode restarts the presenter and the show methods
        // then prefer bundle values. Add mode fills the fields straight from the bundle, with null
        // and 0 arguments that the bundle replaces.
        if (bundle == null) {
            int intExtra = getActivity().getIntent().getIntExtra("profile_id", -1);
            this.mPresenter.getProfile(intExtra);
        } else {
            this.mPhotoUri = (Uri) bundle.getParcelable(KEY_PHOTO_URI);
            if (this.mIsEditMode) {
                this.mPresenter.start();
            } else {
                showImage(null, null);
                showName(null);
                showBirthday(0L);
            }
            // Dialogs that were open when state was saved are reopened, after the fields have been
            // refilled so they see restored values.
            if (this.mRestoreData.getBoolean(KEY_DATE_PICKER, false)) {
                showDateSelector();
            }
            if (this.mRestoreData.getBoolean(KEY_CONFIRM_DIALOG, false)) {
                showConfirmDialog();
            }
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the image editor's resources when the fragment is destroyed.
        this.mImageEditor.clear();
    }

    @Override
    public void onGalleryButtonSelected() {
        Intent intentForGallery = PhotoUtils.getIntentForGallery(getContext());
        if (intentForGallery != null) {
            startActivityForResult(intentForGallery, 3);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        doMenuAction(menuItem.getItemId());
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        boolean isLandscape = DisplayUtils.isLandscape(getContext());
        // Portrait shows the bottom bar and hides the action bar. Landscape hides the bar and
        // shows the action bar, whose Done item is enabled by the same rule.
        this.mBottomNavigationView.setVisibility(isLandscape ? 8 : 0);
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            if (isLandscape) {
                menu.findItem(R.id.menu_done).setEnabled(isPossibleToSave());
                supportActionBar.show();
                return;
            }
            supportActionBar.hide();
        }
    }

    @Override
    public void onProfileImageChanged(String imagePath) {
        this.mImagePath = imagePath;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the value 1 when launched from the dashboard and 2 otherwise, on every resume.
        SALogUtil.insertSALog("243", this.mIsFromDashboard ? 1L : 2L);
    }

    @Override
    public void onSaveCompleted(boolean isSuccess, boolean isProfileChanged, int profileId) {
        // On success, broadcasts the birthday tag string for this profile, returns RESULT_OK with
        // whether the profile changed, and finishes. On failure, mState goes back to 0 so Done can
        // try again.
        if (isSuccess) {
            IntentUtils.sendBroadcastToUpdateBirthday(getContext(), profileId, this.mBirthday.getTag().toString());
            if (getActivity() != null) {
                getActivity().setResult(-1, new Intent().putExtra("profile_changed", isProfileChanged));
                getActivity().finish();
                return;
            }
            return;
        }
        this.mState = 0;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves everything the show methods and onActivityResult read back, plus whether each
        // dialog was showing so onCreateView can reopen it.
        bundle.putString(KEY_PROFILE_IMAGE_PATH, this.mImagePath);
        bundle.putString(KEY_PROFILE_COLOR, this.mImageColor);
        bundle.putString(KEY_PROFILE_NAME, this.mName.getText().toString());
        bundle.putLong(KEY_PROFILE_BIRTH, ((Long) this.mBirthday.getTag()).longValue());
        bundle.putParcelable(KEY_PHOTO_URI, this.mPhotoUri);
        Dialog dialog = this.mDatePicker;
        bundle.putBoolean(KEY_DATE_PICKER, dialog != null && dialog.isShowing());
        Dialog dialog2 = this.mConfirmDialog;
        bundle.putBoolean(KEY_CONFIRM_DIALOG, dialog2 != null && dialog2.isShowing());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void setPresenter(IAddEditProfileContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.mPresenter = (IAddEditProfileContract.Presenter) presenter;
    }

    @Override
    public void showProfile(UserInfo userInfo) {
        long birthday;
        this.mUserInfo = userInfo;
        showImage(userInfo.getUserPhoto(), userInfo.getProfileBgColor());
        showName(userInfo.getUserName());
        try {
            // A missing or non-numeric birth date makes parseLong throw, so the value becomes 0.
            // showBirthday ignores 0, leaving the field empty unless a restored value exists.
            birthday = Long.parseLong(userInfo.getUserBirthDate());
        } catch (NumberFormatException unused) {
            birthday = 0;
        }
        showBirthday(birthday);
    }
}
