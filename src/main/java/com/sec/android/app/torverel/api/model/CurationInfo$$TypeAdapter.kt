/*
 * Converts CurationInfo objects to and from XML for the TikXml library. toXml writes an enclosing
 * element, named "curationInfo" unless a name is passed, with one child text element per non-null
 * field. fromXml builds an empty CurationInfo and rejects or skips the element's own attributes.
 * It then walks the child elements, passing each by tag name to a binder from the map filled in
 * init. Each binder reads its element's text into one field, and fromXml closes each child after
 * its binder returns.
 */
package com.sec.android.app.torverel.api.model

import com.tickaroo.tikxml.TikXmlConfig as XmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter

import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException
import java.util.HashMap

class `CurationInfo$$TypeAdapter` : TypeAdapter<CurationInfo> {
    /**
     * Maps each child tag name to the binder that fills the matching field; it is filled once in
     * init and afterwards only read by fromXml.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<CurationInfo>>

    /**
     * A null value writes nothing, not even an empty element; for example, a CurationInfo with
     * only title set yields a curationInfo element holding a single title child.
     */
    override fun toXml(writer: XmlWriter, config: XmlConfig, value: CurationInfo?, name: String?) {
        if (value != null) {
            val localName = name ?: "curationInfo"
            writer.beginElement(localName)
            // Each null check means an absent field produces no tag, so reading the XML back
            // leaves that field null.
            if (value.imgURL != null) {
                writer.beginElement("imgURL")
                if (value.imgURL != null) {
                    writer.textContent(value.imgURL!!)
                }
                writer.endElement()
            }
            if (value.contentSetID != null) {
                writer.beginElement("contentSetID")
                if (value.contentSetID != null) {
                    writer.textContent(value.contentSetID!!)
                }
                writer.endElement()
            }
            if (value.description != null) {
                writer.beginElement("description")
                if (value.description != null) {
                    writer.textContent(value.description!!)
                }
                writer.endElement()
            }
            if (value.title != null) {
                writer.beginElement("title")
                if (value.title != null) {
                    writer.textContent(value.title!!)
                }
                writer.endElement()
            }
            // Closes the enclosing element and must pair with beginElement(localName) above.
            writer.endElement()
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: XmlConfig): CurationInfo {
        val value = CurationInfo()
        // Attributes on the enclosing element map to no field; with exceptionOnUnreadXml enabled
        // any attribute not starting with xmlns aborts the parse, otherwise its value is skipped.
        while (reader.hasAttribute()) {
            val attrName = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '$attrName' at path ${reader.path} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        // Loops until the element has neither child elements nor text left, so children may come
        // in any order; a repeated tag runs its binder again and the last value wins.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    // The binder reads the child's attributes and text; endElement then consumes
                    // the child's closing tag before the next pass.
                    binder.fromXml(reader, config, value)
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <$elementName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // Unknown child elements are skipped whole, including any nested content, when
                    // strict mode is off.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.path}" +
                            " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                // Loose text directly inside the element is discarded in lenient mode.
                reader.skipTextContent()
            } else {
                break
            }
        }
        return value
    }

    init {
        childElementBinders = HashMap()
        // Each binder below follows the same steps: reject or skip the child's attributes, then
        // store its text content in one field.
        childElementBinders["imgURL"] = object : ChildElementBinder<CurationInfo> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: XmlConfig, value: CurationInfo) {
                while (reader.hasAttribute()) {
                    val attrName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attrName' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                value.imgURL = reader.nextTextContent()
            }
        }
        childElementBinders["contentSetID"] = object : ChildElementBinder<CurationInfo> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: XmlConfig, value: CurationInfo) {
                while (reader.hasAttribute()) {
                    val attrName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attrName' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                value.contentSetID = reader.nextTextContent()
            }
        }
        childElementBinders["description"] = object : ChildElementBinder<CurationInfo> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: XmlConfig, value: CurationInfo) {
                while (reader.hasAttribute()) {
                    val attrName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attrName' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                value.description = reader.nextTextContent()
            }
        }
        childElementBinders["title"] = object : ChildElementBinder<CurationInfo> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: XmlConfig, value: CurationInfo) {
                while (reader.hasAttribute()) {
                    val attrName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attrName' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                // Lookup in the map is by exact tag name, so a tag spelled with different case is
                // treated as unknown.
                value.title = reader.nextTextContent()
            }
        }
    }
}
