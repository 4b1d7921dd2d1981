// Stand-in for the image loader's resource-recycler callback, merged into the program under
// another name: a message of kind 1 carries a resource to recycle on the main thread.
package y1

import android.os.Handler
import android.os.Message
import com.bumptech.glide.load.engine.Resource

class h_2(private val kind: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            (msg.obj as Resource<*>).recycle()
            return true
        }
        return false
    }
}
