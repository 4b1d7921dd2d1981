/*
 * Lists every profile with a radio button marking the current user, and tapping another row asks
 * the presenter to switch to it. The edit button, the add menu item, and the delete menu item or a
 * long press drive editing, adding and multi-select deletion. Adding and editing open the add/edit
 * profile activity for a result, and a successful result reloads the list through the presenter.
 * Profile changes are broadcast and reported to the hosting activity through setResult. The
 * presenter must be set through setPresenter before onCreateView, which calls its start method.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerDecoration;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableViewHolder;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ProfileImageLoader;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;

public class ManageProfileFragment extends Fragment implements IManageProfileContract.View {
    private static final String TAG = ManageProfileFragment.class.getSimpleName();

    /**
     * Upper bound on profiles: the add menu item is hidden once the list holds this many.
     */
    private static final int MAX_PROFILE = 6;
    /**
     * Request codes tell onActivityResult whether the finished editor added or edited a profile.
     */
    private static final int REQ_CODE_ADD_PROFILE = 1;
    private static final int REQ_CODE_EDIT_PROFILE = 2;

    private ProfileAdapter mAdapter;

    private IManageProfileContract.Presenter mPresenter;

    public static ManageProfileFragment newInstance() {
        return new ManageProfileFragment();
    }

    /**
     * Does nothing when false. Otherwise it broadcasts the current user's id and a refresh, and
     * marks the activity result OK with profile_changed set so its caller can react.
     */
    private void notifyProfileChange(boolean profileChanged) {
        if (profileChanged) {
            IntentUtils.sendBroadcastToChangeProfile(getContext(),
                    CurrentUserMgr.getInstance().getCurrentUser().getId());
            IntentUtils.sendBroadcastToRefreshTorveRel(getContext());
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("profile_changed", true));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KidsLog.d(TAG, "requestCode: " + requestCode);

        // Only a successful add broadcasts a profile change, while a successful edit just sets
        // RESULT_OK. Both then reach the list reload, but a cancel or an unknown code returns
        // before it.
        switch (requestCode) {
            case REQ_CODE_ADD_PROFILE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                notifyProfileChange(true);
                break;

            case REQ_CODE_EDIT_PROFILE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                getActivity().setResult(Activity.RESULT_OK);
                break;

            default:
                return;
        }

        mPresenter.loadProfiles();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mAdapter is created in onCreateView, so this relies on the view having been created.
        mAdapter.updateSelectionModeLayout();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_delete_menu, menu);
        // Add is shown only below the limit, so 5 profiles shows it and 6 hides it. Delete is
        // hidden for an empty list. showProfiles invalidates the menu so these checks re-run after
        // each load.
        menu.findItem(R.id.action_add).setVisible(mAdapter.getItemCount() < MAX_PROFILE);
        menu.findItem(R.id.action_delete).setVisible(mAdapter.getItemCount() != 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        setHasOptionsMenu(true);

        BottomNavigationView navigation = getActivity().findViewById(R.id.bottom_navigation);
        // Starts empty, and rows appear once the presenter calls showProfiles.
        mAdapter = new ProfileAdapter(new ArrayList<>(0), navigation);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RoundedCornerDecoration(getContext()));

        mPresenter.start();

        return root;
    }

    @Override
    public void onDeleteCompleted(boolean success, List<Integer> userId) {
        // A delete broadcast goes out for every requested id even when success is false. Only the
        // general profile-change notice depends on success.
        userId.forEach(id -> IntentUtils.sendBroadcastToDeleteProfile(getContext(), id));
        notifyProfileChange(success);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The image loader is a shared singleton, so it is cleared here when this screen is
        // destroyed.
        ProfileImageLoader.getInstance().clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                SALogUtil.insertSALog("242", "2523");
                // -1 stands for no profile, which opens the editor for a new one.
                mPresenter.openProfileEditor(false, -1);
                break;
            case R.id.action_delete:
                SALogUtil.insertSALog("242", "2527");
                mAdapter.startSelectionMode();
                break;
            case android.R.id.home:
                SALogUtil.insertSALog("242", "A");
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
        // Every item, including unhandled ones, is reported as consumed.
        return true;
    }

    @Override
    public void onProfileChanged() {
        // A full redraw moves the radio button to the new current user before the change is
        // broadcast.
        mAdapter.notifyDataSetChanged();
        notifyProfileChange(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("242");
    }

    @Override
    public void onSaveCompleted(boolean success) {
        notifyProfileChange(success);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setPresenter(IManageProfileContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showProfileEditor(boolean edit, int userId) {
        Intent intent = new Intent();
        // The target activity is named explicitly by package and class, and edit_mode and
        // profile_id are passed to it as extras.
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.profile.ui.AddEditProfileActivity");
        intent.putExtra("edit_mode", edit);
        intent.putExtra("profile_id", userId);


        // The request code chosen here decides which branch of onActivityResult handles the
        // result.
        ContextUtils.safeStartActivityForResult(this, intent, edit ? REQ_CODE_EDIT_PROFILE : REQ_CODE_ADD_PROFILE);
    }

    @Override
    public void showProfiles(List<UserInfo> userInfos) {
        mAdapter.replaceData(userInfos);
        // Leaves selection mode whenever new data arrives.
        mAdapter.finishSelectionMode();

        // Records the profile count as a status value for analytics.
        SALogUtil.putStatusPref(getContext(), "9201", userInfos.size());

        // Re-runs onCreateOptionsMenu so the add and delete items match the new count.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * {@link RecyclerView.Adapter} that can display a list of {@link UserInfo}.
     */
    private class ProfileAdapter extends SelectableRecyclerViewAdapter<ProfileAdapter.ProfileViewHolder>
            implements SelectableRecyclerViewAdapter.OnSelectionListener {
        /**
         * Backing list. It is never null, because setList rejects null.
         */
        private List<UserInfo> mProfiles;

        public ProfileAdapter(List<UserInfo> profiles, BottomNavigationView navigationView) {
            // Uses the delete action-mode menu for selection. The adapter registers itself as its
            // own selection listener below, so the action item reaches onActionItemClicked.
            super(ManageProfileFragment.this.getActivity(), R.menu.action_mode_delete, "242", navigationView);
            setList(profiles);

            addOnSelectionListener(this);
        }

        private void setList(List<UserInfo> profiles) {
            mProfiles = Preconditions.checkNotNull(profiles);
        }

        public UserInfo getItem(int position) {
            // Positions past the end give null rather than throwing.
            if (mProfiles == null || position >= mProfiles.size()) {
                return null;
            }

            return mProfiles.get(position);
        }

        @Override
        public int getItemCount() {
            return mProfiles.size();
        }

        @Override
        public void onActionItemClicked() {
            List<Integer> userIdList = new ArrayList<>();

            // Only positions whose checked value is true count, and positions beyond the current
            // size are skipped. An empty result ends the action mode without calling the
            // presenter.
            SparseBooleanArray checked = mAdapter.getCheckedItemPositions();
            for (int i = 0, size = checked.size(); i < size; i++) {
                if (checked.valueAt(i)) {
                    int position = checked.keyAt(i);
                    if (mAdapter.getItemCount() > position && mAdapter.getItem(position) != null) {
                        userIdList.add(mAdapter.getItem(position).getId());
                    }
                }
            }

            if (userIdList.isEmpty()) {
                resetActionState();
            } else {
                mPresenter.deleteProfiles(userIdList);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {
            UserInfo userInfo = mProfiles.get(position);

            if (userInfo == null) {
                return;
            }

            ProfileImageLoader.getInstance().load(userInfo.getUserPhoto(), userInfo.getProfileBgColor(), holder.image);
            holder.name.setText(userInfo.getUserName());
            // The edit button always opens the editor in edit mode for this row's id.
            holder.button.setOnClickListener(v -> {
                SALogUtil.insertSALog("242", "2501");
                mPresenter.openProfileEditor(true, userInfo.getId());
            });
            //Set the divider visibility according to isLastItem info
            holder.divider.setVisibility(isLastItem(position) ? View.GONE : View.VISIBLE);

            // Selection mode hides the radio and edit button, shows the check state with a
            // highlighted background, and sets a checkbox talkback description. Normal mode shows
            // the radio checked only for the current user.
            if (isSelectionMode()) {
                holder.radioButton.setVisibility(View.GONE);
                holder.photoCheck.setChecked(isItemChecked(position));
                holder.button.setVisibility(View.GONE);
                holder.buttonDivider.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(holder.photoCheck.isChecked() ?
                        getResources().getColor(R.color.winset_list_selected_background_color, null)
                        : Color.TRANSPARENT);
                holder.itemView.setContentDescription(TalkbackUtils
                        .makeCheckBoxTalkBack(holder.photoCheck.isChecked(), userInfo.getUserName()));
            } else {
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.radioButton.setChecked(userInfo.getId() == CurrentUserMgr.getInstance().getCurrentUser().getId());
                holder.photoCheck.setChecked(false);
                holder.button.setVisibility(View.VISIBLE);
                holder.buttonDivider.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                holder.itemView.setContentDescription(TalkbackUtils
                        .makeRadioButtonTalkBack(holder.radioButton.isChecked(), userInfo.getUserName()));
            }

            // Listeners capture the position at bind time. Outside selection mode a tap logs the
            // 1-based position, so the first row logs 1. It then clears any check and switches
            // profile only when the row is not already current.
            holder.itemView.setOnClickListener(v -> {
                if (isSelectionMode()) {
                    setItemChecked(position, !isItemChecked(position));
                } else {
                    SALogUtil.insertSALog("242", "2522", (position + 1));
                    setItemChecked(position, false);
                    if (CurrentUserMgr.getInstance().getCurrentUser().getId() != userInfo.getId()) {
                        mPresenter.changeProfile(userInfo);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                // Returning false in selection mode leaves the long press unconsumed. Otherwise it
                // starts selection with this row already checked.
                if (isSelectionMode()) {
                    return false;
                }
                startSelectionMode();
                setItemChecked(position, true);
                return true;
            });
        }

        @Override
        @NonNull
        public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProfileViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.list_item_profile, parent, false));
        }

        public void replaceData(List<UserInfo> profiles) {
            setList(profiles);
            notifyDataSetChanged();
        }

        private class ProfileViewHolder extends SelectableViewHolder {
            private final RadioButton radioButton;
            private final CheckBox photoCheck;
            private final ImageView image;
            private final TextView name;
            private final View buttonDivider;
            private final View button;
            private final View divider;

            private ProfileViewHolder(View itemView) {
                super(itemView);

                radioButton = itemView.findViewById(R.id.radio_button);
                photoCheck = itemView.findViewById(R.id.check);
                image = itemView.findViewById(R.id.profile_image);
                name = itemView.findViewById(R.id.profile_name);
                buttonDivider = itemView.findViewById(R.id.button_divider);
                button = itemView.findViewById(R.id.edit_button);
                // Gives the edit button its spoken click hint for accessibility.
                TalkbackUtils.setClickInstruction(button, getString(R.string.header_button_edit));
                divider = itemView.findViewById(R.id.divider);
            }
        }
    }
}
