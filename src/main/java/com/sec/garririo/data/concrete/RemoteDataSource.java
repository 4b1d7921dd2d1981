/*
 * Implements every BaseDataSource operation with an empty body, so none of them reads or writes
 * data or calls its callback. Any caller that waits on a callback from this class never hears
 * back.
 */
package com.sec.garririo.data.concrete;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.IProviderParameter;

/**
 * Remote data source; all operations are no-ops.
 */

public class RemoteDataSource implements BaseDataSource {
    /**
     * Neither the callback nor the request values are touched here, so a null requestValues is
     * accepted without error.
     */
    @Override
    public void bulkInsertItems(@NonNull bulkInsertItemCallback callback,
                                IProviderParameter requestValues) {
    }

    @Override
    public void deleteItems(@NonNull deleteItemCallback callback,
                                IProviderParameter requestValues) {
    }

    @Override
    public void updateItems(@NonNull updateItemCallback callback,
                            IProviderParameter requestValues) {
    }

    @Override
    public void getItemCount(@NonNull queryItemCountCallback callback,
                             IProviderParameter requestValues) {
    }

    @Override
    public void getItemList(@NonNull queryItemCallback callback,
                                    IProviderParameter requestValues) {
    }

    @Override
    public void insertItem(@NonNull insertItemCallback callback,
                                  IProviderParameter requestValues) {
    }

}
