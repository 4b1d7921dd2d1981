package common

import app.bitmap.LocaleUtils

/** The regional rules that decide which consents the program asks for. */
object PolicyChecks {
    /** Brazil asks a parent to agree before a minor's data is used. */
    @JvmStatic
    fun isMinorDataCheckRequired(): Boolean = LocaleUtils.isBrazil
}
