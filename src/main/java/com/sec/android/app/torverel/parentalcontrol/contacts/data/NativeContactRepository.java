/*
 * Repository over the native contact source that also exposes the default phone number lookup for
 * one contact.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.data;

import androidx.annotation.NonNull;

import com.sec.garririo.data.BaseRepository;
import com.sec.garririo.domain.BaseDataSource;

public class NativeContactRepository extends BaseRepository {
    public NativeContactRepository(@NonNull BaseDataSource nativeContactLocalDataSource) {
        super(nativeContactLocalDataSource);
    }

    public long getNumberId(long contactId) {
        // The data source held by the base class must be a NativeContactLocalSource, or this cast
        // throws ClassCastException.
        return ((NativeContactLocalSource) mLocalDataSource).getNumberId(contactId);
    }
}
