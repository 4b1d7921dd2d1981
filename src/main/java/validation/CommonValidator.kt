package validation

import appcore.AppCore
import com.sec.android.app.torverel.melronia.data.CustomData

/**
 * Checks a custom data section before it is applied. [kind] names the check; the common check
 * accepts any section that the parser produced.
 */
open class CommonValidator(kind: Int) : AppCore(kind) {
    open fun validate(data: CustomData): Boolean = true

    /** The check as the apply runs it: a section that fails it throws. */
    override fun applyCustomData(customData: CustomData?) = check(customData != null && validate(customData))
}
