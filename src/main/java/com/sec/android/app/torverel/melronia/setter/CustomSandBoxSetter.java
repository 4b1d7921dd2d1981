/*
 * Stores the sandbox lists from custom data in the custom database. apply reads the source count
 * from the CustomSandBox in mData, builds a SandBoxData from its four lists, inserts it through a
 * SandBoxRepository over a Room local source, and then checks the inserted count against the
 * source count. A CustomException is thrown when nothing is inserted or only part of the data is.
 */
package com.sec.android.app.torverel.melronia.setter;

import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.CustomException;
import com.sec.android.app.torverel.common.utils.KidsLogCustom;
import com.sec.android.app.torverel.melronia.data.CustomData;
import com.sec.android.app.torverel.melronia.data.CustomSandBox;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.SandBoxRepository;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.CustomSandBoxRoomLocalSource;
import com.sec.android.app.torverel.sandbox.data.SandBoxData;
import com.sec.garririo.device.concrete.AndroidDevice;

/**
 * Class for custom sand box setter
 * It saves sand box data
 */
public class CustomSandBoxSetter extends AbsCustomDataSetter {
    private static final String TAG = CustomSandBoxSetter.class.getSimpleName();

    /**
     * CustomSandBoxSetter constructor
     *
     * @param data Custom data for save
     */
    public CustomSandBoxSetter(CustomData data) {
        super(data);
    }

    /**
     * Get SandBoxData for latest SandBox Model
     *
     * @return SandBoxData
     */
    private SandBoxData getSandBoxData() {
        SandBoxData sandBoxData = new SandBoxData();

        CustomData data = mData;
        // The lists go in allowlist, blocklist, installer list, prefix allowlist order, and mData
        // is cast to CustomSandBox, so any other CustomData type raises ClassCastException.
        sandBoxData.updateCustomList(((CustomSandBox) data).getAllowlist(), ((CustomSandBox) data).getBlocklist(),
                ((CustomSandBox) data).getInstallerlist(), ((CustomSandBox) data).getPrefixAllowlist());

        return sandBoxData;
    }

    /**
     * Save custom sand box data for latest SandBox Model
     */
    @Override
    public void apply() {
        if (mData != null) {
            int originCount = ((CustomSandBox) mData).getCount();
            KidsLogCustom.i(TAG, "Origin sandbox data count : " + originCount);
            // An empty source counts as nothing to do, so the method returns before any database
            // access and raises no error.
            if (originCount == 0) {
                return;
            }

            long insertCount = insertCustomSandBoxData(getSandBoxData());
            KidsLogCustom.i(TAG, "Inserted sandbox data count : " + insertCount);
            // A count of zero or less means no rows were stored at all.
            if (insertCount <= 0) {
                throw new CustomException(CustomErrorBox.DATABASE_FAIL_INSERT_SANDBOX);
            }

            // For example, a source count of 10 with 7 inserted throws the partial-insert error;
            // the 7 stored rows are left as they are.
            if (originCount != insertCount) {
                throw new CustomException(CustomErrorBox.DATABASE_FAIL_PARTIALLY_INSERT_SANDBOX);
            }
        } else {
            KidsLogCustom.w(TAG, "CustomSandBoxSetter. data is null");
        }
    }

    /**
     * Insert custom data into database for custom sand box data
     *
     * @param sandBoxData SandBoxData
     * @return long value inserted data count
     */
    @VisibleForTesting
    public long insertCustomSandBoxData(SandBoxData sandBoxData) {
        // Only the Room source is given, built on the sandbox DAO from CustomDatabase, and the
        // result is the count that insert returns for the SandBoxData's custom data.
        return new SandBoxRepository(null,
                new CustomSandBoxRoomLocalSource(CustomDatabase.getInstance(AndroidDevice.getInstance().getContext()).getCustomSandBoxDao())).insert(sandBoxData.getCustomData());
    }
}
