/*
 * Shows an alert chosen from the "error_type" extra of the host activity's intent, which onCreate
 * reads before onCreateDialog builds the dialog. When that extra is "downgrade" and the network is
 * connected, the dialog offers to open the app's detail page. Otherwise it offers a reset, which
 * disables components and clears the app's user data. Both buttons and the dismissal itself go
 * through finishActivity, which finishes the task's activities and kills the process.
 */
package com.sec.android.app.torverel.exceptionhandler.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.appsutils.AppsComponentUtils;
import com.sec.android.app.torverel.common.utils.ActivityManagerUtils;
import com.sec.android.app.torverel.common.utils.ConnectivityUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.garririo.utils.KidsLog;

/**
 * The type Db exception handling fragment.
 */
public class DBExceptionHandlingFragment extends DialogFragment {

    private static final String TAG = DBExceptionHandlingFragment.class.getSimpleName();
    /**
     * Set once in onCreate from the host intent; stays null when there is no activity or intent,
     * and getDialogType treats null like any value other than "downgrade".
     */
    private String mErrorType;

    /**
     * Runs for the reset button: components are disabled before the user data is cleared, and the
     * process then ends through finishActivity.
     */
    private void clearTorveRelData() {
        KidsLog.i(TAG, "clearTorveRelData");
        AppsComponentUtils.disableComponent(getContext());
        ActivityManagerUtils.getInstance().clearApplicationUserData();
        finishActivity();
    }

    /**
     * Shared exit for both buttons and for dismissal. finishAffinity closes the host task's
     * activities first, then the process kills itself, so callers cannot rely on any code after
     * this call running.
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * Example: "downgrade" with a connection gives UPGRADE; "downgrade" while offline, any other
     * value, or null gives RESET.
     */
    private DIALOG_TYPE getDialogType() {
        if ("downgrade".equals(mErrorType)
                && ConnectivityUtils.getInstance().isNetworkConnected()) {
            return DIALOG_TYPE.UPGRADE;
        } else {
            return DIALOG_TYPE.RESET;
        }
    }

    private void moveToSamsungKidsDetailPage() {
        KidsLog.i(TAG, "moveToSamsungKidsDetailPage");
        ContextUtils.safeStartActivity(getActivity(),
                IntentUtils.getIntentForGalaxyAppsDetailPage("com.sec.android.app.torverel"));
        finishActivity();
    }

    /**
     * New instance db exception handling fragment.
     *
     * @return the db exception handling fragment
     */
    public static DBExceptionHandlingFragment newInstance() {
        return new DBExceptionHandlingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && getActivity().getIntent() != null) {
            mErrorType = getActivity().getIntent().getStringExtra("error_type");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String title = null;
        String message = null;
        // The default branch shares RESET's setup, so every path sets a title, a message and a
        // positive button.
        switch (getDialogType()) {
            case UPGRADE:
                title = OperatorUtils.getJapanStringIfNeeded(R.string.update_kids_mode);
                message = getString(R.string.message_update_kids_mode);
                builder.setPositiveButton(R.string.update_button_kids_mode,
                        (dialog, which) -> moveToSamsungKidsDetailPage());
                break;
            case RESET:
            default:
                title = OperatorUtils.getJapanStringIfNeeded(R.string.reset_kids_mode);
                message = OperatorUtils.getJapanStringIfNeeded(R.string.message_reset_kids_mode);
                builder.setPositiveButton(R.string.settings_reset_button,
                        (dialog, which) -> clearTorveRelData());
                break;
        }
        // The negative button is the same for both types and only exits, without clearing data or
        // opening the detail page.
        builder.setNegativeButton(R.string.button_later, (dialog, which) -> finishActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    /**
     * Dismissal also exits, so closing the dialog ends the host activity and the process, just as
     * the buttons do.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        finishActivity();
    }

    private enum DIALOG_TYPE {
        UPGRADE,
        RESET
    }
}
