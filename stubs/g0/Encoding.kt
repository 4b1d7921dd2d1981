// Stand-in for the image loader's bitmap encoder, bitmap resource and its illegal-state error, merged into the program under obfuscated names.
package g0

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** Thrown for a state the code does not expect (kind [kind]). */
class f0_2(val kind: Int) : IllegalStateException("unexpected state $kind")

/** A bitmap taken from [pool]. */
class d(@JvmField val pool: Any?, @JvmField val bitmap: Bitmap)

/** Writes a bitmap resource to a file as PNG. */
open class b {
    open fun y(data: Any, file: File, options: x.i_2): Boolean {
        val bitmap = (data as d).bitmap
        return runCatching { FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.getOrDefault(false)
    }
}
