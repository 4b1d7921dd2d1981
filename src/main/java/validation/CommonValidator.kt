package validation

import com.sec.android.app.torverel.melronia.data.CustomData

/**
 * Checks a custom data section before it is applied. [kind] names the check; the common check
 * accepts any section that the parser produced.
 */
open class CommonValidator(val kind: Int) {
    open fun validate(data: CustomData): Boolean = true
}
