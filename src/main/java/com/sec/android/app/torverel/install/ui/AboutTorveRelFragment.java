/*
 * Runs the about screen: the app version, an update check with a progress spinner, one button that
 * either retries the check or starts installing updates, the list of apps with updates, and links
 * to the disclaimer and licenses. onCreate builds a StubAppConfig and a KidsUpdateChecker that
 * posts its results to a main-looper WeakHandler, and handleMessage turns each result into UI
 * through setUpdateText. onCreateView then either starts a check or restores the saved screen. A
 * check passes through DeviceIdManager.setDeviceID, a network gate in startUpdateAfterCheck, and
 * runUpdateChecker, which may first open an account-check activity. Widget visibility doubles as
 * saved state, and local broadcasts from the install dialog rerun or fail the check.
 */
package com.sec.android.app.torverel.install.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.appsutils.AppTitleLoader;
import com.sec.android.app.torverel.common.sa.SamsungAccountManager;
import com.sec.android.app.torverel.common.utils.ConnectivityUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.DeviceIdManager;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.install.domain.KidsUpdateChecker;
import com.sec.android.app.torverel.install.domain.StubAppConfig;
import com.sec.android.app.torverel.install.utils.InstallerUtils;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.utils.KidsLog;

import java.lang.ref.WeakReference;

public class AboutTorveRelFragment extends Fragment {
    /**
     * Bundle keys written in onSaveInstanceState and read back in handleSavedInstance and
     * restoreView, so the two sides must use the same constants.
     */
    private static final String KEY_CHECK_FOR_UPDATE_RUNNING = "check_for_update_running";
    private static final String KEY_SHOW_NETWORK_ERROR_DIALOG = "show_network_error_dialog";
    private static final String KEY_UPDATE_BUTTON_TEXT = "update_button_text";
    private static final String KEY_UPDATE_BUTTON_VISIBILITY = "update_button_visibility";
    private static final String KEY_UPDATE_CHECKED = "update_checked";
    private static final String KEY_UPDATE_CHECKED_APP_LIST = "update_checked_app_list";
    private static final String KEY_UPDATE_CHECKED_APP_LIST_VISIBILITY = "update_checked_app_list_visibility";
    private static final int REQ_CODE_UPDATE = 1;
    private static final String TAG = AboutTorveRelFragment.class.getSimpleName();

    private TextView mAppVersion;
    private TextView mButtonText;
    /**
     * Created in onCreate and replaced from the saved bundle in restoreView when the update button
     * was visible; setUpdateAppList reads it and startInstallAll forwards it.
     */
    private StubAppConfig mConfig;
    private Context mContext;
    private TextView mIsUpdate;
    private boolean mIsOnDialog = false;
    private KidsUpdateChecker mKidsUpdateChecker;
    private ProgressBar mProgressBar;
    /**
     * Total update size from event 14; a value above 0 means updates exist, and it is passed on to
     * the install-all intent.
     */
    private double mTotalApkSize;
    private TextView mUpdateAppList;
    private View mUpdateButton;


    /**
     * Bound to the main looper so handleMessage runs on the UI thread and may touch views; it is
     * built at field initialisation so it exists before onCreate hands it to KidsUpdateChecker.
     */
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * Holds the fragment only weakly, so queued checker messages do not keep a discarded fragment
     * alive; messages that arrive after it is collected are dropped.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<AboutTorveRelFragment> mWeakFragment;

        private WeakHandler(Looper looper, AboutTorveRelFragment fragment) {
            super(looper);
            mWeakFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AboutTorveRelFragment fragment = mWeakFragment.get();
            if (fragment == null) {
                return;
            }

            fragment.handleMessage(msg);
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only acts while the fragment
     * exists.
     */
    private final BroadcastReceiver mAboutTorveRelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            if ("com.sec.android.app.torverel.FROM_INSTALL_DIALOG".equals(intent.getAction())) {
                // The extra "update_thread" reruns the check, including the account gate; any
                // other value, or no extra, shows the couldn't-check text with a retry button.
                if ("update_thread".equals(intent.getStringExtra("from_dialog_extra"))) {
                    runUpdateChecker();
                } else {
                    setUpdateText(R.string.about_kids_home_couldnt_check_for_update, true);
                }
            }
        }
    };

    /**
     * The button's role follows its label: only while it reads retry and the app list is GONE does
     * it retry the check; otherwise, for example after event 14 reported 12.5 and set the update
     * label and list, it starts install-all.
     */
    private void clickUpdateButton() {
        if (!mButtonText.getText().equals(mContext.getText(R.string.button_retry))
                || mUpdateAppList.getVisibility() != View.GONE) {
            this.startInstallAll();
            return;
        }

        SALogUtil.insertSALog("237", "2125", "update check fail");

        // Hides the old result while the check restarts; setUpdateText shows these views again
        // when the result arrives.
        mIsUpdate.setVisibility(View.INVISIBLE);
        mUpdateButton.setVisibility(View.INVISIBLE);

        // The check continues in the callback once the device ID has been set, not on return from
        // this call.
        DeviceIdManager.setDeviceID(() -> startUpdateAfterCheck());
    }

    private void handleMessage(Message msg) {
        Bundle msgBundle = msg.getData();
        int textId;
        // A missing key reads as 0, which like any unlisted event falls to default and changes
        // nothing.
        switch (msgBundle.getInt("MESSAGE_EVENT")) {
            case 14:
                // Update check finished with the total size of the available updates
                this.mTotalApkSize = msgBundle.getDouble("MESSAGE_SIZE");
                // Example: size 0 clears the need-to-update preference and shows the unavailable
                // text with no button; size 12.5 picks the update text, which setUpdateText
                // recognises and answers with the update button and app list.
                if (this.mTotalApkSize > 0) {
                    textId = OperatorUtils.getJapanResIdIfNeeded(R.string.about_kids_home_update_kids_home);
                } else {
                    InstallerUtils.initNeedToUpdatePref(this.mContext);
                    textId = R.string.update_unavailable_text;
                }
                setUpdateText(textId, false);
                return;
            case 101:
                // Stops the checker before showing the failure text with a retry button.
                this.mKidsUpdateChecker.stopUpdateChecker();
                setUpdateText(R.string.couldnot_update_kids_mode_message, true);
                return;
            case 16:
                // Only stores the update preference; the screen is not changed.
                this.mKidsUpdateChecker.setUpdatePref();
                return;
            case 102:
                setUpdateText(R.string.about_kids_home_couldnt_check_for_update, true);
                return;
            default:
        }
    }

    private void handleNetworkError() {
        // Saved in onSaveInstanceState so a recreated fragment shows the dialog again. Either
        // button clears it.
        this.mIsOnDialog = true;
        new NetworkWarningDialog(getActivity(), new InstallDialogListener() {
            @Override
            public void onPositiveClicked(String sa) {
                SALogUtil.insertSALog("237", sa);
                AboutTorveRelFragment.this.mIsOnDialog = false;
                AboutTorveRelFragment.this.runUpdateChecker();
            }

            @Override
            public void onNegativeClicked(String sa) {
                if (sa != null) {
                    SALogUtil.insertSALog("237", sa);
                }
                AboutTorveRelFragment.this.showNetworkWarningMsg();
            }
        }).show();
    }

    private void handleSavedInstance(@Nullable Bundle savedInstanceState) {
        // With no saved state, or with state saved during a running check, a fresh check starts,
        // because the checker's progress itself is never saved.
        if (savedInstanceState == null || savedInstanceState.getBoolean(KEY_CHECK_FOR_UPDATE_RUNNING)) {
            DeviceIdManager.setDeviceID(() -> startUpdateAfterCheck());
        } else if (savedInstanceState.getBoolean(KEY_SHOW_NETWORK_ERROR_DIALOG)) {
            handleNetworkError();
        } else {
            restoreView(savedInstanceState);
        }
    }

    /**
     * Caches every view the later methods write to, so it must run before setAppVersion and
     * handleSavedInstance.
     */
    private void initView(View view) {
        this.mAppVersion = (TextView) view.findViewById(R.id.app_version);
        this.mIsUpdate = (TextView) view.findViewById(R.id.is_latest);
        this.mUpdateButton = view.findViewById(R.id.button_update);
        this.mButtonText = (TextView) view.findViewById(R.id.button_text);
        TalkbackUtils.setButtonElementType(this.mButtonText);
        this.mProgressBar = (ProgressBar) view.findViewById(R.id.progress_circular);
        this.mUpdateAppList = (TextView) view.findViewById(R.id.update_app_list);
        TextView disclaimerText = (TextView) view.findViewById(R.id.disclaimer);
        TalkbackUtils.setButtonElementType(disclaimerText);
        TextView licenseText = (TextView) view.findViewById(R.id.open_source_licenses);
        TalkbackUtils.setButtonElementType(licenseText);

        ((TextView) view.findViewById(R.id.app_name)).setText(
                OperatorUtils.getJapanStringIfNeeded(R.string.app_name));

        // The click target is the text view inside the button, not mUpdateButton, which is only
        // shown or hidden.
        this.mButtonText.setOnClickListener(v -> clickUpdateButton());
        disclaimerText.setOnClickListener(v -> showDisclaimer());
        licenseText.setOnClickListener(v -> showOpenSourceLicenses());
    }

    /**
     * Only reached when no check was running and no dialog was open, so the result text is always
     * made visible again.
     */
    private void restoreView(Bundle savedInstanceState) {
        // The process of checking the update is not running
        CharSequence savedUpdateText = savedInstanceState.getCharSequence(KEY_UPDATE_CHECKED);
        int savedButtonVisible = savedInstanceState.getInt(KEY_UPDATE_BUTTON_VISIBILITY);

        this.mIsUpdate.setText(savedUpdateText);
        this.mIsUpdate.setVisibility(View.VISIBLE);
        this.mUpdateButton.setVisibility(savedButtonVisible);
        this.mButtonText.setText(savedInstanceState.getCharSequence(KEY_UPDATE_BUTTON_TEXT));
        this.mUpdateAppList.setText(savedInstanceState.getCharSequence(KEY_UPDATE_CHECKED_APP_LIST));
        this.mUpdateAppList.setVisibility(savedInstanceState.getInt(KEY_UPDATE_CHECKED_APP_LIST_VISIBILITY));

        // Size and config are only in the bundle when the button was visible, so only then are
        // they read and the checker rebuilt around the restored config; otherwise the onCreate
        // instances stay.
        if (savedButtonVisible == View.VISIBLE) {
            this.mTotalApkSize = savedInstanceState.getDouble("MESSAGE_SIZE");
            this.mConfig = (StubAppConfig) savedInstanceState.getSerializable("CONFIG");
            this.mKidsUpdateChecker = new KidsUpdateChecker(this.mContext, this.mHandler, this.mConfig);
        }
    }

    private void runUpdateChecker() {
        // Opens the account-check activity with request code 9000; onActivityResult then either
        // runs checkUpdate or shows the failure text.
        if (SamsungAccountManager.isAccessingToQAServer()) {
            ContextUtils.safeStartActivityForResult(this, IntentUtils.getIntentToLaunchSACheckActivity(), 9000);
        } else {
            checkUpdate();
        }
    }

    private void setAppVersion() {
        try {
            PackageInfo pInfo = this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0);
            this.mAppVersion.setText(getString(R.string.about_page_version, pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            KidsLog.w(TAG, "Cannot get app version. " + e.getMessage());
        }
    }

    /**
     * Builds a heading, a newline, then the titles of the apps flagged as having updates joined by
     * " | ", with newlines in titles turned to spaces. Example: apps 0 and 2 flagged with titles A
     * and B give "heading\nA | B"; with none flagged only the heading and newline remain.
     */
    private void setUpdateAppList() {
        StringBuilder sb = new StringBuilder();
        String separator = " | ";
        for (int i = 0; i < this.mConfig.getAppCount(); i++) {
            if (this.mConfig.isUpdateAvailableIndex(i)) {
                // Puts the separator only between entries, never before the first.
                if (!TextUtils.isEmpty(sb)) {
                    sb.append(separator);
                }
                sb.append(AppTitleLoader.getInstance().getTitle(this.mConfig.getAppID(i), true).replace("\n", " "));
            }
        }
        sb = new StringBuilder().append(this.mContext.getText(R.string.you_can_update)).append("\n").append(sb);
        this.mUpdateAppList.setText(sb);
        this.mUpdateAppList.setVisibility(View.VISIBLE);
    }

    private void setUpdateText(int resId, boolean buttonVisibility) {
        this.mProgressBar.setVisibility(View.INVISIBLE);
        this.mIsUpdate.setText(resId);
        this.mIsUpdate.setVisibility(View.VISIBLE);
        // A true flag always shows retry; with false, the button and app list appear only when
        // resId matches the resolved update text, and any other text leaves the button's
        // visibility unchanged.
        if (buttonVisibility) {
            this.mButtonText.setText(R.string.button_retry);
            this.mUpdateButton.setVisibility(View.VISIBLE);
        } else if (OperatorUtils.getJapanResIdIfNeeded(R.string.about_kids_home_update_kids_home) == resId) {
            this.mButtonText.setText(R.string.update_button_kids_mode);
            this.mUpdateButton.setVisibility(View.VISIBLE);
            setUpdateAppList();
        }
    }

    private void showDisclaimer() {
        SALogUtil.insertSALog("237", "2127");
        ContextUtils.safeStartActivity(this.mContext, IntentUtils.getIntentToLaunchDisclaimer());
    }

    private void showNetworkWarningMsg() {
        // Called when the network dialog is dismissed negatively; clearing the flag stops a
        // recreated fragment from showing the dialog again.
        this.mIsOnDialog = false;
        setUpdateText(R.string.about_kids_home_couldnt_check_for_update, true);
    }

    private void showOpenSourceLicenses() {
        SALogUtil.insertSALog("237", "2128");
        ContextUtils.safeStartActivity(this.mContext, IntentUtils.getIntentToLaunchOpenSourceLicenses());
    }

    private void startInstallAll() {
        SALogUtil.insertSALog("237", "2124");
        // Request code 1 is matched in onActivityResult, where the outcome decides between the
        // unavailable text and a new check.
        startActivityForResult(
                IntentUtils.getIntentToStartInstallAll(this.mTotalApkSize, this.mConfig), 1);
    }

    private void startUpdateAfterCheck() {
        boolean isNetworkConnected = ConnectivityUtils.getInstance().isNetworkConnected();
        // When isChinaModel is true and the network is up, the data-usage dialog is launched until
        // the preference reads "true", and the check stops here instead of continuing.
        if (OperatorUtils.isChinaModel() && isNetworkConnected) {
            String showDataUsingDialog = PreferencesHelper.getStringPrefs(this.mContext, "IS_CHINA_USING_DIALOG_SHOW");
            if (!"true".equals(showDataUsingDialog)) {
                ContextUtils.safeStartActivity(this.mContext, IntentUtils.getIntentToShowDataUsingDialog(true));
                return;
            }
        }
        if (isNetworkConnected) {
            runUpdateChecker();
            return;
        }
        // No network: shows the warning dialog, whose positive button retries the check.
        handleNetworkError();
    }

    public void checkUpdate() {
        // The visible spinner marks a running check; onSaveInstanceState stores it so a recreated
        // fragment starts the check again.
        this.mProgressBar.setVisibility(View.VISIBLE);
        this.mKidsUpdateChecker.startKidsUpdateChecker();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KidsLog.i(TAG, "onActivityResult : requestCode : " + requestCode + " resultCode : " + resultCode);
        if (requestCode == 1) {
            // Install-all succeeded, so the screen shows no updates and hides the button and list
            // without a new check.
            if (resultCode == Activity.RESULT_OK) {
                this.mIsUpdate.setText(R.string.update_unavailable_text);
                this.mUpdateButton.setVisibility(View.INVISIBLE);
                this.mUpdateAppList.setVisibility(View.GONE);
                return;
            }
            // Any other install result hides the old result and reruns the check to refresh the
            // list.
            this.mIsUpdate.setVisibility(View.INVISIBLE);
            this.mUpdateButton.setVisibility(View.INVISIBLE);
            this.mUpdateAppList.setVisibility(View.GONE);
            runUpdateChecker();
        } else if (requestCode == 9000) {
            if (resultCode == Activity.RESULT_OK) {
                checkUpdate();
            } else {
                setUpdateText(R.string.about_kids_home_couldnt_check_for_update, true);
                SamsungAccountManager.getInstance().makeErrorToast(getContext());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept here because onAttach runs before onCreate, which needs the context for the config,
        // checker and receiver.
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the checker, which takes this config.
        this.mConfig = new StubAppConfig(this.mContext, true);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sec.android.app.torverel.FROM_INSTALL_DIALOG");
        LocalBroadcastManager.getInstance(this.mContext).registerReceiver(this.mAboutTorveRelReceiver, filter);

        this.mKidsUpdateChecker = new KidsUpdateChecker(this.mContext, this.mHandler, this.mConfig);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_kids_home, container, false);

        initView(view);
        setAppVersion();
        // Runs after initView and setAppVersion because restoring or starting a check writes to
        // the cached views.
        handleSavedInstance(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the checker before the receiver goes away so no further results are posted.
        this.mKidsUpdateChecker.stopUpdateChecker();
        LocalBroadcastManager.getInstance(this.mContext).unregisterReceiver(this.mAboutTorveRelReceiver);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the visible text and visibility so restoreView can rebuild the screen without a
        // new check.
        outState.putCharSequence(KEY_UPDATE_CHECKED, this.mIsUpdate.getText());
        outState.putCharSequence(KEY_UPDATE_BUTTON_TEXT, this.mButtonText.getText());
        outState.putCharSequence(KEY_UPDATE_CHECKED_APP_LIST, this.mUpdateAppList.getText());
        outState.putInt(KEY_UPDATE_BUTTON_VISIBILITY, this.mUpdateButton.getVisibility());
        outState.putInt(KEY_UPDATE_CHECKED_APP_LIST_VISIBILITY, this.mUpdateAppList.getVisibility());

        outState.putBoolean(KEY_SHOW_NETWORK_ERROR_DIALOG, this.mIsOnDialog);
        outState.putBoolean(KEY_CHECK_FOR_UPDATE_RUNNING, this.mProgressBar.getVisibility() == View.VISIBLE);

        // Size and config are saved only while the update button is visible, the same condition
        // restoreView reads them under.
        if (this.mUpdateButton.getVisibility() == View.VISIBLE) {
            outState.putDouble("MESSAGE_SIZE", this.mTotalApkSize);
            outState.putSerializable("CONFIG", this.mConfig);
        }

        super.onSaveInstanceState(outState);
    }
}
