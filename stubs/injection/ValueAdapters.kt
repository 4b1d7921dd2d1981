// Stand-in for the XML serializer's transforms of plain values (numbers, text, dates, enums, arrays), merged into the program under other names.
package injection

import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * The transform of one value type, picked by [code]: 0 Class, 1 AtomicInteger, 2 AtomicLong,
 * 3 BigDecimal, 4 BigInteger, 5 Boolean, 6 Byte, 7 Char, 8 Currency, 9 Double, 10 File, 11 Float,
 * 12 Int, 13 Long, 14 Short, 15 String, 16 TimeZone, 17 URL.
 */
class ValueAdapter(val code: Int) : TypeAdapter {
    override fun read(value: String): Any? = when (code) {
        0 -> Class.forName(value)
        1 -> AtomicInteger(value.toInt())
        2 -> AtomicLong(value.toLong())
        3 -> BigDecimal(value)
        4 -> BigInteger(value)
        5 -> value.toBoolean()
        6 -> value.toByte()
        7 -> value.single()
        8 -> Currency.getInstance(value)
        9 -> value.toDouble()
        10 -> File(value)
        11 -> value.toFloat()
        12 -> value.toInt()
        13 -> value.toLong()
        14 -> value.toShort()
        16 -> TimeZone.getTimeZone(value)
        17 -> URL(value)
        else -> value
    }

    override fun write(value: Any?): String? = when (value) {
        null -> null
        is Class<*> -> value.name
        is TimeZone -> value.id
        else -> value.toString()
    }
}

/** Dates of [type] (java.util.Date or a java.sql date) as text; kind 1 a GregorianCalendar, kind 2 a Locale. */
class DateAdapter private constructor(val type: Class<*>?, val kind: Int) : TypeAdapter {
    constructor(type: Class<*>) : this(type, 0)

    constructor(kind: Int) : this(null, kind)

    private fun format() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S z", Locale.US)

    override fun read(value: String): Any? = when (kind) {
        1 -> GregorianCalendar().apply { time = format().parse(value)!! }
        2 -> value.split('_').let { Locale(it[0], it.getOrElse(1) { "" }, it.getOrElse(2) { "" }) }
        else -> {
            val time = format().parse(value)!!.time
            if (type == Date::class.java) Date(time) else type!!.getConstructor(Long::class.javaPrimitiveType).newInstance(time)
        }
    }

    override fun write(value: Any?): String? = when (value) {
        null -> null
        is GregorianCalendar -> format().format(value.time)
        is Date -> format().format(value)
        else -> value.toString()
    }
}

/** Kind 1: the constants of enum [type] by name. Kind 0: arrays of characters of [type] (char or Character) as text. */
class EnumAdapter(val type: Class<*>, val kind: Int) : TypeAdapter {
    override fun read(value: String): Any? = if (kind == 1) {
        val enumType = if (type.isEnum) type else type.superclass
        enumType.enumConstants.first { (it as Enum<*>).name == value }
    } else if (type == Char::class.javaPrimitiveType) {
        value.toCharArray()
    } else {
        value.toCharArray().toTypedArray()
    }

    override fun write(value: Any?): String? = when (value) {
        null -> null
        is Enum<*> -> value.name
        is CharArray -> String(value)
        is Array<*> -> value.joinToString("")
        else -> value.toString()
    }
}

/** Arrays of strings, written comma-separated. */
class StringAdapter : TypeAdapter {
    override fun read(value: String): Any? = value.split(',').map { it.trim() }.toTypedArray()

    override fun write(value: Any?): String? = (value as Array<*>?)?.joinToString(", ")
}

/** Arrays of [componentType], each element through [adapter], written comma-separated. */
class ArrayAdapter(val adapter: TypeAdapter, val componentType: Class<*>) : TypeAdapter {
    override fun read(value: String): Any? {
        val parts = value.split(',')
        val array = java.lang.reflect.Array.newInstance(componentType, parts.size)
        parts.forEachIndexed { i, part -> java.lang.reflect.Array.set(array, i, adapter.read(part.trim())) }
        return array
    }

    override fun write(value: Any?): String? {
        if (value == null) return null
        val size = java.lang.reflect.Array.getLength(value)
        return (0 until size).joinToString(", ") { adapter.write(java.lang.reflect.Array.get(value, it)) ?: "" }
    }
}
