/*
 * Runs the BaseDataSource operations directly against Android's ContentResolver, which it fetches
 * on each call from the AndroidDevice singleton's context. Each operation casts the generic
 * parameter to the matching provider parameter class and runs the resolver call on the caller's
 * thread. It reports the outcome through the callback before returning. Exceptions, including a
 * wrong parameter type, are logged and turned into the not-available callback. A null callback or
 * parameter is logged and gets no callback at all. Queries go through queryList, and list reads
 * map each row with getModel, which returns null here unless a subclass overrides it.
 */
package com.sec.garririo.data.concrete;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderBulkInsertParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderDeleteParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderInsertParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderQueryParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderUpdateParameter;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.IProviderParameter;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;

public class BaseLocalSource implements BaseDataSource, ModelWrapper {
    private static final String TAG = "BaseLocalSource";

    /**
     * Steps forward from the cursor's current position, so a freshly returned cursor, which starts
     * before the first row, yields every row. A null or empty cursor gives an empty list, never
     * null. Example: three rows give a list of three getModel results.
     */
    protected List<BaseModel> createList(Cursor cursor) {
        List<BaseModel> items = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                items.add(getModel(cursor));
            }
        }

        return items;
    }

    /**
     * The finally closes the cursor even when getModel throws; the exception still propagates to
     * the caller.
     */
    protected List<BaseModel> retrieveList(ConcreteProviderParameter param) {
        Cursor cursor = queryList(param);

        try {
            return createList(cursor);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * The parameter must really be a ProviderQueryParameter, otherwise the cast throws
     * ClassCastException. The caller owns the returned cursor, which may be null, and must close
     * it.
     */
    protected Cursor queryList(ConcreteProviderParameter param) {
        ProviderQueryParameter castedParam = (ProviderQueryParameter) param;
        ContentResolver contentResolver = AndroidDevice.getInstance().getContext().getContentResolver();

        Cursor returnCursor = contentResolver.query(castedParam.mUri,
                castedParam.mProjection,
                castedParam.mSelection,
                castedParam.mSelectionArgs,
                castedParam.mSortOrder,
                castedParam.mCancellationSignal);
        // A null result is logged as 0, so in the log it looks the same as an empty result.
        KidsLog.d(TAG, "queryList uri " + castedParam.mUri + ", cursor has " +
                ((returnCursor != null) ? returnCursor.getCount() : 0));
        return returnCursor;
    }

    @Override
    public BaseModel getModel(Cursor cursor) {
        // Does not move the cursor, which createList relies on, since it does the stepping itself.
        return null;
    }

    /**
     * Insert anything to ContentResolver. It could be more useful with Parameter for insert.
     *
     * @param callback
     * @param parameter
     */
    @Override
    public void insertItem(@NonNull BaseDataSource.insertItemCallback callback, IProviderParameter parameter) {

        // Null input is only logged; the caller receives no callback, so code that waits for one
        // gets nothing.
        if (callback == null || parameter == null) {
            KidsLog.e(TAG, "insertItemCallback or parameter is null, do just return");
            return;
        }

        ContentResolver contentResolver;
        try {
            // A parameter of any other class throws ClassCastException, which the catch below
            // reports as onInsertNotAvailable.
            ProviderInsertParameter castedParam = (ProviderInsertParameter) parameter;
            contentResolver = AndroidDevice.getInstance().getContext().getContentResolver();

            Uri uri = contentResolver.insert(
                    castedParam.mUri,
                    castedParam.mValues);
            if (uri == null) {
                KidsLog.d(TAG, "nothing comes from database after inserted...");
                callback.onInsertNotAvailable();
            } else {
                KidsLog.d(TAG, "inserted uri is " + uri.getPath());
                callback.onInserted(uri.getPath());
            }
        } catch (Exception exp) {
            callback.onInsertNotAvailable();
            KidsLog.e(TAG, exp.getMessage());
        }
    }

    /**
     * Bulk insert anything to ContentResolver. It could be more useful with Parameter for insert.
     *
     * @param callback
     * @param parameter
     */
    @Override
    public void bulkInsertItems(@NonNull BaseDataSource.bulkInsertItemCallback callback, IProviderParameter parameter) {

        if (callback == null || parameter == null) {
            KidsLog.e(TAG, "bulkInsertItemCallback or parameter is null, do just return");
            return;
        }

        ContentResolver contentResolver;
        try {
            ProviderBulkInsertParameter castedParam = (ProviderBulkInsertParameter) parameter;
            contentResolver = AndroidDevice.getInstance().getContext().getContentResolver();

            int numOfInserted = contentResolver.bulkInsert(
                    castedParam.mUri,
                    castedParam.mValues);
            // Zero or a negative count is treated as failure, so a success callback always carries
            // at least 1.
            if (numOfInserted <= 0) {
                KidsLog.d(TAG, "failed to insert anything...");
                callback.onInsertNotAvailable();
            } else {
                KidsLog.d(TAG, "numOfInserted : " + numOfInserted);
                callback.onInserted(numOfInserted);
            }
        } catch (Exception exp) {
            callback.onInsertNotAvailable();
            KidsLog.e(TAG, exp.getMessage());
        }
    }

    /**
     * Update anything to ConentResolver. It could be more useful with parameter for update.
     *
     * @param callback
     * @param parameter
     */
    @Override
    public void updateItems(@NonNull BaseDataSource.updateItemCallback callback, IProviderParameter parameter) {
        if (callback == null || parameter == null) {
            KidsLog.e(TAG, "updateItemCallback or parameter is null, do just return");
            return;
        }

        ContentResolver contentResolver;
        try {
            ProviderUpdateParameter castedParam = (ProviderUpdateParameter) parameter;
            contentResolver = AndroidDevice.getInstance().getContext().getContentResolver();

            int numUpdatedRec = contentResolver.update(
                    castedParam.mUri,
                    castedParam.mValues,
                    castedParam.mWhere,
                    castedParam.mSelectionArgs);

            // Only -1 counts as failure; zero matching rows still goes to onUpdated, unlike
            // deleteItems, where 0 means not available.
            if (numUpdatedRec != -1) {
                callback.onUpdated(numUpdatedRec);
            } else {
                callback.onUpdateNotAvailable();
            }
        } catch (Exception exp) {
            callback.onUpdateNotAvailable();
            KidsLog.e(TAG, exp.getMessage());
        }
    }

    /**
     * Delete anything to ContentResolver. It could be more useful with parameter for delete.
     *
     * @param callback
     * @param parameter
     */
    @Override
    public void deleteItems(@NonNull BaseDataSource.deleteItemCallback callback, IProviderParameter parameter) {

        if (callback == null || parameter == null) {
            KidsLog.e(TAG, "deleteItemCallback or parameter is null, do just return");
            return;
        }

        ContentResolver contentResolver;
        try {
            ProviderDeleteParameter castedParam = (ProviderDeleteParameter) parameter;
            contentResolver = AndroidDevice.getInstance().getContext().getContentResolver();

            int numOfDeleted = contentResolver.delete(
                    castedParam.mUri,
                    castedParam.mWhere,
                    castedParam.mSelectionArgs);
            // A delete that matches no rows gets the same callback as a failed delete, so the
            // callback alone cannot tell these two cases apart.
            if (numOfDeleted == 0) {
                KidsLog.d(TAG, "failed to delete anything...");
                callback.onDeleteNotAvailable();
            } else {
                KidsLog.d(TAG, "numOfDeleted : " + numOfDeleted);
                callback.onDeleted(numOfDeleted);
            }
        } catch (Exception exp) {
            callback.onDeleteNotAvailable();
            KidsLog.e(TAG, exp.getMessage());
        }
    }

    /**
     * Get the item count by coming query.
     *
     * @param callback
     * @param parameter
     */
    @Override
    public void getItemCount(@NonNull final BaseDataSource.queryItemCountCallback callback, IProviderParameter parameter) {

        if (callback == null || parameter == null) {
            KidsLog.e(TAG, "queryItemCountCallback or parameter is null, do just return");
            return;
        }

        try {
            // A parameter that is not a ProviderQueryParameter fails in the cast inside queryList
            // and reaches onItemNotAvailable.
            Cursor resultCursor = queryList((ConcreteProviderParameter) parameter);

            try {
                // A null cursor counts as 0. onLoaded runs inside the outer try, so an exception
                // it throws is caught below and followed by onItemNotAvailable, after the finally
                // has closed the cursor.
                callback.onLoaded((resultCursor != null) ? resultCursor.getCount() : 0);
            } finally {
                if (resultCursor != null) resultCursor.close();
            }
        } catch (Exception exp) {
            KidsLog.e(TAG, exp.getMessage());
            callback.onItemNotAvailable();
        }
    }

    /**
     * Get the item list by coming query.
     *
     * @param callback
     * @param parameter
     */
    @Override
    public void getItemList(@NonNull final BaseDataSource.queryItemCallback callback, IProviderParameter parameter) {

        if (callback == null || parameter == null) {
            KidsLog.e(TAG, "queryItemCallback or parameter is null, do just return");
            return;
        }

        List<BaseModel> resultList;
        try {
            ConcreteProviderParameter castedParam = (ConcreteProviderParameter) parameter;
            // retrieveList builds and closes the cursor itself, so the list passed on holds models
            // only and no open cursor.
            resultList = retrieveList(castedParam);
        } catch (Exception exp) {
            KidsLog.e(TAG, exp.getMessage());
            callback.onItemNotAvailable();
            return;
        }
        // Because this call is outside the try, an exception thrown by the callback propagates to
        // the caller and does not become onItemNotAvailable.
        callback.onLoaded(resultList);
    }
}
