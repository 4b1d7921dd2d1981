/*
 * Provides a spinner whose dropdown lists profiles followed by one extra "add profile" row, with
 * the current user from CurrentUserMgr marked by a check and a highlight colour. Choosing a
 * profile row uses normal Spinner selection. Choosing the final row is intercepted: if MAX_PROFILE
 * profiles already exist, a toast reports the limit; otherwise the item-selected listener is
 * called directly, so the owner can act while the selection stays on the current profile. init
 * sizes the dropdown to the device width minus the side margins and shifts it sideways, mirrored
 * for right-to-left layouts.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import java.util.Objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ProfileImageLoader;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

import java.util.List;

public class ProfileSelector extends Spinner {
    /**
     * Profile cap: when the list holds this many entries, the add row is dimmed and choosing it
     * shows a toast.
     */
    private static final int MAX_PROFILE = 6;

    public ProfileSelector(Context context) {
        super(context);
        init();
    }

    public ProfileSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int horizontalMarginValue = DisplayUtils.getHorizontalMarginValue();
        // For example, a 1080 px wide device with 24 px margins gives a 1080 - 48 = 1032 px
        // dropdown.
        int dropdownWidth = DisplayUtils.getDeviceWidth() - ((horizontalMarginValue * 2));
        // Continuing the example, with 40 px end padding and a 24 px icon, footerWidth is 1032 -
        // 40 - 24 = 968 px.
        int footerWidth = dropdownWidth - getResources().getDimensionPixelSize(R.dimen.dashboard_profile_card_padding_end) -
                getResources().getDimensionPixelSize(R.dimen.dashboard_profile_dropdown_icon_width);
        // The dropdown is shifted by footerWidth: left in left-to-right layouts (negative offset)
        // and right in right-to-left layouts.
        setDropDownHorizontalOffset(DisplayUtils.isRtl() ? footerWidth : -footerWidth);
        setDropDownWidth(dropdownWidth);
    }

    public void setAdapter(java.util.List<UserInfo> items) {
        setAdapter(new ProfileAdapter(items));
        // Selects the row whose id matches the current user; if no id matches, no selection is
        // made here. Because setSelection is overridden, this also logs the profile-row analytics
        // event.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == CurrentUserMgr.getInstance().getCurrentUser().getId()) {
                setSelection(i);
                break;
            }
        }
    }

    @Override
    public void setSelection(int position) {
        // The adapter must already be set. Its count includes the add row, so lastIndex is the add
        // row, and lastIndex == MAX_PROFILE means exactly 6 real profiles.
        int lastIndex = getAdapter().getCount() - 1;
        if (position == lastIndex) {
            SALogUtil.insertSALog("242", "2523");

            if (lastIndex == MAX_PROFILE) {
                Toast.makeText(getContext(), getContext().getResources().getQuantityString(
                        R.plurals.plural_max_profiles, MAX_PROFILE, MAX_PROFILE),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (getOnItemSelectedListener() != null) {
                    // The listener is called directly instead of through super.setSelection, so
                    // the spinner never selects the add row; the selected view and id passed are
                    // still those of the current selection.
                    getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
                }
            }
        } else {
            SALogUtil.insertSALog("242", "2522");

            // Only real profile rows change the spinner's actual selection.
            super.setSelection(position);
        }
    }

    private class ProfileAdapter extends BaseAdapter {
        /**
         * Stored as the caller's list without copying.
         */
        private java.util.List<UserInfo> mProfiles;

        public ProfileAdapter(java.util.List<UserInfo> profiles) {
            setList(profiles);
        }

        private void setList(java.util.List<UserInfo> profiles) {
            Objects.requireNonNull(profiles);
            mProfiles = profiles;
        }

        public int getCount() {
            // One extra for the add row, so an empty list still yields a count of 1.
            return mProfiles.size() + 1;
        }

        public UserInfo getItem(int position) {
            if (mProfiles != null) {
                // Positions at or past the list size, meaning the add row, return null here and -1
                // from getItemId.
                if (position < mProfiles.size()) {
                    return mProfiles.get(position);
                }
            }
            return null;
        }

        public long getItemId(int position) {
            if (mProfiles != null) {
                if (position < mProfiles.size()) {
                    return mProfiles.get(position).getId();
                }
            }
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed spinner shows a fresh empty TextView, so no profile content is drawn in
            // the collapsed state.
            TextView textView = new TextView(getContext());
            return textView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled between profile and add-row kinds, so both branches below must set
            // every holder view's visibility and text again.
            if (convertView == null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_profile, parent, false);
                holder = new ViewHolder();
                holder.icon = view.findViewById(R.id.add_button);
                holder.image = view.findViewById(R.id.profile_image);
                holder.name = view.findViewById(R.id.profile_name);
                holder.check = view.findViewById(R.id.check);
                holder.divider = view.findViewById(R.id.divider);

                convertView = view;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reset on every call because a recycled add row may still carry the dimmed 0.4 alpha.
            float alpha = 1;
            if (position < mProfiles.size()) {
                UserInfo userProfile = mProfiles.get(position);
                boolean checked = userProfile.getId() == CurrentUserMgr.getInstance().getCurrentUser().getId();

                holder.icon.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                ProfileImageLoader.getInstance().load(userProfile.getUserPhoto(),
                        userProfile.getProfileBgColor(), holder.image);
                // An empty stored name falls back to a default kid profile label.
                String name = userProfile.getUserName().isEmpty() ?
                        getContext().getString(R.string.profile_kids_name) :
                        userProfile.getUserName();
                holder.name.setText(name);
                holder.name.setTextColor(getContext().getColor(checked ?
                        R.color.winset_primary_dark_color : R.color.winset_list_item_text_color));
                holder.check.setVisibility(checked ? View.VISIBLE : View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
                // The spoken label is the name, followed by ", " and the selected word when this
                // is the current user.
                String description = name + (checked ? ", " +
                        getContext().getString(R.string.talkback_selected) : "");
                convertView.setContentDescription(description);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.name.setText(getContext().getString(R.string.add_profile));
                holder.check.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);

                // The add row is only dimmed at the cap; it stays tappable, and setSelection shows
                // the toast.
                if (mProfiles.size() == MAX_PROFILE) {
                    alpha = 0.4f;
                }
            }
            convertView.setAlpha(alpha);
            return convertView;
        }

        private class ViewHolder {
            View icon;
            ImageView image;
            TextView name;
            ImageView check;
            View divider;
        }
    }
}
