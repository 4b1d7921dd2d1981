/*
 * Declares a callback-based contract for reading and changing stored items: counting, listing,
 * updating, deleting, bulk inserting and inserting one item. Each method returns nothing and takes
 * a non-null callback plus an IProviderParameter describing the request. Results come back through
 * the callback, whose second method signals that the operation could not be done.
 */
package com.sec.garririo.domain;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.BaseModel;

import java.util.List;

public interface BaseDataSource {

    void getItemCount(@NonNull queryItemCountCallback callback,
            IProviderParameter parameter);

    void getItemList(@NonNull queryItemCallback callback,
                     IProviderParameter parameter);

    void updateItems(@NonNull updateItemCallback callback,
                     IProviderParameter parameter);

    void deleteItems(@NonNull deleteItemCallback callback,
                     IProviderParameter parameter);

    void bulkInsertItems(@NonNull bulkInsertItemCallback callback,
                     IProviderParameter parameter);

    void insertItem(@NonNull insertItemCallback callback,
                     IProviderParameter parameter);

    public interface insertItemCallback {

        void onInserted(String newId);

        void onInsertNotAvailable();
    }

    /**
     * Reports how many rows a batch insert added, whereas insertItemCallback instead returns the
     * new item's id as a string.
     */
    public interface bulkInsertItemCallback {

        void onInserted(int insertCount);

        void onInsertNotAvailable();
    }

    public interface deleteItemCallback {

        void onDeleted(int deleteCount);

        void onDeleteNotAvailable();
    }

    interface updateItemCallback {

        void onUpdated(int updateCount);

        void onUpdateNotAvailable();
    }

    interface queryItemCountCallback {

        void onLoaded(int count);

        void onItemNotAvailable();
    }

    interface queryItemCallback {

        void onLoaded(List<BaseModel> items);

        void onItemNotAvailable();
    }
}
