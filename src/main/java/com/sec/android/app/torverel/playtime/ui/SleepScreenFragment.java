/*
 * Shows the sleep screen with a toolbar menu whose protected actions each need the parent's PIN
 * first. Settings, parental control, exit and extend each start the PIN activity with their own
 * request code, and onActivityResult acts on that code once the PIN result is RESULT_OK. Extending
 * opens a dialog that sends the chosen minutes to the presenter and then broadcasts to close the
 * sleep screen. setPresenter must be called before onCreateView, because onCreateView calls
 * start() on the presenter. The layout is rebuilt on every configuration change, and whether the
 * dialog was showing is saved and restored across recreation.
 */
package com.sec.android.app.torverel.playtime.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.SeslMenuItem;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.playtime.state.StateManager;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.device.concrete.SoundManager;
import com.sec.garririo.utils.KidsLog;
import com.samsung.android.compat.SemView;

public class SleepScreenFragment extends Fragment implements ISleepScreenContract.View {
    private static final String TAG = SleepScreenFragment.class.getSimpleName();

    /**
     * Request codes travel through enterPIN to the PIN activity and come back in onActivityResult
     * to choose the action, so each one must stay distinct. Any other code that returns RESULT_OK
     * falls into the default branch, which finishes the activity.
     */
    private static final int REQUEST_CODE_EXTEND_PLAY_TIME = 101;
    private static final int REQUEST_CODE_EXIT_KIDS_HOME = 102;
    private static final int REQUEST_CODE_LAUNCH_PARENTAL = 103;
    private static final int REQUEST_CODE_LAUNCH_SETTINGS = 104;
    /**
     * Bundle flag set in onSaveInstanceState and read in onCreateView to reopen the extend dialog
     * after the fragment is recreated.
     */
    private static final String KEY_EXTEND_DIALOG = "key_extend_dialog";

    /**
     * Set through setPresenter, which rejects null; it is used by onCreateView and by the extend
     * dialog's confirm callback.
     */
    private ISleepScreenContract.Presenter mPresenter;
    /**
     * Built on first use and reused afterwards, so repeated extend requests share one dialog
     * instance.
     */
    private AlertDialog mExtendDialog;

    /**
     * Bound in initView and adjusted by setLayout both at creation and on each configuration
     * change.
     */
    private LinearLayout mContentLayout;
    private TextView mTextView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        KidsLog.d(TAG, "Result code: " + resultCode + ", Request code: " + requestCode);

        // A cancelled or failed PIN entry comes back without RESULT_OK and does nothing, so no
        // protected action runs without the PIN.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EXTEND_PLAY_TIME:
                    showExtendPlayTimerDialog();
                    return;
                case REQUEST_CODE_EXIT_KIDS_HOME:
                    // After the broadcast, this case falls through to the finish call below the
                    // switch. It returns early when the fragment is no longer attached, because
                    // getActivity() is then null.
                    IntentUtils.sendBroadcastToFinishKidsMode(getContext());
                    if (getActivity() == null) {
                        return;
                    }
                    break;
                case REQUEST_CODE_LAUNCH_PARENTAL:
                    Intent intentToLaunchParentalControl = IntentUtils.getIntentToLaunchParentalControl();
                    intentToLaunchParentalControl.putExtra("pc_from_sleep_screen", true);
                    ContextUtils.safeStartActivity(getContext(), intentToLaunchParentalControl);
                    return;
                case REQUEST_CODE_LAUNCH_SETTINGS:
                    ContextUtils.safeStartActivity(getContext(), IntentUtils.getIntentToLaunchSetting());
                    return;
                default:
                    KidsLog.d(TAG, "Closing sleep screen...");
                    if (getActivity() == null) {
                        return;
                    }
                    break;
            }
            // Only the exit and default branches reach this line; the other branches return before
            // it.
            getActivity().finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayout();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sleep_menu, menu);

        MenuItem item = menu.findItem(R.id.action_settings);
        if (item != null) {
            // The badge shows only when the preference is exactly "true"; a missing or other value
            // clears it.
            if ("true".equals(PreferencesHelper.getStringPrefs(getContext(), "need_to_update"))) {
                SemView.setBadgeText(item, getString(R.string.new_creation));
                item.setContentDescription(
                        TalkbackUtils.makeMenuItemTalkBack(getString(R.string.settings)
                                + ", "
                                + getString(R.string.talkback_new_notification)
                        )
                );
            } else {
                SemView.setBadgeText(item, null);
                item.setContentDescription(TalkbackUtils.makeMenuItemTalkBack(R.string.settings));
            }
        }

        item = menu.findItem(R.id.action_pc);
        item.setContentDescription(TalkbackUtils.makeMenuItemTalkBack(R.string.parental_control));

        int japanResIdIfNeeded = OperatorUtils.getJapanResIdIfNeeded(R.string.close_kids_mode);
        item = menu.findItem(R.id.action_exit);
        item.setContentDescription(TalkbackUtils.makeMenuItemTalkBack(japanResIdIfNeeded)).setTitle(japanResIdIfNeeded);

        item = menu.findItem(R.id.action_emergency_call);
        item.setContentDescription(TalkbackUtils.makeMenuItemTalkBack(R.string.talkback_emergency_call));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_screen, container, false);
        initToolbar(view);
        initView(view);

        // Called after initToolbar and initView, so the presenter starts only once the views are
        // bound.
        mPresenter.start();

        // The restored fragment begins with mExtendDialog null, so showExtendPlayTimerDialog
        // builds a new dialog here. For example, rotating the screen while the dialog is open
        // saves true and reopens the dialog.
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_EXTEND_DIALOG, false)) {
            showExtendPlayTimerDialog();
        }

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Actions that need the PIN set a request code and break to enterPIN. The emergency call
        // and unknown items return early and skip the PIN. For example, action_extend gives 101,
        // the PIN activity returns RESULT_OK, and onActivityResult opens the extend dialog.
        int requestCode = -1;
        switch (item.getItemId()) {
            case R.id.action_settings:
                requestCode = REQUEST_CODE_LAUNCH_SETTINGS;
                break;

            case R.id.action_pc:
                requestCode = REQUEST_CODE_LAUNCH_PARENTAL;
                break;

            case R.id.action_exit:
                // Exit also logs the current usage time with the event, while extend logs the
                // event alone.
                SALogUtil.insertSALog("102", "1015",
                        SamsungKidsUtils.getSamsungKidsUsageTime(getContext()));
                requestCode = REQUEST_CODE_EXIT_KIDS_HOME;
                break;

            case R.id.action_extend:
                SALogUtil.insertSALog("102", "1014");
                requestCode = REQUEST_CODE_EXTEND_PLAY_TIME;
                break;

            case R.id.action_emergency_call:
                ContextUtils.safeStartActivity(getContext(), IntentUtils.getIntentToLaunchEmergencyDial());
                return true;

            default:
                return true;
        }

        enterPIN(requestCode);
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_emergency_call);
        // The emergency call item is visible only when the "use_keyguard_secure" preference is
        // true and the device can place voice calls; if either is false, it is hidden.
        boolean isEnabled = PreferencesHelper.getBooleanPrefs(getContext(), "use_keyguard_secure");
        item.setVisible(isEnabled && AndroidDevice.getInstance().isVoiceCapable());
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("102");
        // Runs on every return to the foreground, including after the PIN activity closes.
        StateManager.getInstance().setState(8);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves true only when the dialog exists and is currently showing.
        outState.putBoolean(KEY_EXTEND_DIALOG, mExtendDialog != null && mExtendDialog.isShowing());
    }

    @Override
    public void setPresenter(ISleepScreenContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    private void enterPIN(int requestCode) {
        SoundManager.getInstance().play(R.raw.general_tap);
        // Starting the activity from this fragment sends the result to this fragment's
        // onActivityResult with the same request code.
        ContextUtils.safeStartActivityForResult(this, IntentUtils.getIntentForPINActivity(), requestCode);
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The cast assumes the host is an AppCompatActivity. The action bar setup is skipped when
        // the fragment has no activity.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            // Clearing the title leaves the toolbar holding only the menu items.
            actionBar.setTitle(null);
        }

        // Without this call, the framework never invokes onCreateOptionsMenu, onPrepareOptionsMenu
        // or onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    private void initView(View view) {
        mContentLayout = view.findViewById(R.id.sleep_screen_content_layout);
        mTextView = view.findViewById(R.id.sleep_screen_description_text);
        ImageView imageView = view.findViewById(R.id.sleep_screen_img);
        imageView.setImageDrawable(ThemeManager.getInstance().getDrawable(getContext(), R.drawable.img_sleep_screen));

        setLayout();
    }

    private void setLayout() {
        setLayoutConstraint();
        setLayoutOrientation();
    }

    private void setLayoutConstraint() {
        ConstraintLayout.LayoutParams params;
        // On a phone in landscape, the content is pinned to the parent's top instead of below the
        // toolbar. Tablets in landscape, and every device in portrait, keep it below the toolbar.
        // Each branch unsets the other constraint so the two never apply together.
        if (DisplayUtils.isLandscape(getContext()) && !AndroidDevice.getInstance().isTablet()) {
            params = (ConstraintLayout.LayoutParams) mContentLayout.getLayoutParams();
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
        } else {
            params = (ConstraintLayout.LayoutParams) mContentLayout.getLayoutParams();
            params.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params.topToBottom = R.id.toolbar;
        }
        // The changed params take effect only once they are set back on the view.
        mContentLayout.setLayoutParams(params);
    }

    private void setLayoutOrientation() {
        // Landscape places the image and text side by side, with start padding on the text.
        // Portrait stacks them, with top padding on the text. The same dimension is used for both.
        if (DisplayUtils.isLandscape(getContext())) {
            mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
            mTextView.setPaddingRelative(
                    getResources().getDimensionPixelOffset(R.dimen.sleep_screen_text_margin),
                    0, 0, 0);
        } else {
            mContentLayout.setOrientation(LinearLayout.VERTICAL);
            mTextView.setPaddingRelative(
                    0,
                    getResources().getDimensionPixelOffset(R.dimen.sleep_screen_text_margin),
                    0, 0);
        }
    }

    private void showExtendPlayTimerDialog() {
        if (mExtendDialog == null) {
            // On confirm, the dialog logs the value, passes it as minutes to extendTime, and
            // broadcasts to close the sleep screen. On cancel, it only logs.
            mExtendDialog = ExtendScreenTimeDialog.create(getContext(),
                    value -> {
                        SALogUtil.insertSALog("102", "1016", Integer.toString(value));
                        mPresenter.extendTime(value);
                        IntentUtils.sendBroadcastToCloseSleepScreen(getContext());
                    },
                    () -> SALogUtil.insertSALog("102", "1017"));
        }

        // Guards against a second show, such as a restored dialog followed by another extend
        // result.
        if (!mExtendDialog.isShowing()) {
            mExtendDialog.show();
        }
    }
}
