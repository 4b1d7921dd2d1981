/*
 * A dashboard card that lists the child's most contacted people in a grid, or shows a prompt when
 * contact permissions are missing. The constructor inflates the card layout, wires the views and
 * builds a FrequentlyContactCardPresenter over Room-backed contact and contact-usage repositories.
 * Each onBind checks the permissions. If all are granted, it asks the presenter for as many
 * contacts as the grid has columns; the presenter answers through showUsageModel, which fills
 * GridAdapter and picks the subtitle. Otherwise the card becomes tappable and a tap requests the
 * permissions.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.PermissionBox;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.data.parentalcontrol.ContactRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.ContactUsageLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.ContactUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.common.data.MostUsedContactModel;
import com.sec.android.app.torverel.parentalcontrol.common.ui.MaskImageView;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ContactImageLoader;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * View class for showing frequently contact information
 */
public class FrequentlyContactCardView extends DashboardCard implements
        IFrequentlyContactCardContract.View {
    private static final String TAG = FrequentlyContactCardView.class.getSimpleName();
    private final Context mContext;
    private IFrequentlyContactCardContract.Presenter mPresenter;
    private GridView mGridView;
    /**
     * Created on the first showUsageModel call and reused afterwards, so later loads only swap its
     * data.
     */
    private GridAdapter mGridAdapter;

    public FrequentlyContactCardView(ViewGroup parent, int order) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_card_most_usage, parent, false), order);
        mContext = parent.getContext();
        initViews();
        // The presenter's constructor already calls setPresenter on this view, so this assignment
        // stores the same instance again.
        mPresenter = new FrequentlyContactCardPresenter(UseCaseHandler.getInstance(),
                new ContactUsageRepository(
                        new ContactUsageLocalSource(
                                ParentalControlDatabase
                                        .getInstance(mContext).getContactUsageDao())),
                new ContactRepository(new ContactRoomLocalSource(
                        ParentalControlDatabase.getInstance(mContext).getContactDao())), this);
    }

    private void initViews() {
        final Resources res = mContext.getResources();
        setSubTitleMaxWidth(res.getDimensionPixelSize(R.dimen.dashboard_card_header_sub_text_max_width_most_usage));
        mGridView = itemView.findViewById(R.id.most_usage_grid_view);
        // Tapping the card asks for the contact permissions
        itemView.setOnClickListener(view -> mListener.onPermissionsRequested(
                1200,
                PermissionBox.CONTACT_PERMISSIONS));
    }

    /**
     * Check all the contact permission are granted or not
     *
     * @return whether granted all the contact permission
     */
    private boolean isContactPermissionGranted() {
        // Returns false at the first permission that is not granted, and true only when every
        // entry in CONTACT_PERMISSIONS is granted. The check runs on each bind, so the result can
        // change between binds.
        for (String permission : PermissionBox.CONTACT_PERMISSIONS) {
            if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        KidsLog.d(TAG, "Contact permission granted");
        return true;
    }

    @Override
    public void onBind(StatusChangeListener listener) {
        super.onBind(listener);
        // The click listener from initViews stays attached. Toggling clickability decides whether
        // a tap can start the permission request, so it is on only while permissions are missing.
        if (isContactPermissionGranted()) {
            itemView.setClickable(false);
            // The grid's column count from resources is passed as the limit; for example, a value
            // of 4 requests 4 contacts.
            mPresenter.loadFrequentlyContactUsage(mContext.getResources()
                    .getInteger(R.integer.most_usage_column_num));
        } else {
            itemView.setClickable(true);
            setTitleText(mContext.getString(R.string.frequently_contacted));
            setSubTitleText(mContext, mContext.getString(R.string.no_permission_allowed), 1);
            // Hidden here; only a non-empty showUsageModel result makes the grid visible again.
            mGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(IFrequentlyContactCardContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    /**
     * Show the contact usage to the view
     * @param usageList list of {@link MostUsedContactModel}
     */
    @Override
    public void showUsageModel(List<MostUsedContactModel> usageList) {
        Resources res = mContext.getResources();
        // The first result is copied into a new ArrayList for the adapter. Later results go to
        // replaceData as they are, which also calls notifyDataSetChanged.
        if (mGridAdapter == null) {
            mGridAdapter = new GridAdapter(new ArrayList<>(usageList));
            mGridView.setAdapter(mGridAdapter);
        } else {
            mGridAdapter.replaceData(usageList);
        }
        // Both branches set the same title; only the subtitle and the grid's visibility depend on
        // whether any contacts came back.
        if (usageList.isEmpty()) {
            setTitleText(mContext.getString(R.string.frequently_contacted));
            setSubTitleText(mContext, mContext.getString(R.string.no_added_contacts), 1);
            mGridView.setVisibility(View.GONE);
        } else {
            setTitleText(mContext.getString(R.string.frequently_contacted));
            // The plural resource gets 7 both as the quantity that selects the form and as the
            // format argument, matching the 7-day window the presenter queries.
            setSubTitleText(mContext, res.getQuantityString(R.plurals.plural_last_days, 7, 7), 2);
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Backs the grid with a list of contact usages. Positions map straight onto list indices, and
     * item ids are the positions themselves.
     */
    public class GridAdapter extends BaseAdapter {
        private List<MostUsedContactModel> mItems;

        GridAdapter(List<MostUsedContactModel> items) {
            setList(items);
        }

        /**
         * Replace view data with new one and refresh it
         * @param contactUsage list of {@link MostUsedContactModel}
         */
        public void replaceData(List<MostUsedContactModel> contactUsage) {
            setList(contactUsage);
            notifyDataSetChanged();
        }

        private void setList(List<MostUsedContactModel> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public MostUsedContactModel getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // View recycling: a new row is inflated and its child views are cached in a ViewHolder
            // stored as the tag. A recycled row reuses the tagged holder instead of looking the
            // views up again.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.most_usage_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon = view.findViewById(R.id.usage_icon);
                viewHolder.icon.setMaskType(app.kids.ui.MaskType.CIRCLE);
                viewHolder.name = view.findViewById(R.id.usage_name);
                viewHolder.usage = view.findViewById(R.id.usage_time);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            MostUsedContactModel usage = getItem(position);
            // A null entry returns the row unchanged, so a recycled row still shows its previous
            // contact.
            if (usage == null) {
                return view;
            }

            ContactImageLoader.getInstance().load(usage, viewHolder.icon);
            viewHolder.name.setText(usage.getContactKid().getName());
            // Used time is in seconds, shown rounded up to whole minutes
            int minute = (int) Math.ceil(usage.getUsedTime() / 60.0);
            viewHolder.usage.setText(TimeUtils.getTimeFormatString(mContext, minute, false));
            return view;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Together with isEnabled returning false, every grid cell is treated as disabled, so
            // tapping a contact does nothing.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * Caches the three child views of a row so getView can fill a recycled row without
         * repeated findViewById calls.
         */
        private class ViewHolder {
            MaskImageView icon;
            TextView name;
            TextView usage;
        }
    }
}
