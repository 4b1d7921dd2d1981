/*
 * An index scroll bar that picks its bar gravity from the layout direction when built. It attaches
 * itself next to a ListView and scrolls that list through the listener, and it redraws whenever it
 * gets a new indexer.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.samsung.android.widget.SemAbstractIndexer;
import com.samsung.android.widget.SemIndexScrollView;

public class TwLangIndexScrollViewKids extends SemIndexScrollView {
    public TwLangIndexScrollViewKids(Context context) {
        super(context);
        init();
    }

    public TwLangIndexScrollViewKids(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        // A direction value of 1 means right-to-left, and it uses gravity 0 instead of 1.
        if (getResources().getConfiguration().getLayoutDirection() == 1) {
            setIndexBarGravity(0);
        } else {
            setIndexBarGravity(1);
        }
    }

    /**
     * The list's parent must be a FrameLayout, or the cast throws. Calling this a second time adds
     * this view again while it still has a parent, and addView throws.
     */
    public void setIndex(ListView listView) {
        setOnIndexBarEventListener(new TwLangIndexScrollViewKids$1(this, listView));
        ((FrameLayout) listView.getParent()).addView(this);
    }

    @Override
    public void setIndexer(SemAbstractIndexer semAbstractIndexer) {
        super.setIndexer(semAbstractIndexer);
        invalidate();
    }
}
