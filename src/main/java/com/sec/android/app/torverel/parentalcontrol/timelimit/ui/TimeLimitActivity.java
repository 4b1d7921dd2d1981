/*
 * Hosts the play-time-limit screen. It sets up the toolbar with an up button and places the
 * fragment in contentFrame, unless the fragment manager already holds one. It then binds the
 * fragment to a presenter. attachView gives the fragment the presenter that its onCreateView later
 * starts, and onDestroy detaches it again.
 */
package com.sec.android.app.torverel.parentalcontrol.timelimit.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CollapsingToolbarUtils;

public class TimeLimitActivity extends AppCompatActivity {
    private TimeLimitPresenter mPresenter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extended_appbar);
        ActivityUtils.addFlagToResizeFullScreenWindow(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        CollapsingToolbarUtils.setTitle(this, getString(R.string.play_time_limit));
        TimeLimitFragment timeLimitFragment = (TimeLimitFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // The fragment is null on first creation. When it was restored by the fragment manager,
        // only its horizontal margin is applied again.
        if (timeLimitFragment == null) {
            timeLimitFragment = TimeLimitFragment.newInstance();
            ActivityUtils.addMarginFragmentToActivity(this, getSupportFragmentManager(),
                    timeLimitFragment, R.id.contentFrame);
        } else {
            DisplayUtils.setHorizontalMargin(findViewById(R.id.contentFrame));
        }

        // This returns null when no instance was kept across a configuration change, and then a
        // new presenter is created.
        mPresenter = (TimeLimitPresenter) getLastCustomNonConfigurationInstance();
        if (mPresenter == null) {
            mPresenter = new TimeLimitPresenter();
        }
        mPresenter.attachView(timeLimitFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference so it keeps no hold on the destroyed fragment.
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            SALogUtil.insertSALog("244", "A");
            finish();
        }

        // Returns true for every item, so each menu selection counts as handled, not only the up
        // button.
        return true;
    }
}
