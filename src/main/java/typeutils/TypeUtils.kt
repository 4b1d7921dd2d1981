package typeutils

import com.google.gson.internal.`$Gson$Types`
import java.lang.reflect.Type

/** Type operations of a type key, handed on to Gson's. */
object TypeUtils {
    @JvmStatic
    fun canonicalize(type: Type): Type = `$Gson$Types`.canonicalize(type)

    @JvmStatic
    fun getRawType(type: Type): Class<*> = `$Gson$Types`.getRawType(type)

    @JvmStatic
    fun typesEqual(a: Type, b: Type): Boolean = `$Gson$Types`.equals(a, b)

    @JvmStatic
    fun typeToString(type: Type): String = `$Gson$Types`.typeToString(type)
}
