/*
 * Lock-type screen with two radio buttons, device screen lock and kids PIN, with the checked one
 * chosen from the stored use_keyguard_secure pref. Clicks log analytics events and are forwarded
 * to the presenter, which either stores the choice or calls back to showSetupKeyguardDialog or
 * setLockTypePin. The PIN activity's result then decides which button stays checked and updates
 * the prefs. setPresenter must run before onCreateView, which calls mPresenter.start(). Whether
 * the keyguard dialog is open survives recreation through saved state. Repeated clicks on the
 * current choice also count toward unlocking a hidden custom-info menu.
 */
package com.sec.android.app.torverel.parentalcontrol.settings.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;

public class LockTypeFragment extends Fragment implements ILockTypeContract.View {
    private static final String STATE_KEY_SHOW_KEYGUARD_DIALOG = "key_show_keyguard_dialog";
    private static final int REQ_CODE_SET_PIN = 1;
    private ILockTypeContract.Presenter mPresenter;
    private RadioButton mDeviceLockButton;
    private RadioButton mKidsPinButton;
    /**
     * True from showing the keyguard dialog until it is dismissed. It is saved in
     * onSaveInstanceState so the dialog is shown again after recreation.
     */
    private boolean mShowKeyguardDialog;
    /**
     * Start time in milliseconds of the current tap window for the custom-info unlock, and the
     * number of taps counted in it.
     */
    private long mStartTime;
    private int mTouchCount;
    private final boolean mIsTablet = AndroidDevice.getInstance().isTablet();

    private void initView(android.view.View view) {
        mDeviceLockButton = view.findViewById(R.id.button_device_lock);
        mKidsPinButton = view.findViewById(R.id.button_kids_pin);
        TalkbackUtils.deleteClickInstruction(mDeviceLockButton);
        TalkbackUtils.deleteClickInstruction(mKidsPinButton);
        ((RadioGroup) view.findViewById(R.id.radio_group)).clearCheck();

        if (mIsTablet) {
            mDeviceLockButton.setText(R.string.settings_lock_type_screen_lock_tablet);
        }

        // The label's resource id may be replaced by OperatorUtils before it is set.
        mKidsPinButton.setText(OperatorUtils.getJapanResIdIfNeeded(R.string.settings_lock_type_kids_pin));

        (isUsingKeyguardSecure() ? mDeviceLockButton : mKidsPinButton).setChecked(true);

        TalkbackUtils.setCompoundButtonTalkBack(mDeviceLockButton);
        TalkbackUtils.setCompoundButtonTalkBack(mKidsPinButton);

        // Talkback text is refreshed on every check change, not only on user clicks.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener =
                (btn, isChecked) -> TalkbackUtils.setCompoundButtonTalkBack(btn);

        mDeviceLockButton.setOnCheckedChangeListener(onCheckedChangeListener);
        mKidsPinButton.setOnCheckedChangeListener(onCheckedChangeListener);

        // Clicking device lock while it is already the stored choice counts as a tap toward the
        // hidden unlock. Only this path records the status log.
        mDeviceLockButton.setOnClickListener(v -> {
            SALogUtil.insertSALog("239", "2150");
            setStatusSALog();

            if (isUsingKeyguardSecure()) {
                unLockCustomInfoMenu();
            }

            mPresenter.setDeviceLock();
        });

        // The mirror case: clicking kids PIN while the PIN is already the stored choice counts
        // toward the unlock.
        mKidsPinButton.setOnClickListener(v -> {
            SALogUtil.insertSALog("239", "2151");

            if (!isUsingKeyguardSecure()) {
                unLockCustomInfoMenu();
            }

            mPresenter.setKidsPin();
        });
    }

    private boolean isUsingKeyguardSecure() {
        // Reads the stored pref, not the system's current keyguard state.
        return PreferencesHelper.getBooleanPrefs(getContext(), "use_keyguard_secure");
    }

    public static LockTypeFragment newInstance() {
        return new LockTypeFragment();
    }

    private void setStatusSALog() {
        // Records 1 when device lock is checked and 2 otherwise.
        SALogUtil.putStatusPref(getContext(), "9101", mDeviceLockButton.isChecked() ? 1 : 2);
    }

    private void unLockCustomInfoMenu() {
        // Only counts taps while custom settings are applied and the menu is still hidden. Once
        // the pref is set, later taps do nothing here.
        if (CustomUtils.isCustomApplied()
                && !PreferencesHelper.getInstance().getBooleanPrefs("B2BCustom", "show_custom_info")) {
            long currentTime = System.currentTimeMillis();
            // The window is measured from its first tap, because mStartTime is not moved on later
            // taps. Ten taps within 0 to 4.5 s unlock the menu, while a tap at 5.1 s starts a new
            // window with a count of 1.
            if (mStartTime != 0 && currentTime - mStartTime <= 5000L) {
                mTouchCount++;
            } else {
                mStartTime = currentTime;
                mTouchCount = 1;
            }

            // Any count of 10 or more within the window shows the toast and stores the pref, so
            // every further tap in that window repeats them.
            if (mTouchCount >= 10) {
                Toast.makeText(getContext(), getString(R.string.settings_toast_msg_custom_info_unlocked), Toast.LENGTH_SHORT).show();
                PreferencesHelper.getInstance().setBooleanPrefs("B2BCustom", "show_custom_info", true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Defaults to kids PIN. Only a set-PIN request that doesn't return OK reverts the
        // selection to device lock.
        RadioButton check = mKidsPinButton;
        if (requestCode == REQ_CODE_SET_PIN && resultCode != Activity.RESULT_OK) {
            check = mDeviceLockButton;
        } else {
            // Any other result, including a successful PIN setup, marks the keyguard dialog as
            // shown and switches the stored choice away from device lock.
            PreferencesHelper.setBooleanPrefs(getContext(), "keyguard_dialog_shown", true);
            PreferencesHelper.setBooleanPrefs(getContext(), "use_keyguard_secure", false);
        }
        check.setChecked(true);
        setStatusSALog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.lock_type_layout, container, false);
        initView(view);

        // Shows the dialog again if it was open when the state was saved.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_KEY_SHOW_KEYGUARD_DIALOG)) {
            showSetupKeyguardDialog();
        }

        mPresenter.start();
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_KEY_SHOW_KEYGUARD_DIALOG, mShowKeyguardDialog);
    }

    @Override
    public void setLockTypePin() {
        Intent intent = new Intent();
        // Launches the PIN screen by explicit component. Its result comes back to onActivityResult
        // under REQ_CODE_SET_PIN.
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.pin.ui.PinActivity");
        intent.putExtra("pin_mode", 1);
        intent.putExtra("is_from_setting", true);
        startActivityForResult(intent, REQ_CODE_SET_PIN);
    }

    @Override
    public void setPresenter(ILockTypeContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showSetupKeyguardDialog() {
        // Puts the selection back on kids PIN before the dialog asks the user to set up a screen
        // lock.
        mKidsPinButton.setChecked(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(mIsTablet ? R.string.screen_lock_set_up_title_tablet : R.string.screen_lock_set_up_title);
        builder.setMessage(OperatorUtils.getJapanResIdIfNeeded(mIsTablet ?
                R.string.screen_lock_set_up_msg_tablet : R.string.screen_lock_set_up_msg));
        // The OK button has no listener, so it only dismisses the dialog, which clears the flag
        // through the dismiss listener.
        builder.setPositiveButton(R.string.header_button_ok, null);
        builder.setOnDismissListener(dialog -> mShowKeyguardDialog = false);
        builder.show();
        mShowKeyguardDialog = true;
    }
}
