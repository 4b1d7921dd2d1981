/*
 * Hosts the PIN setup fragment and keeps its presenter across configuration changes. onCreate
 * reuses the fragment already in contentFrame or adds a new one, then takes the presenter retained
 * by the previous instance or builds one from database-backed user, setup wizard and apps
 * repositories plus PIN and general preference repositories, and attaches the fragment as its
 * view. onRetainCustomNonConfigurationInstance hands the presenter to the next instance, and
 * onDestroy detaches the view, so each attach in onCreate has a matching detach.
 */
package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRepository;
import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.CustomAppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.common.data.PinCodePreferenceRepository;
import com.sec.garririo.data.PreferenceRepository;
import com.sec.garririo.data.concrete.PreferenceDataSource;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.domain.UseCaseHandler;

public class SetupWizardPinActivity extends AppCompatActivity {

    private SetupWizardPinPresenter mPresenter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager has already restored the fragment, so a second
        // copy is not added over it.
        SetupWizardPinFragment setupWizardPinFragment =
                (SetupWizardPinFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (setupWizardPinFragment == null) {
            setupWizardPinFragment = SetupWizardPinFragment.getInstance();
            ActivityUtils.addFragmentToActivity(this, getSupportFragmentManager(), setupWizardPinFragment, R.id.contentFrame);
        }

        // After a rotation this returns the presenter handed out by
        // onRetainCustomNonConfigurationInstance, with its state intact; on a first launch it is
        // null and a new one is built.
        mPresenter = (SetupWizardPinPresenter) getLastCustomNonConfigurationInstance();
        if (mPresenter == null) {
            // The apps repository gets a second, custom-apps source only when CustomUtils reports
            // a custom setup; otherwise that source is passed as null.
            mPresenter = new SetupWizardPinPresenter(
                    UseCaseHandler.getInstance(),
                    new UserRepository(new UserRoomLocalSource(
                            ParentalControlDatabase.getInstance(this).getUserDao())),
                    new SetupWizardRepository(new SetupWizardRoomLocalSource(
                            ParentalControlDatabase.getInstance(this).getSetupWizardDao())),
                    new AppsRepository(new AppsRoomLocalSource(ParentalControlDatabase.getInstance(this).getAppsDao()),
                            CustomUtils.isCustomApplied() ? new CustomAppsRoomLocalSource(
                                    CustomDatabase.getInstance(this).getCustomAppsDao()) : null),
                    new PinCodePreferenceRepository(new PreferenceDataSource("pincode")),
                    new PreferenceRepository(PreferencesHelper.getInstance()));
        }
        // Runs on every creation, so a retained presenter is pointed at the new fragment instance.
        mPresenter.attachView(setupWizardPinFragment);
    }

    @Override
    protected void onDestroy() {
        // Detaches on every destroy, including a configuration change, because the retained
        // presenter outlives this activity and must not keep the old fragment.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Passing 0 for both animations removes the transition while leaving this screen.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also removes the transition when this screen comes back.
        overridePendingTransition(0, 0);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Keeps the presenter for the next instance only when one exists; otherwise the superclass
        // value is returned.
        return (mPresenter == null) ? super.onRetainCustomNonConfigurationInstance() : mPresenter;
    }
}
