/*
 * Applies a custom theme by writing its string values into the B2BCustom shared preferences and
 * then copying its file resources through ResourceCopier. The resources to copy come from the
 * lazily built resourceMap, which maps a theme key to a file name; keys without a matching entry
 * in the theme's resFile map are skipped. Each resource is copied with the flag false and then
 * true, and afterwards both copies are size-checked. Any failed check restarts the whole pass, and
 * after two failed passes a CopyException is thrown.
 */
package melronia

import app.config.CopyErrorCode
import app.exception.CopyException
import app.icons.DataSupplier
import app.kidsmode.util.KidsModeUtils
import app.prefs.DeviceInfo
import app.resource.StorageSource
import app.storage2.ResourceCopier
import app.ui.metrics.LazyValue
import app.util.KidsUtils
import com.sec.android.app.torverel.melronia.data.CustomData
import com.sec.android.app.torverel.melronia.data.CustomTheme
import com.sec.android.app.torverel.melronia.data.resources.CustomFileResource
import java.io.IOException
import android.content.Context

class CustomThemeApplier(data: CustomData, storage: StorageSource) : CustomDataTask(data, false) {
    val fileCopier = ResourceCopier(storage)
    val logger = KidsUtils(9)
    val resourceMap: LazyValue<*> = KidsModeUtils.createUnsafeLazy(
        DataSupplier(8)
    )

    @Throws(IOException::class)
    override fun apply() {
        val currentTimeMillis = System.currentTimeMillis()
        val device = DeviceInfo.storeUri
        val preferences = com.bumptech.glide.d
            .E().appContext.getSharedPreferences("B2BCustom", Context.MODE_PRIVATE)
        KidsModeUtils.createUnsafeLazy(
            DataSupplier(
                4
            )
        )
        val customTheme = data as CustomTheme
        // Each value is applied on its own editor before any copying, so these values stay written
        // even if the copy later fails.
        for ((key, value) in customTheme.resValue.Map) {
            preferences.edit().putString(key, value).apply()
        }
        // Up to two attempts of copying every resource and then checking the copied sizes
        var copied = false
        var attempt = 0
        retry@ while (attempt < 2) {
            for (entry in (resourceMap.value as Map<*, *>).entries) {
                val key = entry.key as String
                val fileName = entry.value as String
                val resourceData =
                    customTheme.resFile.Map[key] as CustomFileResource.ResourceData?
                if (resourceData != null) {
                    val dataType = ResourceCopier.findDataType(resourceData.dataType)
                    // The second copy with the flag true is attempted only when the first copy
                    // reports success.
                    if (fileCopier.copyFile(dataType, resourceData, fileName, false)) {
                        fileCopier.copyFile(dataType, resourceData, fileName, true)
                    }
                }
            }
            for (entry in (resourceMap.value as Map<*, *>).entries) {
                val key = entry.key as String
                val fileName = entry.value as String
                val resourceData =
                    customTheme.resFile.Map[key] as CustomFileResource.ResourceData?
                if (resourceData != null) {
                    val dataType = ResourceCopier.findDataType(resourceData.dataType)
                    val sizeValid = fileCopier.isFileSizeValid2(
                        dataType,
                        resourceData,
                        fileName,
                        false
                    )
                    // The non-short-circuit and runs both size checks; one failing entry
                    // increments attempt and restarts the pass from the first entry, so everything
                    // is copied again.
                    if (!(fileCopier.isFileSizeValid2(dataType, resourceData, fileName, true) and sizeValid)) {
                        attempt++
                        continue@retry
                    }
                }
            }
            // Reached only when every entry that has resource data passes both checks in the same
            // pass.
            copied = true
            break
        }
        KidsUtils.logWarning(
            logger,
            "f",
            "copy time : " + (System.currentTimeMillis() - currentTimeMillis)
        )
        // With attempt 0 failing and then 1 failing, the loop ends at 2 with copied still false,
        // so the apply fails.
        if (!copied) {
            throw CopyException(CopyErrorCode.COPY_FAIL_CUSTOM_THEME_SETTER_APPLY)
        }
    }
}
