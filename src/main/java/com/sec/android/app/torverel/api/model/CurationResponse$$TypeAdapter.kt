package com.sec.android.app.torverel.api.model

import e9.a_2
import e9.c
import c9.b
import c9.g_2
import c9.h_2

import java.io.IOException

/** TikXml type adapter that maps [CurationResponse] to and from XML. */
class `CurationResponse$$TypeAdapter` : c<CurationResponse> {
    /**
     * Keyed by the exact child tag name. fromXml looks each child tag up here, and a tag with no
     * entry is handled as unmapped further down.
     */
    private val childElementBinders: MutableMap<kotlin.String, a_2<CurationResponse>> = java.util.HashMap()

    init {
        // The endOfList, resultCount, timeInfo, serverType, resultCode, totalCount, validCount and
        // resultMsg binders all work the same way. Any name read in the loop that does not start
        // with "xmlns" throws when context.a is set, and the text is stored afterwards.
        childElementBinders["endOfList"] = object : a_2<CurationResponse>() {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: c9.a_2, `value`: CurationResponse) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.a) throw IOException(androidx.work.impl.c.f(reader, StringBuilder("Unread attribute '").append(attributeName).append("' at path ")))
                    }
                    reader.N()
                }
                val rawValue = reader.H()
                // Empty text gives false. Any other text is true only when it equals "true",
                // ignoring case, so "1" or "yes" also give false.
                val isEmpty = if (rawValue == "") false else rawValue.toBoolean()
                `value`.endOfList = isEmpty
            }
        }
        childElementBinders["resultCount"] = object : a_2<CurationResponse>() {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: c9.a_2, `value`: CurationResponse) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.a) throw IOException(androidx.work.impl.c.f(reader, StringBuilder("Unread attribute '").append(attributeName).append("' at path ")))
                    }
                    reader.N()
                }
                val fieldResultCount = reader.I()
                `value`.resultCount = fieldResultCount
            }
        }
        childElementBinders["timeInfo"] = object : a_2<CurationResponse>() {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: c9.a_2, `value`: CurationResponse) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.a) throw IOException(androidx.work.impl.c.f(reader, StringBuilder("Unread attribute '").append(attributeName).append("' at path ")))
                    }
                    reader.N()
                }
                val isTimeInfo = reader.H()
                `value`.timeInfo = isTimeInfo
            }
        }
        // This binder has no attribute loop. The element is passed whole to the AppInfo adapter,
        // once for each appInfo tag.
        childElementBinders["appInfo"] = object : a_2<CurationResponse>() {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: c9.a_2, `value`: CurationResponse) {
                // The list is created on the first appInfo tag, and later tags append to it. When
                // no appInfo tag appears, appInfoList stays null rather than empty. The cast below
                // assumes the list is mutable.
                if (`value`.appInfoList == null) {
                    `value`.appInfoList = java.util.ArrayList()
                }
                val typeAdapter = context.b.M(AppInfo::class.java)
                val isAppInfoList = typeAdapter.fromXml(reader, context)
                (`value`.appInfoList as MutableList<AppInfo>).add(isAppInfoList)
            }
        }
        childElementBinders["serverType"] = object : a_2<CurationResponse>() {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: c9.a_2, `value`: CurationResponse) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.a) throw IOException(androidx.work.impl.c.f(reader, StringBuilder("Unread attribute '").append(attributeName).append("' at path ")))
                    }
                    reader.N()
                }
                val isServerType = reader.H()
                `value`.serverType = isServerType
            }
        }
        childElementBinders["resultCode"] = object : a_2<CurationResponse>() {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: c9.a_2, `value`: CurationResponse) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.a) throw IOException(androidx.work.impl.c.f(reader, StringBuilder("Unread attribute '").append(attributeName).append("' at path ")))
                    }
                    reader.N()
                }
                val isResultCode = reader.H()
                `value`.resultCode = isResultCode
            }
        }
        childElementBinders["currencyInfo"] = object : a_2<CurationResponse>() {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: c9.a_2, `value`: CurationResponse) {
                val typeAdapter = context.b.M(CurrencyInfo::class.java)
                val isCurrencyInfo = typeAdapter.fromXml(reader, context)
                `value`.currencyInfo = isCurrencyInfo
            }
        }
        childElementBinders["totalCount"] = object : a_2<CurationResponse>() {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: c9.a_2, `value`: CurationResponse) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.a) throw IOException(androidx.work.impl.c.f(reader, StringBuilder("Unread attribute '").append(attributeName).append("' at path ")))
                    }
                    reader.N()
                }
                val fieldTotalCount = reader.I()
                `value`.totalCount = fieldTotalCount
            }
        }
        childElementBinders["validCount"] = object : a_2<CurationResponse>() {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: c9.a_2, `value`: CurationResponse) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.a) throw IOException(androidx.work.impl.c.f(reader, StringBuilder("Unread attribute '").append(attributeName).append("' at path ")))
                    }
                    reader.N()
                }
                val fieldValidCount = reader.I()
                `value`.validCount = fieldValidCount
            }
        }
        childElementBinders["resultMsg"] = object : a_2<CurationResponse>() {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: c9.a_2, `value`: CurationResponse) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.a) throw IOException(androidx.work.impl.c.f(reader, StringBuilder("Unread attribute '").append(attributeName).append("' at path ")))
                    }
                    reader.N()
                }
                val isResultMsg = reader.H()
                `value`.resultMsg = isResultMsg
            }
        }
        childElementBinders["curationInfo"] = object : a_2<CurationResponse>() {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: c9.a_2, `value`: CurationResponse) {
                val typeAdapter = context.b.M(CurationInfo::class.java)
                val isCurationInfo = typeAdapter.fromXml(reader, context)
                `value`.curationInfo = isCurationInfo
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: g_2, context: c9.a_2): CurationResponse {
        // Starts from the constructor defaults, so an absent element leaves its field at 0, false
        // or null.
        val `value` = CurationResponse()
        // Names on the response element itself are checked the same way as in the binders. When
        // context.a is false they are passed over without being stored.
        while (reader.z()) {
            val attributeName = reader.E()
            if (attributeName.startsWith("xmlns").not()) {
                if (context.a) throw IOException(androidx.work.impl.c.g(reader, StringBuilder("Could not map the xml attribute with the name '").append(attributeName).append("' at path "), " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."))
            }
            reader.N()
        }
        // Child order in the XML does not matter, because each child is dispatched by name. A
        // repeated scalar tag overwrites the earlier value.
        while (true) {
            if (reader.A()) {
                reader.b()
                val childEleName = reader.F()
                var isElementConsumed = false
                // reader.r() follows every matched binder, including each repeated appInfo tag.
                childElementBinders[childEleName]?.let { childElementBinder ->
                    childElementBinder.fromXml(reader, context, `value`)
                    reader.r()
                    isElementConsumed = true
                }
                // An unknown child tag throws when context.a is set. Otherwise reader.O() is
                // called and parsing goes on with the next child.
                if (!isElementConsumed) {
                    if (!context.a) {
                        reader.O()
                    } else {
                        throw IOException(androidx.work.impl.c.g(reader, StringBuilder("Could not map the xml element with the tag name <").append(childEleName).append("> at path '"), "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."))
                    }
                }
            } else {
                // Text placed directly inside the response element is treated like an unknown
                // child: it throws when context.a is set and is otherwise passed to reader.P().
                if (reader.B()) {
                    if (context.a) {
                        throw IOException(androidx.work.impl.c.g(reader, StringBuilder("Could not map the xml element's text content at path '"), " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."))
                    } else {
                        reader.P()
                    }
                } else {
                    // The loop ends only when neither branch condition holds. The fields set so
                    // far are then returned.
                    break
                }
            }
        }
        return `value`
    }

    @Throws(b::class)
    override fun toXml(writer: h_2, context: c9.a_2, `value`: CurationResponse?, eleName: kotlin.String?) {
        // A null value writes nothing at all, not even an empty element.
        if (`value` != null) {
            if (eleName != null) {
                writer.b(eleName.toString())
            } else {
                // With no element name given, the outer tag is "result".
                writer.b("result")
            }
            // endOfList, resultCount, totalCount and validCount are always written, even at their
            // defaults. The write order differs from the declaration order, which reading back
            // tolerates.
            val isEndOfList = `value`.endOfList
            writer.b("endOfList")
            writer.C(isEndOfList.toString())
            writer.c()
            val fieldResultCount = `value`.resultCount
            writer.b("resultCount")
            writer.C(fieldResultCount.toString())
            writer.c()
            val isTimeInfo = `value`.timeInfo
            // Null strings and objects are left out, and reading back leaves those fields null.
            if (isTimeInfo != null) {
                writer.b("timeInfo")
                writer.C(isTimeInfo)
                writer.c()
            }
            val isAppInfoList = `value`.appInfoList
            // An empty list writes no appInfo tags, so reading the output back gives null instead
            // of an empty list.
            if (isAppInfoList != null) {
                val rawValue = isAppInfoList
                val rawValueSize = rawValue.size
                var i = 0
                while (i < rawValueSize) {
                    val item = rawValue[i]
                    val typeAdapter = context.b.M(AppInfo::class.java)
                    // This tag name must match the "appInfo" binder key, or a round trip would
                    // lose the items.
                    typeAdapter.toXml(writer, context, item, "appInfo")
                    i++
                }
            }
            val isServerType = `value`.serverType
            if (isServerType != null) {
                writer.b("serverType")
                writer.C(isServerType)
                writer.c()
            }
            val isResultCode = `value`.resultCode
            if (isResultCode != null) {
                writer.b("resultCode")
                writer.C(isResultCode)
                writer.c()
            }
            val isCurrencyInfo = `value`.currencyInfo
            if (isCurrencyInfo != null) {
                val typeAdapter = context.b.M(CurrencyInfo::class.java)
                typeAdapter.toXml(writer, context, isCurrencyInfo, "currencyInfo")
            }
            val fieldTotalCount = `value`.totalCount
            writer.b("totalCount")
            writer.C(fieldTotalCount.toString())
            writer.c()
            val fieldValidCount = `value`.validCount
            writer.b("validCount")
            writer.C(fieldValidCount.toString())
            writer.c()
            val isResultMsg = `value`.resultMsg
            if (isResultMsg != null) {
                writer.b("resultMsg")
                writer.C(isResultMsg)
                writer.c()
            }
            val isCurationInfo = `value`.curationInfo
            if (isCurationInfo != null) {
                val typeAdapter = context.b.M(CurationInfo::class.java)
                typeAdapter.toXml(writer, context, isCurationInfo, "curationInfo")
            }
            // This is the last call, after all children have been written, and it pairs with the
            // writer.b call at the top of this block.
            writer.c()
        }
    }
}
