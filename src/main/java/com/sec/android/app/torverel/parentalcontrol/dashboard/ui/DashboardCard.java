package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import com.samsung.android.compat.SemView;

/**
 * The RecyclerView.ViewHolder implementation to implement dashboard card view.
 */
public class DashboardCard extends RecyclerView.ViewHolder {
    /**
     * Passed to setSubTitleText to put the description in a separate text view below the title.
     * Any other value puts it in the header sub-title view instead.
     */
    protected static final int VIEW_TYPE_VERTICAL = 1;
    protected static final int VIEW_TYPE_HORIZONTAL = 2;
    // 15 rounds all four corners
    protected int mRoundMode = 15;
    /**
     * When this is non-null, the list decoration reserves space above the card and draws this text
     * there. Null means the card has no header.
     */
    protected String mHeader = null;

    protected StatusChangeListener mListener;
    protected int mCardId;

    /**
     * Retained in source only, so these are plain ints at run time. The fragment also uses them as
     * adapter item ids and view types, so each value must be unique.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ID {
        int PROFILE_INFO = 1;
        int DAILY_USAGE = 2;
        int SCREEN_TIME_GOAL = 3;
        int FREQUENTLY_CONTACT = 4;
        int CREATIONS = 5;
        int CONTENTS = 6;
        int CONTENT_PAGE = 7;
    }

    private final TextView mTitleTextView;
    private final TextView mSubTitleTextView;
    private final TextView mMoreButton;
    /**
     * Created on the first vertical sub-title and reused after that. It stays null until then, so
     * every use checks for null.
     */
    private TextView mVerticalSubText;

    /**
     * Class constructor.
     * @param view The inflated view to associate with the DashboardCard.
     * @param id Unique ID of the card.
     */
    public DashboardCard(View view, int id) {
        super(view);
        mCardId = id;

        mTitleTextView = itemView.findViewById(R.id.dashboard_card_header_text);
        mSubTitleTextView = itemView.findViewById(R.id.dashboard_card_header_sub_text);
        mMoreButton = itemView.findViewById(R.id.dashboard_card_view_more_button);

        itemView.setBackgroundResource(R.color.winset_list_background_color);
    }

    private void hideVerticalSubTextView() {
        if(mVerticalSubText != null) {
            mVerticalSubText.setVisibility(View.GONE);
        }
    }

    /**
     * Later calls only change the text and visibility. The view is placed below the title by id,
     * so the title view needs an id. If the header layout is not found, the view is still created
     * but never attached, and the text does not appear.
     */
    private void setLayoutVerticalSubText(Context context, String text) {
        if(mVerticalSubText == null) {
            mVerticalSubText = new TextView(context);
            mVerticalSubText.setTextAppearance(R.style.dashboard_card_header_sub_text);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, mTitleTextView.getId());
            mVerticalSubText.setLayoutParams(layoutParams);

            RelativeLayout cardHeaderLayout = itemView.findViewById(R.id.dashboard_card_header);
            if(cardHeaderLayout != null) {
                cardHeaderLayout.addView(mVerticalSubText);
            }
        }

        mVerticalSubText.setText(text);
        mVerticalSubText.setVisibility(View.VISIBLE);
    }

    /**
     * The title can take focus only when the flag is true and the title has text. An empty title
     * never becomes focusable.
     */
    private void setTitleFocusable(boolean moreButtonHidden) {
        if (mTitleTextView != null) {
            mTitleTextView.setFocusable(moreButtonHidden && (mTitleTextView.getText().length() > 0));
        }
    }

    /**
     * Get the ID of the card.
     * @return Returns the ID of the card.
     */
    public int getId() {
        return mCardId;
    }

    /**
     * Stores the listener used to report status changes of the card.
     * @param listener StatusChangeListener implementation.
     */
    public void onBind(StatusChangeListener listener) {
        mListener = listener;
    }

    /**
     * Set the header label of dashboard card view.
     * @param header Text to display above the card.
     */
    public void setCardHeader(String header) {
        mHeader = header;
    }

    /**
     * This method enables or disables focus on the dashboard card view Title and subTitle.
     * @param enable If the value is true, dashboard card view Title and subTitle become focusable.
     */
    public void setHeaderFocusable(boolean enable) {
        if (mTitleTextView == null || mSubTitleTextView == null) {
            return;
        }

        mTitleTextView.setFocusable(enable);
        mSubTitleTextView.setFocusable(enable);
    }

    /**
     * Sets the click listener of the more button used where there are additional screens.
     */
    public void setMoreButtonClickListener(View.OnClickListener onClickListener) {
        if (mMoreButton != null) {
            mMoreButton.setOnClickListener(onClickListener);
            TalkbackUtils.setButtonElementType(mMoreButton);
        }
    }

    /**
     * Set the maximum width of the more button in dashboard card view.
     * @param maxWidth Limits the width of more button in dashboard card view.
     */
    public void setMoreButtonMaxWidth(int maxWidth) {
        if (mMoreButton != null) {
            mMoreButton.setMaxWidth(maxWidth);
        }
    }

    /**
     * Set the text for more button in dashboard card view.
     * @param text Text to display in the more button.
     */
    public void setMoreButtonText(String text) {
        if (mMoreButton != null) {
            mMoreButton.setText(text);
        }
    }

    /**
     * This method sets the visibility of more button in dashboard card view.
     * @param visibility Sets the visibility state of the more button.
     */
    public void setMoreButtonVisibility(int visibility) {
        if (mMoreButton != null) {
            mMoreButton.setVisibility(visibility);
            // The more button and both sub-title forms share the header and cannot all show at
            // once. Showing the button hides both sub-titles. Other visibility values only change
            // the button and do not bring a sub-title back.
            if(visibility == View.VISIBLE) {
                SemView.semSetButtonShapeEnabled(mMoreButton, true);
                setSubTitleVisibility(View.GONE);
                hideVerticalSubTextView();
                setTitleFocusable(true);
            }
        }
    }

    /**
     * Set the maximum width of the sub title in dashboard card view.
     * @param maxWidth Limits the width of the sub title.
     */
    public void setSubTitleMaxWidth(int maxWidth) {
        if (mSubTitleTextView != null) {
            mSubTitleTextView.setMaxWidth(maxWidth);
        }
    }

    /**
     * Sets the description about dashboard card, below the title or beside it.
     * @param context Interface to global information about an application environment.
     * @param text Text to display as description about dashboard card.
     * @param viewType VIEW_TYPE_VERTICAL to show the text below the title.
     */
    public void setSubTitleText(Context context, String text, int viewType){
        // Hidden first because the more button and the sub-title are not shown together.
        setMoreButtonVisibility(View.GONE);

        if(viewType == VIEW_TYPE_VERTICAL) {
            setLayoutVerticalSubText(context, text);
            setSubTitleVisibility(View.GONE);
            // With a vertical sub-title the title is never focusable, whatever its text.
            setTitleFocusable(false);
        } else {
            setSubTitleText(text);
            setSubTitleVisibility(View.VISIBLE);
            hideVerticalSubTextView();
            setTitleFocusable(true);
        }
    }

    /**
     * Sets the description about dashboard card.
     * @param text Text to display as description about dashboard card
     */
    public void setSubTitleText(String text) {
        if (mSubTitleTextView != null) {
            mSubTitleTextView.setText(text);
        }
    }

    /**
     * This method sets the visibility of description about dashboard card.
     * @param visibility Sets the visibility state of the description.
     */
    public void setSubTitleVisibility(int visibility) {
        if (mSubTitleTextView != null) {
            mSubTitleTextView.setVisibility(visibility);
        }
    }

    /**
     * Sets the title of the dashboard card.
     * @param text Text to display in the CardView.
     */
    public void setTitleText(String text) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(text);
            // Focusable only if the new text is not empty.
            setTitleFocusable(true);
        }
    }

    /**
     * This interface should be implemented to initiate events with the dashboard widgets.
     */
    public interface StatusChangeListener {
        void onDisclaimerDialogShow();
        void onPermissionsRequested(int requestCode, String[] permissions);
    }
}
