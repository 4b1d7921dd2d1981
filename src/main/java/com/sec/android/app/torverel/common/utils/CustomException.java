/*
 * Unchecked exception carrying a CustomErrorBox code alongside an optional message; the
 * message-only constructor sets UNKNOWN_ERROR.
 */
package com.sec.android.app.torverel.common.utils;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;

/**
 * Exception for custom error message related with custom code
 */
public class CustomException extends RuntimeException {
    private final CustomErrorBox mErrCode;

    /**
     * Leaves the message null, so getMessage returns null and the code is the only detail.
     */
    public CustomException(CustomErrorBox errCode) {
        mErrCode = errCode;
    }

    public CustomException(String errMessage) {
        super(errMessage);
        mErrCode = CustomErrorBox.UNKNOWN_ERROR;
    }

    public CustomException(String errMessage, CustomErrorBox errCode) {
        super(errMessage);
        mErrCode = errCode;
    }

    public CustomErrorBox getErrCode() {
        return mErrCode;
    }
}
