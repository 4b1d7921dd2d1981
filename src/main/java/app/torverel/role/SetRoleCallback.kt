/*
 * Handles the result of making the kids home the home role. On success it runs the completion and
 * sends the tile broadcast. Otherwise it broadcasts that kids mode should finish.
 */
package app.torverel.role

import android.content.Context
import app.kidsmode.util.KidsModeUtils
import java.util.function.Consumer

class SetRoleCallback(private val completion: Runnable?, private val owner: HomeRole) : Consumer<Boolean> {

    override fun accept(arg: Boolean) {
        if (arg) {
            completion?.run()
            owner.sendTileUpdateBroadcast()
        } else {
            val context = owner.value as Context
            KidsModeUtils.sendFinishKidsModeBroadcast(context)
        }
    }
}
