/*
 * Drives one apply pass. It collects the injected theme, sandbox and home-app-list managers that
 * hold data, runs them through ApplyCustomData on UseCaseHandler, and turns the outcome into a
 * result broadcast. On both success and failure it marks the custom data as applied and
 * initialises the sandbox manager, but only success also initialises ThemeManager. If no manager
 * has data, the pass ends at once as a success. The three manager fields must be injected before
 * start is called.
 */
package com.sec.android.app.torverel.melronia;

import android.content.Context;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.melronia.manager.CustomHomeAppListManager;
import com.sec.android.app.torverel.melronia.manager.CustomSandBoxManager;
import com.sec.android.app.torverel.melronia.manager.CustomThemeManager;
import com.sec.android.app.torverel.melronia.manager.abst.CustomManager;
import com.sec.android.app.torverel.sandbox.SandBoxManager;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This class handles Custom apply process.
 * CustomApplier - Uses Custom Components to handle custom Apply Process(UseCase)
 */
public class CustomApplier {
    /**
     * Package-private so that CustomApplier_MembersInjector can assign it after construction.
     */
    CustomThemeManager mThemeManager;
    CustomSandBoxManager mSandBoxManager;
    CustomHomeAppListManager mHomeAppListManager;

    /**
     * Saved in start because the use-case callbacks broadcast with it later.
     */
    private Context mContext;

    public CustomApplier() {
    }

    /**
     * This method marks custom data as applied and initializes the sandbox manager.
     */
    private void finishCustomApplier() {
        CustomUtils.setCustomApplied();
        SandBoxManager.getInstance().initSandBoxManager();
    }

    /**
     * Broadcasts success with the NO_ERROR code first, then runs the shared finish steps, and last
     * initialises ThemeManager.
     */
    private void finishWithSuccess() {
        IntentUtils.sendBroadcastToNotifyCustomApplyResult(mContext, true, CustomErrorBox.NO_ERROR.getCode());
        finishCustomApplier();
        ThemeManager.initInstance();
    }

    /**
     * Each manager field must be non-null at this point because hasData is called on every
     * element. Managers without data are dropped, so a pass with only theme data runs just the
     * theme manager.
     */
    private Set<CustomManager> getCustomManagers() {
        return Stream.of(new CustomManager[]{mThemeManager, mSandBoxManager, mHomeAppListManager})
                .filter(CustomManager::hasData)
                .collect(Collectors.toSet());
    }

    /**
     * Applies the custom data of every manager that has data and broadcasts the result.
     *
     * @param context to Broadcast Intent to Custom Data Contain App
     */
    public void start(Context context) {
        mContext = context;

        Set<CustomManager> customManagers = getCustomManagers();
        // An empty set means no category had data. This counts as success without running the use
        // case.
        if (customManagers == null || customManagers.isEmpty()) {
            finishWithSuccess();
            return;
        }
        // The result comes back through the callback below. onError receives the failing manager's
        // code and onSuccess receives null.
        UseCaseHandler.getInstance().execute(new ApplyCustomData(),
                new ApplyCustomData.RequestData(customManagers), new UseCase.UseCaseCallback<ApplyCustomData.ResponseData>() {
                    @Override
                    public void onError(ApplyCustomData.ResponseData result) {
                        // A failed pass broadcasts false with the failing manager's code, and it
                        // still marks the data as applied. ThemeManager is not initialised on this
                        // path.
                        IntentUtils.sendBroadcastToNotifyCustomApplyResult(mContext, false, result.getCustomResult());
                        finishCustomApplier();
                    }

                    @Override
                    public void onSuccess(ApplyCustomData.ResponseData result) {
                        finishWithSuccess();
                    }
                });

    }
}
