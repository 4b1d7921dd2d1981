/*
 * Checks sandbox customization data by running three checks in turn: blocked list, installer list
 * and rule conflicts. Each check's invoke() returns true when it finds a problem. The first
 * problem found throws a CustomException carrying that check's error code, and
 * CustomManager.checkIntegrity records that code.
 */
package com.sec.android.app.torverel.melronia.manager;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.CustomException;
import com.sec.android.app.torverel.melronia.data.CustomSandBox;
import com.sec.android.app.torverel.melronia.manager.abst.CustomManager;
import com.sec.android.app.torverel.melronia.manager.sandbox.CheckInvalidBlockedList;
import com.sec.android.app.torverel.melronia.manager.sandbox.CheckInvalidInstallerList;
import com.sec.android.app.torverel.melronia.manager.sandbox.CheckRuleConflict;
import com.sec.android.app.torverel.melronia.setter.AbsCustomDataSetter;

public class CustomSandBoxManager extends CustomManager {
    public CustomSandBoxManager(AbsCustomDataSetter melroNia) {
        super(melroNia);
    }

    @Override
    public boolean onCheckIntegrity() {
        CustomSandBox customSandBox = (CustomSandBox)mDataSetter.getCustomData();

        // The order sets which error is reported: if the blocked list and the rules are both bad,
        // only the blocked-list code is kept.
        if(new CheckInvalidBlockedList(customSandBox).invoke())
            throw new CustomException(CustomErrorBox.INTEGRITY_CHECK_FAIL_SANDBOX_BLOCKED);

        if(new CheckInvalidInstallerList(customSandBox).invoke())
            throw new CustomException(CustomErrorBox.INTEGRITY_CHECK_FAIL_SANDBOX_INSTALLER);

        if(new CheckRuleConflict(customSandBox).invoke())
            throw new CustomException(CustomErrorBox.INTEGRITY_CHECK_FAIL_SANDBOX_RULE_CONFLICT);

        return true;
    }
}
