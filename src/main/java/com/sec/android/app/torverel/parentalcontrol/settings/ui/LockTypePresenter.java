/*
 * Decides what each lock-type choice does. Choosing device lock stores use_keyguard_secure as true
 * only when KeyguardManagerUtils reports a secure keyguard; otherwise it asks the view to show the
 * setup dialog. Choosing kids PIN asks the view to start PIN setup only while that pref is true,
 * and does nothing otherwise. attachView must run before either choice is made.
 */
package com.sec.android.app.torverel.parentalcontrol.settings.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.common.utils.KeyguardManagerUtils;
import com.sec.garririo.data.PreferenceRepository;

public class LockTypePresenter implements ILockTypeContract.Presenter {
    private ILockTypeContract.View mView;

    private final PreferenceRepository mPreferenceRepository;

    public LockTypePresenter(@NonNull PreferenceRepository repository) {
        mPreferenceRepository = repository;
    }

    @Override
    public void attachView(@NonNull ILockTypeContract.View view) {
        Preconditions.checkNotNull(view, "view cannot be null!");
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void setDeviceLock() {
        if (KeyguardManagerUtils.getInstance().isKeyguardSecure()) {
            mPreferenceRepository.setBooleanPrefs(null, "use_keyguard_secure", true);
        } else {
            mView.showSetupKeyguardDialog();
        }
    }

    @Override
    public void setKidsPin() {
        // When kids PIN is already the stored choice, there is nothing to switch and no PIN screen
        // opens.
        if (mPreferenceRepository.getBooleanPrefs(null, "use_keyguard_secure")) {
            mView.setLockTypePin();
        }
    }

    /**
     * Intentionally empty; the fragment sets up its own initial state.
     */
    @Override
    public void start() {

    }
}
