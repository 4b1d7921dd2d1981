/*
 * Decides, when an install is requested, whether the view must first show the data-usage dialog or
 * can move straight to downloading, and clears badge counts through a ClearBadge use case. The
 * constructor registers itself with the view. start() must run before initBadgeCount, because it
 * creates the use case that is built on the given repository.
 */
package com.sec.android.app.torverel.install.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.common.utils.ConnectivityUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.install.data.BadgeProviderUpdateParamMgr;
import com.sec.android.app.torverel.install.domain.ClearBadge;
import com.sec.garririo.data.BaseRepository;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.utils.KidsLog;

public class InstallAllPresenter implements IInstallAllContract.Presenter {
    private static final String TAG = InstallAllPresenter.class.getSimpleName();

    private final BaseRepository mRepository;
    private final UseCaseHandler mUseCaseHandler;

    private final IInstallAllContract.View mView;
    private ClearBadge mClearBadge;

    /**
     * Rejects null arguments through Preconditions.checkNotNull, then calls
     * view.setPresenter(this), so the view holds this presenter before the constructor returns.
     */
    public InstallAllPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull IInstallAllContract.View view, @NonNull BaseRepository repository) {
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        mUseCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(view, "view can not null");
        mView = view;
        Preconditions.checkNotNull(repository, "repository can not null");
        mRepository = repository;

        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mClearBadge = new ClearBadge(mRepository);
    }

    @Override
    public void initBadgeCount() {
        ConcreteProviderParameter param = new BadgeProviderUpdateParamMgr().makeProviderParameter();

        mUseCaseHandler.execute(mClearBadge, param, new UseCase.UseCaseCallback<UseCase.ResponseData>() {
            @Override
            public void onSuccess(UseCase.ResponseData response) {
            }

            @Override
            public void onError(UseCase.ResponseData response) {
                KidsLog.w(TAG, "initBadgeCount error");
            }
        });
    }

    /**
     * True only when a network is connected, it is not Wi-Fi, OperatorUtils.isChinaModel() is
     * false, and the matching dialog is not yet done. Roaming checks the roaming preference and
     * otherwise the data preference is checked. Example: on mobile data without roaming with
     * IS_DATA_USING_DIALOG_SHOW unset, the result is true, and once that preference is "true" the
     * result is false.
     */
    boolean isNeedToUseData() {
        // A preference counts as done only when its stored string is exactly "true"; null or any
        // other value counts as not done.
        boolean isDataUsingPopupDone = PreferencesHelper.getStringPrefs(AndroidDevice.getInstance().getContext(),
                "IS_DATA_USING_DIALOG_SHOW") != null && PreferencesHelper.getStringPrefs(AndroidDevice.getInstance().getContext(),
                "IS_DATA_USING_DIALOG_SHOW").equals("true");
        boolean isRoamingUsingPopupDone = PreferencesHelper.getStringPrefs(AndroidDevice.getInstance().getContext(),
                "IS_ROAMING_USING_DIALOG_SHOW") != null && PreferencesHelper.getStringPrefs(AndroidDevice.getInstance().getContext(),
                "IS_ROAMING_USING_DIALOG_SHOW").equals("true");

        KidsLog.i(TAG, "isDataUsingPopupDone : " + isDataUsingPopupDone + ", isRoamingUsingPopupDone : " + isRoamingUsingPopupDone);

        boolean isRoamingConnected = ConnectivityUtils.getInstance().isRoamingConnected();
        boolean shouldShowDataUsingDialog = isRoamingConnected && !isRoamingUsingPopupDone
                || !isRoamingConnected && !isDataUsingPopupDone;

        boolean isNeedToUseData = ConnectivityUtils.getInstance().isNetworkConnected()
                && !ConnectivityUtils.getInstance().isWifiNetworkConnected()
                && !OperatorUtils.isChinaModel()
                && shouldShowDataUsingDialog;

        return isNeedToUseData;
    }

    @Override
    public void performInstallClick() {
        if (isNeedToUseData()) {
            mView.showDataUsingDialog(false);
        } else {
            // 2 matches InstallAllActivity.STATE_DOWNLOADING, so the download starts at once.
            mView.setState(2);
        }
    }
}
