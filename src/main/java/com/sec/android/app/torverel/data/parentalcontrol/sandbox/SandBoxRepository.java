/*
 * Routes every sandbox read, delete and insert to two local stores, one native and one custom.
 * Each public method builds a new command object and passes both stores to it through setSources.
 * It then casts the command back to its concrete type and calls invoke. Each delete or insert
 * command checks which store is present. Delete commands return -1 when their store is missing,
 * and Insert counts a missing store as 0.
 */
package com.sec.android.app.torverel.data.parentalcontrol.sandbox;

import androidx.annotation.Nullable;

import com.sec.android.app.torverel.data.parentalcontrol.sandbox.command.DeleteCustom;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.command.DeleteCustomByExceptType;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.command.DeleteCustomByList;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.command.DeleteNative;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.command.GetAll;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.command.GetCustom;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.command.GetNative;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.command.Insert;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.CustomSandBoxRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.NativeSandBoxRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.Sources;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;

public class SandBoxRepository {
    private NativeSandBoxRoomLocalSource mNativeSource;
    private CustomSandBoxRoomLocalSource mCustomSource;

    public SandBoxRepository(@Nullable NativeSandBoxRoomLocalSource nativeSource,
                             @Nullable CustomSandBoxRoomLocalSource customSource) {
        // At least one store must be given. Either may be null on its own; commands aimed at a
        // null store report it instead of throwing.
        if (nativeSource == null && customSource == null) {
            throw new IllegalArgumentException("At least 1 source should be not null!");
        }

        mNativeSource = nativeSource;
        mCustomSource = customSource;
    }

    /**
     * set returns the same command, so the casts in the public methods below always match the
     * object created there.
     */
    private Sources setSources(Sources sources) {
        return sources.set(mNativeSource, mCustomSource);
    }

    /**
     * Returns the number of custom rows deleted, or -1 if there is no custom store.
     */
    public int deleteCustom() {
        return ((DeleteCustom) setSources(new DeleteCustom())).invoke();
    }

    public int deleteCustom(List<String> packageNameList) {
        return ((DeleteCustomByList) setSources(new DeleteCustomByList(packageNameList))).invoke();
    }

    /**
     * The type value is passed unchanged through the command to the custom DAO's
     * deleteDataExceptType.
     */
    public int deleteCustomExceptType(int exceptType) {
        return ((DeleteCustomByExceptType) setSources(new DeleteCustomByExceptType(exceptType))).invoke();
    }

    public int deleteNative() {
        return ((DeleteNative) setSources(new DeleteNative())).invoke();
    }

    public List<SandBoxInfo> getCustomSandBox() {
        return ((GetCustom) setSources(new GetCustom())).invoke();
    }

    public List<SandBoxInfo> getNativeSandBox() {
        return ((GetNative) setSources(new GetNative())).invoke();
    }

    public List<SandBoxInfo> getSandBox() {
        return ((GetAll) setSources(new GetAll())).invoke();
    }

    /**
     * Sends the custom entries of the list to the custom store and the rest to the native store,
     * and returns the total inserted. Insert.invoke returns an int, which is widened to long here.
     */
    public long insert(List<SandBoxInfo> sandBoxData) {
        return ((Insert) setSources(new Insert(sandBoxData))).invoke();
    }
}
