// Stand-in for the image loader's resource encoder (writes a loaded resource to a cache file).
package load

import resource.Resource
import java.io.File

interface Encoder<T> {
    fun getStrategy(options: Options): Int

    fun encode(data: Resource<T>, file: File, options: Options): Boolean
}
