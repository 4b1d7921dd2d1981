/*
 * Serves copy sources from a directory on disk: a version string from version_data.json, a
 * custom_data.json stream, and drawable files in the drawable or drawable-land subfolder. The base
 * path comes lazily from CustomZipRepository. Every drawable path is built by resolvePath, so
 * getSize, openFile and exists agree on where files live. Failures surface as CopyException with a
 * specific error code.
 */
package app.resource

import app.config.CopyErrorCode
import app.diagnostics.SdkUtils
import app.exception.CopyException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import customzip.CustomZipRepository
import json.JsonConverter

class FileResources : StorageSource() {
    private val baseDirectory by lazy {
        CustomZipRepository.resourcePath.value.toString()
    }

    /**
     * Any failure becomes a CopyException marked as version not found: a missing file, JSON that
     * is not a map, or an absent key that hits the !! operator.
     */
    override fun getName(): String = runCatching {
            FileInputStream("$baseDirectory${File.separator}version_data.json").use {
                val versionString = it.readAllText()
                (JsonConverter().fromJson(versionString) as Map<*, *>)["com.sec.android.app.torverel.SDK.version"]!!.toString()
            }
        }.getOrElse { throw CopyException(it.message, CopyErrorCode.PRECONDITION_FAIL_DATA_VERSION_NOT_FOUND) }

    override fun getSize(name: String, landscape: Boolean): Long {
        val fileSize = SdkUtils.getExistingFile(resolvePath(name, landscape))?.length() ?: 0L
        // A missing file and an empty file are treated alike, and both throw.
        if (fileSize == 0L) {
            throw CopyException("Invalid file : $name", CopyErrorCode.COPY_FAIL_GET_FILE_SIZE)
        }
        return fileSize
    }

    override fun openStream(): InputStream = FileInputStream("${baseDirectory}${File.separator}custom_data.json")

    override fun openFile(fileName: String, landscape: Boolean): InputStream = runCatching {
        FileInputStream(resolvePath(fileName, landscape))
    }.getOrElse { throw CopyException("Invalid file : $fileName msg : ${it.message}", CopyErrorCode.COPY_FAIL_GET_INPUT_STREAM) }

    override fun exists(filename: String): Boolean = SdkUtils.toFile(resolvePath(filename, true)).exists()

    override fun open() {
    }

    /**
     * For example, base /r, name a.png and landscape true give /r/drawable-land/a.png on a system
     * whose separator is /.
     */
    private fun resolvePath(fileName: String, landscape: Boolean): String =
        baseDirectory + File.separator + "drawable" + (if (landscape) "-land" else "") + File.separator + fileName

    companion object {
        private fun FileInputStream.readAllText(): String {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // A buffer of at least one byte keeps read from returning zero forever when
            // available() reports nothing.
            val data = ByteArray(maxOf(available(), 1))
            while (true) {
                val read = read(data)
                if (read == -1) {
                    break
                }
                byteArrayOutputStream.write(data, 0, read)
            }
            val byteArray = byteArrayOutputStream.toByteArray()
            return String(byteArray, Charsets.UTF_8)
        }
    }
}
