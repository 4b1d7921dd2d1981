/*
 * Converts between a mutable set of app usage fields and AppInfo2. lastUsed holds a key value that
 * is split into two bit-index results in one direction and rebuilt from the model in the other.
 */
package app.usage3

import app.text.KidsUtils
import config.options.AppInfo2

class AppModelHolder {

    var lastUsed: Long = 0L
    var kidId: Int = 0
    var label: String = ""
    var packageName: String? = null
    var minutes: Int = 0

    /**
     * Both bit-index values passed to AppInfo2 come from lastUsed.
     */
    fun toAppModel(): AppInfo2 {
        return AppInfo2(
            kidId,
            label,
            packageName,
            KidsUtils.getHighestSetBitIndex40(lastUsed),
            KidsUtils.getHighestSetBitIndex16(lastUsed),
            minutes
        )
    }

    fun fromAppModel(model: AppInfo2) {
        lastUsed = KidsUtils.generateKeyFromAppModel(model)
        kidId = model.kidId
        label = model.packageName
        packageName = model.path
        minutes = model.packedFlag
    }
}
