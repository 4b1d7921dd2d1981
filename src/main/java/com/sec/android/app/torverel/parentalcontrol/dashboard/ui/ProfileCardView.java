/*
 * Shows the signed-in profile on the dashboard: its picture, its name (or a prompt when no name is
 * set) and its birthday, plus a "View all" button. Binding the card calls the presenter's start,
 * and the presenter calls back into the show* methods to fill the views. Taps on the picture, the
 * name area or the button go back to the presenter, which calls showProfileEditor or
 * showManageProfile. Both of those launch an activity for a result, so the context taken from the
 * parent must be an Activity.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.MaskImageView;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ProfileImageLoader;

public class ProfileCardView extends DashboardCard implements IProfileCardContract.View {

    private final Context mContext;
    private IProfileCardContract.Presenter mPresenter;

    private final ViewGroup mViewGroup;

    public ProfileCardView(@NonNull ViewGroup viewGroup, int type) {
        // The layout is inflated with attachToRoot false because the card's parent attaches the
        // item view itself.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_card_profile, viewGroup, false),
                type);
        mContext = viewGroup.getContext();
        mViewGroup = viewGroup;
        mRoundMode = 0;
        itemView.setBackgroundResource(R.color.background_color);
        // The presenter holds this view and calls back into it through the contract methods.
        mPresenter = new ProfileCardPresenter(this);
    }

    /**
     * Limits the "View all" button width to the space between the profile image
     * (centered in the parent) and the parent's end margin.
     */
    private void setMoreButtonLayout() {
        Resources resources = mContext.getResources();
        // Example: a parent width of 1080, an image size of 200, an image end margin of 40 and a
        // button end margin of 30 give a fixed length of 540 + 100 + 40 = 680 and a maximum button
        // width of 1080 - 680 - 30 = 370.
        int visibleLayoutFixedLength = (mViewGroup.getWidth() / 2) +
                (resources.getDimensionPixelOffset(R.dimen.dashboard_profile_img_size) / 2) +
                resources.getDimensionPixelOffset(R.dimen.dashboard_profile_img_margin_end);
        setMoreButtonMaxWidth(mViewGroup.getWidth() - visibleLayoutFixedLength -
                resources.getDimensionPixelOffset(R.dimen.dashboard_card_with_button_margin_end));
    }

    /**
     * Set Log for profile status
     *
     * @param profileIconUri profile icon uri
     */
    private void setProfileStatusSALog(String profileIconUri) {
        // A null or empty URI records nothing. A URI starting with "@" records 1, and any other
        // URI records 2.
        if (!TextUtils.isEmpty(profileIconUri)) {
            if (profileIconUri.startsWith("@")) {
                SALogUtil.putStatusPref(mContext, "9019", 1);
            } else {
                SALogUtil.putStatusPref(mContext, "9019", 2);
            }
        }
    }

    @Override
    public void onBind(StatusChangeListener listener) {
        // The base binding runs first, then start, which fills the views through the show*
        // callbacks.
        super.onBind(listener);
        mPresenter.start();
    }

    @Override
    public void setPresenter(IProfileCardContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showManageProfile() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.profile.ui.ManageProfileActivity");
        // Request code 2 tells this result apart from the editor's request code 1 when the host
        // Activity receives it. The cast throws if the card was built with a context that is not
        // an Activity.
        ContextUtils.safeStartActivityForResult((Activity) mContext, intent, 2);
    }

    @Override
    public void showProfileBirthday(long birthTimestamp) {
        TextView textView = (TextView) itemView.findViewById(R.id.profile_birthday);
        int visibility;

        // Zero or a negative timestamp counts as no birthday. INVISIBLE keeps the view's space so
        // the layout does not shift, but the old text is not cleared.
        if (birthTimestamp > 0) {
            textView.setText(DateUtils.convertFromLongToFormattedDate(birthTimestamp));
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }
        textView.setVisibility(visibility);
    }

    @Override
    public void showProfileEditor(int profileId) {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.profile.ui.AddEditProfileActivity");
        intent.putExtra("edit_mode", true);
        intent.putExtra("profile_id", profileId);
        intent.putExtra("from_dashboard", true);
        ContextUtils.safeStartActivityForResult((Activity) mContext, intent, 1);
    }

    @Override
    public void showProfileImage(String iconUri, String userName) {
        ImageView imageView = (MaskImageView) itemView.findViewById(R.id.profile_image);

        // The listener is set again on each call, so the latest binding replaces any earlier one.
        imageView.setOnClickListener(view -> {
            SALogUtil.insertSALog("240", "2009");
            mPresenter.openProfileEditor();
        });
        ProfileImageLoader.getInstance().load(iconUri, userName, imageView);
        setProfileStatusSALog(iconUri);
    }

    @Override
    public void showProfileName(@NonNull String userName) {
        TextView guideText = (TextView) itemView.findViewById(R.id.profile_guide);
        TextView nameText = (TextView) itemView.findViewById(R.id.profile_name);
        // An empty name means the profile is not set up yet, so the guide text replaces the name
        // and the "View all" button is hidden.
        if (userName.isEmpty()) {
            guideText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.INVISIBLE);
            setMoreButtonVisibility(View.INVISIBLE);
        } else {
            guideText.setVisibility(View.INVISIBLE);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(userName);
            setMoreButtonVisibility(View.VISIBLE);
            setMoreButtonText(mContext.getString(R.string.view_all));
            setMoreButtonClickListener(view -> mPresenter.openManageProfile());
        }

        // The width limit is recalculated in both branches, so it follows the parent's current
        // width on each bind.
        setMoreButtonLayout();

        // userName is captured at bind time. The log value (1 for empty, 2 for named) and the
        // target (the editor to create a profile, or the manage screen) both come from it.
        itemView.findViewById(R.id.profile_container).setOnClickListener(view -> {
            SALogUtil.insertSALog("240", "2010", userName.isEmpty() ? 1L : 2L);
            if (userName.isEmpty()) {
                mPresenter.openProfileEditor();
            } else {
                mPresenter.openManageProfile();
            }
        });
    }
}
