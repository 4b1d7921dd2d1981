/*
 * Forwards every BaseDataSource operation to one local data source. Each method first rejects a
 * null callback or parameter with a NullPointerException. It then hands the parameter unchanged to
 * the local source, together with a new anonymous callback that passes each result on to the
 * caller's callback. No result is altered, so the success and not-available outcomes, and when
 * they arrive, are exactly those of the local source.
 */
package com.sec.garririo.data;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.IProviderParameter;
import com.sec.garririo.domain.dto.BaseModel;

import java.io.Closeable;
import java.util.List;

public class BaseRepository implements BaseDataSource {

    /**
     * Target of every forwarded call; set once in the constructor and never null afterwards.
     */
    protected final BaseDataSource mLocalDataSource;

    /**
     * Delegates to the single-argument constructor, so only the local source is kept and every
     * call goes to it.
     */
    public BaseRepository(@NonNull BaseDataSource localDataSource, @NonNull BaseDataSource remoteDataSource) {
        this(localDataSource);
    }

    public BaseRepository(@NonNull BaseDataSource localDataSource) {
        // checkNotNull throws NullPointerException for null and otherwise returns its argument, so
        // a missing source fails at construction rather than on the first call.
        mLocalDataSource = Preconditions.checkNotNull(localDataSource);
    }

    @Override
    public void insertItem(@NonNull  final BaseDataSource.insertItemCallback callback, IProviderParameter parameter) {
        // BaseLocalSource only logs and returns on null input, but this layer throws, so the
        // caller gets an exception rather than silence with no callback.
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(parameter);

        // onInserted receives whatever path string the local source produced; with BaseLocalSource
        // that is the path part of the new row's URI.
        mLocalDataSource.insertItem(new insertItemCallback() {
            @Override
            public void onInserted(String path) {
                callback.onInserted(path);
            }

            @Override
            public void onInsertNotAvailable() {
                callback.onInsertNotAvailable();
            }
        }, parameter);
    }

    @Override
    public void bulkInsertItems(@NonNull  final BaseDataSource.bulkInsertItemCallback callback, IProviderParameter parameter) {
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(parameter);

        // The count is passed on unchanged; with BaseLocalSource it is at least 1, because zero or
        // negative counts become onInsertNotAvailable.
        mLocalDataSource.bulkInsertItems(new bulkInsertItemCallback() {
            @Override
            public void onInserted(int numOfRowsInserted) {
                callback.onInserted(numOfRowsInserted);
            }

            @Override
            public void onInsertNotAvailable() {
                callback.onInsertNotAvailable();
            }
        }, parameter);
    }

    @Override
    public void updateItems(@NonNull final BaseDataSource.updateItemCallback callback, IProviderParameter parameter) {
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(parameter);

        // With BaseLocalSource a count of 0 still arrives through onUpdated; only -1 or an
        // exception leads to onUpdateNotAvailable.
        mLocalDataSource.updateItems(new updateItemCallback() {
            @Override
            public void onUpdated(int numOfRowsUpdated) {
                callback.onUpdated(numOfRowsUpdated);
            }

            @Override
            public void onUpdateNotAvailable() {
                callback.onUpdateNotAvailable();
            }
        }, parameter);
    }

    @Override
    public void deleteItems(@NonNull final BaseDataSource.deleteItemCallback callback, IProviderParameter parameter) {
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(parameter);

        // With BaseLocalSource a delete that matches no rows arrives as onDeleteNotAvailable, not
        // as onDeleted(0).
        mLocalDataSource.deleteItems(new deleteItemCallback() {
            @Override
            public void onDeleted(int numOfRowsDeleted) {
                callback.onDeleted(numOfRowsDeleted);
            }

            @Override
            public void onDeleteNotAvailable() {
                callback.onDeleteNotAvailable();
            }
        }, parameter);
    }

    @Override
    public void getItemCount(@NonNull final BaseDataSource.queryItemCountCallback callback, IProviderParameter parameter) {
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(parameter);

        // With BaseLocalSource the parameter must be a ProviderQueryParameter; any other type ends
        // in onItemNotAvailable.
        mLocalDataSource.getItemCount(new queryItemCountCallback() {
            @Override
            public void onLoaded(int numberOfItems) {
                callback.onLoaded(numberOfItems);
            }

            @Override
            public void onItemNotAvailable() {
                callback.onItemNotAvailable();
            }
        }, parameter);
    }

    @Override
    public void getItemList(@NonNull  final BaseDataSource.queryItemCallback callback, IProviderParameter parameter) {
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(parameter);

        mLocalDataSource.getItemList(new queryItemCallback() {
            @Override
            public void onLoaded(List<BaseModel> itemList) {
                callback.onLoaded(itemList);
            }

            @Override
            public void onItemNotAvailable() {
                callback.onItemNotAvailable();
            }
        }, parameter);
    }

    /**
     * insert item callback interface
     *
     */
    public interface insertCallback {
        /**
         * The two onInserted overloads let one callback report either a single insert's URI string
         * or a bulk insert's row count.
         */
        void onInserted(String uri);

        void onInserted(int numOfRowsInserted);

        void onInsertNotAvailable();
    }

    /**
     * update item callback interface
     *
     */
    public interface updateCallback {
        void onUpdated(int numOfRowsUpdated);

        void onUpdateNotAvailable();
    }

    /**
     * delete item callback interface
     *
     */
    public interface deleteCallback {
        void onDeleted(int numOfRowsDeleted);

        void onDeleteNotAvailable();
    }

    /**
     * Query callback interface.
     *
     */
    public interface queryCallback {
        void onLoaded(Closeable cursor);

        void onQueryNotAvailable();
    }

    /**
     * Query count callback interface.
     *
     */
    public interface queryCountCallback {
        void onLoaded(int numberOfCount);

        void onItemNotAvailable();
    }
}
