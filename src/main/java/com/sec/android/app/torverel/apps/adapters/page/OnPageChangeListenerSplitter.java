package com.sec.android.app.torverel.apps.adapters.page;

import android.support.v4.view.ao;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards each callback to every added listener in the order they were added.
 */
public class OnPageChangeListenerSplitter implements ao {

    private List<ao> mListeners = new ArrayList<>();

    public void addListener(ao listener) {
        // Nulls are dropped; duplicates are not, so a listener added twice gets every call twice.
        if (listener != null) {
            mListeners.add(listener);
        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

        for (ao listener : mListeners) {
            listener.onPageScrollStateChanged(arg0);
        }
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        for (ao listener : mListeners) {
            listener.onPageScrolled(arg0, arg1, arg2);
        }
    }


    @Override
    public void onPageSelected(int arg0) {

        for (ao listener : mListeners) {
            listener.onPageSelected(arg0);
        }
    }
}
