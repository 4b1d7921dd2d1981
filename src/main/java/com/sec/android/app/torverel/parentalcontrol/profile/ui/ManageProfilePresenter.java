/*
 * Presents the profile-management screen. It loads the user list through a GetUsers use case,
 * caches it in mProfiles and pushes it to the attached view. It also switches the current user and
 * deletes profiles. Every use case runs on the shared UseCaseHandler and reports back in a
 * callback, and each callback skips the view once it has been detached. A deletion that removes
 * every profile chains AddUser and then InsertApps to create a replacement profile, while other
 * outcomes end by reloading the list. attachView must run before start, changeProfile or
 * openProfileEditor, because these call the view without a null check.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.apps.domain.InsertApps;
import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.parentalcontrol.common.domain.AddUser;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ProfileUtils;
import com.sec.android.app.torverel.parentalcontrol.profile.domain.DeleteUser;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.profile.domain.GetUsers;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.List;
import java.util.stream.Collectors;

public class ManageProfilePresenter implements IManageProfileContract.Presenter {
	private static final String TAG = ProfileChooserPresenter.class.getSimpleName();
	private final UseCaseHandler mUseCaseHandler;
	private final UserRepository mUserRepository;
	private final SetupWizardRepository mSetupWizardRepository;
	private final AppsRepository mAppsRepository;
	private final MediaRepository mMediaRepository;
	private final ContactRepository mContactRepository;
	/**
	 * Set by attachView and cleared by detachView; the asynchronous callbacks test it for null
	 * before each use.
	 */
	private IManageProfileContract.View mView = null;
	/**
	 * Last list returned by GetUsers, null until the first load succeeds; deleteProfiles reads its
	 * size and order, so a load must have finished before a deletion is requested.
	 */
	private List<UserInfo> mProfiles = null;

	/**
	 * Each dependency is checked for null and kept for the life of the presenter; the repositories
	 * are handed to the use cases built on each call.
	 */
	ManageProfilePresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull UserRepository userRepository,
						   @NonNull SetupWizardRepository setupWizardRepository,
						   @NonNull AppsRepository appsRepository, @NonNull MediaRepository mediaRepository,
						   @NonNull ContactRepository contactRepository) {
		Preconditions.checkNotNull(useCaseHandler, "usecaseHandler cannot be null");
		mUseCaseHandler = useCaseHandler;

		Preconditions.checkNotNull(userRepository, "userRepository can not be null");
		mUserRepository = userRepository;

		Preconditions.checkNotNull(setupWizardRepository, "setupWizardRepository can not be null");
		mSetupWizardRepository = setupWizardRepository;

		Preconditions.checkNotNull(appsRepository, "appsRepository can not be null");
		mAppsRepository = appsRepository;

		Preconditions.checkNotNull(mediaRepository, "mediaRepository can not be null");
		mMediaRepository = mediaRepository;

		Preconditions.checkNotNull(contactRepository, "contactRepository cannot be null!");
		mContactRepository = contactRepository;
	}

	@Override
	public void attachView(@NonNull IManageProfileContract.View view) {
		Preconditions.checkNotNull(view, "view cannot be null!");
		mView = view;
		// Links the view back to this presenter so the view can forward user actions to it.
		mView.setPresenter(this);
	}

	@Override
	public void changeProfile(UserInfo user) {
		// The chosen user becomes current before the view is told of the change.
		CurrentUserMgr.getInstance().setCurrentUser(user, true);
		mView.onProfileChanged();
	}

	@Override
	public void deleteProfiles(List<Integer> toDeleteIds) {
		// The second request value is the number of profiles expected to remain: 3 cached profiles
		// with 2 ids to delete gives 1. The count is only right when each id appears once and
		// belongs to a cached profile.
		mUseCaseHandler.execute(new DeleteUser(mUserRepository, mSetupWizardRepository, mMediaRepository,
				mAppsRepository, mContactRepository),
				new DeleteUser.RequestData(toDeleteIds, mProfiles.size() - toDeleteIds.size()),
				new UseCase.UseCaseCallback<DeleteUser.ResponseData>() {
					@Override
					public void onSuccess(DeleteUser.ResponseData response) {
						// Every profile was deleted, so a default one is created
						if (response.getDeletedNum() == mProfiles.size()) {
							// This branch neither reloads the list nor calls onDeleteCompleted.
							// The view hears about it only through onSaveCompleted, once the new
							// profile and its allowlist apps are saved or their save fails.
							insertDefaultProfile();
						} else {
							// A new current user is picked only when the current one is among the
							// deleted ids.
							int currentId = CurrentUserMgr.getInstance().getCurrentUser().getId();
							if (toDeleteIds.contains(currentId)) {
								// Takes the first cached profile whose id was not deleted, keeping
								// list order: with ids 4, 7 and 9, current user 7, and ids 4 and 7
								// deleted, profile 9 becomes current.
								UserInfo nextUser = mProfiles.stream().filter(user -> !toDeleteIds.contains(user.getId()))
										.collect(Collectors.toList()).get(0);
								CurrentUserMgr.getInstance().setCurrentUser(nextUser, true);
								if (mView != null) {
									// The flag is true in this branch because the current user was
									// replaced; the other branch passes false.
									mView.onDeleteCompleted(true, toDeleteIds);
								}
							} else {
								if (mView != null) {
									mView.onDeleteCompleted(false, toDeleteIds);
								}
							}
							// Reloads so that mProfiles and the view drop the deleted entries; the
							// reload runs even with no view attached.
							loadProfiles();
						}
					}

					@Override
					public void onError(DeleteUser.ResponseData response) {
						KidsLog.i(TAG, "DeleteUser error");
						// Reloads on failure too, so the cache and the view show what the
						// repository now holds.
						loadProfiles();
					}
				});
	}

	@Override
	public void detachView() {
		// Later callbacks still update mProfiles but no longer reach a view.
		mView = null;
	}

	@Override
	public void loadProfiles() {
		// No request data is passed, and the callback replaces the cache wholesale; errors are
		// only logged, leaving any earlier cache and view contents in place.
		mUseCaseHandler.execute(new GetUsers(mUserRepository),
				null, new UseCase.UseCaseCallback<GetUsers.ResponseData>() {
					@Override
					public void onSuccess(GetUsers.ResponseData response) {
						mProfiles = response.getUsers();
						if (mView != null) {
							mView.showProfiles(mProfiles);
						}
					}

					@Override
					public void onError(GetUsers.ResponseData response) {
						KidsLog.i(TAG, "GetUsers error");
					}
				});
	}

	@Override
	public void openProfileEditor(boolean isAdd, int id) {
		mView.showProfileEditor(isAdd, id);
	}

	@Override
	public void start() {
		// The cached list is shown without a fetch when present; the repository is queried only
		// while nothing has been loaded yet.
		if (mProfiles != null) {
			mView.showProfiles(mProfiles);
		} else {
			loadProfiles();
		}
	}

	/**
	 * First step of the default-profile chain: the new user becomes current and its id keys the
	 * allowlist insert, while an AddUser failure ends the chain with onSaveCompleted(false).
	 */
	private void insertDefaultProfile() {
		mUseCaseHandler.execute(new AddUser(mUserRepository, mSetupWizardRepository, mAppsRepository),
				new AddUser.RequestData(1),
				new UseCase.UseCaseCallback<AddUser.ResponseData>() {
					@Override
					public void onSuccess(AddUser.ResponseData response) {
						UserInfo newUser = response.getUser();
						CurrentUserMgr.getInstance().setCurrentUser(newUser, true);

						int kidId = newUser.getId();
						insertAllowlistApps(kidId);
					}

					@Override
					public void onError(AddUser.ResponseData response) {
						KidsLog.i(TAG, "SaveUser error");
						if (mView != null) {
							mView.onSaveCompleted(false);
						}
					}
				});
	}

	private void insertAllowlistApps(int userId) {
		// Builds the default allowlist for this user id and inserts it in one request; either
		// outcome is reported through onSaveCompleted, which closes the chain.
		List allowList = ProfileUtils.getDefaultAllowAppList(userId);
		InsertApps insertApps = new InsertApps(mAppsRepository);
		InsertApps.RequestData requestData = new InsertApps.RequestData(allowList);
		mUseCaseHandler.execute(insertApps, requestData, new UseCase.UseCaseCallback<InsertApps.ResponseData>() {
			@Override
			public void onSuccess(InsertApps.ResponseData response) {
				if (mView != null) {
					mView.onSaveCompleted(true);
				}
			}

			@Override
			public void onError(InsertApps.ResponseData response) {
				KidsLog.i(TAG, "BulkInsertApps error");
				if (mView != null) {
					mView.onSaveCompleted(false);
				}
			}
		});
	}
}
