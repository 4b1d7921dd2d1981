/*
 * Runs a Transaction's execute in doInBackground and pads the run to at least 500 ms. On the UI
 * thread it then calls executedSuccess, or executedWithError with the captured exception. When
 * requested, a LoadingPopup is created in the constructor, shown in onPreExecute, and closed on
 * cancel or completion. A HandlerMessage may also close it 130 ms after completion. closeProgress
 * clears the field, so later calls pass null to ViewHelper.closeProgress.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.content.Context;
import android.os.AsyncTask;

import com.sec.kidsplat.parentalcontrol.view.LoadingPopup;
import com.sec.garririo.utils.KidsLog;

public class TransactionAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = TransactionAsyncTask.class.getSimpleName();

    /**
     * Minimum run time of doInBackground in milliseconds. For example, a transaction that takes
     * 120 ms is followed by a 380 ms sleep.
     */
    private static final int TROTELING_MIN_TIME = 500;

    private Context mContext = null;
    private Transaction mTransaction = null;
    /**
     * Holds the exception thrown by execute or by the sleep. It is set on the background thread,
     * read in onPostExecute, and stays null on success.
     */
    private Exception mException = null;

    private LoadingPopup mLoadingPopup = null;

    private boolean mShouldSendCancelLoadingProgress = true;

    private boolean mIsShowLoadingPopup;

    public TransactionAsyncTask(final Context context, final Transaction transaction, final boolean showLoadingProgressBar) {
        mContext = context;
        mTransaction = transaction;
        mIsShowLoadingPopup = showLoadingProgressBar;
        if (mIsShowLoadingPopup && mContext != null) {
            mLoadingPopup = ViewHelper.createProgress(mContext);
        }
    }

    /**
     * Package-private entry point used by HandlerMessage when its delayed message arrives.
     */
    final void handleMessage() {
        closeProgress();
    }

    public void closeProgress() {
        ViewHelper.closeProgress(mLoadingPopup);
        mLoadingPopup = null;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        final long startTime = System.currentTimeMillis();
        try {
            mTransaction.execute();
            final long finishTime = System.currentTimeMillis();
            final long currentTime = finishTime - startTime;

            if (TROTELING_MIN_TIME > currentTime) {
                // An interrupt during this sleep is caught below and reported as a failure, even
                // though execute has already finished.
                Thread.sleep(TROTELING_MIN_TIME - currentTime);
            }
        } catch (Exception e) {
            mException = e;
            KidsLog.d(TAG, "Error: " + e.getMessage());
            return false;
        }
        return true;
    }

    public LoadingPopup getLoadingPopup() {
        return mLoadingPopup;
    }

    @Override
    protected void onCancelled() {
        closeProgress();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean transactionResult) {
        // The Handler is created in onPostExecute, on the UI thread, so the delayed message is
        // handled on that thread's looper. By that time closeProgress at the end of this method
        // has already run, so the message closes a null popup.
        HandlerMessage hm = new HandlerMessage(this);
        if (mShouldSendCancelLoadingProgress && mIsShowLoadingPopup) {
            hm.sendEmptyMessageDelayed(0, 130);
        }

        if (transactionResult) {
            // The callbacks run while the popup is still open, so getLoadingPopup still returns it
            // here.
            mTransaction.executedSuccess();
        } else {
            mTransaction.executedWithError(mException);
        }
        closeProgress();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mIsShowLoadingPopup && mContext != null) {
            ViewHelper.showProgress(mLoadingPopup);
        }
    }

    /**
     * Set if it should send a message to cancel loading progress bar.
     */
    public void shouldSendCancelLoadingProgress(boolean shouldSendHandlerMessage) {
        // Passing false skips the delayed close message; the popup is still closed at the end of
        // onPostExecute.
        mShouldSendCancelLoadingProgress = shouldSendHandlerMessage;
    }

}
