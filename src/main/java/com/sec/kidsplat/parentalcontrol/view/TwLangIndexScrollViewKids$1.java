/*
 * Index bar listener that scrolls the given ListView to the index the bar reports. Negative
 * indexes become 0, a null list is skipped, and press and release events are ignored.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.widget.ListView;

import com.samsung.android.widget.SemIndexScrollView;

class TwLangIndexScrollViewKids$1 implements SemIndexScrollView.OnIndexBarEventListener {
    final TwLangIndexScrollViewKids this$0;
    final ListView val$v;

    TwLangIndexScrollViewKids$1(TwLangIndexScrollViewKids scrollView, ListView listView) {
        this.this$0 = scrollView;
        this.val$v = listView;
    }

    public void onIndexChanged(int index) {
        int selection = index;
        if (selection < 0) {
            selection = 0;
        }
        if (this.val$v != null) {
            this.val$v.setSelection(selection);
        }
    }

    public void onPressed(float f) {
    }

    public void onReleased(float f) {
    }
}
