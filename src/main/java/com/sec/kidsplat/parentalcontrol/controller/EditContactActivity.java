/*
 * Shows a screen for editing one whitelisted contact's display name, selected phone number and
 * picture, and writes any change back through ContactsManager. onCreate finds the whitelist entry
 * by the id in the launching intent, loads its matching native contact and fills in the picture.
 * onResume then fills the top panel, the name field and the phone spinner. The picture is changed
 * through ChangeContactPictureActivity, and onActivityResult records the choice in
 * mIsPhotoChanged, mImageKey and the edit view's Boolean tag. save() later reads that state. The
 * spinner position and the typed name are kept across pause and recreation so that each reload
 * shows the user's edits rather than the stored values.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.adapters.EditContactPhoneAdapter;
import com.sec.kidsplat.parentalcontrol.controller.manager.ContactLoader;
import com.sec.kidsplat.parentalcontrol.controller.manager.ContactsManager;
import com.sec.kidsplat.parentalcontrol.model.ContactKid;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.PhotoUtils;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;
import com.sec.kidsplat.parentalcontrol.view.UserImageView;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * Activity for Editing Special Permission Whitelist
 *
 */
public class EditContactActivity extends ActivityForKids implements OnClickListener {

    private static final String TAG = EditContactActivity.class.getSimpleName();
    /**
     * Intent extra key for the whitelist contact id. When the extra is absent, 0 is looked up in
     * the cache.
     */
    public static final String EXTRA_KID_ID = "mKidContactId";

    /**
     * Request code for ChangeContactPictureActivity. onActivityResult acts on a result that
     * carries data only when it has this code.
     */
    private static final int REQUEST_CODE_LOAD_CONTACT = 1;
    /**
     * Limit enforced by the LengthFilter on the name field, and also shown in the toast text.
     */
    private static final int MAX_LENGTH_CONTACT_NAME = 40;
    /**
     * Fraction passed to ImageLoader.calculateCacheSize for each of the three image loaders.
     */
    private static final float CACHE_SIZE_PERCENTAGE = 0.1f;
    private static final String PHONE_SELECTED_INDEX = "phoneSelectedIndex";
    private static final String EDITING_SCREEN_NAME = "editingScreenName";
    private static final String COMMA_SPACE = ", ";
    private static final String SPACE_COMMA_SPACE = " , ";

    TextView mDoneButton;

    // Contact Photo
    private ImageView mImgPhotoTop = null; // TOP IMAGE
    /**
     * Its tag always holds a Boolean. true means a picked photo or clip art was set, and false
     * means the default or contact picture is shown.
     */
    UserImageView mImgPhotoEdit = null; // EDIT VIEW

    // Edit screen name
    EditText mEdtScreenName = null;

    private Spinner mSpnPhone = null;

    private TextView mTxtScreenName = null; // TOP SCREEN NAME
    private ContactKid mNativeContact = null; // NATIVE CONTACT
    private ContactKid mWhitelistContact = null; // SPECIAL MANAGE
    private ContactImageLoader mContactImageLoader = null;

    InputMethodManager mIpm;
    // for Edit contact image
    private ContactImageLoader mContactEditImageLoader = null;

    // for photo image
    private ImageLoader mImageLoader = null;

    private View mContactTopView = null;
    private View mPhotoTopView = null;

    /**
     * -1 means no spinner position has been remembered, so loadPhoneNumber selects the contact's
     * default number.
     */
    private int mSelectedIndexPhone = -1;
    /**
     * Non-null only after a restore from saved state. It then takes priority over the stored
     * contact name.
     */
    private String mEditingScreenName = null;

    /**
     * Never reassigned, so it is always true. It serves only as the tag value that marks a photo
     * as set, and its negation marks the photo as removed.
     */
    private boolean mDeleteContactPhoto = true;
    /**
     * Set in onActivityResult. save() treats it as a change, and saveContactPicture writes the
     * picture only when it is set.
     */
    private boolean mIsPhotoChanged = false;

    private LinearLayout mLinearLayoutContactInfo = null;
    private RelativeLayout mLinearLayoutContactPhoto = null;
    /**
     * Cache key of the newly chosen picture: an Integer resource id for clip art or a URI string
     * for a picked image. It is null after a reset.
     */
    private Serializable mImageKey = null;

    private TextView mNativePhoneNumber = null;

    /**
     * Load Contact Info for Edit screen
     */
    private void loadContactInfo() {
        // Runs from every onResume, so a missing whitelist entry closes the screen here as well as
        // in loadKidImage.
        if (mWhitelistContact == null) {
            finish();
            return;
        }

        // Image
        // Photo Id is not 0, contact photo is set.
        if (mContactImageLoader != null) {
            // Clears the loader's earlier state, because this method runs again on every resume.
            mContactImageLoader.clear();
        }

        if (mNativeContact != null) {
            if (mImgPhotoTop != null && mContactImageLoader != null) {
                mContactImageLoader.setContactMaskType(0);
                // A positive photo id means the native contact has its own photo. That photo is
                // loaded through the contact's content URI, built from Contacts.CONTENT_URI plus
                // the contact id.
                if (mNativeContact.getPhotoId() > 0) {
                    Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
                            mNativeContact.getContactId());
                    mContactImageLoader.load(contactUri.toString(), mImgPhotoTop);
                }
                else {
                    mContactImageLoader.load(2130837690, mImgPhotoTop);
                }
            }

            // Screen name
            mTxtScreenName.setText(mNativeContact.getName());

            // Native contact
            if (mNativeContact.getPhoneNumber().size() != 0) {
                // The spinner is filled only when the native contact has at least one number, so
                // it stays empty otherwise.
                loadPhoneNumber(mNativeContact);
            }
        }

        if (mEdtScreenName != null) {
            // Prefers the name saved in instance state, so text typed before a rotation survives
            // the reload.
            if (mEditingScreenName != null) {
                mEdtScreenName.setText(mEditingScreenName);
            }
            else {
                mEdtScreenName.setText(mWhitelistContact.getName());
            }

            // Places the cursor after the last character of the name.
            mEdtScreenName
                    .setSelection(mEdtScreenName.getText().length());

        }

        setContentDescriptionContactInfo();

    }

    /**
     * Load Kid's Photo into the edit view
     */
    private void loadKidImage(boolean setImage) {
        if (mWhitelistContact == null) {
            finish();
            return;
        }
        // Bytes of the picture stored for this whitelist entry, or null when none has been saved.
        byte[] file = PhotoUtils.getInstance().loadKidImage(
                mWhitelistContact.getId(), this.getApplicationContext());

        // With setImage false, a stored picture is ignored. onActivityResult uses this to show the
        // fallback picture after a reset.
        if (file == null || !setImage) { /* Use Calling Contact picture if exist */
            if (mNativeContact != null && mNativeContact.getPhotoId() > 0) {
                Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
                        mNativeContact.getContactId());
                if (mContactEditImageLoader != null) {
                    mContactEditImageLoader.clear();
                    mContactEditImageLoader.load(contactUri.toString(),
                            mImgPhotoEdit);
                }
                // Removes the view background so that only the loaded contact photo shows.
                mImgPhotoEdit.setBackground(null);
            }
            else {
                // With no contact photo, the clip art at the stored index of CLIP_ART_LIST is
                // shown.
                try {
                    mImgPhotoEdit.setImageDrawable(getResources().getDrawable(
                            ContactImageLoader.CLIP_ART_LIST[mWhitelistContact
                                    .getClipArtIndex()]));
                }
                catch (ArrayIndexOutOfBoundsException e) {
                    // stored clip art index is out of range,
                    // so show a random clip art
                    int rand = (int)(Math.random() * (ContactImageLoader.CLIP_ART_LIST.length - 1));
                    // The fallback index runs from 0 to length - 2. For example, with 5 entries
                    // Math.random() * 4 is truncated to a value from 0 to 3.
                    mImgPhotoEdit.setImageDrawable(getResources().getDrawable(
                            ContactImageLoader.CLIP_ART_LIST[rand]));
                }
            }
            setContentDescriptionNoPicture();
        } else {
            setUserPhoto(file, mImgPhotoEdit);
            // Marks a stored picture as set, so the picture screen is told to offer the delete
            // option.
            mImgPhotoEdit.setTag(mDeleteContactPhoto);
            setContentDescriptionChangePicture();
        }
    }

    /**
     * Load Phone Number into Phone Spinner
     * 
     * @param contact
     */
    private void loadPhoneNumber(ContactKid contact) {
        // Builds the spinner from the native contact's numbers. The whitelist entry's numberDataId
        // gives the default position.
        List<String> phoneNumbers = contact.getPhoneNumber();

        // Set the data, default index to select and Spinner adapter
        int selectedIndex = phoneNumbers.indexOf(ContactLoader
                .getDefaultPhoneByNumberDatatID(this,
                        mWhitelistContact.getNumberDataId()));
        // The default position is also given to the adapter. When the whitelisted number is not in
        // the list, indexOf returns -1.
        adapter = new EditContactPhoneAdapter(this,
                2130903136, phoneNumbers, selectedIndex);
        adapter.setDropDownViewResource(2130903075);

        // Set the spinner adapter
        mSpnPhone.setAdapter(adapter);

        // Selected index
        // If user hasn't selected previously, selection to default
        if (mSelectedIndexPhone != -1 && mSelectedIndexPhone < mSpnPhone.getCount()) {
            // Example: numbers ["111", "222"], a remembered position of 0 and a default of "222"
            // give index 1. 0 is not -1 and is below the count of 2, so position 0 is selected.
            mSpnPhone.setSelection(mSelectedIndexPhone, true);
        }
        else {
            // Selection default phone number
            mSpnPhone.setSelection(selectedIndex, true);
        }

        // Phone number is single, disable the spinner
        if (phoneNumbers.size() <= 1) {
            // A single number leaves nothing to choose, so the spinner is disabled and given a
            // different background.
            mSpnPhone.setEnabled(false);
            mSpnPhone.setBackgroundResource(2131624052);
        }

        Object selectedItemAtSpn = mSpnPhone.getSelectedItem();
        // Falls back to the default position's item when the spinner reports no selection.
        mSpnPhone.setContentDescription(String.format(getResources().getString(2131231120),
            selectedItemAtSpn != null? selectedItemAtSpn.toString() : mSpnPhone.getItemAtPosition(selectedIndex).toString()));

        // Native phone set default or first item in list
        String strNativePhoneDefault = null;
        // The native contact's own default phone data id. When it is 0 or less, the first number
        // in the list is shown instead.
        long defaultPhoneId = ContactLoader.getDefaultPhoneIDByNativeContactID(
                EditContactActivity.this, contact.getContactId());
        if (defaultPhoneId > 0) {
            strNativePhoneDefault = ContactLoader.getDefaultPhoneByNumberDatatID(
                    EditContactActivity.this, defaultPhoneId);
        }
        else if (phoneNumbers.size() > 0) {
            strNativePhoneDefault = phoneNumbers.get(0);
        }

        if (mNativePhoneNumber != null) {
            mNativePhoneNumber.setText(strNativePhoneDefault);
        }

    }

    /**
     * Save contact changes in DB
     */
    private void save() {
        // Starts false. Each of the three checks below (photo, name, number) can set it, and it
        // decides between RESULT_OK and RESULT_CANCELED.
        boolean isContactChanged = false;
        // Save Picture
        saveContactPicture();
        
        // Photo updated.
        if (mIsPhotoChanged) {
            isContactChanged = true;
        }

        // Screen name not equal, that is it renamed
        if (!mWhitelistContact.getName().equals(mEdtScreenName.getText().toString())) {
            // The comparison uses the untrimmed text, but the trimmed text is what gets stored.
            mWhitelistContact.setName(mEdtScreenName.getText().toString().trim());
            isContactChanged = true;
        }

        // If no phone number is selected return
        Object phoneNumberObj = mSpnPhone.getSelectedItem();

        // The picture has already been written by saveContactPicture before this early cancel.
        if (phoneNumberObj == null) {
            this.setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // If contactKid 's defaultNumberId is not equal, it would be changed
        if (mWhitelistContact.getNumberDataId() != ContactLoader.getDefaultPhoneIDByNumber(
                EditContactActivity.this,
                phoneNumberObj.toString(), mWhitelistContact.getContactId())) {
            // Resolves the data id of the chosen number within this contact and stores it when it
            // differs from the current id.
            mWhitelistContact.setNumberDataId(ContactLoader.getDefaultPhoneIDByNumber(EditContactActivity.this,
                    phoneNumberObj.toString(), mWhitelistContact.getContactId()));
            isContactChanged = true;
        }

        // Update Contact only when something changed
        if (isContactChanged) {
            // Writes the entry only when at least one check found a change, so unchanged edits
            // cost no update.
            ContactsManager.getInstance().updateContact(mWhitelistContact);

            this.setResult(RESULT_OK);
        }
        else {
            this.setResult(RESULT_CANCELED);
        }

        KidsLog.d(TAG, "EditContact - contact_id = " + mWhitelistContact.getContactId());

        finish();

    }

    /**
     * Save changed profile picture
     */
    private void saveContactPicture() {
        // First find Bitmap from Cache for bigger size
        Bitmap image = mImageLoader.getBitmapFromCache(mImageKey);
        // Without a cached bitmap for mImageKey, the bitmap currently drawn in the edit view is
        // used instead.
        if (image == null) {
            image = ((BitmapDrawable)mImgPhotoEdit.getDrawable()).getBitmap();
        }

        // The view tag holds whether the delete option is offered; its inverse is passed on
        boolean deletePhoto = !(Boolean)mImgPhotoEdit.getTag();
        // The picture is written only when onActivityResult has flagged a change. A tag of false
        // (after a reset) sends deletePhoto as true.
        if (image != null && mIsPhotoChanged) { // only save if we have new photo

            PhotoUtils.getInstance().saveUpdatedPhoto(mWhitelistContact.getId(), image,
                    deletePhoto, this.getApplicationContext());
        }
    }

    /**
     * Set the ContentDescription to ChangePicture
     */
    private void setContentDescriptionChangePicture() {
        // Sets the same two-part description on the image and on its surrounding layout, joined by
        // ", ".
        mImgPhotoEdit.setContentDescription(getResources().getString(2131231007) + COMMA_SPACE +
                                            getResources().getString(2131231006));
        mLinearLayoutContactPhoto.setContentDescription(getResources().getString(2131231007) + COMMA_SPACE +
                                                        getResources().getString(2131231006));
    }

    /**
     * Set the ContentDescription to ContactInfo
     */
    private void setContentDescriptionContactInfo() {
        if (mNativeContact != null && mLinearLayoutContactInfo != null) {
            if (mNativeContact.getPhoneNumber() != null) {
                Object[] phoneNumbers = mNativeContact.getPhoneNumber().toArray();
                if (phoneNumbers != null) {
                    // Example: name "Ann" with numbers ["111", "222"] gives the description "Ann,
                    // 111, 222".
                    mLinearLayoutContactInfo.setContentDescription(mNativeContact.getName() + COMMA_SPACE +
                            TextUtils.join(COMMA_SPACE, phoneNumbers));
                }
                else {
                    KidsLog.d(TAG, "Couldn't set content description. Invalid array of phone numbers.");
                }
            } else {
                KidsLog.d(TAG, "Couldn't set content description. Invalid list of phone numbers.");
            }
        } else {
            KidsLog.d(TAG, "Couldn't set content description. Invalid contact/contact layout instance.");
        }
    }

    /**
     * Set the ContentDescription to NoPicture
     */
    private void setContentDescriptionNoPicture() {
        // Description used when no picked photo is set. It is applied to both the image and its
        // layout.
        mImgPhotoEdit.setContentDescription(getResources().getString(2131231018)
                + COMMA_SPACE + getResources().getString(2131231000));
        mLinearLayoutContactPhoto.setContentDescription(getResources().getString(2131231018)
                + COMMA_SPACE + getResources().getString(2131231000));
    }

    private void setUserPhoto(byte[] user_photo, ImageView imgEdit) {
        // Decodes and shows the stored picture bytes through the photo loader.
        mImageLoader.load(user_photo, imgEdit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is treated as a reset of the picture when the code is RESULT_OK.
        // Whatever the result code, mImageKey is then cleared.
        if (data == null) {
            if (resultCode == Activity.RESULT_OK) {
                // result without data needs reloading of image
                loadKidImage(false);
                setContentDescriptionNoPicture();

                // Flags the reset as a change and sets the tag to false, so saveContactPicture
                // passes deletePhoto as true.
                mIsPhotoChanged = true; // needed to update user image in
                                        // memory
                mImgPhotoEdit.setTag(!mDeleteContactPhoto);
            }
            mImageKey = null;
        }
        else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOAD_CONTACT) {
                if (data.hasExtra("extra_clip_art")) { // clip art
                    // A clip art result carries its drawable resource id. A value of 0 means no
                    // clip art was chosen.
                    int resourceID = data.getExtras().getInt("extra_clip_art", 0);
                    if (resourceID != 0) // a clip art is selected
                    {
                        // Marks a picture as set and keys the cache by the resource id, so save()
                        // can find the loaded bitmap.
                        mImgPhotoEdit.setTag(mDeleteContactPhoto);
                        mIsPhotoChanged = true;
                        mImageLoader.load(resourceID, mImgPhotoEdit);
                        mImageKey = resourceID; // for caching
                    }
                    else // no clip art is selected
                    {
                        // No clip art was chosen, so a fixed drawable is shown. The change flag
                        // and the tag are left as they were.
                        mImgPhotoEdit.setImageResource(2130837686);
                    }

                    setContentDescriptionNoPicture(); // no image
                }
                else { // picked image
                    // A picked image arrives as the URI in MediaStore.EXTRA_OUTPUT. Its string
                    // form becomes both the load source and the cache key.
                    Uri originalUri = (Uri)data.getExtras().get(MediaStore.EXTRA_OUTPUT);
                    mImageLoader.load(originalUri.toString(), mImgPhotoEdit);
                    mImgPhotoEdit.setTag(mDeleteContactPhoto);
                    mIsPhotoChanged = true;
                    mImageKey = originalUri.toString(); // for caching

                    // set the image and enable delete photo
                    setContentDescriptionChangePicture();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each button click first records an analytics event through SALogUtil.
        switch (v.getId()) {
        case R.id.edit_contact_done_btn:
            SALogUtil.insertSALog("214", "2048");
            // A blank name, after trimming, closes the screen without saving. Otherwise save()
            // sets the result first.
            if (mEdtScreenName.getText().toString().trim().isEmpty()) {
                finish();
            } else {
                save();
            }
            finish();
            break;
        case R.id.edit_contact_cancel_btn:
            SALogUtil.insertSALog("214", "2047");
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130903088);

        mDoneButton = (TextView)findViewById(R.id.edit_contact_done_btn);
        // The done button is also enabled and disabled by the text watcher on the name field.
        mDoneButton.setOnClickListener(this);
        TextView cancelButton = (TextView)findViewById(R.id.edit_contact_cancel_btn);
        cancelButton.setOnClickListener(this);

        if (SettingsUtils.isShowButtonBackground(this)) {
            mDoneButton.setBackgroundResource(2130837506);
            cancelButton.setBackgroundResource(2130837506);
        }

        Intent intent = getIntent();
        // 0 is used when the extra is missing.
        long contactId = intent.getLongExtra(EXTRA_KID_ID, 0);

        mLinearLayoutContactPhoto = (RelativeLayout)findViewById(R.id.linear_layout_change_picture);
        mImgPhotoTop = (ImageView)findViewById(R.id.contact_image);
        mImgPhotoEdit = (UserImageView)findViewById(R.id.user_image);
        mEdtScreenName = (EditText)findViewById(R.id.edit_name_edittext);
        mNativePhoneNumber = (TextView)findViewById(R.id.edit_contact_native_phone_number);
        InputFilter[] FilterArray = new InputFilter[1];

        // super.filter returns null when the typed text fits within 40 characters. A non-null
        // value means the input was cut, so the toast reports the limit.
        FilterArray[0] = new LengthFilter(MAX_LENGTH_CONTACT_NAME) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                CharSequence keepOriginal = super.filter(source, start, end, dest, dstart, dend);

                if (keepOriginal != null) {
                    BaseActivityUtils.showToast(getApplicationContext(), getResources().getString(
                            2131230866, MAX_LENGTH_CONTACT_NAME));

                }
                return keepOriginal;
            }
        };

        mEdtScreenName.setFilters(FilterArray);
        
        // Records an analytics event each time the name field gains focus.
        mEdtScreenName.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    SALogUtil.insertSALog("214", "A");
                }
            }
        });

        mEdtScreenName.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (mEdtScreenName != null) {
                    // A blank name dims the done button to 0.4 alpha and makes it unclickable. Any
                    // non-blank text restores full alpha.
                    boolean isEnable = !mEdtScreenName.getText().toString().trim().isEmpty();

                    if (isEnable) {
                        mDoneButton.setAlpha(1.0f);
                        mDoneButton.setClickable(true);
                    }
                    else {
                        mDoneButton.setAlpha(0.4f);
                        mDoneButton.setClickable(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
               
            }
        });

        mSpnPhone = (Spinner)findViewById(R.id.spn_phone);
        mSpnPhone.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int multiLineNumber, long id) {
                // Checking for valid selection
                if (adapter != null) {
                    // Tells the adapter the new position and redraws its rows.
                    adapter.setPosition(multiLineNumber);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mLinearLayoutContactInfo = (LinearLayout) findViewById(R.id.penel_contact);
        TextView label_name = (TextView)findViewById(R.id.edit_name);
        label_name.setContentDescription(getString(2131230908) + SPACE_COMMA_SPACE +
                                            getString(2131230826));

        TextView label_phone = (TextView)findViewById(R.id.edit_phone);
        label_phone.setContentDescription(getString(2131230984) + SPACE_COMMA_SPACE +
                                            getString(2131230826));
        // On tablets the field labels are upper-cased with Locale.US, so the result does not
        // depend on the device locale.
        if (mIsTablet) {
            label_name.setText(label_name.getText().toString().toUpperCase(Locale.US));
            label_phone.setText(label_phone.getText().toString().toUpperCase(Locale.US));
        }

        mTxtScreenName = (TextView)findViewById(R.id.contact_kid_name);

        mPhotoTopView = findViewById(R.id.photo_top_panel);
        mContactTopView = findViewById(R.id.contact_top_panel);

        ImageView imgChangePhotoBtn = (ImageView)findViewById(R.id.img_change_photo_btn);
        // The button and the picture itself both open the picture screen.
        imgChangePhotoBtn.setOnClickListener(mChangePictureListener);
        mImgPhotoEdit.setOnClickListener(mChangePictureListener);
        
        // Starts with the tag set to false, meaning no picked photo. loadKidImage sets it to true
        // when a stored picture exists.
        mImgPhotoEdit.setTag(!mDeleteContactPhoto);

        // Shared loader for the top contact photo. It is registered below for component callbacks
        // and cleared again in onDestroy.
        mContactImageLoader = ContactImageLoader.getInstance(ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE));
        mContactImageLoader.setContactMaskType(4);
        // A separate instance with its own cache, used for the contact photo in the edit view.
        mContactEditImageLoader = new ContactImageLoader(ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE));
        mContactEditImageLoader.setContactMaskType(-1);

        registerComponentCallbacks(mContactImageLoader);

        // Loads stored bytes, clip art and picked images into the edit view. Its cache is read by
        // saveContactPicture.
        mImageLoader = new ImageLoader(ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE));

        if (savedInstanceState != null)
        {
            mEditingScreenName = savedInstanceState.getString(EDITING_SCREEN_NAME);
            // phone number is inputed
            if (savedInstanceState.getInt(PHONE_SELECTED_INDEX) > 0){
                // Only a saved position above 0 is restored. Otherwise the value stays -1 and
                // loadPhoneNumber selects the default number.
                mSelectedIndexPhone = savedInstanceState.getInt(PHONE_SELECTED_INDEX);
            }
        }

        // Whitelist Information
        mWhitelistContact = ContactsManager.getInstance().getWhiteListContactKidCache(contactId);
        // The native contact is looked up only when the whitelist entry exists. Otherwise
        // loadKidImage closes the screen.
        if (mWhitelistContact != null) {
            mNativeContact = ContactLoader.getNativeContactById(EditContactActivity.this, mWhitelistContact.getContactId());
        }
        loadKidImage(true);

        mIpm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        View ll = findViewById(R.id.penel_edit);
        ll.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the soft keyboard on any touch in the edit panel. Returning false lets the
                // touch be handled as usual.
                mIpm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        // Clears all three loaders. Only mImageLoader is also set to null.
        if (mContactImageLoader != null) {
            mContactImageLoader.clear();
        }
        if (mContactEditImageLoader != null) {
            mContactEditImageLoader.clear();
        }
        if (mImageLoader != null) {
            mImageLoader.clear();
            mImageLoader = null;
        }
        
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Remembers the spinner position so that the reload in onResume keeps the user's choice.
        mSelectedIndexPhone = mSpnPhone.getSelectedItemPosition();
        
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SALogUtil.insertSALog("214");
         
        // Refills the top panel, the name field and the spinner on every resume.
        loadContactInfo();


    }

    private View.OnClickListener mChangePictureListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SALogUtil.insertSALog("214", "2049");
            Intent intent = new Intent(EditContactActivity.this, ChangeContactPictureActivity.class);
            // SINGLE_TOP with CLEAR_TOP reuses an existing picture screen instead of stacking a
            // new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tag tells the picture screen whether to offer deletion, which is true only while
            // a picture is set.
            intent.putExtra("req_delete_menu",
                    (Boolean)mImgPhotoEdit.getTag());
            intent.putExtra("req_selected_menu", false);
            intent.putExtra("extra_clip_art_menu", true);
            EditContactActivity.this.startActivityForResult(intent, REQUEST_CODE_LOAD_CONTACT);
        }
    };

    /**
     * Created in loadPhoneNumber. The spinner listener checks it for null before updating its
     * position.
     */
    EditContactPhoneAdapter adapter;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mSpnPhone != null) {
            // Saves the spinner position. onCreate restores it only when it is above 0.
            outState.putInt(PHONE_SELECTED_INDEX, mSpnPhone.getSelectedItemPosition());
        }
        if (mEdtScreenName != null) {
            // Also copies the typed name into the field, so a reload without recreation keeps the
            // edit.
            mEditingScreenName = mEdtScreenName.getText().toString();
            outState.putString(EDITING_SCREEN_NAME, mEdtScreenName.getText().toString());
        }

        super.onSaveInstanceState(outState);
    }
}
