/*
 * Lets a parent edit one kid profile's name, birth date, gender and picture, and then saves the
 * profile through the user manager. onCreate wires the widgets and picks the profile. That profile
 * is the user whose id arrives in the launching intent's kidId extra, or else the current user. On
 * each resume, loadKidsInfo copies stored values into fields and widgets, but only into fields
 * that are still unset, so edits made before leaving for the picture picker survive. The picker
 * result, the date dialog and the radio buttons change those fields, and the name watcher enables
 * or disables Done. Done writes the fields back, broadcasts the old and new birth dates and closes
 * the screen.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.SemDatePickerDialog;
import com.samsung.android.samsunganalytics.SALogUtil;
import com.samsung.android.widget.SemDatePicker;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;
import com.sec.kidsplat.parentalcontrol.view.UserImageView;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import com.sec.kidsplat.parentalcontrol.R;

/**
 * User profile editor
 */
public class EditKidsProfileActivity extends ActivityForKids
        implements View.OnClickListener, View.OnFocusChangeListener,
        SemDatePickerDialog.OnDateSetListener, TextWatcher {

    private static final String TAG = EditKidsProfileActivity.class.getSimpleName();

    // Upper-limit for username length
    private static final int MAX_LENGTH_KID_NAME = 40;

    // Request codes for started activities
    private static final int REQUEST_DATE_PICKER = 0;
    /**
     * This is the only request code onActivityResult handles; its result carries the picture
     * chosen in ChangeContactPictureActivity.
     */
    private static final int REQUEST_CHANGE_IMAGE = 1;

    // If this string is set a sample user image is shown
    private static final String CLIPART_IMG_PATH = "@";

    // If this string is set no user image is shown (the default image is used instead)
    public static final String REMOVED_IMG_PATH = " ";

    // The string is used in case the user's birth date will be modified.
    private static final String EDIT_KID_OLD_BIRTHDATE = "edit_kid_old_birthdate";
    /**
     * These are the extra keys of the birthday broadcast sent by save(), under which receivers
     * find the profile id and both dates.
     */
    private static final String EDIT_KID_NEW_BIRTHDATE = "edit_kid_new_birthdate";
    private static final String EDIT_KID_ID = "edit_kid_id";

    /**
     * This is the profile being edited. It is null when kidId matched no user or there is no
     * current user. In that case loadKidsInfo fills nothing and Done only logs an error.
     */
    UserInfo mUserInfo = null;

    private TextView mDoneButton = null;
    EditText mKidsName = null;

    private UserImageView mUserImageView = null;
    private RelativeLayout mUserImageContainer = null;

    /**
     * Picture marker: empty means not yet loaded from the profile, REMOVED_IMG_PATH means no
     * photo, CLIPART_IMG_PATH followed by a resource id means clip art, and anything else is a
     * file path.
     */
    private String mUserPhotoPath = "";
    /**
     * This stays null until the first loadKidsInfo. Once it is non-null, later resumes no longer
     * overwrite the typed name.
     */
    private String mUserName = null;
    /**
     * Holds the birth date as a string of epoch milliseconds. It is empty until loaded and is
     * replaced when a valid date is picked.
     */
    private String mUserBirthDate = "";
    /**
     * Captured once at first load and sent as the old value in the birthday broadcast.
     */
    private String mUserOldBirthDate = "";
    int mCurrentGender; // 0 : male , 1 : female 
    /**
     * These per-profile settings are read from UserManager in onCreate and written back unchanged
     * by save(). They stay 0 when no profile was found.
     */
    private int parallaxEffect;
    private int mBackButton;
    private int mContentButton;

    private TextView mBirthDateTextView = null;
    RadioButton mRadioButtonMale = null;
    RadioButton mRadioButtonFemale = null;

    /**
     * Loads images keyed either by an Integer resource id or by a String file path. It is created
     * in onCreate and cleared in onDestroy.
     */
    private ImageLoader mImageLoader = null;

    /*********************************
     * onCreate()
     *********************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_kids_profile);

        // Set action bar button
        mDoneButton = (TextView)findViewById(R.id.done);
        mDoneButton.setOnClickListener(this);

        TextView cancelTextView = (TextView)findViewById(R.id.cancel);
        cancelTextView.setOnClickListener(this);

        // The Done and Cancel labels get a drawn background only when the show-button-background
        // setting is on.
        if (SettingsUtils.isShowButtonBackground(EditKidsProfileActivity.this)) {
            mDoneButton.setBackgroundResource(R.drawable.actionbar_button_background_xml);
            cancelTextView.setBackgroundResource(R.drawable.actionbar_button_background_xml);
        }
        
        mImageLoader = new ImageLoader(ImageLoader.calculateCacheSize(0.1f));
        // Registering the loader lets it receive the system's memory and configuration callbacks
        // while this activity is alive.
        this.registerComponentCallbacks(mImageLoader);

        // Set birth date click function
        mBirthDateTextView = (TextView)findViewById(R.id.edit_insert_birth_date);
        mBirthDateTextView.setOnClickListener(this);

        // Set edit filter
        mKidsName = (EditText)findViewById(R.id.edit_insert_name);
        mKidsName.addTextChangedListener(this);
        mKidsName.setOnFocusChangeListener(this);

        // Set the upper limit input length
        InputFilter[] filters = new InputFilter[1];
        // This wraps the standard length filter. super.filter returns null when the edit fits in
        // 40 characters, and a trimmed replacement when it would not. So a non-null result means
        // the limit was hit, and a toast reports it.
        filters[0] = new InputFilter.LengthFilter(MAX_LENGTH_KID_NAME) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {

                CharSequence filterSource = super.filter(source, start, end, dest, dstart,
                        dend);

                // Any input containing emoji is rejected whole by returning an empty replacement.
                // For example, pasting "Ann" followed by one emoji inserts nothing, and the
                // invalid-name toast is shown instead.
                if (BaseActivityUtils.hasEmojiString(source)) {
                    BaseActivityUtils.showToast(getApplicationContext(), getResources()
                            .getString(R.string.KIDSPLAT214_invalid_user_name));
                    filterSource = "";
                } else if (filterSource != null) {

                    BaseActivityUtils.showToast(getApplicationContext(), getResources()
                            .getString(R.string.KIDSPLAT214_max_user_characters,
                                    Integer.valueOf(MAX_LENGTH_KID_NAME)));
                }

                return filterSource;
            }
        };

        mKidsName.setFilters(filters);

        // Initialize widgets..
        mUserImageView = (UserImageView)findViewById(R.id.edit_insert_image);
        mUserImageView.setPressable(false);

        mUserImageContainer = (RelativeLayout)findViewById(R.id.edit_insert_image_layout);
        mUserImageContainer.setOnClickListener(this);

        // Find the kid's data
        int kidId = getIntent().getIntExtra("kidId", -1);
        // A kidId of -1, which is also the default when the extra is missing, selects the current
        // user. Otherwise the first user with a matching id is used, and mUserInfo stays null if
        // none matches.
        if (kidId != -1) {
            for (UserInfo info : UserManager.getInstance().getUsers()) {
                if (info.getId() == kidId) {
                    mUserInfo = info;
                    break;
                }
            }
        }
        else {
            mUserInfo = CurrentUser.getInstance().getCurrentUser();
        }

        // Set kid info to widgets
        if (mUserInfo != null) {
        	// The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB",
        	// because an unparsable value throws. A null colour keeps the view's default
        	// background.
        	if (mUserInfo.getProfilebgColor() != null) {
        	    mUserImageView.setBackgroundColor(Color.parseColor(mUserInfo.getProfilebgColor()));
        	}
        	parallaxEffect = UserManager.getInstance().getInt("parallax_effect", mUserInfo.getId());
        	mBackButton = UserManager.getInstance().getInt("back_button", mUserInfo.getId());
        	mContentButton = UserManager.getInstance().getInt("content_button", mUserInfo.getId());
        }

        mRadioButtonMale = (RadioButton)findViewById(R.id.edit_insert_radio_male);
        mRadioButtonFemale = (RadioButton)findViewById(R.id.edit_insert_radio_female);
    }

    /*********************************
     * onResume()
     *********************************/
    @Override
    public void onResume() {
        super.onResume();

        SALogUtil.insertSALog("202");

        // onActivityResult runs before onResume, so a newly picked picture has already set
        // mUserPhotoPath by now, and loadKidsInfo keeps it instead of reloading the stored one.
        loadKidsInfo();
        // Re-enable the image container after returning from the picture picker
        mUserImageContainer.setClickable(true);
    }

    /*********************************
     * onDestroy(
     *********************************/
    @Override
    protected void onDestroy() {
        
        // Drops the cached images before the activity goes away.
        if(mImageLoader != null) {
        	mImageLoader.clear();
        	mImageLoader = null;
        }
        
        super.onDestroy();
    }

    /*********************************
     * onActivityResult()
     *********************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, requestCode, data);

        // Any other result, such as cancelling the picker, leaves the current picture and path
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHANGE_IMAGE: {
                    // A successful result without a data intent means the photo was removed. The
                    // removed marker is stored and the default image is shown.
                    if (data == null) {
                        mUserPhotoPath = REMOVED_IMG_PATH;
                        mUserImageView.setImageResource(R.drawable.profile_img_default);
                        setUserPhoto(mUserPhotoPath, mUserImageView, R.drawable.profile_img_default);
                    } else if (data.hasExtra("extra_clip_art")) {
                        // Clip art is stored as the marker plus its resource id, so id 42 becomes
                        // "@42". An id of 0 leaves the path unchanged.
                        int resultID = data.getExtras().getInt("extra_clip_art", 0);
                        if (resultID != 0) {
                            mUserPhotoPath = CLIPART_IMG_PATH + resultID;
                        }
                        setUserImage(resultID, mUserImageView);
                    } else {
                        // Otherwise the picker returned a file Uri under MediaStore.EXTRA_OUTPUT,
                        // and only its path is kept.
                        Uri uri = (Uri)data.getExtras().get(MediaStore.EXTRA_OUTPUT);
                        mUserPhotoPath = uri.getPath();

                        setUserPhoto(mUserPhotoPath, mUserImageView, R.drawable.profile_img_default);
                    }
                    // A picture change also re-checks the Done button state.
                    updateSaveButtonState();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /*********************************
     * loadKidsInfo()
     *********************************/
    private void loadKidsInfo() {
        if (mUserInfo != null) {

            // An empty path means nothing has been loaded yet, so the stored photo is taken. A
            // path set by the picker is kept.
            if (mUserPhotoPath.isEmpty()) {
                mUserPhotoPath = mUserInfo.getUserPhoto();
            }
            // A blank path, including REMOVED_IMG_PATH, which trims to empty, is announced as an
            // add-photo button. Any other path is announced as a change-photo image.
            if (mUserPhotoPath.trim().isEmpty()) {
                mUserImageContainer.setContentDescription(getResources().getString(
                        R.string.KIDSPLAT214_add_photo)
                        + ", " + getResources().getString(R.string.KIDSPLAT214_button));
            } else {
                mUserImageContainer.setContentDescription(getResources().getString(
                        R.string.KIDSPLAT214_change_photo)
                        + ", " + getResources().getString(R.string.KIDSPLAT214_image));
            }
            if (mUserPhotoPath.startsWith(CLIPART_IMG_PATH)) {
                // The text after the marker is parsed back to a resource id, so "@42" loads
                // resource 42. File paths go through setUserPhoto, which falls back to the default
                // image.
                setUserImage(Integer.parseInt(mUserPhotoPath.substring(CLIPART_IMG_PATH.length())),
                        mUserImageView);
            } else {
                setUserPhoto(mUserPhotoPath, mUserImageView, R.drawable.profile_img_default);
            }
            if (mUserName == null) {
                mUserName = mUserInfo.getUserName();
                mKidsName.setText(mUserName);
            }
            // The birth date is parsed into the view's tag as a Long, and save() reads that tag.
            // If the stored text is not a number, the tag and mUserBirthDate take a fixed fallback
            // timestamp, while mUserOldBirthDate keeps the stored text.
            if (mUserBirthDate.isEmpty()) {
                mUserBirthDate = mUserInfo.getUserBirthdate();
                mUserOldBirthDate = mUserBirthDate;

                try {
                    mBirthDateTextView.setTag(Long.parseLong(mUserBirthDate));
                } catch (NumberFormatException e) {
                    mBirthDateTextView.setTag(Long.parseLong("1388502000000"));
                    mUserBirthDate = "1388502000000";
                }
            }
            mBirthDateTextView.setText(BaseActivityUtils
                    .convertFromLongToFormattedDate(mUserBirthDate));
            mBirthDateTextView.setContentDescription(mBirthDateTextView.getText() + ", "
                    + getResources().getString(R.string.KIDSPLAT214_date_of_birth));
            
            // Any gender value other than 0 is shown as female.
            mCurrentGender = mUserInfo.getGender();
            if ( mCurrentGender == 0 ) {
            	mRadioButtonMale.setChecked(true);
            	mRadioButtonFemale.setChecked(false);
            }else {  // female
            	mRadioButtonMale.setChecked(false);
            	mRadioButtonFemale.setChecked(true);
            }
            
            // The listeners are attached only after the first load has set the checks, so that
            // first load does not trigger the listener.
            mRadioButtonMale.setOnCheckedChangeListener( mRadioButtonCheckedListener );
            mRadioButtonFemale.setOnCheckedChangeListener( mRadioButtonCheckedListener );
        }
    }
    
    /*********************************
     * Radio button onCheckedChangeListener()
     *********************************/    
    CompoundButton.OnCheckedChangeListener mRadioButtonCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	        // The listener fires for both buttons during a switch. Reading both check states,
	        // rather than isChecked, gives the same gender each time. The new value is also
	        // written to the in-memory profile at once.
	        SALogUtil.insertSALog("202", "C");
			if ( mRadioButtonMale.isChecked() ) {
	        	mCurrentGender = 0;
	        }else if ( mRadioButtonFemale.isChecked() ) {
	        	mCurrentGender = 1;
	        }
			if (mUserInfo != null) {
				mUserInfo.setGender(mCurrentGender);
			}
	        // Taking focus off the name field hides the keyboard through onFocusChange.
	        mKidsName.clearFocus();
		}
	};

    /*********************************
     * save()
     *********************************/
    private void save() {
        // This requires a non-null mUserInfo, which onClick checks before calling. The name is
        // read from the field, the birth date from the view's tag, and everything else from the
        // activity's fields.
        mKidsName.setFocusable(false);

        // Setting
        mUserInfo.setUserName(mKidsName.getText().toString());
        mUserInfo.setUserBirthdate(mBirthDateTextView.getTag().toString());
        mUserInfo.setUserPhoto(mUserPhotoPath);
        mUserInfo.setParallaxEffect(parallaxEffect);
        mUserInfo.setBackButton(mBackButton);
        mUserInfo.setContentButton(mContentButton);
        mUserInfo.setGender(mCurrentGender);

        // Updated User Info
        CurrentUser.getInstance().setCurrentUser(null);

        UserManager.getInstance().updateUsers(mUserInfo);

        // Notify listeners about the old and new birth date
        Intent intent = new Intent();
        // The old date is the one captured at first load. The new date is the last valid pick, or
        // the loaded value if nothing was picked.
        intent.setAction("com.sec.kidsplat.parentalcontrol.intent.action.UPDATE_BIRTHDAY_PREFERENCE");
        intent.putExtra(EDIT_KID_ID, mUserInfo.getId());
        intent.putExtra(EDIT_KID_OLD_BIRTHDATE, mUserOldBirthDate);
        intent.putExtra(EDIT_KID_NEW_BIRTHDATE, mUserBirthDate);

        getApplicationContext().sendBroadcast(intent);

        setResult(Activity.RESULT_OK);

        finish();
    }

    /*********************************
     * updateSaveButtonState()
     *********************************/
    private void updateSaveButtonState() {
        if (mKidsName != null) {
            String userName = mKidsName.getText().toString();
            if (userName != null && mDoneButton != null) {
                // Done is dimmed to 40% opacity and made unclickable while the name is empty or
                // only spaces. For example, "  " disables it and " Ann" enables it.
                boolean check = !userName.trim().isEmpty();
                if (check) {
                    mDoneButton.setAlpha(1.0f);
                    mDoneButton.setClickable(true);
                } else {
                    mDoneButton.setAlpha(0.4f);
                    mDoneButton.setClickable(false);
                }
            }
        }
    }

    /*********************************
     * setUserImage()
     *********************************/
    private void setUserImage(int resourceId, ImageView imageView) {
        // The resource id is boxed so the loader receives an Integer key rather than a path.
        mImageLoader.load(Integer.valueOf(resourceId), imageView);
    }

    /*********************************
     * setUserPhoto()
     *********************************/
    private void setUserPhoto(String imagePath, ImageView imageView, int defaultImageId) {
        Serializable imageLoadKey = null;
        // A null or empty path, the removed marker, or a path to a file that no longer exists all
        // load the default drawable. For example, a photo deleted from storage shows the default
        // image.
        if (imagePath == null || imagePath.length() == 0 || REMOVED_IMG_PATH.equals(imagePath)
                || !new File(imagePath).exists()) {
            imageLoadKey = Integer.valueOf(defaultImageId);
        } else {
            imageLoadKey = imagePath;
        }

        mImageLoader.load(imageLoadKey, imageView);

    }

    /*********************************
     * onFocusChange()
     *********************************/
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving the name field hides the soft keyboard, and entering it logs an event.
        if (!hasFocus) {
            hideKeypad(v);
        } else {
        	SALogUtil.insertSALog("202", "A");
        }
    }

    /*********************************
     * onClick()
     *********************************/
    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            case R.id.done: {
                if (mUserInfo != null && mKidsName != null) {

                    // The typed name is checked together with this profile's id. A true result
                    // shows a dialog and keeps the screen open for another name.
                    boolean nameExists = BaseActivityUtils.checkExistingProfileName(
                            mKidsName.getText().toString(), mUserInfo.getId());

                    if (nameExists) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.KIDSPLAT214_cannot_use_this_name);
                        builder.setMessage(R.string.KIDSPLAT214_cannot_use_this_name_body);
                        builder.setNegativeButton(R.string.KIDSPLAT214_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dlgInterface, int w) {
                                        dlgInterface.cancel();
                                    }
                                });
                        builder.show();
                    } else {

                        SALogUtil.insertSALog("202", "2016");

                        // Save Data - using the prepared variables
                        save();
                        finish();
                    }
                } else {
                    KidsLog.e(TAG, "Unable to save user info.");
                }

                break;
            }
            case R.id.cancel: {
                
                SALogUtil.insertSALog("202", "2015");
                finish();
                break;
            }
            case R.id.edit_insert_birth_date: {
                
                SALogUtil.insertSALog("202", "B");
                // Date picker starts at today's date
                mKidsName.clearFocus();
                Calendar cal = Calendar.getInstance();
                // The dialog reports the chosen date to onDateSet on this activity.
                SemDatePickerDialog datePicker = new SemDatePickerDialog(this,
                        this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
                break;
            }

            case R.id.edit_insert_image_layout: {
                SALogUtil.insertSALog("202", "2017");
                mKidsName.clearFocus();
                // Start activity to load the required image
                intent = new Intent(this, ChangeContactPictureActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing picker instance on the
                // stack instead of starting another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // The delete option is offered only when a picture is set, meaning the path is
                // neither empty nor the removed marker.
                if (mUserPhotoPath == null || mUserPhotoPath.isEmpty()
                        || REMOVED_IMG_PATH.equals(mUserPhotoPath)) {
                    intent.putExtra("req_delete_menu", false);
                } else {
                    intent.putExtra("req_delete_menu", true);
                }

                intent.putExtra("req_selected_menu", true);
                intent.putExtra("extra_clip_art_menu", true);

                startActivityForResult(intent, REQUEST_CHANGE_IMAGE);

                // Block further clicks until this activity is resumed again
                mUserImageContainer.setClickable(false);
                hideKeypad(v);
            }
                break;
            default:
                break;
        }
    }

    /*********************************
     * hideKeypad()
     *********************************/
    private void hideKeypad(View v) {
        InputMethodManager imm = (InputMethodManager)this
                .getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /*********************************
     * onDateSet()
     *********************************/
    @Override
    public void onDateSet(SemDatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Pass selected date to format the date as a readable string
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so the stored value is local midnight of the
        // chosen date.
        calendar.clear();
        calendar.set(year, monthOfYear, dayOfMonth);

        long selectedTime = calendar.getTimeInMillis();

        // A future date is refused with a toast, and the previous date is kept. Today is accepted
        // because its midnight is not after the current time.
        if (selectedTime > System.currentTimeMillis()) {
            BaseActivityUtils.showToast(this, R.string.KIDSPLAT214_dob_is_future_date);
        } else {
            String birthDate = String.valueOf(selectedTime);

            // The tag is what save() stores, and mUserBirthDate is what the broadcast sends as the
            // new date.
            mBirthDateTextView.setTag(Long.valueOf(selectedTime));
            mBirthDateTextView.setText(BaseActivityUtils
                    .convertFromLongToFormattedDate(birthDate));

            mUserBirthDate = birthDate;
        }
    }

    /*********************************
     * onKeyUp()
     *********************************/
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back finishes without saving, just like Cancel.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    /*********************************
     * beforeTextChanged()
     *********************************/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /*********************************
     * onTextChanged()
     *********************************/
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /*********************************
     * afterTextChanged()
     *********************************/
    @Override
    public void afterTextChanged(Editable s) {
        // Every change to the name, including setText in loadKidsInfo, re-evaluates the Done
        // button.
        updateSaveButtonState();
    }
}
