/*
 * Host side of AppsViewEventListener: supplies the ViewPager and the content-page availability it
 * reads, and performs the actions it triggers.
 */
package com.sec.android.app.torverel.apps.ui.abst;

import androidx.viewpager.widget.ViewPager;

public interface IAppsViewEventListener {
    ViewPager getViewPager();
    void launchContentPage();
    void startCrocroAnimation(boolean show);
    void playShineAnimation(boolean show);
    void updatePageIconsAlpha(int position);
    boolean getIsContentPageAvailable();
}
