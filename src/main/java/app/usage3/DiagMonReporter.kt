/*
 * Bundles several unrelated roles behind one class: forwarding annotation arguments to a
 * collector, finding class data in a package fragment, reporting diagnostic logs, reading
 * time-usage rows from Room, picking a startup precondition, and reading and writing XML. Each
 * constructor fills the four untyped fields with the objects its role needs. Each method casts
 * those fields back to the types one particular constructor stored. A method therefore works only
 * on an instance built by the matching constructor; on any other instance its casts throw.
 */
package app.usage3

import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import arguments.ArgumentList
import annotations.AnnotationDescriptor
import binaryversion.BinaryVersion
import com.bumptech.glide.c
import com.bumptech.glide.d
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import com.sec.android.app.torverel.start.ui.TorveRelApplication
import com.sec.android.app.torverel.start.ui.StartActivity
import app.expression.AnnotationValue
import constants.ClassLiteralValue
import appcore.AppCore
import app.expression.AnnotationArgumentVisitor
import app.expression.ArgumentCollector
import app.expression.ArgumentVisitorAdapter
import app.expression.ArrayArgumentVisitor
import descriptors.SourceElement as SourceElements
import deserialization.ClassData
import deserialization.ClassDataFinder
import deserialization.SourceProvider
import device.DeviceUtils
import diagmon.DiagMonConfiguration
import diagmon.DiagMonUtil
import dma.DmaUtils
import feature.FeatureChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.FinishListener
import logging.Logger
import naming.ClassId
import naming.Name
import app.restriction.RestrictedProfileRestriction as DefaultPrecondition
import app.restriction.ForceUpdateRestriction as FlagPrecondition
import app.restriction.Restriction as Precondition
import app.restriction.ConditionalRestriction as StepPrecondition
import proto.PackageFragment
import report.ReportRunnable
import resolution.ClassIdResolver
import session.SessionManager
import startup.StartupTask
import strategy.Strategy
import utils.CommonUtils
import com.sec.android.diagmonagent.log.provider.EventBuilder
import app.monitor.XmlContext
import xmlcore.Agreement
import xmlcore.ClassType
import org.simpleframework.xml.core.PersistenceException
import xmlcore.Session
import xmlcore.Support
import org.simpleframework.xml.stream.NodeException
import xmlfilter.CompositeFilter
import xmlfilter.PropertyFilter
import org.simpleframework.xml.stream.Format
import org.simpleframework.xml.stream.InputNode
import xmlstream.InputStack
import xmlstream.NodeBuilder
import xmlstream.OutputDocument
import org.simpleframework.xml.stream.OutputNode
import xmlstream.OutputNodeMap
import xmlstream.OutputStack
import java.io.File
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.Reader
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.MalformedURLException
import java.text.ParseException
import java.time.LocalDate
import java.util.Stack
import org.json.JSONException
import org.json.JSONObject
import app.usage3.ClearStatement as SharedStatement
import app.usage3.EntityInsertionBinder as EntityInsertAdapter
import app.usage3.UpdateAdapter as EntityUpdateAdapter

/**
 * All roles share the same four fields, so which constructor built an instance decides which
 * methods can run on it.
 */
class DiagMonReporter : AnnotationArgumentVisitor, FinishListener, ReportRunnable, ClassDataFinder {
    /**
     * Depending on the constructor, this holds the source provider, the SR bundle, the update
     * adapter, the common precondition list, the XML Support, a Method, or the argument list.
     */
    @JvmField
    val bundle: Any?

    @JvmField
    val delegate: Any?

    @JvmField
    val mode: Any?

    @JvmField
    val precondition: Any?

    constructor(
        packageFragment: PackageFragment,
        nameResolver: ProtoNameResolver,
        metadataVersion: BinaryVersion,
        classSource: SourceProvider
    ) {
        // findClassData reads these three fields back as resolver, version and source provider, so
        // the fields must stay in this assignment.
        delegate = nameResolver
        mode = metadataVersion
        bundle = classSource
        // Keys each class of the fragment by its ClassId; when two classes resolve to the same
        // ClassId, associateBy keeps the later one.
        precondition = packageFragment.classList.associateBy {
            // Reads the resolver that was stored in delegate just above, so that assignment has to
            // come before this one.
            ClassIdResolver.classIdOf(delegate as ProtoNameResolver, it.fqName)
        }
    }

    /**
     * The context is cast to TorveRelApplication, so any other Context type fails here.
     */
    constructor(configuration: DiagMonConfiguration, bundle2: Bundle?, eventBuilder: EventBuilder?) {
        delegate = configuration.context as TorveRelApplication?
        mode = configuration
        // The SR bundle is read for its wifiOnly flag by createReportIntent, and run passes it to
        // reportEvent.
        this.bundle = bundle2
        // run and sendLogPath read the EventBuilder from here for its log path.
        precondition = eventBuilder
    }

    constructor(database: ParentalControlDatabase_Impl) {
        // getTimeUsage and getTimeUsages cast delegate back to the database, so only instances
        // built here can run those queries.
        delegate = database
        mode = EntityInsertAdapter(this, database, 15)
        bundle = EntityUpdateAdapter(this, database, 6)
        precondition = SharedStatement(database, 26)
        SharedStatement(database, 27)
    }

    constructor(activity: StartActivity, isInitial: Boolean) {
        val dispatcher = Dispatchers.IO
        delegate = activity
        var useCommon = false
        // On the initial call the candidates are step 4 followed by FlagPrecondition(false);
        // otherwise the only candidate is FlagPrecondition(true).
        val list: List<Precondition> = if (isInitial) {
            listOf(StepPrecondition(4), FlagPrecondition(false))
        } else {
            listOf(FlagPrecondition(true))
        }
        mode = list
        // The order of this list is its priority, because the selection below takes the first
        // active entry.
        val common: List<Precondition> = listOf(
            StepPrecondition(2),
            StepPrecondition(3),
            StepPrecondition(1),
            StepPrecondition(0),
            StepPrecondition(5),
            DefaultPrecondition()
        )
        bundle = common
        val featureChecker = FeatureChecker(22)
        val available = FeatureChecker.isAvailable()
        // If the feature is available but not enabled, StartupTask is launched on the IO
        // dispatcher and useCommon stays false; otherwise useCommon takes the availability value.
        if (available && !featureChecker.isEnabled()) {
            CoroutineScope(dispatcher).launch(block = StartupTask(2, null, 2))
        } else {
            useCommon = available
        }
        val candidates = ArrayList<Precondition>()
        // If the feature is available and enabled, only the common list is tried. Otherwise the
        // common list is tried first on devices that DeviceUtils does not support, and then the
        // list chosen by isInitial.
        if (useCommon) {
            candidates.addAll(common)
        } else {
            if (!DeviceUtils.isSupported(activity)) {
                candidates.addAll(common)
            }
            candidates.addAll(list)
        }
        // The first precondition that applies to the activity is selected.
        precondition = candidates.firstOrNull { it.isActive(activity) }
        // precondition is null when no candidate is active, and the log line then shows null.
        Logger.debug("m0", "precondition : $precondition")
    }

    constructor() {
        val map = HashMap<Any?, Any?>()
        // stackFilter takes its values from a stack that holds PropertyFilter(0), then
        // PropertyFilter(1), then the map-backed filter, in that push order.
        val stackFilter = CompositeFilter(1)
        val stack = Stack<Any?>()
        stackFilter.source = stack
        stack.push(PropertyFilter(0))
        stack.push(PropertyFilter(1))
        val mapFilter = CompositeFilter(0)
        mapFilter.source = map
        stack.push(mapFilter)
        val strategy = Strategy(14)
        val format = Format(0)
        val matcher = Strategy(10)
        // Support gets the filter chain, the matcher strategy and the same Format instance that is
        // stored in precondition below.
        bundle = Support(stackFilter, matcher, format)
        val sessionManager = SessionManager(17)
        // Each thread sees its own value in this ThreadLocal, so sessions opened on one thread are
        // separate from those on another.
        sessionManager.local = ThreadLocal<Any?>()
        delegate = sessionManager
        // readNode and writeNode cast mode to Strategy and bundle to Support, and write casts
        // precondition to Format.
        mode = strategy
        precondition = format
    }

    /**
     * Stores the four Method handles in the shared fields in the order they are given.
     */
    constructor(delegateMethod: Method?, modeMethod: Method?, bundleMethod: Method?, preconditionMethod: Method?) {
        this.delegate = delegateMethod
        mode = modeMethod
        this.bundle = bundleMethod
        this.precondition = preconditionMethod
    }

    /**
     * mode and delegate both hold the same collector. visitEnd appends to the argument list in
     * bundle and expects the annotation list in precondition to hold exactly one descriptor.
     */
    constructor(visitor: ArgumentCollector, arguments: ArgumentList, annotations: ArrayList<*>) {
        mode = visitor
        this.bundle = arguments
        this.precondition = annotations
        delegate = visitor
    }

    /**
     * Each visit call wraps delegate in a new ArgumentVisitorAdapter, so the adapter keeps no
     * state between calls and all state lives in the collector.
     */
    override fun visitAnnotation(classId: ClassId?, name: Name?): AnnotationArgumentVisitor? {
        return ArgumentVisitorAdapter(delegate as ArgumentCollector).visitAnnotation(classId, name)
    }

    override fun visitClassLiteral(name: Name?, value: ClassLiteralValue?) {
        ArgumentVisitorAdapter(delegate as ArgumentCollector).visitClassLiteral(name, value)
    }

    /**
     * Checks the configuration first, then the event builder, then sends the log path and
     * broadcasts the report intent. Each failed check passes its message to c.X and returns false,
     * and any exception, including a null argument hitting !!, also gives false.
     */
    fun reportLegacy(
        torveRelApplication: TorveRelApplication?, configuration: DiagMonConfiguration?, eventBuilder: EventBuilder?
    ): Boolean {
        return try {
            // An empty or null service ID fails the check before agreement is looked at.
            val valid = if (TextUtils.isEmpty(configuration!!.serviceId as String?)) {
                c.X("Service ID has to be set")
                false
            } else if (if (DmaUtils.getDmaStatus(configuration.context as TorveRelApplication?) == 1) {
                    (configuration.agreement as Agreement).agreed
                } else configuration.userAgreed) {
                true
            } else {
                c.X("You have to agree to terms and conditions")
                false
            }
            if (!valid) {
                c.X("Invalid DiagMonConfiguration")
                return false
            }
            val hasResultCode = if (TextUtils.isEmpty(eventBuilder!!.resultCode as String?)) {
                c.X("No Result code - you have to set")
                false
            } else {
                true
            }
            if (!hasResultCode) {
                c.X("Invalid EventBuilder")
                return false
            }
            c.p("Valid EventBuilder")
            // sendLogPath uses this instance's own fields, not the parameters, so the instance has
            // to come from the DiagMonConfiguration constructor.
            sendLogPath()
            // The intent built below also reads this.bundle; if that field is not a Bundle, the
            // cast throws and this method returns false.
            torveRelApplication!!.sendBroadcast(createReportIntent(torveRelApplication, configuration, eventBuilder))
            c.p("Report your logs")
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Builds the ER bundle, checks it and the SR bundle, zips the logs, attaches the zip's
     * descriptor and sends everything through the content resolver's event_report call. It returns
     * false on any validation failure or exception.
     */
    fun reportEvent(
        torveRelApplication: TorveRelApplication?, configuration: DiagMonConfiguration?, eventBuilder: EventBuilder?,
        bundle2: Bundle?
    ): Boolean {
        try {
            if (configuration == null) {
                c.X("No Configuration")
                c.X("You have to set DiagMonConfiguration")
                return false
            }
            // createEventObject returns null on any internal exception, and this method maps that
            // to false.
            val extract = createEventObject(configuration, eventBuilder)
            if (extract == null) {
                c.X("No EventObject")
                return false
            }
            // SR is the bundle passed in and ER is the bundle just built; both must pass
            // DiagMonUtil.isValidBundle.
            if (!DiagMonUtil.isValidBundle(bundle2)) {
                c.X("Invalid SR object")
                return false
            } else if (!DiagMonUtil.isValidBundle(extract)) {
                c.X("Invalid ER object")
                return false
            } else {
                c.G("Valid SR, ER object")
                c.G("Report your logs")
                // A missing wifiOnly key counts as true. The SR value is copied into ER so the
                // provider sees the same network mode.
                c.G("networkMode : " + bundle2!!.getBoolean("wifiOnly", true))
                extract.putBoolean("wifiOnly", bundle2.getBoolean("wifiOnly", true))
                // zipLogs throws when the log path is empty. The outer catch then returns false
                // before any zip or descriptor exists.
                val zipPath = zipLogs(torveRelApplication, eventBuilder!!.logPath as String?)
                // If the zip cannot be opened, a null descriptor is stored, and the close in the
                // finally block is then skipped by ?.
                attachFileDescriptor(extract, zipPath)
                try {
                    // If handleResponse throws, the finally block still cleans up and the outer
                    // catch turns the exception into false.
                    DmaUtils.handleResponse(
                        torveRelApplication!!.contentResolver.call(DmaUtils.contentUri, "event_report", "eventReport", extract)
                    )
                } finally {
                    // The zip is removed once the content-provider call has returned or failed, so
                    // the file does not pile up under files/zip.
                    if (zipPath.isNotEmpty()) {
                        deleteZipFile(zipPath)
                    }
                    try {
                        // A failure to close the descriptor is ignored, so cleanup can never turn
                        // a sent report into a failure.
                        extract.getParcelable<ParcelFileDescriptor>("fileDescriptor")?.close()
                    } catch (e: IOException) {
                    }
                }
                return true
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Returns the first row matching the kid, the day and the limit type, or null when no row
     * matches.
     */
    fun getTimeUsage(kidId: Int, date: LocalDate?, limitType: Int): TimeUsage? {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM time_usage WHERE kid_id = ? AND date = ? AND limit_type = ?",
            3
        )
        query.bindLong(1, kidId.toLong())
        // Dates are stored as epoch-day numbers, so the LocalDate is converted with AppCore before
        // binding. A null date throws at the !!.
        query.bindLong(2, AppCore.epochDayOf(date!!))
        query.bindLong(3, limitType.toLong())
        val database: RoomDatabase = delegate as ParentalControlDatabase_Impl
        // Room's guard against running this blocking query inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        var timeUsage: TimeUsage? = null
        // The two trailing arguments are false and null, so the cursor is not copied and no
        // cancellation signal is used.
        val cursor = DBUtil.query(database, query, false, null)
        try {
            // Columns are looked up by name because the query uses SELECT *; a missing column
            // throws instead of reading a wrong index.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val kidIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
            val usedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "used_time")
            val timeLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_limit")
            val dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date")
            val limitTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "limit_type")
            val startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time")
            val endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_time")
            // Only the first row is read; any further matching rows are ignored.
            if (cursor.moveToFirst()) {
                timeUsage = TimeUsage()
                timeUsage.id = cursor.getInt(idIndex)
                timeUsage.kidId = cursor.getInt(kidIdIndex)
                timeUsage.usedTime = cursor.getLong(usedTimeIndex)
                timeUsage.timeLimit = cursor.getLong(timeLimitIndex)
                timeUsage.date = AppCore.localDateFromEpochDay(cursor.getLong(dateIndex))
                timeUsage.limitType = cursor.getInt(limitTypeIndex)
                timeUsage.startTime = cursor.getLong(startTimeIndex)
                timeUsage.endTime = cursor.getLong(endTimeIndex)
            }
        } finally {
            // Both the cursor and the pooled query are released in finally, so a failure while
            // reading a column still frees them.
            cursor.close()
            query.release()
        }
        return timeUsage
    }

    /**
     * Returns one entry per day in the inclusive range, newest first. Several rows on the same day
     * are merged by summing used_time; for example, rows with 30 and 45 give one entry with
     * usedTime 75.
     */
    fun getTimeUsages(kidId: Int, startDate: LocalDate, endDate: LocalDate): ArrayList<TimeUsage> {
        // Under SQLite, the columns that are not aggregated in each group come from one of that
        // day's rows, so id, time_limit and the other columns of a merged entry belong to a single
        // row.
        val query = RoomSQLiteQuery.acquire(
            "SELECT _id, kid_id, SUM(used_time) as used_time, time_limit, date, limit_type, start_time, end_time FROM time_usage WHERE kid_id = ? AND date >= ? AND date <= ? GROUP BY date ORDER BY date DESC",
            3
        )
        query.bindLong(1, kidId.toLong())
        // Both bounds are bound as epoch days, the same unit the date column holds. If startDate
        // is after endDate, no rows match and the list is empty.
        query.bindLong(2, startDate.toEpochDay())
        query.bindLong(3, endDate.toEpochDay())
        val database: RoomDatabase = delegate as ParentalControlDatabase_Impl
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        val list: ArrayList<TimeUsage>
        try {
            // Values are read by position in the SELECT list, so any change to that list must also
            // change the indices 0 to 7 below.
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                val timeUsage = TimeUsage()
                timeUsage.id = cursor.getInt(0)
                timeUsage.kidId = cursor.getInt(1)
                timeUsage.usedTime = cursor.getLong(2)
                timeUsage.timeLimit = cursor.getLong(3)
                timeUsage.date = AppCore.localDateFromEpochDay(cursor.getLong(4))
                timeUsage.limitType = cursor.getInt(5)
                timeUsage.startTime = cursor.getLong(6)
                timeUsage.endTime = cursor.getLong(7)
                list.add(timeUsage)
            }
        } finally {
            cursor.close()
            query.release()
        }
        return list
    }

    /**
     * Fills the ER bundle from the configuration and event builder, adds device-side details, and
     * returns null if anything throws, for example a null argument at !!.
     */
    fun createEventObject(
        configuration: DiagMonConfiguration?, eventBuilder: EventBuilder?
    ): Bundle? {
        return try {
            val bundle = Bundle()
            bundle.putString("serviceId", configuration!!.serviceId as String?)
            bundle.putString("serviceVersion", configuration.serviceVersion as String?)
            bundle.putString("serviceDefinedKey", "")
            bundle.putString("errorCode", eventBuilder!!.resultCode as String?)
            bundle.putString("errorDesc", eventBuilder.description as String?)
            bundle.putString("relayClientVersion", "")
            bundle.putString("relayClientType", "")
            bundle.putString("extension", "")
            bundle.putString("deviceId", "")
            // The agreement type follows the same DMA-status rule as reportLegacy: status 1 takes
            // it from the agreement object, and any other status takes it from the configuration.
            bundle.putString(
                "serviceAgreeType",
                if (DmaUtils.getDmaStatus(configuration.context as TorveRelApplication?) == 1) {
                    (configuration.agreement as Agreement).agreeType as String?
                } else configuration.agreeType as String?
            )

            var appVersionName = ""
            try {
                appVersionName = 605083.toString()
            } catch (e: Exception) {
            }
            bundle.putString("sdkVersion", appVersionName)
            // The application comes from this.delegate, not from the configuration parameter, so
            // only an instance from the DiagMonConfiguration constructor gets past this cast.
            val application = this.delegate as TorveRelApplication?
            val activityManager =
                application!!.getSystemService(ActivityManager::class.java)
            val runningAppProcesses = activityManager!!.runningAppProcesses
            val arrayList = runningAppProcesses.iterator()
            var foreground: String
            // FOREGROUND is Yes only when a process whose name equals the package name has
            // foreground importance. It is No when there is no such process, including when the
            // list is empty.
            while (true) {
                if (!arrayList.hasNext()) {
                    foreground = "No"
                    break
                }
                val next = arrayList.next()
                if (next.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    next.processName == application.packageName
                ) {
                    foreground = "Yes"
                    break
                }
            }
            bundle.putString("FOREGROUND", foreground)
            bundle.putString("sdkType", "S")
            // Holds VM and NATIVE memory. If put throws a JSONException, the entries added before
            // the failure are kept and sent.
            val storage = JSONObject()
            try {
                storage.put("VM", EventBuilder.getVmMemory())
                storage.put("NATIVE", EventBuilder.getNativeMemory())
                c.p(storage.toString())
            } catch (e2: JSONException) {
            }
            bundle.putString("memory", storage.toString())
            bundle.putString("storage", EventBuilder.getStorage().toString())
            c.p("Generated EventObject")
            bundle
        } catch (e22: Exception) {
            null
        }
    }

    /**
     * Builds the broadcast that reportLegacy sends. An app running with uid 1000 gets the V2
     * action and any other uid gets the APP action. The payload is a nested bundle DiagMon →
     * CFailLogUpload → Ext under the uploadMO extra.
     */
    fun createReportIntent(
        torveRelApplication: TorveRelApplication, configuration: DiagMonConfiguration, eventBuilder: EventBuilder
    ): Intent {
        val jSONObject = JSONObject()
        val intent: Intent =
            if (torveRelApplication.applicationInfo.uid == 1000) {
                Intent("com.sec.android.diagmonagent.intent.REPORT_ERROR_V2")
            } else {
                Intent("com.sec.android.diagmonagent.intent.REPORT_ERROR_APP")
            }
        val bundle = Bundle()
        // setFlags(32) near the end replaces every flag set before it, so the intent ends with
        // exactly that one flag value.
        intent.addFlags(32)
        bundle.putBundle("DiagMon", Bundle())
        bundle.getBundle("DiagMon")!!.putBundle("CFailLogUpload", Bundle())
        bundle.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.putString(
            "ServiceID",
            configuration.serviceId as String?
        )
        bundle.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.putBundle("Ext", Bundle())
        bundle.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!.putString(
            "ClientV",
            CommonUtils.getClientVersion(torveRelApplication)
        )
        var appVersionName = ""
        if (!TextUtils.isEmpty("")) {
            bundle.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!
                .putString("RelayClient", "")
        }
        if (!TextUtils.isEmpty("")) {
            bundle.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!
                .putString("RelayClientV", "")
        }
        bundle.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!.putString(
            "UiMode",
            "0"
        )
        bundle.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!.putString(
            "ResultCode",
            eventBuilder.resultCode as String?
        )
        if (!TextUtils.isEmpty("")) {
            bundle.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!
                .putString("EventID", "")
        }
        try {
            // The Description extra carries this whole JSON object as a string. After a
            // JSONException, the fields put before the failure are kept.
            jSONObject.put("SasdkV", "6.05.083")
            val tag = DmaUtils.tag
            try {
                appVersionName = 605083.toString()
            } catch (e2: Exception) {
            }
            jSONObject.put("SdkV", appVersionName)
            jSONObject.put("TrackingID", configuration.trackingId as String?)
            jSONObject.put("Description", eventBuilder.description as String?)
        } catch (e3: JSONException) {
            c.r(e3.message)
        }
        bundle.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!.putString(
            "Description",
            jSONObject.toString()
        )
        // The wifiOnly value of the SR bundle, true when missing, becomes WifiOnlyFeature 1; an
        // explicit false becomes 0.
        if ((this.bundle as Bundle).getBoolean("wifiOnly", true)) {
            bundle.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!
                .putString("WifiOnlyFeature", "1")
        } else {
            bundle.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!
                .putString("WifiOnlyFeature", "0")
        }
        intent.putExtra("uploadMO", bundle)
        intent.setFlags(32)
        c.G("EventObject is generated")
        return intent
    }

    /**
     * The end is forwarded first, and then the single descriptor is added to the argument list as
     * an AnnotationValue. single() throws if the annotation list is empty or holds more than one
     * entry.
     */
    override fun visitEnd() {
        ArgumentVisitorAdapter(mode as ArgumentCollector).visitEnd()
        @Suppress("UNCHECKED_CAST")
        ((bundle as ArgumentList).values as ArrayList<Any?>).add(
            AnnotationValue((precondition as ArrayList<*>).single() as AnnotationDescriptor)
        )
    }

    /**
     * Forwards to an adapter around delegate, which this constructor set to the same collector as
     * mode.
     */
    override fun visitArray(name: Name?): ArrayArgumentVisitor? {
        return ArgumentVisitorAdapter(delegate as ArgumentCollector).visitArray(name)
    }

    /**
     * Returns null when the class ID was not one of the fragment's classes. The class data carries
     * the source given by the source provider.
     */
    override fun findClassData(classId: ClassId): ClassData? {
        // The lookup uses the map built from the package fragment in the first constructor.
        val protoClass = (precondition as Map<*, *>)[classId] as proto.ProtoClass?
        if (protoClass == null) {
            return null
        }
        val nameResolver = delegate as ProtoNameResolver
        val metadataVersion = mode as BinaryVersion
        // The source provider is called again on every successful lookup; results are not cached
        // here.
        val source = (bundle as SourceProvider).invoke(classId)
        return ClassData(nameResolver, protoClass, metadataVersion, source)
    }

    @Throws(
        NodeException::class, ClassNotFoundException::class, IllegalAccessException::class,
        InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class,
        MalformedURLException::class, ParseException::class
    )
    /**
     * Reads one object from node with the Strategy and Support held by the no-argument
     * constructor, and throws PersistenceException for a null type.
     */
    fun readNode(type: Class<*>?, node: InputNode?, session: Session?): Any? {
        val strategy = mode as Strategy
        val support = bundle as Support
        val context = XmlContext(strategy, support, session)
        val cached = support.cache.value
        val classType = ClassType(type, 0)
        if (type == null) {
            throw PersistenceException("Can not instantiate null class")
        }
        // A null result is returned as null without checking the scanner.
        val result = Traverser(context, classType).read(node)
        if (result != null) {
            var resultType: Class<*> = result.javaClass
            // When the scanner gives no name, an array is reduced to its component type and a
            // non-primitive simple name is passed to d.xmlElementName. Every branch still returns
            // the traversed object unchanged.
            if (support.getScanner(resultType).name == null) {
                if (resultType.isArray) {
                    resultType = resultType.componentType
                }
                val simpleName = resultType.simpleName
                if (!resultType.isPrimitive) {
                    d.xmlElementName(simpleName)
                    return result
                }
            }
            return result
        }
        return null
    }

    override fun visit(name: Name?, value: Any?) {
        ArgumentVisitorAdapter(delegate as ArgumentCollector).visit(name, value)
    }

    /**
     * Builds a node reader over the character stream. When its stack is empty, it reads the root
     * and throws NodeException if there is none.
     */
    fun read(type: Class<*>?, reader: Reader?, strict: Boolean): Any? {
        val eventReader = NodeBuilder.provider.provide(reader)
        val nodeReader = NodeReader(eventReader)
        val empty = (nodeReader.stack as InputStack).isEmpty()
        var node: InputNode? = null
        if (empty) {
            node = nodeReader.readRoot(null)
            if (node == null) {
                throw NodeException("Document has no root element")
            }
        }
        val sessionManager = delegate as SessionManager
        // The session is opened with the caller's strict flag and closed in finally, even when
        // reading throws.
        val session = sessionManager.open(strict)
        try {
            return readNode(type, node, session)
        } finally {
            sessionManager.close()
        }
    }

    /**
     * Returns the same value as STATUS_OK.
     */
    override fun onFinish(): Int {
        return 0
    }

    /**
     * Calls update_path on a content URI made of a fixed prefix plus the service ID, and passes
     * the event builder's log path as the argument. Any failure is only passed to c.X.
     */
    fun sendLogPath() {
        try {
            val sb = StringBuilder()
            sb.append("content://")
            sb.append("com.sec.android.log.")
            sb.append((mode as DiagMonConfiguration).serviceId as String)
            val tag = DmaUtils.tag
            (delegate as TorveRelApplication).contentResolver
                .call(
                    Uri.parse(sb.toString()),
                    "update_path",
                    (precondition as EventBuilder).logPath as String?,
                    null
                )
        } catch (e: Exception) {
            c.X("fail to send log path: " + e.message)
        }
    }

    /**
     * Writes source as the root element. Its name comes from the scanner, or else from the class's
     * simple name (the component type for arrays), which for non-primitives is passed through
     * d.xmlElementName.
     */
    fun writeNode(source: Any, document: OutputDocument, session: Session?) {
        val strategy = mode as Strategy
        val support = bundle as Support
        val context = XmlContext(strategy, support, session)
        val cached = support.cache.value
        val declaredType: Class<*> = source.javaClass
        var actualType: Class<*> = source.javaClass
        var name = support.getScanner(actualType).name
        if (name == null) {
            if (actualType.isArray) {
                actualType = actualType.componentType
            }
            name = actualType.simpleName
            if (!actualType.isPrimitive) {
                name = d.xmlElementName(name)
            }
        }
        val element = document.writer.writeElement(document, name)
        val sourceType: Class<*> = source.javaClass
        val decorator = support.getScanner(sourceType).getDecorator()
        if (decorator != null) {
            decorator.decorate(element, null)
        }
        val attributes = element.attributes
        // Attribute writes below need a map, so an element without one stops the write with a
        // NodeException.
        if (attributes == null) {
            throw NodeException(String.format("No attributes for %s", element))
        }
        val valueType: Class<*> = source.javaClass
        val componentType: Class<*>
        // An array gets a length attribute with its element count; a three-element array writes
        // length="3".
        if (valueType.isArray) {
            attributes.put("length", java.lang.reflect.Array.getLength(source).toString())
            componentType = declaredType.componentType
        } else {
            componentType = valueType
        }
        if (valueType != declaredType) {
            attributes.put("class", componentType.name)
        }
        // Children are written through the traverser before the root is committed below.
        Traverser(context, ClassType(sourceType, 0)).write(element, source)
        // Commit the root element: start it if still pending, close every open child, then close it.
        val writer = element.writer
        val stack = writer.stack as OutputStack
        val contains = stack.contains(element)
        val nodes = stack.nodes
        if (contains) {
            val top = stack.top()
            // If the node on top of the stack is still pending in the writer's active set, its
            // start tag is written before any end tag.
            if ((writer.active as HashSet<*>).contains(top)) {
                writer.writeStart(top)
            }
            // Pops and ends every open child above the root. Each popped node is also removed from
            // the stack's node list so the two stay in step.
            while (stack.top() !== element) {
                var size = stack.size
                val popped: OutputNode?
                if (size <= 0) {
                    popped = null
                } else {
                    size--
                    popped = stack.removeAt(size) as OutputNode?
                    if (popped != null) {
                        nodes.remove(popped)
                    }
                }
                writer.writeEnd(popped)
            }
            // After the root's end tag, the root itself is popped. If the root was not on the
            // stack, nothing here is written.
            writer.writeEnd(element)
            var size = stack.size
            if (size > 0) {
                size--
                val popped = stack.removeAt(size) as OutputNode?
                if (popped != null) {
                    nodes.remove(popped)
                }
            }
        }
    }

    /**
     * Sets up an output document around a NodeWriter that uses the Format stored in precondition,
     * then writes source inside a strict session that is closed in finally.
     */
    fun write(source: Any, writer: OutputStreamWriter) {
        val format = precondition as Format
        val provider = NodeBuilder.provider
        val nodeWriter = NodeWriter(writer, format)
        val document = OutputDocument()
        document.attributes = OutputNodeMap(document, 1)
        document.mode = 3
        document.writer = nodeWriter
        val sessionManager = delegate as SessionManager
        val session = sessionManager.open(true)
        try {
            writeNode(source, document, session)
        } finally {
            sessionManager.close()
        }
    }

    /**
     * Runs the report for the stored configuration, application and event builder. It does nothing
     * when DmaUtils reports blocked, and it needs the log path to be a directory with at least one
     * entry before choosing a path by DMA status.
     */
    override fun run() {
        val configuration = mode as DiagMonConfiguration?
        val application = delegate as TorveRelApplication?
        val eventBuilder = precondition as EventBuilder?
        try {
            if (!DmaUtils.isBlocked()) {
                val logPath = eventBuilder!!.logPath as String?
                if (!TextUtils.isEmpty(logPath)) {
                    val file = File(logPath)
                    if (file.isDirectory) {
                        val files = file.listFiles()
                        if (files != null && files.size >= 1) {
                            // Status 0 ends as not installed, 1 uses the broadcast path, 2 uses
                            // the content-provider path, and any other value aborts. Each of these
                            // ends the run.
                            val status = DmaUtils.getDmaStatus(application)
                            val reported: Boolean
                            if (status != 0) {
                                if (status == 1) {
                                    c.p("LEGACY DMA")
                                    reported = reportLegacy(application, configuration, eventBuilder)
                                } else if (status == 2) {
                                    // this.bundle is passed as the SR bundle, so its wifiOnly flag
                                    // controls the network mode.
                                    reported = reportEvent(application, configuration, eventBuilder, bundle as Bundle?)
                                } else {
                                    c.X("Exceptional case")
                                    c.X("customEventReport is aborted")
                                    reported = false
                                }
                            } else {
                                c.X("not installed")
                                reported = false
                            }
                            if (!reported) {
                                c.X("failed to customEventReport")
                            }
                            return
                        }
                    }
                }
                // Reached when the log path is empty, is not a directory, or lists no files,
                // including when listFiles returns null.
                c.X("You have to properly set LogPath")
                return
            }
            return
        } catch (e: Exception) {
            // Any exception, including a null event builder at !!, is passed to c.X with its text,
            // and run returns normally.
            c.X("failed to customEventReport$e")
            return
        }
    }

    override fun visitEnum(name: Name?, enumClassId: ClassId?, enumEntryName: Name?) {
        ArgumentVisitorAdapter(delegate as ArgumentCollector).visitEnum(name, enumClassId, enumEntryName)
    }

    companion object {
        /**
         * Also the value onFinish returns.
         */
        const val STATUS_OK: Int = 0

        @JvmStatic
        fun attachFileDescriptor(bundle: Bundle, str: String) {
            var openForRead: ParcelFileDescriptor?
            try {
                openForRead = ParcelFileDescriptor.open(File(str), ParcelFileDescriptor.MODE_READ_ONLY)
                c.p("Zipping logs is completed")
                c.p("Zipped file size : " + openForRead.statSize)
            } catch (e: Exception) {
                c.r(e.message)
                openForRead = null
            }
            bundle.putParcelable("fileDescriptor", openForRead)
        }

        @JvmStatic
        @Throws(Exception::class)
        fun zipLogs(torveRelApplication: TorveRelApplication?, str: String?): String {
            if (TextUtils.isEmpty(str)) {
                c.X("No Log Path, You have to set LogPath to report logs")
                throw IOException("Not found")
            }
            var extract: String
            try {
                val sb2 = StringBuilder()
                sb2.append(torveRelApplication!!.filesDir.absolutePath)
                sb2.append("/zip")
                extract = sb2.toString()
                // mkdir returns false when the directory already exists; that result is not
                // checked, and later runs reuse the folder.
                File(extract).mkdir()
                extract = extract + "/" + System.currentTimeMillis() + ".zip"
                CommonUtils.zip(str, extract)
            } catch (e: Exception) {
                c.X("Zipping failure")
                c.X("Exception : " + e.message)
                // The exception is rethrown after being passed to c.X, so reportEvent's outer
                // catch turns it into false.
                throw e
            }
            return extract
        }

        @JvmStatic
        fun deleteZipFile(str: String) {
            val file = File(str)
            if (file.exists()) {
                if (file.delete()) {
                    c.p("Removed zipFile : ".plus(str))
                } else c.p("Couldn't removed zipFile : ".plus(str))
            }
        }
    }
}
