/*
 * A single holder class whose behaviour depends on the integer kind set at construction and on the
 * untyped value that each method casts to the type it needs. Constructors either receive that
 * value directly or build it from the kind: database accessors, a context wrapper, a type list, a
 * set, a map, a stack, or a repository with preferences. Methods then act on that value: they
 * forward PIN input, build Room flows and inserts for app usage and screen time, reorder the home
 * layout, manage Lottie cache files, prune image requests, create objects by reflection, and
 * answer many visitor callbacks. Each method only works when the held value is the type it casts
 * to; otherwise the cast throws ClassCastException.
 */
package app.torverel.local

import app.pin.PinDigitReceiver
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinInputView
import d0.q_2
import app.expression.m_2
import de.i_2
import injection.a0_2
import injection.a2_2
import injection.c0_2
import injection.d1_2
import injection.e0_2
import injection.g0_2
import injection.j0
import injection.u1_2
import injection.x_2
import app.usage3.AppListRepository
import app.usage3.DatabaseProvider
import settings.ParentalControlPrefs
import app.usage3.AppUsageDao
import app.usage3.UsageHandler
import app.usage3.StoredProfile
import app.usage3.n_2
import app.usage3.UsageDatabase
import app.usage3.ScreenTimeRow
import app.usage3.ScreenTimeDao
import app.reflect.property.a1_2
import app.reflect.property.g1_2
import app.reflect.property.k0_2
import app.reflect.property.m0_2
import app.reflect.property.o0_2
import app.reflect.property.s1_2
import fb.q0_2
import fb.w0_2
import g0.f0_2
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import org.simpleframework.xml.stream.Format
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.EnumSet
import java.util.Stack
import app.builtins.o_2
import la.u_2
import com.airbnb.lottie.network.FileExtension
import oa.i0_2
import oa.r0_2
import oa.v_2
import app.kidsmode.util.KidsModeUtils
import app.diagnostics.SdkUtils
import app.bitmap.DisplayConstants
import app.bitmap.ImageRequest
import app.pin.PinEntryFragment
import config.options.AppInfo2
import customzip.CustomZipRepository
import com.sec.android.app.torverel.data.parentalcontrol.database.ContactDao
import com.sec.android.app.torverel.data.parentalcontrol.database.UserDao
import xc.t0_2
import garririo.domain.model.ContactModel
import garririo.domain.model.TimeLimitModel
import app.usage.model.DailyAppUsage
import garririo.domain.model.ProfileModel

/**
 * Implements several unrelated interfaces at once. Each override assumes that value was set by the
 * constructor matching that role.
 */
class ObjectHolder : PinDigitReceiver, b8.b, d1.b, m_2, la.m_2<Any?, Any?>, g1.h_2, theme.ThemeDrawableCallback, kc.a_2 {
    /**
     * Fixed at construction. It selects the value built by the Int constructor and the branch
     * taken in w(). reorderAppLayout reads the kind of the held update object, not this one.
     */
    val kind: Int
    /**
     * Mutable and untyped. The kind-and-flag constructor leaves it null, so anything cast from it
     * fails until it is assigned.
     */
    var value: Any? = null

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(kind: Int) {
        this.kind = kind
        // Any kind not listed here falls into the else branch and opens the usage database. For
        // example, kinds 0, 2 or 9 all build a dispatcher over b(), while kind 3 uses f() of the
        // same database.
        when(kind) {
            3 -> value = ParentalControlDispatcher(kind, UsageDatabase.from(com.bumptech.glide.d.E().appContext).f())
            // The screen-time limits of the users table (store) and the preferences that keep the
            // extensions granted (delegate).
            4 -> value = AppListRepository(0).also {
                it.store = DatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext).usersDao()
                it.delegate = ParentalControlPrefs(1)
            }
            7 -> value = LinkedHashSet<t0_2>()
            11 -> value = LinkedHashMap<Any?, Any?>()
            12 -> value = q_2(500L)
            15 -> value = UsageHandler(4)
            17 -> value = je.a_2()
            21 -> value = g7.a_2(0)
            28 -> value = Stack<ImageRequest>()
            else -> {
                value = ParentalControlDispatcher(kind, UsageDatabase.from(com.bumptech.glide.d.E().appContext).b())
            }
        }
    }


    /**
     * The typed constructors set their own fixed kinds (2, 5, 8, 18, 22, 24). These are separate
     * from the Int constructor: passing 2 to that constructor builds a dispatcher, not a contact
     * holder.
     */
    constructor(contactDao: ContactDao) {
        kind = 2;
        value = contactDao
    }

    constructor(userDao: UserDao) {
        kind = 5;
        value = userDao
    }

    constructor(context: Context) {
        kind = 8;
        value = b0.e(context)
    }

    constructor(u1: u1_2) {
        kind = 18
        value = u1.h
    }

    /**
     * When bit 0 of e_2 is set, every type at an index of at least g is rebuilt with bit value 2
     * added to its builder flags and i set to true. For example, with four types and g equal to 2,
     * indices 0 and 1 are kept and 2 and 3 are rebuilt. Otherwise the list is stored unchanged.
     */
    constructor(typeTable: w0_2) {
        kind = 22
        val types = typeTable.f;
        if ((typeTable.e_2 and 1) == 1) {
            val firstNullable = typeTable.g
            // Types from the first nullable index on are rebuilt as nullable
            value = types.mapIndexed { i, type ->
                if (i >= firstNullable) {
                    val builder = q0_2.p(type)
                    builder.g = builder.g or 2
                    builder.i = true
                    val nullableType = builder.f()
                    // A rebuilt type that reports itself uninitialized stops the whole
                    // construction with f0_2.
                    if (!nullableType.isInitialized()) {
                        throw f0_2()
                    }
                    nullableType
                } else type
            }
        } else
            value = types
    }

    constructor(repository: n3.d) {
        kind = 24
        value = repository
    }

    @Suppress("UNCHECKED_CAST")
    fun getItem(index: Int): q0_2 = (value as List<q0_2>)[index]

    //region ParentalControl
    override fun onDigit(num: String) {
        // Requires value to be a PinEntryFragment whose pinInputView is already set; otherwise
        // this throws before any digit is appended.
        val pinInputView: PinInputView = (value as PinEntryFragment).pinInputView
            ?: throw UninitializedPropertyAccessException("lateinit property pinInputView has not been initialized")
        pinInputView.appendDigit(num)
    }

    //endregion

    fun getUsageList(kid_id : Int, date: LocalDate): a5.UsageRowsFlow<List<DailyAppUsage>> {
        // The DAO comes from the target of the held dispatcher, so this needs a dispatcher whose
        // target is an AppUsageDao.
        val dao = (value as ParentalControlDispatcher).target as AppUsageDao
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM app_usage WHERE kid_id = ? AND date = ? ORDER BY used_time DESC",
            2
        )
        query.bindLong(1, kid_id.toLong())
        // The date is bound as its epoch-day count. For example, a date ten days after the epoch
        // binds 10, so stored dates must use the same encoding.
        query.bindLong(2, date.toEpochDay())
        // Room re-runs the query and emits a new list whenever the app_usage table changes. The
        // false argument means the query does not run inside a transaction.
        val flow = CoroutinesRoom.createFlow(
            dao.database as ParentalControlDatabase_Impl, false, arrayOf("app_usage"),
            f.UsageRowsQuery(1, dao, query)
        )
        return a5.UsageRowsFlow(flow, 0)
    }

    /**
     * Maps the annotation's type to a triple of classes, then finds the constructor of the first
     * class reflectively. The unsupported case throws da.a_2 with the annotation in its message.
     */
    fun createParameter(target: Constructor<*>, annotation: Annotation, annotation1: Annotation?, length: Int): d1_2 {
        val wrapper = value as Format
        val info: n_2 = when (annotation) {
            is de.d -> n_2(ee.h0::class.java, de.d::class.java, null)
            is de.f_2 -> n_2(a0_2::class.java, de.f_2::class.java, null)
            is de.e -> n_2(x_2::class.java, de.e::class.java, null)
            is i_2 -> n_2(g0_2::class.java, i_2::class.java, de.h_2::class.java)
            is de.g_2 -> n_2(c0_2::class.java, de.g_2::class.java, de.f_2::class.java)
            is de.j_2 -> n_2(j0::class.java, de.j_2::class.java, de.d::class.java)
            is de.h_2 -> n_2(e0_2::class.java, de.h_2::class.java, null)
            is de.a_2 -> n_2(ee.e::class.java, de.a_2::class.java, null)
            is de.p_2 -> n_2(a2_2::class.java, de.p_2::class.java, null)
            else -> throw da.a_2("Annotation %s not supported", annotation)
        }

        val validatorClass = info.f as Class<*>
        val annotationClass = info.e as Class<*>
        val targetClass = info.d_2 as Class<*>?
        val constructor: Constructor<*> = if (targetClass != null) {
            validatorClass.getConstructor(
                Constructor::class.java, annotationClass, targetClass,
                Format::class.java, Int::class.javaPrimitiveType
            )
        } else {
            validatorClass.getConstructor(
                Constructor::class.java, annotationClass,
                Format::class.java, Int::class.javaPrimitiveType
            )
        }
        // Lets non-public constructors be invoked.
        if (!constructor.isAccessible) constructor.isAccessible = true
        // The argument count follows annotation1, not the mapping. Callers pass annotation1
        // exactly when the chosen mapping has a third class, so the counts agree.
        val validator =
            if (annotation1 != null) constructor.newInstance(target, annotation, annotation1, wrapper, length) as d1_2
            else constructor.newInstance(target, annotation, wrapper, length) as d1_2
        return validator
    }

    /**
     * A new ScreenTimeDao is made on every call. The flow re-queries the rows for this kid
     * whenever the screen_time table changes.
     */
    fun getScreenTime(kid_id : Int): a5.UsageRowsFlow<TimeLimitModel> {
        val dao = ScreenTimeDao(DatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext))
        val query = RoomSQLiteQuery.acquire("SELECT * FROM screen_time WHERE kid_id = ?", 1)
        query.bindLong(1, kid_id.toLong())
        val flow = CoroutinesRoom.createFlow(dao.database, false, arrayOf("screen_time"), f.UsageRowsQuery(7, dao, query))
        return a5.UsageRowsFlow(flow, 1)
    }

    fun classifyPackage(): Int {
        // The literal text "null" maps to 0, which is different from the empty string, which gives
        // -1. The single listed package gives 2 and any other caller gives 1.
        return when ((value as UsageHandler).getCaller()) {
            "" -> -1
            "null" -> 0
            "com.sec.knox.kccagent" -> 2
            else -> 1
        }
    }

    /**
     * Copies the model into a row. Durations become whole minutes truncated toward zero, so 90
     * minutes 30 seconds is stored as 90.
     */
    fun insertScreenTimeLimit(limit: TimeLimitModel) {
        val dao = ScreenTimeDao(DatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext))
        val entity = ScreenTimeRow()
        entity.id = limit.limitId
        entity.kidId = limit.kidId
        // Stores the enum's ordinal, so the stored meaning depends on the declaration order of the
        // mode constants.
        entity.screenTimeType = limit.mode.ordinal
        entity.everydayLimit = limit.dailyLimit.toMinutes().toInt()
        entity.mondayLimit = limit.getLimitFor(DayOfWeek.MONDAY).toMinutes().toInt()
        entity.tuesdayLimit = limit.getLimitFor(DayOfWeek.TUESDAY).toMinutes().toInt()
        entity.wednesdayLimit = limit.getLimitFor(DayOfWeek.WEDNESDAY).toMinutes().toInt()
        entity.thursdayLimit = limit.getLimitFor(DayOfWeek.THURSDAY).toMinutes().toInt()
        entity.fridayLimit = limit.getLimitFor(DayOfWeek.FRIDAY).toMinutes().toInt()
        entity.saturdayLimit = limit.getLimitFor(DayOfWeek.SATURDAY).toMinutes().toInt()
        entity.sundayLimit = limit.getLimitFor(DayOfWeek.SUNDAY).toMinutes().toInt()
        val database: RoomDatabase = dao.database
        // Blocking inserts must not run inside a suspending transaction. Room throws here if they
        // do.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            dao.insertionAdapter.insertAndReturnId(entity)
            // Marking success before endTransaction commits the insert. If insertAndReturnId
            // throws, endTransaction runs without success and the insert is rolled back.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun reorderAppLayout(): ArrayList<AppInfo2> {
        // Returns the same AppInfo2 objects, mutated, in a new list: existing apps first, then the
        // new ones.
        val oldAppLayout = ArrayList<AppInfo2>()
        val updateAppList = value as b4.HomeAppsUpdate
        // With kind equal to 1, f holds the existing layout and g the apps to add; otherwise
        // nothing is kept and f plus g are all placed as new.
        oldAppLayout.addAll(
            when(updateAppList.kind) {
                1 -> updateAppList.f
                    ?: throw UninitializedPropertyAccessException("lateinit property oldAppList has not been initialized")
                else -> emptyList<AppInfo2>()
            }
        )
        // Filling resumes on the page of the last existing app, not on the highest page, and
        // counts only the apps already on that page.
        var pageIndex = if (oldAppLayout.isEmpty()) 0 else oldAppLayout.last().screenId
        var currentFilledCellsInPage = oldAppLayout.count { it.screenId == pageIndex }
        // Hotseat occupancy is counted so that new hotseat apps only fill the room that is left.
        var hotseatCount = oldAppLayout.count { it.isHotseat() }
        val newAppLayout: List<AppInfo2> = when (updateAppList.kind) {
            0 -> {
                val newHomeAppList = updateAppList.f
                    ?: throw UninitializedPropertyAccessException("lateinit property newHomeAppList has not been initialized")
                val newHotseatList = updateAppList.g
                    ?: throw UninitializedPropertyAccessException("lateinit property newHotseatList has not been initialized")
                newHomeAppList + newHotseatList
            }
            else -> updateAppList.g
                ?: throw UninitializedPropertyAccessException("lateinit property updatedNewAppList has not been initialized")
        }

        newAppLayout.forEach { appInfo ->
            //Step 1. Put each new app into the hotseat while it has room, else onto the current page
            if (appInfo.isHotseat() && hotseatCount < DisplayConstants.compactSpan)
                hotseatCount++
            else {
                if (currentFilledCellsInPage >= DisplayConstants.wideSpan) {
                    pageIndex++
                    currentFilledCellsInPage = 0 //page is full, continue on the next one
                }

                appInfo.screenId = pageIndex
                currentFilledCellsInPage++
            }

            oldAppLayout.add(appInfo)
        }

        //Step 2. Renumber the pages from 0 and the cells within each page and the hotseat
        var lastPageIndex = -1
        var newPageIndex = -1
        var hotseatCellIndex = 0
        var cellIndex = 0
        return ArrayList<AppInfo2>().also {
            oldAppLayout.forEach { appInfo ->
                if (appInfo.isHotseat()) {
                    // Hotseat cells are numbered across the whole list in order, regardless of
                    // page.
                    appInfo.cellIndex = hotseatCellIndex
                    hotseatCellIndex++
                } else {
                    if (lastPageIndex != appInfo.screenId) {
                        newPageIndex++
                        cellIndex = 0
                        lastPageIndex = appInfo.screenId
                    }
                    appInfo.screenId = newPageIndex
                    appInfo.cellIndex = cellIndex
                    cellIndex++
                }
                it.add(appInfo)
            }
        }
    }

    /**
     * Synchronized on this holder, and value must be the set created for kind 7.
     */
    @Synchronized
    fun removeListener(listener: t0_2) {
        @Suppress("UNCHECKED_CAST")
        (value as MutableSet<t0_2>).remove(listener)
    }

    //region Lottie
    fun getNetworkCacheDir(): File {
        // value must be the wrapper built by the Context constructor. A plain file with the cache
        // name is deleted first so the directory can be created. The result of mkdirs is not
        // checked.
        val context = (this.value as b0.e).a
        val file = File(context.cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    @Throws(IOException::class)
    fun writeCacheFile(filename: String, inputStream: InputStream, extension: FileExtension): File {
        // The file is written under the temporary name from buildCacheName. An existing file with
        // that name is overwritten.
        val cacheName: String = buildCacheName(filename, extension, true)
        val file = File(getNetworkCacheDir(), cacheName)
        // Both streams are closed even when read or write throws. The copy runs in 1 KiB chunks
        // until read returns -1.
        inputStream.use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(1024)
                var n: Int
                while (input.read(buffer).also { n = it } != -1) {
                    output.write(buffer, 0, n)
                }
                output.flush()
            }
        }
        return file
    }
    //endregion

    fun removeImageRequest(ref: ImageRequest?) {
        @Suppress("UNCHECKED_CAST")
        val stack = (value as Stack<ImageRequest>)
        if (ref == null) return
        val view = ref.view
        if (view == null) return
        // Searches from the top down to index 1; index 0 is left alone
        for (index in stack.lastIndex downTo 1) {
            if (stack[index].view == view) {
                stack.removeAt(index)
                break
            }
        }
    }

    override fun onBackspace() {
        // Same precondition as onDigit: value must be a PinEntryFragment with its input view set.
        val pinInputView: PinInputView = (value as PinEntryFragment).pinInputView
            ?: throw UninitializedPropertyAccessException("lateinit property pinInputView has not been initialized")
        pinInputView.deleteLastDigit()
    }

    /**
     * The visitor callbacks for these descriptor kinds produce no result and ignore data.
     */
    override fun y(descriptor: oa.f_2, data: Any?): Any? {
        return null
    }

    override fun a(descriptor: oa.z_2, data: Any?): Any? {
        return null
    }

    override fun b(data: Any?, descriptor: oa.a0_2): Any? {
        return null
    }

    override fun C(classId: kb.b, name: kb.f_2): m_2? {
        return null
    }

    override fun D(name: kb.f_2, argument: pb.f_2) {

    }

    /**
     * Follows o.q().h() and, for each entry, s0().g()?.a(). Results that are not la.e are dropped.
     * Each kept class is replaced by typeTable.f(k) when that lookup is non-null, otherwise kept
     * as is.
     */
    override fun c(o: Any?): Iterable<la.e> {
        val typeTable = (value as o_2)
        return (o as la.e).q().h().map {
            val ref = it.s0().g()?.a()
            val klass = (ref as? la.e)
            klass?.let { k -> typeTable.f(k) ?: k }
        }.filterNotNull()
    }

    override fun e(descriptor: oa.c0_2, data: Any?): Any? {
        return null
    }

    /**
     * These descriptor kinds, like l and o below, share h's handling and wrap the descriptor with
     * the held visitor.
     */
    override fun f(descriptor: oa.j0, data: Any?): Any? {
        return h(descriptor, data)
    }

    override fun g(descriptor: i0_2, data: Any?): Any? {
        val visitor = value as fa.g0_2
        // Counts how many of x and y are present, from 0 to 2. j selects one of two families of
        // three wrappers. For example, j true with only x set gives m0_2.
        val count = (if (descriptor.x != null) 1 else 0) + (if (descriptor.y != null) 1 else 0)
        if (descriptor.j) {
            when (count) {
                0 -> return k0_2(visitor, descriptor)
                1 -> return m0_2(visitor, descriptor)
                2 -> return o0_2(visitor, descriptor)
            }
        } else {
            when (count) {
                0 -> return a1_2(visitor, descriptor)
                1 -> return fa.d1_2(visitor, descriptor)
                2 -> return g1_2(visitor, descriptor)
            }
        }
        throw s1_2("Unsupported property: $descriptor", 0)
    }

    override fun h(descriptor: u_2, data: Any?): Any? {
        val visitor = value as fa.g0_2
        return fa.i0_2(visitor, descriptor)
    }

    override fun i() {
    }

    /**
     * "data" and "filePartClassNames" share mode 0, "strings" uses mode 1, and any other name gets
     * null.
     */
    override fun j(name: kb.f_2): db.n_2? {
        return when(name.b()) {
            "data", "filePartClassNames" -> eb.c(this, 0)
            "strings" -> eb.c(this, 1)
            else -> null
        }
    }

    override fun l(descriptor: oa.i_2, data: Any?): Any? {
        return h(descriptor, data)
    }

    /**
     * value must be an eb.d. A multifileClassName that is not a String stores null. A version that
     * is not an IntArray is ignored, as are all other names.
     */
    override fun m(name: kb.f_2, argument: Any?) {
        val v = (value as eb.d)
        when (name.b()) {
            "multifileClassName" -> {
                v.b = argument as? String
            }
            "version" -> {
                if (argument is IntArray) {
                    v.a = argument
                }
            }
        }
    }

    override fun n(descriptor: oa.h_2, data: Any?): Any? {
        return null
    }

    override fun o(descriptor: oa.k0_2, data: Any?): Any? {
        return h(descriptor, data)
    }

    override fun p(descriptor: r0_2, data: Any?): Any? {
        return null
    }

    override fun r(descriptor: v_2, data: Any?): Any? {
        return null
    }

    override fun s(descriptor: oa.x_2, data: Any?): Any? {
        return null
    }

    override fun u(name: kb.f_2, classId: kb.b, entryName: kb.f_2) {

    }

    override fun w(): Any? {
        // Kind 26 holds a Type and returns an empty EnumSet. For example, a parameterized type
        // over DayOfWeek gives an empty set of DayOfWeek. Any other kind holds a no-argument
        // Constructor and returns a new instance.
        when(kind) {
            26 -> {
                val t = value as Type
                // A raw EnumSet type, or a type argument that is not a concrete class, cannot name
                // the enum, so it is rejected.
                if (t !is ParameterizedType) {
                    throw com.google.gson.JsonIOException("Invalid EnumSet type: $t")
                }
                val elementType = t.actualTypeArguments[0]
                if (elementType !is Class<*>) {
                    throw com.google.gson.JsonIOException("Invalid EnumSet type: $t")
                }
                @Suppress("UNCHECKED_CAST")
                return EnumSet.noneOf(elementType as Class<Nothing>)
            }
            else -> {
                val constructor = value as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    // The cause of InvocationTargetException is rethrown, not the wrapper, so the
                    // constructor's own exception is what callers see.
                    throw RuntimeException(
                        ("Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor)
                                + "' with no args"),
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
    }

    override fun onLoaded(drawable: Drawable?, background: Drawable?) {
        // value must be an Activity. The loaded background replaces the decor view's background.
        val context = value as Activity
        j3.k_2.c(background)
        context.window?.decorView?.background = background
        // Asks the system to re-dispatch window insets to the decor view after the background
        // changes.
        context.window.decorView.requestApplyInsets()
    }

    /** The preferences of kind 4. */
    val prefs: Any?
        get() = (value as AppListRepository).delegate

    /**
     * The path is read from the repository's current value and must be a String at this point, or
     * the cast throws.
     */
    fun deleteCustomResources() {
        KidsModeUtils.logDebug("c", "delete Custom Resources")
        SdkUtils.deleteRecursively(CustomZipRepository.resourcePath.value as String)
    }

    companion object {
        @JvmStatic
        fun toContactEntity(contact: ContactModel, reset: Boolean) = f5.StoredContact().apply {
            if (reset)
                contact.id = 0L
            id = contact.id
            kidId = contact.getKidId()
            phoneNumber = contact.phoneNumber
            mimeType = contact.mimeType
            name = contact.name
            photoUri = contact.photoUri
            displayName = contact.displayName
        }

        @JvmStatic
        fun toProfileEntity(profile: ProfileModel?) = StoredProfile().apply {
            if (profile != null) {
                id = profile.id
                name = profile.name
                avatar = profile.avatar
                profileBgColor = profile.profileBgColor
                profile.birthday?.let { bday = it }
                ?: run { bday = LocalDate.ofEpochDay(0) }
                friend = profile.friend
                relation = profile.relation
                isLastUsed = profile.isLastUsed
                pin = profile.pin
                userCreationTime = profile.userCreationTime
                isDetailLogs = profile.isDetailLogs
                is_1hr = profile.is1Hour
                is1Day = profile.is1Day
                is7Days = profile.is7Days
                is30Days = profile.is30Days
                playingTimeSinceQueryStartTime = profile.playingTimeSinceQueryStartTime
                mQueryStartTime = profile.queryStartTime
            }
        }

        @JvmStatic
        fun buildCacheName(key: String, extension: FileExtension, isTemp: Boolean): String {
            val extension = extension.extension;
            return StringBuilder("lottie_cache_").apply {
                append(key.replace("\\W+".toRegex(), ""))
                if (isTemp) {
                    append(".temp").append(extension)
                } else {
                    append(extension)
                }
            }.toString()
        }
    }
}
