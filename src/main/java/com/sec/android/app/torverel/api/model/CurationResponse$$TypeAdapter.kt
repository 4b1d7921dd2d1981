/*
 * Converts CurationResponse objects to and from XML using the TikXml reader and writer. The init
 * block builds a map of binders once, keyed by child tag name. fromXml looks up each child element
 * of the response in that map. A binder either reads the child's text into one field, or hands the
 * child to the AppInfo, CurrencyInfo or CurationInfo adapter obtained from the config and stores
 * the object it returns. toXml writes the fields back in a fixed order, under the given element
 * name or "result". The setting context.exceptionOnUnreadXml() decides whether unmapped
 * attributes, tags or text throw or are skipped.
 */
package com.sec.android.app.torverel.api.model

import com.tickaroo.tikxml.typeadapter.ChildElementBinder as a_2
import com.tickaroo.tikxml.typeadapter.TypeAdapter as c
import java.io.IOException as b
import com.tickaroo.tikxml.XmlReader as g_2
import com.tickaroo.tikxml.XmlWriter as h_2

import java.io.IOException

/** TikXml type adapter that maps [CurationResponse] to and from XML. */
class `CurationResponse$$TypeAdapter` : c<CurationResponse> {
    /**
     * Filled only in init and afterwards only read by fromXml. A child tag with no entry here, in
     * any letter case other than the exact key, is treated as unknown.
     */
    private val childElementBinders: MutableMap<kotlin.String, a_2<CurationResponse>> = java.util.HashMap()

    init {
        // The endOfList, resultCount, timeInfo, serverType, resultCode, totalCount, validCount and
        // resultMsg binders all work the same way. Any name read in the loop that does not start
        // with "xmlns" throws when context.exceptionOnUnreadXml() is set, and the text is stored afterwards.
        childElementBinders["endOfList"] = object : a_2<CurationResponse> {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: com.tickaroo.tikxml.TikXmlConfig, `value`: CurationResponse) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.exceptionOnUnreadXml()) throw IOException(StringBuilder("Unread attribute '").append(attributeName).append("' at path ").append(reader.path).toString())
                    }
                    // The value is skipped even when nothing is thrown, because the reader has to
                    // move past it before it can report the next attribute or the element's text.
                    reader.skipAttributeValue()
                }
                val rawValue = reader.nextTextContent()
                // Empty text gives false without calling toBoolean. Other text is true only when
                // it equals "true" ignoring case, so "TRUE" gives true while "1" or "yes" gives
                // false.
                val isEmpty = if (rawValue == "") false else rawValue.toBoolean()
                `value`.endOfList = isEmpty
            }
        }
        childElementBinders["resultCount"] = object : a_2<CurationResponse> {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: com.tickaroo.tikxml.TikXmlConfig, `value`: CurationResponse) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.exceptionOnUnreadXml()) throw IOException(StringBuilder("Unread attribute '").append(attributeName).append("' at path ").append(reader.path).toString())
                    }
                    reader.skipAttributeValue()
                }
                // The element text is read as an Int, so <resultCount>12</resultCount> sets
                // resultCount to 12.
                val fieldResultCount = reader.nextTextContentAsInt()
                `value`.resultCount = fieldResultCount
            }
        }
        childElementBinders["timeInfo"] = object : a_2<CurationResponse> {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: com.tickaroo.tikxml.TikXmlConfig, `value`: CurationResponse) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.exceptionOnUnreadXml()) throw IOException(StringBuilder("Unread attribute '").append(attributeName).append("' at path ").append(reader.path).toString())
                    }
                    reader.skipAttributeValue()
                }
                val isTimeInfo = reader.nextTextContent()
                `value`.timeInfo = isTimeInfo
            }
        }
        childElementBinders["appInfo"] = object : a_2<CurationResponse> {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: com.tickaroo.tikxml.TikXmlConfig, `value`: CurationResponse) {
                // The list is created on the first appInfo tag, so appInfoList stays null when the
                // response has no appInfo child. Each repeated tag appends one item in document
                // order, so three appInfo tags give a list of size 3.
                if (`value`.appInfoList == null) {
                    `value`.appInfoList = java.util.ArrayList()
                }
                // There is no attribute loop here. The AppInfo adapter receives the reader at the
                // appInfo element's attributes and reads both those attributes and the element's
                // contents itself.
                val typeAdapter = context.getTypeAdapter(AppInfo::class.java)
                val isAppInfoList = typeAdapter.fromXml(reader, context)
                (`value`.appInfoList as MutableList<AppInfo>).add(isAppInfoList)
            }
        }
        childElementBinders["serverType"] = object : a_2<CurationResponse> {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: com.tickaroo.tikxml.TikXmlConfig, `value`: CurationResponse) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.exceptionOnUnreadXml()) throw IOException(StringBuilder("Unread attribute '").append(attributeName).append("' at path ").append(reader.path).toString())
                    }
                    reader.skipAttributeValue()
                }
                val isServerType = reader.nextTextContent()
                `value`.serverType = isServerType
            }
        }
        childElementBinders["resultCode"] = object : a_2<CurationResponse> {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: com.tickaroo.tikxml.TikXmlConfig, `value`: CurationResponse) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.exceptionOnUnreadXml()) throw IOException(StringBuilder("Unread attribute '").append(attributeName).append("' at path ").append(reader.path).toString())
                    }
                    reader.skipAttributeValue()
                }
                val isResultCode = reader.nextTextContent()
                `value`.resultCode = isResultCode
            }
        }
        childElementBinders["currencyInfo"] = object : a_2<CurationResponse> {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: com.tickaroo.tikxml.TikXmlConfig, `value`: CurationResponse) {
                // currencyInfo is a single field, so if the tag appears twice, the second object
                // replaces the first.
                val typeAdapter = context.getTypeAdapter(CurrencyInfo::class.java)
                val isCurrencyInfo = typeAdapter.fromXml(reader, context)
                `value`.currencyInfo = isCurrencyInfo
            }
        }
        childElementBinders["totalCount"] = object : a_2<CurationResponse> {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: com.tickaroo.tikxml.TikXmlConfig, `value`: CurationResponse) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.exceptionOnUnreadXml()) throw IOException(StringBuilder("Unread attribute '").append(attributeName).append("' at path ").append(reader.path).toString())
                    }
                    reader.skipAttributeValue()
                }
                val fieldTotalCount = reader.nextTextContentAsInt()
                `value`.totalCount = fieldTotalCount
            }
        }
        childElementBinders["validCount"] = object : a_2<CurationResponse> {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: com.tickaroo.tikxml.TikXmlConfig, `value`: CurationResponse) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.exceptionOnUnreadXml()) throw IOException(StringBuilder("Unread attribute '").append(attributeName).append("' at path ").append(reader.path).toString())
                    }
                    reader.skipAttributeValue()
                }
                val fieldValidCount = reader.nextTextContentAsInt()
                `value`.validCount = fieldValidCount
            }
        }
        childElementBinders["resultMsg"] = object : a_2<CurationResponse> {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: com.tickaroo.tikxml.TikXmlConfig, `value`: CurationResponse) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (attributeName.startsWith("xmlns").not()) {
                        if (context.exceptionOnUnreadXml()) throw IOException(StringBuilder("Unread attribute '").append(attributeName).append("' at path ").append(reader.path).toString())
                    }
                    reader.skipAttributeValue()
                }
                val isResultMsg = reader.nextTextContent()
                `value`.resultMsg = isResultMsg
            }
        }
        childElementBinders["curationInfo"] = object : a_2<CurationResponse> {
            @Throws(IOException::class)
            override fun fromXml(reader: g_2, context: com.tickaroo.tikxml.TikXmlConfig, `value`: CurationResponse) {
                // As with currencyInfo, a repeated curationInfo tag overwrites the earlier value
                // instead of collecting it.
                val typeAdapter = context.getTypeAdapter(CurationInfo::class.java)
                val isCurationInfo = typeAdapter.fromXml(reader, context)
                `value`.curationInfo = isCurationInfo
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: g_2, context: com.tickaroo.tikxml.TikXmlConfig): CurationResponse {
        // Starts from the defaults, so any field whose tag never appears stays 0, false or null.
        val `value` = CurationResponse()
        // Names on the response element itself are checked the same way as in the binders. When
        // context.exceptionOnUnreadXml() is false they are passed over without being stored.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (attributeName.startsWith("xmlns").not()) {
                if (context.exceptionOnUnreadXml()) throw IOException(StringBuilder("Could not map the xml attribute with the name '").append(attributeName).append("' at path ").append(reader.path).append(" to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().").toString())
            }
            reader.skipAttributeValue()
        }
        // Each pass consumes one child element or one run of text. The loop stops once neither is
        // left, at the end of the response's contents. The response element itself is not closed
        // here; as at the binder call followed by endElement, the caller ends it.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                // The child's name can only be read after beginElement has entered that child.
                val childEleName = reader.nextElementName()
                var isElementConsumed = false
                // reader.endElement() follows every matched binder, including each repeated appInfo tag.
                childElementBinders[childEleName]?.let { childElementBinder ->
                    childElementBinder.fromXml(reader, context, `value`)
                    // Binders read only a child's attributes and contents. Closing the child here
                    // leaves the reader ready for the next sibling.
                    reader.endElement()
                    isElementConsumed = true
                }
                // An unknown child tag throws when context.exceptionOnUnreadXml() is set. Otherwise reader.skipRemainingElement() is
                // called and parsing goes on with the next child.
                if (!isElementConsumed) {
                    if (!context.exceptionOnUnreadXml()) {
                        // Consumes whatever is left of the unknown child, nested tags included, so
                        // the loop resumes at its next sibling.
                        reader.skipRemainingElement()
                    } else {
                        throw IOException(StringBuilder("Could not map the xml element with the tag name <").append(childEleName).append("> at path '").append(reader.path).append("' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().").toString())
                    }
                }
            } else {
                // Text placed directly inside the response element is treated like an unknown
                // child: it throws when context.exceptionOnUnreadXml() is set and is otherwise passed to reader.skipTextContent().
                if (reader.hasTextContent()) {
                    if (context.exceptionOnUnreadXml()) {
                        throw IOException(StringBuilder("Could not map the xml element's text content at path '").append(reader.path).append(" to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().").toString())
                    } else {
                        reader.skipTextContent()
                    }
                } else {
                    // Neither a child element nor text remains, so the response's contents are
                    // fully read.
                    break
                }
            }
        }
        return `value`
    }

    @Throws(b::class)
    override fun toXml(writer: h_2, context: com.tickaroo.tikxml.TikXmlConfig, `value`: CurationResponse?, eleName: kotlin.String?) {
        // A null value writes nothing at all, not even an empty element.
        if (`value` != null) {
            if (eleName != null) {
                writer.beginElement(eleName.toString())
            } else {
                // With no element name given, the response is written as <result>.
                writer.beginElement("result")
            }
            // endOfList, resultCount, totalCount and validCount are non-null primitives, so they
            // are always written. A default response therefore still produces
            // <endOfList>false</endOfList> and <resultCount>0</resultCount>. When read back,
            // "false" gives false, which keeps the round trip stable.
            val isEndOfList = `value`.endOfList
            writer.beginElement("endOfList")
            writer.textContent(isEndOfList.toString())
            writer.endElement()
            val fieldResultCount = `value`.resultCount
            writer.beginElement("resultCount")
            writer.textContent(fieldResultCount.toString())
            writer.endElement()
            val isTimeInfo = `value`.timeInfo
            // Nullable strings and nested objects are written only when set, so a null field is
            // read back as null.
            if (isTimeInfo != null) {
                writer.beginElement("timeInfo")
                writer.textContent(isTimeInfo)
                writer.endElement()
            }
            val isAppInfoList = `value`.appInfoList
            // Each item becomes its own appInfo element directly under the response, with no
            // wrapping list element. This matches the appInfo binder, which appends one item per
            // repeated tag.
            if (isAppInfoList != null) {
                val rawValue = isAppInfoList
                val rawValueSize = rawValue.size
                var i = 0
                while (i < rawValueSize) {
                    val item = rawValue[i]
                    // The adapter is fetched from the config once per item rather than once before
                    // the loop.
                    val typeAdapter = context.getTypeAdapter(AppInfo::class.java)
                    typeAdapter.toXml(writer, context, item, "appInfo")
                    i++
                }
            }
            val isServerType = `value`.serverType
            if (isServerType != null) {
                writer.beginElement("serverType")
                writer.textContent(isServerType)
                writer.endElement()
            }
            val isResultCode = `value`.resultCode
            if (isResultCode != null) {
                writer.beginElement("resultCode")
                writer.textContent(isResultCode)
                writer.endElement()
            }
            val isCurrencyInfo = `value`.currencyInfo
            if (isCurrencyInfo != null) {
                val typeAdapter = context.getTypeAdapter(CurrencyInfo::class.java)
                typeAdapter.toXml(writer, context, isCurrencyInfo, "currencyInfo")
            }
            val fieldTotalCount = `value`.totalCount
            writer.beginElement("totalCount")
            writer.textContent(fieldTotalCount.toString())
            writer.endElement()
            val fieldValidCount = `value`.validCount
            writer.beginElement("validCount")
            writer.textContent(fieldValidCount.toString())
            writer.endElement()
            val isResultMsg = `value`.resultMsg
            if (isResultMsg != null) {
                writer.beginElement("resultMsg")
                writer.textContent(isResultMsg)
                writer.endElement()
            }
            val isCurationInfo = `value`.curationInfo
            if (isCurationInfo != null) {
                val typeAdapter = context.getTypeAdapter(CurationInfo::class.java)
                typeAdapter.toXml(writer, context, isCurationInfo, "curationInfo")
            }
            // Closes the element opened with either eleName or "result".
            writer.endElement()
        }
    }
}
