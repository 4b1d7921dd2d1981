/*
 * Keeps two untyped slots, mDeser and mType, and gives them a different meaning in each role a
 * constructor or caller sets up. As a Retrofit converter they hold a TikXml reader and a target
 * class. As an annotation loader they hold the wb.a_2 extension protocol and the f5.m_2
 * deserializer. As a flow handler they hold the allowed states and the end state. Other roles use
 * them as a bucket registry, as a zip source and target directory, as a list of time plans with
 * their scheduler, or, through options, as a name array with its okio.Options. Each method casts
 * the slots to its own role's types, so calling it in another role throws ClassCastException.
 */
package app.usage3

import android.content.Context

import fb.q0_2
import fb.v0_2
import fb.y0_2

import flow.FlowHandler
import app.screen.KidsModeState as FlowState

import plan.TimePlan

import timer.AlarmEvent
import timer.TimeEvent
import timer.TimeRequestFactory
import timer.TimerEvent

import app.monitor.TimeScheduler

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipException
import java.util.zip.ZipInputStream

import retrofit2.Converter

import okhttp3.ResponseBody as s0_2

@Suppress("UNCHECKED_CAST")
class MetadataDeserializer : Converter<s0_2, Any?>, ge.c, FlowHandler, xb.a_2<ma.c>, xb.c<ma.c, Any> {

    /**
     * mDeser is the first slot, and data and setValue also write it; mType is the second slot, and
     * extra also writes it.
     */
    var mDeser: Any? = null
    var mType: Any? = null

    /**
     * Stores the two values as given, so the caller picks the role through what it passes.
     */
    constructor(first: Any?, second: Any?) {
        mDeser = first
        mType = second
    }

    /**
     * Sets up the annotation role: deserializeAnnotation and e call the deserializer built here
     * from module and notFoundClasses.
     */
    constructor(module: la.a0_2, notFoundClasses: r4.d, protocol: wb.a_2) {
        mDeser = protocol
        mType = f5.m_2(module, notFoundClasses)
    }

    /**
     * Variant 9 makes an empty bucket registry. Any other value makes the flow role, which allows
     * READY and QUICK_PARENT_CONTROL and reports FINISH from getState.
     */
    constructor(variant: Int) {
        when (variant) {
            9 -> {
                mDeser = ArrayList<String>()
                mType = HashMap<String, MutableList<n0.c>>()
            }
            else -> {
                mDeser = HashSet(listOf(FlowState.READY, FlowState.QUICK_PARENT_CONTROL))
                mType = FlowState.FINISH
            }
        }
    }

    /**
     * mType starts as an empty concurrent map, and getValue returns the source.
     */
    constructor(source: w9.b) {
        mDeser = source
        mType = ConcurrentHashMap<Any?, Any?>()
    }

    /**
     * Leaves both slots null until setValue, data or extra fills them.
     */
    constructor()

    override fun getAllowedStates(): HashSet<FlowState> {
        return mDeser as HashSet<FlowState>
    }

    /**
     * In the flow role, time events, onStart and onStop do nothing, and isActive always reports
     * false.
     */
    override fun onTimeEvent(event: TimeEvent) {}

    override fun isActive(): Boolean {
        return false
    }

    override fun onStart() {}

    /**
     * Reads the protocol's j extension from the parameter proto. A missing list counts as empty,
     * and each entry is turned into an annotation with the container's resolver a_3.
     */
    override fun c(container: xb.w_2, callableProto: lb.b, kind: Int, parameterIndex: Int, proto: y0_2): List<ma.c> {
        val annotations = proto.j((mDeser as wb.a_2).j) as List<fb.g_2>?
        return (annotations ?: emptyList()).map { deserializeAnnotation(it, container.a_3) }
    }

    /**
     * Parses the response body's source into the class held in mType; the body is closed even when
     * parsing throws.
     */
    override fun convert(value: s0_2): Any? {
        try {
            val tikXml = mDeser as com.tickaroo.tikxml.TikXml
            val source = value.source()
            val type = mType as Class<*>
            return tikXml.read(source, type)
        } finally {
            value.close()
        }
    }

    override fun d(container: xb.w_2, proto: fb.t_2): List<ma.c> {
        val annotations = proto.j((mDeser as wb.a_2).h) as List<fb.g_2>?
        return (annotations ?: emptyList()).map { deserializeAnnotation(it, container.a_3) }
    }

    /**
     * Returns null when the proto has no i extension; otherwise G0 turns the value into a constant
     * of the expected type.
     */
    override fun e(container: xb.w_2, proto: fb.g0_2, expectedType: bc.y_2): Any? {
        val value = k8.b.x(proto, (mDeser as wb.a_2).i) as fb.d? ?: return null
        return (mType as f5.m_2).G0(expectedType, value, container.a_3)
    }

    override fun f(container: xb.u_2): List<ma.c> {
        val annotations = container.d.j((mDeser as wb.a_2).c) as List<fb.g_2>?
        return (annotations ?: emptyList()).map { deserializeAnnotation(it, container.a_3) }
    }

    /**
     * Always returns an empty list once the checks pass. A g0_2 proto is accepted only with kind
     * 2, 3 or 4, so kind 1 throws with "FUNCTION" in the message, and any proto that is neither
     * y_2 nor g0_2 throws.
     */
    override fun g(container: xb.w_2, proto: lb.b, kind: Int): List<ma.c> {
        if (proto !is fb.y_2) {
            if (proto !is fb.g0_2) {
                throw IllegalStateException("Unknown message: $proto")
            }
            // kind holds the callable kind's ordinal plus one
            if (kind != 2 && kind != 3 && kind != 4) {
                val kindName = when (kind) {
                    1 -> "FUNCTION"
                    2 -> "PROPERTY"
                    3 -> "PROPERTY_GETTER"
                    4 -> "PROPERTY_SETTER"
                    else -> "null"
                }
                throw IllegalStateException("Unsupported callable kind with property proto for receiver annotations: $kindName")
            }
        }
        return emptyList<fb.g_2>().map { deserializeAnnotation(it, container.a_3) }
    }

    override fun getState(): FlowState {
        return mType as FlowState
    }

    override fun getType(): Class<*> {
        return mType as Class<*>
    }

    override fun getValue(): Any? {
        return mDeser
    }

    override fun h(container: xb.w_2, proto: fb.g0_2, expectedType: bc.y_2): Any? {
        return null
    }

    /**
     * Picks the extension by proto type: l_2 uses b_2, y_2 uses d, and g0_2 uses e, f or g for
     * kind 2, 3 or 4. For example, a g0_2 with kind 3 reads extension f, and a g0_2 with kind 1
     * throws.
     */
    override fun i(container: xb.w_2, proto: lb.b, kind: Int): List<ma.c> {
        val protocol = mDeser as wb.a_2
        val annotations = when (proto) {
            is fb.l_2 -> proto.j(protocol.b_2)
            is fb.y_2 -> proto.j(protocol.d)
            is fb.g0_2 -> when (kind) {
                2 -> proto.j(protocol.e)
                3 -> proto.j(protocol.f)
                4 -> proto.j(protocol.g)
                else -> throw IllegalStateException("Unsupported callable kind with property proto")
            }
            else -> throw IllegalStateException("Unknown message: $proto")
        } as List<fb.g_2>?
        return (annotations ?: emptyList()).map { deserializeAnnotation(it, container.a_3) }
    }

    override fun j(container: xb.w_2, proto: fb.g0_2): List<ma.c> {
        return emptyList<fb.g_2>().map { deserializeAnnotation(it, container.a_3) }
    }

    override fun k(proto: q0_2, nameResolver: hb.f_2): List<ma.c> {
        val annotations = proto.j((mDeser as wb.a_2).k) as List<fb.g_2>?
        return (annotations ?: emptyList()).map { deserializeAnnotation(it, nameResolver) }
    }

    /**
     * Registry role. A bucket name is added to the ordered list once, and its entry list is
     * created on first use. The list is returned live, so callers add to it outside this lock.
     */
    @Synchronized
    fun getOrAddEntryList(bucket: String): MutableList<n0.c> {
        val buckets = mDeser as ArrayList<String>
        if (!buckets.contains(bucket)) {
            buckets.add(bucket)
        }
        val entries = mType as HashMap<String, MutableList<n0.c>>
        var list = entries[bucket]
        if (list == null) {
            list = ArrayList()
            entries[bucket] = list
        }
        return list
    }

    override fun m(container: xb.w_2, proto: fb.g0_2): List<ma.c> {
        return emptyList<fb.g_2>().map { deserializeAnnotation(it, container.a_3) }
    }

    override fun n(proto: v0_2, nameResolver: hb.f_2): List<ma.c> {
        val annotations = proto.j((mDeser as wb.a_2).l) as List<fb.g_2>?
        return (annotations ?: emptyList()).map { deserializeAnnotation(it, nameResolver) }
    }

    /**
     * Walks the buckets in their insertion order and keeps each entry's b once, and only when
     * entry.a is dataClass or a supertype of it and b is resourceClass or a subtype of it. For
     * example, an entry (Object, String) matches dataClass Integer with resourceClass CharSequence
     * and adds String once.
     */
    @Synchronized
    fun getResourceClasses(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Class<*>> {
        val list = ArrayList<Class<*>>()
        for (bucket in mDeser as ArrayList<String>) {
            val entries = (mType as HashMap<String, List<n0.c>>)[bucket] ?: continue
            for (entry in entries) {
                if (entry.a.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.b) && !list.contains(entry.b)) {
                    list.add(entry.b)
                }
            }
        }
        return list
    }

    /**
     * Looks up the resource's entry name and maps it through the l1.a_2 held in mDeser;
     * getResourceEntryName throws if the id is unknown.
     */
    fun resolveEntryName(context: Context, id: Int): String {
        val mapper = mDeser as l1.a_2
        val resourceEntryName = context.resources.getResourceEntryName(id)
        return mapper.z(resourceEntryName)
    }

    /**
     * Extracts the zip file at [mDeser] into the empty directory at [mType].
     * Entry names are lower-cased and may not leave the target directory.
     */
    @Throws(IOException::class)
    fun unzip() {
        val targetDir = File(mType as String)
        val files = targetDir.list()
        // A directory that does not exist yet gives a null list and passes this check; mkdirs
        // creates it later.
        if (files != null && files.isNotEmpty()) {
            throw IOException("target directory is not empty.")
        }
        ZipInputStream(FileInputStream(mDeser as String)).use { zipInputStream ->
            while (true) {
                val entry = zipInputStream.nextEntry ?: break
                // Directory entries are skipped, because each file's parent directories are
                // created before it is written.
                if (entry.isDirectory) continue
                val name = entry.name
                // Lower-casing uses Locale.ROOT, so the result does not depend on the device
                // locale. Two entries that differ only in case land in the same file, and the
                // later one overwrites it.
                val destFile = File(targetDir, name.lowercase(Locale.ROOT))
                val canonicalPath = destFile.canonicalPath
                // The separator is appended so that a sibling directory such as "out2" does not
                // pass for "out". An entry named "../x" resolves outside the target and raises
                // ZipException.
                if (!canonicalPath.startsWith(targetDir.canonicalPath + File.separator)) {
                    throw ZipException("Illegal zip path : " + entry.name)
                }
                destFile.parentFile.mkdirs()
                // copyTo reads only up to the end of the current entry, in 2048-byte chunks.
                FileOutputStream(destFile).use { fos ->
                    zipInputStream.copyTo(fos, 2048)
                }
            }
        }
    }

    fun deserializeAnnotation(proto: fb.g_2, nameResolver: hb.f_2): ma.c {
        return (mType as f5.m_2).u0(proto, nameResolver)
    }

    override fun setValue(value: Any?) {
        mDeser = value
    }

    /**
     * Disabled plans are skipped. For an enabled plan, the end request is scheduled only when
     * hasEndRequest is true and it returns a non-null request.
     */
    fun scheduleAll() {
        val scheduler = mType as TimeScheduler
        for (plan in mDeser as List<TimePlan>) {
            if (plan.isEnabled()) {
                scheduler.schedule(plan.getStartRequest())
                if (plan.hasEndRequest()) {
                    val endRequest = plan.getEndRequest()
                    if (endRequest != null) {
                        scheduler.schedule(endRequest)
                    }
                }
            }
        }
    }

    /**
     * Cancels every plan, whether or not it is enabled. Alarm and timer events are turned into
     * requests by the scheduler's factory, cancelled and logged; events of other types are
     * ignored.
     */
    fun cancelAll() {
        val iterator = (mDeser as List<TimePlan>).iterator()
        while (iterator.hasNext()) {
            for (event in iterator.next().getEvents() as List<TimeEvent>) {
                val scheduler = mType as TimeScheduler
                val factory = scheduler.requestFactory as TimeRequestFactory
                if (event is AlarmEvent) {
                    scheduler.cancel(factory.fromAlarm(event))
                    ca.e0_2.H0("f", "cancel $event")
                    continue
                }
                if (event is TimerEvent) {
                    scheduler.cancel(factory.fromTimer(event))
                    ca.e0_2.H0("f", "cancel $event")
                }
            }
        }
    }

    override fun onStop() {}

    /** The zip file that [unzipTo] extracts: the zip role's first slot. */
    var data: Any?
        get() = mDeser
        set(value) {
            mDeser = value
        }

    /** The empty directory that [unzipTo] extracts into: the zip role's second slot. */
    var extra: Any?
        get() = mType
        set(value) {
            mType = value
        }

    @Throws(IOException::class)
    fun unzipTo() = unzip()

    companion object {
        /**
         * Builds the JSON-quoted, escaped forms of [names] as selectable options.
         */
        @JvmStatic
        fun options(vararg names: String): MetadataDeserializer {
            try {
                val byteStrings = arrayOfNulls<okio.ByteString>(names.size)
                val buffer = okio.Buffer()
                for (i in names.indices) {
                    val s = names[i]
                    val replacements = q.a_2.h
                    buffer.writeByte(34)
                    val length = s.length
                    var last = 0
                    for (index in 0 until length) {
                        val c = s[index]
                        val replacement: String
                        if (c < '\u0080') {
                            // A null table entry leaves the character in the current run, to be
                            // copied later with its neighbours.
                            replacement = replacements[c.code] ?: continue
                        } else if (c == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (c != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        if (last < index) {
                            buffer.writeUtf8(s, last, index)
                        }
                        buffer.writeUtf8(replacement, 0, replacement.length)
                        // last marks the start of the next run that has not been copied yet.
                        last = index + 1
                    }
                    if (last < length) {
                        buffer.writeUtf8(s, last, length)
                    }
                    buffer.writeByte(34)
                    // Dropping the opening quote leaves the escaped name plus its closing quote,
                    // so "id" is stored as id". readByteString empties the buffer for the next
                    // name.
                    buffer.readByte()
                    byteStrings[i] = buffer.readByteString()
                }
                // The clone keeps later changes to the caller's array out of the stored names; the
                // cast is valid because every slot was filled in the loop.
                return MetadataDeserializer(names.clone(), okio.Options.of(*(byteStrings as Array<okio.ByteString>)))
            } catch (e: IOException) {
                // Any IOException from the buffer work is rethrown unchecked as an AssertionError.
                throw AssertionError(e)
            }
        }
    }

    /** The temp_videos DAO: its Room database and insert adapter. */
    @JvmField
    var database: Any? = null

    @JvmField
    var insertionBinder: Any? = null
}
