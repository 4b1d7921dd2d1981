/*
 * Runs one setup-wizard screen where a child profile's name, birth date, gender, picture and
 * background color are entered and handed to SetupWizardManager. onCreate wires the views and sets
 * a background color, and each onResume calls loadKidsInfo, which fills the views from the
 * activity's own fields first and from the manager's current UserInfo second. The text, click,
 * date-picker and activity-result callbacks update those same fields. afterTextChanged gates the
 * Next button, and onClickNextButton copies the fields into mUserInfo, stores it through the
 * manager and finishes with a result code, while Back finishes with a different code.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.app.SemDatePickerDialog;
import com.samsung.android.samsunganalytics.SALogUtil;
import com.samsung.android.widget.SemDatePicker;
import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.view.PrevNextButtonLayout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.view.PrevNextButtonLayout$PrevNextButtonCallBack;

/**
 * Listens to its own views: as TextWatcher for the name field and the birthday text, as click
 * listener for the picture area and the birthday text, as date-set listener for the birthday
 * picker, and as callback for the Next button.
 */
public class SetupWizardAddNewUser extends ActivityForKids implements TextWatcher, View.OnClickListener,
        SemDatePickerDialog.OnDateSetListener, PrevNextButtonLayout$PrevNextButtonCallBack {

    private static final String TAG = SetupWizardAddNewUser.class.getSimpleName();

    private static final int MAX_LENGTH_KID_NAME = 40;
    private static final int MAX_PROFILE = 6;

    private static final String CLIPART_IMG_PATH = "@";

    private static final int REQUEST_CHANGE_IMAGE = 1;
    private static final int REQUEST_RESET_PIN = 2;

    /**
     * A single space marks a picture the user removed. It is not empty, so loadKidsInfo keeps it
     * instead of refilling it from mUserInfo, yet trim() makes it count as empty for the add-icon
     * check, and setUserPhoto shows the default drawable for it.
     */
    private static final String REMOVED_IMG_PATH = " ";

    private static final String KEY_STATE_PHOTO_PATH = "state_photo_path";
    private static final String KEY_STATE_USER_NAME = "state_user_name";
    private static final String KEY_STATE_USER_BIRTHDATE = "state_user_birthdate";
    private static final String KEY_STATE_USER_GENDER = "state_user_gender";

    private ImageView mUserImage = null;
    private ContactImageLoader mContactImageLoader = null;
    private ImageLoader mImageLoader = null;
    private TextView mBirthdayText = null;
    EditText mKidsName = null;
    /**
     * Holds one of four states: "" for not yet loaded, REMOVED_IMG_PATH, an "@"-prefixed clip-art
     * id, or a file path.
     */
    private String mUserPhotoPath = "";
    /**
     * null means not yet loaded. loadKidsInfo fills the name field only while it is null, so it
     * does not overwrite text restored in onCreate.
     */
    private String mUserName = null;
    private String mUserBirthDate = "";
    UserInfo mUserInfo = null;

    View mLayoutUserImage = null;
    /**
     * Set when the birthday picker opens; the next text change then hides the keyboard and clears
     * the flag.
     */
    boolean iskeyboard = false;
    /**
     * Static, so it is shared by every instance. It holds the palette left over after
     * getBgColorFree; indexOfColor indexes into it, and onClickNextButton reads from it.
     */
    private static ArrayList bgColorArr;
    private static int indexOfColor = 10;
    private PrevNextButtonLayout mNextButton;
    RadioButton mRadioButtonMale;
    RadioButton mRadioButtonFemale;
    int mCurrentGender;
    InputMethodManager mIpm;

    /**
     * Rebuilds bgColorArr from the six-color palette and removes each color already stored for a
     * profile in the user-info provider. For example, if two profiles use #344e4f and #9270bd,
     * four colors remain. Stored colors outside the palette give indexOf -1 and are ignored, and
     * duplicate stored colors remove the entry only once.
     */
    private void getBgColorFree() {
        int type;
        String[] projection = { "profile_bg_color" };
        String[] color_arr = { "#344e4f", "#7b5c46", "#9270bd", "#a65657", "#cd6a27", "#e7af10" };
        bgColorArr = new ArrayList<String>(Arrays.asList(color_arr));
        Cursor cursor = getContentResolver().query(ProviderContract.UserInfoContract.CONTENT_URI, projection, null,
                null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String userProfileBgColor = cursor.getString(cursor.getColumnIndex("profile_bg_color"));
                    type  = bgColorArr.indexOf(userProfileBgColor );
                    if(type > -1 ){
                        bgColorArr.remove(type);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    final void hideKeyboard() {
        // Hides the keyboard after a 100 ms delay on a Timer thread instead of at once. It uses
        // the picture layout's window token, which is the same window as the name field.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mLayoutUserImage.getWindowToken(), 0);
                iskeyboard = false;
            }
        }, 100);
    }

    /**
     * Called from every onResume. Each value comes from the activity field when that field is set
     * (restored state or earlier edits) and otherwise from mUserInfo, so edits made before leaving
     * the screen survive a return to it.
     */
    private void loadKidsInfo() {

        // No profile is stored yet, so an empty UserInfo is created under the manager's current
        // kid id, carrying the gender already chosen.
        if (mUserInfo == null) {
            mUserInfo = new UserInfo(SetupWizardManager.getInstance().mKidID, "", "", "", 0, 0, 0, "", "", mCurrentGender, "", "", "");
            KidsLog.d(TAG,"userinfo null create : "+ SetupWizardManager.getInstance().mKidID);
        }

        // Switches the picture area's add icon and its spoken description between the add and
        // change wordings.
        if (mUserPhotoPath.trim().isEmpty()) {
            findViewById(R.id.add_profile_icon).setVisibility(View.VISIBLE);
            String TextActivityTitle = getResources().getString(R.string.DREAM_KIDSMODE_BODY_ADD_A_FACE_TTS);
            String TextTone = getResources().getString(R.string.DREAM_KIDSMODE_BODY_ADD_A_FACE_TTS_TONE_P_ABB);
            mLayoutUserImage.setContentDescription(TextActivityTitle + ", " + TextTone);
        } else {
            findViewById(R.id.add_profile_icon).setVisibility(View.GONE);
            String TextActivityTitle = getResources().getString(R.string.DREAM_KIDSMODE_BODY_CHANGE_A_FACE_TTS);
            String TextTone = getResources().getString(R.string.DREAM_KIDSMODE_BODY_CHANGE_A_FACE_TTS_TONE_BUTTON_ABB);
            mLayoutUserImage.setContentDescription(TextActivityTitle + ", " + TextTone);
        }

        if (mUserPhotoPath.isEmpty()) {
            mUserPhotoPath = mUserInfo.getUserPhoto();
        }
        // "@" paths go to setUserImage with the parsed clip-art id; everything else, including ""
        // and " ", goes to setUserPhoto, which falls back to the default drawable.
        if (mUserPhotoPath.startsWith(CLIPART_IMG_PATH)) {
            setUserImage(Integer.parseInt(mUserPhotoPath.substring(1)), mUserImage);
        } else {
            setUserPhoto(mUserPhotoPath, mUserImage);
        }
        if (mUserName == null) {
            mUserName = mUserInfo.getUserName();
            mKidsName.setText(mUserName);
            mKidsName.setSelection(mUserName.length());
        }

        if (mUserBirthDate.isEmpty()) {
            mUserBirthDate = mUserInfo.getUserBirthdate();
        }
        // The tag carries the birth date as millis (a Long) or "" when the string is not numeric,
        // for example when it is empty. onClickNextButton stores the tag's toString(), so the
        // saved value is either digits or "".
        try {
            mBirthdayText.setTag(Long.parseLong(mUserBirthDate));
        } catch (Exception e) {
            mBirthdayText.setTag("");
            KidsLog.d(TAG, "Could not parse birth date because it is empty.");
        }
        String strBirthDate = BaseActivityUtils.convertFromLongToFormattedDate(mUserBirthDate);
        mBirthdayText.setText(strBirthDate);
        // An empty formatted date gets only the prompt as its spoken description; otherwise the
        // date is read first and the prompt after it.
        if(strBirthDate != null && strBirthDate.length() == 0) {
            mBirthdayText.setContentDescription(getResources().getString(R.string.DREAM_KIDSMODE_BODY_ADD_YOUR_DATE_OF_BIRTH_TTS_ABB));
        }
        else {
            mBirthdayText.setContentDescription(mBirthdayText.getText() + ", " + getResources().getString(R.string.DREAM_KIDSMODE_BODY_ADD_YOUR_DATE_OF_BIRTH_TTS_ABB));
        }

        setBirthdayHint();

        // Gender is reloaded from mUserInfo on each resume. The radio listener writes every change
        // back into mUserInfo, so the choice is not lost when loadKidsInfo runs again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mCurrentGender = mUserInfo.getGender();
            if (mCurrentGender == 0) {
                mRadioButtonMale.setChecked(true);
                mRadioButtonFemale.setChecked(false);
            } else {
                mRadioButtonMale.setChecked(false);
                mRadioButtonFemale.setChecked(true);
            }
        }
    }

    /**
     * Maps the radio buttons to 0 for male and 1 for female and copies the value into mUserInfo
     * when one exists. Clearing focus from the name field moves the cursor off it after a tap on a
     * radio button.
     */
    CompoundButton.OnCheckedChangeListener mRadioButtonCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (mRadioButtonMale.isChecked()) {
                mCurrentGender = 0;
            } else if (mRadioButtonFemale.isChecked()) {
                mCurrentGender = 1;
            }
            if (mUserInfo != null) {
                mUserInfo.setGender(mCurrentGender);
            }
            mKidsName.clearFocus();
        }
    };

    /**
     * Ends the screen with result code 10; the Back key uses it when no new profile is being made.
     */
    private void resetPin() {
        setResult(10);
        finish();
    }

    /**
     * Sets the birthday field's hint to match the order of the system date format, or of the
     * locale's medium format when the system setting is empty.
     */
    @SuppressLint("SimpleDateFormat")
    private void setBirthdayHint() {
        String datePattern = Settings.System.getString(getContentResolver(), Settings.System.DATE_FORMAT);

        java.text.DateFormat df;
        if (TextUtils.isEmpty(datePattern)) {
            df = android.text.format.DateFormat.getMediumDateFormat(this);
        } else {
            df = new SimpleDateFormat(datePattern);
        }
        // The pattern is lowercased, so only its first letter decides the order, whatever its
        // case.
        String pattern = ((SimpleDateFormat)df).toLocalizedPattern().toLowerCase(Locale.getDefault());

        // The resource hint is day-first; reorder it only for other patterns
        String ddMMyyyy = getResources().getString(R.string.change_DDMMYYYY);
        String[] ddMMyyyyArray = ddMMyyyy.split("/");
        // With the resource split into parts a/b/c, a pattern starting with 'y' gives c/b/a, one
        // starting with 'd' keeps a/b/c, and any other, such as "mmm d, yyyy", gives b/a/c.
        if(pattern == null || pattern.length() <= 0 || pattern.charAt(0) != 'd') {
            if(pattern != null && pattern.length() > 0 && pattern.charAt(0) == 'y') {
                ddMMyyyy = ddMMyyyyArray[2] + "/" + ddMMyyyyArray[1] + "/" + ddMMyyyyArray[0];
            }
            else {
                ddMMyyyy = ddMMyyyyArray[1] + "/" + ddMMyyyyArray[0] + "/" + ddMMyyyyArray[2];
            }
        }
        mBirthdayText.setHint(ddMMyyyy);
    }

    /**
     * Shared by the name field and the birthday text. Next is enabled only when both have text and
     * the name is not all blanks; for example "   " keeps it disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if ((mKidsName.getText().length() == 0)
                || mBirthdayText.getText().length() == 0
                || mKidsName.getText().toString().trim().isEmpty()) {
            mNextButton.setDisable();
        } else {
            mNextButton.setEnable();
        }
        if (iskeyboard) {
            hideKeyboard();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_CHANGE_IMAGE handles three outcomes: OK with no data means the picture was
        // removed, an "extra_clip_art" extra means clip art was picked, and otherwise the
        // picture's Uri comes from MediaStore.EXTRA_OUTPUT. A canceled result changes nothing.
        switch (requestCode) {
            case REQUEST_CHANGE_IMAGE: {
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        mUserPhotoPath = REMOVED_IMG_PATH;
                        mUserImage.setImageResource(R.drawable.button_profile_myphoto);
                        setUserPhoto(mUserPhotoPath, mUserImage);
                    } else if (data.hasExtra("extra_clip_art")) {
                        int clipArt = data.getExtras().getInt("extra_clip_art", 0);
                        // A clip-art id of 0 leaves mUserPhotoPath as it was, while the image view
                        // is still loaded with that id.
                        if (clipArt != 0){
                            mUserPhotoPath = CLIPART_IMG_PATH + clipArt;
                        }
                        setUserImage(clipArt, mUserImage);
                    } else {
                        Uri photoUri = (Uri) data.getExtras().get(MediaStore.EXTRA_OUTPUT);
                        mUserPhotoPath = photoUri.getPath();
                        setUserPhoto(mUserPhotoPath, mUserImage);
                    }
                }
            }
            break;
            // Ends this screen with result code 10 when the returned result has no data.
            case REQUEST_RESET_PIN: {
                if (data == null) {
                    setResult(10);
                    finish();
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the picture chooser and offers its delete option only when there is a real
            // picture, that is, the path is not null, "", or the removed marker.
            case R.id.layout_profile_add: {
                SALogUtil.insertSALog("010", "0001");
                mKidsName.clearFocus();
                Intent changeImageIntent = new Intent(SetupWizardAddNewUser.this,
                        ChangeContactPictureActivity.class);
                changeImageIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (mUserPhotoPath == null || mUserPhotoPath.isEmpty() || REMOVED_IMG_PATH.equals(mUserPhotoPath)) {
                    changeImageIntent.putExtra("req_delete_menu", false);
                } else {
                    changeImageIntent.putExtra("req_delete_menu", true);
                }
                changeImageIntent.putExtra("req_selected_menu", true);
                changeImageIntent.putExtra("extra_clip_art_menu", true);
                startActivityForResult(changeImageIntent, REQUEST_CHANGE_IMAGE);
                // Stays unclickable until onResume sets it clickable again, so a second tap cannot
                // start the chooser twice.
                mLayoutUserImage.setClickable(false);
                hideKeyboard();
                break;
            }
            case R.id.tv_birthday: {
                mKidsName.clearFocus();
                showBirthdayPopup();
                break;
            }
        }
    }

    /**
     * Always opens on today's date, not on the stored birth date; the choice arrives in onDateSet.
     */
    final void showBirthdayPopup() {
        Calendar now = Calendar.getInstance();

        SemDatePickerDialog datePickerDlg = new SemDatePickerDialog(this, this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDlg.show();
        iskeyboard = true;
    }

    @Override
    public void onClickNextButton(View v) {
        SALogUtil.insertSALog("010", "0002");
        if (SetupWizardManager.getInstance().makingNewProfile &&
                BaseActivityUtils.checkExistingProfileName(mKidsName.getText().toString(), SetupWizardManager.getInstance().mKidID)) {
            AlertDialog.Builder profileCheckDialog = new AlertDialog.Builder(this);
            profileCheckDialog.setTitle(R.string.DREAM_KIDSMODE_HEADER_SAME_NAME);
            profileCheckDialog.setMessage(R.string.DREAM_KIDSMODE_POP_SAME_PROFILE_NAME_ABB);
            profileCheckDialog.setNegativeButton(
                    R.string.DREAM_KIDSMODE_BUTTON_OK_ABB,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            profileCheckDialog.show();
            return;
        }

        // Uses the tag rather than the displayed text, so the stored birth date is millis or "",
        // never the formatted string.
        mUserInfo.setUserBirthdate(mBirthdayText.getTag().toString());
        mUserInfo.setUserName(mKidsName.getText().toString());
        mUserInfo.setUserPhoto(mUserPhotoPath);
        // The character birthday and the creation time come from two separate currentTimeMillis
        // calls, so they can differ by a few milliseconds.
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        mUserInfo.setCharacterBirthday(currentTimeMillis);
        if (mRadioButtonMale.isChecked()) {
            mUserInfo.setGender(0);
        } else {
            mUserInfo.setGender(1);
        }
        String userCreationTime = String.valueOf(System.currentTimeMillis());
        mUserInfo.setUserCreationTime(userCreationTime);
        mUserInfo.setContentButton(1);
        // A color is assigned only once. A profile that already has one keeps it; otherwise the
        // color picked in onCreate, at indexOfColor in bgColorArr, is used.
        if (mUserInfo.getProfilebgColor() == null || mUserInfo.getProfilebgColor().isEmpty() ) {
                mUserInfo.setProfilebgColor((String)bgColorArr.get(indexOfColor));
        }
        KidsLog.d(TAG,mUserInfo.getUserCreationTime());
        mUserInfo.setParallaxEffect(0);
        // Hands the filled profile to the manager and then reads the id back from mUserInfo, so
        // later wizard steps work on the same profile. Result code 11 marks a completed step.
        SetupWizardManager.getInstance().setCurrentUser(mUserInfo, this);
        SetupWizardManager.getInstance().mKidID = mUserInfo.getId();
        setResult(11);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The restored fields are set before loadKidsInfo runs in onResume, so they take priority
        // over the stored profile.
        if (savedInstanceState != null) {
            mUserPhotoPath = savedInstanceState.getString(KEY_STATE_PHOTO_PATH, "");
            mUserName = savedInstanceState.getString(KEY_STATE_USER_NAME, "");
            mUserBirthDate = savedInstanceState.getString(KEY_STATE_USER_BIRTHDATE, "");
            mCurrentGender = savedInstanceState.getInt(KEY_STATE_USER_GENDER, 0);
        }

        mActionBar.setDisplayHomeAsUpEnabled(false);

        setContentView(R.layout.activity_create_user);

        mNextButton = ((PrevNextButtonLayout) findViewById(R.id.btn_next));
        mNextButton.setCallBack(this);
        mNextButton.setDisable();

        mUserImage = (ImageView) findViewById(R.id.user_image);
        mLayoutUserImage = findViewById(R.id.layout_profile_add);
        mLayoutUserImage.setOnClickListener(this);
        mBirthdayText = (TextView) findViewById(R.id.tv_birthday);
        // Starts the tag as 0L so it is never null before loadKidsInfo replaces it.
        mBirthdayText.setTag(0L);
        mKidsName = (EditText) findViewById(R.id.et_kid_name);
        mKidsName.requestFocus();
        InputFilter[] FilterArray = new InputFilter[1];
        // Wraps the standard length filter. super.filter returns null when the input fits and the
        // trimmed text when it does not. For example, pasting 5 characters after 38 keeps 2 and
        // shows the maximum-characters toast. Input holding emoji is replaced by "" so none of it
        // is inserted, and a different toast is shown.
        FilterArray[0] = new InputFilter.LengthFilter(MAX_LENGTH_KID_NAME) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (BaseActivityUtils.hasEmojiString(source))
                {
                    result="";
                    BaseActivityUtils.showToast(getApplicationContext(), getResources().getString(R.string.dream_kids_profile_name_emoji_inputed_toast));
                }
                else
                {
                    if (result != null)
                    {
                        BaseActivityUtils.showToast(getApplicationContext(), getResources().getString(R.string.DREAM_KIDSMODE_POP_MAXIMUM_CHARACTERS_PD_TTS, MAX_LENGTH_KID_NAME));
                    }
                }
                return result;
            }
        };
        mKidsName.setFilters(FilterArray);

        TextView mTvMaximumCharacters = (TextView) findViewById(R.id.tv_maximum_characters);
        mTvMaximumCharacters.setText(getResources().getString(R.string.DREAM_KIDSMODE_POP_MAXIMUM_PROFILE_ALLOWED_PD, MAX_PROFILE));
        // INVISIBLE rather than GONE, so the notice keeps its space in the layout.
        if (SetupWizardManager.getInstance().makingNewProfile ) {
            mTvMaximumCharacters.setVisibility(View.INVISIBLE);
        }
        mBirthdayText.setOnClickListener(this);
        mKidsName.addTextChangedListener(this);
        // Both fields share this activity as TextWatcher, so either change re-checks the Next
        // button.
        mBirthdayText.addTextChangedListener(this);

        // Each loader is registered for component callbacks and cleared in onDestroy.
        mContactImageLoader = ContactImageLoader.getInstance(ImageLoader
                .calculateCacheSize(0.1F));
        registerComponentCallbacks(mContactImageLoader);
        mContactImageLoader.setContactMaskType(3);

        mImageLoader = new ImageLoader(ImageLoader.calculateCacheSize(0.1F));
        registerComponentCallbacks(mImageLoader);
        mKidsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    hideKeyboard();
                    showBirthdayPopup();
                }
                return false;
            }
        });
        // The background color comes from the stored profile when it has one; otherwise one of the
        // still-free palette colors is picked at random, so in most cases two profiles do not
        // share a color.
        mUserInfo = SetupWizardManager.getInstance().getCurrentUser(getApplicationContext());
        if ( mUserInfo == null) {
            getBgColorFree();
            indexOfColor = new Random().nextInt(bgColorArr.size());
            mUserImage.setBackgroundColor(Color.parseColor((String) bgColorArr.get(indexOfColor)));
        }else {
                if (mUserInfo.getProfilebgColor() != null && !mUserInfo.getProfilebgColor().isEmpty()) {
                    mUserImage.setBackgroundColor(Color.parseColor(mUserInfo.getProfilebgColor()));
                }
                else {
                    getBgColorFree();
                    indexOfColor = new Random().nextInt(bgColorArr.size());
                    mUserImage.setBackgroundColor(Color.parseColor((String) bgColorArr.get(indexOfColor)));
             }
        }

        // Read again after getCurrentUser and without defaults. The keys are always written by
        // onSaveInstanceState. The name is put into the field here because loadKidsInfo skips the
        // field once mUserName is non-null.
        if (savedInstanceState != null) {
            mUserPhotoPath = savedInstanceState.getString(KEY_STATE_PHOTO_PATH);
            mUserName = savedInstanceState.getString(KEY_STATE_USER_NAME);
            mKidsName.setText(mUserName);
            mKidsName.setSelection(mUserName.length());
            mUserBirthDate = savedInstanceState.getString(KEY_STATE_USER_BIRTHDATE);
            mCurrentGender = savedInstanceState.getInt(KEY_STATE_USER_GENDER);
        }

        mIpm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        findViewById(R.id.main_contents_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mIpm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        findViewById(R.id.tv_birthday).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mIpm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        mRadioButtonMale = (RadioButton) findViewById(R.id.rd_new_profile_male);
        mRadioButtonMale.setOnCheckedChangeListener(mRadioButtonCheckedListener);

        mRadioButtonFemale = (RadioButton) findViewById(R.id.rd_new_profile_female);
        mRadioButtonFemale.setOnCheckedChangeListener(mRadioButtonCheckedListener);

    }

    @Override
    public void onDateSet(SemDatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // clear() zeroes every field before the date is set, so birthDate is local midnight of the
        // chosen day. For example, picking tomorrow lands after the current time, shows the toast
        // and leaves the previous birth date unchanged.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, monthOfYear, dayOfMonth);
        long birthDate = cal.getTimeInMillis();
        if (birthDate > System.currentTimeMillis()) {
            BaseActivityUtils.showToast(this, R.string.DREAM_KIDSMODE_POP_SELECTED_YEAR_INCORRECT_ABB);
        } else {
            mUserBirthDate = String.valueOf(birthDate);
            // The field, the tag and the text are updated together so loadKidsInfo,
            // afterTextChanged and onClickNextButton all see the same date.
            mBirthdayText.setTag(birthDate);
            String strBirthDate = BaseActivityUtils.convertFromLongToFormattedDate(mUserBirthDate);
            mBirthdayText.setText(strBirthDate);

            if(strBirthDate != null && strBirthDate.length() == 0) {
                mBirthdayText.setContentDescription(getResources().getString(R.string.DREAM_KIDSMODE_BODY_ADD_YOUR_DATE_OF_BIRTH_TTS_ABB));
            }
            else {
                mBirthdayText.setContentDescription(mBirthdayText.getText() + ", " + getResources().getString(R.string.DREAM_KIDSMODE_BODY_ADD_YOUR_DATE_OF_BIRTH_TTS_ABB));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mImageLoader != null) {
            mImageLoader.clear();
            mImageLoader = null;
        }
        if (mContactImageLoader != null) {
            mContactImageLoader.clear();
            mContactImageLoader = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (SetupWizardManager.getInstance().makingNewProfile) {
                setResult(14);
                finish();
            } else {
                resetPin();
            }
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        ActivityControllerManager.enableNotifications(this);
        ActivityControllerManager.stopActivityController(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Finishes at once while the user is in a call; the rest of the method still runs in this
        // call.
        if (KidsModeUtilities.isUserInCallState(this)) {
            finish();
        }

        SALogUtil.insertSALog("010");
        ActivityControllerManager.disableNotificationExpand(this);
        ActivityControllerManager.startActivityController(this, getClass().getSimpleName());
        loadKidsInfo();

        // Clickable again after returning from the picture chooser, which disabled it in onClick.
        mLayoutUserImage.setClickable(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_STATE_PHOTO_PATH, mUserPhotoPath);
        // Saves the name from the field itself, so text typed since the last load is kept.
        outState.putString(KEY_STATE_USER_NAME, mKidsName.getText().toString());
        outState.putString(KEY_STATE_USER_BIRTHDATE, mUserBirthDate);
        outState.putInt(KEY_STATE_USER_GENDER, mCurrentGender);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void setUserImage(int clipArt, ImageView imageView) {
        mImageLoader.load(clipArt, imageView);
    }

    /**
     * Serializable lets one variable carry either an Integer drawable id or a String path for the
     * loader. A null, empty or single-space path falls back to the default picture drawable.
     */
    private void setUserPhoto(String userPhoto, ImageView imageView) {
        Serializable photoPathOrId = R.drawable.button_profile_myphoto;
        if (userPhoto != null && userPhoto.length() != 0 && !REMOVED_IMG_PATH.equals(userPhoto)) {
            photoPathOrId = userPhoto;
        }
        mImageLoader.load(photoPathOrId, imageView);
    }

}
