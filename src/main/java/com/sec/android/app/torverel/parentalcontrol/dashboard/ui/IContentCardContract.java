/*
 * Declares the two sides of the content card. The presenter opens apps, the store, media, music or
 * contacts, loads apps and fetches counts. The view shows content info, opens those screens and
 * displays video, photo, music and contact counts.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

/**
 * Contract interface for content card
 */
public class IContentCardContract {
    interface View extends BaseView<Presenter> {
        void showContentInfo(List<String> info);

        void showApps();

        void showStore(int type,
                       String storePackageName, String storeMarketUrl);

        void showMedia();

        void showMusic();

        void showContacts();

        void showMediaCount(int videoCount, int photoCount);

        void showMusicCount(int musicCount);

        void showContactCount(int contactCount);
    }

    interface Presenter extends BasePresenter {
        void openApps();

        void openStore();

        void openMedia();

        void openMusic();

        void openContacts();

        void loadApps();

        void getMediaCount();

        void getMusicCount();

        void getContactCount();
    }
}
