/*
 * Runs a four-digit parent PIN screen that either sets a new PIN or checks an entered PIN against
 * a stored bcrypt hash. It then acts on the caller tag passed in the "pincode_from" extra. Digits
 * arrive through onClickPinCode from the PinCodeLayout. Once four are in, runnables posted on
 * mHandler after a 200 ms delay move the state along: mConfirmState for the enter-then-re-enter
 * flow, mMode when a verified settings PIN switches to choosing a new one. Otherwise they reset
 * the dots. A correct PIN reaches doForConfirmPincode, which maps the caller tag to an action such
 * as leaving kids mode, opening the dashboard, sending a broadcast or starting a manage screen.
 * Five failures in a row send the user to account verification.
 */
package com.sec.kidsplat.parentalcontrol.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt;
import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.broadcast.InstallSamsungAppReceiver;
import com.sec.kidsplat.parentalcontrol.controller.ActivityForKids;
import com.sec.kidsplat.parentalcontrol.controller.DashboardActivity;
import com.sec.kidsplat.parentalcontrol.controller.SleepScreenActivity;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderUtils;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.ContextUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.ResourceUtils;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;
import com.sec.kidsplat.parentalcontrol.view.PinCodeLayout;
import com.sec.kidsplat.utils.ProfileUtils;

public class PincodeActivity extends ActivityForKids implements PinCodeLayout.PinCodeCallBack {
    /**
     * Sizes mPinCode and mPinCodeView and sets the entry length at which a PIN is checked; the
     * layout must supply this many input views (pincode_input_0..3).
     */
    private static final int PIN_LENGTH = 4;
    /**
     * mRunnable3 compares against this after incrementing, so the fifth consecutive wrong entry
     * starts account verification.
     */
    private static final int MAX_FAIL_COUNT = 5;
    static final String TAG = PincodeActivity.class.getSimpleName();
    /**
     * Request codes told apart in onActivityResult.
     */
    private static final int REQ_CODE_SAMSUNG_ACCOUNT_AUTHENTICATION = 1;
    private static final int REQ_CODE_PINCODE_CHANGE = 2;
    private static final int REQ_CODE_MASTER_SETTINGS_RESET = 0;
    private static final String ACTION_EMERGENCY_DIAL = "com.android.phone.EmergencyDialer.DIAL";
    /**
     * Either MODE_CHOOSE or MODE_CONFIRM, read from the "pincode_mode" extra; any other value
     * makes a full four-digit entry do nothing.
     */
    String mMode;
    /**
     * Caller tag from the "pincode_from" extra; it picks the layout texts, analytics codes and the
     * action taken after a correct PIN, and onCreate needs it non-null.
     */
    String mFrom;
    /**
     * First entry captured in choose mode; the re-entry is compared against it and it is the value
     * that gets hashed and saved.
     */
    String mInputPinCode;
    /**
     * Entered digits as strings; only slots below mInputPinCount belong to the current entry.
     */
    private String[] mPinCode = {null, null, null, null};
    private TextView[] mPinCodeView = {null, null, null, null};
    private int mInputPinCount = 0;
    /**
     * Consecutive wrong entries; reset to 0 in doForConfirmPincode on success.
     */
    int mFailCount = 0;
    int mConfirmState = 0; // 0:first, 1:re-confirm

    private static final String MODE_CHOOSE = "Choose";
    private static final String MODE_CONFIRM = "Confirm";

    private static final String PIN_FROM_SETTING_PIN = "MasterSettingsPin";
    private static final String PIN_FROM_SETTING_RESET = "MasterSettingsReset";
    private static final String PIN_FROM_EXIT_KIDS = "ExitKids";
    private static final String PIN_FROM_DELETE_PROFILE = "DeleteProfile";
    private static final String PIN_FROM_MANAGE_PROFILE = "ManagerProfileReset";
    private static final String PIN_FROM_QUICK_PANEL = "KidsQuickPanel";
    private static final String PIN_FROM_PROFILE_SWITCH = "KidsProfileSwitch";
    private static final String PIN_FROM_EXIT_PARENTAL_CONTROL = "ExitKidsParentalControl";
    private static final String PIN_FROM_EXIT_LOCK_SCREEN = "ExitKidsLockScreen";
    private static final String PIN_FROM_KIDS_HOME = "TorveRel";
    private static final String PIN_FROM_SLEEP_TO_PARENTAL = "SleepToParental";
    private static final String PIN_FROM_SLEEP_TO_STANDARD = "SleepToStandard";
    private static final String PIN_FROM_SLEEP_TO_PLAYTIME = "SleepToPlaytimer";
    private static final String PIN_FROM_KIDS_STORE = "KidsStore";
    private static final String PIN_FROM_KIDS_CONTENT_PAGE = "KidsContentsPage";
    private static final String PIN_FROM_KIDS_CALL = "KidsCall";
    private static final String PIN_FROM_KIDS_MUSIC = "KidsMusic";
    private static final String PIN_FROM_KIDS_MEDIA = "KidsMedia";
    private static final String PIN_FROM_ACCOUNT_CONFIRM = "AccountConfirmPinActivity";
    private static final String PIN_FROM_KIDS_GALLERY = "KidsGallery";
    private static final String PIN_FROM_KIDS_MUSIC3D = "KidsMusic3D";

    /**
     * Intent extra keys for the mode and caller tag, also used when this activity relaunches
     * itself after account verification.
     */
    private static final String PIN_CODE_MODE = "pincode_mode";
    private static final String PIN_CODE_FROM = "pincode_from";

    /**
     * Delay in milliseconds before a completed entry is acted on, so the fourth dot is seen filled
     * before the pad resets.
     */
    private static final int LAUNCH_DELAY = 200;

    /**
     * The permission constants are passed to sendBroadcast, so only receivers holding them get
     * these broadcasts.
     */
    private static final String CONFIRM_PIN = "com.sec.kidsplat.parentalcontrol.intent.action.CONFIRM_PIN";
    private static final String PIN_CODE_PERMISSION = "com.samsung.torverel.broadcast.PIN_CODE_PERMISSION";
    private static final String KIDS_PROFILE_PERMISSION = "com.samsung.torverel.broadcast.KIDS_PROFILE_PERMISSION";
    private static final String KIDS_MODE_CHANGE_PERMISSION = "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION";
    /**
     * Account types queried through AccountManager; SAMSUNG_ACCOUNT_TYPE is also used as the
     * package name of the verification activity in mRunnable3.
     */
    private static final String SAMSUNG_ACCOUNT_TYPE = "com.osp.app.signin";
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    RelativeLayout mRootLayout;
    private ImageView mCloseBtn;
    private LinearLayout mCodeInputLayout;
    private ViewGroup mMainInputLayout;
    TextView mTextTitle;
    TextView mTextSubtitle;
    TextView mEnterPinTextView;
    private ImageView mImageEmergencyCall;
    private TextView mTxtEmergencyCall;
    private TextView mTxtNoService;
    private Handler mHandler;
    private TelephonyManager mTelephonyManager;

    /**
     * True for caller tags containing "Sleep"; it makes onResume capture the home key and onPause
     * and launchParentalControl release it.
     */
    private boolean mDisableHomeKey = false;
    private ContactImageLoader mImageLoader = null;

    /**
     * First step of choose mode: keeps the first entry, switches mConfirmState to re-entry and
     * clears the dots for the second pass.
     */
    private Runnable mRunnable1 = new Runnable() {
        @Override
        public void run() {
            mInputPinCode = getStringPincode();

            mConfirmState = 1;

            mTextSubtitle.setText(R.string.pincode_confirm_msg);
            // The sales-code variant of the confirm message is only chosen when the caller tag
            // contains "Setupwizard"; other callers always get the plain message.
            if (mFrom.contains("Setupwizard")) {
                if ("VZW".equals(BaseActivityUtils.readSalesCode()))
                    mTextSubtitle.setText(R.string.pincode_confirm_msg_vzw);
                else
                    mTextSubtitle.setText(R.string.pincode_confirm_msg);
            } else
                mTextSubtitle.setText(R.string.pincode_confirm_msg);

            setTitleTextAndUpdatePadding(R.string.pincode_re_enter);
            clearPin();
        }
    };

    /**
     * Choose-mode mismatch: mConfirmState stays 1 and mInputPinCode keeps the first entry, so only
     * the re-entry is repeated.
     */
    private Runnable mRunnable2 = new Runnable() {
        @Override
        public void run() {
            setTitleTextAndUpdatePadding(R.string.pincode_mismatch);
            // Unlike mRunnable1, this picks the "VZW" variant whatever the caller tag is.
            if ("VZW".equals(BaseActivityUtils.readSalesCode()))
                mTextSubtitle.setText(R.string.pincode_confirm_msg_vzw);
            else
                mTextSubtitle.setText(R.string.pincode_confirm_msg);

            clearPin();
        }
    };

    /**
     * Wrong PIN in confirm mode: counts the failure and, on reaching MAX_FAIL_COUNT, leaves the
     * PIN screen for account verification.
     */
    private Runnable mRunnable3 = new Runnable() {
        @Override
        public void run() {
            KidsLog.i(TAG, "doForConfirmPincode : Fail");

            mFailCount++;
            // Example: failures 1 to 4 only show the mismatch title; the fifth makes mFailCount 5
            // and takes one of the two branches below.
            if (mFailCount >= MAX_FAIL_COUNT) {

                // When an account of SAMSUNG_ACCOUNT_TYPE exists, its verification screen is
                // opened for a result; onActivityResult either relaunches this activity in choose
                // mode or finishes.
                if (isSamsungAccountAvailable()) {
                    Intent intent = new Intent();
                    intent.setClassName(SAMSUNG_ACCOUNT_TYPE, "com.osp.app.signin.AccountView");
                    intent.putExtra("client_id", "YOUR_CLIENT_ID");
                    intent.putExtra("client_ secret", "YOUR_CLIENT_SECRET");
                    intent.putExtra("OSP_VER", "OSP_02");
                    intent.putExtra("account_mode", "ACCOUNT_VERIFY");
                    startActivityForResult(intent, REQ_CODE_SAMSUNG_ACCOUNT_AUTHENTICATION);
                    // Hides the PIN UI while this activity waits behind the verification screen.
                    mRootLayout.setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent(PincodeActivity.this, AccountConfirmPinActivity.class);
                    intent.putExtra("account_confirm_from", mFrom);
                    // Passes 0 when a GOOGLE_ACCOUNT_TYPE account exists and 1 otherwise;
                    // AccountConfirmPinActivity decides what each value means.
                    intent.putExtra("account_confirm_mode", isGoogleAccountAvailable() ? 0 : 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            } else {
                setTitleTextAndUpdatePadding(R.string.pincode_mismatch);
            }
            // Runs on every path, including after finish(), so the count and dots are reset.
            clearPin();
        }
    };

    /**
     * Posted through mTextTitle.post so getLineCount reflects the new title after layout; before
     * layout it can still be 0.
     */
    private Runnable mRunnableUpdateTextTitlePadding = new Runnable() {
        @Override
        public void run() {
            if (mTextTitle != null) {
                int lineCount = mTextTitle.getLineCount();
                // -10000 means no value chosen; padding is applied only when the subtitle is
                // visible and the title has one or two lines, otherwise it is left as is and a
                // debug line is logged.
                int paddingTop = -10000;
                int paddingBottom = -10000;

                if (mTextSubtitle != null && mTextSubtitle.getVisibility() == View.VISIBLE) {
                    paddingTop = getTextTitlePaddingTopWithSubtitle(lineCount);
                    paddingBottom = ResourceUtils.getDimensionPixelSize(getApplicationContext(),
                            R.dimen.pin_code_title_padding_bottom_with_subtitle);

                    // The input block's bottom spacing depends on the same title line count, so it
                    // is updated in the same pass.
                    updateCodeInputLayoutMarginBottom(lineCount);
                }

                if (paddingTop != -10000 && paddingBottom != -10000) {
                    mTextTitle.setPadding(0, paddingTop, 0, paddingBottom);
                } else
                    KidsLog.d(TAG, "Error setting TextView padding top and bottom.");
            } else
                KidsLog.d(TAG, "Error setting TextView padding top and bottom. 'mTextTitle' instance is null.");
        }
    };

    /**
     * Posted after setting the enter-PIN text so the line count is known; it sizes the text view
     * and its top padding for one- or two-line text.
     */
    private Runnable mRunnableUpdateEnterPinTextHeightAndPaddingTop = new Runnable() {
        @Override
        public void run() {
            if (mEnterPinTextView != null) {
                int paddingTop = -10000;
                int height = -10000;

                int lineCount = mEnterPinTextView.getLineCount();

                // Only portrait with one or two lines has dimensions; landscape, or three or more
                // lines, leaves both height and padding unchanged.
                if (lineCount == 1 && getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    height = ResourceUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.pin_code_enter_pin_text_height_1_line);
                    paddingTop = ResourceUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.pin_code_enter_pin_text_padding_top_1_line);
                } else if (lineCount == 2 && getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    height = ResourceUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.pin_code_enter_pin_text_height_2_lines);
                    paddingTop = ResourceUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.pin_code_enter_pin_text_padding_top_2_lines);
                }

                if (height != -10000) {
                    ViewGroup.LayoutParams params = mEnterPinTextView.getLayoutParams();
                    if (params != null) {
                        // Changes the existing LayoutParams object in place instead of calling
                        // setLayoutParams.
                        params.height = height;
                    } else
                        KidsLog.d(TAG, "Error setting TextView height. 'params' instance is null.");

                } else
                    KidsLog.d(TAG, "Error setting TextView height.");

                if (paddingTop != -10000)
                    mEnterPinTextView.setPadding(0, paddingTop, 0, 0);
                else
                    KidsLog.d(TAG, "Error setting TextView padding top.");
            } else
                KidsLog.d(TAG, "Error setting TextView height and padding top. 'mEnterPinTextView' instance is null.");
        }
    };

    /**
     * Used after a correct PIN from the master-settings PIN caller: switches to choose mode so the
     * next four digits set a new PIN; mConfirmState is still 0, so mRunnable1 runs next.
     */
    private Runnable mRunnable5 = new Runnable() {
        @Override
        public void run() {
            mMode = MODE_CHOOSE;
            setTitleTextAndUpdatePadding(R.string.pin_change_change);
            clearPin();
        }
    };

    /**
     * Resets only the count and dot images; old digits stay in mPinCode until overwritten, which
     * is fine because getStringPincode is only read once all four slots are filled again.
     */
    final void clearPin() {
        mInputPinCount = 0;
        for (int i = 0; i < PIN_LENGTH; i++) {
            mPinCodeView[i].setBackgroundResource(R.drawable.km_password_input_img);
        }
    }

    /**
     * Hashes the first entry (mInputPinCode) and stores it under key "pincode" in the private
     * "pincode" preferences, the same place onClickPinCode checks in confirm mode.
     */
    final void doForChoosePincode() {
        try {
            mConfirmState = 0;
            // Uses the same gensalt(4) argument as the rehash in confirm mode, so stored hashes
            // keep one cost.
            String passwdStr = BCrypt.hashpw(mInputPinCode, BCrypt.gensalt(4));
            SharedPreferences pincodeShared = getApplicationContext().getSharedPreferences("pincode", MODE_PRIVATE);
            SharedPreferences.Editor codeEditor = pincodeShared.edit();
            codeEditor.putString("pincode", passwdStr);
            // apply() writes in the background, so the activity can finish straight away.
            codeEditor.apply();
            // Only master-settings callers and the post-verification flow get a toast;
            // setup-wizard callers finish silently.
            if (mFrom.contains("MasterSettings") || mFrom.equals(PIN_FROM_ACCOUNT_CONFIRM))
                BaseActivityUtils.showToast(this, R.string.pin_change_code_msg);
            finish();
        } catch (Exception e) {
            // Any failure is logged and the activity stays open with its dots cleared.
            KidsLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Reached after a correct PIN, or straight from onCreate for three caller tags. The first
     * switch turns mFrom into a number and the second runs that action. A tag matching no case,
     * such as "DeleteProfile", leaves what at -1: no action, but the trailing block still returns
     * RESULT_OK.
     */
    final void doForConfirmPincode() {
        try {
            int what = -1;
            KidsLog.i(TAG, "doForConfirmPincode : OK");
            mFailCount = 0;

            // The case labels are string literals equal to the PIN_FROM constants; renaming a
            // constant needs the matching label changed here too.
            switch (mFrom) {
            case "MasterSettingsPin":
                what = 0;
                break;
            case "MasterSettingsReset":
                what = 1;
                break;
            case "ManagerProfileReset":
                what = 2;
                break;
            case "ExitKids":
                what = 3;
                break;
            case "ExitKidsParentalControl":
                what = 4;
                break;
            case "ExitKidsLockScreen":
                what = 5;
                break;
            case "TorveRel":
                what = 6;
                break;
            case "SleepToParental":
                what = 7;
                break;
            case "SleepToStandard":
                what = 8;
                break;
            case "KidsQuickPanel":
                what = 9;
                break;
            case "KidsProfileSwitch":
                what = 10;
                break;
            case "KidsStore":
                what = 11;
                break;
            case "KidsContentsPage":
                what = 12;
                break;
            case "KidsCall":
                what = 13;
                break;
            case "KidsMusic":
                what = 14;
                break;
            case "KidsMusic3D":
                what = 15;
                break;
            case "KidsMedia":
                what = 16;
                break;
            case "KidsGallery":
                what = 17;
                break;
            }

            switch (what) {
            case 0:
                // Case 0 does not finish: the trailing check skips the master-settings PIN caller
                // so the activity stays open for entering the new PIN. mHandler is set by
                // onClickPinCode before this runs.
                mHandler.postDelayed(mRunnable5, LAUNCH_DELAY);
                break;
            case 3:
                // The end time is recorded before leaving kids mode.
                ProviderUtils.updateEndTime(this);
                exitKidsMode();
                setResult(RESULT_OK);
                finish();
                break;
            case 1:
            case 2:
                // Cases 1 and 2 set no result here; the trailing block sets RESULT_OK.
                BaseActivityUtils.sendIntent(this);
                exitKidsMode();
                finish();
                break;
            case 4:
                ProviderUtils.updateEndTime(this);
                BaseActivityUtils.sendIntent(this);
                exitKidsMode();
                setResult(RESULT_OK);
                finish();
                break;

            case 5:
                ProviderUtils.updateEndTime(this);
                exitKidsMode();
                setResult(RESULT_OK);
                finish();
                break;
            case 6:
                ProviderUtils.updateEndTime(this);
                launchParentalControl(false);
                finish();
                break;
            case 7:
                launchParentalControl(false);
                finish();
                break;
            case 8:
                // Case 8 only leaves kids mode; the trailing block then sets the result and
                // finishes.
                exitKidsMode();
                break;
            case 9:
                // Only receivers holding PIN_CODE_PERMISSION get this confirmation broadcast.
                sendBroadcast(new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PIN_IS_CORRECT"),
                        PIN_CODE_PERMISSION);
                finish();
                break;
            case 10:
                launchParentalControl(true);
                finish();
                break;
            case 11:
            case 12:
                // Sent with no receiver permission.
                sendBroadcast(new Intent(CONFIRM_PIN));
                finish();
                break;
            case 13:
                // Cases 13 to 17 open a manage screen in this app and pass the caller tag on.
                sendAddIntentFromPincode("com.sec.kidsplat.parentalcontrol.controller.ContactsActivity", mFrom);
                finish();
                break;
            case 14:
            case 15:
                sendAddIntentFromPincode("com.sec.kidsplat.parentalcontrol.controller.MusicActivity", mFrom);
                finish();
                break;
            case 16:
            case 17:
                sendAddIntentFromPincode("com.sec.android.app.torverel.parentalcontrol.media.ui.ManageAlbumActivity", mFrom);
                finish();
                break;
            }

            // A later setResult replaces an earlier one, so every caller except the
            // master-settings PIN one ends with RESULT_OK and the original intent as data.
            if (!mFrom.equals(PIN_FROM_SETTING_PIN)) {

                setResult(RESULT_OK, getIntent());
                finish();
            }
        } catch (Exception e) {
            // Exceptions from any action are printed and the activity stays as it is.
            e.printStackTrace();
        }

    }

    /**
     * Remove flag after Analytics log sent
     */
    private void exitKidsMode() {
        // Usage time is logged while mFrom is still known and before the kids-mode flag and
        // settings value are cleared.
        insertSALog(false, SALogUtil.getKidsModeUsageTime());
        InstallSamsungAppReceiver.setIsKidsStore(false);
        KidsModeUtilities.setTorveRelMode(this, false);
        Intent sendIntent = new Intent("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE");
        sendIntent.putExtra("kidsmode", "end");
        // Tells receivers holding KIDS_MODE_CHANGE_PERMISSION that kids mode has ended.
        sendBroadcast(sendIntent, KIDS_MODE_CHANGE_PERMISSION);
        try {
            // Writing the system setting can throw; it is caught, so the flag change and broadcast
            // above still stand.
            Settings.System.putInt(getContentResolver(), "kids_home_mode", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only used for phone setup-wizard flows: with the enter-PIN text gone, the main block takes
     * the height without subtitle and the picture border gets its color.
     */
    private void hideEnterPinTextArea() {
        if (mEnterPinTextView != null)
            mEnterPinTextView.setVisibility(View.GONE);

        updateMainLayoutHeight();
        updateProfilePictureBorderColor();
    }

    /**
     * Joins the four digit slots; for example "1","2","3","4" gives "1234". It is only called when
     * all four are filled, since an empty slot would append "null".
     */
    final String getStringPincode() {
        StringBuilder pincode = new StringBuilder("");
        for (int i = 0; i < PIN_LENGTH; i++) {
            pincode.append(mPinCode[i]);
        }

        return pincode.toString();
    }

    /**
     * Picks the title's top padding from its line count and from whether the enter-PIN text is
     * showing; when it shows, the *_without_subtitle dimensions are used. Any line count other
     * than 1 or 2 returns -10000, which the caller treats as leave unchanged.
     */
    final int getTextTitlePaddingTopWithSubtitle(final int lineCount) {
        int paddingTop = -10000;

        if (mEnterPinTextView != null && mEnterPinTextView.getVisibility() == View.VISIBLE) {
            if (lineCount == 1) {
                paddingTop = ResourceUtils.getDimensionPixelSize(getApplicationContext(),
                        R.dimen.pin_code_title_padding_top_1_line_without_subtitle);
            } else if (lineCount == 2) {
                paddingTop = ResourceUtils.getDimensionPixelSize(getApplicationContext(),
                        R.dimen.pin_code_title_padding_top_2_lines_without_subtitle);
            }

        } else {
            if (lineCount == 1) {
                paddingTop = ResourceUtils.getDimensionPixelSize(getApplicationContext(),
                        R.dimen.pin_code_title_padding_top_1_line_with_subtitle);
            } else if (lineCount == 2) {
                paddingTop = ResourceUtils.getDimensionPixelSize(getApplicationContext(),
                        R.dimen.pin_code_title_padding_top_2_lines_with_subtitle);
            }
        }
        return paddingTop;
    }

    /**
     * True when AccountManager lists at least one account of GOOGLE_ACCOUNT_TYPE; it only picks
     * the mode passed to AccountConfirmPinActivity.
     */
    final boolean isGoogleAccountAvailable() {
        boolean isGoogleAccountAvailable = true;
        AccountManager accountManager = AccountManager.get(this);
        Account account[] = accountManager.getAccountsByType(GOOGLE_ACCOUNT_TYPE);

        if (account.length > 0) {
            isGoogleAccountAvailable = true;
        } else {
            // No google account is available
            isGoogleAccountAvailable = false;
            KidsLog.i(TAG, "Google Account isn't available");
        }
        return isGoogleAccountAvailable;
    }

    /**
     * True when at least one activity resolves the emergency-dial action; one of the conditions
     * for showing the emergency icon.
     */
    private boolean isPhonePackageAvaiable() {
        Intent dial = new Intent(ACTION_EMERGENCY_DIAL);
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(dial, 0);

        return list.isEmpty() ? false : true;
    }

    /**
     * True when at least one account of SAMSUNG_ACCOUNT_TYPE exists; it decides which verification
     * path mRunnable3 takes.
     */
    final boolean isSamsungAccountAvailable() {
        boolean isSamsungAccountAvailable = true;
        AccountManager accountManager = AccountManager.get(this);
        Account account[] = accountManager.getAccountsByType(SAMSUNG_ACCOUNT_TYPE);

        if (account.length > 0) {
            isSamsungAccountAvailable = true;
        } else {
            // No samsung account is available
            isSamsungAccountAvailable = false;
            KidsLog.i(TAG, "Samsung Account isn't available");
        }
        return isSamsungAccountAvailable;
    }

    /**
     * Sends analytics keyed by mFrom; tags not listed log nothing. onResume and the emergency
     * click pass time 0, while exitKidsMode passes the measured usage time.
     */
    private void insertSALog(boolean isEmergencyCall, long time) {
        switch (mFrom) {
        case PIN_FROM_EXIT_KIDS:
            if (time != 0) {
                SALogUtil.insertSALog("101", "1011", time);
                break;
            }
            // without a usage time, falls through to the screen logs below
        case PIN_FROM_SLEEP_TO_STANDARD:
            // SleepToStandard with zero time also falls through. Example: onResume with mFrom
            // "ExitKids" passes time 0, falls through both usage cases and logs "104".
            if (time != 0) {
                SALogUtil.insertSALog("102", "1015", time);
                break;
            }
        case PIN_FROM_EXIT_PARENTAL_CONTROL:
            if (isEmergencyCall)
                SALogUtil.insertSALog("104", "1018");
            else
                SALogUtil.insertSALog("104");
            break;
        case PIN_FROM_KIDS_HOME:
        case PIN_FROM_SLEEP_TO_PARENTAL:
            // An emergency-call click adds the second code "1018" to the screen code.
            if (isEmergencyCall)
                SALogUtil.insertSALog("103", "1018");
            else
                SALogUtil.insertSALog("103");
            break;
        case PIN_FROM_SLEEP_TO_PLAYTIME:
            if (isEmergencyCall)
                SALogUtil.insertSALog("105", "1018");
            else
                SALogUtil.insertSALog("105");
            break;
        }
    }

    /**
     * NEW_TASK lets the dialer start from this activity; if nothing handles the action the
     * exception is only printed.
     */
    private void launchEmergencyCall() {
        Intent intent = new Intent(ACTION_EMERGENCY_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dashboard as the root of a fresh task, either showing profile switching or tagged
     * as coming from kids home.
     */
    private void launchParentalControl(boolean profileSwitch) {
        KidsLog.d(TAG, "launchPareantalControl()");
        // Releases the home-key capture that onResume takes for Sleep callers before leaving this
        // screen.
        if (mDisableHomeKey && BaseActivityUtils.isSystemKeyEventRequested(this, KeyEvent.KEYCODE_HOME)) {
            BaseActivityUtils.requestSystemKeyEvent(this, KeyEvent.KEYCODE_HOME, false);
        }

        // On API levels before M, a system setting is reset to 0 before the dashboard opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Settings.System.putInt(getContentResolver(), "parental_control_block_key", 0);
        }

        Intent intent = new Intent(this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (profileSwitch) {
            intent.putExtra("show_profile_switch", true);
            // The profile-switch broadcast reaches only receivers holding KIDS_PROFILE_PERMISSION.
            sendBroadcast(new Intent("com.sec.android.app.torverel.action.KIDS_PROFILE_SWITCH"), KIDS_PROFILE_PERMISSION);
        } else {
            intent.putExtra("kidsmode_from", PIN_FROM_KIDS_HOME);
        }
        ContextUtils.safeStartActivity(this, intent);
    }

    private void sendAddIntentFromPincode(String className, String from) {
        Intent intent = new Intent();
        // The target class is named as a string in this app's package, and the caller tag goes in
        // the extra "mFrom".
        intent.setClassName(getPackageName(), className);
        intent.putExtra("mFrom", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Sets the text below the title and its accessibility description, then posts the runnable
     * that sizes the view once the new line count is known; empty text or a null view only logs.
     */
    private void setEnterPinTextAndUpdateHeight(int resourceId) {
        String enterPinText = ResourceUtils.getString(resourceId, getApplicationContext());

        if (mEnterPinTextView != null && !TextUtils.isEmpty(enterPinText)) {
            mEnterPinTextView.setText(enterPinText);
            mEnterPinTextView.setContentDescription(enterPinText + ", " + getString(R.string.accessibility_text));
            mEnterPinTextView.post(mRunnableUpdateEnterPinTextHeightAndPaddingTop);
        } else
            KidsLog.e(TAG, "Error to set Pin code subtitle. TextView instance is null.");
    }

    /**
     * Needs the views found in onCreate and reads mFrom and mMode to choose visibility, title and
     * enter-PIN text; onCreate calls it before the digit views are bound.
     */
    private void setLayout() {

        // Setup-wizard callers cannot close the screen and see a warning subtitle; on phones the
        // enter-PIN text is also hidden and the input block gets the setup background.
        if (mFrom.contains("Setupwizard")) {
            mCloseBtn.setVisibility(View.INVISIBLE);

            if (!SettingsUtils.isTablet(getApplicationContext())) {
                hideEnterPinTextArea();
                mMainInputLayout.setBackgroundResource(R.drawable.km_setup_controller_background);
            }

            mTextSubtitle.setVisibility(View.VISIBLE);
            mTextSubtitle.setText(R.string.pincode_worning_msg);
        } else {
            mCloseBtn.setVisibility(View.VISIBLE);
            mTextSubtitle.setVisibility(View.GONE);
        }


        // The emergency icon needs kids mode on, a voice-capable non-Wi-Fi-only device with an
        // emergency dialer, and a caller that is neither master settings nor
        // exit-parental-control.
        if (KidsModeUtilities.isTorveRelMode(getApplicationContext())
                && !mFrom.contains("MasterSettings")
                && !SettingsUtils.isWifiOnly(getApplicationContext())
                && isPhonePackageAvaiable()
                && SettingsUtils.isVoiceCapable(getApplicationContext())
                && !mFrom.contains(PIN_FROM_EXIT_PARENTAL_CONTROL)) {
            mImageEmergencyCall.setVisibility(View.VISIBLE);
        } else {
            mImageEmergencyCall.setVisibility(View.GONE);
        }

        // In choose mode only the master-settings PIN caller and the post-verification flow get an
        // enter-PIN text; others keep whatever the layout holds, or hidden text on phone setup.
        if (mMode.equals(MODE_CHOOSE)) {
            setTitleTextAndUpdatePadding(R.string.pin_change_change);
            if (mFrom.equals(PIN_FROM_SETTING_PIN) || (mFrom.equals(PIN_FROM_ACCOUNT_CONFIRM))) {
                setEnterPinTextAndUpdateHeight(R.string.pin_change_set_msg);
            }
        } else if (mMode.equals(MODE_CONFIRM)) {
            switch (mFrom) {
            case PIN_FROM_SETTING_PIN:
                setTitleTextAndUpdatePadding(R.string.pin_change_confirm);
                setEnterPinTextAndUpdateHeight(R.string.pin_change_set_msg);
                break;
            case PIN_FROM_SETTING_RESET:
                setTitleTextAndUpdatePadding(R.string.pin_change_confirm);
                setEnterPinTextAndUpdateHeight(R.string.master_settings_desc_new);
                break;
            // Confirm mode for all other callers uses the generic PIN title; tags not listed
            // below, such as KidsQuickPanel or KidsProfileSwitch, keep the layout's enter-PIN
            // text.
            default:
                setTitleTextAndUpdatePadding(R.string.pincode_title);
                switch (mFrom) {
                case PIN_FROM_KIDS_HOME:
                case PIN_FROM_SLEEP_TO_PARENTAL:
                case PIN_FROM_KIDS_GALLERY:
                case PIN_FROM_KIDS_MUSIC:
                case PIN_FROM_KIDS_CALL:
                case PIN_FROM_KIDS_MUSIC3D:
                case PIN_FROM_KIDS_MEDIA:
                    setEnterPinTextAndUpdateHeight(R.string.pincode_exit_kids_msg);
                    break;
                case PIN_FROM_SLEEP_TO_STANDARD:
                case PIN_FROM_EXIT_PARENTAL_CONTROL:
                case PIN_FROM_EXIT_KIDS:
                    setEnterPinTextAndUpdateHeight(R.string.pincode_msg);
                    break;
                case PIN_FROM_SLEEP_TO_PLAYTIME:
                    setEnterPinTextAndUpdateHeight(R.string.pincode_profile_select);
                    break;
                case PIN_FROM_DELETE_PROFILE:
                    setEnterPinTextAndUpdateHeight(R.string.pincode_delete_profile);
                    break;
                case PIN_FROM_KIDS_CONTENT_PAGE:
                case PIN_FROM_KIDS_STORE:
                    setEnterPinTextAndUpdateHeight(R.string.pincode_exit_kidsstore_msg);
                }
            }
        }

        ImageView iconImageview = (ImageView) findViewById(R.id.image_icon);
        UserInfo user = CurrentUser.getInstance().getCurrentUser();

        // Loads the current user's profile photo into the round icon through mImageLoader.
        ProfileUtils.setProfilePhoto(mImageLoader, 4, user, iconImageview, getApplicationContext());
    }

    /**
     * Sets the title and posts the padding runnable, since the padding depends on the line count
     * after layout.
     */
    final void setTitleTextAndUpdatePadding(int resourceId) {
        String titleText = ResourceUtils.getString(resourceId, getApplicationContext());

        if (mTextTitle != null && !TextUtils.isEmpty(titleText)) {
            mTextTitle.setText(titleText);
            mTextTitle.post(mRunnableUpdateTextTitlePadding);
        } else
            KidsLog.e(TAG, "Error to set Pin code title. TextView instance is null.");
    }

    /**
     * Despite its name, it sets the input block's bottom padding; a value is only applied when the
     * enter-PIN text is visible and the line count is 1 or 2.
     */
    final void updateCodeInputLayoutMarginBottom(final int lineCount) {
        int marginBottom = -10000;

        if (mCodeInputLayout != null) {
            if (mEnterPinTextView != null && mEnterPinTextView.getVisibility() == View.VISIBLE) {
                if (lineCount == 1) {
                    marginBottom = ResourceUtils.getDimensionPixelSize(getApplicationContext(),
                            R.dimen.pin_code_margin_bottom_one_line);
                } else if (lineCount == 2) {
                    marginBottom = ResourceUtils.getDimensionPixelSize(getApplicationContext(),
                            R.dimen.pin_code_margin_bottom_two_lines);
                }
            }

            if (marginBottom != -10000) {
                mCodeInputLayout.setPadding(0, 0, 0, marginBottom);
            }
        } else
            KidsLog.d(TAG, "Error setting padding bottom of 'mCodeInputLayout'. 'mCodeInputLayout' instance is null.");
    }

    private void updateMainLayoutHeight() {
        if (mMainInputLayout != null) {
            // The cast requires the main input block's parent to give LinearLayout params.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMainInputLayout.getLayoutParams();
            int height = ResourceUtils.getDimensionPixelSize(getApplicationContext(),
                    R.dimen.pin_code_main_layout_height_without_subtitle);

            if (params != null && -10000 != height)
                params.height = height;
            else
                KidsLog.d(TAG, "Error to update the layout's height. 'params' instance is null or height value is invalid.");
        } else
            KidsLog.d(TAG, "Error to update the layout's height. 'mMainInputLayout' instance is null.");
    }

    /**
     * Expects the picture container's background to be a GradientDrawable, so the cast fails for
     * another drawable type; a color of 0 is taken as not found and left alone.
     */
    private void updateProfilePictureBorderColor() {
        RelativeLayout pictureContainerLayout = (RelativeLayout) findViewById(R.id.image_icon_container);

        if (pictureContainerLayout != null) {
            GradientDrawable borderDrawable = (GradientDrawable) pictureContainerLayout.getBackground();
            if (borderDrawable != null) {
                int color = ResourceUtils.getColor(getApplicationContext(), R.color.kidsplat_white_pin_code_border);

                if (color != 0)
                    borderDrawable.setColor(color);
                else
                    KidsLog.d(TAG, "Error to update the border color of profile picture. Color ID not found.");

            } else
                KidsLog.d(TAG, "Error to update the border color of profile picture. Border drawable instance is null.");
        } else
            KidsLog.d(TAG, "Error to update the border color of profile picture. Layout instance is null.");
    }

    /**
     * Emergency-only shows the emergency text, out-of-service or power-off shows the no-service
     * text, and any other state hides both.
     */
    final void updateServiceState(int state) {
        KidsLog.i(TAG, "state = " + state);
        switch (state) {
        case ServiceState.STATE_EMERGENCY_ONLY:
            mTxtEmergencyCall.setVisibility(View.VISIBLE);
            mTxtNoService.setVisibility(View.INVISIBLE);
            break;
        case ServiceState.STATE_OUT_OF_SERVICE:
        case ServiceState.STATE_POWER_OFF:
            mTxtEmergencyCall.setVisibility(View.INVISIBLE);
            mTxtNoService.setVisibility(View.VISIBLE);
            break;
        default:
            mTxtEmergencyCall.setVisibility(View.INVISIBLE);
            mTxtNoService.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles the three request codes; the account-verification and PIN-change results both finish
     * this activity in the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case REQ_CODE_MASTER_SETTINGS_RESET:
            if (resultCode == RESULT_OK)
                setResult(RESULT_OK);
            else
                setResult(RESULT_CANCELED);
            finish();
            break;

        case REQ_CODE_SAMSUNG_ACCOUNT_AUTHENTICATION:
            if (resultCode == RESULT_OK) {
                // After verification succeeds, a new instance opens in choose mode tagged as the
                // account-confirm caller, and its return under REQ_CODE_PINCODE_CHANGE finishes
                // this one whatever the result.
                Intent intent = new Intent(PincodeActivity.this, PincodeActivity.class);
                intent.putExtra(PIN_CODE_MODE, MODE_CHOOSE);
                intent.putExtra(PIN_CODE_FROM, PIN_FROM_ACCOUNT_CONFIRM);
                startActivityForResult(intent, REQ_CODE_PINCODE_CHANGE);
            } else
                finish();
            break;
        case REQ_CODE_PINCODE_CHANGE:
            finish();
            break;
        }
    }

    /**
     * The close button returns RESULT_CANCELED with the original intent; the emergency icon logs
     * with the emergency flag, opens the dialer and finishes.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
        case R.id.closeButton:
            setResult(RESULT_CANCELED, getIntent());
            finish();
            break;
        case R.id.image_emergency_call:
            insertSALog(true, 0);
            launchEmergencyCall();
            finish();
            break;
        }
    }

    /**
     * Callback from PinCodeLayout: -1 removes the last digit, and any other value is stored as the
     * next digit; reaching PIN_LENGTH starts the choose or confirm handling.
     */
    @Override
    public void onClickPinCode(View v, int bnt_v) {
        KidsLog.i(TAG, "inputPin-start");
        // When the secure setting "speak_password" is "1", the actual digit is announced;
        // otherwise a generic hidden-PIN text is used.
        boolean talkback = "1".equals(Settings.Secure.getString(getContentResolver(), "speak_password"));
        String pinHiddenDescription = getResources().getString(R.string.accessibility_secure_pin_text);
        switch (bnt_v) {
        case -1: // backspace
            if (mInputPinCount > 0) {
                mInputPinCount--;
                // The description is set just long enough to announce it and then cleared, so the
                // dot does not keep the digit as its description.
                mPinCodeView[mInputPinCount].setContentDescription((talkback ? mPinCode[mInputPinCount] : pinHiddenDescription)
                                + " " + getResources().getString(R.string.accessibility_CLEAR_btn));
                mPinCodeView[mInputPinCount].sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                mPinCodeView[mInputPinCount].setContentDescription(null);
                mPinCode[mInputPinCount] = null;
                mPinCodeView[mInputPinCount].setBackgroundResource(R.drawable.km_password_input_img);
            }
            break;
        default:
            // Digits typed after the fourth, while the posted result is still pending, are
            // ignored.
            if (mInputPinCount >= PIN_LENGTH)
                break;

            if (mInputPinCount < PIN_LENGTH) {
                mPinCode[mInputPinCount] = String.valueOf(bnt_v);

                mPinCodeView[mInputPinCount].setBackgroundResource(R.drawable.km_password_input_img_check);
                mPinCodeView[mInputPinCount].setContentDescription(talkback ? mPinCode[mInputPinCount] : pinHiddenDescription);
                mPinCodeView[mInputPinCount].sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                mPinCodeView[mInputPinCount].setContentDescription(null);
                mInputPinCount++;
            }

            if (mInputPinCount == PIN_LENGTH) {
                // A new Handler is made for each completed entry; doForConfirmPincode also uses it
                // for the settings-PIN switch.
                mHandler = new Handler();
                if (mMode.equals(MODE_CHOOSE)) {
                    // Example: entering 1234 posts mRunnable1, which saves "1234" and asks again;
                    // re-entering 1243 posts mRunnable2 and the user retries, while 1234 again
                    // calls doForChoosePincode.
                    if (mConfirmState == 0) {
                        mHandler.postDelayed(mRunnable1, LAUNCH_DELAY); // first ->
                                                                        // re-enter

                    } else if (mConfirmState == 1) { // re-enter
                        // On LDU models or shop-demo devices the mismatch check is skipped, and
                        // the first entry is saved.
                        if (!mInputPinCode.equals(getStringPincode()) && !SettingsUtils.isLDUModel()
                                && !SettingsUtils.isShopDemo(this)) {
                            mHandler.postDelayed(mRunnable2, LAUNCH_DELAY);
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    doForChoosePincode();
                                }
                            });
                        }
                    }
                } else if (mMode.equals(PincodeActivity.MODE_CONFIRM)) {
                    boolean isPincodeValid = false;
                    SharedPreferences pincodeshared = getApplicationContext().getSharedPreferences("pincode", MODE_PRIVATE);
                    String pincode = pincodeshared.getString("pincode", "null");

                    // "null" is the default for a missing value: with no stored PIN, any four
                    // digits are accepted and saved as the PIN.
                    if (pincode.equals("null")) {
                        isPincodeValid = true;
                        String passwdstr = BCrypt.hashpw(getStringPincode(), BCrypt.gensalt(4));
                        SharedPreferences.Editor codeEditor = pincodeshared.edit();
                        codeEditor.putString("pincode", passwdstr);
                        codeEditor.apply();
                    } else {
                        // In the standard bcrypt string layout, characters 4 and 5 hold the
                        // two-digit cost; a matching hash with cost 10 is accepted and then
                        // rewritten with gensalt(4).
                        if (pincode.substring(4, 6).equals("10") && BCrypt.checkpw(getStringPincode(), pincode)) {
                            isPincodeValid = true;
                            String passwdstr = BCrypt.hashpw(getStringPincode(), BCrypt.gensalt(4));
                            SharedPreferences.Editor codeEditor = pincodeshared.edit();
                            codeEditor.putString("pincode", passwdstr);
                            codeEditor.apply();

                        } else if (BCrypt.checkpw(getStringPincode(), pincode)) {
                            isPincodeValid = true;
                        } else {
                            isPincodeValid = false;
                        }
                    }

                    // LDU and shop-demo devices accept any entry.
                    if (isPincodeValid || SettingsUtils.isLDUModel() || SettingsUtils.isShopDemo(this)) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doForConfirmPincode();
                            }
                        });
                    } else {
                        // A wrong entry goes through the delayed failure runnable, so the count
                        // and mismatch title update after the fourth dot is shown.
                        mHandler.postDelayed(mRunnable3, LAUNCH_DELAY);
                    }

                }
            }
            break;
        }

        KidsLog.i(TAG, "inputPin-end");
    }

    /**
     * Reads the mode and caller tag, handles the tags that skip PIN entry, then builds the views;
     * the pad only works once the four digit views are bound and cleared.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate; a missing "pincode_from" makes the equals
        // calls below throw.
        Intent intent = this.getIntent();
        mMode = intent.getStringExtra(PIN_CODE_MODE);
        mFrom = intent.getStringExtra(PIN_CODE_FROM);

        super.onCreate(savedInstanceState);

        // The content-page and Music3D callers always get landscape; others follow mIsTablet from
        // the base class.
        if (!mFrom.equals(PIN_FROM_KIDS_CONTENT_PAGE) && !mFrom.equals(PIN_FROM_KIDS_MUSIC3D)) {
            if (mIsTablet) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        int tempID = intent.getIntExtra("kids_id", 0);
        if (tempID > 0) {
            // A kid id above 0 is checked against the user provider before being stored in the
            // setup-wizard manager.
            SetupWizardManager.getInstance().mKidID = getValidKidId(tempID);
        }
        KidsLog.i(TAG, "pin Mode=" + mMode + ", From=" + mFrom);

        // These three callers skip PIN entry and run the success actions at once; finish() there
        // does not stop the rest of onCreate.
        if (mFrom.contains(PIN_FROM_EXIT_PARENTAL_CONTROL) || mFrom.equals("MasterSettingsReset")
                || mFrom.equals("ManagerProfileReset")) {
            doForConfirmPincode();
        }

        // Exit and kids-home callers are closed while SleepScreenActivity's block flag is set.
        if ((mFrom.equals(PIN_FROM_EXIT_KIDS) || mFrom.equals(PIN_FROM_KIDS_HOME)) && SleepScreenActivity.isBlockWhenSleepScreen) {
            finish();
        }

        setContentView(R.layout.activity_pincode);
        mRootLayout = (RelativeLayout) findViewById(R.id.main_root_layout);
        mEnterPinTextView = (TextView) findViewById(R.id.text_pincode_msg);
        mTextTitle = (TextView) findViewById(R.id.textviewTitle);
        mTextSubtitle = (TextView) findViewById(R.id.pincode_sub_title);
        mCloseBtn = (ImageView) findViewById(R.id.closeButton);
        mCloseBtn.setOnTouchListener(mOnTouchListener);
        mCloseBtn.setContentDescription(getResources().getString(R.string.accessibility_close_btn));
        mMainInputLayout = (ViewGroup) findViewById(R.id.main_input);
        mCodeInputLayout = (LinearLayout) findViewById(R.id.pincode_ctrl_container_layout);

        mTxtEmergencyCall = (TextView) findViewById(R.id.txt_emergency_call);
        mTxtNoService = (TextView) findViewById(R.id.txt_no_service);
        mImageEmergencyCall = (ImageView) findViewById(R.id.image_emergency_call);
        mImageEmergencyCall.setContentDescription(getResources().getString(R.string.accessibility_emergency_call_btn));
        mImageEmergencyCall.setOnTouchListener(mOnTouchListener);

        // The image cache is sized from the 0.1 fraction, registered for memory callbacks and
        // cleared in onDestroy.
        mImageLoader = new ContactImageLoader(ImageLoader.calculateCacheSize(0.1F));
        registerComponentCallbacks(mImageLoader);

        setLayout();

        mPinCodeView[0] = (TextView) findViewById(R.id.pincode_input_0);
        mPinCodeView[1] = (TextView) findViewById(R.id.pincode_input_1);
        mPinCodeView[2] = (TextView) findViewById(R.id.pincode_input_2);
        mPinCodeView[3] = (TextView) findViewById(R.id.pincode_input_3);
        if (mFrom.contains("Sleep")) {
            mDisableHomeKey = true;
        }

        PinCodeLayout pinCodeLayout = (PinCodeLayout) findViewById(R.id.pincode_input_button);
        pinCodeLayout.setCallBack(this);
        pinCodeLayout.setNumberSize(getResources().getDimension(R.dimen.picode_number_button_size));
        // clearPin touches all four digit views, so it must run after they are bound above.
        clearPin();

        SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME, getComponentName(), true);
    }

    /**
     * Returns originalKidId when a provider row has that "_id"; otherwise the first row's id, or 1
     * if there are no rows. Example: rows 3 and 5 with input 7 give 3.
     */
    private int getValidKidId(int originalKidId) {
        int validKidId = 1;
        boolean isIdExist = false;

        try (Cursor cursor = getContentResolver().query(ProviderContract.UserInfoContract.CONTENT_URI, null, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Reads "_id" as a string and parses it, so a non-numeric value throws
                    // NumberFormatException.
                    int kidId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
                    if (originalKidId == kidId) {
                        isIdExist = true;
                        break;
                    } else {
                        isIdExist = false;
                    }
                }
                if (cursor.moveToFirst())
                    validKidId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
            }
        }
        return isIdExist ? originalKidId : validKidId;
    }

    @Override
    protected void onDestroy() {
        // Releases the cache created in onCreate.
        if (mImageLoader != null) {
            mImageLoader.clear();
        }
        super.onDestroy();
    }

    /**
     * Back or home finishes without setting a result here, so the caller gets whatever result was
     * set before, RESULT_CANCELED if none.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        KidsLog.i(TAG, "onKeyUp " + keyCode);
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_HOME:
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Undoes what onResume set up: releases the home key for Sleep callers and stops phone-state
     * updates under the same condition that started them.
     */
    @Override
    protected void onPause() {

        if (mDisableHomeKey && BaseActivityUtils.isSystemKeyEventRequested(this, KeyEvent.KEYCODE_HOME)) {
            BaseActivityUtils.requestSystemKeyEvent(this, KeyEvent.KEYCODE_HOME, false);
        }

        // This condition must stay the same as the one in onResume so the listener is only removed
        // when it was added.
        if (!SettingsUtils.isWifiOnly(getApplicationContext())
                && SettingsUtils.isVoiceCapable(getApplicationContext())
                && KidsModeUtilities.isTorveRelMode(getApplicationContext()) && !mFrom.contains("MasterSettings")
                && !mFrom.contains(PIN_FROM_EXIT_PARENTAL_CONTROL))
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);

        super.onPause();
    }

    /**
     * Logs the screen view on every resume, captures the home key for Sleep callers and starts
     * service-state updates for the emergency texts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        insertSALog(false, 0);

        if (mDisableHomeKey) {
            BaseActivityUtils.requestSystemKeyEvent(this, KeyEvent.KEYCODE_HOME, true);
        }

        if (!SettingsUtils.isWifiOnly(getApplicationContext())
                && SettingsUtils.isVoiceCapable(getApplicationContext())
                && KidsModeUtilities.isTorveRelMode(getApplicationContext()) && !mFrom.contains("MasterSettings")
                && !mFrom.contains(PIN_FROM_EXIT_PARENTAL_CONTROL)) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
            // Sets the texts from a freshly built ServiceState; the registered listener supplies
            // later changes.
            updateServiceState(new ServiceState().getState());
        }
    }

    /**
     * Shared by the close and emergency icons: tints the image on press and clears the tint on
     * release.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v instanceof ImageView) {
                    ((ImageView) v).setColorFilter(2131623951);
                } else
                    KidsLog.d(TAG, "onTouch() - Could not set color on ACTION_DOWN");
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (v instanceof ImageView) {
                    ((ImageView) v).setColorFilter(android.R.color.transparent);
                } else
                    KidsLog.d(TAG, "onTouch() - Could not set color on ACTION_UP");
            }
            // Returns false so the touch still goes on to the view's click handling.
            return false;
        }
    };

    /**
     * Sends each service-state change to updateServiceState while registered between onResume and
     * onPause.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            updateServiceState(serviceState.getState());
        }
    };
}
