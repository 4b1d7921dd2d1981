/*
 * Shows a PIN-entry screen that hands each completed PIN to a presenter and displays the prompts
 * and outcomes the presenter reports back. onCreateView picks the large-screen or normal layout
 * and wires the number pad to the input view. It also connects the input view's length callback to
 * the presenter's checkPinCode, then either restores the saved digits and prompt or calls the
 * presenter's start. The presenter must be set through setPresenter before the view is created,
 * because onCreateView reads its mode and starts it. In mode 0 on voice-capable devices it also
 * shows an emergency-call button and tracks service state through a receiver that is registered
 * here and unregistered in onDestroy.
 */
package com.sec.android.app.torverel.parentalcontrol.pin.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.ServiceState;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.broadcastreceiver.CallStateReceiver;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.TelephonyUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.PinButtonView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.PinInputView;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

public class PinFragment extends Fragment implements IPinContract.View {
    private static final String TAG = PinFragment.class.getSimpleName();
    /**
     * Created only when the emergency button is shown; it stays null otherwise, and onDestroy
     * relies on that to skip unregistering.
     */
    private CallStateReceiver mCallStateReceiver;
    private TextView mEmergencyCallButton;
    private TextView mNoServiceTextView;
    private PinButtonView mPinButtonView;
    private PinInputView mPinInputView;
    private IPinContract.Presenter mPresenter;
    private TextView mPrimaryTextView;

    /**
     * Launches the emergency dial intent and then finishes the host activity, so the PIN screen
     * does not stay underneath; with no attached activity only the launch is attempted.
     */
    View.OnClickListener mEmergencyButtonClickListener = v -> {
        Intent intent = IntentUtils.getIntentToLaunchEmergencyDial();
        ContextUtils.safeStartActivity(getContext(), intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    };

    /**
     * Read from the host intent's is_from_setting extra in onCreateView; onPinSaveCompleted uses
     * it to choose between returning RESULT_OK and showing a toast.
     */
    private boolean mIsFromSetting = false;


    /**
     * True when AccountManager returns at least one account of type com.google; an empty array
     * logs and gives false, which becomes the account_confirm_mode value 0 in
     * showAccountConfirmDialog.
     */
    private boolean isGoogleAccountAvailable() {
        boolean isAvailable = false;
        AccountManager accountManager = AccountManager.get(getContext());
        Account[] accounts = accountManager.getAccountsByType("com.google");
        if (accounts.length > 0) {
            isAvailable = true;
        } else {
            KidsLog.i(TAG, "Google Account isn't available");
        }
        return isAvailable;
    }

    /**
     * Tablets and the large display of a foldable both count; the result picks the layout file in
     * onCreateView and the extra margins in setLayoutMargin.
     */
    private boolean isLargeScreen() {
        return (AndroidDevice.getInstance().isTablet()
                || AndroidDevice.getInstance().isLargeDisplayOfFoldable());
    }

    public static PinFragment newInstance() {
        return new PinFragment();
    }

    /**
     * Used instead of the presenter's start when saved state exists, so partial digits and the
     * current prompt survive recreation; the keys match those written in onSaveInstanceState.
     */
    private void restoreView(Bundle savedInstanceState) {
        int inputCount = savedInstanceState.getInt("key_input_count");
        String[] inputCode = savedInstanceState.getStringArray("key_input_code");
        CharSequence primaryText = savedInstanceState.getCharSequence("key_primary_text");

        mPinInputView.restorePinCode(inputCount, inputCode);
        mPrimaryTextView.setText(primaryText);
    }

    /**
     * Listens only for the service-state action and forwards each change to showServiceState;
     * registering needs an attached activity, and onDestroy unregisters this same instance.
     */
    private void setCallStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SERVICE_STATE");

        mCallStateReceiver = new CallStateReceiver();
        mCallStateReceiver.setCallStateCallback(this::showServiceState);

        if (getActivity() != null) {
            getActivity().registerReceiver(mCallStateReceiver, intentFilter);
        }
    }

    /**
     * Runs only on a foldable's large display and after setLayoutMargin, resizing the icon, prompt
     * and keypad to fold dimensions and moving the title guideline.
     */
    private void setFoldableLayout(View rootView) {
        DisplayUtils.setConstraintPercentWidth(getContext(), rootView.findViewById(R.id.pin_icon), R.dimen.pin_icon_size_fold);
        DisplayUtils.setConstraintPercentWidth(getContext(), mPrimaryTextView, R.dimen.pin_root_width_fold);
        DisplayUtils.setConstraintPercentWidth(getContext(), mPinButtonView, R.dimen.pin_root_width_fold);

        DisplayUtils.setGuidelinePercent(getContext(), rootView.findViewById(R.id.title_guideline), R.dimen.pin_title_guideline_fold);
    }

    /**
     * Margins are resource fractions of the device height. Every layout gets the no-service, icon
     * and prompt margins. Large screens then add input-area and emergency-call bottom margins,
     * landscape phones get a top margin on the input area, and portrait phones get a bottom margin
     * on it.
     */
    private void setLayoutMargin(View rootView) {
        int deviceHeight = DisplayUtils.getDeviceHeight();
        DisplayUtils.setConstraintTopMargin(rootView.findViewById(R.id.pin_no_service_text), DisplayUtils.getFractionByDevice(R.fraction.pin_no_service_top_margin, deviceHeight));
        DisplayUtils.setConstraintBottomMargin(rootView.findViewById(R.id.pin_icon), DisplayUtils.getFractionByDevice(R.fraction.pin_icon_bottom_margin, deviceHeight));
        DisplayUtils.setConstraintBottomMargin(mPrimaryTextView, DisplayUtils.getFractionByDevice(R.fraction.pin_primary_text_bottom_margin, deviceHeight));

        // Large screen is checked first, so a tablet held in landscape takes this branch, not the
        // landscape one.
        if(isLargeScreen()) {
            // >>> when secondary text view is gone
            DisplayUtils.setConstraintGoneBottomMargin(mPrimaryTextView, DisplayUtils.getFractionByDevice(R.fraction.pin_primary_text_bottom_margin, deviceHeight)
                    + DisplayUtils.getFractionByDevice(R.fraction.pin_secondary_text_bottom_margin, deviceHeight));
            // <<<
            DisplayUtils.setConstraintBottomMargin(mPinInputView, DisplayUtils.getFractionByDevice(R.fraction.pin_input_area_bottom_margin, deviceHeight));
            DisplayUtils.setConstraintBottomMargin(rootView.findViewById(R.id.pin_emergency_call), DisplayUtils.getFractionByDevice(R.fraction.pin_emergency_call_bottom_margin, deviceHeight));
        } else if (DisplayUtils.isLandscape(getContext())) {
            DisplayUtils.setConstraintTopMargin(mPinInputView, DisplayUtils.getFractionByDevice(R.fraction.pin_input_area_top_margin, deviceHeight));
        } else {
            DisplayUtils.setConstraintBottomMargin(mPinInputView, DisplayUtils.getFractionByDevice(R.fraction.pin_input_area_bottom_margin, deviceHeight));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tablet layout is inflated under the same isLargeScreen test that setLayoutMargin
        // uses, so the large-screen margins target views from that layout.
        View rootView = inflater.inflate(isLargeScreen() ? R.layout.fragment_pin_tablet : R.layout.fragment_pin, container, false);

        mPrimaryTextView = rootView.findViewById(R.id.pin_text_primary);

        mNoServiceTextView = rootView.findViewById(R.id.pin_no_service_text);

        mEmergencyCallButton = rootView.findViewById(R.id.pin_emergency_call_button);
        TalkbackUtils.setButtonElementType(mEmergencyCallButton);
        mEmergencyCallButton.setOnClickListener(mEmergencyButtonClickListener);
        // TalkBack visits the emergency button after the keypad's clear button.
        mEmergencyCallButton.setAccessibilityTraversalAfter(R.id.pin_button_clear);

        mPinInputView = rootView.findViewById(R.id.pin_input_area);
        // The input view calls this from its length filter. The per-digit strings are joined with
        // no separator, e.g. "1","2","3" becomes "123", and the result goes to the presenter.
        mPinInputView.setLengthFilter(() -> {
            mPresenter.checkPinCode(String.join("", mPinInputView.getPinCode()));
        });

        mPinButtonView = rootView.findViewById(R.id.pin_buttons);
        // Digits and clear only change the input view; the presenter sees the PIN solely through
        // the length callback above.
        mPinButtonView.setButtonClickListener(new PinButtonView.OnButtonClickedListener() {
            @Override
            public void onNumberClicked(String number) {
                mPinInputView.updatePinCode(number);
            }

            @Override
            public void onClearClicked() {
                mPinInputView.clearPinCode();
            }
        });

        setLayoutMargin(rootView);
        if (AndroidDevice.getInstance().isLargeDisplayOfFoldable()) {
            setFoldableLayout(rootView);
        }

        // the emergency call button is only offered in normal (unlock) mode
        if (!AndroidDevice.getInstance().isVoiceCapable() || (mPresenter.getPinMode() != 0)) {
            // Hidden on devices that are not voice capable or when the presenter's mode is not 0;
            // mPresenter must already be set here.
            mEmergencyCallButton.setVisibility(View.GONE);
        } else {
            // Shows the current service state at once, then the receiver keeps it updated.
            showServiceState(TelephonyUtils.getServiceState());
            setCallStateReceiver();
            mEmergencyCallButton.setVisibility(View.VISIBLE);
        }

        if (getActivity() != null && getActivity().getIntent() != null) {
            // A missing extra leaves the flag false.
            mIsFromSetting = getActivity().getIntent().getBooleanExtra("is_from_setting", false);
        }

        // On recreation the saved prompt is kept instead of calling start, which would reset the
        // presenter to state 0 and redraw the first prompt.
        if (savedInstanceState != null) {
            restoreView(savedInstanceState);
        } else {
            mPresenter.start();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null receiver means the button was hidden and nothing was registered.
        if (getActivity() != null && mCallStateReceiver != null) {
            getActivity().unregisterReceiver(mCallStateReceiver);
        }
    }

    @Override
    public void onPause() {
        if (getActivity() != null) {
            // Undoes the Home-key request made in onResume, passing false before the fragment
            // pauses.
            SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME, getActivity().getComponentName(), false);
        }
        super.onPause();
    }

    @Override
    public void onPinSaveCompleted() {
        // With no host activity there is nothing to finish, so the result is dropped.
        if (getActivity() == null) {
            return;
        }

        // Callers from settings get RESULT_OK and no toast; other callers see the pin_changed
        // toast. The activity finishes either way.
        if (mIsFromSetting) {
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            Toast.makeText(getContext(), getString(R.string.pin_changed), Toast.LENGTH_LONG).show();
        }
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("103");
        if (getActivity() != null) {
            SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME, getActivity().getComponentName(), true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes the digit count, the per-digit strings and the prompt text under the keys that
        // restoreView reads.
        outState.putInt("key_input_count", mPinInputView.getInputCount());
        outState.putStringArray("key_input_code", mPinInputView.getPinCode());
        outState.putCharSequence("key_primary_text", mPrimaryTextView.getText());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void sendActivityResult(int result) {
        Activity activity = getActivity();
        if (activity != null) {
            KidsLog.i(TAG, "sendActivityResult result : " + result);
            activity.setResult(result);
            if (getArguments() != null) {
                // An optional start_app intent in the arguments is passed on together with the
                // activity after the result is set. Without arguments or without that intent, the
                // method only sets the result and finishes.
                Intent startIntent = (Intent) getArguments().get("start_app");
                if (startIntent != null) {
                    IntentUtils.sendBroadcastToFinishSamsungKidsAndStartOtherApp(activity, startIntent);
                }
            }

            activity.finish();
        }
    }

    @Override
    public void setPresenter(IPinContract.Presenter pinPresenter) {
        mPresenter = pinPresenter;
    }

    @Override
    public void showAccountConfirmDialog() {
        // Opens the account confirmation activity by explicit class name and finishes this screen;
        // the mode extra is 1 when a com.google account exists and 0 otherwise.
        final Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.pin.ui.AccountConfirmActivity");
        intent.putExtra("account_confirm_mode", isGoogleAccountAvailable() ? 1 : 0);
        ContextUtils.safeStartActivity(getContext(), intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Picks the prompt from mode and state. In mode 1, state 0 shows the new-PIN prompt, 1 the
     * confirm prompt and any other state the incorrect text. Mode 2 and every other mode show
     * their enter-PIN prompt for 0, the incorrect text for 2, and keep the text for other states.
     * The typed input is reset in every case.
     */
    @Override
    public void showDescription(int mode, int state) {
        KidsLog.i(TAG, "showDescription mode : " + mode + ", state : " + state);
        if (mode == 1) {
            if (state == 0) {
                mPrimaryTextView.setText(getString(R.string.pin_set_new_change_pin, getString(AppUtils.getAppNameResId())));
            } else if (state == 1) {
                mPrimaryTextView.setText(OperatorUtils.getJapanResIdIfNeeded(R.string.pin_confirm_new_pin_primary));
            } else {
                mPrimaryTextView.setText(R.string.pin_incorrect_pin);
            }
        } else if (mode == 2) {
            if (state == 0) {
                mPrimaryTextView.setText(R.string.pin_enter_your_current_pin_primary);
            } else if (state == 2) {
                mPrimaryTextView.setText(R.string.pin_incorrect_pin);
            } else {
                // do nothing
            }
        } else {
            if (state == 0) {
                mPrimaryTextView.setText(R.string.pin_enter_your_pin_primary);
            } else if (state == 2) {
                mPrimaryTextView.setText(R.string.pin_incorrect_pin);
            } else {
                // do nothing
            }
        }
        mPinInputView.resetPinCode();
    }

    @Override
    public void showServiceState(int state) {
        // Power-off and out-of-service show the no-service text; in-service and any other value,
        // e.g. STATE_EMERGENCY_ONLY, hide it with INVISIBLE, which keeps its layout space.
        switch (state) {
            case ServiceState.STATE_POWER_OFF:
            case ServiceState.STATE_OUT_OF_SERVICE:
                mNoServiceTextView.setVisibility(View.VISIBLE);
                break;
            case ServiceState.STATE_IN_SERVICE:
            default:
                mNoServiceTextView.setVisibility(View.INVISIBLE);
                break;
        }
    }

}
