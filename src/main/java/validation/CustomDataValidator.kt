/*
 * Checks copied custom data before it is applied, and throws CopyException with an error code at
 * the first broken rule. Mode 0 checks a home app list entry by entry, and any other mode checks
 * sandbox package lists. Returning normally means the data passed.
 */
package validation

import app.config.CopyErrorCode
import app.exception.CopyException
import app.text.KidsUtils
import appcore.AppCore
import com.sec.android.app.torverel.melronia.data.CustomData
import com.sec.android.app.torverel.melronia.data.CustomHomeAppList
import com.sec.android.app.torverel.melronia.data.CustomSandBox

class CustomDataValidator(val mode: Int) : AppCore(25) {

    override fun applyCustomData(customData: CustomData?) {
        when (mode) {
            0 -> {
                try {
                    (customData as CustomHomeAppList).homeAppList.forEach { homeAppModel ->
                        when {
                            // Each entry needs an action. An add also needs a package name and a
                            // valid destination, a delete needs only a package name, and any other
                            // action fails. forEach stops at the first failing entry.
                            homeAppModel.action.isEmpty() -> throw CopyException(CopyErrorCode.INTEGRITY_CHECK_FAIL_ACTION_EMPTY)
                            homeAppModel.isAdded() -> {
                                if (homeAppModel.pkgName.isNullOrEmpty()) {
                                    throw CopyException(CopyErrorCode.INTEGRITY_CHECK_FAIL_PKG_NULL_WHEN_ACTION_ADD)
                                } else if (!homeAppModel.isValidAddDest()) {
                                    throw CopyException("Invalid dest : ${homeAppModel.dest}", CopyErrorCode.INTEGRITY_CHECK_FAIL_INVALID_DEST)
                                }
                            }
                            homeAppModel.isDeleted() -> {
                                if (homeAppModel.pkgName.isNullOrEmpty()) {
                                    throw CopyException(CopyErrorCode.INTEGRITY_CHECK_FAIL_PKG_NULL_WHEN_ACTION_DELETE)
                                }
                            }
                            else -> throw CopyException("Invalid action : ${homeAppModel.action}", CopyErrorCode.INTEGRITY_CHECK_FAIL_INVALID_ACTION)
                        }
                    }
                } catch (ne: NullPointerException) {
                    // A null met anywhere in the list is reported as partial null data instead of
                    // a raw NullPointerException.
                    throw CopyException(ne.message, CopyErrorCode.INTEGRITY_CHECK_FAIL_APPLIST_PARTIAL_DATA_NULL)
                }
            }
            else -> {
                var errorCode: CopyErrorCode? = null
                // The safe cast means null or non-sandbox data passes with no checks.
                val sandBox = customData as? CustomSandBox
                // the first failed check decides the error code
                if (sandBox != null) {
                    val blacklist = sandBox.blocklist
                    // Blocking this app's own package is refused before any other rule is checked.
                    val packages = KidsUtils.singletonListOf("com.sec.android.app.torverel")
                    if (blacklist.isNotEmpty() && blacklist.any { packages.contains(it) }) {
                        errorCode = CopyErrorCode.INTEGRITY_CHECK_FAIL_SANDBOX_BLOCKED
                    } else {
                        val installerlist = sandBox.installerlist
                        // A sandbox may not list any of these three installer packages.
                        val installers = listOf(
                            "com.sec.android.app.torverel",
                            "com.sec.android.app.samsungapps",
                            "com.android.vending"
                        )

                        if (installerlist.isNotEmpty() && installerlist.any {
                                installerpkg -> installers.contains(installerpkg)
                            }) {
                            errorCode = CopyErrorCode.INTEGRITY_CHECK_FAIL_SANDBOX_INSTALLER
                        } else if (sandBox.blocklist.any { black ->
                                sandBox.allowlist.contains(black)
                            }) {
                            // A package that is both blocked and allowed is a conflict, for
                            // example blocklist [a] with allowlist [a].
                            errorCode = CopyErrorCode.INTEGRITY_CHECK_FAIL_SANDBOX_RULE_CONFLICT
                        } else if (sandBox.blocklist.any { black -> sandBox.installerlist.contains(black) }) {
                            // The same code covers a package that is both blocked and listed as an
                            // installer.
                            errorCode = CopyErrorCode.INTEGRITY_CHECK_FAIL_SANDBOX_RULE_CONFLICT
                        }
                    }
                }
                // With no rule broken, or no sandbox data, the method returns without throwing.
                if (errorCode != null) {
                    throw CopyException(errorCode)
                }
                // but, empty list can be valid input, so we can't validate empty list
            }
        }
    }
}
