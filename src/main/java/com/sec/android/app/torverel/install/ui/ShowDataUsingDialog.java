/*
 * Hosts a non-cancelable dialog fragment that warns before an install goes ahead over mobile data
 * or roaming. When the launching intent sets isForChina, it instead shows Wi-Fi or mobile-data
 * texts. The user's choice is logged through SALogUtil, except for cancel in the China flow. The
 * do-not-show-again checkbox can save a "true" preference. The host activity is then finished and
 * a local broadcast carries download_start, update_thread or finish_install. The created dialog is
 * held in a static field so the activity can dismiss it when destroyed.
 */
package com.sec.android.app.torverel.install.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ConnectivityUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.garririo.data.concrete.PreferencesHelper;

/**
 * Dialog activity when mobile data using.
 */
public final class ShowDataUsingDialog extends FragmentActivity {

    /**
     * Static, so it is shared by every instance of this activity. The fragment sets it in
     * onCreateDialog, and onDestroy dismisses and clears it.
     */
    private static AlertDialog mDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any fragment already tagged "dialog" is removed in the same transaction that shows the
        // new one, so only one copy is shown, for example after the activity is recreated.
        Fragment fragment = fragmentManager.findFragmentByTag("dialog");
        if (fragment != null) {
            ft.remove(fragment);
        }

        DialogFragment dialogFragment = new DataUsingDialogFragment();
        dialogFragment.show(ft, "dialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    @Override
    protected void onUserLeaveHint() {
        // When the user leaves the screen, a broadcast limited to receivers holding the given
        // permission is sent, and this activity finishes. No install broadcast is sent on this
        // path.
        Intent intent = new Intent();
        intent.setAction("com.sec.android.app.torverel.CLOSE_KIDS_HOME");
        sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION");
        finish();
    }

    public static class DataUsingDialogFragment extends DialogFragment {
        boolean mIsForChina;
        private CheckBox mCheckBoxDoNotShowAgain;

        /**
         * Cancel path: it logs only outside the China flow, using a code chosen by the roaming
         * state captured when the dialog was built. It then finishes the activity and broadcasts
         * finish_install.
         */
        private void clickNegative(boolean isRoaming, DialogInterface di) {
            di.dismiss();
            if (!mIsForChina) {
                SALogUtil.insertSALog("238",
                        !isRoaming ? "2135"
                                : "2137");
            }
            finishActivity();
            finishInstall();
        }

        private void clickPositive(boolean isRoaming) {
            SALogUtil.insertSALog("238",
                    isRoaming ? "2138"
                            : "2136");
            // The preference key depends on roaming, so the mobile-data and roaming warnings are
            // suppressed separately.
            if (mCheckBoxDoNotShowAgain.isChecked()) {
                PreferencesHelper.setStringPrefs(getContext(), isRoaming
                        ? "IS_ROAMING_USING_DIALOG_SHOW"
                        : "IS_DATA_USING_DIALOG_SHOW", "true");
            }
            finishActivity();
            startDownload();
        }

        /**
         * The China flow skips logging and broadcasts update_thread instead of download_start.
         */
        private void clickPositiveForChina() {
            if (mCheckBoxDoNotShowAgain.isChecked()) {
                PreferencesHelper.setStringPrefs(getContext(),
                        "IS_CHINA_USING_DIALOG_SHOW", "true");
            }
            finishActivity();
            startUpdateThread();
        }

        private void finishActivity() {
            // getActivity can be null once the fragment is detached, so the finish is skipped in
            // that case.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        void finishInstall() {
            Intent intent = new Intent("com.sec.android.app.torverel.FROM_INSTALL_DIALOG");
            intent.putExtra("from_dialog_extra", "finish_install");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getActivity() != null) {
                // Read in onCreate so the flag is set before onCreateDialog runs and branches on
                // it.
                mIsForChina = getActivity().getIntent()
                        .getBooleanExtra("isForChina", false);
            }
            // Because the fragment is not cancelable, back presses and outside touches do not
            // dismiss it, so one of the two buttons must end the flow.
            setCancelable(false);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            mDialog = new AlertDialog.Builder(getContext()).create();
            LayoutInflater factory = (LayoutInflater) mDialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = factory.inflate(R.layout.dialog_charges_warning, null);

            mDialog.setView(view);
            mCheckBoxDoNotShowAgain = view.findViewById(R.id.check_box_charges_warning_do_not_show_again);

            if (mIsForChina) {
                // In the China flow, toggling the checkbox plays the standard click sound effect.
                mCheckBoxDoNotShowAgain.setOnCheckedChangeListener((buttonView, isChecked) -> buttonView.playSoundEffect(0));
            }

            TextView message = view.findViewById(R.id.text_view_charges_warning_message);

            // Both network states are read once here, and the click lambdas use these captured
            // values, not the state at click time.
            boolean isRoaming = ConnectivityUtils.getInstance().isRoamingConnected();
            boolean isWifiNetwork = ConnectivityUtils.getInstance().isWifiNetworkConnected();

            if (!mIsForChina) {
                String label;
                DialogInterface.OnClickListener positiveButtonListener;
                if (!isRoaming) {
                    mDialog.setTitle(R.string.connect_via_mobile_networks);
                    message.setText(R.string.additional_charges_msg);
                    label = getString(R.string.header_button_ok);
                    positiveButtonListener = (di, which) -> clickPositive(false);
                } else {
                    mDialog.setTitle(R.string.connect_via_roaming_network);
                    message.setText(R.string.message_roaming_extra_charges);
                    label = getString(R.string.connect);
                    positiveButtonListener = (di, which) -> clickPositive(true);
                }

                mDialog.setButton(DialogInterface.BUTTON_POSITIVE, label, positiveButtonListener);

            } else {
                int title;
                int description;
                if (isWifiNetwork) {
                    title = R.string.china_wifi_connection_title;
                    description = R.string.china_wifi_connection_body;
                } else {
                    title = R.string.china_data_connection_title;
                    description = R.string.china_data_connection_body;
                }

                mDialog.setTitle(title);
                message.setText(description);

                mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.header_button_ok),
                        (di, which) -> clickPositiveForChina());
                // Pre-checked in the China flow, so OK saves the preference unless the user
                // unchecks the box.
                mCheckBoxDoNotShowAgain.setChecked(true);
            }

            // The Cancel button is the same for both flows and passes the captured roaming flag.
            mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.header_button_cancel),
                    (di, which) -> clickNegative(isRoaming, di));
            mDialog.setCancelable(false);

            return mDialog;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

        void startDownload() {
            Intent intent = new Intent("com.sec.android.app.torverel.FROM_INSTALL_DIALOG");
            intent.putExtra("from_dialog_extra", "download_start");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

        void startUpdateThread() {
            Intent intent = new Intent("com.sec.android.app.torverel.FROM_INSTALL_DIALOG");
            intent.putExtra("from_dialog_extra", "update_thread");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }
}
