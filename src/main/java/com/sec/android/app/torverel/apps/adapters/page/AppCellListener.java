/*
 * Handles touches and clicks on an app cell's icon, turning them into tint and sound feedback,
 * gift unpacking, app launches or stub downloads. onTouch runs first in each gesture: it tints and
 * animates on press and, on release, records whether the finger ended outside the icon. It returns
 * false for press and release, so the view still reports a click. onClick then reads that recorded
 * flag through handleActionUp, so the two callbacks share state and must both be attached to the
 * same view. A packed cell is unpacked and saved on its first click instead of being launched.
 */
package com.sec.android.app.torverel.apps.adapters.page;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.AppsActivity;
import com.sec.android.app.torverel.apps.model.db.KidsApp;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.android.app.torverel.apps.model.db.WhiteListAppsDao;
import com.sec.kidsplat.installer.StubDownloadManager;
import com.sec.kidsplat.parentalcontrol.broadcast.InstallSamsungAppReceiver;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UserInfoContract;
import com.sec.garririo.utils.KidsLog;

class AppCellListener implements View.OnClickListener, View.OnTouchListener {
    private static final String KIDS_STORE_PACKAGE = "com.sec.android.app.kidsapps";
    final AppCellView cellView;
    /**
     * Set on each ACTION_UP by onTouch and read by the click that follows; when true, the click
     * only restores the tint and launches nothing.
     */
    private boolean isTouchedOutside;

    AppCellListener(AppCellView cellView) {
        this.cellView = cellView;
        this.isTouchedOutside = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isEventConsumed = true;

        // Returning false leaves the event to the view, so a packed app still reaches onClick,
        // which unpacks it. While launching is disallowed, no press feedback is shown.
        if (!AppsActivity.sAppsSectionLaunchAllowed || cellView.mApp == null || !cellView.mApp.isUnpacked()) {
            KidsLog.d(AppCellView.TAG, "onTouch return false");
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stubs keep their own tint on press, while normal apps get a multiply tint.
                if (cellView.mApp.isStub()) {
                    cellView.mAppImageView.setColorFilter(cellView.getResources().getColor(R.color.apps_page_stub_color_filter));
                } else {
                    cellView.mAppImageView.setColorFilter(v.getResources().getColor(R.color.apps_page_colorfilter), PorterDuff.Mode.MULTIPLY);
                }

                cellView.mAppImageView.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.cell_app_selected));
                cellView.mSoundPlayer.play(R.raw.t03_touch_down1);
                // Not consumed, so the view still delivers the click
                isEventConsumed = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                if (cellView.mApp.isStub()) {
                    cellView.mAppImageView.setColorFilter(cellView.getResources().getColor(R.color.apps_page_stub_color_filter));
                } else {
                    // A cancelled gesture clears the press tint, or restores the stub tint,
                    // because no click will follow to do it.
                    cellView.mAppImageView.setColorFilter(0);
                }
                break;

            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Inclusive bounds test in view coordinates: on a 200 by 200 icon, a release at
                // (-5, 40) or (201, 10) counts as outside, and one at (200, 200) counts as inside.
                // The event is left unconsumed so the view can still decide on the click.
                isTouchedOutside = !(x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight());
                isEventConsumed = false;
                break;

            default:
                break;
        }

        return isEventConsumed;
    }

    @Override
    public void onClick(View v) {
        // Unpacked apps go on to launch or download; a packed app is unpacked instead.
        if (cellView.mApp == null || cellView.mApp.isUnpacked()) {
            handleActionUp(v);
        } else {
            // Marked unpacked before the animation and the save, so the next tap takes the launch
            // path.
            cellView.mApp.setUnpacked(true);
            cellView.mAnimationController.startUnpackingAnimation(cellView.mAnimationView, cellView.mAppImageView, cellView.mAppNameView, cellView.mApp.getIconDrawable(), cellView.mApp);
            cellView.mSoundPlayer.play(R.raw.unpack_1);
            Context context = v.getContext().getApplicationContext();
            int unpackedId = KidsProvider.getCurrentUserId(context);
            final WhiteListAppsDao dao = new WhiteListAppsDao(context, context.getContentResolver(), context.getPackageManager(), unpackedId);
            // Persists the unpacked state for the current user; setApp then redraws the cell with
            // the real icon and title.
            dao.updateApps(unpackedId, cellView.mApp);
            cellView.setApp(cellView.mApp);
        }
    }

    private void handleActionUp(View v) {
        if (cellView.mApp.isStub()) {
            cellView.mAppImageView.setColorFilter(cellView.getResources().getColor(R.color.apps_page_stub_color_filter));

            if (!isTouchedOutside) {
                cellView.insertSALog(cellView.mApp.getComponent().getPackageName());
                // Sets the shared launch-allowed flag back to true before any download starts.
                AppsActivity.sAppsSectionLaunchAllowed = true;
                // The download starts only if this package is not already downloading and the
                // downloader's pool has room; otherwise the tap is only logged.
                if (!(cellView.mApp.isStub() && StubDownloadManager.isDownloading((cellView.mApp.getComponent().getPackageName()))) && !StubDownloadManager.isExceededAsyncPoolSize(cellView.mContext)) {
                    launchStubUrl(v.getContext(), cellView.mApp);
                }
            }
        } else {
            cellView.mAppImageView.setColorFilter(0);

            if (!isTouchedOutside) {
                cellView.insertSALog(cellView.mApp.getComponent().getPackageName());
                launchApps(v.getContext(), cellView.mApp);
                // Sets the app's launch count to 1 and passes the app to the most-used DAO to
                // update its entry.
                cellView.mApp.setLaunchCount(1);
                cellView.mMostUsed.update(cellView.mApp);
            }
        }
    }

    private void launchApps(Context context, KidsApp app) {
        // The same open/close animation pair is used for both the deep link and ordinary launches.
        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.open_enter, R.anim.close_exit);

        // The store package is opened through a view intent that carries the active profile and
        // all profile ids, not through its own launch intent.
        if (KIDS_STORE_PACKAGE.equals(app.getComponent().getPackageName())) {
            try {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("samsungkidsapps://MainPage/");
                launchIntent.setData(data);

                KidsLog.d(AppCellView.TAG, "samsungkidsapps://MainPage/");

                launchIntent.putExtra("runningMode", "kids");

                launchIntent.putExtra("deepLinkAppName", cellView.mContext.getPackageName());
                launchIntent.putExtra("multi_kids_id", SetupWizardManager.getInstance().mKidID);
                launchIntent.putExtra("multi_kids_name", SetupWizardManager.getInstance().getCurrentActiveProfileName(cellView.mContext));
                String userID;
                StringBuilder value = new StringBuilder();

                // Collect the ids of all kid profiles from the database.
                try (Cursor profileCursor = cellView.mContext.getContentResolver().query(UserInfoContract.CONTENT_URI, null, null, null, null)) {
                    if (profileCursor != null) {
                        // Builds a comma-separated list, and isLast keeps a trailing comma off:
                        // ids 3, 5 and 7 give "3,5,7". A null cursor or no rows leave the list
                        // empty.
                        while (profileCursor.moveToNext()) {
                            userID = profileCursor.getString(profileCursor.getColumnIndex("_id"));
                            value.append(userID);

                            if (!profileCursor.isLast()) {
                                value.append(",");
                            }
                        }
                    }
                }

                launchIntent.putExtra("multi_kids_id_list", value.toString());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                // Sets the install receiver's store flag before the activity starts.
                InstallSamsungAppReceiver.setIsKidsStore(true);

                context.startActivity(launchIntent, options.toBundle());
            } catch (Exception e) {
                // Any failure here, including a missing activity or a failed query, is logged and
                // the tap does nothing more.
                KidsLog.e(AppCellView.TAG, "Failed to start intent activity" + e);
            }
        } else {
            try {
                // Other apps use their stored launch intent; only a missing activity is caught
                // here.
                context.startActivity(cellView.mApp.getLaunchIntent(), options.toBundle());

            } catch (ActivityNotFoundException e) {
                KidsLog.e(AppCellView.TAG, "Activity was not found: " + e.getMessage());
            }
        }
    }

    /*
    * Launch StubUrl
    * */
    private void launchStubUrl(Context context, KidsApp app) {
        // Swaps the stub icon for the progress bar that the downloader updates. setApp assigns
        // these views only for stub apps, so it must have run first.
        cellView.mAppStubIconView.setVisibility(View.GONE);
        cellView.mStubAppProgressBar.setVisibility(View.VISIBLE);
        StubDownloadManager.downloadApp(context, app, cellView.mStubAppProgressBar, null);
    }
}
