/*
 * Maps an AppInfo to and from XML with the Tickaroo TikXml library. Each child tag name is bound
 * in a lookup table to a small reader that discards the tag's attributes and stores its text in
 * one AppInfo property. fromXml creates an empty AppInfo, checks the root attributes, then sends
 * every child element through that table until no element or text is left. toXml walks the
 * properties in a fixed order, writing string properties only when non-null and numeric ones
 * always. Throughout, config.exceptionOnUnreadXml() decides whether anything unmapped fails the
 * parse or is skipped.
 */
package com.sec.android.app.torverel.api.model

import com.tickaroo.tikxml.XmlReader as g_2
import com.tickaroo.tikxml.XmlWriter as h_2
import com.tickaroo.tikxml.typeadapter.ChildElementBinder as a_2
import com.tickaroo.tikxml.typeadapter.TypeAdapter as c
import java.io.IOException

// The name is looked up by the XML library through reflection.
class `AppInfo$$TypeAdapter` : c<AppInfo> {
    /**
     * Keyed by XML tag name, filled once in init and only read afterwards; a tag with no entry
     * here is treated as unknown by fromXml.
     */
    private val childElementBinders = HashMap<String, a_2<AppInfo>>()

    /**
     * Every binder below does the same two steps in this order: it consumes all attributes of the
     * child, then reads the child's text content and stores it in one property.
     */
    init {
        // Binds the tag isLinkApp to the property linkApp; toXml writes linkApp back under the
        // same tag, so a round trip returns to the same property.
        childElementBinders["isLinkApp"] = object : a_2<AppInfo> {
            // value is the instance fromXml created before dispatching, which is what the value!!
            // below relies on.
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    // Namespace declarations (names starting with "xmlns") always pass. Any other
                    // attribute on a field element is fatal only when config.exceptionOnUnreadXml() is true; otherwise
                    // it is passed over.
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    // The attribute's value is thrown away; no attribute data is ever kept on
                    // AppInfo.
                    reader.skipAttributeValue()
                }

                // Text is stored unconverted; if no isLinkApp element appears, linkApp keeps its
                // null default.
                value!!.linkApp = reader.nextTextContent();
            }
        }
        childElementBinders["productID"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                // A repeated productID element overwrites the earlier value, since each occurrence
                // runs this binder again.
                value!!.productID = reader.nextTextContent();
            }
        }
        childElementBinders["discountPrice"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                val text = reader.nextTextContent();
                value!!.discountPrice = if (text == "") 0.0 else text.toDouble()
            }
        }
        childElementBinders["sellerName"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                value!!.sellerName = reader.nextTextContent();
            }
        }
        childElementBinders["regDate"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                // Kept as the raw string; no date parsing is done.
                value!!.regDate = reader.nextTextContent();
            }
        }
        childElementBinders["versionName"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                value!!.versionName = reader.nextTextContent();
            }
        }
        childElementBinders["iconImgURL"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                // Stored as given, with no check or decoding of the text.
                value!!.iconImgURL = reader.nextTextContent();
            }
        }
        childElementBinders["productName"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                value!!.productName = reader.nextTextContent();
            }
        }
        childElementBinders["versionCode"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                val text = reader.nextTextContent();
                // Same empty check as the prices but parsed as Long: "" gives 0, "1234" gives
                // 1234, and text with a decimal point such as "12.0" throws NumberFormatException.
                value!!.versionCode = if (text == "") 0 else text.toLong()
            }
        }
        childElementBinders["price"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                val text = reader.nextTextContent();
                // Because toXml always writes price, an element read as empty here is written back
                // out as "0.0".
                value!!.price = if (text == "") 0.0 else text.toDouble()
            }
        }
        childElementBinders["discountFlag"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                value!!.discountFlag = reader.nextTextContent();
            }
        }
        childElementBinders["appId"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                value!!.appId = reader.nextTextContent();
            }
        }
        childElementBinders["contentSize"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                val text = reader.nextTextContent();
                // Parsed like versionCode: "" gives 0 and "2048" gives 2048L.
                value!!.contentSize = if (text == "") 0 else text.toLong()
            }
        }
        childElementBinders["averageRating"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                // Unlike price and the Long fields, there is no explicit empty-text check here;
                // conversion is left to the reader's nextTextContentAsInt, and the result is
                // stored as an Int.
                value!!.averageRating = reader.nextTextContentAsInt();
            }
        }
        childElementBinders["useIAP"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path " + reader.path)
                    }

                    reader.skipAttributeValue()
                }

                // Kept as text and not turned into a boolean.
                value!!.useIAP = reader.nextTextContent();
            }
        }
    }

    /**
     * Builds a new AppInfo from the element the reader is on. Child order does not matter because
     * each child is looked up by name, and any property whose element is absent keeps its
     * constructor default. The method returns once neither a child element nor text remains, and
     * it does not end the enclosing element itself.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: g_2, config: com.tickaroo.tikxml.TikXmlConfig): AppInfo {
        // Created before any reading, so every binder writes into this one instance.
        val value = AppInfo()
        // Attributes on the root element carry no data and are only tolerated, subject to the same
        // config.exceptionOnUnreadXml() rule as field elements.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(StringBuilder("Could not map the xml attribute with the name '").append(attributeName).append("' at path ").append(reader.path).append(" to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().").toString())
            }

            reader.skipAttributeValue()
        }

        // Each pass handles exactly one child element or one run of text, then loops; the break is
        // reached only when the reader reports neither.
        while (true) {
            if (reader.hasElement()) {
                // Opens the child so its name, attributes and text can be read.
                reader.beginElement()

                val name = reader.nextElementName()
                val binder: a_2<AppInfo>? = childElementBinders[name]
                if (binder != null) {
                    // The binder consumes the child's attributes and text; endElement then closes
                    // the child so the next pass starts at its sibling.
                    binder.fromXml(reader, config, value)
                    reader.endElement()
                    continue
                }

                // With config.exceptionOnUnreadXml() false, an unknown child is discarded and parsing continues, so
                // unexpected tags do not fail the whole object.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(StringBuilder("Could not map the xml element with the tag name <").append(name).append("> at path '").append(reader.path).append("' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().").toString())
                }

                // Consumes the rest of the unknown child, nested content included, so the loop
                // resumes at the next sibling.
                reader.skipRemainingElement()
                continue
            }

            // Loose text directly inside the root has no field to go to. It is dropped unless
            // config.exceptionOnUnreadXml() makes it fatal.
            if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(StringBuilder("Could not map the xml element's text content at path '").append(reader.path).append(" to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().").toString())
                }

                reader.skipTextContent()
                continue
            }

            // Neither an element nor text remains, so this object is complete.
            break
        }

        // Properties never seen in the XML still hold their defaults, e.g. input containing only
        // <price>3.5</price> yields price 3.5, discountPrice 0.0 and productID null.
        return value
    }

    /**
     * Writes value as one element whose children use the same tag names as the binders, so this
     * output can be read back by fromXml. The children come out in a fixed order that differs from
     * AppInfo's declaration order, which fromXml does not depend on.
     */
    override fun toXml(writer: h_2, config: com.tickaroo.tikxml.TikXmlConfig, value: AppInfo?, name: String?) {
        // A null value writes nothing at all, not even an empty element.
        value ?: return

        // Without a name from the caller, the element is called appInfo.
        if (name == null) {
            writer.beginElement("appInfo")
        } else {
            writer.beginElement(name)
        }

        // String properties produce an element only when non-null, so null stays null after a
        // round trip instead of becoming an empty string.
        if (value.linkApp != null) {
            writer.beginElement("isLinkApp")
            if (value.linkApp != null) {
                writer.textContent(value.linkApp!!)
            }
            writer.endElement() // isLinkApp
        }

        if (value.productID != null) {
            writer.beginElement("productID")
            if (value.productID != null) {
                writer.textContent(value.productID!!)
            }
            writer.endElement() // productID
        }

        // Numeric properties have no null state and are always written, even at their zero
        // default, so reading them back never hits the empty-text branch.
        writer.beginElement("discountPrice")
        val discountPrice = value.discountPrice.toString()
        writer.textContent(discountPrice)
        writer.endElement() // discountPrice

        if (value.sellerName != null) {
            writer.beginElement("sellerName")
            if (value.sellerName != null) {
                writer.textContent(value.sellerName!!)
            }
            writer.endElement() // sellerName
        }

        if (value.regDate != null) {
            writer.beginElement("regDate")
            if (value.regDate != null) {
                writer.textContent(value.regDate!!)
            }
            writer.endElement() // regDate
        }

        if (value.versionName != null) {
            writer.beginElement("versionName")
            if (value.versionName != null) {
                writer.textContent(value.versionName!!)
            }
            writer.endElement() // versionName
        }

        if (value.iconImgURL != null) {
            writer.beginElement("iconImgURL")
            if (value.iconImgURL != null) {
                writer.textContent(value.iconImgURL!!)
            }
            writer.endElement() // iconImgURL
        }

        if (value.productName != null) {
            writer.beginElement("productName")
            if (value.productName != null) {
                writer.textContent(value.productName!!)
            }
            writer.endElement() // productName
        }

        // Long.toString has no decimal point, e.g. 1234 becomes "1234", which fits the toLong
        // parse on the read side.
        writer.beginElement("versionCode")
        val versionCode = value.versionCode.toString()
        writer.textContent(versionCode)
        writer.endElement() // versionCode

        writer.beginElement("price")
        val price = value.price.toString()
        writer.textContent(price)
        writer.endElement() // price

        if (value.discountFlag != null) {
            writer.beginElement("discountFlag")
            if (value.discountFlag != null) {
                writer.textContent(value.discountFlag!!)
            }
            writer.endElement() // discountFlag
        }

        if (value.appId != null) {
            writer.beginElement("appId")
            if (value.appId != null) {
                writer.textContent(value.appId!!)
            }
            writer.endElement() // appId
        }

        // Written like versionCode, as a whole number with no decimal point.
        writer.beginElement("contentSize")
        val contentSize = value.contentSize.toString()
        writer.textContent(contentSize)
        writer.endElement() // contentSize

        writer.beginElement("averageRating")
        // Written as an Int string such as "4" and read back through nextTextContentAsInt.
        val averageRating = value.averageRating.toString()
        writer.textContent(averageRating)
        writer.endElement() // averageRating

        if (value.useIAP != null) {
            writer.beginElement("useIAP")
            if (value.useIAP != null) {
                writer.textContent(value.useIAP!!)
            }
            writer.endElement() // useIAP
        }

        // Closes the appInfo or caller-named element opened at the start; every beginElement above
        // is paired with an endElement.
        writer.endElement() // appInfo
    }
}
