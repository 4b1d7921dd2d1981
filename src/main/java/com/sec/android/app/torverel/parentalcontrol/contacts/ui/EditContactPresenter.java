/*
 * Presenter that loads a contact for the edit screen and saves the changes, running each step as a
 * use case on the handler and reporting to the view through callbacks. Loading is chained:
 * getNativeContact fetches the source contact, shows it, then getKidContact fetches the stored
 * copy and shows it, so the view gets the native contact first. Saving with a new photo stores the
 * photo and only then the other fields. Both loaded contacts are cached so start() can replay them
 * to a recreated view. Use case errors are ignored, leaving the view as it was.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.ui;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.parentalcontrol.contacts.data.NativeContactProviderQueryParamMgr;
import com.sec.android.app.torverel.parentalcontrol.contacts.domain.GetKidContacts;
import com.sec.android.app.torverel.parentalcontrol.contacts.domain.GetNativeContacts;
import com.sec.android.app.torverel.parentalcontrol.contacts.domain.UpdateKidContactPhoto;
import com.sec.android.app.torverel.parentalcontrol.contacts.domain.UpdateKidContacts;
import com.sec.garririo.data.BaseRepository;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;

import java.util.Collections;

public class EditContactPresenter implements IEditContactContract.Presenter {
    private final ContactRepository mContactRepository;
    private final UseCaseHandler mUseCaseHandler;
    private final BaseRepository mNativeContactRepository;
    private ContactKid mKidContact;
    private ContactKid mNativeContact;
    private IEditContactContract.View mView;

    /**
     * The three collaborators are fixed at construction and checked for null; the view comes later
     * through attachView.
     */
    public EditContactPresenter(@NonNull UseCaseHandler usecaseHandler,
                                @NonNull BaseRepository nativeContactRepository,
                                @NonNull ContactRepository contactRepository) {
        Preconditions.checkNotNull(usecaseHandler, "usecaseHandler cannot be null");
        mUseCaseHandler = usecaseHandler;
        Preconditions.checkNotNull(nativeContactRepository, "nativeContactRepository cannot be null!");
        mNativeContactRepository = nativeContactRepository;
        Preconditions.checkNotNull(contactRepository, "contactRepository cannot be null!");
        mContactRepository = contactRepository;
    }

    /**
     * The photo flag is passed through unchanged to onUpdateCompleted. On error the view hears
     * nothing, so the screen stays open.
     */
    private void updateContactInfo(ContactKid contactKid, boolean isPhotoChanged) {
        mUseCaseHandler.execute(new UpdateKidContacts(mContactRepository),
                new UpdateKidContacts.RequestData(contactKid),
                new UseCase.UseCaseCallback<UpdateKidContacts.ResponseData>() {
                    @Override
                    public void onError(UpdateKidContacts.ResponseData errorData) {
                        // no-op method
                    }

                    @Override
                    public void onSuccess(UpdateKidContacts.ResponseData response) {
                        if (mView != null) {
                            mView.onUpdateCompleted(isPhotoChanged);
                        }
                    }
                });
    }

    /**
     * The photo is stored by the contact's id. Only after success are the other fields saved, with
     * the flag forced to true; a failed photo step stops the save.
     */
    private void updateContactPhoto(ContactKid contactKid, Bitmap photoData) {
        mUseCaseHandler.execute(new UpdateKidContactPhoto(mContactRepository),
                new UpdateKidContactPhoto.RequestData(contactKid.getId(), photoData),
                new UseCase.UseCaseCallback<UpdateKidContactPhoto.ResponseData>() {
                    @Override
                    public void onError(UpdateKidContactPhoto.ResponseData errorData) {
                        // no-op method
                    }

                    @Override
                    public void onSuccess(UpdateKidContactPhoto.ResponseData response) {
                        updateContactInfo(contactKid, true);
                    }
                });
    }

    /**
     * Links both sides: the view gets this presenter back through setPresenter.
     */
    @Override
    public void attachView(@NonNull IEditContactContract.View view) {
        Preconditions.checkNotNull(view, "view cannot be null!");
        mView = view;
        mView.setPresenter(this);
    }

    /**
     * After detaching, the null checks in the async callbacks skip the view, so late results are
     * dropped.
     */
    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getKidContact(long contactId) {
        // Queries a one-element id list and caches the first returned contact.
        mUseCaseHandler.execute(new GetKidContacts(mContactRepository),
                new GetKidContacts.RequestData(Collections.singletonList(contactId)),
                new UseCase.UseCaseCallback<GetKidContacts.ResponseData>() {
                    @Override
                    public void onError(GetKidContacts.ResponseData errorData) {
                        // no-op method
                    }

                    @Override
                    public void onSuccess(GetKidContacts.ResponseData response) {
                        mKidContact = response.getContacts().get(0);
                        if (mView != null) {
                            mView.showKidContact(mKidContact);
                        }
                    }
                });
    }

    /**
     * The provider query uses the contact's getContactId, while the follow-up kid lookup uses
     * getId.
     */
    @Override
    public void getNativeContact(ContactKid contact) {
        ConcreteProviderParameter parameter = new NativeContactProviderQueryParamMgr()
                .makeProviderParameter(contact.getContactId());

        mUseCaseHandler.execute(new GetNativeContacts(mNativeContactRepository),
                parameter,
                new UseCase.UseCaseCallback<GetNativeContacts.ResponseData>() {
                    @Override
                    public void onError(GetNativeContacts.ResponseData errorData) {
                        // no-op method
                    }

                    @Override
                    public void onSuccess(GetNativeContacts.ResponseData response) {
                        mNativeContact = response.getContacts().get(0);
                        if (mView != null) {
                            mView.showNativeContact(mNativeContact);
                        }
                        // Chained here so the kid contact is requested only after the native one
                        // arrived, and shown after it.
                        getKidContact(contact.getId());
                    }
                });
    }

    /**
     * Calls the view without a null check, so it must be attached.
     */
    @Override
    public void selectPicture() {
        mView.showPictureSelector();
    }

    /**
     * Replays native before kid, which the view's spinner setup needs. A load still in flight
     * shows nothing here; its callback shows it later.
     */
    @Override
    public void start() {
        if (mNativeContact != null) {
            mView.showNativeContact(mNativeContact);
        }
        if (mKidContact != null) {
            mView.showKidContact(mKidContact);
        }
    }

    /**
     * The photo path runs only when the flag is set and a bitmap exists. A changed photo with a
     * null bitmap takes the info-only path and reports false.
     */
    @Override
    public void updateKidContact(ContactKid contact, boolean isPhotoChanged, Bitmap photoData) {
        if (isPhotoChanged && photoData != null) {
            updateContactPhoto(contact, photoData);
        } else {
            updateContactInfo(contact, false);
        }
    }
}
