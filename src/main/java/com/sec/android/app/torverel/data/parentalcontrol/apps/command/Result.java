/*
 * Status codes shared by the commands, plus getResult. getResult checks a source's returned value
 * against the number of items requested and gives back that value, a failure code, LARGE_RETURN or
 * EMPTY.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.command;

public interface Result {
    int EMPTY = 0;
    int INVALID_SOURCE = -2;
    int LARGE_RETURN = -3;
    int OP_FAILURE = -1;
    int SUCCESS = 1;

    static int getResult(int argumentValue, int sourceValue) {
        if (isFail(sourceValue) || isSuccess(argumentValue, sourceValue)) {
            return sourceValue;
        }

        if (isLargeReturn(argumentValue, sourceValue)) {
            return LARGE_RETURN;
        }

        return EMPTY;
    }

    static boolean isFail(int sourceValue) {
        // Any value of -1 or below counts as a failure, so -2 and -3 pass through getResult
        // unchanged.
        return sourceValue <= OP_FAILURE;
    }

    static boolean isLargeReturn(int argumentValue, int sourceValue) {
        return sourceValue > 0 && argumentValue < sourceValue;
    }

    static boolean isSuccess(int argumentValue, int sourceValue) {
        // A request of zero items never counts as success, so getResult(0, 0) returns EMPTY.
        return argumentValue > 0 && argumentValue == sourceValue;
    }
}
