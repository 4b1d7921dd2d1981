/*
 * Unchecked exception that carries a CustomErrorBox code with its message, so handlers can branch
 * on getErrCode.
 */
package com.sec.android.app.torverel.common.custom.melronia.utils;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;

public class CustomException extends RuntimeException {
    private final CustomErrorBox mErrCode;

    /**
     * Without an explicit code, getErrCode reports UNKNOWN_ERROR.
     */
    public CustomException(String message) {
        super(message);
        mErrCode = CustomErrorBox.UNKNOWN_ERROR;
    }

    public CustomException(String message, CustomErrorBox err) {
        super(message);
        mErrCode = err;
    }

    public CustomErrorBox getErrCode() {
        return mErrCode;
    }
}
