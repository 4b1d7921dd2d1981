/*
 * Sends usage logs to Samsung Analytics and keeps a shared preferences file of status values that
 * the analytics library reports as settings. init configures the library, fills in every status
 * key with its stored value or a default, and registers those keys. The logging entry points all
 * lead into insertLog. insertLog drops the log when the screen id is null or network use is
 * restricted, picks a LogCase from which of eventId, label and value are present, and starts the
 * send in a coroutine on the IO dispatcher. putStatusPref and insertPrefsStatus write later status
 * changes into the same file.
 */
package analytics

import app.actions.ListenerAdapter
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.samsung.context.sdk.samsunganalytics.Configuration
import com.samsung.context.sdk.samsunganalytics.LogBuilders
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics
import app.prefs.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import app.kidsmode.util.KidsModeUtils

/**
 * Samsung Analytics 辅助类
 */
object AnalyticsHelper {
    /**
     * Bit masks tested against logFlags in insertLogWithDefaults; a flag counts as unset when its
     * masked bits equal DEFAULT_FLAGS, which is zero.
     */
    private const val FLAG_NO_EVENT_ID = 0x02
    private const val FLAG_NO_LABEL = 0x04
    private const val DEFAULT_FLAGS = 0

    // 中国地区且未允许使用数据时，不允许使用网络
    @JvmStatic
    val isNetworkRestricted: Boolean
        get() {
            // Recomputed on every read. It is true only when the country ISO code is CN, compared
            // ignoring case, and the data_using_allowed preference is false; any other country
            // gives false whatever the preference holds.
            val networkRestricted =
                DeviceInfo.getCountryIsoCode().equals("CN", ignoreCase = true) &&
                        !PreferenceStore.getBoolPreference(com.bumptech.glide.d.E().appContext, "data_using_allowed")
            if (networkRestricted) KidsModeUtils.logDebug("h", "isNotAllowedNetworkUsage")
            return networkRestricted
        }

    /**
     * 按标志位清空对应参数后记录SA日志
     * @param logFlags 0x02 清空 eventId，0x04 清空 label
     */
        @JvmStatic
        fun insertLogWithDefaults(logFlags: Int, screenId: String?, eventId: String?, label: String?) {
            // Infix and binds tighter than ==, so this reads (logFlags and 0x02) == 0. Example:
            // logFlags 0x06 clears both eventId and label, 0x02 clears only eventId, and 0 keeps
            // both.
            val newEventId =
                if (logFlags and FLAG_NO_EVENT_ID == DEFAULT_FLAGS)
                    eventId
                else
                    null
            val newLabel =
                if (logFlags and FLAG_NO_LABEL == DEFAULT_FLAGS)
                    label
                else
                    null

            // value is always null here, so insertLog can only choose CASE0, CASE1 or CASE2.
            insertLog(screenId, newEventId, newLabel, null)
        }
        /**
         * 记录SA日志
         */
        @JvmStatic
        fun insertLog(screenId: String?, eventId: String?, label: String?, value: Long?) {
            // Logged before the early returns, so calls that are dropped still show up in the
            // debug log.
            KidsModeUtils.logDebug("h", "insertSALog(): screenId = " + screenId + ", eventId = " + eventId + ", detail = " + label + ", value = " + value)
            if (screenId == null) return
            // 网络受限时不发送使用量信息
            if (isNetworkRestricted) return
            // With no eventId the case is CASE0, whatever label and value are. With an eventId,
            // label and value both absent gives CASE1, label only gives CASE2, value only gives
            // CASE3, and both give CASE4. Example: ("Page1", "e1", null, 5L) gives CASE3.
            val state: LogCase
            if (eventId == null) state = LogCase.CASE0
            else {
                if (label == null) {
                    if (value == null) {
                        state = LogCase.CASE1
                    } else {
                        state = LogCase.CASE3
                    }
                } else {
                    if (value == null) {
                        state = LogCase.CASE2
                    } else state = LogCase.CASE4
                }
            }
            // Each call creates a new scope on the IO dispatcher and nothing keeps its Job, so the
            // caller returns at once and the send is tied to no screen. A null value reaches the
            // continuation as 0L; the chosen LogCase still records whether a value was given.
            CoroutineScope(Dispatchers.IO).launch(
                block = SaLogSendContinuation(state, screenId, eventId, label, value ?: 0L, null) as suspend CoroutineScope.() -> Unit
            )
        }

        /**
         * eventId is non-null and label is passed as null together with a value, so every call
         * that passes insertLog's early returns is logged as CASE3.
         */
        @JvmStatic
        fun logScreenEvent(value: Long, pageId: String, eventId: String) {
            insertLog(pageId, eventId, null, value)
        }

        /**
         * 初始化 Samsung Analytics 并注册状态设置的键
         */
        @JvmStatic
        fun init(application: Application) {
            KidsModeUtils.logDebug("h", "init(): SamsungAnalytics")
            // A configuration failure is only logged. The status preferences below are still
            // filled in, and the registration step has its own catch.
            try {
                val config = Configuration()
                    .setTrackingId("TRACKING_ID_PLACEHOLDER")
                    .setVersion("12.3")
                    .enableUseInAppLogging(ListenerAdapter(19, application))
                    .enableAutoDeviceId()
                SamsungAnalytics.setConfiguration(application, config)
            } catch (e: Exception) {
                KidsModeUtils.logWarning("h", e.message)
            }

            val sharedPreferences: SharedPreferences =
                application.getSharedPreferences("status_preferences", Context.MODE_PRIVATE)

            // Each key is written back with its current stored value, or with the default shown
            // when it is absent. Values already saved therefore survive, and only missing keys are
            // filled. apply writes asynchronously.
            val sharedPreferencesEditor = sharedPreferences.edit()
            sharedPreferencesEditor.putString("status9001", sharedPreferences.getString("status9001", "1"))
            sharedPreferencesEditor.putString("status9019", sharedPreferences.getString("status9019", "-1"))
            sharedPreferencesEditor.putString("status9020", sharedPreferences.getString("status9020", "0"))
            sharedPreferencesEditor.putString("status9021", sharedPreferences.getString("status9021", "0"))
            sharedPreferencesEditor.putString("status9022", sharedPreferences.getString("status9022", "0"))
            sharedPreferencesEditor.putString("status9023", sharedPreferences.getString("status9023", "1"))
            sharedPreferencesEditor.putString("status9100", sharedPreferences.getString("status9100", "0"))
            sharedPreferencesEditor.putString("status9101", sharedPreferences.getString("status9101", "1"))
            sharedPreferencesEditor.putString("status9201", sharedPreferences.getString("status9201", "1"))
            sharedPreferencesEditor.putString("status9301", sharedPreferences.getString("status9301", "0"))
            sharedPreferencesEditor.putString("status9302", sharedPreferences.getString("status9302", "0"))
            sharedPreferencesEditor.putString("status9303", sharedPreferences.getString("status9303", "0"))
            sharedPreferencesEditor.putString("status9304", sharedPreferences.getString("status9304", "0"))
            sharedPreferencesEditor.putString("status9305", sharedPreferences.getString("status9305", "0"))
            sharedPreferencesEditor.putString("status9306", sharedPreferences.getString("status9306", "0"))
            sharedPreferencesEditor.putString("status9307", sharedPreferences.getString("status9307", "0"))
            sharedPreferencesEditor.putString("status9308", sharedPreferences.getString("status9308", "0"))
            sharedPreferencesEditor.putString("status9309", sharedPreferences.getString("status9309", "0"))
            sharedPreferencesEditor.putString("status9310", sharedPreferences.getString("status9310", "0"))
            sharedPreferencesEditor.putString("status9401", sharedPreferences.getString("status9401", "1"))
            sharedPreferencesEditor.putString("status9501", sharedPreferences.getString("status9501", "1"))
            sharedPreferencesEditor.putString("status9402", sharedPreferences.getString("status9402", "1"))
            sharedPreferencesEditor.putString("status9320", sharedPreferences.getString("status9320", "0"))
            sharedPreferencesEditor.putString("status9322", sharedPreferences.getString("status9322", "1"))
            sharedPreferencesEditor.apply()

            // These are the same 24 keys as above, in the same order, since LinkedHashSet keeps
            // insertion order. A key written only through putStatusPref and not listed here is
            // stored but not registered.
            val keySet: MutableSet<String> = LinkedHashSet()
            keySet.add("status9001")
            keySet.add("status9019")
            keySet.add("status9020")
            keySet.add("status9021")
            keySet.add("status9022")
            keySet.add("status9023")
            keySet.add("status9100")
            keySet.add("status9101")
            keySet.add("status9201")
            keySet.add("status9301")
            keySet.add("status9302")
            keySet.add("status9303")
            keySet.add("status9304")
            keySet.add("status9305")
            keySet.add("status9306")
            keySet.add("status9307")
            keySet.add("status9308")
            keySet.add("status9309")
            keySet.add("status9310")
            keySet.add("status9401")
            keySet.add("status9501")
            keySet.add("status9402")
            keySet.add("status9320")
            keySet.add("status9322")

            try {
                // Registers the keys under the status_preferences file name, the same file that
                // init and putStatusPref write. An exception here is logged and init returns
                // normally.
                SamsungAnalytics.getInstance().registerSettingPref(
                    LogBuilders.SettingPrefBuilder()
                        .addKeys("status_preferences", keySet)
                        .build()
                )
            } catch (e: Exception) {
                KidsModeUtils.logWarning("h", e.message)
            }
        }

        /** Records a screen view or event, as insertLog does. */
        @JvmStatic
        fun logScreen(screenId: String?, eventId: String?, label: String?, value: Long?) {
            insertLog(screenId, eventId, label, value)
        }

        /** Stores a status value for the analytics, as putStatusPref does. */
        @JvmStatic
        fun insertPrefsStatus(context: Context?, key: String?, value: Int) {
            putStatusPref(context, key, value)
        }

        /**
         * Does nothing for a null context or key. The Int is stored as its decimal string to match
         * the string defaults written in init; for example, value 3 under status9301 becomes "3".
         */
        @JvmStatic
        fun putStatusPref(context: Context?, key: String?, value: Int) {
            context ?: return
            key ?: return

            val valueString = value.toString()
            KidsModeUtils.logDebug("h", "putStatusPref(): SamsungAnalytics key = $key, value = $valueString")

            val editor = context.getSharedPreferences("status_preferences", Context.MODE_PRIVATE).edit()
            editor.putString(key, valueString)
            editor.apply()
        }
    }
