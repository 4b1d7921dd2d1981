// Stand-in for the vendor's diagnostics SDK helpers: the version of the diagnostics agent and the
// zipping of a log directory.
package utils

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object CommonUtils {
    /** The diagnostics agent's version code, "" when it is not installed. */
    @JvmStatic
    fun getClientVersion(context: Context): String = try {
        context.packageManager.getPackageInfo("com.sec.android.diagmonagent", 0).longVersionCode.toString()
    } catch (e: Exception) {
        ""
    }

    /** Zips the files under [sourcePath] into [zipPath], named by their path below it. */
    @JvmStatic
    fun zip(sourcePath: String?, zipPath: String) {
        val source = File(sourcePath!!)
        ZipOutputStream(FileOutputStream(zipPath)).use { out ->
            source.walkTopDown().filter { it.isFile }.forEach { file ->
                out.putNextEntry(ZipEntry(file.relativeTo(source).path))
                FileInputStream(file).use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }
}
