/*
 * Fans each ViewPager page-change callback out to every registered listener, in the order they
 * were added, so one pager can serve several listeners.
 */
package com.sec.android.app.torverel.apps.adapters.page;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class OnPageChangeListenerSplitter implements ViewPager.OnPageChangeListener {

    private List<ViewPager.OnPageChangeListener> mListeners = new ArrayList<>();

    public void addListener(ViewPager.OnPageChangeListener listener) {
        // Nulls are dropped; the same listener added twice is called twice, and there is no way to
        // remove one.
        if (listener != null) {
            mListeners.add(listener);
        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

        for (ViewPager.OnPageChangeListener listener : mListeners) {
            listener.onPageScrollStateChanged(arg0);
        }
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        for (ViewPager.OnPageChangeListener listener : mListeners) {
            listener.onPageScrolled(arg0, arg1, arg2);
        }
    }


    @Override
    public void onPageSelected(int arg0) {

        for (ViewPager.OnPageChangeListener listener : mListeners) {
            listener.onPageSelected(arg0);
        }
    }
}
