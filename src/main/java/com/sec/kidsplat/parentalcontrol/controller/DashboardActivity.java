/*
 * Runs the parent dashboard for the kids platform: it shows the current child's profile (photo,
 * name, birthday, gender), thumbnails and new-item counts for that child's creations, a menu of
 * management screens, and a spinner for switching between child profiles. onCreate looks up the
 * views, builds the image loader and menu adapter, and broadcasts that parental control is
 * running. onResume, and onItemSelected after a profile switch, re-read the current user and
 * redraw every section through the shared update methods. Those methods read the CurrentUser and
 * SetupWizardManager singletons, so a profile switch must update them before the redraw. Clicks go
 * through onClick, onItemClick and onMenuItemSelected, which record an analytics event and then
 * start the chosen screen.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.kidsplat.parentalcontrol.broadcast.InstallSamsungAppReceiver;
import com.sec.kidsplat.parentalcontrol.controller.adapters.DashboardMenuAdapter;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.CreationsDao;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UserInfoContract;
import com.sec.kidsplat.parentalcontrol.ui.PincodeActivity;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.ContactUsUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.util.DashboardDatabaseControl;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.PhotoUtils;
import com.sec.kidsplat.parentalcontrol.util.ResourceUtils;
import com.sec.kidsplat.parentalcontrol.util.ViewHelper;
import com.sec.kidsplat.parentalcontrol.view.UserImageView;
import com.sec.kidsplat.utils.ProfileUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import com.samsung.android.compat.SemView;
import com.sec.kidsplat.parentalcontrol.R;

public class DashboardActivity extends ActivityForKids implements AdapterView.OnItemClickListener, View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Extra keys and the deep-link URI passed to the store app when the download menu item is
     * chosen.
     */
    private static final String DEEP_LINK_APP_NAME = "deepLinkAppName";


    private static final String MULTI_KIDS_ID_LIST = "multi_kids_id_list";
    private static final String MULTI_KIDS_ID = "multi_kids_id";
    private static final String MULTI_KIDS_NAME = "multi_kids_name";
    private static final String SAMSUNGKIDSAPPS_MAIN_PAGE = "samsungkidsapps://MainPage/";
    private static final String RUNNING_MODE = "runningMode";
    private static final String PARENT = "parent";

    private static final String TAG = DashboardActivity.class.getSimpleName();
    /**
     * Broadcast sent from onCreate, with PARENTAL_CONTROL_RUN_EXTRA set to true.
     */
    private static final String PARENTAL_CONTROL_RUN = "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN";
    private static final String PARENTAL_CONTROL_RUN_EXTRA = "parentalcontrol_running_state";
    /**
     * Broadcast sent by updateSleepScreen when the child may play again.
     */
    private static final String CLOSE_SLEEPSCREEN = "com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_SLEEPSCREEN";

    /**
     * Request codes for startActivityForResult; this class does not override onActivityResult.
     */
    private static final int REQUEST_EDIT_PROFILE = 1;
    private static final int REG_CODE_KIDS_STORE = 3;

    /* Adapter */
    private DashboardMenuAdapter mMenuAdapter = null;
    /**
     * Loads the profile photo. Created in onCreate and cleared and set to null in onDestroy.
     */
    private ContactImageLoader mImageLoader = null;

    private UserImageView mUserImage = null;
    private TextView mUserNameTextView = null;
    private TextView mBirthdayTextView = null;
    private TextView mGenderTextView = null;

    private ViewGroup mBtnMediaCreation = null;
    private ViewGroup mBtnDrawingCreation = null;
    /**
     * Package-private; filled in onCreate and refilled with a new adapter on each
     * updateUserInSpinner call.
     */
    Spinner mListUserSpinner;


    private ViewGroup mBtnChart = null;

    private DashboardDatabaseControl mDDB;

    /**
     * Raw list of UserItem rebuilt by updateUserInSpinner. Its indices match the spinner
     * positions, and onItemSelected reads it by position.
     */
    private List mKidsList = null;


    private TextView mTxtNewMedia = null;
    private TextView mTxtNewDrawing = null;

    /**
     * The click target for editing the profile; setUserName sets its accessibility text.
     */
    private ImageView mUserImageMash = null;


    /**
     * Redrawn with invalidate after a profile switch in onItemSelected.
     */
    private ViewGroup mLayoutKidInfo = null;

    private TextView mTxtHeaderTitleManageKids = null;
    private TextView mTxtHeaderTitleActivityInfo = null;

    /**
     * Init the view of Dashboard activity
     */
    private void initView() {
        mUserImage = (UserImageView) findViewById(R.id.dashboard_user_image);

        // The user photo container is made square, with each side equal to the width of the frame
        // bitmap. A 120 px wide frame gives a 120 x 120 container.
        RelativeLayout userLayout = (RelativeLayout) findViewById(R.id.dashboard_user);
        ViewGroup.LayoutParams userParams = userLayout.getLayoutParams();
        Bitmap frame = PhotoUtils.getBitmap(this, R.drawable.kids_list_user_frame);
        userParams.height = userParams.width = frame.getWidth();
        userLayout.setLayoutParams(userParams);
        userLayout.setOnClickListener(this);

        mUserImageMash = (ImageView) findViewById(R.id.dashboard_user_mask);
        mUserImageMash.setOnClickListener(this);
        mUserNameTextView = (TextView) findViewById(R.id.dashboard_txt_user_name);
        mBirthdayTextView = (TextView) findViewById(R.id.dashboard_txt_birthday);
        mGenderTextView = (TextView) findViewById(R.id.dashboard_txt_gender);

        mBtnMediaCreation = (ViewGroup) findViewById(R.id.dashboard_media);
        mBtnDrawingCreation = (ViewGroup) findViewById(R.id.dashboard_drawing);
        mBtnChart = (ViewGroup) findViewById(R.id.dashboard_chart_view);

        mBtnMediaCreation.setOnClickListener(this);
        mBtnDrawingCreation.setOnClickListener(this);
        mBtnChart.setOnClickListener(this);


        mTxtNewMedia = (TextView) findViewById(R.id.dashboard_txt_new_creation);
        mTxtNewDrawing = (TextView) findViewById(R.id.dashboard_txt_new_drawing);


        mTxtHeaderTitleManageKids = (TextView) findViewById(R.id.txt_manage_header_title);
        mTxtHeaderTitleActivityInfo = (TextView) findViewById(R.id.txt_header_title_activity_info);

        setViewsContentDescription();
    }


    /**
     * Set text format of Birthday
     */
    private void setDate(long birthdayDate) {
        if (birthdayDate != 0) {
            String dateString = String.valueOf(birthdayDate);
            String description = BaseActivityUtils.convertFromLongToFormattedDate(dateString);
            description = getString(R.string.PC_BIRTHDAY) + " : " + description;
            mBirthdayTextView.setText(description);
            mBirthdayTextView.setContentDescription(description);
        }
    }

    /**
     * Set text format of Gender
     */
    private void setGender(int gender) {
        String genderString = getResources().getString(R.string.PC_GENDER);

        if (gender == 0) {
            genderString = genderString + " : " + getResources().getString(R.string.PC_FEMALE);
        } else {
            genderString = genderString + " : " + getResources().getString(R.string.PC_MALE);
        }
        mGenderTextView.setText(genderString);
        mGenderTextView.setContentDescription(genderString);
    }

    /**
     * Send broadcast to inform that "PARENTAL_CONTROL_RUN"
     */
    private void setParentalControlIsRunning() {
        Intent intent = new Intent(PARENTAL_CONTROL_RUN);
        intent.putExtra(PARENTAL_CONTROL_RUN_EXTRA, true);
        sendBroadcast(intent);
    }

    /**
     * Set text format of User Name
     */
    private void setUserName(String userName) {

        String strChangeAvatar = getResources().getString(R.string.PC_CHANGE_PICTURE, userName);

        String strClickTwice = getResources().getString(R.string.PC_DOUBLE_TAP);

        strChangeAvatar += ", " + strClickTwice;

        mUserImageMash.setContentDescription(strChangeAvatar);
        mUserNameTextView.setText(userName);
        mUserNameTextView.setContentDescription(userName);


    }


    /**
     * Set content descriptions of the dashboard buttons and of both section headers.
     */
    private void setViewsContentDescription() {
        String strRegisterMyContent = ResourceUtils.getString(R.string.PC_REGISTER_MY_CONTENT, this);
        mBtnMediaCreation.setContentDescription(getResources().getString(R.string.PC_MEDIA) + ", "
                + getResources().getString(R.string.KIDS_MODE_TOOLTIP_NEW_CONTENT));

        mBtnDrawingCreation.setContentDescription(getResources().getString(R.string.KIDS_MODE_DRAWING) + ", "
                + getResources().getString(R.string.KIDS_MODE_TOOLTIP_NEW_CONTENT));

        mBtnChart.setContentDescription(getResources().getString(R.string.PC_APPS_CHART) + ", "
                + getResources().getString(R.string.KIDS_MODE_TOOLTIP_NEW_CONTENT));

        if (strRegisterMyContent != null && !strRegisterMyContent.trim().isEmpty()) {

            // Description of the manage content header
            if (mTxtHeaderTitleManageKids != null) {
                String strManageContent = ResourceUtils.getString(R.string.PC_MANAGE_CONTENT, this);
                if (strManageContent != null && !strManageContent.trim().isEmpty()) {
                    String manageDescription = strManageContent + ", " + strRegisterMyContent;
                    mTxtHeaderTitleManageKids.setContentDescription(manageDescription);
                } else {
                    KidsLog.e(TAG, "Error setting title description. String from resource is null or empty.");
                }
            } else {
                KidsLog.e(TAG, "Error setting title description. 'mTxtHeaderTitleManageKids' instance is null.");
            }

            // Description of the activity info header
            if (mTxtHeaderTitleActivityInfo != null) {
                String strActivityInfo = ResourceUtils.getString(R.string.PC_ACTIVITY_INFO, this);
                if (strActivityInfo != null && !strActivityInfo.trim().isEmpty()) {
                    String activityInfoDescription = strActivityInfo + ", " + strRegisterMyContent;
                    mTxtHeaderTitleActivityInfo.setContentDescription(activityInfoDescription);
                } else {
                    KidsLog.e(TAG, "Error setting title description. String from resource is null or empty.");
                }
            } else {
                KidsLog.e(TAG, "Error setting title description. 'mTxtHeaderTitleActivityInfo' instance is null.");
            }
        } else {
            KidsLog.e(TAG, "Error setting view content description. 'header' string from resource is null or empty.");
        }
    }

    /**
     * Draws the newest file at height pixels: it decodes, scales down by the smaller side, crops
     * to the centre and applies the mask. A null path or a missing file shows defaultIconId
     * instead, so a deleted creation falls back to the icon and does not fail.
     */
    private void updateMediaIcon(int height, String filePath, ImageView imageView, int defaultIconId, Bitmap multiMask) {
        if (filePath != null && new File(filePath).exists()) {
            Bitmap origin = ViewHelper.decodeBitmap(this, filePath, height);
            Bitmap scale = ViewHelper.scaleDownWithLowestDimen(origin, height);
            Bitmap cropImage = ViewHelper.cropToCenter(scale);
            Bitmap maskedImage = ViewHelper.applyMask(cropImage, multiMask);

            imageView.setImageBitmap(maskedImage);
        } else {
            imageView.setImageResource(defaultIconId);
        }
    }

    /**
     * The mask bitmap serves twice: its height sets the thumbnail size, and it is the shape
     * applied to each thumbnail. The chart always passes a null path, so it always shows its fixed
     * icon.
     */
    private void updateMediaIcons() {
        CreationsDao creationDao = new CreationsDao(this);

        String latestDrawingPath = creationDao.getLatestExistingMedia("drawing");
        String latestMediaPath = creationDao.getLatestExistingMedia("photo", "video");

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap multiMask = BitmapFactory.decodeResource(getResources(), R.drawable.kids_activity_info_modes_icon_none, options);
        int height = multiMask.getHeight();

        ImageView ivNewDrawing = (ImageView) findViewById(R.id.dashboard_img_new_drawing);
        ImageView ivNewPhoto = (ImageView) findViewById(R.id.dashboard_img_new_media);

        ImageView ivNewChart = (ImageView) findViewById(R.id.dashboard_img_chart);

        updateMediaIcon(height, latestDrawingPath, ivNewDrawing, R.drawable.kids_activity_info_modes_icon_draw, multiMask);
        updateMediaIcon(height, latestMediaPath, ivNewPhoto, R.drawable.kids_activity_info_modes_icon_none, multiMask);
        updateMediaIcon(height, null, ivNewChart, R.drawable.kids_activity_info_modes_icon_chart, multiMask);
    }

    /**
     * Counts are formatted for the device locale, so digits follow local conventions. A badge is
     * shown only for counts above 0; a count of 0 or less hides it with GONE, so it takes no
     * space.
     */
    private void updateNewCountCreation() {
        CreationsDao creationDao = new CreationsDao(this);
        int newMediaCount = creationDao.getCountNewMediaCreation();

        NumberFormat numberFormat = NumberFormat.getIntegerInstance(getResources().getConfiguration().locale);
        String mediaCountStr = numberFormat.format(newMediaCount);
        if (newMediaCount > 0) {
            mTxtNewMedia.setVisibility(View.VISIBLE);
            mTxtNewMedia.setText(mediaCountStr);
        } else {
            mTxtNewMedia.setVisibility(View.GONE);
        }

        int newDrawingCount = creationDao.getCountNewDrawingCreation();
        String drawingCountStr = numberFormat.format(newDrawingCount);
        if (newDrawingCount > 0) {
            mTxtNewDrawing.setVisibility(View.VISIBLE);
            mTxtNewDrawing.setText(drawingCountStr);
        } else {
            mTxtNewDrawing.setVisibility(View.GONE);
        }

    }

    /**
     * Asks the sleep screen to close when today's play timer is disabled or some play time is
     * left. Only receivers holding the named permission get the broadcast. When the timer is on
     * and the remaining time is exactly 0, nothing is sent.
     */
    private void updateSleepScreen() {
        boolean isPlayTimerDisabled = PlayTimeManager.getInstance().isPlayTimerDisabled(
                PlayTimeManager.isWeekendNow());
        int remainingTimer = PlayTimeManager.getInstance().getRemainingTime();

        if (isPlayTimerDisabled || remainingTimer != 0) {
            KidsLog.e(TAG, "updating sleepscreen status => playtimer disabled = " + isPlayTimerDisabled
                    + " || playtimer time remaining " + remainingTimer);
            getApplicationContext().sendBroadcast(new Intent(CLOSE_SLEEPSCREEN),
                    "com.samsung.torverel.PARENTALCONTROL_PERMISSION");
        }
    }

    /**
     * Rebuilds the profile list so the active profile is first and the others keep their order.
     * Users 3, 5 and 7 with 5 active give [5, 3, 7]. The spinner therefore opens on the active
     * child, and onItemSelected can treat position 0 as no change.
     */
    private void updateUserInSpinner() {
        UserManager userManager = UserManager.getInstance();
        List<UserInfo> listProfiles = userManager.getUsers();

        mKidsList = new ArrayList();
        for (UserInfo user : listProfiles) {
            if (user.getId() != SetupWizardManager.getInstance().getCurrentActiveProfileId(getApplicationContext()))
                mKidsList.add(new UserItem(user.getId(), user.getUserName()));
            else
                mKidsList.add(0, new UserItem(user.getId(), user.getUserName()));
        }

        // A new adapter is built on each call; it copies mKidsList, so later changes to the field
        // do not reach the spinner until the next call.
        CustomSpinnerAdapter spinnerArrayAdapter = new CustomSpinnerAdapter(getApplicationContext(), R.layout.dashboard_spinner_row, mKidsList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.dropdown_spinner_item);
        mListUserSpinner.setAdapter(spinnerArrayAdapter);
        mListUserSpinner.getBackground().setColorFilter(getResources().getColor(R.color.kids_mode_spinner_filter_color), PorterDuff.Mode.SRC_ATOP);

        // With exactly one profile there is nothing to switch to, so the spinner is hidden and the
        // plain name view is shown in its place.
        if (listProfiles.size() == 1) {
            mListUserSpinner.setVisibility(View.GONE);
            mUserNameTextView.setVisibility(View.VISIBLE);
        } else {
            mListUserSpinner.setVisibility(View.VISIBLE);
            mUserNameTextView.setVisibility(View.GONE);
        }

        // Center the drop-down on tablets
        mListUserSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts. Returning false lets the spinner still handle
                // the touch and open its drop-down.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SALogUtil.insertSALog("201", "2002");
                    if (mIsTablet) {
                        // The cast binds before the division: a width of 601 and padding of 200.5
                        // give (int) 400.5 = 400, and 400 / 2 = 200 px of horizontal offset.
                        int popupWidth = (int) (mListUserSpinner.getMeasuredWidth() - getResources().getDimension(R.dimen.kids_mode_drop_down_padding)) / 2;
                        mListUserSpinner.setDropDownHorizontalOffset(popupWidth);
                    }
                }
                return false;
            }

        });
    }

    /**
     * Fills the profile header from CurrentUser. If there is no current user, the views keep their
     * old contents. A non-numeric birthdate string would make Long.parseLong throw.
     */
    private void updateUserProfileInfo() {

        UserInfo currentUser = CurrentUser.getInstance().getCurrentUser();

        if (currentUser != null) {
            if (currentUser.getUserName() != null) {
                setUserName(currentUser.getUserName());
            }
            if (currentUser.getUserBirthdate() != null) {
                setDate(Long.parseLong(currentUser.getUserBirthdate()));
            }
            setGender(currentUser.getGender());
            ProfileUtils.setProfilePhoto(mImageLoader, 1, currentUser, mUserImage, this);
        }
    }

    @Override
    public void onBackPressed() {
        ActivityControllerManager.setIsParentalControl(false);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the photo mask and the three creation tiles are handled; clicks on other views,
        // such as the photo container, do nothing here.
        switch (v.getId()) {
            case R.id.dashboard_user_mask: {
                SALogUtil.insertSALog("201", "2001");
                Intent intent = new Intent(this, EditKidsProfileActivity.class);
                // Opens profile editing with REQUEST_EDIT_PROFILE. The changes show when onResume
                // redraws the header.
                startActivityForResult(intent, REQUEST_EDIT_PROFILE);
            }
            break;
            case R.id.dashboard_media: {
                SALogUtil.insertSALog("201", "2003");
                Bundle extras = new Bundle();
                // CreationKidsActivity reads the "mode" extra to choose which creations to list;
                // the drawing case passes the drawing constant instead.
                extras.putInt("mode", CreationsDao.MEDIA_DATA_CREATION);
                Intent mIntent = new Intent(this, CreationKidsActivity.class);
                mIntent.putExtras(extras);
                startActivity(mIntent);
            }
            break;
            case R.id.dashboard_drawing: {
                SALogUtil.insertSALog("201", "2004");
                Bundle extras = new Bundle();
                extras.putInt("mode", CreationsDao.DRAWING_DATA_CREATION);
                Intent mIntent = new Intent(this, CreationKidsActivity.class);
                mIntent.putExtras(extras);
                startActivity(mIntent);
            }
            break;
            case R.id.dashboard_chart_view: {
                SALogUtil.insertSALog("201", "2005");
                startActivity(new Intent(this, ChartActivity.class));
            }
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView and the other findViewById calls, or they return
        // null.
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        setContentView(R.layout.dashboard);

        mDDB = new DashboardDatabaseControl(this);

        // init View
        initView();
        // The photo cache is sized by ImageLoader.calculateCacheSize with a fraction of 0.1. The
        // loader is registered for component callbacks so it receives the system's memory
        // callbacks.
        float percent = 0.1f;
        int size = ImageLoader.calculateCacheSize(percent);
        mImageLoader = new ContactImageLoader(size);
        registerComponentCallbacks(mImageLoader);
        mImageLoader.setContactMaskType(1);
        UserInfo currentUser = CurrentUser.getInstance().getCurrentUser();

        // Set image avatar
        ProfileUtils.setProfilePhoto(mImageLoader, 1, currentUser, mUserImage, this);

        // Get list user spinner
        mListUserSpinner = (Spinner) findViewById(R.id.user_list_spinner);
        // Setting the listener here means the adapter set later in onResume may trigger
        // onItemSelected at position 0, which that method ignores.
        mListUserSpinner.setOnItemSelectedListener(this);

        ListView menuListView = (ListView) findViewById(R.id.dashboard_listmenu);
        mMenuAdapter = new DashboardMenuAdapter(this);
        menuListView.setAdapter(mMenuAdapter);

        menuListView.setOnItemClickListener(this);

        mLayoutKidInfo = (ViewGroup) findViewById(R.id.dashboard_kid_info);
        setParentalControlIsRunning();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu in onResume, so the badge and the support
        // item follow the current settings.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        MenuItem masterMenu = menu.findItem(R.id.menu_master_settings);
        if (masterMenu != null) {
            // "true".equals(...) also handles a missing preference, which clears the badge.
            // Passing null as badge text removes the badge.
            if ("true".equals(KidsModeUtilities.getPref("need_to_update", this))) {
                SemView.setBadgeText(masterMenu, getString(R.string.MASTER_SETTINGS_NEW));
            } else {
                SemView.setBadgeText(masterMenu, null);
            }
        }

        final MenuItem mSupportItem = menu.findItem(R.id.menu_contact_us);
        // The contact-us item is shown only where ContactUsUtils reports support.
        if (ContactUsUtils.isSupport(getApplicationContext())) {
            mSupportItem.setVisible(true);
        } else {
            mSupportItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Releases the image cache and the menu data. The loader is set to null so later code can
        // tell it is gone.
        if (mImageLoader != null) {
            mImageLoader.clear();
            mImageLoader = null;
        }
        if (mMenuAdapter != null) {
            mMenuAdapter.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu row's string resource id is its key, so a row's label and its action cannot
        // drift apart. Targets are given by class name and resolved when started.
        int pText = mMenuAdapter.getItem(position).pText;
        Intent toActivity = new Intent();
        toActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        switch (pText) {
            case R.string.PC_CHART:
                SALogUtil.insertSALog("201", "2006");
                toActivity.setClassName(getPackageName(), "com.sec.kidsplat.parentalcontrol.controller.PlayTimerLimitActivity");
                break;
            case R.string.PC_APPS:
                SALogUtil.insertSALog("201", "2008");
                toActivity.setClassName(getPackageName(), "com.sec.kidsplat.parentalcontrol.controller.ManageAppsActivity");
                break;
            // Opens the store app through its deep link in parent mode. It passes the active kid's
            // id and name and a list of all profile ids.
            case R.string.PC_DOWNLOAD: {
                SALogUtil.insertSALog("201", "2011");
                try {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                    storeIntent.setData(Uri.parse(SAMSUNGKIDSAPPS_MAIN_PAGE));
                    KidsLog.d(TAG, SAMSUNGKIDSAPPS_MAIN_PAGE);
                    storeIntent.putExtra(RUNNING_MODE, PARENT);
                    storeIntent.putExtra(DEEP_LINK_APP_NAME, getPackageName());
                    storeIntent.putExtra(MULTI_KIDS_ID, SetupWizardManager.getInstance().mKidID);
                    storeIntent.putExtra(MULTI_KIDS_NAME, SetupWizardManager.getInstance().getCurrentActiveProfileName(getApplicationContext()));
                    StringBuilder strBuilder = new StringBuilder();
                    Cursor c = null;
                    try {
                        c = getContentResolver().query(UserInfoContract.CONTENT_URI, null, null, null, null);
                        if (c != null) {
                            // Joins the _id column into a comma-separated string; isLast stops a
                            // trailing comma. Rows with ids 1, 4 and 9 give "1,4,9", and an empty
                            // table gives "". Query errors are logged, the cursor is closed in
                            // finally, and whatever was built so far is still sent.
                            boolean next = c.moveToNext();
                            while (next) {
                                String id1 = c.getString(c.getColumnIndex("_id"));
                                strBuilder.append(id1);
                                if (!c.isLast()) {
                                    strBuilder.append(",");
                                }
                                next = c.moveToNext();
                            }
                        }
                    } catch (Exception e) {
                        KidsLog.d(TAG, e.getMessage());
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                    storeIntent.putExtra(MULTI_KIDS_ID_LIST, strBuilder.toString());
                    storeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    // Sets a store flag on the install broadcast receiver before the store opens.
                    InstallSamsungAppReceiver.setIsKidsStore(true);
                    startActivityForResult(storeIntent, REG_CODE_KIDS_STORE);
                    // Returns so the generic startActivity below does not also run for this item.
                    return;
                } catch (Exception e) {
                    KidsLog.d(TAG, "Failed to start intent activity" + e);
                }
            }
            break;
            case R.string.PC_CONTACTS:
                SALogUtil.insertSALog("201", "2007");
                toActivity.setClassName(getPackageName(), "com.sec.kidsplat.parentalcontrol.controller.ContactsActivity");
                break;
            case R.string.PC_MUSIC:
                SALogUtil.insertSALog("201", "2010");
                toActivity.setClassName(getPackageName(), "com.sec.kidsplat.parentalcontrol.controller.MusicActivity");
                break;
            case R.string.PC_MEDIA:
                SALogUtil.insertSALog("201", "2009");
                toActivity.setClassName(getPackageName(), "com.sec.android.app.torverel.parentalcontrol.media.ui.ManageAlbumActivity");
                break;

        }
        // A target that cannot be resolved is logged and the dashboard stays open.
        try {
            startActivity(toActivity);
        } catch (ActivityNotFoundException ex) {
            KidsLog.e(TAG, "Not found activity ", ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, final int pos, long id) {
        // Position 0 is the active profile, so choosing it changes nothing. Any other position
        // makes that kid the active profile.
        if (pos != 0) {
            UserItem item = (UserItem) mKidsList.get(pos);
            // Update current user
            CurrentUser.getInstance().resetCurrentUser();

            SetupWizardManager.getInstance().mKidID = item.kidID;
            SetupWizardManager.getInstance().setCurrentActiveProfileId(SetupWizardManager.getInstance()
                    .mKidID);
            UserInfo currentUser = CurrentUser.getInstance().getCurrentUser();
            if (currentUser != null) {
                BaseActivityUtils.showToast(this, getResources().getString(R.string.PC_SWITCH_SUCCESS, currentUser.getUserName()));
            }

            //**** Update data with new user ****
            updateUserProfileInfo();
            updateUserInSpinner();
            updateMediaIcons();
            updateNewCountCreation();
            updateSleepScreen();
            // Stub app install status is refreshed for the new child only where InstallerUtilities
            // reports that US stub apps are supported.
            if (InstallerUtilities.isSupportUSstubApps(this)) {
                KidsModeUtilities.updateHidableStubAppInstallStatus(getApplicationContext());
            }
            //**** End update ****

            mLayoutKidInfo.invalidate();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onResume() {
        // Each time the dashboard comes back to the front, the activity controller is restarted if
        // it is not running or has no listener, and the dashboard is marked as parental control.
        super.onResume();
        SALogUtil.insertSALog("201");
        if (!ActivityControllerManager.mIsActivityControllerRunning || ActivityControllerManager.mActivityControllerListener == null) {
            ActivityControllerManager.startActivityController(getApplicationContext(),
                    AppsActivity.class.getSimpleName());
        }

        ActivityControllerManager.setIsParentalControl(true);
        invalidateOptionsMenu();

        // If the platform is not provisioned (0), this activity and the activities below it in the
        // task with the same affinity are finished, with no redraw. Otherwise every section is
        // reloaded, so changes made in screens opened from here appear on return.
        if (KidsProvider.isKidsPlatformProvisioned(getApplicationContext()) == 0) {
            finishAffinity();
        } else {
            updateUserProfileInfo();
            updateUserInSpinner();
            updateMediaIcons();
            updateNewCountCreation();
            updateSleepScreen();
            mDDB.arrangeBefore30days();
            mMenuAdapter.setMenuItem();

        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_master_settings:
                SALogUtil.insertSALog("201", "2012");
                startActivity(new Intent(this, MasterSettingsActivity.class));
                break;
            case R.id.menu_logout_kids:
                SALogUtil.insertSALog("201", "2013",
                        SALogUtil.getKidsModeUsageTime());
                // The dashboard finishes first, then the PIN screen opens in Confirm mode with
                // ExitKidsParentalControl as its source, so leaving parental control needs the
                // PIN.
                finish();
                Intent intent = new Intent(this, PincodeActivity.class);
                intent.putExtra("pincode_mode", "Confirm");
                intent.putExtra("pincode_from", "ExitKidsParentalControl");
                startActivity(intent);
                break;
            case R.id.menu_contact_us:
                SALogUtil.insertSALog("201", "2014");
                ContactUsUtils.startContactUs(getApplicationContext());
                break;
        }
        // The base class gets every item after the switch, including the handled ones.
        return super.onMenuItemSelected(featureId, item);
    }


    /**
     * Spinner adapter over UserItem rows. The constructor copies the list into mData, and both row
     * views read from that copy.
     */
    static class CustomSpinnerAdapter extends ArrayAdapter implements SpinnerAdapter {
        private Context mContext;
        private ArrayList mData;
        private LayoutInflater layoutInflater;

        public CustomSpinnerAdapter(Context context, int resource, List objects) {
            super(context, resource, objects);
            mContext = context;
            layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mData = new ArrayList(objects);
        }


        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Drop-down rows are inflated fresh each time and not recycled. Only row 0, the active
            // profile, gets its text colour set to black.
            View dropDownView = layoutInflater.inflate(R.layout.dropdown_spinner_item, parent, false);


            TextView itemNameTextView = (TextView) dropDownView
                    .findViewById(R.id.textViewItemName);
            UserItem item = (UserItem) mData.get(position);
            itemNameTextView.setText(item.itemName);

            if (position == 0) {
                itemNameTextView.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            return dropDownView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a new row stores its TextView in the tag, and a recycled row gets it
            // back from there. This avoids a findViewById on every bind.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                //  if null convertView, we can init convertView, set data for holder
                convertView = layoutInflater.inflate(R.layout.spinner_row, parent, false);

                // init all convertView
                holder.text = (TextView) convertView
                        .findViewById(R.id.textViewItemName);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserItem item = (UserItem) mData.get(position);
            holder.text.setText(item.itemName);
            return convertView;
        }

        public static class ViewHolder {
            TextView text;
        }

    }

    /**
     * One spinner entry: the profile id used to switch users and the name shown in the rows.
     */
    public static class UserItem {
        public int kidID;
        public String itemName;

        public UserItem(int id, String item) {
            kidID = id;
            itemName = item;
        }
    }


    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // An analytics event is recorded only when a menu object is passed; the call then goes to
        // the base class.
        if (menu != null) {
            SALogUtil.insertSALog("201", "A");
        }
        return super.onMenuOpened(featureId, menu);
    }
}
