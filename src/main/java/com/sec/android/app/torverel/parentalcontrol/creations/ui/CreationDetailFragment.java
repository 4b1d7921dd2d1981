/*
 * Shows a kid's creations, images and videos, as swipeable full-screen pages, with a delete button
 * and a tap that toggles immersive mode. The list comes from saved state or the arguments. If it
 * is missing or flagged stale, the presenter is asked for it when the view is built, and the
 * result arrives through showCreations. Deleting goes from the button to the dialog, to
 * presenter.deleteCreation, and back to onDeleteCompleted, which removes the item at
 * mCurrentPosition. That index is shared by the page listener, the dialog, onResume and the delete
 * callback. setPresenter must be called before onCreateView, since a query may be issued there.
 */
package com.sec.android.app.torverel.parentalcontrol.creations.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.BitmapUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CreationUtils;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.CreationModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreationDetailFragment extends Fragment implements ICreationDetailContract.View {
    private static final String TAG = CreationDetailFragment.class.getSimpleName();

    /**
     * Set through setPresenter and used for loading and deleting; it is not null-checked.
     */
    private ICreationDetailContract.Presenter mPresenter;

    private IScreenTouchListener mScreenTouchListener;
    private ViewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private RelativeLayout mBottomBar;
    private AlertDialog mDeleteDialog;

    /**
     * The index of the page on screen; it is updated on page selection, clamped after a deletion
     * and saved with the instance state.
     */
    private int mCurrentPosition = 0;
    /**
     * True when no list was supplied or the caller asked for a refresh; it is cleared once the
     * query is issued in onCreateView.
     */
    private boolean mNeedQuery = false;
    /**
     * Computed by updateBottomMargin and reused to lift video play buttons above the bottom bar.
     */
    private int mBottomMargin = 0;

    private boolean mIsUIHide = false;
    /**
     * Set when the external player is launched and cleared in onResume, so repeated taps do not
     * start the player twice.
     */
    private boolean mIsVideoPlaying = false;

    /**
     * Lets content lay out behind the system bars without hiding them.
     */
    private static final int FULL_SCREEN_UI_FLAG = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    /**
     * Adds hiding of the navigation and status bars with immersive mode on top of the layout
     * flags.
     */
    private static final int FULL_SCREEN_UI_AND_HIDE_NAVIGATION_FLAG =  FULL_SCREEN_UI_FLAG | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

    private AlertDialog createDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Asks for the quantity-1 form of the plural, since the dialog always deletes one item.
        String alertTitle = getResources().getQuantityString(R.plurals.plural_delete_items, 1, 1);
        builder.setMessage(alertTitle);

        builder.setPositiveButton(R.string.header_button_delete, (dialog, which) -> {
            SALogUtil.insertSALog("206", "2032", 1L);
            // The item is looked up when the button is clicked, so the page on screen then is
            // deleted, not the page when the dialog was built.
            CreationModel item = mAdapter.getItem(mCurrentPosition);
            if (item != null) {
                mPresenter.deleteCreation(item.getMediaPath());
            }
        });
        builder.setNegativeButton(R.string.header_button_cancel, (dialog, which) -> {
            SALogUtil.insertSALog("206", "2031");
            if (getActivity() != null && !getActivity().isFinishing()) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Returns true when no URI can be resolved, when opening throws IOException, or when no
     * descriptor comes back; it returns false only when the file opens. The descriptor is only a
     * probe and is closed at once.
     */
    private boolean isVideoFileDeleted(MediaPath mediaPath) {
        Uri creationUri = MediaPathUtils.getMediaUri(getContext(), mediaPath);
        if (creationUri == null) {
            return true;
        }

        try {
            ParcelFileDescriptor pfd = getContext().getContentResolver().openFileDescriptor(creationUri, "r");
            if (pfd != null) {
                pfd.close();
                return false;
            }
            if (pfd != null) {
                pfd.close();
            }
        } catch (IOException ioe) {
            KidsLog.w(TAG, "Creation file not found");
        }

        return true;
    }

    public static CreationDetailFragment newInstance() {
        return new CreationDetailFragment();
    }

    private void playVideo(Uri uri) {
        // Set before launching so that taps while the player starts are ignored until onResume
        // clears the flag.
        mIsVideoPlaying = true;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK allows starting from a plain context, and the read grant lets the viewer app
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ContextUtils.safeStartActivity(getContext(), intent);
    }

    /**
     * Each call flips mIsUIHide. It returns without flipping when the activity is not an
     * AppCompatActivity, or when its window, action bar or decor view is missing.
     */
    private void setUIVisibility() {
        if (getActivity() == null || getActivity().getWindow() == null ||
                !(getActivity() instanceof AppCompatActivity))
            return;

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        View decoView = getActivity().getWindow().getDecorView();

        if (actionBar == null || decoView == null)
            return;

        mIsUIHide = !mIsUIHide;
        if (mIsUIHide) {
            actionBar.hide();
            decoView.setSystemUiVisibility(FULL_SCREEN_UI_AND_HIDE_NAVIGATION_FLAG);
            mBottomBar.setVisibility(View.GONE);
        } else {
            actionBar.show();
            decoView.setSystemUiVisibility(FULL_SCREEN_UI_FLAG);
            mBottomBar.setVisibility(View.VISIBLE);
        }
        // Applies the new hidden state to the play buttons of pages already built.
        mAdapter.setPlayButtonVisibility();
    }

    private void updateBottomMargin() {
        if (mBottomBar == null) {
            return;
        }

        // Set bottom margin of BottomBar same to NavigationBar Height to avoid Button areas from getting covered or overlooking.
        mBottomMargin = 0;
        // A margin is needed on tablets, on large foldable displays, and in portrait; a phone in
        // landscape gets 0.
        boolean isBottomMarginNeeded = AndroidDevice.getInstance().isTablet()
                || AndroidDevice.getInstance().isLargeDisplayOfFoldable()
                || !DisplayUtils.isLandscape(getContext());
        if (isBottomMarginNeeded) {
            // The system dimension is looked up by name; an identifier of 0 means it was not
            // found, and the margin stays 0.
            int navBarHeightID = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (navBarHeightID > 0) {
                mBottomMargin = getResources().getDimensionPixelSize(navBarHeightID);
            }
        }

        RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams)mBottomBar.getLayoutParams();
        lpBottom.bottomMargin = mBottomMargin;
        mBottomBar.setLayoutParams(lpBottom);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateBottomMargin();
        if (mAdapter != null) {
            // getItemPosition returns POSITION_NONE, so this rebuilds every page, and video play
            // buttons pick up the new margin.
            mAdapter.notifyDataSetChanged();
        }

        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            // Cancelling and showing again redraws the open dialog for the new configuration.
            mDeleteDialog.cancel();
            mDeleteDialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // Without saved state the arguments are read instead, so both bundles use the same
            // keys.
            savedInstanceState = getArguments();
        }
        List<CreationModel> creationList = null;

        if (savedInstanceState != null) {
            try {
                mCurrentPosition = savedInstanceState.getInt("start_position", 0);
                creationList = (List<CreationModel>)savedInstanceState.getSerializable("creation_list");
                mNeedQuery = savedInstanceState.getBoolean("creation_need_query", false);
            } catch (Exception e) {
                KidsLog.w(TAG, "Failed to read serializable value");
                mCurrentPosition = 0;
                mNeedQuery = true;
            }
        }

        // The adapter always gets a non-null list, so getCount is safe before any query returns.
        mAdapter = new ViewPagerAdapter((creationList != null) ? creationList : new ArrayList<>());
        if (creationList == null || mNeedQuery) {
            mNeedQuery = true;
        } else {
            mNeedQuery = false;
        }

        // A tap on any page image toggles the system UI and the bottom bar.
        mScreenTouchListener = this::setUIVisibility;
        // The dialog is built once and reused for every delete.
        mDeleteDialog = createDeleteDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_creation_detail, container, false);

        setHasOptionsMenu(true);

        mViewPager = rootView.findViewById(R.id.detail_viewpager);
        mViewPager.setAdapter(mAdapter);
        // Set after the adapter, so a restored or passed start position is shown.
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Resets the zoom of the page being left, before the position moves to the new
                // page.
                mAdapter.resetZoom(mCurrentPosition);
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mBottomBar = rootView.findViewById(R.id.bottom_navigation);
        ImageButton deleteButton = rootView.findViewById(R.id.action_delete);
        deleteButton.setOnClickListener(v -> {
            SALogUtil.insertSALog("206", "2030");
            mDeleteDialog.show();
        });

        // Must run after mBottomBar is found; before that it returns early.
        updateBottomMargin();

        if (mNeedQuery) {
            AndroidDevice androidDevice = AndroidDevice.getInstance();
            // The mount state is refreshed first, so SD card creations are included only when the
            // card is mounted now.
            androidDevice.updateMountedState();
            mPresenter.loadCreations(androidDevice.isSdCardMounted());
            mNeedQuery = false;
        }

        return rootView;
    }

    /**
     * Removes the item at mCurrentPosition, also when the delete came from onResume. If the list
     * is now empty, the activity finishes. Otherwise the position is clamped: with 3 items and
     * position 2 deleted, the count becomes 2 and the position 1.
     */
    @Override
    public void onDeleteCompleted() {
        IntentUtils.sendBroadcastToNotifyNorbeBexChange(getContext());
        mAdapter.deleteItem(mCurrentPosition);

        if (mAdapter.getCount() == 0) {
            if (getActivity() != null) {
                getActivity().finish();
            }

        } else {
            if (mAdapter.getCount() <= mCurrentPosition) {
                mCurrentPosition = mAdapter.getCount() - 1;
            }
            mViewPager.setCurrentItem(mCurrentPosition);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // This is the only handled id; the switch has no break and nothing follows.
            case android.R.id.home:
                SALogUtil.insertSALog("206", "A");
                if (getActivity() != null) {
                    getActivity().finish();
                }
        }

        // Returns true for every item, including those not handled above.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from the external player clears the launch guard. If the current page is a
        // video whose file cannot be opened, its record is deleted.
        mIsVideoPlaying = false;
        if (mAdapter.getItem(mCurrentPosition) != null && mAdapter.isVideoItem(mCurrentPosition)) {
            MediaPath mediaPath = mAdapter.getItem(mCurrentPosition).getMediaPath();
            if (isVideoFileDeleted(mediaPath)) {
                mPresenter.deleteCreation(mediaPath);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("start_position", mCurrentPosition);
        // Saved under the key onCreate reads. The need-query flag is not saved, so a restored
        // instance shows the saved list without querying.
        outState.putSerializable("creation_list", (Serializable) mAdapter.getItems());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void setPresenter(ICreationDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showCreations(List<CreationModel> creationList) {
        // Replacing the list also clears the cached views.
        mAdapter.replaceData(creationList);
    }

    /**
     * Builds one page per creation and caches each page's image view and play button by position,
     * for zoom resets and visibility toggles.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<CreationModel> mItems;
        private SparseArray<TouchImageView> mHashImageView;
        private SparseArray<RelativeLayout> mHashPlayButton;

        ViewPagerAdapter(List<CreationModel> items) {
            setList(items);
        }

        /**
         * Fresh sparse arrays drop all cached views along with the old list.
         */
        private void setList(List<CreationModel> items) {
            mItems = items;
            mHashImageView = new SparseArray<>();
            mHashPlayButton = new SparseArray<>();
        }

        /**
         * The position must be within the list; List.remove throws otherwise.
         */
        void deleteItem(int position) {
            mItems.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object obj) {
            container.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        public CreationModel getItem(int position) {
            // Returns null for a null list or a position at or past the end.
            if (mItems != null && mItems.size() > position) {
                return mItems.get(position);
            }
            return null;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marks every page as changed, so each notifyDataSetChanged rebuilds all pages after a
            // delete or a replace.
            return POSITION_NONE;
        }

        public List<CreationModel> getItems() {
            return mItems;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View v = inflater.inflate(R.layout.creation_detail_item, container, false);

            CreationModel item = getItem(position);
            if (item == null) {
                // For an out-of-range position, the inflated view is returned as it is.
                return v;
            }

            TouchImageView imageView = v.findViewById(R.id.image_preview);
            imageView.setScreenTouchListener(mScreenTouchListener);

            RelativeLayout playButton = v.findViewById(R.id.btn_play);
            String creationType = item.getType();
            MediaPath mediaPath = item.getMediaPath();
            Uri creationUri = MediaPathUtils.getMediaUri(getContext(), mediaPath);

            String contentDescription = CreationUtils.makeCreationTalkBack(creationType, item.getDate(), item.getMediaPath());
            imageView.setContentDescription(contentDescription);
            playButton.setVisibility(View.GONE);

            if (creationUri != null) {
                if("video".equals(creationType)) {
                    // Video previews are not zoomable; they show the nearest sync frame at time 0.
                    imageView.setDisableZoom(true);

                    MediaMetadataRetriever videoRetriever = new MediaMetadataRetriever();
                    try {
                        videoRetriever.setDataSource(getContext(), creationUri);
                        Bitmap creationBitmap = videoRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        imageView.setImageBitmap(creationBitmap);

                    } catch (RuntimeException runtimeException) {
                        KidsLog.w(TAG, "Error on create video frame bitmap : " + creationUri);
                    } finally {
                        try {
                            videoRetriever.release();
                        } catch (Exception releaseException) {
                            KidsLog.w(TAG, "Error on release video retriever : " + creationUri);
                        }
                    }

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
                    // Places the button the fixed video margin above the bottom bar's
                    // navigation-height margin.
                    layoutParams.bottomMargin = mBottomMargin + getResources().getDimensionPixelSize(R.dimen.creation_detail_video_button_margin_bottom);
                    playButton.setLayoutParams(layoutParams);
                    // Follows the current hidden state, so pages built while hidden keep the
                    // button hidden.
                    playButton.setVisibility(mIsUIHide ? View.GONE : View.VISIBLE);

                    String playButtonDescription = contentDescription + ", " + getString(R.string.video_play);
                    playButton.setContentDescription(playButtonDescription);

                    playButton.setOnClickListener((View playButtonView) -> {
                        // Ignores taps until onResume clears the flag after the player returns.
                        if (!mIsVideoPlaying) {
                            playVideo(creationUri);
                        }
                    });
                    mHashPlayButton.put(position, playButton);

                } else {
                    // Images are decoded from the URI string and are zoomable.
                    Bitmap creationBitmap = BitmapUtils.decodeBitmap(getContext(), creationUri.toString(), 0);
                    imageView.setImageBitmap(creationBitmap);
                }
            } else {
                KidsLog.i(TAG, "creationUri is null");
            }

            imageView.setTag(mediaPath.getDisplayName());

            container.addView(v);
            mHashImageView.put(position, imageView);

            return v;
        }

        /**
         * Matches only the exact type string "video".
         */
        boolean isVideoItem(int position) {
            CreationModel item = getItem(position);
            return item != null && "video".equals(item.getType());
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view == obj;
        }

        public void replaceData(List<CreationModel> creationList) {
            setList(creationList);
            notifyDataSetChanged();
        }

        void resetZoom(int position) {
            // Only pages still in the cache can be reset; others are left alone.
            TouchImageView imageView = mHashImageView.get(position);
            if (imageView != null) {
                imageView.resetZoom();
            }
        }

        void setPlayButtonVisibility() {
            final int size = mHashPlayButton.size();
            // Updates every cached play button to match mIsUIHide.
            for (int i = 0; i < size; i++) {
                mHashPlayButton.valueAt(i).setVisibility(mIsUIHide ? View.GONE : View.VISIBLE);
            }
        }
    }
}
