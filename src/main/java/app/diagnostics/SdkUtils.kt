/*
 * Collects shared helpers and a little shared state for several unrelated jobs: inspecting Kotlin
 * function types through their type arguments and annotations, building and publishing a DiagMon
 * configuration, copying, writing and deleting files, blending colors, and adjusting menu items,
 * drawables and view elevation. The function-type helpers share one layout of type arguments:
 * context receivers first, then an optional extension receiver, then value parameters, then the
 * return type. createFunctionType builds that layout, and valueParameterTypes,
 * contextReceiverTypes and receiverTypeFromFunctionType read it back. DiagMon setup runs through
 * initDiagMon, which stores config and advances setupState before publishConfiguration turns
 * config into configBundle and hands both to a ConfigurationTask. copyFileOrFolder, createFile,
 * writeTextToFile and copyWithChecksum catch failures and log them instead of throwing.
 */
package app.diagnostics

import android.content.ComponentCallbacks
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.menu.SeslMenuItem
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import annotations.AnnotationList
import annotations.Annotations
import annotations.BuiltInAnnotation
import annotations.NoAnnotations
import binary.BinaryClass
import builtins.ArgumentNames
import builtins.BuiltInNames
import builtins.BuiltIns
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.start.ui.TorveRelApplication
import app.kidsmode.util.KidsModeUtils as Helpers
import constants.IntValue
import constants.StringValue
import descriptors.ClassDescriptor
import descriptors.ClassifierDescriptor
import descriptors.DeclarationDescriptor
import descriptors.DescriptorVisibility
import descriptors.PropertyDescriptor
import descriptors.ScopeOwnerDescriptor
import descriptors.TypeParameterDescriptor
import descriptors.Visibilities
import descriptors.Visibility
import diagmon.DiagMonConfiguration
import diagmon.DiagMonUtil
import executor.TaskExecutor
import metadata.loader.ClassFinder
import functions.FunctionKind
import functions.FunctionKindExtractor
import functions.PlainFunctionKind
import functions.SuspendFunctionKind
import helpers.Support
import java.io.DataInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.time.DayOfWeek
import java.time.temporal.WeekFields
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import java.util.zip.CheckedInputStream
import java.util.zip.CheckedOutputStream
import javaload.VisibilityMap
import javaresolve.JavaComponents
import javaresolve.TypeParameterResolver
import jobs.FailedState
import jobs.IncompleteBox
import jobs.JobStates
import metadata.MetadataVersion
import koinglobal.GlobalKoin
import koinscope.ScopedComponent
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import lists.ListWrapper
import lists.RandomAccessListWrapper
import lookup.LookupLocation
import lookup.LookupTracker
import memberscopes.EmptyScope
import memberscope.MemberScope
import names.ClassIdentifier
import names.Identifier
import packages.PackageFragment
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool as BufferPool
import protobuf.ExtendableMessage
import protobuf.GeneratedExtension
import readers.StreamReader
import reflection.ReflectDescriptors
import reflection.TypeParameterOwner
import region.RegionChecker
import render.Keywords
import resolve.DescriptorUtils
import scoped.ScopeCoroutine
import settings.SettingsProvider
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable as ElevatedShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import state.LazyTypeParameterResolver
import injection.SessionState
import storage.LockBasedStorageManager
import storage.StorageManager
import streams.BufferedMarkStream
import tasks.ConfigurationTask
import types.CapturedConstructor
import types.CapturedType
import types.DelegatingSubstitution
import types.IndexedSubstitution
import sorting.KotlinType
import types.LazyType
import types.ProjectionTypeProvider
import types.QualifierComputation
import types.SimpleType
import types.TypeAttributes
import metadata.loader.TypeFactory
import sorting.TypeProjection
import sorting.TypeProjectionImpl
import types.TypeSubstitution
import sorting.Variance
import util.CollectionHelpers
import util.SmallList
import org.koin.core.Koin as KoinContainer
import app.monitor.ResolverContext
import versions.VersionNumbers
import com.samsung.android.compat.setBadgeText

/** The program-wide helpers of files, diagnostics, menus and Koin. */
object SdkUtils {

/**
 * Assigned only by initDiagMon, and only when setupState is not 2; publishConfiguration reads it
 * with !! right after that assignment.
 */
@JvmField
var config: DiagMonConfiguration? = null

/**
 * Rebuilt from config on every publishConfiguration call and passed to the ConfigurationTask
 * together with config.
 */
@JvmField
var configBundle: Bundle? = null

/**
 * Starts at 1. initDiagMon refuses to store a configuration while this is 2 and sets it to 3 after
 * storing one; nothing in this object sets it to 2.
 */
@JvmField
var setupState: Int = 1

/**
 * Volatile because getDrawable can clear it from any calling thread. After a NoClassDefFoundError
 * it becomes false, and nothing here sets it back to true, so later calls go straight to
 * ResourcesCompat.
 */
@Volatile
@JvmField
var useAppCompatResources: Boolean = true

const val NONE_VALUE = 0

/**
 * Only class descriptors under the kotlin package are considered. The fully qualified name is
 * split into its parent package and short class name, and FunctionKindExtractor.DEFAULT chooses
 * the kind from that pair. An unsafe name, an empty name, a non-class classifier or a null from
 * kindFor all give null.
 */
fun functionTypeKind(descriptor: ClassifierDescriptor): FunctionKind? {
    if (descriptor is ClassDescriptor && BuiltIns.isUnderKotlinPackage(descriptor)) {
        val fqName = DescriptorUtils.unsafeName(descriptor)
        if (fqName.isSafe() && !fqName.fqName.isEmpty()) {
            val extractor = FunctionKindExtractor.DEFAULT
            val packageName = fqName.parent().toSafe()
            val className: String = fqName.shortName().asString()
            val kindWithArity = extractor.kindFor(className, packageName)
            if (kindWithArity != null) {
                return kindWithArity.kind
            }
        }
    }
    return null
}

/**
 * A ScopedComponent supplies its own Koin instance. Any other component falls back to GlobalKoin
 * and fails with IllegalStateException while that is still null.
 */
fun getKoinApplication(component: ComponentCallbacks): KoinContainer {
    if (component is ScopedComponent) {
        return component.koinInstance()
    }
    val koin = GlobalKoin.koin
    if (koin == null) {
        throw IllegalStateException("KoinApplication has not been started")
    }
    return koin
}

/**
 * Returns the last value a progression from start toward end actually reaches. Example with start
 * 0, end 10, step 3: 10 mod 3 is 1 and 0 mod 3 is 0, so the difference is 1 and the result is 9.
 * With start 1 the difference is 0 and the result is 10. When start is already at or past end in
 * the step's direction, end comes back unchanged.
 */
fun progressionLastElement(start: Int, end: Int, step: Int): Int {
    if (step > 0) {
        if (start < end) {
            // Kotlin's mod takes the sign of the divisor, so with a positive step every term lies
            // in 0 until step, even for negative start or end.
            val difference = (end.mod(step) - start.mod(step)).mod(step)
            return end - difference
        }
    } else {
        // This branch is reached only with step at most 0, so the check fires exactly when step is
        // zero.
        if (step >= 0) {
            throw IllegalArgumentException("Step is zero.")
        }
        if (start > end) {
            val positiveStep = -step
            // Mirror image of the positive case using the step's magnitude. Example with start 10,
            // end 0, step -3: 10 mod 3 is 1 and 0 mod 3 is 0, so the result is 1, which matches
            // the sequence 10, 7, 4, 1.
            val difference = (start.mod(positiveStep) - end.mod(positiveStep)).mod(positiveStep)
            return difference + end
        }
    }
    return end
}

/**
 * The extension receiver sits directly after the context receivers, so its index equals
 * contextReceiverCount. With two context receivers it is type argument 2. Without the
 * extension-function-type annotation the result is null.
 */
fun KotlinType.receiverTypeFromFunctionType(): KotlinType? {
    isBuiltinFunctionalType()
    if (annotations.findAnnotation(BuiltInNames.EXTENSION_FUNCTION_TYPE) != null) {
        val index = contextReceiverCount()
        return typeArguments()[index].type()
    }
    return null
}

// Reads the RIFF/WEBP header and returns the detected image type code
@Throws(IOException::class)
fun readWebpType(reader: StreamReader): Int {
    // Each 32-bit value is assembled from two getUInt16 reads: the first is shifted left 16 bits
    // with its low half cleared, and the second is masked to 16 bits and ORed in. Any mismatch on
    // the first or second value falls through to 7.
    if ((reader.getUInt16() shl 16 and 0xffff.inv() or (reader.getUInt16() and 0xffff)) == 1380533830) {
        reader.skip(4)
        if ((reader.getUInt16() shl 16 and 0xffff.inv() or (reader.getUInt16() and 0xffff)) == 1464156752) {
            // The third value selects one of three branches; any other value also ends at 7.
            val chunk = reader.getUInt16() shl 16 and 0xffff.inv() or (reader.getUInt16() and 0xffff)
            if (chunk == 1448097824) {
                return 1
            }
            if (chunk == 1448097868) {
                reader.skip(4)
                // Bit 8 of the byte read after a four-byte skip chooses 3 over 2.
                if ((reader.getUInt8() and 8) != 0) {
                    return 3
                }
                return 2
            }
            if (chunk == 1448097880) {
                reader.skip(4)
                // Bit 2 is tested before bit 0x10, so a flags byte with both bits set, such as
                // 0x12, gives 6.
                val flags = reader.getUInt8()
                if ((flags and 2) != 0) {
                    return 6
                }
                if ((flags and 0x10) != 0) {
                    return 5
                }
                return 4
            }
        }
    }
    return 7
}

/**
 * A null stream gives 7 without reading anything.
 */
@Throws(IOException::class)
fun getWebpType(stream: InputStream?, pool: BufferPool): Int {
    if (stream == null) {
        return 7
    }
    var input: InputStream = stream
    // Streams without mark support are wrapped so that reset() still works on the wrapper. Only a
    // stream with mark support sits at its start again afterwards: the wrapper reads ahead from
    // any other, and the bytes it read are gone from it.
    if (!input.markSupported()) {
        input = BufferedMarkStream(input, pool)
    }
    // The limit of 21 covers the longest path through readWebpType: five 4-byte reads or skips
    // plus one flag byte. Reset must stay valid for all of them.
    input.mark(21)
    try {
        return readWebpType(StreamReader(10, input))
    } finally {
        // Runs on both the normal and the exceptional path, so a stream with mark support is always
        // back at the marked position.
        input.reset()
    }
}

/**
 * Skips the context receivers and, for extension types, the receiver at the front, and drops the
 * return type at the end. Example with one context receiver and an extension receiver, and
 * arguments C, R, P1, P2, Ret: subList(2, 4) gives P1 and P2.
 */
fun KotlinType.valueParameterTypes(): List<TypeProjection> {
    isBuiltinFunctionalType()
    val arguments = typeArguments()
    val count = contextReceiverCount()
    return arguments.subList(
        (if (isBuiltinFunctionalType() && annotations.findAnnotation(BuiltInNames.EXTENSION_FUNCTION_TYPE) != null) 1 else 0) + count,
        arguments.size - 1
    )
}

/**
 * DayOfWeek.plus wraps modulo 7, so an offset of 8 from a Monday start gives Tuesday, and negative
 * offsets count backward.
 */
@JvmStatic
fun getFirstDayOfWeekPlus(offset: Long): DayOfWeek {
    return WeekFields.of(Locale.getDefault()).firstDayOfWeek.plus(offset)
}

/**
 * Builds a DiagMonConfiguration from the application, then stores and publishes it only when the
 * diagnostics agent package is installed and setupState is not 2. Every failure path is logged and
 * swallowed, so the final debug line always runs.
 */
fun initDiagMon(application: TorveRelApplication) {
    val config = DiagMonConfiguration()
    config.serviceId = ""
    config.serviceVersion = ""
    config.agreeType = ""
    config.trackingId = ""
    config.context = application
    // Remains 0 when the agent package lookup fails; this zero is what blocks storing and
    // publishing below.
    var versionCode = 0
    config.userAgreed = false
    config.serviceVersion = Support.appVersion(application)
    // In agreement mode 1 the agreement is kept on a SessionState placed in config.agreement, and
    // buildConfigBundle later reads serviceAgreeType from it instead of config.agreeType.
    if (DiagMonUtil.agreementMode(application) == 1) {
        val state = SessionState(3)
        state.agreed = false
        state.agreement = ""
        config.agreement = state
    }
    // agreeType is fixed to "D" just before the check, so on this path mode 1 ends with
    // state.agreed true and other modes end with userAgreed true.
    config.agreeType = "D"
    // In this agreement mode the result is kept on the SessionState, not on config.userAgreed. Only
    // "Y" or "D" there counts as agreed, and "S" is first mapped to "Y".
    if (DiagMonUtil.agreementMode(application) == 1) {
        val state = config.agreement as SessionState
        val agreeType = config.agreeType as String?
        state.agreement = agreeType
        if ("S" == agreeType) {
            state.agreement = "Y"
        }
        if (!(state.agreement as String).isEmpty()) {
            if ("Y" != state.agreement as String? && "D" != state.agreement as String?) {
                Log.w(DiagMonUtil.TAG, "Wrong agreement : " + agreeType)
                state.agreed = false
            } else {
                state.agreed = true
            }
        } else {
            Log.w(DiagMonUtil.TAG, "Empty agreement")
            state.agreed = false
        }
    } else if ("D" != config.agreeType as String? && "S" != config.agreeType as String?) {
        config.userAgreed = false
    } else {
        config.userAgreed = true
    }
    config.serviceId = "YOUR_SERVICE_ID"
    config.trackingId = "YOUR_TRACKING_ID"
    try {
        // getPackageInfo throws NameNotFoundException when the package is not installed, which is
        // caught here and leaves versionCode at 0.
        versionCode = application.packageManager.getPackageInfo("com.sec.android.diagmonagent", 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        com.bumptech.glide.c.r("DMA Client is not exist")
    }
    if (versionCode == 0) {
        Log.w(DiagMonUtil.TAG, "It is not supported : NO_DMA")
    } else {
        com.bumptech.glide.c.I(config.context as TorveRelApplication, config.serviceId as String?)
        // Leaves any previously stored config and setupState untouched in this case.
        if (setupState == 2) {
            com.bumptech.glide.c.X("You can't use setConfiguration with enableDefaultConfiguration")
        } else {
            // config must be assigned before publishConfiguration runs, because that method
            // dereferences it with !!.
            SdkUtils.config = config
            setupState = 3
            com.bumptech.glide.c.p("setConfiguration type : " + "CUSTOM")
            // Any exception from building the bundle or submitting the task is caught, so
            // setupState stays 3 even if publishing fails.
            try {
                publishConfiguration()
            } catch (e: Exception) {
                com.bumptech.glide.c.r("failed to setConfiguration" + e)
            }
        }
    }
    Helpers.logDebug("j", "init DiagMonSDK")
}

// Synchronized on this file's class while the configuration bundle is rebuilt and handed over
@Synchronized
private fun publishConfiguration() {
    // Only reached from initDiagMon after config has been assigned, so the !! holds on that
    // path.
    configBundle = buildConfigBundle(config!!)
    // The task gets the bundle that was just built together with the configuration it came from.
    TaskExecutor.instance().execute(ConfigurationTask(config, configBundle))
}

/**
 * True only for the plain and suspend function kinds. Other kinds the extractor reports, and types
 * whose constructor has no declaration descriptor, give false.
 */
fun KotlinType.isBuiltinFunctionalType(): Boolean {
    val descriptor = typeConstructor().declarationDescriptor()
    if (descriptor != null) {
        val kind = functionTypeKind(descriptor)
        if (kind == PlainFunctionKind.INSTANCE || kind == SuspendFunctionKind.INSTANCE) {
            return true
        }
    }
    return false
}

fun PropertyDescriptor.hasNoGetter(): Boolean {
    return getter == null
}

/**
 * Outside restricted regions the result is always false. Inside them it is true unless the
 * "data_using_allowed" setting is enabled. runIfAllowed depends on this.
 */
fun isDataNotAllowed(): Boolean {
    val notAllowed: Boolean
    if (RegionChecker.isRestricted()) {
        notAllowed = !SettingsProvider.isEnabled(com.bumptech.glide.d.E().appContext, "data_using_allowed")
    } else {
        notAllowed = false
    }
    Helpers.logDebug("b", "isNotAllowed : " + notAllowed)
    return notAllowed
}

/**
 * Accepts exactly the values 1 through 5; 0, negatives and anything above 5 give false.
 */
fun isSupportedType(type: Int): Boolean {
    return type == 1 || type == 2 || type == 3 || type == 4 || type == 5
}

/**
 * Compares against SuspendFunctionKind only, so plain function types give false here even though
 * isBuiltinFunctionalType accepts them.
 */
fun KotlinType.isSuspendFunctionType(): Boolean {
    val descriptor = typeConstructor().declarationDescriptor()
    return (if (descriptor != null) functionTypeKind(descriptor) else null) == SuspendFunctionKind.INSTANCE
}

/**
 * Checks run in a fixed order and stop at the first failure. A missing key reads as the "" default
 * and so fails like an empty value. Only "D" and "S" are accepted agreement types, and "D" also
 * needs an empty deviceId. A bundle from buildConfigBundle always passes the deviceId and sdkType
 * checks because it stores "" and "S" there.
 */
fun isValidConfiguration(bundle: Bundle): Boolean {
    if (bundle.getString("serviceId", "").isEmpty()) {
        com.bumptech.glide.c.X("Service ID has to be set")
        return false
    }
    if (bundle.getString("serviceVersion", "").isEmpty()) {
        com.bumptech.glide.c.X("No service version")
        return false
    }
    if (bundle.getString("sdkVersion", "").isEmpty()) {
        com.bumptech.glide.c.X("No SDK version")
        return false
    }
    if (bundle.getString("sdkType", "").isEmpty()) {
        com.bumptech.glide.c.X("No SDK type")
        return false
    }
    if (bundle.getString("serviceAgreeType", "").isEmpty()) {
        com.bumptech.glide.c.X("You have to agree to terms and conditions")
        return false
    }
    val agreeType = bundle.getString("serviceAgreeType", "")
    com.bumptech.glide.c.G("Agreement value: " + agreeType)
    if ("D" != agreeType && "S" != agreeType) {
        com.bumptech.glide.c.X("Undefined agreement: " + agreeType)
        return false
    }
    if ("D" == agreeType && !bundle.getString("deviceId", "").isEmpty()) {
        com.bumptech.glide.c.X("You can't use setDeviceId API if you used setAgree as Diagnostic agreement")
        return false
    }
    return true
}

/**
 * Each element is cast to MemberScope, so an element of another type throws ClassCastException.
 * Null elements and the EmptyScope singleton, compared by identity, are left out, and the order of
 * the rest is kept.
 */
fun nonEmptyScopes(list: ArrayList<*>): SmallList<Any?> {
    val result = SmallList<Any?>()
    for (item in list) {
        val scope = item as MemberScope?
        if (scope != null && scope !== EmptyScope.INSTANCE) {
            result.add(item)
        }
    }
    return result
}

/**
 * With a theme, the drawable is resolved through a wrapper that uses the theme's own resource
 * configuration. A ContextThemeWrapper accepts applyOverrideConfiguration only before its
 * resources are first used, which is why the call comes right after construction. A null theme
 * uses the context unchanged.
 */
fun themedDrawable(context: Context, resId: Int, theme: Resources.Theme?): Drawable? {
    var target = context
    if (theme != null) {
        val wrapper = ContextThemeWrapper(context, theme)
        wrapper.applyOverrideConfiguration(theme.resources.configuration)
        target = wrapper
    }
    return AppCompatResources.getDrawable(target, resId)
}

/**
 * The result of mkdirs is not checked, so the returned File may still not exist when creation
 * fails. An existing regular file at the path is returned as is.
 */
@JvmStatic
fun ensureDirectory(path: String): File {
    val file = toFile(path)
    if (!file.exists()) {
        file.mkdirs()
    }
    return file
}

/**
 * serviceAgreeType comes from the SessionState in agreement mode 1 and from config.agreeType
 * otherwise. deviceId is always "", sdkType is always "S" and wifiOnly is always true.
 */
fun buildConfigBundle(config: DiagMonConfiguration): Bundle {
    val bundle = Bundle()
    bundle.putString("serviceId", config.serviceId as String?)
    val application = config.context as TorveRelApplication
    bundle.putString("serviceVersion", Support.appVersion(application))
    bundle.putString(
        "serviceAgreeType",
        if (DiagMonUtil.agreementMode(application) == 1) (config.agreement as SessionState).agreement as String?
        else config.agreeType as String?
    )
    var sdkVersion = ""
    bundle.putString("deviceId", "")
    bundle.putString("trackingId", config.trackingId as String?)
    try {
        sdkVersion = 605083.toString()
    } catch (e: Exception) {
    }
    bundle.putString("sdkVersion", sdkVersion)
    bundle.putString("sdkType", "S")
    bundle.putString("pkgName", application.packageName)
    bundle.putBoolean("wifiOnly", true)
    com.bumptech.glide.c.G("generated SR object")
    return bundle
}

/**
 * Picks RandomAccessListWrapper when the source list implements RandomAccess, so callers that
 * check for that marker still see it through the wrapper.
 */
fun wrapList(list: List<*>): ListWrapper {
    if (list is RandomAccess) {
        return RandomAccessListWrapper(list)
    }
    return ListWrapper(list)
}

/**
 * DataInputStream reads big-endian ints. The first int is a count, followed by that many values. A
 * count of 0 or less makes the range empty and gives no numbers, while a stream that ends early
 * throws EOFException.
 */
@Throws(IOException::class)
fun readVersion(stream: InputStream): VersionNumbers {
    val input = DataInputStream(stream)
    val numbers = (1..input.readInt()).map { input.readInt() }
    return VersionNumbers(*numbers.toIntArray())
}

/**
 * scopeOwner must be a PackageFragment, or the cast throws ClassCastException.
 */
fun LookupTracker.record(from: LookupLocation, scopeOwner: ScopeOwnerDescriptor, name: Identifier) {
    (scopeOwner as PackageFragment).fqName.asString()
    name.asString()
}

// Wraps the name in backticks unless it is a plain, non-keyword identifier
fun Identifier.renderName(): String {
    val text: String = asString()
    // All four conditions must hold for the bare form. Example: "my-name" fails the
    // letter-or-digit test and "2d" fails isJavaIdentifierStart, so both come back wrapped in
    // backticks.
    val plain = !Keywords.KEYWORDS.contains(text) &&
        text.all { Character.isLetterOrDigit(it) || it == '_' } &&
        text.length != 0 &&
        Character.isJavaIdentifierStart(text.codePointAt(0))
    if (plain) {
        return asString()
    }
    return "`" + asString() + "`"
}

/**
 * A dot goes only between segments, and each segment is escaped on its own. Example: the names a
 * and fun-x render as a.`fun-x`.
 */
fun renderFqName(names: List<Identifier>): String {
    val builder = StringBuilder()
    for (name in names) {
        if (builder.length > 0) {
            builder.append(".")
        }
        builder.append(name.renderName())
    }
    return builder.toString()
}

/**
 * After stripping both prefixes, equal remainders give foldedPrefix plus the remainder, and
 * nullable-variant remainders get a trailing "!". Example: "MutableList<T>" with prefix "Mutable",
 * "List<T>?" with prefix "" and foldedPrefix "(Mutable)" gives "(Mutable)List<T>!". If either
 * prefix is missing, or the remainders differ in any other way, the result is null.
 */
fun replacePrefixes(
    lowerRendered: String,
    lowerPrefix: String,
    upperRendered: String,
    upperPrefix: String,
    foldedPrefix: String
): String? {
    if (lowerRendered.startsWith(lowerPrefix) && upperRendered.startsWith(upperPrefix)) {
        val lower = lowerRendered.substring(lowerPrefix.length)
        val upper = upperRendered.substring(upperPrefix.length)
        val folded = foldedPrefix + lower
        if (lower == upper) {
            return folded
        }
        if (isNullableVariant(lower, upper)) {
            return folded + "!"
        }
    }
    return null
}

/**
 * Runs the runnable on the calling thread, and only when isDataNotAllowed is false.
 */
@JvmStatic
fun runIfAllowed(runnable: Runnable) {
    if (!isDataNotAllowed()) {
        runnable.run()
    }
}

/**
 * Piecewise sRGB-to-linear curve: a linear segment up to 0.04045, then a power curve with exponent
 * 2.4. Example: 0.5 gives (0.555 / 1.055)^2.4, about 0.214.
 */
fun srgbToLinear(value: Float): Float {
    if (value <= 0.04045f) {
        return value / 12.92f
    }
    return Math.pow(((value + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
}

/**
 * A null context leaves the item untouched. When the setting "need_to_update" holds exactly the
 * string "true", a badge is set and the description combines the title with the notification text.
 * Otherwise the badge and the custom text are cleared.
 */
fun updateMenuBadge(item: MenuItem, context: Context?) {
    if (context == null) {
        return
    }
    if ("true" == SettingsProvider.getValue(context, "need_to_update")) {
        item.setBadgeText(context.getString(R.string.new_creation))
        val title = item.title
        val description = context.getString(R.string.talkback_new_notification)
        setMenuContentDescription(item, context, "" + title + ", " + description)
        return
    }
    item.setBadgeText(null)
    setMenuContentDescription(item, context, null)
}

/**
 * Inverse of srgbToLinear. The break point 0.0031308 times 12.92 is about 0.0404, so the two
 * curves meet near the other function's threshold. Example: 0.214 comes back to about 0.5.
 */
fun linearToSrgb(value: Float): Float {
    if (value <= 0.0031308f) {
        return value * 12.92f
    }
    return (Math.pow(value.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
}

/**
 * A null text falls back to the item's title. The description is always formed as label, comma,
 * space, then the button suffix.
 */
fun setMenuContentDescription(item: MenuItem, context: Context?, text: String?) {
    val label: CharSequence? = text ?: item.title
    val suffix = if (context != null) context.getString(R.string.talkback_button) else null
    item.setContentDescription("" + label + ", " + suffix)
}

/**
 * Joins the name, the parameter descriptors inside parentheses with no separator, and then the
 * return-type descriptor.
 */
fun methodSignature(method: Method): String {
    val name = method.name
    val parameterTypes = method.parameterTypes
    val parameters = parameterTypes.joinToString("", "(", ")") { ReflectDescriptors.descriptor(it) }
    val returnType = method.returnType
    return name + parameters + ReflectDescriptors.descriptor(returnType)
}

/**
 * Only ElevatedShapeDrawable backgrounds are changed; any other background, or none, is left
 * alone.
 */
fun setBackgroundElevation(group: ViewGroup, elevation: Float) {
    val background = group.background
    if (background is ElevatedShapeDrawable) {
        background.setElevation(elevation)
    }
}

/**
 * Flag bit 2 drops the owner, so the child context reuses the parent's type-parameter resolver.
 * Example: flags 2 means the parent resolver is reused, while flags 1 with an owner creates a
 * LazyTypeParameterResolver. The qualifier computation is lazy with LazyThreadSafetyMode.NONE, so
 * its first evaluation has no synchronization.
 */
fun ResolverContext.childContext(
    declaration: DeclarationDescriptor,
    typeParameterOwner: TypeParameterOwner?,
    flags: Int
): ResolverContext {
    var owner = typeParameterOwner
    if ((flags and 2) != 0) {
        owner = null
    }
    val qualifiers = lazy(LazyThreadSafetyMode.NONE, QualifierComputation(13, this, declaration))
    val components = this.components as JavaComponents
    val resolver: TypeParameterResolver =
        if (owner != null) LazyTypeParameterResolver(this, declaration, owner, 0)
        else this.typeParameterResolver as TypeParameterResolver
    return ResolverContext(components, resolver, qualifiers)
}

// Sums the elevation of all parent views and pushes it to the drawable when overlays are enabled
fun applyParentElevation(view: View, drawable: ElevatedShapeDrawable) {
    if (drawable.isElevationOverlayEnabled) {
        var parent: ViewParent? = view.parent
        var elevation = 0.0f
        // Stops at the first parent that is not a View. Example: ancestors with elevations 4 and 2
        // give 6.
        while (parent is View) {
            elevation += parent.elevation
            parent = parent.parent
        }
        drawable.setParentAbsoluteElevation(elevation)
    }
}

/**
 * When a cause is given, any throwable from the androidx.work.impl.c.o call is attached to that
 * cause as suppressed, and nothing is thrown, so the original failure stays the one reported.
 * Without a cause, close() is called directly and its exceptions reach the caller.
 */
fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
    if (closeable != null) {
        if (cause != null) {
            try {
                androidx.work.impl.c.o(closeable)
                return
            } catch (e: Throwable) {
                cause.addSuppressed(e)
                return
            }
        }
        if (closeable is AutoCloseable) {
            closeable.close()
        } else {
            if (closeable !is ExecutorService) {
                throw IllegalArgumentException()
            }
            val service: ExecutorService = closeable
            if (service !== ForkJoinPool.commonPool()) {
                var terminated = service.isTerminated
                if (!terminated) {
                    service.shutdown()
                    var interrupted = false
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!interrupted) {
                                service.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }
    }
}

/**
 * Only an ElevatedShapeDrawable background is updated, from the group's own ancestors.
 */
fun updateParentElevation(group: ViewGroup) {
    val background = group.background
    if (background is ElevatedShapeDrawable) {
        applyParentElevation(group, background)
    }
}

/**
 * An empty second collection returns the first one, even when it is null. A null first collection
 * returns the second one itself, not a copy. A LinkedHashSet first collection is changed in place.
 * Otherwise a new LinkedHashSet removes duplicates and keeps the order of the first collection,
 * then the new items: [a, b] plus [b, c] gives {a, b, c}.
 */
@Suppress("UNCHECKED_CAST")
fun mergeCollections(collection1: Collection<Any?>?, collection: Collection<Any?>): Collection<Any?>? {
    if (collection.isEmpty()) {
        return collection1
    }
    if (collection1 == null) {
        return collection
    }
    if (collection1 is LinkedHashSet<*>) {
        (collection1 as LinkedHashSet<Any?>).addAll(collection)
        return collection1
    }
    val merged = LinkedHashSet<Any?>(collection1)
    merged.addAll(collection)
    return merged
}

/**
 * Runs the block directly on the calling thread with receiver, and turns a thrown exception into a
 * FailedState. The suspended marker has to be checked before makeCompletingOnce, because it is not
 * a result. A completion that still waits for children is reported as suspended. A failure
 * rethrows its cause, and an IncompleteBox is unwrapped to its inner state when that is not null.
 */
fun startUndispatchedOrReturn(
    coroutine: ScopeCoroutine,
    receiver: ScopeCoroutine,
    block: suspend ScopeCoroutine.() -> Any?
): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
    } catch (e: Throwable) {
        FailedState(false, e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = coroutine.makeCompletingOnce(result)
    if (state === JobStates.COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (state is FailedState) {
        throw state.cause
    }
    val box = state as? IncompleteBox
    if (box != null) {
        val inner = box.state
        if (inner != null) {
            return inner
        }
    }
    return state
}

/**
 * Without the context-function annotation the count is 0. With it, the COUNT argument must be
 * present, because Map.getValue throws NoSuchElementException for a missing key, and it must be an
 * IntValue.
 */
fun KotlinType.contextReceiverCount(): Int {
    val annotation = annotations.findAnnotation(BuiltInNames.CONTEXT_FUNCTION_TYPE_PARAMS) ?: return 0
    val value = annotation.valueArguments().getValue(ArgumentNames.COUNT)
    return ((value as IntValue).value as Number).toInt()
}

/**
 * The VisibilityMap table is consulted first; only visibilities not found there go through
 * Visibilities.toDescriptorVisibility.
 */
fun Visibility.toDescriptorVisibility(): DescriptorVisibility {
    val mapped = VisibilityMap.VISIBILITIES.get(this) as DescriptorVisibility?
    if (mapped == null) {
        return Visibilities.toDescriptorVisibility(this)
    }
    return mapped
}

/**
 * Directories are copied recursively through copyFolder. A missing destination file is created
 * before the copy, and REPLACE_EXISTING overwrites an existing one. Every exception is logged and
 * swallowed, so callers get no failure signal, and in a folder copy one failed entry does not stop
 * the others.
 */
fun copyFileOrFolder(source: File, target: File) {
    try {
        if (source.isDirectory) {
            copyFolder(source, target)
            return
        }
        var destination = target
        if (!destination.exists()) {
            val absolutePath = destination.absolutePath
            destination = createFile(absolutePath)
        }
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING)
        return
    } catch (e: Exception) {
        app.logging.LogHelper.logWarning("copyFileOrFolder. ", e.message, "b")
        return
    }
}

/**
 * Accepts three forms. The remainders can be equal once every '?' is removed from upper, as with
 * "List<String>" and "List<String?>?". Upper can be lower plus "?", as with "String" and
 * "String?". Upper can also be lower wrapped as "(" lower ")?", as with "(A) -> B" and "((A) ->
 * B)?".
 */
fun isNullableVariant(lower: String, upper: String): Boolean {
    return lower == upper.replace("?", "") ||
        upper.endsWith("?") && lower + "?" == upper ||
        "(" + lower + ")?" == upper
}

/**
 * Only destDir is created beforehand; desPath is resolved separately, and the source may be a file
 * or a directory.
 */
fun copyFileTo(srcPath: String, destDir: String, desPath: String) {
    ensureDirectory(destDir)
    copyFileOrFolder(toFile(srcPath), toFile(desPath))
}

/**
 * For an IndexedSubstitution each argument is paired with its parameter by position, and zip stops
 * at the shorter list. Every pair then goes through captureIfNeeded. Any other substitution is
 * wrapped in a DelegatingSubstitution.
 */
fun withCapturedProjections(substitution: TypeSubstitution): TypeSubstitution {
    if (substitution is IndexedSubstitution) {
        val parameters = substitution.parameters
        val arguments = substitution.arguments
        val pairs = arguments.zip(parameters)
        val projections = pairs.map { captureIfNeeded(it.first, it.second) }
        return IndexedSubstitution(parameters, projections.toTypedArray(), true)
    }
    return DelegatingSubstitution(substitution, 1)
}

/**
 * Nothing is copied when the target cannot be created, or when listFiles returns null because the
 * source is not a readable directory. Each entry goes back through copyFileOrFolder, so
 * subdirectories recurse.
 */
fun copyFolder(source: File, target: File) {
    if (target.exists() || target.mkdirs()) {
        val files = source.listFiles()
        if (files != null) {
            for (file in files) {
                copyFileOrFolder(file, toFile(target.absolutePath + File.separator + file.name))
            }
        }
    }
}

/**
 * In append mode a newline follows the content, while overwrite mode writes the content exactly.
 * use closes the stream even when a write fails. If createFile could not produce the file, only an
 * error is logged.
 */
fun writeTextToFile(dir: String, path: String, content: String, append: Boolean) {
    ensureDirectory(dir)
    val file = createFile(path)
    if (file.exists()) {
        try {
            FileOutputStream(file, append).use { stream ->
                if (append) {
                    val bytes = (content + "\n").toByteArray(StandardCharsets.UTF_8)
                    stream.write(bytes)
                } else {
                    val bytes = content.toByteArray(StandardCharsets.UTF_8)
                    stream.write(bytes)
                }
            }
        } catch (e: Exception) {
            app.logging.LogHelper.logWarning("writeFile exception : ", e.message, "b")
        }
        return
    }
    Helpers.logError("b", "writeTextToFile fail")
}

// Copies the stream and compares the checksums of what was read and what was written
@JvmStatic
fun copyWithChecksum(input: InputStream, output: FileOutputStream): Boolean {
    val crcIn = CRC32()
    val crcOut = CRC32()
    try {
        CheckedInputStream(input, crcIn).use { checkedIn ->
            CheckedOutputStream(output, crcOut).use { checkedOut ->
                val buffer = ByteArray(maxOf(checkedIn.available(), DEFAULT_BUFFER_SIZE))
                while (true) {
                    val read = checkedIn.read(buffer)
                    if (read <= 0) {
                        break
                    }
                    checkedOut.write(buffer, 0, read)
                }
            }
        }
        // Both use blocks have finished at this point, so the caller's input and output streams
        // are already closed.
        if (crcIn.value != crcOut.value) {
            Helpers.logError("b", "Checksum In : " + crcIn.value + " Checksum Out : " + crcOut.value)
            return false
        }
        return true
    } catch (e: IOException) {
        app.logging.LogHelper.logWarning("copyWithChecksum. ", e.message, "b")
        return false
    }
}

/**
 * An empty annotation set returns the same context instance; otherwise the components and resolver
 * are shared and only the lazy qualifier computation is new.
 */
fun ResolverContext.withAdditionalAnnotations(additionalAnnotations: Annotations): ResolverContext {
    if (additionalAnnotations.isEmpty()) {
        return this
    }
    return ResolverContext(
        this.components as JavaComponents,
        this.typeParameterResolver as TypeParameterResolver,
        lazy(LazyThreadSafetyMode.NONE, QualifierComputation(14, this, additionalAnnotations))
    )
}

/**
 * Returns the projection unchanged when there is no parameter or the projection is invariant. When
 * the variance matches the parameter's, a star projection becomes a lazily computed type, and any
 * other projection is rewrapped with its type alone. A mismatched variance produces a
 * CapturedType. Example: an out parameter with an out String projection gives a projection of
 * String, while an invariant parameter with an in String projection is captured.
 */
fun captureIfNeeded(projection: TypeProjection, parameter: TypeParameterDescriptor?): TypeProjection {
    if (parameter != null && projection.projectionKind() != Variance.INVARIANT) {
        if (parameter.variance() == projection.projectionKind()) {
            if (projection.isStarProjection()) {
                // NO_LOCKS means the lazy type's computation takes no lock.
                val storage: StorageManager = LockBasedStorageManager.NO_LOCKS
                val provider = ProjectionTypeProvider(19, projection)
                val lazyType = LazyType(storage, provider)
                return TypeProjectionImpl(lazyType)
            }
            val type = projection.type()
            return TypeProjectionImpl(type)
        }
        val constructor = CapturedConstructor(projection)
        val attributes = TypeAttributes.EMPTY
        val captured = CapturedType(projection, constructor, false, attributes)
        return TypeProjectionImpl(captured)
    }
    return projection
}

/**
 * Only 1 selects the cut corner; 0 and every other value give a rounded corner.
 */
fun cornerTreatment(type: Int): CornerTreatment {
    if (type != 0) {
        if (type != 1) {
            return RoundedCornerTreatment()
        }
        return CutCornerTreatment()
    }
    return RoundedCornerTreatment()
}

@JvmStatic
fun toFile(path: String): File {
    return File(path)
}

/**
 * Arguments are laid out as context receivers, optional receiver, parameters, then return type,
 * and the arity counts all of them except the return type. Example: one context receiver, a
 * receiver and two parameters give five arguments and Function4, or suspendFunction(4). The
 * extension and context annotations are added only when missing, so an existing context annotation
 * keeps its own COUNT.
 */
fun createFunctionType(
    builtIns: BuiltIns,
    annotations: Annotations,
    receiverType: KotlinType?,
    contextReceiverTypes: List<KotlinType>,
    parameterTypes: ArrayList<KotlinType>,
    returnType: KotlinType,
    suspendFunction: Boolean
): SimpleType {
    val size = parameterTypes.size
    val capacity = contextReceiverTypes.size + size
    val hasReceiver = if (receiverType != null) 1 else 0
    val arguments = ArrayList<TypeProjection>(capacity + hasReceiver + 1)
    arguments.addAll(contextReceiverTypes.map { Support.asTypeProjection(it) })
    CollectionHelpers.addIfNotNull(arguments, if (receiverType != null) Support.asTypeProjection(receiverType) else null)
    parameterTypes.forEachIndexed { _, type ->
        arguments.add(Support.asTypeProjection(type))
    }
    arguments.add(Support.asTypeProjection(returnType))
    val arity = parameterTypes.size + contextReceiverTypes.size + (if (receiverType == null) 0 else 1)
    val classDescriptor: ClassDescriptor
    if (suspendFunction) {
        classDescriptor = builtIns.suspendFunction(arity)
    } else {
        classDescriptor = builtIns.builtInClass("Function" + arity)
    }
    var resultAnnotations = annotations
    val empty = NoAnnotations.EMPTY
    if (receiverType != null) {
        val extensionName = BuiltInNames.EXTENSION_FUNCTION_TYPE
        if (!resultAnnotations.hasAnnotation(extensionName)) {
            val combined = resultAnnotations + BuiltInAnnotation(builtIns, extensionName, emptyMap<Any?, Any?>())
            if (combined.isEmpty()) {
                resultAnnotations = empty
            } else {
                resultAnnotations = AnnotationList(combined, 0)
            }
        }
    }
    if (!contextReceiverTypes.isEmpty()) {
        val count = contextReceiverTypes.size
        val contextName = BuiltInNames.CONTEXT_FUNCTION_TYPE_PARAMS
        if (!resultAnnotations.hasAnnotation(contextName)) {
            val countName = ArgumentNames.COUNT
            val countValue = IntValue(count)
            val values = mapOf(Pair(countName, countValue))
            val combined = resultAnnotations + BuiltInAnnotation(builtIns, contextName, values)
            resultAnnotations = if (!combined.isEmpty()) AnnotationList(combined, 0) else empty
        }
    }
    return TypeFactory.simpleType(TypeFactory.toAttributes(resultAnnotations), classDescriptor, arguments)
}

/**
 * A creation failure is logged and the File is still returned. Callers such as writeTextToFile
 * check exists() afterward.
 */
fun createFile(path: String): File {
    val file = toFile(path)
    try {
        if (!file.exists()) {
            file.createNewFile()
            return file
        }
        return file
    } catch (e: IOException) {
        app.logging.LogHelper.logWarning("createNewFile. ", e.message, "b")
        return file
    }
}

/**
 * Kotlin's File.deleteRecursively reports partial failure through its Boolean result, which is not
 * checked here, so the log line appears either way.
 */
fun deleteRecursively(path: String) {
    val file = toFile(path)
    file.deleteRecursively()
    Helpers.logDebug("b", "deleted file : " + path)
}

// Blends two ARGB colors in linear color space
fun blendArgb(fraction: Float, startColor: Int, endColor: Int): Int {
    // Equal colors skip the conversion, so the input is returned bit for bit with no rounding
    // drift.
    if (startColor == endColor) {
        return startColor
    }
    // Alpha is scaled to 0..1 but not passed through srgbToLinear; only red, green and blue are
    // converted to linear.
    val startAlpha = (startColor shr 24 and 0xff) / 255.0f
    val startRed = srgbToLinear((startColor shr 16 and 0xff) / 255.0f)
    val startGreen = srgbToLinear((startColor shr 8 and 0xff) / 255.0f)
    val startBlue = srgbToLinear((startColor and 0xff) / 255.0f)
    val endRed = srgbToLinear((endColor shr 16 and 0xff) / 255.0f)
    val endGreen = srgbToLinear((endColor shr 8 and 0xff) / 255.0f)
    val endBlue = srgbToLinear((endColor and 0xff) / 255.0f)
    val alpha = androidx.activity.result.b.b((endColor shr 24 and 0xff) / 255.0f, startAlpha, fraction, startAlpha)
    val red = androidx.activity.result.b.b(endRed, startRed, fraction, startRed)
    val green = androidx.activity.result.b.b(endGreen, startGreen, fraction, startGreen)
    val blue = androidx.activity.result.b.b(endBlue, startBlue, fraction, startBlue)
    // Channels are converted back with linearToSrgb, scaled to 0..255 and rounded, then packed as
    // alpha, red, green and blue from the high byte down.
    val redValue = linearToSrgb(red) * 255.0f
    val greenValue = linearToSrgb(green) * 255.0f
    val blueValue = linearToSrgb(blue) * 255.0f
    val alphaBits = Math.round(alpha * 255.0f) shl 24
    val upperBits = Math.round(redValue) shl 16 or alphaBits or (Math.round(greenValue) shl 8)
    return Math.round(blueValue) or upperBits
}

/**
 * Returns a name only when the annotation has exactly one value argument, that value is a
 * StringValue and its text is a valid identifier. Zero or several arguments make singleOrNull
 * return null.
 */
fun parameterName(type: KotlinType): Identifier? {
    val annotation = type.annotations.findAnnotation(BuiltInNames.PARAMETER_NAME)
    if (annotation != null) {
        val value = annotation.valueArguments().values.singleOrNull()
        val stringValue = if (value is StringValue) value else null
        if (stringValue != null) {
            var text = stringValue.value as String?
            if (text != null) {
                if (!Identifier.isValidIdentifier(text)) {
                    text = null
                }
                if (text != null) {
                    return Identifier.identifier(text)
                }
            }
        }
    }
    return null
}

/**
 * A null lookup result gives null, and a found result is cast to BinaryClass.
 */
fun ClassFinder.findBinaryClass(classId: ClassIdentifier, jvmMetadataVersion: MetadataVersion): BinaryClass? {
    val result = findClass(classId, jvmMetadataVersion)
    if (result != null) {
        return result.binaryClass as BinaryClass?
    }
    return null
}

/**
 * Context receivers occupy the first count type arguments. Example: a count of 2 gives the types
 * of arguments 0 and 1.
 */
fun KotlinType.contextReceiverTypes(): List<KotlinType> {
    isBuiltinFunctionalType()
    val count = contextReceiverCount()
    if (count == 0) {
        return emptyList()
    }
    val projections = typeArguments().subList(0, count)
    return projections.map { it.type() }
}

/**
 * The AppCompat path is tried first while useAppCompatResources is set. A NoClassDefFoundError
 * turns that path off for later calls. An IllegalStateException is rethrown when both contexts
 * share a package, and otherwise falls back to ContextCompat without a theme. A NotFoundException,
 * like the other fall-throughs, ends at ResourcesCompat with the given theme or the target
 * context's theme.
 */
fun getDrawable(context: Context, targetContext: Context, resId: Int, theme: Resources.Theme?): Drawable? {
    try {
        if (useAppCompatResources) {
            return themedDrawable(targetContext, resId, theme)
        }
    } catch (e: NoClassDefFoundError) {
        useAppCompatResources = false
    } catch (e: IllegalStateException) {
        if (context.packageName == targetContext.packageName) {
            throw e
        }
        return ContextCompat.getDrawable(targetContext, resId)
    } catch (e: Resources.NotFoundException) {
    }
    val resolvedTheme = theme ?: targetContext.theme
    return ResourcesCompat.getDrawable(targetContext.resources, resId, resolvedTheme)
}

/**
 * Absent extensions give null instead of the extension's default value.
 */
fun ExtendableMessage.extensionOrNull(extension: GeneratedExtension): Any? {
    if (hasExtension(extension)) {
        return getExtension(extension)
    }
    return null
}

/**
 * An index at or past the list size gives null instead of throwing. Example: with two elements,
 * index 2 gives null. A negative index passes the size check and then throws
 * IndexOutOfBoundsException, whether from List.get or from the explicit throw when the field has
 * no value.
 */
fun ExtendableMessage.repeatedExtensionOrNull(extension: GeneratedExtension, index: Int): Any? {
    verifyExtension(extension)
    val fieldSet = extensions
    val descriptor = extension.descriptor
    val fields = fieldSet.fields
    if (!descriptor.isRepeated) {
        throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
    }
    val value = fields.get(descriptor)
    if (index < (if (value == null) 0 else (value as List<*>).size)) {
        verifyExtension(extension)
        if (!descriptor.isRepeated) {
            throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
        }
        val element = fields.get(descriptor)
        if (element == null) {
            throw IndexOutOfBoundsException()
        }
        return extension.fromFieldValue((element as List<*>).get(index))
    }
    return null
}

/**
 * Returns null instead of a File for a path that does not exist, so callers can tell the two cases
 * apart.
 */
fun getExistingFile(path: String): File? {
    val file = toFile(path)
    if (file.exists()) {
        return file
    }
    return null
}
}
