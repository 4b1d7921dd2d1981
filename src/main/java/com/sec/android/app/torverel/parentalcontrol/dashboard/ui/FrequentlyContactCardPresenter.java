/*
 * Loads the most contacted people for the current child and hands them to the card view. The
 * constructor registers itself with the view. loadFrequentlyContactUsage then builds a
 * GetFrequentlyContactUsage use case over the two contact repositories and runs it through the
 * UseCaseHandler. The callback forwards either the resulting list or an empty one to
 * showUsageModel.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.data.parentalcontrol.ContactUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.dashboard.domain.GetFrequentlyContactUsage;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;

/**
 * Presenter class for contacts usage
 */
public class FrequentlyContactCardPresenter implements IFrequentlyContactCardContract.Presenter {
    private static final String TAG = FrequentlyContactCardPresenter.class.getSimpleName();
    private final IFrequentlyContactCardContract.View mView;
    private final ContactUsageRepository mContactUsageRepository;
    private final ContactRepository mContactRepository;
    /**
     * Runs the use case and delivers its result through the callback built in
     * loadFrequentlyContactUsage.
     */
    private final UseCaseHandler mUseCaseHandler;

    public FrequentlyContactCardPresenter(@NonNull UseCaseHandler useCaseHandler,
                                          @NonNull ContactUsageRepository contactUsageRepository,
                                          @NonNull ContactRepository contactRepository,
                                          @NonNull IFrequentlyContactCardContract.View view) {
        mUseCaseHandler = useCaseHandler;

        Preconditions.checkNotNull(view, "FrequentlyContactCardView cannot be null!");
        mView = view;
        // Hands this presenter to the view, so the card's onBind can call
        // loadFrequentlyContactUsage on it.
        mView.setPresenter(this);

        Preconditions.checkNotNull(contactUsageRepository, "contactUsageRepository can not be null");
        mContactUsageRepository = contactUsageRepository;

        Preconditions.checkNotNull(contactRepository, "contactRepository can not be null");
        mContactRepository = contactRepository;
    }

    @Override
    public void start() {
        // Do nothing
    }

    /**
     * Load the frequently contact usage of the last 7 days and show in the view
     * @param limit last records limit
     */
    @Override
    public void loadFrequentlyContactUsage(int limit) {
        // The child is read from CurrentUserMgr on every call, so a change of current user is
        // picked up on the next load.
        int kidId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        // The lower bound of the query window is 7 days back as computed by DateUtils. The limit
        // is forwarded unchanged as the record limit in the request.
        long fromDate = DateUtils.getPastDate(7);
        mUseCaseHandler.execute(new GetFrequentlyContactUsage(mContactUsageRepository,
                        mContactRepository),
                new GetFrequentlyContactUsage.RequestData(kidId, fromDate, limit),
                new UseCase.UseCaseCallback<GetFrequentlyContactUsage.ResponseData>() {
                    @Override
                    public void onSuccess(GetFrequentlyContactUsage.ResponseData data) {
                        mView.showUsageModel(data.getUsageList());
                    }

                    @Override
                    public void onError(GetFrequentlyContactUsage.ResponseData data) {
                        // On failure an empty list is shown, which makes the view fall back to its
                        // no-contacts subtitle and hide the grid.
                        mView.showUsageModel(new ArrayList<>());
                        KidsLog.i(TAG, "Error loading contacts usage");
                    }
                });
    }
}
