/*
 * Shows the parental-control dashboard as a RecyclerView of DashboardCard holders, one per card
 * ID, with the list and its order built by CustomAdapter. setPresenter must run before
 * onCreateView, because onCreateView calls mPresenter.start(); the adapter is attached to the list
 * only when the presenter calls showDashboard(true). Activity results, permission results and a
 * midnight broadcast each refresh only the affected cards through updateCard. RoundedDecoration
 * draws rounded corners and optional section headers over the cards, and reserves the gaps they
 * need. Whether the screen was opened from the quick panel tile (mIsFromKidsTile) decides the
 * bottom button, an extra broadcast action, extra bottom space and one extra cache clear.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.appsutils.ParentalAppImageLoader;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.ContentAppLoader;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.android.app.torverel.common.utils.PermissionUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerDecoration;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ContactImageLoader;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CreationImageLoader;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ProfileImageLoader;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.samsung.android.compat.Sesl;

/**
 * This is an {@link Fragment} subclass that display the Dashboard.
 */
public class DashboardFragment extends Fragment implements IDashboardContract.View {
    /**
     * Request codes passed to other screens; onActivityResult maps each one to the cards it must
     * refresh.
     */
    public static final int REQ_CODE_EDIT_PROFILE = 1;
    public static final int REQ_CODE_MANAGE_PROFILE = 2;
    public static final int REQ_CODE_CREATIONS = 3;
    public static final int REQ_CODE_ADD_CONTENT = 4;
    public static final int REQ_CODE_EDIT_SCREEN_TIME = 5;
    public static final int REQ_CODE_DAILY_USAGE = 6;
    private static final String TAG = DashboardFragment.class.getSimpleName();
    /**
     * Base card IDs in display order; CustomAdapter copies this list, may drop FREQUENTLY_CONTACT
     * and may append CONTENT_PAGE.
     */
    private static final Integer[] DASHBOARD_CARDS = {
            DashboardCard.ID.PROFILE_INFO,
            DashboardCard.ID.DAILY_USAGE,
            DashboardCard.ID.SCREEN_TIME_GOAL,
            DashboardCard.ID.FREQUENTLY_CONTACT,
            DashboardCard.ID.CREATIONS,
            DashboardCard.ID.CONTENTS
    };

    private RecyclerView mRecyclerView;
    private View mTorveRelButton;

    /**
     * Created in onCreateView, so onActivityResult, onRequestPermissionsResult,
     * onConfigurationChanged and the broadcast receiver all need onCreateView to have run first.
     */
    private CustomAdapter mAdapter;
    private IDashboardContract.Presenter mPresenter;

    private AlertDialog mDisclaimerDialog;

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Set once in onCreateView from the launch intent and sent to analytics on every onResume.
     */
    private int mEntryRoute;

    /**
     * True when the launch intent carries launch_pc_from_quickpanel; read by the receiver setup,
     * the bottom button, getItemOffsets and onDestroy.
     */
    private boolean mIsFromKidsTile;
    private static final String KEY_DISCLAIMER_DIALOG_SHOW = "disclaimer_dialog_show";

    /**
     * The request goes through the hosting activity rather than the fragment; when
     * PackageManagerUtils reports the permission as revoked and fixed by the user, a snackbar is
     * shown instead and no request is made.
     */
    private void checkPermission(int requestCode, String[] permission) {
        Activity activity = getActivity();

        if(activity != null) {
            if (PackageManagerUtils.isPermissionRevokedByUserFixed(permission, activity)) {
                PermissionUtils.showRequestPermissionSnackBar(activity);
            } else {
                activity.requestPermissions(permission, requestCode);
            }
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment DashboardFragment.
     */
    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    /**
     * The midnight action is always listened for; the media-mount action is added only for tile
     * launches, so the consistency checker is started from here only in that case.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM");

        if(mIsFromKidsTile) {
            intentFilter.addAction("com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED");
        }

        if(getContext() != null)  {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // A new day changes the figures behind the daily usage card, so only that card
                    // is rebound.
                    if ("com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM".equals(action)) {
                        KidsLog.d(TAG, "Date changed. Daily usage is reloaded.");
                        mAdapter.updateCard(DashboardCard.ID.DAILY_USAGE);
                    } else if("com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED".equals(action)) {
                        IntentUtils.startConsistencyChecker(context);
                    }
                }
            };

            // Registered on the fragment's context and unregistered in onDestroy.
            getContext().registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Opened by a card through StatusChangeListener.onDisclaimerDialogShow, and opened again after
     * recreation when onSaveInstanceState recorded it as showing.
     */
    private void showDisclaimerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        DialogInterface.OnClickListener clickListener = (dialog, which)
                -> {
            // Confirming stores "true" under the disclaimer preference key and then opens the
            // store page from IntentUtils.
            PreferencesHelper.setStringPrefs(getContext(), "DISCLAIMER_GALAXY_STORE_DIALOG_SHOW", "true");
            ContextUtils.safeStartActivity(getContext(), IntentUtils.getIntentForGalaxyAppsKidsPage());
        };

        builder.setPositiveButton(R.string.header_button_ok, clickListener);
        builder.setTitle(R.string.disclaimer_title);
        builder.setMessage(String.format(getString(R.string.disclaimer_description), getString(AppUtils.getAppNameResId())));
        mDisclaimerDialog = builder.create();
        mDisclaimerDialog.setCanceledOnTouchOutside(false);
        // The listener returns true for every key, so all keys are consumed; Back dismisses the
        // dialog, and touches outside do not close it either.
        mDisclaimerDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialogInterface.dismiss();
            }
            return true;
        });

        mDisclaimerDialog.show();
    }

    /**
     * Counterpart of registerBroadcastReceiver, called from onDestroy.
     */
    private void unRegisterBroadcastReceiver() {
        if(getContext() != null) {
            getContext().unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each case refreshes only the cards the returning screen could change; unknown request
        // codes are ignored.
        switch (requestCode) {
            case REQ_CODE_EDIT_PROFILE:
                if (resultCode == Activity.RESULT_OK) {
                    mAdapter.updateCard(DashboardCard.ID.PROFILE_INFO);
                    mAdapter.updateCard(DashboardCard.ID.CREATIONS);
                }
                break;
            case REQ_CODE_MANAGE_PROFILE:
                if (resultCode == Activity.RESULT_OK) {
                    // A profile_changed extra means the whole dataset is rebound; without it only
                    // the profile and creations cards are refreshed.
                    if (data != null && data.getBooleanExtra("profile_changed", false)) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.updateCard(DashboardCard.ID.PROFILE_INFO);
                        mAdapter.updateCard(DashboardCard.ID.CREATIONS);
                    }
                }
                break;
            // Contents are refreshed whatever the result code; the contacts card is refreshed only
            // when contact_edited is set.
            case REQ_CODE_ADD_CONTENT:
                mAdapter.updateCard(DashboardCard.ID.CONTENTS);

                if (data != null && data.getBooleanExtra("contact_edited", false)) {
                    mAdapter.updateCard(DashboardCard.ID.FREQUENTLY_CONTACT);
                }
                break;

            // Both codes fall through to the same check, so only a screen_time_changed extra
            // refreshes the goal card.
            case REQ_CODE_DAILY_USAGE:
            case REQ_CODE_EDIT_SCREEN_TIME:
                if (data != null && data.getBooleanExtra("screen_time_changed", false)) {
                    mAdapter.updateCard(DashboardCard.ID.SCREEN_TIME_GOAL);
                }
                break;

            case REQ_CODE_CREATIONS:
                mAdapter.updateCard(DashboardCard.ID.CREATIONS);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every card so each one picks up the new configuration.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Built before the presenter starts, so it already exists when showDashboard(true)
        // attaches it.
        mAdapter = new CustomAdapter(DASHBOARD_CARDS);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RoundedDecoration());
        Sesl.seslSetFillBottomEnabled(mRecyclerView, true);

        // Entry route for analytics: 1 quick panel tile, 2 launcher, 3 sleep screen
        mIsFromKidsTile = getActivity().getIntent().getBooleanExtra("launch_pc_from_quickpanel", false);
        if (mIsFromKidsTile) {
            mEntryRoute = 1;
        } else {
            mEntryRoute = getActivity().getIntent().getBooleanExtra("pc_from_sleep_screen", false)?
                3 : 2;
        }

        mTorveRelButton = view.findViewById(R.id.bottom_button);
        // The start button is visible only for tile launches; getItemOffsets then uses its
        // measured height as the last card's bottom gap.
        mTorveRelButton.setVisibility(mIsFromKidsTile ? View.VISIBLE : View.GONE);
        String startText = getString(R.string.start_samsung_kids, getString(AppUtils.getAppNameResId()));
        TextView bottomButton = view.findViewById(R.id.bottom_button_text);
        bottomButton.setText(startText);
        TalkbackUtils.setButtonElementType(bottomButton);
        // Logs the tap, finishes the current activity and then starts the start activity.
        bottomButton.setOnClickListener(v -> {
            SALogUtil.insertSALog("240", "2521");
            getActivity().finish();
            Intent intent = IntentUtils.getIntentToLaunchStartActivity();
            startActivity(intent);
        });

        registerBroadcastReceiver();

        // Reopens the disclaimer if it was showing when state was saved, for example across
        // recreation.
        if(savedInstanceState != null && savedInstanceState.getBoolean(KEY_DISCLAIMER_DIALOG_SHOW, false)) {
            showDisclaimerDialog();
        }

        // Starts the presenter, which in turn calls showDashboard.
        mPresenter.start();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing and clearing the dialog keeps onSaveInstanceState and later calls from
        // finding a stale dialog.
        unRegisterBroadcastReceiver();
        if (mDisclaimerDialog != null) {
            mDisclaimerDialog.dismiss();
            mDisclaimerDialog = null;
        }
        // The image loaders are singletons that outlive the fragment, so their caches are cleared
        // here; the app-image cache is cleared only for tile launches, the only case in this file
        // that involves it.
        ProfileImageLoader.getInstance().clear();
        CreationImageLoader.getInstance().clear();
        ContactImageLoader.getInstance().clear();

        if(mIsFromKidsTile) {
            ParentalAppImageLoader.getInstance().clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request counts as granted only if no entry in grantResults is PERMISSION_DENIED.
        boolean permissionGranted = true;

        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                permissionGranted = false;
                break;
            }
        }

        switch (requestCode) {
            // Request codes 1100 and 1200 arrive from cards through checkPermission; each
            // refreshes the cards that depend on the granted permission.
            case 1100:
                if(permissionGranted) {
                    IntentUtils.startConsistencyChecker(getContext());
                    mAdapter.updateCard(DashboardCard.ID.CREATIONS);
                    mAdapter.updateCard(DashboardCard.ID.CONTENTS);
                }
                break;

            case 1200:
                if(permissionGranted) {
                    mAdapter.updateCard(DashboardCard.ID.FREQUENTLY_CONTACT);
                    mAdapter.updateCard(DashboardCard.ID.CONTENTS);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the entry route worked out in onCreateView, for example 3 when pc_from_sleep_screen
        // is set without the tile extra.
        SALogUtil.insertSALog("240", mEntryRoute);

        // Asks the presenter to recheck the parental control state on each resume; the options
        // menu is then rebuilt.
        mPresenter.setParentControlState();
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved only when the dialog exists and is showing, so a dismissed dialog is not restored.
        outState.putBoolean(KEY_DISCLAIMER_DIALOG_SHOW, mDisclaimerDialog != null && mDisclaimerDialog.isShowing());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setPresenter(IDashboardContract.Presenter presenter) {
        // Fails at once on null, since onCreateView and onResume call the presenter without
        // checks.
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showDashboard(boolean enabled) {
        // The adapter is attached only here, so no card is shown until the presenter allows it;
        // false finishes the host activity.
        if (enabled) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Each card's bottom gap is the divider height, and a card with a header also gets extra top
     * space; headers are drawn over that space.
     */
    private class RoundedDecoration extends RoundedCornerDecoration {
        private final int mDividerHeight;

        RoundedDecoration() {
            super(getContext());
            mDividerHeight = getResources().getDimensionPixelOffset(R.dimen.dashboard_card_divider_height);
        }

        private void drawHeader(Canvas canvas, View child, RecyclerView parent) {
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);

            if(holder == null) {
                return;
            }

            // A new subheader view is inflated and measured on every draw of a header card.
            TextView headerLayout = getHeaderTextView(parent, ((DashboardCard) holder).mHeader);

            canvas.save();
            // In RTL layouts the header is moved so its right edge meets the card's right edge; in
            // LTR it starts at x = 0.
            float xPos = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? child.getWidth() - headerLayout.getMeasuredWidth() : 0;
            // The header's bottom edge sits on the card's top edge, inside the gap made by
            // getItemOffsets.
            canvas.translate(xPos, child.getTop() - headerLayout.getMeasuredHeight());
            headerLayout.draw(canvas);
            canvas.restore();
        }

        private TextView getHeaderTextView(RecyclerView parent, String title) {
            TextView subheaderView = (TextView) View.inflate(getContext(), R.layout.list_item_subheader, null);
            subheaderView.setText(title);
            // Measured with the list size as an upper limit and laid out at the full list width,
            // so its measured height can be used both for drawing and for offsets.
            subheaderView.measure(
                    View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.AT_MOST));
            subheaderView.layout(0, 0, parent.getWidth(), subheaderView.getMeasuredHeight());
            return subheaderView;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

            if(holder == null) {
                return;
            }

            int dividerHeight;

            // For tile launches the last card (CONTENT_PAGE when it was appended) gets the bottom
            // button's height instead of the divider height.
            if(mIsFromKidsTile && ((DashboardCard) holder).getId() == ((CustomAdapter)parent.getAdapter()).getLastItemId()) {
                dividerHeight = mTorveRelButton.getMeasuredHeight();
            } else {
                dividerHeight = mDividerHeight;
            }

            String headerTitle = ((DashboardCard) holder).mHeader;

            if (headerTitle != null) {
                view.measure(
                        View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.AT_MOST));

                // The top gap is the header height minus one divider, because the card above
                // already leaves one divider below itself. With a 48px header and a 16px divider:
                // 16px from the card above plus 32px here gives a 48px gap, exactly the header's
                // height.
                outRect.set(0, getHeaderTextView(parent, headerTitle).getMeasuredHeight() - mDividerHeight, 0, dividerHeight);
            } else {
                outRect.set(0, 0, 0, dividerHeight);
            }
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(canvas, parent, state);

            // For each visible child, corners are rounded by the card's mRoundMode and the header
            // is drawn if set; the list-wide corners are drawn last, on top.
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                if(holder == null) {
                    continue;
                }

                DashboardCard card = (DashboardCard) holder;
                // 15 rounds all corners, 0 none
                if(card.mRoundMode == 15) {
                    mItemRoundedCorner.setRoundedCorners(15);
                } else {
                    mItemRoundedCorner.setRoundedCorners(0);
                }

                mItemRoundedCorner.drawRoundedCorner(child, canvas);

                if(card.mHeader != null) {
                    drawHeader(canvas, child, parent);
                }

            }

            mListRoundedCorner.drawRoundedCorner(canvas);
        }
    }

    /**
     * View type and stable item ID are both the card ID, so CardFactory receives the card ID as
     * its viewType and each card kind gets its own holder.
     */
    private class CustomAdapter extends RecyclerView.Adapter<DashboardCard> {

        private final List<Integer> mDataSet = new ArrayList<>();
        private final DashboardCard.StatusChangeListener mListener;

        /**
         * Initialize the dataset of the Adapter.
         *
         * @param dataSet Integer[] containing the IDs of the cards to be shown by RecyclerView.
         */
        public CustomAdapter(Integer[] dataSet) {
            // Stable IDs are safe because each card ID appears at most once in mDataSet.
            setHasStableIds(true);

            mDataSet.addAll(Arrays.asList(dataSet));

            if (!AndroidDevice.getInstance().isVoiceCapable()) {
                // getItemPosition returns an int, so this calls remove(int) and removes by index,
                // not by value.
                mDataSet.remove(getItemPosition(DashboardCard.ID.FREQUENTLY_CONTACT));
            }

            if(ContentAppLoader.getInstance().getContentApp() != null) {
                // Appended after the base cards, so CONTENT_PAGE becomes the last item and is what
                // getLastItemId returns.
                mDataSet.add(DashboardCard.ID.CONTENT_PAGE);
                SALogUtil.putStatusPref(getContext(), "9023", "0");
            }

            // One listener shared by every card routes their disclaimer and permission requests
            // back to this fragment.
            mListener = new DashboardCard.StatusChangeListener() {
                @Override
                public void onDisclaimerDialogShow() {
                    showDisclaimerDialog();
                }

                @Override
                public void onPermissionsRequested(int requestCode, String[] permission) {
                    checkPermission(requestCode, permission);
                }
            };
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        @Override
        public long getItemId(int position) {
            return mDataSet.get(position);
        }

        public int getItemPosition(int id) {
            return mDataSet.indexOf(id);
        }

        @Override
        public int getItemViewType(int position) {
            return mDataSet.get(position);
        }

        /**
         * The list always holds at least five IDs (six base cards, at most one removed), so the
         * index is never negative.
         */
        public int getLastItemId() {
            return mDataSet.get(getItemCount()-1);
        }

        @Override
        public void onBindViewHolder(@NonNull DashboardCard viewHolder, final int position) {
            // Binding only hands the card the shared listener; the position is not used.
            viewHolder.onBind(mListener);
        }

        @NonNull
        @Override
        public DashboardCard onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return CardFactory.createCardView(viewGroup, viewType);
        }

        /**
         * To refresh the dashboard card, notify that the data that shown in RecyclerView is changed.
         * @param cardId ID of the specific DashboardCard in RecyclerView
         */
        public void updateCard(@DashboardCard.ID int cardId) {
            // The position is looked up by indexOf in the current list, so it follows the removal
            // of FREQUENTLY_CONTACT and the appended CONTENT_PAGE.
            notifyItemChanged(getItemPosition(cardId));
        }
    }
}
