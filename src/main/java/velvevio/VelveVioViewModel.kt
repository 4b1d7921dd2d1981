/*
 * Holds the state and the steps for applying custom data: flows the screen observes, companion
 * helpers that read the stored error code and write the apply result to the custom source's
 * primary preferences, a data-version check, and applyVelveVio. That method applies each listed
 * item in order and stops at the first failure. Its items come from Koin with isUpdate as a
 * parameter, so isUpdate must be set before it runs.
 */
package velvevio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.config.CopyErrorCode
import app.exception.CopyException
import app.di.AppDependencies
import app.di2.KoinAccessor
import app.device.CustomSourceProvider
import app.handler.MultiTypeHandler
import app.holder.ErrorListHolder
import app.kidsmode.util.KidsModeUtils
import app.util.KidsUtils
import customdata.CustomDataHandler
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.parameter.parametersOf
import recovery.RecoveryHelper
import java.util.regex.Pattern

class VelveVioViewModel(application: Application) : AndroidViewModel(application) {
    var isUpdate = false
    val logger = KidsUtils(9)
    fun log(msg: String) = KidsUtils.logWarning(
        logger, "e", msg
    )

    val scope = AppDependencies.getDispatcher()
    private val koin by lazy { KoinAccessor().getKoin() }
    var dataVersion: String = ""
    val integrityPassed = MutableStateFlow(false)
    val applyDone = MutableStateFlow(false)
    /**
     * Holds the error code read when the view model is built. Nothing here re-reads the preference
     * into it.
     */
    val errorCodeState = MutableStateFlow(errorCode)
    val fallbackShown = MutableStateFlow(false)

    companion object {
        const val DEFAULT_VALUE = 0

        // Read from the primary preference store on each access, with DEFAULT_VALUE passed as the
        // default for error_code.
        val errorCode: Int
            get() = (CustomSourceProvider.getCustomSource().prefs.prefs.primary as MultiTypeHandler).getInt(
                "error_code",
                DEFAULT_VALUE
            )

        fun setApplyResult(errorCode: Int) {
            // A code of 1 stores "true", and 0 or any other value stores "false".
            val isSuccess = (errorCode == 1).toString()
            (CustomSourceProvider.getCustomSource().prefs.prefs.primary as MultiTypeHandler).putStringPreference("apply_success", isSuccess)
        }
    }

    fun validateDataVersion() {
        // Does nothing when the source has no dataInfo or its name is null. An empty name, or one
        // that fails the pattern, throws a CopyException with the matching code. Only a passing
        // name is stored in dataVersion; for example "1.10.2" passes, while "100.1.1" fails
        // because each group allows one or two digits.
        CustomSourceProvider.getCustomSource().dataInfo?.name?.let {
            if (it.isEmpty()) throw CopyException(
                "dataVersion is null",
                CopyErrorCode.PRECONDITION_FAIL_DATA_VERSION_NOT_FOUND
            )
            if (!Pattern.matches("^\\d{1,2}.\\d{1,2}.\\d{1,2}$", it)) {
                throw CopyException(
                    "dataVersion $it is invalid", CopyErrorCode.PRECONDITION_FAIL_DATA_VERSION_INVALID
                )
            }
            dataVersion = it
        }
    }

    fun applyVelveVio(): CopyErrorCode {
        val TAG = "a"
        var condition: CopyErrorCode = CopyErrorCode.NO_ERROR
        // The list is looked up anew on each call, with the current isUpdate passed as the
        // parameter.
        val customDataList = KoinAccessor().getKoin().get<ErrorListHolder> { parametersOf(isUpdate) }.items
        for (requestData in customDataList) {
            // The && short-circuits, so request.apply() runs only after applyCustomData succeeds.
            // A CopyException keeps its own code. Any other throwable, including a null listener,
            // becomes INTEGRITY_CHECK_FAIL in the first step or APPLY_FAIL in the second.
            val succeeded = runCatching {
                requestData.listener!!.applyCustomData(requestData.request.data)
            }.onFailure { exception ->
                requestData.error =
                    (exception as? CopyException)?.errorCode ?: CopyErrorCode.INTEGRITY_CHECK_FAIL
                KidsUtils.logException(
                    TAG, "checkIntegrity() Exception occurred ${requestData.error}", exception as Exception
                )
            }.isSuccess && runCatching {
                requestData.request.apply()
            }.onFailure { exception ->
                requestData.error =
                    (exception as? CopyException)?.errorCode ?: CopyErrorCode.APPLY_FAIL
                KidsUtils.logException(
                    TAG, "applyCustom() Exception occurred ${requestData.error}", exception as Exception
                )
            }.isSuccess
            if (succeeded) continue
            KidsUtils.logException(
                TAG,
                "errorOccurred : ${requestData::class.java.simpleName}, errorCode : ${requestData.error}",
                null
            )

            // The failed item's error becomes the result, and later items are skipped. For
            // example, if the second of three items fails with APPLY_FAIL, the third never runs
            // and APPLY_FAIL is returned.
            condition = requestData.error
            break
        }

        // Runs after the loop on both success and failure. Recovery follows only for codes whose
        // needsRecovery() is true.
        KidsModeUtils.clearAllSupportedBrandLocales()
        if (condition.needsRecovery()) {
            RecoveryHelper.recover()
        }
        return condition
    }

    /** The handler of the custom data being applied (the SDK's or a zip's), the custom source's. */
    val applier = MutableStateFlow<CustomDataHandler?>(CustomSourceProvider.getCustomSource().callback)

    /** Forgets what the last apply left: neither its integrity check nor the apply has passed. */
    fun clearState() {
        integrityPassed.value = false
        applyDone.value = false
    }
}
