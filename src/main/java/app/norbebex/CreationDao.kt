/*
 * CreationDao acts in one of several unrelated roles, picked by the constructor that built the
 * instance. It can be a Room data-access object for the creations table, or a dispatcher that
 * moves async calls from a ready queue to a running queue and onto a thread pool. It can also be a
 * converter that reads and writes primitive XML values, a visitor that collects an annotation's
 * array argument, or a holder of a deserialized class's enum entries. It can supply not-found
 * class descriptors, or act as a detail-page view of one creation. All roles share the four
 * untyped slots, and each method casts them to the types its own constructor stored, so a method
 * works only on an instance built for its role.
 */
package app.norbebex

import android.content.Context
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import androidx.sqlite.db.SimpleSQLiteQuery
import annotations.AnnotationDescriptor
import collections.ListCompat
import com.sec.android.app.torverel.data.creation.database.CreationDatabase
import app.usage3.MediaRepository as AnnotationLoader
import common.ClassInstance
import app.usage3.EntityInsertionBinder as InsertAdapter
import common.NestedAnnotationVisitor
import common.PrimitiveFactory
import app.usage3.ClearStatement as SharedStatement
import app.expression.AnnotationValue
import constants.ClassLiteral
import constants.ClassLiteralConstant
import constants.EnumValue
import constants.NormalClassValue
import constants.TypedArrayValue
import deserialization.Components
import deserialization.MemberNamesFunction
import deserialized.DeserializedClass
import descriptors.ClassDescriptor
import descriptors.ClassRequest
import module.ModuleDescriptor
import descriptors.NotFoundLoader
import descriptors.SourceElement
import functions.DescriptorFunction
import http.AsyncCall
import okhttp3.internal.threadFactory
import naming.ClassId
import naming.Name
import lookup.NameLookup
import flags.NameResolver
import parameters.VariableDescriptor
import org.simpleframework.xml.core.PersistenceException
import provider.ContextProvider
import resolve.ParameterResolver
import session.ObjectInstance
import session.XmlContext
import spec.ProviderSpec
import storage.LazyValue
import storage.MemoizedFunction
import storage.StorageManager
import org.simpleframework.xml.stream.InputNode
import org.simpleframework.xml.stream.OutputNode
import text.TextBuffer
import util.NameUtils
import visitor.AnnotationArgumentsVisitor
import binary.ArgumentVisitor
import visitor.ArrayArgumentVisitor
import xml.Converter
import xml.Instance
import xml.Support
import xml.TemplateEngine
import xml.XmlException
import xml.XmlType
import java.io.InterruptedIOException
import java.util.ArrayDeque
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import app.norbebex.MediaQueryStatement as CreationStatement

// What the four slots hold depends on the constructor that built the instance.
class CreationDao : ArrayArgumentVisitor, Converter {

    /**
     * The meaning of primary, secondary, tertiary and state changes per constructor. Only state is
     * mutable, because the dispatcher role leaves it null and promoteCalls fills it with the
     * executor on first use; every other role sets it once.
     */
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
    var state: Any? = null

    /**
     * Not-found class role: the storage manager becomes state and the module becomes primary. Two
     * memoized functions are built over NotFoundLoader with the tags 0 and 1, and getNotFoundClass
     * calls the one in tertiary.
     */
    constructor(storageManager: StorageManager, module: ModuleDescriptor) {
        state = storageManager
        primary = module
        secondary = storageManager.createMemoizedFunction(NotFoundLoader(this, 0))
        tertiary = storageManager.createMemoizedFunction(NotFoundLoader(this, 1))
    }

    /**
     * Database role: state holds the Room database that every query method casts back.
     * classResolve executes the shared statement in secondary, and updateEntry executes the one in
     * tertiary.
     */
    constructor(database: CreationDatabase) {
        state = database
        primary = InsertAdapter(database, 17)
        secondary = SharedStatement(database, 29)
        tertiary = CreationStatement(database, 0)
    }

    /**
     * Dispatcher role: primary is the ready queue and secondary the running queue, as promoteCalls
     * uses them. state stays null until the first call is promoted.
     */
    constructor() {
        primary = ArrayDeque<AsyncCall>()
        secondary = ArrayDeque<AsyncCall>()
        tertiary = ArrayDeque<Any>()
    }

    /**
     * Converter role: state holds the PrimitiveFactory, primary the XML context, secondary the
     * target Java class and tertiary the XmlType. read, readValue and write rely on this layout.
     */
    constructor(context: XmlContext, type: XmlType) {
        state = PrimitiveFactory(context, type)
        secondary = type.type
        primary = context
        tertiary = type
    }

    /**
     * Array-argument visitor role: visit, visitEnum and visitClassLiteral append elements in
     * arrival order to the list in state. visitEnd then hands that list to the owner under the
     * argument name held in secondary.
     */
    constructor(loader: AnnotationLoader, name: Name?, owner: AnnotationArgumentsVisitor) {
        primary = loader
        secondary = name
        tertiary = owner
        state = ArrayList<Any?>()
    }

    /**
     * The provider creates the object in secondary for the given context. tertiary combines the
     * spec's name with its options through NameUtils.
     */
    constructor(context: Context, spec: ProviderSpec) {
        val name = spec.name
        state = name
        primary = spec.provider
        secondary = (primary as ContextProvider).create(context)
        tertiary = NameUtils.combine(name, spec.options)
    }

    /**
     * Enum-entry role for a deserialized class: state maps each resolved entry name to its proto
     * entry. Because associateBy keeps the last element for a repeated key, two entries that
     * resolve to the same name leave only the later one.
     */
    constructor(owner: DeserializedClass) {
        tertiary = owner
        // Enum entries keyed by their resolved names.
        state = owner.classProto.enumEntryList.associateBy { entry ->
            NameLookup.getName(owner.context.nameResolver as NameResolver, entry.name)
        }
        primary = (owner.context.components as Components).storageManager
            .createNullableMemoizedFunction(DescriptorFunction(6, this, owner))
        val storageManager = (owner.context.components as Components).storageManager
        secondary = LazyValue(storageManager, MemberNamesFunction(4, this))
    }

    /**
     * The nested annotation is loaded with no source element and a fresh list for its arguments.
     * The loader's visitor is then wrapped together with this visitor and that same list.
     */
    override fun visitAnnotation(classId: ClassId): ArgumentVisitor {
        val list = ArrayList<Any?>()
        val visitor = (primary as AnnotationLoader).loadAnnotation(classId, SourceElement.NO_SOURCE, list)
        return NestedAnnotationVisitor(visitor, this, list)
    }

    /**
     * Each primitive element becomes a constant through the loader, using this array's argument
     * name, and keeps its position in the array.
     */
    override fun visit(value: Any?) {
        (state as ArrayList<Any?>).add(
            AnnotationLoader.createConstantValue(primary as AnnotationLoader, secondary as Name, value)
        )
    }

    /**
     * Element nodes go through the factory's override check. If the resolved instance is not a
     * reference, the value is read and stored into that instance. If it is a reference, the
     * existing object is returned and the node's text is not read. Other nodes are read straight
     * into the expected class.
     */
    override fun read(node: InputNode): Any? {
        val expected = secondary as Class<*>?
        if (node.isElement()) {
            val factory = state as PrimitiveFactory
            val context = factory.context as XmlContext
            val override = factory.getOverride(node)
            val type = (factory.type as XmlType).type
            val instance: Instance
            if (override == null) {
                val instanceFactory = (context.support as Support).instanceFactory
                instance = ClassInstance(instanceFactory, type)
            } else {
                instance = ObjectInstance(context, override)
            }
            if (!instance.isReference()) {
                val value = readValue(node, expected)
                instance.setInstance(value)
                return value
            }
            return instance.getInstance()
        }
        return readValue(node, expected)
    }

    /**
     * Primitive values cannot be filled in place, so any existing value is refused with a
     * PersistenceException. A null value falls through to a normal read.
     */
    override fun read(node: InputNode, value: Any?): Any? {
        if (value != null) {
            throw PersistenceException("Can not read existing %s for %s", secondary as Class<*>?, tertiary as XmlType?)
        }
        return read(node)
    }

    /**
     * The three nullable strings are bound to positions 1 to 3 of the shared statement, with null
     * bound as SQL NULL. The update runs in its own transaction and returns the affected row
     * count. The statement is released only after the transaction ends, even on failure, so later
     * calls can acquire it again.
     */
    fun classResolve(className: String?, websiteTypes: String?, bundleId: String?): Int {
        val database = state as RoomDatabase
        database.assertNotSuspendingTransaction()
        val statement: SharedSQLiteStatement = secondary as SharedStatement
        val frameworkDb = statement.acquire()
        if (className == null) frameworkDb.bindNull(1) else frameworkDb.bindString(1, className)
        if (websiteTypes == null) frameworkDb.bindNull(2) else frameworkDb.bindString(2, websiteTypes)
        if (bundleId == null) frameworkDb.bindNull(3) else frameworkDb.bindString(3, bundleId)
        database.beginTransaction()
        try {
            val _result = frameworkDb.executeUpdateDelete()
            database.setTransactionSuccessful()
            return _result
        } finally {
            database.endTransaction()
            statement.release(frameworkDb)
        }
    }

    /**
     * The cursor is closed in finally even if reading the first column of the first row throws.
     */
    fun executeRawQuery(query: SimpleSQLiteQuery) {
        val database = state as RoomDatabase
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        try {
            if (cursor.moveToFirst()) {
                cursor.getInt(0)
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * One placeholder is appended per id. For example, three ids build "DELETE FROM creations
     * WHERE _id in (?,?,?)", bound to positions 1 to 3. A null id is bound as NULL, and under
     * SQL's IN rules NULL matches no row. The statement is compiled on every call rather than
     * shared.
     */
    fun deleteByIds(ids: List<Int?>): Int {
        val database = state as RoomDatabase
        database.assertNotSuspendingTransaction()
        val builder = StringUtil.newStringBuilder()
        builder.append("DELETE FROM creations WHERE _id in (")
        StringUtil.appendPlaceholders(builder, ids.size)
        val statement = database.compileStatement(builder.append(")").toString())
        var index = 1
        for (id in ids) {
            if (id == null) statement.bindNull(index) else statement.bindLong(index, id.toLong())
            index++
        }
        database.beginTransaction()
        try {
            val _result = statement.executeUpdateDelete()
            database.setTransactionSuccessful()
            return _result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The running queue is searched before the ready queue, and the first call whose request host
     * equals the given host exactly is returned. The result is null when neither queue has one.
     */
    fun findCallWithHost(host: String): AsyncCall? {
        for (asyncCall in secondary as ArrayDeque<AsyncCall>) {
            if (asyncCall.call.request.url.host == host) {
                return asyncCall
            }
        }
        for (asyncCall in primary as ArrayDeque<AsyncCall>) {
            if (asyncCall.call.request.url.host == host) {
                return asyncCall
            }
        }
        return null
    }

    /**
     * The call is removed under the instance lock, and an AssertionError is thrown if it was not
     * queued. promoteCalls runs after the lock is released because it takes the same lock itself
     * and then submits work to the executor.
     */
    fun finishCall(queue: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            if (!queue.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        promoteCalls()
    }

    /**
     * The per-host counter is decremented before removal from the running queue. That way the
     * promotion pass triggered by finishCall already sees the freed host slot.
     */
    fun finishAsyncCall(asyncCall: AsyncCall) {
        asyncCall.callsPerHost.decrementAndGet()
        finishCall(secondary as ArrayDeque<Any?>, asyncCall)
    }

    /**
     * If a parameter of the annotation class matches the name, the compacted elements are stored
     * as one TypedArrayValue under that name. If none matches but the class is a repeatable
     * container and the name is "value", each AnnotationValue element is added to the owner's
     * result on its own. Any other case, including a null name, drops the collected elements.
     */
    override fun visitEnd() {
        val owner = tertiary as AnnotationArgumentsVisitor
        val name = secondary as Name?
        val elements = state as ArrayList<Any?>
        if (name != null) {
            val parameter = ParameterResolver.findParameterByName(name, owner.annotationClass as ClassDescriptor)
            if (parameter != null) {
                val arguments = owner.arguments as HashMap<Any?, Any?>
                val list = ListCompat.compact(elements)
                val type = (parameter as VariableDescriptor).getType()
                arguments[name] = TypedArrayValue(list, type)
                return
            }
            // Elements of a repeatable container's "value" are collected as separate annotations.
            if ((owner.loader as AnnotationLoader).isRepeatableContainer(owner.annotationClassId as ClassId) &&
                name.asString() == "value"
            ) {
                val annotations = elements.filterIsInstance<AnnotationValue>()
                val result = owner.result as MutableList<Any?>
                for (annotation in annotations) {
                    result.add(annotation.value as AnnotationDescriptor)
                }
            }
        }
    }

    /**
     * SQLite's CHANGES() reports the rows changed by the most recent INSERT, UPDATE or DELETE on
     * the connection. The method returns 0 when the cursor has no row. The query object is
     * released together with the cursor, and the transaction is ended in the outer finally.
     */
    fun queryChanges(): Int {
        var changes = 0
        val query = RoomSQLiteQuery.acquire("SELECT CHANGES()", 0)
        val database = state as RoomDatabase
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val cursor = DBUtil.query(database, query, false, null)
            try {
                if (cursor.moveToFirst()) {
                    changes = cursor.getInt(0)
                }
                database.setTransactionSuccessful()
            } finally {
                cursor.close()
                query.release()
            }
        } finally {
            database.endTransaction()
        }
        return changes
    }

    /**
     * The lookup is delegated to the memoized function built with tag 1 in the not-found
     * constructor, keyed by a ClassRequest of the id and its type parameter counts.
     */
    fun getNotFoundClass(classId: ClassId, typeParameterCounts: List<Int>): ClassDescriptor {
        return (tertiary as MemoizedFunction).invoke(ClassRequest(classId, typeParameterCounts)) as ClassDescriptor
    }

    /**
     * When the factory yields no text for the value, the node is left without a value.
     */
    override fun write(node: OutputNode, value: Any?) {
        val text = (state as PrimitiveFactory).getText(value)
        if (text != null) {
            node.setValue(text)
        }
    }

    /**
     * Rows for one kid_id come back newest first by creation_date. Column positions are resolved
     * once by name and throw if a column is absent. The list is presized to the cursor's row
     * count. Every text column must be non-null, because a NULL reaches a !! and throws before the
     * row is added.
     */
    fun getCreationsByKid(kidId: Int): ArrayList<CreationEntity> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM creations WHERE kid_id = ? ORDER BY creation_date DESC",
            1
        )
        query.bindLong(1, kidId.toLong())
        val database = state as RoomDatabase
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        val list: ArrayList<CreationEntity>
        try {
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val kidIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
            val displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name")
            val relativePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "relative_path")
            val volumeNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volume_name")
            val creationDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creation_date")
            val mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_type")
            val availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available")
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                val creation = CreationEntity()
                creation.id = cursor.getInt(idIndex)
                creation.kidId = cursor.getInt(kidIdIndex)
                val displayName: String? = if (cursor.isNull(displayNameIndex)) null else cursor.getString(displayNameIndex)
                creation.displayName = displayName!!
                val relativePath: String? = if (cursor.isNull(relativePathIndex)) null else cursor.getString(relativePathIndex)
                creation.relativePath = relativePath!!
                val volumeName: String? = if (cursor.isNull(volumeNameIndex)) null else cursor.getString(volumeNameIndex)
                creation.volumeName = volumeName!!
                val creationDate: String? = if (cursor.isNull(creationDateIndex)) null else cursor.getString(creationDateIndex)
                creation.creationDate = creationDate!!
                val mediaType: String? = if (cursor.isNull(mediaTypeIndex)) null else cursor.getString(mediaTypeIndex)
                creation.mediaType = mediaType!!
                val available: String? = if (cursor.isNull(availableIndex)) null else cursor.getString(availableIndex)
                creation.available = available!!
                list.add(creation)
            }
        } finally {
            cursor.close()
            query.release()
        }
        return list
    }

    /**
     * Moves eligible calls from the ready queue to the running queue and runs them on the executor.
     */
    fun promoteCalls() {
        // The ready queue is scanned in order under the lock. The scan stops as soon as 64 calls
        // are running, and it skips, without removing, calls whose host already has 5. For
        // example, with 63 running and ready calls A (host at 5), B (host at 2) and C, A stays
        // queued, B is promoted, and the scan stops before C. Promoted calls are only handed to
        // the executor after the lock is released.
        val executableCalls = ArrayList<AsyncCall>()
        synchronized(this) {
            val i = (primary as ArrayDeque<AsyncCall>).iterator()
            while (i.hasNext()) {
                val asyncCall = i.next()

                if ((secondary as ArrayDeque<AsyncCall>).size >= 64) break // Max capacity.
                if (asyncCall.callsPerHost.get() >= 5) continue // Host max capacity.

                i.remove()
                asyncCall.callsPerHost.incrementAndGet()
                executableCalls.add(asyncCall)
                (secondary as ArrayDeque<AsyncCall>).add(asyncCall)
            }
            synchronized(this) {
                (secondary as ArrayDeque<*>).size
                (tertiary as ArrayDeque<*>).size
            }
        }
        for (i in executableCalls.indices) {
            val asyncCall = executableCalls[i]
            // The executor is created lazily on first use.
            val executor = synchronized(this) {
                if (state == null) {
                    // With zero core threads, no upper limit, a 60-second idle timeout and a
                    // SynchronousQueue that holds no tasks, each submission either reuses an idle
                    // thread or starts a new one. The threads are created as non-daemon.
                    state = ThreadPoolExecutor(
                        0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
                        SynchronousQueue(),
                        threadFactory("OkHttp Dispatcher", false)
                    )
                }
                state as ThreadPoolExecutor
            }
            val call = asyncCall.call
            var success = false
            // success stays false only on rejection. In that case the call's tracker and callback
            // both receive an InterruptedIOException that wraps the rejection. The call is then
            // finished through its client's dispatcher, which frees its host slot, removes it from
            // the running queue and runs another promotion pass.
            try {
                executor.execute(asyncCall)
                success = true
            } catch (e: RejectedExecutionException) {
                val ioException = InterruptedIOException("executor rejected")
                ioException.initCause(e)
                call.tracker.fail(ioException)
                asyncCall.responseCallback.onFailure(call, ioException)
            } finally {
                if (!success) {
                    (call.client.dispatcher as CreationDao).finishAsyncCall(asyncCall)
                }
            }
        }
    }

    /**
     * A node without a value reads as null. Values containing '$' are expanded by the template
     * engine first. Its three buffers and offset are reset in finally, so a failed parse cannot
     * leak text into the next read. A type with no transform raises an XmlException.
     */
    fun readValue(node: InputNode, type: Class<*>?): Any? {
        var value: String = node.getValue() ?: return null
        val engine = (primary as XmlContext).engine as TemplateEngine
        val name = engine.name as TextBuffer
        val text = engine.text as TextBuffer
        val source = engine.source as TextBuffer
        // Values containing '$' are run through the template engine first.
        if (value.indexOf('$') >= 0) {
            try {
                source.append(value)
                engine.parse()
                value = text.toString()
            } finally {
                name.count = 0
                text.count = 0
                source.count = 0
                engine.offset = 0
            }
        }
        val transform = ((state as PrimitiveFactory).support as Support).transformer.lookup(type)
            ?: throw XmlException("Transform of %s not supported", arrayOf<Any?>(type), 10)
        return transform.read(value)
    }

    /**
     * The three values fill positions 1 to 3, with firstValue and thirdValue bound as NULL when
     * null, and the key goes last at position 4. The count of affected rows is returned after the
     * transaction ends and the statement is released.
     */
    fun updateEntry(key: String, firstValue: String?, secondValue: String, thirdValue: String?): Int {
        val database = state as RoomDatabase
        database.assertNotSuspendingTransaction()
        val statement: SharedSQLiteStatement = tertiary as CreationStatement
        val frameworkDb = statement.acquire()
        if (firstValue == null) frameworkDb.bindNull(1) else frameworkDb.bindString(1, firstValue)
        frameworkDb.bindString(2, secondValue)
        if (thirdValue == null) frameworkDb.bindNull(3) else frameworkDb.bindString(3, thirdValue)
        frameworkDb.bindString(4, key)
        database.beginTransaction()
        try {
            val _result = frameworkDb.executeUpdateDelete()
            database.setTransactionSuccessful()
            return _result
        } finally {
            database.endTransaction()
            statement.release(frameworkDb)
        }
    }

    /**
     * Enum elements are kept as class id and entry name, in arrival order.
     */
    override fun visitEnum(enumClassId: ClassId, entryName: Name) {
        (state as ArrayList<Any?>).add(EnumValue(enumClassId, entryName))
    }

    /**
     * Class literals are wrapped as normal class values, in arrival order.
     */
    override fun visitClassLiteral(value: ClassLiteral) {
        (state as ArrayList<Any?>).add(ClassLiteralConstant(NormalClassValue(value)))
    }

    /** Runs a query of the creations table on the database role's database and returns its rows. */
    fun query(query: androidx.sqlite.db.SupportSQLiteQuery): android.database.Cursor {
        // The cursor is returned open, so the caller must close it.
        val database = state as RoomDatabase
        database.assertNotSuspendingTransaction()
        return DBUtil.query(database, query, false, null)
    }

    /** Inserts a creation row, replacing any with the same _id, and returns its row id. */
    fun insertAndReturnId(entity: CreationEntity): Long {
        // Null text fields are stored as empty strings, so the row never holds NULL in these
        // columns.
        val values = android.content.ContentValues().apply {
            // An id of 0 lets the database pick the next one.
            if (entity.id != 0) put("_id", entity.id)
            put("kid_id", entity.kidId)
            put("display_name", entity.displayName ?: "")
            put("relative_path", entity.relativePath ?: "")
            put("volume_name", entity.volumeName ?: "")
            put("creation_date", entity.creationDate ?: "")
            put("media_type", entity.mediaType ?: "")
            put("available", entity.available ?: "")
        }
        val database = state as RoomDatabase
        database.assertNotSuspendingTransaction()
        // CONFLICT_REPLACE deletes any row with the same _id before inserting.
        // SQLiteDatabase.insert returns -1 when the insert fails.
        return database.openHelper.writableDatabase.insert(
            "creations", android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE, values
        )
    }

    /**
     * The detail page's view of one creation: state keeps the creation, primary its type,
     * secondary its spoken description and tertiary the content URI of its file (null when the
     * file is gone).
     */
    constructor(context: Context, creation: com.sec.garririo.domain.dto.CreationModel) {
        state = creation
        primary = creation.type
        // A null type or date is passed to the formatter as an empty string.
        secondary = app.bitmap.AccessibilityUtils.formatMediaDescription(creation.type ?: "", creation.date ?: "")
        tertiary = com.sec.android.app.torverel.common.utils.MediaPathUtils.getMediaUri(context, creation.mediaPath)
    }

    /** The type of the creation that the detail page's constructor holds. */
    val creation: String?
        get() = primary as String?

    val accessbilityMessage: String?
        get() = secondary as String?

    val thumbnail: android.net.Uri?
        get() = tertiary as android.net.Uri?

    /** The creation's file: its name, folder and volume. */
    val record: com.sec.garririo.utils.MediaPath
        get() = (state as com.sec.garririo.domain.dto.CreationModel).mediaPath
}
