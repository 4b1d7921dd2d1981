/*
 * Shows the saved profiles in a grid and lets the user pick one to continue with. onCreateView
 * sizes the grid and the avatar cells from the screen width, using separate resource values for
 * the large display of a foldable. It then installs an empty ProfileAdapter and calls the
 * presenter's start, which answers through showProfiles. A tap on a cell goes to the presenter's
 * chooseProfile, which calls back openTorveRel to launch the main screen and close this activity.
 * The presenter must be set through setPresenter before the view is created.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.TextViewUtils;
import com.sec.android.app.torverel.parentalcontrol.common.ui.GridItemDecoration;
import com.sec.android.app.torverel.parentalcontrol.common.ui.UserImageView;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ProfileImageLoader;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;

public class ProfileChooserFragment extends Fragment implements IProfileChooserContract.View {
	private static final String TAG = ProfileChooserFragment.class.getSimpleName();
	private IProfileChooserContract.Presenter mPresenter;
	private ProfileAdapter mAdapter;
	/**
	 * Side in pixels of each avatar, computed in onCreateView and applied to every bound cell.
	 */
	private int mImageSize;

	public static ProfileChooserFragment newInstance() {
		return new ProfileChooserFragment();
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.Q)
	public View onCreateView(@NonNull LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_profile_chooser, container, false);

		int deviceWidth = DisplayUtils.getDeviceWidth();

		int numColumn = getResources().getInteger(R.integer.profile_grid_column_num);
		// getFraction with base 1 returns the raw fraction, which is then scaled by the screen
		// width: a fraction of 0.1 on a 1080-pixel width gives 108 pixels between columns.
		int gridSpacingHorizontal = (int) (getResources().getFraction(
				AndroidDevice.getInstance().isLargeDisplayOfFoldable() ?
						R.fraction.profile_chooser_grid_spacing_horizontal_fold :
						R.fraction.profile_chooser_grid_spacing_horizontal, 1, 1) * deviceWidth);
		int gridSpacingVertical = getResources().getDimensionPixelOffset(R.dimen.profile_chooser_grid_spacing_vertical);
		// The width is read with getFloat from a dimen resource and multiplied by the screen
		// width, so the resource holds a share of the width, not a pixel size.
		int recyclerViewWidth = (int) (getResources().getFloat(
				AndroidDevice.getInstance().isLargeDisplayOfFoldable() ?
						R.dimen.profile_chooser_recycler_width_fold : R.dimen.profile_chooser_recycler_width) * deviceWidth);
		mImageSize = (int) (getResources().getFraction(
				AndroidDevice.getInstance().isLargeDisplayOfFoldable() ?
						R.fraction.profile_chooser_column_width_fold : R.fraction.profile_chooser_column_width, 1, 1)
				* deviceWidth);

		// Starts empty so the grid can be attached before any data arrives; showProfiles swaps in
		// the real list.
		mAdapter = new ProfileAdapter(new ArrayList<>(0));
		RecyclerView recyclerView = root.findViewById(R.id.choose_profile_grid);
		recyclerView.setAdapter(mAdapter);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), numColumn));
		recyclerView.addItemDecoration(
				new GridItemDecoration(numColumn, gridSpacingHorizontal, gridSpacingVertical));
		// Only the width is overridden; the height from the layout is kept.
		ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
		params.width = recyclerViewWidth;
		recyclerView.setLayoutParams(params);

		// Runs last so the adapter already exists when the presenter delivers a cached list
		// synchronously.
		mPresenter.start();
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the singleton loader that the adapter used for avatars.
		ProfileImageLoader.getInstance().clear();
	}

	@Override
	public void openTorveRel() {
		Intent intent = IntentUtils.getIntentToLaunchTorveRel();
		intent.putExtra("profileChosen", true);
		// The activity is finished whether or not the launch succeeds; a missing target is only
		// logged.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			KidsLog.w(TAG, "Can't open Samsung Kids: " + e);
		}
		// getActivity returns null once the fragment is detached, hence the check.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public void setPresenter(IProfileChooserContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void showProfiles(List<UserInfo> profiles) {
		// Replaces the adapter's list by reference and redraws the whole grid.
		mAdapter.replaceData(profiles);
	}

	/**
	 * Keeps the avatar and name views of one grid cell, looked up once by id.
	 */
	private static class ProfileViewHolder extends RecyclerView.ViewHolder {
		public UserImageView image;
		public TextView name;

		private ProfileViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.profile_icon);
			name = itemView.findViewById(R.id.profile_name);
		}
	}

	/**
	 * Holds the list shown in the grid and reads mImageSize and mPresenter from the enclosing
	 * fragment.
	 */
	private class ProfileAdapter extends RecyclerView.Adapter<ProfileViewHolder> {
		private List<UserInfo> mProfiles;
		ProfileImageLoader mProfileImageLoader;

		public ProfileAdapter(List<UserInfo> profiles) {
			mProfileImageLoader = ProfileImageLoader.getInstance();
			setList(profiles);
		}

		private void setList(List<UserInfo> profiles) {
			// A null list is rejected here, so getItemCount can call size without a check.
			Preconditions.checkNotNull(profiles);
			mProfiles = profiles;
		}

		@Override
		public int getItemCount() {
			return mProfiles.size();
		}

		@Override
		public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {
			final UserInfo profile = mProfiles.get(position);
			// A null entry leaves the holder as it was.
			if (profile == null) {
				return;
			}

			// Makes the cell square, with width and height both equal to mImageSize.
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = mImageSize;
			params.height = mImageSize;
			holder.image.setLayoutParams(params);
			mProfileImageLoader.load(profile.getUserPhoto(), profile.getProfileBgColor(), holder.image.getView());

			holder.name.setText(profile.getUserName());
			TextViewUtils.setTextSizeLimit(holder.name, R.dimen.profile_chooser_text_size);

			// When tapped, the listener looks up the profile at the bound position and hands it to
			// the presenter.
			holder.itemView.setOnClickListener(view -> mPresenter.chooseProfile(mProfiles.get(position)));
		}

		@NonNull
		@Override
		public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ProfileViewHolder(LayoutInflater.from(getContext())
					.inflate(R.layout.choose_profile_item, parent, false));
		}

		/**
		 * notifyDataSetChanged rebinds every visible cell, since no per-item diff is made.
		 */
		public void replaceData(List<UserInfo> profiles) {
			setList(profiles);
			notifyDataSetChanged();
		}
	}
}
