package app.storage2

import app.config.CopyErrorCode
import app.diagnostics.SdkUtils
import app.resource.StorageSource
import app.util.KidsUtils
import com.sec.android.app.torverel.melronia.data.resources.CustomFileResource
import app.exception.CopyException
import java.io.IOException

/**
 * Copies resource files from a storage source into the directories of each data type.
 */
class ResourceCopier(val storage: StorageSource) {

    /**
     * Both copier directories are created up front for every data type so later copies can write
     * without checking; a null secondary copier is skipped.
     */
    init {
        // Ensure output directories exist
        for (dataType in ClickHandler.values()) {
            SdkUtils.ensureDirectory(dataType.primaryCopier.value.directory)
            dataType.secondaryCopier.value?.let { SdkUtils.ensureDirectory(it.directory) }
        }
    }

    /** Copies the resource's png into the data type's directory; returns false when no source stream is available. */
    @Throws(IOException::class)
    fun copyFile(
        dataType: ClickHandler,
        fileData: CustomFileResource.ResourceData,
        fileName: String,
        isNew: Boolean
    ): Boolean {
        // The source path gets ".png" appended here, and isFileSizeValid2 builds the same path, so
        // the two must change together.
        val dataPath = fileData.dataPath + ".png"
        // A new resource that is absent from storage yields no stream, so the method returns false
        // instead of failing on open.
        val inputStream = if (isNew && !storage.exists(dataPath)) null else storage.openFile(dataPath, isNew)

        var status = false
        if (inputStream != null) {
            // use closes the source stream even when the copy throws.
            inputStream.use { ins ->
                KidsUtils.d(KidsUtils(9), "a", "copyFile : $fileName size: ${ins.available()}")
                // isNew picks the secondary copier, otherwise the primary; isFileSizeValid2 must
                // pick the same one.
                val copier = if (isNew) {
                    dataType.secondaryCopier.value
                } else {
                    dataType.primaryCopier.value
                }
                copier?.copyWithChecksum(ins, fileName)
                // Set once a stream was opened, even when the chosen copier is null and nothing
                // gets written.
                status = true
            }
        }
        return status
    }

    /** Verifies expected size equals actual file size. */
    fun isFileSizeValid2(
        dataType: ClickHandler,
        fileData: CustomFileResource.ResourceData,
        fileName: String,
        isNew: Boolean
    ): Boolean {
        // The copier choice must match copyFile, or the size check reads a different directory.
        val copier = if (isNew) {
            dataType.secondaryCopier.value
        } else {
            dataType.primaryCopier.value
        }
        if (copier != null) {
            val dataPath = fileData.dataPath + ".png"
            // A new resource missing from storage counts as expected size 0.
            val size = if (isNew && !storage.exists(dataPath)) 0L else storage.getSize(dataPath, isNew)
            val file = SdkUtils.toFile(copier.directory + fileName)
            // A missing target file counts as 0 bytes, so a missing source and a missing target
            // still pass.
            val actual = file?.length() ?: 0L
            if (size != actual) {
                KidsUtils.e("b", "isFileSizeValid() fail. $fileName, expectedSize : $size, actualSize : $actual", null)
                return false
            }
        }
        // Also returned when no copier exists for the chosen side, so nothing is checked.
        return true
    }

    companion object {
        /** Finds dataType by string; throws if unknown. */
        @JvmStatic
        fun findDataType(type: String): ClickHandler {
            return ClickHandler.values().firstOrNull { type == "drawable" }
                ?: throw CopyException(
                    "Invalid dataType : $type",
                    CopyErrorCode.COPY_FAIL_UNSUPPORTED_RESOURCE_TYPE
                )
        }
    }
}
