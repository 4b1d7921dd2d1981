/*
 * Turns the outcome of the account check into a call on the owning launcher's handlers. The
 * outcome arrives either as an ActivityResult from the check activity or as a boolean through
 * BooleanListener. Both routes call the result handler on success and the click handler with
 * NETWORK_FAILED otherwise. The activity-result route also logs the result code, and on failure it
 * logs a non-null error code from the account data and shows a toast when that code is non-empty.
 */
package account.sa;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.kidsmode.util.KidsModeUtils;
import callbacks.AccountTokenManager;
import callbacks.BooleanListener;
import callbacks.SamsungAccountData;
import install.UpdateState;

public final class SaCheckCallback implements ActivityResultCallback<ActivityResult>, BooleanListener {
    public final ActivityLauncher owner;

    public SaCheckCallback(ActivityLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(boolean onChanged) {
        ActivityLauncher instance = this.owner;
        Activity activity = instance.getActivity().getActivity();
        if (activity != null) {
            // The work is posted to the UI thread; the boolean is dropped when the fragment no
            // longer has an activity.
            // A passed check starts the update check, a failed one shows the network failure.
            activity.runOnUiThread(() -> {
                if (onChanged) {
                    instance.getResultHandler().invoke();
                } else {
                    instance.getClickHandler().invoke(UpdateState.NETWORK_FAILED);
                }
            });
        }

    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        StringBuilder message = new StringBuilder("startSACheckActivityResult : ");
        int resultCode = activityResult.getResultCode();
        message.append(resultCode);
        KidsModeUtils.logInfo("n", message.toString());
        boolean showToast = false;
        // Any other code, including cancellation, reports
        // NETWORK_FAILED.
        if (Activity.RESULT_OK == activityResult.getResultCode()) {
            this.owner.getResultHandler().invoke();
        } else {
            this.owner.getClickHandler().invoke(UpdateState.NETWORK_FAILED);
            // Account data may be absent; a null here, like a null error code, skips both the log
            // and the toast.
            SamsungAccountData accountData = AccountTokenManager.INSTANCE.getAccountData();
            String errorCode;
            String logMessage;
            if (accountData != null) {
                errorCode = accountData.getErrorCode();
            } else {
                errorCode = null;
            }

            if (errorCode != null) {
                logMessage = "SA check failed :" + errorCode;
                KidsModeUtils.logInfo("n", logMessage);
                // Example: an error code of "" is logged as "SA check failed :" with nothing after
                // it and shows no toast, while a non-empty code such as "E1" is both logged and
                // shown.
                if (errorCode.length() > 0) {
                    showToast = true;
                }

                if (showToast) {
                    // requireContext throws if the fragment is
                    // detached.
                    Toast.makeText(this.owner.getActivity().requireContext(), (CharSequence) ("SA check failed : " + errorCode), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
