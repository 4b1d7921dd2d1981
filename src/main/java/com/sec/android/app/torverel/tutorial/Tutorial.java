/*
 * Shows the kids tutorial overlay. Once the layout is inflated, it looks up its child views and
 * makes the overlay and its close button visible. The swipe hint image and label are shown only
 * when DefaultAppsLoader reports visible. One TutorialOnClickListener, built with this view, is
 * attached to both the button and the overlay. On a click it reads the package-private mTutorial
 * and mTutorialChangeListener fields.
 */
package com.sec.android.app.torverel.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.app.torverel.DefaultAppsLoader;
import com.sec.android.app.torverel.R;
import com.sec.garririo.utils.KidsLog;

/**
 * kids tutorial screen
 */
public class Tutorial extends FrameLayout {
    private static final String TAG = Tutorial.class.getSimpleName();
    private ImageView mTutorialButton;
    private TextView mTutorialSwipeText;
    private ImageView mTutorialSwipeImage;
    /**
     * Package-private so TutorialOnClickListener can hide it. It stays null until onFinishInflate
     * runs initView.
     */
    Tutorial mTutorial;
    /**
     * Optional and set through setTutorialChangeStateListener. The click listener checks it for
     * null before notifying.
     */
    TutorialChangeListener mTutorialChangeListener;
    /**
     * Created during construction, before any child view exists. It keeps only this view and
     * resolves the fields when a click arrives.
     */
    private View.OnClickListener mOnClickListener =  new TutorialOnClickListener(this);
    private Context mContext;

    public Tutorial(Context context) {
        super(context);
        this.mContext = context;
    }

    public Tutorial(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public Tutorial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Must run after inflation. Before the children are added, findViewById returns null, and the
     * setVisibility calls below would throw NullPointerException.
     */
    private void initView() {
        this.mTutorialButton = (ImageView) findViewById(R.id.tutorial_button);
        this.mTutorial = (Tutorial) findViewById(R.id.kids_tutorial);
        this.mTutorialSwipeImage = (ImageView) findViewById(R.id.swipe_up_right_corner);
        this.mTutorialSwipeText = (TextView) findViewById(R.id.swipe_label);
        mTutorial.setVisibility(View.VISIBLE);
        mTutorialButton.setVisibility(View.VISIBLE);
        KidsLog.i(TAG, "EXECUTION HAS REACHED HERE");
        // The swipe hint follows DefaultAppsLoader: VISIBLE when isVisible is true, otherwise
        // GONE, which frees its layout space.
        if(DefaultAppsLoader.getInstance(mContext).isVisible()) {
            mTutorialSwipeImage.setVisibility(View.VISIBLE);
            mTutorialSwipeText.setVisibility(View.VISIBLE);
        } else {
            mTutorialSwipeImage.setVisibility(View.GONE);
            mTutorialSwipeText.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView fills the view fields, so it has to come before the setOnClickListener calls
        // that dereference them.
        initView();

        mTutorialButton.setOnClickListener(mOnClickListener);
        mTutorial.setOnClickListener(mOnClickListener);
    }

    public void setTutorialChangeStateListener(TutorialChangeListener listener) {
        this.mTutorialChangeListener = listener;
    }

    /**
     * Tutorial change state event listener
     */
    public interface TutorialChangeListener {
        /**
         * Called when tutorial state on/off
         * @param state
         * true if state is on
         */
        void onChangeState(boolean state);
    }
}
