/*
 * Builds the app-reorder screen: it puts a themed background drawable on the window's decor view,
 * places a ReorderAppFragment in the content frame, and builds a ReorderAppPresenter linked to
 * that fragment and to an apps repository.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.custom.CustomResourceManager;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.data.custom.CustomAppsRoomLocalSource;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRepository;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.garririo.domain.UseCaseHandler;

public class ReorderAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        View view = getWindow().getDecorView();
        Drawable background = CustomResourceManager.getInstance().getDrawable(this, R.drawable.apps_background);
        DisplayUtils.getDarkModeBackgroundIfNeeded(background);
        view.setBackground(background);
        // On recreation the fragment manager has already restored the fragment, so looking it up
        // first avoids adding a second copy, but a new presenter is still built on every onCreate.
        ReorderAppFragment fragment = (ReorderAppFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ReorderAppFragment.newInstance();
            ActivityUtils.addFragmentToActivity(this, getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // The presenter is not kept in a field; it receives the fragment as its view. The
        // repository always reads the parental-control apps table, and it gets a custom-apps
        // source only when CustomUtils.isCustomApplied() is true, otherwise null.
        new ReorderAppPresenter(
                UseCaseHandler.getInstance(), fragment,
                new AppsRepository(new AppsRoomLocalSource(ParentalControlDatabase.getInstance(this).getAppsDao()),
                        CustomUtils.isCustomApplied() ?
                                new CustomAppsRoomLocalSource(CustomDatabase.getInstance(this).getCustomAppsDao()): null));
    }
}
