/*
 * Checks a home app list customization before it is applied. Every entry must name an action. An
 * add entry needs a package name and a valid destination. A delete entry needs a package name
 * unless it is a content page. Any other action is rejected.
 */
package com.sec.android.app.torverel.melronia.manager;

import android.text.TextUtils;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.CustomException;
import com.sec.android.app.torverel.melronia.data.CustomHomeAppList;
import com.sec.android.app.torverel.melronia.manager.abst.CustomManager;
import com.sec.android.app.torverel.melronia.setter.AbsCustomDataSetter;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

public class CustomHomeAppListManager extends CustomManager {
    public CustomHomeAppListManager(AbsCustomDataSetter melroNia) {
        super(melroNia);
    }

    @Override
    public boolean onCheckIntegrity() {
        // The cast assumes the setter for this manager returns a CustomHomeAppList.
        CustomHomeAppList customHomeAppList = (CustomHomeAppList)mDataSetter.getCustomData();
        // A null list, or a null entry in it, throws a NullPointerException. The catch below turns
        // that into the partial-data error code.
        try{
            for (CustomHomeAppModel appModel : customHomeAppList.homeAppList) {
                // Checks for a missing action first, so a null or empty action gets its own error
                // code instead of the invalid-action one.
                if (TextUtils.isEmpty(appModel.getAction())) {
                    throw new CustomException(CustomErrorBox.INTEGRITY_CHECK_FAIL_ACTION_NULL);
                }

                // Add is tested before delete, so an entry that reports both is checked as an add.
                if (appModel.isAdded()) {
                    checkIntegrityForAddedAction(appModel);
                } else if (appModel.isDeleted()) {
                    checkIntegrityForDeletedAction(appModel);
                } else {
                    throw new CustomException("Invalid action : " + appModel.getAction(), CustomErrorBox.INTEGRITY_CHECK_FAIL_INVALID_ACTION);
                }
            }
        }catch (NullPointerException e){
            throw new CustomException(e.getMessage(), CustomErrorBox.INTEGRITY_CHECK_FAIL_APPLIST_PARTIAL_DATA_NULL);
        }
        return true;
    }

    private void checkIntegrityForAddedAction(CustomHomeAppModel model) {
        if (TextUtils.isEmpty(model.getPkgName())) {
            throw new CustomException(CustomErrorBox.INTEGRITY_CHECK_FAIL_PKG_NULL_WHEN_ACTION_ADD);
        }

        if (!model.isValidAddDest()) {
            throw new CustomException("Invalid dest : " + model.getDest(), CustomErrorBox.INTEGRITY_CHECK_FAIL_INVALID_DEST);
        }
    }

    private void checkIntegrityForDeletedAction(CustomHomeAppModel model) {
        // Content-page deletions skip the package check, so a delete entry with no package name
        // passes only when it is a content page.
        if (model.isContentPage() == false) {
            if (TextUtils.isEmpty(model.getPkgName())) {
                throw new CustomException(CustomErrorBox.INTEGRITY_CHECK_FAIL_PKG_NULL_WHEN_ACTION_DELETE);
            }
        }
    }
}
