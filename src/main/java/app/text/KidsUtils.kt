/*
 * Gathers stateless helpers used across the app, plus a little cached state. One group turns
 * screen-time and bedtime data into display text through Android resources; another packs a kid
 * id, page and cell position into one Long key and reads the page and position back out.
 * getVersionName goes through getPkgInfo, and both keep their first successful result in shared
 * fields. zipDirectory opens the stream chain and hands it to addFileToZip, which recurses through
 * the tree. The rest run index checks that share formatPositionMessage, walk annotations into
 * visitors, pick types out of flag-tagged serialized records, and compute and rebuild type
 * projections, with getSubtypeRange feeding replaceArguments.
 */
package app.text

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.util.Log
import android.widget.TextView
import androidx.appcompat.util.SeslKoreanGeneralizer
import config.options.AppInfo2
import sorting.b1_2
import sorting.c1_2
import sorting.d0_2
import sorting.i0_2
import sorting.o0_2
import sorting.r_2
import sorting.w0_2
import sorting.y_2
import sorting.z0_2
import garririo.domain.model.BedTimeModel
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.contentpage.common.ScreenTimeData
import diagmon.DiagMonTags
import app.usage3.AppFacade
import la.s0_2

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Collections
import java.util.Locale
import java.util.StringTokenizer
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object KidsUtils {

    /**
     * Passed as the second argument of l.a_2 by createFrameLayout; createDrawableLayout and
     * createBitmapLayout pass 2 and 3 in that place instead.
     */
    const val DEFAULT_FLAGS = 0

    @JvmField
    var defaultRequestCode = 43

    /**
     * Filled by getVersionName on its first call; once set, even to the empty string, it is
     * returned without asking the package manager again.
     */
    @JvmField
    var cachedVersionName: String? = null

    /**
     * Holds the result of the first successful getPkgInfo lookup; it stays null after a failed
     * lookup, so the next call tries again.
     */
    @JvmField
    var cachedPackageInfo: PackageInfo? = null

    @JvmField
    var sharedStore: AppFacade? = null

    @JvmStatic
    fun naturalizeKoreanText(text: String): String {
        // A new generalizer instance is created on every call, so no state carries over between
        // calls.
        return SeslKoreanGeneralizer().naturalizeText(text)
    }

    /**
     * Returns the cached name when present. Otherwise it reads versionName through getPkgInfo and
     * stores the empty string when no package info is available, so later calls keep returning
     * that empty string even if a lookup would now succeed.
     */
    @JvmStatic
    fun getVersionName(context: Context): String? {
        if (cachedVersionName == null) {
            val pkgInfo = getPkgInfo(context)
            if (pkgInfo != null) {
                cachedVersionName = pkgInfo.versionName
            } else {
                cachedVersionName = ""
            }
        }
        return cachedVersionName
    }

    /**
     * Looks up this app's own package with GET_PERMISSIONS, so the cached PackageInfo also carries
     * the requested permissions. A NameNotFoundException is caught and leaves the cache null, and
     * a null packageManager skips the lookup, so both cases return null.
     */
    @JvmStatic
    fun getPkgInfo(context: Context): PackageInfo? {
        if (cachedPackageInfo == null) {
            val packageName = context.packageName
            try {
                context.packageManager?.let {
                    cachedPackageInfo = it.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                com.bumptech.glide.c.r("$packageName is not found")
            }
        }
        return cachedPackageInfo
    }

    // Bits 16..55 of a key hold the page bit; -99 stands for the topmost page bit.
    @JvmStatic
    fun getHighestSetBitIndex40(bits: Long): Int {
        // Masks bits 16..55 and shifts them down, so the original bit 55 becomes bit 39 of tmp.
        // The loop scans from the top: step i tests original bit 56 - i and returns i - 2,
        // matching the 54 - pageNo placement in generateKidPageKey. Example: page 3 sets bit 51,
        // found at i = 5, giving 3; bit 55 is found at i = 1 and gives -99. Returns -1 when no bit
        // in the range is set.
        val tmp = (bits and 0x00ffffffffff0000L) shr 16
        for (i in 1..40) {
            val value = tmp shr (40 - i) and 0x0000000000000001L
            if (value > 0) {
                return if (i == 1) { -99 } else { i - 2 }
            }
        }
        return -1
    }

    // The low 16 bits of a key hold the position bit.
    @JvmStatic
    fun getHighestSetBitIndex16(bits: Long): Int {
        // Step i tests bit 16 - i and returns i - 1, undoing the 15 - posNo placement in
        // generateKidPageKey. Example: position 2 sets bit 13, found at i = 3, giving 2. With
        // several bits set the highest one wins; with none the result is -1.
        val tmp = (bits and 0x000000000000ffffL)
        for (i in 1..16) {
            val value = tmp shr (16 - i) and 0x0000000000000001L
            if (value > 0) {
                return i - 1
            }
        }
        return -1
    }

    /**
     * Picks the first upper bound whose classifier is an la.e of a kind other than INTERFACE or
     * ANNOTATION_CLASS. When none qualifies it falls back to the first bound, and first() throws
     * NoSuchElementException on an empty bound list. isNonReifiedType uses this to step from a
     * type parameter to a concrete bound.
     */
    @JvmStatic
    fun getNonInterfaceUpperBound(typeParameter: s0_2): y_2 {
        val bound = typeParameter.upperBounds.firstOrNull {
            val descriptor = it.s0().g()
            descriptor is la.e && descriptor.j() != la.f_2.INTERFACE && descriptor.j() != la.f_2.ANNOTATION_CLASS
        }
        if (bound == null) {
            return typeParameter.upperBounds.first()
        }
        return bound
    }

    @JvmStatic
    fun getFullDayName(dayOfWeek: DayOfWeek): String {
        return dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
    }

    @JvmStatic
    fun getShortDayName(dayOfWeek: DayOfWeek): String {
        return dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())
    }

    /**
     * Only the lambda is called; the second argument is ignored.
     */
    @JvmStatic
    fun invokeLambda(lambda: ac.m_2, p: ca.s_2): Any? {
        return lambda.invoke()
    }

    /**
     * Null data gives the empty string. With no limit, the used minutes are split into hours and
     * minutes and a string is chosen by case; otherwise the remaining minutes are shown.
     */
    @JvmStatic
    fun getScreenTimeText(context: Context, screenTimeData: ScreenTimeData?): String {
        if (screenTimeData == null) {
            return ""
        }

        var text: String? = null
        if (screenTimeData.isNoLimit) {
            // Example: 125 used minutes give hour 2 and minute 5, which falls to the
            // played_hours_minutes format; 61 give hour 1 and minute 1, using the one-hour plural
            // with quantity 1; 121 give hour 2 and minute 1, using the one-minute plural with
            // quantity 2.
            val hour = screenTimeData.usedTimeInMin / 60
            val minute = screenTimeData.usedTimeInMin % 60

            text = if (hour == 0) {
                context.resources.getQuantityString(R.plurals.plural_pd_played_minutes, minute, minute)
            } else if (hour == 1) {
                context.resources.getQuantityString(R.plurals.plural_pd_played_1_hour_minutes, minute, minute)
            } else if (minute == 1) {
                context.resources.getQuantityString(R.plurals.plural_pd_played_hours_1_minute, hour, hour)
            } else {
                context.getString(R.string.played_hours_minutes, hour, minute)
            }
        } else {
            // Clamped at zero so overuse shows 0 rather than a negative count: a 60-minute limit
            // with 75 minutes used yields 0.
            val restTime = maxOf(screenTimeData.screenTime - screenTimeData.usedTimeInMin, 0)
            text = context.resources.getQuantityString(R.plurals.plural_pd_more_minutes, restTime, restTime)
        }
        return text ?: ""
    }

    @JvmStatic
    fun isSpecialBuiltinMember(descriptor: la.c): Boolean {
        if (!ua.f_2.d_2.contains(descriptor.name)) return false
        if (ua.f_2.c.contains(rb.d.c(descriptor)) && descriptor.O().isEmpty()) {
            return true
        }
        if (!ia.i_2.z(descriptor)) {
            return false
        }
        val allOverriddenSpecialMembers = descriptor.h()
        return allOverriddenSpecialMembers.isNotEmpty()
                && allOverriddenSpecialMembers.any { isSpecialBuiltinMember(it) }
    }

    /**
     * Returns true at the first upper bound that contains the parameter's own type constructor,
     * searched by containsTypeConstructor with the same default set. When typeConstructor is
     * given, that bound's own constructor must also equal it. No bounds, or no match, yields
     * false.
     */
    @JvmStatic
    fun upperBoundReferencesType(
        typeParameterDescriptor: s0_2,
        typeConstructor: o0_2? = null,
        defaultTypeParameterDescriptorSet: Set<s0_2?>? = null
    ): Boolean {
        val upperBounds = typeParameterDescriptor.upperBounds
        if (!upperBounds.isEmpty()) {
            for (upperBound in upperBounds) {
                if (containsTypeConstructor(
                        upperBound,
                        typeParameterDescriptor.l().s0(),
                        defaultTypeParameterDescriptorSet
                    )
                ) {
                    if (typeConstructor == null || upperBound.s0() == typeConstructor) return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isPropertyAccessible(property: fa.n1): Boolean {
        if (property is ca.k_2) {
            ca.e0_2.P(property)?.let {
                if (!it.isAccessible) return false
            }
            ca.e0_2.Q(property.getter)?.let {
                if (!it.isAccessible) return false
            }
            ca.e0_2.Q(property.setter)?.let {
                if (!it.isAccessible) return false
            }
        } else {
            ca.e0_2.P(property)?.let {
                if (!it.isAccessible) return false
            }
            ca.e0_2.Q(property.getter)?.let {
                if (!it.isAccessible) return false
            }
        }
        return true
    }

    @JvmStatic
    fun isUpperCaseAt(index: Int, text: String): Boolean {
        return text[index] in 'A'..'Z'
    }

    @JvmStatic
    fun createDescriptorHolder(block: w9.c): mc.k_2 {
        // The holder must exist before ca.e0_2.l is called because it is passed in twice; the
        // result is then stored in the holder's own g field.
        val descriptorHolder = mc.k_2()
        descriptorHolder.g = ca.e0_2.l(descriptorHolder, descriptorHolder, block)
        return descriptorHolder
    }

    @JvmStatic
    fun singletonListOf(element: Any?): List<Any?> {
        // The returned list is immutable, holds exactly one element and accepts null.
        return Collections.singletonList(element)
    }

    @JvmStatic
    fun makeNullableType(kotlinType: y_2): b1_2 {
        return z0_2.g(kotlinType, true)
    }

    // Flag bits tell whether the type is stored inline or as an index into the type table.
    @JvmStatic
    fun getExpandedTypeOrNull(type: fb.q0_2, typeTable: o.c): fb.q0_2? {
        // 0x100 is tested before 0x200, so a record with both set yields the inline p value.
        // Example: flags 0x200 looks up index q in typeTable; flags 0 gives null.
        val flags = type.f
        if ((flags and 0x100) == 256) {
            return type.p
        }
        if ((flags and 0x200) == 512) {
            return typeTable.A(type.q)
        }
        return null
    }

    @JvmStatic
    fun createFrameLayout(resource: q.b, callback: f.i_2): l.a_2 {
        // createFrameLayout, createDrawableLayout and createBitmapLayout differ only in the p.f_2
        // constant, the scale (1.0f, or r.f_2.c() for bitmaps), the trailing boolean (true only
        // for bitmaps) and the int paired into l.a_2.
        return l.a_2(p.p_2.a(resource, callback, 1.0f, p.f_2.b, false), DEFAULT_FLAGS)
    }

    @JvmStatic
    fun createScaledLayout(asset: q.a_2, callback: f.i_2, scale: Boolean): l.b {
        // Uses r.f_2.c() as the scale only when scale is true, otherwise 1.0f, and places 3 first
        // when building l.b.
        return l.b(3, p.p_2.a(asset, callback, if (scale) r.f_2.c() else 1.0f, p.f_2.c_2, false))
    }

    @JvmStatic
    fun createDrawableLayout(resource: q.b, callback: f.i_2): l.a_2 {
        return l.a_2(p.p_2.a(resource, callback, 1.0f, p.f_2.d, false), 2)
    }

    @JvmStatic
    fun createBitmapLayout(resource: q.b, callback: f.i_2): l.a_2 {
        return l.a_2(p.p_2.a(resource, callback, r.f_2.c(), p.f_2.f, true), 3)
    }

    @JvmStatic
    fun visitAnnotationType(sink: db.o_2, annotation: Annotation) {
        // Resolves the annotation's class through a.a_2.s and a.a_2.v, then asks the sink for a
        // visitor for it. When the sink returns null the annotation is skipped and none of its
        // arguments are read.
        val annotationClass = a.a_2.v(a.a_2.s(annotation))

        val annotationValue = sink.a(ra.c.a(annotationClass), qa.a_2(annotation)) ?: return

        visitAnnotationArguments(annotationValue, annotation, annotationClass)
    }

    @JvmStatic
    fun visitAnnotationArguments(annotationValue: db.m_2, annotation: Annotation, annotationClass: Class<*>) {
        // Each declared method of the annotation type is one argument, and invoking it on the
        // annotation yields the value. Java reflection returns declaredMethods in no guaranteed
        // order, so arguments reach the visitor in whatever order the runtime lists them. A method
        // whose invocation raises IllegalAccessException is skipped.
        for (method in annotationClass.declaredMethods) {
            val argumentValue: Any? = try {
                method.invoke(annotation)
            } catch (e: IllegalAccessException) {
                continue
            }

            val argumentName = kb.f_2.e(method.name)
            val valueClass = argumentValue!!.javaClass

            // Branch order matters: Class values come first, then the value classes in qa.c.a,
            // then enums, nested annotations and arrays; anything else throws
            // UnsupportedOperationException and ends the whole visit.
            when {
                valueClass == Class::class.java -> annotationValue.D(argumentName, getClassIdForClass(argumentValue as Class<*>))

                qa.c.a.contains(valueClass) ->
                    annotationValue.m(argumentName, argumentValue)

                Enum::class.java.isAssignableFrom(valueClass) -> {
                    // An enum constant with its own body is an instance of an anonymous subclass
                    // whose isEnum is false, so the enclosing class is used to reach the real enum
                    // type.
                    val enumEntryClass = valueClass.let {
                        if (it.isEnum) it else it.enclosingClass
                    }!!
                    annotationValue.u(
                        argumentName,
                        ra.c.a(enumEntryClass),
                        kb.f_2.e((argumentValue as Enum<*>).name)
                    )
                }

                Annotation::class.java.isAssignableFrom(valueClass) -> {
                    // A runtime annotation instance is a proxy, and its first implemented
                    // interface is the annotation type itself; that type is recursed into with a
                    // child visitor, and a null child skips the argument.
                    val enumEntryClass = valueClass.interfaces.first()
                    val subValue = annotationValue.C(ra.c.a(enumEntryClass), argumentName)
                        ?: continue

                    visitAnnotationArguments(subValue, argumentValue as Annotation, enumEntryClass)
                }

                valueClass.isArray -> {
                    // A null array visitor skips the argument. Element handling is chosen by
                    // component type, and each array visitor is closed with i() after its
                    // elements.
                    val arrayValue = annotationValue.j(argumentName) ?: continue
                    val componentType = valueClass.componentType
                    val componentClass: Class<*> = componentType

                    when {
                        componentClass.isEnum -> {
                            val enumEntryClass = ra.c.a(componentClass)
                            for (element in argumentValue as Array<*>) {
                                arrayValue.s0(enumEntryClass, kb.f_2.e((element as Enum<*>).name))
                            }
                        }

                        componentClass == Class::class.java ->
                            for (element in argumentValue as Array<*>) {
                                arrayValue.z(getClassIdForClass(element as Class<*>))
                            }

                        Annotation::class.java.isAssignableFrom(componentClass) ->
                            for (element in argumentValue as Array<*>) {
                                val innerVisitor = arrayValue.F(ra.c.a(componentClass)) ?: continue
                                visitAnnotationArguments(innerVisitor, element as Annotation, componentClass)
                            }

                        else -> for (element in argumentValue as Array<*>) {
                            arrayValue.N(element)
                        }
                    }

                    arrayValue.i()
                }

                else ->
                    throw UnsupportedOperationException(
                        "Unsupported annotation argument value ($valueClass): $argumentValue"
                    )
            }
        }

        // Closes this visitor once all arguments are written; nested visitors are closed by their
        // own recursive calls.
        annotationValue.i()
    }

    // Flag bits tell whether the type is stored inline or as an index into the type table.
    @JvmStatic
    fun getUnderlyingType(proto: fb.y_2, typeTable: o.c): fb.q0_2? {
        // 0x20 is tested before 0x40, so the inline m wins when both are set; with neither set the
        // result is null.
        val flags = proto.f
        if ((flags and 0x20) == 32) {
            return proto.m
        } else if ((flags and 0x40) == 64) {
            return typeTable.A(proto.n)
        }
        return null
    }

    @JvmStatic
    fun withAdditionalAnnotations(kotlinType: y_2, additionalAnnotations: ma.h_2): y_2 {
        // When both annotation sets are empty the same instance is returned and no new type is
        // built.
        if (kotlinType.annotations.isEmpty() && additionalAnnotations.isEmpty()) return kotlinType

        return kotlinType.w0().z0(bc.c.r(kotlinType.r0(), additionalAnnotations))
    }

    @JvmStatic
    fun toStringWithSelfReference(a: Array<Any?>, fromIndex: Int, length: Int, collection: j9.h_2): String {
        // Reads length elements starting at fromIndex. An element that is the collection itself by
        // identity prints as a marker, so printing never recurses into its own toString. Example:
        // 1, the collection, 3 gives "[1, (this Collection), 3]". The capacity 2 + length * 3 is
        // only an initial size.
        val sb = StringBuilder(2 + length * 3)
        sb.append("[")
        var i = 0
        while (i < length) {
            if (i > 0) {
                sb.append(", ")
            }
            val el = a[fromIndex + i]
            if (el === collection) {
                sb.append("(this Collection)")
            } else {
                sb.append(el)
            }
            i++
        }
        sb.append("]")
        return sb.toString()
    }

    @JvmStatic
    fun getAbbreviatedTypeExpansion(type: y_2): b1_2 {
        // Works on the unwrapped form and handles its two shapes. A type whose constructor has
        // parameters and a non-null g() gets its arguments replaced through bc.c.q by one i0_2
        // built from each declared parameter. The flexible form does this to both bounds and joins
        // them with bc.c.e, and in both cases bc.c.h combines the result with the original.
        val flexible = type.w0()

        return when (flexible) {
            is d0_2 -> {
                var result: d0_2 = flexible
                if (result.s0().parameters.isNotEmpty() && result.s0().g() != null) {
                    result = bc.c.q(
                        flexible,
                        result.s0().parameters.map { i0_2(it) },
                        null,
                        2
                    )
                }
                bc.c.h(result, flexible)
            }
            is r_2 -> {
                var lowerBound = flexible.e
                var upperBound = flexible.f
                if (lowerBound.s0().parameters.isNotEmpty() && lowerBound.s0().g() != null) {
                    lowerBound = bc.c.q(
                        lowerBound,
                        lowerBound.s0().parameters.map { i0_2(it) },
                        null,
                        2
                    )
                }
                if (upperBound.s0().parameters.isNotEmpty() && upperBound.s0().g() != null) {
                    upperBound = bc.c.q(
                        upperBound,
                        upperBound.s0().parameters.map { i0_2(it) },
                        null,
                        2
                    )
                }
                bc.c.h(bc.c.e(lowerBound, upperBound), flexible)
            }
        }
    }

    @JvmStatic
    fun getSubtypeRange(type: y_2): gc.a_2<y_2> {
        // Returns a pair built recursively. When bc.c.k holds, the bounds from bc.c.l and bc.c.D
        // are processed separately, their matching parts are rejoined with bc.c.e, and each join
        // passes through bc.c.h with the original type.
        if (bc.c.k(type)) {
            val lowerBound = getSubtypeRange(bc.c.l(type))
            val upperBound = getSubtypeRange(bc.c.D(type))
            val lowerApproximation = bc.c.h(
                bc.c.e(
                    bc.c.l(lowerBound.a),
                    bc.c.D(upperBound.a)
                ),
                type
            )
            val upperApproximation = bc.c.h(
                bc.c.e(
                    bc.c.l(lowerBound.b),
                    bc.c.D(upperBound.b)
                ),
                type
            )
            return gc.a_2(lowerApproximation, upperApproximation)
        }

        val constructor = type.s0()
        // A captured ob.b constructor is replaced by its projected type, made nullable when the
        // outer type is, paired with builtIns.o() for IN variance or with builtIns.n() of the same
        // nullability for OUT variance; any other variance throws AssertionError.
        if (constructor is ob.b) {
            val typeProjection = constructor.a()
            val delegateType = typeProjection.b()
            val delegateApproximation = z0_2.h(delegateType, type.t0())
            return when (typeProjection.a()) {
                c1_2.IN_VARIANCE -> {
                    val nullableAnyType = type.builtIns.o()
                    gc.a_2(delegateApproximation, nullableAnyType)
                }

                c1_2.OUT_VARIANCE -> {
                    val nullableNothingType = type.builtIns.n()
                    gc.a_2(z0_2.h(nullableNothingType, type.t0()), delegateApproximation)
                }

                else -> throw AssertionError("Only nontrivial projections should have been captured, not: $typeProjection")
            }
        }

        // Types with no arguments, or with an argument count that differs from the constructor's
        // parameters, come back unchanged as both parts of the pair.
        if (type.m0().isEmpty() || type.m0().size != constructor.parameters.size) {
            return gc.a_2(type, type)
        }

        val lowerArguments = ArrayList<gc.d>()
        val upperArguments = ArrayList<gc.d>()
        for ((argument, typeParameter) in type.m0().zip(constructor.parameters)) {
            // A star projection counts as an out-projection.
            val effectiveVariance = if (argument.c()) c1_2.OUT_VARIANCE else w0_2.b(typeParameter.E(), argument.a())
            // Each triple holds the parameter and the in and out types: invariant uses the
            // argument twice, IN fills the out side from rb.d.e(typeParameter).o(), and OUT fills
            // the in side from rb.d.e(typeParameter).n().
            val triple = when (effectiveVariance) {
                c1_2.INVARIANT -> gc.d(typeParameter, argument.b(), argument.b())
                c1_2.IN_VARIANCE -> gc.d(typeParameter, argument.b(), rb.d.e(typeParameter).o())
                c1_2.OUT_VARIANCE -> gc.d(typeParameter, rb.d.e(typeParameter).n(), argument.b())
            }

            // Star projections go into both lists as they are, without recursing into their types.
            if (argument.c()) {
                lowerArguments.add(triple)
                upperArguments.add(triple)
                continue
            }

            // Recurses on the in and out types; the lower list takes lowerBounds.b with
            // upperBounds.a, and the upper list takes lowerBounds.a with upperBounds.b.
            val lowerBounds = getSubtypeRange(triple.b)
            val upperBounds = getSubtypeRange(triple.c)
            lowerArguments.add(gc.d(triple.a, lowerBounds.b, upperBounds.a))
            upperArguments.add(gc.d(triple.a, lowerBounds.a, upperBounds.b))
        }

        // If any lower triple fails the cc.d.a.b check between its two types, the lower result
        // becomes builtIns.n() instead of a rebuilt type; the upper result is always rebuilt from
        // upperArguments.
        val hasInheritedProjection =
            lowerArguments.isNotEmpty() && lowerArguments.any { !cc.d.a.b(it.b, it.c) }
        val upperBoundDifference = if (hasInheritedProjection) {
            type.builtIns.n()
        } else {
            replaceArguments(type, lowerArguments)
        }
        val upperBound = replaceArguments(type, upperArguments)

        return gc.a_2(upperBoundDifference, upperBound)
    }

    @JvmStatic
    fun replaceArguments(type: y_2, newArguments: ArrayList<gc.d>): y_2 {
        // Turns one triple back into a projection. Identical in and out types, or an IN parameter,
        // give the in type with no explicit variance. Otherwise the code tries, in order, ia.i_2.E
        // on the in type, then an out type for which ia.i_2.x holds and t0() is true, then a
        // default out projection.
        fun projectionFromType(typeProjectionTriple: gc.d): i0_2 {
            val inProjection = typeProjectionTriple.b
            val outProjection = typeProjectionTriple.c
            val isIdentical = inProjection == outProjection
            val declaredVariance = typeProjectionTriple.a.E()

            if (isIdentical || declaredVariance == c1_2.IN_VARIANCE) {
                return i0_2(inProjection)
            }

            if (ia.i_2.E(inProjection) && typeProjectionTriple.a.E() != c1_2.IN_VARIANCE) {
                // An explicit variance equal to the parameter's E() is replaced by INVARIANT,
                // since repeating it adds nothing; the later branches follow the same rule.
                val variance = if (c1_2.OUT_VARIANCE == typeProjectionTriple.a.E()) c1_2.INVARIANT else c1_2.OUT_VARIANCE
                return i0_2(outProjection, variance)
            }

            val isNothingOrNothingQuestionMark =
                ia.i_2.x(outProjection)
                        && outProjection.t0()

            if (isNothingOrNothingQuestionMark) {
                val variance = if (c1_2.IN_VARIANCE == typeProjectionTriple.a.E()) c1_2.INVARIANT else c1_2.IN_VARIANCE
                return i0_2(inProjection, variance)
            }

            val variance = if (c1_2.OUT_VARIANCE == typeProjectionTriple.a.E()) c1_2.INVARIANT else c1_2.OUT_VARIANCE
            return i0_2(outProjection, variance)
        }
        // Triples are converted in order, so the argument list keeps the parameters' order when
        // bc.c.p applies it.
        val substituteArguments = newArguments.map { projectionFromType(it) }
        return bc.c.p(type, substituteArguments, null, 6)
    }

    @JvmStatic
    fun toTypeProjection(kotlinType: y_2) = i0_2(kotlinType)

    @JvmStatic
    fun isNonReifiedType(type: y_2): Boolean {
        // True when the classifier passes the nb.g_2 checks and its rb.d.g result differs from
        // ia.p_2.h, or when nb.g_2.h holds for the type. A type parameter is judged by its first
        // non-interface upper bound, recursively; any other classifier gives false.
        val descriptor = type.s0().g()
        if (descriptor != null &&
            (nb.g_2.b(descriptor) && nb.g_2.f(descriptor) && rb.d.g(descriptor as la.e) != ia.p_2.h || nb.g_2.h(type))
        ) {
            return true
        }
        val typeParameter = type.s0().g() as? s0_2 ?: return false
        return isNonReifiedType(getNonInterfaceUpperBound(typeParameter))
    }

    @JvmStatic
    fun formatPositionMessage(index: Int, size: Int, desc: String): String {
        // A negative index is reported before size is checked, so index -1 with size -3 returns
        // the "must not be negative" message instead of throwing. Example: index 7, size 5 gives
        // "index (7) must not be greater than size (5)".
        if (index < 0) {
            return a.a_2.O("%s (%s) must not be negative", desc, index)
        } else if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
        }
        return a.a_2.O(
            "%s (%s) must not be greater than size (%s)",
            desc,
            index,
            size
        )
    }

    @JvmStatic
    fun fillWithNulls(elementData: Array<Any?>, from: Int, to: Int) {
        // Clears from inclusive to to exclusive; from at or above to leaves the array untouched,
        // and indexes past its end throw.
        for (i in from until to) {
            elementData[i] = null
        }
    }

    @JvmStatic
    fun setScreenTimeText(textView: TextView, screenTimeData: ScreenTimeData?) {
        // Null data sets the text to null, which clears the view. No-limit data shows no_limit;
        // otherwise the limit itself (screenTime, not the remaining time) is formatted as minutes.
        val screenTime = screenTimeData?.let {
            when {
                it.isNoLimit -> textView.context.getString(R.string.no_limit)
                else -> app.format.TimeFormatter.formatMinutes(it.screenTime, textView.context)
            }
        }
        textView.text = screenTime
    }

    @JvmStatic
    fun createLazyAnnotations(monitorAppDao: app.monitor.AppDao, annotationsOwner: owner.AnnotationOwner): resolver.LazyAnnotations {
        return resolver.LazyAnnotations(monitorAppDao, annotationsOwner, false)
    }

    @JvmStatic
    fun finalizeOrEmpty(buffer: k9.c): k9.c {
        // v() runs and f is set before the size test, so the buffer is finished either way. When
        // its e field is not positive, the shared k9.c.g instance is returned instead of buffer.
        buffer.v()
        buffer.f = true
        return if (buffer.e > 0) buffer else k9.c.g
    }

    // Flag bits tell whether the type is stored inline or as an index into the type table.
    @JvmStatic
    fun getFunctionReturnType(proto: fb.y_2, typeTable: o.c): fb.q0_2 {
        // Bit 8 marks the inline j value and bit 0x10 an index k into typeTable; inline wins when
        // both are set, and neither set throws IllegalStateException.
        val flags = proto.f
        if ((flags and 8) == 8) {
            return proto.j
        } else if ((flags and 0x10) == 16) {
            return typeTable.A(proto.k)
        }
        throw IllegalStateException("No returnType in ProtoBuf.Function")
    }

    @JvmStatic
    fun getMemoryCacheSize(percent: Float): Int {
        // maxMemory shifted right by 10 is the heap limit in KiB, so the result counts KiB.
        // Example: a 256 MiB heap is 262144 KiB, and percent 0.125 gives 32768.
        return ((Runtime.getRuntime().maxMemory() shr 10).toInt() * percent).toInt()
    }

    @JvmStatic
    fun getPropertyReturnType(proto: fb.g0_2, typeTable: o.c): fb.q0_2 {
        // Uses the same bit layout as getFunctionReturnType.
        val flags = proto.f
        if ((flags and 8) == 8) {
            return proto.j
        } else if ((flags and 0x10) == 16) {
            return typeTable.A(proto.k)
        }
        throw IllegalStateException("No returnType in ProtoBuf.Property")
    }

    @JvmStatic
    fun capitalize(s: String): String {
        if (s.isEmpty()) {
            return s
        }

        // Only an ASCII a to z first letter is raised: "abc" becomes "Abc", while "Abc", "1a" or a
        // non-ASCII first letter come back as the same instance.
        val c = s[0]

        return if (c in 'a'..'z') {
            val len = s.length
            StringBuilder(len)
                .append(Character.toUpperCase(c))
                .append(s, 1, s.length)
                .toString()
        } else {
            s
        }
    }

    @JvmStatic
    fun toLowerCaseAscii(str: String): String {
        // Only A to Z are lowered; every other character, including non-ASCII capitals, is copied
        // as is, so the result never depends on the default locale.
        val sb = StringBuilder(str.length)
        for (i in 0 until str.length) {
            var c = str[i]
            if (c in 'A'..'Z') {
                c = Character.toLowerCase(c)
            }
            sb.append(c)
        }
        return sb.toString()
    }

    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        // The valid range is 0 until size. On the failure path a negative size throws
        // IllegalArgumentException in place of the IndexOutOfBoundsException. Example: index 5,
        // size 5 gives "index (5) must be less than size (5)".
        if (index !in 0 until size) {
            throw IndexOutOfBoundsException(
                when {
                    index < 0 -> {
                        a.a_2.O("%s (%s) must not be negative", "index", index)
                    }
                    size < 0 -> {
                        throw IllegalArgumentException("negative size: $size")
                    }
                    else -> {
                        a.a_2.O("%s (%s) must be less than size (%s)", "index", index, size)
                    }
                }
            )
        }
    }

    @JvmStatic
    fun replaceNewlinesWithSpace(input: String): String {
        // Only line feeds change; carriage returns stay.
        return input.replace('\n', ' ')
    }

    @JvmStatic
    fun checkPositionIndex(index: Int, size: Int) {
        // Unlike checkElementIndex, an index equal to size passes: with size 5, index 5 is valid
        // and 6 throws.
        if (index !in 0..size) {
            throw IndexOutOfBoundsException(formatPositionMessage(index, size, "index"))
        }
    }

    @JvmStatic
    fun getValueParameterType(proto: fb.y0_2, typeTable: o.c): fb.q0_2 {
        val flags = proto.f
        // Bit 4 marks the inline i value and bit 8 an index j into typeTable; with neither set it
        // throws.
        if ((flags and 4) == 4) {
            return proto.i
        } else if ((flags and 8) == 8) {
            return typeTable.A(proto.j)
        }
        throw IllegalStateException("No type in ProtoBuf.ValueParameter")
    }

    @JvmStatic
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        // Passes only when 0 <= start <= end <= size. On failure the message reports a bad start
        // first, then a bad end, then end below start. Example: start 3, end 2, size 5 gives "end
        // index (2) must not be less than start index (3)".
        if (start !in 0..end || end !in start..size) {
            throw IndexOutOfBoundsException(
                when {
                    start !in 0..size -> formatPositionMessage(start, size, "start index")
                    end !in 0..size -> formatPositionMessage(end, size, "end index")
                    else -> a.a_2.O(
                        "end index (%s) must not be less than start index (%s)",
                        end,
                        start
                    )
                }
            )
        }
    }

    @JvmStatic
    @Throws(Exception::class)
    fun zipDirectory(srcFilePath: String, zipFilePath: String) {
        // srcFilePath may be a single file or a directory; zipFilePath is created or overwritten.
        val src = File(srcFilePath)

        // isFile이나 isDirectory가 참이면 일단 존재한다는 의미.
        if (src.isFile || src.isDirectory) {
            var fileOutputStream: FileOutputStream? = null
            var bufferedOutputStream: OutputStream? = null
            var zipOutputStream: ZipOutputStream? = null

            try {
                fileOutputStream = FileOutputStream(zipFilePath)
                bufferedOutputStream = BufferedOutputStream(fileOutputStream)
                zipOutputStream = ZipOutputStream(bufferedOutputStream)
                // finish() writes the zip's central directory before the finally block closes the
                // streams, outermost first.
                zipOutputStream.setLevel(8)
                addFileToZip(src, zipOutputStream)
                zipOutputStream.finish()
            } finally {
                zipOutputStream?.close()
                bufferedOutputStream?.close()
                fileOutputStream?.close()
            }
        } else {
            // Any path that is neither a file nor a directory, including a missing one, raises
            // this generic Exception.
            throw kotlin.Exception("not found")
        }
    }

    @JvmStatic
    fun getClassIdForClass(jClass: Class<*>): pb.f_2 {
        // Strips array layers first and counts them. Example: int[][] gives nestedness 2 with int
        // as the base class.
        var klass = jClass
        var arrayNestedness = 0
        while (klass.isArray) {
            arrayNestedness++
            klass = klass.componentType
        }
        // Primitives map through sb.c.b. Void uses ia.o_2.d.g() at the counted depth; a primitive
        // array uses the lazy g name with one layer fewer, because the primitive array type
        // absorbs the innermost layer; a plain primitive uses the lazy f name. Example: int[][]
        // gives the g name with nestedness 1.
        if (klass.isPrimitive) {
            if (klass == Void.TYPE) {
                val fqName = ia.o_2.d.g()
                return pb.f_2(kb.b(fqName.e(), fqName.f()), arrayNestedness)
            }
            val primitiveType = sb.c.b(klass.name).d()
            if (arrayNestedness > 0) {
                val fqName = (primitiveType.g as Lazy<*>).value as kb.c
                return pb.f_2(kb.b(fqName.e(), fqName.f()), arrayNestedness - 1)
            }
            val fqName = (primitiveType.f as Lazy<*>).value as kb.c
            return pb.f_2(kb.b(fqName.e(), fqName.f()), arrayNestedness)
        }
        // Other classes use the id from ra.c.a, replaced by the entry in ka.d.h when that map has
        // one for it.
        val javaClass = ra.c.a(klass)
        val kotlinClass = ka.d.h[javaClass.a().i()] as kb.b?
        return pb.f_2(
            kotlinClass ?: javaClass, arrayNestedness
        )
    }

    @JvmStatic
    @Throws(IOException::class)
    fun addFileToZip(source: File, zipOut: ZipOutputStream) {
        // Recurses depth first; a directory named .metadata, in any letter case, is skipped with
        // everything inside it.
        var inputStream: BufferedInputStream? = null
        if (source.isDirectory) {
            if (!source.name.equals(".metadata", ignoreCase = true)) {
                val fileList = source.listFiles()!!
                for (file in fileList) {
                    addFileToZip(file, zipOut)
                }
            } else {
                return
            }
        } else {
            try {
                val buffer = ByteArray(2048)
                val originName = source.path
                Log.d(DiagMonTags.TAG, originName)
                val tokenizer = StringTokenizer(originName, "/")
                var count = tokenizer.countTokens()
                // The entry is named after the last path segment.
                var entryName = tokenizer.toString()
                // Example: "/data/logs/a.txt" has three tokens; the loop takes all three and keeps
                // "a.txt". Entries carry no folder part, so the tree is flattened, and two files
                // with the same name in different folders give a duplicate entry, which
                // ZipOutputStream rejects with ZipException.
                while (count != 0) {
                    count--
                    entryName = tokenizer.nextToken()
                }
                val fileInputStream = FileInputStream(source)
                inputStream = BufferedInputStream(fileInputStream)
                val zipEntry = ZipEntry(entryName)
                // The entry keeps the file's modification time, and data is copied in 2048-byte
                // chunks until read returns -1.
                zipEntry.time = source.lastModified()
                zipOut.putNextEntry(zipEntry)
                var length = 0
                while (inputStream.read(buffer, 0, 2048).also { length = it } != -1) {
                    zipOut.write(buffer, 0, length)
                }
                zipOut.closeEntry()
            } finally {
                // The input stream is closed even when copying fails; the zip stream stays open
                // for the caller.
                inputStream?.close()
            }
        }
    }

    @JvmStatic
    fun <T : Comparable<T>> compareNullable(c1: T?, c2: T?): Int {
        // Nulls sort first. The identity check makes two nulls, or the same object, equal without
        // calling compareTo. Example: (null, "a") gives -1 and ("a", null) gives 1.
        if (c1 === c2) return 0
        if (c1 == null) return -1
        if (c2 == null) return 1
        return c1.compareTo(c2)
    }

    @JvmStatic
    fun containsTypeConstructor(kotlinType: y_2, typeConstructor: o0_2, defaultTypeParameterDescriptorSet: Set<s0_2?>?): Boolean {
        // Searches the type and its arguments depth first for the given constructor.
        // Star-projected arguments are skipped, as is any argument whose matching parameter (by
        // index, from la.i_2.m()) is in defaultTypeParameterDescriptorSet. Example: searching
        // List<Map<K, T>> for T descends into Map and finds T.
        if (kotlinType.s0() == typeConstructor) {
            return true
        }

        val typeParameters = (kotlinType.s0().g() as? la.i_2)?.m()

        return kotlinType.m0().withIndex().any { (index, argument) ->
            val typeParameter = typeParameters?.getOrNull(index)
            val hasDefaultTypeParameterDescriptorSet = typeParameter != null && defaultTypeParameterDescriptorSet != null && defaultTypeParameterDescriptorSet.contains(typeParameter)
            !hasDefaultTypeParameterDescriptorSet && !argument.c() && containsTypeConstructor(argument.b(), typeConstructor, defaultTypeParameterDescriptorSet)
        }
    }

    @JvmStatic
    fun createChainedScope(debugName: String, scopes: List<ub.o_2>): ub.o_2 {
        // Flattens the input: the ub.n_2.b instance is dropped by identity and any ub.a_2
        // contributes the scopes in its c. No remaining scope returns ub.n_2.b, one returns that
        // scope unwrapped, and more return a new ub.a_2 under debugName.
        val realScopes = kc.f_2<ub.o_2>()
        for (scope in scopes) {
            when {
                scope === ub.n_2.b -> {}
                scope is ub.a_2 ->
                    realScopes.addAll(scope.c)
                else ->
                    realScopes.add(scope)
            }
        }
        return when (realScopes.size) {
            0 -> ub.n_2.b
            1 -> realScopes[0]
            else -> ub.a_2(debugName, realScopes.toTypedArray())
        }
    }

    @JvmStatic
    fun createBuffer() = k9.c(10)

    @JvmStatic
    fun createTypeProjection(type: y_2, inheritedVariance: c1_2, typeParameter: s0_2?): i0_2 {
        // When the parameter's E() already equals the inherited variance, the projection becomes
        // INVARIANT so the variance is not repeated; a null parameter keeps the inherited one.
        // Example: OUT with inherited OUT gives INVARIANT; IN with inherited OUT stays OUT.
        val effectiveVariance = if (typeParameter?.E() == inheritedVariance) c1_2.INVARIANT else inheritedVariance
        return i0_2(type, effectiveVariance)
    }

    @JvmStatic
    fun collectTypeParameterDependencies(
        from: y_2,
        to: d0_2,
        result: LinkedHashSet<Any?>,
        defaultTypeParameterDescriptorSet: Set<s0_2?>?
    ) {
        // Adds to result, in first-seen order, the type parameters that from depends on relative
        // to to.
        val declarationDescriptor = from.s0().g()

        // A type parameter sharing to's constructor is expanded through its upper bounds; any
        // other type parameter is recorded.
        if (declarationDescriptor is s0_2) {
            if (from.s0() == to.s0()) {
                declarationDescriptor.upperBounds.forEach { collectTypeParameterDependencies(it, to, result, defaultTypeParameterDescriptorSet) }
            } else {
                result.add(declarationDescriptor)
            }
        } else {
            val typeParameters = (from.s0().g() as? la.i_2)?.m()
            for ((index, argument) in from.m0().withIndex()) {
                val typeParameter = typeParameters?.getOrNull(index)
                val hasDefaultTypeParameterDescriptorSet = typeParameter != null && defaultTypeParameterDescriptorSet != null && defaultTypeParameterDescriptorSet.contains(typeParameter)
                // Skips star projections, arguments whose parameter is in the default set,
                // classifiers already in result, and arguments with to's constructor, which keeps
                // the walk from revisiting them.
                if (!hasDefaultTypeParameterDescriptorSet && !argument.c() && !result.contains(argument.b().s0().g()) &&
                    argument.b().s0() != to.s0()) {
                    collectTypeParameterDependencies(argument.b(), to, result, defaultTypeParameterDescriptorSet)
                }
            }
        }
    }

    @JvmStatic
    fun getMemberSignature(signature: Any): db.q_2 {
        // The jb.e fields are joined directly while jb.d puts "#" between them; any other object
        // throws IllegalArgumentException.
        return when (signature) {
            is jb.e -> {
                db.q_2(signature.f + signature.g)
            }
            is jb.d -> {
                db.q_2(signature.f + "#" + signature.g)
            }
            else -> throw IllegalArgumentException("Not a member signature: $signature")
        }
    }

    // Key layout: kid id from bit 56, one page bit below it, one position bit in the low 16 bits.
    @JvmStatic
    fun generateKidPageKey(kidId: Int, pageNo: Int, posNo: Int): Long {
        // Example: kid 1, page 2, position 3 set bits 56, 52 and 12, giving 76561193665302528.
        // Page -99 maps to bit 55. The decoders read the parts back only when page is -99 or 0..38
        // and position is 0..15, and only the low 8 bits of kidId survive the shift.
        val groupId = 54 - pageNo
        val chorizonNumber: Int = if (pageNo == -99) {
            55
        } else {
            groupId
        }
        val vericalNumber: Int = 15 - posNo
        val appInfoKey: Long = (kidId.toLong() shl 56) + (1L shl chorizonNumber) + (1L shl vericalNumber)
        ca.e0_2.n("b", "KidId($kidId), pageNo($pageNo), posNo($posNo) Generated KEY is : $appInfoKey")
        return appInfoKey
    }

    @JvmStatic
    fun generateKeyFromAppModel(appModel: AppInfo2): Long {
        // The model's screenId serves as the page and its cellIndex as the position.
        return generateKidPageKey(appModel.kidId, appModel.screenId, appModel.cellIndex)
    }

    @JvmStatic
    fun getAbbreviationResId(dayOfWeek: DayOfWeek): Int = when (dayOfWeek) {
            DayOfWeek.MONDAY -> R.string.abbreviation_mon
            DayOfWeek.TUESDAY -> R.string.abbreviation_tue
            DayOfWeek.WEDNESDAY -> R.string.abbreviation_wed
            DayOfWeek.THURSDAY -> R.string.abbreviation_thu
            DayOfWeek.FRIDAY -> R.string.abbreviation_fri
            DayOfWeek.SATURDAY -> R.string.abbreviation_sat
            DayOfWeek.SUNDAY -> R.string.abbreviation_sun
    }

    @JvmStatic
    val y_2.builtIns: ia.i_2
        get() = s0().f()

    @JvmStatic
    fun getDiagMonAgentVersionCode(context: Context): Int {
        return try {
            // Returns 0 when the package is not installed; otherwise the int versionCode from
            // package info fetched with no flags.
            val packageInfo = context.packageManager.getPackageInfo("com.sec.android.diagmonagent", 0)
            packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            com.bumptech.glide.c.r("DMA Client is not exist")
            0
        }
    }

    @JvmStatic
    fun getRepeatDaysText(model: BedTimeModel, resources: Resources, isEditText: Boolean): String {
        // Checks run in order, so seven enabled days always read as everyday even though they
        // include the weekdays. The weekday and weekend labels need an exact size match as well as
        // containment: the weekend days alone give the weekend label, while Saturday alone falls
        // through.
        return when {
            model.enabledDays.containsAll(DayOfWeek.values().toList()) -> {
                resources.getString(R.string.everyday)
            }
            model.enabledDays.size == BedTimeModel.WEEKDAYS.size && model.enabledDays.containsAll(BedTimeModel.WEEKDAYS) -> {
                resources.getString(R.string.weekdays)
            }
            model.enabledDays.size == BedTimeModel.WEEKEND_DAYS.size && model.enabledDays.containsAll(BedTimeModel.WEEKEND_DAYS) -> {
                resources.getString(R.string.weekend)
            }
            else -> {
                // For 1 to 6 other days, the format at index size - 1 of day_of_week_strings
                // receives one name per day in enabledDays iteration order, full names for edit
                // text and short ones otherwise. Example: Monday and Wednesday use the second
                // format with two names. No days yields the empty string.
                if (model.enabledDays.size in 1..6) {
                    val repeatDays = model.enabledDays
                    val format = resources.getStringArray(R.array.day_of_week_strings)[repeatDays.size - 1]
                    val dayNames = repeatDays.map {
                        if (isEditText) getFullDayName(it) else getShortDayName(it)
                    }.toTypedArray()
                    format.format(*dayNames)
                } else {
                    ""
                }
            }
        }
    }

    /** The short label of a day on its toggle (0 for no day). */
    @JvmStatic
    fun getDayOfWeekTextRes(dayOfWeek: DayOfWeek?): Int = if (dayOfWeek == null) 0 else getAbbreviationResId(dayOfWeek)

    /** The day's full name, read out for its toggle. */
    @JvmStatic
    fun getDayOfWeekDescription(dayOfWeek: DayOfWeek?): String? = dayOfWeek?.let { getFullDayName(it) }
}
