/*
 * Hosts the app management screen. It sets up the toolbar and title, places the list fragment in
 * the content frame, and connects that fragment to a presenter that reads apps through a
 * repository backed by the parental control database. The presenter is handed over across
 * configuration changes, so its cached list survives recreation. It is detached from the view when
 * the activity is destroyed.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.data.custom.CustomAppsRoomLocalSource;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRepository;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CollapsingToolbarUtils;
import com.sec.garririo.domain.UseCaseHandler;

public class ManageAppActivity extends AppCompatActivity {

    private ManageAppPresenter mPresenter = null;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the content frame's horizontal margin for the new configuration.
        DisplayUtils.setHorizontalMargin(findViewById(R.id.contentFrame));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extended_appbar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        CollapsingToolbarUtils.setTitle(this, this.getString(R.string.apps));

        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is created and added only when none is found; otherwise the margin is applied to the
        // frame here.
        ManageAppFragment manageAppFragment = (ManageAppFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (manageAppFragment == null) {
            manageAppFragment = ManageAppFragment.newInstance();
            ActivityUtils.addMarginFragmentToActivity(this, getSupportFragmentManager(), manageAppFragment, R.id.contentFrame);
        } else {
            DisplayUtils.setHorizontalMargin(findViewById(R.id.contentFrame));
        }

        // Reuses the presenter returned by the previous instance's
        // onRetainCustomNonConfigurationInstance; only a fresh start builds one, with a custom
        // apps source when customization is applied and null otherwise.
        mPresenter = (ManageAppPresenter) getLastCustomNonConfigurationInstance();
        if (mPresenter == null) {
            mPresenter = new ManageAppPresenter(
                    UseCaseHandler.getInstance(),
                    new AppsRepository(
                            new AppsRoomLocalSource(ParentalControlDatabase.getInstance(this).getAppsDao()),
                            CustomUtils.isCustomApplied() ? new CustomAppsRoomLocalSource(CustomDatabase.getInstance(this).getCustomAppsDao()) : null
                    )
            );
        }

        // Binding calls the fragment's setPresenter, which must happen before its view is created
        // because onCreateView calls start.
        mPresenter.attachView(manageAppFragment);
    }

    @Override
    protected void onDestroy() {
        // Clears the view so use case callbacks arriving after destruction skip the old fragment.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            SALogUtil.insertSALog("215", "B");
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands the presenter to the next instance, which reads it back in onCreate.
        return mPresenter == null ? super.onRetainCustomNonConfigurationInstance() : mPresenter;
    }
}
