/*
 * Holds two untyped slots whose meaning is set by the constructor. The methods cover several
 * roles: recording usage spans through a UsageRecorder and a time source, and building permission
 * dialogs from a context and screen name. Others build FrequencyDetail rows, write extension
 * fields in field-number order from a stored iterator, and keep preference strings. The rest
 * expand a value grid into combinations and erase type-parameter upper bounds through a lazy error
 * type and a stored function. Each method casts the slots to what its matching constructor stored,
 * so it only works on instances built that way. In the usage role, onStart must run before the
 * first onUpdate or saveUsage for a span to be recorded.
 */
package app.usage3

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import androidx.collection.ArrayMap
import app.kidsmode.util.KidsModeUtils
import app.usage2.UsageListener
import app.usage2.UsageRecorder
import callbacks.DefaultCallback
import com.sec.android.app.torverel.R
import common.DrawableResource
import common.NoBranchException
import constants.Defaults
import decoding.DecodeListener
import descriptors.ClassSymbol
import descriptors.TypeParam
import dialogs.PermissionDialogType
import entities.FrequencyDetail
import erasure.ErasureAttributes
import erasure.ErasureOptions
import errortypes.ErrorTypeRef
import callback.Callback
import app.ui.metrics.LazyValue
import com.bumptech.glide.load.Options as DecodeOptions
import injection.ValueGrid
import injection.ValueRow
import modes.KidsMode
import app.handler.MultiTypeHandler
import sets.SetCollector
import sorting.DeferredCall
import sorting.DeferredFunction
import sorting.ErasureKey
import sorting.PlainType
import sorting.RangeType
import sorting.StarArgument
import metadata.loader.TypeFactory
import sorting.TypeMapper
import sorting.TypeNode
import sorting.TypeReference
import sorting.Variance
import storage.MemoizedFunction as CachedFunction
import storage.StorageManager as CachingStore
import strings.StringVariants
import support.CodedOutput
import app.torverel.local.OffsetClock as TimeSource
import typeops.TypeOps
import wire.ExtendableMessage
import wire.FieldDescriptor
import wire.FieldSet
import wire.FieldType
import wire.Message
import java.io.IOException
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.atomic.AtomicReference
import app.usage3.MediaRepository as PermissionPrompt

class UsageHandler : UsageListener {
    /**
     * Depending on the constructor, holds a recorder, context, time source, preferences handler,
     * value grid, lazy error type, zone, atomic reference or extension-entry iterator.
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds a time source, screen name, bound function, lazy callback, callback, clock or map, or
     * the pending extension entry that writeUntil writes next.
     */
    @JvmField
    var second: Any? = null

    /** The first slot, under the name the custom-data and DAO callers use. */
    var primary: Any?
        get() = first
        set(value) {
            first = value
        }

    /** The second slot, under the name the custom-data and DAO callers use. */
    var secondary: Any?
        get() = second
        set(value) {
            second = value
        }

    constructor(o1: Any?, o2: Any?) {
        this.first = o1
        this.second = o2
    }

    /**
     * first lazily yields the error type that getDefaultType falls back on. second, built by the
     * store from DeferredFunction(3, this), is what getErasedUpperBound calls. Both deferred
     * pieces are given this handler.
     */
    constructor(options: ErasureOptions?) {
        val store = CachingStore("Type parameter upper bound erasure results")
        this.first = KidsModeUtils.createUnsafeLazy(DeferredCall(2, this))
        this.second = store.memoize(DeferredFunction(3, this))
    }

    constructor(i0: Int) {
        // Code 4 stores the preferences handler that setCaller and the getters read, plus a lazy
        // callback value. Code 9 stores an atomic reference and a map, and code 10 stores the time
        // source and callback for createFrequencyDetail. Any other code stores the system zone and
        // clock.
        when (i0) {
            4 -> {
                val prefs = MultiTypeHandler("B2BCustom")
                this.first = prefs
                this.second = KidsModeUtils.createUnsafeLazy(DefaultCallback(4))
            }
            9 -> {
                this.first = AtomicReference<Any?>()
                this.second = ArrayMap<Any?, Any?>()
            }
            10 -> {
                // UsageHandler(1) falls into the else branch, so the time source is built over the
                // system default zone and clock.
                val timeSource = TimeSource(6, UsageHandler(1))
                val callback = DefaultCallback(9)
                this.first = timeSource
                this.second = callback
            }
            else -> {
                this.first = ZoneId.systemDefault()
                this.second = Clock.systemDefaultZone()
            }
        }
    }

    constructor(context: Context, screenName: String?) {
        this.first = context
        this.second = screenName
    }

    /**
     * Pairs with onStart, onUpdate and saveUsage: first is the recorder, and second is a time
     * source over the system zone and clock.
     */
    constructor(recorder: UsageRecorder?) {
        val timeSource = TimeSource(6, UsageHandler(1))
        this.first = recorder
        this.second = timeSource
    }

    /**
     * Positions the iterator on the first extension entry; with no extensions, second stays null
     * and writeUntil writes nothing.
     */
    constructor(message: ExtendableMessage) {
        val iterator = message.extensions.fields.entries.iterator()
        this.first = iterator
        if (iterator.hasNext()) {
            this.second = iterator.next()
        }
    }

    constructor()

    /**
     * Records the span from the last update time to now but, unlike onUpdate, leaves the last
     * update time unchanged; with no stored time it only logs.
     */
    override fun saveUsage() {
        val recorder = this.first as UsageRecorder
        val dateOfLastSuccessfulUpdateUsage = recorder.getLastUpdateTime()
        if (dateOfLastSuccessfulUpdateUsage != null) {
            recorder.recordUsage(dateOfLastSuccessfulUpdateUsage, (this.second as TimeSource).localNow())
            return
        }
        KidsModeUtils.logInfo("h0", "Error occurred while saving usage")
    }

    fun createPermissionDialog(
        type: PermissionDialogType,
        positiveButtonListener: Callback = DefaultCallback(7),
        negativeButtonListener: Callback = DefaultCallback(7)
    ): PermissionPrompt {
        // Reads the slots of the context and screen-name constructor; a null screen name is passed
        // through to the dialog.
        val screenName = this.second as String?
        val context = this.first as Context
        // Branches on the enum's ordinal, so reordering the PermissionDialogType constants changes
        // which dialog each type gets; any ordinal above 2 throws.
        when (type.ordinal) {
            0 -> {
                // The message is two resource strings joined by a blank line.
                val string =
                    context.getString(StringVariants.resolve(R.string.you_need_to_allow_samsung_kids_to_access_appear_on_top)) + "\n\n" + context.getString(
                        R.string.you_can_turn_off_this_permission_in_settings
                    )
                return PermissionPrompt(
                    context, string,
                    R.string.button_allow,
                    R.string.button_deny,
                    positiveButtonListener,
                    negativeButtonListener,
                    screenName,
                    "event2202",
                    "event2201"
                )
            }
            // Here the deny label fills the first button slot and retry the second, while the
            // listeners keep their positive-then-negative order.
            1 -> {
                return PermissionPrompt(
                    context,
                    context.getString(R.string.if_you_deny_this_permission_you_wont_be_able_to_screen_time_goal),
                    R.string.button_deny,
                    R.string.button_retry,
                    positiveButtonListener,
                    negativeButtonListener,
                    screenName,
                    "event2204",
                    "event2203"
                )
            }
            2 -> {
                return PermissionPrompt(
                    context,
                    context.getString(StringVariants.resolve(R.string.you_need_to_allow_samsung_kids_to_access_appear_on_top)),
                    R.string.permission_setting_btn,
                    R.string.header_button_cancel,
                    positiveButtonListener,
                    negativeButtonListener,
                    screenName,
                    "event2182",
                    "event2181"
                )
            }
            else -> {
                throw NoBranchException(0)
            }
        }
    }

    fun createFrequencyDetail(s: String?, qualifiedName: String?, packageName: String?, day: LocalDate?): FrequencyDetail {
        // The qualified name falls back to the default when null. The timestamp is the time
        // source's epoch milliseconds as a decimal string, so 1500 ms gives "1500". checked is the
        // callback's result cast to Boolean, and the row starts enabled with a count of 0.
        val frequencyDetail = FrequencyDetail()
        frequencyDetail.ownerId = s
        frequencyDetail.qualifiedName = qualifiedName ?: Defaults.defaultName
        frequencyDetail.packageName = packageName
        frequencyDetail.day = day
        frequencyDetail.timestamp =
            (this.first as TimeSource).now().toEpochMilli().toString()
        frequencyDetail.modeName = KidsMode.current.name
        frequencyDetail.category = "default"
        frequencyDetail.checked = (this.second as Callback).invoke() as Boolean?
        frequencyDetail.enabled = true
        frequencyDetail.count = 0
        return frequencyDetail
    }

    // Writes the pending extension fields numbered below the limit, advancing the stored entry iterator.
    fun writeUntil(i0: Int, output: CodedOutput) {
        val iterator = this.first as Iterator<*>
        while (true) {
            val entry = this.second as Map.Entry<*, *>?
            if (entry == null || (entry.key as FieldDescriptor).number >= i0) {
                return
            }
            val fieldDescriptor = entry.key as FieldDescriptor
            val value = entry.value
            val fieldType = fieldDescriptor.type
            val i1 = fieldDescriptor.number
            // Each element of a repeated field gets its own tag followed by its value; the
            // elements are never written packed.
            if (fieldDescriptor.isRepeated) {
                for (next in value as List<*>) {
                    if (fieldType == FieldType.GROUP) {
                        val message = next as Message
                        // A group value is framed by start-group and end-group tags (wire types 3
                        // and 4) around the message's own fields, instead of a single wire-type
                        // tag.
                        output.writeTag(i1, 3)
                        message.writeTo(output)
                        output.writeTag(i1, 4)
                        continue
                    }
                    output.writeTag(i1, fieldType.wireType)
                    FieldSet.writeElement(output, fieldType, next)
                }
            } else if (fieldType == FieldType.GROUP) {
                val message = value as Message
                output.writeTag(i1, 3)
                message.writeTo(output)
                output.writeTag(i1, 4)
            } else {
                output.writeTag(i1, fieldType.wireType)
                FieldSet.writeElement(output, fieldType, value)
            }
            // The iterator advances only after the current entry is written, so an exception
            // during writing leaves that entry pending.
            if (iterator.hasNext()) {
                this.second = iterator.next() as Map.Entry<*, *>
            } else {
                this.second = null
            }
        }
    }

    /**
     * Starts a usage span by storing the current local time as the last update time.
     */
    override fun onStart() {
        (this.first as UsageRecorder).setLastUpdateTime((this.second as TimeSource).localNow())
    }

    /**
     * The time is read once and serves both as the span's end and as the new last update time, so
     * consecutive spans meet without gaps. The last update time is reset even when it was missing,
     * so the next call records normally.
     */
    override fun onUpdate() {
        val zoneDateTimeOfLastUpdateBackResetSetting =
            (this.second as TimeSource).localNow()
        val recorder = this.first as UsageRecorder
        val rod = recorder.getLastUpdateTime()
        if (rod != null) {
            recorder.recordUsage(rod, zoneDateTimeOfLastUpdateBackResetSetting)
        } else {
            KidsModeUtils.logInfo(
                "h0",
                "Error occurred while updating usage"
            )
        }
        recorder.setLastUpdateTime(
            zoneDateTimeOfLastUpdateBackResetSetting
        )
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedDrawable(
            source: ImageDecoder.Source,
            i0: Int,
            i1: Int,
            options: DecodeOptions
        ): DrawableResource {
            val drawable = ImageDecoder.decodeDrawable(source, DecodeListener(i0, i1, options))
            // Any drawable that is not animated, including a static image, fails with IOException
            // rather than being wrapped.
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return DrawableResource(2, drawable)
        }
    }

    // Recursively picks one value from each row; at the last row every combination is appended column-wise to out.
    fun collectCombinations(out: ValueGrid, current: ValueRow, i0: Int) {
        val rows = this.first as ValueGrid
        val list0 = rows.row(i0)
        val size = list0.size
        // Before the last row, the method recurses once per value of this row, copying current so
        // that sibling branches do not share picks. Example: rows [a, b] and [x, y, z], with an
        // empty current and i0 of 0, give out row 0 = a, a, a, b, b, b and out row 1 = x, y, z, x,
        // y, z.
        if (rows.size - 1 > i0) {
            for (i3 in 0 until size) {
                val next = ValueRow(current)
                next.add(list0.get(i3))
                collectCombinations(out, next, i0 + 1)
            }
        } else {
            // Requires out to have at least as many rows as the grid, and current to hold one pick
            // for each earlier row.
            val lastRow = rows.row(i0)
            val pickedCount = current.size
            val lastCount = lastRow.size
            for (i4 in 0 until lastCount) {
                for (i5 in 0 until pickedCount) {
                    out.row(i5).add(current.get(i5))
                }
                out.row(i0).add(lastRow.get(i4))
            }
        }
    }

    fun setCaller(caller: String) {
        val prefs = this.first as MultiTypeHandler
        // An empty caller removes the key instead of storing "", and the getters turn a missing
        // key back into "", so both cases read the same.
        if (caller.length == 0) {
            prefs.removePreference("caller")
            return
        }
        prefs.putStringPreference("caller", caller)
    }

    fun getCaller(): String {
        return (this.first as MultiTypeHandler).getStringPreference("caller") ?: ""
    }

    fun getPluginPath(): String {
        return (this.first as MultiTypeHandler).getStringPreference("plugin_path") ?: ""
    }

    fun getApplySuccess(): String {
        return (this.first as MultiTypeHandler).getStringPreference("apply_success") ?: ""
    }

    fun getDefaultType(attributes: ErasureAttributes): TypeReference {
        // Uses the attributes' default type with its arguments erased; with no default, or when
        // erasure gives null, it falls back to the lazily built error type in first.
        val defaultType = attributes.defaultType
        if (defaultType != null) {
            val erased = TypeOps.eraseArguments(defaultType)
            if (erased != null) {
                return erased
            }
        }
        return (this.first as LazyValue<*>).value as ErrorTypeRef
    }

    fun getErasedUpperBound(typeParameter: TypeParam, typeAttr: ErasureAttributes): TypeNode {
        // ErasureKey pairs the parameter with the attributes as the argument to the function
        // stored in second.
        return (this.second as CachedFunction).invoke(ErasureKey(typeParameter, typeAttr)) as TypeNode
    }

    fun substituteUpperBounds(
        mapper: TypeMapper,
        list0: List<*>,
        attributes: ErasureAttributes
    ): Set<Any?> {
        val result = SetCollector()
        val iterator = list0.iterator()
        // Only the first type in list0 is examined, and an empty list gives an empty set.
        if (iterator.hasNext()) {
            val next = iterator.next() as TypeNode
            val value = next.constructorInfo().declaration()
            // For a class type, a type argument is kept only if it exists, its parameter is not
            // among visitedParameters, and the mapper's mapping has an entry for its type.
            // Otherwise it becomes a star projection for that parameter. Example: if List's own
            // parameter is visited, List<String> becomes List<*>.
            if (value is ClassSymbol) {
                val visitedParameters = attributes.visitedParameters
                val w0 = next.unwrap()
                val replaced: TypeReference
                // A range type has its lower and upper ends rebuilt separately by the same rule
                // and then joined back into a range; in both cases the arguments are read from
                // next.
                if (w0 is RangeType) {
                    var lower: PlainType = w0.lower
                    // A type whose constructor has no parameters, or no declaration, keeps its
                    // arguments unchanged.
                    if (lower.constructorInfo().getParameters().isNotEmpty() && lower.constructorInfo().declaration() != null) {
                        val parameters = lower.constructorInfo().getParameters()
                        val arrayList = parameters.map { parameter ->
                            val argument = next.typeArguments().getOrNull(parameter.getIndex())
                            val contains = visitedParameters != null && visitedParameters.contains(parameter)
                            if (argument != null && !contains && mapper.mapping().lookup(argument.getType()) != null) {
                                argument
                            } else {
                                StarArgument(parameter)
                            }
                        }
                        lower = TypeFactory.withArguments(lower, arrayList, null, 2)
                    }
                    var upper: PlainType = w0.upper
                    if (upper.constructorInfo().getParameters().isNotEmpty() && upper.constructorInfo().declaration() != null) {
                        val parameters2 = upper.constructorInfo().getParameters()
                        val arrayList2 = parameters2.map { parameter ->
                            val argument = next.typeArguments().getOrNull(parameter.getIndex())
                            val contains = visitedParameters != null && visitedParameters.contains(parameter)
                            if (argument != null && !contains && mapper.mapping().lookup(argument.getType()) != null) {
                                argument
                            } else {
                                StarArgument(parameter)
                            }
                        }
                        upper = TypeFactory.withArguments(upper, arrayList2, null, 2)
                    }
                    replaced = TypeFactory.rangeOf(lower, upper)
                } else {
                    // Any unwrapped form other than a range or a plain type throws.
                    if (w0 !is PlainType) {
                        throw NoBranchException(0)
                    }
                    if (w0.constructorInfo().getParameters().isNotEmpty() && w0.constructorInfo().declaration() != null) {
                        val parameters3 = w0.constructorInfo().getParameters()
                        val arrayList3 = parameters3.map { parameter ->
                            val argument = next.typeArguments().getOrNull(parameter.getIndex())
                            val contains = visitedParameters != null && visitedParameters.contains(parameter)
                            if (argument != null && !contains && mapper.mapping().lookup(argument.getType()) != null) {
                                argument
                            } else {
                                StarArgument(parameter)
                            }
                        }
                        replaced = TypeFactory.withArguments(w0, arrayList3, null, 2)
                    } else {
                        replaced = w0
                    }
                }
                // The rebuilt type is attached to the unwrapped original and mapped with out
                // variance before it joins the result.
                result.add(mapper.map(TypeFactory.attach(replaced, w0), Variance.OUT_VARIANCE))
            } else if (value is TypeParam) {
                val visitedParameters = attributes.visitedParameters
                if (visitedParameters != null && visitedParameters.contains(value)) {
                    result.add(getDefaultType(attributes))
                } else {
                    val upperBounds = value.getUpperBounds()
                    result.addAll(substituteUpperBounds(mapper, upperBounds, attributes))
                }
            }
        }
        return KidsModeUtils.finishSet(result)
    }

    /** The temp_images DAO: its Room database and insert adapter. */
    @JvmField
    var database: Any? = null

    @JvmField
    var insertionBinder: Any? = null
}
