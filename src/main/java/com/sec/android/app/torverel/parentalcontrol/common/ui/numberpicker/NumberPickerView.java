/*
 * Draws a horizontally scrolling strip of evenly spaced stops that wraps around, and the value at
 * the middle of the view is the selected one. Drags, flings and taps change that value. Values lie
 * in a unit space from mMinimum to mMaximum that wraps at mMaximum + AXIS_X_INTERVAL. drawValue
 * maps a value to mCurrentViewport, onDraw paints the stops inside it, and onDraw then derives
 * mCenter back from it. TouchHandler reports gestures through mTouchListener and hit-tests taps
 * against mTouchToRectList, which drawAxes rebuilds on each frame. Scroll ends, fling ends and
 * taps all finish in playMagneticEffect, which notifies OnNumberChangeListener and animates to the
 * target.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui.numberpicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;

/**
 * A graphical number picker made by circular drawing.
 */
public class NumberPickerView extends View {
    private static final String TAG = NumberPickerView.class.getSimpleName();

    private static final float AXIS_X_MIN = 0;
    private static final float AXIS_X_MAX = 360;
    private static final float AXIS_Y_MIN_MAX = 0;
    /**
     * Distance in value units between neighbouring stops. The value space wraps at mMaximum plus
     * this step, so with the default range of 0 to 360 it wraps at 370.
     */
    private static final float AXIS_X_INTERVAL = 10f;
    /**
     * Half the viewport width, counted in steps. drawValue makes the viewport 2 × 2.6 × 10 = 52
     * units wide and puts the selected value 26 units in from its left edge.
     */
    private static final float VIEWPORT_SCALE = 2.6f;
    /**
     * The most stops computed per frame. Seven stops 10 units apart cover the 52-unit viewport
     * even when its left edge falls between stops.
     */
    private static final int X_STOPS_BUFFER_SIZE = 7;
    private static final float CIRCLE_RADIUS = 6f;
    private static final float CENTER_CIRCLE_RADIUS = 8f;
    /**
     * Half-width in pixels of the middle band whose label is drawn with the center paint.
     */
    private static final int LABEL_CENTER_AREA_WIDTH = 20;
    /**
     * Turns fling velocity in pixels per second into value units, so 5000 px/s moves the value by
     * 30 units.
     */
    private static final float FLING_VALUE_MULTIPLIER = 0.006f;
    /**
     * Fling duration in milliseconds per unit travelled, so a 30-unit fling lasts 300 ms.
     */
    private static final int FLING_DURATION_MULTIPLIER = 10;
    private static final int INITIAL_ANIM_DURATION = 500;
    private static final int INITIAL_ANIM_BOUNCE_DURATION = 200;
    private static final int INITIAL_ANIM_START_DELAY = 300;
    private static final int MAGNETIC_EFFECT_DURATION = 200;

    private Context mContext;

    private Paint mLabelPaint;
    private Paint mSubLabelPaint;
    private Paint mCenterLabelPaint;
    private Paint mAxisPaint;
    private Paint mLabelCirclePaint;
    private Paint mCirclePaint;
    private Paint mCenterCirclePaint;
    private Paint mShaderLeftPaint;
    private Paint mShaderRightPaint;

    /**
     * Visible range in value units; only left and right are used. drawValue sets it 52 units wide;
     * before the first drawValue it spans the whole axis.
     */
    private RectF mCurrentViewport = new RectF(AXIS_X_MIN, AXIS_Y_MIN_MAX, AXIS_X_MAX, AXIS_Y_MIN_MAX);
    /**
     * Pixel area the dots are drawn in, set in onSizeChanged. Its height is mRectHeight, and the
     * labels are drawn below it.
     */
    private Rect mContentRect = new Rect();

    private float mMinimum = AXIS_X_MIN;
    private float mMaximum = AXIS_X_MAX;
    /**
     * Selected value, recomputed from the viewport at the end of each onDraw. Between frames it
     * holds the last drawn value.
     */
    private float mCenter;

    private int mRectHeight;
    /**
     * Height of one label line, taken from the center label font. Two label lines are drawn under
     * the content rect.
     */
    private int mLabelHeight;

    private int mFadeWidth;

    /**
     * Kept so that a new touch can cancel a running fling, and so that onScrollEnd can tell
     * whether a fling is running.
     */
    private ValueAnimator mFlingAnimator;

    private TouchHandler mTouchHandler;
    /**
     * Axis values of the stops in the current frame, in drawing order, refilled by
     * computeAxisStops.
     */
    private ArrayList<Float> mXStopsBuffer = new ArrayList<>();
    /**
     * Shared with TouchHandler and holding one pixel hit area per drawn stop. It is rebuilt on
     * each draw so that taps match what is on screen.
     */
    private ArrayList<TouchToRectF> mTouchToRectList = new ArrayList<>();

    private OnNumberChangeListener mOnValueChangeListener;

    private TouchHandler.ITouchListener mTouchListener = new TouchHandler.ITouchListener() {

        @Override
        public void onScrollStart() {
            // Touching down stops a fling. Its listeners are removed first, so the cancelled
            // fling does not snap to a stop while the finger is down.
            if (mFlingAnimator != null && mFlingAnimator.isRunning()) {
                mFlingAnimator.removeAllListeners();
                mFlingAnimator.cancel();
            }

            postInvalidateOnAnimation();
        }

        @Override
        public void onFling(float velocity) {
            // A positive velocity (finger moving right) lowers the value. For example, mCenter 100
            // with velocity 5000 gives an end value of 100 − 30 = 70.
            float endValue = mCenter - velocity * FLING_VALUE_MULTIPLIER;
            playFlingAnimation(endValue);
        }

        @Override
        public void onScroll(float distanceX, float distanceY) {
            // Keeps the parent from taking over the gesture while the strip is dragged; it is
            // released again on ACTION_UP.
            getParent().requestDisallowInterceptTouchEvent(true);

            // distanceX is in pixels and is positive when the finger moves left. Scaling it by
            // viewport units per pixel turns it into a value change: with 52 units across 520 px,
            // a 20 px drag to the left adds 2.
            float range = distanceX * mCurrentViewport.width() / mContentRect.width();
            drawValue(mCenter + range);
        }

        @Override
        public void onTouch(float value) {
            // A tap on a stop moves straight to that stop's value.
            playMagneticEffect(mCenter, value);
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        @Override
        public void onScrollEnd() {
            // If this same ACTION_UP has just started a fling, the fling's end listener does the
            // snapping, so snapping here as well would start a second animation.
            if (mFlingAnimator == null || !mFlingAnimator.isRunning()) {
                handleOnScrollEnd();
            }

            getParent().requestDisallowInterceptTouchEvent(false);
        }
    };

    public NumberPickerView(Context context) {
        this(context, null /* attrs */);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0 /* defStyle */);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initPaints(context);
        // The list is passed by reference, so TouchHandler sees the hit areas from the latest
        // draw.
        mTouchHandler = new TouchHandler(getContext(), mTouchToRectList, mTouchListener);
    }

    /**
     * Fills mXStopsBuffer with stop values, starting at the viewport's left edge rounded down to a
     * step and wrapping from above mMaximum back to 0. For a left edge of 334 it yields 330, 340,
     * 350, 360, 0, 10, 20. After a wrap x is small, so the buffer size is what ends the loop.
     */
    private void computeAxisStops() {
        mXStopsBuffer.clear();
        float tickRange = mCurrentViewport.left;

        float x = tickRange - tickRange % AXIS_X_INTERVAL;
        for (int i = 0; x < (mCurrentViewport.right + AXIS_X_INTERVAL) && i < X_STOPS_BUFFER_SIZE; i++) {
            mXStopsBuffer.add(i, x);
            x = (int) (x + AXIS_X_INTERVAL);

            if (x > mMaximum) {
                x = 0;
            }
        }
    }

    /**
     * Draws each stop as a dot and labels every odd-indexed one. It also records a hit area of
     * half a step on each side of every stop, and finally draws the larger center marker over the
     * dot beneath it.
     */
    private void drawAxes(Canvas canvas) {
        computeAxisStops();

        mTouchToRectList.clear();
        // Offset of the first stop from the left edge, between −10 and 0; stop i is drawn i steps
        // after it. For a left edge of 334 the offset is −4, and stop 3 lands 26 units in, on the
        // center.
        float append = mXStopsBuffer.get(0) - mCurrentViewport.left;

        for (int i = 0; i < mXStopsBuffer.size(); i++) {
            float xStop = i * AXIS_X_INTERVAL + append;
            float drawXStop = getDrawX(xStop);
            // Each hit area spans half a step on either side of its stop, so neighbouring areas
            // meet without gaps.
            mTouchToRectList.add(new TouchToRectF(mXStopsBuffer.get(i),
                    getDrawX(xStop - (AXIS_X_INTERVAL / 2)),
                    getDrawX(xStop + (AXIS_X_INTERVAL / 2))));

            int minutes = NumberPickerValueUtils.getMinuteForXValue(mXStopsBuffer.get(i));

            // When the selected value is a multiple of 10, the left edge sits 4 units past a step.
            // The odd indices 1, 3 and 5 are then the stops 20 below the value, at it, and 20
            // above it.
            if (isLabelVisiblePosition(i)) {
                canvas.drawCircle(drawXStop, mContentRect.centerY(), CIRCLE_RADIUS, mLabelCirclePaint);
                // Only a label within LABEL_CENTER_AREA_WIDTH pixels of the middle gets the
                // highlight paint.
                if (isCenterLabelArea(drawXStop)) {
                    canvas.drawText(NumberPickerValueUtils.getRawTimeLabel(mContext, minutes),
                            drawXStop,
                            mContentRect.bottom + mLabelHeight - mCenterLabelPaint.getFontMetrics().bottom,
                            mCenterLabelPaint);
                } else {
                    canvas.drawText(NumberPickerValueUtils.getRawTimeLabel(mContext, minutes),
                            drawXStop,
                            mContentRect.bottom + mLabelHeight - mLabelPaint.getFontMetrics().bottom,
                            mLabelPaint);
                }

                // Second label line, drawn one label height below the first.
                canvas.drawText(NumberPickerValueUtils.getFormattedTimeLabelWithBracket(mContext, minutes),
                        drawXStop,
                        mContentRect.bottom + (mLabelHeight * 2) - mSubLabelPaint.getFontMetrics().bottom,
                        mSubLabelPaint);
            } else {
                canvas.drawCircle(drawXStop, mContentRect.centerY(), CIRCLE_RADIUS, mCirclePaint);
            }
        }

        canvas.drawCircle(mContentRect.centerX(), mContentRect.centerY(), CENTER_CIRCLE_RADIUS, mCenterCirclePaint);
    }

    /**
     * Wraps a value into the axis range, places the 52-unit viewport so the value sits 26 units
     * from its left edge, and updates the content description. For 10, the left edge would be −16,
     * so it becomes 354 and the viewport spans 354 to 406. onDraw maps that back to (406 − 26) %
     * 370 = 10.
     */
    private void drawValue(float mCurrentX) {
        // A negative value moves up by one full turn of 370; for example −10 becomes 360.
        if (mCurrentX < mMinimum) {
            mCurrentX += mMaximum + AXIS_X_INTERVAL;
        }

        // A value of exactly 370 is kept as it is, and onDraw's modulo still reads it as 0.
        if (mCurrentX > mMaximum + AXIS_X_INTERVAL) {
            mCurrentX = mCurrentX % (mMaximum + AXIS_X_INTERVAL);
        }

        float left = mCurrentX - (AXIS_X_INTERVAL * VIEWPORT_SCALE);
        if (left < 0) {
            left += mMaximum + AXIS_X_INTERVAL;
        }

        setCurrentViewport(new RectF(
                left,
                AXIS_Y_MIN_MAX,
                (left + AXIS_X_INTERVAL * VIEWPORT_SCALE * 2),
                AXIS_Y_MIN_MAX));

        int minutes = NumberPickerValueUtils.getMinuteForXValue(mCurrentX);
        setContentDescription(getPlayTimeLimitText(minutes));
    }

    /**
     * Scales viewport-relative units to pixels. With a 520 px content rect and a 52-unit viewport
     * each unit is 10 px, so 26 units maps to 260 px.
     */
    private float getDrawX(float x) {
        return x * mContentRect.width() / mCurrentViewport.width();
    }

    /**
     * Zero minutes reads as unlimited; any other count uses the shared time format.
     */
    private String getPlayTimeLimitText(int minutes) {
        String displayText;
        if (minutes == 0) {
            displayText = mContext.getString(R.string.play_time_unlimited);
        } else {
            displayText = TimeUtils.getTimeFormatString(mContext, minutes, false);
        }

        return displayText;
    }

    /**
     * Rounds mCenter to the nearest step and animates there; a remainder of exactly 5 rounds down.
     * It works in tenths and truncates through int: 47.3 has remainder 7.3, so (473 − 73 + 100) /
     * 10 = 50, while 42 gives 40. A center of 366 rounds to 370, which the listener receives as 0.
     */
    private void handleOnScrollEnd() {
        float remain = mCenter % AXIS_X_INTERVAL;
        KidsLog.i(TAG, "onScrollEnd center : " + mCenter + ", remain : " + remain);
        float center = (int) (remain > AXIS_X_INTERVAL / 2 ?
                (mCenter * 10 - remain * 10 + 100) : (mCenter * 10 - remain * 10));
        center /= 10;

        playMagneticEffect(mCenter, center);
    }

    /**
     * Loads the dimensions and builds all paints once. mRectHeight feeds both onMeasure and the
     * content rect.
     */
    private void initPaints(Context context) {
        Resources resources = getResources();
        mRectHeight = resources.getDimensionPixelSize(R.dimen.dashboard_playtime_rect_height);
        mFadeWidth = resources.getDimensionPixelSize(R.dimen.dashboard_playtime_shader_width);

        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setColor(context.getColor(R.color.dashboard_playtime_label_color));
        mLabelPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.dashboard_playtime_label_text_size));
        mLabelPaint.setTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
        mLabelPaint.setTextAlign(Paint.Align.CENTER);

        mCenterLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterLabelPaint.setColor(context.getColor(R.color.winset_primary_dark_color));
        mCenterLabelPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.dashboard_playtime_center_label_text_size));
        mCenterLabelPaint.setTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
        mCenterLabelPaint.setTextAlign(Paint.Align.CENTER);

        mSubLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSubLabelPaint.setColor(context.getColor(R.color.dashboard_playtime_label_color));
        mSubLabelPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.dashboard_playtime_sub_label_text_size));
        mSubLabelPaint.setTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
        mSubLabelPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fm = mCenterLabelPaint.getFontMetrics();
        mLabelHeight = (int) Math.abs(fm.bottom - fm.top + fm.leading);

        mAxisPaint = new Paint();
        mAxisPaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.dashboard_playtime_axis_width));
        mAxisPaint.setColor(context.getColor(R.color.dashboard_playtime_axis_color));
        mAxisPaint.setStyle(Paint.Style.STROKE);

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(context.getColor(R.color.dashboard_playtime_circle_color));
        mCirclePaint.setStyle(Paint.Style.FILL);

        mLabelCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelCirclePaint.setColor(context.getColor(R.color.dashboard_playtime_label_color));
        mLabelCirclePaint.setStyle(Paint.Style.FILL);

        mCenterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterCirclePaint.setColor(context.getColor(R.color.winset_primary_dark_color));
        mCenterCirclePaint.setStyle(Paint.Style.FILL);

        // The left fade runs from the list background color to transparent across mFadeWidth. The
        // right fade depends on the view width, so its shader is set in onSizeChanged.
        Shader shader = new LinearGradient(0, 0, mFadeWidth, 0, context.getColor(R.color.winset_list_background_color), 0, Shader.TileMode.CLAMP);
        mShaderLeftPaint = new Paint();
        mShaderLeftPaint.setShader(shader);
        mShaderRightPaint = new Paint();
    }

    private boolean isCenterLabelArea(float x) {
        return (x >= mContentRect.centerX() - LABEL_CENTER_AREA_WIDTH) &&
                (x <= mContentRect.centerX() + LABEL_CENTER_AREA_WIDTH);
    }

    /**
     * Odd buffer indices get a label; see the note in drawAxes on which stops that selects.
     */
    private boolean isLabelVisiblePosition(int position) {
        return position % 2 != 0;
    }

    /**
     * fling swipe animation
     *
     * @param endValue the end value of the animation
     */
    private void playFlingAnimation(float endValue) {
        float startValue = mCenter;

        // Duration grows with distance at 10 ms per unit, so a fling that travels no distance gets
        // zero duration.
        int duration = (int) (FLING_DURATION_MULTIPLIER * Math.abs(startValue - endValue));
        KidsLog.i(TAG, "startValue : " + startValue + ", endValue : " + endValue + ", duration : " + duration);
        mFlingAnimator = ValueAnimator.ofFloat(startValue, endValue);
        mFlingAnimator.setDuration(duration);
        mFlingAnimator.setInterpolator(new DecelerateInterpolator());
        mFlingAnimator.addUpdateListener(animation -> {
            KidsLog.i(TAG, "fling animatedValue : " + animation.getAnimatedValue());
            drawValue((Float) animation.getAnimatedValue());
        });
        // This listener ends a fling that runs to completion by snapping it to the nearest stop.
        mFlingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onScrollStart removes this listener before it calls cancel(), so it does not run then.
                handleOnScrollEnd();
            }
        });

        mFlingAnimator.start();
    }

    /**
     * set play time limit with animation
     *
     * @param seconds time
     */
    private void playInitAnimation(float seconds) {
        // Shows the value at once. After a 300 ms delay it eases 5 units past the value over 500
        // ms, then bounces back over 200 ms, about one second in all. The argument is an axis
        // value taken from getXValueForMinute.
        drawValue(seconds);

        // draw bouncing animation when initial animation is finished.
        float endValue = seconds + AXIS_X_INTERVAL / 2;
        // The bounce animator is built first because the end listener of the main animator below
        // starts it.
        ValueAnimator animBounce = ValueAnimator.ofFloat(endValue, seconds);
        animBounce.setDuration(INITIAL_ANIM_BOUNCE_DURATION);
        animBounce.setInterpolator(new AccelerateDecelerateInterpolator());
        animBounce.addUpdateListener(animation -> drawValue((Float) animation.getAnimatedValue()));

        ValueAnimator anim = ValueAnimator.ofFloat(seconds, endValue);
        anim.setDuration(INITIAL_ANIM_DURATION);
        anim.setStartDelay(INITIAL_ANIM_START_DELAY);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(animation -> drawValue((Float) animation.getAnimatedValue()));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animBounce.start();
            }
        });
        anim.start();
    }

    /**
     * Reports the target to the listener before animating, so the listener hears only the final
     * value and not each frame. The reported value is taken modulo mMaximum + AXIS_X_INTERVAL.
     */
    private void playMagneticEffect(float startValue, float endValue) {
        KidsLog.i(TAG, "startValue : " + startValue + ", endValue : " + endValue);

        if ((startValue == endValue) && (endValue == mMaximum) && (endValue == mMinimum)) {
            KidsLog.d(TAG, "startValue == endValue. effect is not needed.");
            return;
        }

        if (mOnValueChangeListener != null) {
            mOnValueChangeListener.onNumberChanged(endValue % (mMaximum + AXIS_X_INTERVAL));
        }

        // A jump wider than the 52-unit viewport means the target lies across the wrap point, so
        // the end is shifted by one turn to animate the short way. From 365 to 0 the end becomes
        // 370. From 2 to 360 it becomes 0 − 10 − 0 = −10, which drawValue wraps back to 360.
        if (Math.abs(startValue - endValue) > mCurrentViewport.width()) {
            if (startValue - endValue > 0) {
                endValue = endValue + mMaximum + AXIS_X_INTERVAL;
            } else {
                endValue = mMinimum - AXIS_X_INTERVAL - (mMaximum - endValue);
            }
        }

        ValueAnimator mMagneticAnimator = ValueAnimator.ofFloat(startValue, endValue);
        mMagneticAnimator.setDuration(MAGNETIC_EFFECT_DURATION);
        mMagneticAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mMagneticAnimator.addUpdateListener(animation -> drawValue((Float) animation.getAnimatedValue()));
        mMagneticAnimator.start();
    }

    /**
     * Turns any spec into an EXACTLY spec. EXACTLY passes through unchanged, AT_MOST caps
     * defaultSize at the given size, and UNSPECIFIED uses defaultSize.
     */
    private int resolveMeasureSpec(int measureSpec, int defaultSize) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                return measureSpec;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, MeasureSpec.getSize(measureSpec));
                break;
            default:
                result = defaultSize;
                break;
        }

        return MeasureSpec.makeMeasureSpec(result, MeasureSpec.EXACTLY);
    }

    /**
     * Sets the current viewport and redraws the view.
     */
    private void setCurrentViewport(RectF viewport) {
        mCurrentViewport = viewport;
        postInvalidateOnAnimation();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // mCenter is derived only after the frame is drawn, as (right − 26) mod 370. drawAxes
        // works from the viewport alone, and mCenter lags a new viewport until that viewport has
        // been drawn.
        super.onDraw(canvas);

        // Draws axes and text labels
        canvas.drawLine(mContentRect.left, mContentRect.centerY(), mContentRect.right, mContentRect.centerY(), mAxisPaint);
        // Dots and labels go over the axis line, and the fades are drawn after both so that they
        // cover the two ends.
        drawAxes(canvas);

        // draw shader
        canvas.drawRect(0, 0, mFadeWidth, canvas.getHeight(), mShaderLeftPaint);
        canvas.drawRect(canvas.getWidth() - mFadeWidth, 0, canvas.getWidth(), canvas.getHeight(), mShaderRightPaint);

        //Set center value
        mCenter = (mCurrentViewport.right - (AXIS_X_INTERVAL * VIEWPORT_SCALE)) % (mMaximum + AXIS_X_INTERVAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the dot strip, two label lines and the axis stroke. The width defaults
        // to the view's current width.
        int minHeight = mRectHeight + (mLabelHeight * 2) + (int) mAxisPaint.getStrokeWidth();

        widthMeasureSpec = resolveMeasureSpec(widthMeasureSpec, getWidth());
        heightMeasureSpec = resolveMeasureSpec(heightMeasureSpec, minHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state this view did not create goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // mCenter is recomputed from this viewport on the next draw.
        mCurrentViewport = savedState.mViewport;

        invalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState ss = new SavedState(superState);
        ss.mViewport = mCurrentViewport;
        return ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Sets the current content rectangle
        mContentRect.set(getPaddingLeft(), 0, getWidth() - getPaddingRight(), mRectHeight);

        // Sets right shader with current context size.
        Shader shader = new LinearGradient(getWidth() - mFadeWidth, 0, getWidth(), 0, 0, mContext.getColor(R.color.winset_list_background_color), Shader.TileMode.CLAMP);
        mShaderRightPaint.setShader(shader);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed; TouchHandler decides whether it is a tap, a drag or a fling.
        return mTouchHandler.onTouchEvent(event);
    }

    /**
     * Description of the number picker
     *
     * @param contentDescription The content description.
     */
    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // Every description, including one set from outside, is wrapped with the slider prefix and
        // the swipe hint.
        contentDescription = mContext.getString(R.string.talkback_slider) + ", " + contentDescription + ", " + mContext.getString(R.string.swipe_to_set_time);
        super.setContentDescription(contentDescription);
    }

    /**
     * Sets a listener to receive notifications about changes to the number.
     */
    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    /**
     * Sets the time(minute) in the highlighted circle. Does not animate.
     */
    public void setTime(int timeInMinute) {
        // Moves straight to the value without notifying the listener.
        drawValue(NumberPickerValueUtils.getXValueForMinute(timeInMinute));
    }

    /**
     * Sets the time (minute) in the highlighted circle. Animates.
     */
    public void setTimeWithAnimation(int timeInMinute) {
        // Animates through drawValue only, so the listener is not notified.
        playInitAnimation(NumberPickerValueUtils.getXValueForMinute(timeInMinute));
    }

    /**
     * A callback interface that a client must implement to be notified of number change
     * updates.
     */
    public interface OnNumberChangeListener {
        /**
         * Called with the target axis value modulo mMaximum + AXIS_X_INTERVAL, once per snap or
         * tap, before the animation to it runs.
         */
        void onNumberChanged(float minute);
    }

    /**
     * The view's saved state: the current viewport, so a recreated picker shows the same value.
     */
    public static class SavedState extends BaseSavedState {
        RectF mViewport;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(android.os.Parcel in) {
            super(in);
            // Reads the four floats in the order writeToParcel writes them; Java evaluates
            // constructor arguments left to right.
            mViewport = new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        }

        @Override
        public void writeToParcel(android.os.Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(mViewport.left);
            out.writeFloat(mViewport.top);
            out.writeFloat(mViewport.right);
            out.writeFloat(mViewport.bottom);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(android.os.Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
