/*
 * A single class implements many unrelated callback interfaces, and the integer kind set by a
 * constructor, together with the untyped target field, decides which role an instance plays. Each
 * method casts target to the type it needs: preferences, a renderer, a repository, a fragment, a
 * worker or a binding. Calling a method on an instance built for another role therefore fails at
 * that cast. The descriptor methods all append text to a caller-supplied StringBuilder through the
 * renderer held in target, and many of them first read boolean or enum options from the renderer's
 * option holder to decide which parts to write.
 */
package app.handler

import analytics.AnalyticsUtils
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.util.ObjectsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.preference.PreferenceManager
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import coroutines.AppDispatchers
import callback.MediaCallback
import sorting.y_2
import app.limit.BedtimeFragment
import bedtime.BedtimeViewModel
import activitymonitor.SessionController
import activitymonitor.SyncCoroutine
import com.google.android.material.appbar.CollapsingToolbarInsets
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.broadcastreceiver.UpdateVolumeStateWork
import com.sec.android.app.torverel.start.ui.StartActivity
import app.kidsmode.util.KidsModeUtils as CommonUtils
import app.config.PermissionGroups
import app.config.StoragePaths
import app.config.WallpaperTheme
import database.SideLoadDaoImpl
import app.album.SideLoadDatabaseProvider
import dialog.PermissionDialogs
import g0.f0_2
import app.databinding2.EditBedtimeBinding
import app.databinding2.SleepTimeBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import la.r0_2
import app.icons.DataSupplier
import oa.a0_2
import oa.c0_2
import oa.g0_2
import oa.i0_2
import oa.j0
import oa.k0_2
import oa.z_2
import app.bitmap.PackageUtils
import settings.ParentalControlPrefs
import repo.BedTimeRepository
import repository.SideLoadRepository
import app.diagnostics.SdkUtils
import app.dashboard.DashboardFragment
import androidx.activity.result.ActivityResultLauncher
import app.dashboard.StoragePermissionCallback
import start.StartHelper
import statement.DeleteAllStatement
import theme.ThemeDrawableCallback
import com.sec.android.app.torverel.data.parentalcontrol.database.AppsDao
import app.importer.ChangeWallpaperFragment
import app.torverel.util.AppUsage
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

class MultiTypeHandler : AppUsage, la.m_2<Unit, StringBuilder>, MediaCallback, ExtendBedTimeListenerAlias,
    q0.d, OnApplyWindowInsetsListener, InverseBindingListener, xb.e, ThemeDrawableCallback {

    // Selects which of the implemented callbacks this instance serves
    @JvmField
    val kind: Int

    /**
     * Holds the object each role works on. The Boolean constructor leaves it null, and i() fills
     * it lazily on first use.
     */
    @JvmField
    var target: Any? = null

    /**
     * Reads the enabled flag from the application info of that package. Any exception is logged
     * and turned into false, including a missing package or a target that is not a Context.
     */
    fun isSmartSwitchEnabled(): Boolean {
        return runCatching {
            PackageUtils.getApplicationInfo2(target as Context, "com.sec.android.easyMover", 0).enabled
        }.getOrElse {
            app.logging.LogHelper.logWarning("failed to check isSmartSwitchEnabled : ", it.message, "a")
            false
        }
    }

    /**
     * Generic form: the caller pairs a kind with the object that kind's methods will cast target
     * to.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Sets only kind, so target stays null until i() or a caller assigns it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * A null name opens the default shared preferences, and any other name opens that private
     * file. The result backs the preference getters and setters below.
     */
    constructor(name: String?) {
        kind = 7
        val context = com.bumptech.glide.d.E().appContext
        target = if (name == null) {
            PreferenceManager.getDefaultSharedPreferences(context)
        } else {
            context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }
    }

    /**
     * Stores the DAO itself as target, with kind 13.
     */
    constructor(appsDao: AppsDao) {
        kind = 13
        this.target = appsDao
    }

    /**
     * Kind 20 stores an empty map and kind 22 stores the application context. Every other kind
     * builds a side-load repository over the database at construction time, which is the form
     * deleteAll and loadItems cast to.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            20 -> {
                target = HashMap<Any?, Any?>()
                HashMap<Any?, Any?>()
            }
            22 -> {
                target = com.bumptech.glide.d.E().appContext
            }
            else -> {
                val dao = SideLoadDaoImpl(SideLoadDatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext))
                target = SideLoadRepository(dao)
            }
        }
    }

    /**
     * Only the callback is kept; onMediaListChanged invokes it with each new list.
     */
    constructor(onLoaded: (List<Any?>) -> Any?, options: DataSupplier) {
        kind = 3
        this.target = onLoaded
    }

    /**
     * The three lists are cleared on the calling thread before the sync coroutine is launched, so
     * the sync starts from empty lists. Each cast to CopyOnWriteArrayList fails if the store holds
     * another list type.
     */
    fun clearCaches() {
        val repository = target as SessionController
        (repository.sourceB.items as CopyOnWriteArrayList<*>).clear()
        val store = repository.buffer
        (store.entries as CopyOnWriteArrayList<*>).clear()
        (store.source as CopyOnWriteArrayList<*>).clear()
        CoroutineScope(repository.scope).launch { SyncCoroutine(repository, 1).run() }
    }

    /**
     * Does nothing while the fragment is detached. If any contacts permission has been revoked, a
     * dialog is shown instead of launching the request. Otherwise the launcher runs, but only when
     * it is non-null.
     */
    fun requestPermissions() {
        val fragment = target as DashboardFragment
        val requester = fragment.permissionLauncher
        val activity = fragment.activity
        val permissions = PermissionGroups.contactsPermissions
        if (activity != null) {
            if (PackageUtils.isAnyPermissionRevoked(activity, permissions)) {
                PermissionDialogs.showPermissionDialog(activity, permissions, null)
                return
            }
            (requester.launcher as ActivityResultLauncher<Array<String>>?)?.launch(permissions)
        }
    }

    /**
     * apply() writes asynchronously, so the change is visible in memory at once but may reach disk
     * later.
     */
    fun removePreference(key: String) {
        (target as SharedPreferences).edit().remove(key).apply()
    }

    fun putTrueFlag(key: String) {
        (target as SharedPreferences).edit().putBoolean(key, true).apply()
    }

    fun putLongPreference(key: String, value: Long) {
        (target as SharedPreferences).edit().putLong(key, value).apply()
    }

    fun putStringPreference(key: String, value: String) {
        (target as SharedPreferences).edit().putString(key, value).apply()
    }

    /**
     * A missing key reads as 0L, so a stored zero cannot be told apart from no value.
     */
    fun getLongPreference(key: String): Long {
        return (target as SharedPreferences).getLong(key, 0L)
    }

    /**
     * A missing key reads as null.
     */
    fun getStringPreference(key: String): String? {
        return (target as SharedPreferences).getString(key, null)
    }

    fun renderFunction(function: la.u_2, builder: StringBuilder) {
        val renderer = target as mb.g_2
        val options = renderer.a
        if (!renderer.p()) {
            if (!(options.g.a(mb.k_2.Y[5], options) as Boolean)) {
                renderer.A(builder, function.c0())
                renderer.w(builder, function, null)
                renderer.f0(function.visibility, builder)
                renderer.K(builder, function)
                if (options.T.a(mb.k_2.Y[44], options) as Boolean) {
                    renderer.I(function, builder)
                }
                renderer.Q(builder, function)
                if (options.T.a(mb.k_2.Y[44], options) as Boolean) {
                    // A modifier inherited from an overridden function is only repeated when the option asks for it
                    val isOperator = function.isOperator &&
                        (function.h().none { (it as la.u_2).isOperator } || options.O.a(mb.k_2.Y[39], options) as Boolean)
                    val isInfix = function.isInfix &&
                        (function.h().none { (it as la.u_2).isInfix } || options.O.a(mb.k_2.Y[39], options) as Boolean)
                    renderer.L(builder, function.H(), "tailrec")
                    renderer.L(builder, function.isSuspend, "suspend")
                    renderer.L(builder, function.isInline, "inline")
                    renderer.L(builder, isInfix, "infix")
                    renderer.L(builder, isOperator, "operator")
                } else {
                    renderer.L(builder, function.isSuspend, "suspend")
                }
                renderer.H(builder, function)
                // The two marker comments are appended only when renderer.s() is true and the
                // matching flag holds.
                if (renderer.s()) {
                    if (function.g0()) {
                        builder.append("/*isHiddenToOvercomeSignatureClash*/ ")
                    }
                    if (function.l0()) {
                        builder.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ")
                    }
                }
            }
            builder.append(renderer.G("fun"))
            builder.append(" ")
            renderer.b0(builder, function.typeParameters, true)
            renderer.T(builder, function)
        }
        // These three calls run on every path, including when renderer.p() skipped the prefix.
        renderer.N(function, builder, true)
        renderer.e0(builder, function.O(), function.y())
        renderer.U(builder, function)
        val returnType = function.returnType
        // Option Y[10] suppresses the return type entirely. With Y[9] off and a non-null type, ":
        // type" is written unless ia.i_2.D matches the type against ia.o_2.d. With Y[9] on, or a
        // null type, ": " is always written. For example, a null type with Y[9] off reaches the
        // else branch and yields ": [NULL]".
        if (!(options.l.a(mb.k_2.Y[10], options) as Boolean)) {
            if (!(options.k.a(mb.k_2.Y[9], options) as Boolean) && returnType != null) {
                if (!ia.i_2.D(returnType, ia.o_2.d)) {
                    builder.append(": ")
                    builder.append(renderer.W(returnType))
                }
            } else {
                builder.append(": ")
                builder.append(if (returnType == null) "[NULL]" else renderer.W(returnType))
            }
        }
        renderer.g0(builder, function.typeParameters)
    }

    fun renderAccessor(accessor: g0_2, builder: StringBuilder, accessorName: String) {
        val renderer = target as mb.g_2
        val options = renderer.a
        when ((options.H.a(mb.k_2.Y[32], options) as mb.p_2).ordinal) {
            0 -> {
                renderer.I(accessor, builder)
                builder.append("$accessorName for ")
                mb.g_2.l(renderer, accessor.I0(), builder)
            }
            1 -> renderFunction(accessor, builder)
            2 -> return
            else -> throw f0_2(0)
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            // Insets are kept only when the layout fits system windows; otherwise null is stored.
            // requestLayout runs only when the stored value changes, so repeated identical insets
            // cause no relayout. The returned insets have their system window part consumed.
            15 -> {
                val layout = target as CollapsingToolbarLayout
                val newInsets = if (layout.fitsSystemWindows) insets else null
                if (!ObjectsCompat.equals(CollapsingToolbarInsets.get(layout), newInsets)) {
                    CollapsingToolbarInsets.set(layout, newInsets)
                    layout.requestLayout()
                }
                return insets.consumeSystemWindowInsets()
            }
            else -> {
                // Copies only the bottom, left and right system window insets (not the top) into
                // the layout fields before h() runs. The insets are returned unconsumed.
                val layout = target as y1.o_2
                layout.m = insets.systemWindowInsetBottom
                layout.n = insets.systemWindowInsetLeft
                layout.o = insets.systemWindowInsetRight
                layout.h()
                return insets
            }
        }
    }

    /**
     * Copies the edited text into the view model's editing title. If sleepTimeState is null, the
     * text is dropped.
     */
    override fun onChange() {
        val inputBinding: SleepTimeBinding = target as EditBedtimeBinding
        val text = TextViewBindingAdapter.getTextString(inputBinding.editText)
        val viewModel = inputBinding.sleepTimeState
        if (viewModel != null) {
            viewModel.editingBedTimeModel.title = text
        }
    }

    /**
     * Resolves nested classes recursively: the outer class is resolved first, then the inner name
     * is looked up in the outer descriptor's i0() scope. For A.B.C, A is resolved, then B in A's
     * scope, then C in B's scope. A nested class whose lookup fails returns null without trying
     * the fqName path. A top-level class uses the first ya.q_2 fragment found for its name.
     */
    fun findClassDescriptor(javaClass: ra.n_2): la.e? {
        val fqName = javaClass.c()
        val declaringClass = javaClass.a_3.declaringClass
        val outerClass = if (declaringClass != null) ra.n_2(declaringClass) else null
        if (outerClass != null) {
            val outerDescriptor = findClassDescriptor(outerClass)
            val scope = outerDescriptor?.i0()
            val classifier = scope?.c(javaClass.e(), ta.c.FROM_JAVA_LOADER)
            if (classifier is la.e) {
                return classifier
            }
        } else if (fqName != null) {
            val fragment = y2.b.P((target as xa.d).c(fqName.e())).firstOrNull() as ya.q_2?
            if (fragment != null) {
                val resolver = fragment.n.d
                return resolver.v(javaClass.e(), javaClass)
            }
        }
        return null
    }

    /**
     * For kind 21, nothing happens unless provision is positive and the action is
     * VOLUME_STATE_CHANGED. volumeState 2 with the card mounted reports true synchronously.
     * volumeState 0 with the card unmounted reports false on a background coroutine. Any other
     * state, including -1 when the key is missing, does nothing. For other kinds, provision is
     * stored before start() so start() can read it.
     */
    override fun onUserInfoChanged(provision: Int) {
        when (kind) {
            21 -> {
                // UpdateVolumeStateWork provision result callback
                val work = target as UpdateVolumeStateWork
                val action = work.inputData.getString("action")
                val volumeState = work.inputData.getInt("volumeState", -1)
                if (provision > 0 && "android.os.storage.action.VOLUME_STATE_CHANGED" == action) {
                    val volumeFlag = com.bumptech.glide.d.E().isSdCardMounted()
                    if (volumeState != 0) {
                        if (volumeState == 2 && volumeFlag) {
                            work.onMountStateChanged(work.appContext, true)
                        }
                    } else if (!volumeFlag) {
                        CoroutineScope(AppDispatchers.background()).launch { work.onMountStateChanged(work.appContext, false) }
                    }
                }
            }
            else -> {
                // StartActivity provision result callback
                val startHelper = target as StartHelper
                startHelper.provision = provision
                CommonUtils.logDebug("x", "startWithoutCheckRestore() - provision : $provision")
                startHelper.start()
            }
        }
    }

    /**
     * Kind 21 only logs. Other kinds finish the start activity, so the cast fails if the helper
     * holds another activity type.
     */
    override fun onDismiss() {
        when (kind) {
            21 -> {
                CommonUtils.logDebug("UpdateVolumeStateWork", "getProvision failed")
            }
            else -> {
                CommonUtils.logDebug("x", "startWithoutCheckRestore() : getProvision onError()")
                ((target as StartHelper).activity as StartActivity).finish()
            }
        }
    }

    /**
     * result is a number of minutes added to the extension already stored. After midnight the
     * previous day's date is used, so the extension stays with the night that began that day.
     * Example: an existing 30 min plus result 15 gives 45 min, stored as 2700 seconds. Closing the
     * bedtime screen is broadcast afterwards.
     */
    override fun onResult(result: Int) {
        AnalyticsUtils.sendEvent(8, "Page109", "event1021", result.toString())
        CommonUtils.logDebug("b", "extend bed time $result")
        val fragment = target as BedtimeFragment
        val bedTime = (fragment.viewModelLazy.value as BedtimeViewModel).bedTime
        val duration = Duration.ofMinutes(result.toLong())
        val afterMidnight = bedTime.isAfterMidnight()
        val extendedDuration = bedTime.getExtension(afterMidnight).plus(duration)
        val bedTimeRepository = bedTime.repository as BedTimeRepository
        val userId = bedTime.userId
        val date = if (afterMidnight) {
            bedTime.getToday().minusDays(1L)
        } else {
            bedTime.getToday()
        }
        val bedTimePrefs = bedTimeRepository.prefs as ParentalControlPrefs
        bedTimePrefs.handler.putLongPreference(ParentalControlPrefs.extendedBedTimeKey(userId, date), extendedDuration.seconds)
        CommonUtils.sendCloseBedTimeBroadcast(fragment.context)
    }

    /**
     * Only records the cancel event; no stored extension changes.
     */
    override fun onCancel() {
        AnalyticsUtils.sendEvent(12, "Page109", "event1022", null)
    }

    /**
     * Renders a class-like descriptor. Enum entries skip visibility, and later skip type
     * parameters, constructor and supertypes. Modality is skipped for an ABSTRACT interface, and
     * for FINAL when j().a() holds. Each of inner, data, inline, value and fun is passed to L only
     * when renderer.o() contains the matching h_2 entry and the descriptor flag is set.
     */
    override fun a(descriptor: z_2, data: StringBuilder) {
        val renderer = target as mb.g_2
        val options = renderer.a
        val isEnumEntry = descriptor.j() == la.f_2.ENUM_ENTRY
        if (!renderer.p()) {
            renderer.A(data, descriptor.q0())
            renderer.w(data, descriptor, null)
            if (!isEnumEntry) {
                renderer.f0(descriptor.visibility, data)
            }
            if ((descriptor.j() != la.f_2.INTERFACE || descriptor.d() != la.z_2.ABSTRACT) &&
                (!descriptor.j().a() || descriptor.d() != la.z_2.FINAL)
            ) {
                renderer.J(descriptor.d(), data, mb.g_2.t(descriptor))
            }
            renderer.I(descriptor, data)
            renderer.L(data, renderer.o().contains(mb.h_2.INNER) && descriptor.D(), "inner")
            renderer.L(data, renderer.o().contains(mb.h_2.DATA) && descriptor.n(), "data")
            renderer.L(data, renderer.o().contains(mb.h_2.INLINE) && descriptor.isInline, "inline")
            renderer.L(data, renderer.o().contains(mb.h_2.VALUE) && descriptor.e(), "value")
            renderer.L(data, renderer.o().contains(mb.h_2.FUN) && descriptor.v(), "fun")
            // A typealias descriptor wins over the companion check, and only then is the kind's
            // ordinal used. For example, ordinal 2 yields "enum class", and an ordinal above 5
            // throws.
            val keyword = if (descriptor is r0_2) {
                "typealias"
            } else if (descriptor.r()) {
                "companion object"
            } else {
                when (descriptor.j().ordinal) {
                    0 -> "class"
                    1 -> "interface"
                    2 -> "enum class"
                    3 -> "enum entry"
                    4 -> "annotation class"
                    5 -> "object"
                    else -> throw f0_2(0)
                }
            }
            data.append(renderer.G(keyword))
        }
        // When nb.e.l is false, the name follows after a space. Otherwise option Y[31] may add
        // "companion object" (only when p() holds) and "of <container>". The name itself is then
        // written only when s() holds or it differs from kb.h_2.b.
        if (!nb.e.l(descriptor)) {
            if (!renderer.p()) {
                mb.g_2.V(data)
            }
            renderer.N(descriptor, data, true)
        } else {
            if (options.G.a(mb.k_2.Y[31], options) as Boolean) {
                if (renderer.p()) {
                    data.append("companion object")
                }
                mb.g_2.V(data)
                val container = descriptor.g_3()
                if (container != null) {
                    data.append("of ")
                    data.append(renderer.M(container.name, false))
                }
            }
            if (renderer.s() || descriptor.name != kb.h_2.b) {
                if (!renderer.p()) {
                    mb.g_2.V(data)
                }
                data.append(renderer.M(descriptor.name, true))
            }
        }
        if (!isEnumEntry) {
            val typeParameters = descriptor.m()
            renderer.b0(data, typeParameters, false)
            renderer.y(descriptor, data)
            if (!descriptor.j().a() && options.i.a(mb.k_2.Y[7], options) as Boolean) {
                val constructor = descriptor.I()
                if (constructor != null) {
                    data.append(" ")
                    renderer.w(data, constructor, null)
                    val constructorImpl = constructor as oa.u_2
                    renderer.f0(constructorImpl.visibility, data)
                    data.append(renderer.G("constructor"))
                    renderer.e0(data, constructorImpl.O(), constructor.y())
                }
            }
            // Supertypes are omitted when option Y[22] is set, when ia.i_2.E matches l(), when the
            // list is empty, or when it holds a single type accepted by ia.i_2.x. Two supertypes,
            // for example, give ": A, B".
            if (!(options.x.a(mb.k_2.Y[22], options) as Boolean) && !ia.i_2.E(descriptor.l())) {
                val supertypes = descriptor.q().h()
                if (!supertypes.isEmpty() && (supertypes.size != 1 || !ia.i_2.x(supertypes.iterator().next() as y_2))) {
                    mb.g_2.V(data)
                    data.append(": ")
                    supertypes.joinTo(data, ", ", transform = mb.f_2(renderer, 1))
                }
            }
            renderer.g0(data, typeParameters)
        }
    }

    override fun b(data: StringBuilder, descriptor: a0_2) {
        (target as mb.g_2).N(descriptor, data, true)
    }

    /**
     * data.append returns data itself, so suffix is the same builder. The " in " part appears only
     * when options.l() is true.
     */
    override fun e(descriptor: c0_2, data: StringBuilder) {
        val renderer = target as mb.g_2
        renderer.R(descriptor.i, "package-fragment", data)
        if (renderer.a.l()) {
            val suffix = data.append(" in ")
            renderer.N(descriptor.g_3(), suffix, false)
        }
    }

    /**
     * Labels the accessor "getter" for the shared accessor path.
     */
    override fun f(descriptor: j0, data: StringBuilder) {
        renderAccessor(descriptor, data, "getter")
    }

    override fun g(descriptor: i0_2, data: StringBuilder) {
        mb.g_2.l(target as mb.g_2, descriptor, data)
    }

    override fun h(descriptor: la.u_2, data: StringBuilder) {
        renderFunction(descriptor, data)
    }

    /**
     * Type 5 always gets the shared q0.b.d. Every other type lazily creates one q0.a_2 and reuses
     * it on later calls.
     */
    override fun i(type: Int): q0.c {
        if (type == 5) {
            return q0.b.d
        }
        if (target as q0.a_2? == null) {
            target = q0.a_2()
        }
        return target as q0.a_2
    }

    /**
     * Only yb.c fragments are consulted, and the first non-null class data wins. Null means no
     * fragment knew the id.
     */
    override fun k(classId: kb.b): xb.d? {
        for (fragment in la.x_2.i(target as la.i0_2, classId.a) as ArrayList<la.f0_2>) {
            if (fragment is yb.c) {
                val classData = fragment.m.k(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    override fun l(descriptor: oa.i_2, data: StringBuilder) {
        // Visibility is rendered when option Y[13] is set or the containing class is not SEALED.
        // The "constructor" keyword appears when option Y[40] is set, when the constructor is
        // secondary, or when f0 returned true. For example, a sealed class's primary constructor
        // with Y[13] and Y[40] off gets neither.
        val isPrimary = descriptor.H
        val renderer = target as mb.g_2
        renderer.w(data, descriptor, null)
        val options = renderer.a
        val visibilityRendered = if ((options.o.a(mb.k_2.Y[13], options) as Boolean) ||
            descriptor.u().d() != la.z_2.SEALED
        ) {
            renderer.f0(descriptor.visibility, data)
        } else {
            false
        }
        renderer.H(data, descriptor)
        val renderKeyword = (options.P.a(mb.k_2.Y[40], options) as Boolean) || !isPrimary || visibilityRendered
        if (renderKeyword) {
            data.append(renderer.G("constructor"))
        }
        val classDescriptor = descriptor.g()
        if (options.A.a(mb.k_2.Y[25], options) as Boolean) {
            if (renderKeyword) {
                data.append(" ")
            }
            renderer.N(classDescriptor, data, true)
            renderer.b0(data, descriptor.typeParameters, false)
        }
        renderer.e0(data, descriptor.O(), descriptor.y())
        // For a secondary constructor with option Y[15], the primary's parameters with J0() false
        // and no n are listed as " : this(a, b)". If none qualify, nothing is appended.
        if ((options.q.a(mb.k_2.Y[15], options) as Boolean) && !isPrimary) {
            val primaryConstructor = classDescriptor.I()
            if (primaryConstructor != null) {
                val parameters = (primaryConstructor as oa.u_2).O()
                val requiredParameters = ArrayList<Any?>()
                for (parameter in parameters) {
                    val valueParameter = parameter as oa.r0_2
                    if (!valueParameter.J0() && valueParameter.n == null) {
                        requiredParameters.add(parameter)
                    }
                }
                if (!requiredParameters.isEmpty()) {
                    data.append(" : ")
                    data.append(renderer.G("this"))
                    data.append(requiredParameters.joinToString(", ", "(", ")", transform = mb.d.q))
                }
            }
        }
        if (options.A.a(mb.k_2.Y[25], options) as Boolean) {
            renderer.g0(data, descriptor.typeParameters)
        }
    }

    /**
     * Refuses to run inside a suspending transaction. If executeUpdateDelete throws,
     * setTransactionSuccessful is skipped and the transaction rolls back. The finally block always
     * ends the transaction and releases the shared statement. Any exception is logged and yields
     * 0, the same result as an empty table.
     */
    fun deleteAll(): Int {
        val repository = target as SideLoadRepository
        return try {
            val dao = repository.dao as SideLoadDaoImpl
            val db = dao.database as RoomDatabase
            db.assertNotSuspendingTransaction()
            val deleteStatement: SharedSQLiteStatement = dao.deleteAllStatement as DeleteAllStatement
            val statement: SupportSQLiteStatement = deleteStatement.acquire()
            db.beginTransaction()
            try {
                val deleted = statement.executeUpdateDelete()
                db.setTransactionSuccessful()
                deleted
            } finally {
                db.endTransaction()
                deleteStatement.release(statement)
            }
        } catch (exception: Exception) {
            CommonUtils.logError("b", exception.message)
            0
        }
    }

    override fun n(descriptor: oa.h_2, data: StringBuilder) {
        (target as mb.g_2).Z(descriptor, data, true)
    }

    /**
     * Labels the accessor "setter" for the shared accessor path.
     */
    override fun o(descriptor: k0_2, data: StringBuilder) {
        renderAccessor(descriptor, data, "setter")
    }

    override fun p(descriptor: oa.r0_2, data: StringBuilder) {
        (target as mb.g_2).d0(descriptor, true, data, true)
    }

    /**
     * Writes only the name, with no modifiers or annotations.
     */
    override fun r(descriptor: oa.v_2, data: StringBuilder) {
        data.append(descriptor.name)
    }

    override fun s(descriptor: oa.x_2, data: StringBuilder) {
        val renderer = target as mb.g_2
        renderer.R(descriptor.h, "package", data)
        // The " in context of " suffix appears only when options.l() is true.
        if (renderer.a.l()) {
            val suffix = data.append(" in context of ")
            renderer.N(descriptor.g, suffix, false)
        }
    }

    override fun y(descriptor: oa.f_2, data: StringBuilder) {
        val renderer = target as mb.g_2
        renderer.w(data, descriptor, null)
        renderer.f0(descriptor.j, data)
        renderer.I(descriptor, data)
        data.append(renderer.G("typealias"))
        data.append(" ")
        renderer.N(descriptor, data, true)
        renderer.b0(data, descriptor.m(), false)
        renderer.y(descriptor, data)
        // The cast to zb.r_2 fails for other typealias implementations.
        data.append(" = ").append(renderer.W((descriptor as zb.r_2).K0()))
    }

    /**
     * toList() hands the callback a copy, so later changes to the source list do not reach it.
     */
    override fun onMediaListChanged(list: List<Any>) {
        (target as (List<Any?>) -> Any?).invoke(list.toList())
    }

    /**
     * Clearing is deliberately ignored by this callback.
     */
    override fun onDataCleared() {}

    /**
     * Any exception is logged and yields an empty list, indistinguishable from a type with no
     * rows.
     */
    fun loadItems(type: Int): List<Any?> {
        val repository = target as SideLoadRepository
        return try {
            (repository.dao as SideLoadDaoImpl).getItems(type).map { entity ->
                entity.getEntity()
            }
        } catch (exception: Exception) {
            CommonUtils.logError("b", exception.message)
            emptyList()
        }
    }

    /**
     * The gallery theme uses the applied drawable; every other theme uses the expected one. Either
     * may be null.
     */
    override fun onLoaded(
        expected: Drawable?,
        applied: Drawable?
    ) {
        val fragment = target as ChangeWallpaperFragment
        fragment.applyWallpaper(
            when (fragment.selectedTheme) {
                WallpaperTheme.GALLERY -> applied
                else -> expected
            }
        )
    }

    /**
     * Only kind 1 treats target as text; other kinds keep the default identity string.
     */
    override fun toString(): String {
        return when (kind) {
            1 -> target as String
            else -> super.toString()
        }
    }

    /**
     * Returns when the fragment is detached. The activity is stored in the helper before the
     * dialog opens so the callback can use it.
     */
    fun requestStoragePermission() {
        val fragment = target as DashboardFragment
        val helper = fragment.activityLauncher
        val activity = fragment.activity ?: return
        helper.activity = activity
        PermissionDialogs.showAllFileAccessDialog(
            activity,
            true,
            StoragePermissionCallback(helper)
        )
    }

    /** What the handler serves: the preferences for the preferences kinds. */
    val prefs: Any?
        get() = target

    /** The application context, for kind 22. */
    val context: Any?
        get() = target

    /**
     * Unlike getLongPreference, the caller supplies the default for a missing key.
     */
    fun getInt(key: String, defaultValue: Int): Int {
        return (target as SharedPreferences).getInt(key, defaultValue)
    }

    companion object {
        @JvmStatic
        fun hasBackupFile(): Boolean {
            val directory = SdkUtils.toFile(StoragePaths.restoreDir)
            return if (directory.exists()) {
                val listFiles = directory.listFiles()

                when (!listFiles.isNullOrEmpty()) {
                    true -> {
                        true
                    }
                    else -> {
                        CommonUtils.logDebug("a", "directory is exist but no file")
                        directory.delete()
                        false
                    }
                }
            } else {
                false
            }.also {
                CommonUtils.logDebug("a", "isBackupFileExist : $it")
            }
        }
    }
}

/**
 * Lets the class header name the listener interface through this alias.
 */
private typealias ExtendBedTimeListenerAlias = bedtime.ExtendBedTimeListener
