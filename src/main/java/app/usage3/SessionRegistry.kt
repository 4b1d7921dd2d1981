/*
 * Keeps four untyped slots whose contents depend on which constructor built the instance. Each
 * method casts those slots back to what its own constructor stored, so an instance only serves the
 * methods that match that constructor. In the resource shape, activate records one reference per
 * key in a lock-guarded map, and cleanupReference removes it and hands a still-cacheable resource
 * to the engine in fourth. In the annotation shape, member and parameter annotations are gathered
 * into the collector's map through visitor calls that end with visitEnd. The other members read
 * setup_info rows from a Room database, hold a toast holder with its dispatcher, and decide from
 * the screen state whether a package is blocked.
 */
package app.usage3

import app.screen.KidsModeManager
import app.screen.KidsModeState
import binary.ArgumentVisitor as AnnotationVisitor
import binary.ArgumentVisitor
import binary.MemberSignature
import binary.MemberVisitor
import constants.Packages
import engine.ActiveResource
import engine.ResourceEngine
import engine.ResourceRef
import filters.ActivityFilter
import filters.ActivityListFilter
import filters.DefaultActivityFilter
import ids.ClassRef
import cachekey.CacheKey
import sources.SourceRef
import support.TaskRunnable
import threads.WorkerThreadFactory
import values.PrimaryValue
import values.SecondaryValue
import java.lang.ref.ReferenceQueue
import java.util.concurrent.Executors

class SessionRegistry : MemberVisitor {
    /**
     * Holds the executor, a DefaultActivityFilter, the member signature, a PrimaryValue or a toast
     * holder, depending on the constructor; a cast made under another constructor's shape throws
     * ClassCastException.
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds the key-to-reference map, the seeded activity list filter, the annotation list being
     * filled, a PrimaryValue or the coroutine dispatcher.
     */
    @JvmField
    var second: Any? = null

    /**
     * Holds the reference queue given to every new ResourceRef, an empty ActivityListFilter, the
     * annotation collector or a SecondaryValue.
     */
    @JvmField
    var third: Any? = null

    /**
     * cleanupReference reads this as the ResourceEngine, but the code-6 constructor leaves it
     * null, so it must be assigned before a cacheable reference is cleaned up.
     */
    @JvmField
    var fourth: Any? = null

    constructor(a1: PrimaryValue?, b1: PrimaryValue?, c1: SecondaryValue?, d1: SecondaryValue?) {
        this.first = a1
        this.second = b1
        this.third = c1
        this.fourth = d1
    }

    constructor(i0: Int) {
        // Code 6 builds the resource-tracking shape; every other code builds the activity-filter
        // shape.
        when (i0) {
            6 -> {
                // The slots are filled before the task is submitted because the task is handed
                // this registry and would otherwise see them unset on the worker thread.
                val executor = Executors.newSingleThreadExecutor(WorkerThreadFactory(1))
                this.second = HashMap<Any?, Any?>()
                this.third = ReferenceQueue<Any?>()
                this.first = executor
                executor.execute(TaskRunnable(6, this))
            }
            else -> {
                // Only second starts with an entry; third and fourth are separate empty lists, so
                // adding to one leaves the other unchanged.
                this.first = DefaultActivityFilter()
                val filter: ActivityFilter = ActivityListFilter()
                filter.activityNames.add("com.android.telecomm.PrivilegedCallActivity")
                this.second = filter
                this.third = ActivityListFilter()
                this.fourth = ActivityListFilter()
            }
        }
    }

    /**
     * third and fourth get the same collector: visitAnnotation and visitEnd read third, and
     * visitParameterAnnotation reads fourth. second starts as a fresh list for this member.
     */
    constructor(collector: AnnotationCollector?, signature: MemberSignature?) {
        this.fourth = collector
        this.third = collector
        this.first = signature
        this.second = ArrayList<Any?>()
    }

    constructor()

    /**
     * Hands the loader the list in second, so the visitor works on the same list that visitEnd
     * later stores.
     */
    override fun visitAnnotation(classRef: ClassRef, source: SourceRef): ArgumentVisitor {
        @Suppress("UNCHECKED_CAST")
        return ((this.third as AnnotationCollector).loader as PermissionPrompt)
            .createAnnotationVisitor(classRef, source, this.second as ArrayList<Any?>)
    }

    /**
     * Runs under the instance lock that cleanupReference also takes for its map update. Activating
     * the same key again replaces the map entry. The displaced reference then has its resource
     * dropped and is cleared, so cleanupReference returns early for it and never reaches the
     * engine.
     */
    @Synchronized
    fun activate(key: CacheKey, resource: ActiveResource) {
        @Suppress("UNCHECKED_CAST")
        val reference = ResourceRef(key, resource, this.third as ReferenceQueue<Any?>)
        @Suppress("UNCHECKED_CAST")
        val previous = (this.second as HashMap<Any?, Any?>).put(key, reference) as ResourceRef?
        if (previous != null) {
            previous.resource = null
            previous.clear()
        }
    }

    /**
     * The map removal and the checks run under the lock, while the engine callback runs outside
     * it. A reference that is not cacheable, or whose resource was dropped by activate, ends the
     * call without touching the engine.
     */
    fun cleanupReference(reference: ResourceRef) {
        val resource = synchronized(this) {
            @Suppress("UNCHECKED_CAST")
            (this.second as HashMap<Any?, Any?>).remove(reference.key)
            if (!reference.isCacheable) {
                return
            }
            reference.resource ?: return
        }
        // The surviving resource is wrapped in a fresh ActiveResource carrying the same key and
        // the engine, and is then passed to that engine.
        val activeResource = ActiveResource(resource, true, false, reference.key, this.fourth as ResourceEngine)
        (this.fourth as ResourceEngine).onResourceReleased(reference.key, activeResource)
    }

    /**
     * Only a non-empty list is stored, under the signature in first. The list object itself
     * becomes the map value, so any later change to it shows in the map.
     */
    fun visitEnd() {
        val annotations = this.second as ArrayList<*>
        if (!annotations.isEmpty()) {
            @Suppress("UNCHECKED_CAST")
            ((this.third as AnnotationCollector).annotationsByMember as HashMap<Any?, Any?>)
                .put(this.first as MemberSignature, annotations)
        }
    }

    /**
     * Keys parameter annotations by the member signature plus "@" and the index: signature
     * "run(I)V" with index 1 gives "run(I)V@1". An existing list for that key is reused, so
     * repeated calls for one parameter add to a single list. Unlike visitEnd, this stores an empty
     * list as soon as it is created.
     */
    fun visitParameterAnnotation(i0: Int, classRef: ClassRef, source: SourceRef): AnnotationVisitor {
        val signature = this.first as MemberSignature
        val parameterSignature = MemberSignature(signature.signature + "@" + i0)
        val collector = this.fourth as AnnotationCollector
        @Suppress("UNCHECKED_CAST")
        val annotationsByMember = collector.annotationsByMember as HashMap<Any?, Any?>
        @Suppress("UNCHECKED_CAST")
        var list = annotationsByMember.get(parameterSignature) as MutableList<Any?>?
        if (list == null) {
            list = ArrayList()
            annotationsByMember.put(parameterSignature, list)
        }
        return (collector.loader as PermissionPrompt).createAnnotationVisitor(classRef, source, list)
    }

    /** The setup_info DAO: its Room database and its insert and update adapters. */
    @JvmField
    var appCore: Any? = null

    /**
     * Cast to RoomDatabase by getCount, query and insert, and to the generated database class by
     * getSetupInfo, so it must be set before any of them runs.
     */
    @JvmField
    var database: Any? = null

    /**
     * The adapter that insert uses to write a SetupInfo row inside its transaction.
     */
    @JvmField
    var insertionBinder: Any? = null

    @JvmField
    var updateAdapter: Any? = null

    fun getCount(): Int {
        // The query takes no bind arguments. It is released in the finally block after the cursor
        // closes, and an empty cursor yields 0.
        val query = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM setup_info", 0)
        val db = database as androidx.room.RoomDatabase
        // Room rejects this blocking call when made from inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        val cursor = androidx.room.util.DBUtil.query(db, query, false, null)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    /** Runs a query on the setup_info role's database and returns its rows. */
    fun query(query: androidx.sqlite.db.SupportSQLiteQuery): android.database.Cursor =
        (database as androidx.room.RoomDatabase).query(query)

    /** The first setup_info row, or null when the table is empty. */
    fun getSetupInfo(): SetupInfo? =
        ContactSyncRepository(database as com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl).getSetupInfo()

    fun insert(setupInfo: SetupInfo) {
        val db = database as androidx.room.RoomDatabase
        db.assertNotSuspendingTransaction()
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        db.beginTransaction()
        try {
            (insertionBinder as EntityInsertionBinder).insert(setupInfo)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** The block toast's holder: toasts are shown from [first] on [dispatcher]; [job] shows the last one. */
    constructor(context: android.content.Context, dispatcher: kotlinx.coroutines.CoroutineDispatcher) {
        this.first = app.torverel.data.ToastHolder(context)
        this.second = dispatcher
    }

    val dispatcher: kotlinx.coroutines.CoroutineDispatcher
        get() = second as kotlinx.coroutines.CoroutineDispatcher

    var job: kotlinx.coroutines.Job? = null

    suspend fun showBlockToast(packageName: String) {
        // Pairs the toast holder in first with the package name and runs the continuation at once
        // with a null argument.
        app.ui.launch.TaskContinuation(first, packageName, 11).invoke(null)
    }

    /** The sandbox's lists; an allowed package's call screen and a blocked contacts app's pickers stay out. */
    val blocklist = SandboxAppList(setOf(
        "com.samsung.android.dialtacts.common.picker.ContactSelectionActivity",
        "com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity",
        "com.samsung.android.contacts.detail.emergency.EmergencyMedicalInfoActivity",
    ))
    /**
     * Property initializers run in every constructor, so each instance gets all four lists
     * whatever shape it was built for; the two custom lists start empty.
     */
    val allowlist = SandboxAppList(setOf("com.android.telecomm.PrivilegedCallActivity"))
    val customBlocklist = SandboxAppList()
    val customAllowlist = SandboxAppList()

    companion object {
        // Only a locked, sleeping screen blocks packages; the dialer packages and the default SMS app stay allowed.
        @JvmStatic
        fun isBlockedPackage(str: String?): Boolean {
            // Both screen states must hold; otherwise the final return reports the package as not
            // blocked.
            if (KidsModeManager.screenLock.getState() == KidsModeState.LOCK_SCREEN &&
                KidsModeManager.screenPower.getState() == KidsModeState.SLEEP_SCREEN
            ) {
                val dialerPackages = Packages.DIALER_PKGS
                // Only the first four entries of DIALER_PKGS are compared, so the array needs at
                // least four. Example: with the screen locked and asleep, a package that is
                // neither one of those dialers nor the default SMS app returns true.
                for (i in 0 until 4) {
                    if (dialerPackages[i] == str) {
                        return false
                    }
                }
                // A null str counts as blocked unless the default SMS package is also null.
                return (Packages.defaultSmsPackage.value as String?) != str
            }
            return false
        }
    }
}
