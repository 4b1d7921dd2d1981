package runtime

import android.util.Log
import binaryloader.BinarySourceElement
import deserialization.Container
import delegates.DelegateHolder
import jvmmetadata.JvmMetadataVersion
import reflection.ReflectedClass

object SharedUtils {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.w(tag, message)
    }

    /**
     * The binary class that holds a container's member: for a class container its own class,
     * else none.
     */
    @JvmStatic
    fun findClassFor(
        container: Container,
        property: Boolean,
        field: Boolean,
        isConst: Boolean?,
        isMovedFromCompanion: Boolean,
        finder: DelegateHolder,
        version: JvmMetadataVersion,
    ): ReflectedClass? = (container.source as? BinarySourceElement)?.binaryClass
}
