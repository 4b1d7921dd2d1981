/*
 * Hosts the edit-apps screen. It reuses an EditAppFragment already in contentFrame or adds a new
 * one, then builds an EditAppPresenter for that fragment. The presenter gets a UseCaseHandler and
 * repositories over the Room DAOs. A custom-apps source is passed only when
 * CustomUtils.isCustomApplied() is true; otherwise that argument is null.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.CustomAppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.playtime.state.StateManager;
import com.sec.garririo.domain.UseCaseHandler;

public class EditAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // After recreation the fragment manager restores the fragment on its own, so adding
        // another would stack a duplicate in contentFrame.
        EditAppFragment fragment = (EditAppFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = EditAppFragment.newInstance();
            ActivityUtils.addFragmentToActivity(this, getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        // A new presenter is built on every onCreate, including recreation, and is paired with
        // whichever fragment was found or created.
        new EditAppPresenter(UseCaseHandler.getInstance(), fragment,
                new AppsRepository(new AppsRoomLocalSource(ParentalControlDatabase.getInstance(this).getAppsDao()),
                        !CustomUtils.isCustomApplied() ? null : new CustomAppsRoomLocalSource(CustomDatabase.getInstance(this).getCustomAppsDao())),
                new UserRepository(new UserRoomLocalSource(ParentalControlDatabase.getInstance(this).getUserDao())));
        // Edit-apps state
        StateManager.getInstance().setState(4);
    }
}
