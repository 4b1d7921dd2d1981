/*
 * Loads device contacts through a repository and maps its two callback outcomes onto the use case
 * callback: no items becomes onError(null), and a loaded list becomes onSuccess.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.garririo.data.BaseRepository;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.IProviderParameter;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;

import java.util.List;

public class GetNativeContacts extends
        UseCase<UseCase.RequestData, GetNativeContacts.ResponseData> {

    private final BaseRepository mNativeContactRepository;

    public GetNativeContacts(@NonNull BaseRepository nativeContactRepository) {
        this.mNativeContactRepository = Preconditions.checkNotNull(nativeContactRepository,
                "nativeContactRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(RequestData requestData) {

        // The request is cast to IProviderParameter when passed below, so callers must pass a
        // request that also implements that interface, or a ClassCastException is thrown.
        mNativeContactRepository.getItemList(new BaseDataSource.queryItemCallback() {
            @Override
            public void onItemNotAvailable() {
                getUseCaseCallback().onError(null);
            }

            @Override
            public void onLoaded(List<BaseModel> data) {
                getUseCaseCallback().onSuccess(new ResponseData(data));
            }
        }, (IProviderParameter) requestData);
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final List<BaseModel> mContacts;

        public ResponseData(@NonNull List<BaseModel> contacts) {
            mContacts = Preconditions.checkNotNull(
                    contacts, "contacts cannot be null!");
        }

        /**
         * The list is returned with an unchecked cast, and its elements are whatever the data
         * source built; with NativeContactLocalSource they are ContactKid objects.
         */
        public List<ContactKid> getContacts() {
            return (List)mContacts;
        }
    }
}
