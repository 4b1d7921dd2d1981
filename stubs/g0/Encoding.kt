// Stand-in for the image loader's bitmap encoder and bitmap resource, merged into the program under obfuscated names.
package g0

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** A bitmap taken from [pool]. */
class d(@JvmField val pool: Any?, @JvmField val bitmap: Bitmap)

/** Writes a bitmap resource to a file as PNG. */
open class b {
    open fun y(data: Any, file: File, options: x.i_2): Boolean {
        val bitmap = (data as d).bitmap
        return runCatching { FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.getOrDefault(false)
    }
}
