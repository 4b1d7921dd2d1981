package com.sec.android.app.torverel.api.model

import androidx.activity.result.b
import c9.g_2
import c9.h_2
import e9.a_2
import e9.c
import java.io.IOException

// The name is looked up by the XML library through reflection.
class `AppInfo$$TypeAdapter` : c<AppInfo> {
    /**
     * Keys are exact, case-sensitive XML tag names. A child whose name is not a key here counts as
     * unmapped in fromXml.
     */
    private val childElementBinders = HashMap<String, a_2<AppInfo>>()

    init {
        // The tag is "isLinkApp" but it fills linkApp. toXml writes the same tag name, so both
        // sides must change together.
        childElementBinders["isLinkApp"] = object : a_2<AppInfo> {
            // value is never null when called from the top-level fromXml, which passes its fresh
            // AppInfo. Calling any binder with null throws on the !! below.
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    // Namespace declarations (names starting with "xmlns") always pass. Any other
                    // attribute on a field element is fatal only when config.a is true; otherwise
                    // it is passed over.
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                // A repeated tag overwrites the earlier value, so the last occurrence wins.
                value!!.linkApp = reader.H();
            }
        }
        childElementBinders["productID"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                value!!.productID = reader.H();
            }
        }
        childElementBinders["discountPrice"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                val text = reader.H();
                value!!.discountPrice = if (text == "") 0.0 else text.toDouble()
            }
        }
        childElementBinders["sellerName"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                value!!.sellerName = reader.H();
            }
        }
        childElementBinders["regDate"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                value!!.regDate = reader.H();
            }
        }
        childElementBinders["versionName"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                value!!.versionName = reader.H();
            }
        }
        childElementBinders["iconImgURL"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                value!!.iconImgURL = reader.H();
            }
        }
        childElementBinders["productName"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                value!!.productName = reader.H();
            }
        }
        childElementBinders["versionCode"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                // Empty text gives 0. Text like "12.0", or a number above Long.MAX_VALUE
                // (9223372036854775807), makes toLong throw NumberFormatException.
                val text = reader.H();
                value!!.versionCode = if (text == "") 0 else text.toLong()
            }
        }
        childElementBinders["price"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                val text = reader.H();
                value!!.price = if (text == "") 0.0 else text.toDouble()
            }
        }
        childElementBinders["discountFlag"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                value!!.discountFlag = reader.H();
            }
        }
        childElementBinders["appId"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                value!!.appId = reader.H();
            }
        }
        childElementBinders["contentSize"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                // This follows the same rule as versionCode: empty text means 0, and non-integer
                // text throws.
                val text = reader.H();
                value!!.contentSize = if (text == "") 0 else text.toLong()
            }
        }
        childElementBinders["averageRating"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                // Unlike price or versionCode, there is no empty-text fallback here. The
                // conversion is left entirely to I().
                value!!.averageRating = reader.I();
            }
        }
        childElementBinders["useIAP"] = object : a_2<AppInfo> {
            override fun fromXml(reader: g_2, config: c9.a_2, value: AppInfo?) {
                while (reader.z()) {
                    val attributeName = reader.E()
                    if (config.a && !attributeName.startsWith("xmlns")) {
                        throw IOException(androidx.work.impl.c.f(reader, b.x("Unread attribute '", attributeName, "' at path ")))
                    }

                    reader.N()
                }

                value!!.useIAP = reader.H();
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: g_2, config: c9.a_2): AppInfo {
        // Parsing starts from the defaults, so fields whose tags never appear stay null or zero
        // instead of failing.
        val value = AppInfo()
        // Attributes on the root element carry no data and are only tolerated, subject to the same
        // config.a rule as field elements.
        while (reader.z()) {
            val attributeName = reader.E()
            if (config.a && !attributeName.startsWith("xmlns")) {
                throw IOException(androidx.work.impl.c.g(reader, b.x("Could not map the xml attribute with the name '", attributeName, "' at path "), " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."))
            }

            reader.N()
        }

        // Children may arrive in any order, since each one is dispatched by name. The loop ends
        // once neither A() nor B() holds.
        while (true) {
            if (reader.A()) {
                reader.b()

                val name = reader.F()
                val binder: a_2<AppInfo>? = childElementBinders[name]
                if (binder != null) {
                    binder.fromXml(reader, config, value)
                    reader.r()
                    continue
                }

                // With config.a false, an unknown child is discarded and parsing continues, so
                // unexpected tags do not fail the whole object.
                if (config.a) {
                    throw IOException(androidx.work.impl.c.g(reader, b.x("Could not map the xml element with the tag name <", name, "> at path '"), "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."))
                }

                reader.O()
                continue
            }

            // Loose text directly inside the root has no field to go to. It is dropped unless
            // config.a makes it fatal.
            if (reader.B()) {
                if (config.a) {
                    throw IOException(androidx.work.impl.c.g(reader, StringBuilder("Could not map the xml element's text content at path '"), " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."))
                }

                reader.P()
                continue
            }

            break
        }

        return value
    }

    override fun toXml(writer: h_2, config: c9.a_2, value: AppInfo?, name: String?) {
        // A null value writes nothing at all, not even an empty element.
        value ?: return

        // The default tag is "appInfo"; a caller-supplied name replaces it. Output order is fixed
        // by this method, not by AppInfo's property order, and the reader accepts any order.
        if (name == null) {
            writer.b("appInfo")
        } else {
            writer.b(name)
        }

        // Null string fields are omitted entirely rather than written as empty elements. Reading
        // back leaves them null, so null survives a round trip.
        if (value.linkApp != null) {
            writer.b("isLinkApp")
            if (value.linkApp != null) {
                writer.C(value.linkApp!!)
            }
            writer.c() // isLinkApp
        }

        if (value.productID != null) {
            writer.b("productID")
            if (value.productID != null) {
                writer.C(value.productID!!)
            }
            writer.c() // productID
        }

        // Numeric fields are always written, even at their defaults. For example, price 0.0
        // becomes "0.0" and versionCode 0 becomes "0", and the reader parses both back to the same
        // values.
        writer.b("discountPrice")
        val discountPrice = value.discountPrice.toString()
        writer.C(discountPrice)
        writer.c() // discountPrice

        if (value.sellerName != null) {
            writer.b("sellerName")
            if (value.sellerName != null) {
                writer.C(value.sellerName!!)
            }
            writer.c() // sellerName
        }

        if (value.regDate != null) {
            writer.b("regDate")
            if (value.regDate != null) {
                writer.C(value.regDate!!)
            }
            writer.c() // regDate
        }

        if (value.versionName != null) {
            writer.b("versionName")
            if (value.versionName != null) {
                writer.C(value.versionName!!)
            }
            writer.c() // versionName
        }

        if (value.iconImgURL != null) {
            writer.b("iconImgURL")
            if (value.iconImgURL != null) {
                writer.C(value.iconImgURL!!)
            }
            writer.c() // iconImgURL
        }

        if (value.productName != null) {
            writer.b("productName")
            if (value.productName != null) {
                writer.C(value.productName!!)
            }
            writer.c() // productName
        }

        writer.b("versionCode")
        val versionCode = value.versionCode.toString()
        writer.C(versionCode)
        writer.c() // versionCode

        writer.b("price")
        val price = value.price.toString()
        writer.C(price)
        writer.c() // price

        if (value.discountFlag != null) {
            writer.b("discountFlag")
            if (value.discountFlag != null) {
                writer.C(value.discountFlag!!)
            }
            writer.c() // discountFlag
        }

        if (value.appId != null) {
            writer.b("appId")
            if (value.appId != null) {
                writer.C(value.appId!!)
            }
            writer.c() // appId
        }

        writer.b("contentSize")
        val contentSize = value.contentSize.toString()
        writer.C(contentSize)
        writer.c() // contentSize

        writer.b("averageRating")
        val averageRating = value.averageRating.toString()
        writer.C(averageRating)
        writer.c() // averageRating

        if (value.useIAP != null) {
            writer.b("useIAP")
            if (value.useIAP != null) {
                writer.C(value.useIAP!!)
            }
            writer.c() // useIAP
        }

        writer.c() // appInfo
    }
}
