/*
 * Asks the user to re-enter a password and, if it is accepted, opens the PIN activity with
 * pin_mode 1. The mode comes from the saved state or the fragment arguments and decides how the
 * password is checked. In mode 0 the password is matched with BCrypt against the text of the
 * bundled "key" asset. In any other mode it goes to AccountManager.confirmCredentials for the
 * first com.google account while a progress dialog is shown. On voice-capable devices a
 * service-state receiver keeps the no-service label current and the emergency call button is
 * shown.
 */
package com.sec.android.app.torverel.parentalcontrol.pin.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.ServiceState;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.broadcastreceiver.CallStateReceiver;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.sec.android.app.torverel.common.utils.ConnectivityUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.TelephonyUtils;
import com.sec.android.app.torverel.parentalcontrol.common.ui.KidsProgressDialog;
import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AccountConfirmFragment extends Fragment {
    private static final String TAG = AccountConfirmFragment.class.getSimpleName();
    /**
     * Key under which onSaveInstanceState stores whether the password is masked; the end of
     * onCreateView reads it back.
     */
    private static final String STATE_KEY_TRANSFORMATION = "key_transformation";
    private TextView mPrimaryText;
    private TextView mAccountText;
    private ImageView mShowHidePasswordButton;
    private LinearLayout mNoNetworkLayout;
    private TextView mEmergencyCallButton;
    private TextView mNoServiceText;
    private EditText mPasswordEntry;
    // 0 is the PIN mode, any other value confirms the Google account
    private int mMode = 0;
    /**
     * Set only by showDescription, and only when mMode is not 0; asyncCheckPassword does nothing
     * while it is null.
     */
    private Account mAccount = null;
    /**
     * Shown by asyncCheckPassword, then dismissed and cleared at the start of the
     * confirmCredentials callback, before the result is read.
     */
    private KidsProgressDialog mLoadingPopup = null;
    /**
     * Created and registered only on voice-capable devices, so onDestroy skips unregistering when
     * it is null.
     */
    private CallStateReceiver mCallStateReceiver;

    /**
     * Shared by the Wi-Fi link, the emergency call button and the show/hide toggle, and dispatches
     * on the clicked view's id.
     */
    private final View.OnClickListener mClickListener = v -> {
        switch (v.getId()) {
            case R.id.wifi_text:
                final Intent wifiIntent = new Intent();
                // Targets the system settings Wi-Fi picker by explicit component; the new-task and
                // clear-task flags start it in a fresh task of its own.
                wifiIntent.setClassName("com.android.settings", "com.android.settings.wifi.WifiPickerActivity");
                wifiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ContextUtils.safeStartActivity(getActivity(), wifiIntent);
                break;
            case R.id.pin_emergency_call_button:
                if (getActivity() != null) {
                    // The host activity is finished first, then the emergency dialer intent is
                    // started.
                    getActivity().finish();
                }

                ContextUtils.safeStartActivity(getActivity(), IntentUtils.getIntentToLaunchEmergencyDial());
                break;
            case R.id.show_hide_password_button:
                // A null transformation method means the text is visible, so the click masks it;
                // any non-null method means it is masked, so the click reveals it.
                boolean hidePassword = mPasswordEntry.getTransformationMethod() == null;
                setPasswordEntryTransformation(hidePassword);
                break;
            default:
                break;
        }
    };

    private final TextView.OnEditorActionListener mPasswordEntryActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is consumed. An empty entry shows a toast instead, so
            // checkPassword never runs on an empty field from here; other actions return false and
            // keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (mPasswordEntry.getText().length() > 0) {
                    checkPassword();
                } else {
                    Toast.makeText(getActivity(), R.string.account_confirm_enter_password, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        }
    };

    public static AccountConfirmFragment newInstance() {
        return new AccountConfirmFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_confirm, container, false);

        ActivityUtils.addFlagToResizeFullScreenWindow(getActivity());

        // Saved state wins over the arguments, so a recreated fragment keeps its mode; with
        // neither bundle mMode stays 0.
        Bundle bundle;
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getArguments();
        }
        if (bundle != null) {
            mMode = bundle.getInt("account_confirm_mode", 0);
        }

        TextView wifiText = view.findViewById(R.id.wifi_text);
        wifiText.setOnClickListener(mClickListener);
        wifiText.setPaintFlags(wifiText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mPrimaryText = view.findViewById(R.id.primary_text);
        mAccountText = view.findViewById(R.id.account_text);
        mNoNetworkLayout = view.findViewById(R.id.no_network_text);

        mEmergencyCallButton = view.findViewById(R.id.pin_emergency_call_button);
        TalkbackUtils.setButtonElementType(mEmergencyCallButton);
        mNoServiceText = view.findViewById(R.id.pin_no_service_text);

        mPasswordEntry = view.findViewById(R.id.password_entry);
        mPasswordEntry.setOnEditorActionListener(mPasswordEntryActionListener);
        mPasswordEntry.requestFocus();

        mShowHidePasswordButton = view.findViewById(R.id.show_hide_password_button);
        mShowHidePasswordButton.setOnClickListener(mClickListener);

        // Service state and the emergency button apply only to voice-capable devices; otherwise
        // the button is hidden and no receiver is created.
        if (AndroidDevice.getInstance().isVoiceCapable()) {
            showServiceState(TelephonyUtils.getServiceState());
            setCallStateReceiver();
            showEmergencyCallButton();
        } else {
            mEmergencyCallButton.setVisibility(View.GONE);
        }
        // In account mode this also sets mAccount, which asyncCheckPassword needs before it can
        // check anything.
        showDescription();

        // Masking is restored only on recreation; on first creation the entry keeps the
        // transformation its layout gives it.
        if (savedInstanceState != null) {
            setPasswordEntryTransformation(savedInstanceState.getBoolean(STATE_KEY_TRANSFORMATION));
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null && mCallStateReceiver != null) {
            getActivity().unregisterReceiver(mCallStateReceiver);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Written under the same key onCreateView reads, so the arguments and the saved state
        // share one key.
        outState.putInt("account_confirm_mode", mMode);
        boolean isPasswordHidden = mPasswordEntry.getTransformationMethod() != null;
        outState.putBoolean(STATE_KEY_TRANSFORMATION, isPasswordHidden);
        super.onSaveInstanceState(outState);
    }

    private void checkPassword() {
        KidsLog.i(TAG, "checkPassword, mode : " + mMode);
        // With mode 0 but no attached activity the else branch runs, and asyncCheckPassword
        // returns at once because mAccount is never set in mode 0.
        if (mMode == 0 && getActivity() != null) {
            try (InputStream inputStream = getActivity().getAssets().open("key")) {
                // available() sizes the buffer from one read; a zero size or a read returning no
                // bytes skips the comparison, and the field is then just cleared.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                if ((size > 0) && (inputStream.read(buffer) > 0)) {
                    String pinKey = new String(buffer, StandardCharsets.UTF_8);
                    String saltKey = pinKey;
                    // The asset text serves as the stored BCrypt hash that the typed password is
                    // checked against.
                    if (BCrypt.checkpw(mPasswordEntry.getText().toString(), saltKey)) {
                        Intent intent = IntentUtils.getIntentForPINActivity();
                        intent.putExtra("pin_mode", 1);
                        ContextUtils.safeStartActivity(getActivity(), intent);
                        getActivity().finish();
                    }
                }
            } catch (IOException e) {
                KidsLog.w(TAG, "IOException occur when check password: " + e);
            }
            // Runs after the try block whether the password matched, did not match or the asset
            // could not be read.
            mPasswordEntry.setText("");
        } else {
            asyncCheckPassword();
        }
    }

    private void asyncCheckPassword() {
        KidsLog.i(TAG, "asyncCheckPassword");
        if (mAccount == null) {
            return;
        }
        // The dialog is shown before the asynchronous call so it covers the whole wait for the
        // callback.
        mLoadingPopup = new KidsProgressDialog(getActivity(), R.string.account_confirm_signing_in);
        mLoadingPopup.show();

        validateGoogleAccount(mPasswordEntry.getText().toString());
    }

    private void setCallStateReceiver() {
        IntentFilter filter = new IntentFilter();
        // The receiver passes each new service state to showServiceState, so the no-service label
        // follows changes while the screen is open.
        filter.addAction("android.intent.action.SERVICE_STATE");
        mCallStateReceiver = new CallStateReceiver();
        mCallStateReceiver.setCallStateCallback(this::showServiceState);

        if (getActivity() != null) {
            getActivity().registerReceiver(mCallStateReceiver, filter);
        }
    }

    /**
     * True masks the text and false shows it; each branch then swaps the icon and sets a TalkBack
     * description naming what the next tap will do.
     */
    private void setPasswordEntryTransformation(boolean hidePassword) {
        if (hidePassword) {
            mPasswordEntry.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Puts the cursor after the last character so typing continues at the end after the
            // switch.
            mPasswordEntry.setSelection(mPasswordEntry.length());
            mShowHidePasswordButton.setImageResource(R.drawable.pin_ic_pw_hide);
            mShowHidePasswordButton.setContentDescription(getString(R.string.talkback_show_password));
        } else {
            mPasswordEntry.setTransformationMethod(null);
            mPasswordEntry.setSelection(mPasswordEntry.length());
            mShowHidePasswordButton.setImageResource(R.drawable.pin_ic_pw_show);
            mShowHidePasswordButton.setContentDescription(getString(R.string.talkback_hide_password));
        }

        // The tint is applied only while a context is attached, and its colour follows the chosen
        // state.
        if (getContext() != null) {
            mShowHidePasswordButton.setColorFilter(ContextCompat.getColor(getContext(),
                    hidePassword ? R.color.account_confirm_hide_enable : R.color.account_confirm_show_enable));
        }
    }

    private void showDescription() {
        if (mMode == 0) {
            // The value 5 is passed both as the quantity that picks the plural form and as the
            // number formatted into it.
            mPrimaryText.setText(getResources().getQuantityString(R.plurals.plural_invalid_pin_cs, 5, 5));
            mAccountText.setVisibility(View.GONE);
        } else {
            KidsLog.i(TAG, "Google account exist");
            AccountManager accountManager = AccountManager.get(getContext());
            Account[] accounts = accountManager.getAccountsByType("com.google");
            mAccount = accounts[0];

            // The string is formatted with 5 and the word Google as its two arguments, and the
            // account name is shown in the line below.
            mPrimaryText.setText(getString(R.string.account_confirm_account_primary, 5, "Google"));
            mAccountText.setText(mAccount.name);
            mAccountText.setTextColor(ContextCompat.getColor(getContext(), R.color.pin_primary_text_color));
        }
    }

    private void showEmergencyCallButton() {
        mEmergencyCallButton.setOnClickListener(mClickListener);
        // TalkBack reaches the emergency button after the show/hide toggle.
        mEmergencyCallButton.setAccessibilityTraversalAfter(R.id.show_hide_password_button);
        mEmergencyCallButton.setVisibility(View.VISIBLE);
    }

    private void showServiceState(int state) {
        // Out of service and power off show the label; any other state hides it with INVISIBLE,
        // which keeps its space in the layout.
        if (state == ServiceState.STATE_OUT_OF_SERVICE || state == ServiceState.STATE_POWER_OFF) {
            mNoServiceText.setVisibility(View.VISIBLE);
        } else {
            mNoServiceText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The typed password goes in the options bundle under "password". No activity or handler is
     * passed, so the result arrives only through the callback below; with a null handler
     * AccountManager runs it on the main thread.
     */
    private void validateGoogleAccount(final String password) {
        Bundle options = new Bundle();
        options.putString("password", password);
        final AccountManagerCallback<Bundle> callback = future -> {
            try {
                // Dismissing before reading the result means the dialog closes on success,
                // rejection and exception alike.
                if (mLoadingPopup != null) {
                    mLoadingPopup.dismiss();
                    mLoadingPopup = null;
                }
                // getResult can throw, for example when the request is cancelled or fails; the
                // catch below handles that.
                Bundle accountBundle = future.getResult();
                boolean booleanResult = accountBundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
                // KEY_BOOLEAN_RESULT is true when the account accepted the password.
                if (booleanResult) {
                    Intent intent = IntentUtils.getIntentForPINActivity();
                    intent.putExtra("pin_mode", 1);
                    ContextUtils.safeStartActivity(getActivity(), intent);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    // A rejected password with a network connection shows the try-again text.
                    // Without a connection the primary text is replaced by the no-network layout,
                    // which holds the Wi-Fi link.
                    if (ConnectivityUtils.getInstance().isNetworkConnected()) {
                        mPrimaryText.setVisibility(View.VISIBLE);
                        mPrimaryText.setText(R.string.pin_try_again);
                        mNoNetworkLayout.setVisibility(View.GONE);
                    } else {
                        mPrimaryText.setVisibility(View.GONE);
                        mNoNetworkLayout.setVisibility(View.VISIBLE);
                    }
                    mPasswordEntry.setText("");
                }
            } catch (Exception e) {
                KidsLog.w(TAG, e.toString());
                mPrimaryText.setVisibility(View.VISIBLE);
                mPrimaryText.setText(R.string.pin_try_again);
                mNoNetworkLayout.setVisibility(View.GONE);
                mPasswordEntry.setText("");
            }
        };
        AccountManager.get(getContext()).confirmCredentials(mAccount, options, null, callback, null);
    }
}
