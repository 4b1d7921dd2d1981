package com.sec.android.app.torverel.api.model

import typeadapter.TypeAdapter
import xml.ParseOptions
import xml.XmlReader
import xml.XmlWriter
import java.io.IOException

/**
 * Maps Keyword to an element whose whole text content is the value; the default root tag is value.
 */
open class `Keyword$$TypeAdapter` : TypeAdapter<Keyword> {
    override fun toXml(writer: XmlWriter, options: ParseOptions, value: Keyword?, rootElementName: String?) {
        if (value != null) {
            // Name of the root xml element which can either be explicitly specified or defaults to "value".
            val elementName = if (rootElementName == null) "value" else rootElementName
            writer.startElement(elementName)
            // A null value writes an empty element, which parses back as an empty string, not
            // null.
            if (value.value != null) {
                writer.text(value.value!!)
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
        while (reader.hasNextAttribute()) {
            val attributeName = reader.readAttributeName()
            if (options.exceptionOnUnreadXml && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + attributeName
                            + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to " +
                            "map this xml attribute? Otherwise you can turn this error message off with " +
                            "TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttribute() // Skip if exceptionOnUnreadXml is switched off
        }

        // Read all xml child elements and text content until the end of the element.
        while (true) {
            if (reader.hasNextChildElement()) { // Check if there are more xml child elements available
                reader.beginChildElement()
                val elementName = reader.readChildElementName()

                // If no binder and field is available for the xml element: Ignore element if exceptionOnUnReadXml=false
                // otherwise crash
                if (options.exceptionOnUnreadXml) {
                    throw IOException("Could not map the xml element with the " +
                            "tag name <$elementName> at path '" + reader.path + "' to java class. Have you annotated such a " +
                            "field in your java class to map this xml attribute? Otherwise you can turn this " +
                            "error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                // Skipping the child does not stop text collection; text after it is still
                // appended.
                reader.skipChildElement()
            } else if (reader.hasNextText()) {
                // Collect the text content of the xml element
                helper_stringBuilder.append(reader.readText())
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
