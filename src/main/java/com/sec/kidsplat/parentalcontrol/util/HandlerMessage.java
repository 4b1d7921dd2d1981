/*
 * Handler that, on any message it receives, asks its TransactionAsyncTask to close the loading
 * popup.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.os.Handler;
import android.os.Message;

class HandlerMessage extends Handler {
    private final TransactionAsyncTask mReference;

    public HandlerMessage(final TransactionAsyncTask transactionAsyncTask) {
        mReference = transactionAsyncTask;
    }

    @Override
    public void handleMessage(Message message) {
        if (mReference != null) {
            mReference.handleMessage();
        }
    }
}
