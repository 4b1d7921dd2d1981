/*
 * Keeps one `value` whose type is set by `kind` at construction, and each member casts `value` to
 * the type it needs: the role and preference methods to Context, the collector methods to a list,
 * addToQueue to an ArrayDeque, checkPrecondition to a BackupTask, and the annotation and type
 * getters to their own types. A caller must use only the members that match the constructor
 * chosen, or the cast throws. Role lookups and changes go through
 * `RoleManagerProvider.roleManager`, using the role name a subclass returns from `getRole()`.
 */
package app.role

import android.content.Context
import android.os.Build
import annotations.Annotated
import annotations.Annotations
import app.backup.BackupTask
import app.backup.ResultCallback
import collector.ValueCollector
import compat.RoleManagerProvider
import app.expression.AnnotationValue
import app.expression.ContentFragment
import annotations.AnnotationDescriptor
import names.AnnotationVisitor
import app.prefs.DeviceInfo
import java.util.ArrayDeque
import java.util.Arrays
import java.util.function.Consumer
import collections.ListUtils
import album.media.ImportMediaFragment
import prefs.PreferenceStore
import garririo.bnr.BackupResult
import sorting.KotlinType
import app.kidsmode.util.KidsModeUtils
import values.Value
import visitable.Visitable
import visitors.Visitor

abstract class RoleHolderBase : ContentFragment, ValueCollector, Annotated, Visitable {
    /**
     * The constructors set kind 4 (Annotations), 6 (KotlinType) and 7 (BackupTask); the
     * one-argument constructor takes any number, and the two-argument one stores any value as
     * given.
     */
    val kind: Int
    @JvmField val value: Any?

    abstract fun getRole(): String

    /**
     * Defaults to false. checkPrecondition asks this only after the space and URI checks pass, so
     * a subclass can add a final INVALID_DATA case.
     */
    open fun hasInvalidData(): Boolean = false

    abstract fun post(r: Runnable?)

    /**
     * flush calls this with every string gathered by addValue. The default does nothing.
     */
    open fun applyRoleHolders(pkgName: Array<String>) {}

    constructor(kind: Int) {
        this.kind = kind
        // Kind 1 gives an empty ArrayList for the collector methods. Any kind other than 1 or 2,
        // for example 5, gives an empty deque sized for QUEUE_CAPACITY.
        value = when (kind) {
            1 -> ArrayList<Any>()
            2 -> {
                // Touch DeviceInfo so it is initialized
                DeviceInfo.storeUri
                com.bumptech.glide.d.E().appContext
            }
            else -> {
                // This is read only for its effect, and the result is discarded.
                ImportMediaFragment.charTable
                ArrayDeque<ContactViewModel>(QUEUE_CAPACITY)
            }
        }
    }

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    constructor(r: Annotations) : super() {
        kind = 4
        this.value = r
    }

    constructor(type: KotlinType) : super() {
        kind = 6
        value = type
    }

    constructor(backupTask: BackupTask, callback: ResultCallback) : super() {
        kind = 7
        value = backupTask
    }

    override fun visit(visitor: Visitor) {}

    override fun toString(): String {
        return when (kind) {
            3 -> {
                val builder = StringBuilder()
                val list = value as List<*>
                // An empty list yields an empty string rather than "values=[]".
                if (list.isNotEmpty()) {
                    builder.append("values=" + Arrays.toString(list.toTypedArray()))
                }
                builder.toString()
            }

            else -> {
                super.toString()
            }
        }
    }

    fun addToQueue(roleHolderBase: ContactViewModel) {
        val queue = value as ArrayDeque<ContactViewModel>
        // Once 20 entries are queued, later offers are dropped without notice, so the 21st call
        // adds nothing.
        if (queue.size < QUEUE_CAPACITY) {
            queue.offer(roleHolderBase)
        }
    }

    /** Stores the value under the key, or removes the key when the value is null. */
    fun savePreference(key: String, value: String?) {
        val context = this.value as Context
        if (value == null) {
            PreferenceStore.remove(context, key)
            return
        }
        PreferenceStore.put(context, key, value)
    }

    open fun getRoleHolder(): String? {
        return (value as Context).run {
            val role = getRole()
            // Only the first entry of the returned holders list is reported.
            ListUtils.firstElement(RoleManagerProvider.roleManager.getRoleHolders(this, role)) as String?
        }
    }

    fun addRoleHolder(roleHolderBase: String, callback: Consumer<in Boolean>) {
        (value as Context).run {
            val role = getRole()
            try {
                RoleManagerProvider.roleManager.addRoleHolder(this, role, roleHolderBase, callback)
                KidsModeUtils.logInfo("l", "addRoleHolder : $roleHolderBase")
            } catch (e: Exception) {
                val errMsg = e.message
                app.logging.LogHelper.logWarning("addRoleHolder. ", errMsg, "l")
                // If the call throws, engineering builds report true to the callback and other
                // builds never call it.
                if ("eng" == Build.TYPE) {
                    callback.accept(true)
                }
            }
        }
    }

    /** Takes the role from the package; the callback hears whether it worked. */
    fun removeRoleHolder(packageName: String, callback: Consumer<in Boolean>) {
        (value as Context).run {
            val role = getRole()
            try {
                RoleManagerProvider.roleManager.removeRoleHolder(this, role, packageName, callback)
                KidsModeUtils.logInfo("l", "removeRoleHolder : $packageName")
            } catch (e: Exception) {
                app.logging.LogHelper.logWarning("removeRoleHolder. ", e.message, "l")
                // Unlike addRoleHolder, a throw here reports false on every build type.
                callback.accept(false)
            }
        }
    }

    open fun checkPrecondition(): BackupResult {
        // Touch DeviceInfo so it is initialized
        DeviceInfo.storeUri
        com.bumptech.glide.d.E()
        val result = when {
            // The checks run in order and stop at the first match. For example, space below
            // 10000000 returns STORAGE_FULL even when the URI list is also empty.
            DeviceInfo.getAvailableDataSpace() < 10000000L -> BackupResult.STORAGE_FULL
            (value as BackupTask).fileUris.isEmpty() -> BackupResult.INVALID_URI
            hasInvalidData() -> BackupResult.INVALID_DATA
            else -> BackupResult.SUCCESS
        }
        KidsModeUtils.logInfo("a", "checkPrecondition : $result")
        return result
    }

    override fun isEmptyOrTrivial(): Boolean {
        return (value as List<*>).run {
            // A list holding one trivial value counts as trivial. A list of two or more values
            // never does, whatever they hold.
            isEmpty() || size == 1 && (first() as Value).isTrivial()
        }
    }

    override fun getAnnotations(): Annotations {
        return value as Annotations
    }

    override fun getType(): KotlinType {
        return value as KotlinType
    }

    override fun getDefaultValue(descriptor: AnnotationDescriptor): AnnotationValue? {
        return null
    }

    override fun getValues(): List<Any> {
        return value as List<Any>
    }

    override fun addValue(value: Any?) {
        // Values that are not strings are ignored.
        if (value is String) {
            (this.value as ArrayList<String>).add(value)
        }
    }

    override fun flush() {
        (value as ArrayList<String>).run {
            // This passes a copy as an array and does not clear the list, so a second flush passes
            // the earlier strings again.
            applyRoleHolders(toTypedArray())
        }
    }

    override fun visit(
        size: AnnotationDescriptor,
        desc: AnnotationVisitor
    ) {}

    private companion object {
        /**
         * 0x14 is 20, the most entries addToQueue keeps.
         */
        const val QUEUE_CAPACITY = 0x14
    }
}
