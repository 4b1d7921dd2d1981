/*
 * Groups several unrelated helpers behind three untyped slots, host, store and provider, whose
 * contents depend on which constructor built the instance. Each method casts those slots to the
 * types its own constructor stored, so a method called on an instance built by another constructor
 * fails with a ClassCastException. The Context-built instance finds apps that declare the custom
 * SDK, checks their signature and uninstall policy, and compares their SDK version with stored
 * preferences. The database-built instance fills curation app lists in batched queries. Other
 * instances step through a token stream, build value holders from element attributes, turn values
 * into strings through transformers, or switch a search field's key listener.
 */
package app.usage3

import app.kids.ui.ListActions
import analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.method.KeyListener
import androidx.appcompat.widget.AppCompatEditText
import androidx.collection.ArrayMap
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import appcore.AppCore
import appcore.ValueHolder
import app.torverel.local.ObjectHolder as AppServiceExpirationChecker
import com.sec.android.app.torverel.common.utils.CustomUtils
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import com.sec.android.app.torverel.parentalcontrol.common.ui.EditTextView
import com.sec.garririo.domain.dto.apps.KnoxAppModel
import app.dispatch.DispatcherProvider
import config.ConfigurationException
import descriptors.TypeClassifier
import dispatch.AttributeMap
import dispatch.Candidate
import dispatch.ElementNode
import dispatch.NodeStack
import dispatch.TokenStream
import injection.Injection
import installed.InstalledAppsLevel
import app.kidsmode.util.KidsModeUtils
import knox.KnoxProvider
import listeners.SessionListener
import app.torverel.media.CheckerCallbacks
import app.bitmap.PackageUtils
import prefs.PreferenceStore as PreferenceHelper
import query.QueryArgs
import activitymonitor.SessionController
import injection.SessionState
import app.util.KidsUtils
import xmlcore.InjectionException
import xmlcore.Prop
import xmlcore.Transformers
import app.usage3.EntityInsertionBinder as DatabaseAdapter
import app.usage3.ClearStatement as DatabaseStatement

class AppSdkManager : ListActions {
    /**
     * Holds the context, database, text buffer, classifier, injection, installed apps level or
     * session state, depending on the constructor.
     */
    @JvmField
    val host: Any?

    @JvmField
    val store: Any?

    @JvmField
    val provider: Any?

    companion object {
        const val DEFAULT_INDEX = 0
        private const val CUSTOM_SDK_INTENT = "com.sec.android.app.torverel.SDK.FIND_CUSTOM"
        private const val CUSTOM_SDK_META = "com.sec.android.app.torverel.SDK"
        private const val CUSTOM_SDK_META_VERSION = "com.sec.android.app.torverel.SDK.version"
        // Used by isSdkUpdateRequired as the applied version when the stored support version is
        // missing or empty.
        private const val DEFAULT_SDK_VERSION = "11.0.00"

        @JvmStatic
        fun isAppUninstallable(packageName: String): Boolean {
            val providerHelper = KnoxProvider(0)
            val queryArgs = QueryArgs(
                Uri.parse("content://com.sec.knox.provider2/ApplicationPolicy"),
                arrayOf("getApplicationUninstallationEnabled"),
                "getApplicationUninstallationEnabled",
                arrayOf(packageName),
                null,
                32
            )
            var isDeletable = true
            val optionList = try {
                providerHelper.queryApps(queryArgs)
            } catch (e: Exception) {
                KidsModeUtils.logWarning("d", e.message)
                return isDeletable
            }
            if (optionList.isEmpty()) {
                KidsModeUtils.logInfo("o", "knox policy query failed -  result is empty")
            } else {
                // Only the first row counts, and it must be a KnoxAppModel or the cast throws.
                isDeletable = (optionList.first() as KnoxAppModel).isDeletable
                KidsModeUtils.logInfo("o", "knox policy query succeeded. isDeletable: $isDeletable")
            }
            return isDeletable
        }
    }

    constructor(items: ArrayList<*>, callback: CheckerCallbacks) {
        this.host = items
        this.store = callback
        this.provider = DispatcherProvider.dispatcher
    }

    /**
     * This is the only constructor that makes loadCurationApps usable, because that method casts
     * host to the database.
     */
    constructor(database: ParentalControlDatabase_Impl) {
        this.host = database
        this.store = DatabaseAdapter(database, 6)
        this.provider = DatabaseStatement(database, 9)
    }

    /**
     * The store's first value and the provider's wrapped handler are both read as preference
     * stores by isCustomSdkApp and isSdkUpdateRequired.
     */
    constructor(context: Context) {
        val handler = UsageHandler(4)
        val checker = AppServiceExpirationChecker(15)
        this.host = context
        this.store = handler
        this.provider = checker
    }

    /**
     * advance clears the host buffer whenever a new start token opens a node, and it keeps open
     * candidates on the provider stack.
     */
    constructor(tokenStream: TokenStream) {
        this.host = StringBuilder()
        this.provider = NodeStack(6)
        this.store = tokenStream
    }

    constructor(classifierDescriptor: TypeClassifier, arguments: List<*>, parent: AppSdkManager?) {
        this.host = classifierDescriptor
        this.store = arguments
        this.provider = parent
    }

    /**
     * transformToString reads the transformers in store, and instantiateFromAttributes reads the
     * property in provider.
     */
    constructor(injection: Injection, prop: Prop) {
        this.store = injection.transformers as Transformers
        this.host = injection
        this.provider = prop
    }

    /**
     * setLoading reads the edit text view and key listener, and onDismiss reads the level.
     */
    constructor(level: InstalledAppsLevel, editTextView: EditTextView, keyListener: KeyListener) {
        this.host = level
        this.store = editTextView
        this.provider = keyListener
    }

    constructor(controller: SessionController, listener: SessionListener, state: SessionState) {
        this.provider = controller
        this.store = listener
        this.host = state
    }

    /**
     * Fills the lists in the given map in place. Each key is an info_keyword value, and each
     * matching row is appended to the list under its keyword.
     */
    fun loadCurationApps(curationAppMap: ArrayMap<String, ArrayList<CurationApp>>) {
        if (curationAppMap.keys.isEmpty()) {
            return
        }
        // This keeps each query within SQLite's long-standing default limit of 999 bound
        // parameters. For example, 2500 keys are split into chunks of 999, 999 and 502, and each
        // recursive call has at most 999 keys, so it goes straight to the query.
        if (curationAppMap.size > 999) {
            // Query in batches of at most 999 keys
            var each = ArrayMap<String, ArrayList<CurationApp>>(999)
            var count = 0
            for (i in 0 until curationAppMap.size) {
                each[curationAppMap.keyAt(i)] = curationAppMap.valueAt(i)
                count++
                if (count == 999) {
                    loadCurationApps(each)
                    each = ArrayMap(999)
                    count = 0
                }
            }
            // Keys left over after the last full chunk still get queried.
            if (count > 0) {
                loadCurationApps(each)
            }
            return
        }
        val stringBuilder = StringUtil.newStringBuilder()
        stringBuilder.append("SELECT `package_name`,`name`,`icon_url`,`version_code`,`info_keyword` FROM `curation_app` WHERE `info_keyword` IN (")
        val size = curationAppMap.keys.size
        StringUtil.appendPlaceholders(stringBuilder, size)
        stringBuilder.append(")")

        val acquire = RoomSQLiteQuery.acquire(stringBuilder.toString(), size + 0)
        // SQLite parameter indexes start at 1. Keys are bound in map iteration order, which
        // matches the placeholders.
        var argc = 1
        for (item in curationAppMap.keys) {
            // A null key binds SQL NULL, which an IN list never matches.
            if (item == null) {
                acquire.bindNull(argc)
            } else {
                acquire.bindString(argc, item)
            }
            argc++
        }

        val cursor = DBUtil.query(
            host as ParentalControlDatabase_Impl,
            acquire,
            false,
            null
        )
        try {
            // Only the keyword column is looked up by name. The other columns are read by position
            // 0 to 4, in the order of the SELECT list.
            val index = CursorUtil.getColumnIndex(cursor, "info_keyword")
            if (index == -1) {
                // A missing column ends the method without touching the map, and the finally block
                // still frees the cursor and the query.
                return
            }
            while (cursor.moveToNext()) {
                // A row whose keyword has no list in the map gets a null list, so the safe call
                // skips it.
                val arrayList = curationAppMap[cursor.getString(index)]
                arrayList?.add(
                    CurationApp(
                        (if (cursor.isNull(0)) null else cursor.getString(0))!!,
                        if (cursor.isNull(1)) null else cursor.getString(1),
                        if (cursor.isNull(2)) null else cursor.getString(2),
                        cursor.getLong(3),
                        (if (cursor.isNull(4)) null else cursor.getString(4))!!
                    )
                )
            }
        } finally {
            cursor.close()
            acquire.release()
        }
    }

    fun findCustomSdkApps(): List<ResolveInfo> {
        // Matches activities that handle the custom SDK action in the default category, with no
        // query flags.
        val intent = Intent(CUSTOM_SDK_INTENT).addCategory(Intent.CATEGORY_DEFAULT)
        val applications =
            with(PackageUtils) { (host as Context).queryActivities(intent, 0) }
        KidsModeUtils.logInfo("o", "Custom sdk count : " + applications.size)
        return applications
    }

    override fun onDismiss() {
        (host as InstalledAppsLevel).activity?.invalidateOptionsMenu()
    }

    @Throws(ConfigurationException::class, ClassNotFoundException::class)
    fun instantiateFromAttributes(elementNode: ElementNode): ValueHolder? {
        // Removes the class and length attributes from the node's map, so they are not handled
        // again. An array property gets an ArrayHolder with the element type. A non-array property
        // whose class override differs from its declared type gets an OriginHolder. Otherwise the
        // result is null.
        val prop = provider as Prop
        val attributes = elementNode.attributes ?: throw ConfigurationException(
            "No attributes for %s",
            elementNode
        )
        val attributeMap = attributes as AttributeMap
        val str = attributeMap.remove("class") as ElementNode?
        var subtypeName: Class<*> = prop.type
        // For arrays, the default element type is the property's component type, and a class
        // attribute replaces it.
        if (subtypeName.isArray) subtypeName = subtypeName.componentType
        if (str != null) {
            val name = str.value

            // Uses the thread's context class loader, falling back to AppCore's loader. An unknown
            // name throws ClassNotFoundException to the caller.
            subtypeName = (Thread.currentThread().contextClassLoader
                ?: AppCore::class.java.classLoader).loadClass(name)
        }
        val objectHolder: ValueHolder? = if (prop.type.isArray) {
            val lengthAttribute = attributeMap.remove("length") as ElementNode?
            if (lengthAttribute != null) {
                // A non-numeric length throws NumberFormatException.
                Integer.parseInt(lengthAttribute.value)
            }
            ArrayHolder().also {
                it.componentType = subtypeName
            }
        } else if (prop.type != subtypeName) {
            // For example, a Number property with class set to java.lang.Integer gets an
            // OriginHolder for Integer. If class names the declared type, the result is null.
            OriginHolder(7, false).also { it.valueType = subtypeName }
        } else {
            null
        }

        if (objectHolder != null) {
            val position = elementNode.position
            val objectHolderClazz = objectHolder.type
            val instanceType =
                if (prop.type.isArray) prop.type.componentType else prop.type
            // The holder's type must fit the property's type, or its component type for arrays.
            // Otherwise the error reports the node's position.
            if (!instanceType.isAssignableFrom(objectHolderClazz)) {
                throw InjectionException(
                    "Incompatible %s for %s at %s",
                    arrayOf<Any?>(objectHolderClazz, prop, position)
                )
            }
        }
        return objectHolder
    }

    /**
     * runCatching turns any failure, including absent
     * metadata, into a null result.
     */
    fun getSdkVersion(packageName: String?): String? {
        val result = runCatching {
            PackageUtils.getApplicationInfo2(host as Context, packageName!!, PackageManager.GET_META_DATA)
                .metaData.getString(CUSTOM_SDK_META_VERSION)
        }
        // A null package name, an unknown package or absent metadata all fail inside runCatching,
        // and only the message is logged.
        val exception = result.exceptionOrNull()
        if (exception != null) {
            KidsModeUtils.logWarning("o", "getSdkVersion. " + exception.message)
        }
        val installedSdkVersion = result.getOrNull()
        KidsModeUtils.logInfo(
            "o", "packageName : $packageName" + " installedSdkVersion : " + installedSdkVersion
        )
        return installedSdkVersion
    }

    @Throws(InjectionException::class, NoSuchMethodException::class)
    fun transformToString(any: Any?): String {
        val transformers = store as Transformers
        val type = any!!.javaClass
        val value: String
        if (type.isEnum) {
            val transformer = transformers.registry.findTransformer(type)
            if (transformer == null) throw InjectionException(
                "Transform of %s not supported",
                arrayOf<Any?>(type),
                10
            )
            value = transformer.transform(any)
        } else {
            val transformer = transformers.registry.findTransformer(type)
            if (transformer == null) throw InjectionException(
                "Transform of %s not supported",
                arrayOf<Any?>(type),
                10
            )
            value = transformer.transform(any)
        }
        return value
    }

    override fun setLoading(isLoading: Boolean) {
        // While loading, this logs the analytics event and installs the stored listener. Otherwise
        // the listener is null, which stops the field from taking typed input.
        val searchEditText: AppCompatEditText = store as EditTextView
        var listener: KeyListener? = null
        if (isLoading) {
            AnalyticsHelper.insertLogWithDefaults(12, "Page214", "event2042", null)
            listener = provider as KeyListener
        }
        searchEditText.keyListener = listener
    }

    /**
     * Requires the custom SDK metadata tag. Apps installed by the system or the kcc agent pass at
     * once. Other apps pass if their signature hash matches the stored one. On a mismatch, an app
     * passes only when the policy query says it cannot be uninstalled. A missing stored hash is
     * compared as an empty string.
     */
    fun isCustomSdkApp(info: ApplicationInfo): Boolean {
        val context = host as Context
        val metaData = info.metaData
        if (metaData != null && "Samsung Kids Home SDK" == metaData.getString(CUSTOM_SDK_META)) {
            val installerPackageName = PackageUtils.getInstallerPackageName(context, info.packageName)
            if (installerPackageName != "android" && installerPackageName != "com.sec.knox.kccagent") {
                val preferenceHelper = (store as UsageHandler).first as PreferenceHelper
                val customSignatureHash =
                    preferenceHelper.getString("custom_signature_key") ?: ""
                if (customSignatureHash != PackageUtils.getPackageSignatureHash(context, info.packageName)) {
                    if (isAppUninstallable(info.packageName)) {
                        return false
                    }
                }
            }
            return true
        }
        return false
    }

    fun isSdkUpdateRequired(packageName: String): Boolean {
        // Example: app version 11.2.00 with stored custom version 11.5.00 fails the first test.
        // With support_sdk_version unset, the fallback 11.0.00 is used, and 11.2.00 is greater, so
        // the result is true.
        val sdkVersion = getSdkVersion(packageName)
        val result: Boolean = if (sdkVersion != null) {
            val preferenceHelper = (store as UsageHandler).first as PreferenceHelper
            val installedSdkVersion = preferenceHelper.getString("custom_sdk_version")
            // Versions compare component by component, numerically where both parts are numbers,
            // so "11.10.00" is greater than "11.9.00". A missing stored version counts as an empty
            // string, which any non-empty version exceeds.
            if (CustomUtils.compareVersionNames(sdkVersion, installedSdkVersion ?: "") > 0) {
                true
            } else {
                val appliedSdkVersion =
                    ((((provider as AppServiceExpirationChecker).value as UsageHandler).first as PreferenceHelper).getString(
                        "support_sdk_version"
                    ) ?: "").ifEmpty { DEFAULT_SDK_VERSION }
                KidsUtils.logWarning(
                    KidsUtils(9),
                    "c",
                    "getCustomAppliedSdkVersion appliedSdkVersion : $appliedSdkVersion"
                )
                CustomUtils.compareVersionNames(sdkVersion, appliedSdkVersion) > 0
            }
        } else {
            // No readable version, such as absent metadata or an unknown package, means no update
            // is required.
            false
        }
        return result
    }

    fun findFirstValidPackage(installedApps: List<ResolveInfo>): String {
        // Checks apps in list order and keeps the first that passes isCustomSdkApp.
        val app = installedApps.firstOrNull {
            isCustomSdkApp(
                PackageUtils.getApplicationInfo2(
                    host as Context,
                    it.activityInfo.packageName,
                    PackageManager.GET_META_DATA
                )
            )
        }
        // When no app passes, the result is the literal string "null" rather than a null
        // reference, so callers must compare against that text.
        return app?.activityInfo?.packageName ?: "null"
    }

    /**
     * Returns the next start token's candidate and pushes it on the stack. It returns null when
     * currentContext's own end token pops it, when the stream runs out, or when currentContext is
     * not on a non-empty stack. Example: with stack [A, B] and current A, two end tokens first pop
     * B and continue, then pop A and return null.
     */
    fun advance(currentContext: Candidate): Candidate? {
        // Retrieve the token stream and node stack from the state
        val tokenStream = store as TokenStream
        val nodeStack = provider as NodeStack

        if (!nodeStack.contains(currentContext) && !nodeStack.isEmpty()) {
            return null
        }

        var token = tokenStream.next()
        while (token != null) {
            // An end token removes the last node from the node stack
            if (token.isEnd()) {
                val lastNode = if (nodeStack.size > 0) {
                    nodeStack.removeAt(nodeStack.size - 1)
                } else {
                    null
                }

                if (lastNode === currentContext) {
                    return null
                }
            } else if (token.isStart()) {
                // Clearing the shared buffer here keeps text gathered for the previous node out of
                // the new one.
                val candidate = Candidate(this, token)
                val textValue = host as StringBuilder
                if (textValue.isNotEmpty()) {
                    // sets the length to 0
                    textValue.setLength(0)
                }

                if (token.isStart()) {
                    nodeStack.add(candidate)
                }
                return candidate
            }
            token = tokenStream.next()
        }
        return null
    }

}
