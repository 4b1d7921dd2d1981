/*
 * Dashboard card that shows a row of thumbnails of the current user's creations, or a prompt when
 * storage permission is missing. On each bind it checks every storage permission. If all are
 * granted, it refreshes the SD card mounted state and asks the presenter to load up to the column
 * count of creations. Otherwise it makes the whole card clickable so a tap requests the
 * permissions. The presenter calls back showCreations or showEmptyView, and showCreations rebuilds
 * the row with one slot per column and spacers between them. Tapping a thumbnail opens a detail
 * screen with the list and the tapped index, and the more button opens a manage screen.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.PermissionBox;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.data.creation.CreationRepository;
import com.sec.android.app.torverel.data.creation.CreationRoomLocalSource;
import com.sec.android.app.torverel.data.creation.database.CreationDatabase;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CreationImageLoader;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CreationUtils;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.CreationModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;

public class CreationCardView extends DashboardCard implements ICreationCardContract.View {
    private static final String TAG = "CreationCardView";

    private ICreationCardContract.Presenter mPresenter;
    private final Context mContext;
    /**
     * Last list from the presenter; showCreationItem reads it and openCreationDetail sends it
     * whole, so it must be set before either runs.
     */
    private List<CreationModel> mItems;
    private LinearLayout mCreationContainer;
    private CreationImageLoader mImageLoader;

    public CreationCardView(ViewGroup parent, int position) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_card_creation, parent, false), position);

        mContext = parent.getContext();
        initViews();

        // CreationCardPresenter's constructor calls setPresenter(this), so mPresenter is set there
        // first and then assigned the same object here.
        mPresenter = new CreationCardPresenter(UseCaseHandler.getInstance(),
                new CreationRepository(new CreationRoomLocalSource(CreationDatabase.getInstance(mContext).getCreationDao())), this);
    }

    private void initViews() {
        mImageLoader = CreationImageLoader.getInstance();
        mCreationContainer = itemView.findViewById(R.id.creation_item_container);

        // The analytics event is logged before the manage screen is opened.
        setMoreButtonClickListener(v -> {
            SALogUtil.insertSALog("240", "2515");
            openManageCreation();
        });
        // Tapping the card (clickable only without permission) asks for storage permission
        itemView.setOnClickListener(view -> mListener.onPermissionsRequested(
                1100, PermissionBox.STORAGE_PERMISSIONS));
    }

    private void setTitle() {
        String userName = CurrentUserMgr.getInstance().getCurrentUser().getUserName();
        // A null or empty user name falls back to a generic title; otherwise the name is formatted
        // into the title string.
        String title = TextUtils.isEmpty(userName) ?
                mContext.getString(R.string.my_kid_creations) : mContext.getString(R.string.creations, userName);
        setTitleText(title);
    }

    private boolean isStoragePermissionGranted() {
        // Returns false at the first permission that is not granted, and true only when each
        // listed permission is granted.
        for (String permission : PermissionBox.STORAGE_PERMISSIONS) {
            if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        KidsLog.d(TAG, "Storage permission granted");
        return true;
    }

    private void openCreationDetail(int pos) {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.creations.ui.CreationDetailActivity");
        intent.putExtra("start_position", pos);
        // The full list travels with the tapped index, so the detail screen receives every loaded
        // item and not only the tapped one.
        intent.putExtra("creation_list", (ArrayList) mItems);
        intent.putExtra("creation_need_query", true);
        // The card's context is cast to Activity because starting for a result needs one.
        ContextUtils.safeStartActivityForResult((Activity) mContext, intent, 3);
    }

    private void openManageCreation() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.creations.ui.ManageCreationActivity");

        ContextUtils.safeStartActivityForResult((Activity) mContext, intent, 3);
    }

    @Override
    public void onBind(StatusChangeListener listener) {
        super.onBind(listener);

        // Clickable is turned off when permission is granted so a tap no longer requests
        // permissions; the mounted state is refreshed before the load so the SD card flag is
        // current.
        if (isStoragePermissionGranted()) {
            itemView.setClickable(false);
            AndroidDevice device = AndroidDevice.getInstance();
            device.updateMountedState();
            // The column count doubles as the load limit, matching the number of slots
            // showCreationItem fills.
            mPresenter.loadCreations(mContext.getResources().getInteger(R.integer.creation_card_column_num),
                    device.isSdCardMounted());
        } else {
            itemView.setClickable(true);
            setTitle();
            setSubTitleText(mContext, mContext.getString(R.string.no_permission_allowed), 1);
            // Hides the thumbnail row, which may still hold views from an earlier load.
            mCreationContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(ICreationCardContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showCreations(List<CreationModel> items) {
        setTitle();
        mItems = items;

        setMoreButtonVisibility(View.VISIBLE);
        mCreationContainer.setVisibility(View.VISIBLE);
        // Old slots and spacers are cleared before rebuilding; without this a rebind would append
        // a second row.
        mCreationContainer.removeAllViews();

        showCreationItem();
    }

    @Override
    public void showEmptyView() {
        setTitle();
        setSubTitleText(mContext, mContext.getString(R.string.no_creations), 1);
        mCreationContainer.setVisibility(View.GONE);
    }

    private void showCreationItem() {
        Resources resource = mContext.getResources();
        // The slot count comes from the column count, not the list size; e.g. with 3 columns and 2
        // items, the third slot is added invisible.
        int creationCount = resource.getInteger(R.integer.creation_card_column_num);
        float creationItemWeight = SamsungKidsUtils.getFloatValue(
                resource, R.dimen.dashboard_creation_item_width);
        float creationItemSpace = SamsungKidsUtils.getFloatValue(
                resource, R.dimen.dashboard_creation_item_spacing);

        for (int i = 0; i < creationCount; i++) {
            View creationItem = LayoutInflater.from(mContext).inflate(R.layout.creation_card_item, mCreationContainer, false);
            // Width 0 with a weight lets the LinearLayout split the row by weight, so slots and
            // spacers share the space in proportion to the two dimension values.
            creationItem.setLayoutParams(new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, creationItemWeight));
            // The size check guards the index, and a null entry also gets an empty slot.
            if (mItems.size() >= (i + 1) && mItems.get(i) != null) {
                ImageView thumbnailView = creationItem.findViewById(R.id.thumbnail);
                ImageView playBtn = creationItem.findViewById(R.id.play_img);
                creationItem.setVisibility(View.VISIBLE);

                CreationModel creationItemData = mItems.get(i);
                mImageLoader.load(creationItemData, thumbnailView);
                // The play icon shows only when the type is exactly "video"; a null type gives
                // GONE.
                playBtn.setVisibility("video".equals(
                        creationItemData.getType()) ? View.VISIBLE : View.GONE);
                // The slot index is stored as the tag and read back in doClickCreationItem to
                // choose the item.
                creationItem.setTag(i);
                creationItem.setContentDescription(CreationUtils.makeCreationTalkBack(creationItemData.getType(),
                        creationItemData.getDate(), creationItemData.getMediaPath()));
                creationItem.setOnClickListener(this::doClickCreationItem);
            } else {
                // INVISIBLE keeps the slot's width, unlike GONE, so the filled slots don't stretch
                // across the row.
                creationItem.setVisibility(View.INVISIBLE);
            }
            mCreationContainer.addView(creationItem);
            // Spacers go only between slots: n slots get n - 1 spacers.
            if (i < (creationCount - 1)) {
                addSpace(creationItemSpace);
            }
        }
    }

    private void doClickCreationItem(View v) {
        SALogUtil.insertSALog("240", "2014");
        // Only filled slots get this listener, and each of those had setTag(i), so the tag here is
        // always an Integer index.
        int pos = (int) v.getTag();
        openCreationDetail(pos);
    }

    private void addSpace(float creationItemSpace) {
        Space space = new Space(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, creationItemSpace);
        space.setLayoutParams(layoutParams);
        mCreationContainer.addView(space);
    }
}
