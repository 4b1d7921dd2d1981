/*
 * Gathers sandbox rules into a single SandBoxData from three sources: runtime entries, an XML
 * resource and the database. load clears the data and adds the runtime entries first. When the XML
 * version differs from the version given at construction, load takes native entries from XML and
 * rewrites the database's native rows with them. Otherwise it reads the native rows from the
 * database. Custom entries always come from the database, whose custom source exists only when
 * custom mode is applied.
 */
package com.sec.android.app.torverel.sandbox;

import androidx.annotation.VisibleForTesting;


import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.SandBoxRepository;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.CustomSandBoxRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.NativeSandBoxRoomLocalSource;
import com.sec.android.app.torverel.sandbox.abst.ISandBoxDataController;
import com.sec.android.app.torverel.sandbox.data.SandBoxData;
import com.sec.android.app.torverel.sandbox.loader.DBSourceController;
import com.sec.android.app.torverel.sandbox.loader.RuntimeSourceController;
import com.sec.android.app.torverel.sandbox.loader.XmlSourceController;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.sandbox.CustomSandBoxInfo;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.Set;

public class SandBoxDataController implements ISandBoxDataController {

    /**
     * This is set only in the constructor, so needUpdate returns the same answer on every load of
     * an instance as long as the XML version stays the same.
     */
    private int mPrevXmlVersion;

    private RuntimeSourceController mRuntimeDBSource;
    private DBSourceController mDBSource;
    private XmlSourceController mXmlSource;
    private SandBoxData mSandBoxData;


    public SandBoxDataController(int prevVersion) {
        mPrevXmlVersion = prevVersion;
        mSandBoxData = new SandBoxData();
        initSources();
    }

    /**
     * When custom mode is not applied, the repository gets null in place of a custom source.
     */
    private DBSourceController createDBSourceController() {
        return new DBSourceController(
                new SandBoxRepository(
                        new NativeSandBoxRoomLocalSource(
                                ParentalControlDatabase.getInstance(AndroidDevice.getInstance().getContext()).getNativeSandBoxDao()
                        ),
                        !CustomUtils.isCustomApplied() ? null : new CustomSandBoxRoomLocalSource(
                                CustomDatabase.getInstance(AndroidDevice.getInstance().getContext()).getCustomSandBoxDao()
                        )
                )
        );
    }

    @Override
    public void clearCustomDataForUpdate() {
        mDBSource.deleteCustomExceptInstalled();
    }

    @Override
    public Set<String> getCustomBlockedApps() {
        return mSandBoxData.getCustomBlockedApps();
    }

    @Override
    public SandBoxData getData() {
        return mSandBoxData;
    }

    @Override
    public int getXmlVersion() {
        return mXmlSource.getVersion();
    }

    /**
     * The constructor calls this after creating SandBoxData, so every source exists before load or
     * any data method runs.
     */
    @VisibleForTesting
    void initSources() {
        mXmlSource = new XmlSourceController(R.xml.sandbox_data);
        mRuntimeDBSource = new RuntimeSourceController();
        mDBSource = createDBSourceController();
    }

    @Override
    public void insertCustom(String pkgName) {
        // The package goes into the in-memory data and into the database, so it survives the next
        // load through getCustomData.
        mSandBoxData.addInstalledCustomApp(pkgName);
        mDBSource.insert(new java.util.ArrayList<>(java.util.Arrays.asList(new SandBoxInfo[]{new CustomSandBoxInfo(pkgName, 32)})));
    }

    @Override
    public void load() {
        mSandBoxData.clear();
        mSandBoxData.addNativeData(mRuntimeDBSource.getSandBox());
        // For example, a previous version of 3 and an XML version of 4 take the XML path, while 4
        // and 4 read the native entries from the database.
        if (needUpdate()) {
            mSandBoxData.addNativeData(mXmlSource.getSandBox());
            // Old native rows are deleted before the XML entries are inserted, so rows from the
            // earlier version are not mixed with the new ones.
            mDBSource.deleteNative();
            mDBSource.insert(mXmlSource.getSandBox());
        } else {
            mSandBoxData.addNativeData(mDBSource.getNativeData());
        }
        // Custom data is added after the native data on both paths.
        mSandBoxData.addCustomData(mDBSource.getCustomData());
    }

    @Override
    public boolean needUpdate() {
        // Any difference counts as an update, whether the version rose or fell.
        return ((mPrevXmlVersion != mXmlSource.getVersion()));
    }

    @Override
    public void syncCustomSandBoxData() {
        mDBSource.syncCustom();
    }
}
