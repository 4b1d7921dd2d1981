package com.sec.android.app.torverel.api.model

import com.tickaroo.tikxml.typeadapter.TypeAdapter
import com.tickaroo.tikxml.TikXmlConfig as ParseOptions
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import java.io.IOException

/**
 * Maps Keyword to an element whose whole text content is the value; the default root tag is value.
 */
open class `Keyword$$TypeAdapter` : TypeAdapter<Keyword> {
    override fun toXml(writer: XmlWriter, options: ParseOptions, value: Keyword?, rootElementName: String?) {
        if (value != null) {
            // Name of the root xml element which can either be explicitly specified or defaults to "value".
            val elementName = if (rootElementName == null) "value" else rootElementName
            writer.beginElement(elementName)
            // A null value writes an empty element, which parses back as an empty string, not
            // null.
            if (value.value != null) {
                writer.textContent(value.value!!)
            }
            writer.endElement()
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, options: ParseOptions): Keyword {
        val ret_value = Keyword()
        // Text may arrive in several pieces, for instance split by skipped child elements, and all
        // pieces are joined here. With exceptionOnUnreadXml off, <value>ab<x/>cd</value> gives
        // abcd.
        val helper_stringBuilder = StringBuilder()

        // Read all xml attributes: none of them is mapped, so each one is either rejected or skipped.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (options.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + attributeName
                            + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to " +
                            "map this xml attribute? Otherwise you can turn this error message off with " +
                            "TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue() // Skip if exceptionOnUnreadXml is switched off
        }

        // Read all xml child elements and text content until the end of the element.
        while (true) {
            if (reader.hasElement()) { // Check if there are more xml child elements available
                reader.beginElement()
                val elementName = reader.nextElementName()

                // If no binder and field is available for the xml element: Ignore element if exceptionOnUnReadXml=false
                // otherwise crash
                if (options.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the " +
                            "tag name <$elementName> at path '" + reader.path + "' to java class. Have you annotated such a " +
                            "field in your java class to map this xml attribute? Otherwise you can turn this " +
                            "error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                // Skipping the child does not stop text collection; text after it is still
                // appended.
                reader.skipRemainingElement()
            } else if (reader.hasTextContent()) {
                // Collect the text content of the xml element
                helper_stringBuilder.append(reader.nextTextContent())
            } else {
                // End of element reached: no child element or text content available anymore
                break
            }
        }
        // Always set, even with no text, so a parsed Keyword never has a null value.
        ret_value.value = helper_stringBuilder.toString()
        return ret_value
    }
}
