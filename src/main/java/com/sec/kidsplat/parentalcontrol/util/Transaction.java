/*
 * Work unit for TransactionAsyncTask: execute runs in the background, then one callback reports
 * the result.
 */
package com.sec.kidsplat.parentalcontrol.util;

public interface Transaction {
    void execute();

    void executedSuccess();

    void executedWithError(Exception paramException);
}
