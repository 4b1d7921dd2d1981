/*
 * Dashboard card that shows an on/off switch for the current user's content page setting and flips
 * that setting when the card is tapped. The constructor inflates the card layout, fills the
 * description text, then builds a presenter over a user repository backed by the parental control
 * database. Each bind calls the presenter's start, and results come back through
 * showContentPageInfo, which sets the switch and the accessibility text. A tap reads the stored
 * value, logs the new state to analytics and asks the presenter to save it.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCaseHandler;

public class ContentPageCardView extends DashboardCard implements IContentPageCardContract.View {
    private final Context mContext;
    private IContentPageCardContract.Presenter mPresenter;

    public ContentPageCardView(ViewGroup parent, int position) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_card_content_page, parent, false),
                position);

        // Must be set before initView, which reads string resources through this context.
        mContext = parent.getContext();

        initView();

        // Built after initView, so the click listener reads mPresenter only when tapped, by which
        // time this assignment has run.
        mPresenter = new ContentPageCardPresenter(UseCaseHandler.getInstance(),
                new UserRepository(new UserRoomLocalSource(ParentalControlDatabase.getInstance(mContext).getUserDao())),
                this);
    }

    private void initView() {
        TextView descTextView = itemView.findViewById(R.id.description_text);
        descTextView.setText(mContext.getString(R.string.content_page_card_desc,
                mContext.getString(AppUtils.getAppNameResId())));

        itemView.setOnClickListener(v -> {
            // Toggle: the new state is the opposite of the stored content button value
            boolean contentButtonSwitch = CurrentUserMgr.getInstance().getCurrentUser().getContentButton() != 1;

            // The new state is recorded as 1 or 0, both as a status preference and as an analytics
            // event, before the presenter stores it; e.g. a stored value of 1 gives false, which
            // is logged as 0.
            SALogUtil.putStatusPref(itemView.getContext(), "9023", contentButtonSwitch ? 1 : 0);
            SALogUtil.insertSALog("240", "2108", contentButtonSwitch ? 1L : 0L);
            mPresenter.updateContentPage(contentButtonSwitch);
        });
    }

    @Override
    public void onBind(StatusChangeListener listener) {
        super.onBind(listener);

        mPresenter.start();
    }

    @Override
    public void setPresenter(IContentPageCardContract.Presenter presenter) {
        // Rejects null so onBind and the click handler always have a presenter to call.
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showContentPageInfo(boolean contentButton) {
        // Looked up on each call rather than cached; the checked state follows the value passed
        // in.
        SwitchCompat contentPageSwitch = itemView.findViewById(R.id.switch_button);
        contentPageSwitch.setChecked(contentButton);

        // Joins the title with the same description built in initView, so the screen reader speaks
        // the whole card along with the switch state.
        String talkBackString = mContext.getString(R.string.content_page_card_title) + ", " +
                mContext.getString(R.string.content_page_card_desc, mContext.getString(AppUtils.getAppNameResId()));
        itemView.setContentDescription(TalkbackUtils.makeSwitchTalkBack(contentButton, talkBackString));
    }
}
