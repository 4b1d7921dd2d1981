/*
 * Shared singleton that binds to the sign-in package's request service, asks it for an access
 * token, and keeps the token, auth server URL and last error code for the getters. bind stores the
 * listener and starts the flow. onServiceConnected passes the callback to d, keeps the returned
 * code, and sends a Bundle to b with REQUEST_ID. The token callback stores data or the error, then
 * calls unbind, which calls a with the same code, unbinds and lets finish report to the listener.
 * All state lives in fields of the one instance, so only one bind can run at a time.
 */
package com.sec.android.app.torverel.common.sa;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import c.b.a.a.a;
import c.b.a.a.b_2;

import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

public class SamsungAccountManager {
    private static final String TAG = SamsungAccountManager.class.getSimpleName();


    private static final String SERVICE_CLASS = "com.msc.sa.service.RequestService";

    private static final String REQUEST_SERVICE = "com.msc.action.samsungaccount.REQUEST_SERVICE";
    private static final String SAMSUNG_ACCOUNT_AUTH_PACKAGE_NAME = "com.osp.app.signin";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_SCOPE = "scope";
    private static final String KEY_ADDITIONAL = "additional";
    private static final String VALUE_OPENID = "galaxystore.openapi";
    private static final String KEY_AUTH_SERVER_URL = "auth_server_url";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_EXPIRED_ACCESS_TOKEN = "expired_access_token";

    private static final String ACTION_ADD_SAMSUNG_ACCOUNT = "com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT";
    private static final String VALUE_CLIENT_ID = "YOUR_CLIENT_ID";

    private static final String ERR_CODE_TOKEN_EXPIRED = "SAC_0402";
    private static final String ERROR_CODE = "error_code";
    private static final String ERROR_MESSAGE = "error_message";
    private static final int REQUEST_ID = 1999;

    public static final int REQ_CODE_ADD_SA = 9001;
    public static final int REQ_CODE_LAUNCH_SA_CHECK_ACTIVITY = 9000;

    private String mRegistrationCode;
    private String mToken;
    private String mUrl;
    private String mErrorCode;
    private boolean mIsBound;
    private boolean mIsSucceeded;
    private boolean mNeedRefreshToken;
    private b_2 mISAService;
    private ServiceConnection mServiceConnection;
    private OnCallbackCompleted mCallbackCompletedListener;

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization guarantees it is created only once.
     */
    private static class InstanceHolder {
        private static final SamsungAccountManager sInstance = new SamsungAccountManager();
    }

    private SamsungAccountManager() {
    }

    public static SamsungAccountManager getInstance() {
        return SamsungAccountManager.InstanceHolder.sInstance;
    }

    public interface OnCallbackCompleted {
        void onCompleted(boolean success);
    }

    /**
     * Only onReceiveAccessToken acts; every other callback is empty.
     */
    private a getIsaCallback() {
        return new a.a_2() {

            @Override
            public void onReceiveAccessToken(int requestId, boolean success, Bundle result) {
                // A reply for any other request id counts as failure and leaves the token and
                // error fields alone. Every reply, matching or not, ends the session through
                // unbind.
                if (requestId != REQUEST_ID) {
                    mIsSucceeded = false;
                } else {
                    mIsSucceeded = success;
                    if (mIsSucceeded) {
                        parseData(result);
                    } else {
                        handleError(result.getString(ERROR_CODE), result.getString(ERROR_MESSAGE));
                    }
                }
                unbind();
            }

            @Override
            public void onReceiveDisclaimerAgreement(int requestId, boolean success, Bundle result) {
            }

            @Override
            public void onReceivePasswordConfirmation(int requestId, boolean success, Bundle result) {
            }

            @Override
            public void onReceiveAuthCode(int requestId, boolean success, Bundle result) {
            }

            @Override
            public void onReceiveChecklistValidation(int requestId, boolean success, Bundle result) {
            }

            @Override
            public void onReceiveSCloudAccessToken(int requestId, boolean success, Bundle result) {
            }
        };
    }

    /**
     * Each bind creates a fresh connection object, so unbindService must be given the exact
     * instance held in mServiceConnection.
     */
    private ServiceConnection getServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    mISAService = b_2.a.e(service);
                    if (mISAService == null) {
                        unbind();
                    } else {
                        // The returned code is kept so that the request below and the call to a in
                        // unbind both use the same value.
                        mRegistrationCode = mISAService.d(VALUE_CLIENT_ID, null, "com.sec.android.app.torverel", getIsaCallback());

                        Bundle bundle = new Bundle();
                        String[] additional = {KEY_AUTH_SERVER_URL};
                        bundle.putString(KEY_SCOPE, VALUE_OPENID);
                        bundle.putStringArray(KEY_ADDITIONAL, additional);
                        // A refresh bind sends the token held so far as expired_access_token. That
                        // token is still present only because handleError keeps it when the error
                        // code was SAC_0402.
                        if (mNeedRefreshToken && !TextUtils.isEmpty(getToken())) {
                            bundle.putString(KEY_EXPIRED_ACCESS_TOKEN, getToken());
                        }
                        mISAService.b(REQUEST_ID, mRegistrationCode, bundle);
                    }
                } catch (Exception e) {
                    KidsLog.w(TAG, "Failed to requestAccessToken : " + e.getMessage());
                    unbind();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The field is cleared before unbind so that unbind does not call a on a service
                // that has gone away.
                mISAService = null;
                unbind();
            }

            @Override
            public void onBindingDied(ComponentName name) {
                unbind();
            }

            @Override
            public void onNullBinding(ComponentName name) {
                unbind();
            }
        };
    }

    private Intent createIntentToBind() {
        Intent intent = new Intent();
        intent.setAction(REQUEST_SERVICE);
        intent.setClassName(SAMSUNG_ACCOUNT_AUTH_PACKAGE_NAME, SERVICE_CLASS);

        return intent;
    }

    private void parseData(Bundle result) {
        mToken = result.getString(KEY_TOKEN);
        mUrl = result.getString(KEY_AUTH_SERVER_URL);
    }

    /**
     * For example, code SAC_0402 makes isTokenExpired true, so the token and URL survive for
     * bind(callback, true). Any other code, or null, clears both.
     */
    private void handleError(String code, String message) {
        KidsLog.w(TAG, "ErrorCode : " + code + ", ErrorMsg : " + message);
        mErrorCode = code;
        if (!isTokenExpired()) {
            clearSAData();
        }
    }

    private void clearSAData() {
        mToken = null;
        mUrl = null;
    }

    /**
     * Resets the binding fields so that a new bind is allowed. The listener field is not cleared
     * here, which is why release nulls it first.
     */
    private void finish(boolean result) {
        KidsLog.i(TAG, "SamsungAccountManager finish : " + result);
        mServiceConnection = null;
        mISAService = null;
        mIsBound = false;
        if (mCallbackCompletedListener != null) {
            mCallbackCompletedListener.onCompleted(result);
        }
    }

    public void bind(OnCallbackCompleted callback) {
        bind(callback, false);
    }

    public void bind(OnCallbackCompleted callback, boolean isTokenExpired) {
        // A second bind while one is running fails at once through the new callback only. The
        // running session's listener and flags are left as they are.
        if (mIsBound) {
            KidsLog.w(TAG, "Already binded");
            callback.onCompleted(false);
            return;
        }

        // Per-session flags and the error code are reset so that a previous run cannot affect this
        // one. The token and URL are not reset here.
        mCallbackCompletedListener = callback;
        mNeedRefreshToken = isTokenExpired;
        mIsSucceeded = false;
        mErrorCode = null;

        mServiceConnection = getServiceConnection();
        // When bindService returns false, no connection callback will come, so finish(false)
        // reports the failure right away.
        mIsBound = AndroidDevice.getInstance().getContext().bindService(createIntentToBind(), mServiceConnection, Context.BIND_AUTO_CREATE);

        if (!mIsBound) {
            KidsLog.w(TAG, "bind failed");
            finish(false);
        }
    }

    /**
     * When nothing is bound, the service calls are skipped but finish(false) still runs, so any
     * listener still set hears false.
     */
    public void unbind() {
        boolean ret;
        if (!mIsBound) {
            KidsLog.w(TAG, "Not binded so finish()");
            ret = false;
        } else {
            try {
                if (mISAService != null) {
                    // Unregistering and unbindService share one try block, so an exception in the
                    // first skips the second. finish runs either way.
                    mISAService.a(mRegistrationCode);
                }
                AndroidDevice.getInstance().getContext().unbindService(mServiceConnection);
            } catch (Exception e) {
                KidsLog.w(TAG, "Failed to unregisterCallback : " + e.getMessage());
            }
            // The result is whatever onReceiveAccessToken set. A disconnect or setup failure
            // before that leaves the false set in bind.
            ret = mIsSucceeded;
        }
        finish(ret);
    }

    public String getClientID() {
        return VALUE_CLIENT_ID;
    }

    public String getToken() {
        return mToken;
    }

    public String getURL() {
        return mUrl;
    }

    public boolean isTokenExpired() {
        return ERR_CODE_TOKEN_EXPIRED.equals(mErrorCode);
    }

    public void makeErrorToast(Context context) {
        KidsLog.i(TAG, "QA download failed :" + mErrorCode);
        // The code is logged every time, but a toast appears only when an error code was recorded.
        // bind resets that code to null, so it stays null after a successful run.
        if (!TextUtils.isEmpty(mErrorCode)) {
            Toast.makeText(context, "QA download failed : " + mErrorCode, Toast.LENGTH_LONG).show();
        }
    }

    public static void startActivityToLogInSamsungAccount(Activity activity) {
        Intent intent = new Intent(ACTION_ADD_SAMSUNG_ACCOUNT);
        intent.putExtra(KEY_CLIENT_ID, VALUE_CLIENT_ID);
        // The result returns to the activity under REQ_CODE_ADD_SA.
        ContextUtils.safeStartActivityForResult(activity, intent, REQ_CODE_ADD_SA);
    }

    public static boolean isAccessingToQAServer() {
        // True only when getPD returns exactly the string "1"; null or any other value gives
        // false.
        return "1".equals(AndroidDevice.getInstance().getPD());
    }

    public static boolean isSamsungAccountAvailable() {
        // Counts accounts whose type equals SAMSUNG_ACCOUNT_AUTH_PACKAGE_NAME and returns true
        // when there is at least one.
        return AccountManager.get(AndroidDevice.getInstance().getContext()).getAccountsByType(SAMSUNG_ACCOUNT_AUTH_PACKAGE_NAME).length > 0;
    }

    public void release() {
        // The listener is cleared first so that the unbind below ends the session without calling
        // back.
        mCallbackCompletedListener = null;
        unbind();
    }
}
