/*
 * Static factory that turns a model type from 1 to 4 into a new SandBoxSourceController: runtime,
 * an XML resource, the native Room store or the custom Room store. For the two database types it
 * wires the chain by hand: DAO into a Room local source, then a repository, a presenter and
 * finally the controller. Each call builds a fresh chain, and any other type throws.
 */
package com.sec.android.app.torverel.sandbox.loader;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.data.custom.CustomSandBoxRepository;
import com.sec.android.app.torverel.data.custom.CustomSandBoxRoomLocalSource;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.SandBoxComponentRepository;
import com.sec.android.app.torverel.data.parentalcontrol.SandBoxComponentRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.SandBoxPackageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.SandBoxPackageRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SandBoxSourceControllerFactory {

    /**
     * Gives names to the modelType values. SOURCE retention means the annotation is discarded at
     * compile time, and only the int constants are used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SandBoxType {
        public static final int CUSTOM_DB = 4;
        public static final int NATIVE_DB = 3;
        public static final int RUNTIME = 1;
        public static final int XML = 2;
    }

    /**
     * Private, so the factory is used only through its static methods.
     */
    private SandBoxSourceControllerFactory() {
    }

    /**
     * For example, type 3 returns a NativeDBSourceController, while 0 or 5 fails every check and
     * throws IllegalArgumentException. The literals here must match the SandBoxType constants.
     */
    public static SandBoxSourceController createSandBoxSourceController(int modelType) {
        if (modelType == 1) {
            return new RuntimeSourceController();
        }
        if (modelType == 2) {
            return new XmlSourceController(R.xml.sandbox_datas);
        }
        if (modelType == 3) {
            return getNativeDBSourceController();
        }
        if (modelType == 4) {
            return getCustomDBSourceController();
        }
        throw new IllegalArgumentException("- Invalid type execption : " + modelType);
    }

    private static SandBoxSourceController getNativeDBSourceController() {
        // Both repositories come from the same ParentalControlDatabase, one through its package
        // DAO and one through its component DAO, with the context taken from AndroidDevice.
        return new NativeDBSourceController(new SandBoxNativeDBPresenter(new SandBoxPackageRepository(new SandBoxPackageRoomLocalSource(ParentalControlDatabase.getInstance(AndroidDevice.getInstance().getContext()).getSandBoxPackageDao())), new SandBoxComponentRepository(new SandBoxComponentRoomLocalSource(ParentalControlDatabase.getInstance(AndroidDevice.getInstance().getContext()).getSandBoxComponentDao()))));
    }

    private static CustomDBSourceController getCustomDBSourceController() {
        return new CustomDBSourceController(new SandBoxCustomDBPresenter(new CustomSandBoxRepository(new CustomSandBoxRoomLocalSource(CustomDatabase.getInstance(AndroidDevice.getInstance().getContext()).getCustomSandBoxDao()))));
    }
}
