/*
 * Reads and writes CurationStatusResponse as XML for the TikXml library. On reading, fromXml makes
 * an empty response, checks the root's attributes, then hands each child element to the binder
 * stored under its tag name in childElementBinders. The keywords binder holds its own map, which
 * passes every value child to the Keyword adapter taken from the config. On writing, toXml emits
 * the fields in a fixed order under one root element. Throughout, the exceptionOnUnreadXml setting
 * decides whether input that has no binder fails with IOException or is skipped.
 */
package com.sec.android.app.torverel.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

/**
 * Its only state is the binder map, which is filled once when the adapter is built and then only
 * read, so one instance can serve many documents.
 */
open class `CurationStatusResponse$$TypeAdapter` : TypeAdapter<CurationStatusResponse> {
    override fun fromXml(
        reader: XmlReader,
        context: TikXmlConfig
    ): CurationStatusResponse {
        // Starts from the constructor defaults, so any element missing from the XML leaves its
        // field null, or leaves keywords as an empty ArrayList.
        val instance = CurationStatusResponse()
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // Namespace declarations starting with xmlns are never reported. Any other attribute
            // on the root throws only in strict mode and is otherwise skipped below.
            if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + attributeName
                        + "' at path " + reader.path
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute? "
                        + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            // Consumes the value so the reader moves on to the next attribute or to the element
            // content.
            reader.skipAttributeValue()
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val tagName = reader.nextElementName()
                // Lookup is by exact tag name; for example, <resultCode>1</resultCode> finds the
                // resultCode binder, which sets resultCode to "1".
                val binder = childElementBinders[tagName]
                if (binder != null) {
                    binder.fromXml(reader, context, instance)
                    // Closes the child element opened above, because the binder reads only that
                    // child's attributes and content.
                    reader.endElement()
                } else {
                    if (context.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.path
                                + "' to java class. Have you annotated such a field in your java class to map this xml attribute? "
                                + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }
                    // In lenient mode an unknown element is skipped together with all its
                    // children, so an extra <foo><bar/></foo> leaves the response unchanged.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (context.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '" + reader.path
                            + " to java class. Have you annotated such a field in your java class to map "
                            + "the xml element's text content? Otherwise you can turn this error message off with "
                            + "TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                }
                // Loose text directly under the root is discarded when the config is not strict.
                reader.skipTextContent()
            } else {
                // With no element or text left at this level, the root's content is finished.
                break
            }
        }
        return instance
    }

    override fun toXml(
        xmlWriter: XmlWriter,
        context: TikXmlConfig,
        value: CurationStatusResponse?,
        tag: String?
    ) {
        // A null value writes nothing at all, not even an empty element.
        if (value != null) {
            // When the caller gives no tag, the root element is named result.
            if (tag == null) {
                xmlWriter.beginElement("result")
            } else {
                xmlWriter.beginElement(tag)
            }
            // Null string fields are left out entirely rather than written as empty elements.
            // Fields go out in the order timeInfo, keywords, serverType, resultCode, resultMsg.
            if (value.timeInfo != null) {
                xmlWriter.beginElement("timeInfo")
                if (value.timeInfo != null) {
                    xmlWriter.textContent(value.timeInfo)
                }
                xmlWriter.endElement()
            }
            // The keywords wrapper is written even when the list has no items, so an empty list
            // still produces an empty keywords element.
            xmlWriter.beginElement("keywords")
            if (value.keywords != null) {
                val items = value.keywords
                val count = items.size
                var index = 0
                while (index < count) {
                    run {
                        // Each Keyword is written by the adapter the config holds for that class,
                        // under the tag value, which is the name the nested binder looks for when
                        // reading.
                        context.getTypeAdapter(Keyword::class.java)
                            .toXml(xmlWriter, context, items[index], "value")
                    }
                    index++
                }
            }
            xmlWriter.endElement()
            if (value.serverType != null) {
                xmlWriter.beginElement("serverType")
                if (value.serverType != null) {
                    xmlWriter.textContent(value.serverType)
                }
                xmlWriter.endElement()
            }
            if (value.resultCode != null) {
                xmlWriter.beginElement("resultCode")
                if (value.resultCode != null) {
                    xmlWriter.textContent(value.resultCode)
                }
                xmlWriter.endElement()
            }
            if (value.resultMsg != null) {
                xmlWriter.beginElement("resultMsg")
                if (value.resultMsg != null) {
                    xmlWriter.textContent(value.resultMsg)
                }
                xmlWriter.endElement()
            }
            // Closes the root element begun with result or with the caller's tag.
            xmlWriter.endElement()
        }
    }

    /**
     * Maps each child tag name of the root to the code that fills the matching field. It is
     * declared before the init block that fills it because Kotlin runs initializers in textual
     * order.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<CurationStatusResponse>> = HashMap()

    init {
        childElementBinders["timeInfo"] = object : ChildElementBinder<CurationStatusResponse> {
            override fun fromXml(
                reader: XmlReader,
                context: TikXmlConfig,
                result: CurationStatusResponse
            ) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException(
                            "Unread attribute '" + attributeName + "' at path "
                                + reader.path
                        )
                    }
                    reader.skipAttributeValue()
                }
                // Takes the element's text as the field value; if timeInfo appears twice, the
                // later text overwrites the earlier.
                result.timeInfo = reader.nextTextContent()
            }
        }
        // <keywords> wraps one <value> element per keyword
        childElementBinders["keywords"] = object : NestedChildElementBinder<CurationStatusResponse>(false) {
            // Gives this binder its own tag map, so children of keywords are looked up apart from
            // the root's map; only value has an entry.
            init {
                val map = HashMap<String, ChildElementBinder<CurationStatusResponse>>()
                childElementBinders = map
                map["value"] = object : ChildElementBinder<CurationStatusResponse> {
                    override fun fromXml(
                        reader: XmlReader,
                        context: TikXmlConfig,
                        result: CurationStatusResponse
                    ) {
                        // Items are appended in document order. Repeated keywords blocks add to
                        // the same list, which starts as the default ArrayList, so the cast below
                        // can append to it.
                        if (result.keywords == null) {
                            result.keywords = ArrayList()
                        }
                        (result.keywords as MutableList<Keyword>).add(
                            context
                                .getTypeAdapter(
                                    Keyword::class.java
                                ).fromXml(reader, context)
                        )
                    }
                }
            }
        }
        childElementBinders["serverType"] = object : ChildElementBinder<CurationStatusResponse> {
            override fun fromXml(
                reader: XmlReader,
                context: TikXmlConfig,
                result: CurationStatusResponse
            ) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException(
                            "Unread attribute '" + attributeName + "' at path "
                                + reader.path
                        )
                    }
                    reader.skipAttributeValue()
                }
                // Same text read as for timeInfo; a repeated serverType element keeps only the
                // last value.
                result.serverType = reader.nextTextContent()
            }
        }
        childElementBinders["resultCode"] = object : ChildElementBinder<CurationStatusResponse> {
            override fun fromXml(
                reader: XmlReader,
                context: TikXmlConfig,
                result: CurationStatusResponse
            ) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException(
                            "Unread attribute '" + attributeName + "' at path "
                                + reader.path
                        )
                    }
                    reader.skipAttributeValue()
                }
                // For example, <resultCode>1</resultCode> stores "1", which isValid then accepts
                // as success.
                result.resultCode = reader.nextTextContent()
            }
        }
        childElementBinders["resultMsg"] = object : ChildElementBinder<CurationStatusResponse> {
            override fun fromXml(
                reader: XmlReader,
                context: TikXmlConfig,
                result: CurationStatusResponse
            ) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException(
                            "Unread attribute '" + attributeName + "' at path "
                                + reader.path
                        )
                    }
                    reader.skipAttributeValue()
                }
                // Same pattern as the other text fields; a later resultMsg element replaces an
                // earlier one.
                result.resultMsg = reader.nextTextContent()
            }
        }
    }
}
