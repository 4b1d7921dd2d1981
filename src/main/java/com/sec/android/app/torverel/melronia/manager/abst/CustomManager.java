/*
 * Base class for the customization managers. Each one holds a data setter, checks its data through
 * a subclass hook, and applies it through the setter. Failures are turned into false return
 * values, and the error code is kept for getErrorCode().
 */
package com.sec.android.app.torverel.melronia.manager.abst;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.CustomException;
import com.sec.android.app.torverel.common.utils.KidsLogCustom;
import com.sec.android.app.torverel.melronia.setter.AbsCustomDataSetter;

public abstract class  CustomManager {
    private static final String TAG = CustomManager.class.getSimpleName();

    public final AbsCustomDataSetter mDataSetter;
    /**
     * Holds the code from the most recent failure. A later successful call does not reset it.
     */
    private CustomErrorBox mErrorCode = CustomErrorBox.NO_ERROR;

    public CustomManager(AbsCustomDataSetter melroNia) {
        mDataSetter = melroNia;
    }

    /**
     * A CustomException keeps its own error code. Any other exception, including runtime ones from
     * subclasses, is reported as the generic INTEGRITY_CHECK_FAIL.
     */
    public boolean checkIntegrity() {
        try {
            return onCheckIntegrity();
        } catch (CustomException customEx) {
            mErrorCode = customEx.getErrCode();
            KidsLogCustom.w(TAG, "checkIntegrity() CustomException occurred " + mErrorCode, customEx);
        } catch (Exception e) {
            mErrorCode = CustomErrorBox.INTEGRITY_CHECK_FAIL;
            KidsLogCustom.w(TAG, "checkIntegrity() Exception occurred " + mErrorCode, e);
        }
        return false;
    }

    /**
     * Returns true only when apply() finishes. Failures are handled the same way as in
     * checkIntegrity, with APPLY_FAIL as the generic code.
     */
    public boolean  applyCustom(){
        try {
            mDataSetter.apply();
            return true;
        }catch (CustomException customEx) {
            mErrorCode = customEx.getErrCode();
            KidsLogCustom.w(TAG, "applyCustom() CustomException occurred " + mErrorCode, customEx);
        } catch (Exception e) {
            mErrorCode = CustomErrorBox.APPLY_FAIL;
            KidsLogCustom.w(TAG, "applyCustom() Exception occurred " + mErrorCode, e);
        }

        return false;
    }

    public CustomErrorBox getErrorCode() {
        return mErrorCode;
    }

    /**
     * Returns true when the setter holds non-null data.
     */
    public boolean hasData() {
        return (mDataSetter.getCustomData() != null);
    }

    /**
     * Each concrete Custom Manager classes can implement their own validation logic here
     */
    public abstract boolean onCheckIntegrity();
}
