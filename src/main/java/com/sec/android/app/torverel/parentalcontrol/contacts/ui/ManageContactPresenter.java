/*
 * Connects the contact screen to the data layer. Each request from the view becomes a use case run
 * through the UseCaseHandler against the native and app contact repositories, and successful
 * results go back to the attached view. Loaded contacts are kept in mContacts, so start can show
 * them again without loading. Every use case drops its errors without telling the view. attachView
 * must run before start, openContactEditor or openContactPicker, which call the view without a
 * null check. detachView clears the view, so later callbacks skip it.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.parentalcontrol.contacts.data.NativeContactRepository;
import com.sec.android.app.torverel.parentalcontrol.contacts.domain.AddKidContacts;
import com.sec.android.app.torverel.parentalcontrol.contacts.domain.DeleteKidContacts;
import com.sec.android.app.torverel.parentalcontrol.contacts.domain.GetKidContacts;
import com.sec.android.app.torverel.parentalcontrol.contacts.domain.ReplaceKidContacts;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;

import java.util.List;

public class ManageContactPresenter implements IManageContactContract.Presenter {

    private final UseCaseHandler mUseCaseHandler;
    private final NativeContactRepository mNativeContactRepository;
    private final ContactRepository mContactRepository;

    private IManageContactContract.View mView;
    /**
     * Last list from a successful load; it stays null until then, which makes start fetch instead.
     */
    private List<ContactKid> mContacts = null;

    /**
     * All three dependencies are required; a null one fails here instead of at first use.
     */
    public ManageContactPresenter(@NonNull UseCaseHandler usecaseHandler, @NonNull NativeContactRepository nativeContactRepository, @NonNull ContactRepository contactRepository) {
        Preconditions.checkNotNull(usecaseHandler, "usecaseHandler cannot be null");
        mUseCaseHandler = usecaseHandler;
        Preconditions.checkNotNull(nativeContactRepository, "nativeContactRepository cannot be null!");
        mNativeContactRepository = nativeContactRepository;
        Preconditions.checkNotNull(contactRepository, "contactRepository cannot be null!");
        mContactRepository = contactRepository;
    }

    @Override
    public void addContacts(List<ContactKid> contacts) {
        // AddKidContacts uses both repositories. On success the view gets the inserted count and
        // reloads by itself.
        mUseCaseHandler.execute(new AddKidContacts(mNativeContactRepository, mContactRepository),
                new AddKidContacts.RequestData(contacts),
                new UseCase.UseCaseCallback<AddKidContacts.ResponseData>() {
                    @Override
                    public void onError(AddKidContacts.ResponseData responseData) {
                        // ignored
                    }

                    @Override
                    public void onSuccess(AddKidContacts.ResponseData responseData) {
                        if (mView != null) {
                            mView.onImportCompleted(responseData.getInsertedNum());
                        }
                    }
                });
    }

    @Override
    public void attachView(@NonNull IManageContactContract.View view) {
        // Also hands this presenter to the view, so one call wires both directions.
        Preconditions.checkNotNull(view, "view cannot be null!");
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void deleteContacts(List<Long> contactIds) {
        // After a successful delete the view broadcasts the change, and the list is reloaded so
        // the removed contacts disappear.
        mUseCaseHandler.execute(new DeleteKidContacts(mContactRepository),
                new DeleteKidContacts.RequestData(contactIds),
                new UseCase.UseCaseCallback<DeleteKidContacts.ResponseData>() {
                    @Override
                    public void onError(DeleteKidContacts.ResponseData responseData) {
                        // ignored
                    }

                    @Override
                    public void onSuccess(DeleteKidContacts.ResponseData responseData) {
                        if (mView != null) {
                            mView.onEditCompleted();
                        }
                        loadContacts();
                    }
                });
    }

    @Override
    public void detachView() {
        // Only the view reference is dropped. mContacts stays, so a view attached later can be
        // shown the last list by start.
        mView = null;
    }

    @Override
    public void loadContacts() {
        // The current user's id is read from CurrentUserMgr each time a load starts.
        mUseCaseHandler.execute(new GetKidContacts(mContactRepository),
                new GetKidContacts.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId()),
                new UseCase.UseCaseCallback<GetKidContacts.ResponseData>() {
                    @Override
                    public void onError(GetKidContacts.ResponseData responseData) {
                        // ignored
                    }

                    @Override
                    public void onSuccess(GetKidContacts.ResponseData responseData) {
                        // The result replaces mContacts even when no view is attached, so a later
                        // start can show it.
                        mContacts = responseData.getContacts();
                        if (mView != null) {
                            mView.showContacts(mContacts);
                        }
                    }
                });
    }

    @Override
    public void openContactEditor(ContactKid selectedContact) {
        // No null check: calling this while detached fails on mView.
        mView.showContactEditor(selectedContact);
    }

    @Override
    public void openContactPicker() {
        mView.showContactPicker();
    }

    @Override
    public void replaceContacts(List<ContactKid> contacts, boolean needToUpdateUi) {
                // needToUpdateUi decides whether to reload after saving and is also passed to
                // UseCaseHandler.execute as its last argument. The fragment's back-press path
                // passes false, and its action path passes true.
                mUseCaseHandler.execute(new ReplaceKidContacts(mContactRepository),
                        new ReplaceKidContacts.RequestData(contacts),
                        new UseCase.UseCaseCallback<ReplaceKidContacts.ResponseData>() {
                            @Override
                            public void onError(ReplaceKidContacts.ResponseData responseData) {
                                // ignored
                            }

                            @Override
                            public void onSuccess(ReplaceKidContacts.ResponseData responseData) {
                                if (mView != null) {
                                    mView.onEditCompleted();
                                }
                                if (needToUpdateUi) {
                                    loadContacts();
                                }
                            }
                        }, needToUpdateUi);
    }

    @Override
    public void start() {
        // Cached contacts are shown immediately when present; otherwise a load is started and
        // shows them on success.
        if (mContacts != null) {
            mView.showContacts(mContacts);
        } else {
                loadContacts();
        }
    }
}
