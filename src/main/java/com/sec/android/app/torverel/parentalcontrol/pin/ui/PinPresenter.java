/*
 * Keeps the PIN flow state and decides, for each completed PIN, whether to save a new hash, check
 * it against the stored hash, or ask for account confirmation. Mode 1 takes the PIN twice (state
 * 0, then state 1) and saves a hash only when both entries match. Other modes load the stored hash
 * through a use case and compare; mode 2 switches to mode 1 on success, so a new PIN is set next.
 * Use-case callbacks test the view for null, so results arriving after detachView are dropped.
 */
package com.sec.android.app.torverel.parentalcontrol.pin.ui;

import android.app.Activity;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.parentalcontrol.common.data.PinCodeRepository;
import com.sec.android.app.torverel.parentalcontrol.common.domain.GetPinCode;
import com.sec.android.app.torverel.parentalcontrol.common.domain.SetPinCode;
import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;

public class PinPresenter implements IPinContract.Presenter {

    /**
     * The first mode-1 entry, held until the confirming entry is compared with it.
     */
    private String mInputPinCode;
    /**
     * Set by the constructor and changed only from 2 to 1 after a correct current PIN.
     */
    private int mMode = 0;
    private final PinCodeRepository mPinCodeRepository;
    private int mState = 0;
    /**
     * Counts wrong entries in the verifying modes; from the fifth on, account confirmation
     * replaces the incorrect prompt.
     */
    private int mFailCount = 0;
    private IPinContract.View mView;
    private final UseCaseHandler mUseCaseHandler;

    public PinPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull PinCodeRepository pinCodeRepository, int mode) {
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        mUseCaseHandler = useCaseHandler;
        mPinCodeRepository = pinCodeRepository;
        mMode = mode;
    }

    /**
     * Saves the hash through the SetPinCode use case. With createToast true (the mode-1 confirm
     * step) success is reported to the view; false (a first PIN stored during verification) stays
     * silent. Any save failure shows state 2 for the current mode.
     */
    private void saveHashPw(String hashPw, boolean createToast) {
        final SetPinCode.RequestData requestData = new SetPinCode.RequestData(hashPw);
        mUseCaseHandler.execute(new SetPinCode(mPinCodeRepository), requestData,
                new UseCase.UseCaseCallback<SetPinCode.ResponseData>() {
                    @Override
                    public void onSuccess(SetPinCode.ResponseData response) {
                        if (createToast && mView != null) {
                            mView.onPinSaveCompleted();
                        }
                    }

                    @Override
                    public void onError(SetPinCode.ResponseData response) {
                        if (mView != null) {
                            mView.showDescription(mMode, 2);
                        }
                    }
                }
        );
    }

    @Override
    public void attachView(@NonNull IPinContract.View pinView) {
        // Links both ways, so the view holds this presenter and can call start and checkPinCode.
        Preconditions.checkNotNull(pinView, "view cannot be null!");
        mView = pinView;
        mView.setPresenter(this);
    }

    @Override
    public void checkPinCode(String pinCode) {
        if (mMode == 1) {
            if (mState == 0) {
                // First entry: remember it and move to the confirm prompt.
                mInputPinCode = pinCode;
                mState = 1;
                mView.showDescription(mMode, mState);
            } else if (mState == 1) {
                // The second entry must equal the first exactly. E.g. 1234 then 1243 shows state 2
                // and keeps state 1 and the stored first entry, so the next entry is again
                // compared with 1234.
                if (mInputPinCode.equals(pinCode)) {
                    String hashPW = BCrypt.hashpwForPin(mInputPinCode);
                    saveHashPw(hashPW, true);
                } else {
                    mView.showDescription(mMode, 2);
                }
            }
        } else {
            // Verifying path: the stored hash is loaded asynchronously with a null request, and
            // the decision is made in the callback.
            mUseCaseHandler.execute(new GetPinCode(mPinCodeRepository), null,
                    new UseCase.UseCaseCallback<GetPinCode.ResponseData>() {
                        @Override
                        public void onSuccess(GetPinCode.ResponseData response) {
                            final String currentPw = response.getPinCode();

                            boolean pwMatch = false;
                            // no stored PIN yet: the entered one becomes the PIN
                            if (currentPw == null || "null".equals(currentPw)) {
                                // The literal text "null" is treated like a null value; the save
                                // reports nothing back and the entry counts as a match.
                                String hashPW = BCrypt.hashpwForPin(pinCode);
                                saveHashPw(hashPW, false);

                                pwMatch = true;
                            } else {
                                pwMatch = BCrypt.checkpw(pinCode, currentPw);

                            }

                            if (mView != null) {
                                // For mode 2 a match switches to mode 1 at state 0 and shows the
                                // new-PIN prompt, so the next two entries run the set flow; any
                                // other mode finishes with RESULT_OK.
                                if (pwMatch) {
                                    if (mMode == 2) {
                                        mMode = 1;
                                        mState = 0;
                                        mView.showDescription(mMode, mState);
                                    } else {
                                        mView.sendActivityResult(Activity.RESULT_OK);
                                    }
                                } else {
                                    // E.g. four misses each show state 2; the fifth raises the
                                    // count to 5 and opens account confirmation.
                                    mFailCount++;
                                    if (mFailCount >= 5) {
                                        mView.showAccountConfirmDialog();
                                    } else {
                                        mView.showDescription(mMode, 2);
                                    }
                                }
                            }

                        }

                        // A load failure shows the incorrect prompt without counting a failure.
                        @Override
                        public void onError(GetPinCode.ResponseData response) {
                            if (mView != null) {
                                mView.showDescription(mMode, 2);
                            }
                        }
                    });
        }
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * Read by the view in onCreateView to decide on the emergency button; mode 2 later turns into
     * 1.
     */
    @Override
    public int getPinMode() {
        return mMode;
    }

    @Override
    public void start() {
        mState = 0;
        mView.showDescription(mMode, mState);
    }

}
