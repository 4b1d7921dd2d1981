/*
 * Reacts to tab switches in the ImportAudioActivity it holds. It pops the back stack and clears
 * mIsIndepth so any drilled-in list is dropped, then maps the tab tag to a position. It logs the
 * outgoing tab's code with a per-tab event code, stores the new tab's code in mPreviousTab, logs
 * that, and refreshes the action bar.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.widget.TabHost;

import com.samsung.android.samsunganalytics.SALogUtil;

class ImportAudioActivity$1 implements TabHost.OnTabChangeListener {
    final ImportAudioActivity mActivity;

    ImportAudioActivity$1(ImportAudioActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        mActivity.getSupportFragmentManager().popBackStack();
        mActivity.mIsIndepth = false;
        // An unknown tag leaves position at -1, so nothing is logged and the action bar is not
        // refreshed, though the pop and flag reset still happen.
        int position = -1;
        switch (tabId) {
            case "album":
                position = 1;
                break;
            case "artist":
                position = 2;
                break;
            case "track":
                position = 0;
                break;
            case "folder":
                position = 3;
                break;
            default:
                position = -1;
                break;
        }
        switch (position) {
            case 1:
                // Logged before mPreviousTab is overwritten so the event names the tab being left:
                // leaving track ("229") for album logs "229" with "2084".
                SALogUtil.insertSALog(mActivity.mPreviousTab, "2084");
                mActivity.mPreviousTab = "230";
                SALogUtil.insertSALog(mActivity.mPreviousTab);
                mActivity.updateActionBar();
                break;
            case 2:
                SALogUtil.insertSALog(mActivity.mPreviousTab, "2085");
                mActivity.mPreviousTab = "231";
                SALogUtil.insertSALog(mActivity.mPreviousTab);
                mActivity.updateActionBar();
                break;
            case 3:
                SALogUtil.insertSALog(mActivity.mPreviousTab, "2086");
                mActivity.mPreviousTab = "232";
                SALogUtil.insertSALog(mActivity.mPreviousTab);
                mActivity.updateActionBar();
                break;
            case 0:
                SALogUtil.insertSALog(mActivity.mPreviousTab, "2083");
                mActivity.mPreviousTab = "229";
                SALogUtil.insertSALog(mActivity.mPreviousTab);
                mActivity.updateActionBar();
                break;
            default:
                break;
        }
    }
}
