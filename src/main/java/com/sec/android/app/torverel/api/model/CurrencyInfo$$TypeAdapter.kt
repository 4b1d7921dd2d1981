/*
 * Converts CurrencyInfo objects to and from XML with TikXml's reader and writer. toXml writes a
 * root element with one text-only child element for each non-null field, always in the same order.
 * fromXml first deals with the root's attributes, then reads child elements and text, and looks up
 * each child by tag name in the childElementBinders map, which the init block fills. Each binder
 * deals with the child's attributes and stores the child's text in the same result object.
 * Anything not mapped raises IOException when exceptionOnUnreadXml is on; otherwise it is skipped.
 */
package com.sec.android.app.torverel.api.model

import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import com.tickaroo.tikxml.TikXmlConfig as ParseOptions
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import java.io.IOException

open class `CurrencyInfo$$TypeAdapter` : TypeAdapter<CurrencyInfo> {
    /**
     * Keyed by exact child tag name, so lookups are case-sensitive. The init block fills this map
     * after it is created, because Kotlin runs property initializers and init blocks in
     * declaration order; moving the init block above this line would break that.
     */
    private val childElementBinders: MutableMap<String?, ChildElementBinder<CurrencyInfo>> = HashMap()

    /**
     * A null value writes nothing, not even an empty root element.
     */
    override fun toXml(writer: XmlWriter, options: ParseOptions, value: CurrencyInfo?, rootElementName: String?) {
        if (value != null) {
            // Name of the root xml element which can either be explicitly specified or can be the class name.
            val elementName = if (rootElementName == null) "currencyInfo" else rootElementName
            writer.beginElement(elementName)
            // A null field is left out entirely rather than written as an empty element. For
            // example, a value with only currencyUnit = "EUR" produces
            // <currencyInfo><currencyUnit>EUR</currencyUnit></currencyInfo>.
            if (value.currencyUnitHasPenny != null) {
                writer.beginElement("currencyUnitHasPenny")
                if (value.currencyUnitHasPenny != null) {
                    writer.textContent(value.currencyUnitHasPenny!!)
                }
                writer.endElement()
            }
            if (value.decimalSymbol != null) {
                writer.beginElement("decimalSymbol")
                if (value.decimalSymbol != null) {
                    writer.textContent(value.decimalSymbol!!)
                }
                writer.endElement()
            }
            if (value.digitGroupingSymbol != null) {
                writer.beginElement("digitGroupingSymbol")
                if (value.digitGroupingSymbol != null) {
                    writer.textContent(value.digitGroupingSymbol!!)
                }
                writer.endElement()
            }
            if (value.currencyUnitDivision != null) {
                writer.beginElement("currencyUnitDivision")
                if (value.currencyUnitDivision != null) {
                    writer.textContent(value.currencyUnitDivision!!)
                }
                writer.endElement()
            }
            if (value.currencyUnitPrecedes != null) {
                writer.beginElement("currencyUnitPrecedes")
                if (value.currencyUnitPrecedes != null) {
                    writer.textContent(value.currencyUnitPrecedes!!)
                }
                writer.endElement()
            }
            if (value.currencyUnit != null) {
                writer.beginElement("currencyUnit")
                if (value.currencyUnit != null) {
                    writer.textContent(value.currencyUnit!!)
                }
                writer.endElement()
            }
            // Closes the root element; each beginElement in this method is paired with exactly one
            // endElement.
            writer.endElement()
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, options: ParseOptions): CurrencyInfo {
        val ret_value = CurrencyInfo()

        // Read all xml attributes: none of them is mapped, so each one is either rejected or skipped.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // Attributes whose names start with xmlns are namespace declarations and are skipped
            // even in strict mode.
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
        // If a binder matches a child element, transfer its xml data into the result object
        while (true) {
            if (reader.hasElement()) {
                // beginElement has to come before nextElementName so the child's tag name can be
                // read.
                reader.beginElement()
                val elementName = reader.nextElementName()
                // A tag with no binder, such as <currencySymbol>, gives null here and goes to the
                // else branch.
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, options, ret_value) // use binder to transfer data for appropriate field
                    // The binder reads only attributes and text, so the child element is closed
                    // here, before the next sibling is read.
                    reader.endElement()
                } else {
                    // If no binder and field is available for the xml element: Ignore element if exceptionOnUnReadXml=false otherwise crash
                    if (options.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the " +
                                "tag name <$elementName> at path '" + reader.path + "' to java class. Have you annotated such a " +
                                "field in your java class to map this xml attribute? Otherwise you can turn this " +
                                "error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
                    // Skips the rest of the unmapped child so the loop can go on to the next
                    // sibling.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Text content is not mapped: Ignore it if exceptionOnUnReadXml=false otherwise crash
                if (options.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content " +
                                "at path '" + reader.path + " to java class. Have you annotated such a field in your java class to " +
                                "map the xml element's text content? Otherwise you can turn this error message off with " +
                                "TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                // Text found directly under the root is discarded in lenient mode.
                reader.skipTextContent()
            } else {
                // End of element reached: no child element or text content available anymore
                break
            }
        }
        // The loop stops once the reader reports neither a child element nor text.
        return ret_value
    }

    /**
     * Registers six binders, one for each CurrencyInfo field. The tag names match the names toXml
     * writes, so a value written by toXml reads back with the same non-null fields.
     */
    init {
        childElementBinders["currencyUnitHasPenny"] = object : ChildElementBinder<CurrencyInfo> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, options: ParseOptions, value: CurrencyInfo) {
                // Attributes on the child follow the same xmlns rule as on the root, but the error
                // message is shorter.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (options.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                // The child's text becomes the field value. If the same tag appears twice, the
                // later one wins because each call overwrites the field.
                val result = reader.nextTextContent()
                value.currencyUnitHasPenny = result
            }
        }
        childElementBinders["decimalSymbol"] = object : ChildElementBinder<CurrencyInfo> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, options: ParseOptions, value: CurrencyInfo) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (options.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                val result = reader.nextTextContent()
                // Maps <decimalSymbol> text to decimalSymbol; any nested elements are left to the
                // reader's nextTextContent.
                value.decimalSymbol = result
            }
        }
        childElementBinders["digitGroupingSymbol"] = object : ChildElementBinder<CurrencyInfo> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, options: ParseOptions, value: CurrencyInfo) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (options.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                val result = reader.nextTextContent()
                // Maps <digitGroupingSymbol> text to digitGroupingSymbol, which is stored as a raw
                // string with no check on its length.
                value.digitGroupingSymbol = result
            }
        }
        childElementBinders["currencyUnitDivision"] = object : ChildElementBinder<CurrencyInfo> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, options: ParseOptions, value: CurrencyInfo) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (options.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                val result = reader.nextTextContent()
                // Maps <currencyUnitDivision> text to currencyUnitDivision as a string; nothing
                // here converts it to a number.
                value.currencyUnitDivision = result
            }
        }
        childElementBinders["currencyUnitPrecedes"] = object : ChildElementBinder<CurrencyInfo> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, options: ParseOptions, value: CurrencyInfo) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (options.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                val result = reader.nextTextContent()
                // Maps <currencyUnitPrecedes> text to currencyUnitPrecedes as a raw string;
                // nothing here converts it to a boolean.
                value.currencyUnitPrecedes = result
            }
        }
        childElementBinders["currencyUnit"] = object : ChildElementBinder<CurrencyInfo> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, options: ParseOptions, value: CurrencyInfo) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (options.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                val result = reader.nextTextContent()
                // Maps <currencyUnit> text to currencyUnit, the last of the six binders.
                value.currencyUnit = result
            }
        }
    }
}
