// Stand-in for the vendor's index scroll bar: a strip along one side of a list that shows the
// indexer's sections; touching it reports the list position of the section under the finger.
package com.samsung.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SemIndexScrollView extends View {
    private static final int GRAVITY_INDEX_BAR_LEFT = 0;
    private static final int GRAVITY_INDEX_BAR_RIGHT = 1;

    public interface OnIndexBarEventListener {
        void onIndexChanged(int position);

        void onPressed(float x);

        void onReleased(float x);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private int gravity = GRAVITY_INDEX_BAR_RIGHT;
    private SemAbstractIndexer indexer;
    private OnIndexBarEventListener listener;
    private boolean tracking;

    public SemIndexScrollView(Context context) {
        this(context, null);
    }

    public SemIndexScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = 24 * density;
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * density);
    }

    public void setIndexBarGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setIndexer(SemAbstractIndexer indexer) {
        this.indexer = indexer;
        invalidate();
    }

    public void setOnIndexBarEventListener(OnIndexBarEventListener listener) {
        this.listener = listener;
    }

    private Object[] sections() {
        Object[] sections = indexer == null ? null : indexer.getSections();
        return sections == null ? new Object[0] : sections;
    }

    private float barLeft() {
        return gravity == GRAVITY_INDEX_BAR_LEFT ? 0 : getWidth() - barWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Object[] sections = sections();
        if (sections.length == 0) {
            return;
        }
        float step = (float) getHeight() / sections.length;
        float x = barLeft() + barWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), x, step * i + (step + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] sections = sections();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float left = barLeft();
                if (sections.length == 0 || event.getX() < left || event.getX() > left + barWidth) {
                    return false;
                }
                tracking = true;
                if (listener != null) {
                    listener.onPressed(event.getX());
                }
                // fall through: the touched section is reported at once
            case MotionEvent.ACTION_MOVE:
                if (tracking && listener != null && getHeight() > 0) {
                    int section = (int) (event.getY() * sections.length / getHeight());
                    section = Math.max(0, Math.min(sections.length - 1, section));
                    listener.onIndexChanged(indexer.getPositionForSection(section));
                }
                return tracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking && listener != null) {
                    listener.onReleased(event.getX());
                }
                boolean wasTracking = tracking;
                tracking = false;
                return wasTracking;
            default:
                return tracking;
        }
    }
}
