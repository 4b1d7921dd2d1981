/*
 * Shows the loading and error screen for applying a custom package and reacts to the broadcast
 * sent when applying ends. onCreate reads the launch extras and the stored error code. It marks
 * the apply as failed when an error code is stored or no signature key can be read, then picks the
 * loading or error layout from the stored apply_success value. It registers the receiver and
 * starts the applier only when no result is stored yet. The receiver stores the result and waits
 * 1.5 seconds, then either loads custom data or deletes custom files, and opens the next screen or
 * returns the result to the caller.
 */
package com.sec.android.app.torverel.start.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.ActivityManagerUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.KidsLogCustom;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.android.app.torverel.custom.CustomDataCacheManager;
import com.sec.android.app.torverel.melronia.factory.CustomManagerFactory;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.util.Locale;

/**
 * SetVelveVioActivity class is for notifying errorcode and loading status
 */

public class SetVelveVioActivity extends AppCompatActivity {
    private static final String TAG = SetVelveVioActivity.class.getSimpleName();
    /**
     * Meta-data key read from the custom package's application info; its value is stored as
     * custom_sdk_version.
     */
    private static final String KEY_SDK_VERSION = "com.sec.android.app.torverel.SDK.version";

    private Uri mFileUri;
    private TextView mLoadingTextView;
    private TextView mErrorTextView;
    private TextView mErrorTextView2;
    private TextView mStartAgainButton;
    private TextView mTitle;
    private ProgressBar mProgressBar;
    /**
     * Read from the B2BCustom preferences in onCreate and read again when the close broadcast
     * arrives.
     */
    private int mCustomErrorCode;
    /**
     * When non-empty, the result intent is sent back to this caller instead of opening the normal
     * start activity.
     */
    private String mCaller;
    private boolean mIsUpdateMode;
    /**
     * Last apply_success value read by setLayoutVisible; onCreate starts the applier only when
     * this is null or empty.
     */
    private String mApplySuccess;

    /**
     * Handles the close broadcast; registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Stores the custom package's version name and its SDK version meta-data in preferences.
        // If the package is not found, nothing is stored. If it has no meta-data, the
        // NullPointerException is caught after the version name has already been written.
        private void setCustomVersion(Context context) {
            try {
                String velveVio = CustomUtils.getCustomPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(velveVio, 0);
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(velveVio, PackageManager.GET_META_DATA);

                PreferencesHelper.getInstance().setStringPrefs("B2BCustom", "plugin_version_name", packageInfo.versionName);
                PreferencesHelper.getInstance().setStringPrefs("B2BCustom", "custom_sdk_version", ai.metaData.getString(KEY_SDK_VERSION));
                PreferencesHelper.getInstance().setStringPrefs("B2BCustom", "support_sdk_version", "12.1.99");
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                KidsLogCustom.w(TAG, "setCustomVersion. ", e);
            }
        }

        // On success the caller gets the result intent if one was given, and otherwise the start
        // activity is opened. On failure only a caller gets the result. A failure with no caller
        // leaves this activity open on the error layout, so the start-again button stays usable.
        private void startKidsOrGoToKC(Context context, boolean applyResult) {
            boolean caller = !TextUtils.isEmpty(mCaller);

            if(applyResult) {
                ContextUtils.safeStartActivity(context, caller ? IntentUtils.getIntentToSendCustomResult(mCaller, mCustomErrorCode) : IntentUtils.getIntentForStartActivity(false));
                finish();
            } else if(caller) {
                ContextUtils.safeStartActivity(context, IntentUtils.getIntentToSendCustomResult(mCaller, mCustomErrorCode));
                finish();
            }
        }

        @Override
        public void onReceive (Context context, Intent intent){
            if (context == null || intent == null) {
                return;
            }

            if ("com.sec.android.app.torverel.action.CLOSE_SET_CUSTOM_APK".equals(intent.getAction())) {
                KidsLogCustom.i(TAG, "ACTION_CLOSE_SET_CUSTOM_APK");

                boolean applyResult = intent.getBooleanExtra("custom_apply_result", false);

                // Re-read so the reported code is the value stored at broadcast time, not the one
                // read in onCreate.
                mCustomErrorCode = PreferencesHelper.getInstance().getIntPrefs("B2BCustom", "error_code");
                // Stored before the delay so that setLayoutVisible, called in the delayed task on
                // failure, reads "false" and shows the error views.
                setCustomApplyResult(applyResult);

                // Runs the rest of the handling 1500 ms later on the main looper.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (applyResult) {
                        KidsLogCustom.i(TAG, "re-start StartActivity");
                        setCustomVersion(context);
                        CustomDataCacheManager.getInstance().loadAllCustomData();
                    } else {
                        CustomUtils.deleteCustomFiles();
                        setLayoutVisible();
                    }
                    startKidsOrGoToKC(context, applyResult);
                }, 1500);
            }
        }
    };

    /**
     * Reads the signature of the package file whose path is stored as plugin_path; a null result
     * counts as failure in isSetNormallyCustomSignatureKey.
     */
    private String getCustomSignatureKey() {
        return PackageManagerUtils.getSignatures(this, PreferencesHelper.getInstance().getStringPref("B2BCustom", "plugin_path"));
    }

    /**
     * Without extras, the update flag, caller and stream URI keep their defaults of false, null
     * and null.
     */
    private void getExtras() {
        if(getIntent().getExtras() != null) {
            mIsUpdateMode = getIntent().getBooleanExtra("is_update_mode", false);
            mCaller = getIntent().getStringExtra("caller");
            mFileUri = (Uri)getIntent().getExtras().get(Intent.EXTRA_STREAM);
            KidsLogCustom.i(TAG, "isUpdate :" + mIsUpdateMode + ", caller : " + mCaller + ", uri : " + mFileUri);
        }
    }

    /**
     * Returns false when no signature can be read; otherwise it saves the key as
     * custom_signature_key and returns true.
     */
    private boolean isSetNormallyCustomSignatureKey() {
        String signatureKey = getCustomSignatureKey();

        if(signatureKey == null) {
            return false;
        }

        PreferencesHelper.getInstance().setStringPrefs("B2BCustom", "custom_signature_key", signatureKey);

        return true;
    }

    private void registerReceiver() {
        // The permission argument limits delivery to senders holding that permission; with a null
        // scheduler, onReceive runs on the main thread.
        registerReceiver(mReceiver, new IntentFilter("com.sec.android.app.torverel.action.CLOSE_SET_CUSTOM_APK"), "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null);
    }

    private void setBackgroundImage() {
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.background_color, null));
    }

    private void setCustomApplyResult(boolean result) {
        // Stored as the strings "true" or "false", which setLayoutVisible compares against.
        PreferencesHelper.getInstance().setStringPrefs("B2BCustom", "apply_success", result ? "true" : "false");
    }

    private void setLayoutVisible() {
        // Any value other than "false", including null or empty, selects the loading layout.
        mApplySuccess = PreferencesHelper.getInstance().getStringPref("B2BCustom", "apply_success");
        if ("false".equals(mApplySuccess)) {
            mTitle.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mLoadingTextView.setVisibility(View.GONE);

            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView2.setVisibility(View.VISIBLE);
            mStartAgainButton.setVisibility(View.VISIBLE);

            StringBuilder text = new StringBuilder(OperatorUtils.getJapanStringIfNeeded(R.string.set_custom_apk_error_text));
            // Only codes above NO_ERROR's code are shown; such a code is formatted into the
            // error-code string and appended after the base error text.
            if(mCustomErrorCode > CustomErrorBox.NO_ERROR.getCode()) {
                text.append(String.format(Locale.getDefault(), getApplicationContext().getString(R.string.set_custom_apk_error_code), mCustomErrorCode));
            }
            mErrorTextView.setText(text);
            // Tablets and phones get different follow-up text.
            if(AndroidDevice.getInstance().isTablet()) {
                mErrorTextView2.setText(OperatorUtils.getJapanResIdIfNeeded(R.string.set_custom_apk_error_sub_text_tablet));
            } else {
                mErrorTextView2.setText(OperatorUtils.getJapanResIdIfNeeded(R.string.set_custom_apk_error_sub_text_phone));
            }
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);

            mErrorTextView.setVisibility(View.GONE);
            mErrorTextView2.setVisibility(View.GONE);
            mStartAgainButton.setVisibility(View.GONE);

            mLoadingTextView.setText(R.string.set_custom_apk_loading);
        }
    }

    private void startCustomApplyManager(String packageName) {
        KidsLogCustom.i(TAG, "startCustomApplyManager");

        // Any exception from creating or starting the applier is logged and reported through the
        // apply-result broadcast as false with the current error code.
        try {
            new CustomManagerFactory().createCustomApplier(getApplicationContext(), packageName, mIsUpdateMode).start(this);
        } catch (Exception e) {
            KidsLogCustom.w(TAG, "startCustomApplyManager. ", e);
            IntentUtils.sendBroadcastToNotifyCustomApplyResult(this, false, mCustomErrorCode);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_custom_apk_activity);

        mTitle = findViewById(R.id.title);
        mTitle.setText(String.format(getString(R.string.set_custom_apk_title), OperatorUtils.getJapanStringIfNeeded(R.string.app_name)));
        mProgressBar = findViewById(R.id.progress_bar_loading);
        mLoadingTextView = findViewById(R.id.loading);
        mErrorTextView = findViewById(R.id.error_text);
        mErrorTextView2 = findViewById(R.id.error_text2);
        mStartAgainButton = findViewById(R.id.start_again_button);

        // If a custom package is already applied, clears this app's user data; otherwise opens the
        // android.settings.MASTER_CLEAR screen. The activity finishes in both cases.
        mStartAgainButton.setOnClickListener(view -> {
            if (CustomUtils.isCustomApplied()) {
                ActivityManagerUtils.getInstance().clearApplicationUserData();
            } else {
                Intent intent = new Intent("android.settings.MASTER_CLEAR");
                startActivity(intent);
            }

            finish();
        });

        getExtras();
        mCustomErrorCode = PreferencesHelper.getInstance().getIntPrefs("B2BCustom", "error_code");
        KidsLogCustom.i(TAG, "ErrorCode : " + mCustomErrorCode);

        // Short-circuits: with a stored error code the signature is neither read nor saved. Either
        // condition marks the apply as failed before the layout is chosen.
        if(mCustomErrorCode > CustomErrorBox.NO_ERROR.getCode() || !isSetNormallyCustomSignatureKey()) {
            setCustomApplyResult(false);
        }

        setBackgroundImage();
        // Must follow the failure marking above so the error shows at once, and must come before
        // the check below because it fills mApplySuccess.
        setLayoutVisible();
        registerReceiver();
        // A stored "true" or "false" skips starting the applier.
        if(TextUtils.isEmpty(mApplySuccess)) {
            startCustomApplyManager(CustomUtils.getCustomPackageName());
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
