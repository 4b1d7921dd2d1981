/*
 * Records the outcome of one backup or restore step. The fields start as success, and setResult
 * derives all three from a single error code.
 */
package com.sec.android.app.torverel.smartswitch.utils;

import com.sec.android.app.torverel.common.keybox.BNRBox;

public class BNRResult {
    private BNRBox.RESULT mResult = BNRBox.RESULT.OK;
    private BNRBox.ERR_CODE mErrCode = BNRBox.ERR_CODE.SUCCESS;
    private BNRBox.REQ_SIZE mReqSize = BNRBox.REQ_SIZE.SUCCESS;

    public BNRBox.ERR_CODE getErrCode() {
        return mErrCode;
    }

    public BNRBox.REQ_SIZE getReqSize() {
        return mReqSize;
    }

    public BNRBox.RESULT getResult() {
        return mResult;
    }

    public void setResult(BNRBox.ERR_CODE errCode) {
        mErrCode = errCode;
        mResult = mErrCode == BNRBox.ERR_CODE.SUCCESS ? BNRBox.RESULT.OK : BNRBox.RESULT.FAIL;
        // For example, STORAGE_FULL gives FAIL with MINIMUM_SIZE, while SUCCESS gives OK with a
        // REQ_SIZE of SUCCESS.
        mReqSize = mErrCode == BNRBox.ERR_CODE.STORAGE_FULL ? BNRBox.REQ_SIZE.MINIMUM_SIZE : BNRBox.REQ_SIZE.SUCCESS;
    }
}
