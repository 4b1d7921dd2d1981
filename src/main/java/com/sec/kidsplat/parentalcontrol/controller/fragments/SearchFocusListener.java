/*
 * When the search box gains focus, logs a fixed pair of analytics codes chosen by the fragment's
 * search type. Losing focus, or a search type other than 0 to 3, logs nothing.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.view.View;

import com.samsung.android.samsunganalytics.SALogUtil;

class SearchFocusListener implements View.OnFocusChangeListener {
    final ImportAudioFragment fragment;

    SearchFocusListener(ImportAudioFragment importAudioFragment) {
        fragment = importAudioFragment;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (fragment.mSearchType) {
                case 0:
                    SALogUtil.insertSALog("229", "2087");
                    break;
                case 1:
                    SALogUtil.insertSALog("233", "2100");
                    break;
                case 2:
                    SALogUtil.insertSALog("234", "2103");
                    break;
                case 3:
                    SALogUtil.insertSALog("235", "2106");
                    break;
                default:
                    break;
            }
        }
    }
}
