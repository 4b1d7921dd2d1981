/*
 * Shows the setup wizard's PIN entry screen and relays input to the presenter. Number and clear
 * buttons edit the PinInputView; when its length filter fires, the joined digits go to
 * checkPinCode. The presenter drives the screen back through showDescription to change the prompt,
 * pinConfirmed to save, and showTorveRel or showProfileChooser to leave the wizard. The
 * is_lock_type_changed extra, read once in onCreateView, decides which save runs and what
 * showTorveRel does. Entered digits and the prompt state are saved in onSaveInstanceState and
 * restored in onCreateView, in which case start is not called.
 */
package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.appsutils.AppsComponentUtils;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.parentalcontrol.common.ui.PinButtonView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.PinInputView;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;

public class SetupWizardPinFragment extends Fragment implements ISetupWizardPinContract.View {

    /**
     * Prompt states: 0 asks for a new PIN and 1 asks to confirm it; setDescription treats any
     * other value as an incorrect-PIN prompt.
     */
    private static final int PIN_STATE_NEW = 0;
    private static final int PIN_STATE_CONFIRM = 1;

    private ISetupWizardPinContract.Presenter mPresenter;
    private TextView mPrimaryTextView;
    private TextView mSecondaryTextView;
    private PinInputView mPinInputView;
    private PinButtonView mPinButtonView;
    /**
     * Set only from the intent extra in onCreateView and not changed afterwards.
     */
    private boolean mLockTypeChanged = false;
    /**
     * Written to the saved state; setDescription updates it only for states other than
     * PIN_STATE_NEW.
     */
    private int mState = PIN_STATE_NEW;

    /**
     * Returns a fresh fragment on each call; the activity calls it only when none is in
     * contentFrame.
     */
    public static SetupWizardPinFragment getInstance() {
        return new SetupWizardPinFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tablets and the large display of a foldable use the tablet layout; isLargeScreen also
        // steers the margins below.
        View root = inflater.inflate(isLargeScreen() ? R.layout.fragment_pin_tablet : R.layout.fragment_pin, container, false);
        View emergencyCallView = root.findViewById(R.id.pin_emergency_call_button);
        // The emergency call button is hidden while setting up the PIN
        emergencyCallView.setVisibility(View.GONE);

        mPrimaryTextView = root.findViewById(R.id.pin_text_primary);
        // Accessibility services read the primary prompt before the secondary text.
        mPrimaryTextView.setAccessibilityTraversalBefore(R.id.pin_text_secondary);
        mSecondaryTextView = root.findViewById(R.id.pin_text_secondary);
        mSecondaryTextView.setVisibility(View.VISIBLE);
        mSecondaryTextView.setText(OperatorUtils.getJapanResIdIfNeeded(R.string.pin_enter_new_pin_secondary));
        mPinInputView = root.findViewById(R.id.pin_input_area);
        // When the length filter fires, the digit array is joined with no separator, so
        // ["1","2","3","4"] becomes "1234" before checkPinCode. mPresenter must already be set
        // when this runs.
        mPinInputView.setLengthFilter(() -> mPresenter.checkPinCode(String.join("", mPinInputView.getPinCode())));
        mPinButtonView = root.findViewById(R.id.pin_buttons);
        mPinButtonView.setButtonClickListener(new PinButtonView.OnButtonClickedListener() {

            @Override
            public void onClearClicked() {
                mPinInputView.clearPinCode();
            }

            @Override
            public void onNumberClicked(String integer) {
                mPinInputView.updatePinCode(integer);
            }
        });
        // Margins are applied for every device first; the foldable widths are applied on top only
        // for a foldable's large display.
        setLayoutMargin(root);
        if (AndroidDevice.getInstance().isLargeDisplayOfFoldable()) {
            setFoldableLayout(root);
        }

        // This flag picks saveHashPw over saveDefaultProfile. In showTorveRel it also skips the
        // icon toast and the reset broadcast.
        if (getActivity() != null && getActivity().getIntent() != null) {
            if (getActivity().getIntent().getBooleanExtra("is_lock_type_changed", false)) {
                mLockTypeChanged = true;

                // The secondary text now names the app through the lock-type message instead of
                // the new-PIN hint.
                mSecondaryTextView.setText(getString(R.string.setup_wizard_pin_change_lock_type,
                        getString(AppUtils.getAppNameResId())));
            }
        }

        // On recreation the saved digits and prompt come back and start is skipped; on a fresh
        // creation start runs, so setPresenter must have been called before the view is created.
        if (savedInstanceState != null) {
            restoreView(savedInstanceState);
        } else {
            mPresenter.start();
        }

        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These three keys must match the ones restoreView reads.
        outState.putInt("key_input_count", mPinInputView.getInputCount());
        outState.putStringArray("key_input_code", mPinInputView.getPinCode());
        outState.putInt("key_pin_state", mState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void pinConfirmed() {
        // use_keyguard_secure is written as false before either save starts.
        PreferencesHelper.setBooleanPrefs(getContext(), "use_keyguard_secure", false);
        // A changed lock type saves only the password hash; a first setup creates the default
        // profile instead.
        if (mLockTypeChanged) {
            mPresenter.saveHashPw();
        } else {
            mPresenter.saveDefaultProfile();
        }
    }

    @Override
    public void setPresenter(ISetupWizardPinContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showDescription(int state) {
        setDescription(state);
        mPinInputView.resetPinCode();
    }

    @Override
    public void showTorveRel() {
        // A detached fragment has no context to start activities from, so nothing is done.
        if (getActivity() == null || getContext() == null) {
            return;
        }

        // Three cases: a first setup with enable_app_icon on enables the icon and shows a toast;
        // enable_app_icon off disables it in either mode; a lock type change with the flag on
        // leaves the icon as it is.
        if (!mLockTypeChanged && PreferencesHelper.getBooleanPrefs(getContext(), "enable_app_icon")) {
            SamsungKidsUtils.enableAppIcon(getContext(), true);

            // The toast names where the icon was added, based on whether home-screen-only mode is
            // on.
            int resId = SamsungKidsUtils.isHomeScreenOnlyMode(getContext())
                    ? R.string.settings_app_icon_added_to_home_screen
                    : R.string.settings_app_icon_added_to_apps_screen;
            String message = getString(resId, getString(AppUtils.getAppNameResId()));
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        } else if (!PreferencesHelper.getBooleanPrefs(getContext(), "enable_app_icon")) {
            SamsungKidsUtils.enableAppIcon(getContext(), false);
        }

        // These two steps run in both modes, before home is launched.
        AppsComponentUtils.enableComponentIfNeeded(getContext());
        ThemeManager.getInstance().setStartupImage();

        if (!mLockTypeChanged) {
            IntentUtils.sendBroadcastToResetOtherApps(getContext(), false, CurrentUserMgr.getInstance().getCurrentUser());
        }
        // Home is started with profileChosen set, then finishAffinity closes this activity and the
        // ones below it with the same affinity, so back does not return to the wizard.
        Intent homeIntent = IntentUtils.getIntentToLaunchTorveRel();
        homeIntent.putExtra("profileChosen", true);
        startActivity(homeIntent);
        getActivity().finishAffinity();
    }

    @Override
    public void showProfileChooser() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Targets the chooser by explicit class name; NEW_TASK with CLEAR_TASK makes it the root
        // of a cleared task.
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.profile.ui.ProfileChooserActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finishAffinity();
    }

    /**
     * True on a tablet or on a foldable's large display.
     */
    private boolean isLargeScreen() {
        return AndroidDevice.getInstance().isTablet() || AndroidDevice.getInstance().isLargeDisplayOfFoldable();
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without key_pin_state falls back to
     * PIN_STATE_NEW; the prompt is set before the digits are put back.
     */
    private void restoreView(Bundle savedInstanceState) {
        int inputCount = savedInstanceState.getInt("key_input_count");
        String[] input = savedInstanceState.getStringArray("key_input_code");
        int state = savedInstanceState.getInt("key_pin_state");

        setDescription(state);
        mPinInputView.restorePinCode(inputCount, input);
    }

    /**
     * State 0 shows the new-PIN prompt with the app name and leaves the secondary text as it is; 1
     * shows the confirm prompt, and any other value shows the incorrect-PIN text. Both of those
     * store the state and hide the secondary text. Without an activity it returns early, leaving
     * the text and mState unchanged.
     */
    private void setDescription(int state) {
        if (getActivity() == null) {
            return;
        }

        String description;
        if (state == PIN_STATE_NEW) {
            description = getString(R.string.pin_enter_new_pin_primary,
                    getString(AppUtils.getAppNameResId()));
        } else {
            mState = state;
            description = getString(state == PIN_STATE_CONFIRM ?
                    OperatorUtils.getJapanResIdIfNeeded(R.string.pin_confirm_new_pin_primary) : R.string.pin_incorrect_pin);

            // Once hidden here, the secondary text is not shown again by a later call with
            // PIN_STATE_NEW.
            mSecondaryTextView.setVisibility(View.GONE);
        }

        mPrimaryTextView.setText(description);
    }

    /**
     * Only for a foldable's large display: the icon, both text views and the button pad take
     * percent widths, and the title guideline moves.
     */
    private void setFoldableLayout(View rootView) {
        DisplayUtils.setConstraintPercentWidth(getContext(), rootView.findViewById(R.id.pin_icon), R.dimen.pin_icon_size_fold);
        DisplayUtils.setConstraintPercentWidth(getContext(), mPrimaryTextView, R.dimen.pin_root_width_fold);
        DisplayUtils.setConstraintPercentWidth(getContext(), mSecondaryTextView, R.dimen.pin_root_width_fold);
        DisplayUtils.setConstraintPercentWidth(getContext(), mPinButtonView, R.dimen.pin_root_width_fold);
        DisplayUtils.setGuidelinePercent(getContext(), (Guideline) rootView.findViewById(R.id.title_guideline), R.dimen.pin_title_guideline_fold);
    }

    /**
     * Each margin is a fraction resource resolved against the device height, so the spacing scales
     * with the screen rather than using fixed sizes.
     */
    private void setLayoutMargin(View rootView) {
        final int scrollViewHeight = DisplayUtils.getDeviceHeight();
        View scrollView = rootView.findViewById(R.id.pin_no_service_text);
        DisplayUtils.setConstraintTopMargin(scrollView, DisplayUtils.getFractionByDevice(R.fraction.pin_no_service_top_margin, scrollViewHeight));

        View icon = rootView.findViewById(R.id.pin_icon);
        DisplayUtils.setConstraintBottomMargin(icon, DisplayUtils.getFractionByDevice(R.fraction.pin_icon_bottom_margin, scrollViewHeight));

        DisplayUtils.setConstraintBottomMargin(mPrimaryTextView, DisplayUtils.getFractionByDevice(R.fraction.pin_primary_text_bottom_margin, scrollViewHeight));

        // In portrait or on a large screen, the primary text's gone margin is the sum of the
        // primary and secondary margins. ConstraintLayout uses it when the view the text is
        // constrained to is GONE, as the secondary text becomes after the first prompt, so the gap
        // still covers both.
        if (isLargeScreen() || !DisplayUtils.isLandscape(getContext())) {
            DisplayUtils.setConstraintGoneBottomMargin(mPrimaryTextView, DisplayUtils.getFractionByDevice(R.fraction.pin_primary_text_bottom_margin, scrollViewHeight)
                    + DisplayUtils.getFractionByDevice(R.fraction.pin_secondary_text_bottom_margin, scrollViewHeight));
            DisplayUtils.setConstraintBottomMargin(mSecondaryTextView, DisplayUtils.getFractionByDevice(R.fraction.pin_secondary_text_bottom_margin, scrollViewHeight));
            DisplayUtils.setConstraintBottomMargin(mPinInputView, DisplayUtils.getFractionByDevice(R.fraction.pin_input_area_bottom_margin, scrollViewHeight));
        }

        // Large screens place the emergency call view by its bottom margin; phones in landscape
        // set a top margin on the input area instead.
        if (isLargeScreen()) {
            View emergencyCall = rootView.findViewById(R.id.pin_emergency_call);
            DisplayUtils.setConstraintBottomMargin(emergencyCall, DisplayUtils.getFractionByDevice(R.fraction.pin_emergency_call_bottom_margin, scrollViewHeight));
        } else if (DisplayUtils.isLandscape(getContext())) {
            DisplayUtils.setConstraintTopMargin(mPinInputView, DisplayUtils.getFractionByDevice(R.fraction.pin_input_area_top_margin, scrollViewHeight));
        }
    }
}
