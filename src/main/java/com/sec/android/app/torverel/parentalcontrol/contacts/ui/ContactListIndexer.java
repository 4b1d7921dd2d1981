/*
 * Index bar for a contact RecyclerView. setIndex registers a listener that turns each section
 * index picked on the bar into a list position and scrolls there. It then places the bar in the
 * list's parent layout. setListCount must be kept equal to the list size so the last index can be
 * clamped.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.indexscroll.widget.SeslIndexScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.parentalcontrol.common.ui.IndexScrollView;

public class ContactListIndexer extends IndexScrollView {
    /**
     * Total item count used to clamp the index; it stays 0 until setListCount is called.
     */
    private int mCount;

    public ContactListIndexer(Context context) {
        super(context);
    }

    public ContactListIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * v must have a FrameLayout parent and a LinearLayoutManager, or the casts below throw
     * ClassCastException.
     */
    public void setIndex(RecyclerView v) {
        setOnIndexBarEventListener(new SeslIndexScrollView.OnIndexBarEventListener() {
            @Override
            public void onIndexChanged(int sectionIndex) {
                int index = sectionIndex;
                // Indices are clamped into the list: -1 becomes 0, and with mCount 20 an index of
                // 20 becomes 19.
                if (index < 0) {
                    index = 0;
                }

                /*
                 * attach index to the bottom when index == total count
                 * */
                if (index == mCount) {
                    --index;
                }

                if (v != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) v.getLayoutManager();
                    // An offset of 0 puts the target item flush with the top of the list.
                    layoutManager.scrollToPositionWithOffset(index, 0);
                }
            }

            @Override
            public void onPressed(float v) {
            }

            @Override
            public void onReleased(float v) {
            }
        });

        // Adding the bar to the list's FrameLayout parent lets it overlay the list.
        final FrameLayout parent = (FrameLayout) v.getParent();
        parent.addView(this);
    }

    public void setListCount(int count) {
        this.mCount = count;
    }
}
