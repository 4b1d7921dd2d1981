/*
 * Builds the list of a kid's most contacted people by joining call usage records with the kid's
 * stored contacts. executeUseCase asks the usage repository for records using the kid id, the
 * request's dayBefore value and its limit, then loads the contacts and passes both lists to
 * getUsageModelList. That method keeps each usage record whose contact id is found and pairs its
 * call time with that contact. The result keeps the order of the usage list, and an absent or
 * empty usage list, or an absent contact list, ends in an error with no payload.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.domain;

import androidx.annotation.NonNull;

import static java.util.Objects.requireNonNull;

import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.data.parentalcontrol.ContactUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.MostUsedContactModel;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;
import com.sec.garririo.domain.dto.parentalcontrol.ContactUsageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * GetFrequentlyContactUsage class is use to get Contact kid information within {@link #mContactRepository} together
 * with the call usage from {@link ContactUsageModel} what is stored in {@link ContactUsageRepository} .
 */

public class GetFrequentlyContactUsage extends UseCase<GetFrequentlyContactUsage.RequestData, GetFrequentlyContactUsage.ResponseData> {
    private final ContactUsageRepository mContactUsageRepository;
    private final ContactRepository mContactRepository;

    public GetFrequentlyContactUsage(@NonNull ContactUsageRepository contactUsageRepository, @NonNull ContactRepository contactRepository) {
        requireNonNull(contactUsageRepository, "contactUsageRepository cannot be null!");
        mContactUsageRepository = contactUsageRepository;

        requireNonNull(contactRepository, "contactRepository cannot be null!");
        mContactRepository = contactRepository;
    }

    /**
     * A linear search that returns the first contact whose id matches, or null when none does.
     * Each usage record scans the whole list, so the join costs the usage count times the contact
     * count.
     */
    private ContactKid getContactKid(long id, List<ContactKid> contactKidList) {
        ContactKid contactKid = null;

        for (ContactKid contact: contactKidList) {
            if (id == contact.getContactId()) {
                contactKid = contact;
                break;
            }
        }
        return contactKid;
    }

    /**
     * Usage records without a matching contact are dropped. Example: usage ids 5 and 9 with
     * contacts holding only 9 give one entry, for 9.
     */
    private List<MostUsedContactModel> getUsageModelList(List<ContactUsageModel> contactUsageList, List<ContactKid> contactKidList) {
        List<MostUsedContactModel> mostUsedContactModelList = new ArrayList<>();

        for (ContactUsageModel contact : contactUsageList) {
            ContactKid contactKid = getContactKid(contact.getContactId(), contactKidList);
            if (contactKid != null) {
                // The call time is narrowed to int for the model.
                mostUsedContactModelList.add(new MostUsedContactModel((int)contact.getCallTime(), contactKid));
            }
        }

        return mostUsedContactModelList;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        List<ContactUsageModel> modelList = mContactUsageRepository.getMostUsedContactUsage(requestData.getKidId(),
                requestData.getDayBefore(), requestData.getLimit());
        // An empty usage list is treated as an error, not as a success with no entries.
        if (modelList != null && modelList.size() > 0) {
            List<ContactKid> contactList = mContactRepository.getContacts(requestData.getKidId());
            // An empty contact list still succeeds, but the result is empty because no usage
            // record can match.
            if (contactList != null) {
                getUseCaseCallback().onSuccess(new ResponseData(getUsageModelList(modelList, contactList)));
            } else {
                getUseCaseCallback().onError(null);
            }
        } else {
            getUseCaseCallback().onError(null);
        }
    }

    /**
     * RequestData
     */
    public static final class RequestData implements com.sec.garririo.domain.UseCase.RequestData {
        private final int mKidId;
        private final long mDayBefore;
        private final int mLimit;

        public RequestData(int kidId, long dayBefore, int limit) {
            mKidId = kidId;
            mDayBefore = dayBefore;
            mLimit = limit;
        }

        public long getDayBefore() {
            return mDayBefore;
        }

        public int getKidId() {
            return mKidId;
        }

        public int getLimit() {
            return mLimit;
        }
    }

    /**
     * ResponseData
     */
    public static final class ResponseData implements com.sec.garririo.domain.UseCase.ResponseData {
        private final List<MostUsedContactModel> mUsageList;

        public ResponseData(List< MostUsedContactModel> mostUsedContactModelList) {
            mUsageList = mostUsedContactModelList;
        }

        public List<MostUsedContactModel> getUsageList() {
            return mUsageList;
        }
    }
}
