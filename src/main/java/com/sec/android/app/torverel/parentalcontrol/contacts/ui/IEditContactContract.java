/*
 * Pairs the edit screen's interfaces: the presenter takes user and lifecycle requests (load, pick
 * a picture, save), and the view receives loaded contacts, the picker request and the save result.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.ui;

import android.graphics.Bitmap;

import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public class IEditContactContract {
    interface Presenter extends BasePresenter {
        void attachView(IEditContactContract.View view);

        void detachView();

        /**
         * The id given here is the stored copy's id, not the provider contact id.
         */
        void getKidContact(long id);

        void getNativeContact(ContactKid contact);

        void selectPicture();

        void updateKidContact(ContactKid contact, boolean isPhotoChanged, Bitmap photoData);
    }

    interface View extends BaseView<IEditContactContract.Presenter> {
        void onUpdateCompleted(boolean isPhotoChanged);

        void showKidContact(ContactKid contact);

        void showNativeContact(ContactKid contact);

        void showPictureSelector();
    }
}
