// Stand-in for the vendor's material expandable chip container: a FrameLayout holding its content
// (the first child) and an expand button (f); h tells whether it is expanded.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class SeslExpandableContainer extends FrameLayout {
    public static int o = 0;

    public boolean h;
    public final ExpansionButton f;

    public SeslExpandableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        f = new ExpansionButton(context);
        addView(f, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.END | android.view.Gravity.BOTTOM));
    }

    /** Applies h: the content shows whole when expanded, and one line of it when not. */
    public void a() {
        View content = getChildAt(0);
        if (content != null && content != f) {
            content.getLayoutParams().height = h ? LayoutParams.WRAP_CONTENT : f.getHeight();
            content.requestLayout();
        }
    }

    /** After a scroll of the content, the button shows only while there is more to see. */
    public void b() {
        View content = getChildAt(0);
        boolean more = content != null && content != f
                && (h || content.canScrollHorizontally(1) || content.canScrollHorizontally(-1));
        f.setVisibility(more ? VISIBLE : GONE);
    }

    public static class ExpansionButton extends ImageButton {
        public ExpansionButton(Context context) {
            super(context);
            setImageResource(android.R.drawable.arrow_down_float);
        }

        public void setExpanded(boolean expanded) {
            setImageResource(expanded ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        }
    }
}
